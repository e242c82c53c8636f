/*
 * A Room table of cloud order payment records. Rows are numbered locally, so nothing here stops
 * the same orderId from appearing in more than one row.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One payment record of the user's cloud orders; id is the local row id, generated on insert. The
 * columns with a default were added in schema version 10.
 */
@Entity
public class OrderPayRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String orderId;

    /**
     * The quoted default '0' makes older rows read as the text 0, not null, once the column is
     * added.
     */
    @ColumnInfo(defaultValue = "'0'")
    public String orderIdNo;

    @ColumnInfo(defaultValue = "1")
    public int cloudType;

    public String payId;

    public String packageName;

    public String serviceCycle;

    public int status;

    public String storageMax;

    public long startTimeSec;

    public long endTimeSec;

    public String lifeCycle;

    public int maxSupportDeviceSize;

    public long deadlineTimeMin;

    public int payType;

    public String basePackageName;

    public int orderType;

    public String deviceName;

    public long getItTime;

    @ColumnInfo(defaultValue = "'0'")
    public String price;

    /**
     * The unquoted default 0 gives a number to match the int field.
     */
    @ColumnInfo(defaultValue = "0")
    public int currency;

    @ColumnInfo(defaultValue = "'0'")
    public String channel;
}
