/*
 * Makes a blocking Retrofit call for an alarm message's cloud video address and turns the reply
 * envelope into WorkManager output. Code 0 passes the data on and any other code passes the
 * message on. A missing body or an IOException ends in failure with no output.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

import java.io.IOException;

/**
 * Asks for the cloud video URL of an alarm message ("dev_id_k", "amid_mark"); the URL is the
 * "ret_key" of its output.
 */
public class GetMsgCloudVideoWork extends Worker {

    public GetMsgCloudVideoWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String deviceId = getInputData().getString("dev_id_k");
        String amId = getInputData().getString("amid_mark");
        try {
            MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().getMsgCloudVideoUrl(deviceId, amId).execute().body();
            // Retrofit gives a null body for a non-2xx response, and that fails with no message,
            // so callers cannot tell it from a network error.
            if (result == null) return Result.failure();
            if (result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result.getMsg()).build());
            }
            return Result.success(new Data.Builder().putString("ret_key", result.getData()).build());
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
