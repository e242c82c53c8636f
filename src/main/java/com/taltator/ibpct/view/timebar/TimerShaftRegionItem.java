/*
 * Holds one band's fixed data; TimerShaftBar reads these package-private fields directly when
 * drawing.
 */
package com.taltator.ibpct.view.timebar;

/**
 * One recording on the time bar: its start and end in epoch milliseconds and its record type.
 */
public class TimerShaftRegionItem {
    final long startTime;
    final long endTime;
    /**
     * Types 1 to 5 get their own colour on the bar; any other value gets a default.
     */
    final int recordType;

    public TimerShaftRegionItem(long startTime, long endTime, int recordType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.recordType = recordType;
    }
}
