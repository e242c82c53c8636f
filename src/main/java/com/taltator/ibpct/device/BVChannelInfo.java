/*
 * Gson-bound view of a channel's parameter reply. parseBVChannelInfo builds a new instance, and
 * refreshData merges a later reply into an existing one, so partial replies update only the keys
 * they carry. Field names map to JSON keys as written, except alarm_area and push_image.
 */
package com.taltator.ibpct.device;

import com.fenlenia.lsplat.btv.player.bean.DeviceStream;
import com.fenlenia.lsplat.btv.player.bean.Motdata;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The parameters of a device channel as the device reports them (a cmd_get_param reply): its
 * streams, encoding, motion detection and alarm picture push.
 */
public class BVChannelInfo {
    private List<DeviceStream> stream;
    private Enable enable;
    @SerializedName("alarm_area")
    private List<String> areaAlarm;
    private List<Motdata> motdata;
    private boolean motDetOn;
    private boolean supportMotDetOn;
    @SerializedName("push_image")
    private boolean pushImage;
    private boolean supportPushImageSwitch;
    private int channel_type;

    /**
     * Null for a reply that is no JSON object.
     */
    public static BVChannelInfo parseBVChannelInfo(String data) {
        try {
            // Gson throws JsonSyntaxException, a RuntimeException, for malformed text; empty input
            // makes fromJson return null as well.
            return new Gson().fromJson(data, BVChannelInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Takes the parameters a later reply carries into info; the ones it leaves out keep their
     * values.
     */
    public static void refreshData(BVChannelInfo info, String data) {
        refresh(info, BVChannelInfo.class, data);
    }

    static <T> void refresh(T info, Class<T> type, String data) {
        try {
            // The InstanceCreator hands Gson the existing info instead of a new object, so only
            // keys present in data are written. A nested object such as enable, or a list in data,
            // replaces the old one whole rather than merging. If parsing fails midway, fields read
            // before the error keep their new values.
            new GsonBuilder().registerTypeAdapter(type, (InstanceCreator<T>) t -> info).create().fromJson(data, type);
        } catch (RuntimeException e) {
            // Errors are only printed; the caller gets no signal that the refresh failed.
            e.printStackTrace();
        }
    }

    public List<DeviceStream> getStream() {
        return stream;
    }

    public Enable getEnable() {
        return enable;
    }

    public List<String> getAreaAlarm() {
        return areaAlarm;
    }

    public List<Motdata> getMotdata() {
        return motdata;
    }

    public boolean isMotDetOn() {
        return motDetOn;
    }

    public boolean isSupportMotDetOn() {
        return supportMotDetOn;
    }

    /**
     * The only setter, letting a caller override the reported flag after parsing.
     */
    public void setSupportMotDetOn(boolean supportMotDetOn) {
        this.supportMotDetOn = supportMotDetOn;
    }

    public boolean isPushImage() {
        return pushImage;
    }

    public boolean isSupportPushImageSwitch() {
        return supportPushImageSwitch;
    }

    public int getChannel_type() {
        return channel_type;
    }

    /**
     * The encodings the device has, the one in use, and its audio switch.
     */
    public static class Enable {
        private boolean issupport;
        private boolean isopen;
        private List<String> exist_code_type;
        private int now_code_type;

        public boolean isIssupport() {
            return issupport;
        }

        public boolean isIsopen() {
            return isopen;
        }

        public List<String> getExist_code_type() {
            return exist_code_type;
        }

        public int getNow_code_type() {
            return now_code_type;
        }
    }
}
