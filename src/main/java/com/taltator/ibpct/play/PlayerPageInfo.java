/*
 * Room table keyed by the pair of page and play type, so each play type holds at most one row per
 * page.
 */
package com.taltator.ibpct.play;

import androidx.room.Entity;

/**
 * One page of the device player grid and the number of screens on it, per play type.
 */
@Entity(primaryKeys = {"page", "playType"})
public class PlayerPageInfo {
    public int page;

    public int playType;

    public int screenSizeInPage;
}
