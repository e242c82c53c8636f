/*
 * A Room table of cloud recording slots, one row per dcsmId. Each row holds the slot's times, the
 * total size and length of the stored video, and the record type. Room reaches the private fields
 * through the getters and setters.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cloud recording slot, keyed by the server's dcsmId.
 */
@Entity
public class SelfCloudVideo {
    /**
     * Not generated: the id comes from the server, so saving the same slot twice targets the same
     * row.
     */
    @PrimaryKey
    private long dcsmId;

    private int recordType;

    private int bjTypes;

    /**
     * The class keeps two slot times, sysSlotTime and realSlotTime, and fixes no unit for either,
     * so use each only with values written the same way.
     */
    private long sysSlotTime;

    private long realSlotTime;

    /**
     * tsStartTime and tsEndTime bound the recording; nothing here checks that the end is not
     * before the start.
     */
    private long tsStartTime;

    private long tsEndTime;

    private long videoTotalSize;

    private long videoTotalTime;

    private int videoThumb;

    public long getDcsmId() {
        return dcsmId;
    }

    public void setDcsmId(long dcsmId) {
        this.dcsmId = dcsmId;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getBjTypes() {
        return bjTypes;
    }

    public void setBjTypes(int bjTypes) {
        this.bjTypes = bjTypes;
    }

    public long getSysSlotTime() {
        return sysSlotTime;
    }

    public void setSysSlotTime(long sysSlotTime) {
        this.sysSlotTime = sysSlotTime;
    }

    public long getRealSlotTime() {
        return realSlotTime;
    }

    public void setRealSlotTime(long realSlotTime) {
        this.realSlotTime = realSlotTime;
    }

    public long getTsStartTime() {
        return tsStartTime;
    }

    public void setTsStartTime(long tsStartTime) {
        this.tsStartTime = tsStartTime;
    }

    public long getTsEndTime() {
        return tsEndTime;
    }

    public void setTsEndTime(long tsEndTime) {
        this.tsEndTime = tsEndTime;
    }

    public long getVideoTotalSize() {
        return videoTotalSize;
    }

    public void setVideoTotalSize(long videoTotalSize) {
        this.videoTotalSize = videoTotalSize;
    }

    public long getVideoTotalTime() {
        return videoTotalTime;
    }

    public void setVideoTotalTime(long videoTotalTime) {
        this.videoTotalTime = videoTotalTime;
    }

    public int getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(int videoThumb) {
        this.videoThumb = videoThumb;
    }
}
