/*
 * Stand-in for the device SDK's native side (its native library is not served here): the Java calls
 * the players and settings make (JSON commands, sessions, talk audio), answered the way the SDK
 * answers them by a simulation of the account's cameras and NVRs.
 *
 * Devices: the stand-in holds no list; every device id the app names exists, with the channels it
 * addresses (zero-based numbers). Where it knows a device's password (knownPassword), a login (a
 * command with dev_passwd: stream, search, setting) with another one is refused with a
 * session_status of code 402, the SDK's wrong password, and a password change with code 1 (see
 * changePassword); a device whose password it does not know accepts any. Each channel holds its
 * settings: the old-style flat parameters (cmd_get_param / cmd_set_param without httpSDKParam) and,
 * per url, the
 * httpSDKParam data; a setting written is what the next query reads. A page's number K with K+"Min"
 * and K+"Max" beside it must stay in that range, and a schedule's "HH:mm" times within 00:00-24:00:
 * a set outside them is refused (code 1) and changes nothing. New entries of a list whose entries
 * carry an "id" (alarm servers) get the next free id; action "format" empties the storage card; a
 * page asked with an "alarmType" (an alarm's light or sound) is held once per alarm type. Replies
 * go out on the SDK's thread as NativeHandler messages (what 1, the reply JSON in obj).
 * Firmware: a device runs V1.0.0 until an update installs the newer one that the state file gives
 * it (newFirmware), which a recorder's online-update search reports; a camera's update path is the
 * backend stand-in's /firmware/<device id>/<its firmware>, by a name of its hosts file. The state
 * file also gives a channel's name (channelNames) and a Wi-Fi recorder's OSD form (devType 2).
 * PTZ: a channel holds preset slots (ptz-preset page: IPC 1-16, NVR 0-15) that the set and delete
 * commands of its PTZ control page fill and clear, and one ptz-cruise page per cruiseIdx; every
 * command leaves its code on the control page (the last one is read back); others (moves, go to,
 * cruise on/off) change nothing else.
 * Streams: a live or playback stream of a channel is a frame pump on its own thread, queueing solid
 * YUV420 video frames (one colour per channel) in FrameQueue under "deviceId:channel", sized and
 * paced by the channel's stream settings (resolution, frame rate), plus 8 kHz PCM audio frames
 * while the channel's live audio is on. Playback frames carry the recording's own times and end
 * with a file_end reply.
 * Recordings: each day of each channel holds the same four recordings, placed by the day of month d:
 * regular ones (file type 1) at 01:00-02:00 and 13:00-14:00, motion ones (file type 2) at 08:00 and
 * 20:00 plus d minutes, 3 minutes long; a search answers those that overlap its window and have
 * ended.
 * Talk: audio sent to a device is accepted and dropped; during an NVR call the NVR's audio is queued
 * under the call channel's tag "255".
 * Local network: cmd_search_local_device answers local_device_search with the devices the file
 * named by the system property stub.lan lists (none without it); nothing is sent on a network.
 */
package com.mellaza.player.protocol;

import android.os.Message;

