package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteWriter;

/**
 * One packet of a request or an answer: its type and its payload. On the wire a packet is
 * its type (2 bytes), its payload's length (4 bytes) and the payload.
 */
public class Packet {
    final int type;
    final ByteWriter writer;

    public Packet(int type, ByteWriter writer) {
        this.type = type;
        this.writer = writer;
    }

    public ByteWriter getWriter() {
        return writer;
    }

    ByteWriter payload() {
        return writer;
    }
}
