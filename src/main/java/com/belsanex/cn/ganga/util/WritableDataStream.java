/*
 * Lets stream code such as StreamCopier append into a ByteWriter. write(int) keeps only the low 8
 * bits, as OutputStream's contract expects.
 */
package com.belsanex.cn.ganga.util;

import java.io.OutputStream;

/** OutputStream onto a ByteWriter. */
public final class WritableDataStream extends OutputStream {
    private final ByteWriter writer;

    public WritableDataStream(ByteWriter writer) {
        this.writer = writer;
    }

    @Override
    public void write(int b) {
        writer.writeByte(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        writer.write(b, off, len);
    }
}
