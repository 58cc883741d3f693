/*
 * Serves one fixed HTML page from a JDK HttpServer on a free loopback port and opens WebActivity
 * on that page through start2. It then polls the WebViewClient's shouldInterceptRequest until the
 * preloaded page comes back. The test also checks that another path is not intercepted, that an
 * ad-block host gets a response with no data, and that the "sonic" bridge reports a positive
 * loadUrlTime. The server is stopped in finally, so a failing assertion does not leave the port
 * bound.
 */
package com.fenrerel.app.web;

import android.app.Application;
import android.content.Intent;

import com.fenrerel.app.R;
import com.fenrerel.app.web.ui.WebActivity;
import com.fenrerel.app.web.vas_sonic.SonicJavaScriptInterface;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SonicTest {

    private static final String PAGE = "<html><body>preloaded</body></html>";

    @Test
    public void preloadedPageAndAdFilterInterceptRequests() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the URL is built. A
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            // The charset parameter is given so the fetched response carries an explicit encoding
            // alongside text/html.
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            WebActivity.start2(app, url, "");
            // start2 only records the intent under Robolectric, so the activity is built from that
            // intent by hand.
            Intent intent = shadowOf(app).getNextStartedActivity();
            WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            X5WebView view = activity.findViewById(R.id.webView1);
            WebViewClient client = view.getWebViewClient();

            WebResourceResponse page = null;
            // The page is fetched on a background thread, and until that fetch is done the
            // interceptor returns null. Each round therefore idles the main looper, asks again and
            // sleeps 20 ms, giving up after 10 seconds.
            for (long end = System.currentTimeMillis() + 10000; page == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                page = client.shouldInterceptRequest(view, url);
                if (page == null) Thread.sleep(20);
            }
            assertNotNull(page);
            assertEquals(PAGE, read(page.getData()));
            assertNull(client.shouldInterceptRequest(view, url + "other.html"));

            String ad = app.getResources().getStringArray(R.array.adBlockUrl)[0];
            WebResourceResponse empty = client.shouldInterceptRequest(view, "http://" + ad + "/a.js");
            // A blocked host is answered with a non-null response that has no data, instead of
            // being loaded.
            assertNotNull(empty);
            assertNull(empty.getData());

            SonicJavaScriptInterface sonic = (SonicJavaScriptInterface)
                    shadowOf((android.webkit.WebView) view.getView()).getJavascriptInterface("sonic");
            assertTrue(new JSONObject(sonic.getPerformance()).getLong("loadUrlTime") > 0);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Drains the stream 1 KB at a time and decodes the bytes as UTF-8, matching the encoding the
     * server sent.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
