/*
 * Shows the signed-in user's current cloud-storage order and the devices tied to it, and lets the
 * user renew it, buy a package or open the device-assignment screen. Each onStart enqueues
 * background work for the order details and the device list, then fills the header views and an
 * in-memory per-device list from the work output. A Room observer turns the bound devices into
 * ordered rows in a runtime table, which a paging source pages into the RecyclerView. A second
 * Room observer keeps the stored package catalogue in memory, and the renew button searches it for
 * the current order's package.
 */
package com.taltator.ibpct.page.paid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.OwnResultJsonDeserializer;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.CustomCloudPageItem;
import com.taltator.ibpct.model.room.entity.GroupAndDeviceItem;
import com.taltator.ibpct.model.room.entity.SelfCloudPackage;
import com.taltator.ibpct.model.room.entity.SelfCloudPackageMenu;
import com.taltator.ibpct.model.room.entity.SelfCloudPackageMenuItem;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.worker.GetCloudPackageInfoWork;
import com.taltator.ibpct.worker.GetCurrentPackageInfoV2Work;
import com.taltator.ibpct.worker.RefreshDeviceListWork;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的服务页面
 */
public class CustomMyCloudServiceActivity extends BaseActivity {

    /**
     * Intent extra key for the order id, and also the input key for the current-package worker, so
     * one name carries the value from the launcher to the worker.
     */
    private static final String ORDER_ID_KEY = "order_kk";
    /**
     * Order id read from the launching intent in onCreate; it stays null when the activity was
     * opened through start(Context).
     */
    private String csoId;
    private View tipsView;
    private TextView packageSizeTextView;
    private TextView packageDayTextView;
    private TextView deadlineDayTextView;
    private View deadlineDayDecView;
    private TextView deadlineTimeTextView;
    private TextView payAgainView;
    private View expiredStatusView;
    private TextView deviceSumTextView;
    private RecyclerView recyclerView;
    private View toPayView;
    /**
     * Paging adapter for the device rows, created once in onCreate and fed by the paged-data
     * observer added on the first onStart.
     */
    private Adapter adapter;
    private View bottomMenuGroupView;

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomMyCloudServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * The given id is read back into csoId in onCreate and sent to GetCurrentPackageInfoV2Work on
     * every onStart.
     */
    public static void start(Context context, String packageId) {
        Intent intent = new Intent(context, CustomMyCloudServiceActivity.class);
        intent.putExtra(ORDER_ID_KEY, packageId);
        context.startActivity(intent);
    }

    /**
     * One entry of the worker's device_list array; IPCViewHolder matches rows to entries by
     * deviceId and channel to show the per-device lifeCycle text.
     */
    class DeviceItem {
        int channel;
        String deviceId;
        String lifeCycle;
        String csodId;
        String iotId;
    }

