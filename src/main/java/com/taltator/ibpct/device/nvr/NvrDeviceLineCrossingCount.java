/*
 * Holds the line-crossing-count settings of one NVR channel and converts them from and to device
 * JSON. parse builds an instance from a JSON object: the channel, the base enable flag, a trigger
 * object handed to a shared helper, linkage info under remoteAlarm, the rule list, and schedule
 * items sorted by week day. toJson writes these fields back under the same keys, leaving out
 * Boolean fields that are still null. getSchedule and setSchedule show the schedule as one int[][]
 * per day, read from and written into the same SchedTimeItem array that parse fills and toJson
 * writes.
 */
package com.taltator.ibpct.device.nvr;

import com.taltator.ibpct.device.BaseDeviceLocalInfo;
import com.taltator.ibpct.device.DeviceLineCrossingCount;
import com.taltator.ibpct.device.LineCrossingCount;
import com.taltator.ibpct.device.LinkageActionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends DeviceLineCrossingCount with NVR-only fields: channel, alarm trigger flags, preset
 * indexes, detection flags and the weekly schedule; enable, ruleList and the linkage info are kept
 * by the base class.
 */
public class NvrDeviceLineCrossingCount extends DeviceLineCrossingCount {

    /**
     * Read with optInt in parse, so a missing "channel" key gives 0.
     */
    public int channel;

    @Override
    public int[][][] getSchedule() {
        if (schedTimeItems != null) {
            int[][][] schedule = new int[schedTimeItems.length][][];
            for (int i = 0; i < schedTimeItems.length; i++) {
                schedule[i] = schedTimeItems[i].getOneDay();
            }
            return schedule;
        } else {
            return null;
        }
    }


