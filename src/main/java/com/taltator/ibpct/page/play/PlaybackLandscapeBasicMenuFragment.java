/*
 * Drives the landscape playback control overlay: taps on its buttons go to the activity-scoped
 * PlayViewModel and LandscapeMenuViewModel, and button states, the title and the time bar are
 * redrawn from PlayNotify rows observed in the runtime database. For each notify it looks up the
 * player at the notified position, copies its playState bits into the playState field, rebuilds
 * the time-bar segments when the player's file list object changes, and moves the bar to the
 * reported time. Tapping the time label opens a date picker and asks the device, through a
 * WorkManager job, which days of the shown month hold recordings, turning the reply into a
 * 31-character day mask. A local broadcast about a saved screenshot or recording shows a result
 * window that hides itself five seconds after the latest result.
 */
package com.taltator.ibpct.page.play;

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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hsplayer.TVideoFile;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.HorizontalPlaybackDateTimePickerDialogFragment;
import com.taltator.ibpct.dialog.PlaybackDateTimePickerDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.AppGalleryActivity;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.play.PlayerState;
import com.taltator.ibpct.player.HsDevice;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.view.timebar.TimerShaftBar;
import com.taltator.ibpct.view.timebar.TimerShaftRegionItem;
import com.taltator.ibpct.worker.DeviceSDKWork;

import j$.util.DesugarTimeZone;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放横屏管理按钮窗口
 */
public class PlaybackLandscapeBasicMenuFragment extends BaseFragment {
    public static final int PLAYBACK_RECORD_ALL = 200600;//所有
    /**
     * Each constant below is chained by adding one to the previous, except SMART_ALARM, which is
     * written as a literal, and EXTERNAL_ALARM, which adds three to PEOPLE_ALARM.
     */
    public static final int MOTION_DETECTION = PLAYBACK_RECORD_ALL + 1;
    //200602
    public static final int TIMING = MOTION_DETECTION + 1;
    //200603
    public static final int OUT_OF_BOUNDS_DETECTION = TIMING + 1;
    //200604
    public static final int AREA_INVASION = OUT_OF_BOUNDS_DETECTION + 1;
    //200605
    public static final int ENTER_AREA_DETECTION = AREA_INVASION + 1;
    //200606
    public static final int LEAVE_AREA_DETECTION = ENTER_AREA_DETECTION + 1;
    //200607
    public static final int WANDERING = LEAVE_AREA_DETECTION + 1;
    //200608
    public static final int PEOPLE_GATHER = WANDERING + 1;
    //200609
    public static final int PEOPLE_ALARM = PEOPLE_GATHER + 1;
    //200610
    public static final int PET_ALARM = PEOPLE_ALARM + 1;
    //200611
    public static final int CAR_SHAPE = PET_ALARM + 1;
    //200611
    public static final int SMART_ALARM =  200611;
    //200612
    public static final int EXTERNAL_ALARM = PEOPLE_ALARM + 3;
    /**
     * Fires 5 seconds after the result window was first shown. It hides the window only if no
     * newer result arrived in that time. Another screenshot or recording resets
     * lastMediaResultShowTime, so the runnable posts itself again for the remaining time.
     */
    private final Runnable dismissViewMediaWindowRunnable = new Runnable() {
        @Override
        public void run() {
            // If a newer result arrived within the last 5 seconds, this pass posts itself again for
            // the remaining time and the window stays visible.
            if (System.currentTimeMillis() - PlaybackLandscapeBasicMenuFragment.this.lastMediaResultShowTime >= 5000) {
                animationDismissView(mediaResultWindowView);
                isMediaResultShowing = false;
            } else {
                // Reposts for only the time still owed: if the latest result came 2000 ms ago, the
                // delay is 5000 - 2000 = 3000 ms, so the window hides 5 seconds after that latest
                // result.
                mediaResultWindowView.postDelayed(this, 5000 - (System.currentTimeMillis() - PlaybackLandscapeBasicMenuFragment.this.lastMediaResultShowTime));
            }
        }
    };
    private View mediaResultWindowView;
    private ImageView mediaResultShowImageView;
    private TextView recordOrScreenshotTextView;
    private View toDetailsView;
    private View dismissMediaResultWindowView;
    private TextView landscapeTitleTextView;
    private TextView landscapePlaybackTypeTextView;
    private ImageView landscapeSwitchScreenView;
    private ImageView landscapePauseView;
    private TextView landscapePlayTimeTextView;
    private View screenshotLandView;
    private ImageView recordLandView;
    private ImageView voiceImageLandView;
    private ImageView streamTextLandView;
    private ImageView landscapeRateImageView;
    private TimerShaftBar timerShaftBarLandscape;
    private HorizontalPlaybackDateTimePickerDialogFragment horizontalPlaybackDateTimePickerDialogFragment;

