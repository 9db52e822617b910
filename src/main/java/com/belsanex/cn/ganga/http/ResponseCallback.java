/*
 * Hooks HttpTask calls on its response handler: configure before connecting, and readResponse
 * after a 200 or 206 status.
 */
package com.belsanex.cn.ganga.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface ResponseCallback {
  void configure(HttpURLConnection connection, RequestOptions options, URL url) throws IOException;

  void readResponse(HttpURLConnection connection) throws IOException;
}
