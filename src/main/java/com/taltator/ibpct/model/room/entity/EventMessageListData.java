package com.taltator.ibpct.model.room.entity;

/**
 * The reply of the older alarm message list. Nothing reads it yet.
 */
public class EventMessageListData {
}
