/*
 * Requests go out through send, which wraps the url, action and data with the device's serial
 * number, credentials, channel and optional local address and hands them to Repository. Replies
 * come back through parse, which keeps only those for this device and channel, stores each url's
 * data in pages and builds the capability, image and storage objects from their urls. Settings are
 * read through querySubAttr and changed through setting: a few option ids have their own code, and
 * the rest are looked up in OPTIONS and resolved against their url's page. Changes go to a copy of
 * the page in edits, which view shows in place of the reply; save moves that copy into pages and
 * writes it, and every write reads its url back.
 */
package com.taltator.ibpct.device;

import android.text.TextUtils;

import com.taltator.ibpct.device.nvr.NVRDeviceLocalCapability;
import com.taltator.ibpct.model.Repository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings of a device channel spoken through the device's url protocol: a request carries
 * httpSDKParam {url, action, code, data} and the reply the url's data. For an NVR channel
 * (isChildDevice) the channel's urls are used. Option ids answered here: 1073741825 (a reply has
 * come), the image adjustments -2147483614 to -2147483611 (brightness, contrast, saturation,
 * sharpness; -2147483622 writes them, "get_default" resets them), -2147483526 (sets off the
 * channel's light and sound alarm), -2147483525 (channel name; "online" its online state), the
 * settings pages' options of OPTIONS and the menus of MENUS (shown once the device answered);
 * -2147483534 (sound alarm) and an event's sound and light (its linkage option + 1) are there when
 * the capability has supportAudioAlarm.
 * Changes of a url in DEFERRED wait for its save option (an event's linkage is written at once);
 * the others are written at once.
 */
public class ChannelNewConfigInfo implements IDeviceConfig {
    /**
     * BRIGHTNESS to SHARPNESS must stay consecutive, because isSubMenuEnable and setting test them
     * as a range with >= and <=.
     */
    private static final int BRIGHTNESS = -2147483614;
    private static final int CONTRAST = -2147483613;
    private static final int SATURATION = -2147483612;
    private static final int SHARPNESS = -2147483611;
    private static final int IMAGE_SAVE = -2147483622;
    private static final int CALL_ALARM = -2147483526;
    private static final int CHANNEL_INFO = -2147483525;
    private static final int STREAM = -2147483638;
    private static final int VIDEO_SAVE = 1073741828;
    private static final int IMAGE_MODE_SAVE = -2147483620;
    private static final int STORAGE_FORMAT = -2147483544;
    private static final int COUNT_RESET = -2147483483;
    private static final int AUDIO_ALARM = -2147483534;
    private static final String VIDEO = "/api/video/video-encode";
    private static final String IMAGE = "/api/image/image-param";
    private static final String STORAGE = "/api/storage/regular-record-property";
    private static final String VIDEO_COVER = "/api/event/video-cover";
    private static final String LINE_COUNT = "/api/event/line-crossing-count";
    private static final String LOITERING = "/api/event/loitering";
    /**
     * A url listed here is written only by its save option, or when the JSON data of a change
     * carries a save key.
     */
    private static final List<String> DEFERRED = Arrays.asList(VIDEO, IMAGE, LINE_COUNT, LOITERING);
    /**
     * These menus depend only on whether any reply has come.
     */
    private static final List<Integer> MENUS = Arrays.asList(1073741827, 1073741830, 1073741831, 1073741832,
            1073741838, -2147483531, -2147483528, -2147483535, -2147483547, -2147483545);
    /**
     * Options answered from a url page: {option, url (null: the url the request names), path of
     * the value in the page ("streams[]" is the stream chosen with -2147483638), kind}. Kinds:
     * v number, b switch ("1"/"0"), c choice ({"current", "array"} from the key's List, set by
     * position), n choice set by value, r range ({"min", "max", "current"} from its Min and Max),
     * l the range alone, o object (set merges), e event switch ("" enabled, a key its value),
     * d the page with its ranges as r, a detection area ({"scale", "area", "direction"}),
     * p week schedule (set {"week", "data"}), k alarm linkage.
     */
    private static final Object[][] OPTIONS = {
            {-2147483637, VIDEO, "streams[].codeType", 'c'},
            {-2147483636, VIDEO, "streams[].plus", 'b'},
            {-2147483635, VIDEO, "streams[].resolution", 'c'},
            {-2147483634, VIDEO, "streams[].frameRate", 'v'},
            {-2147483633, VIDEO, "streams[].bitRate", 'v'},
            {-2147483632, VIDEO, "streams[].bitRate", 'l'},
            {-2147483631, VIDEO, "streams[].bitRateType", 'c'},
            {-2147483630, VIDEO, "streams[].iFrameInterval", 'v'},
            {-2147483629, VIDEO, "watermark", 'o'},
            {-2147483506, VIDEO, "streams[].quality", 'c'},
            {-2147483608, IMAGE, "dayNightMode.dayNightMode", 'c'},
            {-2147483607, IMAGE, "dayNightMode.dawnTime", 'v'},
            {-2147483606, IMAGE, "dayNightMode.darkTime", 'v'},
            {-2147483605, IMAGE, "dayNightMode.sensitivity", 'n'},
            {-2147483604, IMAGE, "dayNightMode.filterTime", 'n'},
            {-2147483603, IMAGE, "dayNightMode.enablePreventOverExposure", 'b'},
            {-2147483602, IMAGE, "dayNightMode.ledMode", 'c'},
            {-2147483601, IMAGE, "dayNightMode.delayTime", 'c'},
            {-2147483600, IMAGE, "dayNightMode.lightBrightnessMode", 'c'},
            {-2147483599, IMAGE, "dayNightMode.lightBrightness", 'r'},
            {-2147483548, STORAGE, "cardType", 'c'},
            {-2147483546, STORAGE, "enableCover", 'b'},
            {1073741837, STORAGE, "", 'o'},
            {-2147483571, VIDEO_COVER, "", 'e'},
            {-2147483570, VIDEO_COVER, "", 'a'},
            {-2147483569, VIDEO_COVER, "schedule", 'p'},
            {-2147483521, VIDEO_COVER, "schedule", 'p'},
            {-2147483489, LINE_COUNT, "", 'd'},
            {-2147483488, LINE_COUNT, "", 'a'},
            {-2147483559, LOITERING, "", 'd'},
            {-2147483558, LOITERING, "", 'a'},
            {-2147483529, "/api/event/revoke-detect", "", 'o'},
            {-2147483534, "/api/video/audio-alarm", "", 'o'},
            {-2147483466, null, "linkage", 'k'},
            {-2147483573, null, "linkage", 'k'},
            {-2147483469, null, "linkage", 'k'},
            {-2147483492, null, "linkage", 'k'},
            {-2147483485, null, "linkage", 'k'},
            {-2147483477, null, "linkage", 'k'},
    };

    private final boolean isChildDevice;
    private final String serialNumber;
    private final String userName;
    private final String password;
    private final String ipAddress;
    private final int port;
    /**
     * Requests carry this value as channel_id and channel, and parseIml drops replies whose
     * channel_id differs from it.
     */
    private int channel;
    /**
     * Set by the first matching reply that has httpSDKParam. Nothing in this class clears it
     * again, and clearCache leaves it set.
     */
    private volatile boolean hasReply;
    /** The data of the last reply of each url. */
    private final Map<String, JSONObject> pages = new ConcurrentHashMap<>();
    /** The changed copies of pages, not yet written to the device. */
    private final Map<String, JSONObject> edits = new ConcurrentHashMap<>();
    /**
     * The element of every "streams[]" path that holder, queryOption and setOption use; STREAM
     * changes it and clearCache sets it back to 0.
     */
    private int streamIndex = 0;

    protected DeviceLocalCapability deviceLocalCapability;
    protected DeviceLocalStorageInfo deviceLocalStorageInfo;
    /** The video type whose ranges the recording plan edits. */
    protected int storagePlanVideoType = 0;
    protected DeviceLocalImageConfigInfo deviceLocalImageInfo;
    /** Set by a reset: the default image values are written back when they arrive. */
    protected boolean isShouldResetImageValue = false;

    public ChannelNewConfigInfo(boolean isChildDevice, String sn, int channel, String userName, String password,
                                String ipAddress, int port, boolean isSupportCloudService) {
        this.isChildDevice = isChildDevice;
        this.serialNumber = sn;
        this.channel = channel;
        this.userName = userName;
        this.password = password;
        this.ipAddress = ipAddress;
        this.port = port;
    }

    /**
     * An XVR's channels answer like an NVR's, so nothing changes.
     */
    public void setXVR(boolean isXVR) {
    }

    /**
     * Later requests, and the reply filter in parseIml, use the new number.
     */
    public void setCurrentChannelPosition(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * The data of the device's last reply for url, or the settings a subclass keeps for it
     * (getChildInfoJson) when it keeps the reply to itself; null when there is none.
     */
    public JSONObject getPage(String url) {
        // A reply page is preferred. The kept settings object is asked only when no page exists
        // for the url, and is used only when its toJson gives a JSONObject.
        JSONObject page = url == null ? null : pages.get(urlConvert(url));
        IJsonParam kept = url == null || page != null ? null : getChildInfoJson(urlConvert(url));
        return kept != null && kept.toJson() instanceof JSONObject ? (JSONObject) kept.toJson() : page;
    }

    /**
     * Asks for the device's capabilities.
     */
    @Override
    public void refresh() {
        // A child device and a standalone device ask for their capabilities at different urls.
        refresh(isChildDevice ? "/api/system/device-capabilities" : "/api/system/capability");
    }

    @Override
    public boolean refresh(String url) {
        return refreshIml(url);
    }

    public boolean refreshIml(String queryType) {
        JSONObject body = new JSONObject();
        try {
            // This class always answers false here, so only a subclass that overrides
            // settingParamsNeedChannel puts the channel in the body.
            if (settingParamsNeedChannel()) {
                body.put("channel", channel);
            }
        } catch (JSONException ignored) {
        }
        return refresh(urlConvert(queryType), body.toString());
    }

    /**
     * Asks for url's data; body is the JSON text of the request data.
     */
    public boolean refresh(String url, String body) {
        try {
            // A JSONException can only come from parsing body or building the request, so true
            // means the request was handed on, not that the device answered.
            send("cmd_get_param", url, "get", new JSONObject(body));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The url this device answers for queryType: an NVR channel's image settings live under the
     * channel's urls.
     */
    public String urlConvert(String queryType) {
        if (isChildDevice && TextUtils.equals(queryType, "/api/image/image-param")) {
            return "/api/channel/image-param";
        }
        return queryType;
    }

    /**
     * Whether request data names the channel.
     */
    public boolean settingParamsNeedChannel() {
        // Subclasses whose device needs the channel in the request data return true.
        return false;
    }

    @Override
    public void parse(String data) {
        parseIml(data);
    }

    public void parseIml(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject httpSDKParam = jsonObject.optJSONObject("httpSDKParam");
            // Ignored: answers to set requests, replies without httpSDKParam, and replies for
            // another device or channel. A missing channel_id reads as 0, so it matches channel 0.
            if (httpSDKParam == null || TextUtils.equals(jsonObject.optString("type"), "set_param")
                    || !TextUtils.equals(jsonObject.optString("device_id"), serialNumber)
                    || jsonObject.optInt("channel_id") != channel) {
                return;
            }
            // The flag is set before the data check, so a reply without data still enables the
            // menus.
            hasReply = true;
            String url = httpSDKParam.optString("url");
            JSONObject page = httpSDKParam.optJSONObject("data");
            if (page == null) {
                return;
            }
            // The page is stored under the url the reply names. For an NVR channel's image reply
            // this is /api/channel/image-param, which is also what imageUrl returns.
            pages.put(url, page);
            if (TextUtils.equals(url, "/api/system/capability")) {
                deviceLocalCapability = DeviceLocalCapability.parse(page);
            } else if (TextUtils.equals(url, "/api/channel/channel-capability")) {
                deviceLocalCapability = NVRDeviceLocalCapability.parse(page);
            } else if (TextUtils.equals(url, imageUrl())) {
                // The image parser is given a copy, so whatever it does to its argument, pages
                // keeps the reply as it came.
                JSONObject copy = new JSONObject(page.toString());
                deviceLocalImageInfo = isChildDevice ? DeviceLocalImageConfigInfo.nvrChannelParse(copy)
                        : DeviceLocalImageConfigInfo.parse(copy);
                // After a get_default request, the defaults that arrive are written back once. The
                // flag is cleared first, so the reply that setAttr's read-back brings does not
                // start another write.
                if (isShouldResetImageValue) {
                    isShouldResetImageValue = false;
                    setAttr(imageUrl());
                }
            } else if (page.has("dayScope")) {
                deviceLocalStorageInfo = DeviceLocalStorageInfo.parse(page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String imageUrl() {
        return urlConvert("/api/image/image-param");
    }

    /**
     * The settings written for queryType, or null when there are none.
     */
    protected IJsonParam getChildInfoJson(String queryType) {
        // Compared with the converted image url, which is the key under which an NVR channel's
        // image reply is stored.
        if (TextUtils.equals(queryType, imageUrl())) {
            return deviceLocalImageInfo;
        } else if (TextUtils.equals(queryType, "/api/storage/regular-record-property")) {
            return deviceLocalStorageInfo;
        }
        return null;
    }

    /**
     * Writes the settings kept for url (see getChildInfoJson) to the device, only the parts its
     * last reply for url had.
     */
    public void setAttr(String url) {
        IJsonParam param = getChildInfoJson(url);
        if (param == null) {
            return;
        }
        try {
            // Works on a text copy, so that dropping keys does not change the kept object's
            // output.
            JSONObject data = new JSONObject(param.toJson().toString());
            JSONObject page = pages.get(url);
            if (page != null) {
                // A key the device's last reply for url lacked is not sent. With no page at all,
                // every key is sent.
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    if (!page.has(keys.next())) {
                        keys.remove();
                    }
                }
            }
            if (settingParamsNeedChannel()) {
                data.put("channel", channel);
            }
            setAttr(url, "set", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends data to url with action, then reads url back.
     */
    public void setAttr(String url, String action, JSONObject data) {
        try {
            send("cmd_set_param", url, action, data);
            // The read-back asks for the same alarmType as the write. read.put returns read
            // itself, so either branch yields the same object.
            JSONObject read = settingParamsNeedChannel() ? new JSONObject().put("channel", channel) : new JSONObject();
            refresh(url, (data.has("alarmType") ? read.put("alarmType", data.get("alarmType")) : read).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void send(String cmd, String url, String action, JSONObject data) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("cmd", cmd);
        request.put("device_id", serialNumber);
        request.put("dev_username", userName);
        request.put("dev_passwd", password);
        request.put("channel_id", channel);
        request.put("channel", channel);
        // The local address and port are sent only when an address is known.
        if (!TextUtils.isEmpty(ipAddress)) {
            request.put("dev_local_ip", ipAddress);
            request.put("dev_local_port", port);
        }
        request.put("httpSDKParam", new JSONObject().put("url", url).put("action", action).put("code", "0").put("data", data));
        Repository.getInstance().sendData2Device(serialNumber, request.toString());
    }

    @Override
    public int isEnable(int configOption) {
        // Answers 6 once its condition holds, otherwise 1. VIDEO_SAVE depends on the video page or
        // its pending edit.
        if (configOption == 1073741825 || MENUS.contains(configOption)) {
            return hasReply ? 6 : 1;
        } else if (configOption == VIDEO_SAVE) {
            return view(VIDEO) != null ? 6 : 1;
        }
        return 1;
    }

    @Override
    public int isSubMenuEnable(int configOption) {
        // The image adjustments need the image settings built from a reply.
        if (configOption >= BRIGHTNESS && configOption <= SHARPNESS) {
            return deviceLocalImageInfo != null ? 6 : 1;
        } else if (MENUS.contains(configOption)) {
            return hasReply ? 6 : 1;
        } else if (configOption == IMAGE_MODE_SAVE) {
            return view(urlConvert(IMAGE)) != null ? 6 : 1;
        } else if (configOption == STREAM) {
            JSONObject video = view(VIDEO);
            return video != null && video.optJSONArray("streams") != null ? 6 : 1;
        }
        // Without capability support, AUDIO_ALARM falls through to its OPTIONS row, whose empty
        // path makes it 6 as soon as /api/video/audio-alarm has been read.
        if (configOption == AUDIO_ALARM && supportsAudioAlarm()) {
            return 6;
        }
        // An event's sound and light option is its linkage option's id plus 1. For example,
        // -2147483572 finds the linkage row -2147483573 and follows the capability. For
        // Integer.MIN_VALUE the subtraction wraps and finds no row.
        Object[] linkage = option(configOption - 1);
        if (linkage != null && (char) linkage[3] == 'k') {
            return supportsAudioAlarm() ? 6 : 1;
        }
        Object[] option = option(configOption);
        // Rows without a url, the linkage ones, are never enabled by this check.
        if (option != null && option[1] != null) {
            JSONObject page = view(urlConvert((String) option[1]));
            String path = (String) option[2];
            JSONObject holder = page == null ? null : holder(page, path);
            // With an empty path, the page existing is enough. Otherwise the last key must be
            // present: "streams[].frameRate" needs frameRate in the chosen stream element.
            if (holder != null && (path.isEmpty() || holder.has(key(path)))) {
                return 6;
            }
        }
        return 1;
    }

    /**
     * Whether the device reports a sound alarm (its capability), which also sets off an event's
     * sound and light.
     */
    private boolean supportsAudioAlarm() {
        return deviceLocalCapability != null && deviceLocalCapability.getSupportAudioAlarm() == 1;
    }

    @Override
    public void setting(int configOption, String data) {
        try {
            // Adjustments change only the kept image settings; IMAGE_SAVE writes them. With no
            // image settings, none of the later branches matches these ids, so nothing happens.
            if (configOption >= BRIGHTNESS && configOption <= SHARPNESS && deviceLocalImageInfo != null) {
                int value = Integer.parseInt(data);
                if (configOption == BRIGHTNESS) {
                    deviceLocalImageInfo.setBrightness(value);
                } else if (configOption == CONTRAST) {
                    deviceLocalImageInfo.setContrast(value);
                } else if (configOption == SATURATION) {
                    deviceLocalImageInfo.setSaturation(value);
                } else {
                    deviceLocalImageInfo.setSharpness(value);
                }
            } else if (configOption == IMAGE_SAVE) {
                if (TextUtils.equals(data, "get_default")) {
                    isShouldResetImageValue = true;
                    // Sent directly rather than through setAttr, so no read-back follows; the
                    // answer that carries the defaults is written back in parseIml.
                    send("cmd_get_param", imageUrl(), "get_default", new JSONObject());
                } else {
                    setAttr(imageUrl());
                }
            } else if (configOption == CALL_ALARM) {
                // The request data names the channel itself, whatever settingParamsNeedChannel
                // returns.
                setAttr("/api/channel/priview-channel-alarm", "set", new JSONObject().put("channel", channel)
                        .put("lightAlarmEnable", true).put("soundAlarmEnable", true));
            } else if (configOption == CHANNEL_INFO) {
                setAttr(urlConvert("/api/channel/channel-name"), "set", new JSONObject().put("channel", channel)
                        .put("channelName", data));
            } else if (configOption == STREAM) {
                // An index outside the streams array, or a missing array, leaves streamIndex
                // unchanged. Text that is not a number throws, and the catch below absorbs it.
                JSONArray streams = view(VIDEO) == null ? null : view(VIDEO).optJSONArray("streams");
                int position = Integer.parseInt(data);
                if (streams != null && position >= 0 && position < streams.length()) {
                    streamIndex = position;
                }
            } else if (configOption == VIDEO_SAVE) {
                // The video and image pages are saved under the same url keys under which their
                // edits were made; the image url is converted.
                save(VIDEO);
            } else if (configOption == IMAGE_MODE_SAVE) {
                save(urlConvert(IMAGE));
            } else if (configOption == STORAGE_FORMAT) {
                // Format and reset send a fixed action with empty data, then read the url back.
                setAttr(STORAGE, "format", new JSONObject());
            } else if (configOption == COUNT_RESET) {
                setAttr(LINE_COUNT, "reset", new JSONObject());
            } else if (option(configOption) != null) {
                setOption(option(configOption), data);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String queryAttr(int configOption, String data) {
        return querySubAttr(configOption, data);
    }

    @Override
    public String querySubAttr(int configOption, String data) {
        // Reads the field once, so the null check and the getters use the same object.
        DeviceLocalImageConfigInfo image = deviceLocalImageInfo;
        if (image != null) {
            if (configOption == BRIGHTNESS) {
                return valueLimit(image.getBrightnessMin(), image.getBrightnessMax(), image.getBrightness());
            } else if (configOption == CONTRAST) {
                return valueLimit(image.getContrastMin(), image.getContrastMax(), image.getContrast());
            } else if (configOption == SATURATION) {
                return valueLimit(image.getSaturationMin(), image.getSaturationMax(), image.getSaturation());
            } else if (configOption == SHARPNESS) {
                return valueLimit(image.getSharpnessMin(), image.getSharpnessMax(), image.getSharpness());
            }
        }
        if (configOption == STREAM) {
            JSONArray streams = view(VIDEO) == null ? null : view(VIDEO).optJSONArray("streams");
            if (streams == null) {
                return "";
            }
            // Data "1" asks for a bit mask of the streams, capped at three: 2 streams give (1 <<
            // 2) - 1 = 3, and 5 streams give 7. Any other data asks for the chosen index.
            return TextUtils.equals(data, "1") ? String.valueOf((1 << Math.min(streams.length(), 3)) - 1)
                    : String.valueOf(streamIndex);
        } else if (option(configOption) != null) {
            try {
                return queryOption(option(configOption), data);
            } catch (JSONException e) {
                return "";
            }
        }
        // CHANNEL_INFO has no OPTIONS row, so it is reached here. The online-status page is read
        // without urlConvert, the name page with it.
        if (configOption == CHANNEL_INFO) {
            if (TextUtils.equals(data, "online")) {
                JSONObject online = pages.get("/api/channel/online-status");
                return online != null && online.optBoolean("online") ? "1" : "0";
            }
            JSONObject name = pages.get(urlConvert("/api/channel/channel-name"));
            return name == null ? "" : name.optString("channelName");
        }
        return "";
    }

    @Override
    public void clearCache() {
        // Drops unsaved edits, a pending reset and the chosen stream. Pages, the capability and
        // the kept settings stay.
        isShouldResetImageValue = false;
        edits.clear();
        streamIndex = 0;
    }

    /**
     * The first row with a matching id wins; the search is linear.
     */
    private static Object[] option(int configOption) {
        for (Object[] option : OPTIONS) {
            if ((int) option[0] == configOption) {
                return option;
            }
        }
        return null;
    }

    /**
     * The page of url as the settings pages show it: with the changes not yet written.
     */
    private JSONObject view(String url) {
        // A pending edit hides the reply page, so reads show unsaved changes.
        JSONObject edit = edits.get(url);
        return edit != null ? edit : pages.get(url);
    }

    private JSONObject edit(String url) throws JSONException {
        JSONObject edit = edits.get(url);
        if (edit == null) {
            JSONObject page = pages.get(url);
            // Starts from a text copy of the reply, so changes do not touch pages until saved.
            // With no reply, the edit starts empty.
            edit = new JSONObject(page == null ? "{}" : page.toString());
            edits.put(url, edit);
        }
        return edit;
    }

    /**
     * Writes the changes of url to the device; they stand for its page until the device's answer
     * is read back, so that a change right after builds on them.
     */
    private void save(String url) {
        // Taking the edit out first leaves view showing it from pages until the read-back reply
        // replaces it.
        JSONObject edit = edits.remove(url);
        if (edit != null) {
            pages.put(url, edit);
            setAttr(url, "set", edit);
        }
    }

    /**
     * The object holding path's last key in page, or null.
     */
    private JSONObject holder(JSONObject page, String path) {
        // "dayNightMode.ledMode" gives page.dayNightMode; "streams[].bitRate" gives element
        // streamIndex of page.streams; an empty or single-part path gives page itself. A missing
        // step gives null.
        String[] parts = path.split("\\.");
        JSONObject object = page;
        for (int i = 0; object != null && i < parts.length - 1; i++) {
            if (parts[i].endsWith("[]")) {
                JSONArray array = object.optJSONArray(parts[i].substring(0, parts[i].length() - 2));
                object = array == null ? null : array.optJSONObject(streamIndex);
            } else {
                object = object.optJSONObject(parts[i]);
            }
        }
        return object;
    }

    private static String key(String path) {
        // "streams[].bitRate" gives "bitRate"; a path without a dot is returned whole, so "" gives
        // "".
        return path.substring(path.lastIndexOf('.') + 1);
    }

    private static String text(Object value) {
        if (value instanceof Boolean) {
            // Switches are read as "1" and "0", matching what setOption takes for 'b' and 'e'.
            return (Boolean) value ? "1" : "0";
        }
        return value == null ? "" : String.valueOf(value);
    }

    private static String range(JSONObject holder, String key) throws JSONException {
        // opt returns null for a missing bound, and org.json's put with null stores nothing, so
        // that bound is left out of the result.
        return new JSONObject().put("min", holder.opt(key + "Min")).put("max", holder.opt(key + "Max"))
                .put("current", holder.opt(key)).toString();
    }

    private String queryOption(Object[] option, String data) throws JSONException {
        // A row without a url takes the url from data, and that url is not converted.
        String url = option[1] == null ? data : urlConvert((String) option[1]);
        JSONObject page = view(url);
        String path = (String) option[2];
        JSONObject holder = page == null ? null : holder(page, path);
        if (holder == null) {
            return "";
        }
        String key = key(path);
        // With an empty path, the value is the whole page.
        Object value = path.isEmpty() ? page : holder.opt(key);
        JSONArray list = holder.optJSONArray(key + "List");
        char kind = (char) option[3];
        // Data "1" asks for the allowed values: the key's List if present, else its Max as text.
        // Linkage rows are excluded because their data is a url.
        if (TextUtils.equals(data, "1") && kind != 'k') {
            return list != null ? list.toString() : holder.optString(key + "Max");
        } else if (TextUtils.equals(data, "0") || kind == 'v' || kind == 'b') {
            return text(value);
        } else if (kind == 'c' || kind == 'n') {
            // With a list of names, current is the name at the stored index: codeType 1 with
            // codeTypeList ["a","b"] gives "b". Otherwise current is the stored value itself.
            boolean names = kind == 'c' && list != null && list.opt(0) instanceof String;
            return new JSONObject().put("current", names ? list.opt(holder.optInt(key)) : value)
                    .put("array", list == null ? new JSONArray() : list).toString();
        } else if (kind == 'r') {
            return range(holder, key);
        } else if (kind == 'l') {
            return new JSONObject().put("min", holder.opt(key + "Min")).put("max", holder.opt(key + "Max")).toString();
        } else if (kind == 'e') {
            // An empty data asks for the event's enable flag. Otherwise data names a key, given as
            // a range when it has a Max, else as plain text.
            if (TextUtils.isEmpty(data)) {
                return text(page.opt("enable"));
            }
            return page.has(data + "Max") ? range(page, data) : text(page.opt(data));
        } else if (kind == 'd') {
            // Each key with both bounds becomes a range: {"time":5,"timeMin":1,"timeMax":10} turns
            // into {"time":{"min":1,"max":10,"current":5}}. The page's keys are iterated while
            // result is changed, so the loop is not disturbed.
            JSONObject result = new JSONObject(page.toString());
            for (Iterator<String> keys = page.keys(); keys.hasNext(); ) {
                String name = keys.next();
                if (page.has(name + "Min") && page.has(name + "Max")) {
                    result.put(name, new JSONObject(range(page, name)));
                    result.remove(name + "Min");
                    result.remove(name + "Max");
                }
            }
            return result.toString();
        } else if (kind == 'a') {
            return new JSONObject().put("scale", page.opt("scale")).put("area", page.opt("area"))
                    .put("direction", page.opt("direction")).toString();
        }
        // 'o', 'p' and 'k' rows give the value's text; for an object, that is its JSON text.
        return text(value);
    }

    private void setOption(Object[] option, String data) throws JSONException {
        // Data that starts with "{" is read as JSON; any other data is a plain value.
        JSONObject json = data.trim().startsWith("{") ? new JSONObject(data) : null;
        // A row without a url takes it from the JSON's url key. If there is none, "" has no page,
        // so nothing changes.
        String url = option[1] == null ? (json == null ? "" : json.optString("url")) : urlConvert((String) option[1]);
        // A url that has never been read is not changed.
        if (view(url) == null) {
            return;
        }
        JSONObject page = edit(url);
        String path = (String) option[2];
        String key = key(path);
        JSONObject holder = holder(page, path);
        if (holder == null) {
            return;
        }
        char kind = (char) option[3];
        // Urls not listed in DEFERRED, and linkage rows, are written at once; the others wait
        // unless the JSON carries save.
        boolean save = !DEFERRED.contains(url) || kind == 'k';
        if (kind == 'a') {
            page.put("area", json);
        } else if (kind == 'p') {
            // The week's entry in the schedule array is replaced: {"week":2,"data":[...]} sets
            // element 2.
            holder.getJSONArray(key).put(json.optInt("week"), json.optJSONArray("data"));
        } else if (json != null) {
            // JSON is merged into the page itself for an empty path, or into the object under key,
            // which is created if absent. The control keys url, position and save are removed
            // first, so they are not written to the device.
            JSONObject target = path.isEmpty() ? page : holder.optJSONObject(key);
            if (target == null) {
                target = new JSONObject();
                holder.put(key, target);
            }
            json.remove("url");
            json.remove("position");
            save |= json.remove("save") != null;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                target.put(name, json.get(name));
            }
        } else if (kind == 'b' || kind == 'e') {
            // 'e' sets the page's enable flag, 'b' sets its own key; "1" gives true and anything
            // else false.
            holder.put(kind == 'e' ? "enable" : key, TextUtils.equals(data, "1"));
        } else if (kind == 'c') {
            JSONArray list = holder.optJSONArray(key + "List");
            int position = Integer.parseInt(data);
            // A choice is set by position. If the list holds a number there, that number is
            // stored, else the position: with [1,2,4], position 2 stores 4; with ["a","b"],
            // position 1 stores 1.
            holder.put(key, list != null && list.opt(position) instanceof Number ? list.opt(position) : position);
        } else {
            // Every other plain value is stored as an integer; text that is not a number throws.
            holder.put(key, Integer.parseInt(data));
        }
        if (save) {
            save(url);
        }
    }

    /**
     * "HH:mm" as minutes of the day.
     */
    protected int parseTime(String time) {
        String[] parts = time.split(":");
        // "08:30" gives 8 * 60 + 30 = 510.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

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
     * The allowed values and the current one: {"current", "array"}.
     */
    protected String valueArray(int[] values, int current) {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // A null values array gives an empty array.
            for (int value : values == null ? new int[0] : values) {
                array.put(value);
            }
            object.put("current", current);
            object.put("array", array);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
