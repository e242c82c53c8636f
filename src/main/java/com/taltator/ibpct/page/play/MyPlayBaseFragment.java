/*
 * Abstract base for the live and playback play pages: it inflates the page, fills child containers
 * with menu and player fragments (some classes supplied by subclass hooks), and switches the
 * layout between portrait and landscape. It shares an activity-scoped PlayViewModel with the child
 * fragments and subclasses. A Room LiveData of play notifications drives the title and whether the
 * top-right button is enabled. A local broadcast of player errors can open a dialog that asks for
 * the device account and password. The view model is only assigned in onViewCreated, so the click
 * handler, receiver and dialog listener all depend on onViewCreated having run before they fire.
 */
package com.taltator.ibpct.page.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fenlenia.lsplat.hsplayer.IDevice;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.TwoEditValueDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.DeviceListActivity;
import com.taltator.ibpct.play.HsDevicePlayerFragment;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.AppBuildUtils;
import com.taltator.ibpct.worker.ChangeDevicePasswordWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的播放页面（播放控制逻辑处理）
 */
public abstract class MyPlayBaseFragment extends BaseFragment {

    //播放页面配置 标志
    public static final String PLAY_PAGE_FLAG = "play_type_device_player_k";

    /**
     * Values stored under PLAY_PAGE_FLAG in the bundle given to child fragments; playType()
     * returns one of them.
     */
    public static final int LIVE_PLAY_PAGE_FLAG = 1;//实时播放
    public static final int PLAYBACK_PLAY_PAGE_FLAG = 2;//回放

    private ConstraintLayout constraintLayout;
    private View orientationChangeGroup;
    private View playLayoutView;
    private View landMenuLayoutView;
    private int orientation;

    private PlayViewModel playViewModel;
    private TextView titleTextView;
    private ImageView deviceSettingView;

    private boolean devicePasswordErrorDialogFragmentShowing = false;
    /**
     * Created lazily on the first password error and then reused, so its listener and hints are
     * set only once; the device list below collects "deviceId,channel" keys from its cancel
     * callback.
     */
    private TwoEditValueDialogFragment devicePasswordErrorDialogFragment;
    //禁止弹窗的 设备id列表
    private final List<String> dontShowPasswordErrorDialogDeviceList = new ArrayList<>();

