/*
 * Sends the new status with a blocking call on the worker thread. The stored feedback record is
 * updated only after the server replies with code 0, so a rejected change leaves the local record
 * as it was.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabaseIml;

import java.io.IOException;

/**
 * Sets the status of a feedback order ("feedback_no_k", "feedback_status_k"; 3 closes it) on the
 * server and in the stored record.
 */
public class ChangeFeedbackStatusWorker extends Worker {

    public ChangeFeedbackStatusWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String foNo = getInputData().getString("feedback_no_k");
        // A missing status reads as 0.
        int status = getInputData().getInt("feedback_status_k", 0);
        try {
            MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().setFeedbackItemStatus(foNo, status).execute().body();
            // A null body fails without any output data, unlike a rejection, which carries the
            // server's message.
            if (result == null) return Result.failure();
            if (result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result.getMsg()).build());
            }
            AppDatabaseIml.getInstance().getAppDatabase().myFeedbackDao().updateFeedbackStatus(foNo, status);
            return Result.success();
        } catch (IOException e) {
            // Network errors are only logged and fail without a message.
            e.printStackTrace();
            return Result.failure();
        }
    }
}
