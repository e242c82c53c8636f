package com.taltator.ibpct.page.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.ShareDeviceByAccount;
import com.taltator.ibpct.page.base.BaseActivity;

/**
 * Shares a device with a friend's account. The channels shared are shown as the opener gives them
 * ("[1]", "[1,3]").
 */
public class ShareMenuActivity extends BaseActivity {
    private static final String DEVICE_ID_K = "share_device_id_k";
    private static final String CHANNELS_K = "share_channels_k";

    public static void start(Context context, String deviceId, String channels) {
        Intent intent = new Intent(context, ShareMenuActivity.class);
        intent.putExtra(DEVICE_ID_K, deviceId);
        intent.putExtra(CHANNELS_K, channels);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_menu);
        getCustomTitleView().setTitleContent(R.string.share_settings);
        String deviceId = getIntent().getStringExtra(DEVICE_ID_K);
        TextView deviceTextView = findViewById(R.id.share_device);
        deviceTextView.setText(deviceId + " " + getIntent().getStringExtra(CHANNELS_K));
        EditText accountEditText = findViewById(R.id.share_account);
        findViewById(R.id.share_action).setOnClickListener(v -> {
            String account = accountEditText.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showMessage(R.string.content_null);
                return;
            }
            ShareDeviceByAccount param = new ShareDeviceByAccount();
            param.deviceId = deviceId;
            param.account = account;
            showLoading();
            new Thread(() -> {
                String message;
                try {
                    MyResult<String> result = BtvRetrofit.getInstance().getBtvWebApi().shareDeviceToUser(param).execute().body();
                    message = result == null ? getString(R.string.operateFaile)
                            : result.getCode() == 0 ? getString(R.string.finish) : result.getMsg();
                } catch (Exception e) {
                    message = getString(R.string.operateFaile);
                }
                String shownMessage = message;
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage(shownMessage);
                });
            }).start();
        });
    }
}
