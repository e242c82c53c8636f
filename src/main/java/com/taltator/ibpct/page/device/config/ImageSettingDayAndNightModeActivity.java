/*
 * Screen for a device's day/night image settings: day/night switching mode with sensitivity,
 * filter time and timed start and end, the fill-light options, exposure mode and brightness. Every
 * value is read from the inherited deviceConfig by integer key. List settings arrive as JSON with
 * a "current" entry and an "array" of choices, times as minutes since midnight, and brightness
 * through getValue as minimum, maximum and current. Taps open one shared list dialog or the
 * hour/minute dialog, whose callbacks onOption and onChooseTime write back. Most writes show
 * loading, raise isWaitSettingBack, set the key and then call setting(KEY_SETTING_GENERAL, ""),
 * and showContent redraws the whole form from deviceConfig, enabling, hiding or animating rows by
 * mode.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.ListOptionsDialogFragment;
import com.taltator.ibpct.dialog.SelectHourMinDialogFragment;
import com.taltator.ibpct.view.MySwitchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图像设置-白天/夜晚
 */

public class ImageSettingDayAndNightModeActivity extends BaseDeviceConfigActivity implements ListOptionsDialogFragment.OptionsListener, SelectHourMinDialogFragment.OnChooseTimeListener {
    /**
     * Integer keys passed to deviceConfig's querySubAttr, isSubMenuEnable and setting, and reused
     * as dialog request codes; KEY_SETTING_GENERAL is written with an empty value after the other
     * writes, and its sub-menu state decides whether showContent takes the refresh path.
     */
    private static final int KEY_SETTING_GENERAL = -2147483620;
    private static final int KEY_SETTING_DAY_AND_NIGHT = -2147483608;
    private static final int KEY_SETTING_DAY_AND_NIGHT_START = -2147483607;
    private static final int KEY_SETTING_DAY_AND_NIGHT_END = -2147483606;
    private static final int KEY_SETTING_DAY_AND_NIGHT_SENSITITY = -2147483605;
    private static final int KEY_SETTING_DAY_AND_NIGHT_FILTER = -2147483604;
    private static final int KEY_SETTING_FILL_LIGHT_PREVENT_OVEREXPOSURE = -2147483603;
    private static final int KEY_SETTING_FILL_LIGHT_MODE = -2147483602;
    private static final int KEY_SETTING_FILL_LIGHT_TIME = -2147483601;
    private static final int KEY_SETTING_EXPOSURE = -2147483600;
    private static final int KEY_SETTING_BRIGHTNESS = -2147483599;

    /**
     * Tappable entry rows; each one opens the option list for its own setting, and showContent
     * enables or disables them.
     */
    private TextView dayAndNightTextView;
    private TextView sensitityTextView;
    private TextView filterTimeTextView;
    private TextView fillLightModeTextView;
    private TextView brightAdjustmentTextView;

    /**
     * Views showing the current value of each setting; only showContent writes them.
     */
    private TextView dayAndNightState;
    private TextView sensitityState;
    private TextView filterTimeState;
    private TextView fillLightModeState;
    private TextView brightAdjustmentState;
    /**
     * The seek bar and the edit text both carry KEY_SETTING_BRIGHTNESS as their tag, and their
     * listeners read the key back from that tag.
     */
    private SeekBar brightAdjustmentSeekbar;
    private AppCompatEditText brightAdjustmentEditText;
    private MySwitchView preventFillLightOverexposureSwitch;
    /**
     * These two rows are hidden in day mode and while showContent takes the refresh path.
     */
    private LinearLayout preventFillLightOverexposureLayout;
    private LinearLayout fillLightModeLayout;

    /**
     * Start and end rows are shown only for timed switching (day/night current 3); the first child
     * of each row is the tap target.
     */
    private View startTimeView;
    private View endTimeView;
    private TextView startTimeTextView;
    private TextView endTimeTextView;
    /**
     * Opens the fill-light time list; its grandparent row is hidden unless the fill-light mode
     * current is 2 and the time value has a non-empty array.
     */
    private View delayTimeLayout;
    private TextView delayTimeTextView;

