/*
 * Fetches the account's usable package types, stores them as the CloudType row of the logged-in
 * user and also returns both flags as ints, so callers can act at once without reading the
 * database.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.CloudType;
import com.taltator.ibpct.model.room.AppDatabaseIml;

/**
 * Reads which package types (basic, senior) the account can use into its CloudType row;
 * "ret_key" and "ret_key_2" hold basic and senior.
 */
public class GetCloudPackageEffectWork extends Worker {
    public GetCloudPackageEffectWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            CloudType cloudType = CloudCall.data(BtvRetrofit.getInstance().getBtvWebApi().getCloudPackageEffect());
            // The user id is set after the fetch and before the insert, so the row belongs to the
            // user who is logged in at run time.
            cloudType.userId = Repository.getInstance().getCurrentLoginUserId();
            AppDatabaseIml.getInstance().getAppDatabase().myCloudDao().insert(cloudType);
            // Both values are ints here, while on failure ret_key holds the String message from
            // CloudCall.failure.
            return Result.success(new Data.Builder().putInt(CloudCall.RET_KEY, cloudType.basic).putInt("ret_key_2", cloudType.senior).build());
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
