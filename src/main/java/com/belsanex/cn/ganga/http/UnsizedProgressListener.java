/*
 * Adds nothing to SizedProgressListener; bytes are counted into the handler the same way.
 */
package com.belsanex.cn.ganga.http;

final class UnsizedProgressListener extends SizedProgressListener {

    UnsizedProgressListener(StreamBodyHandler handler) {
        super(handler);
    }
}
