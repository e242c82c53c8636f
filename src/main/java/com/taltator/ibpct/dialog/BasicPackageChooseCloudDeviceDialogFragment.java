/*
 * Shows a bottom sheet that lists the logged-in user's bound devices from a paged Room query and
 * lets the user pick either an IPC device or one channel of another device. A second LiveData
 * query fills supportCloudDeviceInfoList, and every row checks membership in it by device id: rows
 * that are not in it show an issue icon, and tapping that icon pops a tips dialog. Tapping a
 * supported IPC row reports channel 0 and dismisses. Tapping any other supported row toggles a
 * nested, separately paged channel list, and tapping a channel reports it and dismisses. The
 * caller sets currentDeviceId and currentChannel before showing, to mark the current choice.
 * isFirstShow lets the current non-IPC device's channel list open by itself once.
 */
package com.taltator.ibpct.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.SupportCloudDeviceInfo;
import com.taltator.ibpct.tools.AndroidUnitUtils;

import java.util.ArrayList;
import java.util.List;

public class BasicPackageChooseCloudDeviceDialogFragment extends BaseDialogFragment {
    private RecyclerView recyclerView;
    /**
     * The device id shown as selected. bind compares it with each row to set the activated state
     * and check icons, and the click handlers overwrite it before they notify the listener.
     */
    private String currentDeviceId;
    /**
     * The selected channel number, kept 1-based and only compared for non-IPC devices; channel
     * rows match on it together with currentDeviceId.
     */
    private int currentChannel;
    /**
     * Device ids whose channel list was opened by a tap. Ids are added on expand, and removed on
     * collapse or when the tapped device is not in the support list.
     */
    private final List<String> expandDeviceList = new ArrayList<>();
    /**
     * Created on the first tap on an unsupported row's icon and reused for every later tap.
     */
    private NotSupportDeviceTipsDialogFragment notSupportDeviceTipsDialogFragment;
    /**
     * Replaced wholesale by the observer in onViewCreated. Until the first emission it is empty,
     * so every row shows the issue icon and row taps only collapse.
     */
    private final List<SupportCloudDeviceInfo> supportCloudDeviceInfoList = new ArrayList<>();
    private DeviceAdapter deviceAdapter;
    /**
     * Cleared by bind after it auto-expands the current non-IPC device, so that expansion happens
     * once per setCurrentDeviceId call.
     */
    private boolean isFirstShow = true;

    /**
     * Setting a new device re-arms the one-time auto-expansion in bind.
     */
    public void setCurrentDeviceId(String currentDeviceId) {
        this.currentDeviceId = currentDeviceId;
        isFirstShow = true;
    }

    /**
     * Expected 1-based, because channel rows compare it directly with ChannelInfo.getChannel().
     */
    public void setCurrentChannel(int currentChannel) {
        this.currentChannel = currentChannel;
    }

    @Override
    public int getTheme() {
        return R.style.OptionsDialog3;
    }

