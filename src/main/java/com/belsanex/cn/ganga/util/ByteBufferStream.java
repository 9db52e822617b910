/*
 * Writes go straight into the buffer at its position. A full buffer makes put throw
 * BufferOverflowException; it does not grow.
 */
package com.belsanex.cn.ganga.util;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/** OutputStream onto a ByteBuffer. */
public final class ByteBufferStream extends OutputStream {
    private final ByteBuffer buffer;

    public ByteBufferStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(int b) {
        buffer.put((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        buffer.put(b, off, len);
    }
}
