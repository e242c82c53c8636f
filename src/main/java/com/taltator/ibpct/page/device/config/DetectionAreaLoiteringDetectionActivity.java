/*
 * Edits a loitering event: setDataContent reads the event's JSON from deviceConfig under one
 * option id and fills a time seekbar, a sensitivity seekbar and the human and vehicle toggles.
 * Each change goes back as a one-key JSON patch to deviceConfig.setting under the same id,
 * followed by a redraw. Both seekbars share one listener and one tag value, and the listener picks
 * the JSON key from the seekbar's view id. Every handler returns early while deviceConfig is null.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltator.ibpct.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DetectionAreaLoiteringDetectionActivity extends BaseSmartAlarmAreaActivity {
    private SeekBar timeThresholdSeekbar, sensitivityRangeSeekbar;
    private TextView timeThreshold, sensitivityRange;
    private ImageView editAll, editEdit, editClean, photoFullscreen;
    private View warningAreaLayout;
    private TextView humanTextView, carTextView;

    public static void start(Context context) {
        Intent intent = new Intent(context, DetectionAreaLoiteringDetectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same screen setup as the other detection-area pages: the status colours are set first,
        // then the layout is inflated before initView binds the views.
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loitering_detection_detection_area);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.detection_area);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        initView();
    }

    @Override
    public void initView() {
        warningAreaLayout = findViewById(R.id.warning_area_layout);
        editEdit = findViewById(R.id.edit_edit);
        editClean = findViewById(R.id.edit_clean);
        editAll = findViewById(R.id.edit_all);
        photoFullscreen = findViewById(R.id.photo_fullscreen);
        timeThresholdSeekbar = findViewById(R.id.time_threshold_seekbar);
        sensitivityRangeSeekbar = findViewById(R.id.sensitivity_range_seekbar);
        timeThreshold = findViewById(R.id.time_threshold);
        sensitivityRange = findViewById(R.id.sensitivity_range);
        humanTextView = findViewById(R.id.human_check);
        carTextView = findViewById(R.id.car_check);

        // Both seekbars carry the same option id; the listener decides which key to write from the
        // view id.
        setSeekBarListener(timeThresholdSeekbar, -2147483559);
        setSeekBarListener(sensitivityRangeSeekbar, -2147483559);

        humanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceConfig == null) {
                    return;
                }
                // Sending the negation of the activated state toggles the stored flag; an inactive
                // view sends humanEnable true.
                boolean value = v.isActivated();
                try {
                    JSONObject params = new JSONObject();
                    params.put("humanEnable", !value);
                    deviceConfig.setting(-2147483559, params.toString());
                    setDataContent();
                } catch (JSONException e) {

                }
            }
        });

        carTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceConfig == null) {
                    return;
                }
                boolean value = v.isActivated();
                try {
                    JSONObject params = new JSONObject();
                    params.put("carEnable", !value);
                    deviceConfig.setting(-2147483559, params.toString());
                    setDataContent();
                } catch (JSONException e) {

                }
            }
        });
        // Runs after this class's views and listeners have been bound.
        super.initView();
    }


    private void setSeekBarListener(SeekBar seekBar, int targetOptions) {
        // The option id is stored on the view's tag and read back when progress changes.
        seekBar.setTag(targetOptions);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are sent, so setProgress calls from setDataContent do not
                // trigger writes.
                if (fromUser && deviceConfig != null) {
                    try {
                        JSONObject params = new JSONObject();
                        // The time seekbar writes time and any other seekbar writes sensitivity;
                        // progress is sent as it is, with no offset.
                        if (R.id.time_threshold_seekbar == seekBar.getId()) {
                            params.put("time", progress);
                        } else {
                            params.put("sensitivity", progress);
                        }
                        deviceConfig.setting(((int) seekBar.getTag()), params.toString());
                        setDataContent();
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void showContent() {
        super.showContent();
        setDataContent();
    }

    /**
     * Reads the stored JSON and redraws the toggles and both seekbars; an empty data string
     * changes nothing, and malformed JSON is swallowed by the catch.
     */
    private void setDataContent() {
        if (deviceConfig == null) {
            return;
        }
        String dataStr = deviceConfig.querySubAttr(-2147483559, "data");
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                JSONObject params = new JSONObject(dataStr);
                // Here direction holds the time value and countType holds the sensitivity; a
                // missing key reads as 0.
                int direction = params.optInt("time");
                int countType = params.optInt("sensitivity");
                boolean isHuman = false;
                // isHuman becomes true if either flag is present and decides whether the shared
                // toggle row is shown; a missing flag disables and deactivates its own toggle.
                if (params.has("humanEnable")) {
                    isHuman = true;
                    boolean b = params.optBoolean("humanEnable", false);
                    humanTextView.setActivated(b);
                } else {
                    humanTextView.setEnabled(false);
                    humanTextView.setActivated(false);
                }
                if (params.has("carEnable")) {
                    isHuman = true;
                    boolean b = params.optBoolean("carEnable", false);
                    carTextView.setActivated(b);
                } else {
                    carTextView.setEnabled(false);
                    carTextView.setActivated(false);
                }
                ((View) humanTextView.getParent()).setVisibility(isHuman ? View.VISIBLE : View.GONE);

                timeThreshold.setText(String.valueOf(direction));
                // Time range is 1 to 10 on API 26 and later; earlier versions lack setMin, so the
                // minimum stays at 0 there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    timeThresholdSeekbar.setMin(1);
                }
                timeThresholdSeekbar.setMax(10);
                // Animated setProgress exists from API 24; older versions jump straight to the
                // value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    timeThresholdSeekbar.setProgress(direction, true);
                } else {
                    timeThresholdSeekbar.setProgress(direction);
                }
                sensitivityRange.setText(String.valueOf(countType));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sensitivityRangeSeekbar.setMin(0);
                }
                // Sensitivity range is 0 to 100, and the label shows the raw stored number.
                sensitivityRangeSeekbar.setMax(100);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sensitivityRangeSeekbar.setProgress(countType, true);
                } else {
                    sensitivityRangeSeekbar.setProgress(countType);
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * API path of the loitering event.
     */
    @Override
    public String deviceConfigUrl() {
        return "/api/event/loitering";
    }

    /**
     * Area option id, one above the settings option id used in this class.
     */
    @Override
    public int getAreaOptions() {
        return -2147483558;
    }

    /**
     * The base-class first-refresh hook is answered with false.
     */
    @Override
    public boolean isFirstShouldRefresh() {
        return false;
    }
}
