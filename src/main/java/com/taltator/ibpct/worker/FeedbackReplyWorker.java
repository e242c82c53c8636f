/*
 * Builds a reply from the feedback number and a content string that
 * UploadFeedbackMediaWorker.content assembles from the message and the chained upload outputs,
 * then posts it and reports the server's verdict.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.FeedbackItemPostReply;

import java.io.IOException;

/**
 * Sends the user's reply to a feedback order ("feedback_no_k"): its text and the media URLs of the
 * uploads chained before it.
 */
public class FeedbackReplyWorker extends Worker {

    public FeedbackReplyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        FeedbackItemPostReply reply = new FeedbackItemPostReply();
        reply.foNo = input.getString("feedback_no_k");
        // content gets the full input and not just the text, because WorkManager merges the
        // outputs of the chained uploads into this input.
        reply.content = UploadFeedbackMediaWorker.content(input.getString("fedb_msg_k"), input);
        try {
            MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().replyFeedbackItem(reply).execute().body();
            // A null body fails with no message, a non-zero code fails with the server's message
            // in ret_key, and an I/O error fails with no output.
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
