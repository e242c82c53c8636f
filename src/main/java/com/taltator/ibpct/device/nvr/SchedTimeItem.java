/*
 * Reads and writes one week day's schedule as JSON: parse fills weekDay and an array of [start,
 * end] ranges, and toJson builds the same shape back. The getters hand out the stored array
 * itself.
 */
package com.taltator.ibpct.device.nvr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The armed times of one week day: {"weekDay": n, "time": [[start, end], ...]}, minutes of the
 * day.
 */
public class SchedTimeItem {
    private int weekDay;
    /**
     * An empty array makes toJson write an empty "time" list for an item that was never parsed or
     * given ranges.
     */
    private int[][] oneDay = new int[0][];

    public static SchedTimeItem parse(JSONObject data) {
        SchedTimeItem item = new SchedTimeItem();
        // A null object gives weekDay 0 and no ranges instead of failing.
        if (data == null) {
            return item;
        }
        item.weekDay = data.optInt("weekDay");
        JSONArray times = data.optJSONArray("time");
        if (times != null) {
            item.oneDay = new int[times.length()][];
            for (int i = 0; i < times.length(); i++) {
                JSONArray range = times.optJSONArray(i);
                // An entry that is not an array becomes an empty range. Missing numbers read as 0
                // through optInt, so [540] parses as [540, 0].
                item.oneDay[i] = range == null ? new int[0] : new int[]{range.optInt(0), range.optInt(1)};
            }
        }
        return item;
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            JSONArray times = new JSONArray();
            for (int[] range : oneDay) {
                JSONArray pair = new JSONArray();
                // Each range is written at its own length, so an empty range from parse goes back
                // out as [].
                for (int v : range) {
                    pair.put(v);
                }
                times.put(pair);
            }
            data.put("weekDay", weekDay);
            data.put("time", times);
        } catch (JSONException ignored) {
        }
        return data;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public int[][] getOneDay() {
        return oneDay;
    }

    public void setOneDay(int[][] oneDay) {
        this.oneDay = oneDay;
    }
}
