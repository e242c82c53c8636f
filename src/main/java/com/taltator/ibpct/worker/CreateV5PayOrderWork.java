/*
 * Creates or continues a V5 pay order on the server, choosing between the account-wide and the
 * device-channel form of the request by whether a device id is given, and returns the reply string
 * through CloudCall.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Creates a V5 pay order of the product type "product_type_k" for the package "csp_id_k" (or goes
 * on with the order "cso_id_k"), for the device channel "dev_id_k"/"ch_k" when given; "ret_key"
 * holds the reply (cso_id, pay_url).
 */
public class CreateV5PayOrderWork extends Worker {
    public CreateV5PayOrderWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            String cspId = getInputData().getString("csp_id_k");
            // Empty order and device ids become null so that Retrofit drops them, while an empty
            // csp_id_k is sent as it is.
            String csoId = CloudCall.orNull(getInputData().getString("cso_id_k"));
            String deviceId = CloudCall.orNull(getInputData().getString("dev_id_k"));
            String productType = getInputData().getString("product_type_k");
            // Without a device the channel is never read; with one, a missing ch_k defaults to 0,
            // so dev_id_k="abc" given alone orders for channel 0.
            if (deviceId == null) {
                return CloudCall.success(CloudCall.data(api.createV5PayOrder(cspId, csoId, productType)));
            }
            return CloudCall.success(CloudCall.data(api.createV5PayOrder(cspId, csoId, deviceId, getInputData().getInt("ch_k", 0), productType)));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
