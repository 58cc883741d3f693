// Stand-in for com.tencent.sonic:sdk (not served): one page's session, holding its fetch.
package com.tencent.sonic.sdk;

public class SonicSession {

    private final String url;
    private PageFetch fetch;
    private SonicSessionClient client;

    SonicSession(String url, PageFetch fetch) {
        this.url = url;
        this.fetch = fetch;
    }

    public boolean bindClient(SonicSessionClient client) {
        this.client = client;
        client.session = this;
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    /** Drops the page: nothing is handed over afterwards. */
    public synchronized void destroy() {
        fetch = null;
    }

    String getUrl() {
        return url;
    }

    synchronized PageFetch getFetch() {
        return fetch;
    }
}
