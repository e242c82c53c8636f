package com.taltator.ibpct.model.remote.own.api.btv;

/**
 * A device to share, and the account name of the user it is shared with (not needed for a share
 * code or the share user list).
 */
public class ShareDeviceByAccount {
    public String deviceId;

    public String account;
}
