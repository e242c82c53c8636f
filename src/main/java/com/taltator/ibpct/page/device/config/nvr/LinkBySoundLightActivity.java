package com.taltator.ibpct.page.device.config.nvr;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.device.config.PlainConfigActivity;

/**
 * The sound and light an alarm sets off (/api/event/sound-light); the device keeps one for every
 * event.
 */
public class LinkBySoundLightActivity extends PlainConfigActivity {

    /**
     * url and options: the event the linkage was opened from.
     */
    public static void start(Context context, String url, int options) {
        context.startActivity(new Intent(context, LinkBySoundLightActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.link_sound_light;
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/event/sound-light";
    }
}
