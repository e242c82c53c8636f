/*
 * Abstract base fragment for video player screens. It binds portrait and landscape controls to an
 * HsPlayerView, and subclasses must call initView before onStart. It keeps the buttons in step
 * with player events from three sources: a local broadcast receiver registered in onCreateView and
 * removed in onDestroy, a LiveData of the runtime play config, and the Room play list. Player
 * state arrives as a bit set, and handlePlayState turns it into enabled flags and image levels.
 * Screenshot and recording results appear in a popup that closes itself, and two playback error
 * codes open a credential dialog that saves a new password through WorkManager.
 */
package com.taltator.ibpct.page.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.MyApplication;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.TwoEditValueDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.player.HsPlayerView;
import com.taltator.ibpct.player.PlayData;
import com.taltator.ibpct.player.PlayPasswordError;
import com.taltator.ibpct.player.PlayRuntimeConfig;
import com.taltator.ibpct.player.PlaybackProcess;
import com.taltator.ibpct.player.PlayerIml;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.player.PlayerManager;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.tools.ScreenOrientationUtil;
import com.taltator.ibpct.worker.ChangeDevicePasswordWork;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频播放界面方便做一些公共的操作
 */
public abstract class BasePlayFragment extends BaseFragment {

    /**
     * 当前是不是流畅模式，默认流畅模式，0: 清晰； 1: 流畅
     */
    private int currentStream = 1;

    /**
     * 播放器数据列表
     */
    private final List<PlayerItem> myPlayerItemList = new CopyOnWriteArrayList<>();

    /**
     * Created and registered in onCreateView, then unregistered and set to null in onDestroy, so
     * it is unregistered only once.
     */
    private PlayStatusBroadcastReceiver playStatusBroadcastReceiver;

    /**
     * The player view that every control drives. It is assigned in initView, and onStart reads its
     * play type, so initView must run first.
     */
    private HsPlayerView hsPlayerView;

    /**
     * Only one of these two layouts is visible at a time. initView starts in portrait, and
     * onConfigurationChanged swaps them.
     */
    private View portraitLayoutView;
    private View landscapeLayoutView;

    private LiveData<PlayData> playDataLiveData;
    private LiveData<PlayPasswordError> playPasswordErrorLiveData;
    private LiveData<PlaybackProcess> playbackProcessLiveData;

    /**
     * If the application's checkActivity does not report a HomeActivity, one is started before the
     * host activity finishes, so the user lands on a home screen instead of leaving the app.
     */
    private final View.OnClickListener backToLastPageListener = v -> {
        if (!((MyApplication) requireActivity().getApplication()).checkActivity(HomeActivity.class)) {
            HomeActivity.start(requireActivity());
        }
        requireActivity().finish();
    };
    /**
     * 返回上一级
     */
    private View backView;
    /**
     * 播放的标题
     */
    private TextView titleTextView;

    /**
     * Opens the device list for the current play type.
     */
    private View topEndMenuView;
    /**
     * 流式切换
     */
    private ImageView streamImageView;
    /**
     * 屏幕分屏切换
     */
    private ImageView screenSizeView;
    /**
     * Requests landscape orientation. The layout swap itself happens in onConfigurationChanged.
     */
    private View fullView;
    /**
     * Shows "current/total" pages, with the current page coloured red by the runtime config
     * observer.
     */
    private TextView pageSizeTextView;
    private View startPageView;
    private View endPageView;
    // 开启或者关闭播放的按钮
    private TextView playCloseImageView;

    private View screenshotView;

    private ImageView recordView;

    private ImageView voiceView;

    /**
     * Changed only by onConfigurationChanged, and starts as true to match the portrait layout
     * shown by initView.
     */
    private boolean isPortrait = true;
    /**
     * Time of the latest showMediaResult call. The dismiss runnable measures its 5 second window
     * from this value, so each new result extends the time the popup stays up.
     */
    private long lastMediaResultShowTime = 0L;

    /**
     * 是否正在显示截图，录像结果窗口
     */
    private boolean isMediaResultShowing = false;

    /**
     * Popup that shows the latest screenshot or recording. Its vertical anchoring depends on
     * orientation.
     */
    private View mediaResultWindowView;

    private ImageView mediaResultShowImageView;

    private TextView recordOrScreenshotTextView;

    private View toDetailsView;

    private View dismissMediaResultWindowView;

    /**
     * Hides the result popup only after 5 seconds have passed since the latest result; otherwise
     * it re-posts itself for the remaining time. Example: shown at t=0 and posted for 5000; a
     * second result at t=3000 updates the timestamp; at t=5000 only 2000 have elapsed, so it
     * re-posts for 3000 and hides at t=8000.
     */
    private final Runnable dismissViewMediaWindowRunnable = new Runnable() {
        @Override
        public void run() {
            // The elapsed-time check lets a result that arrives while the popup is showing keep it
            // open without a second runnable being posted.
            if (System.currentTimeMillis() - lastMediaResultShowTime >= 5000) {
                animationDismissView(mediaResultWindowView);
                isMediaResultShowing = false;
            } else {
                mediaResultWindowView.postDelayed(this, 5000 - (System.currentTimeMillis() - lastMediaResultShowTime));
            }
        }
    };

    /**
     * Split-screen buttons of the portrait menu, bound in initView. The same ids are looked up
     * again in setScreenSwitchMenuLayout.
     */
    private View oneScreenView;
    private View fourScreenView;
    private View eightScreenView;
    private View nineScreenView;
    private View sixteenScreenView;
    /**
     * 上次切换屏幕的时间
     */
    public long lastSwitchScreenTime = 0L;

    //横屏分屏切换按钮
    ImageView playScreenLandTextView;
    /**
     * 页面播放状态,播放时或者其他的时候的状态
     */
    private int playState = 0;

    /**
     * Keys of the form "deviceId,channel" that the user cancelled in the credential dialog.
     * handlePlayError skips these keys, and nothing in this class removes them, so a cancelled
     * device and channel is not prompted again while this fragment lives.
     */
    private final List<String> dontShowPasswordErrorDialogDeviceList = new ArrayList<>();

