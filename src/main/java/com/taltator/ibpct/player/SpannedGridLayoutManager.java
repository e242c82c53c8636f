/*
 * Lays out RecyclerView items on a vertical grid in which an item may cover several columns and
 * rows. On each layout pass, onLayoutChildren works out a cell size from the width, and placeCells
 * gives each position, in order, the first free rectangle found by scanning row by row. It then
 * binds, measures and places every item at that rectangle, shifted by the shared scrollY.
 * scrollVerticallyBy only moves the attached children and updates scrollY, so the next layout pass
 * draws them at the same offset.
 */
package com.taltator.ibpct.player;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical grid whose items may cover several cells (a SpanInfo of columns and rows): each item
 * takes the first free place, row by row, where it fits. Cells are square by a width to height
 * ratio, or of a fixed height in pixels.
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {
    private final GridSpanLookup spanLookup;
    private final int columns;
    private final float cellAspectRatio;
    private final int cellHeight;
    /**
     * Each position's rectangle in content pixels, measured from the padded top-left and before
     * scrolling; placeCells rebuilds it on every layout pass.
     */
    private final List<Rect> cells = new ArrayList<>();
    /**
     * Pixels scrolled down from the top; both layout and scrolling keep it between 0 and
     * contentHeight minus the view height.
     */
    private int scrollY;
    /**
     * Height of all used rows plus top and bottom padding, set by placeCells and used as the
     * scroll limit.
     */
    private int contentHeight;

    /**
     * Cells are cellAspectRatio times as wide as high.
     */
    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, float cellAspectRatio) {
        this.spanLookup = spanLookup;
        this.columns = columns;
        this.cellAspectRatio = cellAspectRatio;
        this.cellHeight = 0;
    }

    /**
     * Cells are cellHeight pixels high.
     */
    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, int cellHeight) {
        this.spanLookup = spanLookup;
        this.columns = columns;
        this.cellAspectRatio = 0;
        this.cellHeight = cellHeight;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every attached view is scrapped first, so each pass rebuilds all children from scratch;
        // with no usable width or no items nothing is added back.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || state.getItemCount() == 0) {
            return;
        }
        int cellWidth = width / columns;
        // With a fixed height that height is used; otherwise it is the width over the ratio, e.g.
        // 1080 px over 4 columns gives 270 px cells, and a ratio of 1.5 gives rows of round(180) =
        // 180 px.
        int rowHeight = cellHeight > 0 ? cellHeight : Math.round(cellWidth / cellAspectRatio);
        placeCells(state.getItemCount(), cellWidth, rowHeight);
        // The item count or sizes may have changed since the last scroll, so scrollY is clamped
        // again; when the content is shorter than the view the upper bound is negative and the
        // outer max makes it 0.
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        // Every item is bound and laid out, not only the visible ones; subtracting scrollY puts
        // each child where the current scroll shows it.
        for (int position = 0; position < cells.size(); position++) {
            Rect cell = cells.get(position);
            View view = recycler.getViewForPosition(position);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(cell.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cell.height(), View.MeasureSpec.EXACTLY));
            layoutDecorated(view, getPaddingLeft() + cell.left, getPaddingTop() + cell.top - scrollY,
                    getPaddingLeft() + cell.right, getPaddingTop() + cell.bottom - scrollY);
        }
    }

    /**
     * Finds each item's place in a grid of taken cells.
     */
    private void placeCells(int itemCount, int cellWidth, int rowHeight) {
        cells.clear();
        List<boolean[]> taken = new ArrayList<>();
        int rows = 0;
        for (int position = 0; position < itemCount; position++) {
            SpanInfo span = spanLookup.getSpanInfo(position);
            // A column span wider than the grid is cut to the grid's width, because it could never
            // fit and the search below would not end; spans under 1 count as 1.
            int columnSpan = Math.min(Math.max(1, span.columnSpan), columns);
            int rowSpan = Math.max(1, span.rowSpan);
            // Cells are tried in row-major order until one fits; a place is always found, at the
            // latest in a row below all taken ones. With 3 columns, a 2x2 item takes rows 0-1 and
            // columns 0-1, the next 1x1 items take (0,2) and (1,2), and the one after that starts
            // row 2.
            for (int index = 0; ; index++) {
                int row = index / columns;
                int column = index % columns;
                if (fits(taken, row, column, columnSpan, rowSpan)) {
                    for (int r = row; r < row + rowSpan; r++) {
                        // Rows of the occupancy grid are added only as items reach them.
                        while (taken.size() <= r) {
                            taken.add(new boolean[columns]);
                        }
                        for (int c = column; c < column + columnSpan; c++) {
                            taken.get(r)[c] = true;
                        }
                    }
                    cells.add(new Rect(column * cellWidth, row * rowHeight, (column + columnSpan) * cellWidth,
                            (row + rowSpan) * rowHeight));
                    rows = Math.max(rows, row + rowSpan);
                    break;
                }
            }
        }
        // Rows counts the lowest bottom edge of any item, so a tall item in an early row still
        // sets the height.
        contentHeight = rows * rowHeight + getPaddingTop() + getPaddingBottom();
    }

    private boolean fits(List<boolean[]> taken, int row, int column, int columnSpan, int rowSpan) {
        // Right-edge overflow is rejected here; the bottom edge never is, because the grid grows
        // downward.
        if (column + columnSpan > columns) {
            return false;
        }
        // Rows beyond those recorded are still empty, so only recorded rows are checked.
        for (int r = row; r < row + rowSpan && r < taken.size(); r++) {
            for (int c = column; c < column + columnSpan; c++) {
                if (taken.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The request is clamped to the scrollable range, and the distance actually moved is
        // returned so the RecyclerView can tell when an edge was reached; e.g. at scrollY 0, dy =
        // -50 moves 0.
        int newScrollY = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        int scrolled = newScrollY - scrollY;
        scrollY = newScrollY;
        // Children move opposite to the scroll; no views are added or removed while scrolling.
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }

    /**
     * How many cells the item at a position covers.
     */
    public interface GridSpanLookup {
        SpanInfo getSpanInfo(int position);
    }

    public static class SpanInfo {
        /**
         * Shared value for items that take one cell.
         */
        public static final SpanInfo SINGLE_CELL = new SpanInfo(1, 1);

        public final int columnSpan;
        public final int rowSpan;

        public SpanInfo(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
