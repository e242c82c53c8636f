/*
 * Runs the live-view screen over the player view inherited from BasePlayFragment, wiring portrait
 * and landscape controls for talk, PTZ, presets, cruises, VR modes, favorites, image settings,
 * sharing and playback, and re-enabling them whenever onPlayStateChanged delivers a new play-state
 * bit mask. updateStatus re-points Room LiveData observers at the selected item's device and
 * channel, and those observers turn capability and config rows into button and slider states.
 * Device commands travel as httpSDKParam JSON inside WorkManager jobs started by setAttr and
 * requestCruise, whose completion dismisses loading and refreshes the lists. A delayed runnable,
 * reset by root-layout touches, hides the landscape overlay.
 */
package com.taltator.ibpct.page.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.device.DeviceLocalCapability;
import com.taltator.ibpct.device.IDeviceConfig;
import com.taltator.ibpct.device.PresetItem;
import com.taltator.ibpct.device.PtzCruise;
import com.taltator.ibpct.device.PtzCruiseChild;
import com.taltator.ibpct.dialog.CruiseManagerDialogFragment;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.ListDialog;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.ChannelCapability;
import com.taltator.ibpct.model.room.entity.DeviceCapability;
import com.taltator.ibpct.model.room.entity.DeviceConfig;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.FavoriteAll;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.PageTips;
import com.taltator.ibpct.model.room.entity.PresetItemAddValue;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.page.device.config.IPCDeviceConfigurationActivity;
import com.taltator.ibpct.page.device.config.NewChannelConfigActivity;
import com.taltator.ibpct.page.device.config.wifi.WifiChannelActivity;
import com.taltator.ibpct.page.home.favorite.FavoriteGroupManagerActivity;
import com.taltator.ibpct.player.PlayRuntimeConfig;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.player.PlayerManager;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.tools.ScreenOrientationUtil;
import com.taltator.ibpct.view.CustomDispatchMotionEventConstraintLayout;
import com.taltator.ibpct.view.HandleView;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.view.SwipeMenuLayout;
import com.taltator.ibpct.worker.DeviceSDKWork;
import com.taltator.ibpct.worker.PtzCruiseWork;
import com.taltator.ibpct.worker.RefreshPtzPresetWork;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Lifecycle order matters here: onCreateView finds every view and wires the listeners,
 * onViewCreated then obtains the activity-scoped view models, and onStart registers the Room
 * observers. This way ptzViewModel, which the preset and cruise tabs use, is set before any click
 * can reach those tabs.
 */
public class LiveFragment extends BasePlayFragment {

    /**
     * Bit flags kept in showChildMenuType. NONE_CHILD_MENU is bit 1 and no code ever clears it. A
     * value of exactly 1 therefore means neither VR child menu is open, 3 means the top one is
     * open and 5 means the right one is open.
     */
    private static final int NONE_CHILD_MENU = 1;
    private static final int TOP_CHILD_MENU = 2;
    private static final int RIGHT_CHILD_MENU = 4;

    /**
     * Delay in milliseconds (5000) after the last landscape touch before landscapeHideWork hides
     * the landscape overlay. Each ACTION_UP restarts it, and so does each entry into landscape.
     */
    private static final long LANDSCAPE_SHOW_TIMEOUT = 5 * 1000;

    private ImageView topMenuImageView;
    private ImageView rightMenuImageView;

    private ImageView topLandscapeMenuImageView;
    private ImageView rightLandscapeMenuImageView;

    private PlayerPageViewModel playerPageViewModel;
    private PtzViewModel ptzViewModel;

    private View vrMenuLayoutView;
    private View vrChildMenuView;
    private View vrLandscapeChildMenuView;
    private View favoritesMenuLayoutView;
    private View deviceImageSettingMenuLayoutView;

    private View landscapeVrLayoutView;
    private View landscapeLayoutView;

    private View favoritesView;
    private View toPlaybackView;

    private View startTalkView;
    private View nvrTalkCloseView;
    private View nvrTalkView;
    private TextView talkTimeTextView;
    private TextView talkTimeLandscapeTextView;
    private View talkMenuView;
    private View talkMenuCloseView;
    private ImageView talkLandscapeImageView;
    private View talkMenuLandscapeView;

    private View startPTZView;
    private View startVRView;
    private View ptzCtrlLandscapeView;
    private ImageView ptzLandscapeView;
    private View ptzCtrlView;
    private View stopCruiseView;

    private HandleView ptzHandleView;
    private HandleView ptzLandscapeHandleView;
    private View bottomPtzMenuLayoutView;

    private View bottomPtzMenuPTZView;
    private View bottomPtzMenuPTZPresetView;
    private View bottomPtzMenuPTZCruiseView;

    private TextView favoriteTipsTextView;
    private View callAlarmView;
    private View callAlarmLandscapeView;

    private View toDeviceSettingView;
    private View landscapeSettingView;
    private View deviceImageSettingView;

    private View toShareView;
    private View landscapeShareView;

    private View landscapefavoriteView;
    private View landscapeVrView;

    private FavoritesAdapter favoritesAdapter;
    private RecyclerView favoritesMenuRecyclerView;
    private RecyclerView ptzRecyclerView;

    private View nvrTalkBgView;
    /**
     * Wall-clock start of the current talk session, in milliseconds. It is set only when a talk
     * bit first appears in the play state, and updateTalkTime subtracts it to show the elapsed
     * time.
     */
    private long startTalkTime = 0;

    /**
     * Cleared while a talk session is active. In portrait the intercept listener then claims
     * touches on the root layout while the talk menu is visible, except touches on the talk close
     * button.
     */
    private boolean isCanTouchPlayerView = true;

    private View bottomPtzLargeView;
    private View bottomPtzSmallView;
    private View bottomPtzLargeRightView;
    private View bottomPtzSmallRightView;
    private View bottomPtzBackLayoutView;

    private View bottomPtzLargeLandscapeView;
    private View bottomPtzSmallLandscapeView;
    private View bottomPtzLargeRightLandscapeView;
    private View bottomPtzSmallRightLandscapeView;

    private PresetAdapter presetAdapter;
    private CruiseAdapter cruiseAdapter;

    private WarningDialogFragment deletePresetWarningDialogFragment;

    /**
     * Chooses which list showPtzCruiseAndPreset builds: the cruise list when true, the preset list
     * when false. The cruise and preset tabs set it just before that call.
     */
    private boolean isShowPtzCruise = false;

    /**
     * Index of the cruise last started through enableCruise, or -1 after a stop. The start button
     * skips a cruise whose index already equals it. The stop button passes this value back to
     * enableCruise, which clamps -1 to 0.
     */
    private int currentChooseCruisePosition = -1;
    private CruiseManagerDialogFragment cruiseManagerDialogFragment;
    private EditValueDialogFragment addFavoritesGroupEditValueDialogFragment;

    private View landscapeBackView;

    //vr child view
    private View topChildLandscapeMenuGroupView;
    private View rightChildLandscapeMenuGroupView;
    private View topChildMenuGroupView;
    private View rightChildMenuGroupView;

    /**
     * True between a landscape ACTION_DOWN and its ACTION_UP. landscapeHideWork returns without
     * hiding while it is set, so the overlay does not vanish under a finger that is still down.
     */
    private boolean isLandscapeAction = false;
    /**
     * Starts at NONE_CHILD_MENU. initVrMenuView toggles the TOP and RIGHT bits and compares the
     * result with the previous value to decide whether to pick a default VR mode.
     */
    private int showChildMenuType = NONE_CHILD_MENU;

    /**
     * Landscape controls whose area keeps the landscape overlay open: isCanHideLandscapeLayout
     * excludes a tap that lands on any of them from tap-to-hide. The list is filled in
     * onCreateView and in initVrMenuView.
     */
    private List<View> clickViews = new ArrayList<>();
    /**
     * Copy of the user's favorite channels, filled by the Room observer in onStart.
     * onPlayStateChanged scans it to light the favorite buttons when the current item is among
     * them.
     */
    private List<FavoriteDeviceItem> favoriteDeviceItemList = new ArrayList<>();

    /**
     * Records which VR child group the current mode belongs to. Child menu clicks set it true for
     * modes below 7 and false for modes 7 and 8. initVrMenuView reads it when a menu opens from
     * the closed state.
     */
    private boolean isShowTopMenu = true;

    private View livePageTipsLayout;
    private View livePageTips1;
    private View livePageTips2;
    private View livePageTips3;
    private View livePageTips4;
    private View livePageTipsNext1;
    private View livePageTipsNext2;
    private View livePageTipsNext3;
    private View livePageTipsNext4;


    /**
     * The current LiveData sources are held so their observers can be removed before querying for
     * another device or channel. Without this, every switch would leave an old source still
     * feeding the same adapter or observer.
     */
    private LiveData<PagingData<PresetItem>> presetItemPagingDataLiveData;
    private LiveData<PagingData<PtzCruise>> ptzCruisePagingDataLiveData;
    private CustomDispatchMotionEventConstraintLayout rootView;

    private LiveData<ChannelCapability> channelCapabilityLiveData;
    private LiveData<DeviceConfig> deviceConfigLiveData;
    private LiveData<DeviceConfig> deviceConfigImageConfigLiveData;
    private LiveData<DeviceConfig> nvrDeviceConfigLiveData;
    private LiveData<DeviceConfig> nvrChannelDeviceConfigLiveData;

    public static final int BRIGHTNESS_TYPE = 0;
    public static final int CONTRAST_TYPE = 1;
    public static final int SATURATION_TYPE = 2;
    public static final int SHARPNESS_TYPE = 3;

    /**
     * Index into menuViews and valueArray, always one of the four *_TYPE constants. The
     * image-setting type buttons choose it.
     */
    private int currentType = BRIGHTNESS_TYPE;
    private View[] menuViews = new View[4];
    /**
     * One row per image type, in the order of the *_TYPE constants. Each row holds {min, max,
     * current} as filled by getValue. Rows stay {0, 0, 0} until device values arrive, and
     * setCurrentValue replaces a whole row at a time.
     */
    private final int[][] valueArray = new int[4][3];

    private TextView currentTypeNameTextView;
    private TextView currentValueTextView;

    private SeekBar seekBar;
    /**
     * Tracks the orientation reported to onConfigurationChanged. Both root-layout touch listeners
     * read it to choose between their portrait and landscape rules.
     */
    private boolean isPortrait = true;
    /**
     * Set by the talk buttons just before the microphone permission request. hasPermissionCanToDo
     * starts a talk session only when this flag is set, and clears it there.
     */
    private boolean isRequestRecordAudioPermission = false;
    private ListDialog talkOptionsDialog;
    private int shouldStartTalk = 0;

