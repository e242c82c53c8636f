/*
 * Shows the card's advanced values as PlainConfigActivity rows and writes each change back to the
 * url returned below.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * The card's advanced settings (/api/storage/advanced).
 */
public class LocalStorageAdvancedConfigurationActivity extends PlainConfigActivity {

    /**
     * Starts with no extras, so values are read and written without an alarm type.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LocalStorageAdvancedConfigurationActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.advanced_configuration;
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/storage/advanced";
    }
}
