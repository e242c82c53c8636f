/*
 * Fetches the user's cloud package data for one cloud type and caches it in the local database as
 * a CustomCloudPageItem keyed by that type, so whatever reads that row sees the newest server
 * data. On success the worker returns no output of its own.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.CustomCloudPageItem;

/**
 * Reads the packages of the cloud type "cloud_type_k" (for the device channel
 * "device_id_k"/"device_ch_k" when given) into the CustomCloudPageItem of that type.
 */
public class GetMyCloudPackageInfoWork extends Worker {
    public GetMyCloudPackageInfoWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        // A missing type defaults to 0, and that 0 then also becomes the row id.
        int cloudType = getInputData().getInt("cloud_type_k", 0);
        // The result of CloudCall.orNull picks between the account-wide and the per-device
        // overload; when it yields null, the channel key is never read.
        String deviceId = CloudCall.orNull(getInputData().getString("device_id_k"));
        try {
            CustomCloudPageItem item = new CustomCloudPageItem();
            item.id = cloudType;
            item.data = CloudCall.data(deviceId == null ? api.getMyCloudPackage(cloudType)
                    : api.getMyCloudPackage(cloudType, deviceId, getInputData().getString("device_ch_k")));
            AppDatabaseIml.getInstance().getAppDatabase().cloudDao().insert(item);
            return Result.success();
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
