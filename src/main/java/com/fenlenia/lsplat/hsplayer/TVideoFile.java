/*
 * Holds one device recording's start and end as Calendars plus its file type. The long getters
 * return epoch milliseconds and throw NullPointerException while the matching Calendar is still
 * null.
 */
package com.fenlenia.lsplat.hsplayer;

import java.util.Calendar;

/**
 * One recording found on a device.
 */
public class TVideoFile {
    public Calendar startTime;
    public Calendar endTime;
    private int fileType;

    public long getStartTime() {
        return startTime.getTimeInMillis();
    }

    public long getEndTime() {
        return endTime.getTimeInMillis();
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
