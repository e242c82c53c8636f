/*
 * Draws the video cover detection area of a camera. The page sets up its layout and title, then
 * hands over to the area base class through initView. It supplies that base class with a fixed
 * area option, no area menu and the event's url.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltator.ibpct.R;

/**
 * The area of a camera's video cover detection, drawn on the area page.
 */
public class VideoCoverAreaActivity extends BaseSmartAlarmAreaActivity {

    /**
     * Starts with no extras; the option and url come from the overrides below.
     */
    public static void startIPC(Context context) {
        context.startActivity(new Intent(context, VideoCoverAreaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status colour is set before super.onCreate, as on the other settings pages.
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover_area);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.detection_area);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        // initView is called last, after the layout and title are in place.
        initView();
    }

    @Override
    public int getAreaOptions() {
        // The option is a fixed value, not read from the intent.
        return -2147483570;
    }

    @Override
    public boolean shouldShowAreaMenu() {
        // False hides the area menu on this page.
        return false;
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/event/video-cover";
    }
}
