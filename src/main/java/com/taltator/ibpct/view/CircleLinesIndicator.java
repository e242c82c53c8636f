/*
 * Measures and draws the banner indicator from the shared config of its base class. The config
 * gives the page count, the current position, the two pill widths, the spacing and the colours.
 * onMeasure and onDraw use the same layout arithmetic, so the drawn row exactly fills the measured
 * width.
 */
package com.taltator.ibpct.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

/**
 * Banner page indicator: a dot for each page, the current page drawn as a short line.
 */
public class CircleLinesIndicator extends BaseIndicator {
    private final RectF rect = new RectF();

    public CircleLinesIndicator(Context context) {
        this(context, null);
    }

    public CircleLinesIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With one page or none, the size from super is kept and nothing is drawn.
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        // Every page but the selected one takes the normal width plus spacing, and the selected
        // page adds its own width. For example, 3 pages with normal width 10, spacing 5 and
        // selected width 20 give 2 × 15 + 20 = 50.
        int width = (count - 1) * (config.getNormalWidth() + config.getIndicatorSpace()) + config.getSelectedWidth();
        // The height equals the normal width, so an unselected pill is as tall as it is wide.
        setMeasuredDimension(width, config.getNormalWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        // With width equal to height and a corner radius of half the height, an unselected pill is
        // drawn as a circle. The wider selected pill becomes a rounded line.
        float height = config.getNormalWidth();
        float left = 0;
        for (int i = 0; i < count; i++) {
            boolean selected = i == config.getCurrentPosition();
            float width = selected ? config.getSelectedWidth() : config.getNormalWidth();
            mPaint.setColor(selected ? config.getSelectedColor() : config.getNormalColor());
            rect.set(left, 0, left + width, height);
            canvas.drawRoundRect(rect, height / 2, height / 2, mPaint);
            // Advances by this pill's own width, so pills after the selected one shift right by
            // the difference between the two widths.
            left += width + config.getIndicatorSpace();
        }
    }
}
