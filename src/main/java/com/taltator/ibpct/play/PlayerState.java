/*
 * Plain in-memory holder, not a Room entity, that a player fills in and pages read. playState
 * packs the listed state bits into one int, so each flag is tested with a mask rather than by
 * comparing the whole value.
 */
package com.taltator.ibpct.play;

import com.fenlenia.lsplat.hsplayer.TVideoFile;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * What a MyPlayer knows about its stream: the state bits (0x02 loading, 0x04 playing, 0x10 sound,
 * 0x20 talking, 0x40 recording, 0x80 NVR call, 0x100 paused), the stream options the device
 * offers, errors, the day's recordings and the playback and recording clocks.
 */
public class PlayerState {
    public int playState;
    public int fluencySupport;
    public int bdSupport;
    public int hdSupport;
    public int highPpdChSupport;
    public int currentStreamValue;
    public List<TVideoFile> tVideoFiles;
    public int playError;
    public int ctrlError;
    public int currentRate = 1;
    public int currentPlaybackFileType;
    public long startRecordTime;
    public long startTalkTime;
    /** The time playback starts from, on whose day it searches: today's start, until a day is picked. */
    public long playbackSearchStartTime = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    public long playbackProcessTime;
    public long playbackTimeProcess;
    public long playbackTimeProcessSum;
    public int playPercent;
    /**
     * Set whenever a field changes, for the pages that refresh from it.
     */
    public boolean isShouldNotify;

    /**
     * Tests bit 0x40 alone, so recording reads true even while other bits such as sound or paused
     * are set; for example, playState 0x44 gives true.
     */
    public boolean isRecording() {
        return (playState & 0x40) > 0;
    }
}
