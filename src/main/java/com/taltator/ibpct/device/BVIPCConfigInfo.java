/*
 * Adapts one camera's configuration to a generic option-code interface: callers ask whether an
 * option is enabled, read its value as text or JSON, and write new values. refresh() sends a
 * parameter request through Repository, and the device's reply comes back through parse() into a
 * BVDeviceInfo snapshot held in nativeInfo. Every query answers from that snapshot, overlaid by
 * the pending video selections kept in the current* fields. Each write builds a JSON command
 * carrying the serial number and credentials and sends it via Repository.sendData2Device. Until
 * the first parse() stores a snapshot, most queries return their empty or default answers and most
 * writes do nothing.
 */
package com.taltator.ibpct.device;

import android.content.Context;
import android.text.TextUtils;

import com.fenlenia.lsplat.btv.player.bean.DeviceStream;
import com.fenlenia.lsplat.btv.player.bean.Motdata;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.tools.KLog;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each option is a raw int code, and each answer is a raw int or string, so the callers and these
 * branches must use the same code values.
 */
class BVIPCConfigInfo implements IDeviceConfig {
    /**
     * Minimum gap in milliseconds between two parameter requests sent by refresh().
     */
    private static final long REFRESH_TIME = 15000;
    /**
     * Time of the last request sent, or 0 after a reply is parsed so that the next refresh() is
     * not throttled.
     */
    private long lastRefreshTime = 0;
    /**
     * Hash of the last parsed reply text, used to skip re-parsing identical data; 0 means nothing
     * is remembered.
     */
    private int lastParseString = 0;
    private String serialNumber;
    private String userName;
    private String password;
    private String ip;
    private int port;
    private boolean isSupportCloudService;
    private BVDeviceInfo nativeInfo;
    /**
     * Index into the device's stream list that the resolution, frame-rate and audio commands refer
     * to; defaults to stream 0.
     */
    private int currentStreamTypePosition = 0;
    /**
     * This and the fields below hold the user's unsaved choice, with -1 meaning no local choice,
     * so queries fall back to the device's own value.
     */
    private int currentResolutionPosition = -1;
    private int currentRate = -1;
    private int currentCodeType = -1;
    private int currentCodeTypePlusOpenStatus = -1;

    /**
     * Only stores identity and login data; every command built later copies serial number, user
     * name and password into its payload.
     */
    public BVIPCConfigInfo(String serialNumber, String userName, String password, String ip, int port, boolean isSupportCloudService) {
        this.serialNumber = serialNumber;
        this.userName = userName;
        this.password = password;
        this.ip = ip;
        this.port = port;
        this.isSupportCloudService = isSupportCloudService;
    }


    /**
     * The URL form of refresh is not supported by this device type; it sends nothing and reports
     * false.
     */
    @Override
    public boolean refresh(String url) {
        return false;
    }

