/*
 * Runs as a WorkManager job that asks the server to grant a free cloud gift for one device
 * channel. It reports the outcome through CloudCall, the same success and failure helpers the
 * other cloud workers use.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Takes the free gift "pref_id_k" for the device channel "dev_id_k"/"ch_k"; "ret_key" holds the
 * server's message when it is refused.
 */
public class GetFreeCloudWork extends Worker {
    public GetFreeCloudWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            String pfeId = getInputData().getString("pref_id_k");
            // The three input strings are passed on unchecked, so a missing key reaches the API as
            // null.
            return CloudCall.success(CloudCall.data(api.getFreeCloud(pfeId, getInputData().getString("dev_id_k"), getInputData().getString("ch_k"))));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
