/*
 * Unchangeable value of one recording's start, end and file type, built by JniResponseBean from a
 * search reply. fileType is 4 when the reply gives none.
 */
package com.fenlenia.lsplat.btv.player.bean;

/**
 * One recording in a search reply; times in ms.
 */
public class RecordTimeBean {
    private long startTime;
    private long endTime;
    private int fileType;

    public RecordTimeBean(long startTime, long endTime, int fileType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.fileType = fileType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFileType() {
        return fileType;
    }
}