    /**
     * Requests the full parameter set from the device; the answer arrives asynchronously through
     * parse().
     */
    @Override
    public void refresh() {
        long currentTime = System.currentTimeMillis();
        // Throttle: a call at 10000 ms after one at 1000 ms gives 9000 < 15000 and is ignored,
        // unless a reply was parsed in between.
        if (currentTime - lastRefreshTime < REFRESH_TIME) {
            return;
        }
        // Forgets the last reply hash so the answer to this request is parsed even when it matches
        // the previous data, unless its own hash is 0.
        lastParseString = 0;
        lastRefreshTime = currentTime;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "cmd_get_param");
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("dev_username", userName);
            jsonObject.put("dev_passwd", password);
        } catch (JSONException e) {
        }
        // The JSON is sent even if a put failed, because the catch block above is empty.
        Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
    }

    @Override
    public void parse(String data) {
        // Any reply, even an empty or duplicate one, re-opens refresh() so the next request is not
        // held back by the 15-second window.
        lastRefreshTime = 0;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        int newStringHash = data.hashCode();
        // Equal hash is treated as equal content, so a changed reply whose hash collides with the
        // previous one would be skipped.
        if (newStringHash == lastParseString) {
            return;
        }
        lastParseString = newStringHash;
        // The first reply builds the snapshot; later replies update the same object in place, so
        // references to nativeInfo remain valid.
        if (nativeInfo == null) {
            nativeInfo = BVDeviceInfo.parse(data);
        } else {
            // Pending current* selections are not cleared here, so they keep overriding the
            // refreshed device values until saved or clearCache() runs.
            BVDeviceInfo.refreshData(nativeInfo, data);
        }
    }

    /**
     * Returns a status code for a top-level option: 1 for all options before a snapshot exists,
     * and 1 for unknown codes. The upgrade option gives 6 only when the device reports an update
     * and check status 1, otherwise 2; the push-image and cloud options give 6 or 1 depending on
     * device support and the constructor flag.
     */
    @Override
    public int isEnable(int configOption) {
        if (nativeInfo == null) {
            return 1;
        }
        // The branches compare exact codes in order; a code listed twice would only match its
        // first branch.
        if (configOption == 1073741825) {
            return 6;
        } else if (configOption == 1073741835) {
            //告警图片推送
            return pushImageEnable() ? 6 : 1;
        } else if (configOption == 1073741836) {
            // This option is reported with status 1 whenever a snapshot exists.
            return 1;
        } else if (configOption == 1073741838) {
            //云服务
            return isSupportCloudService ? 6 : 1;
        } else if (configOption == 1073741842) {
            //升级
            return (nativeInfo.isHasDeviceUpdate() && nativeInfo.getCheckStatus() == 1) ?
                    6 : 2;
        } else if (configOption == 1073741828) {
            //视频设置
            return 14;
        } else if (configOption == 1073741839 ||
                configOption == 1073741837 ||
                configOption == 1073741840 ||
                configOption == 1073741831) {
            // These four options share status 6 once a snapshot exists.
            return 6;
        }
        return 1;
    }

    /**
     * Wraps the sub-option check and adds bit 0x10 to its result, so a result of 6 comes back as
     * 0x16 (22) and 1 as 0x11 (17).
     */
    @Override
    public int isSubMenuEnable(int configOption) {
        // Bit 0x10 is added to every normal result; only the exception path below returns a plain
        // 1 without it.
        int visible = 0x10;
        int result;
        try {
            result = isSubMenuEnableIml(configOption);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        // Even with no snapshot the answer is 0x10 | 1, because the inner method returns 1 in that
        // case.
        return visible | result;
    }

    /**
     * Computes the sub-option status from the snapshot and the pending stream selection,
     * defaulting to 1 when a required list or object is missing.
     */
    private int isSubMenuEnableIml(int configOption) {
        if (nativeInfo == null) {
            return 1;
        }
        int configOptionEnableStatus = 1;
        // The resolution and frame-rate branches below check currentStreamTypePosition against the
        // list size first, since a selection made against an older snapshot may now be out of
        // range.
        if (configOption == -2147483638) {
            //视频设置-流
            if (nativeInfo.getStream() != null && nativeInfo.getStream().size() > 0) {
                configOptionEnableStatus = 6;
            }
        } else if (configOption == -2147483635) {
            //视频设置-分辨率
            if (nativeInfo.getStream() != null && nativeInfo.getStream().size() > 0
                    && (currentStreamTypePosition >= 0 && currentStreamTypePosition < nativeInfo.getStream().size())) {
                // Uses the selected stream, not the device's current one, so the answer follows
                // the user's unsaved stream choice.
                DeviceStream deviceStream = nativeInfo.getStream().get(currentStreamTypePosition);
                if (deviceStream != null && deviceStream.getResolution() != null && deviceStream.getResolution().size() > 0) {
                    configOptionEnableStatus = 6;
                }
            }
        } else if (configOption == -2147483634) {
            //视频设置-帧率
            if (nativeInfo.getStream() != null && nativeInfo.getStream().size() > 0
                    && (currentStreamTypePosition >= 0 && currentStreamTypePosition < nativeInfo.getStream().size())) {
                DeviceStream deviceStream = nativeInfo.getStream().get(currentStreamTypePosition);
                // Frame rate only needs a frame-rate object, not a non-empty list, and reports 14
                // rather than 6.
                if (deviceStream != null && deviceStream.getFrame_rate() != null) {
                    configOptionEnableStatus = 14;
                }
            }
        } else if (configOption == -2147483637) {
            //视频设置-编码
            if (nativeInfo.getEnable() != null) {
                configOptionEnableStatus = 14;
            }
        } else if (configOption == -2147483636) {
            //视频设置 语音开关
            if (nativeInfo.getEnable() != null
                    && nativeInfo.getEnable().getExist_code_type() != null) {
                // A device that reports no support keeps the default 1 regardless of the code
                // type.
                if (!nativeInfo.getEnable().isIssupport()) {
                    configOptionEnableStatus = 1;
                } else {
                    // Picks the code-type name by the pending index if one was chosen, otherwise
                    // by the device's current index into the same list.
                    String now_code_type = currentCodeType == -1 ? nativeInfo.getEnable()
                            .getExist_code_type().get(nativeInfo.getEnable().getNow_code_type()) : nativeInfo.getEnable().getExist_code_type().get(currentCodeType);
                    // Case-insensitive match: a selected type of "mjpeg" or "MJPEG" gives status
                    // 1, any other name gives 14.
                    boolean endsWithMJPEG = TextUtils.equals(now_code_type.toLowerCase(Locale.US), "MJPEG".toLowerCase(Locale.US));
                    configOptionEnableStatus = endsWithMJPEG ? 1 : 14;
                }
            }
        } else if (configOption == -2147483583) {
            //检测开关
            configOptionEnableStatus = nativeInfo.isSupportMotDetOn() ? 6 : 1;
        } else if (configOption == -2147483580) {
            //检测区域
            if (nativeInfo.isSupportMotDetOn() && nativeInfo.getAreaAlarm() != null) {
                // The area option needs both detection support and an area list from the device.
                configOptionEnableStatus = 6;
            }
        } else if (configOption == -2147483578) {
            //检测时间
            if (nativeInfo.isSupportMotDetOn() && nativeInfo.getMotdata() != null && nativeInfo.getMotdata().size() > 0) {
                // The schedule option needs detection support and at least one schedule entry.
                configOptionEnableStatus = 6;
            }
        }  else if (configOption == -2147483544) {
            //TF卡格式化
            configOptionEnableStatus = 6;
        }
        // Codes not matched above, including a known code whose condition failed, return 1.
        return configOptionEnableStatus;
    }

    /**
     * Applies a write; any exception from the handler is printed and triggers refresh() so the
     * device's real state can be read back, subject to the 15-second throttle.
     */
    @Override
    public void setting(int configOption, String data) {
        try {
            settingIml(configOption, data);
        } catch (Exception e) {
            e.printStackTrace();
            refresh();
        }
    }

    /**
     * Dispatches one option write; most branches either send a command at once or only record a
     * pending video choice.
     */
    private void settingIml(int configOption, String data) {
        KLog.d("debug BVIPCConfigInfo setting configOption = %d , params = %s", configOption, data);
        // Upgrade is handled before the snapshot check, so it is sent even before any reply was
        // parsed, and matches no branch below.
        if (configOption == 1073741842) {
            upgrade();
        }
        // Every other write needs the snapshot because the validation below reads the device's
        // lists and support flags.
        if (nativeInfo == null) {
            return;
        }
        // Saving sends the pending resolution, frame-rate and audio choices together as one
        // command.
        if (configOption == 1073741828) {
            //保存视频设置
            saveVideoSetting();
        } else if (configOption == 1073741839) {
            //恢复出厂设置
           resetDevice();
        } else if (configOption == 1073741840) {
            //重启
            rebootDevice();
        } else if (configOption == 1073741835) {
            //告警图片推送
            setPushImageStatus(TextUtils.equals("1", data));
        } else if (configOption == -2147483579) {
            //告警图片推送频率 不处理
        } else if (configOption == -2147483583) {
            //检测开关
            setMotionStatus(TextUtils.equals("1", data));
        } else if (configOption == -2147483638) {
            //视频设置-选择流通道
            try {
                // Non-numeric data throws here and is swallowed by the local catch, leaving the
                // selection unchanged.
                int position = Integer.parseInt(data);
                if (nativeInfo.getStream() != null) {
                    // An out-of-range index is ignored and leaves both the stream and its pending
                    // resolution and rate as they were.
                    if (!(position >= 0 && position < nativeInfo.getStream().size())) {
                        return;
                    }
                    currentStreamTypePosition = position;
                } else {
                    // Without a stream list only stream 0 can be selected, whatever index was
                    // requested.
                    currentStreamTypePosition = 0;
                }
                // Resolution and rate indexes belong to the previously selected stream's lists, so
                // they are dropped whenever the stream changes.
                currentResolutionPosition = -1;
                currentRate = -1;
            } catch (Exception e) {
            }
        } else if (configOption == -2147483635) {
            //视频设置-分辨率
            try {
                // The index must fall inside the selected stream's resolution list; it is both
                // remembered as pending and sent immediately.
                int position = Integer.parseInt(data);
                if (nativeInfo.getStream() != null
                        && nativeInfo.getStream().size() > 0
                        && (currentStreamTypePosition >= 0 && currentStreamTypePosition < nativeInfo.getStream().size())) {
                    DeviceStream deviceStream = nativeInfo.getStream().get(currentStreamTypePosition);
                    if (deviceStream != null) {
                        // A valid index is also kept in currentResolutionPosition so
                        // saveVideoSetting() can resend it with the other pending choices.
                        if (position >= 0 && position < deviceStream.getResolution().size()) {
                            currentResolutionPosition = position;
                            setResolution(currentResolutionPosition);
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (configOption == -2147483634) {
            //视频设置-帧率
            try {
                // The value is a rate, not an index: with a total rate of 25, inputs 0 through 25
                // are accepted and 26 is ignored.
                int value = Integer.parseInt(data);
                if (nativeInfo.getStream() != null
                        && nativeInfo.getStream().size() > 0
                        && (currentStreamTypePosition >= 0 && currentStreamTypePosition < nativeInfo.getStream().size())) {
                    DeviceStream deviceStream = nativeInfo.getStream().get(currentStreamTypePosition);
                    if (deviceStream != null) {
                        if (deviceStream.getFrame_rate() != null) {
                            // The upper bound is inclusive, unlike the list-index checks above.
                            if (value >= 0 && value <= deviceStream.getFrame_rate().getTotle_rate()) {
                                currentRate = value;
                                setRate(currentRate);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (configOption == -2147483637) {
            //视频设置-视频编码类型
            try {
                // When the device lists code types, the index must fall inside that list; an
                // out-of-range index returns before anything is sent.
                int position = Integer.parseInt(data);
                if (nativeInfo.getEnable() != null && nativeInfo.getEnable().getExist_code_type() != null) {
                    // A valid index is sent at once by setVideoEncodeType() below rather than
                    // waiting for a save.
                    if (!(position >= 0 && position < nativeInfo.getEnable().getExist_code_type().size())) {
                        return;
                    }
                    currentCodeType = position;
                }
                // Changing the code type clears any pending audio choice, since audio availability
                // depends on the selected type.
                currentCodeTypePlusOpenStatus = -1;
                // When the device reports no code-type list, the parsed index is still sent, but
                // currentCodeType keeps its old value.
                setVideoEncodeType(position);
            } catch (Exception e) {
            }
        } else if (configOption == -2147483636) {
            //视频设置-音频开关
            if (nativeInfo.getEnable() != null) {
                // Only the string "1" turns audio on; any other data, including null, is stored as
                // 0 and sent as off.
                currentCodeTypePlusOpenStatus = TextUtils.equals("1", data) ? 1 : 0;
                setCodeTypePlusOpenStatus(currentCodeTypePlusOpenStatus == 1);
            }
        } else if (configOption == -2147483580) {
            //设置检测区域
            setMotionDetectionArea(data);
        } else if (configOption == -2147483578) {
            //设置检测时间
            setDetectionTime(data, false);
        } else if (configOption == -2147483544) {
            // Like the other command branches, this sends a command without reading any list or
            // flag from the snapshot.
            tfCardFormat();
        }
    }

    /**
     * Returns an option's value as text; an exception in the lookup yields an empty string, the
     * same as an unknown option.
     */
    @Override
    public String queryAttr(int configOption, String data) {
        try {
            return queryAttrIml(configOption, data);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Answers top-level queries from the snapshot; every answer is a string, JSON text included.
     */
    private String queryAttrIml(int configOption, String data) {
        if (nativeInfo == null) {
            return "";
        }
        if (configOption == 1073741842) {
            // Empty data asks for the version string, taken from the firmware field and falling
            // back to the current-version field when that is empty.
            if (TextUtils.isEmpty(data)) {
                String version = nativeInfo.getFirmVer();
                if (TextUtils.isEmpty(version)) {
                    version = nativeInfo.getCurrentVersion();
                }
                return version;
            } else {
                // Any non-empty data asks instead for the update check status as a decimal string.
                int checkStatus = nativeInfo.getCheckStatus();
                return String.valueOf(checkStatus);
            }
        } else if (configOption == 1073741835) {
            // Reports "1" only when the device supports the switch and reports it on; an
            // unsupported switch reads "0".
            return pushImageEnable() && nativeInfo.isPushImage() ? "1" : "0";
        } else if (configOption == 1073741837) {
            if (nativeInfo != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Status codes 0, 1 and 2 index this array of string-resource names.
                    String[] card_status = new String[]{"card_using", "card_excpetion", "card_none"};
                    int tfCardStatus = nativeInfo.getTfCardStat();
                    // The value stored is an Android string resource id, not text: status 1 maps
                    // to the "card_excpetion" id, and a status outside 0..2 also falls back to
                    // that id. getIdentifier gives 0 when no resource has that name.
                    jsonObject.put("tfCardStat", (tfCardStatus >= 0 && tfCardStatus < card_status.length) ? getStringRes(card_status[tfCardStatus]) : getStringRes("card_excpetion"));
                    // Status 2 is the only value that sets the enable flag to false.
                    jsonObject.put("tfCardStatEnable", tfCardStatus != 2);
                    jsonObject.put("tfCardAvlCap", nativeInfo.getTfCardAvlCap());
                    jsonObject.put("tfCardTotalCap", nativeInfo.getTfCardTotalCap());
                    return jsonObject.toString();
                } catch (Exception ignored) {

                }
            }
            return "";
        }
        return "";
    }

    @Override
    public String querySubAttr(int configOption, String data) {
        try {
            return querySubAttrIml(configOption, data);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String querySubAttrIml(int configOption, String data) {
        if (nativeInfo == null) {
            return "";
        }
        // Detection-area queries: data "0" asks for the grid size, any other data asks for the
        // stored area strings.
        if (configOption == -2147483580) {
            if (TextUtils.equals("0", data)) {
                // 告警区域：长宽
                JSONObject jsonObject = new JSONObject();
                try {
                    // The grid size is fixed at 18 rows by 22 columns rather than read from the
                    // device.
                    jsonObject.put("row", 18);
                    jsonObject.put("column", 22);
                } catch (JSONException e) {
                }
                return jsonObject.toString();
            } else if (nativeInfo != null && nativeInfo.getAreaAlarm() != null) {
                //告警矩形区域
                JSONArray jsonArray = new JSONArray();
                // Area strings are passed through unchanged as a JSON array; with no area list the
                // code falls to the final empty return.
                for (String s : nativeInfo.getAreaAlarm()) {
                    jsonArray.put(s);
                }
                return jsonArray.toString();
            }
        } else if (configOption == -2147483579) {
            // Push-rate answer as a min/max/current object with bounds 0 and 10, e.g.
            // {"min":0,"max":10,"current":3}; current is 0 when the device has no push-time
            // support.
            return valueLimit(0, 10, pushImageRateValue());
        } else if (configOption == -2147483583) {
            return motionSwitchStatus() ? "1" : "0";
        } else if (configOption == -2147483638) {
            // Data "0" asks for the selected stream index; it also resets an out-of-range
            // selection to 0, so this query changes state.
            if (TextUtils.equals("0", data)) {
                if (nativeInfo != null && nativeInfo.getStream() != null
                ) {
                    if (currentStreamTypePosition < 0 || currentStreamTypePosition >= nativeInfo.getStream().size()) {
                        currentStreamTypePosition = 0;
                    }
                } else {
                    currentStreamTypePosition = 0;
                }
                return String.valueOf(currentStreamTypePosition);
            } else if (TextUtils.equals("1", data)) {
                if (nativeInfo != null && nativeInfo.getStream() != null) {
                    // One bit per stream, capped at three: 2 streams give 0b011 = 3, and 5 streams
                    // still give 7.
                    int[] bitStreams = new int[]{0x01, 0x01 << 1, 0x01 << 2};
                    int streamBit = 0;
                    // Streams beyond the third add no bit.
                    for (int i = 0; i < nativeInfo.getStream().size(); i++) {
                        if (i < bitStreams.length) {
                            streamBit = streamBit | bitStreams[i];
                        }
                    }
                    return String.valueOf(streamBit);
                }
            }
        } else if (configOption == -2147483635) {
            if (nativeInfo != null && nativeInfo.getStream() != null
                    && nativeInfo.getStream().size() > 0) {
                if (!(currentStreamTypePosition >= 0 && currentStreamTypePosition < nativeInfo.getStream().size())) {
                    return "";
                }
                DeviceStream deviceStream = nativeInfo.getStream().get(currentStreamTypePosition);
                if (deviceStream == null || deviceStream.getResolution() == null) {
                    return "";
                }
                // Data "0" returns the pending resolution index if set, otherwise the stream's
                // current one; data "1" returns the resolution names.
                if (TextUtils.equals("0", data)) {
                    if (currentResolutionPosition != -1) {
                        return String.valueOf(currentResolutionPosition);
                    }
                    // Falls back to the device value when no local choice exists
                    // (currentResolutionPosition == -1).
                    return String.valueOf(deviceStream.getNow_resolution());
                } else if (TextUtils.equals("1", data)) {
                    // Names are listed in device order, so an index returned for "0" points into
                    // this array.
                    JSONArray jsonArray = new JSONArray();
                    for (String s : deviceStream.getResolution()) {
                        jsonArray.put(s);
                    }
                    return jsonArray.toString();
                }
            }
        } else if (configOption == -2147483634) {
            //视频设置-帧率
            if (nativeInfo != null && nativeInfo.getStream() != null
                    && nativeInfo.getStream().size() > 0) {
                if (!(currentStreamTypePosition >= 0 && currentStreamTypePosition < nativeInfo.getStream().size())) {
                    return "";
                }
                DeviceStream deviceStream = nativeInfo.getStream().get(currentStreamTypePosition);
                if (deviceStream == null || deviceStream.getFrame_rate() == null) {
                    return "";
                }
                // Data "0" gives the selected rate, pending or device; data "1" gives the stream's
                // total rate, the inclusive upper bound enforced on writes.
                if (TextUtils.equals("0", data)) {
                    if (currentRate != -1) {
                        return String.valueOf(currentRate);
                    }
                    return String.valueOf(deviceStream.getFrame_rate().getNow_rate());
                } else if (TextUtils.equals("1", data)) {
                    return String.valueOf(deviceStream.getFrame_rate().getTotle_rate());
                }
            }
        } else if (configOption == -2147483637) {
            if (nativeInfo != null && nativeInfo.getEnable() != null) {
                if (TextUtils.equals("0", data)) {
                    // -1 means no local choice, so the device's current code-type index is
                    // returned instead.
                    if (currentCodeType == -1) {
                        return String.valueOf(nativeInfo.getEnable().getNow_code_type());
                    } else {
                        return String.valueOf(currentCodeType);
                    }
                } else if (TextUtils.equals("1", data)) {
                    JSONArray jsonArray = new JSONArray();
                    if (nativeInfo.getEnable().getExist_code_type() != null) {
                        for (String s : nativeInfo.getEnable().getExist_code_type()) {
                            jsonArray.put(s);
                        }
                    }
                    return jsonArray.toString();
                }
            }
        } else if (configOption == -2147483636) {
            if (nativeInfo != null && nativeInfo.getEnable() != null) {
                // A pending audio choice overrides the device's flag until saved or cleared.
                if (currentCodeTypePlusOpenStatus != -1) {
                    return currentCodeTypePlusOpenStatus == 1 ? "1" : "0";
                }
                return nativeInfo.getEnable().isIsopen() ? "1" : "0";
            }
        } else if (configOption == -2147483578) {
            // Schedule query: returns one array per schedule entry, each holding [start, end]
            // pairs.
            if (nativeInfo.isSupportMotDetOn() && nativeInfo.getMotdata() != null && nativeInfo.getMotdata().size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (Motdata motdata : nativeInfo.getMotdata()) {
                    // Entries without a time list are skipped, so the outer array can be shorter
                    // than the device's list.
                    if (motdata == null || motdata.getTime() == null) {
                        continue;
                    }
                    // An entry with two periods becomes [["08:00","12:00"],["13:00","18:00"]],
                    // using whatever strings the device sent.
                    JSONArray itemTimeJsonArray = new JSONArray();
                    for (Motdata.AlarmTime alarmTime : motdata.getTime()) {
                        //每个时间段
                        JSONArray subItemTimeJsonArray = new JSONArray();
                        subItemTimeJsonArray.put(alarmTime.getMotst());
                        subItemTimeJsonArray.put(alarmTime.getMotet());
                        itemTimeJsonArray.put(subItemTimeJsonArray);
                    }
                    jsonArray.put(itemTimeJsonArray);
                }
                return jsonArray.toString();
            }
        }
        return "";
    }

    /**
     * Drops all pending video choices and resets the stream to 0; later queries then report the
     * device's own values.
     */
    @Override
    public void clearCache() {
        currentStreamTypePosition = 0;
        currentResolutionPosition = -1;
        currentRate = -1;
        currentCodeType = -1;
        currentCodeTypePlusOpenStatus = -1;
    }

    /**
     * Looks up a string resource id by name in the app's package via the Repository context; a
     * Context must be available or this throws.
     */
    private int getStringRes(String res) {
        Context context = Repository.getInstance().getContext();
        // Returns an id, not the string text, which is what the TF-card status JSON carries.
        return context.getResources().getIdentifier(res, "string", context.getPackageName());
    }

    /**
     * Builds a {"min","max","current"} JSON object used for range-style answers.
     */
    protected String valueLimit(int min, int max, int current) {
        JSONObject object = new JSONObject();
        try {
            object.put("min", min);
            object.put("max", max);
            object.put("current", current);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }

    /**
     * Builds {"current": value, "array": [...]} with the given strings in order.
     */
    protected JSONObject valueArrayJson(String[] cards, String currentValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current", currentValue);
            JSONArray jsonArray = new JSONArray();
            for (String card : cards) {
                jsonArray.put(card);
            }
            jsonObject.put("array", jsonArray);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    /**
     * The command's device_update flag carries the request; the reply is not waited for here.
     */
    private void upgrade() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            // This and the other channel commands always address channel 0 through both channel_id
            // and channel.
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            jsonObject.put("device_update", true);
        } catch (JSONException e) {
        }
        Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
    }

    /**
     * Same channel-0 command shape as upgrade(), carrying the tfCardFormat flag instead.
     */
    private void tfCardFormat() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            jsonObject.put("tfCardFormat", true);
        } catch (JSONException e) {
        }
        Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
    }

    /**
     * Expects data like {"week":2,"data":[["08:00","23:59"]]} and sends one start/end object per
     * pair; a missing or malformed field throws and is swallowed, so nothing is sent.
     */
    private void setDetectionTime(String data, boolean isSmartDetection) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing week key gives 0 via optInt.
            int weekDay = jsonObject.optInt("week");
            JSONObject setDetectionTimeJsonObject = new JSONObject();
            setDetectionTimeJsonObject.put("device_id", serialNumber);
            setDetectionTimeJsonObject.put("dev_username", userName);
            setDetectionTimeJsonObject.put("cmd_type", "channel_info");
            setDetectionTimeJsonObject.put("cmd", "cmd_set_param");
            // If "data" is absent this is null and the loop below throws, which the outer catch
            // swallows.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            JSONArray timeJsonArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray1 = jsonArray.optJSONArray(i);
                JSONObject jsonObject1 = new JSONObject();
                // The flag only selects the key names: smartst/smartet versus motst/motet, and
                // this class passes false.
                jsonObject1.put(isSmartDetection ? "smartst" : "motst", jsonArray1.optString(0));
                String endTime = jsonArray1.optString(1);
                // End time 23:59 is sent as 24:00, so ["08:00","23:59"] becomes
                // {"motst":"08:00","motet":"24:00"}.
                if (TextUtils.equals(endTime, "23:59")) {
                    endTime = "24:00";
                }
                jsonObject1.put(isSmartDetection ? "smartet" : "motet", endTime);
                timeJsonArray.put(jsonObject1);
            }
            setDetectionTimeJsonObject.put("time", timeJsonArray);
            setDetectionTimeJsonObject.put("channel_id", 0);
            setDetectionTimeJsonObject.put("dev_passwd", password);
            setDetectionTimeJsonObject.put("channel", 0);
            setDetectionTimeJsonObject.put("week_day", weekDay);
            Repository.getInstance().sendData2Device(serialNumber, setDetectionTimeJsonObject.toString());
        } catch (Exception e) {
        }
    }


    /**
     * The area data must be JSON array text; if parsing fails the send is skipped, because it sits
     * inside the same try.
     */
    private void setMotionDetectionArea(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            // The parsed array is sent as the alarm_area value; its elements are not checked
            // against the 18x22 grid.
            jsonObject.put("alarm_area", new JSONArray(data));
            Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Uses the short command form without channel fields, like refresh() and setPushImageStatus().
     */
    private void setMotionStatus(boolean status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("dev_username", userName);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("motDetOn", status);
        } catch (JSONException e) {
        }
        Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
    }

    /**
     * The parameter shadows the field of the same name; the stream index comes from the field so
     * the command targets the selected stream.
     */
    private void setResolution(int currentResolutionPosition) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            // Resolution indexes are per stream, so the stream must travel with now_resolution.
            jsonObject.put("stream", currentStreamTypePosition);
            jsonObject.put("now_resolution", currentResolutionPosition);
            Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the new rate for the selected stream immediately; saveVideoSetting() may later resend
     * it.
     */
    private void setRate(int currentRate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            jsonObject.put("stream", currentStreamTypePosition);
            jsonObject.put("now_rate", currentRate);
            Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * The audio toggle is sent with enable set to true alongside the isopen flag.
     */
    private void setCodeTypePlusOpenStatus(boolean isOpen) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            jsonObject.put("stream", currentStreamTypePosition);
            // enable is always sent as true; only isopen carries the user's choice.
            jsonObject.put("enable", true);
            jsonObject.put("isopen", isOpen);
            Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Merges all pending resolution, frame-rate and audio choices into one command; with nothing
     * pending it only requests fresh parameters.
     */
    private void saveVideoSetting() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            // Tracks whether any pending field was added, so an empty save sends no command.
            boolean needToSend = false;
            // The stream key may be put twice below with the same value, which simply overwrites
            // it.
            if (currentResolutionPosition != -1) {
                jsonObject.put("stream", currentStreamTypePosition);
                jsonObject.put("now_resolution", currentResolutionPosition);
                needToSend = true;
            }
            if (currentRate != -1) {
                // Rate and resolution share the one stream key, both taken from
                // currentStreamTypePosition.
                jsonObject.put("stream", currentStreamTypePosition);
                jsonObject.put("now_rate", currentRate);
                needToSend = true;
            }
            // The pending code type is not part of this command, since setting() sent it when it
            // was chosen.
            if (currentCodeTypePlusOpenStatus != -1) {
                jsonObject.put("enable", true);
                jsonObject.put("isopen", currentCodeTypePlusOpenStatus == 1);
                needToSend = true;
            }
            // With no pending changes refresh() runs instead, subject to its 15-second throttle.
            if (needToSend) {
                Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
            } else {
                refresh();
            }
            // Pending values are cleared after the save but the selected stream is kept, so the
            // screen stays on the same stream.
            int streamTypePosition = currentStreamTypePosition;
            clearCache();
            currentStreamTypePosition = streamTypePosition;
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the code-type index immediately with enable set to true.
     */
    private void setVideoEncodeType(int currentCodeType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            jsonObject.put("now_code_type", currentCodeType);
            jsonObject.put("enable", true);
            Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the index of the push time whose text equals data; it does nothing when push time is
     * unsupported or the list is empty.
     */
    private void setPushImageRate(String data) {
        if (!pushImageRateEnable() || nativeInfo.getPushTimes() == null || nativeInfo.getPushTimes().size() <= 0) {
            return;
        }
        // The index counts null entries too, so it stays aligned with the device's list positions.
        int index = 0;
        // With push times [5,10,30], data "10" stops at index 1; data "7" matches nothing and the
        // index ends at 3, one past the end.
        for (Integer pushTime : nativeInfo.getPushTimes()) {
            if (pushTime == null) {
                index++;
                continue;
            }
            // Compares as strings, so "010" does not match 10.
            if (TextUtils.equals(data, String.valueOf(pushTime))) {
                break;
            } else {
                index++;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            // The index is sent even when no entry matched.
            jsonObject.put("push_time_subscript", index);
        } catch (JSONException e) {
        }
        Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
    }

    /**
     * Short command form carrying only the push_image flag.
     */
    private void setPushImageStatus(boolean isOpen) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("dev_username", userName);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("push_image", isOpen);
        } catch (JSONException e) {
        }
        Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
    }

    /**
     * Same channel-0 command shape as the other actions, carrying the restart flag.
     */
    private void rebootDevice() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            jsonObject.put("restart", true);
        } catch (JSONException e) {
        }
        Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
    }

    /**
     * Same channel-0 command shape, carrying the factory_reset flag.
     */
    private void resetDevice() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_username", userName);
            jsonObject.put("device_id", serialNumber);
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", password);
            jsonObject.put("channel", 0);
            jsonObject.put("factory_reset", true);
        } catch (JSONException e) {
        }
        Repository.getInstance().sendData2Device(serialNumber, jsonObject.toString());
    }

    /**
     * Current push time when the device supports it, otherwise 0 so the range answer still has a
     * value.
     */
    private int pushImageRateValue() {
        if (pushImageRateEnable()) {
            return nativeInfo.getCurrentPushTime();
        } else {
            return 0;
        }
    }

    /**
     * Each helper below checks nativeInfo itself, so it is safe to call before a snapshot exists
     * and then returns false.
     */
    private boolean pushImageRateEnable() {
        return nativeInfo != null && nativeInfo.isSupportPushTime();
    }

    /**
     * Gates both the push-image status in isEnable and its value in queryAttrIml.
     */
    private boolean pushImageEnable() {
        return nativeInfo != null && nativeInfo.isSupportPushImageSwitch();
    }

    /**
     * Reports the device's detection switch state, false with no snapshot.
     */
    private boolean motionSwitchStatus() {
        return nativeInfo != null && nativeInfo.isMotDetOn();
    }
}
