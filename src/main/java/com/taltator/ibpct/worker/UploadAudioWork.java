/*
 * Checks that the path names a regular file and sends it as the multipart field "file" with a
 * generic binary type. The reply's code decides between success and failure, and both carry
 * ret_key.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads a recorded sound (file_path_k) to the backend's media host. ret_key holds the address
 * the server answers on success and its message on failure.
 */
public class UploadAudioWork extends Worker {

    public UploadAudioWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String filePath = getInputData().getString("file_path_k");
        // A missing key, a directory or a missing file fails at once, with no output and no
        // request.
        if (filePath == null || !new File(filePath).isFile()) {
            return Result.failure();
        }
        File file = new File(filePath);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        try {
            MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().uploadAudioFile(part).execute().body();
            if (result == null) {
                return Result.failure();
            }
            // Example: code 0 with data "x" gives ret_key "x" and success; code 5 with msg "m"
            // gives ret_key "m" and failure. An empty body fails with no output.
            Data output = new Data.Builder().putString("ret_key", result.getCode() == 0 ? result.getData() : result.getMsg()).build();
            return result.getCode() == 0 ? Result.success(output) : Result.failure(output);
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