    private MyPlaybackViewModel myPlaybackViewModel;
    private PlayViewModel playViewModel;
    private LandscapeMenuViewModel landscapeMenuViewModel;

    private SimpleDateFormat zeroTimeFormat;
    private Calendar currentDateCalendar;
    /**
     * Set true by onCurrentTimeChanged while the bar is dragged and false once the bar settles;
     * while true, playbackProcess leaves the time label alone so the dragged time is not
     * overwritten.
     */
    private boolean isTimeBarScrolling = false;
    /**
     * Last time accepted from the date picker; resetTimebar centres the empty bar on it, and 0
     * means the current time is used instead.
     */
    private long lastChooseTime = 0;
    /**
     * Bit flags copied from the selected player's PlayerState on each notify; the 0x100 bit
     * freezes the shown time and blocks seeking from the time bar.
     */
    private int playState = 0;
    /**
     * Copied from PlayerState.currentStreamValue in setButtonStatus and sent as streamNo when a
     * type 3 device is asked for its recording days.
     */
    private int currentStream = 1;
    private boolean currentDeviceIPC = true;
    /**
     * A string resource id that is both the label of the record-type button and the key that
     * getRecordMonthDay maps to a device file-type code.
     */
    private int currentRecordType = R.string.all_type_event;
    /**
     * Last time shown by playbackProcess; while paused it is used instead of the notified or
     * dragged time.
     */
    private long currentScreenPlayTime;
    /**
     * Compared by reference with PlayerState.tVideoFiles so the time-bar segments are rebuilt only
     * when the player hands over a different list object.
     */
    private List<TVideoFile> myTvideoFiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Uses the app's chosen locale for formatting, but the device's default time zone, for
        // every time label in this overlay.
        zeroTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", getDefaultLocal());

        // Inflated without a parent, so layout params from the root element of the layout are not
        // applied against the container.
        View view = inflater.inflate(R.layout.playback_landscap_basic_menu_layout, null);
        mediaResultWindowView = view.findViewById(R.id.media_result_window);
        mediaResultShowImageView = view.findViewById(R.id.media_icon);
        recordOrScreenshotTextView = view.findViewById(R.id.record_or_screenshot);
        toDetailsView = view.findViewById(R.id.to_details);
        dismissMediaResultWindowView = view.findViewById(R.id.delete_media_result_window);

        landscapeTitleTextView = view.findViewById(R.id.landscape_title);
        landscapePlaybackTypeTextView = view.findViewById(R.id.landscape_type);
        landscapeSwitchScreenView = view.findViewById(R.id.landscape_screen_size);
        landscapePauseView = view.findViewById(R.id.landscape_pause);
        landscapePlayTimeTextView = view.findViewById(R.id.landscape_play_time);
        screenshotLandView = view.findViewById(R.id.landscape_screenshot);
        recordLandView = view.findViewById(R.id.landscape_recording);
        voiceImageLandView = view.findViewById(R.id.landscape_voice);
        streamTextLandView = view.findViewById(R.id.landscape_stream_switch);
        landscapeRateImageView = view.findViewById(R.id.landscape_rate);

