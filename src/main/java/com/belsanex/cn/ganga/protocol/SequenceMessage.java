package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteWriter;

/** count entries written by the caller into getWriter(); the payload is the count, then the entries. */
public final class SequenceMessage extends Packet {
    public int count;

    public SequenceMessage() {
        super(2, new ByteWriter());
    }

    @Override
    ByteWriter payload() {
        ByteWriter out = new ByteWriter();
        byte[] entries = writer.toByteArray();
        out.writeShort(count);
        out.write(entries, 0, entries.length);
        return out;
    }
}
