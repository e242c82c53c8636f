/*
 * A single int that Gson reads from the reply's notify field.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

/**
 * notify is 1 when a feedback order of the user has a reply not yet seen.
 */
public class FeedbackStatusNotify {
    public int notify;
}