    /**
     * Hides the loading view. onPlayStateChanged removes any pending post of this runnable from
     * talkMenuView once a talk bit appears.
     */
    private final Runnable dismissLoadingTalk = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
        }
    };

    /**
     * Last bit mask passed to onPlayStateChanged. That method keeps it to spot the first
     * transition into a talk state, and onBackPressed and the runtime-config observer also read
     * it.
     */
    private int currentPlayState = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.hs_fragment_live, null);
        initView(rootView);
        livePageTipsLayout = rootView.findViewById(R.id.live_page_tips_layout);
        livePageTips1 = rootView.findViewById(R.id.live_step_1);
        livePageTips2 = rootView.findViewById(R.id.live_step_2);
        livePageTips3 = rootView.findViewById(R.id.live_step_3);
        livePageTips4 = rootView.findViewById(R.id.live_step_4);
        livePageTipsNext1 = rootView.findViewById(R.id.next_1);
        livePageTipsNext2 = rootView.findViewById(R.id.next_2);
        livePageTipsNext3 = rootView.findViewById(R.id.next_3);
        livePageTipsNext4 = rootView.findViewById(R.id.next_4);
        // The four tip steps form a chain. Each Next button hides the other steps and shows the
        // following one, and the fourth hides the whole tips layout. onStart shows step 1 when the
        // stored PageTips live flag is not 1.
        livePageTipsNext1.setOnClickListener(v -> {
            animationDismissView(livePageTips1);
            animationDismissView(livePageTips3);
            animationDismissView(livePageTips4);
            animationShowView(livePageTips2);
        });
        livePageTipsNext2.setOnClickListener(v -> {
            animationDismissView(livePageTips1);
            animationDismissView(livePageTips2);
            animationDismissView(livePageTips4);
            animationShowView(livePageTips3);
        });
        livePageTipsNext3.setOnClickListener(v -> {
            animationDismissView(livePageTips1);
            animationDismissView(livePageTips2);
            animationDismissView(livePageTips3);
            animationShowView(livePageTips4);
        });
        livePageTipsNext4.setOnClickListener(v -> {
            animationDismissView(livePageTipsLayout);

        });
        // Holds the custom dispatching layout found inside the inflated tree. Its two listeners
        // drive the landscape overlay timer and the touch blocking during talk.
        this.rootView = rootView.findViewById(R.id.live_root_view);

        favoritesView = rootView.findViewById(R.id.favorites_action);
        toPlaybackView = rootView.findViewById(R.id.to_playback);
        startTalkView = rootView.findViewById(R.id.play_talk);
        startPTZView = rootView.findViewById(R.id.play_ptz);
        startVRView = rootView.findViewById(R.id.play_vr_view);

        favoriteTipsTextView = rootView.findViewById(R.id.show_favorite_msg);

        callAlarmView = rootView.findViewById(R.id.alarm_settings);

        toDeviceSettingView = rootView.findViewById(R.id.device_settings);

        deviceImageSettingView = rootView.findViewById(R.id.device_image_settings);

        toShareView = rootView.findViewById(R.id.share_settings);

        // In local mode the settings and share buttons start disabled. resetViews and
        // channelCapabilityObserver also disable them later in local mode.
        if (isLocalModel()) {
            toDeviceSettingView.setEnabled(false);
            toShareView.setEnabled(false);
        }

        ptzCtrlView = rootView.findViewById(R.id.ptz_ctrl_layout);
        ptzRecyclerView = rootView.findViewById(R.id.ptz_menu_recyclerView);
        stopCruiseView = rootView.findViewById(R.id.xun_hang_stop);
        bottomPtzBackLayoutView = rootView.findViewById(R.id.close_ptz_menu);
        bottomPtzMenuLayoutView = rootView.findViewById(R.id.ptz_menu);
        bottomPtzMenuPTZView = rootView.findViewById(R.id.menu_ptz_item);
        bottomPtzMenuPTZPresetView = rootView.findViewById(R.id.menu_preset_item);
        bottomPtzMenuPTZCruiseView = rootView.findViewById(R.id.menu_cruise_item);
        ptzHandleView = rootView.findViewById(R.id.ptz_ctrl_handle_def);

        bottomPtzLargeView = rootView.findViewById(R.id.ptz_large_def);
        bottomPtzSmallView = rootView.findViewById(R.id.ptz_small_def);
        bottomPtzLargeRightView = rootView.findViewById(R.id.ptz_menu3_def);
        bottomPtzSmallRightView = rootView.findViewById(R.id.ptz_menu4_def);
        bottomPtzLargeRightView = rootView.findViewById(R.id.ptz_menu3_def);
        bottomPtzSmallRightView = rootView.findViewById(R.id.ptz_menu4_def);


        bottomPtzLargeLandscapeView = rootView.findViewById(R.id.ptz_large);
        bottomPtzSmallLandscapeView = rootView.findViewById(R.id.ptz_small);
        bottomPtzLargeRightLandscapeView = rootView.findViewById(R.id.ptz_menu3);
        bottomPtzSmallRightLandscapeView = rootView.findViewById(R.id.ptz_menu4);

        vrMenuLayoutView = rootView.findViewById(R.id.vr_menu);
        deviceImageSettingMenuLayoutView = rootView.findViewById(R.id.device_image_setting_menu);

        callAlarmLandscapeView = rootView.findViewById(R.id.landscape_call_alarm);

        landscapeVrLayoutView = rootView.findViewById(R.id.landscape_menu);
        ptzLandscapeView = rootView.findViewById(R.id.landscape_ptz);
        ptzCtrlLandscapeView = rootView.findViewById(R.id.landscape_ptz_ctrl_layout);
        talkLandscapeImageView = rootView.findViewById(R.id.landscape_talk);
        ptzLandscapeHandleView = rootView.findViewById(R.id.land_ptz_ctrl_handle);

        nvrTalkView = rootView.findViewById(R.id.talk_anim_nvr);
        nvrTalkBgView = rootView.findViewById(R.id.nvr_talk_bg);
        nvrTalkCloseView = rootView.findViewById(R.id.close_nvr_talk);

        // An empty click listener makes the PTZ menu layout clickable. Taps on its background are
        // then consumed instead of reaching the controls underneath it.
        bottomPtzMenuLayoutView.setOnClickListener(v -> {

        });

        // handleLandscapeMenuShowAndHide sets the intercept listener again. Setting it here as
        // well lets the portrait talk blocking work before any rotation.
        this.rootView.setCustomInterceptTouchEventListener(customInterceptTouchEventListener);

        // Stops whichever cruise was last started. When no cruise is recorded, the index -1 is
        // clamped to 0 inside enableCruise.
        stopCruiseView.setOnClickListener((v) -> {
            enableCruise(false, currentChooseCruisePosition);
        });
        landscapeBackView = rootView.findViewById(R.id.landscape_back);
        // The landscape back button only requests portrait orientation and does nothing else.
        landscapeBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        // The landscape PTZ panel toggles with animation on each tap of its button. Its own close
        // button hides it at once, without animation.
        if (ptzLandscapeView != null) {
            View closeLandscapePtzBottomView = rootView.findViewById(R.id.close_ptz_menu_landscape);
            closeLandscapePtzBottomView.setOnClickListener((v) -> {
                ptzCtrlLandscapeView.setVisibility(View.GONE);
            });
            ptzLandscapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ptzCtrlLandscapeView.getVisibility() == View.VISIBLE) {
                        animationDismissView(ptzCtrlLandscapeView);
                    } else {
                        animationShowView(ptzCtrlLandscapeView);
                    }
                }
            });
        }

        talkMenuView = rootView.findViewById(R.id.talk_menu);
        talkTimeTextView = rootView.findViewById(R.id.talking_time);
        talkTimeLandscapeTextView = rootView.findViewById(R.id.talking_time_landscape);
        talkMenuLandscapeView = rootView.findViewById(R.id.landscape_talk_layout);

        // Closing talk resets the talk UI and restores player touches. It then calls the same
        // player-view talk() or nvrTalk() that started the session, chosen by whether bit 0x20 or
        // bit 0x80 of getPlayState() is set. onBackPressed reaches this path through performClick,
        // so it runs on the caller's thread.
        nvrTalkCloseView.setOnClickListener((view) -> {
            dismissLoading();
            animationDismissView(talkMenuView);
            nvrTalkView.setVisibility(View.GONE);
            animationDismissView(talkMenuLandscapeView);
            isCanTouchPlayerView = true;
            if ((getPlayState() & 0x20) > 0) {
                getHsPlayerView().talk();
            } else if ((getPlayState() & 0x80) > 0) {
                getHsPlayerView().nvrTalk();
            }
        });
        talkMenuCloseView = rootView.findViewById(R.id.close_talk_menu);
        // Same close sequence as the NVR close button, except that the player call runs on a new
        // thread.
        talkMenuCloseView.setOnClickListener((view) -> {
            KLog.d("debug closeTalk = talkMenuCloseView click");
            dismissLoading();
            animationDismissView(talkMenuView);
            nvrTalkView.setVisibility(View.GONE);
            animationDismissView(talkMenuLandscapeView);
            isCanTouchPlayerView = true;
            if ((getPlayState() & 0x20) > 0) {
                new Thread(() -> {
                    getHsPlayerView().talk();
                }).start();
            } else if ((getPlayState() & 0x80) > 0) {
                new Thread(() -> {
                    getHsPlayerView().nvrTalk();
                }).start();
            }
        });

        favoritesMenuLayoutView = rootView.findViewById(R.id.favorites_menu);
        View openFavoriteGroupEditor = rootView.findViewById(R.id.group_editor);
        openFavoriteGroupEditor.setOnClickListener((v) -> {
            FavoriteGroupManagerActivity.start(requireActivity());
        });
        View closeFavorites = rootView.findViewById(R.id.close_favorites_menu);
        closeFavorites.setOnClickListener((v) -> {
            animationDismissView(favoritesMenuLayoutView);
        });
        favoritesMenuRecyclerView = rootView.findViewById(R.id.favorites_group_recyclerView);


        // Like most portrait buttons here, this one is ignored while the PTZ bottom menu is
        // visible. Refreshing the adapter rebinds every group row, so each edit icon is checked
        // again against the current screen.
        favoritesView.setOnClickListener((v) -> {
            if (bottomPtzMenuLayoutView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (getCurrentPlayItem() == null) {
                return;
            } else {
                animationShowView(favoritesMenuLayoutView);
                if (favoritesAdapter != null) {
                    favoritesAdapter.notifyDataSetChanged();
                }
            }
        });


        // Switching to playback runs off the main thread. All players are closed and cached cloud
        // videos are cleared. Then, inside one Room transaction, the list stored under
        // "<userId>;2" is cleared and changePlayType is called from the ";1" key to the ";2" key.
        // Only after that does the playback activity start with mode 2. For user id "u7" the keys
        // are "u7;1" and "u7;2".
        toPlaybackView.setOnClickListener((v) -> {
            if (bottomPtzMenuLayoutView.getVisibility() == View.VISIBLE) {
                return;
            }
            // 进入视频回放页面
            // Taken on the main thread: the worker below may finish after this fragment is detached.
            Activity activity = requireActivity();
            new Thread(() -> {
                getHsPlayerView().closeAll();
                String startPlayType = Repository.getInstance().getCurrentLoginUserId() + ";1";
                String endPlayType = Repository.getInstance().getCurrentLoginUserId() + ";2";

                AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();

                appDatabase.selfCloudDao().clearAllCloudVideo();

                appDatabase.runInTransaction(() -> {
                    appDatabase.playerDao().clearAll(endPlayType);
                    appDatabase.playerDao().changePlayType(startPlayType, endPlayType);

                    PlayerActivity.start(activity, 2);
                    activity.finish();
                });
            }).start();
        });


        // start talk
        startTalkView.setOnClickListener((v) -> {
            // Talk starts only for an item that is playing. The flag marks this permission request
            // so that hasPermissionCanToDo knows to go on and start the session.
            if (bottomPtzMenuLayoutView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (!isCurrentPlaying()) {
                return;
            }
            ScreenOrientationUtil.getInstance().stop2();
            isRequestRecordAudioPermission = true;
            requestPermissionsIml(Manifest.permission.RECORD_AUDIO, getString(R.string.voice_permi));
        });
        // Landscape talk button: same permission path as the portrait one, but without the
        // PTZ-menu check.
        talkLandscapeImageView.setOnClickListener((v) -> {
            if (!isCurrentPlaying()) {
                return;
            }
            ScreenOrientationUtil.getInstance().stop2();
            isRequestRecordAudioPermission = true;
            requestPermissionsIml(Manifest.permission.RECORD_AUDIO, getString(R.string.voice_permi));
        });

        View closeVrMenu = rootView.findViewById(R.id.close_vr_menu);
        // Closing VR hides both menu copies, releases the single-screen lock and stops VR
        // playback. The open path below does the reverse, and first forces a page size of 1.
        closeVrMenu.setOnClickListener((v) -> {
            animationDismissView(vrMenuLayoutView);
            animationDismissView(landscapeVrLayoutView);

            getHsPlayerView().setSingScreenLock(false);
            getHsPlayerView().vrPlay(false);
        });
        startVRView.setOnClickListener((v) -> {
            if (bottomPtzMenuLayoutView.getVisibility() == View.VISIBLE) {
                return;
            }
            animationShowView(vrMenuLayoutView);
            animationShowView(landscapeVrLayoutView);
            getHsPlayerView().setScreenPageSize(1);
            getHsPlayerView().setSingScreenLock(true);
            getHsPlayerView().vrPlay(true);
        });

        // Both alarm buttons send the same fixed setting code with an empty value. They show the
        // loading view for a flat 1000 ms rather than waiting for a result. Both stay disabled, as
        // set below, until channelCapabilityObserver reads an alert flag of 1.
        callAlarmLandscapeView.setOnClickListener((v) -> {
            PlayerItem playerItem = getCurrentPlayItem();
            if (playerItem != null) {
                showLoading();
                IDeviceConfig iDeviceConfig = playerItem.getDeviceConfig();
                iDeviceConfig.setting(-2147483526, "");
                v.postDelayed(() -> {
                    dismissLoading();
                }, 1000);
            }
        });
        callAlarmView.setOnClickListener((v) -> {
            if (bottomPtzMenuLayoutView.getVisibility() == View.VISIBLE) {
                return;
            }
            PlayerItem playerItem = getCurrentPlayItem();
            if (playerItem != null) {
                showLoading();
                IDeviceConfig iDeviceConfig = playerItem.getDeviceConfig();
                iDeviceConfig.setting(-2147483526, "");
                v.postDelayed(() -> {
                    dismissLoading();
                }, 1000);
            }
        });
        callAlarmView.setEnabled(false);
        callAlarmLandscapeView.setEnabled(false);
        // The bound-device lookup runs off the main thread. When isIPC() is true it opens
        // IPCDeviceConfigurationActivity. Device type 2 opens the Wi-Fi channel page, and any
        // other type opens the channel configuration page for the item's channel. When no bound
        // row exists nothing opens, and only the loading view is dismissed.
        toDeviceSettingView.setOnClickListener((v) -> {
            if (bottomPtzMenuLayoutView.getVisibility() == View.VISIBLE) {
                return;
            }
            showLoading();
            PlayerItem playerItem = getCurrentPlayItem();
            if (playerItem != null) {
                String deviceId = playerItem.getDeviceId();
                new Thread(() -> {
                    DeviceInfo deviceInfo = AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId);
                    if (deviceInfo != null) {
                        if (deviceInfo.isIPC()) {
                            IPCDeviceConfigurationActivity.start(requireActivity(), deviceId);
                        } else {
                            // Special device handling
                            if (deviceInfo.getDevType() == 2) {
                                WifiChannelActivity.start(requireActivity(), deviceId, playerItem.getChannel());
                            } else {
                                // Default handling
                                NewChannelConfigActivity.start(requireActivity(), deviceId, playerItem.getChannel());
                            }
                        }
                    }
                    dismissLoading();
                }).start();
            }
        });
        // Opening image settings requests two refreshes. The answers arrive as DeviceConfig rows,
        // which deviceConfigObserver routes to setImageValue. Its image-param branch is what
        // dismisses the loading view shown here.
        deviceImageSettingView.setOnClickListener((v) -> {
            if (bottomPtzMenuLayoutView.getVisibility() == View.VISIBLE) {
                return;
            }
            animationShowView(deviceImageSettingMenuLayoutView);

            PlayerItem playerItem = getCurrentPlayItem();
            if (playerItem != null) {
                showLoading();
                IDeviceConfig iDeviceConfig = playerItem.getDeviceConfig();

                // refresh() with no argument and refresh with the image-param path are both
                // issued, so capability rows and image values can arrive independently.
                iDeviceConfig.refresh();
                iDeviceConfig.refresh("/api/image/image-param");
            }
        });
        // Sharing applies only to source 1 and does nothing for group 1. Device type 3 goes to a
        // channel chooser. Other types go straight to the share menu, with the channel written as
        // a bracketed list: channel 2 becomes "[2]". Locale.US keeps the digits ASCII.
        toShareView.setOnClickListener((v) -> {
            if (bottomPtzMenuLayoutView.getVisibility() == View.VISIBLE) {
                return;
            }
            PlayerItem playerItem = getCurrentPlayItem();
            if (playerItem != null && playerItem.getSource() == 1) {
                if (playerItem.getGroupId() == 1) {

                } else {
                    if (playerItem.getDeviceType() == 3) {
                        ShareChooseChannelActivity.start(requireActivity(), playerItem.getDeviceId());
                    } else {
                        ShareMenuActivity.start(requireActivity(), playerItem.getDeviceId(), String.format(Locale.US, "[%d]", playerItem.getChannel()));
                    }
                }
            }
        });

        //      预设点 列表 巡航 列表
        if (bottomPtzMenuPTZPresetView != null) {
            // The preset and cruise tabs start disabled. Three places enable them: the PTZ
            // button's device lookup, updateStatus, and the capability branch of
            // deviceConfigObserver.
            bottomPtzMenuPTZPresetView.setEnabled(false);
            bottomPtzMenuPTZCruiseView.setEnabled(false);
            bottomPtzMenuPTZView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomPtzMenuPTZView.setActivated(true);
                    bottomPtzMenuPTZPresetView.setActivated(false);
                    bottomPtzMenuPTZCruiseView.setActivated(false);
                    hidePtzCruiseAndPreset();
                }
            });
            // The observer on the previous preset LiveData is removed before the new one is
            // observed, so only one paging stream feeds presetAdapter. showPtzCruiseAndPreset runs
            // first because it creates presetAdapter, which presetItemPagingDataObserver submits
            // to. This query passes the 1-based channel, unlike the cruise query.
            bottomPtzMenuPTZPresetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomPtzMenuPTZView.setActivated(false);
                    bottomPtzMenuPTZPresetView.setActivated(true);
                    bottomPtzMenuPTZCruiseView.setActivated(false);
                    isShowPtzCruise = false;
                    showPtzCruiseAndPreset();

                    PlayerItem playerItem = getCurrentPlayItem();

                    if (presetItemPagingDataLiveData != null) {
                        presetItemPagingDataLiveData.removeObserver(presetItemPagingDataObserver);
                    }

                    presetItemPagingDataLiveData = ptzViewModel.getPresetItemLiveData(
                            playerItem.getDeviceId()
                            , playerItem.getChannel()
                            , playerItem.getSource()
                    );
                    presetItemPagingDataLiveData.observe(
                            getViewLifecycleOwner(),
                            presetItemPagingDataObserver
                    );
                }
            });
            // Cruise tab: showPtzCruiseAndPreset builds the cruise list, swaps its LiveData and
            // asks the device for fresh cruise data.
            bottomPtzMenuPTZCruiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomPtzMenuPTZView.setActivated(false);
                    bottomPtzMenuPTZPresetView.setActivated(false);
                    bottomPtzMenuPTZCruiseView.setActivated(true);
                    isShowPtzCruise = true;
                    showPtzCruiseAndPreset();
                }
            });
        }

        // Each touch listener handles one button type. A press becomes a start command (status 0),
        // and a release or cancel becomes a stop command (status 1). Types 0 and 1 are the large
        // and small buttons, and 7 and 8 are the two right-hand ones. Returning false leaves the
        // view's own press handling in place.
        View.OnTouchListener ptzOnTouchListener0 = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ptzCtrlIml(0, 0);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ptzCtrlIml(0, 1);
                }
                return false;
            }
        };
        View.OnTouchListener ptzOnTouchListener1 = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ptzCtrlIml(1, 0);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ptzCtrlIml(1, 1);
                }
                return false;
            }
        };
        View.OnTouchListener ptzOnTouchListener7 = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ptzCtrlIml(7, 0);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ptzCtrlIml(7, 1);
                }
                return false;
            }
        };
        View.OnTouchListener ptzOnTouchListener8 = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ptzCtrlIml(8, 0);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ptzCtrlIml(8, 1);
                }
                return false;
            }
        };
        if (bottomPtzLargeView != null) {
            bottomPtzLargeView.setOnTouchListener(ptzOnTouchListener0);
            bottomPtzLargeLandscapeView.setOnTouchListener(ptzOnTouchListener0);
            bottomPtzSmallView.setOnTouchListener(ptzOnTouchListener1);
            bottomPtzSmallLandscapeView.setOnTouchListener(ptzOnTouchListener1);
            bottomPtzLargeRightView.setOnTouchListener(ptzOnTouchListener7);
            bottomPtzLargeRightLandscapeView.setOnTouchListener(ptzOnTouchListener7);
            bottomPtzSmallRightView.setOnTouchListener(ptzOnTouchListener8);
            bottomPtzSmallRightLandscapeView.setOnTouchListener(ptzOnTouchListener8);
        }
        // One listener serves both handles, so lastOrientation is shared between them.
        // Orientations 1, 3, 4 and 2 map to PTZ types 2, 3, 4 and 5. A change of direction first
        // stops the previous one, so at most one direction is active at a time. For example, a
        // drag from 1 to 3 sends (2, 1) then (3, 0). Zero means no direction is held.
        HandleView.OnHandleOrientationListener onHandleOrientationListener = new HandleView.OnHandleOrientationListener() {
            private int lastOrientation = 0;

            @Override
            public void onOrientation(int orientation) {
                if (lastOrientation != orientation) {
                    stopPTZ(lastOrientation);
                    lastOrientation = orientation;
                    if (orientation == 1) {
                        ptzCtrlIml(2, 0);
                    } else if (orientation == 3) {
                        ptzCtrlIml(3, 0);
                    } else if (orientation == 4) {
                        ptzCtrlIml(4, 0);
                    } else if (orientation == 2) {
                        ptzCtrlIml(5, 0);
                    }
                }
            }

            // Centre taps send type 6. ptzCtrlIpc and ptzCtrlNvr have no case for 6, so for source
            // 1 nothing is sent. Other sources pass it to the player view's ptz.
            @Override
            public void centerClick() {
                ptzCtrlIml(6, 0);
            }

            @Override
            public void onTouchUp() {
                stopPTZ(lastOrientation);
                lastOrientation = 0;
            }

            private void stopPTZ(int lastOrientation) {
                if (lastOrientation == 1) {
                    ptzCtrlIml(2, 1);
                } else if (lastOrientation == 3) {
                    ptzCtrlIml(3, 1);
                } else if (lastOrientation == 4) {
                    ptzCtrlIml(4, 1);
                } else if (lastOrientation == 2) {
                    ptzCtrlIml(5, 1);
                }
            }
        };
        if (ptzHandleView != null) {
            ptzHandleView.setOnHandleOrientationListener(onHandleOrientationListener);
            ptzLandscapeHandleView.setOnHandleOrientationListener(onHandleOrientationListener);
        }

        if (bottomPtzBackLayoutView != null) {
            // Closing the PTZ menu re-enables the screen-size buttons that opening it disabled,
            // and releases the single-screen lock.
            bottomPtzBackLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getScreenSizeView().setEnabled(true);
                    getScreenSizeLandView().setEnabled(true);
                    animationDismissView(bottomPtzMenuLayoutView);
                    getHsPlayerView().setSingScreenLock(false);
                }
            });
        }

        if (startPTZView != null) {
            // Opening PTZ disables the screen-size buttons, locks the player to one screen and
            // resets the menu to the direction pad. For source 1, the preset and cruise tabs are
            // enabled only after a background lookup finds a bound device row, and that change is
            // posted back to the UI thread. Other sources keep the tabs disabled.
            startPTZView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomPtzMenuLayoutView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    getScreenSizeView().setEnabled(false);
                    getScreenSizeLandView().setEnabled(false);
                    animationShowView(bottomPtzMenuLayoutView);
                    bottomPtzMenuPTZView.setActivated(true);

                    PlayerItem playerItem = getCurrentPlayItem();
                    if (playerItem.getSource() == 1) {
                        new Thread(() -> {
                            DeviceInfo deviceInfo = AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), playerItem.getDeviceId());
                            if (deviceInfo != null) {
                                startPTZView.post(() -> {
                                    bottomPtzMenuPTZPresetView.setEnabled(true);
                                    bottomPtzMenuPTZCruiseView.setEnabled(true);
                                });
                            }
                        }).start();
                    } else {
                        bottomPtzMenuPTZPresetView.setEnabled(false);
                        bottomPtzMenuPTZCruiseView.setEnabled(false);
                    }
                    bottomPtzMenuPTZPresetView.setActivated(false);
                    bottomPtzMenuPTZCruiseView.setActivated(false);
                    hidePtzCruiseAndPreset();
                    getHsPlayerView().setScreenPageSize(1);
                    getHsPlayerView().setSingScreenLock(true);
                }
            });
        }

        // The landscape share, favorite and settings buttons first request portrait orientation,
        // then do the same work as their portrait counterparts. The landscape VR button skips the
        // PTZ-menu check.
        landscapeLayoutView = rootView.findViewById(R.id.landscape_root_layout);
        landscapeVrView = rootView.findViewById(R.id.landscape_vr);
        landscapeShareView = rootView.findViewById(R.id.landscape_share);
        landscapefavoriteView = rootView.findViewById(R.id.landscape_favorite);
        landscapeSettingView = rootView.findViewById(R.id.landscape_settings);
        landscapeVrView.setOnClickListener((v) -> {
            animationShowView(vrMenuLayoutView);
            animationShowView(landscapeVrLayoutView);
            getHsPlayerView().setScreenPageSize(1);
            getHsPlayerView().setSingScreenLock(true);
            getHsPlayerView().vrPlay(true);
        });

        landscapeShareView.setOnClickListener(v -> {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PlayerItem playerItem = getCurrentPlayItem();
            if (playerItem.getSource() == 1) {
                if (playerItem.getGroupId() == 1) {

                } else {
                    if (playerItem.getDeviceType() == 3) {
                        ShareChooseChannelActivity.start(requireActivity(), playerItem.getDeviceId());
                    } else {
                        ShareMenuActivity.start(requireActivity(), playerItem.getDeviceId(), String.format(Locale.US, "[%d]", playerItem.getChannel()));
                    }
                }
            }
        });
        landscapefavoriteView.setOnClickListener(v -> {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (getCurrentPlayItem() == null) {
                return;
            }
            animationShowView(favoritesMenuLayoutView);
            if (favoritesAdapter != null) {
                favoritesAdapter.notifyDataSetChanged();
            }
        });
        landscapeSettingView.setOnClickListener(v -> {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showLoading();
            PlayerItem playerItem = getCurrentPlayItem();
            if (playerItem != null) {
                String deviceId = playerItem.getDeviceId();
                new Thread(() -> {
                    DeviceInfo deviceInfo = AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId);
                    if (deviceInfo != null) {
                        if (deviceInfo.isIPC()) {
                            IPCDeviceConfigurationActivity.start(requireActivity(), deviceId);
                        } else {
                            // Special device handling
                            if (deviceInfo.getDevType() == 2) {
                                WifiChannelActivity.start(requireActivity(), deviceId, playerItem.getChannel());
                            } else {
                                // Default handling
                                NewChannelConfigActivity.start(requireActivity(), deviceId, playerItem.getChannel());
                            }
                        }
                    }
                    dismissLoading();
                }).start();
            }
        });

        {
            // Landscape controls collected so that a tap on any of them does not hide the overlay.
            // initVrMenuView adds the landscape VR controls to the same list.
            View[] v = new View[]{
                    screenshotLandView,
                    recordLandView,
                    voiceImageLandView,
                    streamTextLandView,
                    ptzLandscapeView,
                    talkLandscapeImageView,
                    playScreenLandTextView,
                    talkLandscapeImageView,
                    landscapeScreenSwitchLayoutView,
                    ptzCtrlLandscapeView,
                    landscapeVrView,
                    landscapeSettingView,
                    landscapefavoriteView,
                    landscapeShareView
            };
            clickViews.addAll(Arrays.asList(v));
        }

        // These setup calls come last because they rely on views found above, such as
        // favoritesMenuRecyclerView.
        setFavoritesGroup();
        initVrMenuView(rootView);
        initVrChildMenuView(rootView);

        initDeviceImageSetting(rootView);
        return rootView;
    }

    @Override
    public void hasPermissionCanToDo() {
        super.hasPermissionCanToDo();
        if (isRequestRecordAudioPermission) {
            isRequestRecordAudioPermission = false;
            if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                new Thread(() -> {
                    AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                    PlayerItem deviceItem = getCurrentPlayItem();
                    KLog.d("debug talk deviceItem = " + deviceItem);
                    if (deviceItem != null) {
                        KLog.d("debug talk deviceItem.getDeviceType() = " + deviceItem.getDeviceType());
                        if (deviceItem.getDeviceType() == 3) {
                            DeviceCapability deviceCapability = appDatabase.deviceDao().queryDeviceCapability2(deviceItem.getDeviceId());
                            // Capability rows are keyed by a zero-based channel, so channel 1 of
                            // the player item reads row 0.
                            ChannelCapability channelCapability = appDatabase.deviceDao().queryChannelCapability2(deviceItem.getDeviceId(), deviceItem.getChannel() - 1);
                            // Example: a device intercom flag of 1 with a channel intercom flag of
                            // 0 fails this test. No dialog appears, and the code below starts
                            // talk() directly.
                            if (deviceCapability == null || channelCapability == null
                                    || deviceCapability.getDeviceIntercomEnable() == 1 && channelCapability.getChannelIntercomEnable() == 1) {
                                if (talkOptionsDialog == null) {
                                    talkOptionsDialog = new ListDialog();
                                    talkOptionsDialog.setOptionsList(Arrays.asList("NVR/XVR", "IP Camera"));
                                    talkOptionsDialog.setListener(new ListDialog.OptionsListener() {
                                        @Override
                                        public void onOption(int position, int anInt) {
                                            showLoading();
                                            if (position == 0) {
                                                new Thread(() -> {
                                                    getHsPlayerView().nvrTalk();
                                                    if (getHsPlayerView().getPageSize() != 1) {
                                                        getHsPlayerView().post(() -> {
                                                            getHsPlayerView().setScreenPageSize(1);
                                                        });
                                                    }
                                                }).start();
                                            } else {
                                                new Thread(() -> {
                                                    getHsPlayerView().talk();
                                                    if (getHsPlayerView().getPageSize() != 1) {
                                                        getHsPlayerView().post(() -> {
                                                            getHsPlayerView().setScreenPageSize(1);
                                                        });
                                                    }
                                                }).start();
                                            }
                                        }
                                    });
                                }

                                // Returning here skips the direct talk below. The option picked in
                                // the dialog starts the session instead, and then forces one
                                // screen the same way.
                                talkOptionsDialog.show(getChildFragmentManager(), "talk_dialog_options");
                                return;
                            }
                        }
                    }
                    showLoading();
                    new Thread(() -> {
                        getHsPlayerView().talk();
                    }).start();
                    // The page-size check runs on this worker thread after the talk thread has
                    // started. The change itself is posted to the player view's UI thread.
                    if (getHsPlayerView().getPageSize() != 1) {
                        getHsPlayerView().post(() -> {
                            getHsPlayerView().setScreenPageSize(1);
                        });
                    }
                }).start();
            }
        }
    }

    @Override
    public boolean checkShouldChangeStream() {
        return super.checkShouldChangeStream();
    }

    /**
     * Reads the single runtime-data row on the calling thread. No row counts as logged out.
     */
    private boolean isLogin() {
        AppRuntimeData appRuntimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
        if (appRuntimeData != null) {
            return appRuntimeData.isLoginStatus();
        }
        return false;
    }

    /**
     * Wires the image-settings panel: a close button; a reset that sends a fixed setting code with
     * "get_default"; four type buttons that pick currentType; and a seek bar whose release sends
     * the new value. The final showValue fills the panel from the current row.
     */
    private void initDeviceImageSetting(View rootView) {
        View closeDeviceImageSettingView = rootView.findViewById(R.id.close_image_setting_menu);
        closeDeviceImageSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationDismissView(deviceImageSettingMenuLayoutView);
            }
        });
        View resetView = rootView.findViewById(R.id.reset);
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                PlayerItem playerItem = getCurrentPlayItem();
                // The loading view is dismissed later, by deviceConfigObserver, when an
                // image-param row arrives.
                playerItem.getDeviceConfig().setting(-2147483622, "get_default");
            }
        });
        int[] menuIds = new int[]{
                R.id.brightness, R.id.contrast, R.id.saturation, R.id.sharpness,
        };
        // Each button activates itself, deactivates the other three and makes its own index
        // currentType. For example, tapping contrast sets currentType to 1 before showValue
        // redraws.
        for (int i = 0; i < menuViews.length; i++) {
            menuViews[i] = rootView.findViewById(menuIds[i]);
            menuViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < menuViews.length; j++) {
                        if (menuViews[j] == v) {
                            currentType = j;
                            menuViews[j].setActivated(true);
                        } else {
                            menuViews[j].setActivated(false);
                        }
                    }
                    showValue();
                }
            });
        }
        currentTypeNameTextView = rootView.findViewById(R.id.name);
        currentValueTextView = rootView.findViewById(R.id.value);

        seekBar = rootView.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the number here. When showValue calls setProgress itself,
                // it writes the text directly.
                if (fromUser) {
                    currentValueTextView.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Setting codes listed in *_TYPE order, matching the codes setImageValue reads for
                // brightness through sharpness. splitActionSet[currentType] therefore addresses
                // the slider's current type.
                int[] splitActionSet = new int[]{
                        -2147483614,
                        -2147483613,
                        -2147483612,
                        -2147483611
                };

                IDeviceConfig iDeviceConfig = getCurrentPlayItem().getDeviceConfig();
                // The new value is sent first. A second call follows that uses the reset's setting
                // code with an empty value.
                iDeviceConfig.setting(splitActionSet[currentType], String.valueOf(seekBar.getProgress()));
                showLoading();
                iDeviceConfig.setting(-2147483622, "");
            }
        });
        showValue();
    }

    /**
     * Pushes the currentType row into the panel. Example: row {0, 100, 40} gives a range of 0 to
     * 100, with the thumb and the text at 40. SeekBar.setMin exists only from API 26, so earlier
     * devices keep a minimum of 0; the animated setProgress needs API 24. Exceptions are
     * swallowed, so a failed redraw leaves the panel as it was.
     */
    private void showValue() {
        int[] typeNameIds = new int[]{
                R.string.brightness, R.string.contrast, R.string.saturation, R.string.sharpness,
        };
        try {
            if (currentTypeNameTextView != null) {
                currentTypeNameTextView.setText(typeNameIds[currentType]);
            }
            if (currentValueTextView != null) {
                currentValueTextView.setText(String.valueOf(valueArray[currentType][2]));
            }
            if (seekBar != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    seekBar.setMin(valueArray[currentType][0]);
                }
                seekBar.setMax(valueArray[currentType][1]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    seekBar.setProgress(valueArray[currentType][2], true);
                } else {
                    seekBar.setProgress(valueArray[currentType][2]);
                }
            }
            menuViews[currentType].setActivated(true);
        } catch (Exception e) {

        }
    }

    /**
     * Sets up the two VR menu toggles, top and right, in portrait and landscape. A tap clears the
     * other menu's bit and flips its own, then redraws icons and child groups from the result. It
     * may then click a default child item: 2 for the top menu, 7 for the right one. This happens
     * in both orientations, through ids built with getIdentifier.
     */
    private void initVrMenuView(View rootView) {
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean shouldClick = true;
                // Worked example: from 1, a top tap sets bit 2, giving 3. A second top tap clears
                // it back to 1. A right tap from 3 first clears bit 2, then sets bit 4, giving 5.
                int oldShowChildMenuType = showChildMenuType;
                int paramz;
                if (v.getId() == R.id.menu_action_1 || v.getId() == R.id.landscape_menu1) {
                    paramz = 2;
                    showChildMenuType &= ~RIGHT_CHILD_MENU;
                    if ((showChildMenuType & TOP_CHILD_MENU) > 0) {
                        showChildMenuType &= ~TOP_CHILD_MENU;
                    } else {
                        showChildMenuType |= TOP_CHILD_MENU;
                    }
                } else {
                    paramz = 7;
                    showChildMenuType &= ~TOP_CHILD_MENU;
                    if ((showChildMenuType & RIGHT_CHILD_MENU) > 0) {
                        showChildMenuType &= ~RIGHT_CHILD_MENU;
                    } else {
                        showChildMenuType |= RIGHT_CHILD_MENU;
                    }
                }

                if ((showChildMenuType & TOP_CHILD_MENU) > 0) {
                    // Icon level 2 marks the open menu and level 1 the closed one, in both
                    // orientations.
                    topMenuImageView.setImageLevel(2);
                    topLandscapeMenuImageView.setImageLevel(2);

                    rightMenuImageView.setImageLevel(1);
                    rightLandscapeMenuImageView.setImageLevel(1);

                    vrChildMenuView.setVisibility(View.VISIBLE);
                    vrLandscapeChildMenuView.setVisibility(View.VISIBLE);
                    topChildMenuGroupView.setVisibility(View.VISIBLE);
                    topChildLandscapeMenuGroupView.setVisibility(View.VISIBLE);
                    rightChildMenuGroupView.setVisibility(View.GONE);
                    rightChildLandscapeMenuGroupView.setVisibility(View.GONE);
                } else if ((showChildMenuType & RIGHT_CHILD_MENU) > 0) {
                    topMenuImageView.setImageLevel(1);
                    topLandscapeMenuImageView.setImageLevel(1);

                    rightMenuImageView.setImageLevel(2);
                    rightLandscapeMenuImageView.setImageLevel(2);

                    vrChildMenuView.setVisibility(View.VISIBLE);
                    vrLandscapeChildMenuView.setVisibility(View.VISIBLE);
                    topChildMenuGroupView.setVisibility(View.GONE);
                    topChildLandscapeMenuGroupView.setVisibility(View.GONE);
                    rightChildMenuGroupView.setVisibility(View.VISIBLE);
                    rightChildLandscapeMenuGroupView.setVisibility(View.VISIBLE);
                } else {
                    topMenuImageView.setImageLevel(1);
                    topLandscapeMenuImageView.setImageLevel(1);

                    rightMenuImageView.setImageLevel(1);
                    rightLandscapeMenuImageView.setImageLevel(1);

                    vrChildMenuView.setVisibility(View.INVISIBLE);
                    // The portrait child area becomes INVISIBLE and keeps its space, while the
                    // landscape one becomes GONE and gives its space up.
                    vrLandscapeChildMenuView.setVisibility(View.GONE);
                }

                // No default is clicked when the state is unchanged or both menus end up closed.
                // When a menu opens from closed, a default is clicked only if that menu is not the
                // one isShowTopMenu already points at. Switching directly between open menus
                // always clicks. Example: isShowTopMenu is true and the right menu opens from 1,
                // so shouldClick is true; item 7 is clicked, which sets isShowTopMenu false.
                if (oldShowChildMenuType == showChildMenuType || showChildMenuType == NONE_CHILD_MENU) {
                    shouldClick = false;
                } else if (oldShowChildMenuType == NONE_CHILD_MENU) {
                    if (isShowTopMenu) {
                        shouldClick = !((showChildMenuType & TOP_CHILD_MENU) > 0);
                    } else {
                        shouldClick = !((showChildMenuType & RIGHT_CHILD_MENU) > 0);
                    }
                }

                if (shouldClick) {
                    String[] childIds = new String[]{
                            "vr_menu_item_",
                            "landscape_vr_menu_item_"
                    };
                    for (String childId : childIds) {
                        // The ids "vr_menu_item_" + paramz and "landscape_vr_menu_item_" + paramz
                        // are resolved by name at runtime. Renaming those layout ids breaks this
                        // lookup.
                        int childMenuId = getResources().getIdentifier(childId + paramz, "id", requireContext().getPackageName());
                        View childMenu = rootView.findViewById(childMenuId);
                        // performClick runs the child's listener at once, so vrMode and
                        // isShowTopMenu are updated before this handler returns.
                        childMenu.performClick();
                    }
                }
            }
        };

        topMenuImageView = rootView.findViewById(R.id.menu_action_1);
        rightMenuImageView = rootView.findViewById(R.id.menu_action_2);
        topLandscapeMenuImageView = rootView.findViewById(R.id.landscape_menu1);
        rightLandscapeMenuImageView = rootView.findViewById(R.id.landscape_menu2);
        vrChildMenuView = rootView.findViewById(R.id.menu_item_vr);
        vrLandscapeChildMenuView = rootView.findViewById(R.id.landscape_menu_item_vr);
        //上排，第一组数据
        topChildMenuGroupView = rootView.findViewById(R.id.vr_menu_action_1);
        //右排子菜单
        rightChildMenuGroupView = rootView.findViewById(R.id.vr_menu_action_2);

        //上排，第一组数据
        topChildLandscapeMenuGroupView = rootView.findViewById(R.id.landscape_vr_menu_action_1);
        //右排子菜单
        rightChildLandscapeMenuGroupView = rootView.findViewById(R.id.landscape_vr_menu_action_2);

        topMenuImageView.setOnClickListener(menuClickListener);
        rightMenuImageView.setOnClickListener(menuClickListener);
        topLandscapeMenuImageView.setOnClickListener(menuClickListener);
        rightLandscapeMenuImageView.setOnClickListener(menuClickListener);

        // The landscape VR controls join clickViews, so taps on them keep the landscape overlay
        // open.
        clickViews.add(topChildLandscapeMenuGroupView);
        clickViews.add(topLandscapeMenuImageView);
        clickViews.add(rightLandscapeMenuImageView);
        clickViews.add(vrLandscapeChildMenuView);

    }

    /**
     * Registers the eight portrait VR mode items, "vr_menu_item_1" to "vr_menu_item_8". Each is
     * tagged with its number and kept in childMenuViewMap, and item 2 starts highlighted. A click
     * highlights the matching item, dims the rest and passes the number to the player view's
     * vrMode.
     */
    private void initVrChildMenuView(View view) {
        String[] childIds = new String[]{
                "vr_menu_item_",
        };

        Map<Integer, View> childMenuViewMap = new HashMap<>();
        View.OnClickListener childMenuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof Integer) {
                    int position = (int) view.getTag();

                    Iterator<Map.Entry<Integer, View>> iter = childMenuViewMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<Integer, View> entry = iter.next();
                        // Keys 8 apart are treated as the same mode. With the single prefix the
                        // map holds only keys 1 to 8, so levels 2 and 1 are the ones used; levels
                        // 4 and 3 apply only to keys above 8.
                        if (entry.getKey() == position || Math.abs(entry.getKey() - position) == 8) {
                            if (entry.getKey() <= 8) {
                                ((ImageView) entry.getValue()).setImageLevel(2);
                            } else {
                                ((ImageView) entry.getValue()).setImageLevel(4);
                            }
                        } else {
                            if (entry.getKey() <= 8) {
                                ((ImageView) entry.getValue()).setImageLevel(1);
                            } else {
                                ((ImageView) entry.getValue()).setImageLevel(3);
                            }
                        }
                    }

                    // A tag above 8 is folded back by 8 before use. Modes 1 to 6 belong to the top
                    // group and 7 and 8 to the right one, and isShowTopMenu records which.
                    if (position > 8) {
                        position = position - 8;
                    }
                    if (position < 7) {
                        isShowTopMenu = true;
                    } else {
                        isShowTopMenu = false;
                    }
                    getHsPlayerView().vrMode(position);
                }
            }
        };
        int childMenuCount = 8;
        for (String childId : childIds) {
            for (int i = 1; i <= childMenuCount; i++) {
                int menuId = getResources().getIdentifier(childId + i, "id", requireContext().getPackageName());
                View v = view.findViewById(menuId);
                // Item 2 starts at the highlighted level, matching the top-group default that
                // initVrMenuView clicks.
                if (i == 2) {
                    ((ImageView) v).setImageLevel(2);
                }
                v.setTag(i);
                v.setOnClickListener(childMenuClickListener);
                childMenuViewMap.put(i, v);
            }
        }
    }

    /**
     * Returns false as soon as the touch lands on any view in clickViews, and true otherwise. With
     * an empty list, every tap may hide the overlay.
     */
    public boolean isCanHideLandscapeLayout(MotionEvent event) {
        boolean hideLandscapeLayout = true;
        for (View view : clickViews) {
            if (isTouchItem(view, event)) {
                hideLandscapeLayout = false;
                break;
            }
        }
        return hideLandscapeLayout;

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models come from the activity's ViewModelProvider, so any other component of
        // the same activity that asks for them gets the same instances.
        ptzViewModel = new ViewModelProvider(requireActivity()).get(PtzViewModel.class);
        playerPageViewModel = new ViewModelProvider(requireActivity()).get(PlayerPageViewModel.class);
    }

    @Override
    public void resetAllView() {
        // The base reset runs first, then resetViews returns this fragment's buttons to their
        // disabled defaults.
        super.resetAllView();
        resetViews();
    }

    /**
     * Recomputes the controls from the new play-state bit mask. Favorites need non-local mode and
     * a login. VR needs source 1 and model "IPC_5". A mask of 0, or one with bit 1 or bit 8 set,
     * resets the controls. Otherwise, with bit 2 clear and bit 4 set, talk and PTZ are enabled,
     * and talk bits 0x20 and 0x80 decide whether the talk menu shows; updateStatus follows.
     * Settings and share then follow source and group.
     */
    @Override
    public void onPlayStateChanged(int data) {
        super.onPlayStateChanged(data);
        int oldPlayState = currentPlayState;
        currentPlayState = data;

        // isLogin queries Room on the calling thread each time the play state changes.
        if (isLocalModel() || !isLogin()) {
            favoritesView.setEnabled(false);
            landscapefavoriteView.setEnabled(false);
        } else {
            favoritesView.setEnabled(true);
            landscapefavoriteView.setEnabled(true);
        }
        favoritesView.setActivated(false);
        landscapefavoriteView.setActivated(false);

        PlayerItem playerItem = getCurrentPlayItem();
        if (playerItem != null && playerItem.getSource() == 1) {
            if (TextUtils.equals("IPC_5", playerItem.getDeviceModel())) {
                startVRView.setEnabled(true);
                landscapeVrView.setEnabled(true);
            } else {
                startVRView.setEnabled(false);
                landscapeVrView.setEnabled(false);
            }
        } else {
            startVRView.setEnabled(false);
            landscapeVrView.setEnabled(false);
        }


        if (playerItem != null) {
            // The current item counts as a favorite only when device id, channel and source all
            // match one entry.
            for (FavoriteDeviceItem item : favoriteDeviceItemList) {
                if (TextUtils.equals(item.getDeviceId(), playerItem.getDeviceId())
                        && item.getChannel() == playerItem.getChannel()
                        && playerItem.getSource() == item.getSource()
                ) {
                    favoritesView.setActivated(true);
                    landscapefavoriteView.setActivated(true);
                    break;
                }
            }
        }
        if (favoritesMenuLayoutView.getVisibility() == View.VISIBLE) {
            if (favoritesAdapter != null) {
                favoritesAdapter.notifyDataSetChanged();
            }
        }
        // Example: data 0x24 passes, since bits 1 and 8 are clear, bit 2 is clear and bit 4 is
        // set; with bit 0x20 set it shows the talk menu. Data 0x05 fails at bit 1 and goes to
        // resetViews.
        if (data != 0 && (data & 1) <= 0 && (data & 8) <= 0) {
            if ((data & 2) <= 0 && (data & 4) > 0) {
                if (!isLocalModel()) {
                    startTalkView.setEnabled(true);
                    talkLandscapeImageView.setEnabled(true);
                }
                // PTZ is enabled here only for sources other than 1. For source 1 the button's
                // state is left to channelCapabilityObserver, which updateStatus below re-binds.
                if (playerItem != null && playerItem.getSource() != 1) {
                    if (!isLocalModel()) {
                        startPTZView.setEnabled(true);
                        ptzLandscapeView.setEnabled(true);
                    }
                }


                KLog.d("111 debug play data = " + data);

                if (
                        (data & 0x20) > 0
                                || (data & 0x80) > 0
                ) {
                    KLog.d("222 debug play data = " + data);
                    dismissLoading();
                    isCanTouchPlayerView = false;
                    // The timer restarts only on the transition into talk: going from 0x04 to 0x24
                    // starts it, and a second 0x24 leaves it running. talkTimeRunning keeps the
                    // ticking runnable from being posted twice.
                    if ((oldPlayState & 0x20) == 0
                            && (oldPlayState & 0x80) == 0) {
                        startTalkTime = System.currentTimeMillis();
                        if (!talkTimeRunning) {
                            talkTimeTextView.post(updateTalkTime);
                        }
                    }

                    // Stream switching is off during talk. When talk ends it comes back only if
                    // the screen-size value is 1.
                    getStreamImageView().setEnabled(false);
                    getStreamLandImageView().setEnabled(false);

                    // Any pending dismissLoadingTalk is dropped. The talk menu then appears 300 ms
                    // later in both orientations.
                    talkMenuView.removeCallbacks(dismissLoadingTalk);

                    talkMenuView.postDelayed(() -> {
                        animationShowView(talkMenuView);
                        nvrTalkView.setVisibility(View.VISIBLE);
                        animationShowView(talkMenuLandscapeView);
                    }, 300);
                } else {
                    KLog.d("3333 debug play data = " + data);
                    talkTimeRunning = false;
                    talkTimeTextView.removeCallbacks(updateTalkTime);
                    if (getCurrentScreenSizeValue() == 1) {
                        getStreamImageView().setEnabled(true);
                        getStreamLandImageView().setEnabled(true);
                    } else {
                        getStreamImageView().setEnabled(false);
                        getStreamLandImageView().setEnabled(false);
                    }
                    animationDismissView(talkMenuView);
                    nvrTalkView.setVisibility(View.GONE);
                    animationDismissView(talkMenuLandscapeView);
                    isCanTouchPlayerView = true;
                }
                // Re-binds the capability and config observers to the current item now that it is
                // playing.
                updateStatus();
            }
            // Source 1 items in group 1 lose alarm, settings, image and share. Other source 1
            // items get settings and share back. Items from other sources lose all of them.
            if (playerItem != null) {
                if (playerItem.getSource() == 1) {
                    if (playerItem.getGroupId() == 1) {
                        callAlarmView.setEnabled(false);
                        callAlarmLandscapeView.setEnabled(false);
                        toDeviceSettingView.setEnabled(false);
                        landscapeSettingView.setEnabled(false);
                        deviceImageSettingView.setEnabled(false);
                        toShareView.setEnabled(false);
                        landscapeShareView.setEnabled(false);
                    } else {
                        toDeviceSettingView.setEnabled(true);
                        landscapeSettingView.setEnabled(true);
                        toShareView.setEnabled(true);
                        landscapeShareView.setEnabled(true);
                    }
                } else {
                    callAlarmView.setEnabled(false);
                    callAlarmLandscapeView.setEnabled(false);
                    toDeviceSettingView.setEnabled(false);
                    landscapeSettingView.setEnabled(false);
                    deviceImageSettingView.setEnabled(false);
                    toShareView.setEnabled(false);
                    landscapeShareView.setEnabled(false);
                }
            }
        } else {
            resetViews();
            startTalkView.setEnabled(false);
            talkLandscapeImageView.setEnabled(false);
        }
    }


    /**
     * True while updateTalkTime keeps reposting itself. It is cleared, and the callback removed,
     * when talk ends.
     */
    private boolean talkTimeRunning = false;
    /**
     * Writes the elapsed talk time to both text views and reposts itself every 1000 ms until
     * onPlayStateChanged removes it.
     */
    private final Runnable updateTalkTime = new Runnable() {
        @Override
        public void run() {
            talkTimeRunning = true;
            long l = System.currentTimeMillis() - startTalkTime;
            talkTimeTextView.setText(formatTime(l));
            talkTimeLandscapeTextView.setText(formatTime(l));
            talkTimeTextView.postDelayed(updateTalkTime, 1000);
        }
    };

    /**
     * Splits milliseconds into whole hours, minutes and seconds, and pads each value below 10 with
     * a leading zero. Example: 3,725,000 ms gives 1 h, 2 min and 5 s, so "01:02:05". Hours are not
     * capped, so 100 hours prints "100:00:00". Leftover milliseconds are dropped.
     */
    private String formatTime(long milliseconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        milliseconds -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        milliseconds -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        StringBuilder builder = new StringBuilder();
        if (hours < 10) {
            builder.append(0);
        }
        builder.append(hours);
        builder.append(":");
        if (minutes < 10) {
            builder.append(0);
        }
        builder.append(minutes);
        builder.append(":");
        if (seconds < 10) {
            builder.append(0);
        }
        builder.append(seconds);
        return builder.toString();
    }

    /**
     * Disables the talk, PTZ, VR, alarm, settings, image and share controls. Favorites stay usable
     * only for a logged-in, non-local session that has a current item. Only the landscape favorite
     * button has its activated state cleared here.
     */
    private void resetViews() {
        startTalkView.setEnabled(false);
        talkLandscapeImageView.setEnabled(false);
        startPTZView.setEnabled(false);
        ptzLandscapeView.setEnabled(false);
        startVRView.setEnabled(false);
        landscapeVrView.setEnabled(false);


        if (!isLocalModel() && isLogin()) {
            if (getCurrentPlayItem() == null) {
                favoritesView.setEnabled(false);
                landscapefavoriteView.setEnabled(false);
            } else {
                favoritesView.setEnabled(true);
                landscapefavoriteView.setEnabled(true);
            }

        } else {
            favoritesView.setEnabled(false);
            landscapefavoriteView.setEnabled(false);
        }
        landscapefavoriteView.setActivated(false);

        callAlarmView.setEnabled(false);
        callAlarmLandscapeView.setEnabled(false);
        toDeviceSettingView.setEnabled(false);
        landscapeSettingView.setEnabled(false);
        deviceImageSettingView.setEnabled(false);
        toShareView.setEnabled(false);
        landscapeShareView.setEnabled(false);
    }


    /**
     * Registers the Room observers each time the fragment starts: the favorite-groups paging list,
     * the user's favorite channels, the play runtime config and the page tips flag. The groups
     * pager uses a page size of Integer.MAX_VALUE, so the list loads as one page. cachedIn ties
     * the paging stream to the fragment lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // The favorite groups are observed with the fragment as owner, while the other three use
        // the view lifecycle owner.
        PagingLiveData.cachedIn(
                PagingLiveData.getLiveData(
                        new Pager<>(
                                new PagingConfig(Integer.MAX_VALUE),
                                () -> appDatabase.favoriteDao().favoriteAllPagingSource()
                        )
                ),
                getLifecycle())
                .observe(this, new Observer<PagingData<FavoriteAll>>() {
                    @Override
                    public void onChanged(PagingData<FavoriteAll> favoriteAllPagingData) {
                        // submitData with the fragment lifecycle lets the adapter diff each new
                        // snapshot against the rows it already shows.
                        if (favoritesAdapter != null) {
                            favoritesAdapter.submitData(getLifecycle(), favoriteAllPagingData);
                        }
                    }
                });
        appDatabase.favoriteDao()
                .favoriteDeviceItemList(Repository.getInstance().getCurrentLoginUserId())
                .observe(getViewLifecycleOwner(), new Observer<List<FavoriteDeviceItem>>() {
                    @Override
                    public void onChanged(List<FavoriteDeviceItem> favoriteDeviceItems) {
                        // Rebuilds the favorite list and recomputes the activated state of both
                        // favorite buttons. A null list leaves the list empty and both buttons
                        // off. A logged-out user never sees them lit.
                        favoriteDeviceItemList.clear();
                        favoritesView.setActivated(false);
                        landscapefavoriteView.setActivated(false);
                        if (favoriteDeviceItems != null) {
                            favoriteDeviceItemList.addAll(favoriteDeviceItems);
                            if (isLogin()) {
                                PlayerItem playerItem = getCurrentPlayItem();
                                if (playerItem != null) {
                                    for (FavoriteDeviceItem item : favoriteDeviceItems) {
                                        if (TextUtils.equals(item.getDeviceId(), playerItem.getDeviceId())
                                                && item.getChannel() == playerItem.getChannel()
                                                && playerItem.getSource() == item.getSource()
                                        ) {
                                            favoritesView.setActivated(true);
                                            landscapefavoriteView.setActivated(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

        appRuntimeDatabase.playRuntimeDao()
                .queryLiveDataPlayRuntimeConfig(
                        getHsPlayerView().getPlayType()
                ).observe(
                        getViewLifecycleOwner(),
                        new Observer<PlayRuntimeConfig>() {
                            @Override
                            public void onChanged(PlayRuntimeConfig playRuntimeConfig) {
                                // Config changes re-run updateStatus only while bit 2 or bit 4 of
                                // the play state is set.
                                if ((currentPlayState & 2) > 0 || (currentPlayState & 4) > 0) {
                                    updateStatus();
                                }
                            }
                        });

        appDatabase.pageTipsDao().liveData().observe(getViewLifecycleOwner(), new Observer<PageTips>() {
            @Override
            public void onChanged(PageTips pageTips) {
                // A missing row is replaced by a new PageTips, so the check below uses its default
                // live value. When live is not 1, the tips restart at step 1, and setLive is
                // called on a background thread because it writes to Room.
                if (pageTips == null) {
                    pageTips = new PageTips();
                }
                if (pageTips.live != 1) {
                    animationShowView(livePageTipsLayout);
                    animationDismissView(livePageTips2);
                    animationDismissView(livePageTips3);
                    animationDismissView(livePageTips4);
                    animationShowView(livePageTips1);
                    new Thread(() -> {
                        appDatabase.pageTipsDao().setLive();
                    }).start();
                }
            }
        });
    }

    /**
     * Feeds each preset snapshot to presetAdapter. showPtzCruiseAndPreset creates that adapter
     * before this observer is attached.
     */
    private final Observer<PagingData<PresetItem>> presetItemPagingDataObserver = new Observer<PagingData<PresetItem>>() {
        @Override
        public void onChanged(PagingData<PresetItem> presetItemPagingData) {
            presetAdapter.submitData(getLifecycle(), presetItemPagingData);
        }
    };

    /**
     * Turns the channel's capability row into button states. Local mode leaves everything off,
     * with ptzEnable 0. Outside local mode, a missing row allows talk and ptzEnable 1, but no
     * alarm or image settings. ptzEnable 0 disables PTZ; 1 or 2 enables the large and small
     * buttons; 1 or 3 enables the direction handles. Example: 3 enables PTZ and the handles but
     * not the large and small buttons. Source and group rules then override the rest.
     */
    private final Observer<ChannelCapability> channelCapabilityObserver = new Observer<ChannelCapability>() {
        @Override
        public void onChanged(ChannelCapability channelCapability) {
            KLog.d("debug player channelCapability = " + channelCapability);
            boolean alarmEnable = false, imageConfigEnable = false, intercomEnable = false;
            int ptzEnable = 0;
            if (!isLocalModel()) {
                if (channelCapability != null) {
                    if (channelCapability.getChannelAlertEnable() == 1) {
                        alarmEnable = true;
                    } else {
                        alarmEnable = false;
                    }

                    if (channelCapability.getChannelImageConfigEnable() == 1) {
                        imageConfigEnable = true;
                    } else {
                        imageConfigEnable = false;
                    }

                    if (channelCapability.getChannelIntercomEnable() == 1) {
                        intercomEnable = true;
                    } else {
                        intercomEnable = false;
                    }

                    ptzEnable = channelCapability.getPtzEnable();
                } else {
                    alarmEnable = false;
                    imageConfigEnable = false;
                    intercomEnable = true;
                    ptzEnable = 1;
                }
            }

            ptzLandscapeView.setImageLevel(1);
            startPTZView.setEnabled(ptzEnable != 0);
            ptzLandscapeView.setEnabled(ptzEnable != 0);
            bottomPtzLargeView.setEnabled(ptzEnable == 1 || ptzEnable == 2);
            bottomPtzLargeLandscapeView.setEnabled(ptzEnable == 1 || ptzEnable == 2);
            bottomPtzSmallView.setEnabled(ptzEnable == 1 || ptzEnable == 2);
            bottomPtzSmallLandscapeView.setEnabled(ptzEnable == 1 || ptzEnable == 2);

            ptzHandleView.setEnabled(ptzEnable == 1 || ptzEnable == 3);
            ptzLandscapeHandleView.setEnabled(ptzEnable == 1 || ptzEnable == 3);

            talkLandscapeImageView.setImageLevel(1);
            startTalkView.setEnabled(intercomEnable);
            talkLandscapeImageView.setEnabled(intercomEnable);

            callAlarmView.setEnabled(alarmEnable);
            callAlarmLandscapeView.setEnabled(alarmEnable);

            deviceImageSettingView.setEnabled(imageConfigEnable);


            if (isLocalModel()) {
                callAlarmView.setEnabled(false);
                callAlarmLandscapeView.setEnabled(false);
                toDeviceSettingView.setEnabled(false);
                landscapeSettingView.setEnabled(false);
                deviceImageSettingView.setEnabled(false);
                toShareView.setEnabled(false);
                landscapeShareView.setEnabled(false);
            } else {
                PlayerItem playerItem = getCurrentPlayItem();
                if (playerItem != null) {
                    if (playerItem.getSource() == 1) {
                        if (playerItem.getGroupId() == 1) {
                            callAlarmView.setEnabled(false);
                            callAlarmLandscapeView.setEnabled(false);
                            toDeviceSettingView.setEnabled(false);
                            landscapeSettingView.setEnabled(false);
                            deviceImageSettingView.setEnabled(false);
                            toShareView.setEnabled(false);
                            landscapeShareView.setEnabled(false);
                        }
                    } else {
                        callAlarmView.setEnabled(false);
                        callAlarmLandscapeView.setEnabled(false);
                        toDeviceSettingView.setEnabled(false);
                        landscapeSettingView.setEnabled(false);
                        deviceImageSettingView.setEnabled(false);
                        toShareView.setEnabled(false);
                        landscapeShareView.setEnabled(false);
                    }
                }

            }
        }
    };

    /**
     * Routes stored device-config rows by the url inside httpSDKParam. "/api/system/capability"
     * sets the preset and cruise tabs from the support flags. That url and
     * "/api/system/device-capabilities" are parsed into the current item's device config before
     * setImageValue reloads the sliders. The image-param urls do the same and also dismiss the
     * loading view. Rows without httpSDKParam, or with other urls, change nothing, and parse
     * errors are only printed.
     */
    private final Observer<DeviceConfig> deviceConfigObserver = new Observer<DeviceConfig>() {
        @Override
        public void onChanged(DeviceConfig deviceConfig) {
            if (deviceConfig != null) {
                try {
                    String attr = deviceConfig.getData();
                    JSONObject jsonObject = new JSONObject(attr);
                    if (jsonObject.has("httpSDKParam")) {
                        JSONObject httpSDKParam = jsonObject.optJSONObject("httpSDKParam");
                        String url = httpSDKParam.optString("url");
                        if (TextUtils.equals(url, "/api/system/capability")) {
                            DeviceLocalCapability deviceLocalCapability = DeviceLocalCapability.parse(httpSDKParam.optJSONObject("data"));
                            if (deviceLocalCapability != null) {
                                bottomPtzMenuPTZPresetView.setEnabled(deviceLocalCapability.getSupportPreset() == 1);
                                bottomPtzMenuPTZCruiseView.setEnabled(deviceLocalCapability.getSupportCruise() == 1);
                            }
                            PlayerItem playerItem = getCurrentPlayItem();
                            if (playerItem != null) {
                                playerItem.getDeviceConfig().parse(attr);
                                setImageValue();
                            }
                        } else if (TextUtils.equals(url, "/api/system/device-capabilities")) {
                            PlayerItem playerItem = getCurrentPlayItem();
                            if (playerItem != null) {
                                playerItem.getDeviceConfig().parse(attr);
                                setImageValue();
                            }
                        } else if (TextUtils.equals(url, "/api/image/image-param")
                                || TextUtils.equals(url, "/api/channel/image-param")
                                || TextUtils.equals(url, "/api/channel/image-param-v2")
                                || TextUtils.equals(url, "/api/channel/image-param")
                        ) {
                            dismissLoading();
                            PlayerItem playerItem = getCurrentPlayItem();
                            if (playerItem != null) {
                                playerItem.getDeviceConfig().parse(attr);
                                setImageValue();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Re-points every config observer at the current item's device and zero-based channel,
     * removing each old observer first. For device type 3, a background lookup picks the
     * image-param url. Models containing "XVR" use "/api/channel/image-param" and disable the
     * preset and cruise tabs. Other models use that url when getDevTypeBindDeviceParams is 2 and
     * the "-v2" url otherwise, and enable the tabs. LiveData.observe must run on the main thread,
     * hence the posts.
     */
    private void updateStatus() {
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();

        PlayerItem playerItem = getCurrentPlayItem();
        if (playerItem != null) {
            // 进行当前的播放窗口更改能力信息
            // 查询能力
            if (playerItem.getDeviceType() == 3) {
                new Thread(() -> {
                    DeviceInfo deviceInfo = appDatabase.deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), playerItem.getDeviceId());
                    if (deviceInfo != null) {
                        // getDeviceModel is matched by substring, so any model containing "XVR"
                        // takes this branch.
                        if (deviceInfo.getDeviceModel().contains("XVR")) {
                            startPTZView.post(() -> {
                                deviceConfigImageConfigLiveData = appDatabase.deviceConfigDao().query(playerItem.getDeviceId(), playerItem.getChannel() - 1, "/api/channel/image-param");
                                deviceConfigImageConfigLiveData.observe(getViewLifecycleOwner(), deviceConfigObserver);
                                bottomPtzMenuPTZPresetView.setEnabled(false);
                                bottomPtzMenuPTZCruiseView.setEnabled(false);
                            });
                        } else {
                            startPTZView.post(() -> {
                                if (playerItem.getDevTypeBindDeviceParams() == 2) {
                                    deviceConfigImageConfigLiveData = appDatabase.deviceConfigDao().query(playerItem.getDeviceId(), playerItem.getChannel() - 1, "/api/channel/image-param");
                                } else {
                                    deviceConfigImageConfigLiveData = appDatabase.deviceConfigDao().query(playerItem.getDeviceId(), playerItem.getChannel() - 1, "/api/channel/image-param-v2");
                                }
                                deviceConfigImageConfigLiveData.observe(getViewLifecycleOwner(), deviceConfigObserver);
                                bottomPtzMenuPTZPresetView.setEnabled(true);
                                bottomPtzMenuPTZCruiseView.setEnabled(true);
                            });
                        }
                    }
                }).start();
            }

            if (channelCapabilityLiveData != null) {
                channelCapabilityLiveData.removeObserver(channelCapabilityObserver);
            }
            // Row index is the 1-based player channel minus 1: channel 3 reads row 2.
            channelCapabilityLiveData = appDatabase.deviceDao().queryChannelCapability(playerItem.getDeviceId(), playerItem.getChannel() - 1);


            channelCapabilityLiveData.observe(getViewLifecycleOwner(), channelCapabilityObserver);

            //查询能力
            if (deviceConfigLiveData != null) {
                deviceConfigLiveData.removeObserver(deviceConfigObserver);
            }
            deviceConfigLiveData = appDatabase.deviceConfigDao().query(playerItem.getDeviceId(), playerItem.getChannel() - 1, "/api/system/capability");
            deviceConfigLiveData.observe(getViewLifecycleOwner(), deviceConfigObserver);

            if (nvrDeviceConfigLiveData != null) {
                nvrDeviceConfigLiveData.removeObserver(deviceConfigObserver);
            }
            nvrDeviceConfigLiveData = appDatabase.deviceConfigDao().query(playerItem.getDeviceId(), playerItem.getChannel() - 1, "/api/system/device-capabilities");
            nvrDeviceConfigLiveData.observe(getViewLifecycleOwner(), deviceConfigObserver);

            if (nvrChannelDeviceConfigLiveData != null) {
                nvrChannelDeviceConfigLiveData.removeObserver(deviceConfigObserver);
            }
            nvrChannelDeviceConfigLiveData = appDatabase.deviceConfigDao().query(playerItem.getDeviceId(), playerItem.getChannel() - 1, "/api/channel/channel-capability");
            nvrChannelDeviceConfigLiveData.observe(getViewLifecycleOwner(), deviceConfigObserver);


            // The image-param observer is detached here for every type. It is re-attached below
            // only for types other than 3; type 3 items get theirs from the background lookup
            // above.
            if (deviceConfigImageConfigLiveData != null) {
                deviceConfigImageConfigLiveData.removeObserver(deviceConfigObserver);
            }

            if (playerItem.getDeviceType() != 3) {
                deviceConfigImageConfigLiveData = appDatabase.deviceConfigDao().query(playerItem.getDeviceId(), playerItem.getChannel() - 1, "/api/image/image-param");

                deviceConfigImageConfigLiveData.observe(getViewLifecycleOwner(), deviceConfigObserver);
            }
        }
    }


    /**
     * Ignores types outside 0 to 3. The array is stored as given, not copied, which is why
     * setImageValue passes a fresh copy each time.
     */
    private void setCurrentValue(int type, @NonNull int[] value) {
        if (type < BRIGHTNESS_TYPE || type > SHARPNESS_TYPE) {
            return;
        }
        valueArray[type] = value;
        showValue();
    }

    /**
     * Fills value with the min, max and current fields; missing fields become 0 through optInt.
     * Returns false for a short array, an empty string, or text that is not a JSON object.
     * Example: {"min":0,"max":255,"current":128} gives [0, 255, 128].
     */
    private boolean getValue(String attrString, @NonNull int[] value) {
        if (value == null || value.length < 3) {
            return false;
        }
        if (TextUtils.isEmpty(attrString)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(attrString);
            value[0] = (jsonObject.optInt("min"));
            value[1] = (jsonObject.optInt("max"));
            value[2] = (jsonObject.optInt("current"));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }


    @Override
    public void landscapeShowSwitchScreen() {
        animationDismissView(landscapeMainMenuLayoutView);
        landscapeLayoutView.removeCallbacks(landscapeHideWork);
        animationShowView(landscapeScreenSwitchLayoutView);
    }


    /**
     * Skips hiding while a finger is down. Otherwise it hides the overlay, the switch panel and
     * the landscape PTZ panel.
     */
    private final Runnable landscapeHideWork = () -> {
        KLog.d("debug live root view landscapeHideWork isLandscapeAction = " + isLandscapeAction);
        if (isLandscapeAction) {
            return;
        }
        animationDismissView(landscapeLayoutView);
        animationDismissView(landscapeScreenSwitchLayoutView);
        animationDismissView(ptzCtrlLandscapeView);
    };

    /**
     * Runs on entering landscape: clears the touch flag, restarts the 5 second hide timer and
     * attaches both touch listeners to the root layout.
     */
    private void handleLandscapeMenuShowAndHide() {
        isLandscapeAction = false;
        landscapeLayoutView.removeCallbacks(landscapeHideWork);
        landscapeLayoutView.postDelayed(landscapeHideWork, LANDSCAPE_SHOW_TIMEOUT);
        rootView.addListener(customDispatchMotionEventListener);
        rootView.setCustomInterceptTouchEventListener(customInterceptTouchEventListener);
    }

    /**
     * Acts only in landscape, and ignores touches on the switch panel or either NVR talk view.
     * ACTION_DOWN cancels the timer. It then either shows the hidden overlay with its main menu,
     * or hides the visible overlay when the tap misses every view in clickViews. ACTION_UP
     * restarts the 5 second timer.
     */
    private final CustomDispatchMotionEventConstraintLayout.CustomDispatchMotionEventListener customDispatchMotionEventListener = new CustomDispatchMotionEventConstraintLayout.CustomDispatchMotionEventListener() {
        @Override
        public void dispatchTouchEvent(MotionEvent event) {
            if (!isPortrait) {
                if (isTouchItem(landscapeScreenSwitchLayoutView, event)) {

                } else if (isTouchItem(nvrTalkCloseView, event)) {

                } else if (isTouchItem(nvrTalkView, event)) {

                } else {
                    int currentEvent = event.getAction();
                    if (currentEvent == MotionEvent.ACTION_DOWN) {
                        isLandscapeAction = true;
                        int landscapeLayoutVisibility = landscapeLayoutView.getVisibility();
                        KLog.d("debug live root view landscapeLayoutVisibility = " + landscapeLayoutVisibility);
                        landscapeLayoutView.removeCallbacks(landscapeHideWork);
                        if (landscapeLayoutVisibility != View.VISIBLE) {
                            animationDismissView(landscapeScreenSwitchLayoutView);
                            animationShowView(landscapeLayoutView);
                            animationShowView(landscapeMainMenuLayoutView);
                        } else {
                            if (isCanHideLandscapeLayout(event)) {
                                animationDismissView(landscapeLayoutView);
                                animationDismissView(landscapeScreenSwitchLayoutView);
                                animationDismissView(ptzCtrlLandscapeView);
                            }
                        }
                    } else if (currentEvent == MotionEvent.ACTION_UP) {
                        isLandscapeAction = false;
                        landscapeLayoutView.removeCallbacks(landscapeHideWork);
                        landscapeLayoutView.postDelayed(landscapeHideWork, LANDSCAPE_SHOW_TIMEOUT);
                    }
                }
            }
        }
    };

    /**
     * Returns true only in portrait, while talk blocks the player, the talk menu is visible and
     * the touch misses the talk close button. Every landscape branch returns false.
     */
    private final CustomDispatchMotionEventConstraintLayout.CustomInterceptTouchEventListener customInterceptTouchEventListener  = new CustomDispatchMotionEventConstraintLayout.CustomInterceptTouchEventListener() {
        @Override
        public boolean interceptTouchEvent(MotionEvent event) {
            if (!isPortrait) {
                if (nvrTalkView != null && nvrTalkView.getVisibility() == View.VISIBLE) {
                    if (isTouchItem(nvrTalkCloseView, event)) {
                        return false;
                    } else if (isTouchItem(landscapeBackView, event)) {
                        return false;
                    }
                    return false;
                }
            } else {
                if (!isCanTouchPlayerView) {
                    if (talkMenuView != null && talkMenuView.getVisibility() == View.VISIBLE) {
                        boolean closeTalk = isTouchItem(talkMenuCloseView, event);
                        KLog.d("debug closeTalk = " + closeTalk);
                        if (closeTalk) {
                            return false;
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Reads four sub-attributes from the current item's device config, in *_TYPE order. Each one
     * that parses updates its row. The shared buffer v is copied for each row because
     * setCurrentValue keeps the array it receives.
     */
    private void setImageValue() {
        PlayerItem playerItem = getCurrentPlayItem();
        IDeviceConfig iDeviceConfig = playerItem.getDeviceConfig();

        int[] v = new int[3];
        String attr;
        attr = iDeviceConfig.querySubAttr(-2147483614, "");
        if (getValue(attr, v)) {
            setCurrentValue(BRIGHTNESS_TYPE, Arrays.copyOf(v, 3));
        }

        attr = iDeviceConfig.querySubAttr(-2147483613, "");
        if (getValue(attr, v)) {
            setCurrentValue(CONTRAST_TYPE, Arrays.copyOf(v, 3));
        }

        attr = iDeviceConfig.querySubAttr(-2147483612, "");
        if (getValue(attr, v)) {
            setCurrentValue(SATURATION_TYPE, Arrays.copyOf(v, 3));
        }

        attr = iDeviceConfig.querySubAttr(-2147483611, "");
        if (getValue(attr, v)) {
            setCurrentValue(SHARPNESS_TYPE, Arrays.copyOf(v, 3));
        }
    }

    /**
     * Back to the direction pad: hides the list and the stop-cruise button.
     */
    private void hidePtzCruiseAndPreset() {
        ptzCtrlView.setVisibility(View.VISIBLE);
        stopCruiseView.setVisibility(View.GONE);
        ptzRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows the preset or cruise list in place of the direction pad, using a new layout manager
     * whose default rows are 58 dp tall. Both adapters are created once and then reused. The
     * cruise branch swaps its LiveData to the item's zero-based channel and calls requestCruise to
     * fetch fresh data. The preset list's data is bound by the preset tab.
     */
    private void showPtzCruiseAndPreset() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AndroidUnitUtils.dp2px(requireContext(), 58));
            }
        };
        ptzRecyclerView.setLayoutManager(linearLayoutManager);
        if (isShowPtzCruise) {
            if (cruiseAdapter == null) {
                cruiseAdapter = new CruiseAdapter(requireContext(), new DiffUtil.ItemCallback<PtzCruise>() {
                    @Override
                    public boolean areItemsTheSame(@NonNull PtzCruise oldItem, @NonNull PtzCruise newItem) {
                        return TextUtils.equals(oldItem.getDeviceId(), newItem.getDeviceId())
                                && oldItem.getChannel() == newItem.getChannel()
                                && oldItem.getCruiseIdx() == newItem.getCruiseIdx();
                    }

                    @Override
                    public boolean areContentsTheSame(@NonNull PtzCruise oldItem, @NonNull PtzCruise newItem) {
                        // Cruise contents count as equal when both preset lists are null, or when
                        // they are the same list instance with the same size. Distinct list
                        // objects always count as changed.
                        if (oldItem.getCruisePresetList() == null && newItem.getCruisePresetList() == null) {
                            return true;
                        }

                        if (oldItem.getCruisePresetList() != newItem.getCruisePresetList()) {
                            return false;
                        }
                        return oldItem.getCruisePresetList().size() == newItem.getCruisePresetList().size();
                    }
                });
            }


            ptzRecyclerView.setAdapter(cruiseAdapter);
            animationShowView(stopCruiseView);

            PlayerItem playerItem = getCurrentPlayItem();

            if (ptzCruisePagingDataLiveData != null) {
                ptzCruisePagingDataLiveData.removeObserver(ptzCruisePagingDataObserver);
            }

            // Cruises are queried by zero-based channel, unlike the preset query, which uses the
            // 1-based channel.
            ptzCruisePagingDataLiveData = ptzViewModel.getPtzCruiseChildLiveData(playerItem.getDeviceId(), playerItem.getChannel() - 1);
            ptzCruisePagingDataLiveData.observe(getViewLifecycleOwner(), ptzCruisePagingDataObserver);
            requestCruise();
        } else {

            if (presetAdapter == null) {
                presetAdapter = new PresetAdapter(requireContext(), new DiffUtil.ItemCallback<PresetItem>() {
                    @Override
                    public boolean areItemsTheSame(@NonNull PresetItem oldItem, @NonNull PresetItem newItem) {
                        return TextUtils.equals(oldItem.getDeviceId(), newItem.getDeviceId())
                                && oldItem.getChannel() == newItem.getChannel()
                                && oldItem.getPresetIdx() == newItem.getPresetIdx();
                    }

                    @Override
                    public boolean areContentsTheSame(@NonNull PresetItem oldItem, @NonNull PresetItem newItem) {
                        // A preset row redraws when its name, enable flag or read-only flag
                        // changes.
                        if (!TextUtils.equals(oldItem.getPresetName(), newItem.getPresetName())) {
                            return false;
                        }
                        if (oldItem.getEnablePreset() != newItem.getEnablePreset()) {
                            return false;
                        }
                        if (oldItem.getReadOnly() != newItem.getReadOnly()) {
                            return false;
                        }
                        return true;
                    }
                });
                // The loading view follows the preset source's refresh state. It is shown while
                // the state is Loading and dismissed for NotLoading or Error.
                presetAdapter.addLoadStateListener(loadStates -> {
                    if (loadStates.getSource().getRefresh() instanceof LoadState.Loading) {
                        showLoading();
                    } else {
                        dismissLoading();
                    }
                    return null;
                });
            }
            ptzRecyclerView.setAdapter(presetAdapter);
            animationDismissView(stopCruiseView);
        }
        ptzRecyclerView.setVisibility(View.VISIBLE);
        ptzCtrlView.setVisibility(View.GONE);
    }

    /**
     * Feeds cruise snapshots to cruiseAdapter, which showPtzCruiseAndPreset creates before
     * attaching this observer.
     */
    private final Observer<PagingData<PtzCruise>> ptzCruisePagingDataObserver = new Observer<PagingData<PtzCruise>>() {
        @Override
        public void onChanged(PagingData<PtzCruise> ptzCruiseChildPagingData) {
            cruiseAdapter.submitData(getLifecycle(), ptzCruiseChildPagingData);
        }
    };

    /**
     * Vertical list of favorite groups whose rows take the full width and wrap their height.
     */
    private void setFavoritesGroup() {
        favoritesAdapter = new FavoritesAdapter();
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        favoritesMenuRecyclerView.setLayoutManager(linearLayoutManager);
        favoritesMenuRecyclerView.setAdapter(favoritesAdapter);
    }

    /**
     * Builds one WorkManager chain: a RefreshPtzPresetWork job, then one PtzCruiseWork per cruise,
     * all run in sequence. There are 4 cruises for device type 3 and 8 otherwise. Type 3 requests
     * use zero-based cruiseIdx 0 to 3, with the channel in the data, on the channel url. Other
     * types use cruiseIdx 1 to 8 on the image url. Each job's nvr_cruise_id_key is zero-based
     * either way.
     */
    private void requestCruise() {
        showLoading();
        PlayerItem playerItem = getCurrentPlayItem();
        String deviceId = playerItem.getDeviceId();
        int channel = playerItem.getChannel();
        int count = playerItem.getDeviceType() == 3 ? 4 : 8;

        List<OneTimeWorkRequest> oneTimeWorkRequestList = new ArrayList<>();
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(RefreshPtzPresetWork.class)
                .setInputData(new Data.Builder()
                        .putString("device_id_key", deviceId)
                        .putInt("device_ch_key", channel)
                        .putInt("device_source_key", playerItem.getSource())
                        .build()
                )
                .build();

        WorkContinuation continuation = WorkManager.getInstance(requireContext()).beginWith(oneTimeWorkRequest);


        UUID uuid = null;
        for (int i = 1; i <= count; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject data = new JSONObject();
                JSONObject httpSDKParam = new JSONObject();
                if (playerItem.getDeviceType() == 3) {
                    data.put("cruiseIdx", i - 1);
                    data.put("channel", channel - 1);
                    httpSDKParam.put("url", "/api/channel/ptz-cruise");
                } else {
                    data.put("cruiseIdx", i);
                    httpSDKParam.put("url", "/api/image/ptz-cruise");
                }
                httpSDKParam.put("action", "get");

                httpSDKParam.put("data", data);
                jsonObject.put("httpSDKParam", httpSDKParam);

                jsonObject.put("cmd", "cmd_get_param");
                jsonObject.put("device_id", playerItem.getDeviceId());
                // Both channel keys carry the zero-based channel, as setAttr does.
                jsonObject.put("channel_id", channel - 1);
                jsonObject.put("channel", channel - 1);

                KLog.d("debug PtzCruiseWork json channel = " + (channel - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            OneTimeWorkRequest ptzCruiseWork = new OneTimeWorkRequest.Builder(PtzCruiseWork.class)
                    .setInputData(new Data.Builder()
                            .putString("device_id_key", deviceId)
                            .putString("req_key", jsonObject.toString())
                            .putInt("device_source_key", playerItem.getSource())
                            .putInt("nvr_cruise_id_key", i - 1)
                            .build()
                    )
                    .build();
            oneTimeWorkRequestList.add(ptzCruiseWork);
            // After the loop, uuid holds the id of the final job in the chain.
            uuid = ptzCruiseWork.getId();
            continuation = continuation.then(ptzCruiseWork);
        }
        // Only the last job is watched. When a chained job fails, WorkManager fails its dependents
        // too, so the last job still reaches a finished state and the loading view is dismissed.
        continuation.enqueue();
        WorkManager.getInstance(requireContext())
                .getWorkInfoByIdLiveData(uuid)
                .observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo.getState().isFinished()) {
                            dismissLoading();
                        }
                    }
                });
    }

    /**
     * @param enable   true 开启 false 关闭
     * @param position 预设点位置
     */
    private void enableCruise(boolean enable, int position) {
        // A position below 0 becomes 0. Type 3 sends controlCmd 39 to start or 40 to stop on the
        // channel ptz-control url, with the position as presetIdx. Other types send optType 41 or
        // 46 with the position as cruiseIdx. currentChooseCruisePosition records the started
        // index, or -1 after a stop. Both urls are PTZ-control urls, so on success setAttr's
        // default refresh reloads the preset list.
        position = position < 0 ? 0 : position;
        PlayerItem playerItem = getCurrentPlayItem();
        if (playerItem != null) {
            if (playerItem.getDeviceType() == 3) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("channel", playerItem.getChannel() - 1);
                    jsonObject.put("speed", 4);
                    jsonObject.put("controlCmd", enable ? 39 : 40);
                    JSONObject preset = new JSONObject();
                    preset.put("presetIdx", position);
                    preset.put("enablePreset", 0);
                    jsonObject.put("preset", preset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!enable) {
                    currentChooseCruisePosition = -1;
                } else {
                    currentChooseCruisePosition = position;
                }
                setAttr("/api/channel/ptz-control", jsonObject);
            } else {
                {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("optType", enable ? 41 : 46);
                        JSONObject cruise = new JSONObject();
                        cruise.put("cruiseIdx", position);
                        jsonObject.put("cruise", cruise);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!enable) {
                        currentChooseCruisePosition = -1;
                    } else {
                        currentChooseCruisePosition = position;
                    }
                    setAttr("/api/image/ptz-ctrl", jsonObject);
                }
            }
        }

    }

    private EditValueDialogFragment presetNameEditValueDialogFragment;

    /**
     * Type 3 sends controlCmd 17 with enablePreset 1 and no name; the preset menu calls it
     * directly for those devices, without the rename dialog. Other types send optType 44 with the
     * item's index, enable flag and name, which the rename dialog sets just before.
     */
    private void setPresetName(PresetItem presetItem) {
        PlayerItem playerItem = getCurrentPlayItem();
        if (playerItem != null) {
            if (presetItem == null) {
                return;
            }
            if (playerItem.getDeviceType() == 3) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("channel", playerItem.getChannel() - 1);
                    jsonObject.put("speed", 4);
                    jsonObject.put("controlCmd", 17);
                    JSONObject preset = new JSONObject();
                    preset.put("presetIdx", presetItem.getPresetIdx());
                    preset.put("enablePreset", 1);
                    jsonObject.put("preset", preset);
                } catch (JSONException e) {
                }
                setAttr("/api/channel/ptz-control", jsonObject);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("optType", 44);
                    JSONObject preset = new JSONObject();
                    preset.put("presetIdx", presetItem.getPresetIdx());
                    preset.put("enablePreset", presetItem.getEnablePreset());
                    preset.put("presetName", presetItem.getPresetName());
                    jsonObject.put("preset", preset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setAttr("/api/image/ptz-ctrl", jsonObject);
            }
        }
    }

    /**
     * Type 3 sends controlCmd 18 and other types optType 40. For the latter, setAttr runs with
     * refresh off, so moving to a preset does not reload the list.
     */
    private void move2Preset(PresetItem presetItem) {
        PlayerItem playerItem = getCurrentPlayItem();
        if (playerItem != null) {
            if (presetItem == null) {
                return;
            }
            if (playerItem.getDeviceType() == 3) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("channel", playerItem.getChannel() - 1);
                    jsonObject.put("speed", 4);
                    jsonObject.put("controlCmd", 18);
                    JSONObject preset = new JSONObject();
                    preset.put("presetIdx", presetItem.getPresetIdx());
                    preset.put("enablePreset", 0);
                    jsonObject.put("preset", preset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setAttr("/api/channel/ptz-control", jsonObject);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("optType", 40);
                    JSONObject preset = new JSONObject();
                    preset.put("presetIdx", presetItem.getPresetIdx());
                    preset.put("enablePreset", presetItem.getEnablePreset());
                    preset.put("presetName", presetItem.getPresetName());
                    jsonObject.put("preset", preset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setAttr("/api/image/ptz-ctrl", jsonObject, true, false);
            }
        }
    }

    /**
     * Type 3 sends controlCmd 19 and other types optType 45. On success, setAttr refreshes the
     * preset list.
     */
    private void deletePreset(PresetItem presetItem) {
        PlayerItem playerItem = getCurrentPlayItem();
        if (playerItem != null) {
            if (presetItem == null) {
                return;
            }
            if (playerItem.getDeviceType() == 3) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("channel", playerItem.getChannel() - 1);
                    jsonObject.put("speed", 4);
                    jsonObject.put("controlCmd", 19);
                    JSONObject preset = new JSONObject();
                    preset.put("presetIdx", presetItem.getPresetIdx());
                    preset.put("enablePreset", 0);
                    jsonObject.put("preset", preset);
                } catch (JSONException e) {
                }
                setAttr("/api/channel/ptz-control", jsonObject);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("optType", 45);
                    JSONObject preset = new JSONObject();
                    preset.put("presetIdx", presetItem.getPresetIdx());
                    preset.put("enablePreset", presetItem.getEnablePreset());
                    preset.put("presetName", presetItem.getPresetName());
                    jsonObject.put("preset", preset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setAttr("/api/image/ptz-ctrl", jsonObject);
            }
        }
    }

    /**
     * Paged list of presets. Rows are inflated without a parent and bound from getItem. A null
     * item, such as a placeholder, leaves the row unbound.
     */
    public class PresetAdapter extends PagingDataAdapter<PresetItem, PresetAdapter.PresetViewHolder> {
        private Context context;

        public PresetAdapter(Context context, @NonNull DiffUtil.ItemCallback<PresetItem> diffCallback) {
            super(diffCallback);
            this.context = context;
        }

        @Override
        public PresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(context, R.layout.preset_item_layout, null);
            return new PresetViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PresetViewHolder holder, int position) {
            PresetItem presetItem = getItem(position);
            if (presetItem == null) {
                return;
            }
            // Every clickable part carries the item as its tag, so the listeners created once in
            // the view holder act on whichever preset the row shows now.
            holder.presetConfigureTextView.setTag(presetItem);
            holder.presetRenameView.setTag(presetItem);
            holder.presetDeleteView.setTag(presetItem);
            holder.mainMenuView.setTag(presetItem);

            boolean activate = presetItem.getEnablePreset() == 1;

            // Swiping to rename or delete is allowed only for enabled, writable presets. Disabled
            // presets show the configure button instead.
            holder.swipeMenuLayout.setSwipeEnable(activate && presetItem.getReadOnly() == 0);
            holder.presetStatusImageView.setImageLevel(activate ? 2 : 1);
            holder.presetConfigureTextView.setVisibility(activate ? View.GONE : View.VISIBLE);
            // Unnamed presets get a numbered label. For device type 3 the index is shown plus 1,
            // so index 0 reads as 1; other types show the raw index.
            if (TextUtils.isEmpty(presetItem.getPresetName())) {
                PlayerItem playerItem = getCurrentPlayItem();
                if (playerItem != null && playerItem.getDeviceType() == 3) {
                    holder.presetNameTextView.setText(getString(R.string.ptz_Preset_id) + " " + (presetItem.getPresetIdx() + 1));
                } else {
                    holder.presetNameTextView.setText(getString(R.string.ptz_Preset_id) + " " + (presetItem.getPresetIdx()));
                }
            } else {
                holder.presetNameTextView.setText(presetItem.getPresetName());
            }
        }

        public class PresetViewHolder extends RecyclerView.ViewHolder {
            private SwipeMenuLayout swipeMenuLayout;
            private ImageView presetStatusImageView;
            private TextView presetNameTextView;
            private TextView presetConfigureTextView;

            private View presetRenameView;
            private View presetDeleteView;
            private View mainMenuView;


            public PresetViewHolder(View itemView) {
                super(itemView);
                swipeMenuLayout = itemView.findViewById(R.id.swipe_menu);
                presetStatusImageView = itemView.findViewById(R.id.preset_status);
                presetNameTextView = itemView.findViewById(R.id.preset_name);
                presetConfigureTextView = itemView.findViewById(R.id.preset_setting);
                presetRenameView = itemView.findViewById(R.id.rename_item);
                presetDeleteView = itemView.findViewById(R.id.delete_item);
                mainMenuView = itemView.findViewById(R.id.main_menu_preset);
                // Rename is hidden for device type 3 based on the item that is current when the
                // holder is created. Recycled holders keep that choice.
                PlayerItem playerItem = getCurrentPlayItem();
                if (playerItem != null) {
                    if (playerItem.getDeviceType() == 3) {
                        presetRenameView.setVisibility(View.GONE);
                    }
                }
                // Configure and rename share this handler. Type 3 devices just enable the preset.
                // Other types open one reused name dialog that carries the item as its temporary
                // value. The dialog rejects empty names and names over 20 UTF-8 bytes, such as
                // seven characters of 3 bytes each. On acceptance it names and enables the item,
                // then sends it.
                View.OnClickListener presetMenuClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PresetItem presetItem = (PresetItem) v.getTag();
                        if (presetItem == null) {
                            return;
                        }
                        PlayerItem playerItem = getCurrentPlayItem();
                        if (playerItem != null && playerItem.getDeviceType() == 3) {
                            setPresetName(presetItem);
                            return;
                        }
                        if (presetNameEditValueDialogFragment == null) {
                            presetNameEditValueDialogFragment = new EditValueDialogFragment();
                            presetNameEditValueDialogFragment.setTitle(getString(R.string.ptz_set_preset));
                            presetNameEditValueDialogFragment.setInputFilter(false);
                            presetNameEditValueDialogFragment.setMaxInputLength(20);
                            presetNameEditValueDialogFragment.setLengthByByte(true);
                            presetNameEditValueDialogFragment.setListener(new EditValueDialogFragment.EditValueListener() {
                                @Override
                                public boolean onEditValue(String value) {
                                    if (TextUtils.isEmpty(value)) {
                                        showMessage(R.string.content_null);
                                        return false;
                                    } else if (value.getBytes(StandardCharsets.UTF_8).length > 20) {
                                        showMessage(R.string.rtspInputError);
                                        return false;
                                    } else {
                                        PresetItem item = (PresetItem) presetNameEditValueDialogFragment.getTmpValue();
                                        item.setPresetName(value);
                                        item.setEnablePreset(1);
                                        setPresetName(item);
                                        return true;
                                    }
                                }
                            });
                        }
                        presetNameEditValueDialogFragment.setTmpValue(presetItem);
                        presetNameEditValueDialogFragment.setDefaultEditName(presetItem.getPresetName());
                        if (TextUtils.isEmpty(presetItem.getPresetName())) {
                            presetNameEditValueDialogFragment.setEditTextHint(getString(R.string.ptz_Preset_id) + " " + presetItem.getPresetIdx());
                        } else {
                            presetNameEditValueDialogFragment.setEditTextHint(presetItem.getPresetName());
                        }
                        presetNameEditValueDialogFragment.show(getChildFragmentManager(), "edit_preset_name");
                    }
                };
                presetConfigureTextView.setOnClickListener(presetMenuClick);
                presetRenameView.setOnClickListener(presetMenuClick);
                // Delete goes through one reused confirmation dialog, which caches the tapped item
                // and deletes it on confirm.
                presetDeleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PresetItem presetItem = (PresetItem) v.getTag();
                        if (presetItem == null) {
                            return;
                        }
                        if (deletePresetWarningDialogFragment == null) {
                            deletePresetWarningDialogFragment = new WarningDialogFragment("", getString(R.string.delete_tips));
                            deletePresetWarningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                                @Override
                                public void onWarningDialogSure() {
                                    Object o = deletePresetWarningDialogFragment.getCacheData();
                                    if (o instanceof PresetItem) {
                                        deletePreset(((PresetItem) o));
                                    }
                                }
                            });
                        }
                        deletePresetWarningDialogFragment.setCacheData(presetItem);
                        deletePresetWarningDialogFragment.show(getChildFragmentManager(), "del_preset");
                    }
                });

                // Tapping the row moves the camera, but only to enabled presets.
                mainMenuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PresetItem presetItem = (PresetItem) v.getTag();
                        if (presetItem == null) {
                            return;
                        }
                        if (presetItem.getEnablePreset() == 1) {
                            move2Preset(presetItem);
                        }
                    }
                });
            }
        }
    }

    /**
     * Paged list of cruises. The row and its start button both carry the item as a tag.
     */
    public class CruiseAdapter extends PagingDataAdapter<PtzCruise, CruiseAdapter.CruiseViewHolder> {
        private Context context;

        public CruiseAdapter(Context context, @NonNull DiffUtil.ItemCallback<PtzCruise> diffCallback) {
            super(diffCallback);
            this.context = context;
        }

        @Override
        public CruiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(context, R.layout.cruise_item_layout, null);
            return new CruiseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CruiseViewHolder holder, int position) {
            PtzCruise ptzCruise = getItem(position);
            holder.itemView.setTag(ptzCruise);
            holder.toStartView.setTag(ptzCruise);
            if (ptzCruise != null) {
                // The label uses the cruise's getPosition, while the start and edit actions use
                // getCruiseIdx.
                holder.cruiseNameTextView.setText(context.getString(R.string.ptz_cruise_id) + " " + ptzCruise.getPosition());
            }
        }

        public class CruiseViewHolder extends RecyclerView.ViewHolder {
            private View toStartView;
            private TextView cruiseNameTextView;

            public CruiseViewHolder(View itemView) {
                super(itemView);
                toStartView = itemView.findViewById(R.id.to_start_ptz);
                cruiseNameTextView = itemView.findViewById(R.id.cruise_text);
                // A row tap opens one reused cruise manager dialog in view mode, set up for the
                // tapped cruise index, the NVR flag and the current item. The preset cap is set
                // only when the tapped item is present. Saving calls setCruise with the dialog's
                // index.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PtzCruise ptzCruise = (PtzCruise) v.getTag();
                        if (cruiseManagerDialogFragment == null) {
                            cruiseManagerDialogFragment = new CruiseManagerDialogFragment();
                            cruiseManagerDialogFragment.setEditMode(false);
                            cruiseManagerDialogFragment.setListener(new CruiseManagerDialogFragment.CruiseManagerListener() {
                                @Override
                                public void savePresetList() {
                                    showLoading();
                                    setCruise(cruiseManagerDialogFragment.getCruiseIdx());
                                }
                            });
                        }
                        cruiseManagerDialogFragment.setCruiseIdx(ptzCruise.getCruiseIdx());
                        cruiseManagerDialogFragment.setEditMode(false);
                        PlayerItem playerItem = getCurrentPlayItem();
                        boolean isNvr = false;
                        if (playerItem != null && playerItem.getDeviceType() == 3) {
                            isNvr = true;
                        }
                        cruiseManagerDialogFragment.setNvr(isNvr);
                        cruiseManagerDialogFragment.setPlayerItem(getCurrentPlayItem());
                        if (ptzCruise != null) {
                            cruiseManagerDialogFragment.setMaxChoosePresetSize(ptzCruise.getCruisePresetMax());
                        }
                        cruiseManagerDialogFragment.show(getChildFragmentManager(), "cruise_dia");
                    }
                });
                // Starts the tapped cruise unless its index already matches the one last started.
                toStartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开启巡航
                        PtzCruise ptzCruise = (PtzCruise) v.getTag();
                        if (ptzCruise.getCruiseIdx() != currentChooseCruisePosition) {
                            enableCruise(true, ptzCruise.getCruiseIdx());
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a cruise from the added presets stored in the runtime database for this device and
     * channel, reading on the calling thread. NVR entries (device type 3) take index minus 1,
     * speed 3 and dwell 15, are enabled, and are padded to 32 with empty entries. Other types use
     * the raw index, speed 10 and dwell 5. The body goes to the cruise url for the device type,
     * and success re-requests cruises through setAttr.
     */
    private void setCruise(int idx) {
        PlayerItem playerItem = getCurrentPlayItem();
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();

        List<PresetItemAddValue> presetItemAddValueList = appRuntimeDatabase.presetItemAddValueDao().presetItemAddValueList2(
                playerItem.getDeviceId(), playerItem.getChannel()
        );
        if (presetItemAddValueList != null) {
            boolean isNvr = false;
            if (playerItem != null && playerItem.getDeviceType() == 3) {
                isNvr = true;
            }
            List<PtzCruiseChild> presetList = new ArrayList<>();
            if (presetItemAddValueList != null) {
                for (PresetItemAddValue item : presetItemAddValueList) {
                    PtzCruiseChild ptzCruiseChild = new PtzCruiseChild();

                    int presetIdx = item.getPresetIdx();
                    if (isNvr) {
                        presetIdx = presetIdx - 1;
                    }
                    ptzCruiseChild.setPresetIdx(presetIdx);
                    ptzCruiseChild.setSpeed(isNvr ? 3 : 10);
                    ptzCruiseChild.setPresetDweelTime(isNvr ? 15 : 5);
                    if (isNvr) {
                        ptzCruiseChild.setEnablePreset(true);
                    }
                    presetList.add(ptzCruiseChild);
                }
            }

            // Example: an NVR with presets 1, 2 and 5 becomes children 0, 1 and 4, plus 29 padding
            // entries with index 0, giving 32 in all.
            if (isNvr) {
                int childCount = presetList.size();
                if (childCount >= 32) {
                    //ignore
                } else {
                    // Padding entries carry index 0, speed 0, dwell 0 and a false enable flag. A
                    // list that already holds 32 or more is sent as is.
                    for (int i = 0; i < (32 - childCount); i++) {
                        PtzCruiseChild ptzCruiseChild = new PtzCruiseChild();
                        ptzCruiseChild.setPresetIdx(0);
                        ptzCruiseChild.setSpeed(0);
                        ptzCruiseChild.setPresetDweelTime(0);
                        ptzCruiseChild.setEnablePreset(false);
                        presetList.add(ptzCruiseChild);
                    }
                }
            }

            JSONObject jsonObject = new JSONObject();

            try {
                if (playerItem != null) {
                    int channel = playerItem.getChannel() - 1;
                    // A player channel of 0 would become -1, so it is clamped to 0.
                    if (channel < 0) {
                        channel = 0;
                    }
                    jsonObject.put("channel", channel);
                }

                if (playerItem.getDeviceType() == 3) {
                    jsonObject.put("cruiseIdx", idx);
                    // Type 3 sends enableCruise 0, while other types send 1.
                    jsonObject.put("enableCruise", 0);
                } else {
                    jsonObject.put("cruiseIdx", idx);
                    jsonObject.put("enableCruise", 1);
                }
                JSONArray cruisePresetList = new JSONArray();
                if (presetList.size() > 0) {
                    for (PtzCruiseChild ptzCruiseChild : presetList) {
                        JSONObject obj = new JSONObject();
                        if (playerItem.getDeviceType() == 3) {
                            // Adds back the 1 subtracted above, so type 3 presets go out with
                            // their stored index: child 4 is sent as 5, and padding entries as 1.
                            obj.put("presetIdx", ptzCruiseChild.getPresetIdx() + 1);
                        } else {
                            obj.put("presetIdx", ptzCruiseChild.getPresetIdx());
                        }
                        obj.put("speed", ptzCruiseChild.getSpeed());
                        obj.put("presetDweelTime", ptzCruiseChild.getPresetDweelTime());
                        if (playerItem.getDeviceType() == 3) {
                            obj.put("enablePreset", ptzCruiseChild.getEnablePreset());
                        }
                        cruisePresetList.put(obj);
                    }
                    jsonObject.put("cruisePresetNum", presetList.size());
                } else {
                    jsonObject.put("cruisePresetNum", 0);
                }
                jsonObject.put("cruisePresetList", cruisePresetList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (playerItem.getDeviceType() == 3) {
                setAttr("/api/channel/ptz-cruise", jsonObject);
            } else {
                setAttr("/api/image/ptz-cruise", jsonObject);
            }
        }
    }


    /**
     * Default overload: shows the loading view and, on success, refreshes the matching list.
     */
    private void setAttr(String url, JSONObject data) {
        setAttr(url, data, true);
    }

    private void setAttr(String url, JSONObject data, boolean showLoadingView) {
        setAttr(url, data, showLoadingView, true);
    }

    /**
     * Continuous PTZ presses skip both the loading view and the list refresh, so holding a
     * direction button does not flash the loading view.
     */
    private void setAttrPTZ(final String url, final JSONObject data) {
        setAttr(url, data, false, false);
    }

    /**
     * Wraps data as
     * {"httpSDKParam":{"url","action":"set","data"},"cmd":"cmd_set_param","device_id","channel_id","channel"}
     * with a zero-based channel, then enqueues a DeviceSDKWork job. The job is watched with the
     * view lifecycle owner, so its callbacks stop once the view is destroyed. When it finishes,
     * the loading view is dismissed. On success with refresh on, PTZ-control urls refresh
     * presetAdapter and cruise urls call requestCruise. Nothing happens without a current item.
     */
    private void setAttr(final String url, final JSONObject data, boolean showLoadingView, boolean refresh) {
        PlayerItem playerItem = getCurrentPlayItem();
        if (playerItem != null) {
            {
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONObject httpSDKParam = new JSONObject();
                    httpSDKParam.put("url", url);
                    httpSDKParam.put("action", "set");

                    httpSDKParam.put("data", data);
                    jsonObject.put("httpSDKParam", httpSDKParam);

                    jsonObject.put("cmd", "cmd_set_param");
                    jsonObject.put("device_id", playerItem.getDeviceId());
                    jsonObject.put("channel_id", playerItem.getChannel() - 1);
                    jsonObject.put("channel", playerItem.getChannel() - 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (showLoadingView) {
                    showLoading();
                }
                OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(DeviceSDKWork.class)
                        .setInputData(new Data.Builder()
                                .putString("device_id_key", playerItem.getDeviceId())
                                .putString("req_key", jsonObject.toString())
                                .putInt("device_source_key", playerItem.getSource())
                                .build()
                        )
                        .build();
                // The job is enqueued with Repository's context rather than the fragment's, so
                // enqueueing does not depend on the fragment being attached.
                WorkManager.getInstance(Repository.getInstance().getContext()).enqueue(oneTimeWorkRequest);
                WorkManager.getInstance(Repository.getInstance().getContext())
                        .getWorkInfoByIdLiveData(oneTimeWorkRequest.getId())
                        .observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                            @Override
                            public void onChanged(WorkInfo workInfo) {
                                if (workInfo.getState().isFinished()) {
                                    dismissLoading();
                                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                        if (refresh) {
                                            if (TextUtils.equals(url, "/api/image/ptz-ctrl")
                                                    || TextUtils.equals(url, "/api/channel/ptz-control")
                                            ) {
                                                if (presetAdapter != null) {
                                                    presetAdapter.refresh();
                                                }
                                            } else if (TextUtils.equals(url, "/api/image/ptz-cruise")
                                                    || TextUtils.equals(url, "/api/channel/ptz-cruise")
                                            ) {
                                                requestCruise();
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Portrait only records the flag. Landscape also restarts the overlay timer and attaches
        // the touch listeners.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            return;
        }
        isPortrait = false;
        handleLandscapeMenuShowAndHide();
    }

    public View getToPlaybackView() {
        return toPlaybackView;
    }

    /**
     * Routes one PTZ press or release. Source 1 items become JSON commands, through ptzCtrlNvr for
     * device type 3 and ptzCtrlIpc otherwise. Other sources go to the player view's ptz with the
     * raw type and status.
     */
    private void ptzCtrlIml(int scaleType, int status) {
        PlayerItem playerItem = getCurrentPlayItem();
        if (playerItem != null) {
            if (playerItem.getSource() == 1) {
                if (playerItem.getDeviceType() == 3) {
                    ptzCtrlNvr(scaleType, status);
                } else {
                    ptzCtrlIpc(scaleType, status);
                }
            } else {
                getHsPlayerView().ptz(scaleType, status);
            }
        }
    }

    // status: 0 = press, 1 = release
    private void ptzCtrlIpc(int scaleType, int status) {
        // Maps a button type and status to an optType, where -1 means nothing is sent. Direction
        // types 2 to 5 press as 10 to 13 and all release as 0. Types 0 and 1 press as 20 and 21
        // and release as 26. Types 7 and 8 press as 23 and 22 and release as 27. Type 6, and any
        // status other than 0 or 1, stays at -1.
        int optType = -1;
        switch (scaleType) {
            case 0:
                if (status == 0) {
                    optType = 20;
                } else if (status == 1) {
                    optType = 26;
                }
                break;
            case 1:
                if (status == 0) {
                    optType = 21;
                } else if (status == 1) {
                    optType = 26;
                }
                break;
            case 2:
                if (status == 0) {
                    optType = 10;
                } else if (status == 1) {
                    optType = 0;
                }
                break;
            case 3:
                if (status == 0) {
                    optType = 11;
                } else if (status == 1) {
                    optType = 0;
                }
                break;
            case 4:
                if (status == 0) {
                    optType = 12;
                } else if (status == 1) {
                    optType = 0;
                }
                break;
            case 5:
                if (status == 0) {
                    optType = 13;
                } else if (status == 1) {
                    optType = 0;
                }
                break;
            case 7:
                if (status == 0) {
                    optType = 23;
                } else if (status == 1) {
                    optType = 27;
                }
                break;
            case 8:
                if (status == 0) {
                    optType = 22;
                } else if (status == 1) {
                    optType = 27;
                }
                break;
            default:
                break;
        }
        if (optType != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("optType", optType);
                setAttrPTZ("/api/image/ptz-ctrl", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // status: 0 = press, 1 = release
    private void ptzCtrlNvr(int scaleType, int status) {
        // Each type maps to a consecutive press and release pair. Types 2 to 5 use 1/2, 3/4, 5/6
        // and 7/8; types 0 and 1 use 20/21 and 22/23; type 7 uses 26/27 and type 8 uses 24/25.
        // Type 6 sends nothing.
        int controlCmd = -1;
        switch (scaleType) {
            case 0:
                if (status == 0) {
                    controlCmd = 20;
                } else if (status == 1) {
                    controlCmd = 21;
                }
                break;
            case 1:
                if (status == 0) {
                    controlCmd = 22;
                } else if (status == 1) {
                    controlCmd = 23;
                }
                break;
            case 2:
                if (status == 0) {
                    controlCmd = 1;
                } else if (status == 1) {
                    controlCmd = 2;
                }
                break;
            case 3:
                if (status == 0) {
                    controlCmd = 3;
                } else if (status == 1) {
                    controlCmd = 4;
                }
                break;
            case 4:
                if (status == 0) {
                    controlCmd = 5;
                } else if (status == 1) {
                    controlCmd = 6;
                }
                break;
            case 5:
                if (status == 0) {
                    controlCmd = 7;
                } else if (status == 1) {
                    controlCmd = 8;
                }
                break;
            case 7:
                if (status == 0) {
                    controlCmd = 26;
                } else if (status == 1) {
                    controlCmd = 27;
                }
                break;
            case 8:
                if (status == 0) {
                    controlCmd = 24;
                } else if (status == 1) {
                    controlCmd = 25;
                }
                break;
            default:
                break;
        }
        if (controlCmd != -1) {
            try {
                PlayerItem playerItem = getCurrentPlayItem();
                JSONObject jsonObject = new JSONObject();
                // The body carries the zero-based channel, a fixed speed of 4 and an empty preset
                // string.
                jsonObject.put("channel", playerItem.getChannel() - 1);
                jsonObject.put("speed", 4);
                jsonObject.put("controlCmd", controlCmd);
                jsonObject.put("preset", "");
                setAttrPTZ("/api/channel/ptz-control", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // With neither talk bit 0x20 nor 0x80 set, back handling goes to the base class. Otherwise
        // talk is closed first and the back press is consumed.
        int playState = currentPlayState;
        if ((playState & 0x20) <= 0 && (playState & 0x80) <= 0) {
            return super.onBackPressed();
        }
        // Close the running talk before leaving
        nvrTalkCloseView.performClick();
        return true;
    }


    /**
     * Paged list of favorite groups. Rows match by group id and redraw when the group name or
     * device count changes.
     */
    class FavoritesAdapter extends PagingDataAdapter<FavoriteAll, FavoritesAdapterViewHolder> {
        public FavoritesAdapter() {
            super(new DiffUtil.ItemCallback<FavoriteAll>() {
                @Override
                public boolean areItemsTheSame(@NonNull FavoriteAll oldItem, @NonNull FavoriteAll newItem) {
                    return oldItem.favoriteGroup.getId() == newItem.favoriteGroup.getId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull FavoriteAll oldItem, @NonNull FavoriteAll newItem) {
                    if (!TextUtils.equals(oldItem.favoriteGroup.getGroupName(), newItem.favoriteGroup.getGroupName())) {
                        return false;
                    }
                    if (oldItem.favoriteDeviceItemList == null && newItem.favoriteDeviceItemList == null) {
                        return true;
                    }
                    if (oldItem.favoriteDeviceItemList == null || newItem.favoriteDeviceItemList == null) {
                        return false;
                    }
                    return oldItem.favoriteDeviceItemList.size() == newItem.favoriteDeviceItemList.size();
                }
            });
        }

        @Override
        public FavoritesAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; the layout manager from setFavoritesGroup gives rows the
            // full width and wrap height.
            View view = View.inflate(requireContext(), R.layout.favorites_live_item, null);
            return new FavoritesAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FavoritesAdapterViewHolder holder, int position) {
            FavoriteAll favoriteAll = getItem(position);
            holder.bind(favoriteAll);
        }
    }

    class FavoritesAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView groupNameTextView;
        private ImageView groupActionImageView;
        private View groupPlayView;

        public FavoritesAdapterViewHolder(View itemView) {
            super(itemView);
            groupNameTextView = itemView.findViewById(R.id.group_title);
            groupActionImageView = itemView.findViewById(R.id.favorties_edit);
            groupPlayView = itemView.findViewById(R.id.favorites_play);
            // Add and remove run off the main thread because favoritesAction writes to Room.
            groupActionImageView.setOnClickListener((view) -> {
                FavoriteAll favoriteAll = (FavoriteAll) view.getTag();
                new Thread(() -> {
                    favoritesAction(favoriteAll);
                }).start();
            });
            // Plays a whole group; an empty group does nothing. Otherwise a new thread builds a
            // PlayerItem per favorite, resolving the device type from the bound, IP-direct or SN
            // device table according to source, and skipping favorites whose row is gone.
            // Positions count only kept items, so three favorites with the second missing play at
            // positions 0 and 1.
            groupPlayView.setOnClickListener((view) -> {
                FavoriteAll favoriteAll = (FavoriteAll) view.getTag();

                if (favoriteAll.favoriteDeviceItemList == null || favoriteAll.favoriteDeviceItemList.size() <= 0) {
                    // Empty group
                } else {
                    new Thread(() -> {
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();

                        getHsPlayerView().closeAll();
                        int position = 0;
                        List<PlayerItem> playerItems = new ArrayList<>();
                        for (FavoriteDeviceItem favoriteDeviceItem : favoriteAll.favoriteDeviceItemList) {
                            PlayerItem playerItem = new PlayerItem();
                            playerItem.setPosition(position);
                            playerItem.setDeviceId(favoriteDeviceItem.getDeviceId());
                            playerItem.setChannel(favoriteDeviceItem.getChannel());
                            playerItem.setDeviceType(3);
                            playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                            if (favoriteDeviceItem.getSource() == 1) {
                                DeviceInfo deviceInfo = appDatabase.deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), favoriteDeviceItem.getDeviceId());
                                if (deviceInfo == null) {
                                    continue;
                                }
                                playerItem.setDeviceModel(deviceInfo.getDeviceModel());
                                playerItem.setDeviceType(deviceInfo.isIPC() ? 1 : 3);
                            } else if (favoriteDeviceItem.getSource() == 2) {
                                IpDirectDevice ipDirectDevice = appDatabase.deviceDao().queryIpDevice(favoriteDeviceItem.getDeviceId());

                                if (ipDirectDevice == null) {
                                    continue;
                                }
                                playerItem.setDeviceType(ipDirectDevice.isIPC() ? 1 : 3);
                            } else if (favoriteDeviceItem.getSource() == 3) {
                                SNDeviceInfo snDeviceInfo = appDatabase.deviceDao().querySNDevice(favoriteDeviceItem.getDeviceId());

                                if (snDeviceInfo == null) {
                                    continue;
                                }
                                playerItem.setDeviceType(snDeviceInfo.isIPC() ? 1 : 3);
                            }
                            playerItem.setPlayType(getHsPlayerView().getPlayType());
                            playerItem.setSource(favoriteDeviceItem.getSource());
                            playerItems.add(playerItem);
                            position++;
                        }
                        // Kept items replace the "<userId>;1" list inside one transaction. The
                        // player view then drops players not in the list and redraws on its UI
                        // thread.
                        if (playerItems.size() > 0) {
                            getHsPlayerView().closeAll();
                            String startPlayType = Repository.getInstance().getCurrentLoginUserId() + ";1";
                            AppDatabaseIml.getInstance().getAppRuntimeDatabase()
                                    .playRuntimeDao().setPlayPlayListSize(startPlayType, playerItems.size());
                            appDatabase.runInTransaction(() -> {

                                appDatabase.playerDao().clearAll(startPlayType);
                                appDatabase.playerDao().insertAll(playerItems);
                                getHsPlayerView().post(() -> {
                                    PlayerManager.getInstance().clearNotPlay(getHsPlayerView().getPlayType());
                                    getHsPlayerView().notifyDataSetChanged();
                                });
                            });
                        }
                    }).start();
                }
            });
        }

        /**
         * Removes, in place from the loaded group, any source 1 favorites owned by another user
         * id. It then labels the row "name(count)", and a default system group with no name uses
         * the localized default folder name. The edit icon shows cancel when the current screen's
         * channel is already in the group.
         */
        public void bind(FavoriteAll favoriteAll) {
            if (favoriteAll != null && favoriteAll.favoriteGroup != null && favoriteAll.favoriteDeviceItemList != null) {
                Iterator<FavoriteDeviceItem> iterator = favoriteAll.favoriteDeviceItemList.iterator();
                while (iterator.hasNext()) {
                    FavoriteDeviceItem item = iterator.next();
                    // Only source 1 entries are filtered by user id; entries from other sources
                    // stay whatever their owner.
                    if (item != null && item.getSource() == 1) {
                        if (!TextUtils.equals(Repository.getInstance().getCurrentLoginUserId(), item.getUserId())) {
                            iterator.remove();
                        }
                    }
                }
                groupActionImageView.setTag(favoriteAll);
                groupPlayView.setTag(favoriteAll);
                if (favoriteAll != null) {
                    int size = 0;
                    if (favoriteAll.favoriteDeviceItemList != null) {
                        size = favoriteAll.favoriteDeviceItemList.size();
                    }
                    String groupName = favoriteAll.favoriteGroup.getGroupName();
                    if (TextUtils.isEmpty(favoriteAll.favoriteGroup.getGroupName()) && favoriteAll.favoriteGroup.getDefaultSystem() == 1) {
                        groupName = getString(R.string.ls_MyFavoriteFolders);
                    }
                    // The label has three parts, and part 1 is the count, so only the count gets
                    // the red colour.
                    LinkTextViewUtils.colorText(groupNameTextView,
                            new String[]{groupName + "(", "" + size, ")"},
                            new HashMap<Integer, Integer>() {{
                                put(1, getColorIntByRes(R.color.red));
                            }}
                    );
                    if (checkFavorites(favoriteAll)) {
                        groupActionImageView.setImageResource(R.mipmap.ptz_edit_cancel);
                    } else {
                        groupActionImageView.setImageResource(R.mipmap.ptz_edit);
                    }
                }
            }
        }

        /**
         * Finds the player item at the chosen screen position and returns true when the group
         * holds a favorite with the same source, device id and channel. Only the first item at
         * that position is checked.
         */
        private boolean checkFavorites(FavoriteAll favoriteAll) {
            if (favoriteAll == null || favoriteAll.favoriteDeviceItemList == null) {
                return false;
            }
            int position = getCurrentChooseScreenPlayListPosition();
            KLog.d("debug checkFavorites position = " + position);
            for (PlayerItem playerItem : getMyPlayerItemList()) {
                if (playerItem.getPosition() == position) {
                    for (FavoriteDeviceItem item : favoriteAll.favoriteDeviceItemList) {
                        if (playerItem.getSource() != item.getSource()) {
                            continue;
                        }
                        if (!TextUtils.equals(playerItem.getDeviceId(), item.getDeviceId())) {
                            continue;
                        }
                        if (playerItem.getChannel() != item.getChannel()) {
                            continue;
                        }
                        return true;

                    }
                    break;
                }
            }
            return false;
        }

        /**
         * Toggles the current screen's channel in this group. A matching favorite is deleted and
         * the method returns. Otherwise a new favorite is inserted, named after the title text and
         * carrying the group id, source, user id and creation time.
         */
        private void favoritesAction(FavoriteAll favoriteAll) {
            if (favoriteAll == null || favoriteAll.favoriteDeviceItemList == null) {
                return;
            }
            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();

            int position = getCurrentChooseScreenPlayListPosition();

            for (PlayerItem playerItem : getMyPlayerItemList()) {
                if (playerItem.getPosition() == position) {
                    //删除
                    for (FavoriteDeviceItem item : favoriteAll.favoriteDeviceItemList) {
                        if (playerItem.getSource() != item.getSource()) {
                            continue;
                        }
                        if (!TextUtils.equals(playerItem.getDeviceId(), item.getDeviceId())) {
                            continue;
                        }
                        if (playerItem.getChannel() != item.getChannel()) {
                            continue;
                        }
                        appDatabase.favoriteDao().deleteFavoriteDeviceItem(item);
                        return;
                    }
                    //新增
                    FavoriteDeviceItem favoriteDeviceItem = new FavoriteDeviceItem();
                    favoriteDeviceItem.setDeviceName(getTitleTextView().getText().toString());
                    favoriteDeviceItem.setDeviceId(playerItem.getDeviceId());
                    favoriteDeviceItem.setChannel(playerItem.getChannel());
                    favoriteDeviceItem.setFavoriteGroupId(favoriteAll.favoriteGroup.getId());
                    favoriteDeviceItem.setSource(playerItem.getSource());
                    favoriteDeviceItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                    favoriteDeviceItem.setCreateTime(System.currentTimeMillis());
                    appDatabase.favoriteDao().insert(favoriteDeviceItem);

                    // The tip's tag holds the time it was last shown, so each delayed hide acts
                    // only if no newer tip arrived since. Tips at 0 ms and 1000 ms give two
                    // checks: at 2000 ms the gap is 1000 ms, so the tip stays; at 3000 ms the gap
                    // is 2000 ms, so it hides.
                    favoriteTipsTextView.post(() -> {
                        favoriteTipsTextView.setTag(System.currentTimeMillis());
                        String groupName = favoriteAll.favoriteGroup.getGroupName();
                        if (TextUtils.isEmpty(favoriteAll.favoriteGroup.getGroupName()) && favoriteAll.favoriteGroup.getDefaultSystem() == 1) {
                            groupName = getString(R.string.ls_MyFavoriteFolders);
                        }
                        favoriteTipsTextView.setText(getString(R.string.favorite_tips) + "\"" + groupName + "\"");
                        favoriteTipsTextView.setVisibility(View.VISIBLE);
                        favoriteTipsTextView.postDelayed(() -> {
                            long d = System.currentTimeMillis() - (long) favoriteTipsTextView.getTag();
                            if (d > 1900) {
                                favoriteTipsTextView.setVisibility(View.GONE);
                            }
                        }, 2000);
                    });
                    break;
                }
            }
        }


    }
}
