/*
 * Fills PlainConfigActivity with the sound alarm title, one entry that opens the beep recording
 * page, and the url that the base refresh reads on opening and after each accepted change.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * The channel's sound alarm (/api/video/audio-alarm) and the sound it plays.
 */
public class AudioAlarmActivity extends PlainConfigActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AudioAlarmActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.sound_alarm;
    }

    @Override
    protected void addEntries() {
        addEntry(R.string.record_a_beep, v -> SoundAlarmLinkageRecordBeepActivity.start(this));
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/video/audio-alarm";
    }
}
