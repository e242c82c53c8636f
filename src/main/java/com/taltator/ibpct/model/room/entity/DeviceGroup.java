/*
 * Room row for an account's device group. The key pairs the group id with the owning account, so
 * the same group id can exist under several accounts.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A device group of an account. Group 1 holds the devices other users share with the account;
 * negative ids are not real groups.
 */
@Entity(primaryKeys = {"groupId", "userId"})
public class DeviceGroup {
    // Only half of the key; the same value may recur under different userId values.
    private long groupId;

    /**
     * The account the group belongs to.
     */
    @NonNull
    private String userId = "";

    private String groupName;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
