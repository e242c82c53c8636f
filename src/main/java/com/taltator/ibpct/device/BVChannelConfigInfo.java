/*
 * Keeps the settings of one device channel and exchanges them with the device as JSON command
 * strings sent through Repository.sendData2Device. refresh sends two "cmd_get_param" requests, at
 * most once per 15 seconds, and parse takes the reply text, skips exact repeats by hash and builds
 * or updates the cached BVChannelInfo in nativeInfo. The query methods (isEnable, isSubMenuEnable,
 * queryAttr, querySubAttr) read nativeInfo together with pending edits held in the current*
 * fields, where -1 means no edit. setting either records such an edit or sends a "cmd_set_param"
 * command at once; saveVideoSetting bundles the pending edits into one command and then clears
 * them. Until parse has filled nativeInfo, most queries return 1 or "".
 */
package com.taltator.ibpct.device;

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
 * Configuration for one channel, addressed by serial number and channel index; the credentials are
 * copied into every outgoing command.
 */
public class BVChannelConfigInfo implements IDeviceConfig {

    /**
     * Minimum gap in milliseconds between two refresh calls that actually send requests.
     */
    private static final long REFRESH_TIME = 15 * 1000;

    private String serialNumber;
    private int channel;
    private String userName;
    private String password;
    private String ip;
    private int port;
    /**
     * Cached device reply. It stays null until parse gets non-empty text, and it is updated in
     * place afterwards so that flags set on it can be kept.
     */
    private BVChannelInfo nativeInfo;

    //是否支持云服务
    private boolean isSupportCloudService = false;

    //上次解析配置的内容, 防止重复解析
    private int lastParseString = 0;
    //最近一次刷新配置的时间，距上次刷新时间不超过 15s 不刷新
    private long lastRefreshTime = 0;

    /**
     * Index into nativeInfo's stream list. It starts at 0, is checked against the list size before
     * each use, and survives saveVideoSetting.
     */
    private int currentStreamTypePosition = 0;
    /**
     * Pending resolution, rate, code type, plus switch and quality, each -1 when unset; a set
     * value wins over the device value in querySubAttr and is sent by saveVideoSetting.
     */
    private int currentResolutionPosition = -1;
    private int currentRate = -1;
    private int currentCodeType = -1;
    private int currentCodeTypePlusOpenStatus = -1;
    /**
     * Becomes true once any parsed reply contains the text "quality" and is never set back to
     * false.
     */
    private boolean isSupportQuality = false;
    private int currentQuality = -1;


    /**
     * A negative channel is clamped, so -1 is stored as 0.
     */
    public BVChannelConfigInfo(String serialNumber, int channel, String userName, String password,
                               String ip, int port, boolean isSupportCloudService) {
        this.serialNumber = serialNumber;
        if (channel < 0) {
            channel = 0;
        }
        this.channel = channel;
        this.userName = userName;
        this.password = password;
        this.ip = ip;
        this.port = port;

        this.isSupportCloudService = isSupportCloudService;
    }

    @Override
    public void refresh() {
        // Throttle: lastRefreshTime starts at 0, so the first call always sends. A second call 10
        // s later returns early, but one 15 s or more later sends again. parse resets the time to
        // 0, so a refresh right after a reply is not blocked.
        long cur = System.currentTimeMillis();
        if (cur - lastRefreshTime < REFRESH_TIME) {
            return;
        }
        // Clearing the stored hash lets the next reply be parsed even when its text matches the
        // last one.
        lastParseString = 0;
        lastRefreshTime = cur;
        // Both requests go out back to back and nothing here waits for an answer.
        getNvrInfo();
        getChannelInfo();
    }

    @Override
    public boolean refresh(String url) {
        // Refreshing from a URL does nothing and always reports false.
        return false;
    }

