/*
 * Lists the channels of one bound device of the current user as check boxes, and passes the
 * checked channel numbers to the share screen as a JSON array. The boxes follow the stored device:
 * every change to its row rebuilds them from its channel list. Each box carries its channel number
 * as its tag, and the Next button collects those tags.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.page.base.BaseActivity;

import org.json.JSONArray;

/**
 * Chooses the channels of a recorder to share, then asks whom to share them with.
 */
public class ShareChooseChannelActivity extends BaseActivity {
    private static final String DEVICE_ID_KEY = "device_id_k";

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, ShareChooseChannelActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_config);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.channel_choose_share);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        String deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);
        LinearLayout channelsView = findViewById(R.id.plain_config_values);
        AppDatabaseIml.getInstance().getAppDatabase().deviceDao()
                .liveDataBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId).observe(this, device -> {
                    // Every emission rebuilds the boxes, so checks made before a change to the
                    // device row are lost. A missing device or channel list leaves the list empty.
                    channelsView.removeAllViews();
                    for (int i = 0; device != null && device.channelInfoList != null && i < device.channelInfoList.size(); i++) {
                        ChannelInfo channelInfo = device.channelInfoList.get(i);
                        CheckBox box = new CheckBox(this);
                        box.setText(getString(R.string.channel) + " " + channelInfo.getChannel());
                        // The tag is what gets sent on; the label is only shown.
                        box.setTag(channelInfo.getChannel());
                        channelsView.addView(box);
                    }
                });
        getCustomTitleView().setTitleRightContent(getString(R.string.next));
        getCustomTitleView().getTitleRightContentTextView().setOnClickListener(v -> {
            JSONArray channels = new JSONArray();
            // Only the observer above adds children to this list, and each child is a check box,
            // so the cast holds.
            for (int i = 0; i < channelsView.getChildCount(); i++) {
                CheckBox box = (CheckBox) channelsView.getChildAt(i);
                if (box.isChecked()) {
                    channels.put(box.getTag());
                }
            }
            // With nothing checked, the screen stays open and shows the title text again as a
            // hint.
            if (channels.length() == 0) {
                showMessage(R.string.channel_choose_share);
                return;
            }
            // With numeric channels 1 and 3 checked, the extra is [1,3], which the share screen
            // reads back as a list of integers.
            ShareMenuActivity.start(this, deviceId, channels.toString());
        });
    }
}
