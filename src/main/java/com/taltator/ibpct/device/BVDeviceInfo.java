/*
 * Holds an IPC's parameters as Gson reads them from a JSON reply. Each field takes the JSON key of
 * its own name, except pushTimes, which is read from push_times, and the getters return the fields
 * unchanged.
 */
package com.taltator.ibpct.device;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The parameters of an IPC as it reports them: those of its channel, and its firmware, update
 * check, TF card and alarm picture push times.
 */
public class BVDeviceInfo extends BVChannelInfo {
    private String firmVer;
    private String currentVersion;
    private boolean hasDeviceUpdate;
    private int checkStatus;
    private int tfCardStat;
    private int tfCardAvlCap;
    private int tfCardTotalCap;
    private boolean supportPushTime;
    /**
     * Without this annotation Gson would look for a key named pushTimes and leave the list null.
     */
    @SerializedName("push_times")
    private List<Integer> pushTimes;
    private int currentPushTime;

    /**
     * Null for a reply that is no JSON object.
     */
    public static BVDeviceInfo parse(String data) {
        try {
            // Gson reports malformed or mistyped JSON with runtime exceptions, and the catch below
            // turns any of them into a null result.
            return new Gson().fromJson(data, BVDeviceInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void refreshData(BVDeviceInfo info, String data) {
        // Passes BVDeviceInfo.class to the inherited refresh, so it is given this subclass and not
        // BVChannelInfo.
        refresh(info, BVDeviceInfo.class, data);
    }

    public String getFirmVer() {
        return firmVer;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public boolean isHasDeviceUpdate() {
        return hasDeviceUpdate;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public int getTfCardStat() {
        return tfCardStat;
    }

    public int getTfCardAvlCap() {
        return tfCardAvlCap;
    }

    public int getTfCardTotalCap() {
        return tfCardTotalCap;
    }

    public boolean isSupportPushTime() {
        return supportPushTime;
    }

    public List<Integer> getPushTimes() {
        return pushTimes;
    }

    public int getCurrentPushTime() {
        return currentPushTime;
    }
}
