/*
 * Copies every row from the source cursor's current position to its end into an in-memory
 * MatrixCursor with the same column names, which can then be read from the start again as often as
 * needed.
 */
package com.taltator.ibpct.model.room;

import android.database.Cursor;
import android.database.MatrixCursor;

/**
 * A paged source's rows copied into memory. room-paging 2.8 hands a paged source's convertRows a
 * cursor that moves forward only, while the committed DAOs read the rows of a relation twice: once
 * for the keys whose related rows they fetch, then again from the start for the items.
 */
public final class RewindableCursor {
    private RewindableCursor() {
    }

    public static Cursor of(Cursor cursor) {
        MatrixCursor copy = new MatrixCursor(cursor.getColumnNames());
        while (cursor.moveToNext()) {
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                // Non-null values are read with getString, so every copied value is text; nulls
                // stay null.
                row[i] = cursor.isNull(i) ? null : cursor.getString(i);
            }
            copy.addRow(row);
        }
        return copy;
    }
}
