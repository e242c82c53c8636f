/*
 * Lets the user choose which channels of bound devices go into the player list of one play type.
 * On open it reads that play type's current player rows into a set of "deviceId;channel" keys. It
 * then draws one checkbox per channel of every bound device from a LiveData query, ticking the
 * boxes whose keys are in the set. Saving turns the ticked boxes into player rows numbered from 0
 * and swaps them in for the old rows in one transaction, then closes.
 */
package com.taltator.ibpct.page.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.player.PlayerItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The player's device list: the account's device channels, those the player list of the given
 * play type ("userId;type") holds ticked. Saving makes the ticked channels that list, in the
 * order shown.
 */
public class DeviceListActivity extends BaseActivity {
    private static final String PLAY_TYPE_KEY = "play_type";
    /**
     * The boxes now on screen, in display order. Each box's tag is {BindDeviceInfo, ChannelInfo},
     * which save and the observer read back.
     */
    private final List<CheckBox> channelViews = new ArrayList<>();
    private String playType;

    public static void start(Context context, String playType) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        intent.putExtra(PLAY_TYPE_KEY, playType);
        // A context that is not an activity has no task to start into, so the intent needs
        // NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        getCustomTitleView().setTitleContent(R.string.my_devices);
        playType = getIntent().getStringExtra(PLAY_TYPE_KEY);
        ViewGroup listView = findViewById(R.id.group_list);
        // The page's add button is relabelled as a confirm button and used to save.
        findViewById(R.id.add).setOnClickListener(v -> save());
        ((TextView) findViewById(R.id.add)).setText(R.string.sure);
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Keys look like "abc;2" for channel 2 of device abc. The set is seeded from the stored
        // player list and updated from the boxes before each rebuild.
        Set<String> playing = new HashSet<>();
        for (PlayerItem item : appDatabase.playerDao().query(playType)) {
            playing.add(item.getDeviceId() + ";" + item.getChannel());
        }
        appDatabase.deviceDao().liveDataBindDevice(Repository.getInstance().getCurrentLoginUserId()).observe(this, devices -> {
            // Before a rebuild, the user's unsaved ticks are folded into the set so a database
            // update does not undo them. For example, unticking abc;2 removes that key, and the
            // rebuilt box stays unticked.
            for (CheckBox shown : channelViews) {
                ChannelInfo shownChannel = (ChannelInfo) ((Object[]) shown.getTag())[1];
                String key = shownChannel.getDeviceId() + ";" + shownChannel.getChannel();
                if (shown.isChecked()) {
                    playing.add(key);
                } else {
                    playing.remove(key);
                }
            }
            listView.removeAllViews();
            channelViews.clear();
            for (BindDeviceInfo device : devices) {
                for (ChannelInfo channel : device.channelInfoList) {
                    CheckBox channelView = new CheckBox(this);
                    // A channel with no name is labelled by its number.
                    String channelName = TextUtils.isEmpty(channel.getChannelName()) ? String.valueOf(channel.getChannel()) : channel.getChannelName();
                    channelView.setText(device.deviceInfo.getDeviceName() + " - " + channelName);
                    channelView.setChecked(playing.contains(channel.getDeviceId() + ";" + channel.getChannel()));
                    channelView.setTag(new Object[]{device, channel});
                    channelViews.add(channelView);
                    listView.addView(channelView);
                }
            }
        });
    }

    private void save() {
        String userId = Repository.getInstance().getCurrentLoginUserId();
        List<PlayerItem> items = new ArrayList<>();
        for (CheckBox channelView : channelViews) {
            if (!channelView.isChecked()) {
                continue;
            }
            Object[] tag = (Object[]) channelView.getTag();
            BindDeviceInfo device = (BindDeviceInfo) tag[0];
            ChannelInfo channel = (ChannelInfo) tag[1];
            PlayerItem item = new PlayerItem();
            // The position is the count of items so far, so the ticked channels get 0, 1, 2 and so
            // on in on-screen order, skipping unticked boxes.
            item.setPosition(items.size());
            item.setDeviceId(channel.getDeviceId());
            item.setChannel(channel.getChannel());
            // 1 for an IPC, 3 otherwise, which matches the 3 that the channel list page writes.
            item.setDeviceType(device.deviceInfo.isIPC() ? 1 : 3);
            item.setUserId(userId);
            item.setPlayType(playType);
            // Every channel here comes from a bound device, so the source is always 1.
            item.setSource(1);
            item.setDeviceModel(device.deviceInfo.getDeviceModel());
            items.add(item);
        }
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Clearing and inserting in one transaction means the play type never holds a mix of old
        // and new rows. With nothing ticked, the list is left empty.
        appDatabase.runInTransaction(() -> {
            appDatabase.playerDao().clearAll(playType);
            appDatabase.playerDao().insertAll(items);
        });
        // runInTransaction returns only after the commit, so the new list is stored before the
        // page closes.
        finish();
    }
}
