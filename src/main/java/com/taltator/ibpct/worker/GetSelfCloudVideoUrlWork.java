/*
 * Asks the server for the playback address of a message's cloud video and passes it to
 * CloudCall.success. Any exception becomes CloudCall.failure.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

/**
 * Reads the play URL of the cloud video of the message "amid_mark" (video type "am_type_mark");
 * "ret_key" holds the URL.
 */
public class GetSelfCloudVideoUrlWork extends Worker {
    public GetSelfCloudVideoUrlWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            String amId = getInputData().getString("amid_mark");
            // A missing video type is sent as 0, and amId is sent as read, which is null when the
            // key is absent.
            return CloudCall.success(CloudCall.data(api.getCloudVideoUrl(amId, getInputData().getInt("am_type_mark", 0))));
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
