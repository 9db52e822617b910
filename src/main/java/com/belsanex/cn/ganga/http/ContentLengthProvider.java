package com.belsanex.cn.ganga.http;

/** A request body that knows its length; negative when unknown. */
public interface ContentLengthProvider {
    long length();
}
