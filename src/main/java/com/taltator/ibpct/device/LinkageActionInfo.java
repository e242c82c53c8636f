/*
 * Wraps a linkage action object without reading it, so it can be written back just as it came.
 */
package com.taltator.ibpct.device;

import org.json.JSONObject;

/**
 * What a device alarm sets off (its linkage actions), kept as the device gave it.
 */
public class LinkageActionInfo {
    private final JSONObject actions;

    private LinkageActionInfo(JSONObject actions) {
        this.actions = actions;
    }

    /**
     * Unlike LineCrossingCount.parse, null input gives null rather than an empty wrapper.
     */
    public static LinkageActionInfo parse(JSONObject data) {
        return data == null ? null : new LinkageActionInfo(data);
    }

    public JSONObject toJson() {
        return actions;
    }
}
