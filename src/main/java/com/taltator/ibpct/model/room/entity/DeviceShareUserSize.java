/*
 * Plain holder, not a Room table, pairing a device id with a count.
 */
package com.taltator.ibpct.model.room.entity;

/**
 * How many users a device is shared with.
 */
public class DeviceShareUserSize {
    public String deviceId;

    public int size;
}
