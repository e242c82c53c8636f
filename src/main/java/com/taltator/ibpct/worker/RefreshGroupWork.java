/*
 * Makes one synchronous call for the account's device groups. Only a reply with code 0 goes on:
 * the phone's group is added, every group gets the current user id, and the account's stored
 * groups are swapped for the new list in one transaction. Any other reply, an empty body or an I/O
 * error ends in failure, with the message under ret_key.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceGroup;

import java.io.IOException;
import java.util.List;

/**
 * Replaces the logged-in account's device groups (DeviceGroup) with the server's list and the
 * phone's local group -1. On failure
 * "ret_key" holds the server's message.
 */
public class RefreshGroupWork extends Worker {
    public RefreshGroupWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            MyResult<List<DeviceGroup>> result = BtvRetrofit.getInstance().getBtvWebApi().getDeviceGroup().execute().body();
            // An empty body puts a null message under ret_key. A non-zero code puts the server's
            // message there.
            if (result == null || result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result == null ? null : result.getMsg()).build());
            }
            String userId = Repository.getInstance().getCurrentLoginUserId();
            // group -1 holds the devices added on this phone (by IP address or serial number)
            DeviceGroup localGroup = new DeviceGroup();
            localGroup.setGroupId(-1);
            localGroup.setGroupName(getApplicationContext().getString(R.string.local_device_group));
            // The local group is appended before the loop below so that it gets the user id too.
            result.getData().add(localGroup);
            for (DeviceGroup deviceGroup : result.getData()) {
                deviceGroup.setUserId(userId);
            }
            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            // Clearing and inserting in one transaction means readers never see the account with
            // no groups, and a failed insert leaves the old list in place. clearAll takes the user
            // id, so other accounts' groups stay.
            appDatabase.runInTransaction(() -> {
                appDatabase.deviceGroupDao().clearAll(userId);
                appDatabase.deviceGroupDao().insertAll(result.getData());
            });
            return Result.success();
        } catch (IOException e) {
            return Result.failure(new Data.Builder().putString("ret_key", e.getMessage()).build());
        }
    }
}
