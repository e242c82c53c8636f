/*
 * Shows the user's cloud-package purchase records as a paged list read from the local Room
 * database, with tabs that filter by order status. Each onStart shows a loading indicator, queues
 * a one-time GetPayRecordListWorker and rebuilds the pager. The indicator is dismissed when that
 * work finishes, and a failure message taken from its output is shown. Each holder attached to the
 * window joins onCheckPayOrderTimeList. A main-thread Handler loop ticks every second and updates
 * the payment countdown on those holders while the activity is resumed. onPause stops the loop,
 * and onResume restarts it if any holders are still attached.
 */
package com.taltator.ibpct.page.paid;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.OrderPayRecord;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.worker.GetPayRecordListWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CustomOrderRecordActivity extends BaseActivity {
    /**
     * Intent extra key. start2 sets it to 1, and onCreate copies its value into should2MyService.
     */
    private static final String TO_MY_SERVICE_KEY = "to_my_service_k";

    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter adapter;
    private RecyclerView recyclerView;
    /**
     * Status filter chosen by the tabs: 0 all, 1 waiting payment, 5 in use, 6 complete. The pager
     * factory in loadData reads it each time it runs, so a refresh uses the current tab.
     */
    private int recordStatus = 0;
    private View menuAllView, menuWaitPayView, menuUsingView, menuCompleteView, emptyView;
    private SimpleDateFormat simpleDateFormat;
    /**
     * View holders currently attached to the window. The adapter adds them on attach and removes
     * them on detach, recycle or failed recycle. checkOrderTime walks this list on the main thread
     * each tick.
     */
    private final List<OnCheckPayOrderTime> onCheckPayOrderTimeList = new ArrayList<>();
    /**
     * True while the countdown loop is stopped or must stop. bind and onResume clear it to start
     * the loop. onPause sets it, and the loop itself sets it when the list is empty.
     */
    private boolean isFinishStatus = true;
    /**
     * Bound to the main looper, so countdown ticks run on the same thread as the adapter callbacks
     * that change onCheckPayOrderTimeList.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int should2MyService = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomOrderRecordActivity.class);
        context.startActivity(intent);
    }

    public static void start2(Context context) {
        Intent intent = new Intent(context, CustomOrderRecordActivity.class);
        intent.putExtra(TO_MY_SERVICE_KEY, 1);
        context.startActivity(intent);
    }

    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.homeUserBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_order_record);
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", getDefaultLocal());
        getCustomTitleView().setTitleContent(R.string.purchase_history);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getBaseStatusView().setBackgroundColor(Color.TRANSPARENT);
        getCustomTitleView().getRootView().setBackgroundColor(Color.TRANSPARENT);

        Intent intent = getIntent();
        // getIntExtra already falls back to 0, so should2MyService stays 0 when the extra is
        // absent.
        if (intent.hasExtra(TO_MY_SERVICE_KEY)) {
            should2MyService = intent.getIntExtra(TO_MY_SERVICE_KEY, 0);
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_icon);
        menuAllView = findViewById(R.id.menu_all);
        menuWaitPayView = findViewById(R.id.menu_wait_pay);
        menuUsingView = findViewById(R.id.menu_using);
        menuCompleteView = findViewById(R.id.menu_complete);

        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.homeUserBackground);
        // adapter.refresh invalidates the current paging source and runs the factory lambda again.
        // The spinner is turned off in the loadData observer when the new PagingData arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.refresh();
                }
            }
        });

        // The initial tab state matches the default recordStatus of 0.
        menuAllView.setActivated(true);
        menuWaitPayView.setActivated(false);
        menuUsingView.setActivated(false);
        menuCompleteView.setActivated(false);

        // Each tab activates only itself, stores its status and calls loadData, which builds a new
        // Pager and observer for that status.
        menuAllView.setOnClickListener(v -> {
            menuAllView.setActivated(true);
            menuWaitPayView.setActivated(false);
            menuUsingView.setActivated(false);
            menuCompleteView.setActivated(false);
            recordStatus = 0;
            loadData();
        });
        menuWaitPayView.setOnClickListener(v -> {
            menuAllView.setActivated(false);
            menuWaitPayView.setActivated(true);
            menuUsingView.setActivated(false);
            menuCompleteView.setActivated(false);
            recordStatus = 1;
            loadData();
        });
        menuUsingView.setOnClickListener(v -> {
            menuAllView.setActivated(false);
            menuWaitPayView.setActivated(false);
            menuUsingView.setActivated(true);
            menuCompleteView.setActivated(false);
            // The in-use tab uses status 5, which the loadData factory sends to the same query as
            // status 3.
            recordStatus = 5;
            loadData();
        });
        menuCompleteView.setOnClickListener(v -> {
            menuAllView.setActivated(false);
            menuWaitPayView.setActivated(false);
            menuUsingView.setActivated(false);
            menuCompleteView.setActivated(true);
            // The complete tab uses status 6, which the loadData factory sends to the same query
            // as status 2.
            recordStatus = 6;
            loadData();
        });

        // onCreateViewHolder inflates items without a parent, so they get no layout params from
        // XML. RecyclerView then uses these defaults, which make each row as wide as the list.
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 12 dp gap under every item, including the last one.
                outRect.bottom = AndroidUnitUtils.dp2px(requireActivity(), 12.0F);
            }
        });

        // Items match by id. Contents are equal when the fields listed below agree, so a change
        // only in other fields, such as price or endTimeSec, does not rebind the row.
        adapter = new Adapter(new DiffUtil.ItemCallback<OrderPayRecord>() {
            @Override
            public boolean areItemsTheSame(@NonNull OrderPayRecord oldItem, @NonNull OrderPayRecord newItem) {
                return oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(@NonNull OrderPayRecord oldItem, @NonNull OrderPayRecord newItem) {
                if (!TextUtils.equals(oldItem.packageName, newItem.packageName)) return false;
                if (!TextUtils.equals(oldItem.orderId, newItem.orderId)) return false;
                if (!TextUtils.equals(oldItem.serviceCycle, newItem.serviceCycle)) return false;
                if (!TextUtils.equals(oldItem.lifeCycle, newItem.lifeCycle)) return false;
                if (oldItem.status != newItem.status) return false;
                if (oldItem.payType != newItem.payType) return false;
                if (oldItem.startTimeSec != newItem.startTimeSec) return false;
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including a return from the payment screen. A new one-time worker
        // is queued each time, and loading stays visible until that work reaches a finished state.
        showLoading();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(GetPayRecordListWorker.class).build();
        WorkManager.getInstance(requireContext()).enqueue(workRequest);
        // The observer is tied to this activity's lifecycle. For any finished state other than
        // SUCCEEDED, the "ret_key" output string is shown if it is not empty.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(workRequest.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        // 请求出错
                        String msg = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(msg)) {
                            showMessage(msg);
                        }
                    }
                }
            }
        });
        // The list is read from the database at once, without waiting for the worker to finish.
        loadData();
    }

    private void loadData() {
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // The factory maps recordStatus to a query: 0 gives the full list, 2 or 6 give
        // queryCloudRecordList26, 3 or 5 give queryCloudRecordList35, and any other value, such as
        // 1, is passed through as an exact status filter.
        LiveData<PagingData<OrderPayRecord>> liveData = PagingLiveData.getLiveData(new Pager<>(
                new PagingConfig(Integer.MAX_VALUE),
                () -> {
                    if (recordStatus == 0) {
                        return appDatabase.selfCloudDao().queryCloudRecordList();
                    } else if (recordStatus == 2 || recordStatus == 6) {
                        return appDatabase.selfCloudDao().queryCloudRecordList26();
                    } else if (recordStatus == 3 || recordStatus == 5) {
                        return appDatabase.selfCloudDao().queryCloudRecordList35();
                    }else{
                        return appDatabase.selfCloudDao().queryCloudRecordList(recordStatus);
                    }
                }
        ));
        // cachedIn keeps the loaded pages tied to the activity lifecycle, so observers see the
        // cached data instead of starting a new load.
        liveData = PagingLiveData.cachedIn(liveData, getLifecycle());
        liveData.observe(this, new Observer<PagingData<OrderPayRecord>>() {
            @Override
            public void onChanged(PagingData<OrderPayRecord> allDeviceAndGroupPagingData) {
                swipeRefreshLayout.setRefreshing(false);
                // submitData applies the list asynchronously, so the item count is read 300 ms
                // later. If the count is still 0 then, the empty icon is shown; otherwise it is
                // hidden.
                adapter.submitData(getLifecycle(), allDeviceAndGroupPagingData);
                recyclerView.postDelayed(() -> emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE), 300L);
            }
        });
    }

    class Adapter extends PagingDataAdapter<OrderPayRecord, ViewHolder> {
        public Adapter(@NonNull DiffUtil.ItemCallback<OrderPayRecord> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent. The row width comes from the layout manager's default
            // params set in onCreate.
            View view = View.inflate(requireContext(), R.layout.custom_order_record_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);
            // Removing recycled holders stops ticks from reaching rows that no longer show a
            // record.
            onCheckPayOrderTimeList.remove(holder);
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            onCheckPayOrderTimeList.remove(holder);
            return super.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Only holders on screen receive countdown ticks. They join the list here and leave it
            // on detach.
            onCheckPayOrderTimeList.add(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            onCheckPayOrderTimeList.remove(holder);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements OnCheckPayOrderTime {
        TextView packageNameTextView, titleDesc2TextView, titleDesc3TextView, packageStatusTextView, packageTimeTextView, orderIdTextView, actionTextView, priceTextView, deviceNameTextView, packageUsingTimeTextView, packageUsingTimeTitleView, deviceIdTextView;
        View lineView, copyView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.separate_line2);
            deviceIdTextView = itemView.findViewById(R.id.current_device_id);
            copyView = itemView.findViewById(R.id.to_copy_order_id);
            priceTextView = itemView.findViewById(R.id.order_price_value);
            orderIdTextView = itemView.findViewById(R.id.current_order_id);
            titleDesc2TextView = itemView.findViewById(R.id.current_package_value2);
            titleDesc3TextView = itemView.findViewById(R.id.current_package_value3);
            deviceNameTextView = itemView.findViewById(R.id.device_name);
            packageNameTextView = itemView.findViewById(R.id.current_package_value);
            packageTimeTextView = itemView.findViewById(R.id.current_package_time_title);
            packageStatusTextView = itemView.findViewById(R.id.current_package_status_title);
            // Both fields refer to the same view, so each visibility change below is applied to
            // one view twice.
            packageUsingTimeTitleView = packageUsingTimeTextView = itemView.findViewById(R.id.current_package_using_time);
            actionTextView = itemView.findViewById(R.id.to_action);
            actionTextView.setOnClickListener(v -> {
                // The tag is the record last given to bind. Status 1 opens the payment screen,
                // status 3 opens the device-assignment screen with payId, and other statuses do
                // nothing.
                OrderPayRecord orderPayRecord = (OrderPayRecord) v.getTag();
                if (orderPayRecord.status == 1) {
                    // 去支付
                    if (orderPayRecord.cloudType == 1) {
                        try {
                            // For cloudType 1 the channel string must parse as an int. If it does
                            // not, the exception is printed and no screen opens.
                            int channel = Integer.parseInt(orderPayRecord.channel);
                            CustomPayActivity.start(requireActivity(), orderPayRecord.orderId, orderPayRecord.payType, orderPayRecord.payId, (int) orderPayRecord.deadlineTimeMin, orderPayRecord.getItTime, orderPayRecord.deviceName, channel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CustomPayActivity.start(requireActivity(), orderPayRecord.orderId, orderPayRecord.payType, orderPayRecord.payId, (int) orderPayRecord.deadlineTimeMin, orderPayRecord.getItTime);
                    }
                } else if (orderPayRecord.status == 3) {
                    SetCloudServiceToDeviceActivity.start(requireActivity(), orderPayRecord.payId);
                }
            });
            copyView.setOnClickListener(v -> {
                // Copies orderIdNo as plain text under the clip label "orderIdNo", then shows a
                // confirmation message.
                OrderPayRecord orderPayRecord = (OrderPayRecord) v.getTag();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("orderIdNo", orderPayRecord.orderIdNo));
                CustomOrderRecordActivity.this.showMessage(R.string.hs_copy_success);
            });
        }

        /**
         * Treats time as seconds and prints minutes and seconds, dropping whole hours. For
         * example, 3725 gives 62 minutes, so 62 % 60 = 2, and 5 seconds, so the result is "02:05".
         */
        private String formatTime(int time) {
            int sec = time % 60;
            int min = time / 60 % 60;
            return String.format(Locale.US, "%02d:%02d", min, sec);
        }

        /**
         * Currency 2 maps to CNY and any other value maps to USD. The symbol is localized with the
         * app locale; for example, USD under Locale.US gives "$".
         */
        public String getMoneySymbol(int currency) {
            String currencyCode = "USD";
            if (currency == 2) {
                currencyCode = "CNY";
            }
            Currency currency1 = Currency.getInstance(currencyCode);
            return currency1.getSymbol(LanguageManager.getAppLocal());
        }

        public void bind(OrderPayRecord orderPayRecord) {
            // Tags are set before the null check, so a null item clears the record that the click
            // listeners and onCheckPayOrderTime read. The view text is otherwise left as it was.
            itemView.setTag(orderPayRecord);
            actionTextView.setTag(orderPayRecord);
            copyView.setTag(orderPayRecord);
            if (orderPayRecord != null) {
                // A maxSupportDeviceSize of 0 is shown as "∞" plus the devices label. A storageMax
                // of "0" below is shown as ∞GB.
                if (orderPayRecord.maxSupportDeviceSize == 0) {
                    packageNameTextView.setText("∞" + CustomOrderRecordActivity.this.getString(R.string.ls_HomeDevices));
                } else {
                    packageNameTextView.setText(orderPayRecord.maxSupportDeviceSize + CustomOrderRecordActivity.this.getString(R.string.cloud_package_support_device_size));
                }

                if (TextUtils.equals(orderPayRecord.storageMax, "0")) {
                    titleDesc2TextView.setText("∞GB");
                } else {
                    titleDesc2TextView.setText(orderPayRecord.storageMax + "GB");
                }

                try {
                    // Any "%ld" in the resource text is replaced with lifeCycle by plain text
                    // replacement. A null lifeCycle throws, and the catch then leaves the previous
                    // text.
                    titleDesc3TextView.setText(getString(R.string.up_to_days_of_cloud_storage).replace("%ld", orderPayRecord.lifeCycle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                orderIdTextView.setText(CustomOrderRecordActivity.this.getString(R.string.hs_order_number) + ":" + orderPayRecord.orderIdNo);
                // deviceName
                if (orderPayRecord.cloudType == 1) {
                    deviceNameTextView.setText(orderPayRecord.lifeCycle + CustomOrderRecordActivity.this.getString(R.string.home_cloud_package_time_3) + " "+orderPayRecord.basePackageName);
                    try {
                        // The channel is zero-based on the record and shown one-based, so channel
                        // 0 prints "-CH1" and channel 3 prints "-CH4". A negative channel, or text
                        // that does not parse, shows the device name with no suffix.
                        int channel = Integer.parseInt(orderPayRecord.channel);
                        if (channel >= 0) {
                            deviceIdTextView.setText(getString(R.string.device_id) + ":" + orderPayRecord.deviceName + "-CH" + (1 + channel));
                        } else {
                            deviceIdTextView.setText(getString(R.string.device_id) + ":" + orderPayRecord.deviceName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        deviceIdTextView.setText(getString(R.string.device_id) + ":" + orderPayRecord.deviceName);
                    }
                    deviceIdTextView.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.equals(orderPayRecord.storageMax, "0")) {
                        deviceNameTextView.setText(CustomOrderRecordActivity.this.getString(R.string.infinite_space)+" "+orderPayRecord.basePackageName);
                    } else {
                        deviceNameTextView.setText(orderPayRecord.storageMax + "GB "+orderPayRecord.basePackageName);
                    }
                    deviceIdTextView.setVisibility(View.GONE);
                }

                // A free trial, payType 1, replaces the device-name text set above and hides the
                // price, the separator, the device id and the action. Each branch sets visibility
                // both ways because holders are reused for other records.
                if (orderPayRecord.payType == 1) {
                    // 免费试用套餐
                    deviceNameTextView.setText(R.string.free_cloud_package_v);
                    packageNameTextView.setVisibility(View.VISIBLE);
                    titleDesc2TextView.setVisibility(View.VISIBLE);
                    titleDesc3TextView.setVisibility(View.VISIBLE);
                    priceTextView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    deviceIdTextView.setVisibility(View.GONE);
                    actionTextView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                    priceTextView.setVisibility(View.VISIBLE);
                    // The amount is the localized currency symbol followed by the raw price value.
                    priceTextView.setText(CustomOrderRecordActivity.this.getString(R.string.hs_amount_k) + ":" + getMoneySymbol(orderPayRecord.currency) + orderPayRecord.price);
                    // When orderType is 1, the package size, storage and retention lines are
                    // hidden, and the device name shows the camera-count label with the record's
                    // deviceName.
                    if (orderPayRecord.orderType == 1) {
                        // 选择接入设备，需要将下面的 设备总数，存储，存储有效时间 隐藏掉
                        deviceNameTextView.setText(CustomOrderRecordActivity.this.getString(R.string.home_nvr_ipc_camera_size) + "(" + orderPayRecord.deviceName + ")");
                        packageNameTextView.setVisibility(View.GONE);
                        titleDesc2TextView.setVisibility(View.GONE);
                        titleDesc3TextView.setVisibility(View.GONE);
                    } else {
                        packageNameTextView.setVisibility(View.VISIBLE);
                        titleDesc2TextView.setVisibility(View.VISIBLE);
                        titleDesc3TextView.setVisibility(View.VISIBLE);
                    }
                }

                packageTimeTextView.setText(CustomOrderRecordActivity.this.getString(R.string.cloud_package_time_title) + ":" + orderPayRecord.serviceCycle + CustomOrderRecordActivity.this.getString(R.string.self_cloud_service_package_unit));
                // The second values are multiplied by 1000L so the product is a long in
                // milliseconds, then formatted with the yyyy.MM.dd pattern from onCreate.
                packageUsingTimeTextView.setText(CustomOrderRecordActivity.this.getString(R.string.cloud_current_package_using_time) + ":" + simpleDateFormat.format(new Date(orderPayRecord.startTimeSec * 1000L)) + "-" + simpleDateFormat.format(new Date(orderPayRecord.endTimeSec * 1000L)));
                packageUsingTimeTextView.setVisibility(View.VISIBLE);
                packageUsingTimeTitleView.setVisibility(View.VISIBLE);
                // The action is reset to invisible first, so a reused holder does not keep the
                // button from an earlier record. Only status 1 shows it again.
                actionTextView.setVisibility(View.INVISIBLE);
                if (orderPayRecord.status == 1) {
                    actionTextView.setVisibility(View.VISIBLE);
                    actionTextView.setText(R.string.cloud_package_device_package_info_pay2);
                    // The first label uses the raw deadlineTimeMin through formatTime. The next
                    // tick replaces it with the time remaining since getItTime.
                    colorText(new String[]{CustomOrderRecordActivity.this.getString(R.string.cloud_package_status_title) + ":", CustomOrderRecordActivity.this.getString(R.string.cloud_package_order_record_wait_pay) + "(" + formatTime((int) orderPayRecord.deadlineTimeMin) + ")"}, packageStatusTextView, R.color.custom_cloud_my_service_status_waiting_pay);
                    packageUsingTimeTextView.setVisibility(View.GONE);
                    packageUsingTimeTitleView.setVisibility(View.GONE);

                    // Starts the one-second loop only if it is not already running, so binding
                    // many pending rows does not queue extra loops.
                    if (isFinishStatus) {
                        isFinishStatus = false;
                        checkOrderTime(1000);
                    }
                } else if (orderPayRecord.status == 2) {
                    actionTextView.setVisibility(View.INVISIBLE);
                    packageUsingTimeTextView.setVisibility(View.GONE);
                    packageUsingTimeTitleView.setVisibility(View.GONE);
                    // Status 2 hides both the action and the service period. Statuses outside 1,
                    // 2, 3, 5 and 6 leave the status text untouched.
                    colorText(new String[]{CustomOrderRecordActivity.this.getString(R.string.cloud_package_status_title) + ":", CustomOrderRecordActivity.this.getString(R.string.pay_error_close)}, packageStatusTextView, R.color.normalText);
                } else if (orderPayRecord.status == 3) {
                    actionTextView.setVisibility(View.INVISIBLE);
                    colorText(new String[]{CustomOrderRecordActivity.this.getString(R.string.cloud_package_status_title) + ":", CustomOrderRecordActivity.this.getString(R.string.self_cloud_service_package_record_status)}, packageStatusTextView, R.color.custom_cloud_my_service_status_waiting_pay);
                } else if (orderPayRecord.status == 5) {
                    colorText(new String[]{CustomOrderRecordActivity.this.getString(R.string.cloud_package_status_title) + ":", CustomOrderRecordActivity.this.getString(R.string.card_using)}, packageStatusTextView, R.color.cloud_bg_using);
                } else if (orderPayRecord.status == 6) {
                    colorText(new String[]{CustomOrderRecordActivity.this.getString(R.string.cloud_package_status_title) + ":", CustomOrderRecordActivity.this.getString(R.string.cloud_package_order_record_complete)}, packageStatusTextView, R.color.custom_cloud_my_service_status_complete);
                }

                // Status 1 may have made the action visible above, so free-trial rows hide it
                // again here.
                if (orderPayRecord.payType == 1) {
                    actionTextView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Builds a map from index to color: 0 gets normalText and 1 gets resId. The map is passed
         * to LinkTextViewUtils.colorText with the two strings.
         */
        private void colorText(String[] texts, TextView packageStatusTextView, int resId) {
            Map<Integer, Integer> stringColorMap = new HashMap<>();
            stringColorMap.put(0, getColorIntByRes(R.color.normalText));
            stringColorMap.put(1, getColorIntByRes(resId));
            LinkTextViewUtils.colorText(packageStatusTextView, texts, stringColorMap);
        }

        @Override
        public void onCheckPayOrderTime() {
            if (itemView.getTag() != null) {
                OrderPayRecord orderPayRecord = (OrderPayRecord) itemView.getTag();
                if (orderPayRecord.status == 1) {
                    // 待支付
                    int count = (int) ((System.currentTimeMillis() - orderPayRecord.getItTime) / 1000L);
                    int deadlineTimeMinCount = (int) (orderPayRecord.deadlineTimeMin - count);
                    if (deadlineTimeMinCount > 0) {
                        actionTextView.setEnabled(true);
                        // 显示时间
                        colorText(new String[]{CustomOrderRecordActivity.this.getString(R.string.cloud_package_status_title) + ":", CustomOrderRecordActivity.this.getString(R.string.cloud_package_order_record_wait_pay) + "(" + formatTime(deadlineTimeMinCount) + ")"}, packageStatusTextView, R.color.custom_cloud_my_service_status_waiting_pay);
                    } else {
                        actionTextView.setEnabled(false);
                        colorText(new String[]{CustomOrderRecordActivity.this.getString(R.string.cloud_package_status_title) + ":", CustomOrderRecordActivity.this.getString(R.string.cloud_package_order_record_wait_pay) + "(" + formatTime(0) + ")"}, packageStatusTextView, R.color.custom_cloud_my_service_status_waiting_pay);
                    }
                }
            }
        }
    }

    /**
     * The callback checkOrderTime invokes on each listed holder once per tick.
     */
    public interface OnCheckPayOrderTime {
        void onCheckPayOrderTime();
    }

    /**
     * Returns false without posting when the loop is stopped. Otherwise each run ticks every
     * listed holder and schedules itself again with the same delay. That reschedule returns false
     * once onPause has set isFinishStatus, which ends the loop. An empty list sets isFinishStatus,
     * so the next bind of a pending row can start the loop again. A run already queued at pause
     * still ticks once.
     */
    private boolean checkOrderTime(long delayMillis) {
        if (isFinishStatus) {
            return false;
        }
        return handler.postDelayed(() -> {
            if (onCheckPayOrderTimeList.size() > 0) {
                for (OnCheckPayOrderTime onCheckPayOrderTime : onCheckPayOrderTimeList) {
                    onCheckPayOrderTime.onCheckPayOrderTime();
                }
                checkOrderTime(delayMillis);
            } else {
                isFinishStatus = true;
            }
        }, delayMillis);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts ticking after a pause only when holders are still attached. Otherwise bind
        // starts the loop when a pending row appears.
        if (onCheckPayOrderTimeList.size() > 0) {
            isFinishStatus = false;
            checkOrderTime(1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The next checkOrderTime call sees this flag and posts nothing, so ticks stop while the
        // activity is not in the foreground.
        isFinishStatus = true;
    }
}
