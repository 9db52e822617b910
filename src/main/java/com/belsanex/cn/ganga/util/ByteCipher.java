/*
 * unscramble reads the salt back and runs the same xor stream, so for one key it undoes scramble
 * exactly. Output is one byte longer than input.
 */
package com.belsanex.cn.ganga.util;

import com.belsanex.cn.ganga.unity.StreamCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Scrambles the packets sent to the aggregator server: a random salt byte, then each byte
 * xored with a stream drawn from the key and the salt.
 */
public final class ByteCipher {

    /**
     * Copies data from offset into a new array starting at outOffset. Each byte is xored with bits
     * 16 to 23 of a linear congruential state seeded with key*31+salt. Int overflow wraps, and
     * that wrapping is part of the stream.
     */
    private static byte[] apply(byte[] data, int offset, int key, int salt, int outOffset) {
        byte[] out = new byte[data.length - offset + outOffset];
        int mask = key * 31 + salt;
        for (int i = offset; i < data.length; i++) {
            mask = mask * 1103515245 + 12345;
            out[i - offset + outOffset] = (byte) (data[i] ^ (mask >>> 16));
        }
        return out;
    }

    public static byte[] scramble(byte[] data, int key, Random random) {
        int salt = random.nextInt(256);
        byte[] out = apply(data, 0, key, salt, 1);
        out[0] = (byte) salt;
        return out;
    }

    public static byte[] unscramble(byte[] data, int key) {
        // An empty input has no salt byte to read, so it comes back as is.
        if (data.length == 0) {
            return data;
        }
        // & 0xff turns the signed salt byte back into the 0 to 255 value scramble drew, so both
        // sides seed the same mask.
        return apply(data, 1, key, data[0] & 0xff, 0);
    }

    public static byte[] readFile(File file) throws IOException {
        return StreamCopier.readBytes(file);
    }

    public static void writeFile(byte[] data, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
