/*
 * Shows the signed-in user's devices that support self-service cloud storage, each with its
 * service status and a purchase entry, under a header of feature descriptions and a notice link.
 * Each onStart observes the user's cloud devices in the app database, keeps only eligible ones,
 * flattens them into device and channel rows with order ids, and rewrites list 1 of the runtime
 * database in one transaction. The adapter is fed by paging data from the activity-scoped
 * DeviceListChooseViewModel. Row clicks either open the video list or write a new expand state
 * back to the runtime table, and the cart icon opens the package purchase page.
 */
package com.taltator.ibpct.page.cloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.CloudServiceTipsDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.CloudDeviceInfo;
import com.taltator.ibpct.model.room.entity.GroupAndDeviceItem;
import com.taltator.ibpct.page.WebActivity;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.DeviceListChooseViewModel;
import com.taltator.ibpct.page.order.SelfCloudVideoListActivity;
import com.taltator.ibpct.page.paid.CustomCloudPackageActivity;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.view.CustomTitleView;
import com.taltator.ibpct.worker.RefreshDeviceListWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/*
 * 自助云服务选择设备
 * */
public class CloudDeviceListFragment extends BaseFragment {

    private final Map<Object, Integer> expandMap = new HashMap<>();
    private View smartCloudStorageLayout;
    private CustomTitleView customTitleView;
    private FrameLayout deviceRecyclerViewLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    public static final long ORDER_ID_GROUP = 1000000L;//设备组排序Id偏移
    /**
     * Step between consecutive device rows' order ids, so each device owns a block its channel
     * rows can fill, e.g. device 2 gets 1000 and its channels 1001, 1002, keeping them after their
     * device and before device 3 at 1500.
     */
    public static final long ORDER_ID_DEVICE = 500L;//单设备的排序Id偏移

    private CloudServiceTipsDialogFragment cloudServiceTipsDialogFragment;
    private final List<Object> deviceDataList = new ArrayList<>();
    private RecyclerView deviceRecyclerView;
    private DeviceListAdapter deviceAdapter;
    private DeviceListChooseViewModel deviceListChooseViewModel;