    /**
     * Rebuilt on each successful current-package result: cleared and refilled in array order, then
     * the adapter is told to rebind.
     */
    private final List<DeviceItem> deviceItemList = new ArrayList<>();
    /**
     * Status from order_info of the latest result; while it is 1, tapping the tips view or the
     * device count opens SetCloudServiceToDeviceActivity, and any other value makes those taps do
     * nothing.
     */
    private int cloudStatus = 0;
    private SimpleDateFormat simpleDateFormat;
    /**
     * csp_id of the current order, used by the renew button to find the matching package item;
     * null until the first successful result.
     */
    private String orderId;
    /**
     * Set on the first onStart so that the paging observer and the package-catalogue observer are
     * registered only once per activity instance.
     */
    private boolean roomObserversAdded;
    /**
     * Kept so the next onStart can remove this observer before it registers a fresh one on a new
     * LiveData.
     */
    private LiveData<List<BindDeviceInfo>> bindDeviceLiveData;
    /**
     * Locale for date formatting, supplied by LanguageManager.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.setStatusColor(this.getColorIntByRes(R.color.transparent), this.getColorIntByRes(R.color.cloud_bg));
        super.onCreate(savedInstanceState);
        // Built with the app locale.
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", getDefaultLocal());

        setContentView(R.layout.activity_custom_my_cloud_service);

        getBaseRootView().setBackgroundResource(R.color.cloud_bg);

        getBaseStatusView().setBackgroundColor(Color.TRANSPARENT);

        this.getCustomTitleView().getRootView().setBackgroundColor(Color.TRANSPARENT);
        this.getCustomTitleView().setTitleContent(R.string.cloud_package_my_service);

        getCustomTitleView().getTitleRightContentTextView()
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.cloud_record, 0);
        // The right-hand title text shows a record icon and opens the order record screen.
        getCustomTitleView().getTitleRightContentTextView()
                .setOnClickListener(v -> CustomOrderRecordActivity.start(requireContext()));

        // Null when no extra was passed.
        csoId = getIntent().getStringExtra(ORDER_ID_KEY);
        tipsView = findViewById(R.id.cloud_package_status_tips);

        expiredStatusView = findViewById(R.id.tips_item);
        packageSizeTextView = (TextView) findViewById(R.id.dialog_package_size);
        packageDayTextView = (TextView) findViewById(R.id.dialog_package_device_day);
        deadlineDayTextView = (TextView) findViewById(R.id.dead_line_day);
        deadlineDayDecView = findViewById(R.id.dead_line_day_dec);
        deadlineTimeTextView = (TextView) findViewById(R.id.dead_line_time);
        payAgainView = (TextView) findViewById(R.id.pay_again);
        deviceSumTextView = (TextView) findViewById(R.id.device_sum);
        recyclerView = (RecyclerView) findViewById(R.id.device_list);
        toPayView = findViewById(R.id.to_pay_btn);
        bottomMenuGroupView = findViewById(R.id.bottom_menu_group);

        // Both the tips view and the device count open the assignment screen only when the current
        // order's status is 1.
        tipsView.setOnClickListener((v) -> {
            if (cloudStatus == 1) {
                //设置云服务到设备
                SetCloudServiceToDeviceActivity.start(requireContext());
            }
        });
        deviceSumTextView.setOnClickListener(v->{
            if (cloudStatus == 1) {
                //设置云服务到设备
                SetCloudServiceToDeviceActivity.start(requireContext());
            }
        });
        toPayView.setOnClickListener((v) -> {
            CustomCloudPackageActivity.start(requireContext());
        });
        // Searches the cached package catalogue, package by package, menu by menu, item by item,
        // for the item whose cspId equals the current orderId, and opens payment for the first
        // match. The find flag breaks all three loops. With an empty catalogue, or no match, the
        // package purchase list opens instead. Before the first result orderId is null, so
        // TextUtils.equals matches only an item whose cspId is also null.
        payAgainView.setOnClickListener(v->{
            boolean find = false;
            if (selfCloudPackage != null) {
                for (SelfCloudPackage selfCloudPackage : selfCloudPackage) {
                   for (SelfCloudPackageMenu m : selfCloudPackage.data) {
                       for (SelfCloudPackageMenuItem item : m.list) {
                           if (TextUtils.equals(orderId, item.cspId)) {
                               CustomPayActivity.start(requireContext(), item);
                               find = true;
                               break;
                           }
                       }
                       if (find) {
                           break;
                       }
                   }
                   if (find) {
                       break;
                   }
                }
            }
            if (!find) {
                CustomCloudPackageActivity.start(requireContext());
            }
        });

        // Empties the runtime device table before this screen starts using it.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDeviceListDao().clearAll();

        // Rows are inflated with a null parent, so they carry no layout params; RecyclerView then
        // asks the layout manager for defaults, and this override makes each row full width and as
        // tall as its content.
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter uses diffCallback, so paged updates keep rows whose data tag is unchanged.
        adapter = new Adapter(diffCallback);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading stays visible until the current-package work finishes; refreshPackageInfo shows
        // and dismisses it again for its own work.
        showLoading();
        // Each onStart builds new requests; the order id goes in under the same key it arrived
        // with.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetCurrentPackageInfoV2Work.class)
                .setInputData(new Data.Builder()
                        .putString(ORDER_ID_KEY, csoId)
                        .build())
                .build();

        OneTimeWorkRequest request2 = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        // Both requests go to WorkManager in one call with no ordering between them; only the
        // first one's progress is observed below.
        WorkManager.getInstance(requireContext()).enqueue(Arrays.asList(request, request2));

        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(request.getId())
                .observe(CustomMyCloudServiceActivity.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        // Only finished states matter here; enqueued and running updates are
                        // ignored. A failed or cancelled result shows the worker's ret_key text
                        // when it is non-empty.
                        if (workInfo.getState().isFinished()) {
                            CustomMyCloudServiceActivity.this.dismissLoading();
                            String retData = workInfo.getOutputData().getString("ret_key");
                            if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                if (!TextUtils.isEmpty(retData)) {
                                    CustomMyCloudServiceActivity.this.showMessage(retData);
                                }
                            } else {
                                KLog.d("debug my service data = " + retData);
                                // Parses the worker's JSON output. A missing order_info or
                                // device_list, or bad JSON, throws into the catch below, which
                                // only prints the trace; views already updated before that point
                                // keep their new values.
                                try {
                                    JSONObject object = new JSONObject(retData);
                                    JSONObject infoJSO = object.optJSONObject("order_info");
                                    String currentPackageId = infoJSO.optString("csp_id");
                                    int status = infoJSO.optInt("status");
                                    String packageName = infoJSO.optString("package_name");
                                    String versionName = infoJSO.optString("version_name");
                                    long orderStartTimr = infoJSO.optLong("order_start_time");
                                    long orderEndTime = infoJSO.optLong("order_end_time");
                                    int elseServiceDay = infoJSO.optInt("else_service_day");
                                    int serviceCycle = infoJSO.optInt("service_cycle");
                                    int lifeCycle = infoJSO.optInt("life_cycle");
                                    int channelNum = infoJSO.optInt("channel_num");
                                    boolean haveWaitOrder = infoJSO.optBoolean("have_wait_order");
                                    String packageSize = infoJSO.optString("storage_max");
                                    int payType = infoJSO.optInt("pay_type");
                                    // Saved for the tap handlers and the renew lookup.
                                    cloudStatus = status;
                                    orderId = currentPackageId;
                                    // Status 2 shows the tips_item view; any other status hides
                                    // it.
                                    expiredStatusView.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
                                    payAgainView.setText(R.string.renew_now);
                                    // With pay_type 1 the first line is a fixed string and the
                                    // second line holds the device scope, size and cycle.
                                    // Otherwise the device scope and version name share the first
                                    // line. For example, channel_num 4, storage_max "30" and
                                    // life_cycle 7 give "4" + device label + " | 30GB | 7" + time
                                    // label; channel_num 0 uses the all-devices string.
                                    if (payType == 1) {
                                        packageSizeTextView.setText(R.string.free_cloud_package_v);
                                        if (channelNum == 0) {
                                            packageDayTextView.setText(getString(R.string.cloud_service_package_all_device) + " | " + packageSize + "GB" + " | "
                                                    + lifeCycle + getString(R.string.home_cloud_package_time_2));
                                        } else {
                                            packageDayTextView.setText(channelNum + getString(R.string.home_cloud_device_sum) + " | " + packageSize + "GB" + " | "
                                                    + lifeCycle + getString(R.string.home_cloud_package_time_2));
                                        }
                                    } else {
                                        if (channelNum == 0) {
                                            packageSizeTextView.setText(getString(R.string.cloud_service_package_all_device) + " " + versionName);
                                        } else {
                                            packageSizeTextView.setText(channelNum + getString(R.string.home_cloud_device_sum) + " " + versionName);
                                        }
                                        packageDayTextView.setText(packageSize + "GB" + " | "
                                                + lifeCycle + getString(R.string.home_cloud_package_time_2));
                                    }

                                    // Day count = |today's day-of-year − end date's day-of-year| +
                                    // 1. order_end_time is taken as seconds and multiplied by 1000
                                    // for milliseconds. For example, today day 100 and end day 104
                                    // give |100 − 104| + 1 = 5.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(orderEndTime * 1000);
                                    int endDay = calendar.get(Calendar.DAY_OF_YEAR);
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
                                    int tempDeadlineDay = Math.abs((currentDay - endDay)) + 1;
                                    if (tempDeadlineDay < 1) {
                                        tempDeadlineDay = 1;
                                    }
                                    int deadlineDay = tempDeadlineDay;
                                    // The expiry date uses the system medium date format, which
                                    // differs from the app-locale format made in onCreate.
                                    DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
                                    String dayStr = format.format(new Date(orderEndTime * 1000));
                                    String deadlineTime = String.format(getString(R.string.home_cloud_expired_time), dayStr);
                                    deadlineTimeTextView.setText(deadlineTime);
                                    // haveWaitOrder sets the renew button first; the branch below
                                    // may then hide it again, so the two lines must stay in this
                                    // order.
                                    payAgainView.setVisibility(haveWaitOrder ? View.INVISIBLE : View.VISIBLE);
                                    // More than 7 days hides the countdown, its label and the
                                    // renew button. Otherwise the countdown number shows only
                                    // while status is 1, and the renew button keeps the visibility
                                    // set just above.
                                    if (deadlineDay > 7) {
                                        deadlineDayTextView.setVisibility(View.GONE);
                                        deadlineDayDecView.setVisibility(View.GONE);
                                        payAgainView.setVisibility(View.GONE);
                                    } else {
                                        deadlineDayTextView.setText("" + deadlineDay);
                                        deadlineDayTextView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
                                        deadlineDayDecView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
                                    }
                                    // The device count is built as four segments: label with "(",
                                    // count, "/limit", ")". The limit is channel_num, or "∞" when
                                    // channel_num is 0. For example, 3 devices with channel_num 4
                                    // gives "(3/4)", and 3 devices with channel_num 0 gives
                                    // "(3/∞)".
                                    String[] tempDeviceSumStr1 = new String[4];
                                    String[] tempDeviceSumStr2 = new String[4];

                                    JSONArray deviceJSONArray = object.optJSONArray("device_list");

                                    tempDeviceSumStr2[0] = getString(R.string.cloud_package_my_order_device_t) + "(";
                                    tempDeviceSumStr2[1] = "" + deviceJSONArray.length();
                                    tempDeviceSumStr2[2] = "/" + channelNum;
                                    tempDeviceSumStr2[3] = ")";

                                    tempDeviceSumStr1[0] = getString(R.string.cloud_package_my_order_device_t) + "(";
                                    tempDeviceSumStr1[1] = "" + deviceJSONArray.length();
                                    tempDeviceSumStr1[2] = "/∞";
                                    tempDeviceSumStr1[3] = ")";
                                    String[] deviceSumStr = channelNum == 0 ? tempDeviceSumStr1 : tempDeviceSumStr2;
                                    {
                                        // Key 1 in the map colors segment index 1, so only the
                                        // device count is drawn in the highlight color.
                                        Map<Integer, Integer> colorMap = new HashMap<>();

                                        int colorString = getColorIntByRes(R.color.cloud_bg_using);

                                        colorMap.put(1, colorString);

                                        LinkTextViewUtils.colorText(deviceSumTextView, deviceSumStr, colorMap);
                                    }

                                    // The tips view shows only when no devices are listed and
                                    // status is 1; every other combination hides it.
                                    if (deviceJSONArray.length() == 0) {
                                        if (status == 1) {
                                            tipsView.setVisibility(View.VISIBLE);
                                        } else {
                                            tipsView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tipsView.setVisibility(View.GONE);
                                    }

                                    // The list is rebuilt from scratch so devices dropped from the
                                    // result do not linger.
                                    deviceItemList.clear();

                                    for (int i = 0; i < deviceJSONArray.length(); ++i) {
                                        JSONObject item = deviceJSONArray.optJSONObject(i);
                                        DeviceItem deviceItem = new DeviceItem();
                                        deviceItem.csodId = item.optString("csod_id");
                                        deviceItem.deviceId = item.optString("device_id");
                                        deviceItem.iotId = item.optString("iot_id");
                                        deviceItem.lifeCycle = item.optString("life_cycle");
                                        // Missing fields become empty strings, or 0 for channel,
                                        // because the opt getters are used.
                                        deviceItem.channel = item.optInt("channel");
                                        deviceItemList.add(deviceItem);
                                    }

                                    // IPC and channel rows read deviceItemList while binding, so
                                    // every visible row is rebound to pick up the new service-day
                                    // text.
                                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

        // The runtime database holds the paged device rows; the app database holds bound devices
        // and the cached package catalogue.
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();

        // The runtime list is cleared before the observer refills it, so rows from an earlier
        // session do not mix with this one. The previous start's observer is removed first.
        appRuntimeDatabase.appRuntimeDeviceListDao().clearAll();
        if (bindDeviceLiveData != null) {
            bindDeviceLiveData.removeObservers(this);
        }
        // Observes the current login user's bound devices; each emission rebuilds the runtime rows
        // shown in the list.
        bindDeviceLiveData = appDatabase.deviceDao().liveDataBindDevice2(Repository.getInstance().getCurrentLoginUserId());
        bindDeviceLiveData.observe(this, new Observer<List<BindDeviceInfo>>() {
                    @Override
                    public void onChanged(List<BindDeviceInfo> deviceInfos) {

                        // Each device becomes one row, and each device that is not an IPC and has
                        // channels gets one row per channel after it, with order ids that sort
                        // channels directly under their device.
                        List<GroupAndDeviceItem> insertList = new ArrayList<>();

                        if (deviceInfos != null && !deviceInfos.isEmpty()) {
                            // dataTag counts devices from 1 and gives each device the base order
                            // id 500 × dataTag. Devices whose getSupportSelfCloud() is 0 are
                            // multiplied by dataTag2, which starts at 100 and grows by one for
                            // each such device. For example, the first device gets 500, or 500 ×
                            // 100 = 50000 if it is such a device, which moves dataTag2 to 101; the
                            // second device gets 1000, or 1000 × 101 = 101000.
                            int dataTag = 1;
                            int dataTag2 = 100;
                            for (BindDeviceInfo deviceInfo : deviceInfos) {
                                if (deviceInfo != null && deviceInfo.deviceInfo != null) {
                                    GroupAndDeviceItem family = GroupAndDeviceItem.generate(deviceInfo.deviceInfo);
                                    family.setShowStatus(1);
                                    long orderId = 500L * dataTag;
                                    family.setOrderId(orderId);
                                    if (deviceInfo.deviceInfo.getSupportSelfCloud() == 0) {
                                        orderId *= dataTag2;
                                        family.setOrderId(orderId);
                                        dataTag2 += 1;
                                    }

                                   // Advances for every non-null device, whether or not its id was
                                   // multiplied.
                                   dataTag = dataTag + 1;
                                    insertList.add(family);

                                    if (!deviceInfo.deviceInfo.isIPC()) {
                                        if (deviceInfo.channelInfoList != null && deviceInfo.channelInfoList.size() > 0){
                                            long familyId = family.getOrderId();
                                            // Channel rows take the parent row's online status.
                                            int onlineStatus = family.getDeviceOnline();
                                            for (ChannelInfo channelInfo : deviceInfo.channelInfoList) {
                                                GroupAndDeviceItem device = GroupAndDeviceItem.generate(channelInfo, onlineStatus);
                                                // A channel's order id is its device's id plus its
                                                // channel number; for example, channels 1 and 2
                                                // under device 500 get 501 and 502. The adapter's
                                                // view-type rules depend on these gaps of 1.
                                                if (familyId >= 0) {
                                                    device.setOrderId(familyId + channelInfo.getChannel());
                                                } else {
                                                    device.setOrderId(-1);
                                                }
                                                // Channel rows start with show status 0, while
                                                // device rows get 1; NVRViewHolder's click changes
                                                // the channel rows' value through the DAO.
                                                device.setShowStatus(0);
                                                insertList.add(device);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Clearing and inserting in one transaction means the paging source does
                        // not see the table empty between the two steps. An empty result only
                        // clears.
                        if (insertList.size() > 0) {
                            appRuntimeDatabase.runInTransaction(() -> {
                                appRuntimeDatabase.appRuntimeDeviceListDao().clearAll(1);
                                appRuntimeDatabase.appRuntimeDeviceListDao().insertAll(insertList);
                            });
                        } else {
                            appRuntimeDatabase.appRuntimeDeviceListDao().clearAll(1);
                        }
                    }
                });

        // The paged list and the package observer follow the database, so they are added once.
        if (roomObserversAdded) {
            refreshPackageInfo();
            return;
        }
        roomObserversAdded = true;
        // Pages of 50 rows from the runtime table; Room builds a fresh paging source whenever the
        // factory is asked again.
        Pager<Integer, GroupAndDeviceItem> pager =
                new Pager<>(
                        new PagingConfig(50), // 可设置多个参数的PageConfig
                        () -> appRuntimeDatabase.appRuntimeDeviceListDao().pagingSourceGroupDeviceList());

        // cachedIn ties the paged stream to the activity lifecycle, and each new PagingData is
        // handed to the adapter.
        PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), getLifecycle())
                .observe(this, pagingData -> CustomMyCloudServiceActivity.this.adapter.submitData(getLifecycle(), pagingData));

        // Keeps selfCloudPackage in step with the stored catalogue. The stored text is a JSON
        // array whose elements are each parsed with Gson into one SelfCloudPackage.
        appDatabase.cloudDao().query().observe(this, new Observer<CustomCloudPageItem>() {
            @Override
            public void onChanged(CustomCloudPageItem customCloudPageItem) {
                if (customCloudPageItem != null) {
                    String temp = customCloudPageItem.data;
                    if (!TextUtils.isEmpty(temp)) {
                        // The Gson instance is lenient, writes nulls, and uses
                        // OwnResultJsonDeserializer for MyResult and its subtypes.
                        Gson gson = new GsonBuilder()
                                .serializeNulls()
                                .setLenient()
                                .registerTypeHierarchyAdapter(MyResult.class, new OwnResultJsonDeserializer())
                                .create();

                        TypeToken<SelfCloudPackage> customTypeToken = new TypeToken<SelfCloudPackage>() {
                        };
                        try {
                            JSONArray array = new JSONArray(temp);
                            // Cleared only after the array parses, so bad outer JSON leaves the
                            // old catalogue in place. If a later element fails, the items parsed
                            // before it stay in the list.
                            selfCloudPackage.clear();
                            for (int i=0;i<array.length();++i) {
                                String info = array.optString(i);
                                SelfCloudPackage item = gson.fromJson(info, customTypeToken.getType());
                                selfCloudPackage.add(item);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        refreshPackageInfo();
    }

    /**
     * Package catalogue used by the renew button; written only by the catalogue observer in
     * onStart.
     */
    private final List<SelfCloudPackage> selfCloudPackage = new ArrayList<>();

