/*
 * Reads big-endian numbers and length-prefixed UTF-8 text in order from a byte array. The first
 * read that would pass the end sets failed, and every later read returns 0 or null without moving.
 * Callers can check failed once after all reads.
 */
package com.belsanex.cn.ganga.util;

import java.nio.charset.StandardCharsets;

/**
 * Reads what ByteWriter wrote; past the end it sets failed and gives 0 or null.
 */
public final class ByteReader {
    public boolean failed;
    private final byte[] data;
    private int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    private long readNumber(int byteCount) {
        // Once failed is set it stays set, and a rejected read leaves position where it was.
        if (failed || position + byteCount > data.length) {
            failed = true;
            return 0;
        }
        long value = 0;
        for (int i = 0; i < byteCount; i++) {
            // Most significant byte first; for example, bytes 01 02 read as a short give 258.
            value = value << 8 | data[position++] & 0xff;
        }
        return value;
    }

    public int readByte() {
        return (int) readNumber(1);
    }

    public int readShort() {
        return (int) readNumber(2);
    }

    public int readInt() {
        // The cast wraps, so bytes FF FF FF FF read as -1.
        return (int) readNumber(4);
    }

    public long readLong() {
        return readNumber(8);
    }

    /** Text written by ByteWriter.writeString; maxLength -1 takes any length. */
    public String readString(int maxLength, int lengthBytes) {
        int length = (int) readNumber(lengthBytes);
        // A 4-byte length of 0x80000000 or more turns negative in the int cast and is rejected
        // along with lengths over maxLength or past the end.
        if (failed || length < 0 || (maxLength >= 0 && length > maxLength) || position + length > data.length) {
            failed = true;
            return null;
        }
        position += length;
        return new String(data, position - length, length, StandardCharsets.UTF_8);
    }
}
