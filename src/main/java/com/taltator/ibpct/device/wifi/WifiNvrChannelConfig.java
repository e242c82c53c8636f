/*
 * Holds the settings of one device channel and moves them between the settings screens and the
 * channel's HTTP endpoints. Screens read through isEnable, isSubMenuEnable, queryAttr and
 * querySubAttr, and write through setting. Each of these is keyed by a display id. A write edits a
 * cached model object and then pushes it with setAttr on the matching url. Fetches go out through
 * refreshIml, which rewrites the query type with urlConvert and sends the channel number as the
 * body; each reply comes back through parseIml, which replaces the cached model for its url. A
 * setting or query branch needs its model to have been parsed first, and until then most of them
 * fall through to the superclass.
 */
package com.taltator.ibpct.device.wifi;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltator.ibpct.device.ChannelNewConfigInfo;
import com.taltator.ibpct.device.DeviceLocalImageConfigInfo;
import com.taltator.ibpct.device.DeviceLocalStorageInfo.ScopeItem;
import com.taltator.ibpct.device.IJsonParam;
import com.taltator.ibpct.device.nvr.NVRDeviceLocalCapability;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.tools.KLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each cached model stays null until parseIml gets a successful reply for its url, and every such
 * reply replaces the model whole. An edit made in setting but not yet pushed, for example a day
 * sent with isEnd false, is lost if a refresh of that url arrives first.
 */
public class WifiNvrChannelConfig extends ChannelNewConfigInfo {
    private WifiOsd wifiOsd;
    /**
     * Four alarm-linkage models, one per surveillance url. setting and querySubAttr index them in
     * this order, 0 notification, 1 email, 2 buzzer and 3 ipcamera, which matches their url array.
     */
    private WifiDefenseInfo wifiDefenseInfoMsgPush;
    private WifiDefenseInfo wifiDefenseInfoEmail;
    private WifiDefenseInfo wifiDefenseInfoBuzzer;
    private WifiDefenseInfo wifiDefenseInfoIpcCamera;
    /**
     * Holds the last type sent with setType in the defense branch of setting; starts at 0.
     */
    private int wifiDefenseType = 0;
    private WifiSound wifiSound;
    private WifiLight wifiLight;

    /**
     * Model behind detection-channel-param. The area, sensitivity, schedule, target-type and alarm
     * branches all edit it, so a push from any one of them sends the current values of all the
     * others too.
     */
    private WifiDetectionInfo wifiDetectionInfo;

    /**
     * Parsed from camera-info; querySubAttr reads the model, wireless MAC and firmware version
     * from it.
     */
    private WifiChannelInfo wifiChannelInfo;

    /**
     * Passes every argument to the superclass and also records the channel as the current channel
     * position, so both start out equal.
     */
    public WifiNvrChannelConfig(boolean isChildDevice, String sn, int channel, String userName, String password, String ipAddress, int port, boolean isSupportCloudService) {
        super(isChildDevice, sn, channel, userName, password, ipAddress, port, isSupportCloudService);
        setCurrentChannelPosition(channel);
    }

