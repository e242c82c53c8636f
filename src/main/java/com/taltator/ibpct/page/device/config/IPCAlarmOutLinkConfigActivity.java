package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * The alarm output an alarm switches (/api/event/alarm-out); the device keeps one for every event.
 */
public class IPCAlarmOutLinkConfigActivity extends PlainConfigActivity {

    /**
     * options: the linkage option of the event the page was opened from.
     */
    public static void start(Context context, int options) {
        context.startActivity(new Intent(context, IPCAlarmOutLinkConfigActivity.class));
    }

    public static void start(Context context, int options, String url) {
        start(context, options);
    }

    @Override
    protected int getTitleRes() {
        return R.string.alarm_output_linkage;
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/event/alarm-out";
    }
}
