/*
 * Draws a polygon from an AreaBean over a translucent background, with an optional grid and a disc
 * at each vertex, and lets the user drag the vertices by touch. Points are stored as fractions of
 * the view size and scaled to pixels at each draw. When the bean holds exactly two points,
 * arrowheads labelled A and B are drawn on either side of the segment, as the bean's direction
 * asks. drawArea rebuilds the shared path on each draw, and onTouchEvent reads that path to test
 * whether a touch is inside the shape. A vertex drag is clamped to the view and refused if the
 * moved vertex's edges would cross other edges; isChanged reports whether a move happened since
 * the bean was last set.
 */
package com.taltator.ibpct.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.taltator.ibpct.R;
import com.taltator.ibpct.tools.KLog;

import javax.annotation.Nullable;

public class DirectionAreaView extends View {
    private Paint paint;
    /**
     * Pixels: the half side of the square touch target around each vertex, and twice the stroke
     * width of the vertex discs, so each disc is 30 px wide.
     */
    private float pointRadius = 60;
    private AreaBean areaBean;
    /**
     * Rebuilt by drawArea on every draw and read by onTouchEvent for the inside-shape test, so hit
     * testing follows the shape as it was last drawn.
     */
    private Path path = new Path();
    private float lastX, lastY;
    private AreaPoint minLeftPoint, maxRightPoint, minTopPoint, maxBottomPoint;
    private Paint linePaint;
    private Paint bgColorPaint;
    private int gridColor = Color.parseColor("#99FFFFFF");
    private Paint gridPaint;
    private int bgColor = Color.parseColor("#26FFFFFF");
    /**
     * Set by any move event of a gesture the view accepted, and cleared only by setAreaBean, so it
     * shows whether the current bean was edited since it was set.
     */
    private boolean changed = false;
    /**
     * Index into the bean's points of the vertex being dragged, or -1 when none; it is meaningful
     * only while type is CHANGE_MODE.
     */
    private int touchedIndex = -1;
    /**
     * Chosen on ACTION_DOWN: -1, CHANGE_MODE when a vertex was hit, DRAG_MODE when the shape's
     * inside was hit.
     */
    private int type = -1;
    private Paint textPaint ;

    /**
     * The view holds this bean by reference and writes dragged positions into its AreaPoint
     * objects, so the caller's bean shows the edits.
     */
    public static class AreaBean {
        public static final int AREA_ID_DEFAULT = -1000;
        private AreaPoint[] areaPoints;
        private String areaName = "";
        private int areaBorderColor = Color.parseColor("#F60000");
        private int areaFillColor = Color.parseColor("#33000000");
        private int areaId = AREA_ID_DEFAULT;
        /**
         * When true, drawArea erases the background inside the polygon with CLEAR mode instead of
         * filling it with areaFillColor.
         */
        private boolean isNullArea = false; //是否是屏蔽区域
        /**
         * Read only by arrowDraw and triangleDot, and only when the area has exactly two points.
         */
        private int currentDirection = 0; //0：左右都显示 1：显示右边，2：显示左边

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public AreaPoint[] getAreaPoints() {
            return areaPoints;
        }

        public void setAreaPoints(AreaPoint[] areaPoints) {
            this.areaPoints = areaPoints;
        }

        public int getAreaBorderColor() {
            return areaBorderColor;
        }

        public void setAreaBorderColor(int areaBorderColor) {
            this.areaBorderColor = areaBorderColor;
        }

        public int getAreaFillColor() {
            return areaFillColor;
        }

        public void setAreaFillColor(int areaFillColor) {
            this.areaFillColor = areaFillColor;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public boolean isNullArea() {
            return isNullArea;
        }

        public void setNullArea(boolean nullArea) {
            isNullArea = nullArea;
        }

        public int getCurrentDirection() {
            return currentDirection;
        }

        public void setCurrentDirection(int currentDirection) {
            this.currentDirection = currentDirection;
        }
    }

    /**
     * 坐标的百分比
     */
    public static class AreaPoint {
        /**
         * Multiplied by getWidth and getHeight at draw time, so (0.5, 0.5) is the view's centre;
         * dragging clamps both to 0..1.
         */
        public float x, y;

        public AreaPoint() {

        }

