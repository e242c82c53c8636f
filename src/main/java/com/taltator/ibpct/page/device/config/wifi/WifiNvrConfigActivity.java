/*
 * Shows a Wi-Fi recorder's settings through the inherited recorder page. The only override is
 * where a chosen channel leads: the Wi-Fi channel page, opened with the same device id and channel
 * number.
 */
package com.taltator.ibpct.page.device.config.wifi;

import android.content.Context;

import com.taltator.ibpct.page.device.config.NewNvrConfigActivity;

/**
 * A Wi-Fi recorder's settings: its channels, each opening that channel's Wi-Fi channel settings.
 */
public class WifiNvrConfigActivity extends NewNvrConfigActivity {

    public static void start(Context context, String deviceId) {
        context.startActivity(intent(context, WifiNvrConfigActivity.class, deviceId));
    }

    @Override
    protected void openChannel(String deviceId, int channel) {
        WifiChannelActivity.start(this, deviceId, channel);
    }
}
