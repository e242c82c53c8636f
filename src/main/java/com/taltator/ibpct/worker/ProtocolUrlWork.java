/*
 * Fetches the address of one agreement page with a blocking Retrofit call, picking the endpoint
 * from the input type. The reply envelope is turned into success or failure output under the same
 * key.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

import java.io.IOException;

/**
 * Fetches the address of an agreement page. Input: "protocol_ty_k", 0 the user service agreement,
 * 1 the cloud storage agreement, 2 the privacy policy. Output: "ret_key", the address, or on
 * failure the server's message.
 */
public class ProtocolUrlWork extends Worker {
    public ProtocolUrlWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        int type = getInputData().getInt("protocol_ty_k", 0);
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        try {
            // Any type other than 1 or 2 falls back to the user service agreement, including a
            // missing key, which is read as 0.
            MyResult<String> result = (type == 1 ? api.getCloudStorage() : type == 2 ? api.getPrivacyPolicy() : api.getUserServiceAgreement()).execute().body();
            // A missing body, which Retrofit gives for a non-2xx reply, fails like a refused
            // request but with a null message.
            if (result == null || result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result == null ? null : result.getMsg()).build());
            }
            return Result.success(new Data.Builder().putString("ret_key", result.getData()).build());
        } catch (IOException e) {
            return Result.failure(new Data.Builder().putString("ret_key", e.getMessage()).build());
        }
    }
}