    /**
     * Cached page size, 4 by default. It is set from the runtime config, reset to 4 when no config
     * exists, and handlePlayState reads it to allow stream switching only at 1.
     */
    private int currentScreenSize = 4;

    /**
     * Screen position currently selected in the runtime config. The broadcast receiver applies
     * per-screen actions only for this position.
     */
    private int currentChoosePosition = 0;

    /**
     * Created lazily on the first password error and reused afterwards. Its listener reads the
     * current play item at confirm time.
     */
    private TwoEditValueDialogFragment devicePasswordErrorDialogFragment;

    /**
     * Set just before the dialog is shown and cleared by confirm or cancel. While it is true,
     * further password errors are ignored.
     */
    private boolean devicePasswordErrorDialogFragmentShowing = false;

    //避免同一个文件重复显示结果窗口
    private String lastFileName = "";
    /**
     * Together with lastFileName, lets showMediaResult ignore a file whose name matches the last
     * screenshot or the last recording, so repeated broadcasts for one file do not reopen the
     * popup.
     */
    private String lastVideoFileName = "";
    //landscape view
    /**
     * 横屏截图按钮
     */
    View screenshotLandView;
    /**
     * 横屏录像按钮
     */
    ImageView recordLandView;
    /**
     * 横屏语音按钮
     */
    ImageView voiceImageLandView;
    /**
     * 横屏流式切换
     */
    ImageView streamTextLandView;

    /**
     * 横屏下屏幕切换layout
     */
    View landscapeScreenSwitchLayoutView;

    /**
     * 竖屏下展示分屏layout
     */
    View screenSizeSwitchMenuView;
    /**
     * 横屏下展示主菜单
     */
    protected View showMenuActionView;
    View landscapeMainMenuLayoutView;

