/*
 * Wraps the base media player so that one playback window is driven and watched through local
 * broadcasts. setDataSource stores the device, sets it up for live, playback (type 2) or VR (type
 * 3) use, attaches the player listeners and registers a PlayerCtrlReceiver; release unregisters
 * that receiver. Listener callbacks copy the player's state into fields and call notifyReport,
 * which packs the chosen fields into a "com.play.report.status" intent tagged with the window mark
 * and this instance's hashCode. Incoming "com.play.ctrl.action" intents with the same mark are
 * dispatched by command number to recording, screenshot, start/stop, talk, sound, stream, seek,
 * rate and pause handling. Finished recordings and screenshots are inserted into the media table
 * on a worker thread and then announced with their file path.
 */
package com.taltator.ibpct.player.old;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlenia.lsplat.HsPlayerControl;
import com.fenlenia.lsplat.btv.player.PlatformManager;
import com.fenlenia.lsplat.btv.player.bean.JniResponseBean;
import com.fenlenia.lsplat.btv.player.ls.LSLivePlayer;
import com.fenlenia.lsplat.btv.player.ls.LSPlaybackPlayer;
import com.fenlenia.lsplat.core.sapi.log.HSLog;
import com.fenlenia.lsplat.hsplayer.HSMediaPlayer;
import com.fenlenia.lsplat.hsplayer.IDevice;
import com.fenlenia.lsplat.hsplayer.IPlayer;
import com.fenlenia.lsplat.hsplayer.TVideoFile;
import com.mellaza.player.protocol.LSPrivateProtocolIml;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.MediaData;
import com.taltator.ibpct.player.HsDevice;
import com.taltator.ibpct.player.PlayerConfig;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the latest state reported by the base player in fields, so any report section can be
 * rebuilt on demand. These fields are written from player callbacks, from the broadcast receiver
 * and from short-lived worker threads, and only saveVideo is synchronized.
 */
class PlayerIml extends HSMediaPlayer {
    /**
     * Bitwise OR of every report flag. Each flag is a distinct power of two, so passing this to
     * notifyReport adds every section: 2+4+8+16+32+64+128+256 = 510.
     */
    public static final int ALL_REPORT = PlayerIml.STATE_REPORT | PlayerIml.STREAM_REPORT | PlayerIml.PLAYBACK_FILE_REPORT | PlayerIml.PLAYBACK_TIME_REPORT | PlayerIml.ERROR_REPORT | PlayerIml.RECORD_TIME_REPORT | PlayerIml.RECORD_TYPE_REPORT | PlayerIml.RECORD_RATE_REPORT;
    /**
     * 通知播放状态
     */
    private static final int STATE_REPORT = 2;
    /**
     * 通知切换流
     */
    private static final int STREAM_REPORT = 4;
    /**
     * 通知设备文件
     */
    private static final int PLAYBACK_FILE_REPORT = 8;
    /**
     * 通知播放进度
     */
    private static final int PLAYBACK_TIME_REPORT = 16;
    /**
     * 通知错误
     */
    private static final int ERROR_REPORT = 32;
    /**
     * 通知录制状态
     */
    private static final int RECORD_TIME_REPORT = 64;
    /**
     * 通知录制播放类型
     */
    private static final int RECORD_TYPE_REPORT = 128;
    /**
     * 通知录制播放速率
     */
    private static final int RECORD_RATE_REPORT = 256;
    /**
     * Suffixes appended to a millisecond timestamp when naming files, so a screenshot is written
     * as <millis>.jpeg and a recording as <millis>.mp4.
     */
    public static final String IMG_FILE = ".jpeg";
    public static final String MP4_FILE = ".mp4";
    public static final String H264_FILE = ".h264";
    /**
     * Device given to setDataSource, cast to HsDevice. It is null until then, which several paths
     * check before using it.
     */
    private HsDevice iDevice;
    /**
     * 监听播放器的控制指令
     */
    private PlayerCtrlReceiver playerCtrlReceiver = null;
    private int windowPosition = 0;
    /**
     * 当前播放状态
     */
    private int playState = 1;
    /**
     * 当前播放的码流
     */
    private int currentStream = 1;
    /**
     * 是否支持流畅转码
     */
    private int fluencySupport = 0;
    /**
     * 是否支持标清
     */
    private int bdSupport = 0;
    /**
     * 是否支持高清
     */
    private int hdSupport = 0;
    /**
     * 是否高分辨率支持
     */
    private int highPpdChSupport = 0;
    /**
     * Record files from the last playbackSearchRecordFiles callback. The list object is final and
     * gettVideoFiles returns it directly, so callers see the clears and refills done on stop, on
     * start(long) and on reset states.
     */
    private final List<TVideoFile> tVideoFiles = new ArrayList<>();
    /**
     * 播放错误状态码
     */
    private int playError = 0;
    /**
     * Second error code from onError. It is reported next to playError and reset to 0 together
     * with it.
     */
    private int ctrlError = 0;
    /**
     * 开始录像的时间
     */
    private long startRecordTime = 0;
    /**
     * 当前录像播放速率
     */
    private int currentRate = 1;
    /**
     * 一个标记 , 这个播放器的标记
     */
    private int mark;
    /**
     * Type passed to setDataSource. The value 2 selects playback behaviour throughout the class
     * (time-based starts, file and time reports, rate and pause), and every other value is handled
     * as live.
     */
    private int playType;
    /**
     * Set by setPlayStream and consumed on the next first rendered frame, where platform 2 devices
     * get switchStream applied once the picture is up.
     */
    private boolean isNeedSwitchStream = false;
    /**
     * 一个标记，缓存静音状态 ， 调节播放速度的时候
     */
    private boolean saveVolumeStatus = false;
    /**
     * Stream from the constructor, pushed into each device given to setDataSource before the base
     * class opens it.
     */
    private int defaultStream;
    /**
     *  dontStopPlayer == true
     *  PlayerCtrlReceiver 不处理播放器停止的指令
     */
    private boolean dontStopPlayer = false;
    /**
     * 回放的时候 ， 记录开始播放时间
     */
    private long playbackStartPlayTime;
    /**
     * record the playback progress
     * time whose format is in millisecond
     */
    private long playbackProcessTime;
    /**
     * Stores the window mark and the default stream, sets both playback times to the start of
     * today, and reads the saved scaling preference on a new thread. The scaling mode is therefore
     * applied after the constructor returns, and nothing changes if no config row exists.
     */
    public PlayerIml(int position, boolean isShouldFillScreen , int defaultStream) {
        this.mark = position;
        this.defaultStream = defaultStream;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Both times start at today's local midnight with the milliseconds left unchanged. For
        // example, a player built at 14:30:12.345 starts playback at 00:00:00.345 the same day.
        playbackProcessTime = playbackStartPlayTime = calendar.getTimeInMillis();
        new Thread(() -> {
            PlayerConfig playerConfig = AppDatabaseIml.getInstance().getAppDatabase().playerConfigDao().query();
            if(playerConfig != null){
                // A config value of 0 maps to scaling mode 1, and any other value maps to mode 2.
                if(playerConfig.getVideoScalingMode() == 0){
                    setVideoScalingMode(1);
                }else {
                    setVideoScalingMode(2);
                }
            }
        }).start();
    }
    /**
     * Arms a one-shot skip: the next command 5 seen by this player's receiver clears the flag and
     * leaves playback as it is.
     */
    public void setDontStopPlayer(boolean dontStopPlayer) {
        this.dontStopPlayer = dontStopPlayer;
    }

