/*
 * Wraps one platform-specific player behind a single facade. setDataSource picks an implementation
 * class from the device's platform and the play type, builds it by reflection, reapplies the
 * stored scaling mode and hooks one forwarding listener per event type into it. Callers register
 * any number of listeners per event in the lists held here, and each forwarder reads its list at
 * event time, so listeners added before or after setDataSource both receive events. The status
 * field gates the lifecycle: a source can be set only when stopped or released, start marks
 * playback and pushes the device, and release empties every listener list.
 */
package com.fenlenia.lsplat.hsplayer;

import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class HSMediaPlayer {

    // 1: stopped/idle, 2: started, 8: released
    private int status = 1;
    /**
     * Kept so that every start can push it to the player again; release sets it to null.
     */
    private IDevice device;
    /**
     * Holds a PlayType value. Only LIVE_PLAY is tested for, so any other value selects a playback
     * class.
     */
    private int playType;

    /**
     * Built by createPlayer inside setDataSource. It is null before any source is set and whenever
     * creation fails.
     */
    private PlayerIml currentPlayer;

    /**
     * Each listener list accepts duplicates and null entries. A listener added twice is called
     * twice per event, and null entries are skipped at dispatch.
     */
    private List<IPlayer.OnSeekCompleteListener> onSeekCompleteListenerList = new ArrayList<>();
    private List<IPlayer.OnVideoSizeChangedListener> onVideoSizeChangedListenerList = new ArrayList<>();
    private List<IPlayer.OnRenderedFirstFrameListener> onRenderedFirstFrameListenerList = new ArrayList<>();
    private List<IPlayer.OnPlayerStateChangedListener> onPlayerStateChangedListenerList = new ArrayList<>();
    private List<IPlayer.OnInfoListener> onInfoListenerList = new ArrayList<>();
    private List<IPlayer.OnErrorListener> onErrorListenerList = new ArrayList<>();
    private List<IPlayer.OnCompletionListener> onCompletionListenerList = new ArrayList<>();

    /**
     * Returns false and changes nothing while status is 2, so a playing source must be stopped
     * before it is replaced. The status is left as it was, so after release it stays 8 until start
     * runs. Returns true only if an implementation class was loaded and instantiated.
     */
    public boolean setDataSource(IDevice device, @PlayType int playType) {
        if (status != 1 && status != 8) {
            return false;
        }
        // A merely stopped player still holds its resources: it is released before it is replaced.
        // Clearing first means that if creation fails, currentPlayer stays null, so the callers
        // that do not check for null will throw until a source succeeds.
        if (status == 1 && null != currentPlayer) {
            currentPlayer.release();
        }
        currentPlayer = null;
        this.device = device;
        this.playType = playType;
        // device and playType must be assigned before this call, because createPlayer reads both
        // fields.
        currentPlayer = createPlayer();
        if (null != currentPlayer) {
            // The mode chosen earlier through setVideoScalingMode, or the default, carries over to
            // each newly built player.
            currentPlayer.setVideoScalingMode(videoScalingMode);
        }
        // This does nothing when creation failed.
        setListener();
        return null != currentPlayer;
    }

    public View getPlayView() {
        return null == currentPlayer ? null : currentPlayer.getPlayView();
    }

    public void start() {
        // Without a player this returns silently and the status stays unchanged.
        if (null == currentPlayer) {
            return;
        }
        // Marking the player as started blocks setDataSource and makes release call stop first.
        status = 2;
        // The device is pushed on every start, not only when setDataSource runs.
        reset();
        currentPlayer.start();
    }

    /**
     * Works like start(), but passes playTime on to the player implementation.
     */
    public void start(long playTime) {
        if (null == currentPlayer) {
            return;
        }
        status = 2;
        reset();
        currentPlayer.start(playTime);
    }

    /**
     * Requires a player from a successful setDataSource, and the same holds for setHeight.
     */
    public void setWidth(int width) {
        currentPlayer.setWidth(width);
    }

    public void setHeight(int height) {
        currentPlayer.setHeight(height);
    }

    /**
     * Hands the stored device to the player. After release the device field is null, so a later
     * start passes null unless setDataSource runs again.
     */
    private void reset() {
        currentPlayer.setDevice(device);
    }

    /**
     * Stored so the mode survives when the player is replaced. It is read back only when no player
     * exists.
     */
    private int videoScalingMode = 1;

    /**
     * 设置视频画面显示模式
     *
     * @param videoScalingMode 比例拉伸{@link IPlayer.VideoScalingMode#SCALE_TO_FILL}和比例不变{@link IPlayer.VideoScalingMode#SCALING_MODE_SCALE_TO_FIT},默认比例拉伸
     */
    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
        // With no player yet, the value is only stored, and the next setDataSource applies it.
        if (null != currentPlayer) {
            currentPlayer.setVideoScalingMode(videoScalingMode);
        }
    }

    /**
     * 获取视频画面显示模式
     *
     * @return 比例拉伸{@link IPlayer.VideoScalingMode#SCALE_TO_FILL}和比例不变{@link IPlayer.VideoScalingMode#SCALING_MODE_SCALE_TO_FIT},默认比例拉伸
     */
    public int getVideoScalingMode() {
        // Asks the live player first, so the stored field is the answer only when no player
        // exists.
        return null != currentPlayer ? currentPlayer.getVideoScalingMode() : videoScalingMode;
    }

    /**
     * Requires a player. Setting status to 1 is what lets setDataSource replace the source
     * afterwards.
     */
    public void stop() {
        status = 1;
        currentPlayer.stop();
    }

    public void release() {
        // Only a started player (status 2) is stopped first. A stopped or already released player
        // goes straight to release.
        if (status != 1 && status != 8) {
            stop();
        }
        status = 8;
        // The player object is released but the reference is kept; getPlayView and the
        // pass-through methods still reach it afterwards. Without a player there is nothing to
        // release.
        if (null != currentPlayer) {
            currentPlayer.release();
        }
        device = null;
        // Registered listeners are dropped here, so callers must add them again after a new
        // setDataSource.
        onCompletionListenerList.clear();
        onErrorListenerList.clear();
        onInfoListenerList.clear();
        onPlayerStateChangedListenerList.clear();
        onRenderedFirstFrameListenerList.clear();
        onSeekCompleteListenerList.clear();
        onVideoSizeChangedListenerList.clear();
    }

    /**
     * Installs one forwarder per event type on the new player. Each forwarder walks its list in
     * insertion order when the event fires, so later add and remove calls take effect without
     * reinstalling anything.
     */
    private void setListener() {
        if (null != currentPlayer) {
            currentPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IPlayer iPlayer, int width, int height) {
                    if (null != onVideoSizeChangedListenerList) {
                        for (IPlayer.OnVideoSizeChangedListener listener : onVideoSizeChangedListenerList) {
                            if (null != listener) {
                                listener.onVideoSizeChanged(iPlayer, width, height);
                            }
                        }
                    }
                }
            });
            currentPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IPlayer iPlayer) {
                    if (null != onSeekCompleteListenerList) {
                        for (IPlayer.OnSeekCompleteListener listener : onSeekCompleteListenerList) {
                            if (null != listener) {
                                listener.onSeekComplete(iPlayer);
                            }
                        }
                    }
                }
            });
            currentPlayer.setOnRenderedFirstFrameListener(new IPlayer.OnRenderedFirstFrameListener() {
                @Override
                public void onRenderedFirstFrame() {
                    if (null != onRenderedFirstFrameListenerList) {
                        for (IPlayer.OnRenderedFirstFrameListener listener : onRenderedFirstFrameListenerList) {
                            if (null != listener) {
                                listener.onRenderedFirstFrame();
                            }
                        }
                    }
                }
            });
            currentPlayer.setOnPlayerStateChangedListener(new IPlayer.OnPlayerStateChangedListener() {
                @Override
                public void onPlayerStateChange(int state) {
                    if (null != onPlayerStateChangedListenerList) {
                        for (IPlayer.OnPlayerStateChangedListener listener : onPlayerStateChangedListenerList) {
                            if (null != listener) {
                                listener.onPlayerStateChange(state);
                            }
                        }
                    }
                }
            });
            // All five info callbacks fan out the same way, each to every registered info
            // listener.
            currentPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
                @Override
                public void rate(int rate) {
                    if (null != onInfoListenerList) {
                        for (IPlayer.OnInfoListener listener : onInfoListenerList) {
                            if (null != listener) {
                                listener.rate(rate);
                            }
                        }
                    }
                }

                @Override
                public void liveStreamInfo(int videoLength, int audioLength, int frameRate, int bitRate) {
                    if (null != onInfoListenerList) {
                        for (IPlayer.OnInfoListener listener : onInfoListenerList) {
                            if (null != listener) {
                                listener.liveStreamInfo(videoLength, audioLength, frameRate, bitRate);
                            }
                        }
                    }
                }

                @Override
                public void liveCurrentStreamInfo(int stream) {
                    if (null != onInfoListenerList) {
                        for (IPlayer.OnInfoListener listener : onInfoListenerList) {
                            if (null != listener) {
                                listener.liveCurrentStreamInfo(stream);
                            }
                        }
                    }
                }

                @Override
                public void playbackSearchRecordFiles(List<TVideoFile> files) {
                    if (null != onInfoListenerList) {
                        for (IPlayer.OnInfoListener listener : onInfoListenerList) {
                            if (null != listener) {
                                listener.playbackSearchRecordFiles(files);
                            }
                        }
                    }
                }

                @Override
                public void playbackProcess(long time) {
                    if (null != onInfoListenerList) {
                        for (IPlayer.OnInfoListener listener : onInfoListenerList) {
                            if (null != listener) {
                                listener.playbackProcess(time);
                            }
                        }
                    }
                }
            });
            currentPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public void onError(IPlayer iPlayer, int sdkCode, int errorCode) {
                    if (null != onErrorListenerList) {
                        for (IPlayer.OnErrorListener listener : onErrorListenerList) {
                            if (null != listener) {
                                listener.onError(iPlayer, sdkCode, errorCode);
                            }
                        }
                    }
                }
            });
            // The completion forwarder is the last one installed. All seven event kinds are now
            // bridged to their lists.
            currentPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IPlayer iPlayer) {
                    if (null != onCompletionListenerList) {
                        for (IPlayer.OnCompletionListener listener : onCompletionListenerList) {
                            if (null != listener) {
                                listener.onCompletion(iPlayer);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * This and the pass-through calls below need a player from setDataSource and do no checks of
     * their own. They are not gated by status either.
     */
    public void takePhoto(File file) {
        currentPlayer.takePhoto(file);
    }

    public void startRecord(File file) {
        currentPlayer.startRecord(file);
    }

    public void stopRecord() {
        currentPlayer.stopRecord();
    }

    public void switchSoundOn() {
        currentPlayer.switchSoundOn();
    }

    public void switchSoundOff() {
        currentPlayer.switchSoundOff();
    }

    public void switchStream(int stream) {
        currentPlayer.switchStream(stream);
    }

    public void openTalk() {
        currentPlayer.openTalk();
    }

    public void stopTalk() {
        currentPlayer.stopTalk();
    }

    public void openNVRCall() {
        currentPlayer.openNVRCall();
    }

    public void stopNVRCall() {
        currentPlayer.stopNVRCall();
    }

    public void ptz(int command, int action) {
        currentPlayer.ptz(command, action);
    }

    public void seek(long time) {
        currentPlayer.seek(time);
    }

    public void setVRMode(int mode) {
        currentPlayer.setVRMode(mode);
    }

    public void pause() {
        currentPlayer.pause();
    }

    public void rePlay() {
        currentPlayer.rePlay();
    }

    public void setRate(int rate) {
        currentPlayer.setRate(rate);
    }

    /**
     * Adds without checking for duplicates. A remove call drops only the first equal entry, so a
     * listener added twice needs two removals.
     */
    public void addOnSeekCompleteListener(IPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        onSeekCompleteListenerList.add(onSeekCompleteListener);
    }

    public void removeOnSeekCompleteListener(IPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        onSeekCompleteListenerList.remove(onSeekCompleteListener);
    }

    public void addOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        onVideoSizeChangedListenerList.add(onVideoSizeChangedListener);
    }

    public void removeOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        onVideoSizeChangedListenerList.remove(onVideoSizeChangedListener);
    }

    public void addOnRenderedFirstFrameListener(IPlayer.OnRenderedFirstFrameListener onRenderedFirstFrameListener) {
        onRenderedFirstFrameListenerList.add(onRenderedFirstFrameListener);
    }

    public void removeOnRenderedFirstFrameListener(IPlayer.OnRenderedFirstFrameListener onRenderedFirstFrameListener) {
        onRenderedFirstFrameListenerList.remove(onRenderedFirstFrameListener);
    }

    public void addOnPlayerStateChangedListener(IPlayer.OnPlayerStateChangedListener onPlayerStateChangedListener) {
        onPlayerStateChangedListenerList.add(onPlayerStateChangedListener);
    }

    public void removeOnPlayerStateChangedListener(IPlayer.OnPlayerStateChangedListener onPlayerStateChangedListener) {
        onPlayerStateChangedListenerList.remove(onPlayerStateChangedListener);
    }

    public void addOnInfoListener(IPlayer.OnInfoListener onInfoListener) {
        onInfoListenerList.add(onInfoListener);
    }

    public void removeOnInfoListener(IPlayer.OnInfoListener onInfoListener) {
        onInfoListenerList.remove(onInfoListener);
    }

    public void addOnErrorListener(IPlayer.OnErrorListener onErrorListener) {
        onErrorListenerList.add(onErrorListener);
    }

    public void removeOnErrorListener(IPlayer.OnErrorListener onErrorListener) {
        onErrorListenerList.remove(onErrorListener);
    }

    public void addOnCompletionListener(IPlayer.OnCompletionListener onCompletionListener) {
        onCompletionListenerList.add(onCompletionListener);
    }

    public void removeOnCompletionListener(IPlayer.OnCompletionListener onCompletionListener) {
        onCompletionListenerList.remove(onCompletionListener);
    }

    private PlayerIml createPlayer() {
        // With no device there is nothing to choose from, so the method returns null.
        if (null != device) {
            String className;
            // Only DEVICE_PLATFORM_LV selects the Iot classes, while DEVICE_PLATFORM_BTV and any
            // other value select the LS classes. For example, platform 2 with PlayType.LIVE_PLAY
            // picks IotLivePlayer, and platform 1 with PLAYBACK_PLAY picks LSPlaybackPlayer.
            if (device.hsPlayerDevicePlatform() == IDevice.DEVICE_PLATFORM_LV) {
                if (playType == PlayType.LIVE_PLAY) {
                    className = IOT_LIVE_PLAYER;
                } else {
                    className = IOT_PLAYBACK_PLAYER;
                }
            } else {
                if (playType == PlayType.LIVE_PLAY) {
                    className = BV_LIVE_PLAYER;
                } else {
                    className = BV_PLAYBACK_PLAYER;
                }
            }
            if (!TextUtils.isEmpty(className)) {
                return createPlayer(className);
            }
        }
        return null;
    }

    /**
     * These are fully qualified names loaded at run time, so this class compiles without those
     * implementations. A name whose class is absent from the build makes creation return null.
     */
    private static final String IOT_LIVE_PLAYER = "com.fenlenia.lsplat.iot.play.IotLivePlayer";
    private static final String IOT_PLAYBACK_PLAYER = "com.fenlenia.lsplat.iot.play.IotPlaybackPlayer";
    private static final String BV_LIVE_PLAYER = "com.fenlenia.lsplat.btv.player.ls.LSLivePlayer";
    private static final String BV_PLAYBACK_PLAYER = "com.fenlenia.lsplat.btv.player.ls.LSPlaybackPlayer";

    /**
     * Loads the named class and calls its no-argument constructor, made accessible so that a
     * private constructor also works. Any Exception, such as a missing class, a missing
     * constructor or a class that is not a PlayerIml, yields null instead of propagating. Errors
     * such as a failed static initializer are not caught.
     */
    public PlayerIml createPlayer(String name) {
        try {
            Class<?> clz = Class.forName(name);
            Constructor<?> ctw = clz.getDeclaredConstructor();
            ctw.setAccessible(true);
            return (PlayerIml) ctw.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With source-only retention, the annotation leaves no trace at run time. Values other than 1
     * and 2 are still accepted and treated as playback.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayType {
        int LIVE_PLAY = 1;
        int PLAYBACK_PLAY = 2;
    }
}