import com.mellaza.player.wrapper.FramePacket;
import com.mellaza.player.wrapper.FrameQueue;
import com.mellaza.player.wrapper.NativeHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LSPrivateProtocolIml {
    private static final int NVR_CALL_CHANNEL = 0xFF;
    private static final int AUDIO_SAMPLE_RATE = 8000;
    /** Keys that address a command, not settings. */
    private static final List<String> ROUTING_KEYS = Arrays.asList("cmd", "cmd_type", "device_id", "dev_username",
            "dev_passwd", "channel_id", "channel", "dev_local_ip", "dev_local_port", "httpSDKParam");
    private static final String DEFAULT_PARAMS = "{\"motDetOn\":false,\"supportMotDetOn\":true,\"push_image\":false,"
            + "\"supportPushImageSwitch\":true,\"supportPushTime\":true,\"push_times\":[0,1,3,5,10],\"currentPushTime\":0,"
            + "\"stream\":[{\"resolution\":[\"320*180\",\"160*90\"],\"now_resolution\":0,\"frame_rate\":{\"now_rate\":10,\"totle_rate\":25},\"quality\":3},"
            + "{\"resolution\":[\"160*90\"],\"now_resolution\":0,\"frame_rate\":{\"now_rate\":10,\"totle_rate\":15},\"quality\":3}],"
            + "\"enable\":{\"issupport\":true,\"isopen\":true,\"exist_code_type\":[\"H264\",\"H265\",\"MJPEG\"],\"now_code_type\":0},"
            + "\"firmVer\":\"V1.0.0\",\"hasDeviceUpdate\":false,\"checkStatus\":0,\"channel_type\":0,"
            + "\"tfCardStat\":0,\"tfCardAvlCap\":30000,\"tfCardTotalCap\":30000}";
    private static final String WEEK = "[[[\"00:00\",\"24:00\"]],[[\"00:00\",\"24:00\"]],[[\"00:00\",\"24:00\"]],"
            + "[[\"00:00\",\"24:00\"]],[[\"00:00\",\"24:00\"]],[[\"00:00\",\"24:00\"]],[[\"00:00\",\"24:00\"]]]";
    /** What an event's alarm sets off: the alarm output and the sound and light. */
    private static final String LINKS = "\"linkOutPutValue\":false,\"alarmOut\":{\"alarmOut1\":false,\"duration\":10,"
            + "\"durationMin\":1,\"durationMax\":300},\"soundLight\":{\"sound\":false,\"light\":false,\"duration\":10,"
            + "\"durationMin\":1,\"durationMax\":60}";
    private static final String STREAM = "\"codeType\":0,\"codeTypeList\":[\"H.264\",\"H.265\"],\"plus\":false,\"resolution\":0,"
            + "\"bitRateType\":0,\"bitRateTypeList\":[0,1],\"bitRateMin\":32,\"quality\":3,\"qualityList\":[0,1,2,3,4,5],";
    /** The day/night mode settings of a camera's and of a recorder channel's image page. */
    private static final String DAY_NIGHT = "\"dayNightMode\":{\"dayNightMode\":0,\"dayNightModeList\":[0,1,2,3],\"dawnTime\":360,"
            + "\"darkTime\":1080,\"sensitivity\":3,\"sensitivityList\":[1,2,3,4,5],\"filterTime\":5,\"filterTimeList\":[3,5,10,20],"
            + "\"enablePreventOverExposure\":true,\"ledMode\":2,\"ledModeList\":[0,1,2,3],\"delayTime\":3,"
            + "\"delayTimeList\":[0,1,2,3,4,5,6,7],\"lightBrightnessMode\":1,\"lightBrightnessModeList\":[0,1],"
            + "\"lightBrightness\":50,\"lightBrightnessMin\":0,\"lightBrightnessMax\":100}";
    private static final String DEFAULT_PAGES = "{\"/api/system/device-info\":{\"firmwareVersion\":\"V1.0.0\"},"
            + "\"/api/system/online-update\":{\"currentfirmware\":\"V1.0.0\",\"newfirmware\":\"\"},"
            + "\"/api/system/capability\":{\"image\":{\"supportImageAdjustment\":1,\"supportPrivacyMask\":1},"
            + "\"event\":{\"supportAudioAlarm\":1},"
            + "\"ptz\":{\"supportPtz\":1,\"supportPreset\":1,\"supportCruise\":1}},"
            + "\"/api/image/image-param\":{\"imageAdjustment\":{\"brightness\":128,\"brightnessMin\":0,\"brightnessMax\":255,"
            + "\"contrast\":128,\"contrastMin\":0,\"contrastMax\":255,\"saturation\":128,\"saturationMin\":0,\"saturationMax\":255,"
            + "\"sharpness\":128,\"sharpnessMin\":0,\"sharpnessMax\":255}," + DAY_NIGHT + "},"
            + "\"/api/video/video-encode\":{\"streams\":[{" + STREAM + "\"resolutionList\":[\"1920*1080\",\"1280*720\"],"
            + "\"frameRate\":25,\"frameRateMax\":25,\"bitRate\":2048,\"bitRateMax\":8192,\"iFrameInterval\":50},"
            + "{" + STREAM + "\"resolutionList\":[\"640*360\"],\"frameRate\":15,\"frameRateMax\":15,\"bitRate\":512,"
            + "\"bitRateMax\":2048,\"iFrameInterval\":30}],\"watermark\":{\"enable\":false,\"text\":\"IPC\"}},"
            + "\"/api/storage/regular-record-property\":{\"cardType\":0,\"cardTypeList\":[\"TF\"],\"enableCover\":true,"
            + "\"tfCardStat\":0,\"tfCardStatEnable\":true,\"tfCardAvlCap\":20.5,\"tfCardTotalCap\":29.5},"
            + "\"/api/event/video-cover\":{\"enable\":false,\"sensitivity\":50,\"sensitivityMin\":0,\"sensitivityMax\":100,"
            + "\"scale\":10000,\"area\":{\"x1\":2500,\"y1\":2500,\"x2\":2500,\"y2\":7500,\"x3\":7500,\"y3\":7500,\"x4\":7500,"
            + "\"y4\":2500},\"schedule\":" + WEEK + ",\"linkage\":{\"fullScreen\":false,\"beeper\":false,\"emailGo\":false,"
            + "\"cloudAlarm\":true,\"reportAlarm\":false,\"channelRecord\":true,\"enableFtp\":false," + LINKS + "}},"
            + "\"/api/event/line-crossing-count\":{\"direction\":0,\"zeroingTime\":1,\"countType\":1,\"humanEnable\":true,"
            + "\"carEnable\":false,\"threahold\":10,\"threaholdMin\":1,\"threaholdMax\":100,\"scale\":10000,"
            + "\"area\":{\"startPointx1\":5000,\"startPointy1\":2500,\"endPointx2\":5000,\"endPointy2\":7500},"
            + "\"linkage\":{\"beeper\":false,\"cloudAlarm\":true," + LINKS + "}},"
            + "\"/api/event/loitering\":{\"time\":5,\"sensitivity\":50,\"humanEnable\":true,\"carEnable\":false,\"scale\":10000,"
            + "\"area\":{\"x1\":2500,\"y1\":2500,\"x2\":2500,\"y2\":7500,\"x3\":7500,\"y3\":7500,\"x4\":7500,\"y4\":2500},"
            + "\"linkage\":{\"beeper\":false,\"cloudAlarm\":true," + LINKS + "}},"
            + "\"/api/event/revoke-detect\":{\"smtpEnable\":false,\"ioEnable\":false,\"soundEnable\":true,\"warmEnable\":false,"
            + "\"redBlueEnable\":false,\"appPushEnable\":true},"
            + "\"/api/video/audio-alarm\":{\"enable\":true,\"defAudio\":\"\"},"
            + "\"/api/network/alarm-server\":{\"hostNotificationList\":[]},"
            + "\"/api/storage/record-plan\":{\"enable\":true,\"preRecord\":5,\"preRecordMin\":0,\"preRecordMax\":10,\"schedule\":" + WEEK + "},"
            + "\"/api/storage/advanced\":{\"recordAudio\":true,\"packTime\":30,\"packTimeMin\":5,\"packTimeMax\":60},"
            + "\"/api/image/privacy-mask\":{\"enable\":false,\"area\":{\"x1\":0,\"y1\":0,\"x2\":2500,\"y2\":2500}},"
            + "\"/api/channel/privacy-mask\":{\"enable\":false,\"area\":{\"x1\":0,\"y1\":0,\"x2\":2500,\"y2\":2500}},"
            + "\"/api/channel/osd\":{\"timeEnable\":true,\"nameEnable\":true,\"timePosition\":0,\"timePositionMin\":0,"
            + "\"timePositionMax\":3},"
            + "\"/api/channel/osd#wifi\":{\"logoEnable\":true,\"cameraNamePostion\":0,\"cameraNamePostionList\":[0,1,2,3],"
            + "\"timePostion\":1,\"timePostionList\":[0,1,2,3],\"rotateAngle\":0,\"rotateAngleList\":[0,90,180,270],"
            + "\"mirrorMode\":0,\"mirrorModeList\":[0,1,2,3]},"
            + "\"/api/channel/channel-audio-info\":{\"micEnable\":true,\"speakerVolume\":50,\"speakerVolumeMin\":0,"
            + "\"speakerVolumeMax\":100,\"speakerAlarmIsSupport\":true},"
            + "\"/api/channel/detection-channel-param\":{\"motionEnable\":true,\"humanEnable\":false,\"vehicleEnable\":false,"
            + "\"sensitivity\":3,\"sensitivityList\":[1,2,3,4,5],\"alarmSoundEnable\":false,\"alarmLightEnable\":false,"
            + "\"alarmSoundVolume\":50,\"alarmSoundVolumeMin\":0,\"alarmSoundVolumeMax\":100},"
            + "\"/api/video/audio-param\":{\"enable\":true,\"inputVolume\":50,\"inputVolumeMin\":0,\"inputVolumeMax\":100,"
            + "\"outputVolume\":50,\"outputVolumeMin\":0,\"outputVolumeMax\":100},"
            + "\"/api/event/motion-detection\":{\"enable\":true,\"sensitivity\":50,\"sensitivityMin\":0,\"sensitivityMax\":100},"
            + "\"/api/video/light-alarm\":{\"enable\":false,\"duration\":10,\"durationMin\":1,\"durationMax\":60},"
            + "\"/api/channel/online-status\":{\"online\":true},"
            + "\"/api/channel/image-param\":{\"base\":{\"brightness\":50,\"brightnessMin\":0,\"brightnessMax\":100,\"contrast\":50,"
            + "\"contrastMin\":0,\"contrastMax\":100,\"saturation\":50,\"saturationMin\":0,\"saturationMax\":100,\"sharpness\":50,"
            + "\"sharpnessMin\":0,\"sharpnessMax\":100}," + DAY_NIGHT + "},"
            + "\"/api/image/ptz-preset\":{\"auto3DStatus\":0,\"presetNum\":16,\"presetMin\":1,\"presetMax\":16},"
            + "\"/api/channel/ptz-preset\":{\"auto3DStatus\":0,\"presetNum\":16,\"presetMin\":0,\"presetMax\":15},"
            + "\"/api/image/ptz-cruise\":{\"enableCruise\":0,\"cruiseMin\":1,\"cruiseMax\":8,\"cruisePresetMin\":1,"
            + "\"cruisePresetMax\":16,\"cruisePresetNum\":0,\"cruisePresetList\":[]},"
            + "\"/api/channel/ptz-cruise\":{\"enableCruise\":0,\"cruiseMin\":0,\"cruiseMax\":3,\"cruisePresetMin\":1,"
            + "\"cruisePresetMax\":32,\"cruisePresetNum\":0,\"cruisePresetList\":[]}}";

    private static final ExecutorService sdkThread = Executors.newSingleThreadExecutor();
    private static final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private static final Map<String, Pump> pumps = new ConcurrentHashMap<>();
    /** Device passwords changed through the app, by device id or local address. */
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static volatile boolean recording;

    private LSPrivateProtocolIml() {
    }

    /**
     * Sends a command to a device; isLocal 1 goes over the local network, which the simulation
     * treats alike. The answer, if any, comes as a NativeHandler message.
     */
    public static void hsPlayerSendCmd(String deviceId, String cmd, int isLocal) {
        sdkThread.execute(() -> {
            try {
                handle(deviceId, new JSONObject(cmd));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Closes the device's session: its streams stop.
     */
    public static void hsPlayerDeleteSession(String deviceId) {
        sdkThread.execute(() -> {
            for (Iterator<Map.Entry<String, Pump>> it = pumps.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Pump> entry = it.next();
                if (entry.getKey().startsWith(deviceId + ":")) {
                    entry.getValue().running = false;
                    it.remove();
                }
            }
        });
    }

    public static void hsPlayerStartAudioRecorder(int sampleRate) {
        recording = true;
    }

    public static void hsPlayerStopAudioRecorder() {
        recording = false;
    }

    /**
     * Sends the microphone's audio to a device channel, blocking until the recorder stops.
     */
    public static void hsPlayerSendAudioData(String deviceId, int channel) {
        while (recording) {
            sleep(40);
        }
    }

    public static void hsPlayerTalkAudio(String deviceId, int channel, byte[] data, int size) {
    }

    private static void handle(String deviceId, JSONObject cmd) throws JSONException {
        int ch = cmd.optInt("channel_id", cmd.optInt("channel", 0));
        String name = cmd.optString("cmd");
        String known = cmd.has("dev_passwd") && !cmd.has("dev_new_passwd") ? knownPassword(deviceId, cmd) : null;
        if (known != null && !known.equals(cmd.optString("dev_passwd"))) {
            // the login is refused: the session's status with the wrong password's code
            send(reply("session_status", deviceId, ch).put("code", 402));
            return;
        }
        switch (name) {
            case "cmd_play_live_video": {
                JSONArray list = cmd.optJSONArray("channels");
                int stream = cmd.optJSONArray("stream_type") == null ? 1 : cmd.optJSONArray("stream_type").optInt(0, 1);
                for (int i = 0; list != null && i < list.length(); i++) {
                    Channel channel = channel(deviceId, list.optInt(i));
                    startPump(channel, stream, 0, 0);
                    JSONObject reply = reply("live_playing_percent", deviceId, channel.number)
                            .put("percent", 100).put("HD", 1).put("BD", 1).put("fluent", 0).put("stream_id", stream)
                            .put("connType", 1);
                    send(reply);
                }
                break;
            }
            case "cmd_stop_live_video":
            case "cmd_stop_record_stream": {
                JSONArray list = cmd.optJSONArray("channels");
                if (list == null) {
                    list = new JSONArray().put(ch);
                }
                for (int i = 0; i < list.length(); i++) {
                    stopPump(deviceId + ":" + list.optInt(i));
                }
                break;
            }
            case "cmd_play_live_audio":
            case "cmd_stop_live_audio":
                channel(deviceId, ch).audioOn = name.equals("cmd_play_live_audio");
                send(reply("live_audio_status", deviceId, ch));
                break;
            case "cmd_start_voice_talk":
                send(reply("voice_talk_status", deviceId, ch));
                break;
            case "cmd_start_nvr_voice_talk":
                startPump(channel(deviceId, NVR_CALL_CHANNEL), -1, 0, 0);
                send(reply("nvr_voice_talk_status", deviceId, NVR_CALL_CHANNEL));
                break;
            case "cmd_stop_nvr_voice_talk":
                stopPump("255");
                break;
            case "cmd_ptz_control":
                send(reply("ptz_status", deviceId, ch).put("ptz_cmd", cmd.optInt("ptz_cmd")));
                break;
            case "cmd_start_record_search":
                send(reply("record_search", deviceId, ch)
                        .put("data", recordings(cmd.optLong("start_time"), cmd.optLong("end_time"))));
                break;
            case "cmd_play_record_stream":
            case "cmd_skip_record_stream":
            case "cmd_continue_record_stream": {
                Pump pump = pumps.get(deviceId + ":" + ch);
                if (pump != null && !name.equals("cmd_play_record_stream")) {
                    pump.seek(cmd.optLong("start_time"), cmd.optLong("end_time"));
                } else {
                    startPump(channel(deviceId, ch), cmd.optInt("stream_id", 1), cmd.optLong("start_time"), cmd.optLong("end_time"));
                }
                send(reply("record_playing_percent", deviceId, ch).put("percent", 100).put("stream_id", cmd.optInt("stream_id", 1)));
                break;
            }
            case "cmd_pause_record_stream":
            case "cmd_regain_record_stream": {
                Pump pump = pumps.get(deviceId + ":" + ch);
                if (pump != null) {
                    pump.paused = name.equals("cmd_pause_record_stream");
                }
                send(reply(name.equals("cmd_pause_record_stream") ? "pause_record" : "resume_record", deviceId, ch));
                break;
            }
            case "cmd_change_frame_rate_times": {
                Pump pump = pumps.get(deviceId + ":" + ch);
                if (pump != null) {
                    pump.rate = Math.max(1, cmd.optInt("frame_rate_times", 1));
                }
                send(reply("variable_record", deviceId, ch));
                break;
            }
            case "cmd_get_param":
            case "cmd_set_param":
                send(cmd.has("dev_new_passwd") ? changePassword(deviceId, cmd) : setting(channel(deviceId, ch), cmd, name.equals("cmd_set_param")));
                break;
            case "cmd_search_local_device":
                send(new JSONObject().put("type", "local_device_search").put("code", 0).put("devices", lanDevices()));
                break;
            default:
                break;
        }
    }

    /**
     * Applies or reads a setting; the reply is get_param or set_param.
     */
    private static JSONObject setting(Channel channel, JSONObject cmd, boolean set) throws JSONException {
        JSONObject reply = reply(set ? "set_param" : "get_param", channel.deviceId, channel.number);
        JSONObject httpSDKParam = cmd.optJSONObject("httpSDKParam");
        synchronized (channel) {
            if (httpSDKParam != null) {
                String url = httpSDKParam.optString("url");
                String action = httpSDKParam.optString("action", set ? "set" : "get");
                JSONObject data = httpSDKParam.optJSONObject("data");
                JSONObject page = channel.page(url, data);
                if (action.equals("set") && data != null && !ptzCommand(channel, url, data)) {
                    if (!fits(page, data)) {
                        reply.put("code", 1);
                    } else {
                        merge(page, data);
                    }
                } else if (action.equals("format")) {
                    page.put("tfCardAvlCap", page.opt("tfCardTotalCap"));
                } else if (action.equals("search")) {
                    String firmware = stateDevice(channel.deviceId).optString("newFirmware");
                    page.put("newfirmware", firmware.equals(page.optString("currentfirmware")) ? "" : firmware);
                } else if (action.equals("update")) {
                    upgrade(channel);
                }
                if (url.equals("/api/upgrade/online_update")) {
                    page.put("onlineUpdatePath", "https://www.vendor.example/firmware/" + channel.deviceId + "/"
                            + channel.page("/api/system/device-info", null).optString("firmwareVersion"));
                }
                JSONObject answer = action.equals("get_default") ? defaultPage(url) : page;
                reply.put("httpSDKParam", new JSONObject().put("url", url).put("action", action).put("code", reply.get("code"))
                        .put("data", new JSONObject(answer.toString())));
                return reply;
            }
            if (set) {
                applyParams(channel, cmd);
                return reply;
            }
            for (Iterator<String> keys = channel.params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                reply.put(key, channel.params.get(key));
            }
        }
        return reply;
    }

    /**
     * Writes data into page; nested objects are merged key by key, so what data leaves out stays.
     */
    private static void merge(JSONObject page, JSONObject data) throws JSONException {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = data.get(key);
            if (value instanceof JSONObject && page.opt(key) instanceof JSONObject) {
                merge(page.getJSONObject(key), (JSONObject) value);
            } else {
                if (value instanceof JSONArray) {
                    numberEntries((JSONArray) value);
                }
                page.put(key, value);
            }
        }
    }

    /**
     * Whether data's numbers keep within the ranges page gives them (K+"Min", K+"Max"), also in
     * nested objects and in list entries matched by position.
     */
    private static boolean fits(JSONObject page, JSONObject data) {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = data.opt(key);
            Object old = page.opt(key);
            if (value instanceof JSONArray && !dayTimes((JSONArray) value)) {
                return false;
            }
            if (value instanceof Number && page.has(key + "Min") && page.has(key + "Max")) {
                double number = ((Number) value).doubleValue();
                if (number < page.optDouble(key + "Min") || number > page.optDouble(key + "Max")) {
                    return false;
                }
            } else if (value instanceof JSONObject && old instanceof JSONObject) {
                if (!fits((JSONObject) old, (JSONObject) value)) {
                    return false;
                }
            } else if (value instanceof JSONArray && old instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    JSONObject entry = ((JSONArray) value).optJSONObject(i);
                    JSONObject oldEntry = ((JSONArray) old).optJSONObject(i);
                    if (entry != null && oldEntry != null && !fits(oldEntry, entry)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Whether every "HH:mm" time in list (a schedule's periods, at any depth) lies within a day,
     * 00:00 to 24:00.
     */
    private static boolean dayTimes(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            Object entry = list.opt(i);
            String[] time = String.valueOf(entry).split(":");
            boolean outside = time.length == 2 && time[0].matches("\\d{1,2}") && time[1].matches("\\d{2}")
                    && (Integer.parseInt(time[1]) > 59 || Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]) > 1440);
            if (entry instanceof JSONArray ? !dayTimes((JSONArray) entry) : outside) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the entries of list that carry an "id" below 1 the next free ids.
     */
    private static void numberEntries(JSONArray list) throws JSONException {
        int max = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            max = Math.max(max, entry == null ? 0 : entry.optInt("id"));
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry != null && entry.has("id") && entry.optInt("id") < 1) {
                entry.put("id", ++max);
            }
        }
    }

    /**
     * Applies a command of a PTZ control page (false for other pages): a preset set fills the
     * preset's slot, a delete clears it.
     */
    private static boolean ptzCommand(Channel channel, String url, JSONObject data) throws JSONException {
        boolean nvr = url.equals("/api/channel/ptz-control");
        if (!nvr && !url.equals("/api/image/ptz-ctrl")) {
            return false;
        }
        int command = data.optInt(nvr ? "controlCmd" : "optType");
        channel.page(url, null).put(nvr ? "controlCmd" : "optType", command);
        boolean set = command == (nvr ? 17 : 44);
        JSONObject preset = data.optJSONObject("preset");
        if (preset != null && (set || command == (nvr ? 19 : 45))) {
            JSONArray slots = channel.page(nvr ? "/api/channel/ptz-preset" : "/api/image/ptz-preset", null)
                    .getJSONArray("presetList");
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                if (slot.getInt("presetIdx") == preset.optInt("presetIdx")) {
                    slot.put("enablePreset", set ? 1 : 0).put("presetName", set ? preset.optString("presetName") : "");
                }
            }
        }
        return true;
    }

    private static void applyParams(Channel channel, JSONObject cmd) throws JSONException {
        JSONObject params = channel.params;
        JSONObject stream = params.getJSONArray("stream").optJSONObject(cmd.optInt("stream", 0));
        for (Iterator<String> keys = cmd.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = cmd.get(key);
            if (ROUTING_KEYS.contains(key) || key.equals("stream") || key.equals("enable") || key.equals("week_day")) {
                continue;
            }
            switch (key) {
                case "now_resolution":
                case "quality":
                    stream.put(key, value);
                    break;
                case "now_rate":
                    stream.getJSONObject("frame_rate").put(key, value);
                    break;
                case "now_code_type":
                case "isopen":
                    params.getJSONObject("enable").put(key, value);
                    break;
                case "motswitch":
                    params.put("motDetOn", value);
                    break;
                case "time":
                    params.getJSONArray("motdata").put(cmd.optInt("week_day"), new JSONObject().put("time", value));
                    break;
                case "push_time_subscript":
                    params.put("currentPushTime", params.getJSONArray("push_times").optInt((Integer) value));
                    break;
                case "tfCardFormat":
                    params.put("tfCardAvlCap", params.get("tfCardTotalCap"));
                    break;
                case "factory_reset":
                    channel.reset();
                    return;
                case "device_update":
                    upgrade(channel);
                    break;
                case "restart":
                    break;
                default:
                    params.put(key, value);
                    break;
            }
        }
    }

    /**
     * A firmware update (device_update, or an online-update "update"): the device runs the newer
     * firmware that the state file gives it (newFirmware) from then on; without one nothing changes.
     */
    private static void upgrade(Channel channel) throws JSONException {
        String firmware = stateDevice(channel.deviceId).optString("newFirmware");
        if (!firmware.isEmpty()) {
            channel.page("/api/system/device-info", null).put("firmwareVersion", firmware);
            channel.page("/api/system/online-update", null).put("currentfirmware", firmware).put("newfirmware", "");
        }
    }

    /**
     * A change of the device login's password (dev_new_passwd): refused (code 1) when the device's
     * password is known (see knownPassword) and dev_passwd is not it.
     */
    private static JSONObject changePassword(String deviceId, JSONObject cmd) throws JSONException {
        String current = knownPassword(deviceId, cmd);
        JSONObject reply = reply("set_param", deviceId, cmd.optInt("channel_id"));
        if (current != null && !current.equals(cmd.optString("dev_passwd"))) {
            return reply.put("code", 1);
        }
        passwords.put(address(deviceId, cmd), cmd.optString("dev_new_passwd"));
        return reply;
    }

    /** The device a command reaches: its local address ("ip:port") when it names one, else its id. */
    private static String address(String deviceId, JSONObject cmd) {
        return cmd.has("dev_local_ip") ? cmd.optString("dev_local_ip") + ":" + cmd.optInt("dev_local_port") : deviceId;
    }

    /**
     * The device's login password where the stand-in knows it, else null: set by an earlier change,
     * given by the local network file for its address, or by the state file (system property
     * stub.state, the backend's) for its id where that gives a non-empty one.
     */
    private static String knownPassword(String deviceId, JSONObject cmd) throws JSONException {
        String key = address(deviceId, cmd);
        String current = passwords.get(key);
        JSONArray lan = lanDevices();
        for (int i = 0; current == null && i < lan.length(); i++) {
            JSONObject device = lan.getJSONObject(i);
            if (key.equals(device.optString("deviceIp") + ":" + device.optInt("devicePort"))) {
                current = device.optString("devicePwd", null);
            }
        }
        if (current == null) {
            String password = stateDevice(key).optString("password");
            current = password.isEmpty() ? null : password;
        }
        return current;
    }

    /**
     * The state file's device of that id (system property stub.state, the backend's), or an empty
     * object.
     */
    private static JSONObject stateDevice(String deviceId) throws JSONException {
        String state = read("stub.state");
        JSONArray devices = state == null ? null : new JSONObject(state).optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            if (deviceId.equals(devices.getJSONObject(i).optString("deviceId"))) {
                return devices.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    /**
     * The devices on the simulated local network: the JSON list in the file that the system
     * property stub.lan names (LocalDevice fields), none without it.
     */
    private static JSONArray lanDevices() throws JSONException {
        String lan = read("stub.lan");
        return lan == null ? new JSONArray() : new JSONArray(lan);
    }

    /** The text of the file that the system property names; null without one. */
    private static String read(String property) {
        String file = System.getProperty(property);
        try {
            return file == null ? null : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static JSONObject defaultPage(String url) throws JSONException {
        JSONObject page = new JSONObject(DEFAULT_PAGES).optJSONObject(url);
        return page == null ? new JSONObject() : page;
    }

    /**
     * The recordings (ST, ET in seconds, file_type) between start and end (ms), see the header.
     */
    private static JSONArray recordings(long start, long end) throws JSONException {
        JSONArray result = new JSONArray();
        long now = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (day.getTimeInMillis() <= end) {
            int d = day.get(Calendar.DAY_OF_MONTH);
            int[][] parts = {{60, 120, 1}, {480 + d, 483 + d, 2}, {780, 840, 1}, {1200 + d, 1203 + d, 2}};
            for (int[] part : parts) {
                long st = day.getTimeInMillis() + part[0] * 60000L;
                long et = day.getTimeInMillis() + part[1] * 60000L;
                if (st < end && et > start && et <= now) {
                    result.put(new JSONObject().put("ST", st / 1000).put("ET", et / 1000).put("TT", (et - st) / 1000)
                            .put("file_type", part[2]));
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return result;
    }

    /**
     * Starts (or restarts) the stream of a channel: live when start is 0, otherwise the recording
     * from start to end; stream -1 is an NVR call's audio.
     */
    private static void startPump(Channel channel, int stream, long start, long end) {
        String tag = channel.number == NVR_CALL_CHANNEL ? "255" : channel.deviceId + ":" + channel.number;
        stopPump(tag);
        Pump pump = new Pump(channel, tag, stream, start, end);
        pumps.put(tag, pump);
        pump.thread = new Thread(pump, "DeviceStream-" + tag);
        pump.thread.start();
    }

    /** Stops a channel's stream and waits for its last frame, so none follows a restarted one. */
    private static void stopPump(String tag) {
        Pump pump = pumps.remove(tag);
        if (pump == null) {
            return;
        }
        pump.running = false;
        try {
            if (pump.thread != Thread.currentThread()) {
                pump.thread.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Channel channel(String deviceId, int number) {
        return channels.computeIfAbsent(deviceId + ":" + number, k -> new Channel(deviceId, number));
    }

    private static JSONObject reply(String type, String deviceId, int channel) throws JSONException {
        return new JSONObject().put("type", type).put("device_id", deviceId).put("channel_id", channel).put("code", 0);
    }

    private static void send(JSONObject reply) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = reply.toString();
        NativeHandler.getInstance().sendMessage(message);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A device channel and the settings it holds.
     */
    private static final class Channel {
        final String deviceId;
        final int number;
        JSONObject params;
        Map<String, JSONObject> pages;
        volatile boolean audioOn;

        Channel(String deviceId, int number) {
            this.deviceId = deviceId;
            this.number = number;
            reset();
        }

        void reset() {
            try {
                params = new JSONObject(DEFAULT_PARAMS);
                JSONArray area = new JSONArray();
                JSONArray motdata = new JSONArray();
                for (int i = 0; i < 18; i++) {
                    area.put("0000000000000000000000");
                }
                for (int i = 0; i < 7; i++) {
                    motdata.put(new JSONObject().put("time", new JSONArray().put(new JSONObject().put("motst", "00:00").put("motet", "24:00"))));
                }
                params.put("alarm_area", area).put("motdata", motdata);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            pages = new ConcurrentHashMap<>();
        }

        /**
         * The page of url; ptz-cruise pages are held one per cruiseIdx of data, and a page asked
         * with an alarmType (an alarm's light or sound) one per alarm type. A new preset page
         * gets its empty slots; a Wi-Fi recorder's (the state's devType 2) OSD its own form, and a
         * channel's name page the state's name of the channel (channelNames), else "CH" and its
         * number.
         */
        JSONObject page(String url, JSONObject data) throws JSONException {
            boolean cruise = url.endsWith("/ptz-cruise");
            String key = cruise && data != null ? url + "#" + data.optInt("cruiseIdx")
                    : data != null && data.has("alarmType") ? url + "#" + data.optInt("alarmType") : url;
            JSONObject page = pages.get(key);
            if (page == null) {
                JSONObject device = stateDevice(deviceId);
                page = defaultPage(url.equals("/api/channel/osd") && device.optInt("devType") == 2 ? url + "#wifi" : url);
                if (url.endsWith("channel-name")) {
                    JSONObject names = device.has("channelNames") ? device.getJSONObject("channelNames") : new JSONObject();
                    page.put("channelName", names.optString(String.valueOf(number + 1), "CH" + (number + 1)));
                }
                if (cruise && data != null) {
                    page.put("cruiseIdx", data.optInt("cruiseIdx"));
                }
                if (page.has("presetMax")) {
                    JSONArray slots = new JSONArray();
                    for (int i = page.getInt("presetMin"); i <= page.getInt("presetMax"); i++) {
                        slots.put(new JSONObject().put("presetIdx", i).put("presetName", "").put("enablePreset", 0)
                                .put("readOnly", 0));
                    }
                    page.put("presetList", slots);
                }
                pages.put(key, page);
            }
            return page;
        }

        /**
         * Width, height and frame rate of a stream, from the settings.
         */
        synchronized int[] streamFormat(int stream) {
            JSONArray streams = params.optJSONArray("stream");
            JSONObject setting = streams.optJSONObject(Math.max(0, Math.min(stream, streams.length() - 1)));
            String[] size = setting.optJSONArray("resolution").optString(setting.optInt("now_resolution")).split("\\*");
            int rate = setting.optJSONObject("frame_rate").optInt("now_rate");
            return new int[]{Integer.parseInt(size[0]), Integer.parseInt(size[1]), Math.max(1, rate)};
        }
    }

    /**
     * The frames of one stream, queued at the stream's frame rate (times the playback rate).
     */
    private static final class Pump implements Runnable {
        final Channel channel;
        final String tag;
        final int stream;
        volatile boolean running = true;
        volatile boolean paused;
        volatile int rate = 1;
        Thread thread;
        private long time;
        private long end;

        Pump(Channel channel, String tag, int stream, long start, long end) {
            this.channel = channel;
            this.tag = tag;
            this.stream = stream;
            this.time = start;
            this.end = end;
        }

        synchronized void seek(long start, long end) {
            this.time = start;
            this.end = end;
        }

        @Override
        public void run() {
            int hash = tag.hashCode();
            byte[] audio = new byte[AUDIO_SAMPLE_RATE / 10 * 2];
            while (running) {
                if (stream < 0) {
                    FrameQueue.getInstance().putFrame(tag, new FramePacket(5, 0, AUDIO_SAMPLE_RATE, 0, 0, System.currentTimeMillis(), audio));
                    sleep(100);
                    continue;
                }
                int[] format = channel.streamFormat(stream);
                long interval = 1000 / format[2];
                if (!paused) {
                    long stamp;
                    synchronized (this) {
                        if (end > 0 && time >= end) {
                            running = false;
                            pumps.remove(tag, this);
                            try {
                                send(reply("file_end", channel.deviceId, channel.number));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        stamp = end > 0 ? time : System.currentTimeMillis();
                        time += interval;
                    }
                    FrameQueue.getInstance().putFrame(tag, new FramePacket(1, 1, format[2], format[0], format[1], stamp,
                            solidFrame(format[0], format[1], hash)));
                    if (channel.audioOn) {
                        FrameQueue.getInstance().putFrame(tag, new FramePacket(5, 0, AUDIO_SAMPLE_RATE, 0, 0, stamp, audio));
                    }
                }
                sleep(interval / rate);
            }
        }

        private static byte[] solidFrame(int width, int height, int hash) {
            byte[] frame = new byte[width * height * 3 / 2];
            Arrays.fill(frame, 0, width * height, (byte) (64 + (hash & 0x7f)));
            Arrays.fill(frame, width * height, width * height * 5 / 4, (byte) (hash >> 8));
            Arrays.fill(frame, width * height * 5 / 4, frame.length, (byte) (hash >> 16));
            return frame;
        }
    }
}
