/*
 * Plain holder with public fields. It has no @Entity annotation, so Room never stores it.
 */
package com.taltator.ibpct.model.room.entity;

/**
 * The newest app version the server offers, and where to get it.
 */
public class AppVersionInfo {
    public int versionCode;

    public String versionName;

    public String url;

    public String description;
}
