/*
 * Room entity holding a snapshot of one screen's player. It is keyed by position alone, so there
 * is at most one row per position, whatever its playType. Most fields share names with
 * PlayerState: stream choice, supported streams, errors, record and talk start times, rate and
 * playback type. It also holds the device and channel shown. The 0/1 flags are ints rather than
 * booleans, and setVrMode is the only helper that converts one; the others are read and written as
 * raw ints.
 */
package com.taltator.ibpct.player;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * State of the player at one screen position. firstFrameEnable, isChoose and isVrMode are 0/1 flags
 * kept in public fields.
 */
@Entity
public class PlayData {
    @PrimaryKey
    private int position;

    private int playStatus;

    private int playType;

    private String title;

    /**
     * 0/1 flag with no accessors; code reads and writes the field directly.
     */
    public int firstFrameEnable;

    /**
     * The stream in use; the four support fields below record which streams the device offers.
     */
    private int currentStream;

    private int fluencySupport;

    private int bdSupport;

    private int hdSupport;

    private int highPpdChSupport;

    /**
     * Playback progress time; PlaybackProcess keeps the same value per position in a table of its
     * own.
     */
    private long playbackProcessTime;

    /**
     * Play error; PlayPasswordError keeps a play error per position apart from this row.
     */
    private int playError;

    private int ctrlError;

    private long startRecordTime;

    private long startTalkTime;

    private int currentRate;

    private int currentPlaybackType;

    /**
     * 0/1 flag with no accessors, like firstFrameEnable.
     */
    public int isChoose;

    private String recordFile;

    public int isVrMode;

    private String deviceId;

    private int channel;

    /**
     * Same source codes as PlayerItem: 1 bound device, 2 IP direct device, 3 SN device.
     */
    private int source;

    /**
     * Maps true to 1 and false to 0. There is no matching getter, so readers test isVrMode == 1
     * directly.
     */
    public void setVrMode(boolean vrMode) {
        isVrMode = vrMode ? 1 : 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCurrentStream() {
        return currentStream;
    }

    public void setCurrentStream(int currentStream) {
        this.currentStream = currentStream;
    }

    public int getFluencySupport() {
        return fluencySupport;
    }

    public void setFluencySupport(int fluencySupport) {
        this.fluencySupport = fluencySupport;
    }

    public int getBdSupport() {
        return bdSupport;
    }

    public void setBdSupport(int bdSupport) {
        this.bdSupport = bdSupport;
    }

    public int getHdSupport() {
        return hdSupport;
    }

    public void setHdSupport(int hdSupport) {
        this.hdSupport = hdSupport;
    }

    public int getHighPpdChSupport() {
        return highPpdChSupport;
    }

    public void setHighPpdChSupport(int highPpdChSupport) {
        this.highPpdChSupport = highPpdChSupport;
    }

    public long getPlaybackProcessTime() {
        return playbackProcessTime;
    }

    public void setPlaybackProcessTime(long playbackProcessTime) {
        this.playbackProcessTime = playbackProcessTime;
    }

    public int getPlayError() {
        return playError;
    }

    public void setPlayError(int playError) {
        this.playError = playError;
    }

    public int getCtrlError() {
        return ctrlError;
    }

    public void setCtrlError(int ctrlError) {
        this.ctrlError = ctrlError;
    }

    public long getStartRecordTime() {
        return startRecordTime;
    }

    public void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public long getStartTalkTime() {
        return startTalkTime;
    }

    public void setStartTalkTime(long startTalkTime) {
        this.startTalkTime = startTalkTime;
    }

    public int getCurrentRate() {
        return currentRate;
    }

    public void setCurrentRate(int currentRate) {
        this.currentRate = currentRate;
    }

    public int getCurrentPlaybackType() {
        return currentPlaybackType;
    }

    public void setCurrentPlaybackType(int currentPlaybackType) {
        this.currentPlaybackType = currentPlaybackType;
    }

    public String getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(String recordFile) {
        this.recordFile = recordFile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
