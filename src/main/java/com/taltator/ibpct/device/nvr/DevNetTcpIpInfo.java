/*
 * Turns a reply into an empty marker object: null input gives null, and any other object gives a
 * new instance.
 */
package com.taltator.ibpct.device.nvr;

import org.json.JSONObject;

/**
 * An NVR's TCP/IP settings (/api/network/interfaces). The app reads none of them yet, so none are
 * kept.
 */
public class DevNetTcpIpInfo {

    public static DevNetTcpIpInfo parse(JSONObject data) {
        return data == null ? null : new DevNetTcpIpInfo();
    }
}
