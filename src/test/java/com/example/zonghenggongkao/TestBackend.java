package com.example.zonghenggongkao;

import stub.backend.BackendServer;

/**
 * Starts the backend stand-in once per test JVM, on a free port of this machine, and points the
 * app's base URL setting at it before the app's URL constants load.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static synchronized String ensureStarted() {
        String url = System.getProperty("api.base.url");
        if (url == null) {
            url = BackendServer.start(0);
            System.setProperty("api.base.url", url);
        }
        return url;
    }
}
