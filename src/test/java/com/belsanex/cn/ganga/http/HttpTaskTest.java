/*
 * Robolectric tests of the HTTP task layer, run against a local HttpServer on a free port. One
 * handler records each request's path, Range and Authorization header in requests. By default it
 * echoes the request body, and it also serves redirects, a flaky endpoint and a resumable file.
 * run dispatches a request and pumps the main looper until the callback fires, so each test checks
 * the task state, what reached the server and what reached the target. The tests change content,
 * lastModified, cutAt and failures between calls to steer the handler.
 */
package com.belsanex.cn.ganga.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.cn.ganga.unity.StreamCopier;
import com.belsanex.cn.ganga.util.AppUtil;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private final List<String> requests = new ArrayList<String>();
    /**
     * Seeded random bytes, so every run serves the same 20000 bytes; that leaves room for a cut at
     * 8000.
     */
    private byte[] content = bytes(20000, 1);
    /**
     * Sent as Last-Modified; changing it between calls makes the file on the server look replaced.
     */
    private String lastModified = "Tue, 01 Dec 2026 10:00:00 GMT";
    /**
     * The number of bytes after which the next whole-file answer is cut; -1 means no cut.
     */
    private int cutAt = -1;
    /**
     * The number of 500 answers left for /flaky. It drops by one on every /flaky request, even
     * once it is no longer positive.
     */
    private int failures;

    private static byte[] bytes(int length, long seed) {
        byte[] data = new byte[length];
        new Random(seed).nextBytes(data);
        return data;
    }

    @Before
    public void setUp() throws IOException {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * synchronized so that requests arriving at the same time append to requests, and read the
     * fields that tests change, one at a time.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        requests.add(path + (range != null ? " " + range : "") + (authorization != null ? " " + authorization : ""));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The request body is read first. Unless a branch below replaces it, it becomes the
        // answer, which makes any unlisted path an echo.
        StreamCopier.copy(exchange.getRequestBody(), body, 4096, null);
        byte[] answer = body.toByteArray();
        int code = 200;
        if (path.equals("/old")) {
            // Points at the same server under another host name, so the client sees the hop as
            // going to a different host.
            exchange.getResponseHeaders().add("Location", base.replace("127.0.0.1", "localhost") + "/new");
            code = 302;
        } else if (path.equals("/relative")) {
            // A relative Location, which the client must resolve against the current URL.
            exchange.getResponseHeaders().add("Location", "/new");
            code = 302;
        } else if (path.equals("/new")) {
            answer = "moved".getBytes();
        } else if (path.equals("/flaky") && failures-- > 0) {
            code = 500;
        } else if (path.equals("/file")) {
            exchange.getResponseHeaders().add("Last-Modified", lastModified);
            answer = content;
            if (range != null) {
                // Strips the six-character "bytes=" prefix and the trailing dash; for example,
                // "bytes=8000-" gives 8000. The answer is then 206 with Content-Range "bytes
                // 8000-19999/20000" and the last 12000 bytes.
                int from = Integer.parseInt(range.substring(6, range.length() - 1));
                exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
                answer = java.util.Arrays.copyOfRange(content, from, content.length);
                code = 206;
            }
        }
        // -1 tells HttpServer there is no body; otherwise the exact length is declared up front.
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        // This compares references, so only a whole-file answer is cut, never a ranged copy. cutAt
        // is reset so the next request is served in full, and the throw drops the connection short
        // of the declared length.
        if (cutAt >= 0 && answer == content) {
            out.write(answer, 0, cutAt);
            out.flush();
            cutAt = -1;
            throw new IOException("cut"); // the connection is dropped half way
        }
        out.write(answer);
        out.close();
    }

    /** Runs the request; the callback must come on the main thread. */
    private Task run(String path, Object target, Object... options) throws Exception {
        // A one-element array lets the lambda pass the task out.
        Task[] result = new Task[1];
        RequestOptions request = new RequestOptions(base + path, target, task -> {
            // Fails the test if the callback runs on any thread other than the main thread, which
            // proves results are posted through the given Handler.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            result[0] = task;
        }, new Handler(Looper.getMainLooper()));
        // No delay between retries, so the retry tests do not have to wait.
        request.put(RequestOptions.RETRY_DELAY, 0);
        // The options come in key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < options.length; i += 2) {
            request.put((String) options[i], options[i + 1]);
        }
        new RequestDispatcher().dispatch(request, true);
        // Polls up to 1000 times, 10 ms apart (about ten seconds). Each pass runs queued
        // main-looper work so the posted callback can fire. A null return means it never came.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void postIntoByteWriterGivesTheAnswer() throws Exception {
        ByteWriter answer = new ByteWriter();
        // A byte[] BODY is posted and /echo sends it back, so the ByteWriter target ends up
        // holding "ping".
        Task task = run("/echo", answer, RequestOptions.BODY, "ping".getBytes());
        assertEquals(TaskState.Finished, task.getState());
        assertEquals("ping", new String(answer.toByteArray()));
    }

    @Test
    public void redirectIsFollowed() throws Exception {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        assertEquals(TaskState.Finished, run("/old", answer).getState());
        assertEquals("moved", answer.toString());
        // The server sees exactly the original path and the redirect target, and the body comes
        // from the target.
        assertEquals(List.of("/old", "/new"), requests);
    }

    /** With the connection's own following off, the task follows each redirect itself, using up no retry. */
    @Test
    public void ownRedirectsTakeRelativeLocationsAndSendNoCredentialsToAnotherHost() throws Exception {
        // This switch is global for every HttpURLConnection, so it is restored in finally and
        // other tests keep the default.
        HttpURLConnection.setFollowRedirects(false);
        try {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // RETRIES 0 shows that following a redirect does not use up a retry.
            assertEquals(TaskState.Finished, run("/relative", answer, "Authorization", "Bearer t", RequestOptions.RETRIES, 0).getState());
            assertEquals("moved", answer.toString());
            assertEquals(TaskState.Finished, run("/old", new ByteWriter(), "Authorization", "Bearer t").getState());
        } finally {
            HttpURLConnection.setFollowRedirects(true);
        }
        // The relative hop stays on the same host and keeps Authorization. The hop from /old goes
        // to the other host name and arrives without it.
        assertEquals(List.of("/relative Bearer t", "/new Bearer t", "/old Bearer t", "/new"), requests);
    }

    @Test
    public void callersStreamIsLeftOpenWhenDecodingIsAsked() throws Exception {
        boolean[] closed = new boolean[1];
        // close only records the call, so the test can tell whether the task closes the caller's
        // stream.
        ByteArrayOutputStream answer = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        run("/echo", answer, RequestOptions.BODY, "ping".getBytes(), RequestOptions.DECODE_CONTENT, true);
        assertEquals("ping", answer.toString());
        // With DECODE_CONTENT on, the answer still arrives and the caller's stream is left open.
        assertFalse(closed[0]);
    }

    @Test
    public void nothingIsSentWhileNoNetworkIsConnected() throws Exception {
        ShadowConnectivityManager cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        // Null mobile info stands for a device without that network type, leaving a disconnected
        // Wi-Fi as the only network.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a device without a mobile radio
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(TaskState.Error, run("/echo", new ByteWriter(), RequestOptions.RETRIES, 0).getState());
        // The server received nothing, so the request was stopped before any connection was made.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void failuresAreRetriedUntilTheRetriesRunOut() throws Exception {
        // Two 500 answers, then success: three requests, within the three retries allowed.
        failures = 2;
        assertEquals(TaskState.Finished, run("/flaky", new ByteWriter(), RequestOptions.RETRIES, 3).getState());
        assertEquals(3, requests.size());
        failures = 5;
        // With one retry, two failing requests give Error. requests keeps the three from the first
        // run, so the total is five.
        assertEquals(TaskState.Error, run("/flaky", new ByteWriter(), RequestOptions.RETRIES, 1).getState());
        assertEquals(5, requests.size());
    }

    @Test
    public void unsupportedUrlGivesNoTask() throws Exception {
        // An ftp URL is refused at dispatch with null, so no callback is needed.
        assertNull(new RequestDispatcher().dispatch(new RequestOptions("ftp://127.0.0.1/x", null, null, null), true));
    }

    @Test
    public void downloadEndsWholeAtTheTarget() throws Exception {
        File target = new File(folder.getRoot(), "pack.bin");
        // A String path works as a download target.
        assertEquals(TaskState.Finished, run("/file", target.getPath()).getState());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // Only the finished file is left in the folder; no part or meta file remains.
        assertEquals(1, folder.getRoot().list().length);

        // A non-empty directory stands at the target path. With RETRIES 0, the failed final move
        // gives Error on the first attempt.
        File occupied = folder.newFolder("occupied"); // a target the part file cannot be renamed onto
        new File(occupied, "old.bin").createNewFile();
        assertEquals(TaskState.Error, run("/file", occupied, RequestOptions.RETRIES, 0).getState());
    }

    @Test
    public void knownLengthAnswersCloseTheConnectionsStream() throws Exception {
        boolean[] closed = new boolean[2];
        HttpURLConnection[] connections = new HttpURLConnection[2];
        for (int i = 0; i < 2; i++) {
            int index = i;
            // Stub connections answer 200 with length 4 and record when their input stream is
            // closed; no network is used.
            connections[i] = new HttpURLConnection(new URL(base)) {
                public InputStream getInputStream() {
                    return new ByteArrayInputStream("ping".getBytes()) {
                        public void close() {
                            closed[index] = true;
                        }
                    };
                }
                public int getResponseCode() {
                    return 200;
                }
                public int getContentLength() {
                    return 4;
                }
                public void connect() {
                }
                public void disconnect() {
                }
                public boolean usingProxy() {
                    return false;
                }
            };
        }
        // The in-memory body handler and the download path each read a known-length answer, and
        // each must close the stream it was given.
        new StreamBodyHandler(new ByteArrayOutputStream(), false).readResponse(connections[0]);
        DownloadRequest download = new DownloadRequest(new File(folder.getRoot(), "ping.txt"));
        // The download is configured with its stub connection, options and URL before its response
        // is read.
        download.configure(connections[1], new RequestOptions(base, null, null, null), new URL(base));
        download.readResponse(connections[1]);
        assertTrue(closed[0] && closed[1]);
    }

    /** A resumable download that the server cuts after 8000 bytes, with no retry. */
    private Task cutDownload(File target) throws Exception {
        // The server will drop the whole-file answer after 8000 of its 20000 bytes.
        cutAt = 8000;
        return run("/file", target, RequestOptions.RANGE_SUPPORTED, true, RequestOptions.RETRIES, 0);
    }

    @Test
    public void cutDownloadResumesFromWhereItStopped() throws Exception {
        File target = new File(folder.getRoot(), "pack.bin");
        // The failed attempt leaves both companion files behind for a later resume.
        assertEquals(TaskState.Error, cutDownload(target).getState());
        assertTrue(new File(target.getPath() + ".part").exists());
        assertTrue(new File(target.getPath() + ".meta").exists());
        assertEquals(TaskState.Finished, run("/file", target, RequestOptions.RANGE_SUPPORTED, true).getState());
        // The second request asks only for the rest, from byte 8000, so the 8000 bytes already
        // stored were kept and reused.
        assertEquals("/file bytes=8000-", requests.get(1));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertEquals(1, folder.getRoot().list().length);
    }

    @Test
    public void changedResourceIsDownloadedAfresh() throws Exception {
        File target = new File(folder.getRoot(), "pack.bin");
        cutDownload(target);
        // New content and a new Last-Modified make the stored part stale.
        content = bytes(30000, 2);
        lastModified = "Wed, 02 Dec 2026 10:00:00 GMT";
        assertEquals(TaskState.Finished, run("/file", target, RequestOptions.RANGE_SUPPORTED, true).getState());
        // The resume attempt still sends bytes=8000-. The client then notices the changed resource
        // and falls back to a full request without a Range.
        assertEquals(List.of("/file", "/file bytes=8000-", "/file"), requests);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // The stale part file does not survive the fresh download.
        assertFalse(new File(target.getPath() + ".part").exists());
    }
}
