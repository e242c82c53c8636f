/*
 * Gson nests content as an object of its own inside the posted JSON; the other fields stay flat.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

/**
 * A new feedback order: its type, what the user wrote and attached, how to reach the user, and
 * the device it is about (may be null).
 */
public class FeedbackItemPost {
    public int type;

    public FeedbackItemPostContent content;

    public String contact;

    public String deviceId;
}