    /**
     * IPC picks report channel 0; channel picks report the stored 1-based number minus one, so
     * channel 3 arrives as 2.
     */
    public interface OnChooseDeviceListener {
        void onChooseDevice(String deviceId, int channel);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host context implements the interface, this replaces any listener set earlier
            // through setListener. If it does not, the cast exception is swallowed and the
            // previous listener stays.
            listener = (OnChooseDeviceListener) context;
        } catch (Exception e) {

        }
    }

    private OnChooseDeviceListener listener;

    /**
     * Call after onAttach to override a host context that implements the interface; a call made
     * before attach can be overwritten there.
     */
    public void setListener(OnChooseDeviceListener listener){
        this.listener = listener;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's own layout size is not applied; the window size
        // comes from onStart instead.
        View rootView = inflater.inflate(R.layout.dialog_choose_cloud_device_layout, null);
        rootView.findViewById(R.id.close_button).setOnClickListener(v -> dismiss());
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Item views are inflated with no parent, so this default makes each row fill the width
        // and wrap its height.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20dp gap below every row, the last one included.
                outRect.bottom = AndroidUnitUtils.dp2px(requireContext(), 20f);
            }
        });
        deviceAdapter = new DeviceAdapter(new DiffUtil.ItemCallback<BindDeviceInfo>() {
            @Override
            public boolean areItemsTheSame(@NonNull BindDeviceInfo oldItem, @NonNull BindDeviceInfo newItem) {
                // Rows are matched by device id, but only a changed device name counts as new
                // content. Support-list changes therefore arrive through notifyDataSetChanged
                // rather than through the diff.
                return TextUtils.equals(oldItem.deviceInfo.getDeviceId(), newItem.deviceInfo.getDeviceId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull BindDeviceInfo oldItem, @NonNull BindDeviceInfo newItem) {
                return TextUtils.equals(oldItem.deviceInfo.getDeviceName(), newItem.deviceInfo.getDeviceName());
            }
        });
        recyclerView.setAdapter(deviceAdapter);
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        LiveData<PagingData<BindDeviceInfo>> liveData =
                PagingLiveData.<Integer, BindDeviceInfo>getLiveData(new Pager(new PagingConfig(30), () -> {
                    return appDatabase.deviceDao().pagingSource(Repository.getInstance().getCurrentLoginUserId());
                }));
        // Caches the loaded pages in the fragment's lifecycle, so they outlive the view lifecycle
        // that observes them.
        LiveData<PagingData<BindDeviceInfo>> pagingLiveData = PagingLiveData.cachedIn(liveData, getLifecycle());

        pagingLiveData.observe(getViewLifecycleOwner(), new Observer<PagingData<BindDeviceInfo>>() {
            @Override
            public void onChanged(PagingData<BindDeviceInfo> supportCloudDevicePagingData) {
                deviceAdapter.submitData(getLifecycle(), supportCloudDevicePagingData);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lists the devices that count as supported for the current user; the list only drives
        // icons and click branches, not which rows appear.
        LiveData<List<SupportCloudDeviceInfo>> listLiveData =
                AppDatabaseIml.getInstance().getAppDatabase().myCloudDao().querySupportCloudDevice2(Repository.getInstance().getCurrentLoginUserId());
        listLiveData.observe(getViewLifecycleOwner(), new Observer<List<SupportCloudDeviceInfo>>() {
            @Override
            public void onChanged(List<SupportCloudDeviceInfo> supportCloudDeviceInfos) {
                supportCloudDeviceInfoList.clear();
                supportCloudDeviceInfoList.addAll(supportCloudDeviceInfos);
                if (deviceAdapter != null) {
                    // Rebinds every visible row so the issue icons and check icons are worked out
                    // again against the new support list.
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the sheet full width and pins it to the bottom with a fixed height of 55% of the
        // screen height; for example, a 2400px screen gives 1320px.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int maxHeight = (int) (metrics.heightPixels * 0.55);
        lp.height = maxHeight;
        getDialog().getWindow().setAttributes(lp);
    }

    class DeviceAdapter extends PagingDataAdapter<BindDeviceInfo, DeviceViewHolder> {


        public DeviceAdapter(@NonNull DiffUtil.ItemCallback<BindDeviceInfo> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null root, so the layout manager's default params above apply to
            // each row.
            View view = View.inflate(requireContext(), R.layout.dialog_choose_cloud_device_item_layout, null);
            return new DeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            // getItem returns null for rows that are not loaded yet, and bind handles that case.
            holder.bind(getItem(position));
        }
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView deviceIconImageView;
        private TextView deviceNameTextView;
        private TextView deviceIdTextView;
        private ImageView chooseStatusImageView;
        private RecyclerView channelRecyclerView;

        private ChannelAdapter channelAdapter;
        /**
         * Holds the channel stream from the most recent bind, so the next bind can detach its
         * observers before it starts another one.
         */
        private LiveData<PagingData<ChannelInfo>> channelLiveData;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceIconImageView = (ImageView) itemView.findViewById(R.id.device_icon);
            deviceNameTextView = (TextView) itemView.findViewById(R.id.device_name);
            deviceIdTextView = (TextView) itemView.findViewById(R.id.device_id);
            chooseStatusImageView = (ImageView) itemView.findViewById(R.id.choose_device_icon);
            channelRecyclerView = (RecyclerView) itemView.findViewById(R.id.channel_recyclerview);
            channelAdapter = new ChannelAdapter(new DiffUtil.ItemCallback<ChannelInfo>() {
                @Override
                public boolean areItemsTheSame(@NonNull ChannelInfo oldItem, @NonNull ChannelInfo newItem) {
                    // Channel rows are matched on device id plus channel number; only a changed
                    // channel name counts as new content.
                    return TextUtils.equals(oldItem.getDeviceId(), newItem.getDeviceId())
                            && oldItem.getChannel() == newItem.getChannel();
                }

                @Override
                public boolean areContentsTheSame(@NonNull ChannelInfo oldItem, @NonNull ChannelInfo newItem) {
                    return TextUtils.equals(oldItem.getChannelName(), newItem.getChannelName());
                }
            });
            channelRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            });
            channelRecyclerView.setAdapter(channelAdapter);
            // For a supported device the tap is passed to the row's click handler through the
            // icon's parent, which must be the itemView because that handler reads the row tag.
            // Otherwise the tips dialog is placed at the icon's left edge and 82dp above its top.
            // For example, with the icon top at 1500px on a density-3 screen, 82dp is 246px, so y
            // becomes 1254.
            chooseStatusImageView.setOnClickListener(v -> {
                BindDeviceInfo bindDeviceInfo = (BindDeviceInfo) v.getTag();
                if (bindDeviceInfo == null) {
                    return;
                }
                DeviceInfo viewDeviceInfo = bindDeviceInfo.deviceInfo;

                for (SupportCloudDeviceInfo supportCloudDeviceInfo : supportCloudDeviceInfoList) {
                    if (TextUtils.equals(supportCloudDeviceInfo.deviceInfo.deviceId, viewDeviceInfo.getDeviceId())) {
                        View rootView = (View) v.getParent();
                        rootView.performClick();
                        return;
                    }
                }
                if (notSupportDeviceTipsDialogFragment == null) {
                    notSupportDeviceTipsDialogFragment = new NotSupportDeviceTipsDialogFragment();
                }
                int[] locations = new int[2];
                v.getLocationOnScreen(locations);
                notSupportDeviceTipsDialogFragment.setShowX(locations[0]);
                notSupportDeviceTipsDialogFragment.setShowY(locations[1] - AndroidUnitUtils.dp2px(requireContext(),82f));

                notSupportDeviceTipsDialogFragment.show(getChildFragmentManager(), "show_tips");
            });
            // Checks the tapped device against the support list first, then either reports an IPC
            // choice or toggles the channel list of a device with channels.
            itemView.setOnClickListener(v -> {
                BindDeviceInfo bindDeviceInfo = (BindDeviceInfo) v.getTag();
                if (bindDeviceInfo == null) {
                    return;
                }
                DeviceInfo viewDeviceInfo = bindDeviceInfo.deviceInfo;
                boolean isSupport = false;
                for (SupportCloudDeviceInfo supportCloudDeviceInfo : supportCloudDeviceInfoList) {
                    if (TextUtils.equals(supportCloudDeviceInfo.deviceInfo.deviceId, viewDeviceInfo.getDeviceId())) {
                        isSupport = true;
                        break;
                    }
                }
                // Unsupported devices can never stay expanded; the row is collapsed and its id is
                // dropped.
                if (!isSupport) {
                    View channelListContainer = v.findViewById(R.id.channel_recyclerview);
                    expandDeviceList.remove(viewDeviceInfo.getDeviceId());
                    channelListContainer.setVisibility(View.GONE);
                    return;
                }
                if (viewDeviceInfo.isIPC()) {
                    // Tapping the device that is already selected does nothing and leaves the
                    // sheet open. Any other IPC device becomes current, is reported with channel
                    // 0, and closes the sheet.
                    boolean isSameDevice = TextUtils.equals(currentDeviceId, viewDeviceInfo.getDeviceId());
                    currentDeviceId = viewDeviceInfo.getDeviceId();
                    if (isSameDevice) {
                        return;
                    }
                    if (listener != null) {
                        listener.onChooseDevice(currentDeviceId, 0);
                    }
                    dismiss();
                } else {
                    //显示或关闭通道
                    View channelView = v.findViewById(R.id.channel_recyclerview);
                    if (expandDeviceList.contains(viewDeviceInfo.getDeviceId())) {
                        expandDeviceList.remove(viewDeviceInfo.getDeviceId());
                        channelView.setVisibility(View.GONE);
                    } else {
                        // Expands only when the device carries channel entries; for a null or
                        // empty list the row stays collapsed and is not recorded.
                        if (!(bindDeviceInfo.channelInfoList == null || bindDeviceInfo.channelInfoList.isEmpty())) {
                            expandDeviceList.add(viewDeviceInfo.getDeviceId());

                            channelView.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) channelView.getLayoutParams();
                            // The height is fixed at 60dp per entry of channelInfoList, for
                            // example 4 channels on a density-2 screen give 120px × 4 = 480px. The
                            // cast assumes the channel list sits in a ConstraintLayout.
                            layoutParams.height =
                                    AndroidUnitUtils.dp2px(requireContext(), 60f) * bindDeviceInfo.channelInfoList.size();
                            channelView.setLayoutParams(layoutParams);
                        }

                    }

                }

            });
        }

        /**
         * The tags are set before the null check, so a click on a placeholder row finds a null
         * tag and is ignored. The channel list always starts collapsed on bind, whatever
         * expandDeviceList holds. The previous bind's channel observer is removed first.
         */
        public void bind(BindDeviceInfo supportCloudDeviceInfo) {
            itemView.setTag(supportCloudDeviceInfo);
            chooseStatusImageView.setTag(supportCloudDeviceInfo);
            channelRecyclerView.setVisibility(View.GONE);
            if (channelLiveData != null) {
                channelLiveData.removeObservers(getViewLifecycleOwner());
                channelLiveData = null;
            }
            if (supportCloudDeviceInfo == null) {
                return;
            }
            DeviceInfo deviceInfo = supportCloudDeviceInfo.deviceInfo;
            //子条目是否选中
            boolean isCurrentDevice = TextUtils.equals(currentDeviceId, deviceInfo.getDeviceId());
            // The activated state marks the current device's row; its appearance comes from the
            // item layout.
            itemView.setActivated(isCurrentDevice);
            boolean isIPC = deviceInfo.isIPC();
            deviceIconImageView.setImageResource(isIPC ? R.mipmap.manage_ipc : R.mipmap.manage_nvr);
            deviceNameTextView.setText(deviceInfo.getDeviceName());
            deviceIdTextView.setText(deviceInfo.getDeviceId());
            // Only IPC rows show the choose icon, checked when the row is the current device;
            // other device types pick through their channels.
            if (isIPC) {
                chooseStatusImageView.setVisibility(View.VISIBLE);
                chooseStatusImageView.setImageResource(isCurrentDevice ? R.mipmap.my_cloud_check_active_blue
                        : R.mipmap.password_check_nor_small);
            } else {
                chooseStatusImageView.setVisibility(View.GONE);
            }

            boolean isSupport = false;
            for (SupportCloudDeviceInfo supportDeviceIcon : supportCloudDeviceInfoList) {
                if (TextUtils.equals(supportDeviceIcon.deviceInfo.deviceId, deviceInfo.getDeviceId())) {
                    isSupport = true;
                    break;
                }
            }
            // Unsupported rows always show the issue icon, replacing the check icon on IPC rows
            // and making it visible on rows of other types.
            if (!isSupport) {
                chooseStatusImageView.setVisibility(View.VISIBLE);
                chooseStatusImageView.setImageResource(R.mipmap.cloud_device_check_issue);
            }


            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            // Each bind builds a new 30-per-page channel Pager for this device and observes it on
            // the view lifecycle, so rows that are no longer shown stop receiving data when the
            // previous observer is removed.
            LiveData<PagingData<ChannelInfo>> liveData =
                    PagingLiveData.<Integer, ChannelInfo>getLiveData(new Pager(new PagingConfig(30), () -> {
                        return appDatabase.deviceDao().pagingSourceChannelInfo(deviceInfo.getDeviceId());
                    }));
            LiveData<PagingData<ChannelInfo>> pagingLiveData = PagingLiveData.cachedIn(liveData, getLifecycle());
            channelLiveData = pagingLiveData;
            pagingLiveData.observe(getViewLifecycleOwner(), new Observer<PagingData<ChannelInfo>>() {
                @Override
                public void onChanged(PagingData<ChannelInfo> supportCloudDevicePagingData) {
                    channelAdapter.submitData(getLifecycle(), supportCloudDevicePagingData);
                }
            });

            // On first show, the current non-IPC device's row clicks itself, and the row handler
            // then expands its channels as if the user had tapped it.
            if (!isIPC) {
                if (TextUtils.equals(currentDeviceId, deviceInfo.getDeviceId())) {
                    if (isFirstShow) {
                        isFirstShow = false;
                        itemView.performClick();
                    }

                }
            }
        }
    }

    /**
     * Passes each row's position so the first channel row can hide its divider line.
     */
    class ChannelAdapter extends PagingDataAdapter<ChannelInfo, ChanndelViewHolder> {


        public ChannelAdapter(@NonNull DiffUtil.ItemCallback<ChannelInfo> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public ChanndelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(requireContext(), R.layout.dialog_choose_cloud_channel_item_layout, null);
            return new ChanndelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ChanndelViewHolder holder, int position) {
            holder.bind(getItem(position), position);
        }
    }

    class ChanndelViewHolder extends RecyclerView.ViewHolder {
        private TextView channelNameTextView;
        private ImageView chooseStatusImageView;
        private View channelLineView;

        public ChanndelViewHolder(@NonNull View itemView) {
            super(itemView);
            channelNameTextView = (TextView) itemView.findViewById(R.id.channel_name);
            chooseStatusImageView = (ImageView) itemView.findViewById(R.id.choose_status);
            channelLineView = itemView.findViewById(R.id.channel_line);
            // Ignores placeholder rows and the channel that is already selected, which leaves the
            // sheet open. Otherwise it stores the new device and channel, reports them, and
            // dismisses.
            itemView.setOnClickListener(v -> {
                ChannelInfo channelInfo = (ChannelInfo) v.getTag();
                if (channelInfo == null) {
                    return;
                }
                if (TextUtils.equals(currentDeviceId, channelInfo.getDeviceId())
                        && currentChannel == channelInfo.getChannel()) {
                    return;
                }
                currentDeviceId = channelInfo.getDeviceId();
                currentChannel = channelInfo.getChannel();
                // The sheet keeps channels 1-based, as bind compares them; the listener takes them
                // 0-based.
                if (listener != null) {
                    listener.onChooseDevice(currentDeviceId, currentChannel - 1);
                }
                dismiss();
            });
        }

        public void bind(ChannelInfo channelInfo, int position) {
            // Only the first row hides the divider. This runs before the null check, so
            // placeholder rows get the correct divider too.
            channelLineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            itemView.setTag(channelInfo);
            if (channelInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(channelInfo.getChannelName())) {
                // Falls back to the number when the channel has no name, for example channel 2
                // with an empty name shows "CH2".
                channelNameTextView.setText("CH" + channelInfo.getChannel());
            } else {
                channelNameTextView.setText(channelInfo.getChannelName());
            }
            // A channel is checked only when both its device id and its number match the current
            // selection.
            boolean isSelectChannel = TextUtils.equals(currentDeviceId, channelInfo.getDeviceId())
                    && currentChannel == channelInfo.getChannel();
            chooseStatusImageView.setImageResource(isSelectChannel ? R.mipmap.my_cloud_check_active_blue
                    : R.mipmap.password_check_nor_small);
        }
    }
}
