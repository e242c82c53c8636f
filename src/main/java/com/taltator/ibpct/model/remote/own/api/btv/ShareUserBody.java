/*
 * Sent as JSON with a single key, deviceId.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

/**
 * The device whose share users are asked for.
 */
public class ShareUserBody {
    public String deviceId;
}
