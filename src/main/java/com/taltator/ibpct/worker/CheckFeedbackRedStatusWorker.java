/*
 * Calls the feedback status endpoint synchronously on the worker thread and maps the reply to a
 * success or failure result that the caller reads from the output.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.FeedbackStatusNotify;

import java.io.IOException;

/**
 * Asks whether a feedback order of the user has an unseen reply: the int "ret_key" of its output
 * is 1 then, else 0.
 */
public class CheckFeedbackRedStatusWorker extends Worker {

    public CheckFeedbackRedStatusWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            MyResult<FeedbackStatusNotify> result = BtvRetrofit.getInstance().getBtvWebApi().checkFeedbackStatus().execute().body();
            // A missing body, as Retrofit gives for a non-2xx response, fails with no output at
            // all, so ret_key is then absent.
            if (result == null) return Result.failure();
            // On a non-zero code ret_key carries the server's message as a String, while on
            // success it is an int, so readers must pick the getter by the result state.
            if (result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result.getMsg()).build());
            }
            // An empty data object counts as no unseen reply, giving 0 rather than a failure.
            return Result.success(new Data.Builder().putInt("ret_key", result.getData() == null ? 0 : result.getData().notify).build());
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
