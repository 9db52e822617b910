/*
 * Runs one HTTP request with retries and redirects, then reports the outcome through a
 * ResultDispatcher. The constructor parses the URL, picks a response handler from the type of the
 * options' target, and reads the retry, delay and redirect limits. start() hands this task to a
 * TaskRunnable on a new thread. execute() loops over attempts: each opens a fresh connection,
 * applies timeouts, method, headers and body, then acts on the status code. State changes go
 * through a lock, so getState() can be polled from other threads while the loop runs.
 */
package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.unity.StreamCopier;
import com.belsanex.cn.ganga.util.AppUtil;
import com.belsanex.cn.ganga.util.ByteBufferStream;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.WritableDataStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;

public final class HttpTask implements Task {
  
  private static final String lengthHeader = AppUtil.bytesToString(new byte[]{'C', 'o', 'n', 't', 'e', 'n', 't', '-', 'L', 'e', 'n', 'g', 't', 'h'});
  private static final String locationHeader = AppUtil.bytesToString(new byte[]{'L', 'o', 'c', 'a', 't', 'i', 'o', 'n'});
  private static final String authorizationHeader = AppUtil.bytesToString(new byte[]{'A', 'u', 't', 'h', 'o', 'r', 'i', 'z', 'a', 't', 'i', 'o', 'n'});
  private static final String cookieHeader = AppUtil.bytesToString(new byte[]{'C', 'o', 'o', 'k', 'i', 'e'});
  /**
   * Host for the HTTP proxy that execute builds on port 80.
   */
  private static final String proxyHost = AppUtil.bytesToString(new byte[]{});
  /**
   * Network extra-info values that make execute build that proxy.
   */
  private static final String proxyTypeA = AppUtil.bytesToString(new byte[]{});
  private static final String proxyTypeB = AppUtil.bytesToString(new byte[]{});

  private RequestOptions options;
  /**
   * start() does nothing once the task has left Stopped.
   */
  private TaskState state = TaskState.Stopped;
  /**
   * Guards only the state field.
   */
  private Object lock = new Object();

  private ResponseCallback responseHandler;
  private HttpURLConnection connection;

  private URL url;
  Thread thread;
  /**
   * Counts failed attempts only; a followed redirect does not add to it.
   */
  private int attempts;
  /**
   * Status of the most recent response, or null until one arrives.
   */
  private Integer responseCode;

  /**
   * The constructor replaces these field defaults with option values, and its delay default is 100
   * ms.
   */
  private int maxRetries = 3;
  private int retryDelay = 1000;

  /**
   * Counted over the whole task and not reset between attempts.
   */
  private int redirects;
  private int maxRedirects = 30;
  private boolean followRedirects = true;
  private ResultDispatcher dispatcher;

  /**
   * Throws MalformedURLException if options.url does not parse. Option values must be Integer or
   * Boolean as cast below, or the constructor throws ClassCastException.
   */
  public HttpTask(RequestOptions options) throws MalformedURLException {
    this.options = options;
    this.url = new URL(options.url);

    // Determine response handler
    BaseRequest handler = null;
    Object target = this.options.target;
    if (target != null) {
      if (target instanceof String) {
        // A String path is used as given, while a File target is made absolute.
        handler = new DownloadRequest(new File((String) target));
      }
      else if (target instanceof File) {
        handler = new DownloadRequest(((File) target).getAbsoluteFile());
      }
      else if (target instanceof OutputStream) {
        // A caller's own OutputStream is passed with closeOutput false, and the wrapped targets
        // below with true; the CLOSE_OUTPUT option can override either in configure.
        handler = new StreamBodyHandler((OutputStream) target, false);
      }
      else if (target instanceof ByteWriter) {
        handler = new StreamBodyHandler(new WritableDataStream((ByteWriter) target), true);
      }
      else if (target instanceof ByteBuffer) {
        handler = new StreamBodyHandler(new ByteBufferStream((ByteBuffer) target), true);
      }
      // Byte arrays
      else if (target instanceof byte[]) {
        handler = new StreamBodyHandler(new ByteBufferStream(ByteBuffer.wrap((byte[]) target)), true);
      }
    }
    // A null or unlisted target type leaves no handler, so the response body is never read.
    this.responseHandler = handler;

    this.maxRetries = (Integer) options.getOrDefault(RequestOptions.RETRIES, 3);
    this.retryDelay = (Integer) options.getOrDefault(RequestOptions.RETRY_DELAY, 100);
    this.maxRedirects = (Integer) options.getOrDefault(RequestOptions.MAX_REDIRECTS, 30);
    this.followRedirects = (Boolean) options.getOrDefault(RequestOptions.FOLLOW_REDIRECTS, true);
    
    dispatcher = new ResultDispatcher(this.options.callback, this.options.handler);
  }


