/*
 * Wraps the base media player for one numbered view slot, adding live and playback control, local
 * recording, snapshots and stream or rate switching on top of it. setDataSource binds a device and
 * registers internal listeners that mirror every player event into the shared fields (playState
 * bit mask, stream, rate, playback progress) and into PlayData rows in the runtime database. Each
 * change is then sent as a local broadcast tagged with the slot position and playTypeString.
 * Public actions such as recordAction, changeStream, changePlayTime and reStartOrPause read the
 * same playState bits to decide whether they may act, and most of them restart playback through
 * stop() followed by start() or start(long).
 */
package com.taltator.ibpct.player;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fenlenia.lsplat.HsPlayerControl;
import com.fenlenia.lsplat.hsplayer.HSMediaPlayer;
import com.fenlenia.lsplat.hsplayer.IDevice;
import com.fenlenia.lsplat.hsplayer.IPlayer;
import com.fenlenia.lsplat.hsplayer.TVideoFile;
import com.mellaza.player.protocol.LSPrivateProtocolIml;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.MediaData;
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

/**
 * Play type 2 is treated as playback of recorded files throughout this class, and every other type
 * is treated as live.
 */
public class PlayerIml extends HSMediaPlayer {
    private static final int STATE_REPORT = 0x02;
    private static final int STREAM_REPORT = 0x04;
    private static final int PLAYBACK_FILE_REPORT = 0x08;
    private static final int PLAYBACK_TIME_REPORT = 0x10;
    private static final int ERROR_REPORT = 0x20;
    private static final int RECORD_TIME_REPORT = 0x40;
    private static final int RECORD_TYPE_REPORT = 0x80;
    private static final int RECORD_RATE_REPORT = 0x100;

    /**
     * Bit set of all report flags: 0x02|0x04|0x08|0x10|0x20|0x40|0x80|0x100 = 0x1FE (510).
     */
    public static final int ALL_REPORT = (PLAYBACK_FILE_REPORT | STATE_REPORT | PLAYBACK_TIME_REPORT | STREAM_REPORT | ERROR_REPORT | RECORD_TIME_REPORT | RECORD_TYPE_REPORT | RECORD_RATE_REPORT);

    /**
     * Slot index of this player in the view grid; it is stamped on all four runtime records and on
     * every broadcast as "play_position", and changePosition may move it.
     */
    private int position;

    /**
     * Runtime records persisted per slot; they share this player's position so database rows and
     * broadcasts refer to the same slot.
     */
    private final PlayData playData;
    private final PlayViewStatus playViewStatus;
    private final PlaybackProcess playbackProcess;
    private final PlayPasswordError playPasswordError;
    /**
     * Optional outside callbacks, each invoked first from the matching internal listener
     * registered in setListener; release() clears them.
     */
    private IPlayer.OnRenderedFirstFrameListener onRenderedFirstFrameListener;
    private IPlayer.OnPlayerStateChangedListener onPlayerStateChangedListener;
    private IPlayer.OnErrorListener onErrorListener;

    /**
     * Sent unchanged as the "play_type_p" extra of every broadcast so receivers can tell which
     * screen the event belongs to.
     */
    private String playTypeString;

    private boolean isSupportCloudService = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setOnRenderedFirstFrameListener(IPlayer.OnRenderedFirstFrameListener onRenderedFirstFrameListener) {
        this.onRenderedFirstFrameListener = onRenderedFirstFrameListener;
    }

