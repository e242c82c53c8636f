/*
 * Room relation result: a folder plus every item whose favoriteGroupId equals the folder's id; an
 * empty folder gets an empty list.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A favorites folder with the items in it.
 */
public class FavoriteAll {
    @Embedded
    public FavoriteGroup favoriteGroup;

    @Relation(parentColumn = "id", entityColumn = "favoriteGroupId")
    public List<FavoriteDeviceItem> favoriteDeviceItemList;
}
