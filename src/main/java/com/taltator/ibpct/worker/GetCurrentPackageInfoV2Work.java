/*
 * Fetches one cloud order with its device lists and returns the raw reply string under ret_key;
 * nothing is stored, so callers parse the reply themselves.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Reads the order "order_kk" (the one the server chooses when empty) with its devices; "ret_key"
 * holds the reply (order_info, device_list, unsupported_model_list).
 */
public class GetCurrentPackageInfoV2Work extends Worker {
    public GetCurrentPackageInfoV2Work(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            // An empty order id is treated like a missing one and selects the call without an id,
            // so order_kk="" and no order_kk at all make the same request.
            String csoId = CloudCall.orNull(getInputData().getString("order_kk"));
            if (csoId == null) {
                return CloudCall.success(CloudCall.data(api.getCurrentCloudPackageInfo()));
            }
            return CloudCall.success(CloudCall.data(api.getCurrentCloudPackageInfo(csoId)));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
