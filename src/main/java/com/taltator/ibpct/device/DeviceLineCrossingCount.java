/*
 * Holds a channel's line crossing settings for subclasses to fill in. Subclasses set enable and
 * ruleList directly and supply the schedule, while the alarm linkage is kept here behind a getter
 * and setter.
 */
package com.taltator.ibpct.device;

import java.util.List;

/**
 * Line crossing counting of a device channel: whether it is on, its lines, what an alarm sets off
 * and when it is armed (per week day, ranges in minutes).
 */
public abstract class DeviceLineCrossingCount extends BaseDeviceLocalInfo {
    protected boolean enable;
    protected List<LineCrossingCount> ruleList;
    private LinkageActionInfo linkageActionInfo;

    public abstract int[][][] getSchedule();

    public abstract void setSchedule(int[][][] schedule);

    public LinkageActionInfo getLinkageActionInfo() {
        return linkageActionInfo;
    }

    public void setLinkageActionInfo(LinkageActionInfo linkageActionInfo) {
        this.linkageActionInfo = linkageActionInfo;
    }

    /**
     * Returns the same fixed body on every call, whatever enable, ruleList or the schedule hold.
     */
    @Override
    public String toJsonRuleString() {
        return "{\"base\": {\"enable\": true}}";
    }
}
