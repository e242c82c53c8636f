/*
 * Turns a recording plan reply into a list of per-day range tables and back again. parse builds
 * one ScopeItem per day entry, callers read or replace a day's ranges through getDayScope and
 * setHourScope, and toJson writes the same nesting back for the device. The list is created once
 * and filled only by parse, so the list getDayScope returns is the one toJson reads.
 */
package com.taltator.ibpct.device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A device channel's recording plan: per week day, the ranges it records
 * ({"dayScope": [{"hourScope": [[start, end, video type], ...]}, ...]}).
 */
public class DeviceLocalStorageInfo implements IJsonParam {
    private final List<ScopeItem> dayScope = new ArrayList<>();

    /**
     * Never returns null: null input or a missing dayScope gives an empty list. A day entry that
     * is not an object still adds an empty ScopeItem, which keeps list positions equal to reply
     * positions. A range that is not an array becomes an empty one, and non-numbers read as 0. For
     * example, [{"hourScope": [[0, 1440, 1]]}, 5] gives two items, the second with no ranges.
     */
    public static DeviceLocalStorageInfo parse(JSONObject data) {
        DeviceLocalStorageInfo info = new DeviceLocalStorageInfo();
        JSONArray days = data == null ? null : data.optJSONArray("dayScope");
        for (int i = 0; days != null && i < days.length(); i++) {
            ScopeItem item = new ScopeItem();
            JSONObject day = days.optJSONObject(i);
            JSONArray ranges = day == null ? null : day.optJSONArray("hourScope");
            int count = ranges == null ? 0 : ranges.length();
            item.hourScope = new int[count][];
            for (int j = 0; j < count; j++) {
                JSONArray range = ranges.optJSONArray(j);
                int length = range == null ? 0 : range.length();
                item.hourScope[j] = new int[length];
                for (int k = 0; k < length; k++) {
                    item.hourScope[j][k] = range.optInt(k);
                }
            }
            info.dayScope.add(item);
        }
        return info;
    }

    public List<ScopeItem> getDayScope() {
        return dayScope;
    }

    @Override
    public Object toJson() {
        JSONObject data = new JSONObject();
        try {
            JSONArray days = new JSONArray();
            for (ScopeItem item : dayScope) {
                JSONArray ranges = new JSONArray();
                for (int[] range : item.hourScope) {
                    JSONArray values = new JSONArray();
                    for (int v : range) {
                        values.put(v);
                    }
                    ranges.put(values);
                }
                days.put(new JSONObject().put("hourScope", ranges));
            }
            data.put("dayScope", days);
        } catch (JSONException ignored) {
        }
        return data;
    }

    /**
     * The ranges of one day.
     */
    public static class ScopeItem {
        private int[][] hourScope = new int[0][];

        public int[][] getHourScope() {
            return hourScope;
        }

        public void setHourScope(int[][] hourScope) {
            this.hourScope = hourScope;
        }
    }
}
