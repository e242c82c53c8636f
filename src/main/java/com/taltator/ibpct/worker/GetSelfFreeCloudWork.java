/*
 * Claims the free cloud package through one of two server calls, chosen by whether a device id is
 * given, and reports the outcome through CloudCall.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Takes the free cloud package: for the device channel "dev_id_k"/"ch_k" when given, else for the
 * account; "ret_key" holds the server's message when it is refused.
 */
public class GetSelfFreeCloudWork extends Worker {
    public GetSelfFreeCloudWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            // Only a non-null result from CloudCall.orNull switches to the per-device call.
            String deviceId = CloudCall.orNull(getInputData().getString("dev_id_k"));
            if (deviceId == null) {
                return CloudCall.success(CloudCall.data(api.getFreeCloudPackage()));
            }
            // The channel defaults to 0 when missing, and the device call always passes true as
            // its third argument.
            return CloudCall.success(CloudCall.data(api.getFreeCloudPackage(deviceId, getInputData().getInt("ch_k", 0), true)));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
