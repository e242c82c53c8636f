/*
 * Draws an hour-wide window of time centred on currentTime, with recording bands from
 * setTimeShaftItems, five-minute ticks, quarter-hour labels and a fixed centre line. The player
 * pushes its time through setPlayCalendar. A touch stops that following until
 * setRefereshPlayTimeWithPlayer allows it again, and the drag shifts currentTime by the finger's
 * movement, converted by dragTime and clamped to the day held in day. Listeners hear the press,
 * every moved time and, on release, the final time as a Calendar.
 */
package com.taltator.ibpct.view.timebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The playback time bar: one hour across its width, the play time under the centre line, the
 * day's recordings drawn as bands coloured by record type. Dragging moves the time within the
 * bar's day and reports it while moving and when the finger is lifted. Player updates move the
 * bar only after setRefereshPlayTimeWithPlayer and never while a finger is on it. currentMode 0
 * draws for a light page, 1 for drawing over the video.
 */
public class TimerShaftBar extends View {
    /**
     * One bar width in milliseconds; timeToX and dragTime scale pixels by it.
     */
    static final long SPAN_MS = 60 * 60 * 1000L;
    private static final long DAY_MS = 24 * SPAN_MS;
    private static final long TICK_MS = 5 * 60 * 1000L;
    private static final long LABEL_MS = 15 * 60 * 1000L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineColor;
    private final int backgroundColor;
    private final List<TimerShaftRegionItem> items = new ArrayList<>();
    /**
     * Local midnight of the bar's day, set by setDay. dragTime keeps the time between it and the
     * following midnight.
     */
    private final Calendar day = Calendar.getInstance();
    private long currentTime = System.currentTimeMillis();
    /**
     * Cleared by a touch and set again only by setRefereshPlayTimeWithPlayer, so lifting the
     * finger alone does not make the bar follow the player.
     */
    private boolean followPlayer = true;
    private boolean dragging;
    private float lastX;
    private TimerShaftBarListener listener;

    public interface TimerShaftBarListener {
        void onTimerShaftBarPosChanged(Calendar calendar);

        void onTimerShaftBarDown();

        void onCurrentTimeChanged(long time);
    }

    public TimerShaftBar(Context context) {
        this(context, null);
    }

