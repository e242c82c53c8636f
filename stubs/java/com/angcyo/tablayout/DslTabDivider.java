/*
 * Stand-in for DslTabDivider (com.angcyo.tablayout, not served here): the solid line a DslTabLayout
 * draws before each tab but the first, inset from the top and bottom.
 */
package com.angcyo.tablayout;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DslTabDivider {
    private final Paint paint = new Paint();
    private int dividerMarginTop;
    private int dividerMarginBottom;
    int dividerWidth = 2;
    DslTabLayout _tabLayout;

    public DslTabLayout get_tabLayout() {
        return _tabLayout;
    }

    public void setGradientSolidColor(int color) {
        paint.setColor(color);
    }

    public void setDividerMarginTop(int dividerMarginTop) {
        this.dividerMarginTop = dividerMarginTop;
    }

    public void setDividerMarginBottom(int dividerMarginBottom) {
        this.dividerMarginBottom = dividerMarginBottom;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public boolean haveBeforeDivider(int beforeIndex, int childCount) {
        return beforeIndex > 0;
    }

    public boolean haveAfterDivider(int afterIndex, int childCount) {
        return false;
    }

    void draw(Canvas canvas, int left, int height) {
        canvas.drawRect(left, dividerMarginTop, left + dividerWidth, height - dividerMarginBottom, paint);
    }
}
