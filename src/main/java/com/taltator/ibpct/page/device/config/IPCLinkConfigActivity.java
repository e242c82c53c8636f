/*
 * Drives the linkage settings for one event type, chosen by an int passed in the launching intent.
 * That int, options, is both the config ID used with querySubAttr and setting and, through
 * eventUrl, the API path returned by deviceConfigUrl. showContent parses the JSON stored for that
 * ID and shows each switch row only when its key is present. Each switch carries its JSON key as a
 * view tag, and a toggle sends a one-key object plus the url back through setting. The sound-light
 * row's visibility is read from the ID one above options.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.device.config.nvr.LinkBySoundLightActivity;
import com.taltator.ibpct.view.MySwitchView;

import org.json.JSONObject;

public class IPCLinkConfigActivity extends BaseDeviceConfigActivity {

    private MySwitchView screenTipsSwitchView, fullScreenSwitchView, beeperSwitchView, emailNotificationSwitchView, reportAlarmSwitchView,
            uploadCenterSwitchView, channelRecordSwitchView, ftpSwitchView;
    /**
     * Config ID chosen by the caller. It selects the entry read and written through deviceConfig
     * and, via eventUrl, the API path.
     */
    private int options;
    private View soundLightView;
    private TextView alarmOutPutLinkTextView;

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    /**
     * Intent extra key. A missing extra reads as 0, for which eventUrl returns an empty path.
     */
    private static final String OPTIONS_KEY = "options_k";

    public static void start(Context context, int options) {
        Intent starter = new Intent(context, IPCLinkConfigActivity.class);
        starter.putExtra(OPTIONS_KEY, options);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before initView, so the click handlers and deviceConfigUrl use the caller's ID.
        options = intent.getIntExtra(OPTIONS_KEY, 0);
        setContentView(R.layout.ipc_link_config_layout);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.linkage_configuration);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        initView();
        initViewModel();
    }

    private void initView() {
        screenTipsSwitchView = findViewById(R.id.screen_tips);
        fullScreenSwitchView = findViewById(R.id.full_screen_show);
        beeperSwitchView = findViewById(R.id.beep_enable);
        emailNotificationSwitchView = findViewById(R.id.email_go);
        reportAlarmSwitchView = findViewById(R.id.up_load_service);
        channelRecordSwitchView = findViewById(R.id.channel_record);
        ftpSwitchView = findViewById(R.id.ftp_enable);
        uploadCenterSwitchView = findViewById(R.id.upload_center);
        alarmOutPutLinkTextView = findViewById(R.id.output_alarm_linkage_value);
        // The keys are the JSON field names each switch writes, and they differ from the view ids:
        // up_load_service writes cloudAlarm, upload_center writes reportAlarm, and screen_tips
        // writes linkOutPutValue.
        setSwitchViewListener(screenTipsSwitchView, "linkOutPutValue");
        setSwitchViewListener(fullScreenSwitchView, "fullScreen");
        setSwitchViewListener(beeperSwitchView, "beeper");
        setSwitchViewListener(emailNotificationSwitchView, "emailGo");
        setSwitchViewListener(reportAlarmSwitchView, "cloudAlarm");
        setSwitchViewListener(uploadCenterSwitchView, "reportAlarm");
        setSwitchViewListener(channelRecordSwitchView, "channelRecord");
        setSwitchViewListener(ftpSwitchView, "enableFtp");
        findViewById(R.id.output_alarm_linkage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // options is forwarded so the alarm-output screen works on the same event entry.
                IPCAlarmOutLinkConfigActivity.start(IPCLinkConfigActivity.this, options);
            }
        });
        soundLightView = findViewById(R.id.link_sound_light);
        soundLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound-light screen receives both the API path and the config ID.
                LinkBySoundLightActivity.start(IPCLinkConfigActivity.this, deviceConfigUrl(), options);
            }
        });
    }

    /**
     * The key is stored as the view's tag and read back from the tag inside the listener, so one
     * listener shape serves every switch.
     */
    private void setSwitchViewListener(MySwitchView switchView, String key) {
        switchView.setTag(key);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (deviceConfig != null) {
                    String key = (String) view.getTag();
                    showLoading();
                    isWaitSettingBack = true;
                    // Each toggle sends a JSON object with only the changed key and the url, e.g.
                    // {"beeper":true,"url":"/api/event/audio-detection"}. Failures in put are
                    // swallowed, and whatever was built is still sent.
                    JSONObject cooJSON = new JSONObject();
                    try {
                        cooJSON.put(key, isChecked);
                        cooJSON.put("url", deviceConfigUrl());
                    } catch (Exception ignored) {

                    }
                    deviceConfig.setting(options, cooJSON.toString());
                }
            }
        });
    }

    @Override
    public void showContent() {
        if (deviceConfig != null) {
            // The entry is looked up by options, with deviceConfigUrl() as the second argument.
            // Text that does not parse throws, leaving every row as it was and only printing the
            // trace; on success the screenTips row is hidden for every event type.
            String videoCoverStr = deviceConfig.querySubAttr(options, deviceConfigUrl());
            try {
                JSONObject videoCoverJSONObject = new JSONObject(videoCoverStr);
                ((View) screenTipsSwitchView.getParent()).setVisibility(View.GONE);
                // Each optional row is visible only when its key exists in the JSON, and its
                // switch then takes optBoolean of that key, which is false for values that are not
                // booleans.
                if (videoCoverJSONObject.has("fullScreen")) {
                    boolean status = videoCoverJSONObject.optBoolean("fullScreen");
                    fullScreenSwitchView.setCheckedStatus(status);
                    ((View) fullScreenSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) fullScreenSwitchView.getParent()).setVisibility(View.GONE);
                }
                if (videoCoverJSONObject.has("beeper")) {
                    boolean status = videoCoverJSONObject.optBoolean("beeper");
                    beeperSwitchView.setCheckedStatus(status);
                    ((View) beeperSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) beeperSwitchView.getParent()).setVisibility(View.GONE);
                }
                if (videoCoverJSONObject.has("emailGo")) {
                    boolean status = videoCoverJSONObject.optBoolean("emailGo");
                    emailNotificationSwitchView.setCheckedStatus(status);
                    ((View) emailNotificationSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) emailNotificationSwitchView.getParent()).setVisibility(View.GONE);
                }
                if (videoCoverJSONObject.has("cloudAlarm")) {
                    boolean status = videoCoverJSONObject.optBoolean("cloudAlarm");
                    reportAlarmSwitchView.setCheckedStatus(status);
                    ((View) reportAlarmSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) reportAlarmSwitchView.getParent()).setVisibility(View.GONE);
                }
                if (videoCoverJSONObject.has("reportAlarm")) {
                    boolean status = videoCoverJSONObject.optBoolean("reportAlarm");
                    uploadCenterSwitchView.setCheckedStatus(status);
                    ((View) uploadCenterSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) uploadCenterSwitchView.getParent()).setVisibility(View.GONE);
                }
                if (videoCoverJSONObject.has("channelRecord")) {
                    boolean status = videoCoverJSONObject.optBoolean("channelRecord");
                    channelRecordSwitchView.setCheckedStatus(status);
                    ((View) channelRecordSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) channelRecordSwitchView.getParent()).setVisibility(View.GONE);
                }
                if (videoCoverJSONObject.has("enableFtp")) {
                    boolean status = videoCoverJSONObject.optBoolean("enableFtp");
                    ftpSwitchView.setCheckedStatus(status);
                    ((View) ftpSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) ftpSwitchView.getParent()).setVisibility(View.GONE);
                }
                // The alarm-output row depends only on whether linkOutPutValue is present; its
                // value is not shown on this screen.
                if (videoCoverJSONObject.has("linkOutPutValue")) {
                    ((View) alarmOutPutLinkTextView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) alarmOutPutLinkTextView.getParent()).setVisibility(View.GONE);
                }
                // Sound-light visibility uses the config ID one above options; for example,
                // -2147483573 checks -2147483572.
                boolean show = isCanShow(deviceConfig.isSubMenuEnable(options + 1));
                ((View) soundLightView.getParent()).setVisibility(show ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String deviceConfigUrl() {
        return eventUrl(options);
    }

    /**
     * Maps each of the five listed IDs to its event API path. Any other ID, including the default
     * 0, gets an empty string.
     */
    static String eventUrl(int options) {
        if (options == -2147483573) {
            return "/api/event/video-cover";
        } else if (options == -2147483469) {
            return "/api/event/audio-detection";
        } else if (options == -2147483492) {
            return "/api/event/illegal-parking";
        } else if (options == -2147483485) {
            return "/api/event/line-crossing-count";
        } else if (options == -2147483477) {
            return "/api/event/face-snap";
        }
        return "";
    }
}
