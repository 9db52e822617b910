/*
 * Builds an HttpTask for the given request options, and reports a URL as supported when it begins
 * with either of two scheme prefixes.
 */
package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.util.AppUtil;

import java.net.MalformedURLException;

public final class HttpProtocolFactory implements ProtocolFactory {

  private static String primaryPrefix = AppUtil.bytesToString(new byte[]{'h', 't', 't', 'p', ':', '/', '/'});
  private static String secondaryPrefix = AppUtil.bytesToString(new byte[]{'h', 't', 't', 'p', 's', ':', '/', '/'});

  @Override
  public final Task create(RequestOptions options) throws MalformedURLException {
    return new HttpTask(options);
  }

  @Override
  public final boolean supports(String url) {
    // The prefix test is case-sensitive, so an upper-case scheme is not matched.
    return url.startsWith(primaryPrefix) || url.startsWith(secondaryPrefix);
  }
}
