/*
 * Shows a recorder channel's motion detection values as PlainConfigActivity rows and writes each
 * change back, with one entry for the video cover page.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * A recorder channel's alarm: its motion detection (/api/event/motion-detection) and video cover.
 */
public class NvrChannelAlarmActivity extends PlainConfigActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NvrChannelAlarmActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.alarm_configuration;
    }

    @Override
    protected void addEntries() {
        // The video cover page starts with no extras, so it works on the same config as this page.
        addEntry(R.string.video_occlusion, v -> IPCVideoCoverActivity.start(this));
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/event/motion-detection";
    }
}
