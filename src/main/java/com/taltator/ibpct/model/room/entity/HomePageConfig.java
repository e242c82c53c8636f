/*
 * A Room table row for the home page layout; Room reaches its private fields through the getters
 * and setters, so a renamed field needs matching accessors.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The home page layout; a single row with id 0. deviceListModel 0 shows one column of devices,
 * any other value two.
 */
@Entity
public class HomePageConfig {
    @PrimaryKey
    private int id;

    private int deviceListModel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceListModel() {
        return deviceListModel;
    }

    public void setDeviceListModel(int deviceListModel) {
        this.deviceListModel = deviceListModel;
    }
}
