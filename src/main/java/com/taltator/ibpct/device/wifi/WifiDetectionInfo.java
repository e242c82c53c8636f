/*
 * Wraps the JSON of a Wi-Fi channel's detection settings and reads and writes its keys in place
 * through the WifiParam helpers, so toJson returns the same object with every edit in it. Flag and
 * number getters fall back to false or 0 when a key is missing. Array getters return null instead,
 * and isPetEnable returns null, so callers can tell a missing feature from one that is off. Array
 * getters copy JSON into new Java arrays and setters build new JSON arrays, so changing a returned
 * array changes nothing until it is set back.
 */
package com.taltator.ibpct.device.wifi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Detection on a Wi-Fi NVR channel (/api/channel/detection-channel-param): what it detects, its
 * area (one bit mask per row), sensitivity, armed times per week day ([start, end] in minutes) and
 * the channel's sound and light alarm.
 */
public class WifiDetectionInfo extends WifiParam {

    /**
     * Private, so instances come only from parse; a null object becomes an empty one in WifiParam.
     */
    private WifiDetectionInfo(JSONObject data) {
        super(data);
    }

    public static WifiDetectionInfo parse(JSONObject data) {
        return new WifiDetectionInfo(data);
    }

    /**
     * Writes the channel number into the same object, so it goes out with the settings when toJson
     * is sent; nothing here reads it back.
     */
    public void setChannel(int channel) {
        put("channel", channel);
    }

    public boolean isHumanEnable() {
        return data.optBoolean("humanEnable");
    }

    public void setHumanEnable(boolean enable) {
        put("humanEnable", enable);
    }

    public boolean isVehicleEnable() {
        return data.optBoolean("vehicleEnable");
    }

    public void setVehicleEnable(boolean enable) {
        put("vehicleEnable", enable);
    }

    public boolean isMotionEnable() {
        return data.optBoolean("motionEnable");
    }

    public void setMotionEnable(boolean enable) {
        put("motionEnable", enable);
    }

    /**
     * Null when the device has no pet detection.
     */
    public Boolean isPetEnable() {
        // has is checked first because optBoolean alone would turn a missing key into false.
        return data.has("petEnable") ? data.optBoolean("petEnable") : null;
    }

    public void setPetEnable(boolean enable) {
        put("petEnable", enable);
    }

    public int getSensitivity() {
        return data.optInt("sensitivity");
    }

    public void setSensitivity(int sensitivity) {
        put("sensitivity", sensitivity);
    }

    public int[] getSensitivityList() {
        return intArray("sensitivityList");
    }

    public long[] getArea() {
        // A missing key or a value that is not an array gives null; entries that are not numbers
        // read as 0.
        JSONArray array = data.optJSONArray("area");
        if (array == null) {
            return null;
        }
        long[] area = new long[array.length()];
        for (int i = 0; i < area.length; i++) {
            area[i] = array.optLong(i);
        }
        return area;
    }

    /**
     * Replaces the whole area key with a new array; area must not be null, because the loop walks
     * it.
     */
    public void setArea(long[] area) {
        JSONArray array = new JSONArray();
        for (long row : area) {
            array.put(row);
        }
        put("area", array);
    }

    /**
     * Three levels: day, ranges within the day, values of a range. Example: [[[0,1440]],[]] gives
     * schedule[0][0] = {0, 1440} and an empty schedule[1].
     */
    public int[][][] getSchedule() {
        JSONArray week = data.optJSONArray("schedule");
        if (week == null) {
            return null;
        }
        int[][][] schedule = new int[week.length()][][];
        for (int d = 0; d < schedule.length; d++) {
            JSONArray day = week.optJSONArray(d);
            // A day that is missing or not an array becomes an empty day rather than null, so
            // callers can loop without checks; the same holds for a range below.
            int count = day == null ? 0 : day.length();
            schedule[d] = new int[count][];
            for (int i = 0; i < count; i++) {
                JSONArray range = day.optJSONArray(i);
                int length = range == null ? 0 : range.length();
                schedule[d][i] = new int[length];
                for (int k = 0; k < length; k++) {
                    schedule[d][i][k] = range.optInt(k);
                }
            }
        }
        return schedule;
    }

    /**
     * Null days and ranges are written as empty arrays, which getSchedule reads back as the same
     * empty shapes; schedule itself must not be null.
     */
    public void setSchedule(int[][][] schedule) {
        JSONArray week = new JSONArray();
        for (int[][] day : schedule) {
            JSONArray ranges = new JSONArray();
            for (int[] range : day == null ? new int[0][] : day) {
                JSONArray values = new JSONArray();
                for (int v : range == null ? new int[0] : range) {
                    values.put(v);
                }
                ranges.put(values);
            }
            week.put(ranges);
        }
        put("schedule", week);
    }

    public boolean isAlarmSoundEnable() {
        return data.optBoolean("alarmSoundEnable");
    }

    public void setAlarmSoundEnable(boolean enable) {
        put("alarmSoundEnable", enable);
    }

    public boolean isAlarmLightEnable() {
        return data.optBoolean("alarmLightEnable");
    }

    public void setAlarmLightEnable(boolean enable) {
        put("alarmLightEnable", enable);
    }

    public int getAlarmSoundVolume() {
        return data.optInt("alarmSoundVolume");
    }

    public void setAlarmSoundVolume(int volume) {
        put("alarmSoundVolume", volume);
    }

    public int getAlarmSoundVolumeMin() {
        return data.optInt("alarmSoundVolumeMin");
    }

    public int getAlarmSoundVolumeMax() {
        return data.optInt("alarmSoundVolumeMax");
    }

    public int getAlarmSoundType() {
        return data.optInt("alarmSoundType");
    }

    public void setAlarmSoundType(int type) {
        put("alarmSoundType", type);
    }

    public int[] getAlarmSoundTypeList() {
        return intArray("alarmSoundTypeList");
    }

    /**
     * Null when the device lists no recorded sounds.
     */
    public List<CustomAlarmSoundType> getCustomAlarmSoundTypeList() {
        // Entries that are not JSON objects are skipped, so the list can be shorter than the JSON
        // array.
        JSONArray array = data.optJSONArray("customAlarmSoundTypeList");
        if (array == null) {
            return null;
        }
        List<CustomAlarmSoundType> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new CustomAlarmSoundType(item));
            }
        }
        return list;
    }
}
