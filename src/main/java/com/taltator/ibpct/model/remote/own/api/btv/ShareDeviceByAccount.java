/*
 * Reused across share calls; Gson writes each field under its own name: deviceId, account and
 * channels.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import java.util.List;

/**
 * A device to share, the account name of the user it is shared with (not needed for a share
 * code or the share user list) and the channels shared (all of them when null).
 */
public class ShareDeviceByAccount {
    public String deviceId;

    public String account;

    public List<Integer> channels;
}
