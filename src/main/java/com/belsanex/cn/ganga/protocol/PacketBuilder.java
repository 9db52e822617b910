/*
 * Collects packets in the order added and joins them into one array. Each payload() is taken only
 * in toBytes, so SequenceMessage's count is read then. An empty builder yields an empty array.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteWriter;

import java.util.ArrayList;
import java.util.List;

public final class PacketBuilder {
    private final List<Packet> packets = new ArrayList<Packet>();

    public void addPacket(Packet packet) {
        packets.add(packet);
    }

    public byte[] toBytes() {
        ByteWriter out = new ByteWriter();
        for (Packet packet : packets) {
            byte[] payload = packet.payload().toByteArray();
            out.writeShort(packet.type);
            out.writeInt(payload.length);
            out.write(payload, 0, payload.length);
        }
        return out.toByteArray();
    }
}
