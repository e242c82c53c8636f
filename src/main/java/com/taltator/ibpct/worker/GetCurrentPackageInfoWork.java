/*
 * Fetches the current package of one device channel, stores it tagged with that device and
 * channel, and copies both inputs to its output so that a chained GetCloudPackageInfoWork receives
 * them as its input.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.CloudCurrentPackageInfo;

/**
 * Reads the current package of the device channel "device_mark"/"device_CH_mark" into its
 * CloudCurrentPackageInfo row, and hands the device channel on to the work chained after it.
 */
public class GetCurrentPackageInfoWork extends Worker {
    public GetCurrentPackageInfoWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String deviceId = getInputData().getString("device_mark");
        // A missing channel defaults to 0, while device_mark is read as it is, even when absent or
        // empty.
        int channel = getInputData().getInt("device_CH_mark", 0);
        try {
            CloudCurrentPackageInfo info = CloudCall.data(BtvRetrofit.getInstance().getBtvWebApi().getCloudCurrentPackageInfo(deviceId, channel));
            // Device and channel are set from the input and not from the reply, so the stored row
            // always matches the request.
            info.setDeviceId(deviceId);
            info.setChannel(channel);
            AppDatabaseIml.getInstance().getAppDatabase().selfCloudDao().insert(info);
            return Result.success(new Data.Builder().putString("device_mark", deviceId).putInt("device_CH_mark", channel).build());
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
