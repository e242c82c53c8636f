/*
 * Creates or continues a WeChat pay order on the server and returns, as one string through
 * CloudCall, the reply that the pay app needs.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Creates a WeChat pay order for the package "csp_id_k" (or goes on with the order
 * "cso_id_k"), for the device channel "dev_id_k"/"ch_k" when given; "ret_key" holds the reply
 * (cso_id and what the pay app needs).
 */
public class CreateWechatOrderWork extends Worker {
    public CreateWechatOrderWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            String cspId = getInputData().getString("csp_id_k");
            // orNull turns empty ids into null so that Retrofit leaves those fields out of the
            // request.
            String csoId = CloudCall.orNull(getInputData().getString("cso_id_k"));
            String deviceId = CloudCall.orNull(getInputData().getString("dev_id_k"));
            // The device id alone selects the form of the request; ch_k is read only when a device
            // is given, and it defaults to 0 when absent.
            if (deviceId == null) {
                return CloudCall.success(CloudCall.data(api.createWechatOrder(cspId, csoId)));
            }
            return CloudCall.success(CloudCall.data(api.createWechatOrder(cspId, csoId, deviceId, getInputData().getInt("ch_k", 0))));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
