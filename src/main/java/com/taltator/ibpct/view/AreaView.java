/*
 * Draws a grid, a filled and outlined polygon, and corner dots, all scaled from the fractional
 * points held in an AreaBean. Drawing and dragging share that bean's point array. onTouchEvent
 * picks the corner under the finger on down, and on each move it writes a replacement point into
 * the same array. crossesEdges vets every move first. Because the array is edited in place,
 * whoever passed the bean sees the dragged shape without any callback.
 */
package com.taltator.ibpct.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An alarm area drawn over the video: a polygon whose corners are fractions of the view size and
 * can be dragged within it. A drag that would make two edges cross is refused, so the area stays
 * a simple polygon.
 */
public class AreaView extends View {
    /**
     * Half the side, in pixels, of the square hit box around a corner. Corner dots are drawn at a
     * third of it, so the grab area is wider than the dot.
     */
    private static final float POINT_RADIUS = 40f;
    /**
     * Grid spacing in pixels. Lines start at 0 and step by 30 while still inside the view.
     */
    private static final int GRID_SPACE = 30;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw to avoid allocating inside onDraw. reset clears the previous frame's
     * outline.
     */
    private final Path path = new Path();
    private AreaBean areaBean;
    private boolean needGridLine;
    private int gridColor = Color.WHITE;
    private int bgColor = Color.TRANSPARENT;
    /**
     * Index of the corner being dragged, or -1 when no drag is in progress.
     */
    private int touchedIndex = -1;

    public static class AreaBean {
        /**
         * Shared with the view, which replaces elements during a drag; the array's length never
         * changes.
         */
        private AreaPoint[] areaPoints;
        private int areaId;
        private String areaName = "";
        private int areaBorderColor = Color.RED;
        private int areaFillColor = Color.TRANSPARENT;
        private boolean nullArea;

        public AreaPoint[] getAreaPoints() {
            return areaPoints;
        }

        public void setAreaPoints(AreaPoint[] areaPoints) {
            this.areaPoints = areaPoints;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setAreaBorderColor(int areaBorderColor) {
            this.areaBorderColor = areaBorderColor;
        }

        public void setAreaFillColor(int areaFillColor) {
            this.areaFillColor = areaFillColor;
        }

        /**
         * A null area is a masked region: its inside is left unfilled.
         */
        public void setNullArea(boolean nullArea) {
            this.nullArea = nullArea;
        }
    }

    /**
     * A corner as fractions (0 to 1) of the view's width and height.
     */
    public static class AreaPoint {
        /**
         * Points are never mutated. A drag stores a new AreaPoint in the slot, so an AreaPoint a
         * caller kept still holds the old position.
         */
        private float x;
        private float y;

        public AreaPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    public AreaView(Context context) {
        super(context);
    }

    public AreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAreaBean(AreaBean areaBean) {
        this.areaBean = areaBean;
        invalidate();
    }

    public AreaBean getAreaBean() {
        return areaBean;
    }

    public void setNeedGridLine(boolean needGridLine) {
        this.needGridLine = needGridLine;
        invalidate();
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
        if (needGridLine) {
            paint.setColor(gridColor);
            paint.setStrokeWidth(1);
            for (int x = 0; x < getWidth(); x += GRID_SPACE) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (int y = 0; y < getHeight(); y += GRID_SPACE) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
        }
        // With no bean or no points, only the background and grid are drawn.
        if (areaBean == null || areaBean.areaPoints == null || areaBean.areaPoints.length == 0) {
            return;
        }
        AreaPoint[] points = areaBean.areaPoints;
        path.reset();
        // Fractions become pixels at draw time, so the area keeps its shape relative to the view
        // when the view is resized. For example, a point at 0.25 across a 400-pixel-wide view is
        // drawn at x = 100.
        path.moveTo(points[0].x * getWidth(), points[0].y * getHeight());
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x * getWidth(), points[i].y * getHeight());
        }
        // Closing the path joins the last corner back to the first, so the border has as many
        // edges as there are corners.
        path.close();
        // A null area skips only the fill. Its border and corner dots are still drawn.
        if (!areaBean.nullArea) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(areaBean.areaFillColor);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(areaBean.areaBorderColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (AreaPoint point : points) {
            canvas.drawCircle(point.x * getWidth(), point.y * getHeight(), POINT_RADIUS / 3, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The zero-size check keeps the divisions by getWidth and getHeight in ACTION_MOVE from
        // dividing by zero.
        if (!isEnabled() || areaBean == null || areaBean.areaPoints == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        AreaPoint[] points = areaBean.areaPoints;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = -1;
                for (int i = 0; i < points.length; i++) {
                    // A finger hits a corner when it lies within 40 pixels on both axes. When hit
                    // boxes overlap, the corner with the lower index wins.
                    if (Math.abs(points[i].x * getWidth() - event.getX()) <= POINT_RADIUS
                            && Math.abs(points[i].y * getHeight() - event.getY()) <= POINT_RADIUS) {
                        touchedIndex = i;
                        // Stops scrolling parents from intercepting the drag once a corner has
                        // been grabbed.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                // A down event that misses every corner is not consumed, so this view gets nothing
                // more of the gesture and the touch goes to views below it.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchedIndex >= 0) {
                    // The finger's position is turned into a fraction and clamped to the range 0
                    // to 1. For example, a finger at x = 1200 in a 1000-pixel view gives 1.2,
                    // which is stored as 1, so a corner never leaves the view.
                    float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
                    float y = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                    // A refused move leaves the corner at its last accepted spot. A later move
                    // that does not cross an edge is accepted again.
                    if (!crossesEdges(points, touchedIndex, x, y)) {
                        points[touchedIndex] = new AreaPoint(x, y);
                        invalidate();
                    }
                }
                return true;
            default:
                // Up, cancel and any other action, including a second finger going down, end the
                // drag.
                touchedIndex = -1;
                return true;
        }
    }

    /**
     * Whether moving corner index to (x, y) makes one of its two edges cross an edge it does not
     * share a corner with.
     */
    static boolean crossesEdges(AreaPoint[] points, int index, float x, float y) {
        // The corner at index is treated as if it were at (x, y), and both of its edges are tested
        // against every other edge. n-2 edges are compared, so each call costs time proportional
        // to the corner count.
        int n = points.length;
        // With three corners or fewer, every pair of edges shares a corner, so no two edges can
        // cross.
        if (n < 4) {
            return false;
        }
        AreaPoint moved = new AreaPoint(x, y);
        // The neighbours wrap around the array: for index 0, prev is the last corner.
        AreaPoint prev = points[(index - 1 + n) % n];
        AreaPoint next = points[(index + 1) % n];
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            // Edges with the moved corner at either end are skipped, since those are the two edges
            // being moved.
            if (i != index && j != index) {
                AreaPoint a = points[i];
                AreaPoint b = points[j];
                // Edges that share a corner with the tested edge touch it at that corner, so they
                // are skipped. For square corners 0 to 3 with corner 0 moved, edge 3-0 is tested
                // only against edge 1-2, and edge 0-1 only against edge 2-3. The comparison is by
                // reference, so two distinct points with equal coordinates are still compared.
                if (a != prev && b != prev && DirectionAreaView.intersection(prev.x, prev.y, moved.x, moved.y, a.x, a.y, b.x, b.y)) {
                    return true;
                }
                if (a != next && b != next && DirectionAreaView.intersection(moved.x, moved.y, next.x, next.y, a.x, a.y, b.x, b.y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