        public AreaPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public void set(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "AreaPoint{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    /**
     * Holds the AreaPoint references themselves, so checkIntersection can tell by identity whether
     * two edges share a vertex.
     */
    private static class Line {
        AreaPoint p1;
        AreaPoint p2;

        public Line(AreaPoint p1, AreaPoint p2) {
            this.p1 = p1;
            this.p2 = p2;
        }
    }

    /**
     * Updates the paint at once, unlike setGridColor, whose colour is copied into gridPaint only
     * when drawn.
     */
    public void setBgColor(int color) {
        bgColor = color;
        bgColorPaint.setColor(color);
        invalidate();
    }

    public void setGridColor(int color) {
        this.gridColor = color;
        invalidate();
    }

    public DirectionAreaView(Context context) {
        super(context);
        init();
    }

    public DirectionAreaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DirectionAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the paints once. paint draws the vertices, and its round cap makes each drawPoint a
     * disc of width pointRadius / 2. linePaint draws both the fill and the border of the polygon,
     * and its style is switched on each draw.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(pointRadius / 2);
        paint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3F);

        bgColorPaint = new Paint();
        bgColorPaint.setAntiAlias(true);
        bgColorPaint.setColor(bgColor);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);

        textPaint = new Paint();
        textPaint.setTextSize(16);
        // This size is only a start value; arrowDraw sets the size to a tenth of the view height
        // before each label.
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setAntiAlias(true);
    }


    private boolean needGridLine = false;

    public void setNeedGridLine(boolean isNeed) {
        this.needGridLine = isNeed;
        invalidate();
    }


    /**
     * Resets changed, so edits are counted per bean.
     */
    public void setAreaBean(AreaBean areaBean) {

        this.areaBean = areaBean;

        changed = false;
        invalidate();
    }

    public AreaBean getAreaBean() {
        return areaBean;
    }

    public boolean isChanged() {
        return changed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (areaBean == null)
            return;
        // An offscreen layer over the whole view, sized from onSizeChanged, lets the CLEAR mode in
        // drawArea erase only this view's background and grid, leaving a hole that shows what lies
        // behind the view.
        int layerId = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        drawBgColor(canvas);
        drawGridLine(canvas);
        // Order matters: the background and grid must be in the layer before drawArea can cut
        // through them, and the discs and arrows come after so they sit above the fill.
        drawArea(canvas, layerId);
        drawPoints(canvas);
        Log.e("12312", "in_angle: 111111111111111111111" );
        arrowDraw(canvas);
    }


    private void drawBgColor(Canvas canvas) {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = (int) viewWidth;
        rect.bottom = (int) viewHeight;
        canvas.drawRect(rect, bgColorPaint);
    }

    //间隔像素
    private final int SPANE = 30;

    /**
     * Lines start at 0 and repeat every SPANE px. For a width of 100, the loop runs while i <
     * 3.33, giving lines at 0, 30, 60 and 90 and none at the right edge.
     */
    private void drawGridLine(Canvas canvas) {

        if (needGridLine) {
            gridPaint.setColor(gridColor);
            gridPaint.setStrokeWidth(1);
            //竖着的线
            for (int i = 0; i < viewWidth / SPANE; i++) {
                canvas.drawLine(i * SPANE, 0, i * SPANE, viewHeight, gridPaint);
            }
            //横着的线
            for (int i = 0; i < viewHeight / SPANE; i++) {
                canvas.drawLine(0, i * SPANE, viewWidth, i * SPANE, gridPaint);
            }
        }
    }

    /**
     * Each disc takes the border colour, so vertices match the outline.
     */
    private void drawPoints(Canvas canvas) {
        if (areaBean == null || areaBean.getAreaPoints() == null)
            return;
        AreaPoint[] points = areaBean.getAreaPoints();
        paint.setColor(areaBean.getAreaBorderColor());
        for (AreaPoint point : points) {
            canvas.drawPoint(point.x * getWidth(), point.y * getHeight(), paint);
        }
    }


    /**
     * Builds a closed path through the points in array order, so the order of the array sets which
     * vertices are joined.
     */
    private void drawArea(Canvas canvas, int layerid) {
        if (areaBean == null)
            return;

        AreaPoint[] points = areaBean.getAreaPoints();
        if (points == null || points.length == 0)
            return;

        path.reset();
        path.moveTo(points[0].x * getWidth(), points[0].y * getHeight());
        for (AreaPoint point : points) {
            path.lineTo(point.x * getWidth(), point.y * getHeight());
        }
        path.close();
        // The CLEAR fill removes layer pixels inside the path. The xfermode is reset so later
        // draws blend normally, and restoreToCount puts the layer on screen now, so the border
        // below goes onto the main canvas.
        if (areaBean.isNullArea()) {
            linePaint.setColor(areaBean.getAreaFillColor());
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(path, linePaint);
            linePaint.setXfermode(null);
            canvas.restoreToCount(layerid);
        } else {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(areaBean.getAreaFillColor());
            canvas.drawPath(path, linePaint);
        }

        // The border is stroked in both cases, 3 px wide, on top of the fill or the hole.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(areaBean.getAreaBorderColor());
        canvas.drawPath(path, linePaint);
    }

