/*
 * Plain holder, not a Room table, for one message: its text, picture list and time added.
 */
package com.taltator.ibpct.model.room.entity;

import java.util.List;

/**
 * A message of the older feedback form, as the server lists it.
 */
public class FeedbackItem {
    public String content;

    public List<String> pic;

    public long addTime;
}
