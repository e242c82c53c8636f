/*
 * Room table with one row per play type, where writing a fresh time changes the row even when the
 * position stays the same.
 */
package com.taltator.ibpct.play;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Change notice of the device player grid, one row per play type: the chosen screen position and
 * the time of the last change, which observers of the row react to.
 */
@Entity
public class PlayNotify {
    @PrimaryKey
    public int playType;

    public int position;

    public long time;
}
