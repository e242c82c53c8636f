/*
 * A Room table of the user's feedback orders as the server describes them, one row per foNo, with
 * who added and last changed each order and when.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One feedback order of the user, keyed by its number foNo; addTime is in Unix seconds, and
 * notify 1 shows the red mark on the record.
 */
@Entity
public class MyFeedbackItem {
    /**
     * Has no default, so foNo must be set before insert to fill the non-null key.
     */
    @PrimaryKey
    @NonNull
    public String foNo;

    public String desc;

    public int status;

    public int type;

    public String appId;

    public String appVersion;

    public String os;

    public String phoneModel;

    public String deviceId;

    public String userId;

    public String addSysUserId;

    public String updateSysUserId;

    public long addTime;

    public long updateTime;

    public String remark;

    public int notify;

    public String contact;
}
