/*
 * Shows and edits the linkage settings of one alarm event type, which the caller picks by passing
 * an event path to start(). onCreate reads that path and maps it to a numeric alarm type before it
 * builds the switches. Toggling a switch sends one JSON key plus the path through the inherited
 * deviceConfig under the options code. showContent reads the current values back with the same
 * code and path, and shows a switch row only when its key is present in the reply. Three rows open
 * further linkage screens: the alarm-output row passes the code and path, while the sound and
 * flash rows pass the alarm type.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.view.MySwitchView;

import org.json.JSONObject;

//告警配置类设备 告警-》联动配置
public class IPCLinkConfigAllActivity extends BaseDeviceConfigActivity {

    private MySwitchView screenTipsSwitchView;//屏幕提示
    private MySwitchView fullScreenSwitchView;//全屏显示
    private MySwitchView beeperSwitchView;//蜂鸣器开关
    private MySwitchView emailNotificationSwitchView;//邮件通知
    private MySwitchView reportAlarmSwitchView;//上报报警
    private MySwitchView channelRecordSwitchView;//通道录像
    private MySwitchView ftpSwitchView;//FTP
    private MySwitchView uploadCenterSwitchView;//上传中心
    private TextView alarmOutputLinkageTextView;//报警输出联动
    private View flashAlarmLinkageSwitch;//闪灯报警联动
    private TextView soundAlarmLinkageTextView;//声光报警联动

    private final static int ALARM_CMD[] =
            {-2147483583,
                    -2147483568,
                    -2147483564,
                    -2147483560,
                    -2147483556,
                    -2147483552,
                    -2147483505,
                    -2147483501};


    /**
     * Intent extra key under which start() stores the event path and onCreate reads it back.
     */
    private final static String URL_KEY = "url_link_n";

    private final static String OPTIONS_KEY = "options_k";

    /**
     * Command code used both to send toggles and to query this screen's linkage values, and also
     * forwarded to the alarm-output linkage screen.
     */
    private final int options = -2147483466;

    /**
     * Event path this screen edits, returned by deviceConfigUrl(), so it must be assigned before
     * getAlarmType() runs.
     */
    private String url = "";

    /**
     * Numeric event type derived from url; it is sent in the type query and passed to the sound
     * and flash screens, and value 20 disables the sound linkage row.
     */
    private int alarmType = 0;


    /**
     * The path should be one of those listed in getAlarmType(); any other string, or null, yields
     * alarm type 0, the same as the alarm-schedule path.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, IPCLinkConfigAllActivity.class);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);

        // Must come before getAlarmType(), which compares deviceConfigUrl() (this field) against
        // the known paths.
        url = getIntent().getStringExtra(URL_KEY);
        alarmType = getAlarmType();

        setContentView(R.layout.ipc_old_link_config_layout);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.linkage_configuration);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);

        // Views and listeners are bound first so they exist before initViewModel() is called.
        initView();
        initViewModel();
    }

    private void initView() {
        //各项开关
        screenTipsSwitchView = findViewById(R.id.screen_tips);
        fullScreenSwitchView = findViewById(R.id.full_screen_show);
        beeperSwitchView = findViewById(R.id.beep_enable);
        emailNotificationSwitchView = findViewById(R.id.email_go);
        reportAlarmSwitchView = findViewById(R.id.up_load_service);
        channelRecordSwitchView = findViewById(R.id.channel_record);
        ftpSwitchView = findViewById(R.id.ftp_enable);
        uploadCenterSwitchView = findViewById(R.id.upload_center);
        //具体联动设置
        alarmOutputLinkageTextView = findViewById(R.id.alarm_output_linkage);
        soundAlarmLinkageTextView = findViewById(R.id.sound_alarm_linkage);

        //闪灯报警联动
        flashAlarmLinkageSwitch = findViewById(R.id.flash_alarm_linkage_layout);
        //各项开关监听
        setSwitchViewListener(screenTipsSwitchView, "linkOutPutValue");
        setSwitchViewListener(fullScreenSwitchView, "fullScreen");
        setSwitchViewListener(beeperSwitchView, "beeper");
        setSwitchViewListener(emailNotificationSwitchView, "emailGo");
        // Note the pairing: the report-alarm switch carries key "cloudAlarm" and the upload-center
        // switch below carries "reportAlarm", matching the reads in showContent.
        setSwitchViewListener(reportAlarmSwitchView, "cloudAlarm");
        setSwitchViewListener(uploadCenterSwitchView, "reportAlarm");
        setSwitchViewListener(channelRecordSwitchView, "channelRecord");
        setSwitchViewListener(ftpSwitchView, "enableFtp");
        //联动设置
        alarmOutputLinkageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over this screen's command code and event path so the alarm-output screen
                // works on the same event.
                IPCAlarmOutLinkConfigActivity.start(requireActivity(), options, deviceConfigUrl());
            }
        });
        soundAlarmLinkageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound and flash linkage screens receive the numeric alarm type, not the path.
                LinkageConfigurationSoundAlarmLinkageActivity.start(requireActivity(), alarmType);
            }
        });
        flashAlarmLinkageSwitch.setOnClickListener(v -> LightAlarmLinkageActivity.start(requireActivity(), alarmType));
    }

    /**
     * Stores the key as the view's tag so the listener can read it back from buttonView; e.g.
     * turning the beeper on for "/api/event/intrusion" sends
     * {"beeper":true,"url":"/api/event/intrusion"} with the options code.
     */
    private void setSwitchViewListener(MySwitchView switchView,String key){
        switchView.setTag(key);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no deviceConfig the toggle only changes the switch on screen and nothing is
                // sent.
                if (deviceConfig != null) {
                    String currentTag = (String) buttonView.getTag();
                    showLoading();
                    // Marks that a reply to this setting is awaited while the loading indicator
                    // shows.
                    isWaitSettingBack = true;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(currentTag, isChecked);
                        jsonObject.put("url", deviceConfigUrl());
                    } catch (Exception e) {
                    }
                    deviceConfig.setting(options, jsonObject.toString());
                }
            }
        });
    }

    /**
     * Runs two queries: a sub-attribute query keyed by alarm type, then the linkage values for
     * this path, which drive switch states, row visibility and which link rows are enabled.
     */
    @Override
    public void showContent() {
        if (deviceConfig != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", alarmType);
                // The reply to this type query is not read here; only the later query under
                // options fills the switches.
                deviceConfig.querySubAttr(-2147483528, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the reply is not a valid JSON object, the constructor throws and every step
            // below, including the enable states, is skipped.
            String res = deviceConfig.querySubAttr(options, deviceConfigUrl());
            try {
                JSONObject jsonObject = new JSONObject(res);
                ((View) screenTipsSwitchView.getParent()).setVisibility(View.GONE);
                //全屏显示
                if (jsonObject.has("fullScreen")) {
                    // has() alone decides visibility; optBoolean gives false when the value is
                    // neither a boolean nor the text "true" or "false".
                    boolean fullScreen = jsonObject.optBoolean("fullScreen");
                    fullScreenSwitchView.setCheckedStatus(fullScreen);
                    ((View) fullScreenSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) fullScreenSwitchView.getParent()).setVisibility(View.GONE);
                }
                //蜂鸣器开关
                if (jsonObject.has("beeper")) {
                    boolean beeper = jsonObject.optBoolean("beeper");
                    beeperSwitchView.setCheckedStatus(beeper);
                    ((View) beeperSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) beeperSwitchView.getParent()).setVisibility(View.GONE);
                }
                //邮件通知
                if (jsonObject.has("emailGo")) {
                    boolean emailGo = jsonObject.optBoolean("emailGo");
                    emailNotificationSwitchView.setCheckedStatus(emailGo);
                    ((View) emailNotificationSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) emailNotificationSwitchView.getParent()).setVisibility(View.GONE);
                }
                //上传平台
                if (jsonObject.has("cloudAlarm")) {
                    boolean cloudAlarm = jsonObject.optBoolean("cloudAlarm");
                    reportAlarmSwitchView.setCheckedStatus(cloudAlarm);
                    ((View) reportAlarmSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) reportAlarmSwitchView.getParent()).setVisibility(View.GONE);
                }
                //上传中心
                if (jsonObject.has("reportAlarm")) {
                    boolean reportAlarm = jsonObject.optBoolean("reportAlarm");
                    uploadCenterSwitchView.setCheckedStatus(reportAlarm);
                    ((View) uploadCenterSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) uploadCenterSwitchView.getParent()).setVisibility(View.GONE);
                }
                //通道录像
                if (jsonObject.has("channelRecord")) {
                    boolean channelRecord = jsonObject.optBoolean("channelRecord");
                    channelRecordSwitchView.setCheckedStatus(channelRecord);
                    ((View) channelRecordSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) channelRecordSwitchView.getParent()).setVisibility(View.GONE);
                }
                //FTP
                if (jsonObject.has("enableFtp")) {
                    boolean enableFtp = jsonObject.optBoolean("enableFtp");
                    ftpSwitchView.setCheckedStatus(enableFtp);
                    ((View) ftpSwitchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) ftpSwitchView.getParent()).setVisibility(View.GONE);
                }

                //设置可用状态
                ((ViewGroup) flashAlarmLinkageSwitch.getParent()).getChildAt(0).setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483528)));
                // The flash row and its label are both enabled from the same code that was queried
                // with the alarm type above.
                flashAlarmLinkageSwitch.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483528)));
                alarmOutputLinkageTextView.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483535)));
                //声音检测没有声光报警联动功能
                if (alarmType == 20) {
                    soundAlarmLinkageTextView.setEnabled(false);
                } else {
                    soundAlarmLinkageTextView.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483534)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Exact string match on the path, e.g. "/api/event/video-cover" gives 12; values 9, 10 and 15
     * to 19 are never produced, and an unmatched or null path falls through to 0.
     */
    private int getAlarmType() {
        if (TextUtils.equals(deviceConfigUrl(), "/api/event/alarm-schedule")) {
            return 0;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/intrusion")) {
            return 1;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/line-crossing")) {
            return 2;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/loitering")) {
            return 3;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/people-gathering")) {
            return 4;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/vehicle")) {
            return 5;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/region-entrance")) {
            return 6;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/region-exiting")) {
            return 7;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/face-snap")) {
            return 8;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/human-detect")) {
            return 11;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/video-cover")) {
            return 12;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/illegal-parking")) {
            return 13;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/line-crossing-count")) {
            return 14;
        } else if (TextUtils.equals(deviceConfigUrl(), "/api/event/audio-detection")) {
            return 20;
        }
        return 0;
    }

    /**
     * Returns the path from the intent, which is null when the activity was started without the
     * extra.
     */
    @Override
    public String deviceConfigUrl() {
        return url;
    }
}