    /**
     * Decides how a query type is fetched and returns the result of that fetch, with two
     * shortcuts. The capability query returns true without a request once deviceLocalCapability is
     * set, and channel-edit always returns false without one. Any other type is first rewritten by
     * urlConvert, so a legacy name such as /api/event/motion is compared as
     * detection-channel-param and is fetched for this channel.
     */
    @Override
    public boolean refreshIml(String queryType) {
        if (TextUtils.equals(queryType, "/api/channel/channel-capability") && deviceLocalCapability != null) {
            return true;
        } else if (TextUtils.equals(queryType, "/api/channel/channel-edit")) {
            return false;
        } else {
            String url = urlConvert(queryType);
            if (TextUtils.equals(url, "/api/channel/privacy-mask")
                    || TextUtils.equals(url, "/api/channel/osd")
                    || TextUtils.equals(url, "/api/channel/camera-info")
                    || TextUtils.equals(url, "/api/channel/channel-audio-info")
                    || TextUtils.equals(url, "/api/channel/channel-light-info")
                    || TextUtils.equals(url, "/api/channel/detection-channel-param")
                    || TextUtils.equals(url, "/api/surveillance/notification")
                    || TextUtils.equals(url, "/api/surveillance/email")
                    || TextUtils.equals(url, "/api/surveillance/buzzer")
                    || TextUtils.equals(url, "/api/surveillance/ipcamera")
                    || TextUtils.equals(url, "/api/channel/priview-encode")
            ) {
                // For a listed url the request body holds only the channel number, for example
                // {"channel":2}, and the refresh result is returned directly.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("channel", getChannel());
                    return refresh(url, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for a url outside the list, and also when building the body throws, so the
        // superclass handles both.
        return super.refreshIml(queryType);
    }

    /**
     * Maps old or shared query types onto this device's channel endpoints: the settings pages ask
     * a camera's privacy mask, audio and motion detection urls. Motion, motion-detection and
     * alarm-schedule map to detection-channel-param, so they read and write one shared object.
     */
    @Override
    public String urlConvert(String queryType) {
        // Starts from the original type. Both image-param variants collapse to
        // /api/channel/image-param, and channel-name becomes priview-channel-name. A type that
        // matches nothing here is handed to the superclass rather than returned unchanged.
        String ret = queryType;
        if (TextUtils.equals(queryType, "/api/event/privacy-masking") ||
                TextUtils.equals(queryType, "/api/image/privacy-mask")) {
            ret = "/api/channel/privacy-mask";
        } else if (TextUtils.equals(queryType, "/api/video/audio-param")) {
            ret = "/api/channel/channel-audio-info";
        } else if (TextUtils.equals(queryType, "/api/channel/image-param-v2")
                || TextUtils.equals(queryType, "/api/image/image-param")) {
            ret = "/api/channel/image-param";
        } else if (TextUtils.equals(queryType, "/api/event/motion") ||
                TextUtils.equals(queryType, "/api/event/alarm-schedule") ||
                TextUtils.equals(queryType, "/api/event/motion-detection")) {
            ret = "/api/channel/detection-channel-param";
        } else if (TextUtils.equals(queryType, "/api/channel/channel-name")) {
            ret = "/api/channel/priview-channel-name";
        } else {
            ret = super.urlConvert(queryType);
        }
        return ret;
    }

    /**
     * Overrides availability for a few display ids and returns the superclass answer for all
     * others. The first id always gets 6. The sound and light ids get 6 only when their cached
     * model reports alarm support, and 1 otherwise, including while that model is still null.
     */
    @Override
    public int isEnable(int displayId) {
        if (displayId == 1073741827) {
            return 6;
        } else if (displayId == -2147483511) {
            if (wifiSound != null) {
                KLog.d("debug SOUND_SETTING isSpeakerAlarmIsSupport = " + wifiSound.isSpeakerAlarmIsSupport());
                if (wifiSound.isSpeakerAlarmIsSupport()) {
                    return 6;
                }
            }
            return 1;
        } else if (displayId == -2147483510) {
            if (wifiLight != null && wifiLight.isLightAlarmIsSupport()) {
                return 6;
            }
            return 1;
        } else if (displayId == -2147483539) {
            // For the target-type id, a parsed detection model whose pet flag is null yields 1. A
            // non-null flag, or no model yet, falls through to the superclass.
            if (wifiDetectionInfo != null) {
                Boolean isPetEnable = wifiDetectionInfo.isPetEnable();
                if (isPetEnable == null) {
                    return 1;
                }
            }
        }
        return super.isEnable(displayId);
    }

    /**
     * The first id always returns 6. For the horn-volume id, a capability of the recorder type
     * returns 6 only when getSupportHornVolume is exactly 1, and 1 otherwise. Any other
     * capability, including null, returns 6. Remaining ids go to the superclass.
     */
    @Override
    public int isSubMenuEnable(int displayId) {
        if (displayId == -2147483526) {
            return 6;
        } else if (displayId == -2147483628) {
            if (deviceLocalCapability instanceof NVRDeviceLocalCapability) {
                KLog.d("debug wifi post string isSubMenuEnable AUDIO_STATUS ch = %d , v = %d", getChannel(), ((NVRDeviceLocalCapability) deviceLocalCapability).getSupportHornVolume());
                if (((NVRDeviceLocalCapability) deviceLocalCapability).getSupportHornVolume() == 1) {
                    return 6;
                }
                return 1;
            }
            return 6;
        }
        return super.isSubMenuEnable(displayId);
    }

    /**
     * Applies one change from a settings screen: it parses data, updates the cached model, then
     * pushes the model with setAttr to its url. A null model makes its branch a no-op. Branches
     * that return skip super.setting. The sound, light, alarm and defense branches, a failed
     * reboot request and a failed target-type parse do not return, so they also call super.setting
     * with the same arguments.
     */
    @Override
    public void setting(int displayId, String data) {
        // Turns the light alarm and the sound alarm on together for this channel; data is not read
        // at all.
        if (displayId == -2147483526) {
            try {
                JSONObject inputJson = new JSONObject();
                inputJson.put("channel", getChannel());
                inputJson.put("lightAlarmEnable", true);
                inputJson.put("soundAlarmEnable", true);
                setAttr("/api/channel/priview-channel-alarm", "set", inputJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (displayId == 1073741840) {
            // The reboot request takes a list of channels that here holds only this one, for
            // example {"channelList":[3]}.
            try {
                JSONObject inputJson = new JSONObject();
                JSONArray channelList = new JSONArray();
                channelList.put(getChannel());
                inputJson.put("channelList", channelList);
                setAttr("/api/system/channel-reboot", "set", inputJson);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (displayId == -2147483511) {
            if (wifiSound != null) {
                try {
                    // data may carry enable for the mic switch and value for the speaker volume,
                    // in any combination. A missing key leaves its field unchanged, and the whole
                    // audio model is pushed even when neither key is present.
                    JSONObject input = new JSONObject(data);
                    if (input.has("enable")) {
                        boolean isEnable = input.optBoolean("enable");
                        wifiSound.setMicEnable(isEnable);
                    }
                    {
                        if (input.has("value")) {
                            int value = input.optInt("value");
                            wifiSound.setSpeakerVolume(value);
                        }
                    }
                    setAttr("/api/channel/channel-audio-info");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (displayId == -2147483510) {
            if (wifiLight != null) {
                try {
                    // Only the model key is read, and it becomes the light mode; the light model
                    // is pushed either way.
                    JSONObject input = new JSONObject(data);
                    if (input.has("model")) {
                        int model = input.optInt("model");
                        wifiLight.setLightMode(model);
                    }
                    setAttr("/api/channel/channel-light-info");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (displayId == 1073741827) {
            if (wifiOsd != null) {
                try {
                    // action picks the field. enable takes a boolean value for the logo switch,
                    // while name, time, rotate and mirror take an int value. An unknown action
                    // still pushes the unchanged OSD model.
                    JSONObject input = new JSONObject(data);
                    String action = input.optString("action");
                    if (TextUtils.equals(action, "enable")) {
                        boolean enable = input.optBoolean("value");
                        wifiOsd.setLogoEnable(enable);
                    } else {
                        int pos = input.optInt("value");
                        if (TextUtils.equals(action, "name")) {
                            wifiOsd.setCameraNamePostion(pos);
                        } else if (TextUtils.equals(action, "time")) {
                            wifiOsd.setTimePostion(pos);
                        } else if (TextUtils.equals(action, "rotate")) {
                            wifiOsd.setRotateAngle(pos);
                        } else if (TextUtils.equals(action, "mirror")) {
                            wifiOsd.setMirrorMode(pos);
                        }
                    }
                    setAttr("/api/channel/osd");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        } else if (displayId == -2147483538) {
            // Recording plan. data is either "1" or "0", which switches whole-day recording, or a
            // JSON object for one weekday with the keys week, isEnd, isCopy, copyFrom and data.
            // Only hour-scope entries whose third slot equals storagePlanVideoType are touched.
            if (deviceLocalStorageInfo == null) {
                return;
            }
            try {
                if (TextUtils.equals(data, "1") || TextUtils.equals(data, "0")) {
                    boolean isContinueRecord = TextUtils.equals(data, "1") ? true : false;
                    // On every day, each matching entry gets start 0. When data is "1" only the
                    // first one gets end 86399 and the rest get end 0, so two matching entries end
                    // as [0,86399,t] and [0,0,t]. Entries of other types keep their values.
                    for (ScopeItem item : deviceLocalStorageInfo.getDayScope()) {
                        if (item != null && item.getHourScope() != null) {
                            int[][] days = item.getHourScope();
                            boolean hasSetContinueRecord = false;
                            for (int[] day : days) {
                                if (day.length == 3 && day[2] == storagePlanVideoType) {
                                    day[0] = 0;
                                    if (isContinueRecord && !hasSetContinueRecord) {
                                        day[1] = 86399;
                                        hasSetContinueRecord = true;
                                    } else {
                                        day[1] = 0;
                                    }
                                }
                            }
                        }
                    }
                    setAttr("/api/storage/regular-record-property");
                    return;
                }
                JSONObject jsonObject = new JSONObject(data);
                int week = jsonObject.optInt("week");
                // isEnd defaults to true, and only a call with isEnd true pushes the plan, so
                // several days can be edited before a single push.
                boolean isEnd = jsonObject.optBoolean("isEnd", true);
                boolean isCopy = jsonObject.optBoolean("isCopy", false);
                // Copy mode gives day week the hour-scope of day copyFrom and returns without
                // reading data; an out-of-range week changes nothing.
                if (isCopy) {
                    int copyFrom = jsonObject.optInt("copyFrom");
                    if (deviceLocalStorageInfo.getDayScope() != null && week >= 0 && week < deviceLocalStorageInfo.getDayScope().size()) {
                        deviceLocalStorageInfo.getDayScope().get(week).setHourScope(
                                deviceLocalStorageInfo.getDayScope().get(copyFrom).getHourScope()
                        );
                        if (isEnd) {
                            setAttr("/api/storage/regular-record-property");
                        }
                    }
                    return;
                }
                JSONArray recordSettings = jsonObject.optJSONArray("data");
                if (recordSettings != null) {
                    // Each segment becomes [start, end, storagePlanVideoType], one slot longer
                    // than its JSON array, with the type in the last slot. checkFormatList keeps
                    // each segment as a start#end# string, and checkOverlay collects every parsed
                    // time from all segments.
                    int[][] recordArray = new int[recordSettings.length()][];
                    List<String> checkFormatList = new ArrayList<>();
                    List<Integer> checkOverlay = new ArrayList<>();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < recordSettings.length(); i++) {
                        JSONArray jsonArray = recordSettings.optJSONArray(i);
                        if (jsonArray != null) {
                            recordArray[i] = new int[jsonArray.length() + 1];
                            stringBuilder.setLength(0);
                            for (int count = 0; count < recordArray[i].length; ++count) {
                                if (count < jsonArray.length()) {
                                    int v = parseTime(jsonArray.optString(count));
                                    stringBuilder.append(v).append('#');
                                    checkOverlay.add(v);
                                    recordArray[i][count] = v;
                                } else {
                                    recordArray[i][count] = storagePlanVideoType;
                                }
                            }
                            checkFormatList.add(stringBuilder.toString());
                        }
                    }
                    // Overlap check. After all times are sorted and paired in order, segments that
                    // do not overlap produce exactly their own start#end# pairs. For [60,120] and
                    // [180,240] the pairs are 60#120# and 180#240#, and both are found. For
                    // [60,120] and [100,200] the pairs are 60#100# and 120#200#, so 60#120# is
                    // missing and the plan is rejected.
                    Collections.sort(checkOverlay);
                    stringBuilder.setLength(0);
                    List<String> checkOverlayFormat = new ArrayList<>();
                    for (int m = 0; m < checkOverlay.size(); m++) {
                        stringBuilder.append(checkOverlay.get(m)).append('#');
                        if (m % 2 != 0) {
                            checkOverlayFormat.add(stringBuilder.toString());
                            stringBuilder.setLength(0);
                        }
                    }
                    boolean isIllegal = false;
                    for (int i = 0; i < checkFormatList.size(); i++) {
                        String format = checkFormatList.get(i);
                        // A segment with an empty JSON array leaves an empty string and is not
                        // checked.
                        if (TextUtils.isEmpty(format)) {
                            continue;
                        }
                        boolean isOk = checkOverlayFormat.contains(format);
                        isIllegal = !isOk;
                        if (!isOk) {
                            break;
                        }
                    }
                    // On rejection, a short toast with the timed_illegal string resource is shown
                    // and storage-info is fetched again; nothing is pushed. A failing toast is
                    // ignored, so the refresh still runs.
                    if (isIllegal) {
                        Context context = Repository.getInstance().getContext();
                        int resId = context.getResources().getIdentifier("timed_illegal", "string", context.getPackageName());
                        try {
                            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                        refresh("/api/storage/storage-info");
                        return;
                    }
                    // The new segments replace only the day's entries of this plan type. Entries
                    // with any other type in the third slot are appended after them unchanged. An
                    // out-of-range week leaves the plan as it was.
                    if (deviceLocalStorageInfo.getDayScope() != null && week >= 0 && week < deviceLocalStorageInfo.getDayScope().size()) {
                        ScopeItem brother = deviceLocalStorageInfo.getDayScope().get(week);
                        //在设置时间计划的时候,需要将本地新设置的时间段与原本的时间段与原来的时间段进行合拼,
                        // 如果原来设置的是全天,现在设置一个时间段,
                        // 那么时间计划就变成设置的时间段了,
                        // 而不是全天+本次设置的时间段
                        int[][] newArray = brother.getHourScope();
                        List<int[]> newCheckArray = new ArrayList<>();
                        newCheckArray.addAll(Arrays.asList(recordArray));
                        for (int k = 0; k < newArray.length; k++) {
                            if (newArray[k][2] != storagePlanVideoType) {
                                newCheckArray.add(newArray[k]);
                            }
                        }
                        brother.setHourScope(newCheckArray.toArray(new int[newCheckArray.size()][]));
                        if (isEnd) {
                            setAttr("/api/storage/regular-record-property");
                        }
                        return;
                    }
                }
            } catch (JSONException e) {

            }
            // Parse errors and unmatched weeks end here, with no push and no call to
            // super.setting.
            return;
        } else if (displayId == -2147483580) {
            // Motion area. Each value is one row bitmask. areaValues is padded with zeros to at
            // least 32 entries.
            if (wifiDetectionInfo == null || TextUtils.isEmpty(data)) {
                return;
            }
            try {
                // Each JSON number becomes one row mask. For example, 18 values give 32 entries
                // whose last 14 are 0, while 40 values give 40 entries. The whole detection model
                // is then pushed.
                JSONArray addValue = new JSONArray(data);
                long[] areaValues = new long[Math.max(addValue.length(), 32)];
                for (int i = 0; i < addValue.length(); i++) {
                    areaValues[i] = addValue.optLong(i);
                }
                wifiDetectionInfo.setArea(areaValues);
                setAttr("/api/channel/detection-channel-param");
            } catch (Exception e) {

            }
            return;
        } else if (displayId == -2147483579) {
            if (wifiDetectionInfo != null) {
                try {
                    // data is a plain integer string; a non-numeric value is swallowed and nothing
                    // is pushed.
                    int value = Integer.parseInt(data);
                    wifiDetectionInfo.setSensitivity(value);
                    setAttr("/api/channel/detection-channel-param");
                } catch (Exception e) {
                }
            }
            return;
        } else if (displayId == -2147483578) {
            if (wifiDetectionInfo == null) {
                return;
            }
            try {
                // Same week, isEnd and data shape as the recording plan. Here the segments hold
                // only the parsed times, with no type slot and no overlap check, and day week of
                // the schedule is replaced outright.
                JSONObject jsonObject = new JSONObject(data);
                int week = jsonObject.optInt("week");
                boolean isEnd = jsonObject.optBoolean("isEnd", true);
                JSONArray recordSettings = jsonObject.optJSONArray("data");
                if (recordSettings != null) {
                    int[][] recordArray = new int[recordSettings.length()][];
                    for (int i = 0; i < recordSettings.length(); i++) {
                        JSONArray jsonArray = recordSettings.optJSONArray(i);
                        if (jsonArray != null) {
                            recordArray[i] = new int[jsonArray.length()];
                            for (int count = 0; count < recordArray[i].length; ++count) {
                                recordArray[i][count] = parseTime(jsonArray.optString(count));
                            }
                        }
                    }
                    int[][][] schedule = wifiDetectionInfo.getSchedule();
                    if (schedule != null && week >= 0 && week < schedule.length) {
                        schedule[week] = recordArray;
                        wifiDetectionInfo.setSchedule(schedule);
                        if (isEnd) {
                            setAttr("/api/channel/detection-channel-param");
                        }
                    }
                }
            } catch (JSONException e) {

            }
            return;
        } else if (displayId == -2147483539) {
            try {
                // value is a bit set: 0x2 vehicle, 0x4 human, 0x8 motion and 0x10 pet, and bit 0x1
                // is not read. For 13 (0xD), human and motion turn on while vehicle and pet turn
                // off. This is the same layout querySubAttr returns for this id.
                JSONObject jsonObject = new JSONObject(data);
                int newValue = jsonObject.optInt("value");
                if (wifiDetectionInfo != null) {
                    wifiDetectionInfo.setVehicleEnable((newValue & 0x2) > 0);
                    wifiDetectionInfo.setHumanEnable((newValue & 0x4) > 0);
                    wifiDetectionInfo.setMotionEnable((newValue & 0x8) > 0);
                    wifiDetectionInfo.setPetEnable((newValue & 0x10) > 0);
                    setAttr("/api/channel/detection-channel-param");
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (displayId == -2147483509) {
            try {
                // Each of soundEnable, lightEnable, soundVolume and soundType is applied only when
                // present. Volume and type fall back to 0 when present but not numeric. The
                // detection model is pushed even if no key matched.
                if (wifiDetectionInfo != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("soundEnable")) {
                        boolean enable = jsonObject.optBoolean("soundEnable");
                        wifiDetectionInfo.setAlarmSoundEnable(enable);
                    }
                    if (jsonObject.has("lightEnable")) {
                        boolean enable = jsonObject.optBoolean("lightEnable");
                        wifiDetectionInfo.setAlarmLightEnable(enable);
                    }
                    if (jsonObject.has("soundVolume")) {
                        int soundVolume = jsonObject.optInt("soundVolume", 0);
                        wifiDetectionInfo.setAlarmSoundVolume(soundVolume);
                    }
                    if (jsonObject.has("soundType")) {
                        int soundType = jsonObject.optInt("soundType", 0);
                        wifiDetectionInfo.setAlarmSoundType(soundType);
                    }

                    setAttr("/api/channel/detection-channel-param");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (displayId == -2147483508) {
            try {
                // type picks one of the four models and its url by the same index. When enable is
                // present, only that one model is changed and pushed. setType only records type in
                // wifiDefenseType. A type outside 0 to 3, or a null model, throws inside the try
                // and is caught.
                JSONObject newValue = new JSONObject(data);
                int type = newValue.optInt("type");
                boolean setType = newValue.has("setType");
                if (setType) {
                    wifiDefenseType = type;
                }
                boolean enable;
                WifiDefenseInfo[] defenseInfos = {wifiDefenseInfoMsgPush, wifiDefenseInfoEmail, wifiDefenseInfoBuzzer, wifiDefenseInfoIpcCamera};
                String[] tags = {"/api/surveillance/notification", "/api/surveillance/email", "/api/surveillance/buzzer", "/api/surveillance/ipcamera"};
                if (newValue.has("enable")) {
                    enable = newValue.optBoolean("enable");
                    defenseInfos[type].setEnable(enable);
                    setAttr(tags[type]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.setting(displayId, data);
    }

    /**
     * For the OSD id, name, time, rotate and mirror come back through valueArray with their option
     * list and current value, and enable comes back as "1" or "0". An unknown param, a null model
     * or any other id uses the superclass.
     */
    @Override
    public String queryAttr(int displayId, String param) {
        if (displayId == 1073741827) {
            if (wifiOsd != null) {
                if (TextUtils.equals(param, "name")) {
                    return valueArray(wifiOsd.getCameraNamePostionList(), wifiOsd.getCameraNamePostion());
                } else if (TextUtils.equals(param, "time")) {
                    return valueArray(wifiOsd.getTimePostionList(), wifiOsd.getTimePostion());
                } else if (TextUtils.equals(param, "rotate")) {
                    return valueArray(wifiOsd.getRotateAngleList(), wifiOsd.getRotateAngle());
                } else if (TextUtils.equals(param, "mirror")) {
                    return valueArray(wifiOsd.getMirrorModeList(), wifiOsd.getMirrorMode());
                } else if (TextUtils.equals(param, "enable")) {
                    return wifiOsd.isLogoEnable() ? "1" : "0";
                }
            }
        }
        return super.queryAttr(displayId, param);
    }

    /**
     * Read side of setting, keyed by the same display ids. It answers with a plain string or JSON
     * text, or with the superclass answer when the model is missing or the param does not match.
     */
    @Override
    public String querySubAttr(int displayId, String param) {
        // Each info param returns the model's own string, which may itself be null. An unmatched
        // param, or no model yet, falls to the superclass.
        if (displayId == -2147483525) {
            if (TextUtils.equals("model", param)) {
                if (wifiChannelInfo != null) {
                    return wifiChannelInfo.getModel();
                }
            }
            if (TextUtils.equals("wirelessMac", param)) {
                if (wifiChannelInfo != null) {
                    return wifiChannelInfo.getWirelessMac();
                }
            }
            if (TextUtils.equals("firmwareVersion", param)) {
                if (wifiChannelInfo != null) {
                    return wifiChannelInfo.getFirmwareVersion();
                }
            }
        } else if (displayId == -2147483511) {
            // enable reports the mic switch as "1" or "0"; value reports the speaker volume
            // together with its min and max through valueLimit.
            if (wifiSound != null) {
                if (TextUtils.equals(param, "enable")) {
                    return wifiSound.isMicEnable() ? "1" : "0";
                } else if (TextUtils.equals(param, "value")) {
                    return valueLimit(wifiSound.getSpeakerVolumeMin(), wifiSound.getSpeakerVolumeMax(), wifiSound.getSpeakerVolume());
                }
            }
        } else if (displayId == -2147483510) {
            if (wifiLight != null) {
                if (TextUtils.equals(param, "model")) {
                    return wifiLight.getLightMode() + "";
                }
            }
        } else if (displayId == -2147483538) {
            // recordType is a bit set that always includes 0x1. It adds 0x2 when any day has a
            // type-0 entry with end above 0, and 0x4 for a type-4 entry with end above 0. A plan
            // holding [0,86399,0] and [60,120,4] gives 7.
            if (TextUtils.equals(param, "recordType")) {
                int backBit = 1;
                if (deviceLocalStorageInfo == null || deviceLocalStorageInfo.getDayScope() == null) {

                } else {
                    for (ScopeItem item : deviceLocalStorageInfo.getDayScope()) {
                        if (item != null && item.getHourScope() != null) {
                            int[][] num = item.getHourScope();
                            for (int[] a : num) {
                                if (a.length == 3) {
                                    if (a[2] == 0 && a[1] > 0) {
                                        backBit = backBit | 0x2;
                                    } else if (a[2] == 4 && a[1] > 0) {
                                        backBit = backBit | 0x4;
                                    }
                                }
                            }
                        }
                    }
                }
                return backBit + "";
            } else {
                // Any other param returns the week plan as nested JSON: one array per day and one
                // [start, end] pair per entry, skipping three-slot entries of another plan type. A
                // day with no hour-scope adds no array, so the result can list fewer days than the
                // plan. Null storage info falls to the superclass, and an empty list gives an
                // empty string.
                if (deviceLocalStorageInfo == null) {
                } else {
                    List<ScopeItem> scopes = deviceLocalStorageInfo.getDayScope();
                    if (scopes == null || scopes.isEmpty()) {
                        return "";
                    }
                    JSONArray weekRecordSetting = new JSONArray();
                    for (ScopeItem day : scopes) {
                        JSONArray daySetting = new JSONArray();
                        if (day != null && day.getHourScope() != null) {
                            for (int[] time : day.getHourScope()) {
                                if (time.length == 3 && time[2] != storagePlanVideoType) {
                                    continue;
                                }
                                JSONArray item = new JSONArray();
                                for (int timeItem : time) {
                                    // Values are formatted as minutes. 90 gives 01:30, 1500 wraps
                                    // to 01:00 and 30 stays 00:30. An exact multiple of a day from
                                    // 1440 up keeps its unwrapped hour, so 1440 gives 24:00.
                                    int minute = timeItem % 60;
                                    int hour = timeItem / 60;
                                    //24:00   00:00 客户定制的
                                    if (hour % 24 != 0 || timeItem < 60) {
                                        hour = hour % 24;
                                    }
                                    item.put(String.format(Locale.US, "%02d:%02d", hour, minute));
                                    // Stops after two values, so the type slot is never written
                                    // out.
                                    if (item.length() >= 2) {
                                        break;
                                    }
                                }
                                daySetting.put(item);
                            }
                            weekRecordSetting.put(daySetting);
                        }
                    }
                    return weekRecordSetting.toString();
                }
            }
        } else if (displayId == -2147483579) {
            if (wifiDetectionInfo != null) {
                // Sensitivity comes back through valueArray with its option list.
                return valueArray(wifiDetectionInfo.getSensitivityList(), wifiDetectionInfo.getSensitivity());
            }
        } else if (displayId == -2147483580) {
            if (wifiDetectionInfo != null) {
                // param "0" asks for the grid size, fixed at 18 rows by 22 columns; any other
                // param returns the mask rows.
                if (TextUtils.equals("0", param)) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("row", 18);
                        result.put("column", 22);
                    } catch (JSONException e) {

                    }
                    return result.toString();
                }
                if (wifiDetectionInfo.getArea() != null) {
                    JSONArray jsonArray = new JSONArray();
                    // Each of the first 18 masks becomes a 22-character binary string. A longer
                    // string keeps its last 22 characters, the lowest bits, and a shorter one gets
                    // leading zeros, so 5 becomes nineteen zeros followed by 101.
                    for (int i = 0; i < 18; i++) {
                        StringBuilder bl = new StringBuilder(Long.toBinaryString(wifiDetectionInfo.getArea()[i]));
                        if (bl.length() > 22) {
                            bl = new StringBuilder(bl.substring(bl.length() - 22));
                        }
                        if (bl.length() < 22) {
                            while (bl.length() < 22) {
                                bl.insert(0, "0");
                            }
                        }
                        jsonArray.put(bl.toString());
                    }
                    return jsonArray.toString();
                }
            }
        } else if (displayId == -2147483578) {
            if (wifiDetectionInfo != null) {
                // Formats every day of the detection schedule with the same minute rule as the
                // recording plan, but writes every value of each segment. A null schedule gives
                // [].
                JSONArray weekRecordSetting = new JSONArray();
                if (wifiDetectionInfo.getSchedule() != null) {
                    for (int[][] ints : wifiDetectionInfo.getSchedule()) {
                        JSONArray daySetting = new JSONArray();
                        for (int[] e : ints) {
                            JSONArray item = new JSONArray();
                            for (int timeItem : e) {
                                int minute = timeItem % 60;
                                int hour = timeItem / 60;
                                //24:00   00:00 客户定制的
                                if (hour % 24 != 0 || timeItem < 60) {
                                    hour = hour % 24;
                                }
                                item.put(String.format(Locale.US, "%02d:%02d", hour, minute));
                            }
                            daySetting.put(item);
                        }
                        weekRecordSetting.put(daySetting);
                    }
                }
                return weekRecordSetting.toString();
            }
        } else if (displayId == -2147483539) {
            if (wifiDetectionInfo != null) {
                // Builds the bit set that the target-type branch of setting reads. With vehicle
                // and human on and the pet flag null, the result is 1|2|4 = 7.
                int backBit = 1;//最低位始终置位
                if (wifiDetectionInfo.isVehicleEnable()) {
                    backBit = backBit | 0x2;
                }
                if (wifiDetectionInfo.isHumanEnable()) {
                    backBit = backBit | 0x4;
                }
                if (wifiDetectionInfo.isMotionEnable()) {
                    backBit = backBit | 0x8;
                }
                if (Boolean.TRUE.equals(wifiDetectionInfo.isPetEnable())) {
                    backBit = backBit | 0x10;
                }

                return backBit + "";
            }
        } else if (displayId == -2147483509) {
            if (wifiDetectionInfo != null) {
                try {
                    // Returns both switches, the volume as the JSON object valueLimit builds and
                    // the sound type as the one valueArray builds. It adds customSound, an array
                    // holding each custom type's toJson, only when that list is non-null.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("soundEnable", wifiDetectionInfo.isAlarmSoundEnable());
                    jsonObject.put("lightEnable", wifiDetectionInfo.isAlarmLightEnable());
                    jsonObject.put("soundVolume", new JSONObject(valueLimit(wifiDetectionInfo.getAlarmSoundVolumeMin(), wifiDetectionInfo.getAlarmSoundVolumeMax(), wifiDetectionInfo.getAlarmSoundVolume())));
                    jsonObject.put("soundType", new JSONObject(valueArray(wifiDetectionInfo.getAlarmSoundTypeList(), wifiDetectionInfo.getAlarmSoundType())));
                    if (wifiDetectionInfo.getCustomAlarmSoundTypeList() != null) {
                        JSONArray customSound = new JSONArray();
                        for (CustomAlarmSoundType customAlarmSoundType : wifiDetectionInfo.getCustomAlarmSoundTypeList()) {
                            customSound.put(customAlarmSoundType.toJson());
                        }
                        jsonObject.put("customSound", customSound);
                    }
                    return jsonObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (displayId == -2147483508) {
            try {
                // Here param, not data, holds the JSON. Only the presence of enable matters, and
                // the answer is the current switch of the model at index type, as "1" or "0";
                // without enable the superclass answers.
                JSONObject newValue = new JSONObject(param);
                int type = newValue.optInt("type");
                boolean enable;
                WifiDefenseInfo[] defenseInfos = {wifiDefenseInfoMsgPush, wifiDefenseInfoEmail, wifiDefenseInfoBuzzer, wifiDefenseInfoIpcCamera};
                String[] tags = {"/api/surveillance/notification", "/api/surveillance/email", "/api/surveillance/buzzer", "/api/surveillance/ipcamera"};
                if (newValue.has("enable")) {
                    enable = defenseInfos[type].isEnable();
                    return enable ? "1" : "0";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.querySubAttr(displayId, param);
    }

    /**
     * Takes a reply. Only an object carrying httpSDKParam with code 0 updates this class, and the
     * url inside picks which cached model is rebuilt from its data. Several cases return before
     * super.parseIml is called: a reply of type set_param, a missing httpSDKParam, an inner data
     * with a non-zero code and a msg, and an OSD reply. Every other input, including a non-zero
     * outer code or a parse failure, reaches super.parseIml.
     */
    @Override
    public void parseIml(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("httpSDKParam")) {
                String sendCmd = jsonObject.optString("type");
                //不是回调,直接返回
                if (TextUtils.equals(sendCmd, "set_param")) {
                    return;
                }
                JSONObject httpSDKParam = jsonObject.optJSONObject("httpSDKParam");
                if (httpSDKParam == null) {
                    return;
                }
                if (httpSDKParam.optInt("code") == 0) {
                    String url = httpSDKParam.optString("url");
                    if (httpSDKParam.has("data")) {
                        try {
                            JSONObject jsonData = httpSDKParam.optJSONObject("data");
                            if (jsonData != null && jsonData.has("code")) {
                                if (jsonData.optInt("code") != 0) {
                                    if (jsonData.has("msg")) {
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //data 里面又套了一层 data 时, 去掉一层
                        if (httpSDKParam.opt("data") instanceof JSONObject) {
                            if (((JSONObject) httpSDKParam.opt("data")).has("data")) {
                                Object realData = ((JSONObject) httpSDKParam.opt("data")).opt("data");
                                httpSDKParam.remove("data");
                                httpSDKParam.put("data", realData);
                                data = jsonObject.toString();
                            }
                        }
                    }

                    if (TextUtils.equals("/api/channel/camera-info", url)) {
                        wifiChannelInfo = WifiChannelInfo.parse(httpSDKParam.optJSONObject("data"));
                    } else if (TextUtils.equals("/api/channel/channel-audio-info", url)) {
                        wifiSound = WifiSound.parse(httpSDKParam.optJSONObject("data"));
                    } else if (TextUtils.equals("/api/channel/channel-light-info", url)) {
                        wifiLight = WifiLight.parse(httpSDKParam.optJSONObject("data"));
                    } else if (TextUtils.equals("/api/channel/osd", url)) {
                        wifiOsd = WifiOsd.parse(httpSDKParam.optJSONObject("data"));
                        // OSD replies stop here and are not passed on to the superclass.
                        return;
                    } else if (TextUtils.equals("/api/channel/image-param", url)) {
                        deviceLocalImageInfo = DeviceLocalImageConfigInfo.nvrChannelParse(httpSDKParam.optJSONObject("data"));
                        // When a reset was requested, the flag is cleared before the freshly
                        // parsed image settings are pushed back, so one request triggers one push.
                        if (isShouldResetImageValue) {
                            isShouldResetImageValue = false;
                            setAttr("/api/channel/image-param");
                        }
                    } else if (TextUtils.equals("/api/channel/detection-channel-param", url)) {
                        // Each detection reply builds a new model, which is then given this
                        // class's channel number.
                        wifiDetectionInfo = WifiDetectionInfo.parse(httpSDKParam.optJSONObject("data"));
                        wifiDetectionInfo.setChannel(getChannel());
                    } else if (TextUtils.equals("/api/surveillance/notification", url)) {
                        wifiDefenseInfoMsgPush = WifiDefenseInfo.parse(httpSDKParam.optJSONObject("data"), getChannel());
                    } else if (TextUtils.equals("/api/surveillance/email", url)) {
                        wifiDefenseInfoEmail = WifiDefenseInfo.parse(httpSDKParam.optJSONObject("data"), getChannel());
                    } else if (TextUtils.equals("/api/surveillance/buzzer", url)) {
                        wifiDefenseInfoBuzzer = WifiDefenseInfo.parse(httpSDKParam.optJSONObject("data"), getChannel());
                    } else if (TextUtils.equals("/api/surveillance/ipcamera", url)) {
                        wifiDefenseInfoIpcCamera = WifiDefenseInfo.parse(httpSDKParam.optJSONObject("data"), getChannel());
                    } else if (TextUtils.equals("/api/channel/priview-channel-alarm", url)) {
                        //无数据返回
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.parseIml(data);
    }

    /**
     * Returns the cached model for a url, the same object that parseIml stores and setting edits,
     * or null until that reply has arrived. Other urls go to the superclass.
     */
    @Override
    protected IJsonParam getChildInfoJson(String queryType) {
        if (TextUtils.equals(queryType, "/api/channel/channel-audio-info")) {
            return wifiSound;
        } else if (TextUtils.equals(queryType, "/api/channel/channel-light-info")) {
            return wifiLight;
        } else if (TextUtils.equals(queryType, "/api/channel/camera-info")) {
            return wifiChannelInfo;
        } else if (TextUtils.equals(queryType, "/api/channel/osd")) {
            return wifiOsd;
        } else if (TextUtils.equals(queryType, "/api/channel/detection-channel-param")) {
            return wifiDetectionInfo;
        } else if (TextUtils.equals(queryType, "/api/surveillance/notification")) {
            return wifiDefenseInfoMsgPush;
        } else if (TextUtils.equals(queryType, "/api/surveillance/email")) {
            return wifiDefenseInfoEmail;
        } else if (TextUtils.equals(queryType, "/api/surveillance/buzzer")) {
            return wifiDefenseInfoBuzzer;
        } else if (TextUtils.equals(queryType, "/api/surveillance/ipcamera")) {
            return wifiDefenseInfoIpcCamera;
        }
        return super.getChildInfoJson(queryType);
    }

    @Override
    public boolean settingParamsNeedChannel() {
        return true;
    }
}
