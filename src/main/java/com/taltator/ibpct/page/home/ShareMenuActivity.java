/*
 * Offers two ways to share the device channels that the previous screen chose. One button asks the
 * server for a share code and shows it as text. The other sends the channels to a named account,
 * shows the outcome, then enqueues a worker that reads the device's users again. Both build the
 * same kind of request body from the intent and run the call on a new thread, then return to the
 * main thread to close the loading view and show the result.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.ShareDeviceByAccount;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.worker.DeviceShareUserWork;

import java.util.List;

/**
 * Shares a device's chosen channels with the account a user names, after which the server's list
 * of the device's users is read again, or shows a share code that the friend's add-device scan
 * takes (as text: the build has no library that draws a QR code).
 */
public class ShareMenuActivity extends BaseActivity {
    private static final String DEVICE_ID_KEY = "device_id_k";
    private static final String CHANNELS_KEY = "channels_k";

    /**
     * channels: the chosen channels as a JSON array.
     */
    public static void start(Context context, String deviceId, String channels) {
        Intent intent = new Intent(context, ShareMenuActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(CHANNELS_KEY, channels);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_menu);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.share_to_user);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        String deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);
        // The channels arrive as a JSON array such as [1,3] and become the integer list sent in
        // both requests.
        List<Integer> channels = new Gson().fromJson(getIntent().getStringExtra(CHANNELS_KEY), new TypeToken<List<Integer>>() {
        }.getType());
        EditText accountView = findViewById(R.id.share_account);
        TextView codeView = findViewById(R.id.share_code);
        // The share code request names the device and the channels but no account.
        findViewById(R.id.share_code_action).setOnClickListener(v -> {
            showLoading();
            ShareDeviceByAccount body = new ShareDeviceByAccount();
            body.deviceId = deviceId;
            body.channels = channels;
            new Thread(() -> {
                MyResult<String> result;
                try {
                    result = BtvRetrofit.getInstance().getBtvWebApi().getShareDeviceToken(body).execute().body();
                } catch (Exception e) {
                    // A call that throws is treated like an empty answer, which shows the general
                    // failure text.
                    result = null;
                }
                // Copied into a final local so the main thread lambda can read it.
                MyResult<String> answer = result;
                runOnUiThread(() -> {
                    dismissLoading();
                    // Code 0 means success; the data is then the code text, which replaces any
                    // code shown earlier.
                    if (answer != null && answer.getCode() == 0) {
                        codeView.setText(answer.getData());
                        codeView.setVisibility(View.VISIBLE);
                    } else {
                        showMessage(answer == null ? getString(R.string.operateFaile) : answer.getMsg());
                    }
                });
            }).start();
        });
        findViewById(R.id.share_action).setOnClickListener(v -> {
            String account = accountView.getText().toString().trim();
            // The account is trimmed first, so one made only of spaces counts as empty and nothing
            // is sent.
            if (TextUtils.isEmpty(account)) {
                showMessage(R.string.account_null);
                return;
            }
            showLoading();
            ShareDeviceByAccount body = new ShareDeviceByAccount();
            body.deviceId = deviceId;
            body.account = account;
            body.channels = channels;
            new Thread(() -> {
                String message;
                try {
                    MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().shareDeviceToUser(body).execute().body();
                    // No answer gives the general failure text, code 0 gives the success text, and
                    // any other code gives the server's own message.
                    message = result == null ? getString(R.string.operateFaile)
                            : result.getCode() == 0 ? getString(R.string.share_success_tips_hs) : result.getMsg();
                } catch (Exception e) {
                    message = getString(R.string.operateFaile);
                }
                String shown = message;
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage(shown);
                    // The worker is enqueued after every attempt, failed ones included. Its input
                    // key is the literal text, which equals DEVICE_ID_KEY.
                    WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(DeviceShareUserWork.class)
                            .setInputData(new Data.Builder().putString("device_id_k", deviceId).build()).build());
                });
            }).start();
        });
    }
}