    public TimerShaftBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimerShaftBar);
        boolean overVideo = a.getInt(R.styleable.TimerShaftBar_currentMode, 0) == 1;
        a.recycle();
        lineColor = overVideo ? Color.WHITE : ContextCompat.getColor(context, R.color.normalText);
        backgroundColor = overVideo ? Color.TRANSPARENT : ContextCompat.getColor(context, R.color.playback_time_bar_bg_color);
        // Ten scaled pixels, so the labels follow the user's font size setting.
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        // Until resetCalendar is called, drags stay within today.
        setDay(currentTime);
    }

    public void setTimerShaftLayoutListener(TimerShaftBarListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the next player time move the bar again; has no effect while a finger is on the bar.
     */
    public void setRefereshPlayTimeWithPlayer() {
        if (!dragging) {
            followPlayer = true;
        }
    }

    /**
     * The player's time; moves the bar only while it follows the player.
     */
    public void setPlayCalendar(Calendar calendar) {
        if (followPlayer && !dragging) {
            currentTime = calendar.getTimeInMillis();
            invalidate();
        }
    }

    /**
     * Moves the bar to the calendar's time and makes its day the one drags stay within.
     */
    public void resetCalendar(Calendar calendar) {
        currentTime = calendar.getTimeInMillis();
        setDay(currentTime);
        invalidate();
    }

    public void setTimeShaftItems(List<TimerShaftRegionItem> regionItems) {
        items.clear();
        items.addAll(regionItems);
        invalidate();
    }

    private void setDay(long time) {
        day.setTimeInMillis(time);
        // Clearing the time fields leaves the local midnight that begins the given time's day.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Position of a time on a bar of the given width whose centre shows centreTime.
     */
    static float timeToX(long time, long centreTime, int width) {
        // Example: width 600 and a time 15 minutes after the centre give 300 + 900000 × 600 /
        // 3600000 = 450. Earlier times fall left of centre.
        return width / 2f + (time - centreTime) * (float) width / SPAN_MS;
    }

    /**
     * The centre time after the finger moved dx pixels, kept within [dayStart, dayStart + 24 h].
     */
    static long dragTime(long centreTime, float dx, int width, long dayStart) {
        // Moving the finger right moves the time back: dx 60 on a 600 px bar is 60 × 3600000 / 600
        // = 360000 ms, six minutes earlier.
        long time = centreTime - (long) (dx * SPAN_MS / width);
        return Math.max(dayStart, Math.min(dayStart + DAY_MS, time));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the width is 0, and timeToX would divide by it.
        if (width == 0) {
            return;
        }
        canvas.drawColor(backgroundColor);
        long start = currentTime - SPAN_MS / 2;
        long end = currentTime + SPAN_MS / 2;
        for (TimerShaftRegionItem item : items) {
            // Items wholly outside the half hour on either side of centre are skipped. Partly
            // visible ones are drawn whole and reach past the edges.
            if (item.endTime < start || item.startTime > end) {
                continue;
            }
            paint.setColor(regionColor(item.recordType));
            // Bands fill the lower half, under the ticks.
            canvas.drawRect(timeToX(item.startTime, currentTime, width), height / 2f,
                    timeToX(item.endTime, currentTime, width), height, paint);
        }
        paint.setColor(lineColor);
        paint.setStrokeWidth(1);
        Calendar tick = Calendar.getInstance();
        // Starts at start rounded down to a multiple of five minutes counted from the epoch, so
        // the ticks stay fixed to the clock as the centre moves.
        for (long t = start - start % TICK_MS; t <= end; t += TICK_MS) {
            float x = timeToX(t, currentTime, width);
            // Every third tick, a multiple of 15 minutes from the epoch, is drawn twice as long
            // and gets an hour:minute label in local time, just above the middle.
            boolean label = t % LABEL_MS == 0;
            canvas.drawLine(x, height / 2f, x, height / 2f + (label ? height / 4f : height / 8f), paint);
            if (label) {
                tick.setTimeInMillis(t);
                String text = String.format(Locale.US, "%02d:%02d", tick.get(Calendar.HOUR_OF_DAY), tick.get(Calendar.MINUTE));
                canvas.drawText(text, x - paint.measureText(text) / 2, height / 2f - paint.descent(), paint);
            }
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.red));
        paint.setStrokeWidth(3);
        // Drawn last so the red centre marker stays on top of the bands and ticks.
        canvas.drawLine(width / 2f, 0, width / 2f, height, paint);
    }

    private int regionColor(int recordType) {
        int[] colors = {R.color.record_plan_time_1, R.color.record_plan_time_2, R.color.record_plan_time_3,
                R.color.record_plan_time_4, R.color.record_plan_time_5};
        // Record types 1 to 5 pick colours in order, so type 3 gives record_plan_time_3. Any other
        // value uses recordDefault.
        int res = recordType >= 1 && recordType <= colors.length ? colors[recordType - 1] : R.color.recordDefault;
        return ContextCompat.getColor(getContext(), res);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // A press stops the bar following the player at once, so playback updates can't
                // move it under the finger.
                followPlayer = false;
                lastX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onTimerShaftBarDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Uses the movement since the last event, not since the press, so each step builds
                // on the already clamped time.
                currentTime = dragTime(currentTime, event.getX() - lastX, getWidth(), day.getTimeInMillis());
                lastX = event.getX();
                invalidate();
                if (listener != null) {
                    listener.onCurrentTimeChanged(currentTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // followPlayer stays false here; only setRefereshPlayTimeWithPlayer turns
                // following back on.
                dragging = false;
                if (listener != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(currentTime);
                    listener.onTimerShaftBarPosChanged(calendar);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
