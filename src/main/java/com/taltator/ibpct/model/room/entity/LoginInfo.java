/*
 * A Room table row naming the logged-in user and the session cookie; Room maps the private fields
 * through the getters and setters.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The user currently logged in and the session cookie; a single row with id 0, absent when
 * nobody is logged in.
 */
@Entity
public class LoginInfo {
    /**
     * Not generated: the row keeps the id its writer sets, which is 0 for the single row.
     */
    @PrimaryKey
    private int id;

    private String userId;

    private String cookie;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
