/*
 * Binds paged HomeFavoriteDevice rows to the same cards as the device list, reusing
 * DeviceCardHolder for the views and their binding. Taps on a card and its buttons go to one
 * listener. As in the device list, each holder's listeners read the current row from the item
 * view's tag, which every bind rewrites. After the shared bind, the status line is hidden.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.entity.HomeFavoriteDevice;

import java.util.Objects;

/**
 * The home favorites list: one card per favorite channel, laid out like the device list.
 */
public class FavoriteDeviceListAdapter extends PagingDataAdapter<HomeFavoriteDevice, FavoriteDeviceListAdapter.ViewHolder> {
    private final Context context;
    private final int spanCount;
    private final boolean showActions;
    private onItemClickListener onItemClickListener;

    /**
     * Unlike the device list's listener, this one has no defaults, so all four callbacks must be
     * implemented.
     */
    public interface onItemClickListener {
        void onItemClick(HomeFavoriteDevice data);

        void onItemClickMore(HomeFavoriteDevice data);

        void onItemClickCloud(HomeFavoriteDevice data);

        void onItemClickPlayback(HomeFavoriteDevice data);
    }

    public FavoriteDeviceListAdapter(Context context, int spanCount, boolean showActions) {
        super(new DiffUtil.ItemCallback<HomeFavoriteDevice>() {
            @Override
            public boolean areItemsTheSame(@NonNull HomeFavoriteDevice oldItem, @NonNull HomeFavoriteDevice newItem) {
                // Rows are matched by their data tag alone, so a favorite keeps its card as pages
                // reload.
                return oldItem.getDataTag() == newItem.getDataTag();
            }

            @Override
            public boolean areContentsTheSame(@NonNull HomeFavoriteDevice oldItem, @NonNull HomeFavoriteDevice newItem) {
                // The same three fields as the device list decide whether a card is redrawn.
                return Objects.equals(oldItem.getDeviceName(), newItem.getDeviceName()) && oldItem.getDeviceOnline() == newItem.getDeviceOnline()
                        && oldItem.getCloudStatus() == newItem.getCloudStatus();
            }
        });
        this.context = context;
        this.spanCount = spanCount;
        this.showActions = showActions;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeFavoriteDevice item = getItem(position);
        // Set before the null check, so a placeholder row carries a null tag and a tap on it
        // passes null to the listener.
        holder.itemView.setTag(item);
        if (item == null) {
            return;
        }
        holder.bind(item.getDeviceName(), item.getDeviceId(), item.getDeviceOnline() == 1, item.getDeviceImageType(),
                item.getCloudStatus(), showActions, spanCount);
        // a favorite row carries no online state
        holder.statusView.setVisibility(View.GONE);
    }

    class ViewHolder extends DeviceListAdapter.DeviceCardHolder {
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                // Taps are ignored until a listener is set.
                if (onItemClickListener != null) onItemClickListener.onItemClick((HomeFavoriteDevice) itemView.getTag());
            });
            moreView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClickMore((HomeFavoriteDevice) itemView.getTag());
            });
            cloudView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClickCloud((HomeFavoriteDevice) itemView.getTag());
            });
            playbackView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClickPlayback((HomeFavoriteDevice) itemView.getTag());
            });
        }
    }
}
