/*
 * Room row for one conversation message. The composite key lets message ids restart in each
 * feedback, and FeedbackItemPostContentConverter maps the content column to and from its object.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.taltator.ibpct.model.remote.own.api.btv.FeedbackItemPostContent;
import com.taltator.ibpct.model.room.FeedbackItemPostContentConverter;

/**
 * One message of a feedback conversation; id numbers the messages within the feedback foNo. An
 * empty userId marks a customer service reply. content is stored as JSON text.
 */
@Entity(primaryKeys = {"foNo", "id"})
public class FeedbackItemContent {
    // Not part of the key, so the same foNo and id under two login users share one row.
    public String appLoginUserId;

    @NonNull
    public String foNo;

    public int id;

    public long addTime;

    public String userId;

    public String sysUserId;

    public String nickName;

    public String userImg;

    public String realName;

    @TypeConverters(FeedbackItemPostContentConverter.class)
    public FeedbackItemPostContent content;
}
