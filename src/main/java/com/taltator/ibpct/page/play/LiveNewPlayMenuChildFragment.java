/*
 * Child page of the live play menu that shows one of two button groups, chosen by its page index,
 * and enables each action from the state of the current player. A Room LiveData of the PlayNotify
 * row for the play type drives all updates. On each emission updateViewStatus sets the play/close
 * toggle, the talk, PTZ and VR buttons and the two talk-kind flags. The observer then sets the
 * alarm, image-setting and share buttons from the player's state bits, the bound-device list and
 * per-channel capabilities. The talk button goes through a RECORD_AUDIO request, and
 * hasPermissionCanToDo uses the flags to start a talk or offer a choice.
 */
package com.taltator.ibpct.page.play;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.fenlenia.lsplat.hsplayer.IDevice;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.ListDialog;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.BindDeviceCapability;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelCapability;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LiveNewPlayMenuChildFragment extends BaseFragment {

    private View deviceImageSettingView, deviceShareView;
    private TextView playCloseTextView, talkTextView, ptzTextView, vrTextView;
    private View callAlarmView;
    private ListDialog talkOptionsDialog;

    private PlayViewModel playViewModel;
    /**
     * Page index given through the constructor: 0 shows p1_group and any other value shows
     * p2_group. It is saved in onSaveInstanceState because re-creation goes through the
     * no-argument constructor.
     */
    private int positionPage;

    public LiveNewPlayMenuChildFragment(int positionPage) {
        this.positionPage = positionPage;
    }

    /**
     * Used when the fragment is re-created; positionPage stays 0 until onCreateView reads it back
     * from the saved state.
     */
    public LiveNewPlayMenuChildFragment() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("positionPage", positionPage);
    }

    /**
     * Set only by the talk button, so that hasPermissionCanToDo acts on that request and not on
     * other permission results; it is cleared there after one use.
     */
    private boolean isRequestRecordAudioPermission = false;
    //用于分辨当前配置可用项
    private boolean supportDeviceTalk = false, supportChannelTalk = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.live_new_play_menu_child_fragment_layout, null);

        callAlarmView = view.findViewById(R.id.alarm_settings);
        deviceImageSettingView = view.findViewById(R.id.device_image_settings);
        deviceShareView = view.findViewById(R.id.share_settings);
        talkTextView = view.findViewById(R.id.play_talk);
        ptzTextView = view.findViewById(R.id.play_ptz);
        vrTextView = view.findViewById(R.id.play_vr_view);
        playCloseTextView = view.findViewById(R.id.play_close);

        callAlarmView.setOnClickListener(v -> {
            // The loading indicator is removed on a fixed 1000 ms timer, not when the alarm call
            // finishes.
            showLoading();
            playViewModel.callAlarm();
            v.postDelayed(() -> dismissLoading(), 1000);
        });

        // Posts 4 to the shared menu-type LiveData; observers of that value decide which menu to
        // show.
        deviceImageSettingView.setOnClickListener(v -> {
            //图像设置
            playViewModel.getShowMenuTypeLiveData().setValue(4);
        });
        deviceShareView.setOnClickListener(v -> {
            //分享设置
            playViewModel.toSharePage(requireContext());
        });
        // The label and icon of this toggle are set in updateViewStatus from isHasPlayingScreen.
        playCloseTextView.setOnClickListener(v -> {
            //关闭全部或开启全部
            if (playViewModel != null) {
                playViewModel.allPlayOrClose();
            }
        });
        // The talk itself waits for hasPermissionCanToDo, which checks this flag and the two
        // support flags set by updateViewStatus.
        talkTextView.setOnClickListener(v -> {
            //单独开启动态权限申请
            isRequestRecordAudioPermission = true;
            requestPermissionsIml(Manifest.permission.RECORD_AUDIO, getString(R.string.voice_permi));
        });
        ptzTextView.setOnClickListener(v -> {
            //云台控制
            if (playViewModel != null) {
                playViewModel.getShowMenuTypeLiveData().setValue(3);
            }
        });
        vrTextView.setOnClickListener(v -> {
            //VR模式
            if (playViewModel != null) {
                // Switches the player to VR before posting menu type 5, so observers of the 5 find
                // the VR player already in use.
                playViewModel.toUseVRPlayer();
                playViewModel.getShowMenuTypeLiveData().setValue(5);
            }
        });

        // Until the first PlayNotify emission arrives, talk, PTZ and VR stay disabled, while the
        // play/close toggle can always be used.
        talkTextView.setEnabled(false);
        ptzTextView.setEnabled(false);
        vrTextView.setEnabled(false);
        playCloseTextView.setEnabled(true);

        View p1GroupView = view.findViewById(R.id.p1_group);
        View p2GroupView = view.findViewById(R.id.p2_group);
        // A saved value overrides the constructor's value, and the constructor's value is the
        // fallback when the key is absent.
        if (savedInstanceState != null) {
            positionPage = savedInstanceState.getInt("positionPage", positionPage);
        }
        if (positionPage == 0){
            p1GroupView.setVisibility(View.VISIBLE);
            p2GroupView.setVisibility(View.GONE);
        }else {
            p1GroupView.setVisibility(View.GONE);
            p2GroupView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity-scoped, so the same PlayViewModel instance is shared with other fragments of
        // this activity that request it.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);

        AppDatabaseIml.getInstance().getAppDatabase();
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed. On
        // each emission updateViewStatus runs first and handles talk, PTZ and VR; this lambda then
        // handles alarm, image settings and share.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), iPlayerNotify -> {
            updateViewStatus(iPlayerNotify);
            // A null row disables all six actions; updateViewStatus has already done the same for
            // talk, PTZ and VR.
            if (iPlayerNotify == null) {
                talkTextView.setEnabled(false);
                ptzTextView.setEnabled(false);
                vrTextView.setEnabled(false);
                callAlarmView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                deviceShareView.setEnabled(false);
                return;
            }

            int position = iPlayerNotify.position;
            MyPlayer myPlayer = playViewModel.getPlayer(position);
            // With no player at that position, the same full disable applies.
            if (myPlayer == null) {
                talkTextView.setEnabled(false);
                ptzTextView.setEnabled(false);
                vrTextView.setEnabled(false);
                callAlarmView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                deviceShareView.setEnabled(false);
                return;
            }

            //根据播放状态设置菜单可用性
            int currStatus = myPlayer.getPlayerState().playState;
            IDevice curDevice = myPlayer.getDevice();
            String platformId = curDevice.hsPlayerDevicePlatformId();
            int channel = curDevice.hsPlayerDeviceChannel();
            // playState is read as bits. Bit 1 or 8, and otherwise bit 2, disable all six; only
            // bit 4 without those leads to the per-device checks. For example 4 reaches them,
            // while 5 (4|1) is caught here. With none of 1, 2, 4 or 8 set, no branch runs and the
            // buttons keep their earlier state.
            if ((currStatus & 1) > 0 || (currStatus & 8) > 0) {
                talkTextView.setEnabled(false);
                ptzTextView.setEnabled(false);
                vrTextView.setEnabled(false);
                callAlarmView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                deviceShareView.setEnabled(false);
            } else if ((currStatus & 2) > 0) {
                talkTextView.setEnabled(false);
                ptzTextView.setEnabled(false);
                vrTextView.setEnabled(false);
                callAlarmView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                deviceShareView.setEnabled(false);
            } else if ((currStatus & 4) > 0) {
                // Disabled first, so any return below leaves them off unless the bind search turns
                // them on.
                callAlarmView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                deviceShareView.setEnabled(false);

                //此设备为本地设备
                if (!TextUtils.isEmpty(curDevice.hsPlayerDeviceIP())) {
                    //分享功能本地设备不可使用
                    callAlarmView.setEnabled(false);
                    deviceImageSettingView.setEnabled(false);
                    deviceShareView.setEnabled(false);
                    // Returning here skips the bind lookup, so a device with an IP address never
                    // gets these three enabled.
                    return;
                }

                //部分功能需绑定设备才可使用
                List<BindDeviceInfo> bindDeviceInfoList = playViewModel.getAllBindDeviceList();
                // A device counts as bound when a bound entry's device id equals the player's
                // platform id.
                boolean isBindCurDevice = false;
                if (bindDeviceInfoList != null) {
                    for (BindDeviceInfo bindDeviceInfo : bindDeviceInfoList) {
                        if (TextUtils.equals(bindDeviceInfo.deviceInfo.getDeviceId(), platformId)) {
                            //绑定集合
                            boolean isSupportImageConfig = false;
                            boolean isSupportAlarm = false;
                            List<BindDeviceCapability> bindDeviceCapabilityList = playViewModel.getAllBindDeviceCapabilityList();
                            if (bindDeviceCapabilityList != null) {
                                for (BindDeviceCapability bindDeviceCapability : bindDeviceCapabilityList) {
                                    if (TextUtils.equals(bindDeviceCapability.deviceCapability.getDeviceId(), platformId)) {
                                        if (bindDeviceCapability.channelCapabilityList == null) {
                                            // A matching capability entry without channel data is
                                            // skipped, and the two support flags stay false.
                                            continue;
                                        }
                                        for (ChannelCapability channelCapability : bindDeviceCapability.channelCapabilityList) {
                                            // Capability channels are zero-based against the
                                            // device channel: device channel 1 matches capability
                                            // channel 0.
                                            if (channelCapability.getChannel() == channel - 1) {
                                                // Only a value of exactly 1 enables; 0 or any other
                                                // value disables.
                                                isSupportImageConfig = channelCapability.getChannelImageConfigEnable() == 1;
                                                isSupportAlarm = channelCapability.getChannelAlertEnable() == 1;
                                                // This break leaves only the channel loop; later
                                                // capability entries with the same device id are
                                                // still scanned and can overwrite both flags.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            isBindCurDevice = true;
                            callAlarmView.setEnabled(isSupportAlarm);
                            deviceImageSettingView.setEnabled(isSupportImageConfig);
                            // Share depends only on the device being bound, not on channel
                            // capabilities.
                            deviceShareView.setEnabled(true);
                            // Stops at the first bound entry with this id.
                            break;
                        }

                    }
                }

                //不在绑定集合
                if (!isBindCurDevice) {
                    // Reached when the bound list is null or has no match: all three stay off.
                    deviceShareView.setEnabled(false);
                    callAlarmView.setEnabled(false);
                    deviceImageSettingView.setEnabled(false);
                }
            }
        });
    }

    /**
     * Resets both talk flags first, so that every early return leaves them false and a later talk
     * request then starts nothing. Then sets the play/close toggle, and for the player at the
     * row's position decides talk, PTZ and VR enablement and which talk kinds apply.
     */
    private void updateViewStatus(PlayNotify playNotify){
        supportDeviceTalk = false;
        supportChannelTalk = false;
        // Checked before the null checks, so the toggle updates even when the row is null.
        boolean hasPlaying = playViewModel.isHasPlayingScreen();
        if (hasPlaying){
            // Level 2 goes with the close_all label and level 1 with reconnect_all.
            setImageLevel(playCloseTextView, 2);
            playCloseTextView.setText(R.string.close_all);
        }else {
            setImageLevel(playCloseTextView, 1);
            playCloseTextView.setText(R.string.reconnect_all);
        }
        if (playNotify == null) {
            talkTextView.setEnabled(false);
            ptzTextView.setEnabled(false);
            vrTextView.setEnabled(false);
            return;
        }
        int position = playNotify.position;
        MyPlayer myPlayer = playViewModel.getPlayer(position);
        if (myPlayer == null) {
            talkTextView.setEnabled(false);
            ptzTextView.setEnabled(false);
            vrTextView.setEnabled(false);
            return;
        }
        int currStatus = myPlayer.getPlayerState().playState;
        // Same state-bit tests as in the observer: bit 1 or 8, then bit 2, disable talk, PTZ and
        // VR.
        if ((currStatus & 1) > 0 || (currStatus & 8) > 0) {
            talkTextView.setEnabled(false);
            ptzTextView.setEnabled(false);
            vrTextView.setEnabled(false);
        } else if ((currStatus & 2) > 0) {
            talkTextView.setEnabled(false);
            ptzTextView.setEnabled(false);
            vrTextView.setEnabled(false);
        } else if ((currStatus & 4) > 0) {
            // With bit 4 set, bit 0x20 or 0x80 also posts menu type 2: state 0x24 posts it, while
            // 0x04 does not.
            if ((currStatus & 0x20) > 0 || (currStatus & 0x80) > 0) {
                playViewModel.getShowMenuTypeLiveData().setValue(2);
            }
            IDevice curDevice = myPlayer.getDevice();
            // True when bit 2 of the device type is clear. For IP devices and unbound devices this
            // makes supportDeviceTalk false, so only channel talk is offered. Type 3 sets the bit,
            // which gives both talk kinds and the chooser dialog.
            boolean isAuthSettingIpcChannel = (curDevice.hsPlayerDeviceType() & 2) == 0;
            //此设备为本地设备
            if (!TextUtils.isEmpty(curDevice.hsPlayerDeviceIP())) {
                //喊话功能支持本地设备使用
                talkTextView.setEnabled(true);
                ptzTextView.setEnabled(true);
                vrTextView.setEnabled(false);
                supportDeviceTalk = !isAuthSettingIpcChannel;
                supportChannelTalk = true;
                return;
            }

            // Talk and PTZ start enabled and are narrowed only by a matching capability entry.
            boolean talkEnable = true, ptzEnable = true, isIPC = false, isBindCurDevice = false;
            String platformId = curDevice.hsPlayerDevicePlatformId();
            int channel = curDevice.hsPlayerDeviceChannel();
            List<BindDeviceInfo> bindDeviceInfoList = playViewModel.getAllBindDeviceList();
            if (bindDeviceInfoList != null) {
                for (BindDeviceInfo bindDeviceInfo : bindDeviceInfoList) {
                    if (TextUtils.equals(bindDeviceInfo.deviceInfo.getDeviceId(), platformId)) {
                        isBindCurDevice = true;
                        // Every bound device starts with VR off; only an IPC entry with the model
                        // tested below turns it on.
                        vrTextView.setEnabled(false);
                        //绑定的设备(IPC设备)
                        if (bindDeviceInfo.deviceInfo.isIPC()) {
                            isIPC = true;
                            // For an IPC only channel talk is offered, and the capability loop
                            // below leaves both flags as set here.
                            talkTextView.setEnabled(true);
                            supportDeviceTalk = false;
                            supportChannelTalk = true;
                            if (TextUtils.equals(bindDeviceInfo.deviceInfo.getDeviceModel(), "IPC_5")) {
                                //支持VR
                                vrTextView.setEnabled(true);
                            }
                        }
                        break;
                    }
                }
            }
            if (isBindCurDevice) {
                List<BindDeviceCapability> bindDeviceCapabilityList = playViewModel.getAllBindDeviceCapabilityList();
                if (bindDeviceCapabilityList != null) {
                    for (BindDeviceCapability bindDeviceCapability : bindDeviceCapabilityList) {
                        if (TextUtils.equals(bindDeviceCapability.deviceCapability.getDeviceId(), platformId)) {
                            // Talk is enabled when the device intercom value is 1; if it is off,
                            // the channel value below can still enable it.
                            talkEnable = bindDeviceCapability.deviceCapability.getDeviceIntercomEnable() == 1;
                            if (!isIPC) {
                                supportDeviceTalk = talkEnable;
                            }
                            if (bindDeviceCapability.channelCapabilityList == null) {
                                // Without channel data, PTZ keeps its default true and talk
                                // follows the device value alone.
                                continue;
                            }
                            for (ChannelCapability channelCapability : bindDeviceCapability.channelCapabilityList) {
                                // The same zero-based channel match as in onViewCreated.
                                if (channelCapability.getChannel() == channel - 1) {
                                    boolean cTalk = channelCapability.getChannelIntercomEnable() == 1;
                                    if (!isIPC) {
                                        supportChannelTalk = cTalk;
                                    }
                                    // Talk is on if either the device or the channel allows it:
                                    // device 0 with channel 1 gives true, and device 1 with
                                    // channel 0 stays true.
                                    if (!talkEnable) {
                                        //当前设备对讲为关闭时，判断当前通道是否开启对讲
                                        talkEnable = cTalk;
                                    }
                                    // Any nonzero PTZ value enables the button, unlike the exact
                                    // == 1 tests used for talk.
                                    ptzEnable = channelCapability.getPtzEnable() != 0;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Applied only for bound devices; if no capability entry matches, both stay
                // enabled.
                talkTextView.setEnabled(talkEnable);
                ptzTextView.setEnabled(ptzEnable);
                return;
            }
            //不在绑定集合
            talkTextView.setEnabled(true);
            // Unbound devices get talk and PTZ but never VR, with the talk kinds chosen by the
            // device-type bit as for IP devices.
            ptzTextView.setEnabled(true);
            vrTextView.setEnabled(false);
            supportDeviceTalk = !isAuthSettingIpcChannel;
            supportChannelTalk = true;
        }
    }

    /**
     * Overrides the base permission callback. It acts only when the talk button started the
     * request, and checks RECORD_AUDIO again before starting any talk.
     */
    @Override
    public void hasPermissionCanToDo() {
        super.hasPermissionCanToDo();
        if (isRequestRecordAudioPermission) {
            //仅单独申请/处理对讲权限申请成功后的后续处理
            isRequestRecordAudioPermission = false;
            if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                if (supportDeviceTalk && supportChannelTalk) {
                    // Built once and reused. The listener calls the view model when an option is
                    // tapped: index 0 (the first entry) starts NVR talk and index 1 starts channel
                    // talk.
                    if (talkOptionsDialog == null) {
                        talkOptionsDialog = new ListDialog();
                        talkOptionsDialog.setOptionsList(Arrays.asList(new String[]{"NVR/XVR", "IP Camera"}));
                        talkOptionsDialog.setListener(new ListDialog.OptionsListener() {
                            @Override
                            public void onOption(int index, int extra) {
                                showLoading();
                                if (index == 0){
                                    playViewModel.nvrTalkStart();
                                }else {
                                    playViewModel.talkStart();
                                }
                            }
                        });
                    }
                    // Returns after showing, so neither talk starts until the user picks an
                    // option.
                    talkOptionsDialog.show(getChildFragmentManager(), "talk_dialog_options");
                    return;
                }
                // With only one kind supported it starts directly; with neither, nothing is
                // started.
                if (supportDeviceTalk) {
                    //NVR/XVR
                    showLoading();
                    playViewModel.nvrTalkStart();
                }else if (supportChannelTalk){
                    //IPC
                    showLoading();
                    playViewModel.talkStart();
                }
            }
        }
    }

}
