/*
 * Copies streams in fixed-size blocks, telling an optional Progress each block's size, and reads a
 * whole file into memory through the same loop.
 */
package com.belsanex.cn.ganga.unity;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier {

    /** Told the size of each block copied. */
    public interface Progress {
        void copied(int byteCount);
    }

    /**
     * Copies length bytes, or up to the end when length is negative; an input that ends
     * before length bytes throws.
     */
    public static void copy(InputStream in, long length, OutputStream out, int bufferSize, Progress progress)
            throws IOException {
        // bufferSize must be positive: with 0 every read asks for 0 bytes, gets 0 back and the
        // loop never ends.
        byte[] buffer = new byte[bufferSize];
        long left = length;
        // A negative length loops until read returns -1; otherwise it loops until left reaches 0.
        while (length < 0 || left > 0) {
            // Capping the request at left keeps the copy from taking bytes past length. For
            // example, length 10000 with a 4096 buffer asks for at most 4096, 4096, then 1808.
            int count = in.read(buffer, 0, length < 0 ? bufferSize : (int) Math.min(bufferSize, left));
            if (count < 0) {
                if (length < 0) {
                    return;
                }
                // For example, length 100 on an input holding 60 bytes throws "40 bytes missing".
                throw new EOFException(left + " bytes missing");
            }
            out.write(buffer, 0, count);
            left -= count;
            if (progress != null) {
                progress.copied(count);
            }
        }
    }

    public static void copy(InputStream in, OutputStream out, int bufferSize, Progress progress) throws IOException {
        copy(in, -1, out, bufferSize, progress);
    }

    public static byte[] readBytes(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out, 4096, null);
        } finally {
            // The file is closed even when the copy throws.
            in.close();
        }
        return out.toByteArray();
    }
}
