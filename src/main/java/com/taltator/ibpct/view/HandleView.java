/*
 * Draws a base circle and a knob whose offset from the centre, knobX and knobY, is the state
 * shared between touch handling and drawing. onTouchEvent updates the offset and asks for a
 * redraw, and onDraw places the knob from that offset. The listener receives a direction on every
 * qualifying move, a centre click on a release that never moved far, and onTouchUp at the end of
 * every gesture.
 */
package com.taltator.ibpct.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;

/**
 * A round PTZ joystick: the knob follows the finger inside the base. Pulled past a quarter of its
 * travel it reports a direction (1 up, 2 down, 3 left, 4 right, by the larger axis); a touch that
 * never goes that far is a center click. Lifting the finger reports onTouchUp and recenters the
 * knob. A disabled handle is drawn faded and ignores touches.
 */
public class HandleView extends View {
    private final Drawable baseDrawable;
    private final Drawable centerDrawable;
    /**
     * The knob's offset in pixels from the view's centre; (0, 0) means centred. Its length is
     * clamped to the travel, the base radius minus the knob radius.
     */
    private float knobX;
    private float knobY;
    /**
     * Set once a move passes a quarter of the travel and kept for the rest of the gesture, so a
     * drag back to the centre still counts as moved.
     */
    private boolean moved;
    private OnHandleOrientationListener onHandleOrientationListener;

    public interface OnHandleOrientationListener {
        void onOrientation(int orientation);

        void centerClick();

        void onTouchUp();
    }

    public HandleView(Context context) {
        this(context, null);
    }

    public HandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HandleView);
        // Each attribute may be a colour, a drawable reference or absent. The default colours
        // apply only when the attribute is absent.
        baseDrawable = readDrawable(a, R.styleable.HandleView_baseBackground, ContextCompat.getColor(context, R.color.color_E6E6E6));
        centerDrawable = readDrawable(a, R.styleable.HandleView_centerBackground, ContextCompat.getColor(context, R.color.white));
        a.recycle();
    }

    private static Drawable readDrawable(TypedArray a, int index, int defaultColor) {
        TypedValue value = a.peekValue(index);
        // A colour given directly is turned into an oval. Asking TypedArray.getDrawable for a
        // colour would return a ColorDrawable, which fills its whole square bounds.
        if (value != null && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return oval(value.data);
        }
        Drawable drawable = a.getDrawable(index);
        return drawable != null ? drawable : oval(defaultColor);
    }

    private static Drawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public void setOnHandleOrientationListener(OnHandleOrientationListener onHandleOrientationListener) {
        this.onHandleOrientationListener = onHandleOrientationListener;
    }

    private float baseRadius() {
        // Sizes come from the smaller side. For example, a 200 × 300 view has a base radius of
        // 100, a knob radius of 40, a travel of 60 and a direction threshold of 15.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float knobRadius() {
        return baseRadius() * 0.4f;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraws so the faded or full alpha chosen in onDraw takes effect immediately.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A disabled handle is drawn at half opacity, 128 out of 255.
        int alpha = isEnabled() ? 255 : 128;
        float base = baseRadius();
        baseDrawable.setBounds((int) (cx - base), (int) (cy - base), (int) (cx + base), (int) (cy + base));
        baseDrawable.setAlpha(alpha);
        baseDrawable.draw(canvas);
        float knob = knobRadius();
        // The knob is centred on the view's centre plus the knob offset.
        centerDrawable.setBounds((int) (cx + knobX - knob), (int) (cy + knobY - knob), (int) (cx + knobX + knob), (int) (cy + knobY + knob));
        centerDrawable.setAlpha(alpha);
        centerDrawable.draw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves the touch unconsumed, so a disabled handle lets it pass to
            // views beneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // Consuming the down event is what makes the moves and the release of this gesture
                // arrive here. The knob stays put until the first move.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                float travel = baseRadius() - knobRadius();
                float distance = (float) Math.hypot(dx, dy);
                // If the finger is beyond the travel, the offset is scaled back onto the travel
                // circle while keeping its direction. For example, a travel of 60 and a finger 120
                // away halve dx and dy. The distance > 0 test keeps the division away from zero.
                if (distance > travel && distance > 0) {
                    dx = dx * travel / distance;
                    dy = dy * travel / distance;
                }
                knobX = dx;
                knobY = dy;
                invalidate();
                // The test uses the unclamped distance and runs on every move event, so a held
                // drag reports the same direction over and over.
                if (distance > travel / 4) {
                    moved = true;
                    if (onHandleOrientationListener != null) {
                        // The direction comes from the clamped offset, which has the same signs
                        // and axis ratio as the raw one.
                        onHandleOrientationListener.onOrientation(orientation(dx, dy));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real release with no qualifying move counts as a centre click. A cancel
                // recentres the knob and calls onTouchUp without a click.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && onHandleOrientationListener != null) {
                    onHandleOrientationListener.centerClick();
                }
                knobX = 0;
                knobY = 0;
                invalidate();
                if (onHandleOrientationListener != null) {
                    onHandleOrientationListener.onTouchUp();
                }
                return true;
            default:
                // Other actions, such as a second finger, go to the default View handling and
                // leave the knob unchanged.
                return super.onTouchEvent(event);
        }
    }

    private static int orientation(float dx, float dy) {
        // The larger axis decides the direction, and ties go to the vertical. For example, dx =
        // -30, dy = 10 gives 3, and dx = 20, dy = 20 gives 2.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? 3 : 4;
        }
        return dy < 0 ? 1 : 2;
    }
}
