/*
 * A Room table, one row per amId, of alarm messages with their device, channel, picture and read
 * state, plus the userId the row is stored for.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One alarm message or cloud video entry, keyed by the server's amId; alarmTime is in Unix seconds.
 * chooseStatus 1 marks the entry as chosen in edit mode.
 */
@Entity
public class SelfCloudVideoItem {
    @PrimaryKey
    @NonNull
    public String amId;

    public String deviceId;

    public int channel;

    public String pic;

    public int type;

    public int alarmTime;

    public int isRead;

    public String eventId;

    public String typeName;

    public String deviceName;

    public String deviceModel;

    public int haveVideotape;

    /**
     * A UI state kept in the same row, so it is stored and loaded together with the server fields.
     */
    public int chooseStatus;

    public String userId;
}
