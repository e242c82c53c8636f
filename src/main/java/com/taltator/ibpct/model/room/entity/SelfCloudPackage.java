/*
 * A plain object with no Room annotations for one tier of the package catalog; its menus hold the
 * items that can be bought.
 */
package com.taltator.ibpct.model.room.entity;

import java.util.List;

/**
 * One version (tier) of the cloud package catalog, as the server sends it: its menus of package
 * items and the two lines of text its banner shows.
 */
public class SelfCloudPackage {
    public String versionId;

    public String versionName;

    public String tapDec1;

    public String tapDec2;

    public List<SelfCloudPackageMenu> data;
}
