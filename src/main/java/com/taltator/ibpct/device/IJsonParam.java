package com.taltator.ibpct.device;

/**
 * Settings that are written to the device as JSON.
 */
public interface IJsonParam {

    /**
     * The JSON the device takes for these settings.
     */
    Object toJson();
}
