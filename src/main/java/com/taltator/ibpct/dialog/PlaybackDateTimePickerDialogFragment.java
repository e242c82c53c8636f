/*
 * Lets the user pick a day on a month grid and optionally an hour and minute. One Calendar holds
 * the shown month, the chosen day and the time; every action changes it and redraws the whole grid
 * with showMonth. Changing months clears the recording marks and tells
 * DateTimeMonthChangedListener the new month; its answer through setDataInMonth redraws the grid
 * with new marks. Confirm writes the pickers into the calendar, zeroes the seconds and reports the
 * epoch milliseconds through DateTimePickerListener. Setters called before the view exists only
 * store values; those called after it redraw at once.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day from a month grid and a time of day. Days with recordings are marked from the
 * month's day mask; paging to another month clears the mask and tells the month listener, which
 * answers with setDataInMonth. Confirm closes the dialog and reports the time in milliseconds.
 */
public class PlaybackDateTimePickerDialogFragment extends BaseDialogFragment {
    /**
     * Its month is the one shown and its day of month is the highlighted day; the time fields are
     * overwritten only on confirm.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Never null; an empty string means no day is marked.
     */
    private String dataInMonth = "";
    /**
     * Package-private, so a subclass or other code in the package can set it before the view is
     * built; it hides the time row and makes confirm report midnight.
     */
    boolean onlyShowDate;
    private DateTimePickerListener listener;
    private DateTimeMonthChangedListener monthChangedListener;
    /**
     * These two views are null outside the view's lifetime, so their presence tells setDataInMonth
     * whether a redraw is possible.
     */
    private TextView monthView;
    private GridLayout daysView;

    public interface DateTimePickerListener {
        void onValue(long time);
    }

    public interface DateTimeMonthChangedListener {
        /**
         * @param month 1 to 12
         */
        void onMonthChanged(int year, int month);
    }

    public void setListener(DateTimePickerListener listener) {
        this.listener = listener;
    }

    public void setMonthChangedListener(DateTimeMonthChangedListener monthChangedListener) {
        this.monthChangedListener = monthChangedListener;
    }

    /**
     * The date and time the picker opens on.
     */
    public void setDate(long time) {
        // Must be called before the view is built, because the hour and minute pickers read the
        // calendar only once in onCreateView.
        calendar.setTimeInMillis(time);
    }

    /**
     * Days of the shown month that have recordings: character i is '1' when day i + 1 has some,
     * e.g. "101" marks the 1st and the 3rd.
     */
    public void setDataInMonth(String dataInMonth) {
        this.dataInMonth = dataInMonth == null ? "" : dataInMonth;
        // Without a view, the mask is only stored and is drawn when onCreateView calls showMonth.
        if (daysView != null) {
            showMonth();
        }
    }

    void notifyValue(long time) {
        if (listener != null) {
            listener.onValue(time);
        }
    }

    void notifyMonthChanged(Calendar firstDay) {
        if (monthChangedListener != null) {
            // Calendar.MONTH counts from 0, so 1 is added; for example, March is reported as 3.
            monthChangedListener.onMonthChanged(firstDay.get(Calendar.YEAR), firstDay.get(Calendar.MONTH) + 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_date_time_picker, container, false);
        monthView = view.findViewById(R.id.dialog_month);
        daysView = view.findViewById(R.id.dialog_days);
        view.findViewById(R.id.dialog_prev_month).setOnClickListener(v -> changeMonth(-1));
        view.findViewById(R.id.dialog_next_month).setOnClickListener(v -> changeMonth(1));
        NumberPicker hourPicker = view.findViewById(R.id.dialog_hour);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // The pickers start from the calendar time, so a value from setDate opens on its hour and
        // minute.
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        NumberPicker minPicker = view.findViewById(R.id.dialog_minute);
        minPicker.setMinValue(0);
        minPicker.setMaxValue(59);
        minPicker.setValue(calendar.get(Calendar.MINUTE));
        view.findViewById(R.id.dialog_time_row).setVisibility(onlyShowDate ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_sure).setOnClickListener(v -> {
            // With onlyShowDate set, hour and minute become 0, so the result is the chosen day at
            // 00:00:00.000.
            calendar.set(Calendar.HOUR_OF_DAY, onlyShowDate ? 0 : hourPicker.getValue());
            calendar.set(Calendar.MINUTE, onlyShowDate ? 0 : minPicker.getValue());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Dismissal is requested before the value is reported, the same order as the other
            // dialogs in this package.
            dismiss();
            notifyValue(calendar.getTimeInMillis());
        });
        // Draws the grid before returning, so the first frame already shows the month and marks.
        showMonth();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        monthView = null;
        daysView = null;
    }

    private void changeMonth(int step) {
        // Moving to the 1st first makes every new month open with its 1st chosen; for example,
        // from 31 January, one step forward gives 1 February.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, step);
        // Clears the old month's marks so they are not drawn on the new month before the listener
        // answers.
        dataInMonth = "";
        showMonth();
        // A clone is passed, so the listener cannot change the picker's calendar.
        notifyMonthChanged((Calendar) calendar.clone());
    }

    private void showMonth() {
        // Rebuilt on every redraw, so the title follows the calendar after any paging.
        monthView.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(calendar.getTime()));
        daysView.removeAllViews();
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Leading empty cells make Sunday the first column; a month starting on Wednesday
        // (DAY_OF_WEEK 4) gets 3 blanks.
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            addCell(new View(requireContext()));
        }
        // The actual length of the shown month, such as 29 for February in a leap year.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int chosen = calendar.get(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            final int thisDay = day;
            TextView dayView = new TextView(requireContext());
            dayView.setGravity(Gravity.CENTER);
            // These padding values are raw pixels, not dp.
            dayView.setPadding(0, 16, 0, 16);
            dayView.setText(String.valueOf(day));
            // A day beyond the mask's length counts as unmarked; with "101", day 1 and day 3 are
            // marked and day 4 onwards are not.
            boolean marked = day <= dataInMonth.length() && dataInMonth.charAt(day - 1) == '1';
            dayView.setTextColor(ContextCompat.getColor(requireContext(), marked ? R.color.red : R.color.textBlack));
            if (day == chosen) {
                dayView.setBackgroundResource(R.color.color_E6E6E6);
            }
            dayView.setOnClickListener(v -> {
                // A day tap only moves the chosen day and redraws; nothing is reported until
                // confirm.
                calendar.set(Calendar.DAY_OF_MONTH, thisDay);
                showMonth();
            });
            addCell(dayView);
        }
    }

    private void addCell(View cell) {
        // The weighted column spec with a zero width makes every cell take an equal share of the
        // grid's width.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        daysView.addView(cell, params);
    }
}
