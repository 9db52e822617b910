/*
 * Appends to an array that starts at 64 bytes and grows when full. Numbers are written most
 * significant byte first, the order ByteReader expects.
 */
package com.belsanex.cn.ganga.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Growable big-endian byte buffer for packets and resume files.
 */
public final class ByteWriter {
    private byte[] data = new byte[64];
    private int size;

    public void write(byte[] bytes, int offset, int length) {
        if (size + length > data.length) {
            // Grows to the larger of double the array or exactly what is needed. For example, 60
            // bytes held in 64 plus a 100-byte write grows to 160.
            data = Arrays.copyOf(data, Math.max(data.length * 2, size + length));
        }
        System.arraycopy(bytes, offset, data, size, length);
        size += length;
    }

    private void writeNumber(long value, int byteCount) {
        byte[] bytes = new byte[byteCount];
        // Fills from the last byte backwards, shifting 8 bits each time, so only the low byteCount
        // bytes survive. For example, writeShort(0x12345) writes 23 45.
        for (int i = byteCount - 1; i >= 0; i--, value >>>= 8) {
            bytes[i] = (byte) value;
        }
        write(bytes, 0, byteCount);
    }

    public void writeByte(int value) {
        writeNumber(value, 1);
    }

    public void writeShort(int value) {
        writeNumber(value, 2);
    }

    public void writeInt(int value) {
        writeNumber(value, 4);
    }

    public void writeLong(long value) {
        writeNumber(value, 8);
    }

    /** UTF-8 text after its byte length, written in lengthBytes bytes. */
    public void writeString(String value, int lengthBytes) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The byte length must fit in lengthBytes; a larger one is cut to its low bytes like any
        // other number.
        writeNumber(bytes.length, lengthBytes);
        write(bytes, 0, bytes.length);
    }

    public int size() {
        return size;
    }

    public byte[] toByteArray() {
        // Returns a copy sized to the written bytes, so later writes do not change it.
        return Arrays.copyOf(data, size);
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(data, 0, size);
    }
}
