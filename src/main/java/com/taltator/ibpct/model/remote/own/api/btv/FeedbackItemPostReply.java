/*
 * The order is named by foNo; content has the same shape as a new order's.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

/**
 * The user's reply to a feedback order.
 */
public class FeedbackItemPostReply {
    public String foNo;

    public FeedbackItemPostContent content;
}