    /**
     * One instance of each dialog is reused by every picker; the request code set just before each
     * show tells the callback which key to write.
     */
    private ListOptionsDialogFragment optionsDialogFragment;
    private SelectHourMinDialogFragment selectHourMinDialogFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ImageSettingDayAndNightModeActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_setting_day_and_night_mode);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.day_and_night_mode);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        // The title's right text writes only KEY_SETTING_GENERAL, without changing any other key.
        getCustomTitleView().getTitleRightContentTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceConfig == null) {
                    return;
                }
                showLoading();
                isWaitSettingBack = true;
                deviceConfig.setting(KEY_SETTING_GENERAL, "");
            }
        });
        // Both dialogs are created once, before any listener can show them.
        optionsDialogFragment = new ListOptionsDialogFragment();
        selectHourMinDialogFragment = new SelectHourMinDialogFragment();
        // initView fills every view field before the base-class initViewModel runs.
        initView();
        initViewModel();
    }

    private void initView() {
        // hsMediaPlayerView is an inherited field, given this layout's player view.
        hsMediaPlayerView = findViewById(R.id.playView);
        dayAndNightTextView = findViewById(R.id.day_and_night);
        sensitityTextView = findViewById(R.id.sensitity);
        filterTimeTextView = findViewById(R.id.filter_time);
        fillLightModeTextView = findViewById(R.id.fill_light_mode);
        brightAdjustmentTextView = findViewById(R.id.bright_adjustment);

        dayAndNightState = findViewById(R.id.day_and_night_state);
        sensitityState = findViewById(R.id.sensitity_state);
        filterTimeState = findViewById(R.id.filter_time_state);
        fillLightModeState = findViewById(R.id.fill_light_mode_state);
        brightAdjustmentState = findViewById(R.id.bright_adjustment_state);

        brightAdjustmentSeekbar = findViewById(R.id.bright_adjustment_seekbar);
        brightAdjustmentEditText = findViewById(R.id.bright_adjustment_text);
        preventFillLightOverexposureSwitch = findViewById(R.id.prevent_fill_light_overexposure);
        preventFillLightOverexposureLayout = findViewById(R.id.prevent_fill_light_overexposure_layout);
        fillLightModeLayout = findViewById(R.id.fill_light_mode_layout);


        startTimeView = findViewById(R.id.start_time);
        startTimeTextView = findViewById(R.id.start_time_value);
        endTimeView = findViewById(R.id.end_time);
        endTimeTextView = findViewById(R.id.end_time_value);
        delayTimeLayout = findViewById(R.id.delay_time_layout);
        delayTimeTextView = findViewById(R.id.delay_time_state);
        ((ViewGroup) startTimeView).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceConfig == null) {
                    return;
                }
                // The stored value is minutes since midnight as a decimal string; a parse failure,
                // for example on an empty value, lands in the empty catch and no dialog opens.
                String value = deviceConfig.querySubAttr(KEY_SETTING_DAY_AND_NIGHT_START, "");
                int hour;
                int min;
                try {
                    int hourAndMin = Integer.parseInt(value);
                    // Example: 510 gives min 30 and hour 8; 1440 gives hour 24 % 24 = 0, and since
                    // 1440 >= 60 the hour becomes 24; 1500 gives hour 1, min 0.
                    min = hourAndMin % 60;
                    hour = hourAndMin / 60 % 24;
                    if (hour == 0 && hourAndMin >= 60) {
                        hour = hourAndMin / 60;
                    }
                    selectHourMinDialogFragment.setInitTime(hour, min);
                    // The request code is the start key, so onChooseTime writes the chosen time
                    // back to the start setting.
                    selectHourMinDialogFragment.setRequestCode(KEY_SETTING_DAY_AND_NIGHT_START);
                    selectHourMinDialogFragment.show(getSupportFragmentManager(), "start_time");
                } catch (Exception e) {

                }
            }
        });
        ((ViewGroup) endTimeView).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceConfig == null) {
                    return;
                }
                // Same decoding as the start row, but for the end key and with the dialog tag
                // "endTime".
                String value = deviceConfig.querySubAttr(KEY_SETTING_DAY_AND_NIGHT_END, "");
                int hour;
                int min;
                try {
                    int hourAndMin = Integer.parseInt(value);
                    min = hourAndMin % 60;
                    hour = hourAndMin / 60 % 24;
                    if (hour == 0 && hourAndMin >= 60) {
                        hour = hourAndMin / 60;
                    }
                    selectHourMinDialogFragment.setInitTime(hour, min);
                    selectHourMinDialogFragment.setRequestCode(KEY_SETTING_DAY_AND_NIGHT_END);
                    selectHourMinDialogFragment.show(getSupportFragmentManager(), "endTime");
                } catch (Exception e) {

                }
            }
        });
        // Each entry calls showOptions, which opens nothing when the stored value is empty or
        // offers fewer than two choices.
        dayAndNightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptions(KEY_SETTING_DAY_AND_NIGHT);
            }
        });
        sensitityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptions(KEY_SETTING_DAY_AND_NIGHT_SENSITITY);
            }
        });
        filterTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptions(KEY_SETTING_DAY_AND_NIGHT_FILTER);
            }
        });
        fillLightModeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptions(KEY_SETTING_FILL_LIGHT_MODE);
            }
        });
        brightAdjustmentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The brightness entry opens the exposure list (user or automatic), not a
                // brightness value.
                showOptions(KEY_SETTING_EXPOSURE);
            }
        });
        // The tag lets the editor and focus listeners find the key from the view they receive.
        brightAdjustmentEditText.setTag(KEY_SETTING_BRIGHTNESS);
        brightAdjustmentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action writes; the text is sent as typed with no range check here,
                // and returning false leaves the action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (deviceConfig == null) {
                        return false;
                    }
                    showLoading();
                    isWaitSettingBack = true;
                    deviceConfig.setting((Integer) textView.getTag(), ((EditText) textView).getText().toString());
                    deviceConfig.setting(KEY_SETTING_GENERAL, "");
                }
                return false;
            }
        });
        // The focus-loss listener is registered only above API 27; on older versions only the Done
        // action writes the field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            brightAdjustmentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // b is false when focus is lost, and the field's current text is then sent and
                    // followed by the general write.
                    if (!b) {
                        if (deviceConfig == null) {
                            return;
                        }
                        showLoading();
                        isWaitSettingBack = true;
                        deviceConfig.setting((Integer) view.getTag(), ((EditText) view).getText().toString());
                        deviceConfig.setting(KEY_SETTING_GENERAL, "");
                    }
                }
            });
        }
        brightAdjustmentSeekbar.setTag(KEY_SETTING_BRIGHTNESS);
        brightAdjustmentSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check skips the setProgress calls made by showContent, so a redraw
                // does not write the brightness back.
                if (fromUser) {
                    if (deviceConfig == null) {
                        return;
                    }
                    // While dragging, only the brightness key is set, with no loading and no
                    // general write, and the form is redrawn; the full write happens when the
                    // touch stops.
                    deviceConfig.setting((Integer) seekBar.getTag(), String.valueOf(progress));
                    showContent();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the final progress is set again and followed by the general write
                // under the loading state.
                if (deviceConfig == null) {
                    return;
                }
                showLoading();
                isWaitSettingBack = true;
                deviceConfig.setting((Integer) seekBar.getTag(), String.valueOf(seekBar.getProgress()));
                deviceConfig.setting(KEY_SETTING_GENERAL, "");
            }
        });
        preventFillLightOverexposureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (deviceConfig == null) {
                    return;
                }
                showLoading();
                isWaitSettingBack = true;
                // Checked is sent as "1" and unchecked as "0", matching showContent, which checks
                // the switch only for "1".
                deviceConfig.setting(KEY_SETTING_FILL_LIGHT_PREVENT_OVEREXPOSURE, isChecked ? "1" : "0");
                deviceConfig.setting(KEY_SETTING_GENERAL, "");
            }
        });
        // The delay row opens the fill-light time list through the same shared dialog.
        delayTimeLayout.setOnClickListener(view -> showOptions(KEY_SETTING_FILL_LIGHT_TIME));
    }

    @Override
    public void onChooseTime(int hour, int min, int requestCode) {
        if (deviceConfig == null) {
            return;
        }
        showLoading();
        isWaitSettingBack = true;
        deviceConfig.setting(requestCode, String.valueOf(hour * 60 + min));
        deviceConfig.setting(KEY_SETTING_GENERAL, "");
    }

    /**
     * Fills the shared options dialog from the key's JSON ("current" plus "array") and shows it;
     * any branch that finds fewer than two choices or fails to parse returns without showing.
     */
    private void showOptions(int requestCode) {
        String value;
        JSONObject jsonObject;
        int current;
        JSONArray jsonArray;
        List dataList;
        // Nothing opens without a config or when the key has no stored value.
        if (deviceConfig == null || TextUtils.isEmpty(deviceConfig.querySubAttr(requestCode, ""))) {
            return;
        }
        // The labels are a fixed list of four; the "array" only has to hold more than one entry,
        // and "current" picks the selected label, so a current of 4 or more throws and the catch
        // returns; a missing "array" makes optJSONArray return null, and the resulting exception
        // is caught the same way.
        if (requestCode == KEY_SETTING_DAY_AND_NIGHT) {
            String[] optionsArray = new String[]{getString(R.string.auto_aperture),
                    getString(R.string.day_mode),
                    getString(R.string.night_mode),
                    getString(R.string.timing_switch)};
            value = deviceConfig.querySubAttr(requestCode, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    jsonObject = new JSONObject(value);
                    current = jsonObject.optInt("current");
                    jsonArray = jsonObject.optJSONArray("array");
                    dataList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dataList.add(jsonArray.optInt(i));
                    }
                    if (dataList.size() > 1) {
                        optionsDialogFragment.setOptionsList(Arrays.asList(optionsArray), optionsArray[current]);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else if (requestCode == KEY_SETTING_DAY_AND_NIGHT_SENSITITY || requestCode == KEY_SETTING_DAY_AND_NIGHT_FILTER) {
            value = deviceConfig.querySubAttr(requestCode, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    jsonObject = new JSONObject(value);
                    current = jsonObject.optInt("current");
                    jsonArray = jsonObject.optJSONArray("array");
                    dataList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dataList.add(jsonArray.optInt(i));
                    }
                    if (dataList.size() > 1) {
                        optionsDialogFragment.setOptionsList(dataList, current);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else if (requestCode == KEY_SETTING_FILL_LIGHT_MODE) {
            String[] optionsArray = new String[]{getString(R.string.white_light),
                    getString(R.string.red_light),
                    getString(R.string.intelligent_light),
                    getString(R.string.dev_channel_osd_rotate0)};
            value = deviceConfig.querySubAttr(requestCode, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    jsonObject = new JSONObject(value);
                    current = jsonObject.optInt("current");
                    jsonArray = jsonObject.optJSONArray("array");
                    dataList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dataList.add(jsonArray.optInt(i));
                    }
                    if (dataList.size() > 1) {
                        optionsDialogFragment.setOptionsList(Arrays.asList(optionsArray), optionsArray[current]);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else if (requestCode == KEY_SETTING_EXPOSURE) {
            String[] optionsArray = new String[]{getString(R.string.call_by_user), getString(R.string.auto_aperture)};
            value = deviceConfig.querySubAttr(requestCode, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    jsonObject = new JSONObject(value);
                    current = jsonObject.optInt("current");
                    jsonArray = jsonObject.optJSONArray("array");
                    dataList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dataList.add(jsonArray.optInt(i));
                    }
                    if (dataList.size() > 1) {
                        optionsDialogFragment.setOptionsList(Arrays.asList(optionsArray), optionsArray[current]);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else if (requestCode == KEY_SETTING_FILL_LIGHT_TIME) {
            value = deviceConfig.querySubAttr(requestCode, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    jsonObject = new JSONObject(value);
                    current = jsonObject.optInt("current");
                    jsonArray = jsonObject.optJSONArray("array");
                    dataList = new ArrayList<>();
                    String[] mSecondArray = new String[]{"10S", "20S", "30S", "60S", "120S", "180S", "300S", "600S"};
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dataList.add(mSecondArray[jsonArray.optInt(i)]);
                    }
                    if (dataList.size() > 1) {
                        optionsDialogFragment.setOptionsList(dataList, mSecondArray[current]);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        // Reached only after a branch has filled the list; the request code tells onOption which
        // key to write.
        optionsDialogFragment.setRequestCode(requestCode);
        optionsDialogFragment.show(getSupportFragmentManager(), "d_n_mk");
    }

    @Override
    public void onOption(int position, int requestCode) {
        if (deviceConfig == null) {
            return;
        }
        showLoading();
        isWaitSettingBack = true;
        List dataList = optionsDialogFragment.getOptionsList();
        if (dataList != null && dataList.size() > 0 && dataList.get(0) instanceof Integer) {
            deviceConfig.setting(requestCode, String.valueOf(dataList.get(position)));
            deviceConfig.setting(KEY_SETTING_GENERAL, "");
        } else {
            deviceConfig.setting(requestCode, String.valueOf(position));
            deviceConfig.setting(KEY_SETTING_GENERAL, "");
        }
    }

    @Override
    public void showContent() {
        if (deviceConfig == null) {
            return;
        }
        // On the refresh path, the entries are disabled and the fill-light rows are hidden, and
        // none of the other settings below are redrawn.
        boolean refresh = isShouldRefresh(deviceConfig.isSubMenuEnable(KEY_SETTING_GENERAL));
        String value = deviceConfig.querySubAttr(KEY_SETTING_DAY_AND_NIGHT, "");
        int current = 0;
        int mode = 0;
        boolean isAuto = false;
        try {
            if (!TextUtils.isEmpty(value)) {
                JSONObject jsonObject = new JSONObject(value);
                current = jsonObject.optInt("current");
                // mode is 1 only for timed switching; current stays 0 when the value is empty,
                // which the slider logic below then treats as automatic.
                mode = current == 3 ? 1 : 0;
                String[] optionsArray = new String[]{getString(R.string.auto_aperture),
                        getString(R.string.day_mode),
                        getString(R.string.night_mode),
                        getString(R.string.timing_switch)};
                // An out-of-range current leaves the previous label in place.
                if (current >= 0 && current < 4) {
                    dayAndNightState.setText(optionsArray[current]);
                }
                if (!refresh) {
                    // The test compares the label on screen, so with an out-of-range current the
                    // previous label decides whether the fill-light rows show.
                    if (dayAndNightState.getText().equals(optionsArray[1])) {
                        animationDismissView(preventFillLightOverexposureLayout);
                        animationDismissView(fillLightModeLayout);
                    } else {
                        animationShowView(preventFillLightOverexposureLayout);
                        animationShowView(fillLightModeLayout);
                    }
                }
            }
        } catch (JSONException e) {

        }
        if (refresh) {
            sensitityTextView.setEnabled(false);
            filterTimeTextView.setEnabled(false);
            fillLightModeTextView.setEnabled(false);
            brightAdjustmentTextView.setEnabled(false);
            if (preventFillLightOverexposureLayout.getVisibility() == View.VISIBLE) {
                animationDismissView(preventFillLightOverexposureLayout);
            }
            if (fillLightModeLayout.getVisibility() == View.VISIBLE) {
                animationDismissView(fillLightModeLayout);
            }
        } else {
            // enable and filterEnable are kept for the automatic-mode block near the end, which
            // re-enables the entries only where the sub-menu allows it.
            boolean enable = isCanShow(deviceConfig.isSubMenuEnable(KEY_SETTING_DAY_AND_NIGHT_SENSITITY));
            sensitityTextView.setEnabled(enable);
            value = deviceConfig.querySubAttr(KEY_SETTING_DAY_AND_NIGHT_SENSITITY, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    int c = jsonObject.optInt("current");
                    sensitityState.setText(String.valueOf(c));
                } catch (JSONException e) {
                }
            }
            // The filter time entry follows its own sub-menu state, and its value shows as the raw
            // current number.
            boolean filterEnable = isCanShow(deviceConfig.isSubMenuEnable(KEY_SETTING_DAY_AND_NIGHT_FILTER));
            filterTimeTextView.setEnabled(filterEnable);
            value = deviceConfig.querySubAttr(KEY_SETTING_DAY_AND_NIGHT_FILTER, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    int c = jsonObject.optInt("current");
                    filterTimeState.setText(String.valueOf(c));
                } catch (JSONException e) {
                }
            }
            ((ViewGroup) preventFillLightOverexposureSwitch.getParent()).getChildAt(0).setEnabled(isCanShow(deviceConfig.isSubMenuEnable(KEY_SETTING_FILL_LIGHT_PREVENT_OVEREXPOSURE)));
            preventFillLightOverexposureSwitch.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(KEY_SETTING_FILL_LIGHT_PREVENT_OVEREXPOSURE)));
            value = deviceConfig.querySubAttr(KEY_SETTING_FILL_LIGHT_PREVENT_OVEREXPOSURE, "");
            // Only the exact string "1" checks the switch; any other value, empty included,
            // unchecks it.
            preventFillLightOverexposureSwitch.setCheckedStatus(TextUtils.equals("1", value));

            value = deviceConfig.querySubAttr(KEY_SETTING_FILL_LIGHT_MODE, "");
            String[] optionsArray = new String[]{getString(R.string.white_light),
                    getString(R.string.red_light),
                    getString(R.string.intelligent_light),
                    getString(R.string.dev_channel_osd_rotate0)};
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    int c = jsonObject.optInt("current");

                    // Out-of-range indexes keep the old label; a current of 2 shows the delay-time
                    // row, which the fill-light time block below can still hide, so that block has
                    // to run after this one.
                    if (c >= 0 && c < 4) {
                        fillLightModeState.setText(optionsArray[c]);
                    }
                    ((View) delayTimeLayout.getParent().getParent()).setVisibility(c == 2 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            value = deviceConfig.querySubAttr(KEY_SETTING_FILL_LIGHT_TIME, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    int c = jsonObject.optInt("current");
                    // current is an index into the same seconds list that showOptions uses; an
                    // index of 8 or more throws and is caught, leaving the old text.
                    String[] mSecondArray = new String[]{"10S", "20S", "30S", "60S", "120S", "180S", "300S", "600S"};
                    delayTimeTextView.setText(mSecondArray[c]);
                    JSONArray jsonArray = jsonObject.optJSONArray("array");
                    // A missing or empty "array" hides the delay row, and so does an empty value
                    // in the else branch below.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        ((View) delayTimeLayout.getParent().getParent()).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((View) delayTimeLayout.getParent().getParent()).setVisibility(View.GONE);
            }
            // A current of 0 shows user-set; any other value shows automatic and sets isAuto,
            // which can hide the slider below.
            value = deviceConfig.querySubAttr(KEY_SETTING_EXPOSURE, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    int c = jsonObject.optInt("current");
                    brightAdjustmentState.setText(c == 0 ? R.string.call_by_user : R.string.auto_aperture);
                    isAuto = c != 0;
                } catch (JSONException e) {
                }
            }

            // getValue fills the array as minimum, maximum and current, as the calls below use it;
            // when it returns false, the field and the seek bar keep their previous values.
            int[] listForValue = new int[3];
            boolean success = getValue(deviceConfig.querySubAttr(KEY_SETTING_BRIGHTNESS, ""), listForValue);
            if (success) {
                brightAdjustmentEditText.setText(String.valueOf(listForValue[2]));
                // setMin exists only from API 26; on older versions the seek bar keeps its default
                // minimum of 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    brightAdjustmentSeekbar.setMin(listForValue[0]);
                }
                brightAdjustmentSeekbar.setMax(listForValue[1]);
                // Animated progress is used from API 24, and a plain set is used below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    brightAdjustmentSeekbar.setProgress(listForValue[2], true);
                } else {
                    brightAdjustmentSeekbar.setProgress(listForValue[2]);
                }
            }
            // Start and end rows are animated in only when hidden, and out only when visible, so
            // repeated redraws do not restart the animation.
            if (mode != 0) {
                if (startTimeView.getVisibility() != View.VISIBLE) {
                    animationShowView(startTimeView);
                }
                if (endTimeView.getVisibility() != View.VISIBLE) {
                    animationShowView(endTimeView);
                }
                // A start or end value that does not parse leaves the previous time text on
                // screen.
                String start = deviceConfig.querySubAttr(KEY_SETTING_DAY_AND_NIGHT_START, "");
                String end = deviceConfig.querySubAttr(KEY_SETTING_DAY_AND_NIGHT_END, "");
                int value1;
                try {
                    value1 = Integer.parseInt(start);
                    startTimeTextView.setText(min2String(value1));
                } catch (Exception e) {

                }
                try {
                    value1 = Integer.parseInt(end);
                    endTimeTextView.setText(min2String(value1));
                } catch (Exception e) {
                }

            } else {
                if (startTimeView.getVisibility() == View.VISIBLE) {
                    animationDismissView(startTimeView);
                }
                if (endTimeView.getVisibility() == View.VISIBLE) {
                    animationDismissView(endTimeView);
                }
            }
            // The slider visibility is decided from the day/night mode and the exposure, and set
            // once: hiding the row for a moment took the focus from its field, whose focus
            // listener then wrote the brightness again after every reply.
            View seekbarParentView = (View) brightAdjustmentSeekbar.getParent();
            int seekbarVisibility = View.VISIBLE;
            // In automatic day/night mode, the entries come back only where their sub-menu allows
            // it, and the slider is hidden when exposure is automatic.
            if (current == 0) {
                //日夜切换-自动
                if (enable) {
                    sensitityTextView.setEnabled(true);
                }
                if (filterEnable) {
                    filterTimeTextView.setEnabled(true);
                }
                brightAdjustmentTextView.setEnabled(true);
                if (isAuto) {
                    seekbarVisibility = View.GONE;
                }
            } else {
                sensitityTextView.setEnabled(false);
                filterTimeTextView.setEnabled(false);
                brightAdjustmentTextView.setEnabled(false);
                if (current == 1) {
                    seekbarVisibility = View.GONE;
                } else {
                    seekbarVisibility = View.VISIBLE;
                }
            }
            // A brightness text of "-1" hides the slider whatever the mode.
            if (TextUtils.equals("-1", brightAdjustmentEditText.getText().toString())) {
                seekbarVisibility = View.GONE;
            }
            seekbarParentView.setVisibility(seekbarVisibility);
        }
    }

    /**
     * Formats minutes since midnight as HH:MM with the same hour rule as the time dialogs: 90
     * becomes "01:30", 1440 "24:00", 1500 "01:00" and 2880 "48:00"; Locale.US keeps the digits
     * ASCII.
     */
    private String min2String(int min) {
        int m = min % 60;
        int h = min / 60;
        h = h % 24;
        if (h == 0 && min >= 60) {
            h = min / 60;
        }
        return String.format(Locale.US, "%02d:%02d", h, m);
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/image/image-param";
    }
}