    //三角形拐点
    public static class TrianglePoint {
        public float triangle_dot1_X;
        public float triangle_dot1_y;
        public float triangle_dot2_X;
        public float triangle_dot2_y;
        public float triangle_dot3_X;
        public float triangle_dot3_y;
        public float triangle_dot4_X;
        public float triangle_dot4_y;
    }


    private TrianglePoint rightDot = new TrianglePoint();
    private TrianglePoint leftDot = new TrianglePoint();
    private int currentType = DirectionAreaView.LEFT_RIGHT_MODE;

    /**
     * 左方向
     */
    public final static int LEFT_MODE = 2;

    /**
     * 右方向
     */
    public final static int RIGHT_MODE = 1;

    /**
     * 左右方向
     */
    public final static int LEFT_RIGHT_MODE = 0;

    /**
     * Works only for exactly two points. triangleDot places the arrowheads level with the
     * segment's midpoint, then the canvas is turned about that midpoint so they stand square to
     * the segment.
     */
    private void arrowDraw(Canvas canvas) {
        Paint rightPaint = new Paint();
        if (areaBean != null) {
            Log.e("12312", "onDraw: 1111111111111");
            AreaPoint[] points = areaBean.getAreaPoints();
            if (points == null || points.length != 2)
                return;

            // The third point takes points[0]'s x and points[1]'s y, so this is the angle at
            // points[1] between the segment and the horizontal. Example: points[0]=(100,100) px
            // and points[1]=(200,200) px give vectors (-100,-100) and (-100,0), cosine 0.707,
            // angle 45.
            int in_angle = getIn_angle(
                    getWidth() * points[1].x, getHeight() * points[1].y,
                    getWidth() * points[0].x, getHeight() * points[0].y,
                    getWidth() * points[0].x, getHeight() * points[1].y);
            float y = (points[0].y * getHeight() + points[1].y * getHeight()) / 2;
            float x = (points[0].x * getWidth() + points[1].x * getWidth()) / 2;
            triangleDot(points[0].x * getWidth(), points[0].y * getHeight(), points[1].x * getWidth(), points[1].y * getHeight());
            int triangleRotate = 0;
            if((areaBean.getCurrentDirection()==DirectionAreaView.RIGHT_MODE)||(areaBean.getCurrentDirection()==DirectionAreaView.LEFT_RIGHT_MODE)){
                Log.e("12312", "onDraw1: "+in_angle);
                // Screen y grows downward, so this branch is for points[0] above points[1]. For
                // the 45° example, rotating by -45 turns the right arrow's offset (100,0) into
                // about (71,-71), which is square to the direction (1,1).
                if (points[0].y< points[1].y) {
                if (points[1].x> points[0].x) {
                    triangleRotate = -(90 - in_angle);
                    canvas.rotate(-(90 - in_angle), x, y);
                } else if (points[0].x== points[1].x) {
                    triangleRotate = 0;
                    canvas.rotate(0, x, y);
                } else {
                    triangleRotate = 90 - in_angle;
                    canvas.rotate(90 - in_angle, x, y);
                }
            } else {
                // Covers points[0] below or level with points[1]. Example: points[0]=(100,100) and
                // points[1]=(200,100) give an angle of 0 and a rotation of 270, which moves B's
                // offset (100,0) to (0,-100), above the line.
                if (points[1].x < points[0].x) {
                    triangleRotate = -(90 - in_angle)+180;
                    canvas.rotate(-(90 - in_angle)+180, x, y);
                } else if (points[0].x == points[1].x) {
                    triangleRotate = 0;
                    canvas.rotate(0, x, y);
                } else {
                    triangleRotate = 270 - in_angle;
                    canvas.rotate(270 - in_angle, x, y);
                }
            }
                // B sits 20 px past the tip. Its baseline is half the text size below the tip's y,
                // since the size is viewHeight/10 and the offset is viewHeight/20, so the letter
                // is about centred on the tip.
                Path pathRight = getPotPath(rightDot);
                rightPaint.setColor(getResources().getColor(R.color.red));
                canvas.drawPath(pathRight, rightPaint);
                textPaint.setTextSize(viewHeight/10);
                canvas.drawText("B", rightDot.triangle_dot3_X+20, rightDot.triangle_dot3_y + viewHeight/20, textPaint);
            }
            // Undoes the B rotation so the A rotation starts from an unrotated canvas;
            // triangleRotate stays 0 when B was not drawn.
            canvas.rotate(-triangleRotate, x, y);
            // The same rotation rules as for B, applied to an arrowhead that triangleDot placed on
            // the other side of the midpoint, so A lands opposite B.
            if((areaBean.getCurrentDirection()==DirectionAreaView.LEFT_MODE)||(areaBean.getCurrentDirection()==DirectionAreaView.LEFT_RIGHT_MODE)){
                Log.e("12312", "onDraw: "+in_angle);
                if (points[0].y < points[1].y) {
                    if (points[1].x > points[0].x) {
                        canvas.rotate(-(90 - in_angle), x, y);
                    } else if (points[0].x == points[1].x) {
                        canvas.rotate(0, x, y);
                    } else {
                        canvas.rotate(90 - in_angle, x, y);
                    }
                } else {
                    if (points[1].x < points[0].x) {
                        canvas.rotate(-(90 - in_angle)+180, x, y);
                    } else if (points[0].x == points[1].x) {
                        canvas.rotate(0, x, y);
                    } else {
                        canvas.rotate(270 - in_angle, x, y);
                    }
                }
                Path pathLeft = getPotPath(leftDot);

                rightPaint.setColor(getResources().getColor(R.color.red));
                canvas.drawPath(pathLeft, rightPaint);
                textPaint.setTextSize(viewHeight/10);
                // Measuring the letter lets A end 20 px before the left tip, mirroring B's gap.
                float textWidth = textPaint.measureText("A");
                canvas.drawText("A", leftDot.triangle_dot3_X-20-textWidth, leftDot.triangle_dot3_y + viewHeight/20, textPaint);

            }
        }
    }


