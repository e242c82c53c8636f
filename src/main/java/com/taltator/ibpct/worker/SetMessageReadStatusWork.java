/*
 * Turns the optional id array into a DeleteMessageBody and uses it to pick the call with or
 * without a body. On code 0, each named id is marked read through SelfEventMsgDao. The body also
 * says which case runs: null means all messages, and the local step after the call is skipped for
 * that case.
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
 * Marks alarm messages read on the server: those whose amIds "set_rad_msg_key" holds (a JSON
 * array), or all of the user's when it is absent. Named messages are marked in the stored list
 * too unless "sh_up_key" is false (the unread-only list keeps its rows until it reloads).
 */
public class SetMessageReadStatusWork extends Worker {

    public SetMessageReadStatusWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String ids = getInputData().getString("set_rad_msg_key");
        try {
            DeleteMessageBody body = null;
            // A malformed array throws JSONException here, before any call, and the work fails
            // with no output.
            if (ids != null) {
                body = new DeleteMessageBody();
                body.amIds = new ArrayList<>();
                JSONArray array = new JSONArray(ids);
                // Example: ["a1","a2"] gives amIds a1 then a2, and both go in the request body and
                // later to setMessageRead.
                for (int i = 0; i < array.length(); i++) {
                    body.amIds.add(array.getString(i));
                }
            }
            MyResult<String> result = (body == null ? BtvRetrofit.getInstance().getBtvWebApi().setMessageReadStatus()
                    : BtvRetrofit.getInstance().getBtvWebApi().setMessageReadStatus(body)).execute().body();
            if (result == null) return Result.failure();
            if (result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result.getMsg()).build());
            }
            // Local rows change only after the server has accepted. sh_up_key counts as true when
            // absent.
            if (body != null && getInputData().getBoolean("sh_up_key", true)) {
                SelfEventMsgDao dao = AppDatabaseIml.getInstance().getAppDatabase().selfEventMsgDao();
                for (String amId : body.amIds) {
                    dao.setMessageRead(amId);
                }
            }
            return Result.success();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
