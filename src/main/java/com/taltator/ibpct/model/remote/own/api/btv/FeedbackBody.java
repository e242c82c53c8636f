/*
 * Gson writes it as content plus a pic array of strings, in the order given.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import java.util.List;

/**
 * A message of the older feedback form. Each picture URL is sent wrapped in quotes, which the
 * client strips before sending.
 */
public class FeedbackBody {
    public String content;

    public List<String> pic;
}
