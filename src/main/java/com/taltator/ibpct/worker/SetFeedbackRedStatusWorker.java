/*
 * Makes one synchronous call with the order number and succeeds only on code 0. A non-zero code
 * passes the server's message out under ret_key. An empty body or an I/O error fails with no
 * output.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

import java.io.IOException;

/**
 * Marks the replies of a feedback order ("feedback_no_k") as seen on the server.
 */
public class SetFeedbackRedStatusWorker extends Worker {

    public SetFeedbackRedStatusWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().clearFeedbackRedStatus(getInputData().getString("feedback_no_k")).execute().body();
            // An empty body has no message to pass on, so this failure carries no data.
            if (result == null) return Result.failure();
            if (result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result.getMsg()).build());
            }
            return Result.success();
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
