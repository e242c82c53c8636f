/*
 * Deletes cloud videos on the server by message id and then clears the matching local rows;
 * CloudCall.data throws on any server refusal, so the local step runs only after the server
 * accepts.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.DeleteCloudVideoBody;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.SelfCloudDao;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Deletes the cloud videos of the messages in "del_msg_key" (a JSON array of amIds) on the server,
 * then their stored SelfCloudVideoItem rows.
 */
public class DeleteSelfCloudWork extends Worker {
    public DeleteSelfCloudWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // Any error here, including unparseable input, goes to CloudCall.failure, which puts
            // its message in ret_key.
            JSONArray amIds = new JSONArray(getInputData().getString("del_msg_key"));
            DeleteCloudVideoBody body = new DeleteCloudVideoBody();
            body.amIds = new ArrayList<>();
            for (int i = 0; i < amIds.length(); i++) {
                body.amIds.add(amIds.getString(i));
            }
            // The reply data is discarded, because only the absence of an exception matters here.
            CloudCall.data(BtvRetrofit.getInstance().getBtvWebApi().deleteCloudVideo(body));
            SelfCloudDao dao = AppDatabaseIml.getInstance().getAppDatabase().selfCloudDao();
            for (String amId : body.amIds) {
                // clearCloudVideoById is called once per id, in the same order in which the ids
                // were sent.
                dao.clearCloudVideoById(amId);
            }
            return Result.success();
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
