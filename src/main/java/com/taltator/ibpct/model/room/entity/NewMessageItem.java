/*
 * A plain object with no Room annotations for one alarm message; isRead and haveVideotape are int
 * flags.
 */
package com.taltator.ibpct.model.room.entity;

/**
 * One alarm message as the server answers it alone: its device channel, event type, time,
 * picture and whether a video was recorded.
 */
public class NewMessageItem {
    public String amId;

    public String deviceId;

    public int channel;

    public int type;

    public int alarmTime;

    public String pic;

    public int isRead;

    public int haveVideotape;
}
