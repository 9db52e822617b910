/*
 * Builds tasks from request options and says which URLs it handles.
 */
package com.belsanex.cn.ganga.http;

import java.net.MalformedURLException;

public interface ProtocolFactory {
  Task create(RequestOptions options) throws MalformedURLException;
  boolean supports(String url);
}
