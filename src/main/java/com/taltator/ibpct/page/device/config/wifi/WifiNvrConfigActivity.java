package com.taltator.ibpct.page.device.config.wifi;

import android.content.Context;

import com.taltator.ibpct.page.device.config.NewNvrConfigActivity;

/**
 * A Wi-Fi recorder's settings: its channels, each opening that channel's settings, as for other
 * recorders.
 */
public class WifiNvrConfigActivity extends NewNvrConfigActivity {

    public static void start(Context context, String deviceId) {
        context.startActivity(intent(context, WifiNvrConfigActivity.class, deviceId));
    }
}
