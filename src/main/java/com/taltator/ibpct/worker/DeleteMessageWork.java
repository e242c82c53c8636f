/*
 * Parses a JSON array of message ids and sends them in one delete request; only after the server
 * accepts it does it remove each id from the SelfEventMsgDao table, so local rows stay when the
 * server refuses.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.DeleteMessageBody;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.SelfEventMsgDao;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Deletes the alarm messages whose amIds "del_msg_key" holds (a JSON array) on the server, then
 * from the stored message list.
 */
public class DeleteMessageWork extends Worker {

    public DeleteMessageWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String idArray = getInputData().getString("del_msg_key");
        // A missing input fails at once, before any request is made.
        if (idArray == null) return Result.failure();
        DeleteMessageBody body = new DeleteMessageBody();
        body.amIds = new ArrayList<>();
        try {
            // Each element is read with getString, so numeric ids such as [12, 13] are sent as
            // "12" and "13"; a malformed array throws JSONException and fails with no output.
            JSONArray ids = new JSONArray(idArray);
            for (int i = 0; i < ids.length(); i++) {
                body.amIds.add(ids.getString(i));
            }
            MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().deleteMessage(body).execute().body();
            if (result == null) return Result.failure();
            if (result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result.getMsg()).build());
            }
            // Local deletion runs only on code 0 and deletes one id per call, so an empty array
            // sends an empty list and deletes nothing locally.
            SelfEventMsgDao dao = AppDatabaseIml.getInstance().getAppDatabase().selfEventMsgDao();
            for (String amId : body.amIds) {
                dao.deleteMessage(amId);
            }
            return Result.success();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
