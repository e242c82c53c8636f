/*
 * Room entity holding app settings: a night-mode value kept as an int and a flag for push
 * messages.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * App settings; a single row with id 0.
 */
@Entity
public class AppConfig {
    @PrimaryKey
    private int id;

    /**
     * This is an int rather than a boolean, and nothing here limits it to two values.
     */
    private int isNightMode;

    private boolean pushMsgEnable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsNightMode() {
        return isNightMode;
    }

    public void setIsNightMode(int isNightMode) {
        this.isNightMode = isNightMode;
    }

    public boolean isPushMsgEnable() {
        return pushMsgEnable;
    }

    public void setPushMsgEnable(boolean pushMsgEnable) {
        this.pushMsgEnable = pushMsgEnable;
    }
}