    //输入三个点，求其夹角
    private static int getIn_angle(float pX, float pY, float p1x, float p1y, float p2x, float p2y) {  // 三个点的坐标，求夹角
        float ma_x = p1x - pX;
        float ma_y = p1y - pY;
        float mb_x = p2x - pX;
        float mb_y = p2y - pY;
        double cosM = (ma_x * mb_x + ma_y * mb_y) / (Math.sqrt((Math.abs(ma_x * ma_x) + Math.abs(ma_y * ma_y)) * (Math.abs(mb_x * mb_x) + Math.abs(mb_y * mb_y))));
        double angleAOB = Math.acos(cosM) * 180 / 3.141592653589793;
        return (int) angleAOB;
    }

    /**
     * Traces dot1 to dot4 and back to dot1 with an explicit lineTo, closing the dart. A new Path
     * is returned on each call.
     */
    private Path getPotPath(TrianglePoint triangleDot) {
        Path path = new Path();
        path.moveTo(triangleDot.triangle_dot1_X, triangleDot.triangle_dot1_y);
        path.lineTo(triangleDot.triangle_dot2_X, triangleDot.triangle_dot2_y);
        path.lineTo(triangleDot.triangle_dot3_X, triangleDot.triangle_dot3_y);
        path.lineTo(triangleDot.triangle_dot4_X, triangleDot.triangle_dot4_y);
        path.lineTo(triangleDot.triangle_dot1_X, triangleDot.triangle_dot1_y);
        return path;
    }


