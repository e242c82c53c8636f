/*
 * Turns the two hooks of PlaybackDateTimePickerDialogFragment into one listener: notifyValue
 * passes the time on unchanged, and notifyMonthChanged first moves the given day to midnight.
 */
package com.taltator.ibpct.dialog;

import java.util.Calendar;

/**
 * The month-grid picker with one listener for both answers: the chosen time, and the first
 * moment of a month paged to.
 */
public class CustomDateTimePickerDialogFragment extends PlaybackDateTimePickerDialogFragment {
    private DateTimePickerListener listener;

    public interface DateTimePickerListener {
        void onValue(long time);

        void onMonthChanged(long time);
    }

    public void setListener(DateTimePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Date only: no time row, and the value is the chosen day at 00:00.
     */
    public void setOnlyShowDate(boolean onlyShowDate) {
        this.onlyShowDate = onlyShowDate;
    }

    @Override
    void notifyValue(long time) {
        // With no listener the value is dropped.
        if (listener != null) {
            listener.onValue(time);
        }
    }

    @Override
    void notifyMonthChanged(Calendar firstDay) {
        // Changes the Calendar passed in, not a copy. Example: the first of a month at
        // 14:30:05.250 becomes 00:00:00.000 of the same day in that Calendar's time zone.
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);
        if (listener != null) {
            listener.onMonthChanged(firstDay.getTimeInMillis());
        }
    }
}
