/*
 * Room entity that stores the app's id string under a manually set int primary key.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The id this app installation goes by; a single row with id 0.
 */
@Entity
public class AppId {
    @PrimaryKey
    private int id;

    private String appId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
