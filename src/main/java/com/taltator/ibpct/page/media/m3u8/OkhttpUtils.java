/*
 * Holds one shared OkHttpClient behind a singleton and runs blocking GETs with it. Connection
 * failures are turned into unchecked exceptions for callers such as the m3u8 download.
 */
package com.taltator.ibpct.page.media.m3u8;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GET requests for the m3u8 download (playlists and segments): no session and no envelope.
 */
public class OkhttpUtils {
    private static final OkhttpUtils INSTANCE = new OkhttpUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static OkhttpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The caller reads and closes the response; a failed connection throws UncheckedIOException.
     */
    public Response getData(String url) {
        try {
            // execute() blocks the calling thread, so this must not run on the main thread.
            return client.newCall(new Request.Builder().url(url).build()).execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
