/*
 * A Room table row that holds, for each user, which home list is open and the last device group
 * and favorites folder picked.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The home page selection of one user: menuType 1 for the device list and 2 for favorites, the
 * chosen device group and the chosen favorites folder.
 */
@Entity
public class HomeGroupCache {
    /**
     * Starts as an empty string, so a new object never has a null in this non-null key.
     */
    @PrimaryKey
    @NonNull
    public String userId = "";

    public int menuType;

    public long groupId;

    public long favoriteGroupId;
}
