/*
 * Fetches the payment methods the current cloud package can be paid with and passes them to
 * CloudCall.success. It takes no input, and any exception becomes CloudCall.failure output.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Reads the pay methods on offer; "ret_key" holds them as a JSON array of pay_type.
 */
public class GetPayOptionsWorker extends Worker {
    public GetPayOptionsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            // Nothing is cached locally; callers read the result only from the work's output.
            return CloudCall.success(CloudCall.data(api.getCurrentCloudPackagePayOptionsInfo()));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
