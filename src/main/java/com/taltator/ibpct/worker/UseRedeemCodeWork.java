/*
 * Sends the code through CloudCall.data and hands its value to CloudCall.success; any exception
 * from building or sending the request goes to CloudCall.failure.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Redeems the code "redeem_code_k"; "ret_key" holds the reply (cso_id of the order it gives) or
 * the server's message.
 */
public class UseRedeemCodeWork extends Worker {
    public UseRedeemCodeWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            // The call and the building of the result share one try, so no exception escapes
            // doWork.
            return CloudCall.success(CloudCall.data(api.useRedeemCode(getInputData().getString("redeem_code_k"))));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
