package com.example.zonghenggongkao;

import java.net.URI;

import stub.backend.BackendServer;

/**
 * Starts the backend stand-in on this machine with freshly seeded data. The first start takes a
 * free port and points the app's base URL setting at it, before the app's URL constants load;
 * later starts reuse that port.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static synchronized String reset() {
        String url = System.getProperty("api.base.url");
        url = BackendServer.start(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("api.base.url", url);
        return url;
    }
}
