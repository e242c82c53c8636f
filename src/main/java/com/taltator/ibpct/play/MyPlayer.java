/*
 * Drives one grid slot's live or playback stream on top of HSMediaPlayer and mirrors its state
 * into the app's Room databases. The listeners registered in the constructor receive state bit
 * masks, stream info, errors and buffering updates. They write these into the shared PlayerState
 * object and into PlayerStatusInfo and PlayData rows, where other screens can read them. The
 * UI-facing methods (play, stream and rate changes, pause, talk, record, screenshot, playback
 * search) check those same state bits before acting, then call base-class controls, often as
 * stop() followed by start(). Recordings and snapshots are stored as MediaData rows and announced
 * by local broadcast. setDataSource must run first, because most methods dereference the device it
 * stores.
 */
package com.taltator.ibpct.play;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fenlenia.lsplat.hsplayer.HSMediaPlayer;
import com.fenlenia.lsplat.hsplayer.IDevice;
import com.fenlenia.lsplat.hsplayer.IPlayer;
import com.fenlenia.lsplat.hsplayer.PlayerIml;
import com.fenlenia.lsplat.hsplayer.TVideoFile;
import com.mellaza.player.protocol.LSPrivateProtocolIml;
import com.taltator.ibpct.R;
import com.taltator.ibpct.device.IDeviceConfig;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.MediaData;
import com.taltator.ibpct.player.HsDevice;
import com.taltator.ibpct.player.PlayData;
import com.taltator.ibpct.player.PlayerConfig;
import com.taltator.ibpct.player.PlayerManager;
import com.taltator.ibpct.player.iml.LivePlayerIml;
import com.taltator.ibpct.player.iml.OnBufferingUpdateListener;
import com.taltator.ibpct.player.iml.PlaybackPlayerIml;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.worker.DeviceSDKWork;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class MyPlayer extends HSMediaPlayer {
    /**
     * Suffixes appended to millisecond timestamps or device keys to name recordings and snapshots.
     */
    public static final String MP4_FILE = ".mp4";
    public static final String IMG_FILE = ".jpeg";
    public static final String H264_FILE = ".h264";//h264
    /**
     * True while a non-1 playback rate has muted sound that was on, so that going back to rate 1
     * turns sound on again.
     */
    public boolean saveVolumeStatus = false;
    /**
     * Grid slot index; it keys the runtime DB rows (PlayerStatusInfo, PlayData) that belong to
     * this player.
     */
    private int position;
    private final PlayData playData;
    private IDeviceConfig deviceConfig;
    private int playType;//1：直播，2：回放
    private HsDevice device;
    private PlayerIml surePlayer;
    /**
     * Single mutable state object, written by listener callbacks and read by every control method
     * to decide whether to act.
     */
    private final PlayerState playerState = new PlayerState();
    /**
     * Written by seekTime: +1 when the target is after the last reported progress time, otherwise
     * -1.
     */
    private int seekDirection = 0;
    private long seekTargetTime = 0;
    /**
     * Absolute path of the mp4 being recorded; null or empty means saveVideo has nothing to
     * register.
     */
    public String recordFilePath;

    /**
     * Listeners are attached before any playback can start, so the first state callback is never
     * missed.
     */
    public MyPlayer(int position) {
        this.position = position;
        playData = new PlayData();
        playData.setPosition(position);
        setListener();

        //PlayerConfig
        new Thread(() -> {
            PlayerConfig playerConfig = AppDatabaseIml.getInstance().getAppDatabase().playerConfigDao().query();
            // Stored mode 0 maps to base mode 1, and any other stored value maps to 2; without a
            // saved config the base default stays in place.
            if (playerConfig != null) {
                //0：拉伸，1：全屏，2：适中
                if (playerConfig.getVideoScalingMode() == 0)
                    setVideoScalingMode(1);
                else
                    setVideoScalingMode(2);
            }
        }).start();
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Persists playData immediately on the calling thread, so the new slot is visible in the
     * runtime DB before the next state change.
     */
    public void setPosition(int position) {
        this.position = position;
        playData.setPosition(position);
        AppDatabaseIml.getInstance()
                .getAppRuntimeDatabase()
                .playRuntimeDao()
                .insertPlayData(playData);
    }

    public HsDevice getDevice() {
        return device;
    }

    String getTitle() {
        if (device == null) return "";
        return device.getDeviceName();
    }

    /**
     * The device must be an HsDevice or the cast throws; the fields set here on playData are
     * persisted at the next state change or setPosition call.
     */
    @Override
    public boolean setDataSource(IDevice device, int playType) {
        this.device = (HsDevice) device;

        //记录播放参数
        this.playType = playType;
        playData.setPlayType(playType);
        playData.setTitle(((HsDevice) device).getDeviceName());//标题
        playData.setDeviceId(device.hsPlayerDevicePlatformId());
        playData.setChannel(this.device.getChannel());
        playData.setSource(this.device.getSource());
        KLog.d("setDataSource debug channel list ch = " + device.hsPlayerDeviceChannel());
        // Only playType 2 reaches the base as 2; for example, 0, 1 or 3 are all passed as 1, while
        // playType and playData keep the raw value.
        return super.setDataSource(device, playType == 2 ? 2 : 1);
    }

    public void setDeviceConfig(IDeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    //设备名称
    public String getDeviceName() {
        if (device == null) return "";
        return device.getDeviceName();
    }

    public void setVrStatus(boolean useVr) {
        if (device != null) {
            device.setShouldUseVrMode(useVr);
        }
    }

    //为了显示，获取视频预览图片
    private void screenshotWhenOnRenderedFirstFrame() {
        long cutTime = System.currentTimeMillis();
        String dir = FileManager.getCacheFileDir();
        String name = getDevice().getDeviceId() + "_" + getDevice().hsPlayerDeviceChannel();
        name += "_1";
        File file1 = new File(dir, name + IMG_FILE);
        name = getDevice().getDeviceId() + "_" + getDevice().hsPlayerDeviceChannel();
        name += "_2";
        File file2 = new File(dir, name + IMG_FILE);
        File file;

        // When both files exist the older one is overwritten; e.g. with _1 modified at 100 and _2
        // at 200, _1 is chosen, so the newer preview survives while the other is written.
        if (file1.exists() && file2.exists()) {
            //两个都存在时覆盖较旧的
            if (file1.lastModified() > file2.lastModified())
                file = file2;
            else
                file = file1;
        } else if (!file1.exists()) {
            file = file1;
        } else {
            file = file2;
        }

        KLog.d("debug player photo name = " + file.getName());

        takePhoto(file);
    }

    //播放成功获取设备在线配置信息
    private void requestDeviceLocalCapability() {
        JSONObject exchangeJson = new JSONObject();
        try {

            //获取能力集的接口sdk代理
            JSONObject httpSDKParam = new JSONObject();
            httpSDKParam.put("url", "/api/system/capability");
            httpSDKParam.put("action", "get");
            httpSDKParam.put("code", "0");
            httpSDKParam.put("data", new JSONObject());
            exchangeJson.put("httpSDKParam", httpSDKParam);

            exchangeJson.put("cmd", "cmd_get_param");
            exchangeJson.put("device_id", getDevice().getDeviceId());
            // Channels are converted to zero-based here: device channel 1 is sent as 0.
            exchangeJson.put("channel_id", getDevice().getChannel() - 1);
            exchangeJson.put("channel", getDevice().getChannel() - 1);
            exchangeJson.put("dev_username", getDevice().getAccount());
            exchangeJson.put("dev_passwd", getDevice().getPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The worker reads these two keys: the device id and the serialized request.
        Data inputData = new Data.Builder()
                .putString("device_id_key", device.getDeviceId())
                .putString("req_key", exchangeJson.toString())
                .build();
        OneTimeWorkRequest retryWorkRequest = new OneTimeWorkRequest.Builder(DeviceSDKWork.class)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance(Repository.getInstance().getContext()).enqueue(retryWorkRequest);
    }

    /**
     * Stamps the player DAO's change marker for this playType with the current wall-clock time.
     */
    private void notifyStatusChanged() {
        long saveTime = System.currentTimeMillis();
        AppDatabaseIml.getInstance()
                .getAppRuntimeDatabase()
                .devicePlayerDao()
                .notifyStatusChanged(playType, saveTime);
    }

    private void setListener() {
        //首帧渲染后请求在线配置能力
        addOnRenderedFirstFrameListener(new IPlayer.OnRenderedFirstFrameListener() {
            @Override
            public void onRenderedFirstFrame() {
                // Runs on its own thread because it queries Room from inside a player callback.
                new Thread(() -> {
                    // Only device type 1 is checked, and a non-null capability row for the device
                    // is what triggers the request.
                    if(getDevice().getDeviceType() == 1) {
                        //是否是在线配置模式的设备
                        if (AppDatabaseIml.getInstance()
                                .getAppDatabase()
                                .deviceDao()
                                .queryDeviceCapability2(getDevice().getDeviceId()) != null) {
                            requestDeviceLocalCapability();
                        }
                    }
                }).start();
            }
        });

        addOnPlayerStateChangedListener(new IPlayer.OnPlayerStateChangedListener() {
            // Once any playing state has been seen this stays true for the listener's lifetime, so
            // later non-playing states keep the no-video image hidden.
            private boolean hasVideo = false;

            @Override
            public void onPlayerStateChange(int playerState) {
                KLog.d("debug play data state = " + playerState);
                // The previous mask is captured before it is overwritten so that the bit
                // transitions below can be detected.
                int oldPalyerState = MyPlayer.this.playerState.playState;
                MyPlayer.this.playerState.playState = playerState;
                AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                // The row may be missing; in that case only the status column is updated, through
                // changePlayStatus further down.
                PlayerStatusInfo playerStatusInfo = appRuntimeDatabase.devicePlayerDao().queryPlayerStatusInfo(playType, position);

                // Bit 0x01 or 0x08 clears stream support flags, errors, record timer, file list
                // and progress, so stale values from a previous session are not shown.
                if ((playerState & 0x01) > 0 || (playerState & 0x08) > 0) {
                    MyPlayer.this.playerState.fluencySupport = 0;
                    MyPlayer.this.playerState.bdSupport = 0;
                    MyPlayer.this.playerState.hdSupport = 0;
                    MyPlayer.this.playerState.highPpdChSupport = 0;
                    MyPlayer.this.playerState.tVideoFiles = null;
                    MyPlayer.this.playerState.playError = 0;
                    MyPlayer.this.playerState.ctrlError = 0;
                    MyPlayer.this.playerState.startRecordTime = 0L;
                    MyPlayer.this.playerState.playbackTimeProcess = 0;
                }

                // Bit 0x02 (the loading bit per isLoading) is checked before 0x04 (playing);
                // either one clears the center text.
                if ((playerState & 0x02) > 0) {
                    if (playerStatusInfo != null) {
                        playerStatusInfo.centerText = "";
                    }
                } else if ((playerState & 0x04) > 0) {
                    hasVideo = true;
                    if (playerStatusInfo != null) {
                        playerStatusInfo.centerText = "";
                    }

                    // The preview snapshot is taken only on the transition into playing, 200 ms
                    // later, on its own thread so that this callback is not blocked.
                    if ((oldPalyerState & 0x04) == 0) {
                        new Thread(() -> {
                            try {
                                Thread.sleep(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            screenshotWhenOnRenderedFirstFrame();
                        }).start();
                    }
                }

                if (((playerState & 0x20) > 0 || (playerState & 0x80) > 0) &&
                        (oldPalyerState & 0x20) == 0 && (oldPalyerState & 0x80) == 0) {
                    MyPlayer.this.playerState.startTalkTime = System.currentTimeMillis();
                }

                if ((playerState & 0x20) == 0 && (playerState & 0x80) == 0) {
                    MyPlayer.this.playerState.startTalkTime = 0L;
                }

                // The record timer starts on the transition into bit 0x40, but a start time
                // already set by recordAction is kept rather than reset.
                if ((playerState & 0x40) > 0 && (oldPalyerState & 0x40) == 0) {
                    if (playerStatusInfo != null) {
                        playerStatusInfo.startRecordTime = System.currentTimeMillis();
                    }
                    if (MyPlayer.this.playerState.startRecordTime == 0L) {
                        MyPlayer.this.playerState.startRecordTime = System.currentTimeMillis();
                    }
                }

                // When the player reports that recording has ended, saveVideo(false) registers the
                // file without calling stopRecord again.
                if ((playerState & 0x40) == 0) {
                    MyPlayer.this.playerState.startRecordTime = 0;
                    if ((oldPalyerState & 0x40) > 0) {
                        saveVideo(false);
                    }
                }

                MyPlayer.this.playerState.isShouldNotify = true;
                if (playerStatusInfo != null) {
                    playerStatusInfo.status = playerState;
                    playerStatusInfo.title = getDevice().getDeviceName();
                    playerStatusInfo.deviceId = getDevice().getDeviceId();
                    playerStatusInfo.channel = getDevice().getChannel();
                    // The no-video image is requested only when neither the old nor the new mask
                    // has the playing bit; hasVideo overrides this back to 0.
                    if ((oldPalyerState & 0x04) == 0 &&
                            (playerState & 0x04) == 0) {
                        playerStatusInfo.shouldShowNoVideoImage = 1;
                    }

                    if (hasVideo) {
                        playerStatusInfo.shouldShowNoVideoImage = 0;
                    }

                    // Writes the modified row back through insert, with the latest mask, title,
                    // device id and channel.
                    appRuntimeDatabase.devicePlayerDao().insert(playerStatusInfo);
                } else {
                    appRuntimeDatabase.devicePlayerDao().changePlayStatus(playType, position, playerState);
                }

                // PlayData is re-persisted on every state change, so its stored status always
                // matches the latest mask.
                playData.setPlayStatus(playerState);
                appRuntimeDatabase.playRuntimeDao().insertPlayData(playData);
            }
        });

        addOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void liveStreamInfo(int fluency, int highDefinitionDefault, int highDefinitionSupport, int highPpdChSupport) {
                MyPlayer.this.playerState.fluencySupport = fluency;
                MyPlayer.this.playerState.bdSupport = highDefinitionDefault;
                MyPlayer.this.playerState.hdSupport = highDefinitionSupport;
                MyPlayer.this.playerState.highPpdChSupport = highPpdChSupport;

                MyPlayer.this.playerState.isShouldNotify = true;
            }

            @Override
            public void liveCurrentStreamInfo(int streamType) {
                MyPlayer.this.playerState.currentStreamValue = streamType;
                MyPlayer.this.playerState.isShouldNotify = true;
            }

            @Override
            public void playbackSearchRecordFiles(List<TVideoFile> files) {
                // An empty list, not null, records that a search finished; null is what stop() and
                // start(long) leave before any result.
                MyPlayer.this.playerState.tVideoFiles = new ArrayList<>();
                if (files != null)
                    MyPlayer.this.playerState.tVideoFiles.addAll(files);

                MyPlayer.this.playerState.isShouldNotify = true;
            }

            @Override
            public void playbackProcess(long process) {
                // Only the slot currently named in this playType's PlayNotify row publishes
                // progress, stored through notifyStatusChanged with the progress value in place of
                // a time.
                PlayNotify playNotify = AppDatabaseIml.getInstance()
                        .getAppRuntimeDatabase()
                        .devicePlayerDao()
                        .queryPlayNotifyItem(playType);
                if (playNotify != null) {
                    if (playNotify.position == position) {
                        AppDatabaseIml.getInstance()
                                .getAppRuntimeDatabase()
                                .devicePlayerDao()
                                .notifyStatusChanged(playType, process);
                    }
                }
            }

            @Override
            public void rate(int rate) {
                MyPlayer.this.playerState.currentRate = rate;
                MyPlayer.this.playerState.isShouldNotify = true;
            }
        });

        addOnErrorListener(new IPlayer.OnErrorListener() {

            @Override
            public void onError(IPlayer iPlayer, int error, int flag) {
                // Error and flag are always stored, including 0; center text is only set for a
                // non-zero error on an existing row.
                MyPlayer.this.playerState.playError = error;
                MyPlayer.this.playerState.ctrlError = flag;
                if (error != 0) {
                    AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    PlayerStatusInfo playerStatusInfo = appRuntimeDatabase.devicePlayerDao().queryPlayerStatusInfo(playType, position);
                    if (playerStatusInfo != null) {
                        playerStatusInfo.centerText = errorCode2HumanReadable(error);
                        appRuntimeDatabase.devicePlayerDao().insert(playerStatusInfo);
                    }
                }

                // These two codes are also broadcast with this slot's position so that a receiver
                // elsewhere can react.
                if (error == 0x00000192
                        || error == 0x000002be) {
                    String action = "com.hs.player.ERROR_ACTION";
                    Intent intent = new Intent(action);
                    intent.putExtra("play_error_value", error);
                    intent.putExtra("play_position", position);
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Repository.getInstance().getContext());
                    localBroadcastManager.sendBroadcast(intent);
                }
            }
        });

        addOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IPlayer iPlayer) {

            }
        });

        addOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IPlayer iPlayer, int width, int height) {

            }
        });
    }

    /**
     * Maps error codes to string resources; e.g. 0x00002726 gives player_error_425, and any code
     * not listed gives the generic connect-failed text.
     */
    private String errorCode2HumanReadable(int error) {
        if (error == 0x00000192) {
            return Repository.getInstance().getContext().getString(R.string.player_error_402);
        } else if (error == 0x00000193) {
            return Repository.getInstance().getContext().getString(R.string.player_error_403);
        } else if (error == 0x000001A9 ||
                error == 0x00002726) {
            return Repository.getInstance().getContext().getString(R.string.player_error_425);
        } else {
            return Repository.getInstance().getContext().getString(R.string.player_error_connect_failed);
        }
    }

    /**
     * If the base start throws, stop() still runs, which saves an active recording and clears this
     * slot's runtime row.
     */
    @Override
    public void start() {
        try {
            super.start();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    @Override
    public void start(long startTime) {
        // Clears the previous search results and progress marker before a timed playback start.
        playerState.tVideoFiles = null;
        playerState.playbackTimeProcess = 0;
        super.start(startTime);
    }

    /**
     * Set by openTalk and openNVRCall and cleared by stop and the stop-talk methods; while true,
     * stream changes are ignored.
     */
    private boolean isTalking = false;

    @Override
    public void stop() {
        isTalking = false;
        // An active recording is saved, with stopRecord, before the base player is stopped.
        if ((playerState.playState & 0x40) > 0) {
            saveVideo(true);
        }
        try {
            super.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerState.tVideoFiles = null;
        playerState.playbackTimeProcess = 0;
        // Removes this slot's PlayData row, keyed by the position stored in playData.
        AppDatabaseIml.getInstance()
                .getAppRuntimeDatabase()
                .playRuntimeDao()
                .clearPosition(playData.getPosition());
    }

    /**
     * Synchronized because it is reached from the state listener, stop(), recordAction and a
     * background thread in setRateIml; clearing recordFilePath makes any second call return early,
     * so each recording is registered once.
     */
    private synchronized void saveVideo(boolean shouldStop) {
        if (TextUtils.isEmpty(recordFilePath)) return;

        MediaData mediaData = new MediaData();
        mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
        mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
        mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
        mediaData.setTime(System.currentTimeMillis());
        mediaData.setName(getTitle());
        mediaData.setFilePath(recordFilePath);
        mediaData.setSource("local-player");
        mediaData.setMediaType(2);
        AppDatabaseIml.getInstance()
                .getAppDatabase()
                .mediaDao()
                .insert(mediaData);

        // Resets the record timer and path before the broadcast, so the next recording starts from
        // a clean state.
        playerState.startRecordTime = 0L;

        recordFilePath = "";
        if (shouldStop)
            stopRecord();
        // Announces the saved file as media type 2 (video).
        notifyMediaDataChanged(mediaData.getFilePath(), false);
    }

    @Override
    public void release() {
        try {
            super.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PlayerIml getSurePlayer() {
        return surePlayer;
    }

    /**
     * Selects the implementation by substring match on the mode name, and remembers it in
     * surePlayer only for the live and playback modes.
     */
    @Override
    public PlayerIml createPlayer(String playerMode) {
        if (playerMode.contains("LSLivePlayer")) {
            LivePlayerIml livePlayerIml = new LivePlayerIml();
            // Both implementations report buffering to the same listener, which stores the percent
            // in playerState.
            livePlayerIml.setOnBufferingUpdateListener(onBufferingUpdateListener);
            surePlayer = livePlayerIml;
            return livePlayerIml;
        } else if (playerMode.contains("LSPlaybackPlayer")) {
            PlaybackPlayerIml playbackPlayerIml = new PlaybackPlayerIml();
            playbackPlayerIml.setOnBufferingUpdateListener(onBufferingUpdateListener);
            surePlayer = playbackPlayerIml;
            return playbackPlayerIml;
        } else {
            return super.createPlayer(playerMode);
        }
    }

    /**
     * Toggles the stream: a current value of 0 becomes 1, and any other value becomes 0.
     */
    public void changeStream() {
        if (isTalking) return;
        int stream = playerState.currentStreamValue == 0 ? 1 : 0;
        // Live switches first and then restarts; playback stops first, switches, and resumes from
        // the last reported progress time.
        if (playType != 2) {
            switchStream(stream);

            stop();

            start();
        } else {
            int deviceType = getDevice().hsPlayerDeviceType();
            // Playback stream changes are skipped entirely for device types 1 and 17.
            if (deviceType == 1 ||
                    deviceType == 17) return;
            stop();
            switchStream(stream);

            // A resume time is set only if progress has been reported; otherwise playback starts
            // from the search start time.
            if(playerState.playbackProcessTime > 0){
                device.setPlayTime(playerState.playbackProcessTime);
            }
            start(playerState.playbackSearchStartTime);
        }
    }

    //设置码流
    public void setStream(int s) {
        // No-op while talking or when the requested stream is already current; otherwise it
        // follows the same restart order as changeStream.
        if (isTalking) return;
        if(playerState.currentStreamValue == s) return;

        if (playType != 2) {
            switchStream(s);

            stop();

            start();
        } else {
            int deviceType = getDevice().hsPlayerDeviceType();
            if (deviceType == 1 ||
                    deviceType == 17) return;
            stop();
            switchStream(s);
            if (playerState.playbackProcessTime > 0) {
                device.setPlayTime(playerState.playbackProcessTime);
            }

            start(playerState.playbackSearchStartTime);
        }
    }

    public void changedRate(int rate) {
        //针对直播不处理
        if (playType != 2) return;
        //未播放时，无效
        if ((playerState.playState & 0x04) <= 0) return;
        //数值不变，无需处理
        if (rate == playerState.currentRate) return;
        // Any rate other than 1 mutes sound if bit 0x10 (sound on) is set and remembers that it
        // did, so a later rate 1 can turn it back on.
        if (rate != 1) {
            saveVolumeStatus = (playerState.playState & 0x10) > 0;
            if (saveVolumeStatus)
                switchSoundOff();
        } else {
            if (saveVolumeStatus) {
                saveVolumeStatus = false;
                switchSoundOn();
            }
        }
        // Timestamps the rate change so that playback progress can be measured from this moment.
        playerState.playbackTimeProcess = System.currentTimeMillis();
        setRate(rate);
    }

    /**
     * Unlike changedRate there are no guards; a non-1 rate also saves an active recording on a
     * background thread before the rate is applied.
     */
    public void setRateIml(int rate) {
        if (rate != 1) {
            if ((playerState.playState & 0x40) > 0) {
                new Thread(() -> {
                    //保存视频文件
                    saveVideo(true);
                }).start();
            }
            saveVolumeStatus = (playerState.playState & 0x10) > 0;
            if (saveVolumeStatus)
                switchSoundOff();
        } else {
            if (saveVolumeStatus) {
                saveVolumeStatus = false;
                switchSoundOn();
            }
        }
        playerState.playbackTimeProcess = System.currentTimeMillis();
        setRate(rate);
    }

    /**
     * Volatile because it is written on the background capture thread and read by screenshot() on
     * the caller's thread.
     */
    private volatile String pauseFilePath = "";
    private long startPauseTime = 0;
    /**
     * Stops any recording first. Then, for playback that is playing, bit 0x100 set means resume
     * and clear means pause.
     */
    public void reStartOrPause() {
        if(playerState.isRecording()){
            recordAction();
        }

        //暂停
        if (playType == 2 && (playerState.playState & 0x04) > 0) {
            if ((playerState.playState & 0x100) > 0){
                long now = System.currentTimeMillis();
                if ((playerState.playState & 0x40) > 0) {
                    // Shifts the record start by the paused span; e.g. start 10000, pause 20000,
                    // resume 25000 gives 15000, so the elapsed time reads 10 s.
                    playerState.startRecordTime += now - startPauseTime;
                }
                startPauseTime = 0;

                // The path is taken and cleared before the delete thread starts, so screenshot()
                // stops using the temp image at once.
                String tempPauseFilePath = pauseFilePath;
                pauseFilePath = "";
                new Thread(() -> {
                    if (!TextUtils.isEmpty(tempPauseFilePath))
                        new File(tempPauseFilePath).delete();
                }).start();
                rePlay();
            }else{
                // Captures a frame to a temp file before pausing, so that screenshot() while
                // paused can copy that image instead of grabbing from the paused stream.
                new Thread(()->{
                    String src = FileManager.getMediaImgDir(1);
                    long capTime = System.currentTimeMillis();
                    File file = new File(src, capTime + IMG_FILE);
                    //临时保存本地
                    takePhoto(file);
                    pauseFilePath = file.getAbsolutePath();
                    startPauseTime = System.currentTimeMillis();
                    pause();
                }).start();
            }
        }
    }

    //切换设备密码
    public void changeDevicePassword(String password) {
        // Deletes the protocol session so that the restart authenticates again with the new
        // password; start is called without stop first.
        if (device == null) return;
        //会话失效
        LSPrivateProtocolIml.hsPlayerDeleteSession(device.hsPlayerDevicePlatformId());
        device.setPassword(password);
        if (playType == 2) {
            start(playerState.playbackSearchStartTime);
        } else {
            start();
        }
    }

    //选择时间检索录像信息
    public void changePlayTime(long changeSearchStartTime) {
        if (changeSearchStartTime == 0) return;
        if (device == null) return;
        if (playType != 2) return;
        playerState.playbackSearchStartTime = changeSearchStartTime;
        // Searches the whole local day of the chosen time; e.g. 14:30 gives a search from 00:00:00
        // to 23:59:59 that day, with playback starting at 14:30.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(changeSearchStartTime);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTimeInMillis();

        getDevice().setSearchStartTime(startTime);

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endTime = calendar.getTimeInMillis();
        getDevice().setSearchEndTime(endTime);
        //设置回放开始时间
        getDevice().setPlayTime(changeSearchStartTime);

        stop();
        start(playerState.playbackSearchStartTime);
    }

    //切换录像类型
    public void changePlaybackType(int playbackType) {
        // The chosen file type is stored in both playerState and the device, then playback
        // restarts from the current search start time.
        if (playType != 2) return;
        if (device == null) return;
        playerState.currentPlaybackFileType = playbackType;
        device.setFileType(playbackType);
        stop();
        start(playerState.playbackSearchStartTime);
    }

    //拖动
    public void seekTime(long changeTime) {
        //非播放状态不处理seek
        if ((playerState.playState & 0x04) <= 0) return;
        if (changeTime == 0) return;
        if (changeTime > playerState.playbackProcessTime) {
            seekDirection = 1;
        } else {
            seekDirection = -1;
        }
        seekTargetTime = changeTime;
        playerState.playbackTimeProcess = System.currentTimeMillis();
        // Records the target as the progress sum and timestamps it before the seek is issued.
        playerState.playbackTimeProcessSum = changeTime;
        seek(changeTime);
    }

    //音量
    public void volume() {
        // Toggles on bit 0x10: a set bit switches sound off, a clear bit switches it on; nothing
        // happens unless playing.
        if ((playerState.playState & 0x04) > 0) {
            if ((playerState.playState & 0x10) > 0) {
                switchSoundOff();
            } else {
                switchSoundOn();
            }
        }
    }

    //对讲
    public void talk() {
        // Toggles two-way talk on bit 0x20, only while playing.
        if ((playerState.playState & 0x04) > 0) {
            if ((playerState.playState & 0x20) > 0) {//对讲中
                stopTalk();
            } else {
                openTalk();
            }
        }
    }

    @Override
    public void stopTalk() {
        // Clears isTalking even when no talk is active; the base stop is called only if bit 0x20
        // is set.
        isTalking = false;
        if((playerState.playState & 0x20) == 0) return;
        super.stopTalk();
    }

    @Override
    public void openTalk() {
        isTalking = true;
        super.openTalk();
    }

    @Override
    public void openNVRCall() {
        // Marks talking before the base call, so that stream changes are already blocked while the
        // call opens.
        isTalking = true;
        super.openNVRCall();
    }

    @Override
    public void stopNVRCall() {
        // Mirrors stopTalk for bit 0x80.
        isTalking = false;
        if((playerState.playState & 0x80) == 0) return;
        super.stopNVRCall();
    }

    //nvr 预览对讲
    public void nvrTalk() {
        // Toggles the NVR call on bit 0x80, only while playing.
        if ((playerState.playState & 0x04) > 0) {
            if ((playerState.playState & 0x80) > 0) {
                stopNVRCall();
            } else {
                openNVRCall();
            }
        }
    }

    //录制
    public void recordAction() {
        // Only while playing: bit 0x40 set saves and stops the recording, otherwise a new one
        // starts.
        if ((playerState.playState & 0x04) > 0) {
            if ((playerState.playState & 0x40) > 0) {
                //保存视频文件
                saveVideo(true);
                recordFilePath = "";
            } else {
                playerState.startRecordTime = System.currentTimeMillis();
                String src = FileManager.getMediaVideoDir(1);
                // The file is named by the start time in milliseconds, "<startRecordTime>.mp4", in
                // the media video directory.
                File file = new File(src, playerState.startRecordTime + MP4_FILE);
                recordFilePath = file.getAbsolutePath();
                startRecord(file);
            }
        }
    }

    //截图
    public File screenshot() {
        // While paused with a stored frame, that temp image is copied to a new timestamped file
        // instead of capturing from the paused stream.
        if((playerState.playState & 0x100) > 0 && !TextUtils.isEmpty(pauseFilePath)){
            File file;
            String src;
            src = FileManager.getMediaImgDir(1);
            long capTime = System.currentTimeMillis();
            file = new File(src, capTime + IMG_FILE);
            // API 26 and later copies with java.nio Files; older versions use
            // FileManager.copyFile.
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    Files.copy(Paths.get(pauseFilePath),
                            Paths.get(file.getAbsolutePath()), StandardCopyOption.REPLACE_EXISTING);
                    MediaData mediaData = new MediaData();
                    mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
                    mediaData.setName(getTitle());
                    mediaData.setFilePath(file.getAbsolutePath());
                    mediaData.setMediaType(1);
                    mediaData.setTime(capTime);
                    mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
                    mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
                    mediaData.setSource("local-player");
                    AppDatabaseIml.getInstance()
                            .getAppDatabase()
                            .mediaDao()
                            .insert(mediaData);

                    notifyMediaDataChanged(file.getAbsolutePath(), true);
                    return file;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FileManager.copyFile(new File(pauseFilePath), file);
                    MediaData mediaData = new MediaData();
                    mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
                    mediaData.setName(getTitle());
                    mediaData.setFilePath(file.getAbsolutePath());
                    mediaData.setMediaType(1);
                    mediaData.setTime(capTime);
                    mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
                    mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
                    mediaData.setSource("local-player");

                    AppDatabaseIml.getInstance()
                            .getAppDatabase()
                            .mediaDao()
                            .insert(mediaData);

                    notifyMediaDataChanged(file.getAbsolutePath(), true);
                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if ((playerState.playState & 0x04) > 0) {
            File file;
            String src;

            src = FileManager.getMediaImgDir(1);
            long capTime = System.currentTimeMillis();
            file = new File(src, capTime + IMG_FILE);

            // Captures the current frame into "<capTime>.jpeg", then registers it as media type 1
            // and broadcasts it.
            takePhoto(file);

            MediaData mediaData = new MediaData();
            mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
            mediaData.setName(getTitle());
            mediaData.setFilePath(file.getAbsolutePath());
            mediaData.setMediaType(1);
            mediaData.setTime(capTime);
            mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
            mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
            mediaData.setSource("local-player");

            AppDatabaseIml.getInstance()
                    .getAppDatabase()
                    .mediaDao()
                    .insert(mediaData);

            notifyMediaDataChanged(file.getAbsolutePath(), true);

            return file;
        }
        // Returns null when neither paused-copy nor live capture applies.
        return null;
    }

    //云台控制
    @Override
    public void ptz(int left_right, int up_down) {
        super.ptz(left_right, up_down);
    }

    /**
     * Ignored with no device or while already playing or loading.
     */
    public void play() {
        if (device == null) return;
        if (!isPlaying() && !isLoading()) {
            if (playType == 2) {
                //云模式下已有回放播放器时直接继续播放
                if(PlayerManager.getInstance().isCloudMode() && ((PlaybackPlayerIml) getSurePlayer()).getMediaPlayer() != null){
                    start();
                    return;
                }
                start(playerState.playbackSearchStartTime);
            } else {
                start();
            }
        }
    }

    public boolean isPlaying() {
        return (playerState.playState & 0x04) > 0;
    }

    public boolean isLoading() {
        return (playerState.playState & 0x02) > 0;
    }

    private final OnBufferingUpdateListener onBufferingUpdateListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            // Only stores the percent; unlike the other callbacks it does not raise
            // isShouldNotify.
            playerState.playPercent = percent;
        }
    };

    private void notifyMediaDataChanged(String filePath, boolean isImage) {
        String action = "com.hs.player.MEDIA_DATA_CHANGED";
        Intent intent = new Intent(action);
        intent.putExtra("file_path", filePath);
        // Media type is 1 for images and 2 for videos, matching the MediaData rows written above.
        intent.putExtra("media_type", isImage ? 1 : 2);
        intent.putExtra("play_type", playType);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Repository.getInstance().getContext());
        localBroadcastManager.sendBroadcast(intent);
    }

    //触发报警
    public void callAlarm() {
        // Does nothing without a device config; otherwise it sends one fixed setting id with an
        // empty value.
        if(deviceConfig == null) return;
        deviceConfig.setting(-2147483526, "");
    }

    //请求配置
    public void requestDeviceImageConfigInfo() {
        // Asks the device config to re-read the image parameter endpoint.
        if(deviceConfig != null) deviceConfig.refresh("/api/image/image-param");
    }

    //设置配置，id为0时恢复默认
    public void setDeviceImageConfigInfo(int id, String subValue) {
        if(deviceConfig != null) {
            // Id 0 requests defaults; any other id sets its value and then sends the same fixed id
            // used for defaults, with an empty value.
            if (id == 0) {
                deviceConfig.setting(-2147483622, "get_default");
            } else {
                deviceConfig.setting(id, subValue);
                deviceConfig.setting(-2147483622, "");
            }
        }
    }

    //设置配置结果
    public void setDeviceImageConfigInfoResult(String data) {
        if(deviceConfig != null) deviceConfig.parse(data);
    }

    //获取配置
    public String getDeviceImageConfigInfo(int id) {
        // Returns the sub-attribute value, or "" when there is no config or the value is empty.
        if(deviceConfig != null) {
            String re = deviceConfig.querySubAttr(id, "");
            if (!TextUtils.isEmpty(re))
                return re;
        }
        return "";
    }
}
