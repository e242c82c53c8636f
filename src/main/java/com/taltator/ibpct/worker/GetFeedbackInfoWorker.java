/*
 * Fetches all messages of one feedback order and inserts them into the local table, each tagged
 * with the order number so the detail page can select them.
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
import com.taltator.ibpct.model.room.entity.FeedbackItemContent;

import java.io.IOException;
import java.util.List;

/**
 * Fetches the messages of one feedback order ("feedback_no_k") into the FeedbackItemContent table
 * that its detail page pages through.
 */
public class GetFeedbackInfoWorker extends Worker {

    public GetFeedbackInfoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String foNo = getInputData().getString("feedback_no_k");
        try {
            MyResult<List<FeedbackItemContent>> result = BtvRetrofit.getInstance().getBtvWebApi().getFeedbackItemInfo(foNo).execute().body();
            // A null body fails without output, while a non-zero code puts the server's message in
            // ret_key.
            if (result == null) return Result.failure();
            if (result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result.getMsg()).build());
            }
            // Null data is a success that writes nothing, and the existing rows are left as they
            // were.
            if (result.getData() != null) {
                for (FeedbackItemContent item : result.getData()) {
                    // Each item is stamped with the requested order number before the insert, so
                    // every row carries the order it was fetched for, whatever the reply held in
                    // foNo.
                    item.foNo = foNo;
                }
                AppDatabaseIml.getInstance().getAppDatabase().myFeedbackDao().insertFeedbackItemContent(result.getData());
            }
            return Result.success();
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