    @Override
    public void setSchedule(int schedule[][][]) {
        if (schedule == null) {
            this.schedTimeItems = null;
            return;
        }
        // Writes into the items by index. A day that has no item yet, as on a new object, gets a
        // new one for that week day (its index, the order parse sorts them in); items past
        // schedule.length keep their old days.
        if (this.schedTimeItems == null || this.schedTimeItems.length < schedule.length) {
            // Arrays.copyOf pads the new slots with null, which the loop below fills, so every
            // index up to schedule.length has an item before setOneDay is called.
            SchedTimeItem[] items = Arrays.copyOf(this.schedTimeItems == null ? new SchedTimeItem[0] : this.schedTimeItems, schedule.length);
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    items[i] = new SchedTimeItem();
                    items[i].setWeekDay(i);
                }
            }
            this.schedTimeItems = items;
        }
        for (int i = 0; i < schedule.length; i++) {
            this.schedTimeItems[i].setOneDay(schedule[i]);
        }
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Shared by getSchedule, setSchedule, parse and toJson; the index of an item is its place in
     * this array, not its week day value.
     */
    private SchedTimeItem[] schedTimeItems;

    public SchedTimeItem[] getSchedTimeItems() {
        return schedTimeItems;
    }

    public void setSchedTimeItems(SchedTimeItem[] schedTimeItems) {
        this.schedTimeItems = schedTimeItems;
    }

    /**
     * Boxed Booleans so that null means not set: toJson puts each flag into trigger only when it
     * is non-null.
     */
    private Boolean enableLightAlarm;
    private Boolean enableSoundAlarm;
    private Boolean enableBuzzer;
    private Boolean enableEmail;
    private Boolean enableRecord;
    private Boolean enablePushCenter;
    private Boolean enableDisplay;
    private Boolean enableFullScreen;
    private Boolean enableFtp;

    /**
     * Passed through as a string without parsing; written to trigger only when non-null.
     */
    private String alarmOutChannelMask;

    public Boolean getEnableLightAlarm() {
        return enableLightAlarm;
    }

    public void setEnableLightAlarm(Boolean enableLightAlarm) {
        this.enableLightAlarm = enableLightAlarm;
    }

    public Boolean getEnableSoundAlarm() {
        return enableSoundAlarm;
    }

    public void setEnableSoundAlarm(Boolean enableSoundAlarm) {
        this.enableSoundAlarm = enableSoundAlarm;
    }

    public Boolean getEnableBuzzer() {
        return enableBuzzer;
    }

    public void setEnableBuzzer(Boolean enableBuzzer) {
        this.enableBuzzer = enableBuzzer;
    }

    public Boolean getEnableEmail() {
        return enableEmail;
    }

    public void setEnableEmail(Boolean enableEmail) {
        this.enableEmail = enableEmail;
    }

    public Boolean getEnableRecord() {
        return enableRecord;
    }

    public void setEnableRecord(Boolean enableRecord) {
        this.enableRecord = enableRecord;
    }

    public Boolean getEnablePushCenter() {
        return enablePushCenter;
    }

    public void setEnablePushCenter(Boolean enablePushCenter) {
        this.enablePushCenter = enablePushCenter;
    }

    public Boolean getEnableDisplay() {
        return enableDisplay;
    }

    public void setEnableDisplay(Boolean enableDisplay) {
        this.enableDisplay = enableDisplay;
    }

    public Boolean getEnableFullScreen() {
        return enableFullScreen;
    }

    public void setEnableFullScreen(Boolean enableFullScreen) {
        this.enableFullScreen = enableFullScreen;
    }

    public Boolean getEnableFtp() {
        return enableFtp;
    }

    public void setEnableFtp(Boolean enableFtp) {
        this.enableFtp = enableFtp;
    }

    public String getAlarmOutChannelMask() {
        return alarmOutChannelMask;
    }

    public void setAlarmOutChannelMask(String alarmOutChannelMask) {
        this.alarmOutChannelMask = alarmOutChannelMask;
    }

    private Boolean enablePreset;
    /**
     * Primitive ints, so they default to 0 and toJson always writes them.
     */
    private int presetChannelIdx;
    private int presetIdx;

    public Boolean getEnablePreset() {
        return enablePreset;
    }

    public void setEnablePreset(Boolean enablePreset) {
        this.enablePreset = enablePreset;
    }

    public int getPresetChannelIdx() {
        return presetChannelIdx;
    }

    public void setPresetChannelIdx(int presetChannelIdx) {
        this.presetChannelIdx = presetChannelIdx;
    }

    public int getPresetIdx() {
        return presetIdx;
    }

    public void setPresetIdx(int presetIdx) {
        this.presetIdx = presetIdx;
    }


    /**
     * Written into base only when non-null; parse here reads only enable from base, so these stay
     * null unless set directly.
     */
    public Boolean enableHumanDetect;
    public Boolean enableVehicleDetect;


    /**
     * Returns null for a null input. Most keys are read with opt methods and take defaults when
     * missing, but "base" must be a JSON object, since its enable flag is read without a null
     * check.
     */
    public static NvrDeviceLineCrossingCount parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        NvrDeviceLineCrossingCount nvrDeviceLineCrossingCount = new NvrDeviceLineCrossingCount();
        nvrDeviceLineCrossingCount.channel = object.optInt("channel");
        JSONObject base = object.optJSONObject("base");
        nvrDeviceLineCrossingCount.enable = base.optBoolean("enable");
        if (object.has("trigger")) {
            JSONObject trigger = object.optJSONObject("trigger");
            // The whole trigger object goes to BaseDeviceLocalInfo.parseJsonValue together with
            // the new instance, and null as the third argument.
            BaseDeviceLocalInfo.parseJsonValue(nvrDeviceLineCrossingCount, trigger, null);
        }

        if (object.has("remoteAlarm")) {
            JSONObject remoteAlarm = object.optJSONObject("remoteAlarm");
            if (remoteAlarm != null) {
                // Only linkageActionInfo is read from remoteAlarm; the light and sound flags that
                // toJson also writes there are not read back in this method.
                if (remoteAlarm.has("linkageActionInfo")) {
                    nvrDeviceLineCrossingCount.setLinkageActionInfo(LinkageActionInfo.parse(remoteAlarm.optJSONObject("linkageActionInfo")));
                }
            }
        }
        if (object.has("ruleList")) {
            // The value under "ruleList" must be an array, because its length is read without a
            // null check; rules are added in array order.
            JSONArray jsonArray = object.optJSONArray("ruleList");
            nvrDeviceLineCrossingCount.ruleList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                LineCrossingCount lineCrossingCount = LineCrossingCount.parse(jsonArray.optJSONObject(i));
                nvrDeviceLineCrossingCount.ruleList.add(lineCrossingCount);
            }
        }
        if (object.has("schedTime")) {
            JSONArray schedTime = object.optJSONArray("schedTime");
            if (schedTime != null) {
                // Sized to the JSON array so item i is parsed from element i before the sort
                // reorders them.
                nvrDeviceLineCrossingCount.schedTimeItems = new SchedTimeItem[schedTime.length()];
                for (int i = 0; i < schedTime.length(); i++) {
                    JSONObject schedTimeItem = schedTime.optJSONObject(i);
                    nvrDeviceLineCrossingCount.schedTimeItems[i] = SchedTimeItem.parse(schedTimeItem);
                }
                /**
                 * 按照星期天数值进行从小到大排序
                 * **/
                Arrays.sort(nvrDeviceLineCrossingCount.schedTimeItems, new Comparator<SchedTimeItem>() {
                    @Override
                    public int compare(SchedTimeItem schedTimeItem, SchedTimeItem t1) {
                        if (schedTimeItem == null || t1 == null) {
                            return 0;
                        }
                        return Integer.compare(schedTimeItem.getWeekDay(), t1.getWeekDay());
                    }
                });
            }
        }
        return nvrDeviceLineCrossingCount;
    }

    @Override
    public Object toJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel);
            // base
            JSONObject base = new JSONObject();
            // enable is always written; the two detection flags follow only when set.
            base.put("enable", enable);
            if (enableHumanDetect != null) {
                base.put("enableHumanDetect", enableHumanDetect);
            }
            if (enableVehicleDetect != null) {
                base.put("enableVehicleDetect", enableVehicleDetect);
            }
            jsonObject.put("base", base);

            // ruleList
            if (ruleList != null) {
                JSONArray jsonArray = new JSONArray();
                // Each rule serializes itself; the rules must be non-null, as toJson is called on
                // each one.
                for (int i = 0; i < ruleList.size(); i++) {
                    JSONObject joRuleInfo = ruleList.get(i).toJson();
                    jsonArray.put(joRuleInfo);
                }
                jsonObject.put("ruleList", jsonArray);
            }

            // trigger
            JSONObject trigger = new JSONObject();
            if (enableBuzzer != null) {
                trigger.put("enableBuzzer", enableBuzzer);
            }
            if (enableLightAlarm != null) {
                trigger.put("enableLightAlarm", enableLightAlarm);
            }
            if (enableSoundAlarm != null) {
                trigger.put("enableSoundAlarm", enableSoundAlarm);
            }
            if (enableEmail != null) {
                trigger.put("enableEmail", enableEmail);
            }
            if (enableRecord != null) {
                trigger.put("enableRecord", enableRecord);
            }
            if (enablePushCenter != null) {
                trigger.put("enablePushCenter", enablePushCenter);
            }
            if (enableDisplay != null) {
                trigger.put("enableDisplay", enableDisplay);
            }
            if (enableFullScreen != null) {
                trigger.put("enableFullScreen", enableFullScreen);
            }
            if (enableFtp != null) {
                trigger.put("enableFtp", enableFtp);
            }
            if (alarmOutChannelMask != null) {
                trigger.put("alarmOutChannelMask", alarmOutChannelMask);
            }
            if (enablePreset != null) {
                trigger.put("enablePreset", enablePreset);
            }
            // Written on every call, with 0 for indexes that were never set, so trigger always
            // carries these two keys.
            trigger.put("presetChannelIdx", presetChannelIdx);
            trigger.put("presetIdx", presetIdx);
            if (trigger.length() > 0) {
                jsonObject.put("trigger", trigger);
            }
            // Built when either flag is set; org.json's put with a null value drops the key, so
            // only the flags that are set appear.
            if (enableSoundAlarm != null || enableLightAlarm != null) {
                // remoteAlarm
                JSONObject remoteAlarm = new JSONObject();
                remoteAlarm.put("enableLightAlarm", enableLightAlarm);
                remoteAlarm.put("enableSoundAlarm", enableSoundAlarm);
                jsonObject.put("remoteAlarm", remoteAlarm);
            }

            // This runs after the block above and puts a new object under the same "remoteAlarm"
            // key, so when linkage info exists the light and sound copies written just before are
            // replaced.
            if (getLinkageActionInfo() != null) {
                JSONObject jsonObjectLinkageActionInfo = new JSONObject();
                jsonObjectLinkageActionInfo.put("linkageActionInfo", getLinkageActionInfo().toJson());
                jsonObject.put("remoteAlarm", jsonObjectLinkageActionInfo);
            }
            // schedTime
            if (schedTimeItems != null) {
                JSONArray schedTimeJsonArray = new JSONArray();
                // Items are written in array order, and each must be non-null, since toJson is
                // called on each.
                for (SchedTimeItem schedTimeItem : schedTimeItems) {
                    JSONObject schedTimeItemJson = schedTimeItem.toJson();
                    schedTimeJsonArray.put(schedTimeItemJson);
                }
                // A failure to add the schedule array is caught and printed here, so the object
                // built so far is still returned.
                try {
                    jsonObject.put("schedTime", schedTimeJsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
