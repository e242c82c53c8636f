/*
 * Looks the device up among those bound to the current login user. Only a bound device has its
 * password sent to the server, together with the device user stored in DeviceInfo. The server must
 * accept the change before any stored password is touched. After that, or at once for a device not
 * bound to the user, both the serial-number and IP device tables are written with the new
 * password.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceInfo;

import java.io.IOException;

/**
 * Stores a device's new login password after the user entered it on the play page. Input:
 * "channel_device_id_nk" and "dev_password_newk". A device bound to the account is changed on
 * the server first (with its stored device user) and then in DeviceInfo; devices added by serial
 * number or IP address keep it only in their own table. On failure "ret_key" holds the server's
 * message.
 */
public class ChangeDevicePasswordWork extends Worker {
    public ChangeDevicePasswordWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String deviceId = getInputData().getString("channel_device_id_nk");
        String password = getInputData().getString("dev_password_newk");
        String userId = Repository.getInstance().getCurrentLoginUserId();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // A null result means the device is not bound to this user, so the server step is skipped.
        DeviceInfo deviceInfo = appDatabase.deviceDao().queryBindDevice(userId, deviceId);
        if (deviceInfo != null) {
            try {
                MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().changeDevicePassword(deviceId, deviceInfo.getLocalUser(), password).execute().body();
                if (result == null || result.getCode() != 0) {
                    // Returning here leaves every local table unchanged, so the local and server
                    // passwords don't diverge.
                    return Result.failure(new Data.Builder().putString("ret_key", result == null ? null : result.getMsg()).build());
                }
            } catch (IOException e) {
                return Result.failure(new Data.Builder().putString("ret_key", e.getMessage()).build());
            }
            appDatabase.deviceDao().setDevicePassword(userId, deviceId, password);
        }
        // Both tables get the write whatever kind the device is; the code doesn't check which
        // table holds it.
        appDatabase.deviceDao().setSNDevicePassword(deviceId, password);
        appDatabase.deviceDao().setIpDevicePassword(deviceId, password);
        return Result.success();
    }
}
