/*
 * Fills a FeedbackItemPost from the input and posts it. Its content comes from
 * UploadFeedbackMediaWorker.content, which combines the text with the URL keys the earlier uploads
 * left in the same input. On code 0, the returned MyFeedbackItem is stored under the current user.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.FeedbackItemPost;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.MyFeedbackItem;

import java.io.IOException;

/**
 * Creates a feedback order from its type, text, contact and optional device, with the media URLs
 * of the uploads chained before it, and keeps the new order among the user's feedback records.
 */
public class SubmitFeedbackWorker extends Worker {

    public SubmitFeedbackWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        FeedbackItemPost post = new FeedbackItemPost();
        // A missing type key posts type 0; missing strings go as null.
        post.type = input.getInt("fedb_type_k", 0);
        // content scans every key of the merged input, so the URLs of any number of uploads end up
        // in its lists.
        post.content = UploadFeedbackMediaWorker.content(input.getString("fedb_msg_k"), input);
        post.contact = input.getString("fedb_contact_k");
        post.deviceId = input.getString("fedb_devid_k");
        try {
            MyResult<MyFeedbackItem> result = BtvRetrofit.getInstance().getBtvWebApi().createFeedbackItem(post).execute().body();
            if (result == null) return Result.failure();
            if (result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result.getMsg()).build());
            }
            MyFeedbackItem item = result.getData();
            // A reply without data or without foNo still counts as success; it is just not stored
            // locally.
            if (item != null && item.foNo != null) {
                // The user id comes from the current login so that the record lists with that
                // account's feedback.
                item.userId = Repository.getInstance().getCurrentLoginUserId();
                AppDatabaseIml.getInstance().getAppDatabase().myFeedbackDao().insert(item);
            }
            return Result.success();
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