    public void setOnPlayerStateChangedListener(IPlayer.OnPlayerStateChangedListener onPlayerStateChangedListener) {
        this.onPlayerStateChangedListener = onPlayerStateChangedListener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public boolean isSupportCloudService() {
        return isSupportCloudService;
    }

    public void setSupportCloudService(boolean supportCloudService) {
        isSupportCloudService = supportCloudService;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Creates the four slot records with the given position, then reads the player config on a
     * background thread: a scaling mode of 0 in the config selects video scaling mode 1, any other
     * value selects 2, and with no stored config the player keeps its default.
     */
    public PlayerIml(int position) {
        this.position = position;
        this.playData = new PlayData();
        this.playData.setPosition(this.position);
        this.playViewStatus = new PlayViewStatus();
        this.playViewStatus.setPosition(this.position);
        this.playbackProcess = new PlaybackProcess();
        this.playbackProcess.setPosition(this.position);
        this.playPasswordError = new PlayPasswordError();
        this.playPasswordError.setPosition(this.position);

        new Thread(() -> {
            PlayerConfig playerConfig = AppDatabaseIml.getInstance().getAppDatabase().playerConfigDao().query();
            if (playerConfig != null) {
                if (playerConfig.getVideoScalingMode() == 0) {
                    setVideoScalingMode(1);
                } else {
                    setVideoScalingMode(2);
                }
            }
        }).start();
    }

    public String getPlayTypeString() {
        return playTypeString;
    }

    public void setPlayTypeString(String playTypeString) {
        this.playTypeString = playTypeString;
    }

    /**
     * Recorded files returned by the last playback search; cleared on start(long), stop() and when
     * the state reports bit 1 or 8.
     */
    private final List<TVideoFile> tVideoFiles = new ArrayList<>();

    public List<TVideoFile> getVideoFiles() {
        return tVideoFiles;
    }


    public PlayData getPlayData() {
        return playData;
    }

    /**
     * 当前设备
     */
    private HsDevice device;

    public HsDevice getDevice() {
        return device;
    }

    /**
     * The isX helpers read single bits of playState: 4 playing, 2 loading, 0x40 recording, 0x20 or
     * 0x80 talk or NVR call, 0x10 sound on.
     */
    boolean isPlaying() {
        return (playState & 4) > 0;
    }

    boolean isPlayingOrLoading() {
        return (playState & 2) > 0 || (playState & 4) > 0;
    }

    boolean isRecording() {
        return (playState & 0x40) > 0;
    }

    boolean isTalking() {
        return (playState & 0x20) > 0 || (playState & 0x80) > 0;
    }

    boolean isVolume() {
        return (playState & 0x10) > 0;
    }

    /**
     * Stores the device and type, keeps the device's playback time for later restarts and
     * registers the internal listeners before handing over to the superclass. Only type 2 is
     * passed on as 2; any other type, for example 3, is passed as 1.
     */
    @Override
    public boolean setDataSource(IDevice mDevice, int mPlayType) {
        this.device = (HsDevice) mDevice;
        this.playType = mPlayType;
        playbackStartPlayTime = mDevice.hsPlaybackPlayTime();
        setListener();
        playData.setPlayType(mPlayType);
        playData.setTitle(this.getDeviceName());
        playData.setDeviceId(device.hsPlayerDevicePlatformId());
        playData.setChannel(this.device.getChannel());
        playData.setSource(this.device.getSource());
        KLog.d("setDataSource debug channel list ch = " + device.hsPlayerDeviceChannel());
        return super.setDataSource(mDevice, mPlayType == 2 ? 2 : 1);
    }

    public String getDeviceName() {
        if (this.device == null) return "";
        return device.getDeviceName();
    }

    /**
     * Has effect only once a device is bound; the flag goes to the device and to PlayData so the
     * persisted record matches.
     */
    public void setVrStatus(boolean vrStatus) {
        if (this.device != null) {
            this.device.setShouldUseVrMode(vrStatus);
            if (this.playData != null)
                this.playData.setVrMode(vrStatus);
        }
    }

    /**
     * Moves this player to another slot: all four records get the new position and PlayData is
     * written at once. The first state broadcast carries the old position, while postPlayState
     * sends the current state with the new one; in playback the file type is also re-sent for the
     * new slot.
     */
    public void changePosition(int position) {
        if (playData != null) {
            int oldPosition = this.position;
            this.position = position;
            playData.setPosition(this.position);
            playViewStatus.setPosition(this.position);
            playbackProcess.setPosition(this.position);
            playPasswordError.setPosition(this.position);

            AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().insertPlayData(playData);
            postPlayState();
            new Thread(() -> {
                Intent intentState = new Intent("com.hs.player.STATE_ACTION");
                intentState.putExtra("play_position", oldPosition);
                intentState.putExtra("play_type_p", playTypeString);
                intentState.putExtra("play_state_value", playState);
                LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intentState);
            }).start();

            if (playType == 2) {
                new Thread(() -> {
                    Intent intentFileType = new Intent("com.hs.player.FILE_TYPE_ACTION");
                    intentFileType.putExtra("play_position", position);
                    intentFileType.putExtra("play_type_p", playTypeString);
                    intentFileType.putExtra("play_file_type_value", currentPlaybackFileType);
                    LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intentFileType);
                }).start();
            }
        }
    }

    /**
     * Writes PlayData to the runtime database unless release() or setShouldUpdatePlayData turned
     * writing off.
     */
    private void updatePlayStatus() {
        if (shouldUpdatePlayData) {
            AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().insertPlayData(playData);
        }
    }

    /**
     * Last state bit mask reported by the player; every control method checks it before acting.
     */
    private int playType;
    private int playState;
    /**
     * Requested stream index, toggled between 0 and 1 by changeStream and pushed to the device
     * before each start.
     */
    private int currentRate = 1;
    private int currentStreamValue = 1;

    /**
     * Start time for playback sessions; restarts after stop() resume from here unless a newer
     * progress time is set on the device.
     */
    private long playbackStartPlayTime;

    public long getStartRecordTime() {
        return startRecordTime;
    }

    public static final String MP4_FILE = ".mp4";
    public static final String H264_FILE = ".h264";
    public static final String IMG_FILE = ".jpeg";


