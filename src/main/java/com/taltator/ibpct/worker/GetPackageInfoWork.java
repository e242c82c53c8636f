/*
 * Fetches one package's details from the server and hands the data to CloudCall.success so it
 * becomes the worker's output. It uses the per-device overload when a device id is given.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Reads the package menu item "package_id_key" (for the device "dev_id_k" when given); "ret_key"
 * holds it as JSON.
 */
public class GetPackageInfoWork extends Worker {
    public GetPackageInfoWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            String cspId = getInputData().getString("package_id_key");
            // CloudCall.orNull turns the device input into null or a usable id; null selects the
            // call that takes no device.
            String deviceId = CloudCall.orNull(getInputData().getString("dev_id_k"));
            if (deviceId == null) {
                return CloudCall.success(CloudCall.data(api.getPackageInfo(cspId)));
            }
            return CloudCall.success(CloudCall.data(api.getPackageInfo(cspId, deviceId)));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