    //计算三角形拐点
    private void triangleDot(float aX, float aY, float bX, float bY) {
        if (areaBean != null) {
            if(areaBean.getCurrentDirection()==DirectionAreaView.LEFT_MODE||(areaBean.getCurrentDirection()==DirectionAreaView.LEFT_RIGHT_MODE)){
                leftDot.triangle_dot1_X = (aX + bX) / 2 - 100;
                leftDot.triangle_dot1_y = (aY + bY) / 2;
                leftDot.triangle_dot2_X = leftDot.triangle_dot1_X + 50;
                leftDot.triangle_dot2_y = leftDot.triangle_dot1_y - 50;
                leftDot.triangle_dot3_X = leftDot.triangle_dot1_X -30;
                leftDot.triangle_dot3_y = leftDot.triangle_dot1_y ;
                leftDot.triangle_dot4_X = leftDot.triangle_dot1_X + 50;
                leftDot.triangle_dot4_y = leftDot.triangle_dot1_y + 50;
            }
            if(areaBean.getCurrentDirection()==DirectionAreaView.RIGHT_MODE||(areaBean.getCurrentDirection()==DirectionAreaView.LEFT_RIGHT_MODE)){
                rightDot.triangle_dot1_X = (aX + bX) / 2 + 100;
                rightDot.triangle_dot1_y = (aY + bY) / 2;
                rightDot.triangle_dot2_X = rightDot.triangle_dot1_X - 50;
                rightDot.triangle_dot2_y = rightDot.triangle_dot1_y - 50;
                rightDot.triangle_dot3_X = rightDot.triangle_dot1_X +30;
                rightDot.triangle_dot3_y = rightDot.triangle_dot1_y ;
                rightDot.triangle_dot4_X = rightDot.triangle_dot1_X - 50;
                rightDot.triangle_dot4_y = rightDot.triangle_dot1_y + 50;
            }

        }

    }


    private float viewWidth;//控件宽度
    private float viewHeight;//控件高度

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (areaBean == null || areaBean.getAreaPoints() == null) {
            return super.onTouchEvent(event);
        }
        AreaPoint[] points = areaBean.getAreaPoints();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = -1;
                type = -1;
                minLeftPoint = null;
                maxRightPoint = null;
                minTopPoint = null;
                maxBottomPoint = null;
                lastX = event.getX();
                lastY = event.getY();
                // Vertices are tested in array order, so where two touch squares overlap, the
                // lower index wins; vertex hits also take priority over the inside test.
                for (int i = 0; i < points.length; i++) {
                    if (checkTouchPointer(points[i], pointRadius, event.getX(), event.getY())) {
                        touchedIndex = i;
                        type = CHANGE_MODE;
                        return true;
                    }
                }
                // Region.setPath needs a clip region, so the path's own bounds serve as the clip.
                // The path is the one from the last draw, and it stays empty if drawArea returned
                // before building it.
                RectF rectF = new RectF();
                path.computeBounds(rectF, true);
                Region rgn = new Region();
                Region clip = new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                rgn.setPath(path, clip);
                if (rgn.contains((int) event.getX(), (int) event.getY())) {
                    type = DRAG_MODE;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Set before type is checked, so a move in DRAG_MODE also marks the bean as
                // changed.
                changed = true;
                if (type == CHANGE_MODE) {
                    AreaPoint changePoint = points[touchedIndex];
                    AreaPoint one = points[0];
                    AreaPoint two = points[1];
                    float x = event.getX();
                    float y = event.getY();

                    // Clamping to the view keeps the stored fractions within 0..1.
                    if (event.getX() < 0) {
                        x = 0;
                    } else if (event.getX() > getWidth()) {
                        x = getWidth();
                    }

                    if (event.getY() < 0) {
                        y = 0;
                    } else if (event.getY() > getHeight()) {
                        y = getHeight();
                    }

                    // When a crossing is found, checkIntersection has already put the vertex back,
                    // and the move is dropped.
                    if (checkIntersection(touchedIndex, x, y)) {
                        return false;
                    }
                    KLog.d("debug directionAreaView: one = [%f , %f] , two = [%f , %f]", one.x, one.y, two.x, two.y);
                    // Stores pixels as fractions; a move that passed checkIntersection leaves the
                    // same values in place.
                    changePoint.set(x / getWidth(), y / getHeight());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                break;
        }
        return false;
    }


