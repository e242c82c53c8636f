/*
 * Runs one server query through CloudCall and turns its outcome into the worker's result; the
 * reply reaches the caller only as output data, never as stored rows.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Asks whether the account may still take the free cloud package; "ret_key" holds the reply
 * (result, package_info).
 */
public class CheckCloudFreePackageStatusWorker extends Worker {
    public CheckCloudFreePackageStatusWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            // A null body, a non-zero code or an I/O error all throw inside CloudCall.data, so
            // each of them lands in the catch and fails the work.
            return CloudCall.success(CloudCall.data(api.checkCloudPackageFreeStatus()));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