    /**
     * Registers the player event receiver before the view exists, so events are caught from the
     * start; onDestroy undoes the registration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        playStatusBroadcastReceiver = new PlayStatusBroadcastReceiver();
        // Seven actions are registered here, and the receiver's dispatch handles each of them. A
        // new action must be added in both places.
        IntentFilter filter = new IntentFilter("com.hs.player.STATE_ACTION");
        filter.addAction("com.hs.player.ERROR_ACTION");
        filter.addAction("com.hs.player.RECORD_ACTION");
        filter.addAction("com.hs.player.PROCESS_ACTION");
        filter.addAction("com.hs.player.STREAM_ACTION");
        filter.addAction("com.hs.player.RATE_ACTION");
        filter.addAction("com.hs.player.FILE_TYPE_ACTION");
        // LocalBroadcastManager delivers only broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(playStatusBroadcastReceiver, filter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public View getScreenshotView() {
        return screenshotView;
    }

    /**
     * Looks up every control and attaches its listener. A subclass must call this with its
     * inflated root before onStart, because onStart, the receiver and handlePlayState dereference
     * these fields without null checks.
     */
    public void initView(View view) {
        portraitLayoutView = view.findViewById(R.id.portrait_layout);
        landscapeLayoutView = view.findViewById(R.id.landscape_layout);

        backView = view.findViewById(R.id.exit_page);
        titleTextView = view.findViewById(R.id.play_title);
        topEndMenuView = view.findViewById(R.id.top_end_menu);
        hsPlayerView = view.findViewById(R.id.hs_player_view);
        screenshotView = view.findViewById(R.id.screenshot);
        recordView = view.findViewById(R.id.record);
        voiceView = view.findViewById(R.id.voice);
        streamImageView = view.findViewById(R.id.stream_switch);
        fullView = view.findViewById(R.id.full_screen);
        pageSizeTextView = view.findViewById(R.id.page_size_text);

        startPageView = view.findViewById(R.id.start_page);
        endPageView = view.findViewById(R.id.end_page);
        playCloseImageView = view.findViewById(R.id.play_close);

        mediaResultWindowView = view.findViewById(R.id.media_result_window);
        mediaResultShowImageView = view.findViewById(R.id.media_icon);
        recordOrScreenshotTextView = view.findViewById(R.id.record_or_screenshot);
        toDetailsView = view.findViewById(R.id.to_details);
        dismissMediaResultWindowView = view.findViewById(R.id.delete_media_result_window);

        //分屏切换
        oneScreenView = view.findViewById(R.id.hs_player_screen_1);
        fourScreenView = view.findViewById(R.id.hs_player_screen_4);
        eightScreenView = view.findViewById(R.id.hs_player_screen_8);
        nineScreenView = view.findViewById(R.id.hs_player_screen_9);
        sixteenScreenView = view.findViewById(R.id.hs_player_screen_16);

        // Starts in the portrait layout whatever the device orientation is, until
        // onConfigurationChanged reports otherwise.
        portraitLayoutView.setVisibility(View.VISIBLE);
        landscapeLayoutView.setVisibility(View.GONE);

        //横屏按钮功能
        screenshotLandView = view.findViewById(R.id.landscape_screenshot);
        recordLandView = view.findViewById(R.id.landscape_recording);
        voiceImageLandView = view.findViewById(R.id.landscape_voice);
        streamTextLandView = view.findViewById(R.id.landscape_stream_switch);
        landscapeScreenSwitchLayoutView = view.findViewById(R.id.land_screen_switch_menu);
        // Both fields refer to the same view; screenSizeView is typed as an ImageView, so this id
        // must resolve to one.
        showMenuActionView = screenSizeView = view.findViewById(R.id.screen_size_layout);
        screenSizeSwitchMenuView = view.findViewById(R.id.hs_player_action_2);
        landscapeMainMenuLayoutView = view.findViewById(R.id.hs_player_action_7);

        // Hides the split-screen menu at startup so the first tap on the screen-size button shows
        // it.
        animationDismissView(screenSizeSwitchMenuView);
        //初始化横竖屏分屏设置
        setScreenSwitchMenuLayout(view);

        // A failed lookup or listener call for the landscape screen-size button is printed and
        // skipped, so the rest of initView still runs.
        try {
            playScreenLandTextView = view.findViewById(R.id.landscape_screen_size);
            playScreenLandTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    landscapeShowSwitchScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always opens the gallery. The file tag that showMediaResult stores on this view is not
        // read here.
        toDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //默认跳转到图库界面
                AppGalleryActivity.start(requireActivity());
            }
        });

        // Removes the pending auto-dismiss runnable so it cannot run on a window the user has
        // already closed.
        dismissMediaResultWindowView.setOnClickListener(v -> {
            isMediaResultShowing = false;
            mediaResultWindowView.removeCallbacks(dismissViewMediaWindowRunnable);
            animationDismissView(mediaResultWindowView);
        });

        backView.setOnClickListener(backToLastPageListener);

        //打开设备列表
        topEndMenuView.setOnClickListener(v -> {

            // Turns page command handling in the player view off before leaving for the device
            // list.
            hsPlayerView.setPlayerShouldHandlePageCmdStatus(false);

            DeviceListActivity.start(requireContext(), hsPlayerView.getPlayType());

        });
        //播放或关闭所有画面
        playCloseImageView.setOnClickListener(v -> {

            closeAction();

            new Thread(() -> hsPlayerView.playOrClose()).start();
        });

        // Hides any previous result and clears the showing flag, so showMediaResult animates the
        // window in again. The capture runs off the main thread, and its file is posted back to
        // the UI thread.
        screenshotView.setOnClickListener(v -> {
            mediaResultWindowView.setVisibility(View.GONE);
            isMediaResultShowing = false;
            new Thread(() -> {
                File file = screenshot();
                screenshotView.post(() -> showMediaResult(file, true));
            }).start();
        });

        // Same flow as the portrait button, and the result is also posted through the portrait
        // screenshot view.
        screenshotLandView.setOnClickListener(v -> {
            mediaResultWindowView.setVisibility(View.GONE);
            isMediaResultShowing = false;
            new Thread(() -> {
                File file = screenshot();
                screenshotView.post(() -> showMediaResult(file, true));
            }).start();
        });

        // Recording is toggled on a worker thread. The resulting file name comes back later
        // through the record broadcast, not from this call.
        recordView.setOnClickListener(v -> new Thread(() -> hsPlayerView.record()).start());
        recordLandView.setOnClickListener(v -> new Thread(() -> hsPlayerView.record()).start());

        voiceView.setOnClickListener(v -> voiceAction());
        voiceImageLandView.setOnClickListener(v -> voiceAction());
        // 切换流式
        streamImageView.setOnClickListener(v -> new Thread(() -> hsPlayerView.changeStream()).start());
        streamTextLandView.setOnClickListener(v -> new Thread(() -> hsPlayerView.changeStream()).start());

        fullView.setOnClickListener(v -> {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        });

        startPageView.setOnClickListener(v -> {
            hsPlayerView.upPage();
        });

        endPageView.setOnClickListener(v -> {
            hsPlayerView.downPage();
        });

        //屏幕分屏
        oneScreenView.setOnClickListener(v -> {
            hsPlayerView.setScreenPageSize(1);
        });
        fourScreenView.setOnClickListener(v -> {
            hsPlayerView.setScreenPageSize(4);
        });
        eightScreenView.setOnClickListener(v -> {
            hsPlayerView.setScreenPageSize(8);
        });
        nineScreenView.setOnClickListener(v -> {
            hsPlayerView.setScreenPageSize(9);
        });
        sixteenScreenView.setOnClickListener(v -> {
            hsPlayerView.setScreenPageSize(16);
        });

        // The player's centre button toggles play or close for a single screen only.
        hsPlayerView.setOnPlayerCenterButtonClickListener(() -> {

            hsPlayerView.playOrCloseSingScreen();
        });
    }

    /**
     * Blocking capture called from worker threads by the screenshot listeners. showMediaResult
     * reads the name of the returned file.
     */
    public File screenshot() {
        return hsPlayerView.screenshot();
    }

    public void voiceAction() {
        hsPlayerView.volume();
    }

    public HsPlayerView getHsPlayerView() {
        return hsPlayerView;
    }

    /**
     * Swaps the two layouts and re-anchors the result popup. In portrait it is pinned to the
     * bottom of the player view with no top constraint; in landscape both top and bottom are tied
     * to the parent, which centres it vertically. The anchoring changes only when the popup uses
     * ConstraintLayout params.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KLog.d("debug PlayerPageAdapter bind screenAspectRatio fragment onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            isPortrait = true;
            portraitLayoutView.setVisibility(View.VISIBLE);
            landscapeLayoutView.setVisibility(View.GONE);
            // Closes the split-screen menu when returning to portrait, so it does not stay open
            // over the restored layout.
            animationDismissView(screenSizeSwitchMenuView);
            if (mediaResultWindowView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mediaResultWindowView.getLayoutParams();
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.bottomToBottom = hsPlayerView.getId();
                mediaResultWindowView.setLayoutParams(layoutParams);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            isPortrait = false;
            portraitLayoutView.setVisibility(View.GONE);
            landscapeLayoutView.setVisibility(View.VISIBLE);
            if (mediaResultWindowView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mediaResultWindowView.getLayoutParams();
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                mediaResultWindowView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Called from the landscape screen-size button. Subclasses decide how the landscape
     * split-screen choices are shown.
     */
    public abstract void landscapeShowSwitchScreen();

    /**
     * 设置屏幕，竖屏屏幕设置点击监听
     */
    private void setScreenSwitchMenuLayout(View view) {
        // If the screen-size view is missing, neither the menu toggle nor any split-screen
        // listener below is attached.
        if (screenSizeView == null) {
            return;
        }

        screenSizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a visible menu hides it only once it is fully opaque, so taps during a
                // show animation are ignored.
                if (screenSizeSwitchMenuView.getVisibility() == View.VISIBLE) {
                    if (screenSizeSwitchMenuView.getAlpha() == 1.0f) {
                        animationDismissView(screenSizeSwitchMenuView);
                    }

                } else {

                    animationShowView(screenSizeSwitchMenuView);

                    // Marks this show so the 6 second auto-hide can tell whether a later animation
                    // has happened since.
                    long time = System.currentTimeMillis();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            long currentTime = System.currentTimeMillis();
                            // The hide happens only if the menu's ANIM_TAG holds a Long that is
                            // not later than the show time, and the menu is still visible and
                            // opaque. Example: tag 1000 and show at 1200 hide at 7200, while tag
                            // 7000 cancels the hide. Without a Long the current time is used,
                            // which is later than the show time, so no hide occurs.
                            Object object = screenSizeSwitchMenuView.getTag(ANIM_TAG);
                            if (object instanceof Long) {
                                currentTime = (long) object;
                            }
                            if (currentTime <= time && screenSizeSwitchMenuView.getVisibility() == View.VISIBLE
                                    && screenSizeSwitchMenuView.getAlpha() == 1.0f) {
                                animationDismissView(screenSizeSwitchMenuView);
                            }
                        }
                    }, 6000);
                }
            }
        });

        //分屏按钮点击响应事件
        View oneScreenView = view.findViewById(R.id.hs_player_screen_1);
        View fourScreenView = view.findViewById(R.id.hs_player_screen_4);
        View eightScreenView = view.findViewById(R.id.hs_player_screen_8);
        View nineScreenView = view.findViewById(R.id.hs_player_screen_9);
        View sixteenScreenView = view.findViewById(R.id.hs_player_screen_16);

        View landOneScreenLayoutView = view.findViewById(R.id.land_one_screen_layout);
        View landFourScreenLayoutView = view.findViewById(R.id.land_four_screen_layout);
        View landSixScreenLayoutView = view.findViewById(R.id.land_six_screen_layout);
        View landNineScreenLayoutView = view.findViewById(R.id.land_nine_screen_layout);
        View landSixteenScreenLayoutView = view.findViewById(R.id.land_sixteen_screen_layout);

        // Choosing a different size first passes the two second throttle, then sets the page size
        // and hides the menu. A throttled tap returns and leaves the menu open, and choosing the
        // current size only hides the menu.
        View.OnClickListener oneScreenOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentScreenSize() != 1) {

                    if (!checkSwitchEnable()) {
                        return;
                    }

                    hsPlayerView.setScreenPageSize(1);
                    animationDismissView(screenSizeSwitchMenuView);

                } else {
                    animationDismissView(screenSizeSwitchMenuView);
                }
            }
        };

        oneScreenView.setOnClickListener(oneScreenOnClickListener);
        landOneScreenLayoutView.setOnClickListener(oneScreenOnClickListener);

        View.OnClickListener fourScreenOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentScreenSize() != 4) {

                    if (!checkSwitchEnable()) {
                        return;
                    }
                    hsPlayerView.setScreenPageSize(4);
                    animationDismissView(screenSizeSwitchMenuView);
                } else {
                    animationDismissView(screenSizeSwitchMenuView);
                }
            }
        };

        fourScreenView.setOnClickListener(fourScreenOnClickListener);
        landFourScreenLayoutView.setOnClickListener(fourScreenOnClickListener);

        View.OnClickListener eightScreenOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentScreenSize() != 8) {

                    if (!checkSwitchEnable()) {
                        return;
                    }

                    hsPlayerView.setScreenPageSize(8);
                    animationDismissView(screenSizeSwitchMenuView);

                } else {
                    animationDismissView(screenSizeSwitchMenuView);
                }
            }
        };

        eightScreenView.setOnClickListener(eightScreenOnClickListener);
        // The landscape layout with id land_six_screen_layout uses the eight-screen listener, so
        // it selects a page size of 8.
        landSixScreenLayoutView.setOnClickListener(eightScreenOnClickListener);

        View.OnClickListener nineScreenOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentScreenSize() != 9) {

                    if (!checkSwitchEnable()) {
                        return;
                    }

                    hsPlayerView.setScreenPageSize(9);
                    animationDismissView(screenSizeSwitchMenuView);

                } else {
                    animationDismissView(screenSizeSwitchMenuView);
                }
            }
        };
        nineScreenView.setOnClickListener(nineScreenOnClickListener);
        landNineScreenLayoutView.setOnClickListener(nineScreenOnClickListener);

        View.OnClickListener sixteenScreenOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentScreenSize() != 16) {

                    if (!checkSwitchEnable()) {
                        return;
                    }
                    hsPlayerView.setScreenPageSize(16);
                    animationDismissView(screenSizeSwitchMenuView);

                } else {
                    animationDismissView(screenSizeSwitchMenuView);
                }

            }
        };

        sixteenScreenView.setOnClickListener(sixteenScreenOnClickListener);
        landSixteenScreenLayoutView.setOnClickListener(sixteenScreenOnClickListener);

    }

    /**
     * Reads the live page size from the player view rather than the cached currentScreenSize
     * field.
     */
    private int getCurrentScreenSize() {
        return hsPlayerView.getPageSize();
    }

    public void showPageTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starts the orientation helper for the host activity.
        ScreenOrientationUtil.getInstance().start(requireActivity());

        //首先获取播放的配置，

        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();

        // Observes the runtime config for this play type. The owner is the view lifecycle, so the
        // observer goes away with the view.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao()
                .queryLiveDataPlayRuntimeConfig(hsPlayerView.getPlayType()).observe(getViewLifecycleOwner(), new Observer<PlayRuntimeConfig>() {

            // State kept per observer, starting at 0, so a change of the selected screen position
            // can be detected between emissions.
            private int lastChoosePosition = 0;

            @Override
            public void onChanged(PlayRuntimeConfig playRuntimeConfig) {

                //计算当前显示的位置是什么
                int chooseScreenSize = currentScreenSize;
                int choosePos = 0;

                int totalPageSize = 1;
                int currentPage = 1;

                if (playRuntimeConfig != null) {

                    chooseScreenSize = playRuntimeConfig.getPageSize();

                    totalPageSize = playRuntimeConfig.maxPage();

                    // The stored page index is zero-based, so 1 is added for display.
                    currentPage = playRuntimeConfig.getCurrentPage() + 1;

                    choosePos = playRuntimeConfig.getCurrentScreenPosition();
                }

                // pageChanged fires when the selected screen position changes, not when the page
                // count changes. Example: a move from 0 to 3 calls it once, and a later emission
                // with 3 does not call it again.
                if (lastChoosePosition != choosePos) {
                    KLog.d("debug pageChanged playback lastChoosePosition = " + lastChoosePosition
                            + " , choosePos = " + choosePos);
                    pageChanged();
                }

                lastChoosePosition = choosePos;

                // The current page is clamped to the total: current 5 with total 4 shows "4/4".
                // Entry 0 of the colour map paints the current-page part red.
                String pageSize = "" + (currentPage > totalPageSize ? totalPageSize : currentPage);
                String totalPage = "/" + totalPageSize;

                Map<Integer, Integer> colorValue = new HashMap<Integer, Integer>();
                colorValue.put(0, getColorIntByRes(R.color.red));
                LinkTextViewUtils.colorText(pageSizeTextView, new String[]{pageSize, totalPage}, colorValue);

                // Subclasses can mirror the page text into a second view by overriding
                // getCustomPageSizeTextView.
                if (getCustomPageSizeTextView() != null) {
                    LinkTextViewUtils.colorText(getCustomPageSizeTextView(), new String[]{pageSize, totalPage}, colorValue);
                }

                // With no config, every control is reset, play and close is disabled, and the size
                // icons return to level 4. The early return skips the title and state updates.
                if (playRuntimeConfig == null) {

                    resetAllView();
                    playCloseImageView.setEnabled(false);

                    currentScreenSize = 4;
                    screenSizeView.setImageLevel(currentScreenSize);
                    playScreenLandTextView.setImageLevel(currentScreenSize);

                    return;
                }

                currentScreenSize = chooseScreenSize;
                // The image level equals the screen count, so a 9-screen page sets level 9 on both
                // icons.
                screenSizeView.setImageLevel(chooseScreenSize);
                playScreenLandTextView.setImageLevel(chooseScreenSize);

                int currentScreenPosition = playRuntimeConfig.getCurrentScreenPosition();

                // The PlayData of the current player drives the title, the button state, the rate
                // and the file type. With no player the title is cleared and the buttons are
                // reset.
                PlayData currentPlayItem = null;
                if (hsPlayerView.getCurrentPlayer() != null) {
                    currentPlayItem = hsPlayerView.getCurrentPlayer().getPlayData();
                }
                if (currentPlayItem != null) {
                    showPageTitle(currentPlayItem.getTitle());
                    handlePlayState(currentPlayItem.getPlayStatus());
                    //记录当前的rate
                    handleRate(currentPlayItem.getCurrentRate());
                    //文件播放类型
                    handlePlaybackFileType(currentPlayItem.getCurrentPlaybackType());
                } else {
                    showPageTitle("");
                    resetAllView();
                }

                // Updated last, so broadcasts are filtered by the position of the latest config.
                currentChoosePosition = currentScreenPosition;
            }
        });

        // Replaces the cached play list on each emission. A null list leaves the cache empty.
        appDatabase.playerDao().queryPlayList(hsPlayerView.getPlayType()).observe(this, new Observer<List<PlayerItem>>() {
            @Override
            public void onChanged(List<PlayerItem> playerItemList) {
                // The copy-on-write list lets the worker below iterate a snapshot while this
                // main-thread observer clears and refills it.
                myPlayerItemList.clear();
                if (playerItemList != null) {

                    KLog.d("debug talk deviceItem update playerItemList = " + playerItemList.size());
                    myPlayerItemList.addAll(playerItemList);

                    if (playerItemList.size() > 0) {

                        // For items from source 1, the bound device of the current user is looked
                        // up off the main thread, and its type and group are copied onto the
                        // PlayerItem. Items without a matching device stay unchanged.
                        new Thread(() -> {
                            for (PlayerItem playerItem : myPlayerItemList) {
                                // 来源为绑定设备
                                if (playerItem.getSource() == 1) {
                                    DeviceInfo deviceInfo = appDatabase.deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(),
                                            playerItem.getDeviceId());
                                    if (deviceInfo != null) {
                                        playerItem.setDevTypeBindDeviceParams(deviceInfo.getDevType());
                                        playerItem.setGroupId(deviceInfo.getCateId());
                                    }
                                }
                            }
                        }).start();
                    }
                }
            }
        });
    }

    /**
     * 处理播放界面的错误
     *
     * @param error 收到的错误类型
     */
    public void handlePlayError(int error) {

        // Only codes 402 and 702 are handled; all other errors are ignored. The dialog opens only
        // when it is not already flagged or showing, a current play item exists, and its key has
        // not been cancelled before.
        if (error == 402 || error == 702) {
            //播放的密码错误

            if (devicePasswordErrorDialogFragmentShowing) {
                return;
            }

            if (devicePasswordErrorDialogFragment == null) {

                devicePasswordErrorDialogFragment = new TwoEditValueDialogFragment();
                devicePasswordErrorDialogFragment.setEditTextHint(getString(R.string.hint_device_username));
                devicePasswordErrorDialogFragment.setEditTwoTextHint(getString(R.string.hint_device_pwd));
                // The second field, the password, accepts at most 64 characters.
                devicePasswordErrorDialogFragment.setTwoEditMaxInputLength(64);
                devicePasswordErrorDialogFragment.setListener(new TwoEditValueDialogFragment.EditValueListener() {
                    @Override
                    public boolean onEditValue(String accountName, String password) {

                        // Both fields are checked before trimming, and an empty one shows a
                        // message and returns false.
                        if (TextUtils.isEmpty(accountName)) {
                            showMessage(R.string.content_null);
                            return false;
                        }

                        if (TextUtils.isEmpty(password)) {
                            showMessage(R.string.content_null);
                            return false;
                        }

                        // The target item is read again at confirm time, so the password applies
                        // to the screen selected at that moment.
                        PlayerItem currentPlayerItem = getCurrentPlayItem();

                        if (currentPlayerItem != null) {
                            String trimPassword = password.trim();
                            currentPlayerItem.setPassword(trimPassword);//设置播放参数的密码
                            PlayerManager.getInstance().changePlayPassword(currentPlayerItem, trimPassword);

                            // The device id and trimmed password are handed to a background work
                            // request, which WorkManager runs even if this fragment is gone.
                            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ChangeDevicePasswordWork.class)
                                    .setInputData(new Data.Builder()
                                            .putString("channel_device_id_nk", currentPlayerItem.getDeviceId())
                                            .putString("dev_password_newk", trimPassword).build()).build();
                            WorkManager.getInstance(requireContext()).enqueue(workRequest);
                        }

                        devicePasswordErrorDialogFragmentShowing = false;
                        return true;
                    }

                    @Override
                    public void cancel(String requestData) {
                        devicePasswordErrorDialogFragmentShowing = false;
                        // requestData is the "deviceId,channel" key set before showing, so
                        // cancelling suppresses later prompts for exactly that channel.
                        dontShowPasswordErrorDialogDeviceList.add(requestData);
                    }
                });
            }

            // A null dialog means the fragment has not built a dialog yet, which counts as not
            // showing.
            if (devicePasswordErrorDialogFragment.getDialog() == null || !devicePasswordErrorDialogFragment.getDialog().isShowing()) {

                PlayerItem currentPlayerItem = getCurrentPlayItem();
                if (currentPlayerItem != null) {
                    // Key example: device "A1" on channel 2 gives "A1,2". The same key is checked
                    // against the cancel list and stored as the dialog's request data.
                    String requestCode = currentPlayerItem.getDeviceId() + "," + currentPlayerItem.getChannel();
                    if (!dontShowPasswordErrorDialogDeviceList.contains(requestCode)) {
                        devicePasswordErrorDialogFragment.setRequestData(requestCode);
                        devicePasswordErrorDialogFragment.setTitle(currentPlayerItem.getDeviceId());
                        devicePasswordErrorDialogFragment.setDefaultEditName(currentPlayerItem.getAccount());
                        devicePasswordErrorDialogFragment.setDefaultTwoEditName("");
                        // Set only as the dialog shows: its confirm or cancel clears it again.
                        devicePasswordErrorDialogFragmentShowing = true;
                        devicePasswordErrorDialogFragment.show(getChildFragmentManager(), "change_password");
                    }
                }
            }
        }
    }

    /**
     * Adds a text label when the target is the play and close button, so its label follows its
     * icon level.
     */
    @Override
    public void setImageLevel(TextView imageView, int imageLevel) {
        super.setImageLevel(imageView, imageLevel);
        if (imageView == playCloseImageView) {
            setPlayIconText(playCloseImageView, imageLevel);
        }
    }

    /**
     * Level 1 labels the button with the reconnect text and level 2 with the close-all text. Other
     * levels leave the text unchanged, and the text is always set on the play and close button.
     */
    public void setPlayIconText(TextView view, int imageLevel) {
        if (imageLevel == 1) {
            //重新连接视频
            playCloseImageView.setText(R.string.reconnect_all);
        } else if (imageLevel == 2) {
            //关闭所有的视频
            playCloseImageView.setText(R.string.close_all);
        }
    }

    /**
     * 处理播放数据的状态
     *
     * @param playState 播放状态
     */
    private void handlePlayState(int playState) {

        // Play and close is enabled with level 2 first, and resetAllView may lower it to 1 if no
        // screen is still playing.
        playCloseImageView.setEnabled(true);
        setImageLevel(playCloseImageView, 2);

        this.playState = playState;

        // State 0, bit 1 or bit 8 resets all controls, notifies the hook and returns before any
        // bit-specific handling.
        if (playState == 0 || (playState & 1) > 0
                || (playState & 8) > 0
        ) {
            //取消所有的按钮的状态
            resetAllView();
            this.onPlayStateChanged(playState);
            return;
        }

        // Any other state closes an open credential dialog.
        if (devicePasswordErrorDialogFragmentShowing) {
            if (devicePasswordErrorDialogFragment != null) {
                devicePasswordErrorDialogFragment.dismiss();
            }
        }

        // If bits 2 and 4 are both set, bit 2 wins and the controls stay disabled. With bit 4,
        // stream switching is enabled only on a single-screen page.
        if ((playState & 2) > 0) {
            setImageLevel(playCloseImageView, 2);
            screenshotView.setEnabled(false);
            recordView.setEnabled(false);
            voiceView.setEnabled(false);
            streamImageView.setEnabled(false);
            streamTextLandView.setEnabled(false);
        } else if ((playState & 4) > 0) {
            setImageLevel(playCloseImageView, 2);

            screenshotView.setEnabled(true);

            recordView.setEnabled(true);

            voiceView.setEnabled(true);
            if (currentScreenSize == 1) {
                streamImageView.setEnabled(true);
                streamTextLandView.setEnabled(true);
            } else {
                streamImageView.setEnabled(false);
                streamTextLandView.setEnabled(false);
            }

            screenshotLandView.setEnabled(true);

            recordLandView.setEnabled(true);

            voiceImageLandView.setImageLevel(1);

            voiceImageLandView.setEnabled(true);
        }

        // Bits 0x40 and 0x10 are read independently of the branch above. Example: 0x54
        // (0x40|0x10|4) enables the controls and sets both the record and voice icons to level 2.
        if ((playState & 0x40) > 0) {
            //正在录像
            recordView.setImageLevel(2);

            recordLandView.setImageLevel(2);
        } else {
            recordView.setImageLevel(1);
            recordLandView.setImageLevel(1);
        }

        if ((playState & 0x10) > 0) {
            //打开音频
            voiceView.setImageLevel(2);
            voiceImageLandView.setImageLevel(2);
        } else {
            voiceView.setImageLevel(1);

            voiceImageLandView.setImageLevel(1);
        }

        // The subclass hook is called on both paths, after the UI has been updated.
        onPlayStateChanged(playState);
    }

    /**
     * 播放状态改变的时候操作
     *
     * @param playState 播放状态
     */
    public void onPlayStateChanged(int playState) {

    }

    /**
     * Runs a synchronous query of the runtime config on the calling thread, and returns 0 when no
     * config row exists.
     */
    public int getCurrentChooseScreenPlayListPosition() {

        //面板当前选中的位置
        PlayRuntimeConfig playRuntimeConfig = AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao()
                .queryPlayRuntimeConfig(getHsPlayerView().getPlayType());
        if (playRuntimeConfig != null) {
            return playRuntimeConfig.getCurrentScreenPosition();
        }

        return 0;
    }

    /**
     * Does a linear search of a copy of the play list and returns the first item whose position
     * equals the selected screen, or null if none matches.
     */
    public PlayerItem getCurrentPlayItem() {
        //获取当前选择位置的对象
        int currentChooseScreenPlayListPosition = getCurrentChooseScreenPlayListPosition();

        List<PlayerItem> myPlayList = getMyPlayerItemList();

        for (PlayerItem playerItem : myPlayList) {
            int position = playerItem.getPosition();
            if (position == currentChooseScreenPlayListPosition) {
                return playerItem;
            }
        }

        return null;
    }


    public PlayerIml getCurrentPlayer() {
        return hsPlayerView.getCurrentPlayer();
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * Tests only bit 4 of the last stored state: 0x44 gives true and 0x02 gives false.
     */
    public boolean isCurrentPlaying() {
        return (playState & 4) > 0;
    }

    /**
     * 初始化按钮
     */
    public void resetAllView() {

        // Disables the portrait controls and sets the icons back to level 1. The play and close
        // label still shows close-all while any screen is playing.
        screenshotView.setEnabled(false);

        recordView.setEnabled(false);

        voiceView.setEnabled(false);

        streamImageView.setEnabled(false);

        if (hsPlayerView.hasPlayingScreen()) {
            setImageLevel(playCloseImageView, 2);
        } else {
            setImageLevel(playCloseImageView, 1);
        }

        streamImageView.setImageLevel(1);

        streamTextLandView.setImageLevel(1);

        recordView.setImageLevel(1);

        voiceView.setImageLevel(1);

        //横屏按钮
        screenshotLandView.setEnabled(false);

        recordLandView.setImageLevel(1);

        recordLandView.setEnabled(false);

        voiceImageLandView.setImageLevel(1);
        voiceImageLandView.setEnabled(false);

        streamTextLandView.setEnabled(false);
    }

    /**
     * 判断某个控件的范围，是否包含某个点
     *
     * @param view  需要判断的view
     * @param event 点击事件
     * @return 事件的点是否在某个控件范围内
     */
    boolean isTouchItem(View view, MotionEvent event) {
        // Null inputs give false. The coordinates are truncated to ints, and the test is
        // meaningful only when the event's coordinates share the global frame of
        // getGlobalVisibleRect.
        if (view == null || event == null) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * Drops a file whose name matches the last screenshot or the last recording. Otherwise it
     * records the name, stamps the time, loads the image with Glide, sets the label and tags the
     * details view with the file. The window is animated in and the 5 second dismiss is posted
     * only when it is not already showing; an open window just gets the new content and a later
     * deadline.
     */
    private void showMediaResult(File file, boolean isScreenshot) {

        String fileName = file.getName();
        if (TextUtils.equals(fileName, lastFileName) || TextUtils.equals(fileName, lastVideoFileName)) {
            return;
        }

        if (isScreenshot) {
            lastFileName = fileName;
        } else {
            lastVideoFileName = fileName;
        }

        lastMediaResultShowTime = System.currentTimeMillis();

        Glide.with(requireContext()).load(file).into(mediaResultShowImageView);
        recordOrScreenshotTextView.setText(isScreenshot ? R.string.screenshot_file_saved : R.string.record_file_saved);
        toDetailsView.setTag(R.id.to_details, file);

        if (!isMediaResultShowing) {
            isMediaResultShowing = true;
            animationShowView(mediaResultWindowView);
            mediaResultWindowView.postDelayed(dismissViewMediaWindowRunnable, 5000);
        }
    }

    /**
     * 检测分屏切换蒙层点击，2秒必须间隔
     */
    private boolean checkSwitchEnable() {
        // Allows at most one split-screen switch per two seconds. Example: with the last switch at
        // 9000, a tap at 10000 (1000 apart) is refused, while a tap at 11500 is allowed and stores
        // 11500. The first tap always passes because the stored time starts at 0.
        long lastTime = System.currentTimeMillis();

        if (lastTime - lastSwitchScreenTime > 2000) {
            lastSwitchScreenTime = lastTime;
            return true;
        }

        return false;

    }

    /**
     * 播放页面的数量变化
     */
    public void pageChanged() {

    }

    public int getCurrentScreenSizeValue() {
        return getCurrentScreenSize();
    }

    /**
     * Hook called on the main thread just before playOrClose starts on a worker thread.
     */
    public void closeAction() {

    }

    /**
     * Returns a new list, so callers get a stable snapshot they can change without affecting the
     * cache.
     */
    public List<PlayerItem> getMyPlayerItemList() {
        List<PlayerItem> resultList = new ArrayList<>();
        resultList.addAll(myPlayerItemList);
        return resultList;
    }

    public ImageView getStreamImageView() {
        return streamImageView;
    }
    public ImageView getStreamLandImageView(){
        return streamTextLandView;
    }
    public ImageView getScreenSizeView() {
        return screenSizeView;
    }
    public ImageView getScreenSizeLandView(){
        return playScreenLandTextView;
    }
    public ImageView getVoiceView() {
        return voiceView;
    }

    public View getRecordView() {
        return recordView;
    }

    public View getRecordViewLandscape() {
        return recordLandView;
    }

    public ImageView getVoiceViewLandscape() {
        return voiceImageLandView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * Returns null by default. A subclass can return a view here to have the runtime config
     * observer write the page text into it too.
     */
    public TextView getCustomPageSizeTextView(){
        return null;
    }

    public View getBackView() {
        return backView;
    }

    public View getTopEndMenuView() {
        return topEndMenuView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any result popup when the fragment resumes and clears the flag, so the next result
        // animates in again.
        if (mediaResultWindowView != null) {
            isMediaResultShowing = false;
            animationDismissView(mediaResultWindowView);
        }
    }
    /**
     * 发生切换界面时
     */
    public boolean checkShouldChangeStream() {
        return true;
    }

    /**
     * 获取当前是不是流畅模式
     *
     * @return 流畅返回1， 清晰返回0
     */
    public int getCurrentStream() {
        return currentStream;
    }

    public boolean isLocalModel(){
        return false;
    }
    /**
     * 处理播放速率
     *
     * @param rate 播放速率
     */
    public void handleRate(int rate) {

    }

    /**
     * 处理播放文件类型
     *
     * @param fileType 文件的类型
     */
    public void handlePlaybackFileType(int fileType) {

    }

    public boolean isPortrait() {
        return isPortrait;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check together with the reset to null makes the unregister run at most once.
        if (playStatusBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(playStatusBroadcastReceiver);
            playStatusBroadcastReceiver = null;
        }

        // Releases the player when the fragment is destroyed.
        hsPlayerView.destroyPlayer();
    }

    /**
     * Handles events only for this fragment's play type. Every matching event refreshes the play
     * and close label, and per-screen actions apply only when play_position equals the selected
     * position. Missing extras use these defaults: position 0, state 0, progress now, error 0,
     * stream 1, rate 0 and file type 4.
     */
    class PlayStatusBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            //播放的位置
            int playPosition = intent.getIntExtra("play_position", 0);

            String playTypeValue = intent.getStringExtra("play_type_p");

            // TextUtils.equals treats two nulls as equal, so an event without a play type matches
            // a player whose play type is also null.
            if (TextUtils.equals(playTypeValue, getHsPlayerView().getPlayType())) {

                KLog.d("debug live rec position = " + playPosition + ", currentChoosePosition = " + currentChoosePosition);

                // A failure in the player view check is printed so the per-action handling below
                // still runs.
                try {
                    if (hsPlayerView.hasPlayingScreen()) {
                        setImageLevel(playCloseImageView, 2);
                    } else {
                        setImageLevel(playCloseImageView, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (playPosition == currentChoosePosition) {
                    if ("com.hs.player.STATE_ACTION".equals(action)) {
                        //播放状态刷新

                        int playState = intent.getIntExtra("play_state_value", 0);
                        handlePlayState(playState);
                        // The title is reread from the runtime row for this position after the
                        // state is applied.
                        PlayData currentPlayItem = AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().query2(playPosition);
                        if (currentPlayItem != null) {
                            showPageTitle(currentPlayItem.getTitle());
                        }
                    } else if ("com.hs.player.PROCESS_ACTION".equals(action)) {
                        long playProcessValue = intent.getLongExtra("play_process_value", System.currentTimeMillis());
                        //刷新进度
                        onPlaybackProcessChanged(playProcessValue);
                    } else if ("com.hs.player.ERROR_ACTION".equals(action)) {
                        int playError = intent.getIntExtra("play_error_value", 0);
                        //播放视频错误处理
                        handlePlayError(playError);
                    } else if ("com.hs.player.RECORD_ACTION".equals(action)) {
                        // A non-empty file name hides the current popup and clears the flag, so
                        // the recording result animates in fresh.
                        if (intent.hasExtra("play_record_file_value")) {
                            String fileName = intent.getStringExtra("play_record_file_value");
                            if (!TextUtils.isEmpty(fileName)) {
                                //如果播放的文件名字不为空
                                mediaResultWindowView.setVisibility(View.GONE);
                                isMediaResultShowing = false;
                                showMediaResult(new File(fileName), false);
                            }
                        }
                    } else if ("com.hs.player.STREAM_ACTION".equals(action)) {
                        //码流切换
                        int stream = intent.getIntExtra("play_stream_value", 1);

                        currentStream = stream;

                        // Stream 0 shows icon level 2 and any other value shows level 1, matching
                        // the 0 and 1 meanings documented on currentStream.
                        streamImageView.setImageLevel(stream == 0 ? 2 : 1);

                        streamTextLandView.setImageLevel(stream == 0 ? 2 : 1);

                    } else if ("com.hs.player.RATE_ACTION".equals(action)) {

                        int rate = intent.getIntExtra("play_rate_value", 0);

                        handleRate(rate);
                    } else if ("com.hs.player.FILE_TYPE_ACTION".equals(action)) {

                        int fileType = intent.getIntExtra("play_file_type_value", 4);

                        handlePlaybackFileType(fileType);
                    }
                }
            }
        }
    }

    /**
     * 定时刷新UI
     */
    public void updateUI() {

    }

    /**
     * Main-thread handler used by uiUpdater.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Calls updateUI and re-posts itself every 1000/60 ms; integer division gives 16 ms, about 62
     * calls per second, until it is removed from uiHandler.
     */
    private Runnable uiUpdater = new Runnable() {
        @Override
        public void run() {
            updateUI();
            uiHandler.postDelayed(this, 1000 / 60);
        }
    };

    /**
     * 播放进度改变
     */
    public void onPlaybackProcessChanged(long process){

    }
}
