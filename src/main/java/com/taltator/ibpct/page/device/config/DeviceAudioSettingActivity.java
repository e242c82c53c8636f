/*
 * Shows a channel's audio values as PlainConfigActivity rows and writes each change back to the
 * device at the url returned below.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * A channel's audio settings (/api/video/audio-param).
 */
public class DeviceAudioSettingActivity extends PlainConfigActivity {

    /**
     * Starts with no extras, so refresh and write send the page's values without an alarmType.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceAudioSettingActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.audio_setting;
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/video/audio-param";
    }
}
