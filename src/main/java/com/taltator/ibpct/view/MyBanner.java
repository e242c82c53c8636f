/*
 * Hooks dispatchTouchEvent to tell a listener when a gesture starts and ends on the banner, then
 * hands every event on to Banner unchanged. Only the first finger going down and the gesture's end
 * are reported.
 */
package com.taltator.ibpct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youth.banner.Banner;

/**
 * The banner of the cloud package pages. It tells a listener when a finger goes down on it and
 * when it is lifted, so a surrounding pager can keep its hands off while the banner is swiped.
 */
public class MyBanner extends Banner {
    private MyBannerListener myBannerListener;

    public interface MyBannerListener {
        void onBannerClickDown();

        void onBannerClickUp();
    }

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyBannerListener(MyBannerListener myBannerListener) {
        this.myBannerListener = myBannerListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener set, events pass straight through.
        if (myBannerListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                myBannerListener.onBannerClickDown();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                myBannerListener.onBannerClickUp();
            }
        }
        // The banner's own swiping and clicking proceed whatever the listener does.
        return super.dispatchTouchEvent(ev);
    }
}
