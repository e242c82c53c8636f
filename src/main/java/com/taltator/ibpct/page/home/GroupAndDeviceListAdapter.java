/*
 * Shows runtime rows as a paged list and turns taps into writes on the runtime device list table.
 * The adapter never edits its items, so a new expand or choose state appears only after the paging
 * source emits the updated rows and DIFF compares them. A row with an empty device id is a group,
 * a non-group row with a negative channel is a device, and any other row is a channel.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.AppRuntimeDeviceListDao;
import com.taltator.ibpct.model.room.entity.GroupAndDeviceItem;

/**
 * The runtime group / device / channel list (GroupAndDeviceItem rows) with a choose box on every
 * row; the screens read the chosen rows back from the runtime database. A group row opens or
 * closes its devices, a recorder's row its channels; choosing a group or a device chooses what
 * is under it.
 */
public class GroupAndDeviceListAdapter extends PagingDataAdapter<GroupAndDeviceItem, GroupAndDeviceListAdapter.ItemViewHolder> {
    private final Context context;

    /**
     * @param mode the list's mode; its callers all ask for 7, this multi-choose list
     */
    public GroupAndDeviceListAdapter(Context context, int mode) {
        super(DIFF);
        this.context = context;
    }

    /**
     * Rows are matched by data tag. A row is redrawn only when its choose or expand state or
     * either name changes, so changes to other fields keep the old view.
     */
    private static final DiffUtil.ItemCallback<GroupAndDeviceItem> DIFF = new DiffUtil.ItemCallback<GroupAndDeviceItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull GroupAndDeviceItem oldItem, @NonNull GroupAndDeviceItem newItem) {
            return oldItem.getDataTag() == newItem.getDataTag();
        }

        @Override
        public boolean areContentsTheSame(@NonNull GroupAndDeviceItem oldItem, @NonNull GroupAndDeviceItem newItem) {
            return oldItem.chooseStatus == newItem.chooseStatus && oldItem.expandStatus == newItem.expandStatus
                    && TextUtils.equals(oldItem.getDeviceName(), newItem.getDeviceName()) && TextUtils.equals(oldItem.getGroupName(), newItem.getGroupName());
        }
    };

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(View.inflate(context, R.layout.item_group_and_device, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // getItem returns null for a placeholder row, and bind handles that case.
        holder.bind(getItem(position));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView expandImageView, chooseImageView;
        private final TextView nameTextView;
        private GroupAndDeviceItem item;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            expandImageView = itemView.findViewById(R.id.expand_status);
            nameTextView = itemView.findViewById(R.id.device_name_text);
            chooseImageView = itemView.findViewById(R.id.choose_status);
            // Tapping a group or NVR row opens or closes it, and tapping any other row toggles its
            // choice. An expandable row is therefore chosen only through its choose box.
            itemView.setOnClickListener(v -> {
                if (item == null) return;
                if (isGroup(item) || "NVR".equals(item.getDeviceType())) {
                    expand(item);
                } else {
                    choose(item);
                }
            });
            chooseImageView.setOnClickListener(v -> {
                if (item != null) choose(item);
            });
        }

        void bind(GroupAndDeviceItem item) {
            this.item = item;
            // A null placeholder leaves the views as the previous item drew them. Because item is
            // cleared, taps on the row are ignored.
            if (item == null) return;
            boolean expandable = isGroup(item) || "NVR".equals(item.getDeviceType());
            expandImageView.setVisibility(expandable ? View.VISIBLE : View.INVISIBLE);
            expandImageView.setImageResource(item.isExpandStatus() ? R.mipmap.cloud_arrow_up : R.mipmap.cloud_arrow_down2);
            // Groups show their group name. Devices and channels fall back to the device id when
            // the device name is empty.
            String name = isGroup(item) ? item.getGroupName() : TextUtils.isEmpty(item.getDeviceName()) ? item.getDeviceId() : item.getDeviceName();
            // Rows with a positive channel are indented four spaces under their recorder. Channel
            // 0 and devices are not indented.
            nameTextView.setText(item.getChannel() > 0 ? "    " + name : name);
            chooseImageView.setImageResource(item.isChooseStatus() ? R.mipmap.password_check_pre_big : R.mipmap.password_check_nor_small);
        }
    }

    private static boolean isGroup(GroupAndDeviceItem item) {
        return TextUtils.isEmpty(item.getDeviceId());
    }

    private static AppRuntimeDeviceListDao dao() {
        return AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDeviceListDao();
    }

    private static void expand(GroupAndDeviceItem item) {
        // Flips the stored state: an open row writes 0 and a closed one writes 1. The same value
        // then hides or shows the children.
        int expand = item.isExpandStatus() ? 0 : 1;
        if (isGroup(item)) {
            // A group's expand value also becomes the show value of the devices in that group.
            dao().setGroupExpandStatus(item.getGroupId(), expand);
            dao().setDeviceShowStatus(item.getGroupId(), expand);
        } else {
            // The recorder's own row is keyed by data tag, while its channels are addressed by
            // device id.
            dao().setDeviceExpandStatus(item.getDataTag(), expand);
            dao().setDeviceChannelShowStatus(item.getDeviceId(), expand);
        }
    }

    private static void choose(GroupAndDeviceItem item) {
        // Toggles the choice: a chosen row writes 0 and an unchosen one writes 1, for groups,
        // devices and channels alike.
        int choose = item.isChooseStatus() ? 0 : 1;
        if (isGroup(item)) {
            dao().setGroupChooseStatus(item.getGroupId(), choose);
            dao().setGroupChooseStatus2(item.getGroupId(), choose);
        } else if (item.getChannel() < 0) {
            dao().setDeviceChooseStatus(item.getDeviceId(), choose);
        } else {
            dao().setChannelChooseStatus(item.getDeviceId(), item.getChannel(), choose, item.getDeviceSource());
            // Unchoosing a channel also clears its device's choice. Choosing a channel leaves the
            // device row unchanged.
            if (choose == 0) {
                dao().setDeviceOnlyChooseStatus(item.getDeviceId(), 0);
            }
        }
    }
}
