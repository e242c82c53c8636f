/*
 * Opens the channel settings page for one channel of a Wi-Fi recorder. The start helper packs the
 * device id and the channel number into the launch intent, and the inherited page does the rest.
 */
package com.taltator.ibpct.page.device.config.wifi;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.page.device.config.NewChannelConfigActivity;

/**
 * A Wi-Fi recorder's channel settings: the channel settings page of other recorders, which speaks
 * to a Wi-Fi recorder's channel through WifiNvrChannelConfig.
 */
public class WifiChannelActivity extends NewChannelConfigActivity {

    public static void start(Context context, String deviceId, int channel) {
        Intent intent = new Intent(context, WifiChannelActivity.class);
        // The extras NewChannelConfigActivity reads.
        intent.putExtra("device_mark", deviceId);
        intent.putExtra("device_ch_ky", channel);
        context.startActivity(intent);
    }
}
