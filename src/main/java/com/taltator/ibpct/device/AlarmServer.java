/*
 * Plain mutable record of one alarm server entry, read from and written back to the device's JSON
 * with the same seven keys.
 */
package com.taltator.ibpct.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One server a device reports its alarms to (an entry of /api/network/alarm-server's
 * hostNotificationList). protocolType 0 is http, 1 https; httpBroken resumes sending after the
 * network breaks.
 */
public class AlarmServer {
    public int id;
    public String domain;
    public String url;
    public int port;
    public int protocolType;
    public boolean httpBroken;
    public String parameterFormatType;

    public static AlarmServer parse(JSONObject data) {
        AlarmServer server = new AlarmServer();
        // The opt getters do not throw: a missing or mistyped key gives 0, false or an empty
        // string instead.
        server.id = data.optInt("id");
        server.domain = data.optString("domain");
        server.url = data.optString("url");
        server.port = data.optInt("port");
        server.protocolType = data.optInt("protocolType");
        server.httpBroken = data.optBoolean("httpBroken");
        server.parameterFormatType = data.optString("parameterFormatType");
        return server;
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
            // put with a null value removes the key, so a null domain, url or parameterFormatType
            // is left out of the JSON.
            data.put("domain", domain);
            data.put("url", url);
            data.put("port", port);
            data.put("protocolType", protocolType);
            data.put("httpBroken", httpBroken);
            data.put("parameterFormatType", parameterFormatType);
        } catch (JSONException ignored) {
        }
        return data;
    }
}
