/*
 * Wraps GridLayoutManager's layout pass so that an IndexOutOfBoundsException thrown inside it is
 * logged and swallowed instead of reaching the caller.
 */
package com.taltator.ibpct.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.tools.KLog;

/**
 * A GridLayoutManager that survives RecyclerView's "inconsistency detected" error, raised when
 * the list data changes under a layout pass; the next pass lays out the new data.
 */
public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            KLog.e("MyGridLayoutManager layout: %s", e.getMessage());
        }
    }
}
