/*
 * Lists the channels of one recorder and starts live play of a tapped channel. The launch extras
 * give the device id and its source. For a bound device the rows follow a LiveData query and show
 * each channel's name and online state. For devices added by IP or serial number the rows are
 * numbered from 1 to the stored channel count and carry no state. A tap calls play, which writes
 * one player row on a worker thread and opens the player.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.DeviceDao;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.player.PlayerItem;

/**
 * The channels of a recorder from the device list (source 1 bound to the account, 2 added by IP
 * address, 3 by serial number), with their names and online states where the account knows them.
 */
public class ChannelListActivity extends BaseActivity {
    private static final String DEVICE_ID_KEY = "device_id_k";
    private static final String SOURCE_KEY = "source_k";
    private LinearLayout channelsView;
    private String deviceId;
    private int source;

    public static void start(Context context, String deviceId, int source) {
        Intent intent = new Intent(context, ChannelListActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(SOURCE_KEY, source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_config);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.channel);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        channelsView = findViewById(R.id.plain_config_entries);
        deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);
        // A missing extra defaults to source 1, the bound-device path.
        source = getIntent().getIntExtra(SOURCE_KEY, 1);
        DeviceDao deviceDao = AppDatabaseIml.getInstance().getAppDatabase().deviceDao();
        if (source == 1) {
            // Every emission clears and rebuilds all rows, so renamed channels and changed states
            // replace the old rows instead of adding to them.
            deviceDao.liveDataBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId).observe(this, device -> {
                channelsView.removeAllViews();
                // A null device or a null channel list gives an empty list rather than failing.
                for (int i = 0; device != null && device.channelInfoList != null && i < device.channelInfoList.size(); i++) {
                    ChannelInfo channelInfo = device.channelInfoList.get(i);
                    String name = channelInfo.getChannelName();
                    // For example, a channel named "Door" with status "1" shows "Door " followed
                    // by the online text, and an empty name shows only the state. Any status other
                    // than the string "1" counts as offline.
                    addChannel(channelInfo.getChannel(), (TextUtils.isEmpty(name) ? "" : name + " ")
                            + getString(TextUtils.equals(channelInfo.getChannelStatus(), "1") ? R.string.on_line : R.string.off_line));
                }
            });
        } else {
            // Only the query for the given source runs. Any source other than 2 or 3 leaves both
            // null, so no channels are listed.
            IpDirectDevice ipDevice = source == 2 ? deviceDao.queryIpDevice(deviceId) : null;
            SNDeviceInfo snDevice = source == 3 ? deviceDao.querySNDevice(deviceId) : null;
            // The count comes from the IP record, else the serial-number record, else 0. A count
            // of 4 gives rows for channels 1 through 4, and 0 gives none.
            int count = ipDevice != null ? ipDevice.getChannelNum() : snDevice != null ? snDevice.getChannelSum() : 0;
            for (int channel = 1; channel <= count; channel++) {
                addChannel(channel, "");
            }
        }
    }

    private void addChannel(int channel, String text) {
        TextView row = (TextView) View.inflate(this, R.layout.item_plain_config, null);
        row.setText(getString(R.string.channel) + " " + channel + " " + text);
        // Each row's lambda captures its own channel number, so the tap plays that channel.
        row.setOnClickListener(v -> play(channel));
        channelsView.addView(row);
    }

    /**
     * Plays the tapped channel live, as the device list plays a tapped IPC: the player rows are
     * written in one transaction, then the player starts.
     */
    private void play(int channel) {
        // Runs on a new thread because it both queries and writes the database.
        new Thread(() -> {
            String userId = Repository.getInstance().getCurrentLoginUserId();
            PlayerItem playerItem = new PlayerItem();
            // Position 0, as this channel is the only item in the list it writes.
            playerItem.setPosition(0);
            playerItem.setDeviceId(deviceId);
            playerItem.setChannel(channel);
            // Device type 3 is used for every channel here, the same value the player device list
            // gives devices that are not IPCs.
            playerItem.setDeviceType(3);
            playerItem.setUserId(userId);
            // The play type key is "userId;1". clearAll removes the earlier rows under that key,
            // so afterwards the player list holds only this channel.
            playerItem.setPlayType(userId + ";1");
            playerItem.setSource(source);
            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            // Only a bound device is looked up for its model; devices from the other sources store
            // an empty model.
            DeviceInfo deviceInfo = source == 1 ? appDatabase.deviceDao().queryBindDevice(userId, deviceId) : null;
            playerItem.setDeviceModel(deviceInfo != null ? deviceInfo.getDeviceModel() : "");
            // Clearing and inserting in one transaction means the list never ends up empty or
            // mixed if either step fails.
            appDatabase.runInTransaction(() -> {
                appDatabase.playerDao().clearAll(playerItem.getPlayType());
                appDatabase.playerDao().insert(playerItem);
                PlayerActivity.start(this);
            });
        }).start();
    }
}
