/*
 * Used by both FeedbackItemPost and FeedbackItemPostReply, so new orders and replies share one
 * shape.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import java.util.List;

/**
 * The body of a feedback message: its text and the URLs of the attached images and videos.
 */
public class FeedbackItemPostContent {
    public String text;

    public List<String> imageURLs;

    public List<String> videoURLs;
}
