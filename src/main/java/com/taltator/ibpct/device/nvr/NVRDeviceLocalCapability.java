/*
 * Builds an NVR capability in three steps. It lets DeviceLocalCapability parse the reply, copies
 * that result field by field into a new subclass instance, and then scans the reply for the horn
 * volume flag.
 */
package com.taltator.ibpct.device.nvr;

import com.taltator.ibpct.device.DeviceLocalCapability;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * The capabilities of an NVR channel: those of a camera, and whether its horn volume can be set.
 */
public class NVRDeviceLocalCapability extends DeviceLocalCapability {
    private int supportHornVolume;

    /**
     * Reads the groups DeviceLocalCapability reads; supportHornVolume may stand in any group.
     */
    public static NVRDeviceLocalCapability parse(JSONObject data) {
        DeviceLocalCapability base = DeviceLocalCapability.parse(data);
        if (base == null) {
            return null;
        }
        NVRDeviceLocalCapability capability = new NVRDeviceLocalCapability();
        // getDeclaredFields lists only the fields declared in DeviceLocalCapability itself, so
        // fields it inherits are not copied. A field that cannot be set is skipped silently.
        for (Field field : DeviceLocalCapability.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(capability, field.get(base));
            } catch (IllegalAccessException ignored) {
            }
        }
        // Only values that are JSON objects are searched. If several groups hold the key, the one
        // the key iterator yields last wins, and if none holds it the value stays 0.
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            JSONObject group = data.optJSONObject(keys.next());
            if (group != null && group.has("supportHornVolume")) {
                capability.supportHornVolume = group.optInt("supportHornVolume");
            }
        }
        return capability;
    }

    public int getSupportHornVolume() {
        return supportHornVolume;
    }
}