    /**
     * Saves a frame into one of two cache files named by device id and channel. Neither file: slot
     * _1; only _1: slot _2; only _2: slot _1; both: the file with the older modification time,
     * with a tie choosing _1.
     */
    private void screenshotWhenOnRenderedFirstFrame() {
        String cacheDir = FileManager.getCacheFileDir();

        String fileName = getDevice().getDeviceId() + "_" + getDevice().hsPlayerDeviceChannel();
        String aName1 = fileName + "_1";
        String aName2 = fileName + "_2";

        File file1 = new File(cacheDir, aName1 + IMG_FILE);
        File file2 = new File(cacheDir, aName2 + IMG_FILE);
        boolean file1Exist = file1.exists();
        boolean file2Exist = file2.exists();
        // Alternate between the two cache slots so the older one is overwritten
        File file = file1;
        if (file1Exist && file2Exist) {
            if (file1.lastModified() > file2.lastModified()) {
                file = file2;
            }
        } else if (file1Exist) {
            file = file2;
        }

        KLog.d("debug player photo name = " + file.getName());
        takePhoto(file);
    }


    /**
     * Builds a capability request for the device SDK and hands it to a one-time WorkManager job
     * keyed by device id. Channels are sent zero-based, so channel 1 goes out as 0. A JSON error
     * is only logged, and the request is still queued with whatever fields were set.
     */
    private void requestDeviceLocalCapability() {
        JSONObject defaultJson = new JSONObject();
        try {
            JSONObject httpSDKParamJson = new JSONObject();
            httpSDKParamJson.put("url", "/api/system/capability");
            httpSDKParamJson.put("action", "get");
            httpSDKParamJson.put("code", "0");
            JSONObject dataJson = new JSONObject();
            dataJson.put("type", 0);
            httpSDKParamJson.put("data", dataJson);
            defaultJson.put("httpSDKParam", httpSDKParamJson);
            defaultJson.put("cmd", "cmd_get_param");
            defaultJson.put("device_id", getDevice().getDeviceId());
            defaultJson.put("channel_id", getDevice().getChannel() - 1);
            defaultJson.put("channel", getDevice().getChannel() - 1);
            defaultJson.put("dev_username", getDevice().getAccount());
            defaultJson.put("dev_passwd", getDevice().getPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(DeviceSDKWork.class)
                .setInputData(new Data.Builder()
                        .putString("device_id_key", device.getDeviceId())
                        .putString("req_key", defaultJson.toString())
                        .build()
                ).build();
        WorkManager.getInstance(Repository.getInstance().getContext()).enqueue(oneTimeWorkRequest);
    }


    /**
     * Sends the current state bits for this slot; the broadcast runs on a new thread so the caller
     * is never held up.
     */
    public void postPlayState() {
        new Thread(() -> {
            Intent stateIntent = new Intent("com.hs.player.STATE_ACTION");
            stateIntent.putExtra("play_position", position);
            stateIntent.putExtra("play_type_p", playTypeString);
            stateIntent.putExtra("play_state_value", playState);
            LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(stateIntent);
        }).start();
    }


    /**
     * Stream support flags from the last liveStreamInfo callback, reset to 0 when the state shows
     * bit 1 or 8.
     */
    private int fluencySupport = 0;
    private int bdSupport = 0;
    private int hdSupport = 0;
    private int highPpdChSupport = 0;

    /**
     * Packs the four support flags into one JSON string extra; a JSON error is logged and the
     * broadcast still goes out with the fields written so far.
     */
    public void postSupportStream() {
        new Thread(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("fluencySupport", fluencySupport);
                object.put("bdSupport", bdSupport);
                object.put("hdSupport", hdSupport);
                object.put("highPpdChSupport", highPpdChSupport);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent streamIntent = new Intent("com.hs.player.STREAM_ACTION");
            streamIntent.putExtra("play_position", position);
            streamIntent.putExtra("play_type_p", playTypeString);
            streamIntent.putExtra("play_stream_support_value", object.toString());
            LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(streamIntent);
        }).start();
    }

    /**
     * Registers the internal listeners on the base player; each one updates shared fields and
     * PlayData and then broadcasts on its own thread.
     */
    private void setListener() {
        addOnRenderedFirstFrameListener(new IPlayer.OnRenderedFirstFrameListener() {
            @Override
            public void onRenderedFirstFrame() {
                if (onRenderedFirstFrameListener != null) {
                    onRenderedFirstFrameListener.onRenderedFirstFrame();
                }
                // In playback, restores the device play time to the session start and reports the
                // current file type once the first frame is shown.
                if (playType == 2) {
                    device.setPlayTime(playbackStartPlayTime);
                    new Thread(() -> {
                        Intent intent = new Intent("com.hs.player.FILE_TYPE_ACTION");
                        intent.putExtra("play_position", position);
                        intent.putExtra("play_type_p", playTypeString);
                        intent.putExtra("play_file_type_value", currentPlaybackFileType);
                        LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
                    }).start();
                }

                // Only device type 1 with a stored capability record triggers the SDK capability
                // request; the database check runs off the calling thread.
                new Thread(() -> {
                    if (getDevice().getDeviceType() == 1
                            && AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryDeviceCapability2(getDevice().getDeviceId()) != null) {
                        requestDeviceLocalCapability();
                    }
                }).start();
            }
        });

        addOnPlayerStateChangedListener(new IPlayer.OnPlayerStateChangedListener() {
            @Override
            public void onPlayerStateChange(int state) {
                KLog.d("debug play data state = " + state);

                if (onPlayerStateChangedListener != null) {
                    onPlayerStateChangedListener.onPlayerStateChange(state);
                }
                // The previous mask is kept so the checks below can act only on edges, for example
                // when playing or recording has just started or just ended.
                int lastPlayState = playState;
                playState = state;
                playData.setPlayStatus(playState);
                updatePlayStatus();
                boolean shouldReport = false;
                // Bit 1 or bit 8 resets the per-session data: stream support, file list, error
                // codes and record start time.
                if ((playState & 1) > 0 || (playState & 8) > 0) {
                    shouldReport = true;
                    fluencySupport = 0;
                    bdSupport = 0;
                    hdSupport = 0;
                    highPpdChSupport = 0;
                    tVideoFiles.clear();
                    playError = 0;
                    ctrlError = 0;
                    startRecordTime = 0;
                }

                if ((playState & 2) > 0) {
                    shouldReport = true;
                } else {
                    // When bit 4 newly appears, a snapshot is taken after a 200 ms delay on a
                    // separate thread, so repeated playing states do not take more pictures.
                    if ((playState & 4) > 0) {
                        if ((lastPlayState & 4) == 0) {
                            new Thread(() -> {
                                try {
                                    Thread.sleep(200);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                screenshotWhenOnRenderedFirstFrame();
                            }).start();
                        }
                        shouldReport = true;
                    }
                }

                // Talk timing starts on the first state with talk or NVR call and is cleared once
                // both bits are gone.
                if ((playState & 0x20) > 0 || (playState & 0x80) > 0) {
                    if ((lastPlayState & 0x20) == 0 && (lastPlayState & 0x80) == 0) {
                        startTalkTime = System.currentTimeMillis();
                    }
                }
                if ((playState & 0x20) == 0 && (playState & 0x80) == 0) {
                    startTalkTime = 0;
                }

                // Keeps an existing record start time (for example one set by recordAction or
                // shifted by a pause) and sets it only when it is still 0.
                if ((playState & 0x40) > 0) {
                    if (startRecordTime == 0) {
                        startRecordTime = System.currentTimeMillis();
                    }
                    shouldReport = true;
                }
                // When recording has just ended, the file is saved with false so stopRecord is not
                // issued again from here. Either branch of this check sets shouldReport, so every
                // state change ends in a broadcast.
                if ((playState & 0x40) == 0) {
                    shouldReport = true;
                    startRecordTime = 0;
                    if ((lastPlayState & 0x40) > 0) {
                        saveVideo(false);
                    }
                } else {
                    shouldReport = true;
                }

                if (shouldReport) {
                    postPlayState();
                }
            }
        });

        addOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void liveStreamInfo(int fluency, int bd, int hd, int highPpdCh) {
                fluencySupport = fluency;
                bdSupport = bd;
                hdSupport = hd;
                highPpdChSupport = highPpdCh;
                postSupportStream();
            }

            @Override
            public void liveCurrentStreamInfo(int stream) {
                // Records and broadcasts currentStreamValue for this slot.
                playData.setCurrentStream(currentStreamValue);
                updatePlayStatus();
                new Thread(() -> {
                    Intent intent = new Intent("com.hs.player.STREAM_ACTION");
                    intent.putExtra("play_position", position);
                    intent.putExtra("play_type_p", playTypeString);
                    intent.putExtra("play_stream_value", currentStreamValue);
                    LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
                }).start();
            }

            @Override
            public void playbackSearchRecordFiles(List<TVideoFile> videoFiles) {
                // Replaces the cached file list; a null list leaves it empty.
                tVideoFiles.clear();
                if (videoFiles != null)
                    tVideoFiles.addAll(videoFiles);
            }

            // Last progress timestamp sent, so an identical repeated value is not broadcast twice.
            private long lastProcess = 0;

            @Override
            public void playbackProcess(long timestamp) {
                // Stored even when unchanged, because stream changes resume playback from this
                // time.
                playbackProcessTime = timestamp;
                if (timestamp == lastProcess) return;
                lastProcess = timestamp;
                new Thread(() -> {
                    Intent intent = new Intent("com.hs.player.PROCESS_ACTION");
                    intent.putExtra("play_position", position);
                    intent.putExtra("play_type_p", playTypeString);
                    intent.putExtra("play_process_value", timestamp);
                    LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
                }).start();
            }

            @Override
            public void rate(int mRate) {
                // Keeps the new speed in the field and in PlayData, then broadcasts it.
                currentRate = mRate;
                playData.setCurrentRate(mRate);
                updatePlayStatus();
                new Thread(() -> {
                    Intent intent = new Intent("com.hs.player.RATE_ACTION");
                    intent.putExtra("play_position", position);
                    intent.putExtra("play_type_p", playTypeString);
                    intent.putExtra("play_rate_value", mRate);
                    LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
                }).start();
            }
        });

        addOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(IPlayer iMediaPlayer, int mPlayError, int mCtrlError) {
                // Forwards to the outside listener first; the broadcast carries only the play
                // error code, not the control error.
                if (onErrorListener != null) {
                    onErrorListener.onError(iMediaPlayer, mPlayError, mCtrlError);
                }

                new Thread(() -> {
                    Intent intent = new Intent("com.hs.player.ERROR_ACTION");
                    intent.putExtra("play_position", position);
                    intent.putExtra("play_type_p", playTypeString);
                    intent.putExtra("play_error_value", mPlayError);
                    LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
                }).start();
            }
        });

        addOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IPlayer iMediaPlayer) {

            }
        });

        addOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IPlayer iMediaPlayer, int width, int height) {

            }
        });
    }

    /**
     * Pushes the chosen stream to the device before starting; if the base start throws, the player
     * is stopped so it is not left half started.
     */
    @Override
    public void start() {
        shouldUpdatePlayData = true;
        try {
            if (this.device != null)
                this.device.setStream(currentStreamValue);
            super.start();
        } catch (Exception exception) {
            exception.printStackTrace();
            stop();
        }
    }

    /**
     * Starts playback at the given time with an empty file list and the persisted rate reset to 1.
     */
    @Override
    public void start(long time) {
        shouldUpdatePlayData = true;
        tVideoFiles.clear();
        playData.setCurrentRate(1);
        if (this.device != null)
            this.device.setStream(currentStreamValue);
        super.start(time);
    }

    private boolean shouldHandlePageCmd = true;

    public void setShouldHandlePageCmd(boolean shouldHandlePageCmd) {
        this.shouldHandlePageCmd = shouldHandlePageCmd;
    }

    /**
     * Page lifecycle hook; setShouldHandlePageCmd(false) lets the player keep running when its
     * page stops.
     */
    public void onStopForPage() {
        if (shouldHandlePageCmd) {
            stop();
        }
    }

    /**
     * A recording in progress is saved and stopped before the base player stops. Afterwards the
     * view status is set to 0, the rate reset to 1 and this slot's play and playback-progress rows
     * are cleared, even if the base stop threw.
     */
    @Override
    public void stop() {
        isTalking = false;
        if ((playData.getPlayStatus() & 0x40) > 0) {
            saveVideo(true);
        }

        try {
            super.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playViewStatus.setStatus(0);
        AppRuntimeDatabase database = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        database.playRuntimeDao().insertPlayData(playViewStatus);
        tVideoFiles.clear();
        playData.setCurrentRate(1);
        database.playRuntimeDao().clearPosition(playData.getPosition());
        database.playRuntimeDao().clearPositionPlaybackProcess(playData.getPosition());
    }

    /**
     * Gate for database writes in updatePlayStatus; start methods set it to true and release()
     * sets it to false.
     */
    private boolean shouldUpdatePlayData = true;

    /**
     * Latest playback progress timestamp, used to resume at the same point after a stream switch.
     */
    private long playbackProcessTime;

    public void setShouldUpdatePlayData(boolean shouldUpdatePlayData) {
        this.shouldUpdatePlayData = shouldUpdatePlayData;
    }

    private long startRecordTime = 0;
    private long startTalkTime = 0;


    private String recordFilePath;


    /**
     * Synchronized because both the state listener and user actions can end a recording. An empty
     * path means nothing is pending, so a second call returns at once. The path is copied into a
     * local before the field is cleared, so the background insert and broadcast still see the file
     * just finished. Media type 2 marks a video row.
     */
    private synchronized void saveVideo(boolean stopRecord) {
        if (TextUtils.isEmpty(recordFilePath)) return;
        MediaData mediaData = new MediaData();
        mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
        mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
        mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
        mediaData.setTime(System.currentTimeMillis());
        mediaData.setName(playData.getTitle());
        mediaData.setFilePath(recordFilePath);
        mediaData.setSource("local");
        mediaData.setMediaType(2);
        startRecordTime = 0;
        String recordPath = recordFilePath;
        new Thread(() -> {
            AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
            //视频录制完毕
            Intent intent = new Intent("com.hs.player.RECORD_ACTION");
            intent.putExtra("play_position", position);
            intent.putExtra("play_type_p", playTypeString);
            intent.putExtra("play_record_file_value", recordPath);
            LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
        }).start();
        recordFilePath = "";
        if (stopRecord) {
            stopRecord();
        }
    }

    /**
     * Disables database writes and drops outside callbacks before the base release; an exception
     * from the base is only logged.
     */
    @Override
    public void release() {
        shouldUpdatePlayData = false;

        onRenderedFirstFrameListener = null;
        onPlayerStateChangedListener = null;
        onErrorListener = null;
        try {
            super.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The concrete inner player made by the last createPlayer call that matched a known URL kind.
     */
    private com.fenlenia.lsplat.hsplayer.PlayerIml surePlayer;

    public com.fenlenia.lsplat.hsplayer.PlayerIml getSurePlayer() {
        return surePlayer;
    }

    /**
     * Sends buffering progress with the current state bits; unlike the other reports, it is sent
     * on the thread that delivers the callback.
     */
    private final OnBufferingUpdateListener onBufferingUpdateListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int progress) {
            Intent intent = new Intent("com.hs.player.BUFFERING_ACTION");
            intent.putExtra("play_position", position);
            intent.putExtra("play_type_p", playTypeString);
            intent.putExtra("play_state_value", playState);
            intent.putExtra("play_buffering_value", progress);
            LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
        }
    };

    /**
     * Chooses the inner player from the URL: "LSLivePlayer" gives a live player and
     * "LSPlaybackPlayer" a playback player, each with the buffering listener attached and kept as
     * surePlayer. Any other URL is left to the superclass and surePlayer keeps its previous value.
     */
    @Override
    public com.fenlenia.lsplat.hsplayer.PlayerIml createPlayer(String url) {
        if (url.contains("LSLivePlayer")) {
            LivePlayerIml livePlayerIml = new LivePlayerIml();
            livePlayerIml.setOnBufferingUpdateListener(onBufferingUpdateListener);
            surePlayer = livePlayerIml;
            return livePlayerIml;
        } else if (url.contains("LSPlaybackPlayer")) {
            PlaybackPlayerIml playbackPlayerIml = new PlaybackPlayerIml();
            playbackPlayerIml.setOnBufferingUpdateListener(onBufferingUpdateListener);
            surePlayer = playbackPlayerIml;
            return playbackPlayerIml;
        }
        return super.createPlayer(url);
    }

    /**
     * Pause bookkeeping: when the pause began and the frame saved at that moment. The path is
     * volatile because it is written on a background thread and read by screenshot().
     */
    private long startPauseTime = 0;
    private volatile String pauseFilePath = "";

    /**
     * Set by the talk and NVR call overrides and cleared by stop(); stream changes are refused
     * while it is true.
     */
    private boolean isTalking = false;

    private boolean dontStopPlayer = false;

    /**
     * Toggles the stream between 0 and 1 (1 becomes 0, 0 or any other value becomes 1). Live
     * streams are switched, stopped and restarted. Playback restarts from the last progress time
     * only for device types other than 1 and 17; for those two types the new value is still stored
     * and broadcast but playback is not restarted.
     */
    public void changeStream() {
        if (isTalking || playData == null) return;
        currentStreamValue = currentStreamValue == 0 ? 1 : 0;
        if (playType == 2) {
            int deviceType = getDevice().hsPlayerDeviceType();
            if (deviceType != 1 && deviceType != 17) {
                stop();
                switchStream(currentStreamValue);
                if (playbackProcessTime > 0) {
                    device.setPlayTime(playbackProcessTime);
                }
                start(playbackStartPlayTime);
            }
        } else {
            switchStream(currentStreamValue);
            stop();
            start();
        }
        playData.setCurrentStream(currentStreamValue);
        updatePlayStatus();

        new Thread(() -> {
            Intent intent = new Intent("com.hs.player.STREAM_ACTION");
            intent.putExtra("play_position", position);
            intent.putExtra("play_type_p", playTypeString);
            intent.putExtra("play_stream_value", currentStreamValue);
            LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
        }).start();
    }

    /**
     * Applies a specific stream index; the same value or an active talk leaves everything
     * untouched. When not playing, only the field changes, and the next start() pushes it to the
     * device.
     */
    public void setStream(int newStream) {
        if (isTalking || playData == null || currentStreamValue == newStream) return;
        currentStreamValue = newStream;

        if (isPlaying()) {
            if (playType == 2) {
                int deviceType = getDevice().hsPlayerDeviceType();
                if (deviceType != 1 && deviceType != 17) {
                    stop();
                    switchStream(newStream);
                    if (playbackProcessTime > 0) {
                        device.setPlayTime(playbackProcessTime);
                    }
                    start(playbackStartPlayTime);
                }
            } else {
                switchStream(newStream);
                stop();
                start();
            }
            playData.setCurrentStream(currentStreamValue);
            updatePlayStatus();
            new Thread(() -> {
                Intent intent = new Intent("com.hs.player.STREAM_ACTION");
                intent.putExtra("play_position", position);
                intent.putExtra("play_type_p", playTypeString);
                intent.putExtra("play_stream_value", currentStreamValue);
                LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
            }).start();
        }
    }

    /**
     * Remembers that sound was on before a non-normal speed muted it, so returning to rate 1 can
     * turn it back on.
     */
    private boolean saveVolumeStatus = false;

    /**
     * Changes playback speed only in playback mode while playing and only to a new value. Any rate
     * other than 1 mutes sound if it was on; returning to 1 restores it.
     */
    public void changedRate(int rate) {
        if (playType != 2 || (playState & 4) <= 0 || rate == playData.getCurrentRate())
            return;

        if (rate != 1) {
            saveVolumeStatus = (playState & 0x10) > 0;
            if (saveVolumeStatus) {
                switchSoundOff();
            }
        } else {
            if (saveVolumeStatus) {
                saveVolumeStatus = false;
                switchSoundOn();
            }
        }
        setRate(rate);
    }

    /**
     * Applies the rate without the mode, state or same-rate checks of changedRate. A rate other
     * than 1 also ends an active recording, saving it on a background thread.
     */
    public void setRateIml(int rate) {
        if (rate != 1) {
            if ((playState & 0x40) > 0) {
                new Thread(() -> saveVideo(true)).start();
            }
            saveVolumeStatus = (playState & 0x10) > 0;
            if (saveVolumeStatus) {
                switchSoundOff();
            }
        } else {
            if (saveVolumeStatus) {
                saveVolumeStatus = false;
                switchSoundOn();
            }
        }
        setRate(rate);
    }

    /**
     * Playback file type sent to the device; starts at 4 until changePlaybackType sets it.
     */
    private int currentPlaybackFileType = 4;

    /**
     * Toggles pause in playback while bit 4 is set; any active recording is ended first. With bit
     * 0x100 set it resumes: the record start time moves forward by the pause length (a 5000 ms
     * pause adds 5000), and the saved pause frame is deleted. Otherwise it saves the current frame
     * to the image folder, notes the time and pauses, all on a background thread.
     */
    public void reStartOrPause() {
        if (isRecording()) recordAction();

        if (playType == 2) {
            if ((playState & 4) > 0) {
                if ((playState & 0x100) > 0) {
                    long endTime = System.currentTimeMillis();
                    if ((playState & 0x40) > 0) {
                        startRecordTime += endTime - startPauseTime;
                    }
                    startPauseTime = 0;
                    String filePath = pauseFilePath;
                    pauseFilePath = "";
                    new Thread(() -> {
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            file.delete();
                        }
                    }).start();
                    rePlay();
                } else {
                    new Thread(() -> {
                        String imgPath = FileManager.getMediaImgDir(1);
                        String name = System.currentTimeMillis() + IMG_FILE;
                        File file = new File(imgPath, name);
                        takePhoto(file);
                        pauseFilePath = file.getAbsolutePath();
                        startPauseTime = System.currentTimeMillis();
                        pause();
                    }).start();
                }
            }
        }
    }

    /**
     * Drops the protocol session for the device before storing the new password, so the restart
     * that follows opens a new session with it.
     */
    public void changeDevicePassword(String password) {
        if (device == null) return;
        LSPrivateProtocolIml.hsPlayerDeleteSession(device.hsPlayerDevicePlatformId());
        this.device.setPassword(password);
        if (playType == 2) {
            start(playbackStartPlayTime);
        } else {
            start();
        }
    }

    /**
     * Sets the new playback time and limits the device's search window to that calendar day in the
     * local time zone, from 00:00:00 to 23:59:59, then restarts playback at the new time. A time
     * of 0, no device or live mode returns without change.
     */
    public void changePlayTime(long time) {
        if (time == 0 || device == null || playType != 2) return;
        playbackStartPlayTime = time;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        getDevice().setSearchStartTime(calendar.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        getDevice().setSearchEndTime(calendar.getTimeInMillis());
        getDevice().setPlayTime(time);
        stop();
        start(playbackStartPlayTime);
    }

    /**
     * Only in playback with a device: stores the type, passes it to the device, restarts at the
     * session start time and persists it in PlayData.
     */
    public void changePlaybackType(int type) {
        if (playType == 2 && device != null) {
            currentPlaybackFileType = type;
            device.setFileType(type);
            stop();
            start(playbackStartPlayTime);
            playData.setCurrentPlaybackType(type);
            updatePlayStatus();
        }
    }

    /**
     * Seeks only while playing; a timestamp of 0 is ignored.
     */
    public void seekTime(long timestamp) {
        if ((playState & 4) > 0 && timestamp != 0) {
            seek(timestamp);
        }
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * Toggles sound on or off according to bit 0x10; does nothing unless bit 4 shows playing.
     */
    public void volume() {
        if ((playState & 4) > 0) {
            if ((playState & 0x10) > 0) {
                switchSoundOff();
            } else {
                switchSoundOn();
            }
        }
    }

    /**
     * Toggles intercom with the device using bit 0x20, only while playing.
     */
    public void talk() {
        if ((playState & 4) > 0) {
            if ((playState & 0x20) > 0) {
                stopTalk();
            } else {
                openTalk();
            }
        }
    }

    /**
     * The talk and call overrides keep isTalking in step with the base calls so stream changes are
     * blocked while audio goes out.
     */
    @Override
    public void stopTalk() {
        isTalking = false;
        super.stopTalk();
    }

    @Override
    public void openTalk() {
        isTalking = true;
        super.openTalk();
    }

    @Override
    public void openNVRCall() {
        isTalking = true;
        super.openNVRCall();
    }

    @Override
    public void stopNVRCall() {
        isTalking = false;
        super.stopNVRCall();
    }

    /**
     * Same toggle as talk() but for the NVR call, which is tracked in bit 0x80.
     */
    public void nvrTalk() {
        if ((playState & 4) > 0) {
            if ((playState & 0x80) > 0) {
                stopNVRCall();
            } else {
                openNVRCall();
            }
        }
    }


    /**
     * Toggles recording while playing. Starting names the file after the start time in
     * milliseconds plus ".mp4" in the video folder, begins recording and broadcasts the start
     * time; stopping saves and stops through saveVideo.
     */
    public void recordAction() {
        if ((playState & 4) > 0) {
            if ((playState & 0x40) > 0) {
                saveVideo(true);
                recordFilePath = "";
            } else {
                startRecordTime = System.currentTimeMillis();
                String filePath = FileManager.getMediaVideoDir(1);
                File file = new File(filePath, startRecordTime + MP4_FILE);
                recordFilePath = file.getAbsolutePath();
                startRecord(file);
                new Thread(() -> {
                    Intent intent = new Intent("com.hs.player.RECORD_ACTION");
                    intent.putExtra("play_position", position);
                    intent.putExtra("play_type_p", playTypeString);
                    intent.putExtra("play_record_value", startRecordTime);
                    LocalBroadcastManager.getInstance(HsPlayerControl.getInstance().getApplicationContext()).sendBroadcast(intent);
                }).start();
            }
        }
    }

    /**
     * Returns a saved image file or null. While paused with a stored pause frame, that frame is
     * copied to a new file named by the current time (Files.copy on API 26 and later,
     * FileManager.copyFile below that) and recorded as media type 1. If copying fails, or there is
     * no pause frame, a new photo is taken when bit 4 is set.
     */
    public File screenshot() {
        if ((playState & 0x100) > 0 && !TextUtils.isEmpty(pauseFilePath)) {
            String imgPath = FileManager.getMediaImgDir(1);
            long time = System.currentTimeMillis();
            String name = time + IMG_FILE;
            File file = new File(imgPath, name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Files.copy(Paths.get(pauseFilePath), Paths.get(file.getAbsolutePath()), StandardCopyOption.REPLACE_EXISTING);
                    MediaData mediaData = new MediaData();
                    mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
                    mediaData.setName(playData.getTitle());
                    mediaData.setFilePath(file.getAbsolutePath());
                    mediaData.setMediaType(1);
                    mediaData.setTime(time);
                    mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
                    mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
                    mediaData.setSource("local");
                    AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
                    return file;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FileManager.copyFile(new File(pauseFilePath), file);
                    MediaData mediaData = new MediaData();
                    mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
                    mediaData.setName(playData.getTitle());
                    mediaData.setFilePath(file.getAbsolutePath());
                    mediaData.setMediaType(1);
                    mediaData.setTime(time);
                    mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
                    mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
                    mediaData.setSource("local");
                    AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The media row is written right after takePhoto is called, so the file path is recorded
        // without checking that the image already exists.
        if ((playState & 4) > 0) {
            String imgPath = FileManager.getMediaImgDir(1);
            long time = System.currentTimeMillis();
            String name = time + IMG_FILE;
            File file = new File(imgPath, name);
            takePhoto(file);
            MediaData mediaData = new MediaData();
            mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
            mediaData.setName(playData.getTitle());
            mediaData.setFilePath(file.getAbsolutePath());
            mediaData.setMediaType(1);
            mediaData.setTime(time);
            mediaData.setDeviceId(getDevice().hsPlayerDevicePlatformId());
            mediaData.setChannel(getDevice().hsPlayerDeviceChannel());
            mediaData.setSource("local");
            AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
            return file;
        }
        return null;
    }

    /**
     * Error codes from the player; both are reset to 0 when the state shows bit 1 or 8.
     */
    private int playError = 0;
    private int ctrlError = 0;

    @Override
    public void ptz(int direction, int mState) {
        super.ptz(direction, mState);
    }

    /**
     * Starts the bound device in its mode: playback from the session start time, live otherwise;
     * without a device it does nothing.
     */
    public void play() {
        if (device == null) return;
        if (playType == 2) {
            start(playbackStartPlayTime);
        } else {
            start();
        }
    }

    /**
     * Switches stream by comparing against the value stored in PlayData rather than
     * currentStreamValue. Playback restarts only for platform 1 and device types other than 1 and
     * 17, resuming at PlayData's playback progress time. Live streams switch only while playing
     * and are restarted only on platform 1.
     */
    public void setStreamPlay(int newStream) {
        if (playData != null && playData.getCurrentStream() == newStream) return;
        if (playType == 2) {
            if (device.hsPlayerDevicePlatform() == 1) {
                int deviceType = getDevice().hsPlayerDeviceType();
                if (deviceType != 1 && deviceType != 17) {
                    stop();
                    playData.setCurrentStream(newStream);
                    device.setStream(newStream);
                    switchStream(newStream);
                    start((playData.getPlaybackProcessTime()));
                }
            }
        } else {
            if ((playState & 4) > 0) {
                playData.setCurrentStream(newStream);
                device.setStream(newStream);
                switchStream(newStream);
                if (device.hsPlayerDevicePlatform() == 1) {
                    stop();
                    start();
                }
            }
        }
    }
}
