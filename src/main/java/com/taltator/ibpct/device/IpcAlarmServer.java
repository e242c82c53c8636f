/*
 * Collects an IPC's alarm server entries from one reply into a public list, handing each entry
 * object to AlarmServer.parse.
 */
package com.taltator.ibpct.device;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm servers of an IPC (/api/network/alarm-server).
 */
public class IpcAlarmServer {
    public List<AlarmServer> hostNotificationList = new ArrayList<>();

    /**
     * Never returns null: null input or a missing list gives an empty one. Entries that are not
     * objects are skipped, so list positions can differ from reply positions.
     */
    public static IpcAlarmServer parse(JSONObject data) {
        IpcAlarmServer server = new IpcAlarmServer();
        JSONArray list = data == null ? null : data.optJSONArray("hostNotificationList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                server.hostNotificationList.add(AlarmServer.parse(item));
            }
        }
        return server;
    }
}
