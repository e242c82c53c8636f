/*
 * Lets the user pick which bound devices and NVR channels a cloud-storage order covers, and how
 * many days each one keeps, then submits that choice. On start a worker fetches the order and
 * fills the selection, a snapshot of it, the package limits and the unsupported device ids. At the
 * same time, bound devices from the app database are flattened into device rows and channel rows,
 * written to a runtime table and paged back into the adapter. Row clicks edit the in-memory
 * selection or the table's expand flags, and each change redraws the rows because view types
 * depend on the selection. Saving sends the selected and dropped items to a chain of workers that
 * refreshes the device list before the screen closes.
 */
package com.taltator.ibpct.page.paid;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Observer;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.ListDialog;
import com.taltator.ibpct.dialog.NotSupportDeviceTipsDialogFragment;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDeviceChannel;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDeviceItem;
import com.taltator.ibpct.model.room.entity.GroupAndDeviceItem;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.cloud2.MyCloudServiceActivity;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.worker.GetCurrentPackageInfoV2Work;
import com.taltator.ibpct.worker.RefreshDeviceListWork;
import com.taltator.ibpct.worker.SetDeviceCloudWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备云服务设置界面
 */
public class SetCloudServiceToDeviceActivity extends BaseActivity {

    /**
     * Intent extra key for the order id; it is also the input key passed to the order-info worker.
     */
    private static final String ORDER_ID_KEY = "order_kk";
    /**
     * Items currently chosen on screen. Rows find their item by device id plus a 1-based channel,
     * and both view types and the title counter are computed from this list.
     */
    private final List<DeviceItem> deviceItemList = new ArrayList<>();
    /**
     * Snapshot of the items the server reported for this order, filled at the same time as the
     * selection. It holds the same DeviceItem objects, so a change to days shows in both lists;
     * saving compares the selection against it to find removed items.
     */
    private final List<DeviceItem> deviceItemBakList = new ArrayList<>();
    /**
     * Device ids the server reports as unsupported models; their rows show the issue icon and
     * ignore selection.
     */
    private final List<String> notSupportDeviceList = new ArrayList<>();
    private ListDialog listDialog;
    /**
     * Device limit taken from the order's channel_num; 0 means unlimited, which the title shows as
     * ∞ and the click check skips.
     */
    private int maxSupportDevices = 0;
    private RecyclerView recyclerView;
    /**
     * Retention days of the package, replaced by the order's life_cycle; new selections get this
     * value, and the days picker only offers options up to it.
     */
    private int currentPackageDays = 7;
    private WarningDialogFragment warningDialogFragment;
    private Adapter adapter;
    /**
     * Device id from the order info; when cloudType is 1, only this device's row is marked to
     * show.
     */
    private String deviceId;
    private String orderId;
    private int channelPackage;
    /**
     * Order type from csp_order_type; value 1 limits the list to the order's single device.
     */
    private int cloudType;
    private NotSupportDeviceTipsDialogFragment notSupportDeviceTipsDialogFragment;
    /**
     * Filled from a live query on this order id and read by checkChangePackage; a new pick that
     * matches an entry here needs the user's confirmation before it is added.
     */
    private final List<EffectiveOrderDeviceItem> effectiveOrderDeviceItemList = new ArrayList<>();
    /**
     * Row identity is the dataTag. Contents compare every displayed or state field, so toggling
     * expansion, show status or order id causes a rebind.
     */
    private final static DiffUtil.ItemCallback<GroupAndDeviceItem> diffCallback = new DiffUtil.ItemCallback<GroupAndDeviceItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull GroupAndDeviceItem oldItem, @NonNull GroupAndDeviceItem newItem) {
            return oldItem.getDataTag() == newItem.getDataTag();
        }

        @Override
        public boolean areContentsTheSame(@NonNull GroupAndDeviceItem oldItem, @NonNull GroupAndDeviceItem newItem) {
            if (!TextUtils.equals(oldItem.getGroupName(), newItem.getGroupName()))
                return false;
            if (oldItem.getDeviceTotal() != newItem.getDeviceTotal())
                return false;
            if (oldItem.getDeviceOnline() != newItem.getDeviceOnline())
                return false;
            if (!TextUtils.equals(oldItem.getDeviceName(), newItem.getDeviceName()))
                return false;
            if (!TextUtils.equals(oldItem.getDeviceType(), newItem.getDeviceType()))
                return false;
            if (oldItem.isExpandStatus() != newItem.isExpandStatus())
                return false;
            if (oldItem.isChooseStatus() != newItem.isChooseStatus())
                return false;
            if (oldItem.isPlaying() != newItem.isPlaying())
                return false;
            if (oldItem.favorite != newItem.favorite)
                return false;

            if (oldItem.getOrderId() != newItem.getOrderId())
                return false;
            return oldItem.getShowStatus() == newItem.getShowStatus();
        }
    };
    /**
     * Save button; updateChooseData enables it only when the selection or the snapshot has items.
     */
    private View saveView;

    /**
     * Forces light mode for the app, through UiModeManager on Android 12 and later and through
     * AppCompatDelegate before that, then opens MyCloudServiceActivity.
     */
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UiModeManager uiModeManager = (UiModeManager) Repository.getInstance().getContext().getSystemService(Context.UI_MODE_SERVICE);
            uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
        } else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Intent intent = new Intent(context, MyCloudServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Applies the same light-mode setup, then opens this screen with the order id as an extra.
     * Every query and worker here is keyed by that order id.
     */
    public static void start(Context context, String orderId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UiModeManager uiModeManager = (UiModeManager) Repository.getInstance().getContext().getSystemService(Context.UI_MODE_SERVICE);
            uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
        } else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Intent intent = new Intent(context, SetCloudServiceToDeviceActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.homeUserBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_cloud_service_to_device);

        getCustomTitleView().setTitleContent(R.string.cloud_package_set_device_cloud_title);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getBaseStatusView().setBackgroundColor(Color.TRANSPARENT);
        getCustomTitleView().getRootView().setBackgroundColor(Color.TRANSPARENT);
        getCustomTitleView().getTitleRightContentTextView().setTextColor(getColorIntByRes(R.color.textBlack));
        // Back starts the service list explicitly and then finishes this screen.
        getCustomTitleView().setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCloudServiceActivity.start(requireActivity());
                finish();
            }
        });
        // Null when the extra is absent; it is replaced later by the cso_id in the server
        // response.
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);

        recyclerView = findViewById(R.id.recycler_view);
        saveView = findViewById(R.id.to_save_btn);

        // Save builds two JSON arrays: one entry for each selected item, and one for each snapshot
        // item whose device id and channel no longer appear in the selection. Channels go out
        // zero-based (stored value minus 1) and are left out for items flagged as IPC. Example:
        // selection {A ch2} and snapshot {A ch2, B ch1} give dev_arr [{A, channel 1}] and
        // rm_dev_arr [{B, channel 0}].
        saveView.setOnClickListener(view -> {
            JSONArray deviceCloudArray = new JSONArray();
            JSONArray unDeviceCloudArray = new JSONArray();
            try {
                for (DeviceItem deviceItem : deviceItemList) {
                    JSONObject deviceCloudObject = new JSONObject();
                    deviceCloudObject.put("device_id", deviceItem.deviceId);
                    if (!deviceItem.isIPC)
                        deviceCloudObject.put("channel", deviceItem.channel - 1);
                    deviceCloudObject.put("life_cycle", deviceItem.lifeCycle);
                    deviceCloudArray.put(deviceCloudObject);
                }

                // Nested scan, so an item counts as removed only when no selected item has the
                // same device id and channel.
                for (DeviceItem deviceItem : deviceItemBakList) {
                    boolean removed = true;
                    for (DeviceItem item : deviceItemList) {
                        if (TextUtils.equals(deviceItem.deviceId, item.deviceId) && deviceItem.channel == item.channel) {
                            removed = false;
                            break;
                        }
                    }
                    if (removed) {
                        JSONObject deviceCloudObject = new JSONObject();
                        deviceCloudObject.put("device_id", deviceItem.deviceId);
                        if (!deviceItem.isIPC)
                            deviceCloudObject.put("channel", deviceItem.channel - 1);
                        deviceCloudObject.put("life_cycle", deviceItem.lifeCycle);
                        unDeviceCloudArray.put(deviceCloudObject);
                    }
                }


            } catch (Exception e) {
                // A JSON error stops filling the arrays, but the request is still sent with
                // whatever was built so far.
                e.printStackTrace();
            }


            showLoading();
            // The set worker receives the order id and both arrays as strings under its own input
            // keys.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SetDeviceCloudWorker.class)
                    .setInputData(new Data.Builder()
                            .putString("order_k", orderId)
                            .putString("dev_arr_k", deviceCloudArray.toString())
                            .putString("rm_dev_arr_k", unDeviceCloudArray.toString())
                            .build())
                    .build();

            OneTimeWorkRequest refreshDeviceWorker =
                    new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class)
                            .build();


            // The refresh worker runs only after the set request succeeds; WorkManager does not
            // run chained work whose prerequisite did not succeed.
            WorkManager.getInstance(requireContext()).beginWith(request).then(refreshDeviceWorker).enqueue();

            // Only a set request that ends without success is handled here: the spinner is removed
            // and any server message in ret_key is shown. Success is left to the refresh observer.
            WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(request.getId()).observe(SetCloudServiceToDeviceActivity.this, new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo.getState().isFinished()) {
                        if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                            dismissLoading();
                            String jsonResult = workInfo.getOutputData().getString("ret_key");
                            if (!TextUtils.isEmpty(jsonResult))
                                showMessage(jsonResult);
                        }
                    }
                }
            });

            // Closing waits for the device list refresh. Every finished state removes the spinner,
            // but only success finishes the screen.
            WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(refreshDeviceWorker.getId()).observe(SetCloudServiceToDeviceActivity.this, new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo.getState().isFinished()) {
                        dismissLoading();
                        if (workInfo.getState() == WorkInfo.State.SUCCEEDED)
                            finish();
                    }
                }
            });
        });

        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        // Empties the runtime device table so rows left from other screens do not show before
        // onStart fills it again.
        appRuntimeDatabase.appRuntimeDeviceListDao().clearAll();
        // Views are inflated without a parent, so RecyclerView gives each row these default
        // params, full width and wrapped height.
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);//重写布局，自适应wrap_content
            }
        };
        myLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(myLinearLayoutManager);
        // The adapter diffs each new page set with the shared callback.
        adapter = new Adapter(diffCallback);
        recyclerView.setAdapter(adapter);

        // The LiveData emits again whenever the stored order devices change, so the cached list
        // follows the database while the activity lives.
        AppDatabaseIml.getInstance().getAppDatabase().myCloudDao().queryEffectiveOrderDeviceLiveData(orderId)
                .observe(this, new Observer<List<EffectiveOrderDeviceItem>>() {
                    @Override
                    public void onChanged(List<EffectiveOrderDeviceItem> effectiveOrderDeviceItems) {
                        effectiveOrderDeviceItemList.clear();
                        effectiveOrderDeviceItemList.addAll(effectiveOrderDeviceItems);
                    }
                });
    }

    /**
     * Updates the save button and the title counter. Save stays enabled when only the snapshot has
     * items, so clearing every selection can still be sent as removals. The title is built from
     * the pieces "(", count, "/max", ")", and only the count piece (index 1) is coloured; for
     * example, 2 selected of 4 gives "(2/4)", and a max of 0 gives "(2/∞)".
     */
    @SuppressLint("DefaultLocale")
    private void updateChooseData() {
        if (deviceItemList.isEmpty() && deviceItemBakList.isEmpty()) {
            saveView.setEnabled(false);
        } else {
            saveView.setEnabled(true);
        }
        String[] testContentArray = new String[]{"(", deviceItemList.size() + "", "/" + maxSupportDevices, ")"};
        String[] testContentArrayInfinity = new String[]{"(", deviceItemList.size() + "", "/∞", ")"};
        if (maxSupportDevices == 0)
            testContentArray = testContentArrayInfinity;

        Map<Integer, Integer> testColors = new HashMap<>();
        testColors.put(1, getColorIntByRes(R.color.cloud_bg_using));
        LinkTextViewUtils.colorText(getCustomTitleView().getTitleRightContentTextView(), testContentArray, testColors);
    }


    /**
     * Each start fetches the order again and rebuilds the device rows; the runtime table is
     * emptied first and then filled from the bound-device query.
     */
    @Override
    protected void onStart() {
        super.onStart();

        getCurrentInfo();

        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        appRuntimeDatabase.appRuntimeDeviceListDao().clearAll();
        appDatabase.deviceDao().liveDataBindDevice2(Repository.getInstance().getCurrentLoginUserId()).observe(this, new Observer<List<BindDeviceInfo>>() {
            @Override
            public void onChanged(List<BindDeviceInfo> respDeviceList) {
                // Device rows get order id index*500 in list order (500, 1000, …). Devices without
                // self-cloud support are also multiplied by a growing factor that starts at 100:
                // if the second device is the first unsupported one, it gets 1000*100 = 100000.
                // Channel rows take their parent's id plus the channel number, such as 501 and
                // 502, so a device's channels sit at steps of 1. getItemViewType relies on this
                // spacing.
                List<GroupAndDeviceItem> groupAndDeviceItemList = new ArrayList<>();

                if (respDeviceList != null && !respDeviceList.isEmpty()) {
                    int index = 1;
                    int indexHide = 100;
                    for (BindDeviceInfo respDevice : respDeviceList) {
                        if (respDevice != null && respDevice.deviceInfo != null) {
                            GroupAndDeviceItem deviceItem = GroupAndDeviceItem.generate(respDevice.deviceInfo);
                            // playing holds the self-cloud support flag; the value 1 marks a row
                            // as operable in every holder.
                            deviceItem.playing = respDevice.deviceInfo.getSupportSelfCloud();


                            // For single-device orders, only the order's device gets show status
                            // 1; otherwise every device row does.
                            if (cloudType == 1) {
                                if (TextUtils.equals(deviceId, respDevice.deviceInfo.getDeviceId())) {
                                    deviceItem.setShowStatus(1);
                                } else {
                                    deviceItem.setShowStatus(0);
                                }
                            } else
                                deviceItem.setShowStatus(1);

                            deviceItem.setOrderId(index * 500L);
                            // favorite carries the device's channel purchase limit, which is
                            // checked when channel rows are selected.
                            deviceItem.favorite = respDevice.deviceInfo.getMaxSelfBuyChannel();
                            if (respDevice.deviceInfo.getSupportSelfCloud() == 0) {
                                deviceItem.setOrderId(deviceItem.getOrderId() * indexHide);
                                indexHide++;
                            }
                            index++;

                            groupAndDeviceItemList.add(deviceItem);

                            // Channel rows are added only for non-IPC devices that have channels.
                            // They copy the parent's online state, support flag and limit, and
                            // start with show status 0 until the NVR row is expanded.
                            if (!respDevice.deviceInfo.isIPC() &&
                                    respDevice.channelInfoList != null && respDevice.channelInfoList.size() > 0) {
                                long orderId = deviceItem.getOrderId();
                                int deviceOnline = deviceItem.getDeviceOnline();
                                for (ChannelInfo channelInfo : respDevice.channelInfoList) {
                                    GroupAndDeviceItem channelAndDeviceItem = GroupAndDeviceItem.generate(channelInfo, deviceOnline);
                                    channelAndDeviceItem.playing = respDevice.deviceInfo.getSupportSelfCloud();
                                    channelAndDeviceItem.favorite = respDevice.deviceInfo.getMaxSelfBuyChannel();
                                    if (orderId >= 0)
                                        channelAndDeviceItem.setOrderId(channelInfo.getChannel() + orderId);
                                    else
                                        channelAndDeviceItem.setOrderId(-1);
                                    channelAndDeviceItem.setShowStatus(0);
                                    groupAndDeviceItemList.add(channelAndDeviceItem);
                                }
                            }
                        }
                    }
                }

                // Clear and insert run in one transaction, so observers of the table see them as a
                // single change; an empty result only clears.
                if (groupAndDeviceItemList.size() > 0) {
                    appRuntimeDatabase.runInTransaction(() -> {
                        appRuntimeDatabase.appRuntimeDeviceListDao().clearAll(1);
                        appRuntimeDatabase.appRuntimeDeviceListDao().insertAll(groupAndDeviceItemList);
                    });
                } else {
                    appRuntimeDatabase.appRuntimeDeviceListDao().clearAll(1);
                }
            }
        });


        // Rows load in pages of 50 from the runtime table. The factory gives a fresh source each
        // time, so changes written to the table by clicks reach the list.
        PagingConfig config = new PagingConfig(50);
        Pager<Integer, GroupAndDeviceItem> deviceListLivePager
                = new Pager<Integer, GroupAndDeviceItem>(config, () -> appRuntimeDatabase.appRuntimeDeviceListDao().pagingSourceGroupDeviceList());
        // cachedIn keeps loaded pages for this lifecycle; each PagingData goes to the adapter,
        // which diffs it with the callback above.
        PagingLiveData.cachedIn(PagingLiveData.getLiveData(deviceListLivePager), getLifecycle())
                .observe(SetCloudServiceToDeviceActivity.this, new Observer<PagingData<GroupAndDeviceItem>>() {
                    @Override
                    public void onChanged(PagingData<GroupAndDeviceItem> groupAndDeviceItemPagingData) {
                        adapter.submitData(getLifecycle(), groupAndDeviceItemPagingData);
                    }
                });
    }

    /**
     * Fetches the order through a worker and, on success, parses the JSON in ret_key into the
     * order fields, the selection, the snapshot and the unsupported list. Any exception during
     * parsing, such as a missing order_info or device_list, is printed and stops parsing at that
     * point.
     */
    private void getCurrentInfo() {
        showLoading();
        OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(GetCurrentPackageInfoV2Work.class)
                        .setInputData(new Data.Builder()
                                .putString(ORDER_ID_KEY, orderId)
                                .build())
                        .build();
        WorkManager.getInstance(requireContext()).enqueue(request);
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(request.getId()).observe(SetCloudServiceToDeviceActivity.this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // States that are not finished are ignored; every finished state removes the
                // spinner.
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                    String jsonResult = workInfo.getOutputData().getString("ret_key");

                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        if (!TextUtils.isEmpty(jsonResult)) {
                            showMessage(jsonResult);
                        }
                    } else {
                        KLog.d("debug my service data = " + jsonResult);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            JSONObject orderInfo = jsonObject.optJSONObject("order_info");
                            // The server's cso_id replaces the order id, and the save request
                            // later sends this value.
                            orderId = orderInfo.optString("cso_id");
                            cloudType = orderInfo.optInt("csp_order_type");
                            deviceId = orderInfo.optString("device_id");
                            channelPackage = orderInfo.optInt("channel", 0);

                            // The device rows may already be in the runtime table when this
                            // response arrives, so single-device orders are applied there
                            // directly: the order's device is shown, the others are hidden, and
                            // the order's channel, shifted by +1 like every channel here, is
                            // removed.
                            if (cloudType == 1) {
                                AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                                appRuntimeDatabase.appRuntimeDeviceListDao().setDeviceShowStatusOnly(deviceId, 1);
                                appRuntimeDatabase.appRuntimeDeviceListDao().setDeviceShowStatusHide(deviceId, 0);

                                appRuntimeDatabase.appRuntimeDeviceListDao().removeChannel(deviceId, channelPackage + 1);
                            }


                            int maxDays = orderInfo.optInt("life_cycle");
                            currentPackageDays = maxDays;
                            // 0 here means unlimited in both the title and the selection check.
                            maxSupportDevices = orderInfo.optInt("channel_num");


                            JSONArray deviceCloudArray = jsonObject.optJSONArray("device_list");
                            deviceItemList.clear();
                            deviceItemBakList.clear();
                            // Server channels are zero-based and stored plus 1, so channel 0
                            // becomes 1. This matches rows, whose channel is raised to at least 1
                            // by Math.max.
                            for (int i = 0; i < deviceCloudArray.length(); i++) {
                                JSONObject deviceItemObject = deviceCloudArray.optJSONObject(i);
                                String csodId = deviceItemObject.optString("csod_id");
                                String deviceId = deviceItemObject.optString("device_id");
                                String iotId = deviceItemObject.optString("iot_id");
                                String lifeCycle = deviceItemObject.optString("life_cycle");
                                int channel = deviceItemObject.optInt("channel");

                                DeviceItem deviceItem = new DeviceItem();
                                deviceItem.csodId = csodId;
                                deviceItem.deviceId = deviceId;
                                deviceItem.iotId = iotId;
                                deviceItem.lifeCycle = lifeCycle;
                                deviceItem.channel = channel + 1;

                                deviceItemList.add(deviceItem);

                            }

                            // The snapshot gets the same objects, not copies.
                            deviceItemBakList.addAll(deviceItemList);

                            JSONArray notSupportDeviceArray = jsonObject.optJSONArray("unsupported_model_list");

                            notSupportDeviceList.clear();
                            for (int i = 0; i < notSupportDeviceArray.length(); i++) {
                                JSONObject notSupportDeviceItemObject = notSupportDeviceArray.optJSONObject(i);
                                String deviceId = notSupportDeviceItemObject.optString("device_id");
                                notSupportDeviceList.add(deviceId);
                            }

                            // A full redraw, because view types and icons depend on the new
                            // selection; the counter is updated too.
                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                                updateChooseData();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true when the device appears in the effective-order list. For IPC, any entry with
     * the same device id matches whatever the channel. Otherwise one of that entry's channel
     * strings must equal the given channel, which callers pass zero-based: row channel 2 checks
     * "1". Entries with a null channel list never match a non-IPC device.
     */
    private boolean checkChangePackage(String deviceId, int channel, boolean isIpc) {
        for (EffectiveOrderDeviceItem effectiveOrderDeviceItem : effectiveOrderDeviceItemList) {
            if (isIpc)
                if (TextUtils.equals(effectiveOrderDeviceItem.effectiveOrderDevice.deviceId, deviceId))
                    return true;
            if (TextUtils.equals(effectiveOrderDeviceItem.effectiveOrderDevice.deviceId, deviceId) && effectiveOrderDeviceItem.channels != null) {
                for (EffectiveOrderDeviceChannel effectiveOrderDeviceChannel : effectiveOrderDeviceItem.channels) {
                    if (TextUtils.equals(effectiveOrderDeviceChannel.channel, String.valueOf(channel)))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the server snapshot rather than the live selection: IPC items by device id only,
     * others by device id and 1-based channel. Used to warn before shortening the days of an item
     * the order already had.
     */
    private boolean isCurrentPackageDevice(String deviceId, int channel, boolean isIpc) {
        for (DeviceItem deviceItem : deviceItemBakList) {
            if (isIpc) {
                if (TextUtils.equals(deviceId, deviceItem.deviceId))
                    return true;
            } else {
                if (TextUtils.equals(deviceId, deviceItem.deviceId) && channel == deviceItem.channel)
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Picks one of eight view types from the row kind, the selection and the next row: channel,
     * IPC and NVR rows each have layouts, and selected channel or IPC rows use a LARGE variant.
     */
    class Adapter extends PagingDataAdapter<GroupAndDeviceItem, SetCloudServiceToDeviceActivity.ViewHolder> {

        /**
         * Each LARGE type is the selected form of the type above it; the V2 channel types mark the
         * last channel of a device.
         */
        private static final int IPC_DEVICE_TYPE = 1;//正常IPC
        private static final int IPC_DEVICE_TYPE_LARGE = 2;
        private static final int DEVICE_CHANNEL_TYPE = 3;
        private static final int DEVICE_CHANNEL_TYPE_LARGE = 31;
        private static final int DEVICE_CHANNEL_V2_TYPE = 4;
        private static final int DEVICE_CHANNEL_V2_TYPE_LARGE = 41;
        private static final int NVR_DEVICE_TYPE = 5;
        private static final int NVR_DEVICE_V2_TYPE = 6;

        public Adapter(@NonNull DiffUtil.ItemCallback<GroupAndDeviceItem> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public SetCloudServiceToDeviceActivity.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == IPC_DEVICE_TYPE) {
                View view = View.inflate(requireContext(), R.layout.set_device_cloud_device_item_ipc, null);
                return new SetCloudServiceToDeviceActivity.IPCViewHolder(view);
            } else if (viewType == IPC_DEVICE_TYPE_LARGE) {
                View view = View.inflate(requireContext(), R.layout.set_device_cloud_device_item_ipc_large, null);
                return new SetCloudServiceToDeviceActivity.IPCViewHolder(view);
            } else if (viewType == DEVICE_CHANNEL_TYPE) {
                View view = View.inflate(requireContext(), R.layout.my_service_device_item_channel2, null);
                return new SetCloudServiceToDeviceActivity.ChannelViewHolder(view);
            } else if (viewType == DEVICE_CHANNEL_TYPE_LARGE) {
                View view = View.inflate(requireContext(), R.layout.my_service_device_item_channel2_large, null);
                return new SetCloudServiceToDeviceActivity.ChannelViewHolder(view);
            } else if (viewType == DEVICE_CHANNEL_V2_TYPE) {
                View view = View.inflate(requireContext(), R.layout.my_service_device_item_channel, null);
                return new SetCloudServiceToDeviceActivity.ChannelViewHolder(view);
            } else if (viewType == DEVICE_CHANNEL_V2_TYPE_LARGE) {
                View view = View.inflate(requireContext(), R.layout.my_service_device_item_channel_large, null);
                return new SetCloudServiceToDeviceActivity.ChannelViewHolder(view);
            } else if (viewType == NVR_DEVICE_TYPE) {
                View view = View.inflate(requireContext(), R.layout.my_service_device_item_nvr, null);
                return new SetCloudServiceToDeviceActivity.NVRViewHolder(view);
            } else {//NVR_DEVICE_V2_TYPE
                View view = View.inflate(requireContext(), R.layout.my_service_device_item_nvr2, null);
                return new SetCloudServiceToDeviceActivity.NVRViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull SetCloudServiceToDeviceActivity.ViewHolder holder, int position) {
            GroupAndDeviceItem item = getItem(position);
            holder.bind(item);
        }


        /**
         * Rows with a non-empty device id and a channel of 0 or more take the channel branch; all
         * other rows are treated as device rows.
         */
        @Override
        public int getItemViewType(int position) {
            GroupAndDeviceItem item = getItem(position);
            if (item != null) {

                if (!TextUtils.isEmpty(item.getDeviceId()) && item.getChannel() >= 0) {
                    String deviceId = item.getDeviceId();
                    int deviceChannel = Math.max(item.getChannel(), 1);

                    try {
                        GroupAndDeviceItem nextItem = getItem(position + 1);
                        // A channel is the last one of its device when there is no next row or the
                        // next order id is more than 1 higher, for example 502 followed by 1000.
                        // Such rows use the V2 layouts, and earlier channels use the plain ones.
                        if (nextItem == null || nextItem.getOrderId() - item.getOrderId() > 1) {
                            for (DeviceItem selectDeviceItem : deviceItemList) {
                                if (TextUtils.equals(selectDeviceItem.deviceId, deviceId) && deviceChannel == selectDeviceItem.channel) {
                                    return DEVICE_CHANNEL_V2_TYPE_LARGE;
                                }
                            }
                            return DEVICE_CHANNEL_V2_TYPE;
                        } else {
                            for (DeviceItem selectDeviceItem : deviceItemList) {
                                if (TextUtils.equals(selectDeviceItem.deviceId, deviceId) && deviceChannel == selectDeviceItem.channel) {
                                    return DEVICE_CHANNEL_TYPE_LARGE;
                                }
                            }
                            return DEVICE_CHANNEL_TYPE;
                        }
                    } catch (Exception e) {
                        // Reading past the last position throws and lands here, which is handled
                        // like the last channel.
                        for (DeviceItem selectDeviceItem : deviceItemList) {
                            if (TextUtils.equals(selectDeviceItem.deviceId, deviceId) && deviceChannel == selectDeviceItem.channel) {
                                return DEVICE_CHANNEL_V2_TYPE_LARGE;
                            }
                        }
                        return DEVICE_CHANNEL_V2_TYPE;
                    }
                } else {
                    // Rows with device image type 1 use the IPC layouts, the large one when
                    // selected; the channel is raised to 1 to match stored items.
                    if (item.getDeviceImageType() == 1) {
                        String deviceId = item.getDeviceId();
                        int deviceChannel = Math.max(item.getChannel(), 1);

                        for (DeviceItem selectDeviceItem : deviceItemList) {
                            if (TextUtils.equals(selectDeviceItem.deviceId, deviceId) && deviceChannel == selectDeviceItem.channel) {
                                return IPC_DEVICE_TYPE_LARGE;
                            }
                        }

                        return IPC_DEVICE_TYPE;
                    } else {
                        try {
                            // An NVR row followed by a row of a different device uses
                            // NVR_DEVICE_TYPE; one followed by the same device, or the very last
                            // row, uses the V2 layout.
                            GroupAndDeviceItem nextItem = getItem(position + 1);
                            if (nextItem != null && !TextUtils.equals(nextItem.getDeviceId(), item.getDeviceId()))
                                return NVR_DEVICE_TYPE;
                            return NVR_DEVICE_V2_TYPE;
                        } catch (Exception e) {
                            return NVR_DEVICE_TYPE;
                        }
                    }
                }
            }

            // Null items, such as positions not yet loaded, get the NVR layout.
            return NVR_DEVICE_TYPE;
        }
    }

    /**
     * Base holder for every row. It finds the shared views, hides the package-day view where the
     * layout has one, and routes taps on the status icon. Both the row and the icon carry the
     * bound item as their tag, so click handlers read the current item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView deviceImageView;
        TextView deviceNameTextView;
        TextView deviceIdTextView;
        TextView deviceServiceDayTextView;
        ImageView statusView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceImageView = itemView.findViewById(R.id.device_image);
            deviceNameTextView = itemView.findViewById(R.id.device_name);
            deviceIdTextView = itemView.findViewById(R.id.device_id);
            deviceServiceDayTextView = itemView.findViewById(R.id.cloud_service_day_value);
            statusView = itemView.findViewById(R.id.device_cloud_status);

            View contentView = itemView.findViewById(R.id.device_package_day);
            if (contentView != null)
                contentView.setVisibility(View.GONE);

            // On an operable row, a tap on the status icon is passed to the view two parents above
            // it, so selection or expansion goes through that view's own click handler. Other rows
            // get a tips dialog placed 82dp above the icon's screen position; the dialog is
            // created once and reused.
            statusView.setOnClickListener(view -> {
                View parentView = (View) view.getParent().getParent();
                GroupAndDeviceItem item = (GroupAndDeviceItem) view.getTag();
                if (item.playing == 1 && !notSupportDeviceList.contains(deviceId) && this instanceof NVRViewHolder) {
                    parentView.performClick();
                    return;
                }
                view.post(() -> {
                    String deviceId = item.getDeviceId();
                    if (item.playing == 1 && !notSupportDeviceList.contains(deviceId)) {
                        parentView.performClick();
                    } else {
                        if (notSupportDeviceTipsDialogFragment == null)
                            notSupportDeviceTipsDialogFragment = new NotSupportDeviceTipsDialogFragment();
                        int[] xy = new int[2];
                        view.getLocationOnScreen(xy);

                        notSupportDeviceTipsDialogFragment.setShowX(xy[0]);
                        notSupportDeviceTipsDialogFragment.setShowY(xy[1] - AndroidUnitUtils.dp2px(requireContext(), 82));
                        notSupportDeviceTipsDialogFragment.show(getSupportFragmentManager(), "show_tips");
                    }
                });
            });

        }

        /**
         * Sets the tags the click handlers read and fills the name and id. Non-operable rows get a
         * transparent background and the issue icon, which subclasses leave as is for those rows.
         */
        @SuppressLint({"ClickableViewAccessibility", "DefaultLocale", "CheckResult"})
        public void bind(GroupAndDeviceItem item) {
            itemView.setTag(item);
            statusView.setTag(item);

            if (item != null) {
                String deviceId = item.getDeviceId();
                int channel = Math.max(item.getChannel(), 1);
                deviceNameTextView.setText(item.getDeviceName());
                deviceIdTextView.setText(deviceId);

                if (item.playing != 1 || notSupportDeviceList.contains(deviceId)) {
                    statusView.setBackgroundResource(R.color.transparent);

                    statusView.setImageResource(R.mipmap.cloud_device_check_issue);
                }
            }
        }
    }

    /**
     * Selectable row used for IPC devices and, through ChannelViewHolder, for channels. A row tap
     * adds or removes a DeviceItem, and the days area opens a picker that edits the item's
     * retention days.
     */
    class IPCViewHolder extends ViewHolder {
        /**
         * Returns true when any snapshot item is missing from the given list, matched by device id
         * and channel; additions alone give false.
         */
        private boolean checkHasChanged(List<DeviceItem> deviceItemList) {
            JSONArray deviceCloudArray = new JSONArray();
            try {

                for (DeviceItem deviceItem : deviceItemBakList) {
                    boolean removed = true;
                    for (DeviceItem item : deviceItemList) {
                        if (TextUtils.equals(deviceItem.deviceId, item.deviceId) && deviceItem.channel == item.channel) {
                            removed = false;
                            break;
                        }
                    }
                    if (removed) {
                        JSONObject deviceCloudObject = new JSONObject();
                        deviceCloudObject.put("device_id", deviceItem.deviceId);
                        deviceCloudObject.put("channel", deviceItem.channel);
                        deviceCloudObject.put("life_cycle", deviceItem.lifeCycle);
                        deviceCloudArray.put(deviceCloudObject);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return deviceCloudArray.length() > 0;
        }

        /**
         * Days area; it is present only in some layouts, so every use checks for null.
         */
        private View daysView;

        public IPCViewHolder(@NonNull View itemView) {
            super(itemView);
            daysView = itemView.findViewById(R.id.bottom_bg_view);

            itemView.setOnClickListener(view -> {

                GroupAndDeviceItem item = (GroupAndDeviceItem) view.getTag();
                String deviceId = item.getDeviceId();

                if (item.playing == 1 && !notSupportDeviceList.contains(deviceId)) {//可操作设备

                    // A channel of 0 or less becomes 1, so IPC rows and first channels use channel
                    // 1 as their key.
                    int channel = Math.max(item.getChannel(), 1);
                    boolean removed = false;
                    DeviceItem deviceItem = null;
                    // The search runs on a copy, so the match is removed from the copy through the
                    // iterator while the real list stays intact until the later removal by
                    // reference.
                    List<DeviceItem> cacheDeviceItems = new ArrayList<>();
                    cacheDeviceItems.addAll(deviceItemList);
                    Iterator<DeviceItem> deviceItemIterator = cacheDeviceItems.listIterator();

                    while (deviceItemIterator.hasNext()) {
                        deviceItem = deviceItemIterator.next();
                        if (TextUtils.equals(deviceItem.deviceId, deviceId) && channel == deviceItem.channel) {
                            removed = true;
                            deviceItemIterator.remove();//删除已选
                            break;
                        }
                    }

                    if (!removed) {
                        //有限制总设备数量
                        if (maxSupportDevices > 0 && deviceItemList.size() >= maxSupportDevices) {
                            showMessage(R.string.the_package_size_small);
                            return;
                        }

                        if (TextUtils.isEmpty(item.getDeviceType())) {
                            int supportSelectSize = 0;
                            for (DeviceItem selectedItem : deviceItemList) {
                                if (TextUtils.equals(selectedItem.deviceId, item.getDeviceId())) {
                                    supportSelectSize++;
                                }
                            }
                            if (supportSelectSize >= item.favorite) {//超过购买限制不能继续选
                                showMessage(R.string.config_cloud_service_limit);
                                return;
                            }
                        }
                        // A new item takes the package's full day count; isIPC decides whether
                        // save sends a channel.
                        deviceItem = new DeviceItem();
                        deviceItem.deviceId = deviceId;
                        deviceItem.channel = channel;
                        deviceItem.lifeCycle = currentPackageDays + "";
                        deviceItem.isIPC = TextUtils.equals(item.getDeviceType(), "IPC");

                        // When the pick matches the effective-order list, the item is added only
                        // after the user confirms the notice. The pending item travels as the
                        // dialog's cache data, and cancel drops it.
                        if (checkChangePackage(deviceId, channel - 1, deviceItem.isIPC)) {
                            warningDialogFragment = new WarningDialogFragment("", getString(R.string.cloud_package_modify_notice));
                            warningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                                @Override
                                public void onWarningDialogSure() {
                                    deviceItemList.add((DeviceItem) warningDialogFragment.getCacheData());
                                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                        updateChooseData();
                                    }
                                }
                            });
                            warningDialogFragment.setWarningDialogCancelListener(new WarningDialogFragment.WarningDialogCancelListener() {
                                @Override
                                public void onWarningDialogCancel() {

                                }
                            });
                            warningDialogFragment.setCacheData(deviceItem);
                            warningDialogFragment.show(getSupportFragmentManager(), "show_tips6");
                            return;
                        }

                        deviceItemList.add(deviceItem);//添加设备
                    } else {
                        // Removes by reference; DeviceItem has no equals, so this is exactly the
                        // object found above.
                        deviceItemList.remove(deviceItem);//删除
                    }

                    // A full refresh, because view types change with the selection.
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                        updateChooseData();
                    }
                }
            });

            if (daysView != null) {
                daysView.setOnClickListener(view -> {
                    // The listener is attached only when the dialog is first created; each show
                    // refreshes the cached row and the options.
                    if (listDialog == null) {
                        listDialog = new ListDialog();
                        listDialog.setListener(new ListDialog.OptionsListener() {
                            @Override
                            public void onOption(int selectIndex, int requestCode) {
                                Object object = listDialog.getCacheData();
                                GroupAndDeviceItem cacheItem = (GroupAndDeviceItem) object;

                                String deviceId = cacheItem.getDeviceId();

                                int channel = Math.max(cacheItem.getChannel(), 1);

                                // selectIndex is an index into this full list. The options shown
                                // are a prefix of the same ascending values, so the indexes line
                                // up: a 7-day package shows 1, 3, 5, 7, and index 2 picks "5".
                                List<String> listDays = Arrays.asList("1", "3", "5", "7", "15", "30", "60", "90");

                                String daysValue = listDays.get(selectIndex);
                                DeviceItem deviceItem = null;

                                for (DeviceItem selectedItem : deviceItemList) {
                                    if (TextUtils.equals(selectedItem.deviceId, deviceId) && channel == selectedItem.channel) {
                                        deviceItem = selectedItem;
                                        break;
                                    }
                                }
                                // Days change only on a selected row; for an unselected row the
                                // choice is ignored.
                                if (deviceItem == null)
                                    return;

                                int oldDays = 1;
                                try {
                                    oldDays = Integer.parseInt(deviceItem.lifeCycle);
                                    int newDays = Integer.parseInt(daysValue);
                                    // Shortening the days of an item that came with the order
                                    // needs confirmation, for example going from 30 to 7.
                                    // Otherwise, or when parsing fails, the new value is applied
                                    // straight away.
                                    if (oldDays > newDays) {
                                        if (isCurrentPackageDevice(deviceId, channel, deviceItem.isIPC)) {
                                            warningDialogFragment = new WarningDialogFragment("", getString(R.string.cloud_cycle_days_modify_notice));
                                            warningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                                                @Override
                                                public void onWarningDialogSure() {
                                                    DeviceItem tmpDeviceItem = (DeviceItem) warningDialogFragment.getCacheData();
                                                    tmpDeviceItem.lifeCycle = daysValue;
                                                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                                                        recyclerView.getAdapter().notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                            warningDialogFragment.setCacheData(deviceItem);
                                            warningDialogFragment.show(getSupportFragmentManager(), "show_tips_days");
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                deviceItem.lifeCycle = daysValue;
                                if (recyclerView != null && recyclerView.getAdapter() != null) {
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    // The row item was set as the tag in bind; the listener reads it back as cache
                    // data.
                    listDialog.setCacheData(view.getTag());
                    int[] showDays = {1, 3, 5, 7, 15, 30, 60, 90};
                    List<String> listDays = new ArrayList<>();
                    int daysCount = showDays.length;
                    for (int i = 0; i < daysCount; i++) {
                        // Only options up to the package's days are offered, in ascending order.
                        if (showDays[i] <= currentPackageDays)//套餐限定
                            listDays.add(showDays[i] + "");
                    }
                    listDialog.setOptionsList(listDays);

                    listDialog.show(getSupportFragmentManager(), "show_list");
                });
            }
        }

        /**
         * Starts from the unselected look: day text hidden and, for operable rows, the normal
         * check icon. When the row's device id and channel match a selected item, its days are
         * shown and the icon changes to the active check.
         */
        @SuppressLint({"ClickableViewAccessibility", "DefaultLocale", "CheckResult"})
        public void bind(GroupAndDeviceItem item) {
            super.bind(item);

            if (daysView != null) {
                daysView.setTag(item);
            }

            if (deviceServiceDayTextView != null)
                deviceServiceDayTextView.setVisibility(View.GONE);

            String deviceId = item.getDeviceId();

            if (item.playing == 1 && !notSupportDeviceList.contains(deviceId)) {
                statusView.setBackgroundResource(R.color.transparent);

                statusView.setImageResource(R.mipmap.cloud_package_check_normal_def);
            }

            int deviceChannel = Math.max(item.getChannel(), 1);
            for (DeviceItem deviceItem : deviceItemList) {
                if (TextUtils.equals(deviceItem.deviceId, deviceId) && deviceChannel == deviceItem.channel) {

                    if (deviceServiceDayTextView != null) {
                        deviceServiceDayTextView.setText(deviceItem.lifeCycle + getString(R.string.cloud_day));
                        deviceServiceDayTextView.setVisibility(View.VISIBLE);
                    }


                    if (item.playing == 1 && !notSupportDeviceList.contains(deviceId)) {
                        statusView.setImageResource(R.mipmap.cloud_check_activeblue);
                    }

                    return;
                }
            }


        }
    }

    /**
     * Parent row of a multi-channel device. It is never selected itself; a tap on an operable row
     * toggles whether its channels show.
     */
    class NVRViewHolder extends ViewHolder {
        public NVRViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(view -> {
                GroupAndDeviceItem item = (GroupAndDeviceItem) view.getTag();
                if (item.playing == 1 && !notSupportDeviceList.contains(deviceId)) {
                    boolean isSet = !item.isExpandStatus();

                    AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    // Sets the expand flag and the channel show status together in one
                    // transaction; the pager then reloads, and the arrow and channel rows update
                    // through the diff.
                    appRuntimeDatabase.runInTransaction(() -> {
                        appRuntimeDatabase.appRuntimeDeviceListDao().setDeviceExpandStatus(item.getDataTag(), isSet ? 1 : 0);
                        appRuntimeDatabase.appRuntimeDeviceListDao().setDeviceChannelShowStatus(item.getDeviceId(), isSet ? 1 : 0);
                    });
                }
            });
        }

        /**
         * Operable rows show an up arrow when expanded and a down arrow when collapsed.
         */
        @SuppressLint("DefaultLocale")
        public void bind(GroupAndDeviceItem item) {
            super.bind(item);
            if (item == null) return;
            if (item.playing == 1 && !notSupportDeviceList.contains(deviceId)) {
                statusView.setImageResource(item.isExpandStatus() ? R.mipmap.cloud_arrow_up : R.mipmap.cloud_arrow_down2);
            }
        }
    }

    /**
     * Channel rows keep the IPC selection and days behaviour; only the layouts chosen by the
     * adapter differ.
     */
    class ChannelViewHolder extends IPCViewHolder {
        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * One chosen device or channel in the order. channel is 1-based (the server value plus 1, or
     * the row channel raised to at least 1), and lifeCycle is the day count as a decimal string.
     * isIPC becomes true only for items added by tapping a row whose device type is "IPC"; items
     * loaded from the server keep false.
     */
    class DeviceItem {
        String csodId;
        String deviceId;
        String iotId;
        String lifeCycle;
        int channel;
        boolean isIPC = false;

    }
}
