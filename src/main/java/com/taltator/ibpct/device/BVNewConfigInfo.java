/*
 * Builds the channel settings of a standalone IPC: it is never a child device, and its channel
 * number is made zero-based.
 */
package com.taltator.ibpct.device;

/**
 * The settings of an IPC spoken through the device's url protocol. channel is the IPC's one-based
 * channel number; the requests address it zero-based.
 */
public class BVNewConfigInfo extends ChannelNewConfigInfo {

    public BVNewConfigInfo(String serialNumber, int channel, String userName, String password, String ip, int port,
                           boolean isSupportCloudService) {
        // Channel 1 becomes 0, and 0 or a negative number is clamped to 0, so a request never
        // carries a negative channel.
        super(false, serialNumber, Math.max(channel - 1, 0), userName, password, ip, port, isSupportCloudService);
    }
}
