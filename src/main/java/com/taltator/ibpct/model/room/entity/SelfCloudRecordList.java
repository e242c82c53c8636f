/*
 * A plain wrapper around the server's list of order entries for one device channel.
 */
package com.taltator.ibpct.model.room.entity;

import java.util.List;

/**
 * The cloud package orders of a device channel.
 */
public class SelfCloudRecordList {
    public List<CloudOrderItem> list;
}
