/*
 * Process-wide map from device id to its last password. It is backed by a ConcurrentHashMap, so
 * players on different threads can add and query at once.
 */
package com.fenlenia.lsplat.btv.player.ls;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device passwords the players last used, which stream sources use in place of a password in
 * the url.
 */
public class DevicePasswordManager {
    private static final DevicePasswordManager instance = new DevicePasswordManager();

    private final Map<String, String> passwords = new ConcurrentHashMap<>();

    public static DevicePasswordManager getInstance() {
        return instance;
    }

    public void add(String deviceId, String password) {
        // Null ids or passwords are dropped, which keeps them away from ConcurrentHashMap, since
        // it rejects nulls. Adding again for a device replaces its password.
        if (deviceId != null && password != null) {
            passwords.put(deviceId, password);
        }
    }

    /**
     * The password last added for deviceId, or null.
     */
    public String query(String deviceId) {
        return deviceId == null ? null : passwords.get(deviceId);
    }
}
