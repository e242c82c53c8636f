/*
 * A paged bar shared by the device group and favorites folder bars. Subclasses supply how to read
 * an item's id and name, and the adapter uses these for diffing, labels and selection. The chosen
 * id lives either in the caller's MutableLiveData or in the runtime database's single-choice
 * table. chosenId and choose always read and write the same place, and every row is rebound after
 * a choice so the selection moves.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.SingleChoiceStatus;

import java.util.Objects;
import java.util.function.Function;

/**
 * A bar of group names, the chosen one selected. A tap chooses a group: into the given LiveData,
 * or, without one, into the remembered home page choice (SingleChoiceStatus 2006).
 */
abstract class GroupBarAdapter<T> extends PagingDataAdapter<T, RecyclerView.ViewHolder> {
    private static final int HOME_GROUP_CHOICE = 2006;
    private final Context context;
    /**
     * Null selects the database path, in both chosenId and choose.
     */
    private final MutableLiveData<Long> chosenGroup;
    private final Function<T, Long> idOf;
    private final Function<T, String> nameOf;

    GroupBarAdapter(Context context, MutableLiveData<Long> chosenGroup, Function<T, Long> idOf, Function<T, String> nameOf) {
        super(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                // idOf must not return null here, because equals is called on its result.
                return idOf.apply(oldItem).equals(idOf.apply(newItem));
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                // Only the name decides whether a row redraws. Selection is not compared, which is
                // why choose rebinds everything.
                return Objects.equals(nameOf.apply(oldItem), nameOf.apply(newItem));
            }
        });
        this.context = context;
        this.chosenGroup = chosenGroup;
        this.idOf = idOf;
        this.nameOf = nameOf;
    }

    private Long chosenId() {
        if (chosenGroup != null) {
            // The value is null before any tap, so no row shows as selected.
            return chosenGroup.getValue();
        }
        // Queried on every bind, so once per visible row. A missing row means nothing is chosen.
        SingleChoiceStatus status = AppDatabaseIml.getInstance().getAppRuntimeDatabase().singleChooseDao().queryData(HOME_GROUP_CHOICE);
        return status == null ? null : status.getChooseDataId();
    }

    private void choose(long groupId) {
        if (chosenGroup != null) {
            chosenGroup.setValue(groupId);
        } else {
            AppRuntimeDatabase database = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
            SingleChoiceStatus status = new SingleChoiceStatus();
            status.setId(HOME_GROUP_CHOICE);
            status.setChooseDataId(groupId);
            database.singleChooseDao().insert(status);
        }
        // DIFF ignores selection, so a full rebind is what repaints both the old and the new
        // chosen row.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_group_item, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            // The position is read at tap time because the row may have moved since binding.
            // NO_POSITION while it is being removed ends the tap with no choice.
            int position = holder.getBindingAdapterPosition();
            T item = position == RecyclerView.NO_POSITION ? null : getItem(position);
            if (item != null) {
                choose(idOf.apply(item));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = getItem(position);
        TextView nameView = (TextView) holder.itemView;
        // Placeholders show an empty label and are never selected.
        nameView.setText(item == null ? "" : nameOf.apply(item));
        // The cast requires home_group_item's root view to be a TextView. A null chosenId makes
        // equals false.
        nameView.setSelected(item != null && idOf.apply(item).equals(chosenId()));
    }
}
