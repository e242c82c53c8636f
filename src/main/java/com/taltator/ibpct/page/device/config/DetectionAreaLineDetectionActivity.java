/*
 * Edits a line-crossing counting event: the screen reads the event's JSON settings from
 * deviceConfig under one option id and shows direction, count type, reset schedule, human and
 * vehicle filters and an alarm threshold. Each editor follows the same loop: it builds a
 * JSONObject with one key, passes it to deviceConfig.setting under that option id, then redraws
 * through setDataContent or showContent, which read querySubAttr again. Every handler returns
 * early while deviceConfig is null. timeThresholdMin is shared between the read path and the
 * seekbar listener so that seekbar progress can be turned back into an absolute threshold.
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
import com.taltator.ibpct.dialog.ListOptionsDialogFragment;
import com.taltator.ibpct.dialog.WarningDialogFragment;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class DetectionAreaLineDetectionActivity extends BaseSmartAlarmAreaActivity {
    private SeekBar timeThresholdSeekbar;
    private TextView timeThresholdTextView, countTypeTextView, directionTextView, timeClearTextView;
    private ImageView editAll, editEdit, editClean, photoFullscreen;
    private View warningAreaLayout, directionLayout;
    private TextView timeThresholdTitleTextView, humanTextView, carTextView;
    private ImageView editABLand, edit2BLand, edit2ALand;
    /**
     * Lower bound of the threshold range read from the data; progress on timeThresholdSeekbar is
     * offset by it, and it stays 0 until setDataContent has read a threahold object.
     */
    private int timeThresholdMin = 0;
    /**
     * Replaced with a new instance on every picker tap, so it only ever refers to the most recent
     * dialog.
     */
    private ListOptionsDialogFragment listOptionsDialogFragment;
    /**
     * Built lazily on the first manual-reset choice and reused afterwards, keeping the listener it
     * was created with.
     */
    private WarningDialogFragment warningDialogFragment;
    /**
     * Direction values passed to setDirectionLayout; the direction label list in setDataContent
     * has two entries, index 0 for A->B and 1 for B->A.
     */
    private static final int DETECTION_AB = 0, DETECTION_2B = 1, DETECTION_2A = 2;

    /**
     * Opens the screen with a bare Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DetectionAreaLineDetectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so that its findViewById calls resolve.
        setContentView(R.layout.activity_detection_area_line_detection);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.detection_area);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        initView();
    }

    @Override
    public void initView() {
        warningAreaLayout = findViewById(R.id.warning_area_layout);
        directionLayout = findViewById(R.id.direction_layout);
        editEdit = findViewById(R.id.edit_edit);
        editClean = findViewById(R.id.edit_clean);
        editAll = findViewById(R.id.edit_all);
        photoFullscreen = findViewById(R.id.photo_fullscreen);
        timeThresholdTitleTextView = findViewById(R.id.seekbar_title);
        timeThresholdSeekbar = findViewById(R.id.sensitivity_range_seekbar);
        timeThresholdTextView = findViewById(R.id.sensitivity_range);
        countTypeTextView = findViewById(R.id.count_type);
        directionTextView = findViewById(R.id.direction);
        editABLand = findViewById(R.id.edit_ab_land);
        edit2BLand = findViewById(R.id.edit_2b_land);
        edit2ALand = findViewById(R.id.edit_2a_land);
        humanTextView = findViewById(R.id.human_check);
        carTextView = findViewById(R.id.car_check);

        // Each line icon writes a direction and sets image levels so that the tapped icon shows
        // level 2 and the other two show level 1.
        editABLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirectionLayout(DETECTION_AB);
                editABLand.setImageLevel(2);
                edit2BLand.setImageLevel(1);
                edit2ALand.setImageLevel(1);
            }
        });
        edit2BLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirectionLayout(DETECTION_AB);
                editABLand.setImageLevel(1);
                edit2BLand.setImageLevel(2);
                edit2ALand.setImageLevel(1);
            }
        });
        edit2ALand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes direction 1, which is the B->A entry in the label list.
                setDirectionLayout(1);
                editABLand.setImageLevel(1);
                edit2BLand.setImageLevel(1);
                edit2ALand.setImageLevel(2);
            }
        });

        // Direction picker: the chosen index is stored directly, 0 for A->B and 1 for B->A, and
        // the current label preselects its row.
        directionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceConfig == null) {
                    return;
                }
                listOptionsDialogFragment = new ListOptionsDialogFragment();
                listOptionsDialogFragment.setListener(new ListOptionsDialogFragment.OptionsListener() {
                    @Override
                    public void onOption(int position, int requestCode) {
                        try {
                            JSONObject params = new JSONObject();
                            params.put("direction", position);
                            deviceConfig.setting(-2147483489, params.toString());
                            setDataContent();
                        } catch (JSONException e) {

                        }
                    }
                });
                final String[] direction = new String[]{"A->B", "B->A"};
                listOptionsDialogFragment.setOptionsList(Arrays.asList(direction), directionTextView.getText().toString());
                listOptionsDialogFragment.show(getSupportFragmentManager(), "direction");
            }
        });
        // Reset-schedule picker; it does nothing until setDataContent has filled the clear_status
        // text, because that text is empty before then.
        findViewById(R.id.clear_layout).setOnClickListener(view -> {
            if (deviceConfig == null || TextUtils.isEmpty(timeClearTextView.getText().toString())) {
                return;
            }
            listOptionsDialogFragment = new ListOptionsDialogFragment();
            listOptionsDialogFragment.setListener(new ListOptionsDialogFragment.OptionsListener() {
                @Override
                public void onOption(int position, int requestCode) {
                    // Index 4 is the manual reset entry: instead of storing a schedule it asks for
                    // confirmation, and the dialog is created once and shown again on later taps.
                    if (position == 4) {
                        if (warningDialogFragment == null) {
                            warningDialogFragment = new WarningDialogFragment("", getString(R.string.confirm_statistics_reset));
                            warningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                                @Override
                                public void onWarningDialogSure() {
                                    // Sets the base flag isWaitSettingBack and shows the loading
                                    // indicator before sending the reset request with an empty
                                    // payload.
                                    isWaitSettingBack = true;
                                    showLoading();
                                    deviceConfig.setting(-2147483483, "");
                                }
                            });
                        }
                        warningDialogFragment.show(getSupportFragmentManager(), "tips_clear");
                        return;
                    }
                    // Indices 0 to 3 are stored as zeroingTime, matching the four labels that
                    // setDataContent can display.
                    try {
                        JSONObject params = new JSONObject();
                        params.put("zeroingTime", position);
                        deviceConfig.setting(-2147483489, params.toString());
                        setDataContent();
                    } catch (JSONException e) {

                    }
                }
            });
            final String[] direction = new String[]{getString(R.string.unclear_zero),
                    getString(R.string.daily_clear_zero),
                    getString(R.string.weekly_clear_zero),
                    getString(R.string.monthly_clear_zero),
                    getString(R.string.manual_clear_zero)};
            listOptionsDialogFragment.setOptionsList(Arrays.asList(direction), timeClearTextView.getText().toString());
            listOptionsDialogFragment.show(getSupportFragmentManager(), "timeClear");
        });

        // Count-type picker; the stored value is one-based, so entrance is 1, leave is 2 and
        // amount is 3, and setDataContent subtracts 1 to find the same labels.
        findViewById(R.id.count_layout).setOnClickListener(view -> {
            if (deviceConfig == null || TextUtils.isEmpty(countTypeTextView.getText().toString())) {
                return;
            }
            listOptionsDialogFragment = new ListOptionsDialogFragment();
            listOptionsDialogFragment.setListener(new ListOptionsDialogFragment.OptionsListener() {
                @Override
                public void onOption(int position, int requestCode) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("countType", position + 1);
                        deviceConfig.setting(-2147483489, params.toString());
                        setDataContent();
                    } catch (JSONException e) {

                    }
                }
            });
            final String[] direction = new String[]{getString(R.string.entrance), getString(R.string.leave), getString(R.string.amount)};
            listOptionsDialogFragment.setOptionsList(Arrays.asList(direction), countTypeTextView.getText().toString());
            listOptionsDialogFragment.show(getSupportFragmentManager(), "countType");
        });

        // The threshold seekbar writes through the same option id as every other editor on this
        // screen.
        setSeekBarListener(timeThresholdSeekbar, -2147483489);

        humanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceConfig == null) {
                    return;
                }
                // The activated state mirrors the stored flag, so sending its negation toggles it;
                // for example, an activated view sends humanEnable false.
                boolean value = v.isActivated();
                try {
                    JSONObject params = new JSONObject();
                    params.put("humanEnable", !value);
                    deviceConfig.setting(-2147483489, params.toString());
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
                    deviceConfig.setting(-2147483489, params.toString());
                    setDataContent();
                } catch (JSONException e) {

                }
            }
        });

        // Bound last, but the listeners above read it only when clicked, after initView has
        // finished.
        timeClearTextView = findViewById(R.id.clear_status);
        // Runs after this class's views and listeners have been bound.
        super.initView();
    }

    /**
     * Writes the direction, then redraws through showContent, which runs the base showContent
     * before setDataContent.
     */
    private void setDirectionLayout(int value) {
        if (deviceConfig == null) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("direction", value);
            deviceConfig.setting(-2147483489, params.toString());
            showContent();
        } catch (JSONException e) {

        }
    }

    private void setSeekBarListener(SeekBar seekBar, int targetOptions) {
        // The option id is stored on the view's tag and read back in onProgressChanged.
        seekBar.setTag(targetOptions);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are sent; setProgress calls made by setDataContent report
                // fromUser false, so they do not loop back into a write.
                if (fromUser && deviceConfig != null) {
                    try {
                        JSONObject params = new JSONObject();
                        // Progress is relative to the range minimum: with min 5 and progress 15,
                        // the stored threahold is 20.
                        params.put("threahold", progress + timeThresholdMin);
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
     * Reads the stored JSON and redraws every control; an empty data string leaves the views
     * unchanged, and malformed JSON is swallowed by the outer JSONException catch.
     */
    private void setDataContent() {
        if (deviceConfig == null) {
            return;
        }
        String dataStr = deviceConfig.querySubAttr(-2147483489, "data");
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                JSONObject params = new JSONObject(dataStr);
                int direction = params.optInt("direction");
                try {
                    // zeroingTime indexes four labels; a value outside 0 to 3, such as 4, throws
                    // an index exception that is caught here and leaves the previous text in
                    // place.
                    int timeClear = params.optInt("zeroingTime");
                    int[] timeClearArray = new int[]{R.string.unclear_zero, R.string.daily_clear_zero, R.string.weekly_clear_zero, R.string.monthly_clear_zero};
                    timeClearTextView.setText(timeClearArray[timeClear]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // countType is one-based; a missing key reads as 0, which gives index -1, is
                    // caught below and leaves the label unchanged.
                    int countType = params.optInt("countType");
                    final String[] directionList = new String[]{getString(R.string.entrance), getString(R.string.leave), getString(R.string.amount)};
                    countTypeTextView.setText(directionList[countType - 1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // isHuman becomes true if either the human or the car flag is present, and it
                // decides whether their shared parent row is shown.
                boolean isHuman = false;
                if (params.has("humanEnable")) {
                    isHuman = true;
                    boolean b = params.optBoolean("humanEnable", false);
                    humanTextView.setActivated(b);
                } else {
                    // A missing key disables and deactivates this toggle, while the row itself
                    // stays visible if the other flag exists.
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

                final String[] directionList = new String[]{"A->B", "B->A"};
                directionTextView.setText(directionList[direction]);

                // Direction 0 highlights the 2B icon; any other value highlights the 2A icon.
                if (direction == DETECTION_AB) {
                    editABLand.setImageLevel(1);
                    edit2BLand.setImageLevel(2);
                    edit2ALand.setImageLevel(1);
                } else {
                    editABLand.setImageLevel(1);
                    edit2BLand.setImageLevel(1);
                    edit2ALand.setImageLevel(2);
                }
                if (params.has("threahold")) {
                    int[] values = new int[3];
                    // threahold holds an object; the code reads values[0] as min, values[1] as max
                    // and values[2] as the current value, and skips the seekbar when getValue
                    // returns false.
                    if (getValue(params.optJSONObject("threahold"), values)) {
                        int threahold = values[2];//从服务器取得
                        int min = values[0];
                        int max = values[1];

                        timeThresholdMin = min;
                        timeThresholdTitleTextView.setText(getString(R.string.alarm_threshold) + " (" + min + "-" + max + ")");
                        // setMin exists only from API 26; on earlier versions the seekbar minimum
                        // stays at its default of 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            timeThresholdSeekbar.setMin(0);
                        }
                        // The seekbar spans 0 to max minus min: for min 5, max 60 and current 20
                        // it gets max 55 and progress 15 while the label shows 20, and a current
                        // value below min clamps to progress 0.
                        timeThresholdSeekbar.setMax(max - min);
                        int current = Math.max(threahold - min, 0);
                        timeThresholdSeekbar.setProgress(current);
                        timeThresholdTextView.setText(String.valueOf(threahold));
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * API path of the line-crossing count event.
     */
    @Override
    public String deviceConfigUrl() {
        return "/api/event/line-crossing-count";
    }

    /**
     * Area option id, one above the settings option id used throughout this class.
     */
    @Override
    public int getAreaOptions() {
        return -2147483488;
    }

    /**
     * Fixed answers to the base-class hooks: no refresh on first show and no area menu.
     */
    @Override
    public boolean isFirstShouldRefresh() {
        return false;
    }

    @Override
    public boolean shouldShowAreaMenu() {
        return false;
    }
}
