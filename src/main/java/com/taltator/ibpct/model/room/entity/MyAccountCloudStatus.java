/*
 * A Room table, one row per userId, of the account's cloud summary; the int fields hold flags and
 * counts, and StringListConverter stores the id list in one column.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.taltator.ibpct.model.room.StringListConverter;

import java.util.List;

/**
 * The cloud service summary of one account: whether it has an effective order, whether it has a
 * bound device, and the orders not yet assigned to a device (noConfigureNum, noConfigureCsoIds).
 */
@Entity
public class MyAccountCloudStatus {
    /**
     * Has no default, so it must be set before insert to fill the non-null key.
     */
    @PrimaryKey
    @NonNull
    public String userId;

    public int haveEffectiveOrder;

    public int isBindDevice;

    public int noConfigureNum;

    @TypeConverters(StringListConverter.class)
    public List<String> noConfigureCsoIds;
}
