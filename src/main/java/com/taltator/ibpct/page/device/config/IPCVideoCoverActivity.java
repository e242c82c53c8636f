/*
 * Edits the video-cover alarm of a device: an on/off switch, a sensitivity seek bar, the detection
 * period, and links to the area, period and linkage screens. onCreate binds the views and their
 * listeners, calls initViewModel and makes the rows visible. showContent then reads the enable
 * state, the sensitivity range and the weekly schedule from deviceConfig, and sets each control's
 * enabled state from isSubMenuEnable. The switch and the seek bar both write through setting()
 * under code -2147483571. The linkage row opens the shared linkage screen with this screen's fixed
 * event path.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.view.MySwitchView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPCVideoCoverActivity extends BaseDeviceConfigActivity {
    //告警 -〉视频遮挡

    //移动侦测开关 detection area view detection sensitivity detection period humanoid motion detection only linkage configuration
    private MySwitchView motionDetection;
    private View detectionAreaLayout;
    private SeekBar sensitivityRangeSeekbar;
    private TextView sensitivityRange;
    private TextView sensitivityTitleView;
    private TextView detectionPeriod;
    private View linkageConfigurationView;

    //标签界面显示关于告警输入
    private TextView inputInterface;
    private TextView alarmType;
    private TextView alarmName;

    /**
     * One listener shared by the on/off switch; it sends "1" or "0" only when deviceConfig exists
     * and isCanSetting allows the code, otherwise the switch flips on screen only.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (deviceConfig != null && isCanSetting(deviceConfig.isSubMenuEnable(-2147483571))) {
                showLoading();
                isWaitSettingBack = true;
                deviceConfig.setting(-2147483571, isChecked ? "1" : "0");
            }
        }
    };

    /**
     * Takes no extras because the event path is fixed in deviceConfigUrl().
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IPCVideoCoverActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipcvideo_cover);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(getString(R.string.video_occlusion));
        initView();
        initViewModel();
        setViewShowStatus();
    }

    private void initView() {
        motionDetection = findViewById(R.id.motion_detection);
        detectionAreaLayout = findViewById(R.id.detection_area_layout);
        sensitivityRangeSeekbar = findViewById(R.id.sensitivity_range_seekbar);
        sensitivityRange = findViewById(R.id.sensitivity_range);
        sensitivityTitleView = findViewById(R.id.sensitity_enable);
        detectionPeriod = findViewById(R.id.detection_period);
        linkageConfigurationView = findViewById(R.id.linkage_configuration);
        inputInterface = findViewById(R.id.input_interface);
        alarmType = findViewById(R.id.alarm_type);
        alarmName = findViewById(R.id.alarm_name);

        ((View) findViewById(R.id.humanoid_motion_detection_only).getParent()).setVisibility(View.GONE);

        detectionAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCoverAreaActivity.startIPC(requireContext());
            }
        });

        ((ViewGroup) detectionPeriod.getParent()).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click target is the row label (first child of the period text's parent); the
                // schedule editor gets the same code that showContent later queries for the
                // period.
                AlarmInputDetectionPeriodActivity.start(requireContext(), -2147483569);
            }
        });

        motionDetection.setOnCheckedChangeListener(onCheckedChangeListener);

        sensitivityRangeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The number label follows the thumb while dragging; the device is written only
                // when the drag stops.
                sensitivityRange.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (deviceConfig != null && isCanSetting(deviceConfig.isSubMenuEnable(-2147483571))) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // E.g. releasing at 37 sends {"sensitivity":37,"save":true}; it uses the
                        // same code as the on/off switch, which sends a bare "1" or "0" instead.
                        jsonObject.put("sensitivity", seekBar.getProgress());
                        jsonObject.put("save", true);
                        showLoading();
                        isWaitSettingBack = true;
                        deviceConfig.setting(-2147483571, jsonObject.toString());
                    } catch (Exception e) {
                    }
                }
            }
        });

        linkageConfigurationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared linkage screen maps "/api/event/video-cover" to alarm type 12.
                IPCLinkConfigAllActivity.start(requireActivity(), deviceConfigUrl());
            }
        });
    }

    /**
     * Forces all main rows visible; called in onCreate and again at the end of showContent.
     */
    private void setViewShowStatus() {
        ((View) motionDetection.getParent()).setVisibility(View.VISIBLE);
        ((View) detectionAreaLayout.getParent()).setVisibility(View.VISIBLE);
        ((View) sensitivityRangeSeekbar.getParent()).setVisibility(View.VISIBLE);
        ((View) detectionPeriod.getParent()).setVisibility(View.VISIBLE);
        linkageConfigurationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        // Nothing is refreshed until deviceConfig has been set.
        if (deviceConfig == null) {
            return;
        }

        motionDetection.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483571)));//动态侦测
        ((ViewGroup) motionDetection.getParent()).getChildAt(0).setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483571)));
        detectionAreaLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483570)));//布防区域
        int isMotionEnabled = deviceConfig.isSubMenuEnable(-2147483571);
        // The seek bar and its title use isCanSetting while the other rows use isCanShow, so a row
        // can be visible and enabled while sensitivity stays locked.
        sensitivityRangeSeekbar.setEnabled(isCanSetting(isMotionEnabled));
        sensitivityTitleView.setEnabled(isCanSetting(isMotionEnabled));
        detectionPeriod.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483571)));//布防时间段
        ((ViewGroup) detectionPeriod.getParent()).getChildAt(0).setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483571)));
        linkageConfigurationView.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483571)));//联动配置


        String enabledStatus = deviceConfig.querySubAttr(-2147483571, "");
        // Only the exact reply "1" checks the switch; any other value, empty or null, leaves it
        // unchecked.
        motionDetection.setCheckedStatus(TextUtils.equals("1", enabledStatus));
        String res = deviceConfig.querySubAttr(-2147483571, "sensitivity");

        // After getValue succeeds the array is used as min, max and current value; if it fails,
        // the seek bar and labels keep their previous state.
        int value[] = new int[3];
        if (getValue(res, value)) {
            sensitivityRange.setText(String.valueOf(value[2]));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // setMin exists only from API 26; on older devices the bar starts at 0 while the
                // title still shows the device minimum, e.g. "(1-100)".
                sensitivityRangeSeekbar.setMin(value[0]);
            }
            sensitivityRangeSeekbar.setMax(value[1]);
            sensitivityTitleView.setText(getString(R.string.sensitivity_range_5) + String.format(LanguageManager.getAppLocal(), "(%d-%d)", value[0], value[1]));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the progress change is animated.
                sensitivityRangeSeekbar.setProgress(value[2], true);
            } else {
                sensitivityRangeSeekbar.setProgress(value[2]);
            }
        }

        // The schedule is parsed as a JSON array of days, each an array of string entries.
        String periodRes = deviceConfig.querySubAttr(-2147483569, "");
        //解析是全天还是自定义
        boolean isAllDay = true;

        //数据不为空则进行数据对比
        if (!TextUtils.isEmpty(periodRes)) {
            try {
                //判断是否是七天
                int count = 0;
                JSONArray allDayDate1 = new JSONArray();
                JSONArray allDayDate2 = new JSONArray();

                // A full day is recognised in two text forms, ["00:00","23:59"] and
                // ["00:00","24:00"], compared through JSONArray.toString() against each entry's
                // string.
                String startTime1 = String.format(Locale.US, "%02d:%02d", 0, 0);
                String endTime1 = String.format(Locale.US, "%02d:%02d", 23, 59);
                String endTime2 = String.format(Locale.US, "%02d:%02d", 24, 0);
                allDayDate1.put(startTime1);
                allDayDate2.put(startTime1);
                allDayDate1.put(endTime1);
                allDayDate2.put(endTime2);

                JSONArray dateArray = new JSONArray(periodRes);
                for (int i = 0; i < dateArray.length(); i++) {
                    JSONArray itemDate = dateArray.optJSONArray(i);
                    for (int j = 0; j < itemDate.length(); j++) {
                        // A day counts at most once because of the break, even if several of its
                        // entries are full-day ranges.
                        if (TextUtils.equals(allDayDate1.toString(), itemDate.optString(j)) || TextUtils.equals(allDayDate2.toString(), itemDate.optString(j))) {
                            count++;
                            break;
                        }
                    }
                }
                // At least seven full days means all day; e.g. six full days and one custom day
                // gives the custom label. An empty reply, or any parse error thrown before this
                // line, leaves isAllDay true.
                isAllDay = count >= 7;
            } catch (Exception e) {
            }
        }
        detectionPeriod.setText(isAllDay ? R.string.all_day_detection : R.string.custom_time_period);//显示布防时间段类型

        setViewShowStatus();
    }

    @Override
    public String deviceConfigUrl() {
        // Fixed event path for this screen; it is also passed on to the linkage screen.
        return "/api/event/video-cover";
    }
}