  private void setState(TaskState state) {
    synchronized (lock) {
      this.state = state;
    }
  }


  /** Credentials go only to the host the caller named (sameHost), not to one that a redirect names. */
  private static void applyRequestHeaders(HttpURLConnection connection, RequestOptions options, boolean sameHost) {
    String value;
    for (String header : options.headers.keySet()) {
      // Since && binds tighter than ||, keys starting with "@" are skipped on every host, and
      // credentials only off the original host. Null values are also skipped.
      if (header.startsWith("@") || !sameHost && (header.equalsIgnoreCase(authorizationHeader) || header.equalsIgnoreCase(cookieHeader))) {
        continue;
      }
      value = (String) options.headers.get(header);
      if (value != null) {
        connection.setRequestProperty(header, value);
      }
    }
  }


  /**
   * Every exception and Error from disconnect is swallowed, so cleanup cannot end the loop.
   */
  private void disconnectQuietly() {
    if (connection == null) {
      return;
    }

    try {
      connection.disconnect();
    }
    catch (Exception | Error e) {
    }
  }


  private boolean hasBody() {
    return options.get(RequestOptions.BODY) != null;
  }


  @Override
  public final void start() {
    if (getState() != TaskState.Stopped) {
      return;
    }
    thread = new Thread(new TaskRunnable(this));
    setState(TaskState.Started);
    thread.start();
  }


