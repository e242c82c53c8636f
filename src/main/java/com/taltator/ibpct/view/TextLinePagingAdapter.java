/*
 * Lets any paged row type be listed with nothing but a function from a row to its text. The same
 * function serves as the row identity for PagingDataAdapter's diffing and as the displayed text
 * when a holder is bound.
 */
package com.taltator.ibpct.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;
import java.util.function.Function;

/**
 * Shows paged rows as one line of text each, the text that the given function makes of a row.
 */
public class TextLinePagingAdapter<T> extends PagingDataAdapter<T, TextLinePagingAdapter.LineHolder> {
    private final Function<T, String> text;

    public TextLinePagingAdapter(Function<T, String> text) {
        // The callback uses the constructor parameter because the field can't be assigned before
        // super returns.
        super(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return Objects.equals(text.apply(oldItem), text.apply(newItem));
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                // Contents always match, so a row with unchanged text is never rebound. Any change
                // to the text makes it a different item instead.
                return true;
            }
        });
        this.text = text;
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform's simple_list_item_1 layout has a TextView as its root, which is why the
        // cast holds.
        return new LineHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        // getItem returns null for a placeholder not yet loaded, and that row shows as an empty
        // line.
        T item = getItem(position);
        ((TextView) holder.itemView).setText(item == null ? "" : text.apply(item));
    }

    public static class LineHolder extends RecyclerView.ViewHolder {
        LineHolder(TextView itemView) {
            super(itemView);
        }
    }
}
