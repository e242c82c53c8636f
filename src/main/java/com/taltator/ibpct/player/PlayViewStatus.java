/*
 * Room table keeping a single status int per screen position, with at most one row each because
 * position is the primary key, apart from the fuller PlayData row.
 */
package com.taltator.ibpct.player;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * View status of the player at one screen position.
 */
@Entity
public class PlayViewStatus {
    @PrimaryKey
    private int position;

    private int status;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