  /**
   * Blocks the calling thread until the request succeeds, retries run out, the redirect limit is
   * hit or the task is canceled.
   */
  public final void execute() {
    boolean success = false;
    while (true) {
      // Quit if canceled or no more retries
      if (attempts > this.maxRetries && this.maxRetries != -1 || getState() == TaskState.Canceled) {
        break;
      }

      try {
        // Don't attempt connection if network is not available
        if (! AppUtil.isNetworkConnected()) {
          // A missing network is treated like any failed attempt: it is caught below, counted and
          // followed by the delay.
          throw new IOException("");
        }
        
        Proxy proxy = null;
        String extraInfo = AppUtil.getNetworkExtraInfo();
        if (extraInfo != null && (extraInfo.equals(proxyTypeA) || extraInfo.equals(proxyTypeB))) {
          proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, 80));
        }

        // Open connection
        if (proxy != null && attempts > 1) {
          connection = (HttpURLConnection) url.openConnection(proxy);
        }
        else {
          connection = (HttpURLConnection) url.openConnection();
        }

        // Read timeout defaults to 30000 ms, and the connect timeout defaults to the read timeout.
        int readTimeout = (Integer) options.getOrDefault(RequestOptions.READ_TIMEOUT, 30000);
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout((Integer) options.getOrDefault(RequestOptions.CONNECT_TIMEOUT, readTimeout));

        String method = (String) options.get(RequestOptions.METHOD);
        if (method == null) {
          // Without an explicit method, a body gives POST and no body gives GET.
          method = hasBody() ? "POST" : "GET";
        }
        connection.setRequestMethod(method);

        // configure runs before the option headers, so setRequestProperty lets an option header
        // replace one of the same name. Credential headers are sent only while the current URL's
        // host matches the host of options.url.
        if (responseHandler != null) {
          connection.setDoInput(true);
          responseHandler.configure(connection, options, url);
        }

        // Apply headers
        applyRequestHeaders(connection, options, url.getHost().equalsIgnoreCase(new URL(options.url).getHost()));

        // Apply body if present
        Object body = options.get(RequestOptions.BODY);
        // Content-Length is declared per body type. For example, a ByteBuffer at position 10 with
        // limit 50 declares 40. A ContentLengthProvider with a negative length, or any other type,
        // declares none.
        if (body != null) {
          connection.setDoOutput(true);
          if(body instanceof byte[]) {
            connection.addRequestProperty(lengthHeader, Integer.toString(((byte[])body).length));
          }
          else if(body instanceof File) {
            File file = (File)body;
            connection.addRequestProperty(lengthHeader, Long.toString(file.length()));
          }
          else if(body instanceof ByteBuffer) {
            ByteBuffer buffer = (ByteBuffer)body;
            connection.addRequestProperty(lengthHeader, Integer.toString(buffer.remaining()));
          }
          else if(body instanceof ByteWriter) {
            ByteWriter dataStream = (ByteWriter)body;
            connection.addRequestProperty(lengthHeader, Integer.toString(dataStream.size()));
          }
          else if(body instanceof ContentLengthProvider) {
            long len = ((ContentLengthProvider)body).length();
            if(len >= 0) {
              connection.addRequestProperty(lengthHeader, Long.toString(len));
            }
          }
        }

        // Connect
        connection.connect();

        if (hasBody()) {
          body = options.get(RequestOptions.BODY);
          if (body != null) {
            OutputStream bodyStream = connection.getOutputStream();
            if (body instanceof byte[]) {
              bodyStream.write((byte[]) body);
            }
            else if (body instanceof File) {
              FileInputStream file = new FileInputStream((File) body);
              try {
                // The file is copied in 4096-byte chunks and closed even if the copy throws.
                StreamCopier.copy(file, -1, bodyStream, 4096, null);
              }
              finally {
                file.close();
              }
            }
            else if (body instanceof ByteBuffer) {
              ByteBuffer s = (ByteBuffer) body;
              // Writing from the backing array leaves the buffer's position unchanged, so a retry
              // sends the same bytes again.
              bodyStream.write(s.array(), s.arrayOffset() + s.position(), s.remaining());
            }
            else if (body instanceof ByteWriter) {
              ((ByteWriter) body).writeTo(bodyStream);
            }
            // Closing the stream ends the body before the status is read.
            bodyStream.close();
          }
        }

        responseCode = connection.getResponseCode();

        // Handle redirects if appropriate; the request is then retried
        if (responseCode.equals(301) || responseCode.equals(302)) {
          if (followRedirects) {
            // Increase redirect count
            redirects++;

            // If redirect count exceeds max, drop out
            if (redirects >= maxRedirects) {
              // With maxRedirects 30, the 30th redirect ends the loop unsuccessfully, so at most
              // 29 are followed.
              break;
            }

            // Update URL
            String location = connection.getHeaderField(locationHeader);
            if (location != null) {
              URL oldURL = url;
              try {
                // The Location value is resolved against the current URL, so relative paths work.
                // A missing Location repeats the same URL until the limit. A malformed one
                // restores the old URL and counts as a failed attempt.
                url = new URL(url, location);
              }
              catch (MalformedURLException e) {
                url = oldURL;
                throw e;
              }
            }
            // A redirect is no failed attempt: no retry is used up and no wait
            continue;
          }
        }

        // Process response if response code is ok
        else if (responseCode.equals(200) || responseCode.equals(206)) {
          // Let the handler read the content if one is present
          if (responseHandler != null) {
            // An IOException while reading the body is caught below and retried on a new
            // connection.
            responseHandler.readResponse(connection);
          }

          // Done
          setState(TaskState.Finished);
          success = true;
          break;
        }
        else if (responseCode.equals(304)) {
          setState(TaskState.Finished);
          success = true;
          break;
        }
      }

      // Failed attempts are retried
      catch (Throwable e) {
      }
      finally {
        // Runs on every exit from the try, including break and continue.
        disconnectQuietly();
      }

      // Increase attempt count
      attempts++;

      // Wait until next attempt
      try {
        // An interrupt only cuts the current wait short; the loop still goes on.
        if (retryDelay > 0) {
          Thread.sleep(retryDelay);
        }
      }
      catch (InterruptedException ex) {
      }
    }

    // Mark as error if task was not canceled and failed
    if (! success && getState() == TaskState.Started) {
      // Only a still-Started task becomes Error, so a Canceled task keeps its state.
      setState(TaskState.Error);
    }

    // Call callback with result
    ResultDispatcher cb = this.dispatcher;
    // Without a callback, nothing is reported.
    if (cb.callback == null) {
      return;
    }
    
    // With a handler, the callback is posted to it; otherwise it runs on this task's thread.
    if (cb.handler != null) {
      cb.handler.post(new CallbackRunnable(cb, this, null));
    }
    else {
      cb.callback.onResult(this);
    }
  }


  @Override
  public final TaskState getState() {
    synchronized (lock) {
      return state;
    }
  }


  @Override
  public final void finalize() {
    // Disconnects only a connection left open by a task still in Started.
    if (this.connection != null && this.state == TaskState.Started) {
      try {
        this.connection.disconnect();
      }
      catch (Throwable e) {
      }
    }
  }
}
