/*
 * Runs on WorkManager's background thread, so the Retrofit call is made synchronously with
 * execute(). Success means the body's code is 0. The body's data, the device id, goes out as
 * output data, which a chained worker receives as input.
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
 * Adds a device that another account shares, from its scanned share code. Input: "share_code_k".
 * Output: "device_id_nk", the device's id, which a following ChangeDeviceNameWork reads; on
 * failure "ret_key" holds the server's message.
 */
public class BindShareDeviceWork extends Worker {
    public BindShareDeviceWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String shareCode = getInputData().getString("share_code_k");
        try {
            // body() is null for an unsuccessful HTTP response or an empty body, and that counts
            // as a failure with no message.
            MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().bindShareDeviceByToken(shareCode).execute().body();
            if (result == null || result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result == null ? null : result.getMsg()).build());
            }
            return Result.success(new Data.Builder().putString("device_id_nk", result.getData()).build());
        } catch (IOException e) {
            // Network errors also end the work as a failure, with the exception's message in place
            // of the server's.
            return Result.failure(new Data.Builder().putString("ret_key", e.getMessage()).build());
        }
    }
}
