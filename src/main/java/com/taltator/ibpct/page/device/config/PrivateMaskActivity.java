/*
 * Shows a channel's privacy mask values as PlainConfigActivity rows and writes each change back to
 * the url returned below.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * A channel's privacy masks (/api/image/privacy-mask).
 */
public class PrivateMaskActivity extends PlainConfigActivity {

    /**
     * Starts with no extras, so values are read and written without an alarm type.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivateMaskActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.privacy_mask;
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/image/privacy-mask";
    }
}
