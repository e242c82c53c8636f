/*
 * Shows the card recording plan's values as PlainConfigActivity rows and writes each change back
 * to the url returned below.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * The card recording plan (/api/storage/record-plan).
 */
public class LocalStorageVideoPlanActivity extends PlainConfigActivity {

    /**
     * Starts with no extras, so values are read and written without an alarm type.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LocalStorageVideoPlanActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.video_plan;
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/storage/record-plan";
    }
}
