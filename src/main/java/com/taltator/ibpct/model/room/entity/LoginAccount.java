/*
 * A Room table, one row per userId, of the credentials from the last login; loginType decides
 * whether account and password or token are filled.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * How a user last logged in, kept so the session can be renewed: loginType 1 with account and
 * password, 2 (Google) and 3 (WeChat) with token.
 */
@Entity
public class LoginAccount {
    @PrimaryKey
    @NonNull
    public String userId = "";

    public int loginType;

    public String account;

    public String password;

    public String token;
}
