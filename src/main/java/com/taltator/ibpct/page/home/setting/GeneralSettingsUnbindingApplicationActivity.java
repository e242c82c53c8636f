/*
 * Collects a device id, a reply address and an optional photo, then sends an unbind application.
 * The camera callback keeps the last photo in a field and shows it. The submit button checks the
 * id and the address, then calls apply on a new thread; apply uploads the photo first and sends
 * the application with the returned address. Every call goes through execute, which turns any
 * outcome into a result, so the main thread only reads its code and message.
 */
package com.taltator.ibpct.page.home.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.photo.CameraPhoto;
import com.taltator.ibpct.tools.photo.CameraPhotoIml;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Applies for a device that another account holds to be unbound: its id, a mail address to answer
 * to and, when taken, a picture of the device's label.
 */
public class GeneralSettingsUnbindingApplicationActivity extends BaseActivity {
    private File picture;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GeneralSettingsUnbindingApplicationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbinding_application);
        getCustomTitleView().setTitleContent(R.string.unbinding_application);
        EditText deviceIdEditText = findViewById(R.id.unbind_device_id);
        EditText emailEditText = findViewById(R.id.unbind_email);
        ImageView pictureImageView = findViewById(R.id.unbind_picture);
        pictureImageView.setOnClickListener(v -> CameraPhotoIml.getInstance().takePhoto().jpg().compress(true)
                .apply(new CameraPhoto.CameraPhotoResultListener() {
                    @Override
                    public void cameraPhotoSuccess(File targetFile) {
                        // A new photo replaces an earlier one, and only the last is uploaded.
                        picture = targetFile;
                        Glide.with(GeneralSettingsUnbindingApplicationActivity.this).load(targetFile).into(pictureImageView);
                    }

                    @Override
                    public void cameraPhotoError() {
                        showMessage(R.string.operateFaile);
                    }
                }));
        findViewById(R.id.unbind_submit).setOnClickListener(v -> {
            String deviceId = deviceIdEditText.getText().toString().trim();
            String email = emailEditText.getText().toString().trim();
            if (TextUtils.isEmpty(deviceId)) {
                showMessage(R.string.serial_null);
                return;
            }
            // The address must match the platform's mail pattern, so an empty address is refused
            // too.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                showMessage(R.string.check_account_email);
                return;
            }
            showLoading();
            new Thread(() -> {
                MyResult<String> result = apply(deviceId, email);
                runOnUiThread(() -> {
                    dismissLoading();
                    // apply never returns null, so the result is read directly; code 0 closes the
                    // screen.
                    if (result.getCode() == 0) {
                        showMessage(R.string.action_success);
                        finish();
                    } else {
                        // A failure with no message, such as an exception that has none, shows the
                        // general failure text.
                        showMessage(TextUtils.isEmpty(result.getMsg()) ? getString(R.string.operateFaile) : result.getMsg());
                    }
                });
            }).start();
        });
    }

    /**
     * Uploads the picture first, when there is one, and sends its address with the application.
     */
    private MyResult<String> apply(String deviceId, String email) {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        String pictureUrl = "";
        if (picture != null) {
            MyResult<String> upload = execute(api.uploadApplyUnbindDeviceImage(MultipartBody.Part.createFormData("file",
                    picture.getName(), RequestBody.create(MediaType.parse("image/jpeg"), picture))));
            if (upload.getCode() != 0) {
                // A failed upload is returned as it is, so no application is sent after a photo
                // fails to upload.
                return upload;
            }
            pictureUrl = upload.getData();
        }
        return execute(api.applyUnbindDevice(deviceId, email, pictureUrl));
    }

    private static MyResult<String> execute(Call<MyResult<String>> call) {
        try {
            Response<MyResult<String>> response = call.execute();
            // Without a body, the HTTP status becomes the code: a 500 answer gives code 500 with
            // the status message.
            return response.body() != null ? response.body() : new MyResult<>(response.code(), response.message(), null);
        } catch (Exception e) {
            KLog.e("unbinding application failed: %s", e);
            // -1 marks a call that threw, such as a network failure; the exception's message may
            // be null.
            return new MyResult<>(-1, e.getMessage(), null);
        }
    }
}
