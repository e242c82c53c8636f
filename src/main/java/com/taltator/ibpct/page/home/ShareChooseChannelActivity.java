package com.taltator.ibpct.page.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.page.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the channels of an NVR to share, then opens the share page with them ("[1,3]").
 */
public class ShareChooseChannelActivity extends BaseActivity {
    private static final String DEVICE_ID_K = "share_device_id_k";

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, ShareChooseChannelActivity.class);
        intent.putExtra(DEVICE_ID_K, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_choose_channel);
        getCustomTitleView().setTitleContent(R.string.share_settings);
        String deviceId = getIntent().getStringExtra(DEVICE_ID_K);
        LinearLayout channelsView = findViewById(R.id.channel_list);
        List<CheckBox> checkBoxes = new ArrayList<>();
        List<Integer> channels = new ArrayList<>();
        AppDatabaseIml.getInstance().getAppDatabase().deviceDao()
                .liveDataBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId)
                .observe(this, bindDeviceInfo -> {
                    if (bindDeviceInfo == null || !checkBoxes.isEmpty()) {
                        return;
                    }
                    for (ChannelInfo channelInfo : bindDeviceInfo.channelInfoList) {
                        CheckBox checkBox = new CheckBox(this);
                        checkBox.setText(TextUtils.isEmpty(channelInfo.getChannelName())
                                ? getString(R.string.name_channel) + channelInfo.getChannel() : channelInfo.getChannelName());
                        channelsView.addView(checkBox);
                        checkBoxes.add(checkBox);
                        channels.add(channelInfo.getChannel());
                    }
                });
        findViewById(R.id.select_complete_view).setOnClickListener(v -> {
            List<String> chosen = new ArrayList<>();
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i).isChecked()) {
                    chosen.add(String.valueOf(channels.get(i)));
                }
            }
            if (chosen.isEmpty()) {
                showMessage(R.string.content_null);
                return;
            }
            ShareMenuActivity.start(this, deviceId, "[" + TextUtils.join(",", chosen) + "]");
            finish();
        });
    }
}
