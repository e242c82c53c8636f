/*
 * Shows and writes the "soundLight" part of an event's linkage, reached from the recorder pages.
 * The event's url and linkage option come in as extras. PlainConfigActivity reads that part from
 * the linkage and writes it back with the option.
 */
package com.taltator.ibpct.page.device.config.nvr;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.device.config.PlainConfigActivity;

/**
 * The sound and light an event's alarm sets off: the "soundLight" part of the event's linkage.
 */
public class LinkBySoundLightActivity extends PlainConfigActivity {

    /**
     * url and options: the event the linkage was opened from.
     */
    public static void start(Context context, String url, int options) {
        // Unlike IPCAlarmOutLinkConfigActivity.start, the url comes before the option here, and
        // there is no overload that derives the url.
        context.startActivity(new Intent(context, LinkBySoundLightActivity.class).putExtra(URL_KEY, url)
                .putExtra(OPTIONS_KEY, options));
    }

    @Override
    protected int getTitleRes() {
        return R.string.link_sound_light;
    }

    @Override
    protected String linkageKey() {
        return "soundLight";
    }

    @Override
    public String deviceConfigUrl() {
        // Returns the handed url, or null when the caller gave none or an empty one.
        return handedUrl(null);
    }
}
