/*
 * Menu for disarming with one entry, which opens the page of the actions left off. It reads no
 * values of its own.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * Disarming: the alarm actions a disarmed channel leaves off.
 */
public class RevokeDetectSettingActivity extends PlainConfigActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RevokeDetectSettingActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.revoke_setting;
    }

    @Override
    protected void addEntries() {
        // The action page starts with no extras and works on the same config.
        addEntry(R.string.linkage_configuration, v -> RevokeDetectActionActivity.start(this));
    }

    @Override
    public String deviceConfigUrl() {
        // Null: the page has no url, only the entry above.
        return null;
    }
}
