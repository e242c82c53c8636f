/*
 * Room table keyed by screen position and play type, so each play type keeps one row per grid
 * cell; the other fields are what that cell displays.
 */
package com.taltator.ibpct.play;

import androidx.room.Entity;

/**
 * What one screen of the device player grid shows, per play type.
 */
@Entity(primaryKeys = {"position", "playType"})
public class PlayerStatusInfo {
    public int position;

    public int playType;

    public int status;

    public String deviceId;

    public int channel;

    public String centerText;

    public String title;

    public int isCloud;

    public int shouldShowNoVideoImage;

    public String backgroundImageSrc;

    public long startRecordTime;

    public int chooseStatus;
}
