/*
 * Binds paged DeviceAll rows to device cards and forwards taps on a card and its buttons to one
 * listener. Each holder sets its click listeners once and reads the current row from the item
 * view's tag. Because onBindViewHolder rewrites that tag on every bind, a recycled card always
 * reports the device it now shows. DeviceCardHolder holds the card's views and binding logic and
 * is reused by the favorites adapter.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.entity.DeviceAll;

import java.util.Objects;

/**
 * The home device list: one card per device, with its name and online state, a settings button
 * and, when the row has them, cloud and playback buttons. spanCount 1 is the big-card layout.
 */
public class DeviceListAdapter extends PagingDataAdapter<DeviceAll, DeviceListAdapter.ViewHolder> {
    private final Context context;
    private final int spanCount;
    private final boolean showActions;
    /**
     * Set by the hosting page; taps made while it is null are ignored.
     */
    private onItemClickListener onItemClickListener;

    /**
     * The cloud and playback callbacks default to doing nothing, so a page that hides those
     * buttons only needs the first two.
     */
    public interface onItemClickListener {
        void onItemClick(DeviceAll data);

        void onItemClickMore(DeviceAll data);

        default void onItemClickCloud(DeviceAll data) {
        }

        default void onItemClickPlayback(DeviceAll data) {
        }
    }

    /**
     * showActions: whether camera rows show the cloud and playback buttons.
     */
    public DeviceListAdapter(Context context, int spanCount, boolean showActions) {
        super(new DiffUtil.ItemCallback<DeviceAll>() {
            @Override
            public boolean areItemsTheSame(@NonNull DeviceAll oldItem, @NonNull DeviceAll newItem) {
                // Rows are matched by their data tag alone, which lets a card keep its place as
                // pages reload.
                return oldItem.getDataTag() == newItem.getDataTag();
            }

            @Override
            public boolean areContentsTheSame(@NonNull DeviceAll oldItem, @NonNull DeviceAll newItem) {
                // Only name, online state and cloud status decide whether a card is redrawn. A
                // change to any other field while these stay equal leaves the card as it was.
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
        // Inflated against the parent without attaching, so the card gets the list's layout
        // params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceAll item = getItem(position);
        // The tag is set before the null check, so a placeholder row's tag becomes null and a tap
        // on it passes null to the listener.
        holder.itemView.setTag(item);
        if (item == null) {
            return;
        }
        // A device counts as online only when its state is exactly 1.
        holder.bind(item.getDeviceName(), item.getDeviceId(), item.getDeviceOnline() == 1, item.getDeviceImageType(),
                item.getCloudStatus(), showActions, spanCount);
    }

    class ViewHolder extends DeviceCardHolder {
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                // Every button repeats the null check, since the listener may be set after the
                // holders are created.
                if (onItemClickListener != null) onItemClickListener.onItemClick((DeviceAll) itemView.getTag());
            });
            moreView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClickMore((DeviceAll) itemView.getTag());
            });
            cloudView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClickCloud((DeviceAll) itemView.getTag());
            });
            playbackView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClickPlayback((DeviceAll) itemView.getTag());
            });
        }
    }

    /**
     * The views of a device card, shared with the favorites list.
     */
    static class DeviceCardHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;
        final TextView statusView;
        final View moreView;
        final View cloudView;
        final View playbackView;

        DeviceCardHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.device_image);
            nameView = itemView.findViewById(R.id.device_name);
            statusView = itemView.findViewById(R.id.device_online_status);
            moreView = itemView.findViewById(R.id.device_settings);
            cloudView = itemView.findViewById(R.id.cloud);
            playbackView = itemView.findViewById(R.id.device_playback);
        }

        /**
         * imageType 1 is a camera, anything else a recorder. The cloud button shows only for a
         * device with its own cloud service (cloudStatus other than -1024).
         */
        void bind(String name, String deviceId, boolean online, int imageType, int cloudStatus, boolean showActions, int spanCount) {
            // A null or empty name falls back to the device id.
            nameView.setText(name == null || name.isEmpty() ? deviceId : name);
            statusView.setText(online ? R.string.on_line : R.string.off_line);
            statusView.setActivated(online);
            imageView.setImageResource(imageType == 1 ? R.mipmap.video_play : R.mipmap.wifi_nvr);
            // The device picture appears only in the one-column layout; any other span count hides
            // it.
            imageView.setVisibility(spanCount == 1 ? View.VISIBLE : View.GONE);
            // For example, showActions true with cloudStatus 0 shows both buttons, cloudStatus
            // -1024 hides only the cloud button, and showActions false hides both whatever the
            // cloud status.
            cloudView.setVisibility(showActions && cloudStatus != -1024 ? View.VISIBLE : View.GONE);
            playbackView.setVisibility(showActions ? View.VISIBLE : View.GONE);
        }
    }
}
