/*
 * Room entity for the player settings of the whole app. The id is fixed at 0, so there is a single
 * row. Field initialisers supply the defaults, so a freshly built instance can be inserted as it
 * is. hardwareDecode and autoHDWhenOneScreen are 0/1 ints rather than booleans.
 */
package com.taltator.ibpct.player;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The player settings, one row with id 0. A new instance holds the defaults that are stored
 * when no row exists yet: 4 screens per page, 16:9, software decoding, stream 1, auto HD on a
 * single screen, scaling mode 0 (0 stretch, 1 full screen, 2 fit).
 */
@Entity
public class PlayerConfig {
    @PrimaryKey
    private int id = 0;
    private int pageSize = 4;
    /**
     * About 1.778; both operands are float, so the division is not truncated to 1.
     */
    private float screenAspectRatio = 16f / 9f;
    private int hardwareDecode = 0;
    private int defaultStream = 1;
    /**
     * 1 turns the automatic switch on by default; 0 turns it off.
     */
    private int autoHDWhenOneScreen = 1;
    private int videoScalingMode = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public float getScreenAspectRatio() {
        return screenAspectRatio;
    }

    public void setScreenAspectRatio(float screenAspectRatio) {
        this.screenAspectRatio = screenAspectRatio;
    }

    public int getHardwareDecode() {
        return hardwareDecode;
    }

    public void setHardwareDecode(int hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
    }

    public int getDefaultStream() {
        return defaultStream;
    }

    public void setDefaultStream(int defaultStream) {
        this.defaultStream = defaultStream;
    }

    public int getAutoHDWhenOneScreen() {
        return autoHDWhenOneScreen;
    }

    public void setAutoHDWhenOneScreen(int autoHDWhenOneScreen) {
        this.autoHDWhenOneScreen = autoHDWhenOneScreen;
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
    }
}
