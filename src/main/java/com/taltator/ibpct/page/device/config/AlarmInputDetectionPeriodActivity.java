/*
 * Reads a week schedule as JSON from deviceConfig's sub-attribute for the options id and draws one
 * row per day. A day's periods can be replaced with one edited period, or copied to days chosen in
 * AlarmInputDetectionPeriodCopyActivity. Each change is sent through deviceConfig.setting as
 * {"week", "data"} with isWaitSettingBack set, so the device's answer reaches settingCallback.
 * deviceConfigUrl is null, so the base refresh never reads from the device; the rows come from
 * what deviceConfig already holds and from the view model's config info.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.EditValueDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The week schedule of a detection (the option it was opened with): each day's periods, one
 * edited as "HH:mm-HH:mm", and a day's periods copied to other days.
 */
public class AlarmInputDetectionPeriodActivity extends BaseDeviceConfigActivity {
    private static final String OPTIONS_KEY = "options_k";
    /**
     * The config option id whose sub-attribute holds the schedule; 0 when the extra is missing.
     */
    private int options;
    private LinearLayout daysView;
    private EditValueDialogFragment periodDialogFragment;
    /**
     * The copy result lists only the target days, so the source day is kept here until copyTo
     * runs.
     */
    private int copyWeekDay;
    /**
     * registerForActivityResult has to run before the activity starts; a field initializer meets
     * that.
     */
    private final ActivityResultLauncher<Integer> copyLauncher = registerForActivityResult(
            AlarmInputDetectionPeriodCopyActivity.LAUNCHER, this::copyTo);

    public static void start(Context context, int options) {
        Intent intent = new Intent(context, AlarmInputDetectionPeriodActivity.class);
        intent.putExtra(OPTIONS_KEY, options);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        options = getIntent().getIntExtra(OPTIONS_KEY, 0);
        setContentView(R.layout.activity_plain_config);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.detection_period);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        daysView = findViewById(R.id.plain_config_values);
        // initViewModel draws the rows at once and then runs the base refresh, which does nothing
        // here because the url is null.
        initViewModel();
    }

    /**
     * The days' periods: [[["HH:mm", "HH:mm"], ...], ...], Sunday first; null when unknown.
     */
    private JSONArray week() {
        try {
            // With no deviceConfig or unparsable text this returns null, so showContent draws no
            // rows and copyTo does nothing.
            return deviceConfig == null ? null : new JSONArray(deviceConfig.querySubAttr(options, ""));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void showContent() {
        JSONArray week = week();
        daysView.removeAllViews();
        // Index 0 is Sunday because getDayOfWeekString takes Calendar day numbers: day 2 maps to
        // 3, which is Tuesday.
        for (int day = 0; week != null && day < week.length(); day++) {
            View row = View.inflate(this, R.layout.item_detection_period, null);
            ((TextView) row.findViewById(R.id.week_name)).setText(DateUtils.getDayOfWeekString(day + 1, DateUtils.LENGTH_MEDIUM));
            JSONArray periods = week.optJSONArray(day);
            StringBuilder text = new StringBuilder();
            // For example, [["08:00","12:00"],["13:00","18:00"]] becomes "08:00-12:00,
            // 13:00-18:00".
            for (int i = 0; periods != null && i < periods.length(); i++) {
                JSONArray period = periods.optJSONArray(i);
                text.append(i > 0 ? ", " : "").append(period.optString(0)).append('-').append(period.optString(1));
            }
            TextView periodView = row.findViewById(R.id.period_value);
            periodView.setText(text);
            final int weekDay = day;
            // The row's current text becomes the dialog's default, so the edit starts from the
            // joined periods.
            periodView.setOnClickListener(v -> editPeriod(weekDay, periodView.getText().toString()));
            row.findViewById(R.id.copy_action).setOnClickListener(v -> {
                copyWeekDay = weekDay;
                copyLauncher.launch(weekDay);
            });
            daysView.addView(row);
        }
    }

    private void editPeriod(int weekDay, String current) {
        // The dialog is built once. Its default text and listener are set on every open, so the
        // listener always writes the day that was clicked.
        if (periodDialogFragment == null) {
            periodDialogFragment = new EditValueDialogFragment();
            periodDialogFragment.setTitle(getString(R.string.detection_period));
            periodDialogFragment.setEditTextHint("00:00-24:00");
        }
        periodDialogFragment.setDefaultEditName(current);
        periodDialogFragment.setListener(text -> {
            String[] times = text.split("-");
            // Only the shape is checked, two digits, a colon and two digits on each side of one
            // "-": "08:00-12:00" passes, "8:00-12:00" fails, and hour and minute ranges are not
            // checked.
            if (times.length != 2 || !times[0].trim().matches("\\d{2}:\\d{2}") || !times[1].trim().matches("\\d{2}:\\d{2}")) {
                showMessage(R.string.rtspInputError);
                return false;
            }
            // An edit replaces the whole day with this single period, dropping any others the day
            // had.
            setPeriods(weekDay, new JSONArray().put(new JSONArray().put(times[0].trim()).put(times[1].trim())));
            return true;
        });
        periodDialogFragment.show(getSupportFragmentManager(), "period");
    }

    private void copyTo(List<Integer> weekDays) {
        JSONArray week = week();
        // Nothing is copied without a chosen list or a readable schedule.
        if (weekDays == null || week == null) {
            return;
        }
        for (int weekDay : weekDays) {
            // Each target day gets its own setting request carrying the source day's periods as
            // the schedule stands now.
            setPeriods(weekDay, week.optJSONArray(copyWeekDay));
        }
    }

    private void setPeriods(int weekDay, JSONArray periods) {
        try {
            showLoading();
            // The flag is set before sending, so the device's answer is routed to settingCallback
            // and loading stays up until then.
            isWaitSettingBack = true;
            // For example, the payload {"week":2,"data":[["08:00","12:00"]]} sets day 2.
            deviceConfig.setting(options, new JSONObject().put("week", weekDay).put("data", periods).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String deviceConfigUrl() {
        // With a null url, refresh never reads this page's settings from the device.
        return null;
    }
}
