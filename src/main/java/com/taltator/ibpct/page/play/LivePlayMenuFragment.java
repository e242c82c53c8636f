/*
 * Builds the centre live-play menu (favourites, page navigation, alarm call, device settings,
 * image settings, sharing) and keeps it in step with the selected player. Three observers tied to
 * the view lifecycle drive it: the play-notify row updates the page text and the per-device button
 * states, and the favourites and play-list queries refresh local copies. All three observers then
 * re-run checkFavoritesActiveStatus, which matches the device and channel recorded by the notify
 * observer against both copies. The favourite button is enabled only for a logged-in user and
 * activated only when the selected device, channel and source are a favourite.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.fenlenia.lsplat.hsplayer.IDevice;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.BindDeviceCapability;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelCapability;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.LinkTextViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePlayMenuFragment extends BaseFragment {
    private TextView favoritesActionTextView;
    private View previousPageView;
    private View nextPageView;
    private View callAlarmView;
    private View deviceSettingView;
    private View deviceImageSettingView;
    private View deviceShareView;
    private TextView pageInfoTextView;
    private PlayViewModel playViewModel;
    /**
     * Both lists are local mirrors, cleared and refilled whole on every emission of their queries.
     */
    private final List<FavoriteDeviceItem> favoriteDeviceItemList = new ArrayList<>();
    private final List<PlayerItem> playerItemList = new ArrayList<>();
    /**
     * Recorded by the notify observer; stays empty until a player is selected, which keeps the
     * favourite button inactive.
     */
    private String currentDeviceId;
    private int currentChannel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.my_live_play_center_menu_layout, null);
        favoritesActionTextView = view.findViewById(R.id.favorites_action);
        previousPageView = view.findViewById(R.id.start_page);
        nextPageView = view.findViewById(R.id.end_page);
        pageInfoTextView = view.findViewById(R.id.page_size_text);
        callAlarmView = view.findViewById(R.id.alarm_settings);
        deviceSettingView = view.findViewById(R.id.device_settings);
        deviceImageSettingView = view.findViewById(R.id.device_image_settings);
        deviceShareView = view.findViewById(R.id.share_settings);
        // Publishes menu type 1 on the shared LiveData; the other handlers use the ViewModel
        // assigned in onViewCreated.
        favoritesActionTextView.setOnClickListener(view1 -> playViewModel.getShowMenuTypeLiveData().setValue(1));
        previousPageView.setOnClickListener(view1 -> playViewModel.previousPage());
        nextPageView.setOnClickListener(view1 -> playViewModel.nextPage());
        // The loading indicator is hidden after a fixed 1000 ms, not when callAlarm completes.
        callAlarmView.setOnClickListener(view1 -> {
            showLoading();
            playViewModel.callAlarm();
            view1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, 1000);
        });
        deviceSettingView.setOnClickListener(view1 -> {
            playViewModel.toDeviceSettingPage(requireContext());
        });
        deviceImageSettingView.setOnClickListener(view1 -> {
            // Publishes menu type 4 on the shared LiveData.
            playViewModel.getShowMenuTypeLiveData().setValue(4);
        });
        deviceShareView.setOnClickListener(view1 -> {
            playViewModel.toSharePage(requireContext());
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), notify -> {
            // Page text is split so only the current page is red; page 2 of 5 gives the pieces "2"
            // and "/5", and index 0 is coloured.
            final int currentPage = playViewModel.getCurrentPage();
            final int currentMaxPage = playViewModel.getCurrentMaxPage();
            final String[] texts = new String[]{currentPage + "", "/" + currentMaxPage};
            final Map<Integer, Integer> changes = new HashMap<>();
            changes.put(0, getColorIntByRes(R.color.red));
            LinkTextViewUtils.colorText(pageInfoTextView, texts, changes);


            // A logged-out user cannot use or see an active favourite button.
            if (!isLogin()) {
                favoritesActionTextView.setEnabled(false);
                favoritesActionTextView.setActivated(false);
            } else {
                favoritesActionTextView.setEnabled(true);
            }
            // With no selection, every device action and the favourite button are turned off.
            if (notify == null) {
                callAlarmView.setEnabled(false);
                deviceSettingView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                deviceShareView.setEnabled(false);
                favoritesActionTextView.setEnabled(false);
                favoritesActionTextView.setActivated(false);
                return;
            }
            int position = notify.position;
            MyPlayer player = playViewModel.getPlayer(position);
            if (player == null) {
                favoritesActionTextView.setEnabled(false);
                favoritesActionTextView.setActivated(false);
                callAlarmView.setEnabled(false);
                deviceSettingView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                deviceShareView.setEnabled(false);
                return;
            }
            int playState = player.getPlayerState().playState;
            IDevice device = player.getDevice();
            final String deviceId = device.hsPlayerDevicePlatformId();
            final int channel = device.hsPlayerDeviceChannel();
            // Recorded before the state checks so the favourite highlight follows the selected
            // player even when it is not playing.
            currentDeviceId = deviceId;
            currentChannel = channel;
            checkFavoritesActiveStatus();
            // State bit 1 or bit 8, and bit 2 below, disable the device actions. If none of bits
            // 1, 2, 4 or 8 is set, the views keep their previous state.
            if ((playState & 1) > 0 || (playState & 8) > 0) {
                callAlarmView.setEnabled(false);
                deviceSettingView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                deviceShareView.setEnabled(false);
                return;
            }
            if ((playState & 2) > 0) {
                callAlarmView.setEnabled(false);
                deviceSettingView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                deviceShareView.setEnabled(false);
                return;
            }
            // Under bit 4 everything starts disabled; devices with an IP address stay that way,
            // and only a device found in the bound list turns actions back on.
            if ((playState & 4) > 0) {
                callAlarmView.setEnabled(false);
                deviceSettingView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                deviceShareView.setEnabled(false);
                String ipAddress = device.hsPlayerDeviceIP();
                if (!TextUtils.isEmpty(ipAddress)) {
                    callAlarmView.setEnabled(false);
                    deviceSettingView.setEnabled(false);
                    deviceImageSettingView.setEnabled(false);
                    deviceShareView.setEnabled(false);
                } else {
                    List<BindDeviceInfo> allBindDeviceList = playViewModel.getAllBindDeviceList();
                    if (allBindDeviceList != null) {
                        for (BindDeviceInfo bindDeviceInfo : allBindDeviceList) {
                            // For the first matching bound device, settings and share are always
                            // enabled, while alarm and image settings depend on the matching
                            // channel capability and stay off if none matches.
                            if (TextUtils.equals(bindDeviceInfo.deviceInfo.getDeviceId(), deviceId)) {
                                boolean alert = false;
                                boolean imageSetting = false;
                                List<BindDeviceCapability> allBindDeviceCapabilityList = playViewModel.getAllBindDeviceCapabilityList();
                                if (allBindDeviceCapabilityList != null) {
                                    for (BindDeviceCapability bindDeviceCapability : allBindDeviceCapabilityList) {
                                        if (TextUtils.equals(bindDeviceCapability.deviceCapability.getDeviceId(), deviceId)) {
                                            if (bindDeviceCapability.channelCapabilityList != null) {
                                                for (ChannelCapability channelCapability : bindDeviceCapability.channelCapabilityList) {
                                                    // capability channels are zero-based
                                                    if (channelCapability.getChannel() == channel - 1) {
                                                        // A player on channel 1 matches capability channel
                                                        // 0.
                                                        alert = channelCapability.getChannelAlertEnable() == 1;
                                                        imageSetting = channelCapability.getChannelImageConfigEnable() == 1;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                callAlarmView.setEnabled(alert);
                                deviceImageSettingView.setEnabled(imageSetting);
                                deviceSettingView.setEnabled(true);
                                deviceShareView.setEnabled(true);
                                return;
                            }
                        }
                    }
                    // Reached when the device is not in the bound list or the list is null.
                    deviceShareView.setEnabled(false);

                    callAlarmView.setEnabled(false);
                    deviceSettingView.setEnabled(false);
                    deviceImageSettingView.setEnabled(false);
                }
            }
        });

        // Favourites are loaded for the user logged in when the view is created.
        appDatabase.favoriteDao().favoriteDeviceItemList(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<FavoriteDeviceItem>>() {
            @Override
            public void onChanged(List<FavoriteDeviceItem> favoriteDeviceItems) {
                favoriteDeviceItemList.clear();
                favoriteDeviceItemList.addAll(favoriteDeviceItems);
                checkFavoritesActiveStatus();
            }
        });
        // Keyed by buildPlayType, so only entries of the current play type are mirrored.
        appDatabase.playerDao().queryPlayList(playViewModel.buildPlayType()).observe(getViewLifecycleOwner(), new Observer<List<PlayerItem>>() {
            @Override
            public void onChanged(List<PlayerItem> playerItems) {
                playerItemList.clear();
                playerItemList.addAll(playerItems);
                checkFavoritesActiveStatus();
            }
        });
    }

    /**
     * Activation is reset first, so every early return leaves the button inactive.
     */
    private void checkFavoritesActiveStatus() {
        favoritesActionTextView.setActivated(false);
        if (TextUtils.isEmpty(currentDeviceId) || !isLogin()) {
            return;
        }
        PlayerItem currentItem = null;
        for (PlayerItem playerItem : playerItemList) {
            // The play-list entry supplies the source, which must also match the favourite; an
            // entry with the same device and channel but another source is not activated.
            if (TextUtils.equals(playerItem.getDeviceId(), currentDeviceId) && playerItem.getChannel() == currentChannel) {
                currentItem = playerItem;
                break;
            }
        }
        if (currentItem == null) {
            return;
        }
        for (FavoriteDeviceItem favoriteDeviceItem : favoriteDeviceItemList) {
            if (TextUtils.equals(favoriteDeviceItem.getDeviceId(), currentDeviceId) && favoriteDeviceItem.getChannel() == currentChannel && currentItem.getSource() == favoriteDeviceItem.getSource()) {
                favoritesActionTextView.setActivated(true);
                return;
            }
        }
    }

    /**
     * Queries the runtime data on each call on the calling thread; no stored runtime row counts as
     * logged out.
     */
    private boolean isLogin() {
        final AppRuntimeData appRuntimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
        if (appRuntimeData != null) {
            return appRuntimeData.isLoginStatus();
        }
        return false;
    }
}
