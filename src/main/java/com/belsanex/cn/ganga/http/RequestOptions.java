/*
 * Holds one HTTP request: its URL, its target (what the answer is written into), its callback and
 * the Handler it is called on. A single map mixes real request headers with option keys that begin
 * with '@'. The constructor seeds the part and meta suffixes, so a download target gets companion
 * files named target plus .part and .meta unless the caller changes them. get, put and
 * getOrDefault only read and write that map.
 */
package com.belsanex.cn.ganga.http;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * One request: where from, where to, who is told. headers holds the request headers and,
 * under keys beginning with '@', the options.
 */
public final class RequestOptions {
    public static final String BODY = "@body";
    public static final String METHOD = "@method";
    public static final String RETRIES = "@retries";
    public static final String RETRY_DELAY = "@retryDelay";
    public static final String MAX_REDIRECTS = "@maxRedirects";
    public static final String FOLLOW_REDIRECTS = "@followRedirects";
    public static final String READ_TIMEOUT = "@readTimeout";
    public static final String CONNECT_TIMEOUT = "@connectTimeout";
    public static final String DECODE_CONTENT = "@decodeContent";
    public static final String CLOSE_OUTPUT = "@closeOutput";
    public static final String RANGE_SUPPORTED = "@rangeSupported";
    public static final String PART_SUFFIX = "@partSuffix";
    public static final String META_SUFFIX = "@metaSuffix";

    public final String url;
    public final Object target;
    public final ResultCallback callback;
    public final Handler handler;
    /**
     * Keys without '@' are request headers; the tests pass Authorization this way.
     */
    public final Map<String, Object> headers = new HashMap<String, Object>();

    public RequestOptions(String url, Object target, ResultCallback callback, Handler handler) {
        this.url = url;
        this.target = target;
        this.callback = callback;
        this.handler = handler;
        headers.put(PART_SUFFIX, ".part");
        headers.put(META_SUFFIX, ".meta");
    }

    public void put(String key, Object value) {
        headers.put(key, value);
    }

    public Object get(String key) {
        return headers.get(key);
    }

    /**
     * A key stored with a null value counts as absent and gives the default. For example, a null
     * RETRIES yields the caller's fallback.
     */
    public Object getOrDefault(String key, Object defaultValue) {
        Object value = headers.get(key);
        return value != null ? value : defaultValue;
    }
}
