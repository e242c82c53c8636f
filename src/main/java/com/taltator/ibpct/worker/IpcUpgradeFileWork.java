/*
 * Downloads a text file through the app's Retrofit client from a URL given as input and returns
 * its whole body as the work's output.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Reads a camera's firmware update notes from the update server. Input: "url_pk", the notes' URL
 * (the device reports its update path). Output: "ret_key", the notes' text.
 */
public class IpcUpgradeFileWork extends Worker {
    public IpcUpgradeFileWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String url = getInputData().getString("url_pk");
        try {
            Response<ResponseBody> response = BtvRetrofit.getInstance().getBtvWebApi().getIpcUpgradeFile(url).execute();
            // A non-2xx answer fails with no output data, the same as an IOException, so callers
            // only see a plain failure.
            if (!response.isSuccessful()) {
                return Result.failure();
            }
            // string() reads the whole body into memory and closes it.
            return Result.success(new Data.Builder().putString("ret_key", response.body().string()).build());
        } catch (IOException e) {
            return Result.failure();
        }
    }
}
