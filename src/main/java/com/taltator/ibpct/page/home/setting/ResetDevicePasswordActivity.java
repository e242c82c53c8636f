/*
 * Sends the ciphertext typed into the page to the server and shows either the server's answer or
 * an error message. The click handler rejects empty input and shows loading. A worker thread then
 * turns every outcome into one MyResult, whether a parsed body, an HTTP error or an exception. The
 * UI thread reads that result.
 */
package com.taltator.ibpct.page.home.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.KLog;

import retrofit2.Response;

/**
 * Resets a device's password: the ciphertext the device shows on its reset screen goes to the
 * server, which answers with what to enter on the device.
 */
public class ResetDevicePasswordActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ResetDevicePasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_device_password);
        getCustomTitleView().setTitleContent(R.string.reset_device_password);
        EditText ciphertextEditText = findViewById(R.id.reset_ciphertext);
        TextView resultTextView = findViewById(R.id.reset_result);
        findViewById(R.id.reset_submit).setOnClickListener(v -> {
            // Surrounding spaces are dropped, so input made only of spaces counts as empty and
            // never reaches the server.
            String ciphertext = ciphertextEditText.getText().toString().trim();
            if (TextUtils.isEmpty(ciphertext)) {
                showMessage(R.string.content_null);
                return;
            }
            showLoading();
            // execute() blocks, so the call runs on its own thread. The result comes back through
            // runOnUiThread because views may only be touched on the main thread.
            new Thread(() -> {
                MyResult<String> result;
                try {
                    Response<MyResult<String>> response = BtvRetrofit.getInstance().getBtvWebApi().resetDevicePassword(ciphertext).execute();
                    // A reply with no parsable body becomes a MyResult that carries the HTTP code
                    // and message. An HTTP code is never 0, so this case always lands in the error
                    // branch below.
                    result = response.body() != null ? response.body() : new MyResult<>(response.code(), response.message(), null);
                } catch (Exception e) {
                    KLog.e("reset device password failed: %s", e);
                    // -1 marks a local failure. The exception message may be null, and then the
                    // generic failure text is shown instead.
                    result = new MyResult<>(-1, e.getMessage(), null);
                }
                // Copied into an effectively final local because the lambda below cannot capture
                // the reassigned result.
                MyResult<String> answer = result;
                runOnUiThread(() -> {
                    dismissLoading();
                    if (answer.getCode() == 0) {
                        resultTextView.setText(answer.getData());
                    } else {
                        showMessage(TextUtils.isEmpty(answer.getMsg()) ? getString(R.string.operateFaile) : answer.getMsg());
                    }
                });
            }).start();
        });
    }
}