    /**
     * Rows are matched by data tag; a matched row is rebound when any shown field or any state
     * flag below differs, such as expand, choose, playing or favorite, the order id, the show
     * status or the service status.
     */
    private final static DiffUtil.ItemCallback<GroupAndDeviceItem> diffCallback = new DiffUtil.ItemCallback<GroupAndDeviceItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull GroupAndDeviceItem oldItem, @NonNull GroupAndDeviceItem newItem) {
            return oldItem.getDataTag() == newItem.getDataTag();
        }

        @Override
        public boolean areContentsTheSame(@NonNull GroupAndDeviceItem oldItem, @NonNull GroupAndDeviceItem newItem) {
            if (!TextUtils.equals(oldItem.getGroupName(), newItem.getGroupName())) {
                return false;
            }
            if (oldItem.getDeviceTotal() != newItem.getDeviceTotal()) {
                return false;
            }
            if (oldItem.getDeviceOnline() != newItem.getDeviceOnline()) {
                return false;
            }
            if (!TextUtils.equals(oldItem.getDeviceName(), newItem.getDeviceName())) {
                return false;
            }
            if (!TextUtils.equals(oldItem.getDeviceType(), newItem.getDeviceType())) {
                return false;
            }
            if (oldItem.isExpandStatus() != newItem.isExpandStatus()) {
                return false;
            }
            if (oldItem.isChooseStatus() != newItem.isChooseStatus()) {
                return false;
            }
            if (oldItem.isPlaying() != newItem.isPlaying()) {
                return false;
            }
            if (oldItem.isFavorite() != newItem.isFavorite()) {
                return false;
            }
            //排序Id必须相等，即含义优先级无变化
            if (oldItem.getOrderId() != newItem.getOrderId()) {
                return false;
            }
            //层级显示状态
            if (oldItem.getShowStatus() != newItem.getShowStatus()) {
                return false;
            }
            //服务状态
            if (!TextUtils.equals(oldItem.getServiceStatus(), newItem.getServiceStatus())) {
                return false;
            }
            return true;
        }
    };
    private TextView desc1TextView;
    private TextView desc2TextView;
    private TextView desc3TextView;
    private TextView desc4TextView;
    private TextView desc5TextView;
    private static final String NOTICE_URL = "https://www.service-agreement.example/common/agreement/cloud-storage-service-custom?client_id=YOUR_CLIENT_ID&lan=";
    private boolean showDeviceLayout = true;//是否加载显示云存储部分布局

    public CloudDeviceListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        super.onCreateView(inflater , container , savedInstanceState);
        View layout = inflater.inflate(R.layout.activity_cloud_service_device , null);
        Bundle arguments = getArguments();
        if (null != arguments) {
            // The "content_k" argument hides the device section when false; with no arguments or
            // no such key, the section stays visible.
            showDeviceLayout = arguments.getBoolean("content_k" , true);
        }
        layout.findViewById(R.id.device_layout).setVisibility(showDeviceLayout ? View.VISIBLE : View.GONE);
        swipeRefreshLayout = layout.findViewById(R.id.swipeRefreshLayout);
        deviceRecyclerViewLayout = layout.findViewById(R.id.device_recyclerView_layout);

        customTitleView = layout.findViewById(R.id.custom_title_view);

        // The notice page gets the "cn" language suffix only when the app locale matches
        // Locale.CHINA in both country and language, and "en" otherwise.
        layout.findViewById(R.id.cloud_pay_notice).setOnClickListener(v -> {
            String url;
            if (isChina()) {
                url = NOTICE_URL + "cn";
            } else {
                url = NOTICE_URL + "en";
            }
            WebActivity.start(requireActivity(), url , getString(R.string.quanyi_pay_notice));
        });

        //云服务功能描述
        desc1TextView = layout.findViewById(R.id.desc_1);
        desc2TextView = layout.findViewById(R.id.desc_2);
        desc3TextView = layout.findViewById(R.id.desc_3);
        desc4TextView = layout.findViewById(R.id.desc_4);
        desc5TextView = layout.findViewById(R.id.desc_5);
        // Each description line pairs a title with a body so colorText can give the two parts
        // different colors.
        colorText(new String[]{getString(R.string.self_cloud_service_description_1_title) , getString(R.string.self_cloud_service_description_1)} , desc1TextView);
        colorText(new String[]{getString(R.string.self_cloud_service_description_2_title) , getString(R.string.self_cloud_service_description_2)} , desc2TextView);
        colorText(new String[]{getString(R.string.self_cloud_service_description_3_title) , getString(R.string.self_cloud_service_description_3)} , desc3TextView);
        colorText(new String[]{getString(R.string.self_cloud_service_description_4_title) , getString(R.string.self_cloud_service_description_4)} , desc4TextView);
        colorText(new String[]{getString(R.string.self_cloud_service_description_5_title) , getString(R.string.self_cloud_service_description_5)} , desc5TextView);


        customTitleView.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
        // Sets the title bar's background alpha to 0, making it fully transparent so the content
        // behind shows through.
        customTitleView.getRootView().getBackground().setAlpha(0);

        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.homeUserBackground);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        // Pull-to-refresh is turned off, so the empty refresh listener above is never triggered by
        // a swipe.
        swipeRefreshLayout.setEnabled(false);


        smartCloudStorageLayout = layout.findViewById(R.id.smart_cloud_storage_layout);


        deviceRecyclerView = layout.findViewById(R.id.device_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        deviceRecyclerView.setLayoutManager(layoutManager);

        // Rows arrive through PagingDataAdapter.submitData in onViewCreated, not from a list held
        // by this fragment.
        deviceAdapter = new DeviceListAdapter();
        deviceRecyclerView.setAdapter(deviceAdapter);
        return layout;
    }

    /**
     * Gives part 0 of textPart (the title) the black color and part 1 (the body) the normal text
     * color, then lets LinkTextViewUtils apply the map to the TextView.
     */
    private void colorText(String[] textPart , TextView textView) {
        Map<Integer, Integer> textColor = new HashMap<>();
        textColor.put(0, getColorIntByRes(R.color.black));
        textColor.put(1, getColorIntByRes(R.color.normalText));
        LinkTextViewUtils.colorText(textView, textPart, textColor);
    }

    @Override
    public void onViewCreated(@NonNull View view , @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view , savedInstanceState);
        // Scoped to the activity, so the same ViewModel instance and its paging stream are shared
        // with anything else in that activity that asks for it.
        deviceListChooseViewModel = new ViewModelProvider(requireActivity()).get(DeviceListChooseViewModel.class);
        // Each new PagingData replaces the adapter content; submitData is tied to the fragment
        // lifecycle so loading stops when the fragment is destroyed.
        deviceListChooseViewModel.getGroupDevicePaging().observe(getViewLifecycleOwner(), data -> deviceAdapter.submitData(getLifecycle(), data));
    }

    /**
     * 主动刷新列表
     */
    private void refreshList() {
        // Shows the loading indicator, runs RefreshDeviceListWork once through WorkManager and
        // keeps the indicator up until that request ends.
        showLoading();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        UUID uuid = workRequest.getId();
        WorkManager.getInstance(requireContext()).enqueue(workRequest);

        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(uuid).observe(this, workInfo -> {
            // isFinished covers succeeded, failed and cancelled, so the indicator is dismissed
            // whatever the work's outcome.
            if (workInfo.getState().isFinished()) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // If stored runtime data says the user is logged out, the activity closes and no observers
        // are registered; missing runtime data does not close it.
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        AppRuntimeData data = appRuntimeDatabase.appRuntimeDataDao().queryData();
        if (data != null && !data.isLoginStatus()) {
            requireActivity().finish();
            return;
        }

        // Each emission of the user's cloud devices rebuilds the whole runtime list 1 from
        // scratch, so the rows always mirror the latest device set.
        AppDatabaseIml.getInstance().getAppDatabase().deviceDao()
                .liveDataCloudDevice(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), bindDeviceInfos -> {
                    System.currentTimeMillis();
                    final AppRuntimeDatabase runtimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    final List<GroupAndDeviceItem> items = new ArrayList<>();
                    if (bindDeviceInfos != null && !bindDeviceInfos.isEmpty()) {
                        long orderIndex = 0;
                        long orderIndex1;
                        // Holds the current device rows of list 1 by device id so each device's
                        // expand state survives the clear-and-insert below.
                        Map<String, GroupAndDeviceItem> deviceItemMap = new HashMap<>();//设备当前的展开状态
                        List<GroupAndDeviceItem> itemList = runtimeDatabase.appRuntimeDeviceListDao().groupDeviceList(1);
                        if (itemList != null) {
                            for (GroupAndDeviceItem item : itemList) {
                                // Rows with a channel of 0 or more are channel rows; only device
                                // rows, with a negative channel, carry the expand state that is
                                // kept.
                                if (item.getChannel() >= 0) {
                                    continue;
                                }
                                deviceItemMap.put(item.getDeviceId(), item);
                            }
                        }
                        for (CloudDeviceInfo bindDeviceInfo : bindDeviceInfos) {
                            if (bindDeviceInfo == null) {
                                continue;
                            }
                            //做二次过滤，只显示支持自助云服务的设备；
                            deviceFilter:
                            {
                                if (bindDeviceInfo.deviceInfo == null) {
                                    break deviceFilter;
                                }
                                // Devices with category id 1 are left out, as are devices whose
                                // self-cloud support flag is anything other than 1.
                                if (bindDeviceInfo.deviceInfo.getCateId() == 1) {
                                    break deviceFilter;
                                }
                                if (bindDeviceInfo.deviceInfo.getSupportSelfCloud() != 1) {
                                    break deviceFilter;
                                }
                                // Counts only devices that pass the filter, so order ids have no
                                // gaps: the first kept device gets 500, the second 1000.
                                orderIndex = orderIndex + 1;
                                orderIndex1 = orderIndex * ORDER_ID_DEVICE;
                                GroupAndDeviceItem item = GroupAndDeviceItem.generate(bindDeviceInfo.deviceInfo);
                                //服务状态
                                if (bindDeviceInfo.deviceInfo.isIPC()) {
                                    // IPC rows show the device's own self-cloud status as a
                                    // string, which bind maps to the none, active or expired
                                    // label.
                                    item.setServiceStatus(bindDeviceInfo.deviceInfo.getSelfCloudStatus() + "");
                                }

                                item.setShowStatus(1);//服务页的设备层级都是展开的
                                item.setOrderId(orderIndex1);
                                items.add(item);
                                // IPC devices get only their own row; channel rows are built for
                                // the other devices.
                                if (bindDeviceInfo.deviceInfo.isIPC()) {
                                    continue;
                                }
                                // Channel rows take the previous expand state of their device:
                                // visible (1) if it was expanded, hidden (0) if it was collapsed
                                // or is new.
                                int showStatus = 0;
                                if (deviceItemMap.get((bindDeviceInfo.deviceInfo.getDeviceId())) != null) {
                                    //判断对应设备是展开时else 就是折叠状态。
                                    showStatus = deviceItemMap.get(bindDeviceInfo.deviceInfo.getDeviceId()).isExpandStatus() ? 1 : 0;
                                }
                                if (bindDeviceInfo.channelInfoList != null && bindDeviceInfo.channelInfoList.size() > 0) {
                                    // Channel index starts at 1 so no channel shares its device's
                                    // order id, e.g. device at 1500 gives channels 1501, 1502 and
                                    // so on.
                                    int index = 1;
                                    long orderIndex2 = item.getOrderId();
                                    // Channel rows are built with the parent device's online
                                    // count.
                                    int deviceOnline = item.getDeviceOnline();
                                    for (ChannelInfo channelInfo : bindDeviceInfo.channelInfoList) {
                                        GroupAndDeviceItem item1 = GroupAndDeviceItem.generate(channelInfo,deviceOnline);
                                        item1.setServiceStatus(channelInfo.getUseNewCs() + "");//使用新版通道服务计费
                                        // The parent's order id was just set to a positive
                                        // multiple of ORDER_ID_DEVICE, so channels follow their
                                        // device; the -1 path only applies if it is negative.
                                        if (orderIndex2 >= 0) {
                                            item1.setOrderId(orderIndex2 + index);
                                        } else {
                                            item1.setOrderId(-1L);
                                        }
                                        item1.setShowStatus(showStatus);
                                        items.add(item1);
                                        index++;
                                    }
                                }
                            }
                        }
                    }
                    // Clear and insert run in one transaction so observers of list 1 never see it
                    // empty between the two steps.
                    if (items.size() > 0) {
                        runtimeDatabase.runInTransaction(() -> {
                            runtimeDatabase.appRuntimeDeviceListDao().clearAll(1);
                            runtimeDatabase.appRuntimeDeviceListDao().insertAll(items);
                        });
                    } else {
                        // With no eligible devices, list 1 is only cleared, which empties the
                        // shown list.
                        runtimeDatabase.appRuntimeDeviceListDao().clearAll(1);
                    }
                });


        appRuntimeDatabase.appRuntimeDataDao().query().observe(this, new Observer<AppRuntimeData>() {
            @Override
            public void onChanged(AppRuntimeData data) {
                if (null == data || !data.isLoginStatus()) {
                    return;
                }
            }
        });
    }

    /**
     * 跳转到云服务页面
     */
    private void toCloudService(GroupAndDeviceItem groupAndDeviceItem) {
        // Opens the generic package purchase page; the row passed in is not used, so every cart
        // icon leads to the same page.
        CustomCloudPackageActivity.start(requireContext());
    }

    /**
     * Inflates one layout for every row; row kind is worked out per item in
     * DeviceItemViewHolder.bind rather than by view type.
     */
    class DeviceListAdapter extends PagingDataAdapter<GroupAndDeviceItem, DeviceItemViewHolder> {

        public DeviceListAdapter() {
            super(diffCallback);
        }

        @NonNull
        @Override
        public DeviceItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent , int viewType) {
            // Inflated with no parent, so layout parameters from the item root are not applied
            // against the RecyclerView.
            View view = View.inflate(requireContext(), R.layout.item_cloud_service_device, null);
            return new DeviceItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceItemViewHolder holder , int position) {
            holder.bind(getItem(position));
        }
    }

    /**
     * Listeners are set once per holder and read the current row from the view tag that bind sets,
     * so they always act on the row last bound.
     */
    class DeviceItemViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceImageView;
        TextView deviceNameTextView;
        TextView deviceServiceStatusTextView;

        private View shopCarView;

        public DeviceItemViewHolder(View itemView) {
            super(itemView);
            deviceImageView = itemView.findViewById(R.id.device_img);
            deviceNameTextView = itemView.findViewById(R.id.device_name);
            deviceServiceStatusTextView = itemView.findViewById(R.id.service_status);
            shopCarView = itemView.findViewById(R.id.shop_car);

            itemView.setOnClickListener(view -> {
                GroupAndDeviceItem item = (GroupAndDeviceItem) view.getTag();
                // Only an exact image type of 0x1 counts as an IPC here; every other row, channel
                // rows included, goes to the expand toggle branch.
                if (item.getDeviceImageType() == 0x1) {
                    //IPC处理
                    SelfCloudVideoListActivity.start(requireContext(), item.getDeviceId(), item.getChannel());
                } else {
                    //展开/折叠状态取反
                    boolean nextExpandState = !item.isExpandStatus();
                    // The expand flag of the clicked row and the show status of all rows with the
                    // same device id change together in one transaction, so the channels appear or
                    // hide with their device.
                    final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    appRuntimeDatabase.runInTransaction(() -> {
                        // The new state is written only to the database; the list redraws when the
                        // paging data emits the changed rows.
                        appRuntimeDatabase.appRuntimeDeviceListDao().setDeviceExpandStatus(item.getDataTag(), nextExpandState ? 1 : 0);
                        appRuntimeDatabase.appRuntimeDeviceListDao().setDeviceChannelShowStatus(item.getDeviceId(), nextExpandState ? 1 : 0);

                    });
                }
            });

            shopCarView.setOnClickListener(view -> {
                // The tag is the row bound last, set in bind.
                GroupAndDeviceItem item = (GroupAndDeviceItem) view.getTag();
                toCloudService(item);
            });
        }

        /*
         * 按设备图标类型设置背景、图标、购买入口和服务状态
         * */
        public void bind(GroupAndDeviceItem item) {
            // Both click targets read their row back from these tags, so bind must set them before
            // anything else uses the holder.
            itemView.setTag(item);
            shopCarView.setTag(item);
            int deviceImageType = item.getDeviceImageType();
            // A sub-device has bit 0x1 set together with other bits, e.g. 0x3 is a sub-device
            // while 0x1 alone is a plain IPC and 0x2 has bit 0x1 clear.
            boolean isSubDevice = (deviceImageType & 0x1) > 0 && deviceImageType != 0x1;
            if (isSubDevice) {
                itemView.setBackgroundResource(R.color.homeUserBackground);
            } else {
                itemView.setBackgroundResource(R.drawable.click_ripple);
            }
            // Display type 1 is an IPC, 3 a sub-device and 2 anything else; a 0x4 image type
            // changes 2 to 4 below.
            int displayType;
            if (deviceImageType == 0x1) {
                displayType = 1;
            } else if (isSubDevice) {
                displayType = 3;
            } else {
                displayType = 2;
            }


            // Other image types, such as sub-devices, keep whatever icon the recycled view showed
            // last.
            deviceImageType = item.getDeviceImageType();
            if (deviceImageType == 0x1) {
                deviceImageView.setImageResource(R.drawable.device_icon_ipc);
            } else if (deviceImageType == 0x2) {
                deviceImageView.setImageResource(R.drawable.device_icon_nvr);
            } else if (deviceImageType == 0x4) {
                deviceImageView.setImageResource(R.drawable.device_icon_wifi_nvr);
                // Wi-Fi NVR rows get their own display type so the cart icon stays hidden, while
                // the status label is still shown for them.
                displayType = 4;
            }

            // Cart is shown for display types 1 and 3, IPCs and sub-devices, and hidden for NVR
            // and Wi-Fi NVR rows.
            shopCarView.setVisibility(displayType != 2 && displayType != 4 ? View.VISIBLE : View.GONE);//nvr&wifi_nvr设备、没有下层通道不显示图标
            deviceNameTextView.setText(item.getDeviceName());


            deviceServiceStatusTextView.setVisibility(View.GONE);//默认是隐藏状态

            //服务状态 0-未开通 1-正常 2-已过期
            if (displayType == 2) {//nvr设备
                // Plain NVR rows never show a status label.
                deviceServiceStatusTextView.setVisibility(View.GONE);
            } else {
                deviceServiceStatusTextView.setVisibility(View.VISIBLE);//通道默认都是显示的
                // Status is a string holding a number: empty or "0" shows the red not-opened
                // label, "1" the active label and "2" the red expired label.
                String serviceStatus = item.getServiceStatus();
                // An empty or missing status is shown as not opened, the same as "0".
                if (TextUtils.isEmpty(serviceStatus) || TextUtils.equals("0", serviceStatus)) {
                    deviceServiceStatusTextView.setText(R.string.service_none);
                    deviceServiceStatusTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.red));
                    deviceServiceStatusTextView.setBackgroundResource(R.drawable.service_status_bg1);
                } else {
                    // A status other than "1" or "2" leaves the label's text and colors as they
                    // were.
                    if (TextUtils.equals("1", serviceStatus)) {
                        deviceServiceStatusTextView.setText(R.string.service_active);
                        deviceServiceStatusTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_516696));
                        deviceServiceStatusTextView.setBackgroundResource(R.drawable.service_status_bg2);
                    } else if (TextUtils.equals("2", serviceStatus)) {
                        deviceServiceStatusTextView.setText(R.string.service_inactive);
                        deviceServiceStatusTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.red));
                        deviceServiceStatusTextView.setBackgroundResource(R.drawable.service_status_bg1);
                    }
                }
            }
        }
    }

    /**
     * True only when both country and language match Locale.CHINA, i.e. zh_CN; zh_TW or en_CN both
     * give false.
     */
    private boolean isChina() {
        Locale locale = getDefaultLocal();
        return TextUtils.equals(Locale.CHINA.getCountry(), locale.getCountry()) && TextUtils.equals(Locale.CHINA.getLanguage(), locale.getLanguage());
    }

    /**
     * Uses the app-selected locale from LanguageManager rather than the system default.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

}
