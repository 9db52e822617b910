package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.unity.StreamCopier;

/** Counts the bytes of a response read into memory. */
class SizedProgressListener implements StreamCopier.Progress {
    private final StreamBodyHandler handler;

    SizedProgressListener(StreamBodyHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void copied(int byteCount) {
        handler.byteCount += byteCount;
    }
}
