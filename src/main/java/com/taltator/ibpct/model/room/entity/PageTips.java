/*
 * A Room table with a single flag row that records whether the live page tips were shown.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Which first-use tips have been shown; a single row with id 0. live is 1 once the live page
 * tips have been shown.
 */
@Entity
public class PageTips {
    @PrimaryKey
    public int id;

    public int live;
}
