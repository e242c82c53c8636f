/*
 * Room table with at most one row per screen position that holds only a play error, separate from
 * the fuller PlayData row of the same position.
 */
package com.taltator.ibpct.player;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Password error state of the player at one screen position.
 */
@Entity
public class PlayPasswordError {
    @PrimaryKey
    private int position;

    private int playError;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlayError() {
        return playError;
    }

    public void setPlayError(int playError) {
        this.playError = playError;
    }
}
