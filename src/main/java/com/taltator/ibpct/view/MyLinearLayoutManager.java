/*
 * Wraps LinearLayoutManager's layout pass so that an IndexOutOfBoundsException thrown inside it is
 * logged and swallowed instead of reaching the caller.
 */
package com.taltator.ibpct.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.tools.KLog;

/**
 * A LinearLayoutManager that survives RecyclerView's "inconsistency detected" error, raised when
 * the list data changes under a layout pass; the next pass lays out the new data.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            KLog.e("MyLinearLayoutManager layout: %s", e.getMessage());
        }
    }
}
