/*
 * Shows and writes the sound linkage for the one alarm type passed in, and adds an entry that
 * opens the beep recording page. PlainConfigActivity sends the type with each read and each write.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * The sound an alarm sets off (/api/video/audio-alarm) and its recording; the device keeps one
 * for each alarm type.
 */
public class LinkageConfigurationSoundAlarmLinkageActivity extends PlainConfigActivity {

    /**
     * alarmType: the alarm the linkage was opened from.
     */
    public static void start(Context context, int alarmType) {
        // With the alarm type as an extra, refresh asks for, and write sends, that type's linkage
        // only.
        context.startActivity(new Intent(context, LinkageConfigurationSoundAlarmLinkageActivity.class).putExtra(ALARM_TYPE_KEY, alarmType));
    }

    @Override
    protected int getTitleRes() {
        return R.string.sound_alarm_linkage;
    }

    @Override
    protected void addEntries() {
        // The recording page is started without the alarm type.
        addEntry(R.string.record_a_beep, v -> SoundAlarmLinkageRecordBeepActivity.start(this));
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/video/audio-alarm";
    }
}
