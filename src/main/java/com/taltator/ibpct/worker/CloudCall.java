/*
 * Shared helper for the workers: data executes a Retrofit call synchronously and unwraps the
 * MyResult envelope, while success and failure wrap a string or an exception's message under one
 * output key.
 */
package com.taltator.ibpct.worker;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.tools.KLog;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs the backend calls of the cloud, package and order workers. The pages read a worker's
 * answer under "ret_key": the reply's data on success, the server's message on failure.
 */
final class CloudCall {
    static final String RET_KEY = "ret_key";

    private CloudCall() {
    }

    /**
     * The reply's data; throws with the server's message when its code is not 0.
     */
    static <T> T data(Call<MyResult<T>> call) throws IOException {
        // execute() blocks the calling thread, so callers must already be off the main thread, as
        // Worker.doWork is.
        Response<MyResult<T>> response = call.execute();
        MyResult<T> result = response.body();
        if (result == null) {
            // Retrofit gives a null body for a non-2xx response, so the HTTP status and its
            // message become the exception text, for example "HTTP 500 Internal Server Error".
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        if (result.getCode() != 0) {
            throw new IOException(result.getMsg());
        }
        // A code of 0 with null data returns null, and callers that dereference it then fail
        // through their own catch.
        return result.getData();
    }

    static ListenableWorker.Result success(String value) {
        return ListenableWorker.Result.success(new Data.Builder().putString(RET_KEY, value).build());
    }

    static ListenableWorker.Result failure(Exception e) {
        KLog.e("cloud work failed: %s", e);
        // e.getMessage() may be null, and in that case ret_key is stored as null.
        return ListenableWorker.Result.failure(new Data.Builder().putString(RET_KEY, e.getMessage()).build());
    }

    /**
     * null for an empty value, so that Retrofit leaves the field out.
     */
    static String orNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
