/*
 * Room entity, one row per playType string, that turns the list length and page size into page
 * numbers for the pager. maxPage and getToPage both treat a zero pageSize or an empty list as a
 * single page, so neither divides by zero and getToPage always returns an index from 0 to
 * maxPage() - 1.
 */
package com.taltator.ibpct.player;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Screen layout of one player list (playType "userId;mode"): screens per page (pageSize), the
 * previous page size, the chosen screen position and the number of entries in the list.
 */
@Entity
public class PlayRuntimeConfig {
    @PrimaryKey
    @NonNull
    private String playType = "";

    private int pageSize;

    private int lastPageSize;

    private int currentScreenPosition;

    private float screenAspectRatio;

    private int playListSize;

    /**
     * Number of pages the list fills at pageSize screens per page; at least 1.
     */
    public int maxPage() {
        // A zero page size or empty list gives 1 page rather than 0, so maxPage() - 1 in getToPage
        // is never negative.
        if (pageSize == 0 || playListSize == 0 || playListSize <= pageSize) {
            return 1;
        }
        // Rounds up so that a partly filled last page still counts: 9 items at 4 per page gives
        // ceil(2.25) = 3.
        return (int) Math.ceil((double) playListSize / pageSize);
    }

    /**
     * Zero-based page that holds the screen position, clamped to the last page.
     */
    public int getToPage(int position) {
        if (pageSize == 0 || playListSize == 0) {
            return 0;
        }
        // Integer division picks the page; for example, position 5 at 4 per page is page 1. max
        // keeps a negative result such as -5 / 4 = -1 at page 0.
        int toPage = Math.max(position / pageSize, 0);
        // A position past the end of the list lands on the last page: position 12 with 9 items at
        // 4 per page gives 3, which is clamped to 2.
        return Math.min(toPage, maxPage() - 1);
    }

    /**
     * Zero-based page of the chosen screen position.
     */
    public int getCurrentPage() {
        return getToPage(currentScreenPosition);
    }

    @NonNull
    public String getPlayType() {
        return playType;
    }

    public void setPlayType(@NonNull String playType) {
        this.playType = playType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getLastPageSize() {
        return lastPageSize;
    }

    public void setLastPageSize(int lastPageSize) {
        this.lastPageSize = lastPageSize;
    }

    public int getCurrentScreenPosition() {
        return currentScreenPosition;
    }

    public void setCurrentScreenPosition(int currentScreenPosition) {
        this.currentScreenPosition = currentScreenPosition;
    }

    public float getScreenAspectRatio() {
        return screenAspectRatio;
    }

    public void setScreenAspectRatio(float screenAspectRatio) {
        this.screenAspectRatio = screenAspectRatio;
    }

    public int getPlayListSize() {
        return playListSize;
    }

    public void setPlayListSize(int playListSize) {
        this.playListSize = playListSize;
    }
}
