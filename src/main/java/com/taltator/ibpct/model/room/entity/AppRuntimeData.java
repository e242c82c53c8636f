/*
 * Room entity with one boolean column for login state, stored under a manually set int key.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * App-wide runtime state kept in the runtime database: whether a user is logged in.
 */
@Entity
public class AppRuntimeData {
    @PrimaryKey
    private int id;

    private boolean loginStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }
}
