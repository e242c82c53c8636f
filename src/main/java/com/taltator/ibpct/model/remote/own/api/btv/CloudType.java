/*
 * A Room table with one row per user, keyed by userId; Room needs a non-null primary key, hence
 * @NonNull.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Which cloud package types the account can use: basic and senior are 1 when that type is
 * available to it.
 */
@Entity
public class CloudType {
    @PrimaryKey
    @NonNull
    public String userId;

    public int basic;

    public int senior;
}
