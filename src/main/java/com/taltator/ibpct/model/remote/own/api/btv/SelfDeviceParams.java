/*
 * One entry of SelfMessageRequestBody.devices; channel holds channel numbers of that one device.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import java.util.List;

/**
 * A device and the channels of it that an alarm message query asks for.
 */
public class SelfDeviceParams {
    public String deviceId;

    public List<Integer> channel;
}
