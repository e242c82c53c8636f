/*
 * Shows and writes the "alarmOut" part of an event's linkage. The page gets the event's linkage
 * option and url as intent extras. PlainConfigActivity reads that part from the event's linkage
 * and writes it back with the option.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * The alarm output an event's alarm switches: the "alarmOut" part of the event's linkage.
 */
public class IPCAlarmOutLinkConfigActivity extends PlainConfigActivity {

    /**
     * options: the linkage option of the event the page was opened from.
     */
    public static void start(Context context, int options) {
        // Without a url, the event url is looked up from the option through
        // IPCLinkConfigActivity.eventUrl.
        start(context, options, IPCLinkConfigActivity.eventUrl(options));
    }

    /**
     * options and url: the linkage option and the url of the event the page was opened from.
     */
    public static void start(Context context, int options, String url) {
        // Both extras are needed: the option selects the linkage when reading and writing, and the
        // url becomes deviceConfigUrl.
        context.startActivity(new Intent(context, IPCAlarmOutLinkConfigActivity.class).putExtra(OPTIONS_KEY, options)
                .putExtra(URL_KEY, url));
    }

    @Override
    protected int getTitleRes() {
        return R.string.alarm_output_linkage;
    }

    @Override
    protected String linkageKey() {
        return "alarmOut";
    }

    @Override
    public String deviceConfigUrl() {
        // Returns the handed url, or null when the caller gave none or an empty one.
        return handedUrl(null);
    }
}
