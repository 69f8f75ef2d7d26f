/*
 * Tests how TranslateTask turns replies into success or failure callbacks. Some cases point the
 * system property read as the translate host at a local HttpServer or a closed port, and restore
 * the old value afterwards. Other cases use the default host, or call onPostExecute directly with
 * an error text. Each run stores the callback's result in got, and waitFor idles the main looper
 * until it is set.
 */
package com.drabeto.screentranslator.snaptranslator.Utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.drabeto.screentranslator.snaptranslator.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TranslateTaskTest {
    private static final String HOST = "snaptranslator.translate_host";
    /**
     * Holds "ok:" or "failed:" plus the callback text. Null means the task has not answered yet.
     */
    private String got;

    private TranslateTask task(String sl, String tl, String text) {
        got = null;
        // The empty Rect is only passed through to the callbacks.
        return new TranslateTask(RuntimeEnvironment.getApplication(), new Rect(), text, sl, tl, new TranslateTask.OnResponseReceived() {
            public void success(String t, Rect r) {
                got = "ok:" + t;
            }

            public void failed(String t, Rect r) {
                got = "failed:" + t;
            }
        });
    }

    private String translate(String sl, String tl, String text) throws InterruptedException {
        // execute runs the request on a background thread. The callback arrives only through the
        // main looper, which waitFor runs.
        task(sl, tl, text).execute();
        TestSupport.waitFor(() -> got != null);
        return got;
    }

    /** Translates through a local server that answers every request with reply. */
    private String replying(String reply) throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Sends the exact body length, so the client reads a complete, non-chunked body.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        try {
            return translateAt(server.getAddress().getPort());
        } finally {
            // stop(0) closes at once, even if an exchange is still open.
            server.stop(0);
        }
    }

    /** Translates "Hello" through the translate host at a local port. */
    private String translateAt(int port) throws InterruptedException {
        // Falls back to the public host when the property is unset. The finally block writes that
        // value back, so later calls use the default.
        String old = System.getProperty(HOST, "https://translate.google.com");
        System.setProperty(HOST, "http://127.0.0.1:" + port);
        try {
            return translate("en", "es", "Hello");
        } finally {
            System.setProperty(HOST, old);
        }
    }

    @Test
    public void joinsSentencesWithoutTransliterationsAndDetectsAutoSource() throws Exception {
        // The "trans" values of the sentences are joined in order ("Hola " + "mundo"). The entries
        // that carry "translit" or "src_translit" ("T" and "S") are left out.
        assertEquals("ok:Hola mundo", replying("{\"sentences\":[{\"trans\":\"Hola \"},{\"trans\":\"T\",\"translit\":\"t\"},{\"trans\":\"mundo\"},{\"trans\":\"S\",\"src_translit\":\"s\"}]}"));
        // With "auto" as the source, the default host gives "Hola Mundo" for "Hello world".
        assertEquals("ok:Hola Mundo", translate("auto", "es", "Hello world"));
    }

    @Test
    public void badRepliesAndUnsupportedPairsAskForRetry() throws Exception {
        // Malformed JSON is a failure with "Retry.".
        assertEquals("failed:Retry.", replying("{\"sentences\": oops"));
        // An HTML page instead of JSON asks for a network change.
        assertEquals("failed:Try Changing network.", replying("<HTML><HEAD><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">\n<TITLE>Sorry</TITLE>"));
        // This pair is expected to fail with "Retry.", which the speech test relies on as well.
        assertEquals("failed:Retry.", translate("en", "fr", "Hello"));
    }

    @Test
    public void unresolvableHostAndFailedRequestsMeanNoInternet() throws Exception {
        // Skips the request and passes an unresolved-host error text straight to onPostExecute.
        task("en", "es", "Hello").onPostExecute("Unable to resolve host \"translate.google.com\": No address associated with hostname");
        assertEquals("failed:No Internet Connection.", got);
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Binding and then closing gives a port that refuses connections, so the request fails
        // without a reply.
        closed.close();
        assertEquals("failed:No Internet Connection.", translateAt(closed.getLocalPort()));
    }
}
