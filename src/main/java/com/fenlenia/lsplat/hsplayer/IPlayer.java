/*
 * Player contract shared by live view and playback. A device is set, then start, with pause, seek,
 * rate, stream switching, sound, talk, recording, NVR call and PTZ controls. Results come back
 * through the listener setters. State arrives as a set of bits rather than one value.
 */
package com.fenlenia.lsplat.hsplayer;

import android.view.View;

import java.io.File;
import java.util.List;

/**
 * A device player: live view or playback of one device channel, with its controls and the
 * callbacks through which it reports.
 */
public interface IPlayer {

    /**
     * Values for setVideoScalingMode; PlayerIml starts in SCALE_TO_FILL.
     */
    interface VideoScalingMode {
        /** Stretch the picture to fill the view. */
        int SCALE_TO_FILL = 1;
        /** Keep the picture's aspect ratio. */
        int SCALING_MODE_SCALE_TO_FIT = 2;
    }

    /**
     * Values for switchStream.
     */
    interface Stream {
        int STREAM_TYPE_MAIN = 0;
        int STREAM_TYPE_AUX = 1;
        int STREAM_TYPE_THREE = 2;
    }

    void setDevice(IDevice device);

    void start();

    /**
     * Starts playback at playTime (ms).
     */
    void start(long playTime);

    void stop();

    /**
     * PlayerIml makes this a no-op, so only players that override it free anything.
     */
    void release();

    void pause();

    void rePlay();

    void seek(long time);

    void setRate(int rate);

    View getPlayView();

    void setWidth(int width);

    void setHeight(int height);

    void setVideoScalingMode(int videoScalingMode);

    int getVideoScalingMode();

    void takePhoto(File file);

    void startRecord(File file);

    void stopRecord();

    void switchSoundOn();

    void switchSoundOff();

    void switchStream(int stream);

    void openTalk();

    void stopTalk();

    void openNVRCall();

    void stopNVRCall();

    /**
     * command picks the PTZ action, action 0 starts and 1 stops it.
     */
    void ptz(int command, int action);

    void setVRMode(int mode);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener);

    void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    interface OnSeekCompleteListener {
        void onSeekComplete(IPlayer iPlayer);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IPlayer iPlayer, int width, int height);
    }

    interface OnRenderedFirstFrameListener {
        void onRenderedFirstFrame();
    }

    /**
     * state is a set of bits: 1 stopped, 2 loading, 4 playing, 8 ended, 0x10 sound on, 0x20 talk,
     * 0x40 recording, 0x80 NVR call, 0x100 paused.
     */
    interface OnPlayerStateChangedListener {
        /**
         * Several bits combine; for example, playing with sound on while recording gives 4 | 0x10
         * | 0x40 = 0x54.
         */
        void onPlayerStateChange(int state);
    }

    interface OnInfoListener {
        void rate(int rate);

        void liveStreamInfo(int fluency, int bd, int hd, int highPpdCh);

        void liveCurrentStreamInfo(int stream);

        void playbackSearchRecordFiles(List<TVideoFile> files);

        void playbackProcess(long time);
    }

    /**
     * sdkCode is a play error, errorCode an error of a control action.
     */
    interface OnErrorListener {
        void onError(IPlayer iPlayer, int sdkCode, int errorCode);
    }

    interface OnCompletionListener {
        void onCompletion(IPlayer iPlayer);
    }
}
