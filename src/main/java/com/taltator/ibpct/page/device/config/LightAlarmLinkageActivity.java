/*
 * Shows and writes the light linkage for the one alarm type passed in. PlainConfigActivity sends
 * that type with each read and each write.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * The light an alarm sets off (/api/video/light-alarm); the device keeps one for each alarm type.
 */
public class LightAlarmLinkageActivity extends PlainConfigActivity {

    /**
     * alarmType: the alarm the linkage was opened from.
     */
    public static void start(Context context, int alarmType) {
        // The alarm type is required for the device to pick the right linkage; without it the
        // request would carry no alarmType.
        context.startActivity(new Intent(context, LightAlarmLinkageActivity.class).putExtra(ALARM_TYPE_KEY, alarmType));
    }

    @Override
    protected int getTitleRes() {
        return R.string.warm_light_alarm_linkage;
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/video/light-alarm";
    }
}
