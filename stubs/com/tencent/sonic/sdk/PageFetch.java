// Stand-in for com.tencent.sonic:sdk (not served): the background fetch of one page.
package com.tencent.sonic.sdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class PageFetch implements Runnable {

    private final String url;
    private boolean done;
    private byte[] body;
    private String mimeType;
    private String encoding;

    private PageFetch(String url) {
        this.url = url;
    }

    static PageFetch start(String url) {
        PageFetch fetch = new PageFetch(url);
        Thread thread = new Thread(fetch, "sonic-fetch");
        thread.setDaemon(true);
        thread.start();
        return fetch;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URLConnection opened = new URL(url).openConnection();
            if (!(opened instanceof HttpURLConnection)) {
                return;
            }
            connection = (HttpURLConnection) opened;
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            String type = connection.getContentType();
            String mime = "text/html";
            String charset = null;
            if (type != null) {
                String[] parts = type.split(";");
                if (!parts[0].trim().isEmpty()) {
                    mime = parts[0].trim();
                }
                for (int i = 1; i < parts.length; i++) {
                    String part = parts[i].trim();
                    if (part.toLowerCase().startsWith("charset=")) {
                        charset = part.substring("charset=".length()).replace("\"", "").trim();
                    }
                }
            }
            synchronized (this) {
                body = out.toByteArray();
                mimeType = mime;
                encoding = charset;
            }
        } catch (Exception e) {
            // the page stays unfetched: the WebView loads it itself
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (this) {
                done = true;
            }
        }
    }

    /** True once the fetch finished with a 2xx answer. */
    synchronized boolean succeeded() {
        return done && body != null;
    }

    synchronized byte[] body() {
        return body;
    }

    synchronized String mimeType() {
        return mimeType;
    }

    synchronized String encoding() {
        return encoding;
    }
}
