/*
 * Fetches the V5 pay product types from the server with no input and passes the data to
 * CloudCall.success as the work's output. Any exception becomes CloudCall.failure.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Reads the V5 pay product types; "ret_key" holds them as a JSON array.
 */
public class GetV5PayTypeWork extends Worker {
    public GetV5PayTypeWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            // Nothing is stored locally; the result lives only in the work's output.
            return CloudCall.success(CloudCall.data(api.getV5PayProductType()));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
