/*
 * A plain object with no Room annotations and three text fields.
 */
package com.taltator.ibpct.model.room.entity;

/**
 * The name and icon of an account, by its account name.
 */
public class UserImageItem {
    public String userName;

    public String nickName;

    public String userImgUrl;
}
