// Stand-in for com.tencent.sonic:sdk (not served): preloads a page and makes sessions that use it.
package com.tencent.sonic.sdk;

import java.util.HashMap;
import java.util.Map;

public class SonicEngine {

    private static final SonicEngine INSTANCE = new SonicEngine();

    /** Preloads started by preloadSession and not yet taken by createSession, by url. */
    private final Map<String, PageFetch> preloads = new HashMap<>();

    private SonicEngine() {
    }

    public static SonicEngine getInstance() {
        return INSTANCE;
    }

    /** Starts fetching url in the background; false if url is null or already preloading. */
    public synchronized boolean preloadSession(String url, SonicSessionConfig config) {
        if (url == null || preloads.containsKey(url)) {
            return false;
        }
        preloads.put(url, PageFetch.start(url));
        return true;
    }

    /** A session for url that uses its preload if there is one, else starts a fetch. */
    public synchronized SonicSession createSession(String url, SonicSessionConfig config) {
        if (url == null) {
            return null;
        }
        PageFetch fetch = preloads.remove(url);
        if (fetch == null) {
            fetch = PageFetch.start(url);
        }
        return new SonicSession(url, fetch);
    }
}
