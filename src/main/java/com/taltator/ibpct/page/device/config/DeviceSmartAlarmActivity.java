/*
 * Menu of the smart alarm pages. Its refresh asks the device config for both event urls, line
 * crossing count first and then loitering. The page has no url of its own, and each entry opens an
 * area, linkage or video cover page.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import com.taltator.ibpct.R;

/**
 * The smart alarms: line crossing count and loitering (their areas and linkages), and video
 * cover. Their area pages draw what this page read.
 */
public class DeviceSmartAlarmActivity extends PlainConfigActivity {
    /**
     * Event url read by refresh; the line crossing linkage entry is opened by an option number,
     * not by this url.
     */
    private static final String LINE_COUNT = "/api/event/line-crossing-count";
    /**
     * Event url read by refresh, and also handed to the loitering linkage page.
     */
    private static final String LOITERING = "/api/event/loitering";

    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceSmartAlarmActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.smart_alarm;
    }

    @Override
    protected void addEntries() {
        addEntry(R.string.line_crossing_count, v -> DetectionAreaLineDetectionActivity.start(this));
        // The option number is passed through unchanged to the linkage page.
        addEntry(R.string.line_crossing_count_linkage, v -> IPCLinkConfigActivity.start(this, -2147483485));
        addEntry(R.string.loitering_detection, v -> DetectionAreaLoiteringDetectionActivity.start(this));
        addEntry(R.string.loitering_detection_linkage, v -> IPCLinkConfigAllActivity.start(this, LOITERING));
        addEntry(R.string.video_occlusion, v -> IPCVideoCoverActivity.start(this));
    }

    @Override
    public void refresh() {
        // Without a device config, nothing is requested and no loading is shown.
        if (deviceConfig != null) {
            showLoading();
            deviceConfig.refresh(LINE_COUNT);
            deviceConfig.refresh(LOITERING);
        }
    }

    @Override
    public String deviceConfigUrl() {
        // Null: this page reads two urls in refresh instead of one url of its own.
        return null;
    }
}