    /**
     * Requires setDataSource to have run, because iDevice is used. The call is ignored for
     * playback on platform 2 devices; otherwise it stores the stream on the device and leaves the
     * actual switch to the first-frame listener.
     */
    public void setPlayStream(int stream){
        if(playType == 2 && getDevice().hsPlayerDevicePlatform() == 2){
            return;
        }
        iDevice.setStream(stream);
        isNeedSwitchStream = true;
    }
    public List<TVideoFile> gettVideoFiles() {
        return tVideoFiles;
    }
    /**
     * Builds a snapshot for the window list, keyed by the device's hashCode. Returns null until a
     * device is set.
     */
    PlayAttr getPlayAttr(){
        if(getDevice() != null){
            PlayAttr playAttr = new PlayAttr(getDevice().hashCode());
            playAttr.setName(buildTitle());
            playAttr.setPlayState(playState);
            playAttr.setPlayView(getPlayView());
            return playAttr;
        }
        return null;
    }

    public HsDevice getDevice() {
        return iDevice;
    }

    /**
     * Must run before start. It sets the device flags, caches the device's stream, attaches the
     * listeners and registers the control receiver, which happens only once per instance. It then
     * delegates with type 2 for playback and type 1 for everything else.
     */
    @Override
    public boolean setDataSource(IDevice DEVICE, int PLAY_TYPE) {
        this.iDevice = (HsDevice) DEVICE;
        this.playType = PLAY_TYPE;
        iDevice.setPlayerPlayStream(defaultStream);
        iDevice.setPlayback(PLAY_TYPE == 2);
        iDevice.setVrPlayer(PLAY_TYPE == 3);
        currentStream = DEVICE.hsPlayerStream();
        initListener();
        initReceiver();
        // VR type 3 and any other value that is not playback open as type 1, while the device
        // keeps its VR flag from the line above.
        if (PLAY_TYPE == 2) {
            return super.setDataSource(DEVICE, 2);
        } else {
            return super.setDataSource(DEVICE, 1);
        }
    }


    /**
     * 是否正在播放，用户点击了播放按钮，但没接收到请求回应的 ， 不在这个行列
     * @return boolean
     */
    boolean isPlaying() {
        // Only bit 4 decides. A player that is still loading (bit 2) returns false here.
        return (playState & 4) > 0;
    }
    /**
     * 正在播放或者正在请求
     * @return boolean
     */
    boolean isPlayingOrLoading(){
        // True when loading (bit 2) or playing (bit 4). The start/stop toggles use this, so a
        // pending request counts as active playback and is stopped instead of being started a
        // second time.
        return (playState & 2) > 0 || (playState & 4) > 0;
    }

    /**
     * 是否录像中
     * @return boolean
     */
    boolean isRecording() {
        // Bit 0x40 is the same recording bit that the state listener uses to detect the end of a
        // recording.
        return (playState & 0x40) > 0;
    }