    /**
     * Request without cmd_type or channel fields, carrying only the device id and credentials.
     */
    private void getNvrInfo() {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("cmd", "cmd_get_param");
            resultJson.put("device_id", serialNumber);
            resultJson.put("dev_username", userName);
            resultJson.put("dev_passwd", password);
        } catch (JSONException ignored) {
        }
        String sendData = resultJson.toString();
        Repository.getInstance().sendData2Device(serialNumber, sendData);
    }

    /**
     * Same request as getNvrInfo with cmd_type "channel_info" added, and the channel index given
     * under both "channel_id" and "channel".
     */
    private void getChannelInfo() {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("cmd", "cmd_get_param");
            resultJson.put("device_id", serialNumber);
            resultJson.put("dev_username", userName);
            resultJson.put("dev_passwd", password);
            resultJson.put("cmd_type", "channel_info");
            resultJson.put("channel_id", channel);
            resultJson.put("channel", channel);
        } catch (JSONException ignored) {
        }
        String sendData = resultJson.toString();
        Repository.getInstance().sendData2Device(serialNumber, sendData);
    }

    /**
     * Only non-empty text changes state beyond the refresh-time reset.
     */
    @Override
    public void parse(String parseData) {
        //收到结果以后将刷新时间设置为 0，使下次可以立即刷新
        lastRefreshTime = 0;
        if (!TextUtils.isEmpty(parseData)) {

            // Skips text whose String hash equals the last parsed one, so a repeated reply does
            // not rebuild nativeInfo.
            int hashCode = parseData.hashCode();
            if (hashCode == lastParseString) {
                return;
            }

            lastParseString = hashCode;

            if (!isSupportQuality) {
                isSupportQuality = parseData.contains("quality");
            }

            if (nativeInfo == null) {
                nativeInfo = BVChannelInfo.parseBVChannelInfo(parseData);
            } else {
                // If motion detection was flagged as supported before refreshData, the flag is
                // forced back to true, so an update cannot clear it here.
                boolean mot = nativeInfo.isSupportMotDetOn();
                BVChannelInfo.refreshData(nativeInfo, parseData);
                if (mot) {
                    nativeInfo.setSupportMotDetOn(mot);
                }
            }
        }
    }

    /**
     * Status for top-level options: 1 when nothing is parsed yet or the option is not listed,
     * otherwise 6, either always or depending on push-image support or on the cloud-service flag
     * passed to the constructor.
     */
    @Override
    public int isEnable(int configOption) {
        if (nativeInfo == null) return 1;
        if (configOption == 1073741835) {
            if (pushImageEnable()) {
                return 6;
            } else {
                return 1;
            }
        } else if (configOption == 1073741825) {
            return 6;
        } else if (configOption == 1073741838) {
            if (isSupportCloudService) {
                return 6;
            } else {
                return 1;
            }
        } else if (configOption == 1073741828 ||
                configOption == 1073741831) {
            return 6;
        }
        return 1;
    }

    /**
     * Any exception from the lookup yields a plain 1. Otherwise bit 0x10 is added, so 6 becomes 22
     * and 1 becomes 17.
     */
    @Override
    public int isSubMenuEnable(int configOption) {
        int flag = 0;
        try {
            flag = isSubMenuEnableIml(configOption);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }

        return flag | 0x10;
    }

    /**
     * Each option checks that the nativeInfo data it depends on is present and returns 1 when it
     * is not.
     */
    private int isSubMenuEnableIml(int configOption) {
        if (nativeInfo == null) {
            return 1;
        }

        // Needs a reply that mentioned quality. A channel_type of 1 then gives 2, anything else 6.
        if (configOption == -2147483506) {
            if (isSupportQuality) {
                if (nativeInfo.getChannel_type() == 1) {
                    return 2;
                }
                return 6;
            }
            return 1;
        } else if (configOption == -2147483638) {
            if (nativeInfo.getStream() == null || nativeInfo.getStream().size() <= 0) {
                return 1;
            }
            return 6;
        } else if (configOption == -2147483635) {
            if (nativeInfo.getStream() == null || nativeInfo.getStream().size() <= 0) {
                return 1;
            }
            // currentStreamTypePosition may point past a shorter stream list from a newer reply,
            // so it is range-checked before get.
            if (currentStreamTypePosition < 0 || currentStreamTypePosition >= nativeInfo.getStream().size()) {
                return 1;
            }
            DeviceStream stream = nativeInfo.getStream().get(currentStreamTypePosition);
            if (stream == null || stream.getResolution() == null || stream.getResolution().size() <= 0) {
                return 1;
            }
            return 6;
        } else if (configOption == -2147483634) {
            if (nativeInfo.getStream() == null || nativeInfo.getStream().size() <= 0) {
                return 1;
            }
            if (currentStreamTypePosition < 0 || currentStreamTypePosition >= nativeInfo.getStream().size()) {
                return 1;
            }
            DeviceStream stream = nativeInfo.getStream().get(currentStreamTypePosition);
            if (stream == null || stream.getFrame_rate() == null) {
                return 1;
            }
            return 6;
        } else if (configOption == -2147483637) {
            if (nativeInfo.getEnable() == null) {
                return 1;
            }
            // 14 is returned only for this option, whenever the enable data exists.
            return 14;
        } else if (configOption == -2147483636) {
            if (nativeInfo.getEnable() == null || nativeInfo.getEnable().getExist_code_type() == null) {
                return 1;
            }
            if (!nativeInfo.getEnable().isIssupport()) {
                return 1;
            }
            String currentValue = null;
            // Uses the pending code-type index if set, else the device's now_code_type. An
            // out-of-range index throws and yields 1.
            try {
                if (currentCodeType == -1) {
                    currentValue = nativeInfo.getEnable().getExist_code_type().get(nativeInfo.getEnable().getNow_code_type());
                } else {
                    currentValue = nativeInfo.getEnable().getExist_code_type().get(currentCodeType);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }

            // Case-insensitive match against "mjpeg": an MJPEG code type gives 1, any other gives
            // 6.
            if (TextUtils.equals(currentValue.toLowerCase(Locale.US), "MJPEG".toLowerCase(Locale.US))) {
                return 1;
            }
            return 6;
        } else if (configOption == -2147483583) {
            if (nativeInfo.isSupportMotDetOn()) {
                return 6;
            }
            return 1;
        } else if (configOption == -2147483580) {
            if (nativeInfo.isSupportMotDetOn() && nativeInfo.getAreaAlarm() != null) {
                return 6;
            }
            return 1;
        } else if (configOption == -2147483578) {
            // Needs motion-detection support and at least one motdata entry.
            if (nativeInfo.isSupportMotDetOn() && nativeInfo.getMotdata() != null && nativeInfo.getMotdata().size() > 0) {
                return 6;
            }
            return 1;
        }
        return 1;
    }

    /**
     * On any exception in settingIml, a refresh is requested; it is still subject to the 15 s
     * throttle.
     */
    @Override
    public void setting(int configOption, String data) {
        try {
            settingIml(configOption, data);
        } catch (Exception e) {
            //出现异常，重新刷新配置
            refresh();
        }
    }

    private void settingIml(int configOption, String data) {
        KLog.d("debug BVChannelConfigInfo setting configOption = %d , params = %s", configOption, data);
        // Edits are ignored until a reply has been parsed.
        if (nativeInfo == null) {
            return;
        }

        if (configOption == -2147483506) { // 设置品质
            try {
                // Quality is only recorded here and goes out with the next saveVideoSetting; text
                // that is not a number leaves it unchanged.
                currentQuality = Integer.parseInt(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (configOption == 1073741828) { //保存视频设置
            // Sends every pending edit in one command.
            saveVideoSetting();
        } else if (configOption == 1073741839) { //恢复出厂设置
            resetDevice();
        } else if (configOption == 1073741840) {//重启设备
            rebootDevice();
        } else if (configOption == 1073741835) { // 照片推送
            // Only the exact text "1" means on; anything else, null included, means off.
            setPushImageStatus(TextUtils.equals("1", data));
        } else if (configOption == -2147483583) { // 设置动检开关
            setMotionStatus(TextUtils.equals("1", data));
        } else if (configOption == -2147483638) {// 选择当前码流
            try {
                // An out-of-range index is ignored. A valid one drops the pending resolution and
                // rate, because those indexes belong to the previous stream's lists.
                int position = Integer.parseInt(data);
                if (nativeInfo.getStream() != null) {
                    if (position < 0 || position >= nativeInfo.getStream().size()) {
                        return;
                    }
                    currentStreamTypePosition = position;
                } else {
                    currentStreamTypePosition = 0;
                }
                currentResolutionPosition = -1;
                currentRate = -1;
            } catch (Exception ignored) {
            }
        } else if (configOption == -2147483637) { // 设置编码类型
            try {
                // The code type is recorded and saved at once. The pending plus switch is dropped
                // first, so it is not sent. When no code-type list exists, the save still runs
                // with whatever else is pending.
                int position = Integer.parseInt(data);
                if (nativeInfo.getEnable() != null && nativeInfo.getEnable().getExist_code_type() != null) {
                    if (position < 0 || position >= nativeInfo.getEnable().getExist_code_type().size()) {
                        return;
                    }

                    currentCodeType = position;
                }
                currentCodeTypePlusOpenStatus = -1;
                saveVideoSetting();
            } catch (Exception ignored) {
            }
        } else if (configOption == -2147483636) { // 设置编码类型 Plus 开关
            if (nativeInfo.getEnable() != null) {
                // Stored as 1 or 0 and sent on the next save.
                currentCodeTypePlusOpenStatus = TextUtils.equals("1", data) ? 1 : 0;
            }
        } else if (configOption == -2147483635) { // 设置分辨率
            if (nativeInfo.getStream() == null || nativeInfo.getStream().size() <= 0) {
                return;
            }
            if (currentStreamTypePosition < 0 || currentStreamTypePosition >= nativeInfo.getStream().size()) {
                return;
            }
            DeviceStream stream = nativeInfo.getStream().get(currentStreamTypePosition);
            if (stream == null) {
                return;
            }
            // parseInt is not caught here, so bad text, like a missing resolution list, reaches
            // setting and triggers a refresh.
            int position = Integer.parseInt(data);
            if (position < 0 || position >= stream.getResolution().size()) {
                return;
            }
            currentResolutionPosition = position;
        } else if (configOption == -2147483634) { // 设置帧率
            if (nativeInfo.getStream() == null || nativeInfo.getStream().size() <= 0) {
                return;
            }
            if (currentStreamTypePosition < 0 || currentStreamTypePosition >= nativeInfo.getStream().size()) {
                return;
            }
            DeviceStream stream = nativeInfo.getStream().get(currentStreamTypePosition);
            if (stream == null || stream.getFrame_rate() == null) {
                return;
            }
            int position = Integer.parseInt(data);
            // The upper bound is inclusive: with a total rate of 25, values 0 through 25 are
            // accepted.
            if (position < 0 || position > stream.getFrame_rate().getTotle_rate()) {
                return;
            }
            currentRate = position;
        } else if (configOption == -2147483580) { // 动检区域
            // Motion area and time schedule are sent straight to the device, with no pending
            // state.
            setMotionDetectionArea(data);
        } else if (configOption == -2147483578) { // 时间段时间
            setDetectionTime(data, false);
        }
    }


    /**
     * Only the push-image option is answered: "1" only when switching is supported and the image
     * push is on, else "0"; all other options give "".
     */
    @Override
    public String queryAttr(int configOption, String params) {
        if (nativeInfo == null) {
            return "";
        }

        if (configOption == 1073741835) {
            if (pushImageEnable() && nativeInfo.isPushImage()) {
                return "1";
            }
            return "0";
        }

        return "";
    }

    /**
     * Any exception during the lookup yields "".
     */
    @Override
    public String querySubAttr(int configOption, String position) {
        try {
            return querySubAttrIml(configOption, position);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String querySubAttrIml(int configOption, String position) {
        if (configOption == -2147483580) { // 查询动检区域
            // Position "0" returns a fixed grid of 18 rows by 22 columns as a JSON object; any
            // other position returns the saved area strings as a JSON array.
            if (TextUtils.equals("0", position)) {
                //默认的动检区域
                JSONObject object = new JSONObject();
                try {
                    object.put("row", 18);
                    object.put("column", 22);
                } catch (JSONException ignored) {
                }
                return object.toString();
            } else { //已经保存的动检区域
                if (nativeInfo == null || nativeInfo.getAreaAlarm() == null) {
                    return "";
                }
                JSONArray jsonArray = new JSONArray();
                for (String value : nativeInfo.getAreaAlarm()) {
                    jsonArray.put(value);
                }
                return jsonArray.toString();
            }

        } else if (configOption == -2147483583) { // 查询动检开关状态
            if (motionSwitchStatus()) {
                return "1";
            } else {
                return "0";
            }
        } else if (configOption == -2147483638) { // 查询码流
            // Position "0" returns the current stream index and, as a side effect, resets it to 0
            // when it is out of range or there is no stream list.
            if (TextUtils.equals("0", position)) { //当前码流
                if (nativeInfo != null) {
                    if (nativeInfo.getStream() == null) {
                        currentStreamTypePosition = 0;
                    } else if (currentStreamTypePosition < 0 || currentStreamTypePosition >= nativeInfo.getStream().size()) {
                        currentStreamTypePosition = 0;
                    }
                    return String.valueOf(currentStreamTypePosition);
                }
                return "0";
            } else if (TextUtils.equals("1", position)) { //可选择的码流，按位表示
                if (nativeInfo == null || nativeInfo.getStream() == null) {
                    return "";
                }
                // One bit per stream, for at most three streams: two streams give 1|2 = 3, and
                // four streams still give 7.
                int[] enable = new int[]{1, 2, 4};
                int res = 0;
                for (int i = 0; i < nativeInfo.getStream().size(); i++) {
                    if (i < enable.length) {
                        res |= enable[i];
                    }
                }
                return String.valueOf(res);
            }
        } else if (configOption == -2147483637) { // 查询当前保存的编码类型
            if (nativeInfo == null || nativeInfo.getEnable() == null) {
                return "";
            }
            // Position "0" gives the pending code-type index if set, else the device's; "1" gives
            // all code-type names as a JSON array.
            if (TextUtils.equals("0", position)) {
                if (currentCodeType == -1) {
                    return String.valueOf(nativeInfo.getEnable().getNow_code_type());
                }
                return String.valueOf(currentCodeType);
            } else if (TextUtils.equals("1", position)) {
                JSONArray jsonArray = new JSONArray();
                if (nativeInfo.getEnable().getExist_code_type() != null) {
                    for (String s : nativeInfo.getEnable().getExist_code_type()) {
                        jsonArray.put(s);
                    }
                }
                return jsonArray.toString();
            }
        } else if (configOption == -2147483636) { // 查询编码类型 Plus 是否开启
            if (nativeInfo == null || nativeInfo.getEnable() == null) {
                return "";
            }
            // A pending switch value wins over the device's isopen flag.
            if (currentCodeTypePlusOpenStatus != -1) {
                return currentCodeTypePlusOpenStatus == 1 ? "1" : "0";
            } else {
                return nativeInfo.getEnable().isIsopen() ? "1" : "0";
            }
        } else if (configOption == -2147483635) { // 查询分辨率
            if (nativeInfo == null || nativeInfo.getStream() == null || nativeInfo.getStream().size() <= 0) {
                return "";
            }
            if (currentStreamTypePosition < 0 || currentStreamTypePosition >= nativeInfo.getStream().size()) {
                return "";
            }
            DeviceStream stream = nativeInfo.getStream().get(currentStreamTypePosition);
            if (stream == null || stream.getResolution() == null) {
                return "";
            }
            // Position "0" gives the pending resolution index or the stream's now_resolution; "1"
            // lists the resolution names.
            if (TextUtils.equals("0", position)) {
                if (currentResolutionPosition != -1) {
                    return String.valueOf(currentResolutionPosition);
                }
                return String.valueOf(stream.getNow_resolution());
            } else if (TextUtils.equals("1", position)) {
                JSONArray jsonArray = new JSONArray();
                for (String s : stream.getResolution()) {
                    jsonArray.put(s);
                }
                return jsonArray.toString();
            }
        } else if (configOption == -2147483634) { // 查询帧率
            if (nativeInfo == null || nativeInfo.getStream() == null || nativeInfo.getStream().size() <= 0) {
                return "";
            }
            if (currentStreamTypePosition < 0 || currentStreamTypePosition >= nativeInfo.getStream().size()) {
                return "";
            }
            DeviceStream stream = nativeInfo.getStream().get(currentStreamTypePosition);
            if (stream == null || stream.getFrame_rate() == null) {
                return "";
            }
            // Position "0" gives the pending or current rate; "1" gives the stream's total rate.
            if (TextUtils.equals("0", position)) {
                if (currentRate != -1) {
                    return String.valueOf(currentRate);
                }
                return String.valueOf(stream.getFrame_rate().getNow_rate());
            } else if (TextUtils.equals("1", position)) {
                return String.valueOf(stream.getFrame_rate().getTotle_rate());//帧率最大值
            }
        } else if (configOption == -2147483578) { //时间段时间
            // Result is an array of days, each an array of [start, end] pairs, for example
            // [[["08:00","24:00"]]]. Null days or days without times are skipped, so the array can
            // be shorter than motdata.
            if (!nativeInfo.isSupportMotDetOn() || nativeInfo.getMotdata() == null || nativeInfo.getMotdata().size() <= 0) {
                return "";
            }
            JSONArray daysArray = new JSONArray();
            for (Motdata data : nativeInfo.getMotdata()) {
                if (data == null || data.getTime() == null) {
                    continue;
                }
                JSONArray timeArray = new JSONArray();
                for (Motdata.AlarmTime alarmTime : data.getTime()) {
                    JSONArray item = new JSONArray();
                    item.put(alarmTime.getMotst());
                    item.put(alarmTime.getMotet());
                    timeArray.put(item);
                }
                daysArray.put(timeArray);
            }
            return daysArray.toString();
        } else if (configOption == -2147483506) { // 查询品质
            if (nativeInfo == null || nativeInfo.getStream() == null || nativeInfo.getStream().size() <= 0) {
                return "";
            }
            if (currentStreamTypePosition < 0 || currentStreamTypePosition >= nativeInfo.getStream().size()) {
                return "";
            }

            DeviceStream stream = nativeInfo.getStream().get(currentStreamTypePosition);
            if (stream == null) {
                return "";
            }

            // A pending quality wins over the stream's own value.
            if (currentQuality != -1) {
                return String.valueOf(currentQuality);
            }

            return String.valueOf(stream.getQuality());
        }
        // Unknown options, and positions other than "0" or "1", fall through to "".
        return "";
    }

    /**
     * Drops every pending edit and puts the stream index back to 0.
     */
    @Override
    public void clearCache() {
        currentStreamTypePosition = 0;
        currentResolutionPosition = -1;
        currentRate = -1;

        currentCodeType = -1;
        currentCodeTypePlusOpenStatus = -1;

        currentQuality = -1;
    }

    /**
     * 设置智能/动检时间段
     */
    private void setDetectionTime(String detectionDates, boolean isSmart) {
        // Expects a JSON object with "week" and a "data" array of [start, end] string pairs.
        // isSmart picks the smart* or mot* key names. Without "data", the loop throws and nothing
        // is sent.
        try {
            JSONObject object = new JSONObject(detectionDates);
            int week = object.optInt("week");
            JSONObject resultJson = new JSONObject();
            resultJson.put("device_id", serialNumber);
            resultJson.put("dev_username", userName);
            resultJson.put("cmd_type", "channel_info");
            resultJson.put("cmd", "cmd_set_param");
            JSONArray entityList = object.optJSONArray("data");
            JSONArray timeList = new JSONArray();
            for (int i = 0; i < entityList.length(); i++) {
                JSONArray entity = entityList.optJSONArray(i);
                JSONObject time = new JSONObject();
                time.put(isSmart ? "smartst" : "motst", entity.optString(0));
                String endTime = entity.optString(1);
                // "23:59" is sent as "24:00". For example, {"week":1,"data":[["08:00","23:59"]]}
                // sends time [{"motst":"08:00","motet":"24:00"}] with week_day 1.
                if (TextUtils.equals(endTime, "23:59")) {
                    endTime = "24:00";
                }
                time.put(isSmart ? "smartet" : "motet", endTime);
                timeList.put(time);
            }

            resultJson.put("time", timeList);
            resultJson.put("channel_id", channel);
            resultJson.put("dev_passwd", password);
            resultJson.put("channel", channel);
            resultJson.put("week_day", week);
            String sendData = resultJson.toString();
            Repository.getInstance().sendData2Device(serialNumber, sendData);
        } catch (Exception ignored) {
        }
    }


    /**
     * 设置动检区域
     */
    private void setMotionDetectionArea(String data) {
        // data must be JSON array text; otherwise the JSONException is swallowed and nothing is
        // sent.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("dev_username", userName);
            resultJson.put("device_id", serialNumber);
            resultJson.put("cmd_type", "channel_info");
            resultJson.put("cmd", "cmd_set_param");
            resultJson.put("channel_id", channel);
            resultJson.put("dev_passwd", password);
            resultJson.put("channel", channel);
            resultJson.put("alarm_area", new JSONArray(data));
            String sendData = resultJson.toString();
            Repository.getInstance().sendData2Device(serialNumber, sendData);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置动检开关
     */
    private void setMotionStatus(boolean status) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("cmd", "cmd_set_param");
            resultJson.put("cmd_type", "channel_info");
            resultJson.put("device_id", serialNumber);
            resultJson.put("channel_id", channel);
            resultJson.put("channel", channel);
            resultJson.put("dev_username", userName);
            resultJson.put("dev_passwd", password);
            // Sent as a JSON boolean, not the "1"/"0" text the caller passed in.
            resultJson.put("motswitch", status);
        } catch (JSONException ignored) {
        }
        String sendData = resultJson.toString();
        Repository.getInstance().sendData2Device(serialNumber, sendData);
    }

    /**
     * 保存视频设置
     */
    private void saveVideoSetting() {
        // Only fields with a pending value are added. "stream" may be written by up to three
        // branches, but always with the same currentStreamTypePosition.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("dev_username", userName);
            resultJson.put("device_id", serialNumber);
            resultJson.put("cmd_type", "channel_info");
            resultJson.put("cmd", "cmd_set_param");
            resultJson.put("channel_id", channel);
            resultJson.put("dev_passwd", password);
            resultJson.put("channel", channel);
            boolean isNeedSave = false;
            if (currentCodeType != -1) {
                isNeedSave = true;
                resultJson.put("now_code_type", currentCodeType);
            }
            if (currentResolutionPosition != -1) { //分辨率
                isNeedSave = true;
                // Example: stream 1 with resolution 2 pending and nothing else sends stream 1 and
                // now_resolution 2.
                resultJson.put("stream", currentStreamTypePosition);
                resultJson.put("now_resolution", currentResolutionPosition);
            }
            if (currentQuality != -1) {// 品质
                isNeedSave = true;
                resultJson.put("stream", currentStreamTypePosition);
                resultJson.put("quality", currentQuality);
            }
            if (currentRate != -1) { // 帧率
                isNeedSave = true;
                resultJson.put("stream", currentStreamTypePosition);
                resultJson.put("now_rate", currentRate);
            }

            if (currentCodeTypePlusOpenStatus != -1) {
                isNeedSave = true;
                // The plus switch is sent as enable true together with isopen.
                resultJson.put("enable", true);
                resultJson.put("isopen", currentCodeTypePlusOpenStatus == 1);
            }

            if (isNeedSave) {
                String sendData = resultJson.toString();
                Repository.getInstance().sendData2Device(serialNumber, sendData);
            } else {
                // With nothing pending, the device is asked for fresh values instead.
                refresh();
            }
            //清除设置过的数据
            int temp = currentStreamTypePosition;
            clearCache();
            currentStreamTypePosition = temp;
        } catch (JSONException ignored) {
        }
    }

    /**
     * 设置照片推送状态
     *
     * @param status true推送，false不推送
     */
    private void setPushImageStatus(boolean status) {
        // Unlike the other set commands, this one carries no channel_id or channel field.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("cmd", "cmd_set_param");
            resultJson.put("cmd_type", "channel_info");
            resultJson.put("device_id", serialNumber);
            resultJson.put("dev_username", userName);
            resultJson.put("dev_passwd", password);
            resultJson.put("push_image", status);
        } catch (JSONException ignored) {
        }
        String sendData = resultJson.toString();
        Repository.getInstance().sendData2Device(serialNumber, sendData);
    }


    /**
     * 重启设备
     */
    private void rebootDevice() {
        // Set command with restart true for this channel.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("dev_username", userName);
            resultJson.put("device_id", serialNumber);
            resultJson.put("cmd_type", "channel_info");
            resultJson.put("cmd", "cmd_set_param");
            resultJson.put("channel_id", channel);
            resultJson.put("dev_passwd", password);
            resultJson.put("channel", channel);
            resultJson.put("restart", true);
        } catch (JSONException ignored) {
        }

        String sendData = resultJson.toString();
        Repository.getInstance().sendData2Device(serialNumber, sendData);
    }

    /**
     * 重置设备
     */
    private void resetDevice() {
        // Set command with factory_reset true for this channel.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("dev_username", userName);
            resultJson.put("device_id", serialNumber);
            resultJson.put("cmd_type", "channel_info");
            resultJson.put("cmd", "cmd_set_param");
            resultJson.put("channel_id", channel);
            resultJson.put("dev_passwd", password);
            resultJson.put("channel", channel);
            resultJson.put("factory_reset", true);
        } catch (JSONException ignored) {
        }
        String sendData = resultJson.toString();
        Repository.getInstance().sendData2Device(serialNumber, sendData);
    }

    /**
     * 是否支持推送照片
     */
    private boolean pushImageEnable() {
        // False until a reply has been parsed.
        return nativeInfo != null && nativeInfo.isSupportPushImageSwitch();
    }


    /**
     * 动检开关是否开启
     */
    private boolean motionSwitchStatus() {
        // False until a reply has been parsed; otherwise it reflects the device's current
        // motion-detection state.
        return nativeInfo != null && nativeInfo.isMotDetOn();
    }

}
