/*
 * A plain object that groups package items under one titled tab of a catalog tier.
 */
package com.taltator.ibpct.model.room.entity;

import java.util.List;

/**
 * A menu (tab) of a package version: its title and the package items under it.
 */
public class SelfCloudPackageMenu {
    public String title;

    public String subTitle;

    public List<SelfCloudPackageMenuItem> list;
}
