/*
 * Runs the landscape overlay menu of the live player: it finds the menu buttons, sends taps to
 * PlayViewModel or publishes integer codes on LandscapeMenuViewModel's LiveData, and sets each
 * button's enabled state and image level from the player state. onCreateView wires the views and
 * click listeners and registers a receiver for saved media. onViewCreated then assigns the two
 * activity-scoped view models that those listeners use, and observes the Room LiveData for player
 * config, play notification, favorites and play list. Each emission updates shared fields
 * (myPlayNotify, screenSize, currentShowType, current device and channel, talk flags) and re-runs
 * setButtonStatus, setButtonStatus2 or checkFavoritesActiveStatus. The talk button asks for
 * RECORD_AUDIO, and the talk start happens later in hasPermissionCanToDo using the flags that
 * setButtonStatus computed.
 */
package com.taltator.ibpct.page.play;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hsplayer.IDevice;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.ListDialog;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.BindDeviceCapability;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelCapability;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.AppGalleryActivity;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.play.PlayerState;
import com.taltator.ibpct.player.PlayerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LiveLandscapeBasicMenuFragment extends BaseFragment {
    private View dismissMediaResultWindowView, mediaResultWindowView;
    private ImageView mediaResultShowImageView;
    private TextView recordOrScreenshotTextView;
    private View toDetailsView;
    private ImageView screenSizeSwitchMenuView;

    private View screenshotLandView;
    private ImageView recordLandView;
    private ImageView voiceImageLandView;
    private ImageView streamTextLandView;
    private View landscapeBackView, landscapeVrView, landscapeShareView, landscapefavoriteView, landscapeSettingView;
    private View callAlarmLandscapeView;
    private ImageView ptzLandscapeView;
    private ImageView talkLandscapeImageView;
    private TextView landscapeTitleTextView;
    private PlayViewModel playViewModel;
    private LandscapeMenuViewModel landscapeMenuViewModel;
    /**
     * Computed by setButtonStatus and read by hasPermissionCanToDo: when both flags are true a
     * chooser dialog is shown, when only one is true that kind of talk starts directly.
     */
    private boolean supportDeviceTalk = false;
    private boolean supportChannelTalk = false;
    /**
     * Set only by the talk button so that hasPermissionCanToDo reacts to this fragment's audio
     * request; it is cleared before the permission is checked.
     */
    private boolean isRequestRecordAudioPermission = false;
    private ListDialog talkOptionsDialog;
    /**
     * Last value seen on the landscape menu LiveData, including values this fragment publishes
     * itself; setButtonStatus reads it so it does not republish 6 while the value is 6 or 7.
     */
    private int currentShowType = 0;
    /**
     * Page size from the player config, 4 when no config row exists; setButtonStatus2 allows the
     * stream switch only when this is 1.
     */
    private int screenSize = 4;
    /**
     * Device and channel of the player at myPlayNotify's position, stored by setButtonStatus;
     * while the id is null or empty, checkFavoritesActiveStatus returns with the favorite button
     * inactive.
     */
    private String currentDeviceId;
    private int currentChannel;

    /**
     * Latest PlayNotify for this play type; both status methods read its position to look up the
     * player in PlayViewModel.
     */
    private PlayNotify myPlayNotify;

    /**
     * Both lists mirror Room query results and are cleared and refilled on each emission, so the
     * favorite check always compares the latest contents.
     */
    private final List<FavoriteDeviceItem> favoriteDeviceItemList = new ArrayList<>();
    private final List<PlayerItem> playerItemList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.live_landscape_basic_menu_layout, null);

        mediaResultWindowView = root.findViewById(R.id.media_result_window);
        mediaResultShowImageView = root.findViewById(R.id.media_icon);
        recordOrScreenshotTextView = root.findViewById(R.id.record_or_screenshot);
        toDetailsView = root.findViewById(R.id.to_details);
        dismissMediaResultWindowView = root.findViewById(R.id.delete_media_result_window);
        screenSizeSwitchMenuView = root.findViewById(R.id.landscape_screen_size);


        screenshotLandView = root.findViewById(R.id.landscape_screenshot);
        recordLandView = root.findViewById(R.id.landscape_recording);
        voiceImageLandView = root.findViewById(R.id.landscape_voice);
        streamTextLandView = root.findViewById(R.id.landscape_stream_switch);
        landscapeBackView = root.findViewById(R.id.landscape_back);
        landscapeTitleTextView = root.findViewById(R.id.landscape_title);
        landscapeVrView = root.findViewById(R.id.landscape_vr);
        landscapeShareView = root.findViewById(R.id.landscape_share);
        landscapefavoriteView = root.findViewById(R.id.landscape_favorite);
        landscapeSettingView = root.findViewById(R.id.landscape_settings);
        callAlarmLandscapeView = root.findViewById(R.id.landscape_call_alarm);
        ptzLandscapeView = root.findViewById(R.id.landscape_ptz);
        talkLandscapeImageView = root.findViewById(R.id.landscape_talk);
        // The click lambdas use playViewModel and landscapeMenuViewModel, which are assigned in
        // onViewCreated and not here. PTZ only publishes 3, which the observer in onViewCreated
        // copies into currentShowType.
        ptzLandscapeView.setOnClickListener(v -> landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(3));
        talkLandscapeImageView.setOnClickListener(v -> {
            // The talk itself starts in hasPermissionCanToDo, which checks this flag and then
            // reads supportDeviceTalk and supportChannelTalk.
            isRequestRecordAudioPermission = true;
            requestPermissionsIml(Manifest.permission.RECORD_AUDIO, getString(R.string.voice_permi));
        });
        toDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGalleryActivity.start(LiveLandscapeBasicMenuFragment.this.requireActivity());
            }
        });
        dismissMediaResultWindowView.setOnClickListener(v -> {
            // Closing by hand clears the flag and removes the pending dismiss check; otherwise
            // that runnable would later call animationDismissView a second time and clear the flag
            // again.
            isMediaResultShowing = false;
            mediaResultWindowView.removeCallbacks(dismissViewMediaWindowRunnable);
            animationDismissView(mediaResultWindowView);
        });
        landscapeVrView.setOnClickListener(v -> {
            // The VR player switch is requested before 5 is published on the landscape menu
            // LiveData.
            playViewModel.toUseVRPlayer();
            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(5);
        });
        landscapeShareView.setOnClickListener(v -> {
            // Share, favorite, settings and back all request portrait first; share then opens the
            // share page, and favorite sets the show menu type to 1.
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playViewModel.toSharePage(requireContext());
        });
        landscapefavoriteView.setOnClickListener(v -> {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playViewModel.getShowMenuTypeLiveData().setValue(1);
        });
        landscapeSettingView.setOnClickListener(v -> requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        landscapeBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        callAlarmLandscapeView.setOnClickListener(v -> {
            showLoading();
            playViewModel.callAlarm();
            // The loading indicator is hidden by a fixed 1000 ms delayed post, not by any result
            // from callAlarm.
            v.postDelayed(this::dismissLoading, 1000);
        });
        screenSizeSwitchMenuView.setOnClickListener(v -> landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(8));
        screenshotLandView.setOnClickListener(v -> playViewModel.screenshot());
        recordLandView.setOnClickListener(v -> playViewModel.record());
        voiceImageLandView.setOnClickListener(v -> playViewModel.volumeOpenOrClose());
        streamTextLandView.setOnClickListener(v -> playViewModel.changeStream());
        // Starts with the result window hidden and the device-dependent buttons disabled;
        // setButtonStatus enables them once a PlayNotify and a player are available.
        mediaResultWindowView.setVisibility(View.GONE);
        talkLandscapeImageView.setEnabled(false);
        ptzLandscapeView.setEnabled(false);
        landscapeVrView.setEnabled(false);
        landscapeSettingView.setEnabled(false);
        callAlarmLandscapeView.setEnabled(false);
        landscapeShareView.setEnabled(false);

        // Puts the media buttons into their disabled default levels before any player state is
        // known.
        setDefaultStatus();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hs.player.MEDIA_DATA_CHANGED");
        registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.hs.player.MEDIA_DATA_CHANGED")) {
                    String mediaFilePath = intent.getStringExtra("file_path");
                    // media_type 1, which is also the default when the extra is absent, is passed
                    // on as a screenshot; any other value is shown as a recording.
                    int mediaType = intent.getIntExtra("media_type", 1);
                    int playType = intent.getIntExtra("play_type", 0);
                    // When file_path is missing the path is null and new File throws
                    // NullPointerException; the catch prints the trace and no result window is
                    // shown.
                    try {
                        File mediaFile = new File(mediaFilePath);
                        showMediaResult(mediaFile, mediaType == 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, filter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models come from the activity's ViewModelProvider, so the same instances are
        // shared with any other fragment of that activity that asks for them.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        landscapeMenuViewModel = new ViewModelProvider(requireActivity()).get(LandscapeMenuViewModel.class);
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        landscapeMenuViewModel.getLandscapeMenuLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                currentShowType = type;
            }
        });
        // A null config row falls back to page size 4. The size button's image level mirrors the
        // page size, and setButtonStatus2 runs again because stream switch availability depends on
        // screenSize.
        appDatabase.playerConfigDao().queryPlayerConfig().observe(getViewLifecycleOwner(), playerConfig -> {
            if (playerConfig != null) {
                screenSize = playerConfig.getPageSize();
                screenSizeSwitchMenuView.setImageLevel(playerConfig.getPageSize());
            } else {
                screenSize = 4;
                screenSizeSwitchMenuView.setImageLevel(4);
            }
            setButtonStatus2();
        });
        // Each PlayNotify for this play type replaces myPlayNotify and recomputes all buttons,
        // both the media ones and the device-capability ones.
        appRuntimeDatabase.devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), new Observer<PlayNotify>() {
            @Override
            public void onChanged(PlayNotify playNotify) {
                myPlayNotify = playNotify;
                setButtonStatus();
            }
        });

        playViewModel.getShowMenuTypeLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer showPageType) {
                // Show menu type 0 re-enables the size switch and recomputes everything; 2 and 3
                // disable the stream and size switches; any other value leaves the buttons as they
                // are.
                if (showPageType == 0) {
                    screenSizeSwitchMenuView.setEnabled(true);
                    setButtonStatus();
                } else if (showPageType == 3) {
                    streamTextLandView.setEnabled(false);
                    screenSizeSwitchMenuView.setEnabled(false);
                } else if (showPageType == 2) {
                    streamTextLandView.setEnabled(false);
                    screenSizeSwitchMenuView.setEnabled(false);
                }
            }
        });
        // Favorites of the current login user and the play list for this play type both feed
        // checkFavoritesActiveStatus, so a change to either list updates the favorite button.
        appDatabase.favoriteDao().favoriteDeviceItemList(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<FavoriteDeviceItem>>() {
            @Override
            public void onChanged(List<FavoriteDeviceItem> favoriteDeviceItems) {
                favoriteDeviceItemList.clear();
                favoriteDeviceItemList.addAll(favoriteDeviceItems);
                checkFavoritesActiveStatus();
            }
        });
        appDatabase.playerDao().queryPlayList(playViewModel.buildPlayType()).observe(getViewLifecycleOwner(), new Observer<List<PlayerItem>>() {
            @Override
            public void onChanged(List<PlayerItem> playerItems) {
                playerItemList.clear();
                playerItemList.addAll(playerItems);
                checkFavoritesActiveStatus();
            }
        });
        // Requested after every observer is registered, so any status update it produces reaches
        // them.
        playViewModel.notifyStatusChangedWhenNeed();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks for the status notification again on each resume, as onViewCreated does on
        // creation; the null check skips this while the view model is unassigned.
        if (playViewModel != null) {
            playViewModel.notifyStatusChangedWhenNeed();
        }
    }

    /**
     * The favorite button is active only when a play-list item matches the current device and
     * channel, and a favorite has the same device, channel and source as that item. It is reset
     * first, so every early return leaves it inactive. Example: play item (device A, channel 2,
     * source 1) with favorite (device A, channel 2, source 0) stays inactive.
     */
    private void checkFavoritesActiveStatus() {
        landscapefavoriteView.setActivated(false);
        if (TextUtils.isEmpty(currentDeviceId) || !isLogin()) {
            return;
        }
        PlayerItem playerItem = null;
        for (PlayerItem item : playerItemList) {
            if (TextUtils.equals(item.getDeviceId(), currentDeviceId) && item.getChannel() == currentChannel) {
                playerItem = item;
                break;
            }
        }
        if (playerItem == null) {
            return;
        }
        for (FavoriteDeviceItem deviceItem : favoriteDeviceItemList) {
            if (TextUtils.equals(deviceItem.getDeviceId(), currentDeviceId) && deviceItem.getChannel() == currentChannel && playerItem.getSource() == deviceItem.getSource()) {
                landscapefavoriteView.setActivated(true);
                break;
            }
        }
    }

    private boolean isLogin() {
        // Reads the runtime data synchronously on the calling thread; a missing row counts as
        // logged out.
        AppRuntimeData appRuntimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
        if (appRuntimeData != null) {
            return appRuntimeData.isLoginStatus();
        }
        return false;
    }

    /**
     * Refreshes the media buttons through setButtonStatus2, then sets title, favorite state,
     * capability buttons and talk flags from the player at myPlayNotify's position. The flags are
     * reset first, so every early return leaves talk unsupported.
     */
    private void setButtonStatus() {
        PlayNotify playNotify = myPlayNotify;
        setButtonStatus2();
        supportDeviceTalk = false;
        supportChannelTalk = false;
        if (playNotify == null) {
            talkLandscapeImageView.setEnabled(false);
            ptzLandscapeView.setEnabled(false);
            landscapeVrView.setEnabled(false);
            landscapeSettingView.setEnabled(false);
            landscapeShareView.setEnabled(false);
            return;
        }
        int position = playNotify.position;
        final MyPlayer info = playViewModel.getPlayer(position);
        if (info == null) {
            talkLandscapeImageView.setEnabled(false);
            ptzLandscapeView.setEnabled(false);
            landscapeVrView.setEnabled(false);
            landscapeSettingView.setEnabled(false);
            landscapeShareView.setEnabled(false);
            return;
        }
        // The title and the stored device and channel are set before the state is checked, so they
        // follow the selected player in every play state.
        landscapeTitleTextView.setText(info.getDevice().getDeviceName());
        int status = info.getPlayerState().playState;
        IDevice baseDevice = info.getDevice();
        String deviceId = baseDevice.hsPlayerDevicePlatformId();
        int channel = baseDevice.hsPlayerDeviceChannel();
        currentDeviceId = deviceId;
        currentChannel = channel;
        checkFavoritesActiveStatus();
        // Bits 0x1 or 0x8 disable every capability button. They publish 6 unless currentShowType
        // is already 6 or 7, so an existing 6 or 7 is not overwritten.
        if ((status & 1) > 0 || (status & 8) > 0) {
            talkLandscapeImageView.setEnabled(false);
            ptzLandscapeView.setEnabled(false);
            landscapeVrView.setEnabled(false);
            landscapeSettingView.setEnabled(false);
            callAlarmLandscapeView.setEnabled(false);
            landscapeShareView.setEnabled(false);
            if (currentShowType != 6 && currentShowType != 7) {
                landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
            }
            return;
        } else if ((status & 2) > 0) {
            talkLandscapeImageView.setEnabled(false);
            ptzLandscapeView.setEnabled(false);
            landscapeVrView.setEnabled(false);
            landscapeSettingView.setEnabled(false);
            callAlarmLandscapeView.setEnabled(false);
            landscapeShareView.setEnabled(false);
            return;
        } else if ((status & 4) > 0) {
            // Bits 0x20 or 0x80 publish 2; setButtonStatus2 disables the stream and size switches
            // for the same bits.
            if ((status & 0x20) > 0 || (status & 0x80) > 0) {
                landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(2);
            }
            int deviceType = baseDevice.hsPlayerDeviceType();
            // Bit 0x2 of the device type decides device talk for IP devices and for unbound
            // devices; a clear bit means no device talk.
            boolean deviceTalkDisabled = (deviceType & 2) == 0;
            // In the IP branch talk and PTZ are enabled and VR, alarm and settings are disabled.
            // Share keeps whatever state it had before.
            if (!TextUtils.isEmpty(baseDevice.hsPlayerDeviceIP())) {
                //有IP的设备，设备对讲取决于设备类型
                talkLandscapeImageView.setEnabled(true);
                ptzLandscapeView.setEnabled(true);
                landscapeVrView.setEnabled(false);
                callAlarmLandscapeView.setEnabled(false);
                landscapeSettingView.setEnabled(false);
                supportDeviceTalk = !deviceTalkDisabled;
                supportChannelTalk = true;
            } else {
                // Without an IP, the device is looked up by platform id in the bound-device list;
                // only the first match is used.
                boolean isHasBindDevice = false;
                boolean isHasBindIpc = false;
                List<BindDeviceInfo> allBindDeviceInfoList = playViewModel.getAllBindDeviceList();
                if (allBindDeviceInfoList != null) {
                    for (BindDeviceInfo info1 : allBindDeviceInfoList) {
                        if (TextUtils.equals(info1.deviceInfo.getDeviceId(), deviceId)) {
                            isHasBindDevice = true;
                            landscapeVrView.setEnabled(false);
                            // A bound IPC always enables talk and supports only channel talk. VR
                            // is enabled only for model IPC_5 and stays disabled for every other
                            // bound device.
                            if (info1.deviceInfo.isIPC()) {//是IPC
                                isHasBindIpc = true;
                                if (TextUtils.equals(info1.deviceInfo.getDeviceModel(), "IPC_5")) {
                                    landscapeVrView.setEnabled(true);
                                }
                                talkLandscapeImageView.setEnabled(true);
                                supportDeviceTalk = false;
                                supportChannelTalk = true;
                            }
                            break;
                        }
                    }
                }
                // Bound devices start with alarm off and talk and PTZ on, then capability records
                // may change that, and settings and share are enabled. Unbound devices without an
                // IP get the same talk rules as IP devices but keep settings, share, VR and alarm
                // disabled.
                if (isHasBindDevice) {
                    List<BindDeviceCapability> allBindDeviceCapabilityList = playViewModel.getAllBindDeviceCapabilityList();
                    boolean isAlarmEnable = false;
                    boolean isTalkEnable = true;
                    boolean isPtzEnable = true;
                    if (allBindDeviceCapabilityList != null) {
                        for (BindDeviceCapability capability : allBindDeviceCapabilityList) {
                            // Every capability entry with this device id is applied in list order,
                            // so a later entry for the same device overrides values from an
                            // earlier one.
                            if (TextUtils.equals(capability.deviceCapability.getDeviceId(), deviceId)) {
                                boolean isDeviceTalk = capability.deviceCapability.getDeviceIntercomEnable() == 1;
                                if (!isHasBindIpc) {
                                    // The device intercom flag sets device-talk support only for
                                    // non-IPC devices, because the IPC branch above has already
                                    // fixed both flags.
                                    supportDeviceTalk = isDeviceTalk;
                                }
                                isTalkEnable = isDeviceTalk;
                                if (capability.channelCapabilityList != null) {
                                    for (ChannelCapability cc : capability.channelCapabilityList) {
                                        // Capability channels are numbered one lower than the
                                        // player's channel; player channel 1 matches capability
                                        // channel 0.
                                        if (cc.getChannel() == channel - 1) {
                                            isAlarmEnable = cc.getChannelAlertEnable() == 1;
                                            boolean isSupportChannelTalk = cc.getChannelIntercomEnable() == 1;
                                            if (!isHasBindIpc) {
                                                supportChannelTalk = isSupportChannelTalk;
                                            }
                                            // The talk button is enabled when either device or
                                            // channel intercom is 1. Example: device intercom 0
                                            // and channel intercom 1 leaves talk enabled.
                                            if (!isTalkEnable) {
                                                isTalkEnable = isSupportChannelTalk;
                                            }
                                            // PTZ stays enabled for any non-zero value and stays
                                            // at its default true when no channel entry matches.
                                            isPtzEnable = cc.getPtzEnable() != 0;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    callAlarmLandscapeView.setEnabled(isAlarmEnable);
                    talkLandscapeImageView.setEnabled(isTalkEnable);
                    ptzLandscapeView.setEnabled(isPtzEnable);
                    landscapeSettingView.setEnabled(true);
                    landscapeShareView.setEnabled(true);
                } else {
                    //未知设备
                    talkLandscapeImageView.setEnabled(true);
                    ptzLandscapeView.setEnabled(true);
                    callAlarmLandscapeView.setEnabled(false);
                    landscapeVrView.setEnabled(false);
                    landscapeSettingView.setEnabled(false);
                    landscapeShareView.setEnabled(false);
                    supportDeviceTalk = !deviceTalkDisabled;
                    supportChannelTalk = true;
                }
            }
        }
    }

    /**
     * Sets the screenshot, record, voice, stream and size buttons from the play state alone. A
     * missing notify or player, or bits 0x1, 0x8 or 0x2, fall back to setDefaultStatus; with none
     * of those bits and no 0x4, nothing changes.
     */
    private void setButtonStatus2() {
        PlayNotify playNotify = myPlayNotify;
        if (playNotify == null) {
            setDefaultStatus();
            return;
        }

        int position = playNotify.position;
        final MyPlayer info = playViewModel.getPlayer(position);
        if (info == null) {
            setDefaultStatus();
            return;
        }

        PlayerState state = info.getPlayerState();
        int status = state.playState;
        if ((status & 1) > 0 || (status & 8) > 0) {
            setDefaultStatus();
        } else if ((status & 2) > 0) {
            setDefaultStatus();
        } else if ((status & 4) > 0) {
            screenshotLandView.setEnabled(true);
            recordLandView.setEnabled(true);
            voiceImageLandView.setEnabled(true);
            streamTextLandView.setEnabled(false);
            // The voice image level is 2 when bit 0x10 is set and 1 otherwise; the record image
            // level follows bit 0x40 the same way.
            if ((status & 0x10) > 0) {
                voiceImageLandView.setImageLevel(2);
            }
            if ((status & 0x10) == 0) {
                voiceImageLandView.setImageLevel(1);
            }
            if ((status & 0x40) > 0) {
                recordLandView.setImageLevel(2);
            }
            if ((status & 0x40) == 0) {
                recordLandView.setImageLevel(1);
            }
            // The stream switch is enabled only for page size 1 with bdSupport and hdSupport both
            // equal to 1. Example: screenSize 4 keeps it disabled even when both are supported.
            if (screenSize == 1 && state.bdSupport == 1 && state.hdSupport == 1) {
                streamTextLandView.setEnabled(true);
            }
            // The image level is set even when the switch is disabled: 2 when currentStreamValue
            // is 0, otherwise 1.
            streamTextLandView.setImageLevel(state.currentStreamValue == 0 ? 2 : 1);

            // Checked last because these bits must override the stream enable set just above.
            if ((status & 0x20) > 0 || (status & 0x80) > 0) {
                streamTextLandView.setEnabled(false);
                screenSizeSwitchMenuView.setEnabled(false);
            } else {
                screenSizeSwitchMenuView.setEnabled(true);
            }
        }
    }

    /**
     * Disables the media buttons and resets their image levels to 1, but leaves the size switch
     * enabled.
     */
    private void setDefaultStatus() {
        screenshotLandView.setEnabled(false);
        recordLandView.setEnabled(false);
        recordLandView.setImageLevel(1);
        voiceImageLandView.setEnabled(false);
        streamTextLandView.setEnabled(false);
        streamTextLandView.setImageLevel(1);
        voiceImageLandView.setImageLevel(1);
        screenSizeSwitchMenuView.setEnabled(true);
    }

    @Override
    public void hasPermissionCanToDo() {
        super.hasPermissionCanToDo();
        // Acts only when the talk button made the request, and checks RECORD_AUDIO again because
        // this callback does not itself prove that the permission was granted.
        if (isRequestRecordAudioPermission) {
            isRequestRecordAudioPermission = false;
            if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                if (supportDeviceTalk && supportChannelTalk) {
                    // The dialog is built once and reused; its listener reads playViewModel when
                    // an option is chosen. Option 0 calls nvrTalkStart and option 1 calls
                    // talkStart.
                    if (talkOptionsDialog == null) {
                        talkOptionsDialog = new ListDialog();
                        talkOptionsDialog.setOptionsList(Arrays.asList(new String[]{"NVR/XVR", "IP Camera"}));
                        talkOptionsDialog.setListener(new ListDialog.OptionsListener() {
                            @Override
                            public void onOption(int position, int requestCode) {
                                showLoading();
                                if (position == 0) {
                                    playViewModel.nvrTalkStart();
                                } else {
                                    playViewModel.talkStart();
                                }
                            }
                        });
                    }
                    talkOptionsDialog.show(getChildFragmentManager(), "talk_dialog_options");
                } else {
                    // If neither talk flag is set, no loading indicator is shown and no talk call
                    // is made.
                    if (supportDeviceTalk) {
                        showLoading();
                        playViewModel.nvrTalkStart();
                    } else if (supportChannelTalk) {
                        showLoading();
                        playViewModel.talkStart();
                    }
                }
            }
        }
    }

    /**
     * The showing flag and last-show time are shared by showMediaResult, the dismiss runnable and
     * the manual close button.
     */
    private boolean isMediaResultShowing = false;
    private long lastMediaResultShowTime = 0;

    private final Runnable dismissViewMediaWindowRunnable = new Runnable() {
        @Override
        public void run() {
            // A repeated result within the window only refreshes the timestamp; the earlier posted
            // check then sees the newer time and posts itself again for the rest of the 5000 ms.
            // Example: shown at 0 ms, refreshed at 3000 ms, the check at 5000 ms sees 2000 ms
            // elapsed and checks again at 8000 ms.
            if (System.currentTimeMillis() - lastMediaResultShowTime >= 5000) {
                animationDismissView(mediaResultWindowView);
                isMediaResultShowing = false;
            } else {
                mediaResultWindowView.postDelayed(this, 5000 - (System.currentTimeMillis() - lastMediaResultShowTime));
            }
        }
    };

    /**
     * Image, text and the details tag are updated on every result. The show animation and the
     * single dismiss check start only when the window is not already showing. The timestamp is set
     * first, so a pending check sees it and extends the window.
     */
    private void showMediaResult(File outFile, boolean isScreenshot) {
        String fileName = outFile.getName();
        lastMediaResultShowTime = System.currentTimeMillis();
        Glide.with(requireContext())
                .load(outFile)
                .into(mediaResultShowImageView);
        recordOrScreenshotTextView.setText(isScreenshot ? R.string.screenshot_file_saved : R.string.record_file_saved);
        toDetailsView.setTag(R.id.to_details, outFile);
        if (isMediaResultShowing) {//正在显示拍摄结果窗口
            return;
        }
        isMediaResultShowing = true;
        animationShowView(mediaResultWindowView);
        // Only one dismiss check is posted per show; later results depend on that runnable posting
        // itself again.
        mediaResultWindowView.postDelayed(dismissViewMediaWindowRunnable, 5000);
    }
}
