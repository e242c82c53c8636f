/*
 * Plays back a device's recordings over a requested time range and wraps the player view with play
 * and pause controls, a seek bar, screenshots, recording and orientation handling. start() packs
 * the device, credentials and time range into intent extras, and onCreate reads them back, wires
 * the views and builds a PlayerItem that initData writes to the Room database on a background
 * thread. The player reports its state, progress and finished recordings through local broadcasts
 * that carry a play type string, and the receiver handles only those whose play type matches this
 * screen's own. Those broadcasts feed onPlayerStateChange, playProcess and showMediaResult, which
 * share the playStatusCtrl flag and the timing fields. onDestroy unregisters the receiver and
 * calls clearAll with the same play type string.
 */
package com.taltator.ibpct.page.media.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Util;
import com.fenlenia.lsplat.hsplayer.TVideoFile;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.home.AppGalleryActivity;
import com.taltator.ibpct.player.HsPlayerView;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.ScreenOrientationUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PlaybackTimeActivity extends BaseActivity {

    /**
     * Intent extra keys written by start() and read by getIntentDateParams(). start() never writes
     * DEVICE_MARK_KEY, so deviceMark stays null unless the caller adds that extra itself.
     */
    private final static String CHANNEL_KEY = "ch_k";

    private final static String DEVICE_ID_KEY = "device_id_k";

    private final static String ACCOUNT_KEY = "account_k";

    private final static String PASSWORD_KEY = "password_k";

    public final static String DEVICE_NAME_KEY = "dev_nk";

    public final static String DEVICE_MARK_KEY = "dev_mk";

    private final static String CAPABILITY_KEY = "capability_k";

    private final static String DEVICE_TYPE_IPC="dev_type_k";

    private final static String EVENT_ID_KEY="event_id_k";

    public final static String START_TIME_KEY = "start_tk";

    public final static String END_TIME_KEY = "end_tk";

    /**
     * Placeholder labels shown before any record files are known. "02:10" matches the initial
     * DURATION of 130 * 1000 ms, which is 2 minutes 10 seconds.
     */
    private final static String START_TIME_STR = "00:00";

    private final static String END_TIME_STR = "02:10";

    private DefaultTimeBar defaultTimeBar;

    /**
     * Length of the time bar in ms. playbackSearchRecordFiles replaces it with the summed length
     * of the record files, and playProcess stops playback once the computed position reaches it.
     */
    private long DURATION = 130 * 1000;

    private HsPlayerView hsMediaPlayerView;

    private View startPlayView;

    private View playStartView, playPauseView;

    /**
     * True while this screen treats playback as started. It gates scrubbing and progress updates,
     * and it decides whether a play click only toggles pause or first shows a one-second loading
     * delay. It is set by initData, by that delayed click and by a playing state, and it is
     * cleared by state 0, by bits 1 or 8, or when the end is reached.
     */
    private boolean playStatusCtrl = false;

    /**
     * Shared buffer and formatter passed to Util.getStringForTime for every duration and progress
     * label; both are reused on each call.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    private TextView durationTextView, progressTextView;

    private View recordTimeProgressLayout;

    /**
     * Smallest progress value received so far. 0 means none has arrived yet. playProcess measures
     * the stream position from it.
     */
    private long firstProcessTime = 0;

    private String deviceId;

    private int channel;

    private String account;

    private String password;

    /**
     * startSystemTime is the wall-clock ms at the first progress broadcast after a reset. The Bak
     * copy keeps that first value so a scrub can move startSystemTime relative to it. 0 means not
     * yet set.
     */
    private long startSystemTime = 0, startSystemTimeBak = 0;

    private long startTime, endTime;

    public String deviceName;

    private String deviceMark;

    private PlayStatusBroadcastReceiver playStatusBroadcastReceiver;

    private View portraitLayoutView, landscapeLayoutView;

    private View screenshotView, screenshotLandView;

    private ImageView recordView, recordLandView;

    private View mediaResultWindowView, toDetailsView, dismissMediaResultWindowView;

    private View mediaResultWindowView2, toDetailsView2, dismissMediaResultWindowView2;

    private ImageView mediaResultShowImageView, mediaResultShowImageView2;

    private TextView recordOrScreenshotTextView, recordOrScreenshotTextView2;


    /**
     * The "should" flag asks recordTimerRunnable to keep ticking, and the "running" flag tells
     * whether a tick is still scheduled. Together they stop showRecordTimeProgress from starting a
     * second loop.
     */
    private boolean isRecordTimerShouldRunnable = false, isRecordTimerRunning = false;

    private TextView recordTimeProgressContentTextView;

    /**
     * Wall-clock start of the recording that the timer label counts from.
     */
    private long startRecordTimeProgress = 0;

    /**
     * Time of the latest screenshot or recording popup. The delayed dismiss checks it before
     * hiding the popup.
     */
    private long lastMediaResultShowTime = 0;

    /**
     * True while a result popup is open, so another result only updates its content instead of
     * scheduling another dismiss.
     */
    private boolean isMediaResultShowing = false;

    private boolean isPortrait = true;

    private boolean isSupportSeek = true;

    /**
     * Last state bitmask from the player, 0 until the first state broadcast. The code treats 0 and
     * bits 1 and 8 as not started, and bit 4 without bit 2 as playing. Bit 0x40 selects record
     * icon level 2, and bit 0x100 brings the start buttons back.
     */
    private int stateValue = 0;

    private String capability = "";

    private String eventId="";

    private boolean isIpc=false;


    /**
     * start activity with intent params
     *
     * @param context    context
     * @param deviceId   device id
     * @param channel    channel
     * @param account    account
     * @param password   password
     * @param capability capability
     * @param deviceName device name
     * @param startTime  start time
     * @param endTime    end time
     * @param isIpc      whether the device is an IPC
     * @param eventId    event id
     */
    public static void start(Context context, String deviceId, int channel, String account, String password, String capability,
                             String deviceName, long startTime, long endTime, boolean isIpc,String eventId) {
        // Each argument goes under its own extra key. The activity closes itself at once if
        // startTime arrives as 0.
        Intent intent = new Intent(context, PlaybackTimeActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(CHANNEL_KEY, channel);
        intent.putExtra(ACCOUNT_KEY, account);
        intent.putExtra(PASSWORD_KEY, password);
        intent.putExtra(DEVICE_NAME_KEY, deviceName);
        intent.putExtra(START_TIME_KEY, startTime);
        intent.putExtra(END_TIME_KEY, endTime);
        intent.putExtra(CAPABILITY_KEY, capability);
        intent.putExtra(DEVICE_TYPE_IPC,isIpc);
        intent.putExtra(EVENT_ID_KEY,eventId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.black), getColorIntByRes(R.color.black));
        super.onCreate(savedInstanceState);
        setSupportSpringScroll(false);
        setContentView(R.layout.activity_playback_time);
        getBaseRootView().setBackgroundResource(R.color.black);
        getCustomTitleView().getLeftBackView().setImageResource(R.mipmap.back_media);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.black);
        getCustomTitleView().getTitleContentTextView().setTextColor(ContextCompat.getColor(PlaybackTimeActivity.this, R.color.white));
        hsMediaPlayerView = findViewById(R.id.playView);
        startPlayView = findViewById(R.id.to_play);
        playStartView = findViewById(R.id.exo_play);
        playPauseView = findViewById(R.id.exo_pause);
        progressTextView = findViewById(R.id.exo_position);
        defaultTimeBar = findViewById(R.id.exo_progress);
        // Only onScrubStop acts; start and move are ignored, so the stream seeks once, when the
        // finger lifts.
        defaultTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {

            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {

            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // Only a completed scrub during active playback seeks. The bar position is an
                // offset from the earliest record start, so a start of 1,000,000 and a scrub to
                // 30,000 seek to 1,030,000. Setting startSystemTime to Bak - position makes
                // playProcess's wall-clock elapsed equal (now - Bak) + position.
                if (!canceled && playStatusCtrl) {
                    KLog.d("BITDOG_ skip satrtTime = %d,position = %d", searchResultStartTime, position);
                    long seekPosition = searchResultStartTime + position;
                    hsMediaPlayerView.seek( seekPosition);
                    startSystemTime = startSystemTimeBak - position;
                }
            }
        });
        durationTextView = findViewById(R.id.exo_duration);
        playStartView.setVisibility(View.VISIBLE);
        playPauseView.setVisibility(View.GONE);
        progressTextView.setText(START_TIME_STR);
        defaultTimeBar.setDuration(DURATION);
        defaultTimeBar.setPosition(0);
        durationTextView.setText(END_TIME_STR);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // The bar stays disabled until initData enables it, once the player item has been
        // prepared.
        defaultTimeBar.setEnabled(false);

        hsMediaPlayerView.setOnPlayerCenterButtonClickListener(new HsPlayerView.OnPlayerCenterButtonClickListener() {
            @Override
            public void onClick() {
                hsMediaPlayerView.playOrCloseSingScreen();
            }
        });

        // The receiver is registered before the extras are checked. On the early finish below it
        // stays registered until onDestroy unregisters it.
        playStatusBroadcastReceiver = new PlayStatusBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.hs.player.STATE_ACTION");
        intentFilter.addAction("com.hs.player.ERROR_ACTION");
        intentFilter.addAction("com.hs.player.RECORD_ACTION");
        intentFilter.addAction("com.hs.player.PROCESS_ACTION");
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(playStatusBroadcastReceiver, intentFilter);

        // A missing START_TIME_KEY extra reads as 0 here, so a launch without start() closes the
        // screen.
        getIntentDateParams(getIntent());
        if (startTime == 0) {
            finish();
            return;
        }
        getCustomTitleView().setTitleContent(deviceName);
        // initPlayer and setStatusView bind listeners and the record views before initData sets
        // playback up. onPlayerStateChange writes to recordView and recordLandView, which
        // setStatusView assigns.
        initPlayer();
        setStatusView();
        initData();
        // Starts orientation tracking, which onPause stops and onResume starts again.
        ScreenOrientationUtil.getInstance().start(this);
    }

    /**
     * Missing extras fall back to null strings, 0 times, channel 0 and isIpc false. Only
     * capability is turned from null into "".
     */
    public void getIntentDateParams(Intent intent) {
        deviceName = intent.getStringExtra(DEVICE_NAME_KEY);
        deviceMark = intent.getStringExtra(DEVICE_MARK_KEY);
        startTime = intent.getLongExtra(START_TIME_KEY, 0);
        endTime = intent.getLongExtra(END_TIME_KEY, 0);
        deviceId = intent.getStringExtra(DEVICE_ID_KEY);
        channel = intent.getIntExtra(CHANNEL_KEY, 0);
        account = intent.getStringExtra(ACCOUNT_KEY);
        password = intent.getStringExtra(PASSWORD_KEY);
        capability = intent.getStringExtra(CAPABILITY_KEY);
        isIpc=intent.getBooleanExtra(DEVICE_TYPE_IPC,false);
        eventId=intent.getStringExtra(EVENT_ID_KEY);
        if (null == capability) {
            capability = "";
        }
    }

    /**
     * Returns the time unchanged. Both search times pass through it before they are stored in the
     * PlayerItem.
     */
    public long getToDeviceTime(long startTime) {
        return startTime;
    }

    private void initPlayer() {
        startPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Before playback has started (state 0, or bit 1 or 8 set), a click asks the
                // player view to start or close instead of toggling pause.
                if (stateValue == 0 || ((stateValue & 1) > 0) || ((stateValue & 8) > 0)) {
                    hsMediaPlayerView.playOrCloseSingScreen();
                    return;
                }


                if (playStatusCtrl) {
                    hsMediaPlayerView.playPause();
                } else {

                    // On the first start, a loading indicator shows for 1000 ms. Then
                    // playStatusCtrl is set and playPause is called, on the view's message queue.
                    showLoading();

                    view.postDelayed(() -> {

                        dismissLoading();
                        playStatusCtrl = true;
                        hsMediaPlayerView.playPause();

                    }, 1000);


                }

            }
        });
        // Same logic as startPlayView, so both start buttons behave alike.
        playStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (stateValue == 0 || ((stateValue & 1) > 0) || ((stateValue & 8) > 0)) {

                    hsMediaPlayerView.playOrCloseSingScreen();
                    return;
                }


                if (playStatusCtrl) {
                    hsMediaPlayerView.playPause();
                } else {

                    showLoading();

                    view.postDelayed(() -> {

                        dismissLoading();
                        playStatusCtrl = true;
                        hsMediaPlayerView.playPause();

                    }, 1000);


                }
            }
        });
        // Pause only toggles the player. The button visibility changes when the next state
        // broadcast arrives.
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hsMediaPlayerView.playPause();
            }
        });
    }




    @Override
    public void onStart() {
        super.onStart();
    }

    class PlayStatusBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int position = intent.getIntExtra("play_position", 0);
            String playType = intent.getStringExtra("play_type_p");
            // The play type is the login user id plus ";5", the value initData stores. Broadcasts
            // for any other play type, or any play_position other than the 0 set in initData, are
            // ignored.
            if (TextUtils.equals(playType, hsMediaPlayerView.getPlayType())) {
                KLog.d("PlaybackTime debug live rec position = " + position);
                if (position == 0) {
                    if ("com.hs.player.STATE_ACTION".equals(action)) {

                        int playValue = intent.getIntExtra("play_state_value", 0);
                        onPlayerStateChange(playValue);

                    } else if ("com.hs.player.PROCESS_ACTION".equals(action)) {

                        // If the extra is missing, the current wall-clock time stands in as the
                        // progress value.
                        long playValue = intent.getLongExtra("play_process_value", System.currentTimeMillis());
                        playProcess(playValue);

                    } else if ("com.hs.player.ERROR_ACTION".equals(action)) {
                        intent.getIntExtra("play_error_value", 0);
                    } else if ("com.hs.player.RECORD_ACTION".equals(action)) {
                        // The recording's file path is shown in the result popup as a recording
                        // (isScreenShot false). An empty or missing path shows nothing.
                        if (intent.hasExtra("play_record_file_value")) {
                            String path = intent.getStringExtra("play_record_file_value");
                            if (!TextUtils.isEmpty(path)) {
                                showMediaResult(new File(path), false);
                            }
                        }
                    }
                }
            }
        }
    }

    private void onPlayerStateChange(int playerState) {
        int oldValue = stateValue;
        stateValue = playerState;
        // Volume is switched on only on the change from bit 4 clear to bit 4 set, not on every
        // broadcast while it stays set.
        if (((playerState & 4) > 0) && ((oldValue & 4) == 0)) {
            hsMediaPlayerView.volume(true);
        }
        // State 0 resets the controls, timing and record buttons to their idle values, then
        // returns before any playing check.
        if (playerState == 0) {


            playStatusCtrl = false;
            startSystemTime = 0;
            startSystemTimeBak = 0;

            startPlayView.setVisibility(View.GONE);
            playStartView.setVisibility(View.VISIBLE);
            playPauseView.setVisibility(View.GONE);
            progressTextView.setText(START_TIME_STR);
            defaultTimeBar.setDuration(DURATION);
            defaultTimeBar.setPosition(0);


            if (!shouldShowRealTime()) {
                durationTextView.setText(END_TIME_STR);
            }
            dismissRecordTimeProgress();
            recordView.setImageLevel(1);
            recordView.setEnabled(true);
            recordLandView.setImageLevel(1);
            recordLandView.setEnabled(true);
            return;
        }


        // Bits 1 or 8 apply the same reset, but without returning, so the playing check below
        // still runs if bit 4 is also set.
        if (((playerState & 1) > 0) || ((playerState & 8) > 0)) {
            startPlayView.setVisibility(View.GONE);
            playStartView.setVisibility(View.VISIBLE);
            playPauseView.setVisibility(View.GONE);

            progressTextView.setText(START_TIME_STR);
            defaultTimeBar.setDuration(DURATION);
            defaultTimeBar.setPosition(0);
            if (!shouldShowRealTime()) {
                durationTextView.setText(END_TIME_STR);
            }
            playStatusCtrl = false;
            startSystemTime = 0;
            startSystemTimeBak = 0;

            dismissRecordTimeProgress();
            recordView.setImageLevel(1);
            recordView.setEnabled(true);
            recordLandView.setImageLevel(1);
            recordLandView.setEnabled(true);
        }


        // Bit 4 with bit 2 clear counts as playing.
        if (((playerState & 2) <= 0) && ((playerState & 4) > 0)) {//播放中


            // Only on first entry into playing does the record file list set the bar's duration
            // and the start offset used for seeking.
            if (((oldValue & 4) == 0) && hsMediaPlayerView.getCurrentPlayer() != null) {
                playbackSearchRecordFiles(hsMediaPlayerView.getCurrentPlayer().getVideoFiles());
            }

            startPlayView.setVisibility(View.GONE);
            playStartView.setVisibility(View.GONE);
            playPauseView.setVisibility(View.VISIBLE);
            playStatusCtrl = true;

            // Bit 0x100 overrides the pause layout set just above and brings back both start
            // buttons.
            if ((playerState & 0x100) > 0) {
                startPlayView.setVisibility(View.VISIBLE);
                playStartView.setVisibility(View.VISIBLE);
                playPauseView.setVisibility(View.GONE);
            }

            if ((playerState & 0x100) == 0) {
                startPlayView.setVisibility(View.GONE);
                playStartView.setVisibility(View.GONE);
                playPauseView.setVisibility(View.VISIBLE);

            }

            // Bit 0x40 shows record icon level 2. When it is clear the icon returns to level 1 and
            // the recording timer is hidden.
            if ((playerState & 0x40) > 0) {
                recordView.setImageLevel(2);
                recordView.setEnabled(true);
                recordLandView.setImageLevel(2);
                recordLandView.setEnabled(true);
            }

            if ((playerState & 0x40) == 0) {
                recordView.setImageLevel(1);
                recordView.setEnabled(true);
                recordLandView.setImageLevel(1);
                recordLandView.setEnabled(true);
                dismissRecordTimeProgress();
            }

        }
    }

    /**
     * Earliest start and latest end among the found record files, 0 until a file list is read. The
     * scrub handler adds bar offsets to the start.
     */
    private long searchResultStartTime, searchResultEndTime;

    public boolean shouldShowRealTime() {
        return true;
    }

    /**
     * Sums each file's end minus start, so gaps between files are not counted. For files [1000,
     * 61000] and [90000, 120000] the sum is 90,000, searchResultStartTime 1000 and
     * searchResultEndTime 120000. The bar becomes 90 s long and the label reads "1:30". An empty
     * or null list only marks the current DURATION as buffered.
     */
    private void playbackSearchRecordFiles(List<TVideoFile> videoFiles) {
        if (videoFiles == null || videoFiles.isEmpty()) {
            defaultTimeBar.setBufferedPosition(DURATION);
        } else {
            searchResultStartTime = 0;
            searchResultEndTime = 0;
            long time = 0;
            for (TVideoFile recordFile : videoFiles) {
                if (shouldShowRealTime()) {
                    long t = recordFile.getEndTime() - recordFile.getStartTime();
                    time += t;
                }
                // A value of 0 counts as unset, so the first file seeds both ends and later files
                // widen them with min and max.
                if (searchResultStartTime == 0) {
                    searchResultStartTime = recordFile.getStartTime();
                } else {
                    searchResultStartTime = Math.min(searchResultStartTime, recordFile.getStartTime());
                }

                if (searchResultEndTime == 0) {
                    searchResultEndTime = recordFile.getEndTime();
                } else {
                    searchResultEndTime = Math.max(searchResultEndTime, recordFile.getEndTime());
                }
            }


            // A zero sum keeps the previous DURATION and marks it all buffered.
            if (time > 0) {
                DURATION = time;
                defaultTimeBar.setDuration(DURATION);
                defaultTimeBar.setBufferedPosition(time);
                durationTextView.setText(Util.getStringForTime(formatBuilder, formatter, time));
            } else {
                defaultTimeBar.setBufferedPosition(DURATION);
            }

        }
    }

    /**
     * The shown position is the smaller of two measures: stream progress since the smallest value
     * seen, and wall-clock time since startSystemTime. For example, with first value 10,000,
     * current 25,000 and 14,200 ms since start, the bar shows 14,200 as "0:14".
     */
    private void playProcess(long playValue) {
        // The wall-clock base is set on the first progress broadcast after a reset, and Bak keeps
        // it for later scrubs.
        if (startSystemTime == 0) {
            startSystemTime = System.currentTimeMillis();
            startSystemTimeBak = startSystemTime;
        }

        if (firstProcessTime == 0) {
            firstProcessTime = playValue;
        } else {
            firstProcessTime = Math.min(firstProcessTime, playValue);
        }
        KLog.d("debug msg play start = %d , current = %d,firstProcessTime = %d", searchResultStartTime, playValue, firstProcessTime);
        if (playStatusCtrl) {

            long delayTime = Math.abs(playValue - firstProcessTime);
            long calculateTime = delayTime;
            long systemDelayTime = Math.abs(System.currentTimeMillis() - startSystemTime);
            calculateTime = Math.min(calculateTime, systemDelayTime);

            KLog.d("debug msg play start firstProcessTime = %d , current = %d,DURATION = %d,value = %d",

                    firstProcessTime, playValue, DURATION, calculateTime);
            defaultTimeBar.setPosition(calculateTime);
            progressTextView.setText(Util.getStringForTime(formatBuilder, formatter, calculateTime));
            // Reaching DURATION stops the player, clears the timing and the active flag, and puts
            // the bar back to 0.
            if (calculateTime >= DURATION) {

                startSystemTime = 0;

                startSystemTimeBak = 0;
                playStatusCtrl = false;
                hsMediaPlayerView.stop();

                defaultTimeBar.setPosition(0);
            }
        }

    }

    /**
     * Subtracts the current zone and DST offset. For an offset of 28,800 s, 28,800,000 ms are
     * removed.
     */
    public static long getZeroZoneTime(long currentTime) {

        return currentTime - (getTimeZoneOffset()) * 1000L;

    }

    /**
     * Returns the combined zone and DST offset in whole seconds, using integer division of the
     * Calendar ms values.
     */
    public static int getTimeZoneOffset() {

        Calendar cal = Calendar.getInstance(Locale.getDefault());

        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);

        int dstOffset = cal.get(Calendar.DST_OFFSET);

        int value = (zoneOffset + dstOffset) / 1000;

        return value;

    }


    /**
     * Builds the single PlayerItem for this screen: position 0, device type 1 for an IPC or 3
     * otherwise, and source 1. The play type string is the filter the receiver matches and the one
     * onDestroy clears.
     */
    private void initData() {
        if (defaultTimeBar != null) {
            defaultTimeBar.setEnabled(true);
        }
        KLog.d("playback debug msg bind event_id = " + eventId);
        PlayerItem playerItem = new PlayerItem();

        playerItem.setDeviceId(deviceId);
        playerItem.setChannel(channel);
        playerItem.setAccount(account);
        playerItem.setPassword(password);
        playerItem.setPosition(0);
        playerItem.setDeviceType(isIpc?1:3);
        playerItem.setEventId(eventId);
        playerItem.setSearchStartTime(getToDeviceTime(startTime));
        playerItem.setSearchEndTime(getToDeviceTime(endTime));
        playerItem.setSource(1);
        playerItem.setTitle(deviceName);
        String playType = Repository.getInstance().getCurrentLoginUserId() + ";5";
        playerItem.setPlayType(playType);
        playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());

        // Marks playback active before the item is written, so play clicks toggle without the
        // loading delay.
        playStatusCtrl=true;
        // The database work runs on its own thread, since Room rejects main-thread queries by
        // default. The clear and the insert share one transaction.
        new Thread(() -> {

            AppDatabase database = AppDatabaseIml.getInstance().getAppDatabase();
            database.runInTransaction(() -> {
                database.playerDao().clearAll(playType);
                database.playerDao().insert(playerItem);
            });

        }).start();

    }

    /**
     * this activity status view
     */
    private void setStatusView() {
        // Binds the portrait and landscape controls and the two result popups. The portrait path
        // uses the views ending in 2, and the landscape path uses the others.
        portraitLayoutView = findViewById(R.id.portrait_menu);
        landscapeLayoutView = findViewById(R.id.landscape_menu);

        screenshotView = findViewById(R.id.screenshot);
        recordView = findViewById(R.id.record);

        screenshotLandView = findViewById(R.id.landscape_screenshot);
        recordLandView = findViewById(R.id.landscape_recording);

        recordTimeProgressLayout = findViewById(R.id.record_time_layout);
        recordTimeProgressContentTextView = findViewById(R.id.record_time_content);

        mediaResultWindowView = findViewById(R.id.media_result_window);
        mediaResultShowImageView = findViewById(R.id.media_icon);
        recordOrScreenshotTextView = findViewById(R.id.record_or_screenshot);
        toDetailsView = findViewById(R.id.to_details);
        dismissMediaResultWindowView = findViewById(R.id.delete_media_result_window);

        mediaResultWindowView2 = findViewById(R.id.media_result_window2);
        mediaResultShowImageView2 = findViewById(R.id.media_icon2);
        recordOrScreenshotTextView2 = findViewById(R.id.record_or_screenshot2);
        toDetailsView2 = findViewById(R.id.to_details2);
        dismissMediaResultWindowView2 = findViewById(R.id.delete_media_result_window2);

        screenshotLandView = findViewById(R.id.landscape_screenshot);
        recordLandView = findViewById(R.id.landscape_recording);

        // Both back buttons only rotate to portrait and do not close the screen.
        findViewById(R.id.landscape_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        findViewById(R.id.back_portrait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        // Opens the gallery and closes this screen. The file stored in the tag is not read here.
        toDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGalleryActivity.start(requireActivity());
                finish();
            }
        });

        toDetailsView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppGalleryActivity.start(requireActivity());
                finish();

            }
        });
        // Either dismiss button hides both popups and clears the showing flag.
        dismissMediaResultWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationDismissView(mediaResultWindowView);
                animationDismissView(mediaResultWindowView2);
                isMediaResultShowing = false;
            }
        });

        dismissMediaResultWindowView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationDismissView(mediaResultWindowView);
                animationDismissView(mediaResultWindowView2);
                isMediaResultShowing = false;
            }
        });

        findViewById(R.id.full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        screenshotView.setOnClickListener(screenshotListener);
        screenshotLandView.setOnClickListener(screenshotListener);
        recordView.setOnClickListener(recordListener);
        recordLandView.setOnClickListener(recordListener);
    }

    /**
     * The screenshot is taken off the main thread, and the popup is posted back to the UI thread
     * because showMediaResult touches views.
     */
    private final View.OnClickListener screenshotListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            new Thread(() -> {

                //截图显示
                File picFile = hsMediaPlayerView.screenshot();
                screenshotView.post(() -> showMediaResult(picFile, true));

            }).start();
        }
    };

    /**
     * Recording toggles on a worker thread. The resulting file path comes back as a RECORD_ACTION
     * broadcast.
     */
    private final View.OnClickListener recordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new Thread(() -> hsMediaPlayerView.record()).start();
        }
    };

    /**
     * Clears the running flag on each tick, then reschedules itself every 1000 ms while the
     * should-run flag is set. A recording started 65,000 ms ago reads "00:01:05".
     */
    private Runnable recordTimerRunnable = new Runnable() {
        @Override
        public void run() {
            isRecordTimerRunning = false;
            if (isRecordTimerShouldRunnable) {
                isRecordTimerRunning = true;
                long currentTime = System.currentTimeMillis();
                long progress = currentTime - startRecordTimeProgress;
                recordTimeProgressContentTextView.setText(formatTime(progress));
                recordTimeProgressContentTextView.postDelayed(recordTimerRunnable, 1000);
            }

        }
    };

    /**
     * While a loop is already running, only the start time changes, so a second loop is never
     * posted.
     */
    private void showRecordTimeProgress(long startTime) {
        startRecordTimeProgress = startTime;
        if (!isRecordTimerRunning) {
            isRecordTimerShouldRunnable = true;
            animationShowView(recordTimeProgressLayout);
            recordTimeProgressContentTextView.post(recordTimerRunnable);
        }
    }

    /**
     * Stops the timer loop. In landscape it shows the time bar's parent again, which the result
     * popups hide.
     */
    private void dismissRecordTimeProgress() {
        isRecordTimerShouldRunnable = false;
        isRecordTimerRunning = false;
        animationDismissView(recordTimeProgressLayout);
        if (!isPortrait) {
            ((View) defaultTimeBar.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the popup by current orientation. Any exception in loading or animation is printed,
     * not rethrown.
     */
    private void showMediaResult(File file, boolean isScreenShot) {
        try {
            if (isPortrait) {
                showMediaResultProtrait(file, isScreenShot);
            } else {
                showMediaResultLandscape(file, isScreenShot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call updates the image, text and tag, and refreshes the show time. Only the call that
     * opens the popup schedules the dismiss check.
     */
    private void showMediaResultProtrait(File file, boolean isScreenShot) {
        lastMediaResultShowTime = System.currentTimeMillis();
        Glide.with(this).load(file).into(mediaResultShowImageView2);
        recordOrScreenshotTextView2.setText(isScreenShot ? R.string.screenshot_file_saved : R.string.record_file_saved);
        toDetailsView2.setTag(R.id.to_details, file);
        if (isMediaResultShowing) {
            return;
        }

        if (!isPortrait) {
            ((View) defaultTimeBar.getParent()).setVisibility(View.GONE);
        }
        animationShowView(mediaResultWindowView2);

        isMediaResultShowing = true;
        mediaResultWindowView2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismisses only if at least 3 s have passed since the latest show. Otherwise a
                // newer result keeps the popup open and the check runs again when its 3 s are up.
                long currentTime = System.currentTimeMillis();
                long timeValue = currentTime - lastMediaResultShowTime;
                if (timeValue >= 3000) {
                    animationDismissView(mediaResultWindowView2);
                    isMediaResultShowing = false;
                    if (!isPortrait) {
                        ((View) defaultTimeBar.getParent()).setVisibility(View.VISIBLE);
                    }
                } else {
                    mediaResultWindowView2.postDelayed(this, 3000 - timeValue);
                }
            }
        }, 3000);
    }

    /**
     * Landscape mirror of the portrait popup. It hides the time bar's parent while shown so the
     * two do not overlap.
     */
    private void showMediaResultLandscape(File file, boolean isScreenShot) {
        lastMediaResultShowTime = System.currentTimeMillis();
        Glide.with(this).load(file).into(mediaResultShowImageView);
        recordOrScreenshotTextView.setText(isScreenShot ? R.string.screenshot_file_saved : R.string.record_file_saved);
        toDetailsView.setTag(R.id.to_details, file);
        if (isMediaResultShowing) {
            return;
        }

        if (!isPortrait) {
            ((View) defaultTimeBar.getParent()).setVisibility(View.GONE);
        }

        animationShowView(mediaResultWindowView);
        isMediaResultShowing = true;
        // Same 3 s rule. If a second result arrives 2 s after the first, the check at 3 s sees 1 s
        // elapsed and reposts itself for 2 s more.
        mediaResultWindowView.postDelayed(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                long timeValue = currentTime - lastMediaResultShowTime;
                if (timeValue >= 3000) {
                    animationDismissView(mediaResultWindowView);
                    isMediaResultShowing = false;
                    if (!isPortrait) {
                        ((View) defaultTimeBar.getParent()).setVisibility(View.VISIBLE);
                    }
                } else {
                    mediaResultWindowView.postDelayed(this, 3000 - timeValue);
                }
            }
        }, 3000);
    }

    /**
     * Formats elapsed ms as zero-padded HH:MM:SS with no cap on hours. 3,725,000 ms is 1 h, 2 min
     * and 5 s, giving "01:02:05".
     */
    private String formatTime(long currentTime) {
        long hours = TimeUnit.MILLISECONDS.toHours(currentTime);
        currentTime -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(currentTime);
        currentTime -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(currentTime);

        StringBuilder builder = new StringBuilder();
        if (hours < 10) {
            builder.append(0);
        }
        builder.append(hours).append(":");
        if (minutes < 10) {
            builder.append(0);
        }
        builder.append(minutes).append(":");
        if (seconds < 10) {
            builder.append(0);
        }
        builder.append(seconds);
        return builder.toString();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Orientation tracking stopped in onPause is started again on return to the foreground
        // (start() stops a running one first, so the first resume after onCreate changes nothing).
        ScreenOrientationUtil.getInstance().start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops orientation tracking while in the background, and onResume starts it again.
        ScreenOrientationUtil.getInstance().stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the title and status bar and uses a 3:2 player ratio. The landscape
        // popup is hidden at once, without animation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;

            showSystemUI();
            mediaResultWindowView.setVisibility(View.GONE);
            animationShowView(getBaseStatusView());
            animationShowView(getCustomTitleView());
            animationDismissView(landscapeLayoutView);
            animationShowView(portraitLayoutView);

            if (hsMediaPlayerView != null && hsMediaPlayerView.getLayoutParams() != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hsMediaPlayerView.getLayoutParams();

                layoutParams.dimensionRatio = "3:2";
                hsMediaPlayerView.setLayoutParams(layoutParams);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the system UI and title, and clears the ratio so the player fills
            // its constraints. The portrait popup is hidden at once.
            isPortrait = false;

            hideSystemUI();
            mediaResultWindowView2.setVisibility(View.GONE);
            animationDismissView(getCustomTitleView());
            animationDismissView(getBaseStatusView());
            animationDismissView(portraitLayoutView);
            animationShowView(landscapeLayoutView);
            if (hsMediaPlayerView != null && hsMediaPlayerView.getLayoutParams() != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hsMediaPlayerView.getLayoutParams();
                layoutParams.dimensionRatio = null;
                hsMediaPlayerView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and, on a background thread, clears the player rows for the
        // play type string rebuilt from the current login user id.
        super.onDestroy();
        if (playStatusBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playStatusBroadcastReceiver);
        }
        new Thread(() -> {
            String playType = Repository.getInstance().getCurrentLoginUserId() + ";5";
            AppDatabaseIml.getInstance().getAppDatabase().playerDao().clearAll(playType);
        }).start();
    }
}
