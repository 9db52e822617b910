package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.unity.StreamCopier;

/** Counts the bytes of a download written to its file. */
class SizedProgressAdapter implements StreamCopier.Progress {
    private final DownloadRequest request;

    SizedProgressAdapter(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public final void copied(int byteCount) {
        request.downloadedBytes += byteCount;
    }
}
