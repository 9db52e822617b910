/*
 * Round-trips packets through PacketBuilder, ByteCipher and PacketDecoder and checks that each
 * frame comes back under its type. It also checks that cut or over-long data gives null and that a
 * short string read marks the reader as failed.
 */
package com.belsanex.cn.ganga.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsanex.cn.ganga.util.ByteCipher;
import com.belsanex.cn.ganga.util.ByteReader;
import com.belsanex.cn.ganga.util.ByteWriter;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class PacketDecoderTest {

    @Test
    public void scrambledPacketsComeBackByType() {
        SequenceMessage sequence = new SequenceMessage();
        // SequenceMessage's payload writes count as a short (1) before the entry 9, which is why
        // the reader later sees 1 and then 9.
        sequence.count = 1;
        sequence.getWriter().writeShort(9);
        ByteWriter order = new ByteWriter();
        order.writeString("SF-7", 2);
        PacketBuilder builder = new PacketBuilder();
        builder.addPacket(sequence);
        builder.addPacket(new Packet(3, order));
        // A seeded Random makes the scrambled bytes repeatable; unscramble takes only the key 7.
        byte[] wire = ByteCipher.scramble(builder.toBytes(), 7, new Random(5));

        PacketDecoder decoder = new PacketDecoder();
        decoder.registerParser(3, new OrderParser());
        decoder.registerParser(2, FrameParser.PAYLOAD);
        FrameList frames = decoder.parse(ByteCipher.unscramble(wire, 7));
        assertEquals("SF-7", ((OrderFrame) frames.getFrame(3)).getOrder().orderId);
        ByteReader entries = (ByteReader) frames.getFrame(2);
        // The PAYLOAD parser hands back the raw reader, so the count and the entry are read in
        // order.
        assertEquals(1, entries.readShort());
        assertEquals(9, entries.readShort());
    }

    @Test
    public void truncatedDataIsNoAnswer() {
        ByteWriter order = new ByteWriter();
        order.writeString("SF-7", 2);
        PacketBuilder builder = new PacketBuilder();
        builder.addPacket(new Packet(3, order));
        byte[] bytes = builder.toBytes();
        PacketDecoder decoder = new PacketDecoder();
        decoder.registerParser(3, new OrderParser());
        // Dropping one byte leaves the last packet shorter than its declared length.
        assertNull(decoder.parse(Arrays.copyOf(bytes, bytes.length - 1)));
        // Type 3 with length 0x7fffffff, far more than the one byte that follows, is rejected
        // without allocating.
        assertNull(decoder.parse(new byte[] { 0, 3, 0x7f, (byte) 0xff, (byte) 0xff, (byte) 0xff, 1 }));

        ByteReader reader = new ByteReader(new byte[] { 0, 9, 'a' });
        // The length prefix says 9 but only one byte follows, so readString gives null and sets
        // failed.
        assertNull(reader.readString(-1, 2));
        assertTrue(reader.failed);
    }
}