    /**
     * Runs GetCloudPackageInfoWork with empty input and shows loading until it finishes. Only
     * failures are reported, through the worker's ret_key text; a successful output is not read
     * here.
     */
    private void refreshPackageInfo() {
        showLoading();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetCloudPackageInfoWork.class)
                .setInputData(new Data.Builder().build())
                .build();

        WorkManager.getInstance(this).enqueue(request);

        // A new observer is registered for each request, each tied to this activity's lifecycle.
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(request.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        String retData = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(retData)) {
                            CustomMyCloudServiceActivity.this.showMessage(retData);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the runtime device table empty after the screen closes.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDeviceListDao().clearAll();
    }

    /**
     * Items count as the same row when their data tags match. Contents match only when every
     * listed display field and the order id and show status are equal, so an expand toggle or a
     * renumbered order id rebinds the row.
     */
    private static final DiffUtil.ItemCallback<GroupAndDeviceItem> diffCallback =
            new DiffUtil.ItemCallback<GroupAndDeviceItem>() {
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
                    if (oldItem.isFavorite() != newItem.isFavorite())
                        return false;
                    if (oldItem.getOrderId() != newItem.getOrderId())
                        return false;
                    if (oldItem.getShowStatus() != newItem.getShowStatus())
                        return false;
                    return true;
                }
            };

    /**
     * Shared row holder; its bind sets the name and id and stores the item as the view tag, which
     * NVRViewHolder's click handler reads back.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceImageView;
        TextView deviceNameTextView;
        TextView deviceIdTextView;
        TextView deviceServiceDayTextView;
        ImageView statusView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceImageView = (ImageView) itemView.findViewById(R.id.device_image);
            deviceNameTextView = (TextView) itemView.findViewById(R.id.device_name);
            deviceIdTextView = (TextView) itemView.findViewById(R.id.device_id);
            deviceServiceDayTextView = (TextView) itemView.findViewById(R.id.device_package_day);
            statusView = (ImageView) itemView.findViewById(R.id.device_cloud_status);
        }

        public void bind(GroupAndDeviceItem _item) {
            // The tag is set even for a null item, so a click on a placeholder row sees null and
            // returns.
            itemView.setTag(_item);
            if (_item != null) {
                String deviceId = _item.getDeviceId();
                int channel = Math.max(_item.getChannel(), 1);

                deviceNameTextView.setText(_item.getDeviceName());
                deviceIdTextView.setText(deviceId);
            }
        }
    }

    /**
     * Hides the service-day text and status icon, and shows them again only when deviceItemList
     * has an entry for this device id and channel. The channel is raised to at least 1 before the
     * match, so channel 0 matches an entry with channel 1.
     */
    class IPCViewHolder extends ViewHolder {

        public IPCViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(GroupAndDeviceItem _item) {
            super.bind(_item);
            deviceServiceDayTextView.setVisibility(View.GONE);
            statusView.setVisibility(View.INVISIBLE);
            String deviceId = _item.getDeviceId();;
            int channel = Math.max(_item.getChannel(), 1);
            for (DeviceItem item : deviceItemList) {
                if (TextUtils.equals(item.deviceId, deviceId) && channel == item.channel) {
                    deviceServiceDayTextView.setText(item.lifeCycle + getString(R.string.home_cloud_package_time_2));
                    deviceServiceDayTextView.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    class NVRViewHolder extends ViewHolder {

        public NVRViewHolder(@NonNull View itemView) {
            super(itemView);
            // Tapping flips the expand state: the row with this data tag gets the new expand flag,
            // and setDeviceChannelShowStatus gets this device id with the same 1 or 0. Both writes
            // share one transaction so the paged list sees them together.
            itemView.setOnClickListener(v -> {
                GroupAndDeviceItem item = (GroupAndDeviceItem) v.getTag();
                if (item == null) {
                    return;
                }
                boolean isExpand = !item.isExpandStatus();
                AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();

                appRuntimeDatabase.runInTransaction(() -> {
                    appRuntimeDatabase.appRuntimeDeviceListDao().setDeviceExpandStatus(item.getDataTag(), isExpand ? 1 : 0);
                    appRuntimeDatabase.appRuntimeDeviceListDao().setDeviceChannelShowStatus(item.getDeviceId(), isExpand ? 1 : 0);
                });
            });
        }

        @Override
        public void bind(GroupAndDeviceItem _item) {
            super.bind(_item);
            if (_item != null) {
                // The arrow image follows the row's stored expand flag, so it updates when the
                // paged data re-emits after a tap.
                statusView.setImageResource(_item.isExpandStatus() ? R.mipmap.cloud_arrow_up : R.mipmap.cloud_arrow_down2);
            }
        }
    }

    /**
     * Channel rows bind exactly like IPC rows, matching deviceItemList by device id and channel.
     */
    class ChannelViewHolder extends IPCViewHolder {

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class Adapter extends PagingDataAdapter<GroupAndDeviceItem, ViewHolder> {

        /**
         * Distinct view-type ids; onCreateViewHolder maps each to its layout, and any value not
         * tested there falls through to the nvr2 layout.
         */
        private static final int IPC_DEVICE_TYPE = 798;
        private static final int DEVICE_CHANNEL_TYPE = 799;
        private static final int DEVICE_CHANNEL_V2_TYPE = 800;
        private static final int NVR_DEVICE_TYPE = 801;
        private static final int NVR_DEVICE_V2_TYPE = 802;

        public Adapter(@NonNull DiffUtil.ItemCallback<GroupAndDeviceItem> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == IPC_DEVICE_TYPE) {
                View view = View.inflate(CustomMyCloudServiceActivity.this.requireContext(),
                        R.layout.my_service_device_item_ipc, null);
                return new IPCViewHolder(view);
            } else if (viewType == DEVICE_CHANNEL_TYPE) {
                View view = View.inflate(CustomMyCloudServiceActivity.this.requireContext(),
                        R.layout.my_service_device_item_channel2, null);
                return new ChannelViewHolder(view);
            } else if (viewType == DEVICE_CHANNEL_V2_TYPE) {
                View view = View.inflate(CustomMyCloudServiceActivity.this.requireContext(),
                        R.layout.my_service_device_item_channel, null);
                return new ChannelViewHolder(view);
            } else if (viewType == NVR_DEVICE_TYPE){
                View view = View.inflate(CustomMyCloudServiceActivity.this.requireContext(),
                        R.layout.my_service_device_item_nvr, null);
                return new NVRViewHolder(view);
            } else {
                View view = View.inflate(CustomMyCloudServiceActivity.this.requireContext(),
                        R.layout.my_service_device_item_nvr2, null);
                return new NVRViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            // getItem can return null for a placeholder; ViewHolder.bind then only clears the tag.
            GroupAndDeviceItem item = getItem(i);
            holder.bind(item);
        }

        @Override
        public int getItemViewType(int position) {
            // A null item keeps the default NVR_DEVICE_V2_TYPE.
            int cType = NVR_DEVICE_V2_TYPE;
            GroupAndDeviceItem curItem = getItem(position);
            if (curItem != null) {
                // Rows with a device id and channel ≥ 0 become one of the two channel types. The
                // next row decides which: an order-id gap over 1 means the next row is not a
                // sibling, so the row gets the V2 layout. For example, 501 followed by 502 gives
                // DEVICE_CHANNEL_TYPE, and 502 followed by 1000 gives DEVICE_CHANNEL_V2_TYPE. The
                // last row, with a null next item, also gets V2.
                if (!TextUtils.isEmpty(curItem.getDeviceId()) && curItem.getChannel() >= 0) {
                    GroupAndDeviceItem nextItem = null;
                    try {
                        nextItem =  getItem(position + 1);

                        if (nextItem != null) {
                            if (nextItem.getOrderId() - curItem.getOrderId() > 1) {
                                cType = DEVICE_CHANNEL_V2_TYPE;
                            } else {
                                cType = DEVICE_CHANNEL_TYPE;
                            }
                        } else {
                            cType = DEVICE_CHANNEL_V2_TYPE;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cType = DEVICE_CHANNEL_TYPE;
                    }
                } else {
                    // Other rows become IPC when getDeviceImageType() is 1. Otherwise they are NVR
                    // rows: a gap over 1 to the next row, or no next row, gives NVR_DEVICE_TYPE,
                    // and a next row exactly one id higher gives NVR_DEVICE_V2_TYPE. For example,
                    // device 500 followed by its channel 501 gives V2.
                    if (curItem.getDeviceImageType() == 1) {
                        cType = IPC_DEVICE_TYPE;
                    } else {
                        GroupAndDeviceItem nextItem = null;
                        try {
                            nextItem =  getItem(position + 1);
                            if (nextItem != null) {
                                if (nextItem.getOrderId() - curItem.getOrderId() > 1) {
                                    cType = NVR_DEVICE_TYPE;
                                } else {
                                    cType = NVR_DEVICE_V2_TYPE;
                                }
                            } else {
                                cType = NVR_DEVICE_TYPE;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The same fallback for NVR rows uses NVR_DEVICE_TYPE.
                            cType = NVR_DEVICE_TYPE;
                        }
                    }
                }
            }

            return cType;
        }
    }
}
