/*
 * Wraps one rule object without reading it, so its keys are passed through untouched.
 */
package com.taltator.ibpct.device;

import org.json.JSONObject;

/**
 * One counting line of a line crossing rule, kept as the device gave it.
 */
public class LineCrossingCount {
    private final JSONObject rule;

    private LineCrossingCount(JSONObject rule) {
        this.rule = rule;
    }

    /**
     * A missing rule gives an empty one.
     */
    public static LineCrossingCount parse(JSONObject data) {
        return new LineCrossingCount(data == null ? new JSONObject() : data);
    }

    /**
     * Returns the held object itself, so changes made to it change this rule.
     */
    public JSONObject toJson() {
        return rule;
    }
}
