/*
 * devices and removeDevices are raw Gson JsonArrays, so each entry is built by hand as a
 * JsonObject before sending.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import com.google.gson.JsonArray;

/**
 * The devices an order's cloud service is given to and taken from: objects of device_id,
 * channel (left out for a camera) and life_cycle.
 */
public class SetDeviceCloud {
    public String csoId;

    public JsonArray devices;

    public JsonArray removeDevices;
}
