/*
 * Asks the server once, through checkWechatOrder2, for the payment state of one order after the
 * pay app returns, and reports the reply through CloudCall.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Asks whether the order "csp_id_k" (its cso_id) is paid after the pay app returns; "ret_key"
 * holds the reply (is_pay_success).
 */
public class CheckWechatWorker extends Worker {
    public CheckWechatWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            // Errors return failure rather than retry, so WorkManager runs this once, and asking
            // again means enqueuing the work again.
            return CloudCall.success(CloudCall.data(api.checkWechatOrder2(getInputData().getString("csp_id_k"))));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
