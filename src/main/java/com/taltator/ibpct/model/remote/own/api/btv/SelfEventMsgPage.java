/*
 * With a page size of 20 and a total of 45 there are three pages, and the last one holds five
 * messages.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import com.taltator.ibpct.model.room.entity.SelfCloudVideoItem;

import java.util.List;

/**
 * One page of alarm messages, and how many messages the query matches in all.
 */
public class SelfEventMsgPage {
    public List<SelfCloudVideoItem> list;

    public int total;
}
