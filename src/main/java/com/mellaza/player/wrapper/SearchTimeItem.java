/*
 * Plain bean for one search hit: start and end times, a separately stored total time and a file
 * type.
 */
package com.mellaza.player.wrapper;

/**
 * One recording found by a playback search; times in ms.
 */
public class SearchTimeItem {
    private long startTime;
    private long endTime;
    /**
     * Not derived from start and end here; getShortEventTime ignores it and uses endTime -
     * startTime.
     */
    private long totalTime;
    private int fileType;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
