/*
 * Shows a channel's image values as PlainConfigActivity rows above its own value rows, and adds
 * one entry that opens the day and night mode page.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * A channel's image settings (/api/image/image-param) and its day and night mode.
 */
public class DeviceImageSettingActivity extends PlainConfigActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceImageSettingActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.image_setting;
    }

    @Override
    protected void addEntries() {
        // The entry starts the mode page with no extras, so it works on the same config as this
        // page.
        addEntry(R.string.day_and_night_mode, v -> ImageSettingDayAndNightModeActivity.start(this));
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/image/image-param";
    }
}
