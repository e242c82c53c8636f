/*
 * Fetches the feedback type list in one synchronous call and inserts it through myFeedbackDao; on
 * success the work returns no output.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.FeedbackTypeList;
import com.taltator.ibpct.model.room.AppDatabaseIml;

import java.io.IOException;

/**
 * Fetches the feedback types into the FeedbackType table that the feedback pages read.
 */
public class GetFeedbackTypeWorker extends Worker {

    public GetFeedbackTypeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            MyResult<FeedbackTypeList> result = BtvRetrofit.getInstance().getBtvWebApi().getFeedbackTypeList().execute().body();
            // A null body fails without output, while a non-zero code fails with the server's
            // message in ret_key.
            if (result == null) return Result.failure();
            if (result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result.getMsg()).build());
            }
            // Both the wrapper and its list may be null, and either case succeeds without touching
            // the table, so the earlier types remain.
            if (result.getData() != null && result.getData().list != null) {
                AppDatabaseIml.getInstance().getAppDatabase().myFeedbackDao().insert(result.getData().list);
            }
            return Result.success();
        } catch (IOException e) {
            e.printStackTrace();
            // I/O errors are printed and fail with no output, the same as a null body.
            return Result.failure();
        }
    }
}
