/*
 * Room row of a problem type, keyed by the server's numeric type, with its display name.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A feedback problem type offered by the server.
 */
@Entity
public class FeedbackType {
    @PrimaryKey
    public int type;

    public String name;
}
