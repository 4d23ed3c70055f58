/*
 * Tests the page's JavaScript handler inside a Robolectric MainActivity: network printing, the
 * parcel round trip of a print object, HTTP requests and the version string. Printing is checked
 * by opening a local listening socket as the printer and reading every byte the handler sends
 * there. HTTP requests go to a local HttpServer, and their answers are checked as the javascript:
 * URL the handler last loaded into the WebView, polled with Waits because the request runs off the
 * main thread.
 */
package com.evvovel.appb2b.android.js;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;
import android.webkit.WebView;

import com.evvovel.appb2b.android.MainActivity;
import com.evvovel.appb2b.android.R;
import com.evvovel.appb2b.android.Waits;
import com.evvovel.appb2b.android.model.PrintObject;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AndroidHandlerTest {
    private WebView webView;
    private AndroidHandler handler;
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // setup() runs the activity's creation, which registers the handler on the WebView, so it
        // can be read back through the shadow.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.activity_main_webview);
        handler = (AndroidHandler) shadowOf(webView).getJavascriptInterface(AndroidHandler.interfaceName);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // /echo answers with the method and request body; every other path answers a text with
            // an apostrophe, a percent sign and a newline, to test how the answer is escaped into
            // the javascript: URL.
            byte[] body = exchange.getRequestURI().getPath().equals("/echo")
                    ? (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8)
                    : "it's 100%\nok".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            // /missing gets status 404 but the same body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void networkPrintSendsTextInItsEncodingOrCp858() throws Exception {
        // Without an encoding field the text is encoded as Cp858; with UTF-8 the euro sign becomes
        // three bytes.
        assertArrayEquals("Total €5".getBytes("Cp858"),
                printed("{\"text\":\"Total €5\",\"ip\":\"127.0.0.1\",\"PORT\":%d}"));
        assertArrayEquals("Total €5".getBytes(StandardCharsets.UTF_8),
                printed("{\"text\":\"Total €5\",\"ip\":\"127.0.0.1\",\"PORT\":%d,\"encoding\":\"UTF-8\"}"));
    }

    @Test
    public void networkPrintSendsTheBufferBytes() throws Exception {
        // The buffer's bytes are sent instead of the text; 213 exceeds the signed byte range and
        // arrives as (byte) 213, that is 213 - 256 = -43.
        assertArrayEquals(new byte[]{27, 64, (byte) 213, 10},
                printed("{\"text\":\"ignored\",\"ip\":\"127.0.0.1\",\"PORT\":%d,\"buffer\":{\"type\":\"Buffer\",\"data\":[27,64,213,10]}}"));
    }

    @Test
    public void printObjectWithABufferSurvivesAParcel() {
        PrintObject sent = new Gson().fromJson("{\"text\":\"t\",\"buffer\":{\"type\":\"Buffer\",\"data\":[27,64,213]}}", PrintObject.class);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written value.
        parcel.setDataPosition(0);
        assertArrayEquals(new byte[]{27, 64, (byte) 213}, PrintObject.CREATOR.createFromParcel(parcel).getBuffer());
        parcel.recycle();
    }

    private byte[] printed(String json) throws Exception {
        try (ServerSocket printer = new ServerSocket(0)) {
            // accept gives up after 10 seconds rather than hanging if the handler never connects.
            printer.setSoTimeout(10000);
            handler.print(String.format(json, printer.getLocalPort()));
            try (Socket connection = printer.accept(); InputStream in = connection.getInputStream()) {
                // Reads until the handler closes the connection.
                return in.readAllBytes();
            }
        }
    }

    @Test
    public void httpRequestAnswersThePage() {
        request("GET", "/hello", "k1", null);
        // Expected escaping of it's 100%, newline, ok: the apostrophe becomes \', the percent sign
        // \x25 and the newline \n.
        Waits.until("GET answer", () -> lastUrl().equals("javascript: httpResponse('k1', 'it\\'s 100\\x25\\nok');"));

        request("POST", "/echo", "k2", "{\"a\":1}");
        Waits.until("POST answer", () -> lastUrl().equals("javascript: httpResponse('k2', 'POST {\"a\":1}');"));
    }

    @Test
    public void httpRequestErrorsAnswerWithStatusOrKind() throws Exception {
        request("GET", "/missing", "k3", null);
        Waits.until("404", () -> lastUrl().equals("javascript: httpError('k3', '404');"));

        // A port bound and then released has no listener, so the request is refused.
        int closed;
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        handler.httpRequest("{\"method\":\"GET\",\"protocol\":\"http\",\"hostname\":\"127.0.0.1\",\"port\":" + closed
                + ",\"path\":\"/\",\"key\":\"k4\",\"timeout\":5}");
        Waits.until("refused", () -> lastUrl().equals("javascript: httpError('k4', 'NetworkError');"));
    }

    @Test
    public void getVersionAnswersThePage() {
        assertEquals("twpro_365", handler.getVersion());
    }

    private void request(String method, String path, String key, String body) {
        // Quotes in the body are backslash-escaped so it stays one JSON string value.
        handler.httpRequest("{\"method\":\"" + method + "\",\"protocol\":\"http\",\"hostname\":\"127.0.0.1\",\"port\":"
                + server.getAddress().getPort() + ",\"path\":\"" + path + "\",\"key\":\"" + key + "\""
                + (body == null ? "" : ",\"body\":\"" + body.replace("\"", "\\\"") + "\"") + "}");
    }

    private String lastUrl() {
        // String.valueOf turns a null URL, before anything loads, into "null", so the equals
        // checks in Waits.until do not throw.
        return String.valueOf(shadowOf(webView).getLastLoadedUrl());
    }
}
