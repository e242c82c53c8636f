/*
 * Room entity caching one catalog text per int id. The caller sets the id; it is not generated.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The cached package catalog of one cloud type (the id); data holds the JSON text of the packages.
 */
@Entity
public class CustomCloudPageItem {
    @PrimaryKey
    public int id;

    public String data;
}
