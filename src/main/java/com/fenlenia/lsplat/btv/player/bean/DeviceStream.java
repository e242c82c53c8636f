/*
 * Read-only data holder with no setters or constructor arguments. Its fields keep their defaults
 * (a null list, zero numbers) until filled from outside.
 */
package com.fenlenia.lsplat.btv.player.bean;

import java.util.List;

/**
 * One video stream of a device channel as the device reports it: its resolutions, the one in
 * use, its frame rate and picture quality.
 */
public class DeviceStream {
    private List<String> resolution;
    /**
     * An int, not one of the resolution strings.
     */
    private int now_resolution;
    private FrameRate frame_rate;
    private int quality;

    public List<String> getResolution() {
        return resolution;
    }

    public int getNow_resolution() {
        return now_resolution;
    }

    public FrameRate getFrame_rate() {
        return frame_rate;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * The frame rate in use and the highest one.
     */
    public static class FrameRate {
        private int now_rate;
        /**
         * The highest frame rate, next to now_rate.
         */
        private int totle_rate;

        public int getNow_rate() {
            return now_rate;
        }

        public int getTotle_rate() {
            return totle_rate;
        }
    }
}