    /**
     * Subclasses may return another layout, but it must still contain every view id that
     * onCreateView and orientationChanged look up.
     */
    public int myLayoutId() {
        return R.layout.hs_play_fragment_layout;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(myLayoutId(), null);

        constraintLayout = view.findViewById(R.id.my_play_constraintlayout);
        orientationChangeGroup = view.findViewById(R.id.orientation_group);
        titleTextView = view.findViewById(R.id.play_title);
        deviceSettingView = view.findViewById(R.id.top_end_menu);

        playLayoutView = view.findViewById(R.id.hs_play_layout);
        landMenuLayoutView = view.findViewById(R.id.hs_play_land_menu_layout);

        view.findViewById(R.id.exit_page).setOnClickListener(v -> {
            Activity activity = requireActivity();
            activity.onBackPressed();
        });
        if (!AppBuildUtils.isLongse()) {
            deviceSettingView.setImageResource(R.mipmap.play_manage);//替换为播放管理
        }
        // Non-isLongse builds mark the view model before opening the device list with the
        // "userId;playType" string, while isLongse builds go to the device settings page instead.
        deviceSettingView.setOnClickListener(v -> {
            if (!AppBuildUtils.isLongse()) {
                playViewModel.setDonotStopPlayer(true);
                DeviceListActivity.start(requireContext(), buildPlayType());
            } else {
                playViewModel.toDeviceSettingPage(requireContext());
            }
        });

        // Must run after the views above are found, because orientationChanged uses them to set
        // the first layout for the current orientation.
        orientation = getResources().getConfiguration().orientation;
        orientationChanged();

        // One bundle is passed to all three fragments below; any playType other than
        // LIVE_PLAY_PAGE_FLAG is sent as PLAYBACK_PLAY_PAGE_FLAG.
        Bundle bundle = new Bundle();
        bundle.putInt(PLAY_PAGE_FLAG, playType() == LIVE_PLAY_PAGE_FLAG ? LIVE_PLAY_PAGE_FLAG : PLAYBACK_PLAY_PAGE_FLAG);//添加标记，身份分辨
        showFragment(R.id.hs_play_menu_layout, MyPlayerScreenMenuFragment.class, bundle);
        showFragment(R.id.hs_play_layout, HsDevicePlayerFragment.class, bundle);
        showFragment(R.id.hs_play_menu_0, PlayMenuFragment.class, bundle);
        // The two subclass hooks decide which classes fill the second and third menu containers.
        showFragment(R.id.hs_play_menu_1, getPlayMenuFragment());
        // bottom menu: always for playback, otherwise only when not an isLongse() build
        if (playType() == PLAYBACK_PLAY_PAGE_FLAG || !AppBuildUtils.isLongse()) {
            showFragment(R.id.hs_play_menu_2, getPlayBottomFragment());
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hs.player.ERROR_ACTION");
        // Registered while the view exists; onDestroyView unregisters it.
        registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals("com.hs.player.ERROR_ACTION", intent.getAction())) {
                    // Missing extras default to error 0 and position -1; errors are handled only
                    // when they come from the player slot that is currently chosen.
                    int playError = intent.getIntExtra("play_error_value", 0);
                    int position = intent.getIntExtra("play_position", -1);
                    if (position == playViewModel.getCurrentChoosePosition()) {
                        handlePlayError(playError);
                    }
                }
            }
        }, intentFilter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();

        // The view model is scoped to the activity, so this fragment, its subclass and the child
        // fragments all get the same instance.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        playViewModel.init(playType());

        // The query is keyed by the play type that init() has just set, and the observer stops
        // when the view is destroyed.
        LiveData<PlayNotify> notifyLiveData = appRuntimeDatabase.devicePlayerDao().queryPlayNotify(playViewModel.getPlayType());
        // Each emission resets the title from the chosen player and then decides the button state.
        // A null notification or a missing player disables it. Bits 1, 8 and 2 of playState
        // disable it first. With bit 4 the button is enabled only when the device IP is empty and
        // a bound device has the same id as the platform id. If playState has none of these bits,
        // e.g. 0, the enabled state is left as it was.
        notifyLiveData.observe(getViewLifecycleOwner(), playNotify -> {
            int currentChoosePosition = playViewModel.getCurrentChoosePosition();
            MyPlayer player = playViewModel.getPlayer(currentChoosePosition);
            if (player != null) {
                titleTextView.setText(player.getDevice().getDeviceName());
            } else {
                titleTextView.setText("");
            }
            if (playNotify == null) {
                deviceSettingView.setEnabled(false);
                return;
            }
            if (player != null) {
                int playState = player.getPlayerState().playState;
                IDevice device = player.getDevice();
                String hsPlayerDevicePlatformId = device.hsPlayerDevicePlatformId();
                device.hsPlayerDeviceChannel();
                // Bits are tested in this order and the first match returns, so a playState of 5
                // (bits 1 and 4) is disabled here and never reaches the bit-4 branch.
                if ((playState & 1) > 0 || (playState & 8) > 0) {
                    deviceSettingView.setEnabled(false);
                    return;
                }
                if ((playState & 2) > 0) {
                    deviceSettingView.setEnabled(false);
                    return;
                }
                if ((playState & 4) > 0) {
                    deviceSettingView.setEnabled(false);
                    boolean allowManualOperate = !TextUtils.isEmpty(device.hsPlayerDeviceIP());
                    if (allowManualOperate) {
                        deviceSettingView.setEnabled(false);
                    } else {
                        List<BindDeviceInfo> allBindDeviceList = playViewModel.getAllBindDeviceList();
                        // A null bound list, or no id match in it, falls through to the disable
                        // below.
                        if (allBindDeviceList != null) {
                            for (BindDeviceInfo bindDeviceInfo : allBindDeviceList) {
                                if (TextUtils.equals(bindDeviceInfo.deviceInfo.getDeviceId(), hsPlayerDevicePlatformId)) {
                                    deviceSettingView.setEnabled(true);
                                    return;
                                }
                            }
                        }
                        deviceSettingView.setEnabled(false);
                    }
                }
            } else {
                deviceSettingView.setEnabled(false);
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the stored orientation in step with the device and reapplies the layout without
        // the view being rebuilt.
        orientation = newConfig.orientation;
        orientationChanged();
    }

    /**
     * Each overload replaces whatever fragment is in the container with a new instance of the
     * class; commit() only schedules the transaction, so the fragment is not attached when the
     * method returns.
     */
    public void showFragment(int layoutId, Class<? extends Fragment> show) {
        getChildFragmentManager().beginTransaction()
                .replace(layoutId, show, null).setReorderingAllowed(true).commit();
    }

    public void showFragment(int layoutId, Class<? extends Fragment> show, Bundle bundle) {
        getChildFragmentManager().beginTransaction()
                .replace(layoutId, show, bundle).setReorderingAllowed(true).commit();
    }

    public void showFragment(int layoutId, Class<? extends Fragment> show, Bundle bundle, String tag) {
        getChildFragmentManager().beginTransaction()
                .replace(layoutId, show, bundle, tag)
                .setReorderingAllowed(true).commit();
    }

    /**
     * Landscape hides the portrait group, shows the landscape menu and clears the player's ratio
     * so it can fill the space. Portrait restores a 1.7777778 (16:9) ratio and removes the
     * landscape menu fragment. Any other orientation value changes nothing.
     */
    private void orientationChanged() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            orientationChangeGroup.setVisibility(View.GONE);
            landMenuLayoutView.setVisibility(View.VISIBLE);
            showFragment(R.id.hs_play_land_menu_layout, getPlayLandscapeBasicMenuFragment());

            ConstraintSet set = new ConstraintSet();
            int id = playLayoutView.getId();
            set.clone(constraintLayout);
            // An empty ratio string removes the ratio constraint on the player view.
            set.setDimensionRatio(id, "");
            set.applyTo(constraintLayout);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            orientationChangeGroup.setVisibility(View.VISIBLE);
            landMenuLayoutView.setVisibility(View.GONE);

            ConstraintSet set = new ConstraintSet();
            int id = playLayoutView.getId();
            set.clone(constraintLayout);
            set.setDimensionRatio(id, "1.7777778");
            set.applyTo(constraintLayout);

            FragmentManager childFragmentManager = getChildFragmentManager();
            // The landscape menu is removed rather than only hidden; the next switch to landscape
            // creates a new one through showFragment.
            Fragment fragment = childFragmentManager.findFragmentById(R.id.hs_play_land_menu_layout);
            if (fragment != null) {
                childFragmentManager.beginTransaction().remove(fragment).commit();
            }
        }
    }

    public void handlePlayError(int errorCode) {
        if (errorCode == 402 || errorCode == 702) {//设备密码错误
            // This flag is set as the dialog shows and only clears on confirm or cancel, so while
            // the dialog is up, repeated errors do not stack up more dialogs.
            if (!devicePasswordErrorDialogFragmentShowing) {
                if (devicePasswordErrorDialogFragment == null) {
                    devicePasswordErrorDialogFragment = new TwoEditValueDialogFragment();
                    devicePasswordErrorDialogFragment.setEditTextHint(getString(R.string.hint_device_username));
                    devicePasswordErrorDialogFragment.setEditTwoTextHint(getString(R.string.hint_device_pwd));
                    // The second field, the password, accepts at most 64 characters.
                    devicePasswordErrorDialogFragment.setTwoEditMaxInputLength(64);
                    devicePasswordErrorDialogFragment.setListener(new TwoEditValueDialogFragment.EditValueListener() {
                        @Override
                        public boolean onEditValue(String name, String content) {
                            // An empty name or password shows a message and returns false while
                            // the showing flag stays set.
                            if (TextUtils.isEmpty(name)) {
                                showMessage(R.string.content_null);
                                return false;
                            }
                            if (TextUtils.isEmpty(content)) {
                                showMessage(R.string.content_null);
                                return false;
                            }
                            // The position is read again at confirm time, so the password goes to
                            // whichever slot is chosen now, not necessarily the one that raised
                            // the error.
                            PlayerItem playerItem = playViewModel.getPlayerItem(playViewModel.getCurrentChoosePosition());
                            if (playerItem != null) {
                                // The trimmed password is written to the player item, the live
                                // device object and the background work, so all three hold the
                                // same value.
                                String changePassword = content.trim();
                                playerItem.setPassword(changePassword);

                                MyPlayer player = playViewModel.getPlayer(playViewModel.getCurrentChoosePosition());
                                if (player != null) {
                                    //修改设备密码
                                    player.getDevice().setPassword(changePassword);
                                }

                                // The work gets the item's device id and the new password as input
                                // data.
                                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ChangeDevicePasswordWork.class).setInputData(new Data.Builder().putString("channel_device_id_nk", playerItem.getDeviceId()).putString("dev_password_newk", changePassword).build()).build();
                                WorkManager.getInstance(requireContext()).enqueue(workRequest);
                            }

                            // The flag is cleared even when no player item was found, so a later
                            // error can show the dialog again.
                            devicePasswordErrorDialogFragmentShowing = false;
                            return true;
                        }

                        @Override
                        public void cancel(String requestData) {
                            devicePasswordErrorDialogFragmentShowing = false;
                            // The cancelled "deviceId,channel" key is stored so later errors for
                            // that pair skip the dialog while this fragment exists.
                            dontShowPasswordErrorDialogDeviceList.add(requestData);
                        }
                    });
                }
                Dialog dialog = devicePasswordErrorDialogFragment.getDialog();
                // Checks the dialog itself as well as the flag, so a dialog that is already
                // visible is not shown a second time.
                if (dialog == null || !dialog.isShowing()) {
                    PlayerItem playerItem = playViewModel.getPlayerItem(playViewModel.getCurrentChoosePosition());
                    if (playerItem != null) {
                        // For device id "A1" on channel 2 the key is "A1,2"; it is matched against
                        // the cancelled list and later returned by cancel().
                        String requestData = playerItem.getDeviceId() + "," + playerItem.getChannel();
                        if (!dontShowPasswordErrorDialogDeviceList.contains(requestData)) {
                            devicePasswordErrorDialogFragment.setRequestData(requestData);
                            devicePasswordErrorDialogFragment.setTitle(playerItem.getDeviceId());
                            devicePasswordErrorDialogFragment.setDefaultEditName(playerItem.getAccount());
                            devicePasswordErrorDialogFragment.setDefaultTwoEditName("");
                            // Set before show() so that an error arriving while the dialog opens
                            // is ignored.
                            devicePasswordErrorDialogFragmentShowing = true;
                            devicePasswordErrorDialogFragment.show(getChildFragmentManager(), "change_password");
                        }
                    }
                }
            }
        }
    }

    public PlayViewModel getPlayViewModel() {
        return playViewModel;
    }

    @NonNull
    private String buildPlayType() {
        // For user id "u7" on the playback page this gives "u7;2".
        return Repository.getInstance().getCurrentLoginUserId() + ";" + playType();
    }

    /**
     * The next three hooks name the fragment classes used for the second menu, the bottom menu and
     * the landscape menu.
     */
    public abstract Class<? extends Fragment> getPlayMenuFragment();

    public abstract Class<? extends Fragment> getPlayBottomFragment();

    public abstract Class<? extends Fragment> getPlayLandscapeBasicMenuFragment();

    /**
     * Must return LIVE_PLAY_PAGE_FLAG or PLAYBACK_PLAY_PAGE_FLAG; it sets the view model's play
     * type and decides which menus are shown.
     */
    public abstract int playType();
}