        timerShaftBarLandscape = view.findViewById(R.id.landscape_time_bar);
        // Requests the recorded days of the month around the current time first, so the picker can
        // be marked when the device replies, possibly after it is already shown.
        landscapePlayTimeTextView.setOnClickListener(v -> {
            getRecordMonthDay(currentDateCalendar.getTimeInMillis());

            // The dialog and its two listeners are built once and reused; later taps only refresh
            // its date and day mask.
            if (horizontalPlaybackDateTimePickerDialogFragment == null) {
                horizontalPlaybackDateTimePickerDialogFragment = new HorizontalPlaybackDateTimePickerDialogFragment();
                horizontalPlaybackDateTimePickerDialogFragment.setListener(new PlaybackDateTimePickerDialogFragment.DateTimePickerListener() {
                    @Override
                    public void onValue(long t) {
                        // A time at or after now is refused with a message, and nothing else
                        // changes.
                        if (t >= System.currentTimeMillis()) {
                            showMessage(R.string.player_error_425);
                            return;
                        }
                        // lastChooseTime is kept so a later resetTimebar centres the empty bar on
                        // the chosen time rather than on now.
                        lastChooseTime = t;
                        currentDateCalendar.setTimeInMillis(t);
                        playViewModel.changePlaybackTime(t);
                    }

                });
                horizontalPlaybackDateTimePickerDialogFragment.setMonthChangedListener(new PlaybackDateTimePickerDialogFragment.DateTimeMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int year, int month) {
                        //月改变刷新数据
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR,year);
                        // The picker's month is 1-based and Calendar's is 0-based, so March
                        // arrives as 3 and is set as 2; the query then uses the first day of that
                        // month.
                        calendar.set(Calendar.MONTH,month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH,1);

                        getRecordMonthDay(calendar.getTimeInMillis());
                    }
                });

            }
            horizontalPlaybackDateTimePickerDialogFragment.setDate(currentDateCalendar.getTimeInMillis());
            // Stays empty until a day query has succeeded; before that, only setDate is pushed and
            // the dialog keeps its own default.
            if(!TextUtils.isEmpty(monthDateStr)){
                horizontalPlaybackDateTimePickerDialogFragment.setDataInMonth(monthDateStr);
            }
            horizontalPlaybackDateTimePickerDialogFragment.show(getChildFragmentManager(), "landscape_date_time_picker");
        });

        view.findViewById(R.id.landscape_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        toDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGalleryActivity.start(requireActivity());
            }
        });

        dismissMediaResultWindowView.setOnClickListener(v -> {
            isMediaResultShowing = false;
            // The pending auto-hide is removed first so it cannot run again on an already hidden
            // window or cut short a result shown later.
            mediaResultWindowView.removeCallbacks(dismissViewMediaWindowRunnable);
            animationDismissView(mediaResultWindowView);
        });

        Calendar curDataCalendar = Calendar.getInstance();
        curDataCalendar.setTimeInMillis(System.currentTimeMillis());
        // Starts the bar at the current time; the first playback notify moves it to the real play
        // time.
        timerShaftBarLandscape.setRefereshPlayTimeWithPlayer();
        timerShaftBarLandscape.setPlayCalendar(curDataCalendar);
        // currentDateCalendar follows the bar and the playback time and is the base for picker
        // dates and day queries.
        currentDateCalendar = Calendar.getInstance(getDefaultLocal());
        timerShaftBarLandscape.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftBarListener() {
            @Override
            public void onTimerShaftBarPosChanged(Calendar calendar) {
                long newTime = calendar.getTimeInMillis();
                isTimeBarScrolling = false;
                currentDateCalendar.setTimeInMillis(newTime);
                // While paused, the settled position only updates the calendar; no seek is sent
                // until playback resumes.
                if ((playState & 0x100) > 0) {
                    return;
                }
                playViewModel.seek(newTime);
            }

            @Override
            public void onTimerShaftBarDown() {

            }

            @Override
            public void onCurrentTimeChanged(long t) {
                isTimeBarScrolling = true;
                String date;
                // While paused the label keeps showing the frozen play time, however far the bar
                // is dragged.
                if ((playState & 0x100) > 0) {
                    //如果是暂停状态，时间固定为 currentScreenPlayTime
                    date = zeroTimeFormat.format(new Date(currentScreenPlayTime));
                } else {
                    date = zeroTimeFormat.format(new Date(t));
                }
                landscapePlayTimeTextView.setText(date);
                KLog.d("222 debug reset time = " + date);
            }
        });

        landscapeSwitchScreenView.setOnClickListener(v -> {
            // Posts 8 to the activity-scoped menu live data; 9 and 10 below are posted the same
            // way, and other observers of that view model receive these values.
            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(8);
        });
        screenshotLandView.setOnClickListener(v -> {
            playViewModel.screenshot();
        });
        recordLandView.setOnClickListener(v -> {
            playViewModel.record();
        });
        voiceImageLandView.setOnClickListener(v -> {
            playViewModel.volumeOpenOrClose();
        });
        streamTextLandView.setOnClickListener(v -> {
            playViewModel.changeStream();
        });

        landscapePauseView.setOnClickListener(v -> {
            playViewModel.playbackResumeOrPause();
        });

        landscapeRateImageView.setOnClickListener(v -> {
            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(9);
        });

        landscapePlaybackTypeTextView.setOnClickListener(v -> {
            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(10);
        });

        // The result window starts hidden; showMediaResult is the only path in this class that
        // brings it in.
        mediaResultWindowView.setVisibility(View.GONE);

        // All playback buttons start disabled; setButtonStatus enables them once a notify reports
        // the player in the 0x4 state.
        setDefaultStatus();


        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hs.player.MEDIA_DATA_CHANGED");

        // Registered through the base class; each matching local broadcast shows the saved file in
        // the result window.
        registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.hs.player.MEDIA_DATA_CHANGED")) {
                    String path = intent.getStringExtra("file_path");
                    // A missing media_type defaults to 1, which is treated as an image; any other
                    // value is shown as a recording.
                    int type = intent.getIntExtra("media_type", 1);
                    intent.getIntExtra("play_type", 0);
                    try {
                        // A missing file_path makes new File throw, and the catch below swallows
                        // it so nothing is shown.
                        File file = new File(path);
                        showMediaResult(file, type == 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, filter);

        // Restores the label from the field, which an earlier type observer may have set.
        landscapePlaybackTypeTextView.setText(currentRecordType);

        return view;
    }

    /**
     * Disables every playback button except screen switching and resets the record, stream and
     * voice icons to level 1, used when no player is playing back.
     */
    private void setDefaultStatus(){
        landscapePauseView.setEnabled(false);
        landscapeRateImageView.setEnabled(false);
        screenshotLandView.setEnabled(false);
        recordLandView.setEnabled(false);
        recordLandView.setImageLevel(1);
        voiceImageLandView.setEnabled(false);
        streamTextLandView.setEnabled(false);
        streamTextLandView.setImageLevel(1);

        voiceImageLandView.setImageLevel(1);
        landscapeSwitchScreenView.setEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three view models come from the activity, so other fragments of that activity share
        // their state and live data.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
        landscapeMenuViewModel = new ViewModelProvider(requireActivity()).get(LandscapeMenuViewModel.class);

        playViewModel.setSupportSwitchScreen(true);

        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();

        // The page count is capped at 4 for landscape; the button status is then recomputed
        // because the stream button depends on screenSize being 1.
        appDatabase.playerConfigDao().queryPlayerConfig().observe(getViewLifecycleOwner(), dbPlayerConfig -> {
            if (dbPlayerConfig != null) {
                screenSize = dbPlayerConfig.getPageSize();
                if(screenSize > 4){
                    screenSize = 4;
                }
                // 横屏最多展示四窗口
                landscapeSwitchScreenView.setImageLevel(screenSize);
            } else {
                // With no stored config the overlay assumes four windows, which also keeps the
                // stream button disabled.
                screenSize = 4;
                landscapeSwitchScreenView.setImageLevel(4);
            }
            if (lastPlayNotify != null) {
                setButtonStatus(lastPlayNotify);
            }
        });

        myPlaybackViewModel.getPlaybackRecordTypeLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                currentRecordType = integer;
                try {
                    // setText(int) needs a valid string resource id; a value that is not one
                    // throws and is only logged, leaving the old label.
                    landscapePlaybackTypeTextView.setText(integer);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Observes the notify row for this view model's play type; each change refreshes buttons,
        // title, cloud flags and the time bar.
        appRuntimeDatabase.devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), new Observer<PlayNotify>() {
            @Override
            public void onChanged(PlayNotify playNotify) {

                if (playNotify != null) {
                    lastPlayNotify = playNotify;
                    setButtonStatus(playNotify);
                    int position = playNotify.position;
                    MyPlayer player = playViewModel.getPlayer(position);
                    if (player != null) {
                        landscapePlaybackTypeTextView.setEnabled(true);
                        PlayerState playerState = player.getPlayerState();
                        // This local copy shadows the field until it is stored below, so the bit
                        // tests in this observer use the fresh value.
                        int playState = playerState.playState;
                        if (playerState.playError != 0) {
                            // Any player error clears hasCardData; the 0x2 or 0x4 branch sets it
                            // back to true.
                            myPlaybackViewModel.hasCardData = false;
                        }
                        PlaybackLandscapeBasicMenuFragment.this.playState = playState;
                        HsDevice device = player.getDevice();
                        landscapeTitleTextView.setText(device.getDeviceName());
                        // The device counts as IPC when bit 2 of its type is clear.
                        currentDeviceIPC = (device.hsPlayerDeviceType() & 2) == 0;
                        String deviceId = device.hsPlayerDevicePlatformId();
                        int channel = device.hsPlayerDeviceChannel();

                        // The cloud flags are reset before the lookup so a device missing from the
                        // bound list ends with no cloud support and a cloud status of 0.
                        myPlaybackViewModel.isSupportCloudService = false;
                        myPlaybackViewModel.cloudEnable = 0;

                        List<BindDeviceInfo> allBindDeviceList = playViewModel.getAllBindDeviceList();
                        if (allBindDeviceList != null) {
                            for (BindDeviceInfo bindDeviceInfo : allBindDeviceList) {
                                // The first bound device whose id matches wins; an IPC takes
                                // status from the device, anything else from the channel whose
                                // number matches.
                                if (TextUtils.equals(bindDeviceInfo.deviceInfo.getDeviceId(), deviceId)) {
                                    myPlaybackViewModel.isSupportCloudService = bindDeviceInfo.deviceInfo.getSupportSelfCloud() == 1;
                                    if (bindDeviceInfo.deviceInfo.isIPC()) {
                                        myPlaybackViewModel.isOnlineDevice = TextUtils.equals("1", bindDeviceInfo.deviceInfo.getDeviceStatus());
                                        myPlaybackViewModel.cloudEnable = bindDeviceInfo.deviceInfo.getSelfCloudStatus();
                                    } else {
                                        for (ChannelInfo channelInfo : bindDeviceInfo.channelInfoList) {
                                            if (channelInfo.getChannel() == channel) {
                                                myPlaybackViewModel.isOnlineDevice = TextUtils.equals("1", channelInfo.getChannelStatus());
                                                myPlaybackViewModel.cloudEnable = channelInfo.getUseNewCs();
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // The 0x1 and 0x8 states clear the bar; the 0x2 and 0x4 states keep it,
                        // and only 0x4 also moves it to the notified time.
                        if ((playState & 1) > 0 || (playState & 8) > 0) {
                            resetTimebar();
                        } else if ((playState & 2) > 0 || (playState & 4) > 0) {
                            myPlaybackViewModel.hasCardData = true;

                            // The same list object is not mapped again, so repeated notifies
                            // during playback do not rebuild the segments.
                            if (playerState.tVideoFiles != myTvideoFiles) {
                                myTvideoFiles = playerState.tVideoFiles;
                                playbackSearchRecordFiles(playerState.tVideoFiles);
                            }
                            if ((playState & 4) > 0) {
                                long playTimeStamp = playNotify.time;
                                if ((playState & 0x100) > 0) {
                                    // While paused, the bar is held at the last shown time instead
                                    // of the notified one.
                                    playTimeStamp = currentScreenPlayTime;
                                }
                                playbackProcess(playTimeStamp);
                            }
                        }

                    } else {
                        // No player at the notified position: the type button is disabled and the
                        // bar is cleared to the chosen or current time.
                        landscapePlaybackTypeTextView.setEnabled(false);
                        resetTimebar();
                    }
                }
            }

        });


        // Asks the view model to report state again, so this fragment gets a notify without
        // waiting for the next change.
        playViewModel.notifyStatusChangedWhenNeed();

    }


    /**
     * Maps the selected player's bits onto the buttons: 0x1, 0x8 and 0x2 give the default disabled
     * set; 0x4 enables the controls and chooses icon levels from 0x100, 0x10 and 0x40.
     */
    private void setButtonStatus(PlayNotify playNotify) {
        if (playNotify == null) {
            setDefaultStatus();
            return;
        }
        int position = playNotify.position;
        MyPlayer player = playViewModel.getPlayer(position);
        if (player == null) {
            setDefaultStatus();
            return;
        }
        PlayerState playerState = player.getPlayerState();
        int playState = playerState.playState;
        // Stored even when no controls are enabled, so the rate icon is right the next time the
        // 0x4 state arrives.
        currentRate = playerState.currentRate;
        if ((playState & 1) > 0
                || (playState & 8) > 0) {
            setDefaultStatus();
        } else if ((playState & 2) > 0) {
            setDefaultStatus();
        } else if ((playState & 4) > 0) {
            landscapePauseView.setEnabled(true);
            landscapeRateImageView.setEnabled(true);
            screenshotLandView.setEnabled(true);
            recordLandView.setEnabled(true);
            voiceImageLandView.setEnabled(true);
            // The stream button is disabled here and only enabled below for a single window whose
            // player reports both bdSupport and hdSupport as 1.
            streamTextLandView.setEnabled(false);
            setPlaybackRate(currentRate);

            //暂停状态
            int playerState1 = playState & 0x100;
            if (playerState1 > 0) {
                landscapePauseView.setImageLevel(2);
            }
            if (playerState1 == 0) {
                landscapePauseView.setImageLevel(1);
            }

            int playerState2 = playState & 0x10;
            if (playerState2 > 0) {
                voiceImageLandView.setImageLevel(2);
            }
            if (playerState2 == 0) {
                voiceImageLandView.setImageLevel(1);
            }

            int playerState3 = playState & 0x40;
            if (playerState3 > 0) {
                recordLandView.setImageLevel(2);
            }
            if (playerState3 == 0) {
                recordLandView.setImageLevel(1);
            }
            //只有1窗口展示的
            //同时存在BD和HD才显示
            if (screenSize == 1 && playerState.bdSupport == 1 && playerState.hdSupport == 1) {
                streamTextLandView.setEnabled(true);
            }

            currentStream = playerState.currentStreamValue;
            // A stream value of 0 shows level 2; any other value shows level 1.
            streamTextLandView.setImageLevel(playerState.currentStreamValue != 0 ? 1 : 2);
            // When the 0x20 or 0x80 bit is set, both stream switching and screen switching are
            // disabled, overriding the enable above.
            if ((playState & 0x20) > 0
                    || (playState & 0x80) > 0) {
                streamTextLandView.setEnabled(false);

                landscapeSwitchScreenView.setEnabled(false);
            } else {
                landscapeSwitchScreenView.setEnabled(true);
            }
        }

    }

    /**
     * Last rate read from PlayerState; only updated through setButtonStatus.
     */
    private int currentRate = 1;

    /**
     * Maps a rate value to an image level of the rate icon: 2, 4, 8 and 16 give levels 5 to 8, and
     * 130, 132 and 136 give 4, 3 and 2. For example, rate 4 gives level 6; any other value, 1
     * included, gives level 1.
     */
    private void setPlaybackRate(int rate) {
        int level = 1;
        if (rate == 2) {
            level = 5;
        } else if (rate == 4) {
            level = 6;
        } else if (rate == 8) {
            level = 7;
        } else if (rate == 16) {
            level = 8;
        } else if (rate == 130) {
            level = 4;
        } else if (rate == 132) {
            level = 3;
        } else if (rate == 136) {
            level = 2;
        }

        landscapeRateImageView.setImageLevel(level);
    }


    //回放--------------------------------------
    private void playbackProcess(long t) {

        // A notify without a time makes the bar and label follow the wall clock.
        if (t == 0) {
            //如果没有时间，就设置为当前时间
            t = System.currentTimeMillis();
        }
        currentScreenPlayTime = t;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);

        // The bar's calendar is reset only if the new time is on another day and more than an hour
        // away. Moving from 23:30 to 00:10 next day is 40 minutes, so only the play position
        // moves.
        if (!isToday(calendar, currentDateCalendar)) {
            if (Math.abs(t - currentDateCalendar.getTimeInMillis()) > 1 * 60 * 60 * 1000L) {
                //变更时间移动的日历
                timerShaftBarLandscape.resetCalendar(calendar);
            }

        }
        timerShaftBarLandscape.setRefereshPlayTimeWithPlayer();
        timerShaftBarLandscape.setPlayCalendar(calendar);

        // 如果在手动滚动时间条则不设置文本
        if (!isTimeBarScrolling) {
            String playTimeString = zeroTimeFormat.format(new Date(t));
            KLog.d("debug playback playbackProcess = " + playTimeString + ", t = " + t);

            landscapePlayTimeTextView.setText(playTimeString);
        }
        // Updated last because the day and distance checks above need the previous value.
        currentDateCalendar.setTimeInMillis(t);
    }


    /**
     * Turns each file's start, end and type into one segment on the bar; a null list leaves the
     * existing segments as they are.
     */
    private void playbackSearchRecordFiles(List<TVideoFile> tVideoFiloes) {

        if (tVideoFiloes == null
        ) {
            return;
        }

        List<TimerShaftRegionItem> regionItems = new ArrayList<>();
        if (tVideoFiloes != null) {
            for (int i = 0; i < tVideoFiloes.size(); i++) {
                TVideoFile tVideoFile = tVideoFiloes.get(i);
                TimerShaftRegionItem regionItem = new TimerShaftRegionItem(tVideoFile.startTime.getTimeInMillis(), tVideoFile.endTime.getTimeInMillis(), tVideoFile.getFileType());
                regionItems.add(regionItem);
            }
        }
        // Called before setting items, as at each other update of this bar in this class.
        timerShaftBarLandscape.setRefereshPlayTimeWithPlayer();
        timerShaftBarLandscape.setTimeShaftItems(regionItems);
    }

    /**
     * Two calendars are the same day when year, month and day of month all match, each read in
     * that calendar's own time zone.
     */
    private boolean isToday(Calendar c, Calendar current) {

        int cYear = c.get(Calendar.YEAR);
        int cMonth = c.get(Calendar.MONTH);
        int cDayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        int cYearCurrent = current.get(Calendar.YEAR);
        int cMonthCurrent = current.get(Calendar.MONTH);
        int cDayOfMonthCurrent = current.get(Calendar.DAY_OF_MONTH);

        if (cYear != cYearCurrent) {
            return false;
        }
        if (cMonth != cMonthCurrent) {
            return false;
        }
        if (cDayOfMonth != cDayOfMonthCurrent) {
            return false;
        }
        return true;
    }

    //----------------------回放结束----------------------------------

    private void resetTimebar() {
        // Empties the bar's segments and centres it on the last picked time, or now when nothing
        // was picked, with the label showing that same time.
        long baseT = lastChooseTime;
        if (baseT == 0) {
            baseT = System.currentTimeMillis();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(baseT);
        timerShaftBarLandscape.setRefereshPlayTimeWithPlayer();
        timerShaftBarLandscape.setTimeShaftItems(new ArrayList<>());
        timerShaftBarLandscape.resetCalendar(c);
        String date = zeroTimeFormat.format(new Date(baseT));
        landscapePlayTimeTextView.setText(date);
    }

    /**
     * Time of the most recent result; the dismiss runnable measures its 5 seconds from here, so
     * each new result extends the window.
     */
    private long lastMediaResultShowTime = 0;
    /**
     * Guards against a second show animation and a second posted dismiss while the window is
     * already up.
     */
    private boolean isMediaResultShowing = false;

    /**
     * Every call refreshes the thumbnail, the caption and the timestamp; only the first call while
     * hidden animates the window in and posts the dismiss.
     */
    private void showMediaResult(File file, boolean isImage) {
        file.getName();
        lastMediaResultShowTime = System.currentTimeMillis();
        // Glide loads the same File for both kinds, whether an image or a recording.
        Glide.with(requireContext()).load(file).into(mediaResultShowImageView);
        recordOrScreenshotTextView.setText(isImage ? R.string.screenshot_file_saved : R.string.record_file_saved);
        toDetailsView.setTag(R.id.to_details, file);

        if (isMediaResultShowing) {
            return;
        }
        isMediaResultShowing = true;
        animationShowView(mediaResultWindowView);

        mediaResultWindowView.postDelayed(dismissViewMediaWindowRunnable, 5000);
    }

    private void getRecordMonthDay(long todayTimeStamp){
        PlayViewModel playViewModel = this.playViewModel;
        // Targets the player item at the currently chosen position; with none there, no query is
        // sent.
        PlayerItem playerItem = playViewModel.getPlayerItem(playViewModel.getCurrentChoosePosition());

        if(playerItem != null) {
            int deviceType = playerItem.getDeviceType();
            long recordingType = -1;
            int streamValue = -1;
            // Type 3 devices use small numeric codes per record type and return early for types
            // with no code; other devices use bit masks and never return early.
            if (deviceType == 3) {
                if (currentRecordType == R.string.all_type_event) {
                    recordingType = 19;
                } else if (currentRecordType == R.string.alert_push) {
                    recordingType = 2;
                } else if (currentRecordType == R.string.timing_type_event) {
                    recordingType = 5;
                } else if (currentRecordType == R.string.out_of_bounds_detection) {
                    recordingType = 49;
                } else if (currentRecordType == R.string.area_type_event) {
                    recordingType = 48;
                } else if (currentRecordType == R.string.config_enter_area) {
                    recordingType = 70;
                } else if (currentRecordType == R.string.config_leave_area) {
                    recordingType = 71;
                } else if (currentRecordType == R.string.loitering_detection) {
                    recordingType = 58;
                } else if (currentRecordType == R.string.people_gather_type_event) {
                    recordingType = 59;
                } else if (currentRecordType == R.string.people_motion_type
                        || currentRecordType == R.string.pet_motion_type
                        || currentRecordType == R.string.car_shape_type_event
                ) {
                    // 不支持按天查询
                    recordingType = -1;
                } else if (currentRecordType == R.string.external_alarm_type_event) {
                    recordingType = 46;
                } else {
                    recordingType = 19;
                }
                // The people, pet and car-shape types have no daily query on a type 3 device, so
                // nothing is requested and the picker keeps its old mask.
                if (recordingType < 0) {
                    return;
                }
                // Only streams 0 and 1 are sent; any other value, say 2, is sent as 1.
                streamValue = this.currentStream == 0
                        || this.currentStream == 1
                        ? this.currentStream : 1;
            } else {
                if (currentRecordType == R.string.all_type_event) {
                    // Written as a long literal so all 32 bits stay set without a negative int.
                    recordingType = 0xffffffffL;
                } else if (currentRecordType == R.string.alert_push) {
                    recordingType = 2;
                } else if (currentRecordType == R.string.timing_type_event) {
                    recordingType = 0x01;
                } else if (currentRecordType == R.string.out_of_bounds_detection) {
                    recordingType = 0x80;
                } else if (currentRecordType == R.string.area_type_event) {
                    recordingType = 0x40;
                } else if (currentRecordType == R.string.config_enter_area) {
                    recordingType = 0x20000;
                } else if (currentRecordType == R.string.config_leave_area) {
                    recordingType = 0x40000;
                } else if (currentRecordType == R.string.loitering_detection) {
                    recordingType = 0x1000;
                } else if (currentRecordType == R.string.people_gather_type_event) {
                    recordingType = 0x2000;
                } else if (currentRecordType == R.string.people_motion_type
                        || currentRecordType == R.string.pet_motion_type) {
                    recordingType = 0x20;
                } else if (currentRecordType == R.string.car_shape_type_event) {
                    recordingType = 0x10000;
                } else if (currentRecordType == R.string.external_alarm_type_event) {
                    recordingType = 0x04;
                } else {
                    recordingType = 19;
                }
            }
            // For devices other than type 3, streamNo stays -1.
            getRecordDaysNvr(todayTimeStamp,streamValue,recordingType);
        }
    }
    /**
     * Last day mask received; pushed to the picker each time it is opened.
     */
    private String monthDateStr = "";
    /**
     * Builds a get request for /api/record/query-days covering the whole month of today in UTC,
     * runs it through DeviceSDKWork and, on success, stores the returned days as a mask and hands
     * it to the picker.
     */
    private void getRecordDaysNvr(long today,int streamNo,long recordingType){
        PlayViewModel playViewModel = this.playViewModel;
        PlayerItem playerItem = playViewModel.getPlayerItem(playViewModel.getCurrentChoosePosition());
        if(playerItem != null){
            JSONObject p = new JSONObject();
            try {
                JSONObject httpSDKParam = new JSONObject();
                httpSDKParam.put("url", "/api/record/query-days");
                httpSDKParam.put("action", "get");

                JSONObject data = new JSONObject();
                // The channel is sent as the item's channel minus one, here and in channel_id and
                // channel below.
                data.put("channel", playerItem.getChannel() - 1);
                data.put("streamNo",streamNo);
                data.put("fileType",recordingType);

                TimeZone utc = DesugarTimeZone.getTimeZone("GMT+00:00");

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(today);
                // The zone is switched after the time is set, so the month is taken from the UTC
                // date. At 05:00 on the 1st in UTC+8 it is still the previous day in UTC, so the
                // previous month is queried.
                calendar.setTimeZone(utc);
                calendar.set(Calendar.DAY_OF_MONTH,1);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                // Milliseconds are left as they were, which the division by 1000 drops, so
                // startTime is the first of the month at 00:00:00 UTC in seconds.
                calendar.set(Calendar.SECOND,0);

                data.put("startTime",""+calendar.getTimeInMillis()/1000L);

                // A lenient Calendar rolls month 12 over into January of the next year, so the end
                // bound is always the next month's first.
                calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH) + 1);

                // One second before the next month starts, so the range ends on the month's last
                // second.
                data.put("endTime",""+(calendar.getTimeInMillis() - 1000)/1000L);

                httpSDKParam.put("data", data);

                p.put("httpSDKParam", httpSDKParam);
                p.put("cmd", "cmd_get_param");
                p.put("device_id", playerItem.getDeviceId());
                p.put("channel_id", playerItem.getChannel() - 1);
                p.put("channel", playerItem.getChannel() - 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The work gets the device id, the request JSON as a string, and the item's source.
            OneTimeWorkRequest w = new OneTimeWorkRequest.Builder(DeviceSDKWork.class)
                    .setInputData(new Data.Builder()
                            .putString("device_id_key", playerItem.getDeviceId())
                            .putString("req_key", p.toString())
                            .putInt("device_source_key", playerItem.getSource())
                            .build())
                    .build();

            WorkManager.getInstance(Repository.getInstance().getContext()).enqueue(w);
            // Observed with the view's lifecycle, so a reply arriving after the view is gone is
            // not delivered here.
            WorkManager.getInstance(Repository.getInstance().getContext()).getWorkInfoByIdLiveData(w.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo.getState().isFinished()) {
                        // Called for any finished state, including failure and cancellation.
                        dismissLoading();
                        //检查返回是否成功
                        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                            Data outputData = workInfo.getOutputData();
                            String outPT = outputData.getString("ret_key");
                            try {
                                JSONObject temp = new JSONObject(outPT);
                                JSONObject httpSDKParam = temp.optJSONObject("httpSDKParam");
                                // A reply without httpSDKParam, data or days leaves a null that
                                // fails on use; the catch swallows it and the old mask stays.
                                JSONObject data = httpSDKParam.optJSONObject("data");

                                JSONArray jsonArray = data.optJSONArray("days");
                                List<Integer> newMonthList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    newMonthList.add(jsonArray.optInt(i));
                                }
                                // With days [1, 3] the mask is "101" followed by 28 zeros.
                                String monthDataStr = createMonthDay(newMonthList);
                                monthDateStr = monthDataStr;
                                if(horizontalPlaybackDateTimePickerDialogFragment != null){
                                    // Refreshes an already built dialog even if it is showing,
                                    // which is how a late reply still reaches the picker.
                                    horizontalPlaybackDateTimePickerDialogFragment.setDataInMonth(monthDataStr);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns 31 characters, one per day from 1 to 31, with 1 where the day is listed; values
     * outside 1 to 31 are ignored and a null list gives an empty string.
     */
    private String createMonthDay(List<Integer> monthList) {
        if (monthList == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder(31);
        for (int i = 1; i <= 31; i++) {
            if (monthList.contains(i)) {
                stringBuilder.append(1);
            } else {
                stringBuilder.append(0);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Window count from the player config, capped at 4; stays 4 until the config arrives.
     */
    private int screenSize = 4;
    /**
     * Kept so the config observer can reapply button states when the window count changes.
     */
    private PlayNotify lastPlayNotify;

    /**
     * Used for the time format and the date bar calendar, so both follow the app's language
     * setting.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }
}
