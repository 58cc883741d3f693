// Stand-in for com.tencent.sonic:sdk (not served): hands a session's fetched page to the WebView.
package com.tencent.sonic.sdk;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public abstract class SonicSessionClient {

    SonicSession session;

    public void pageFinish(String url) {
    }

    /**
     * The fetched page for the session's own url, made by createResponse; null for any
     * other url, before the fetch is done, when it failed, or after destroy.
     */
    public Object requestResource(String url) {
        SonicSession current = session;
        if (current == null || url == null || !sameUrl(url, current.getUrl())) {
            return null;
        }
        PageFetch fetch = current.getFetch();
        if (fetch == null || !fetch.succeeded()) {
            return null;
        }
        return createResponse(fetch.mimeType(), fetch.encoding(),
                new ByteArrayInputStream(fetch.body()));
    }

    protected abstract Object createResponse(String mimeType, String encoding, InputStream data);

    private static boolean sameUrl(String a, String b) {
        return trimSlash(a).equals(trimSlash(b));
    }

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
