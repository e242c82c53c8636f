/*
 * Holds one JSON object shared by a settings wrapper and its subclasses. Getters read it with the
 * org.json opt methods, setters change it in place through put, and toJson hands back that same
 * object, so edits made after toJson still reach it.
 */
package com.taltator.ibpct.device.wifi;

import com.taltator.ibpct.device.IJsonParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of a Wi-Fi NVR channel kept as the device's JSON, so that writing them back sends every
 * key the device gave, with the changed ones.
 */
abstract class WifiParam implements IJsonParam {
    final JSONObject data;

    WifiParam(JSONObject data) {
        // A null object becomes an empty one, so getters never meet null data.
        this.data = data == null ? new JSONObject() : data;
    }

    void put(String key, Object value) {
        try {
            // org.json throws JSONException for values such as NaN; such a write is dropped
            // silently and the key keeps its old value.
            data.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    int[] intArray(String key) {
        // Null when the key is missing or is not an array; elements that are not numbers read as
        // 0.
        JSONArray array = data.optJSONArray(key);
        if (array == null) {
            return null;
        }
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }

    @Override
    public Object toJson() {
        return data;
    }
}
