/*
 * Holds one day's periods as raw start and end strings, with getters only. Nothing here parses or
 * checks the time format.
 */
package com.fenlenia.lsplat.btv.player.bean;

import java.util.List;

/**
 * The motion detection periods of one week day.
 */
public class Motdata {
    private List<AlarmTime> time;

    public List<AlarmTime> getTime() {
        return time;
    }

    /**
     * One period, "HH:mm" to "HH:mm".
     */
    public static class AlarmTime {
        private String motst;
        private String motet;

        public String getMotst() {
            return motst;
        }

        public String getMotet() {
            return motet;
        }
    }
}
