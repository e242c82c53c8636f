/*
 * Checks TimerShaftBar's drag-to-time mapping with a bar laid out 600 px wide. Each bar gets the
 * same listener, which writes the last reported time into reported. drag feeds the view a down,
 * move and up sequence directly, and the test compares the reported millis with the expected time.
 */
package com.taltator.ibpct.view.timebar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The time bar's drag rule: the bar's width is one hour, and a drag stays within the bar's day.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerShaftBarTest {
    /**
     * A one-element array so the anonymous listener can write to it; it holds the last time
     * reported, in millis.
     */
    private final long[] reported = new long[1];

    private TimerShaftBar barAt(Calendar time) {
        Context context = ApplicationProvider.getApplicationContext();
        TimerShaftBar bar = new TimerShaftBar(context);
        new FrameLayout(context).addView(bar);
        // Measure and layout fix the width at 600 px, which the drag scale depends on: 600 px is
        // one hour, so 10 px is one minute.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 80);
        bar.resetCalendar(time);
        bar.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftBarListener() {
            @Override
            public void onTimerShaftBarPosChanged(Calendar calendar) {
                reported[0] = calendar.getTimeInMillis();
            }

            @Override
            public void onTimerShaftBarDown() {
            }

            @Override
            public void onCurrentTimeChanged(long time) {
            }
        });
        return bar;
    }

    private void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // All three events share one down time and sit at y 40, the middle of the 80 px height.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 40, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 40, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 40, 0));
    }

    @Test
    public void dragMovesTimeByTheBarScaleWithinTheDay() {
        Calendar noon = Calendar.getInstance();
        noon.set(2026, Calendar.MARCH, 5, 12, 0, 0);
        noon.set(Calendar.MILLISECOND, 0);
        // Half the width to the left is half an hour later.
        drag(barAt(noon), 300, 0);
        assertEquals(noon.getTimeInMillis() + 30 * 60 * 1000L, reported[0]);

        Calendar early = (Calendar) noon.clone();
        early.set(Calendar.HOUR_OF_DAY, 0);
        early.set(Calendar.MINUTE, 10);
        // A full hour back from 00:10 stops at the day's start.
        drag(barAt(early), 0, 600);
        // Seconds and millis are already 0, so this is the day's start exactly.
        early.set(Calendar.MINUTE, 0);
        assertEquals(early.getTimeInMillis(), reported[0]);
    }
}
