/*
 * Adds nothing to SizedProgressAdapter; downloaded bytes are counted the same way.
 */
package com.belsanex.cn.ganga.http;

final class UnsizedProgressAdapter extends SizedProgressAdapter {

    UnsizedProgressAdapter(DownloadRequest request) {
        super(request);
    }
}
