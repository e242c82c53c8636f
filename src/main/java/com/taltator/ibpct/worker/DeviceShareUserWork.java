/*
 * Fetches the share list of one device and swaps it into the local share table, clearing that
 * device's rows and inserting the new ones inside a single Room transaction.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.ShareUserBody;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceShareUserInfo;

import java.io.IOException;
import java.util.List;

/**
 * Replaces the stored users a device is shared with (DeviceShareUserInfo) with the server's list.
 * Input: "device_id_k". On failure "ret_key" holds the server's message.
 */
public class DeviceShareUserWork extends Worker {
    public DeviceShareUserWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        ShareUserBody body = new ShareUserBody();
        body.deviceId = getInputData().getString("device_id_k");
        try {
            MyResult<List<DeviceShareUserInfo>> result = BtvRetrofit.getInstance().getBtvWebApi().getUserInfoListWhereDeviceShare(body).execute().body();
            // A null body and a non-zero code both fail; ret_key is null for the first and holds
            // the server's message for the second.
            if (result == null || result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result == null ? null : result.getMsg()).build());
            }
            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            // Clearing and inserting commit together, so if insertAll throws, the clear is rolled
            // back as well and the old rows stay.
            appDatabase.runInTransaction(() -> {
                appDatabase.shareDao().clearAll(body.deviceId);
                // result.getData() goes straight to insertAll, and the clear is by device id, so
                // rows that belong to other devices are kept.
                appDatabase.shareDao().insertAll(result.getData());
            });
            return Result.success();
        } catch (IOException e) {
            return Result.failure(new Data.Builder().putString("ret_key", e.getMessage()).build());
        }
    }
}
