/*
 * Fetches the account's cloud summary, stamps it with the logged-in user id and writes it through
 * myCloudDao, so pages read it from the database and not from the work output.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.MyAccountCloudStatus;

/**
 * Reads the account's cloud service summary into the MyAccountCloudStatus row of the logged-in
 * user.
 */
public class GetAccountCloudStatusWork extends Worker {
    public GetAccountCloudStatusWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            MyAccountCloudStatus status = CloudCall.data(BtvRetrofit.getInstance().getBtvWebApi().checkMyAccountOrderStatus());
            // The row is keyed to whoever is logged in when the work runs, not to whoever was
            // logged in when it was enqueued.
            status.userId = Repository.getInstance().getCurrentLoginUserId();
            AppDatabaseIml.getInstance().getAppDatabase().myCloudDao().insert(status);
            // A success carries no output data.
            return Result.success();
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
