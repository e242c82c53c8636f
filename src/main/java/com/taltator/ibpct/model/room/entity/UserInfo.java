/*
 * A Room table of logged-in accounts, one row per userId, with profile fields, the session cookie
 * and optional API hosts for each account; Room maps the private fields through the getters and
 * setters.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The account of a logged-in user, as the login answers it. cookie is the session cookie;
 * btvHost and aliHost, when not empty, are the API hosts to use for this account.
 */
@Entity
public class UserInfo {
    /**
     * Empty by default, so a new object never has a null in this non-null key.
     */
    @PrimaryKey
    @NonNull
    private String userId = "";

    private String nickName;

    private String emailAddr;

    private String userImgUrl;

    private String cookie;

    /**
     * Null means the same as empty here, no host of the account's own, so callers must check both
     * before using the value.
     */
    private String btvHost;

    private String aliHost;

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getBtvHost() {
        return btvHost;
    }

    public void setBtvHost(String btvHost) {
        this.btvHost = btvHost;
    }

    public String getAliHost() {
        return aliHost;
    }

    public void setAliHost(String aliHost) {
        this.aliHost = aliHost;
    }
}
