/*
 * Page holder, not a Room entity. total can be larger than list.size() when more pages remain.
 */
package com.taltator.ibpct.model.room.entity;

import java.util.List;

/**
 * One page of a device channel's cloud videos, and how many the query matches in all.
 */
public class CloudVideoList {
    public List<SelfCloudVideoItem> list;

    public int total;
}
