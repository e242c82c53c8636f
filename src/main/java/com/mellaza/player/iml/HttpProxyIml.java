/*
 * Lazily created, synchronized singleton that owns the single HttpProxyCacheServer. Constructing
 * it opens the loopback port and starts the accept thread.
 */
package com.mellaza.player.iml;

import com.mellaza.player.videocache.HttpProxyCacheServer;
import com.mellaza.player.wrapper.HsSdkSource;

/**
 * The app's one local proxy, which serves device stream urls from the device SDK's frames.
 */
public class HttpProxyIml {
    private static HttpProxyIml instance;

    /**
     * Each proxied request builds a new HsSdkSource from the decoded original url.
     */
    private final HttpProxyCacheServer httpProxyCacheServer = new HttpProxyCacheServer(HsSdkSource::new);

    private HttpProxyIml() {
    }

    public static synchronized HttpProxyIml getInstance() {
        if (instance == null) {
            instance = new HttpProxyIml();
        }
        return instance;
    }

    public HttpProxyCacheServer getHttpProxyCacheServer() {
        return httpProxyCacheServer;
    }
}
