/*
 * Room row for a favorites folder; FavoriteAll loads it together with the items whose
 * favoriteGroupId matches its id.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A favorites folder. The system's default folder has defaultSystem 1 and may have no name.
 */
@Entity
public class FavoriteGroup {
    @PrimaryKey
    private long id;

    private String groupName;

    private int defaultSystem;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getDefaultSystem() {
        return defaultSystem;
    }

    public void setDefaultSystem(int defaultSystem) {
        this.defaultSystem = defaultSystem;
    }
}