    /**
     * Connects the base player's callbacks to this object's fields and broadcasts. Each callback
     * ends by reporting what it changed, and none of them switches threads except to stop the
     * player on error.
     */
    private void initListener() {
        addOnRenderedFirstFrameListener(new IPlayer.OnRenderedFirstFrameListener() {
            @Override
            public void onRenderedFirstFrame() {
                // On the first frame the window view is refreshed and the device clock is set.
                // Playback players then only report their streams, while live players apply a
                // pending platform 2 stream switch now that video is flowing.
                notifyPlayStatusChanged();
                setDeviceTime();
                if(playType == 2){
                    notifyReport(STREAM_REPORT);
                    return;
                }
                if(isNeedSwitchStream){
                    isNeedSwitchStream = false;
                    if (getDevice().hsPlayerDevicePlatform() == 2) {
                        switchStream(getDevice().hsPlayerStream());
                    }
                }
            }
        });
        addOnPlayerStateChangedListener(new IPlayer.OnPlayerStateChangedListener() {
            // lastState lives in this listener so it can detect when bit 0x40 drops. It starts at
            // 1, which has no recording bit.
            private int lastState = 1;
            @Override
            public void onPlayerStateChange(int state) {
                playState = state;
                boolean isNeedNotifyStatus = false;
                // A state with bit 8 or bit 1 clears every per-session value (stream support, file
                // list, error codes and record start time), so the reports that follow carry zeros
                // and an empty list.
                if ((state & 8) > 0
                        || (state & 1) > 0) {
                    isNeedNotifyStatus = true;
                    fluencySupport = 0;
                    bdSupport = 0;
                    hdSupport = 0;
                    highPpdChSupport = 0;
                    tVideoFiles.clear();
                    playError = 0;
                    ctrlError = 0;
                    startRecordTime = 0;
                }
                if ((state & 2) > 0 || (state & 4) > 0) {
                    isNeedNotifyStatus = true;
                }
                // While recording, startRecordTime is set only if it is still 0 and is re-sent on
                // every state change, so the timer keeps one origin. For example, state 4|0x40
                // arriving at t=1000 sets 1000, and later recording states keep that value.
                if ((state & 0x40) > 0) {
                    isNeedNotifyStatus = true;
                    if (startRecordTime == 0) {
                        startRecordTime = System.currentTimeMillis();
                    }
                    // 需要传回去 , 更新
                    notifyReport(RECORD_TIME_REPORT);
                }
                /* 录像结束 */
                if ((state & 0x40) == 0) {
                    isNeedNotifyStatus = true;
                    startRecordTime = 0;
                    if ((lastState & 0x40) > 0) {
                        saveVideo(false);
                    }
                }
                if (isNeedNotifyStatus) {
                    notifyPlayStatusChanged();
                }
                // STATE and PLAYBACK_FILE go out as two separate broadcasts, with lastState
                // updated between them. The file section only carries a marker, and only for
                // playback players.
                notifyReport(STATE_REPORT);
                lastState = state;
                notifyReport(PLAYBACK_FILE_REPORT);
            }
        });
        addOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void rate(int rate) {
                // Stored as currentRate, which command 17 compares against to skip a request for
                // the rate already in effect.
                currentRate = rate;
                notifyReport(RECORD_RATE_REPORT);
            }

            @Override
            public void liveStreamInfo(int fluencySupport, int bdSupport, int hdSupport, int highPpdChSupport) {
                PlayerIml.this.fluencySupport = fluencySupport;
                PlayerIml.this.bdSupport = bdSupport;
                PlayerIml.this.hdSupport = hdSupport;
                PlayerIml.this.highPpdChSupport = highPpdChSupport;
                notifyReport(STREAM_REPORT);
            }
            @Override
            public void liveCurrentStreamInfo(int current) {
                // The raw value may include the 65536 offset, which notifyReport removes when it
                // builds the broadcast.
                currentStream = current;
                notifyReport(STREAM_REPORT);
            }

            @Override
            public void playbackSearchRecordFiles(List<TVideoFile> list) {
                // The list is replaced, not merged. A null result leaves it empty and still
                // triggers a report.
                tVideoFiles.clear();
                if (null != list) {
                    tVideoFiles.addAll(list);
                }
                notifyReport(PLAYBACK_FILE_REPORT);
            }

            @Override
            public void playbackProcess(long time) {
                HSLog.d("playback Process currentTime = " + time);
                // The progress time in milliseconds becomes the resume point for playback stream
                // switches (command 9) and is echoed in playback time reports.
                playbackProcessTime = time;
                notifyReport(PLAYBACK_TIME_REPORT);
            }
        });
        addOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(IPlayer mp, int playError, int ctrlError) {
                // Both codes are reported even when they are zero. Only a nonzero playError stops
                // the player, and that stop runs on a new thread instead of inside the callback.
                PlayerIml.this.playError = playError;
                PlayerIml.this.ctrlError = ctrlError;
                notifyReport(ERROR_REPORT);
                if (playError != 0) {
                    // 需要停止播放
                    new Thread(() -> PlayerIml.this.stop()).start();
                }
            }
        });
        addOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IPlayer mp) {
            }
        });
        addOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IPlayer mp, int width, int height) {}
        });
    }

    /**
     * 设备时间设置
     */
    private void setDeviceTime() {
        // Runs only for devices with a non-empty local IP and a positive port. It sends
        // cmd_set_param on channel 0 with the phone's current local date and time. The month is
        // Calendar.MONTH plus 1 because Calendar months start at 0, so March gives 2+1=3. The
        // result callbacks do nothing, and an exception is only printed.
        if (iDevice != null
                && !TextUtils.isEmpty(iDevice.hsPlayerDeviceIP())
                && iDevice.hsPlayerDevicePort() > 0) {
            try {
                JSONObject jsonObjectParams = new JSONObject();
                String deviceId = getDevice().hsPlayerDevicePlatformId();
                jsonObjectParams.put("cmd", "cmd_set_param");
                jsonObjectParams.put("device_id", deviceId);
                jsonObjectParams.put("channel_id", 0);
                jsonObjectParams.put("channel", 0);
                jsonObjectParams.put("dev_username", getDevice().hsPlayerDeviceAccount());
                jsonObjectParams.put("dev_passwd", getDevice().hsPlayerDevicePassword());
                jsonObjectParams.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                jsonObjectParams.put("dev_local_port", getDevice().hsPlayerDevicePort());
                JSONObject childJson = new JSONObject();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                childJson.put("year", calendar.get(Calendar.YEAR));
                childJson.put("month", calendar.get(Calendar.MONTH) + 1);
                childJson.put("day", calendar.get(Calendar.DAY_OF_MONTH));
                childJson.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
                childJson.put("minute", calendar.get(Calendar.MINUTE));
                childJson.put("second", calendar.get(Calendar.SECOND));
                jsonObjectParams.put("data", childJson);
                // The first argument true selects the direct path, which matches the IP and port
                // check above.
                PlatformManager.getInstance().deviceSettingRequest(true, deviceId, jsonObjectParams.toString(), new PlatformManager.DeviceSettingListener() {
                    @Override
                    public void success(JniResponseBean jniResponseBean) {

                    }

                    @Override
                    public void error(int i) {

                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知播放数据
     */
    public void notifyReport(int status) {
        // Builds one broadcast whose extras depend on the flag bits in status. Every report
        // carries the mark and this instance's hashCode so receivers can match it to a window and
        // to a player. For example, status 4|32 = 36 adds only the stream fields and both error
        // codes on top of the device extras.
        Intent intent = new Intent("com.play.report.status");
        intent.putExtra("report.status.mark", mark);
        intent.putExtra("reportHash", hashCode());
        if ((status & STATE_REPORT) != 0) {
            intent.putExtra("currentStatus", playState);
        }
        if ((status & STREAM_REPORT) != 0) {
            if (iDevice == null) {
                intent.putExtra("currentStream", 1);
            } else {
                // Values of 65536 and above are sent with the offset removed, so 65538 becomes 2.
                // With no device, the stream is reported as 1.
                intent.putExtra("currentStream", currentStream >= 65536 ? currentStream - 65536 : currentStream);
            }
            String supportStreamStr = buildSupportStream();
            intent.putExtra("supportStream", supportStreamStr);
        }
        // The file, time and record-type sections are added only for playback players, and the
        // file section is just the marker value 1.
        if (playType == 2 && (status & PLAYBACK_FILE_REPORT) != 0) {
            intent.putExtra("playbackFiles", 1);
        }
        if (playType == 2 && (status & PLAYBACK_TIME_REPORT) != 0) {
            intent.putExtra("playbackTime", playbackProcessTime);
        }
        if ((status & ERROR_REPORT) != 0) {
            intent.putExtra("playError", playError);
            intent.putExtra("ctrlError", ctrlError);
        }
        if ((status & RECORD_TIME_REPORT) != 0) {
            intent.putExtra("recordTimeKey", startRecordTime);
        }
        if ((status & RECORD_RATE_REPORT) != 0) {
            intent.putExtra("recordRateKey", currentRate);
        }
        if (playType == 2 && (status & RECORD_TYPE_REPORT) != 0) {
            intent.putExtra("recordTypeKey", iDevice.getRealPlaybackFileType());
        }
        // Device identity extras. getMark and getDeviceType are wrapped so that an exception falls
        // back to an empty tag and type 0; deviceType and devicePlatform are added only when a
        // device exists.
        if (iDevice != null) {
            try {
                intent.putExtra("deviceMarkTag", iDevice.getMark());
                intent.putExtra("deviceTypeFl", iDevice.getDeviceType());
            } catch (Exception e) {
                intent.putExtra("deviceMarkTag", "");
                intent.putExtra("deviceTypeFl", 0);
            }
            intent.putExtra("deviceType", iDevice.hsPlayerDeviceType());
            intent.putExtra("devicePlatform", iDevice.hsPlayerDevicePlatform());
        }else {
            intent.putExtra("deviceMarkTag", "");
            intent.putExtra("deviceTypeFl", 0);
        }
        // The intent is complete at this point and is sent from a new thread, so broadcasts from
        // consecutive calls are not guaranteed to arrive in the order of the calls.
        new Thread(() -> {
            LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
        }).start();
    }

    /**
     * Serialises the four support flags, the device credentials and isDirect (true when the device
     * has a non-empty IP) into the supportStream JSON. A JSONException keeps whatever keys were
     * already added.
     */
    private String buildSupportStream() {
        JSONObject supportStreamJson = new JSONObject();
        try {
            supportStreamJson.put("fluency", fluencySupport);
            supportStreamJson.put("bd", bdSupport);
            supportStreamJson.put("hd", hdSupport);
            supportStreamJson.put("highPpdChSupport", highPpdChSupport);
            supportStreamJson.put("serialnumber", iDevice.hsPlayerDeviceSerialNumber());
            supportStreamJson.put("channel", iDevice.hsPlayerDeviceChannel());
            supportStreamJson.put("account", iDevice.hsPlayerDeviceAccount());
            supportStreamJson.put("password", iDevice.hsPlayerDevicePassword());
            supportStreamJson.put("isDirect", !TextUtils.isEmpty(iDevice.hsPlayerDeviceIP()));
        } catch (JSONException e) {
        }
        return supportStreamJson.toString();
    }

    /**
     * Falls back to the serial number when the device name is null or empty. A device must already
     * be set.
     */
    public String buildTitle() {
        String d;
        d = iDevice.getDeviceName();
        if (TextUtils.isEmpty(d)) {
            d = iDevice.hsPlayerDeviceSerialNumber();
        }
        KLog.d("debug player buildTitle d = " + d);
        return d;
    }

    @Override
    public void start() {
        try {
            if (iDevice != null) {
                currentStream = iDevice.hsPlayerStream();
            }
            super.start();
        }catch (Exception e){
            stop();
        }
    }

    @Override
    public void start(long startTime) {
        tVideoFiles.clear();
        currentRate = 1;
        if (iDevice != null) {
            currentStream = iDevice.hsPlayerStream();
        }
        super.start(startTime);
    }
    @Override
    public void stop() {
        if ((playState & 0x40) > 0) {
            saveVideo(true);
        }
        try {
            super.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tVideoFiles.clear();
        currentRate = 1;
    }

    /**
     * Absolute path of the active recording. Command 1 sets it, and it is emptied once the
     * recording is stored; an empty value makes saveVideo do nothing, which stops one recording
     * from being saved by both stop() and the state listener.
     */
    private String recordFilePath;
    /**
     * 保存录像文件
     */
    private synchronized void saveVideo(boolean needStopRecord) {
        // The first caller copies and empties recordFilePath, so a later call from stop() or the
        // state listener finds it empty. The row uses media type 2 and source local and is
        // inserted on a new thread; stopRecord is called only when the caller asks for it.
        if(!TextUtils.isEmpty(recordFilePath)){
            MediaData  mediaData = new MediaData();
            mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
            mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
            mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
            mediaData.setTime(System.currentTimeMillis());
            mediaData.setName(getDevice().getDeviceName());
            mediaData.setFilePath(recordFilePath);
            mediaData.setSource("local");
            mediaData.setMediaType(2);
            new Thread(()->{
                AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
            }).start();
            String recordUrl = recordFilePath;
            recordFilePath = "";
            if (needStopRecord) {
                stopRecord();
            }
            reportMediaFile(recordUrl,false);
        }
    }

    @Override
    public void release() {
        try {
            super.release();
        }catch (Exception e){
            e.printStackTrace();
        }
        KLog.d("debug media PlayerIml onReceive release");
        if (playerCtrlReceiver != null) {
            LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).unregisterReceiver(playerCtrlReceiver);
            playerCtrlReceiver = null;
        }
    }

    @Override
    public com.fenlenia.lsplat.hsplayer.PlayerIml createPlayer(String className) {
        if (className.contains("LSLivePlayer")) {
            return new LSLivePlayer();
        } else if (className.contains("LSPlaybackPlayer")) {
            return new LSPlaybackPlayer();
        }
        return super.createPlayer(className);
    }

    /**
     * 接收关于播放器的控制请求
     */
    class PlayerCtrlReceiver extends BroadcastReceiver {

        /**
         * When true, every command except 12 is ignored. Command 12 sets it with params 1 and
         * clears it with any other params.
         */
        private boolean shouldIntoDeadLineStatus = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            KLog.d("debug media PlayerIml onReceive action = %s",intent.getAction());
            // Filters by action and mark first. Intents without ctrlMark are ignored, and a
            // missing hash, cmd or params defaults to 0.
            if ("com.play.ctrl.action".equals(intent.getAction()) && intent.hasExtra("ctrlMark")) {
                int mark = intent.getIntExtra("ctrlMark", 0);
                if (PlayerIml.this.mark == mark) {
                    int hash = intent.getIntExtra("ctrlHash", 0);
                    int cmd = intent.getIntExtra("ctrlCmd", 0);
                    int params = intent.getIntExtra("ctrlParams", 0);
                    // 这几个指令对同一标记的所有播放器生效，其余指令只对目标播放器生效
                    if( cmd == 5
                            || cmd == 12
                            || cmd == 6
                            || cmd == 11
                            || cmd == 7
                            || hash == PlayerIml.this.hashCode()){
                        KLog.d("debug playerIml cmd = %d , shouldIntoDeadLineStatus = %s", cmd, shouldIntoDeadLineStatus);
                        // This status blocks everything except command 12, so command 12 can
                        // always clear it again.
                        if ((!shouldIntoDeadLineStatus) || cmd == 12) {
                            switch (cmd) {
                                // 录像开关
                                case 1: {
                                    // Recording toggles only while the player is playing. Stopping
                                    // writes the row and the report here instead of through
                                    // saveVideo, and it empties recordFilePath first so the state
                                    // listener's later saveVideo(false) finds nothing to save.
                                    if ((playState & 4) > 0) {
                                        boolean isRecording = (playState & 0x40) > 0;
                                        if (isRecording) {
                                            String recordUrl = recordFilePath;
                                            recordFilePath = "";
                                            MediaData mediaData = new MediaData();
                                            mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
                                            mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
                                            mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
                                            mediaData.setTime(System.currentTimeMillis());
                                            mediaData.setName(getDevice().getDeviceName());
                                            mediaData.setFilePath(recordUrl);
                                            mediaData.setSource("local");
                                            mediaData.setMediaType(2);
                                            new Thread(()->{
                                                AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
                                            }).start();
                                            stopRecord();
                                            reportMediaFile(recordUrl,false);
                                            recordFilePath = "";
                                        } else {
                                            // Starting names the file after the current millis in
                                            // the video directory and sets startRecordTime, so the
                                            // state listener keeps this origin instead of setting
                                            // its own.
                                            startRecordTime = System.currentTimeMillis();
                                            String path = getPath(getPlayMode(), false);
                                            File file = new File(path, startRecordTime + MP4_FILE);
                                            recordFilePath = file.getAbsolutePath();
                                            startRecord(file);
                                        }
                                    }
                                }
                                break;
                                // 截图
                                case 2: {
                                    // Screenshots need the playing bit. The row (type 1) and the
                                    // report are issued right after takePhoto, using the path it
                                    // was asked to write.
                                    if ((playState & 4) > 0) {
                                        String path = getPath(getPlayMode(), true);
                                        long time = System.currentTimeMillis();
                                        File file = new File(path, time + IMG_FILE);
                                        takePhoto(file);
                                        MediaData mediaData = new MediaData();
                                        mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
                                        mediaData.setName(getDevice().getDeviceName());
                                        mediaData.setFilePath(file.getAbsolutePath());
                                        mediaData.setMediaType(1);
                                        mediaData.setTime(time);
                                        mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
                                        mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
                                        mediaData.setSource("local");
                                        new Thread(()->{
                                            AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
                                        }).start();
                                        reportMediaFile(file.getAbsolutePath(),true);
                                    }
                                }
                                break;
                                // 播放 / 停止
                                case 4: {
                                    // Acts as a toggle: if loading or playing, the player stops;
                                    // otherwise it starts only when a device is set, and playback
                                    // resumes from playbackStartPlayTime rather than from the last
                                    // progress.
                                    if (isPlayingOrLoading()) {
                                        stop();
                                    } else if (iDevice != null) {
                                        if (playType == 2) {
                                            start(playbackStartPlayTime);
                                        } else {
                                            start();
                                        }
                                    }
                                }
                                break;
                                // 全部停止，目标播放器按参数处理
                                case 5: {
                                    // The one-shot dontStopPlayer flag swallows this command
                                    // entirely, even for a player named in ctrlHashArray.
                                    if(dontStopPlayer){
                                        dontStopPlayer = false;
                                        break;
                                    }
                                    boolean isStop = true;
                                    // Players listed in ctrlHashArray are targets: params 1 starts
                                    // them if they are idle, and any other params stops them.
                                    // Every player with this mark that is not listed is stopped.
                                    // All starts and stops run on new threads. For example, hashes
                                    // [A] with params 1 starts A if idle and stops B.
                                    if (intent.hasExtra("ctrlHashArray")) {
                                        ArrayList<Integer> hashArrays = intent.getIntegerArrayListExtra("ctrlHashArray");
                                        if(hashArrays != null && hashArrays.contains(PlayerIml.this.hashCode())){
                                            isStop = false;
                                        }
                                    }
                                    KLog.d("debug all play test isTarget = %s , params = %d , isPlayingOrLoading = %s , position = %d", !isStop, params, isPlayingOrLoading(), windowPosition);
                                    if (isStop) {
                                        new Thread(()-> PlayerIml.this.stop()).start();
                                    } else {
                                        if (params == 1) {
                                            if (!isPlayingOrLoading() && iDevice != null) {
                                                new Thread(() -> {
                                                    if (playType == 2) {
                                                        start(playbackStartPlayTime);
                                                    } else {
                                                        start();
                                                    }
                                                }).start();
                                            }
                                        } else {
                                            new Thread(()-> PlayerIml.this.stop()).start();
                                        }
                                    }
                                }
                                break;
                                // 对讲
                                case 6: {
                                    // Talk requires the playing bit. Another player's request
                                    // stops this player's talk, so only the requester keeps
                                    // talking; the requester opens talk with params 1 when idle
                                    // and closes it with params 0 when talking.
                                    if ((playState & 4) > 0) {
                                        boolean isTalking = (playState & 0x20) > 0;
                                        // 不是同一个 , 停止 ， 是同一个 ， 不动
                                        if (hash != PlayerIml.this.hashCode()) {
                                            // 是本人发起的 ， 停止 ， 不是本人的 ， 不理
                                            if (isTalking) {
                                                stopTalk();
                                            }
                                        } else {
                                            // 是本人发起的，需要取消
                                            if (isTalking) {
                                                if (params == 0) {
                                                    stopTalk();
                                                }
                                            } else {
                                                // 是本人想要开启 ， 并且自己没在对讲中
                                                if (params == 1) {
                                                    openTalk();
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                                // 声音
                                case 7: {
                                    // Sound follows the same rule as talk, except that params is
                                    // not read: the requester flips its own sound, and every other
                                    // player with this mark turns its sound off.
                                    if ((playState & 4) > 0) {
                                        boolean isPlayingSound = (playState & 0x10) > 0;
                                        // 不是同一个 , 停止 ， 是同一个 ， 不动
                                        if (hash != PlayerIml.this.hashCode()) {
                                            // 是本人发起的 ， 停止 ， 不是本人的 ， 不理
                                            if (isPlayingSound) {
                                                switchSoundOff();
                                            }
                                        } else {
                                            // 是本人发起的，需要取消
                                            if (isPlayingSound) {
                                                switchSoundOff();
                                            } else {
                                                // 是本人想要开启 ， 并且自己没开声音
                                                switchSoundOn();
                                            }
                                        }
                                    }
                                }
                                break;
                                // 切换码流
                                case 9: {
                                    // In playback, the switch happens only for platform 1 devices
                                    // whose type is neither 1 nor 17. The player is stopped and
                                    // restarted from the last progress time; other playback
                                    // devices ignore the request.
                                    if (playType == 2) {
                                        if (iDevice.hsPlayerDevicePlatform() == 1
                                                && getDevice().hsPlayerDeviceType() != 1
                                                && getDevice().hsPlayerDeviceType() != 17) {
                                            stop();
                                            currentStream = params;
                                            iDevice.setStream(params);
                                            switchStream(params);
                                            start(playbackProcessTime);
                                        }
                                    } else {
                                        // In live mode the switch happens only while playing, and
                                        // platform 1 devices are also stopped and started again.
                                        if ((playState & 4) > 0) {
                                            currentStream = params;
                                            iDevice.setStream(params);
                                            switchStream(params);
                                            if (iDevice.hsPlayerDevicePlatform() == 1) {
                                                stop();
                                                start();
                                            }
                                        }
                                    }
                                }
                                break;
                                // 请求设备能力集
                                case 10: {
                                    // Capabilities are requested only while playing. The answer
                                    // arrives later through reportAttr.
                                    if ((playState & 4) > 0) {
                                        getDeviceAttrAndReport();
                                    }
                                }
                                break;
                                // NVR 对讲
                                case 11: {
                                    // NVR talk runs only for device type 3 while playing, and on a
                                    // new thread, so playState is read when that thread runs. The
                                    // rules mirror command 6, using bit 0x80 and params 1 to open
                                    // and any other value to close.
                                    if ((playState & 4) > 0 && iDevice != null && iDevice.hsPlayerDeviceType() == 3) {
                                        new Thread(() -> {
                                            boolean isTalking = (playState & 0x80) > 0;
                                            if (hash != PlayerIml.this.hashCode()) {
                                                if(isTalking){
                                                    stopNVRCall();
                                                }
                                            }else {
                                                if(params == 1){
                                                    if(!isTalking)
                                                        openNVRCall();
                                                }else {
                                                    if(isTalking)
                                                        stopNVRCall();
                                                }
                                            }
                                        }).start();
                                    }
                                }
                                break;
                                case 12: {
                                    shouldIntoDeadLineStatus = (params == 1);
                                    KLog.d("debug shouldIntoDeadLineStatus = %s", shouldIntoDeadLineStatus);
                                }
                                break;
                                // 跳转回放时间
                                case 13:
                                    // The seek target comes from the long extra. A value of 0
                                    // means absent and is ignored, and seeking also needs the
                                    // playing bit.
                                    long seekTime = intent.getLongExtra("long_ctrlParams", 0);
                                    if (seekTime == 0)
                                        break;
                                    if ((playState & 4) > 0) {
                                        seek(seekTime);
                                    }
                                    break;
                                // 更新回放开始时间
                                case 14:{
                                    // Sets both the start time and the progress to the new time,
                                    // so later resumes and the next time report use it. Platform 1
                                    // is stopped first; other platforms restart directly.
                                    long recordTime = intent.getLongExtra("long_ctrlParams",0L);
                                    if(recordTime != 0L && iDevice != null && playType == 2){
                                        PlayerIml.this.playbackStartPlayTime = recordTime;
                                        PlayerIml.this.playbackProcessTime = recordTime;
                                        if(iDevice.hsPlayerDevicePlatform() == 1){
                                            stop();
                                        }
                                        start(playbackStartPlayTime);
                                    }
                                }
                                break ;
                                // 切换录像类型
                                case 15:{
                                    // Changing the record type applies to playback only and
                                    // restarts from playbackStartPlayTime, not from the current
                                    // progress.
                                    if(playType ==  2){
                                        iDevice.setPlayerPlaybackFileType(params);
                                        if (iDevice.hsPlayerDevicePlatform() == 1) {
                                            stop();
                                        }
                                        start(playbackStartPlayTime);
                                    }
                                }
                                break;
                                case 16:{
                                    // Drops the protocol session for this device id and restarts
                                    // without stopping first, whatever the current state is.
                                    LSPrivateProtocolIml.hsPlayerDeleteSession(iDevice.hsPlayerDevicePlatformId());
                                    // 重新播放
                                    if(playType == 2){
                                        start(playbackStartPlayTime);
                                    }else {
                                        start();
                                    }
                                }
                                break;
                                // 回放速率
                                case 17:{
                                    // Rate changes need playback and the playing bit, and a rate
                                    // equal to currentRate is skipped. Leaving rate 1 records
                                    // whether sound was on and mutes it; returning to 1 turns
                                    // sound back on only if it was on. For example, 1 to 4 with
                                    // sound on mutes and saves true, and 4 to 1 restores sound and
                                    // clears the saved value.
                                    if(playType != 2 || (playState & 4) == 0){
                                        break;
                                    }
                                    if(params == currentRate)
                                        break;
                                    if(params != 1){
                                        saveVolumeStatus = (playState & 0x10) > 0;
                                        if(saveVolumeStatus){
                                            // 非正常倍速的时候，关闭声音
                                            switchSoundOff();
                                        }
                                    }else {
                                        if(saveVolumeStatus){
                                            saveVolumeStatus = false;
                                            switchSoundOn();
                                        }
                                    }
                                    setRate(params);
                                }
                                break;
                                // 回放暂停 / 继续
                                case 18 :{
                                    if(playType != 2 || (playState & 4) == 0){
                                        break;
                                    }
                                    // Bit 0x100 chooses the direction: when set, rePlay runs and a
                                    // time report follows so the progress display resyncs; when
                                    // clear, the player pauses.
                                    boolean isOpen = (playState & 0x100) > 0;
                                    if(isOpen){
                                        rePlay();
                                        notifyReport(PLAYBACK_TIME_REPORT);
                                    }else {
                                        pause();
                                    }
                                }
                                break;
                                case 19:{
                                    // Passes params straight to setVRMode without checking the
                                    // play state.
                                    setVRMode(params);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns the image directory for photos and the video directory otherwise, both requested
         * with argument 1.
         */
        private String getPath(int playMode, boolean isPhoto) {
            String path = "";
            if (isPhoto) {
                path = FileManager.getMediaImgDir(1);
            } else {
                path = FileManager.getMediaVideoDir(1);
            }
            return path;
        }
    }

    private int getPlayMode() {
        return 0;
    }

    /**
     * 初始化播放器的指令 receiver
     */
    private void initReceiver() {
        // Registers at most once per instance. release empties the field, so a later setDataSource
        // can register again.
        if (playerCtrlReceiver == null) {
            playerCtrlReceiver = new PlayerCtrlReceiver();
            IntentFilter intentFilter = new IntentFilter("com.play.ctrl.action");
            LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext())
                    .registerReceiver(playerCtrlReceiver, intentFilter);
        }
    }

    /**
     * 请求设备能力集，并且通知设备能力集
     */
    private void getDeviceAttrAndReport() {
        // Only platform 1 devices are queried. Types 3 and 5 ask for channel_info on a zero-based
        // channel, so device channel 1 becomes channel_id 0. Other types send no channel, and
        // deviceAttrRequest then fills in 0. The local IP and port are included only when both are
        // usable, which also makes the request direct.
        if (iDevice != null && iDevice.hsPlayerDevicePlatform() == 1) {
            JSONObject jsonObjectParams = new JSONObject();
            try {
                if (iDevice.hsPlayerDeviceType() == 3
                        || iDevice.hsPlayerDeviceType() == 5) {
                    int channelId = iDevice.hsPlayerDeviceChannel() - 1;
                    jsonObjectParams.put("dev_username", iDevice.hsPlayerDeviceAccount());
                    jsonObjectParams.put("device_id", iDevice.hsPlayerDevicePlatformId());
                    jsonObjectParams.put("cmd_type", "channel_info");
                    jsonObjectParams.put("cmd", "cmd_get_param");
                    jsonObjectParams.put("channel_id", channelId);
                    jsonObjectParams.put("dev_passwd", iDevice.hsPlayerDevicePassword());
                    jsonObjectParams.put("channel", channelId);
                    if (!TextUtils.isEmpty(iDevice.hsPlayerDeviceIP()) && iDevice.hsPlayerDevicePort() > 0) {
                        jsonObjectParams.put("dev_local_ip", iDevice.hsPlayerDeviceIP());
                        jsonObjectParams.put("dev_local_port", iDevice.hsPlayerDevicePort());
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("jsonParams", jsonObjectParams.toString());
                    deviceAttrRequest(params);
                } else {
                    jsonObjectParams.put("cmd", "cmd_get_param");
                    jsonObjectParams.put("device_id", iDevice.hsPlayerDevicePlatformId());
                    jsonObjectParams.put("dev_username", iDevice.hsPlayerDeviceAccount());
                    jsonObjectParams.put("dev_passwd", iDevice.hsPlayerDevicePassword());
                    if (!TextUtils.isEmpty(iDevice.hsPlayerDeviceIP()) && iDevice.hsPlayerDevicePort() > 0) {
                        jsonObjectParams.put("dev_local_ip", iDevice.hsPlayerDeviceIP());
                        jsonObjectParams.put("dev_local_port", iDevice.hsPlayerDevicePort());
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("jsonParams", jsonObjectParams.toString());
                    deviceAttrRequest(params);
                }
            } catch (JSONException e) {
            }

        }
    }

    /**
     * 设备能力集请求
     */
    private void deviceAttrRequest(Map<String, ?> params) {
        // Re-parses the JSON to add channel 0 when neither channel key is present, and picks the
        // direct path when both local address keys exist. A successful response with JSON data is
        // forwarded to reportAttr; the error callback does nothing.
        String jsonParams = (String) params.get("jsonParams");
        JSONObject jsonObject = null;
        boolean isDirect = false;
        try {
            jsonObject = new JSONObject(jsonParams);
            String userName = jsonObject.optString("dev_username");
            String deviceId = jsonObject.optString("device_id");
            if (!(jsonObject.has("channel_id") || jsonObject.has("channel"))) {
                jsonObject.put("channel_id", 0);
                jsonObject.put("channel", 0);
                jsonParams = jsonObject.toString();
            }
            if (jsonObject.has("dev_local_ip") && jsonObject.has("dev_local_port")) {
                isDirect = true;
            } else {
                isDirect = false;
            }
        } catch (JSONException e) {
        }
        PlatformManager.getInstance().deviceSettingRequest(isDirect, jsonObject.optString("device_id"), jsonParams, new PlatformManager.DeviceSettingListener() {
            @Override
            public void success(JniResponseBean jniResponseBean) {
                if (jniResponseBean != null && jniResponseBean.getJsonData() != null)
                    reportAttr(jniResponseBean.getJsonData());
            }

            @Override
            public void error(int i) {
            }
        });
    }

    /**
     * 通知文件
     */
    private void reportMediaFile(String path,boolean isPhoto) {
        // Unlike notifyReport, this is sent on the calling thread. The path goes under
        // screenshotFile or recordFile depending on isPhoto.
        Intent intent = new Intent("com.play.report.status");
        intent.putExtra("report.status.mark", mark);
        intent.putExtra("reportHash", hashCode());
        if(isPhoto){
            intent.putExtra("screenshotFile", path);
        }else {
            intent.putExtra("recordFile", path);
        }
        LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
    }
    /**
     * 通知设备的能力集
     */
    private void reportAttr(String params) {
        // Carries the raw JSON returned by the device as deviceAttr, together with the usual mark
        // and hash.
        Intent intent = new Intent("com.play.report.status");
        intent.putExtra("report.status.mark", mark);
        intent.putExtra("reportHash", hashCode());
        intent.putExtra("deviceAttr", params);
        LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
    }
    /**
     * 因为播放器窗口变化而通知
     */
    private void notifyPlayStatusChanged(){
        // Uses the separate com.multi.win.update.view action, with only the mark and hash as
        // extras, and is sent from a new thread.
        new Thread(()->{
            Intent intent = new Intent("com.multi.win.update.view");
            intent.putExtra("report.status.mark", mark);
            intent.putExtra("reportHash", hashCode());
            LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
        }).start();
    }
}
