/*
 * Sends a blocking request that moves a device into a group and turns the reply envelope into a
 * WorkManager result. Only code 0 counts as success, and nothing local is updated here.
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
 * Moves a device into another group on the server. Input: "device_id_nk" and "group_nk" (the
 * group id). On failure "ret_key" holds the server's message.
 */
public class MoveDeviceGroupWork extends Worker {
    public MoveDeviceGroupWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String deviceId = getInputData().getString("device_id_nk");
        // A missing group id is sent as 0.
        long groupId = getInputData().getLong("group_nk", 0);
        try {
            MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().moveDeviceGroup(deviceId, groupId).execute().body();
            if (result == null || result.getCode() != 0) {
                // With no body, the failure carries a null message, so callers must accept ret_key
                // being null.
                return Result.failure(new Data.Builder().putString("ret_key", result == null ? null : result.getMsg()).build());
            }
            return Result.success();
        } catch (IOException e) {
            // Network errors put the exception text under the same key that server refusals use.
            return Result.failure(new Data.Builder().putString("ret_key", e.getMessage()).build());
        }
    }
}
