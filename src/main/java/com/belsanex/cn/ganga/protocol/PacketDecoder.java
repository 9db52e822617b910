/*
 * Splits decoded answer bytes into packets of type, length and payload. For each type that has a
 * registered parser, the payload becomes a frame. Packets of other types are read past and
 * skipped.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteReader;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class PacketDecoder {
    private final Map<Integer, FrameParser> parsers = new HashMap<Integer, FrameParser>();

    public void registerParser(int type, FrameParser parser) {
        parsers.put(type, parser);
    }

    /** The frames of the registered types; null when the data is not a whole list of packets. */
    public FrameList parse(byte[] data) {
        FrameList list = new FrameList();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        try {
            while (buffer.hasRemaining()) {
                // The type is two unsigned big-endian bytes (ByteBuffer's default order), so it
                // runs from 0 to 65535.
                int type = buffer.getShort() & 0xffff;
                int length = buffer.getInt();
                // A negative length, or one longer than the bytes left, ends the parse with null
                // before any array is allocated. With the sign bit set, getInt gives a negative
                // value.
                if (length < 0 || length > buffer.remaining()) {
                    return null;
                }
                byte[] payload = new byte[length];
                buffer.get(payload);
                FrameParser parser = parsers.get(type);
                if (parser != null) {
                    // A repeated type replaces the earlier frame of that type.
                    list.frames.put(type, parser.parse(new ByteReader(payload)));
                }
            }
        } catch (BufferUnderflowException e) {
            // A header cut short, with fewer than six bytes left, ends up here.
            return null;
        }
        return list;
    }
}
