package com.taltator.ibpct.device;

import android.text.TextUtils;

import com.taltator.ibpct.device.nvr.NVRDeviceLocalCapability;
import com.taltator.ibpct.model.Repository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings of a device channel spoken through the device's url protocol: a request carries
 * httpSDKParam {url, action, code, data} and the reply the url's data. For an NVR channel
 * (isChildDevice) the channel's urls are used. Option ids answered here: 1073741825 (a reply has
 * come), the image adjustments -2147483614 to -2147483611 (brightness, contrast, saturation,
 * sharpness; -2147483622 writes them, "get_default" resets them), -2147483526 (sets off the
 * channel's light and sound alarm) and -2147483525 (channel name; "online" its online state).
 */
public class ChannelNewConfigInfo implements IDeviceConfig {
    private static final int BRIGHTNESS = -2147483614;
    private static final int CONTRAST = -2147483613;
    private static final int SATURATION = -2147483612;
    private static final int SHARPNESS = -2147483611;
    private static final int IMAGE_SAVE = -2147483622;
    private static final int CALL_ALARM = -2147483526;
    private static final int CHANNEL_INFO = -2147483525;

    private final boolean isChildDevice;
    private final String serialNumber;
    private final String userName;
    private final String password;
    private final String ipAddress;
    private final int port;
    private int channel;
    private volatile boolean hasReply;
    /** The data of the last reply of each url. */
    private final Map<String, JSONObject> pages = new ConcurrentHashMap<>();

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

    public void setCurrentChannelPosition(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Asks for the device's capabilities.
     */
    @Override
    public void refresh() {
        refresh(isChildDevice ? "/api/system/device-capabilities" : "/api/system/capability");
    }

    @Override
    public boolean refresh(String url) {
        return refreshIml(url);
    }

    public boolean refreshIml(String queryType) {
        JSONObject body = new JSONObject();
        try {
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
            if (httpSDKParam == null || TextUtils.equals(jsonObject.optString("type"), "set_param")) {
                return;
            }
            hasReply = true;
            String url = httpSDKParam.optString("url");
            JSONObject page = httpSDKParam.optJSONObject("data");
            if (page == null) {
                return;
            }
            pages.put(url, page);
            if (TextUtils.equals(url, "/api/system/capability")) {
                deviceLocalCapability = DeviceLocalCapability.parse(page);
            } else if (TextUtils.equals(url, "/api/channel/channel-capability")) {
                deviceLocalCapability = NVRDeviceLocalCapability.parse(page);
            } else if (TextUtils.equals(url, imageUrl())) {
                JSONObject copy = new JSONObject(page.toString());
                deviceLocalImageInfo = isChildDevice ? DeviceLocalImageConfigInfo.nvrChannelParse(copy)
                        : DeviceLocalImageConfigInfo.parse(copy);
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
            JSONObject data = new JSONObject(param.toJson().toString());
            JSONObject page = pages.get(url);
            if (page != null) {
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
            refresh(url, settingParamsNeedChannel() ? new JSONObject().put("channel", channel).toString() : "{}");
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
        if (!TextUtils.isEmpty(ipAddress)) {
            request.put("dev_local_ip", ipAddress);
            request.put("dev_local_port", port);
        }
        request.put("httpSDKParam", new JSONObject().put("url", url).put("action", action).put("code", "0").put("data", data));
        Repository.getInstance().sendData2Device(serialNumber, request.toString());
    }

    @Override
    public int isEnable(int configOption) {
        if (configOption == 1073741825) {
            return hasReply ? 6 : 1;
        }
        return 1;
    }

    @Override
    public int isSubMenuEnable(int configOption) {
        if (configOption >= BRIGHTNESS && configOption <= SHARPNESS) {
            return deviceLocalImageInfo != null ? 6 : 1;
        }
        return 1;
    }

    @Override
    public void setting(int configOption, String data) {
        try {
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
                    send("cmd_get_param", imageUrl(), "get_default", new JSONObject());
                } else {
                    setAttr(imageUrl());
                }
            } else if (configOption == CALL_ALARM) {
                setAttr("/api/channel/priview-channel-alarm", "set", new JSONObject().put("channel", channel)
                        .put("lightAlarmEnable", true).put("soundAlarmEnable", true));
            } else if (configOption == CHANNEL_INFO) {
                setAttr(urlConvert("/api/channel/channel-name"), "set", new JSONObject().put("channel", channel)
                        .put("channelName", data));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String queryAttr(int configOption, String data) {
        return "";
    }

    @Override
    public String querySubAttr(int configOption, String data) {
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
        isShouldResetImageValue = false;
    }

    /**
     * "HH:mm" as minutes of the day.
     */
    protected int parseTime(String time) {
        String[] parts = time.split(":");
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
