package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.util.AppUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseRequest implements ResponseCallback {
    public static final String contentRangeHeader = AppUtil.bytesToString(new byte[] { });
    public static final String etagHeader = AppUtil.bytesToString(new byte[] { });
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

    @Override
    public void configure(HttpURLConnection httpurlconnection, RequestOptions requestoptions, URL url)
        throws IOException
    {
    }

    @Override
    public void readResponse(HttpURLConnection httpurlconnection)
        throws IOException
    {
    }

    static
    {
        AppUtil.bytesToString(new byte[] { });
        AppUtil.bytesToString(new byte[] { });
        rangeRequestHeader = AppUtil.bytesToString(new byte[] { });
        rangePrefix = AppUtil.bytesToString(new byte[] { });
        contentRangePrefix = AppUtil.bytesToString(new byte[] { });
        ifRangeHeader = AppUtil.bytesToString(new byte[] { });
        gzipEncoding = AppUtil.bytesToString(new byte[] { });
        lastModifiedHeader = AppUtil.bytesToString(new byte[] { });
        unsupportedEncoding = AppUtil.bytesToString(new byte[] { });
        decoderEncoding = AppUtil.bytesToString(new byte[] { });
        decoderClassName = AppUtil.bytesToString(new byte[] { });
        dispositionHeader = AppUtil.bytesToString(new byte[] { });
    }
}
