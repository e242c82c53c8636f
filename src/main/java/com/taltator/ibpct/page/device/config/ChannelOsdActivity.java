/*
 * Shows a channel's on-screen display values as PlainConfigActivity rows and writes each change
 * back to the device at the url returned below.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * A channel's on-screen display settings (/api/channel/osd).
 */
public class ChannelOsdActivity extends PlainConfigActivity {

    /**
     * Starts with no extras, so the page has no handed url, no alarm type and no linkage option.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChannelOsdActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.osd_setting;
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/channel/osd";
    }
}
