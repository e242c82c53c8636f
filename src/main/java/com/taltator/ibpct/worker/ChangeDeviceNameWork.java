/*
 * Sends the rename with a blocking Retrofit call on the worker's background thread, and treats
 * only a body with code 0 as success. Nothing is output on success, and nothing is changed
 * locally.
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
 * Renames a device on the server. Input: "device_id_nk" (in a chain after BindShareDeviceWork,
 * that step's output) and "device_nk", the new name. On failure "ret_key" holds the server's
 * message.
 */
public class ChangeDeviceNameWork extends Worker {
    public ChangeDeviceNameWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String deviceId = getInputData().getString("device_id_nk");
        String name = getInputData().getString("device_nk");
        try {
            MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().setDeviceName(deviceId, name).execute().body();
            // A null body, from an unsuccessful HTTP status or an empty response, fails without a
            // message.
            if (result == null || result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result == null ? null : result.getMsg()).build());
            }
            return Result.success();
        } catch (IOException e) {
            // A network error fails the work with the exception's message under the same key.
            return Result.failure(new Data.Builder().putString("ret_key", e.getMessage()).build());
        }
    }
}
