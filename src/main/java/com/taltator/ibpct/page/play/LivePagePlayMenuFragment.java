/*
 * Builds the live-play action menu (talk, PTZ, VR, close or reconnect all, switch to playback) and
 * keeps each button's enabled state in step with the selected player. onViewCreated observes the
 * play-notify row for the ViewModel's play type. On each emission it reads the selected player's
 * state bits and device, then derives talk, PTZ and VR availability from the device IP and from
 * the bound-device and capability lists held by the shared PlayViewModel. The same pass also sets
 * the two talk flags. The talk button only asks for microphone permission, and
 * hasPermissionCanToDo later reads those flags to start NVR talk, channel talk, or a dialog
 * offering both.
 */
package com.taltator.ibpct.page.play;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.fenlenia.lsplat.hsplayer.IDevice;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.ListDialog;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.BindDeviceCapability;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelCapability;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.PlayerActivity;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayViewModel;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LivePagePlayMenuFragment extends BaseFragment {
    /**
     * Built on first use and reused for later talk requests, so its listener and option list are
     * set only once.
     */
    private ListDialog talkOptionsDialog;
    /**
     * Marks that the pending permission request came from the talk button, so hasPermissionCanToDo
     * starts talk only for that request; it is cleared as soon as it is consumed.
     */
    private boolean isRequestRecordAudioPermission = false;
    private TextView talkTextView;
    private TextView ptzTextView;
    private TextView vrTextView;
    private TextView playCloseTextView;
    private PlayViewModel playViewModel;

    /**
     * Both talk flags are recomputed on every notify emission; when both are true the user is
     * offered a choice, otherwise the one that is true decides which talk is started.
     */
    private boolean supportDeviceTalk = false;
    private boolean supportChannelTalk = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.live_play_menu_fragment_layout, null);
        talkTextView = view.findViewById(R.id.play_talk);
        ptzTextView = view.findViewById(R.id.play_ptz);
        vrTextView = view.findViewById(R.id.play_vr_view);
        playCloseTextView = view.findViewById(R.id.play_close);
        // Switching to playback closes every player, then turns this user's live play rows into
        // playback rows before relaunching the player screen.
        view.findViewById(R.id.to_playback).setOnClickListener(view1 -> {
            showLoading();
            // Taken on the main thread: the worker below may finish after this fragment is detached.
            Activity activity = requireActivity();
            new Thread(() -> {
                playViewModel.closeAll();
                // Play-type keys are the user id plus a suffix, ";1" for live and ";2" for
                // playback; for user id 42 they are "42;1" and "42;2".
                String allLivePlayTypeString = Repository.getInstance().getCurrentLoginUserId() + ";1";
                String allPlaybackPlayTypeString = Repository.getInstance().getCurrentLoginUserId() + ";2";
                AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                appDatabase.selfCloudDao().clearAllCloudVideo();
                // Existing playback rows are cleared before the live rows are retyped, so
                // afterwards the playback type holds only the former live entries; the transaction
                // applies both changes together.
                appDatabase.runInTransaction(() -> {
                    appDatabase.playerDao().clearAll(allPlaybackPlayTypeString);
                    appDatabase.playerDao().changePlayType(allLivePlayTypeString, allPlaybackPlayTypeString);
                    // Passes 2, the same number used as the playback suffix in the keys above.
                    PlayerActivity.start(activity, 2);
                    dismissLoading();
                    activity.finish();
                });
            }).start();

        });
        // The button's icon level and label are set by the notify observer from whether any screen
        // is playing.
        playCloseTextView.setOnClickListener(view1 -> {
            if (playViewModel != null) {
                playViewModel.allPlayOrClose();
            }
        });
        // The click only requests permission; talk itself begins in hasPermissionCanToDo, which
        // checks the flag set here.
        talkTextView.setOnClickListener(v -> {
            isRequestRecordAudioPermission = true;
            requestPermissionsIml(Manifest.permission.RECORD_AUDIO, getString(R.string.voice_permi));
        });
        ptzTextView.setOnClickListener(view1 -> {
            if (playViewModel != null) {
                // Publishes menu type 3 on the shared LiveData so other observers of this
                // ViewModel can react.
                playViewModel.getShowMenuTypeLiveData().setValue(3);
            }
        });
        vrTextView.setOnClickListener(view1 -> {
            if (playViewModel != null) {
                playViewModel.toUseVRPlayer();
                playViewModel.getShowMenuTypeLiveData().setValue(5);
            }
        });
        // Device-dependent buttons stay disabled until the first notify emission enables them;
        // close all stays usable.
        talkTextView.setEnabled(false);
        ptzTextView.setEnabled(false);
        vrTextView.setEnabled(false);
        playCloseTextView.setEnabled(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the menu fragments share one ViewModel and its players.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        AppDatabaseIml.getInstance().getAppDatabase();
        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume with a
        // new view.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), notify -> {
            // Reset first so flags from a previously selected player cannot carry over into the
            // next talk request.
            supportDeviceTalk = false;
            supportChannelTalk = false;
            if (playViewModel.isHasPlayingScreen()) {
                setImageLevel(playCloseTextView, 2);
                playCloseTextView.setText(R.string.close_all);
            } else {
                setImageLevel(playCloseTextView, 1);
                playCloseTextView.setText(R.string.reconnect_all);
            }
            // A null notify means no player is selected, so the three device buttons are turned
            // off.
            if (notify == null) {
                talkTextView.setEnabled(false);
                ptzTextView.setEnabled(false);
                vrTextView.setEnabled(false);
                return;
            }
            int position = notify.position;
            MyPlayer player = playViewModel.getPlayer(position);
            if (player == null) {
                talkTextView.setEnabled(false);
                ptzTextView.setEnabled(false);
                vrTextView.setEnabled(false);
                return;
            }
            int playState = player.getPlayerState().playState;
            // State bit 1 or bit 8 disables all three buttons; bit 2 below does the same. If none
            // of bits 1, 2, 4 or 8 is set, the observer ends without touching the buttons, so they
            // keep their previous state.
            if ((playState & 1) > 0 || (playState & 8) > 0) {
                talkTextView.setEnabled(false);
                ptzTextView.setEnabled(false);
                vrTextView.setEnabled(false);
                return;
            }
            if ((playState & 2) > 0) {
                talkTextView.setEnabled(false);
                ptzTextView.setEnabled(false);
                vrTextView.setEnabled(false);
                return;
            }
            if ((playState & 4) > 0) {
                // With bit 4 set, bit 0x20 or 0x80 additionally publishes menu type 2 before the
                // button states are computed.
                if ((playState & 0x20) > 0 || (playState & 0x80) > 0) {
                    playViewModel.getShowMenuTypeLiveData().setValue(2);
                }
                IDevice device = player.getDevice();

                boolean support = false;
                boolean isIPCDevice = false;
                int ptzEnable;
                // Device-level intercom counts as present only when bit 2 of the device type is
                // set.
                boolean isNOIntercom = !((device.hsPlayerDeviceType() & 2) != 0);
                String ipAddress = device.hsPlayerDeviceIP();
                // A device with a non-empty IP address skips the bound-device lookup: talk and PTZ
                // on, VR off, channel talk always allowed, device talk only when the intercom bit
                // is set.
                if (!TextUtils.isEmpty(ipAddress)) {
                    talkTextView.setEnabled(true);
                    ptzTextView.setEnabled(true);
                    vrTextView.setEnabled(false);
                    supportDeviceTalk = !isNOIntercom;
                    supportChannelTalk = true;
                } else {
                    // Otherwise the first entry in the bound list whose device id equals the
                    // player's platform id is used.
                    String deviceId = device.hsPlayerDevicePlatformId();
                    int channel = device.hsPlayerDeviceChannel();
                    List<BindDeviceInfo> allBindDeviceList = playViewModel.getAllBindDeviceList();
                    if (allBindDeviceList != null) {
                        BindDeviceInfo bindDeviceInfo = null;
                        for (BindDeviceInfo tempBindDeviceInfo : allBindDeviceList) {
                            if (TextUtils.equals(tempBindDeviceInfo.deviceInfo.getDeviceId(), deviceId)) {
                                bindDeviceInfo = tempBindDeviceInfo;
                                break;
                            }
                        }
                        if (bindDeviceInfo != null) {
                            vrTextView.setEnabled(false);
                            // For IPC devices VR is enabled only for model "IPC_5", and talk is
                            // forced on and limited to channel talk, whatever the capability list
                            // says later.
                            if (bindDeviceInfo.deviceInfo.isIPC()) {
                                String deviceModel = bindDeviceInfo.deviceInfo.getDeviceModel();
                                if (TextUtils.equals(deviceModel, "IPC_5")) {
                                    vrTextView.setEnabled(true);
                                }
                                support = true;
                                isIPCDevice = true;
                                talkTextView.setEnabled(true);
                                supportDeviceTalk = false;
                                supportChannelTalk = true;
                            } else {
                                support = true;
                            }
                        }
                    }
                    // support is true only when the device was found in the bound list; a null
                    // list or no match falls to the same rules as the IP path.
                    if (support) {
                        boolean supports = false;
                        // Defaults to 1 so PTZ stays enabled when no capability entry matches the
                        // channel.
                        ptzEnable = 1;
                        List<BindDeviceCapability> allBindDeviceCapabilityList = playViewModel.getAllBindDeviceCapabilityList();
                        // A null capability list leaves talk enabled without changing either flag.
                        if (allBindDeviceCapabilityList != null) {
                            supports = true;
                            for (BindDeviceCapability bindDeviceCapability : allBindDeviceCapabilityList) {
                                if (TextUtils.equals(bindDeviceCapability.deviceCapability.getDeviceId(), deviceId)) {
                                    // For a non-IPC device, device intercom 0 with channel 3
                                    // matching capability channel 2 whose intercom is 1 gives
                                    // supports true, supportDeviceTalk false and
                                    // supportChannelTalk true, so the talk button starts channel
                                    // talk directly.
                                    supports = bindDeviceCapability.deviceCapability.getDeviceIntercomEnable() == 1;
                                    if (!isIPCDevice) {
                                        supportDeviceTalk = supports;
                                    }
                                    if (bindDeviceCapability.channelCapabilityList != null) {
                                        for (ChannelCapability channelCapability : bindDeviceCapability.channelCapabilityList) {
                                            // capability channels are zero-based
                                            if (channelCapability.getChannel() == channel - 1) {
                                                int channelIntercomEnable = channelCapability.getChannelIntercomEnable();
                                                if (!isIPCDevice) {
                                                    supportChannelTalk = channelIntercomEnable == 1;
                                                }
                                                // talk is allowed when either the device or the channel supports intercom
                                                if (!supports) {
                                                    supports = channelIntercomEnable == 1;
                                                }
                                                ptzEnable = channelCapability.getPtzEnable();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            supports = true;
                        }
                        talkTextView.setEnabled(supports);
                        // Only a ptzEnable of 0 disables PTZ; any other value enables it.
                        ptzTextView.setEnabled(ptzEnable != 0);
                    } else {
                        talkTextView.setEnabled(true);
                        ptzTextView.setEnabled(true);
                        vrTextView.setEnabled(false);
                        supportDeviceTalk = !isNOIntercom;
                        supportChannelTalk = true;
                    }
                }
                return;
            }
        });

    }

    @Override
    public void hasPermissionCanToDo() {
        super.hasPermissionCanToDo();
        // Ignores permission results that were not started by the talk button.
        if (isRequestRecordAudioPermission) {
            isRequestRecordAudioPermission = false;
            // Re-checks the microphone permission before starting any talk.
            if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                // If neither flag is set, no talk is started.
                if (supportDeviceTalk && supportChannelTalk) {
                    if (talkOptionsDialog == null) {
                        talkOptionsDialog = new ListDialog();
                        // Option order fixes the positions used below: 0 starts NVR talk, anything
                        // else starts channel talk.
                        final List<String> options = Arrays.asList("NVR/XVR", "IP Camera");
                        talkOptionsDialog.setOptionsList(options);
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
                    // Reached when at most one flag is true, so the single supported talk type is
                    // started directly.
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
}
