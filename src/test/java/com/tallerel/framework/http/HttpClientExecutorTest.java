/*
 * Each test gets a fresh JDK HttpServer on a free loopback port, started before it and stopped
 * after it, whose handlers answer /ok, /fail and /cut. The tests build URLs from baseUrl and hand
 * HttpClientExecutor three small doubles. Request is a fixed package of type 1 with no headers,
 * settings or body. Response keeps the bytes given to setResponseData. Download records listener
 * calls in order and writes each progress slice to a buffer.
 */
package com.tallerel.framework.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import okhttp3.RequestBody;

/**
 * HttpClientExecutor against a loopback server: a success body reaches the response package, an
 * error status or an unreachable server leaves it without data and reaches the download error path.
 */
public class HttpClientExecutorTest {

    private HttpServer server;
    private String baseUrl;
    /**
     * Written by reply on the server's handler thread and read by the test after request returns;
     * only the /ok and /fail handlers set it.
     */
    private String lastMethod;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into baseUrl once the server
        // is bound; a backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> reply(exchange, 200, "hello"));
        server.createContext("/fail", exchange -> reply(exchange, 500, "error"));
        // Declaring 10 bytes and closing after 3 gives the client a status of 200 with a truncated
        // fixed-length body, not an error status.
        server.createContext("/cut", exchange -> { // the connection drops after 3 of 10 bytes
            exchange.sendResponseHeaders(200, 10);
            exchange.getResponseBody().write("hel".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the listener and any open exchanges at once instead of waiting for
        // them to finish.
        server.stop(0);
    }

    @Test
    public void successBodyReachesResponsePackage() throws Exception {
        Response response = new Response();
        HttpClientExecutor.request(new Request(baseUrl + "/ok"), response);
        // This shows that request type 1 goes out as GET.
        assertEquals("GET", lastMethod);
        assertArrayEquals("hello".getBytes("UTF-8"), response.data);

        Download download = new Download();
        HttpClientExecutor.downloadInCurrThread(new Request(baseUrl + "/ok"), download);
        assertEquals("hello", download.out.toString("UTF-8"));
        // A success yields exactly one listener event with no onError, and the progress slices
        // join up to the whole body.
        assertEquals("[finished]", download.events.toString());
    }

    @Test
    public void errorStatusReachesErrorPath() throws Exception {
        Response response = new Response();
        HttpClientExecutor.request(new Request(baseUrl + "/fail"), response);
        // data starts null, so this holds whether setResponseData is skipped or given null on a
        // 500.
        assertNull(response.data);

        Download download = new Download();
        HttpClientExecutor.downloadInCurrThread(new Request(baseUrl + "/fail"), download);
        assertEquals(0, download.out.size());
        // An error status delivers no progress bytes, and onError comes before onFinished.
        assertEquals("[error, finished]", download.events.toString());
    }

    @Test
    public void unreachableServerReachesErrorPath() throws Exception {
        int port;
        // Binding and then closing a socket on port 0 yields a port that most likely has no
        // listener when the request is made.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/ok";

        Response response = new Response();
        HttpClientExecutor.request(new Request(url), response);
        assertNull(response.data);

        Download download = new Download();
        HttpClientExecutor.downloadInCurrThread(new Request(url), download);
        assertEquals("[error, finished]", download.events.toString());
        // A refused connection reaches onError as an IOException.
        assertTrue(download.error instanceof IOException);
    }

    /** The async download ends with onFinished; an error status or a dropped connection reaches onError first. */
    @Test
    public void asyncDownloadFinishesAndReportsErrors() throws Exception {
        // expected and paths pair up by index: /ok finishes cleanly, while /fail and /cut must
        // both pass through onError.
        String[] expected = {"[finished]", "[error, finished]", "[error, finished]"};
        String[] paths = {"/ok", "/fail", "/cut"};
        for (int i = 0; i < paths.length; i++) {
            Download download = new Download();
            HttpClientExecutor.download(new Request(baseUrl + paths[i]), download);
            // download may return before the listener is called, so the test polls every 50 ms, up
            // to 100 times (about 5 s), until "finished" is recorded.
            for (int wait = 0; wait < 100 && !download.events.contains("finished"); wait++) {
                Thread.sleep(50);
            }
            assertEquals(paths[i], expected[i], download.events.toString());
            // The body is checked only for /ok and /fail; for /cut only the event order is
            // checked, not how many of the 3 bytes arrived.
            if (i < 2) {
                assertEquals(paths[i], i == 0 ? "hello" : "", download.out.toString("UTF-8"));
            }
        }
    }

    /**
     * Sends the status with the exact body length, then the body; closing the stream in
     * try-with-resources ends the exchange.
     */
    private void reply(HttpExchange exchange, int status, String body) throws IOException {
        lastMethod = exchange.getRequestMethod();
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * Both URL getters return the full URL and the query string is empty, so whichever one the
     * executor builds from, it reaches the same address.
     */
    private static class Request implements RequestPackage {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        @Override public String getBaseUrl() { return url; }
        @Override public String getRequestUrl() { return url; }
        @Override public String getGetRequestParams() { return ""; }
        @Override public int getRequestType() { return 1; }
        @Override public Hashtable<String, String> getRequestHeaders() { return null; }
        @Override public Hashtable<String, String> getSettings() { return null; }
        @Override public RequestBody getPostRequestBody() { return null; }
        @Override public int getConnTimeOut() { return 5; }
        @Override public int getDataTimeOut() { return 5; }
    }

    /**
     * data stays null unless setResponseData is called, which the error tests rely on.
     */
    private static class Response implements ResponsePackage {
        byte[] data;

        @Override
        public void setResponseData(byte[] data) {
            this.data = data;
        }
    }

    /**
     * Progress calls add no event and only copy the given slice into out, so progress values go
     * unchecked; error keeps the last exception passed to onError.
     */
    private static class Download implements HttpClientExecutor.IDownloadListener {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final List<String> events = new ArrayList<>();
        Exception error;

        @Override
        public void onError(Exception e) {
            error = e;
            events.add("error");
        }

        @Override
        public void onProgressChanged(byte[] data, int offset, int length, int progress) {
            out.write(data, offset, length);
        }

        @Override
        public void onFinished() {
            events.add("finished");
        }
    }
}
