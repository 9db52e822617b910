/*
 * Supplies shared HTTP header names, range prefixes and content-encoding tokens as static strings.
 * It also supplies empty default hooks for setting up a connection before use and for reading its
 * response afterwards. Subclasses such as the download request override both hooks. They read
 * these constants to build Range and If-Range requests and to choose a decoder for the response
 * stream.
 */
package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.util.AppUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Abstract, so it cannot be created directly. Both callbacks have empty bodies, so a subclass that
 * overrides neither sets nothing on the connection and leaves the response unread.
 */
public abstract class BaseRequest implements ResponseCallback {
    public static final String contentRangeHeader = AppUtil.bytesToString(new byte[] { 'C', 'o', 'n', 't', 'e', 'n', 't', '-', 'R', 'a', 'n', 'g', 'e' });
    public static final String etagHeader = AppUtil.bytesToString(new byte[] { 'E', 'T', 'a', 'g' });
    public static final String rangeRequestHeader;
    public static final String rangePrefix;
    public static final String contentRangePrefix;
    public static final String ifRangeHeader;
    public static final String gzipEncoding;
    public static final String lastModifiedHeader;
    public static final String unsupportedEncoding;
    public static final String decoderEncoding;
    public static final String decoderClassName;
    public static final String dispositionHeader;

    /**
     * Default does nothing. An override runs before the response is read and may set request
     * properties such as Range.
     */
    @Override
    public void configure(HttpURLConnection connection, RequestOptions options, URL url)
        throws IOException
    {
    }

    /**
     * Default does nothing and leaves the response body unread.
     */
    @Override
    public void readResponse(HttpURLConnection connection)
        throws IOException
    {
    }

    /**
     * Runs once when the class is loaded, so every constant is set before any subclass method can
     * use it.
     */
    static
    {
        AppUtil.bytesToString(new byte[] { });
        AppUtil.bytesToString(new byte[] { });
        rangeRequestHeader = AppUtil.bytesToString(new byte[] { 'R', 'a', 'n', 'g', 'e' });
        // The request form ends in "=" and is followed by a start offset and a dash, as in
        // "bytes=4096-". The response form ends in a space, because Content-Range values look like
        // "bytes 4096-9999/10000".
        rangePrefix = AppUtil.bytesToString(new byte[] { 'b', 'y', 't', 'e', 's', '=' });
        contentRangePrefix = AppUtil.bytesToString(new byte[] { 'b', 'y', 't', 'e', 's', ' ' });
        ifRangeHeader = AppUtil.bytesToString(new byte[] { 'I', 'f', '-', 'R', 'a', 'n', 'g', 'e' });
        gzipEncoding = AppUtil.bytesToString(new byte[] { 'g', 'z', 'i', 'p' });
        lastModifiedHeader = AppUtil.bytesToString(new byte[] { 'L', 'a', 's', 't', '-', 'M', 'o', 'd', 'i', 'f', 'i', 'e', 'd' });
        unsupportedEncoding = AppUtil.bytesToString(new byte[] { 'c', 'o', 'm', 'p', 'r', 'e', 's', 's' });
        decoderEncoding = AppUtil.bytesToString(new byte[] { 'd', 'e', 'f', 'l', 'a', 't', 'e' });
        // Stored as a fully qualified class name so the deflate stream can be built by reflection
        // and recognised by its class name.
        decoderClassName = AppUtil.bytesToString(new byte[] { 'j', 'a', 'v', 'a', '.', 'u', 't', 'i', 'l', '.', 'z', 'i', 'p', '.', 'I', 'n', 'f', 'l', 'a', 't', 'e', 'r', 'I', 'n', 'p', 'u', 't', 'S', 't', 'r', 'e', 'a', 'm' });
        dispositionHeader = AppUtil.bytesToString(new byte[] { 'C', 'o', 'n', 't', 'e', 'n', 't', '-', 'D', 'i', 's', 'p', 'o', 's', 'i', 't', 'i', 'o', 'n' });
    }
}
