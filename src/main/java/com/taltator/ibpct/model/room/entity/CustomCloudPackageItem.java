/*
 * Plain holder with four public text fields. It is not a Room entity, so it is never stored.
 */
package com.taltator.ibpct.model.room.entity;

/**
 * A page of the package banner: a package version's name, id and two lines of text.
 */
public class CustomCloudPackageItem {
    public String packageName;

    public String versionId;

    public String desc1;

    public String desc2;
}
