/*
 * Lists a recorder's channels and opens one channel's settings on a tap. onCreate observes the
 * current user's bound device in the database and rebuilds one row per channel each time the
 * device record changes. It reuses the plain settings layout, filling only its entries container.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.page.base.BaseActivity;

/**
 * A recorder's settings: its channels, each opening that channel's settings.
 */
public class NewNvrConfigActivity extends BaseActivity {
    /**
     * Intent extra for the device id, written by intent() and read in onCreate.
     */
    private static final String DEVICE_ID_KEY = "device_id_k";

    public static void start(Context context, String deviceId) {
        context.startActivity(intent(context, NewNvrConfigActivity.class, deviceId));
    }

    /**
     * Builds an intent for any page class with the device id under this class's key; the key is
     * private, so this is the way to supply it.
     */
    protected static Intent intent(Context context, Class<?> page, String deviceId) {
        return new Intent(context, page).putExtra(DEVICE_ID_KEY, deviceId);
    }

    /**
     * Opens a channel's settings.
     */
    protected void openChannel(String deviceId, int channel) {
        // Protected, so a subclass can open a different page for a channel.
        NewChannelConfigActivity.start(this, deviceId, channel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status colour is set before super.onCreate, as on the other settings pages.
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_config);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.devices_setting);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        String deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);
        LinearLayout channelsView = findViewById(R.id.plain_config_entries);
        // Observing LiveData ties the rows to this page's lifecycle and refreshes them whenever
        // the device row changes.
        AppDatabaseIml.getInstance().getAppDatabase().deviceDao()
                .liveDataBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId).observe(this, device -> {
                    // Rows are cleared first so each update replaces the list instead of appending
                    // to it.
                    channelsView.removeAllViews();
                    // A device that is gone or has no channel list leaves the page empty.
                    if (device == null || device.channelInfoList == null) {
                        return;
                    }
                    for (ChannelInfo channelInfo : device.channelInfoList) {
                        TextView row = (TextView) View.inflate(this, R.layout.item_plain_config, null);
                        String name = channelInfo.getChannelName();
                        // With a channel number of 3 and the name "Gate", the row reads the
                        // channel string, " 3 Gate"; an empty or null name adds nothing, not even
                        // the space.
                        row.setText(getString(R.string.channel) + " " + channelInfo.getChannel()
                                + (TextUtils.isEmpty(name) ? "" : " " + name));
                        // The device id and this row's channel are captured per row, so each row
                        // opens its own channel.
                        row.setOnClickListener(v -> openChannel(deviceId, channelInfo.getChannel()));
                        channelsView.addView(row);
                    }
                });
    }
}