    /**
     * Writes the candidate position into the array, builds the two edges meeting at the moved
     * vertex, and tests each against every edge of the polygon. On a crossing it restores the
     * saved position and returns true; otherwise the candidate stays.
     */
    private boolean checkIntersection(int touchedIndex, float touchX, float touchY) {
        AreaPoint realPoint = new AreaPoint();
        AreaPoint[] points = areaBean.getAreaPoints();
        realPoint.set(points[touchedIndex].x, points[touchedIndex].y);
        points[touchedIndex].x = touchX / getWidth();
        points[touchedIndex].y = touchY / getHeight();
        // Neighbours wrap around the closed polygon: for index 0 of four points, the left
        // neighbour is 3 and the right neighbour is 1.
        int leftIndex = touchedIndex - 1;
        int rightIndex = touchedIndex + 1;
        if (leftIndex < 0) {
            leftIndex = points.length - 1;
        }
        if (rightIndex >= points.length) {
            rightIndex = 0;
        }
        AreaPoint leftPoint = points[leftIndex];
        AreaPoint rightPoint = points[rightIndex];
        Line tPoint = new Line(leftPoint, points[touchedIndex]);
        Line tPont = new Line(points[touchedIndex], rightPoint);
        for (int i = 0; i < points.length; i++) {
            int nextIndex = (i == points.length - 1 ? 0 : i + 1);
            Line line = new Line(points[i], points[nextIndex]);
            // Skips edges that start at either end of the tested edge or end at its start, because
            // edges that share a vertex touch there and would count as crossing.
            if (line.p1 != tPoint.p1 && line.p1 != tPoint.p2 && line.p2 != tPoint.p1) {
                if (intersection(tPoint.p1.x * getWidth(), tPoint.p1.y * getHeight(), tPoint.p2.x * getWidth(), tPoint.p2.y * getHeight(), line.p1.x * getWidth(), line.p1.y * getHeight(), line.p2.x * getWidth(), line.p2.y * getHeight())) {
                    points[touchedIndex].x = realPoint.x;
                    points[touchedIndex].y = realPoint.y;
                    return true;
                }
            }
        }
        for (int i = 0; i < points.length; i++) {
            int nextIndex = (i == points.length - 1 ? 0 : i + 1);
            Line line = new Line(points[i], points[nextIndex]);
            if (line.p1 != tPont.p1 && line.p1 != tPont.p2 && line.p2 != tPont.p1) {
                if (intersection(tPont.p1.x, tPont.p1.y, tPont.p2.x, tPont.p2.y, line.p1.x, line.p1.y, line.p2.x, line.p2.y)) {
                    points[touchedIndex].x = realPoint.x;
                    points[touchedIndex].y = realPoint.y;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The hit box is a square of side 2 * pointSize around the vertex in pixels, 120 px with the
     * default radius.
     */
    public boolean checkTouchPointer(AreaPoint point, float pointSize, float touchX, float touchY) {
        RectF realArea = new RectF();
        realArea.set(point.x * getWidth() - pointSize, point.y * getHeight() - pointSize,
                point.x * getWidth() + pointSize, point.y * getHeight() + pointSize);
        return realArea.contains(touchX, touchY);
    }

    /*
    快速排除
    */
    static boolean quick_exclude(float l1_p1x, float l1_p1y, float l1_p2x, float l1_p2y, float l2_p1x, float l2_p1y, float l2_p2x, float l2_p2y) {
        if (!(Math.max(l1_p1x, l1_p2x) >= Math.min(l2_p1x, l2_p2x) && Math.max(l1_p1y, l1_p2y) >= Math.min(
                l2_p1y, l2_p2y) && Math.max(l2_p1x, l2_p2x) >= Math.min(l1_p1x, l1_p2x) && Math.max(
                l2_p1y, l2_p2y) >= Math.min(l1_p1y, l1_p2y))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断线段1与线段2是否相交于一点
     */
    public static boolean intersection(float l1_p1x, float l1_p1y, float l1_p2x, float l1_p2y,
                                       float l2_p1x, float l2_p1y, float l2_p2x, float l2_p2y) {
        if (quick_exclude(l1_p1x, l1_p1y, l1_p2x, l1_p2y, l2_p1x, l2_p1y, l2_p2x, l2_p2y))
            if (((l1_p1x - l2_p1x) * (l2_p2y - l2_p1y) - (l1_p1y - l2_p1y) * (l2_p2x - l2_p1x)) * (
                    (l1_p2x - l2_p1x) * (l2_p2y - l2_p1y) - (l1_p2y - l2_p1y) * (l2_p2x - l2_p1x)) <= 0) {
                return ((l2_p1x - l1_p1x) * (l1_p2y - l1_p1y) - (l2_p1y - l1_p1y) * (l1_p2x - l1_p1x)) * (
                        (l2_p2x - l1_p1x) * (l1_p2y - l1_p1y) - (l2_p2y - l1_p1y) * (
                                l1_p2x - l1_p1x)) <= 0;
            }
        return false;
    }


    /**
     * Values for the type field; DEFAULT_MODE matches the -1 that ACTION_DOWN sets.
     */
    public static final int DEFAULT_MODE = -1;
    public static final int CHANGE_MODE = 1;
    public static final int DRAG_MODE = 2;
}
