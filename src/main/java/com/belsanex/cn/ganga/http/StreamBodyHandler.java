/*
 * Copies an HTTP response body into an output stream, decoding it when the content encoding calls
 * for it and decoding is allowed. configure runs before connecting and reads the decode and
 * close-output options. readResponse then picks the source stream and copy mode, and closes the
 * streams it used.
 */
package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.unity.StreamCopier;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class StreamBodyHandler extends BaseRequest {

  /** The output stream to write the response body to. */
  private OutputStream output;

  /** Whether the output stream should be closed after the response is read. */
  private boolean closeOutput;

  long byteCount;

  /** Whether an encoded response body is wrapped in a decoding stream. */
  private boolean allowDecoding;


  /**
   * closeOutput may be replaced in configure by the CLOSE_OUTPUT option.
   */
  public StreamBodyHandler(OutputStream output, boolean closeOutput) {
    this.output = output;
    this.closeOutput = closeOutput;
  }

  
  @Override public final void readResponse(HttpURLConnection connection) throws IOException {
    String contentEncoding = null;
    InputStream input = null;
    // Stream read in the unsized case; it, or else the connection's own stream, is closed afterwards
    InputStream decodedInput = null;
    long fullLength = -1;
    try {
      contentEncoding = connection.getContentEncoding();
      fullLength = connection.getContentLength();
      input = connection.getInputStream();
      
      // A stream the connection has already decoded is read as it is. It also skips the
      // length-based copy, because Content-Length counts encoded bytes.
      if(input instanceof GZIPInputStream 
          || input.getClass().getName().equals(decoderClassName)) {
        decodedInput = input;
      }
      else if(contentEncoding != null && allowDecoding) {
        // Trimming and English-locale lower-casing let an encoding with stray spaces or capitals
        // still match.
        contentEncoding = contentEncoding.trim().toLowerCase(Locale.ENGLISH);

        if (contentEncoding.equals(gzipEncoding)) {
          decodedInput = new GZIPInputStream(input);
        }
        else if (contentEncoding.equals(decoderEncoding)) {
          try {
            // The decoder is loaded by reflection, and any failure becomes an IOException, which
            // HttpTask retries. Encodings that match none of the names are copied undecoded.
            Class<?> classRef = Class.forName(decoderClassName);
            Constructor<?> constructor = classRef.getConstructor(InputStream.class);
            decodedInput = (InputStream)constructor.newInstance(input);
          }
          catch (Exception e) {
            throw new IOException("");
          }
        }
        else if (contentEncoding.equals(unsupportedEncoding)) {
          throw new IOException("");
        }
      }
      
      // Known length and no decoding stream: copy exactly that many bytes
      if (fullLength >= 0 && decodedInput == null) {
        StreamCopier.copy(
          input, fullLength,
          output, 4096, new SizedProgressListener(this));

        return;
      }

      if (decodedInput == null) {
        decodedInput = input;
      }
      StreamCopier.copy(decodedInput, output, 4096, new UnsizedProgressListener(this));
    }
    finally {
      // Close failures are ignored. Closing the decoding stream also closes the connection stream
      // it wraps.
      if (closeOutput && output != null) {
        try { output.close(); }
        catch (Exception e) { }
      }
      InputStream opened = decodedInput != null ? decodedInput : input;
      if (opened != null)  {
        try { opened.close(); }
        catch (Exception e) { }
      }
    }
  }


  @Override public final void configure(HttpURLConnection connection, RequestOptions options, URL url) {
    // Both values must be Boolean. DECODE_CONTENT defaults to true, and a missing CLOSE_OUTPUT
    // keeps the constructor's value.
    allowDecoding = (Boolean)options.getOrDefault(RequestOptions.DECODE_CONTENT, true);
    closeOutput = (Boolean)options.getOrDefault(RequestOptions.CLOSE_OUTPUT, closeOutput);
  }
}
