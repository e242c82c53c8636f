/*
 * Room table holding only the playback progress time per screen position, one row per position, so
 * progress can be written without touching the PlayData row of that position.
 */
package com.taltator.ibpct.player;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Playback progress time of the player at one screen position.
 */
@Entity
public class PlaybackProcess {
    @PrimaryKey
    private int position;

    private long playbackProcessTime;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getPlaybackProcessTime() {
        return playbackProcessTime;
    }

    public void setPlaybackProcessTime(long playbackProcessTime) {
        this.playbackProcessTime = playbackProcessTime;
    }
}
