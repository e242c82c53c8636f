/*
 * Sends one asynchronous GET per call through an OkHttpClient owned by the instance, and sorts the
 * outcome into exactly one of three callbacks. A 2xx status gives the body text, any other status
 * gives its code and message, and no response at all gives the IOException.
 */
package com.fenlenia.lsplat.wechatlogin;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests to WeChat's sign-in API; the answer comes back on OkHttp's thread.
 */
public class WeChatLoginHttpUtils {
    private final OkHttpClient client = new OkHttpClient();

    public interface ApiCallback<T> {
        void onSuccess(T result);

        /**
         * The server answered with an HTTP error.
         */
        void onError(int code, String errMsg);

        /**
         * The server could not be reached.
         */
        void onFailure(IOException e);
    }

    public void httpRequest(String url, final ApiCallback<String> callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Try-with-resources closes the response, and with it the body, on every branch,
                // including when a callback throws.
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        // string() reads the whole body into memory; an IOException while reading
                        // leaves onResponse without calling any callback.
                        callback.onSuccess(r.body().string());
                    } else {
                        callback.onError(r.code(), r.message());
                    }
                }
            }
        });
    }
}
