/*
 * Shows the current user's effective cloud-service orders as a three-level list: order cards that
 * can unfold their devices, and non-IPC devices that can unfold their channels. Every level is
 * paged from local database queries, with pages cached on the activity lifecycle. The WorkManager
 * jobs enqueued on start, on pull-to-refresh and on redeem-code entry are watched, when at all,
 * only to drive the loading view, messages and navigation. Expand state is stored in database
 * fields, expandStatus and the order's expandDeviceSize; click handlers write them on plain
 * threads and bind reads them back. expandDeviceSize also becomes the card's view type and so its
 * minimum height.
 */
package com.taltator.ibpct.page.cloud2;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingSource;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.MyCloudPackageMenuDialogFragment;
import com.taltator.ibpct.dialog.RedemptionCodeDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.EffectiveOrder;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDevice;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDeviceChannel;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.paid.CustomOrderRecordActivity;
import com.taltator.ibpct.page.paid.CustomPayActivity;
import com.taltator.ibpct.page.paid.CustomPayResultActivity;
import com.taltator.ibpct.page.paid.SetCloudServiceToDeviceActivity;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.worker.GetMyCloudServiceInfoWork;
import com.taltator.ibpct.worker.RefreshDeviceListWork;
import com.taltator.ibpct.worker.UseRedeemCodeWork;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

/**
 * 我的云服务页面
 */
public class MyCloudServiceActivity extends BaseActivity {

    private SwipeRefreshLayout mySwipeRefreshLayout;
    private RecyclerView recyclerView;
    private SimpleDateFormat simpleDateFormat;
    private OrderAdapter adapter;
    private MyCloudPackageMenuDialogFragment myCloudPackageMenuDialogFragment;
    private RedemptionCodeDialogFragment redemptionCodeDialogFragment;
    /**
     * Set to true on creation and on every pull-to-refresh; while true, binding position 0
     * schedules an automatic click on that card's toggle. Only a toggle click that was not
     * automatic sets it back to false, so the first order keeps being opened automatically until
     * the user touches a toggle.
     */
    private boolean firstExpand = true;
    /**
     * Raised just before the automatic click, then read and cleared at the start of the toggle
     * handler, which lets the handler tell that click from a user's. An automatic click on an
     * already expanded card is ignored, so repeated rebinds of position 0 keep it open instead of
     * flipping it shut.
     */
    private boolean isFirstExpand = false;

    /**
     * Launches the page after forcing light mode. On Android 12 and later the night mode is set
     * for the application through UiModeManager, obtained from the context held by Repository
     * rather than from c; on older releases AppCompatDelegate's process-wide default is set
     * instead. c is used only to start the activity.
     */
    public static void start(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UiModeManager uiModeManager = (UiModeManager) Repository.getInstance().getContext().getSystemService(Context.UI_MODE_SERVICE);
            uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        Intent intent = new Intent(c, MyCloudServiceActivity.class);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.transparent),
                getColorIntByRes(R.color.custom_cloud_ny_service_content_end));
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_my_cloud_service);
        // Formats order start and end dates as year.month.day in the app's language as given by
        // LanguageManager, not the system default.
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd",
                getDefaultLocal());
        getBaseRootView().setBackgroundResource(R.color.custom_cloud_ny_service_content_end);
        getBaseStatusView().setBackgroundColor(0);
        getCustomTitleView().getRootView().setBackgroundColor(0);
        getCustomTitleView().setTitleContent(R.string.cloud_package_my_service);
        // The title bar's right text view gets a trailing "more" icon and opens the menu dialog
        // built below.
        getCustomTitleView().getTitleRightContentTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.message_more, 0);
        getCustomTitleView().getTitleRightContentTextView().setOnClickListener(v -> {
            // The menu and redeem-code dialogs are built on the first tap and kept in fields;
            // later taps show the same instances again, with their listeners already attached.
            if (myCloudPackageMenuDialogFragment == null) {
                myCloudPackageMenuDialogFragment = new MyCloudPackageMenuDialogFragment();
                myCloudPackageMenuDialogFragment.setListener(new MyCloudPackageMenuDialogFragment.MenuClickListener() {
                    @Override
                    public void onMenuClick(int itemClickPosition) {
                        myCloudPackageMenuDialogFragment.dismiss();
                        // Menu entry 0 opens the order records page and entry 1 opens the
                        // redeem-code dialog; any other position only closes the menu.
                        if (itemClickPosition == 0) {
                            CustomOrderRecordActivity.start(requireContext());
                        } else if (itemClickPosition == 1) {
                            if (redemptionCodeDialogFragment == null) {
                                redemptionCodeDialogFragment = new RedemptionCodeDialogFragment();
                                redemptionCodeDialogFragment.setListener(new EditValueDialogFragment.EditValueListener() {
                                    @Override
                                    public boolean onEditValue(String value) {
                                        // An empty code enqueues nothing and leaves the dialog's
                                        // tip text as it was.
                                        if (!TextUtils.isEmpty(value)) {
                                            // The code is passed to UseRedeemCodeWork under the
                                            // key redeem_code_k. Its result is watched by the
                                            // request's id on this activity's lifecycle, so the
                                            // observer is dropped once the activity is destroyed.
                                            OneTimeWorkRequest useReemCodeRequest = new OneTimeWorkRequest.Builder(UseRedeemCodeWork.class)
                                                    .setInputData(new Data.Builder().putString("redeem_code_k",value).build())
                                                    .build();
                                            // The loading view is shown before enqueueing and
                                            // hidden only when the observed work reaches a
                                            // finished state.
                                            showLoading();
                                            WorkManager.getInstance(requireContext()).enqueue(useReemCodeRequest);
                                            WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(useReemCodeRequest.getId())
                                                    .observe(MyCloudServiceActivity.this, new Observer<WorkInfo>() {
                                                        @Override
                                                        public void onChanged(WorkInfo workInfo) {
                                                            // Enqueued and running states are skipped; only a
                                                            // finished state, including cancelled, hides the
                                                            // loading view and reads ret_key from the output
                                                            // data.
                                                            if (workInfo.getState().isFinished()) {
                                                                dismissLoading();
                                                                String retKey = workInfo.getOutputData().getString("ret_key");
                                                                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                                                    try {
                                                                        // On success ret_key is parsed as a JSON object and
                                                                        // its cso_id, or an empty string when absent, is
                                                                        // passed to the redemption result page. A ret_key
                                                                        // that is not valid JSON throws here and is only
                                                                        // printed, so no page opens.
                                                                        JSONObject retObject = new JSONObject(retKey);
                                                                        String csoId = retObject.optString("cso_id");
                                                                        CustomPayResultActivity.startRedemption(requireActivity(), csoId);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                } else {
                                                                    // On failure or cancellation the dialog shows the
                                                                    // generic redeem error, but only when the worker
                                                                    // left a non-empty ret_key; otherwise the tip stays
                                                                    // unchanged.
                                                                    if (!TextUtils.isEmpty(retKey)) {
                                                                        redemptionCodeDialogFragment.setInputTipsText(getString(R.string.redeem_error));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });

                                        }
                                        return false;
                                    }
                                });
                            }
                            // The tip is cleared before every show, so an error from an earlier
                            // attempt does not carry over into the reused dialog.
                            redemptionCodeDialogFragment.setInputTipsText("");
                            redemptionCodeDialogFragment.show(getSupportFragmentManager(), "redemption_code_dialog");
                        }
                    }
                });
            }
            myCloudPackageMenuDialogFragment.show(getSupportFragmentManager(), "show_menu_cloud");
        });
        mySwipeRefreshLayout = findViewById(R.id.my_swipeRefreshLayout);
        recyclerView = findViewById(R.id.my_recycler_view);
        findViewById(R.id.to_pay_btn).setOnClickListener(v -> {
            MyCloudPackageActivity.start(requireContext());
        });
        mySwipeRefreshLayout.setColorSchemeResources(R.color.red);
        mySwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.homeUserBackground);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh re-arms the automatic expansion of the first order before
                // fetching again.
                firstExpand = true;
                requestData();
            }
        });
        // Item views are inflated without a parent and so carry no layout params; RecyclerView
        // then asks the layout manager for defaults, and this override makes each card fill the
        // list's width instead of the stock wrap-content width.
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
                // Adds a 20dp gap below every card, the last one included.
                outRect.bottom = AndroidUnitUtils.dp2px(requireContext(), 20);
            }
        });
        adapter = new OrderAdapter(new DiffUtil.ItemCallback<EffectiveOrder>() {
            @Override
            public boolean areItemsTheSame(@NonNull EffectiveOrder oldItem, @NonNull EffectiveOrder newItem) {
                // Identity is the order id together with expandDeviceSize, so when the expanded
                // size changes the old and new entries count as different items. Since
                // getItemViewType also returns that size, the card is then shown by a holder
                // created for the new view type, with the matching minimum height.
                return TextUtils.equals(oldItem.csoId, newItem.csoId) && oldItem.expandDeviceSize == newItem.expandDeviceSize;
            }

            @SuppressLint("DiffUtilEquals")
            @Override
            public boolean areContentsTheSame(@NonNull EffectiveOrder oldItem, @NonNull EffectiveOrder newItem) {
                // Any difference in the expand fields or the listed text fields makes the card
                // rebind; expandStatus is checked so that a toggle written to the database shows
                // up as a new label, arrow and device-list visibility.
                if (oldItem.expandStatus != newItem.expandStatus) {
                    return false;
                }
                if (oldItem.expandDeviceSize != newItem.expandDeviceSize) {
                    return false;
                }
                if (oldItem.useDeviceSize != newItem.useDeviceSize) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.channelNum, newItem.channelNum)) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.storageMax, newItem.storageMax)) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.lifeCycle, newItem.lifeCycle)) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.elseServiceDay, newItem.elseServiceDay)) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.payType, newItem.payType)) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.versionName, newItem.versionName)) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.cspOrderType, newItem.cspOrderType)) {
                    return false;
                }
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Orders are paged 30 at a time from the local database, filtered by the current login
        // user id. The factory runs each time the pager needs a new PagingSource, so the user id
        // is read at that moment rather than once here.
        Pager<Integer, EffectiveOrder> pager = new Pager<>(new PagingConfig(30), new Function0<PagingSource<Integer, EffectiveOrder>>() {
            @Override
            public PagingSource<Integer, EffectiveOrder> invoke() {
                PagingSource<Integer, EffectiveOrder> pagingSource = appDatabase.myCloudDao().queryEffectiveOrderPagingSource2(Repository.getInstance().getCurrentLoginUserId());
                return pagingSource;
            }
        });
        // cachedIn keeps loaded pages for the activity lifecycle; each PagingData emission is
        // handed to the adapter, which diffs it against the shown list with the callback above.
        LiveData<PagingData<EffectiveOrder>> liveData = PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), getLifecycle());
        liveData.observe(this, new Observer<PagingData<EffectiveOrder>>() {
            @Override
            public void onChanged(PagingData<EffectiveOrder> supportCloudDevicePagingData) {
                adapter.submitData(getLifecycle(), supportCloudDevicePagingData);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service info is fetched every time the activity becomes visible, including on return
        // from pages opened here, with the loading view shown until the work finishes.
        requestData();
        // A device-list refresh is queued as well, with no observer, so its outcome changes
        // nothing on this page directly.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        WorkManager.getInstance(requireContext()).enqueue(request);
    }

    /**
     * Also stops the pull-to-refresh spinner, so one call ends both the loading view and a swipe
     * started by the user.
     */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        mySwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Each call enqueues a new GetMyCloudServiceInfoWork and adds a new observer for its id on the
     * activity lifecycle. The work's output is not read on success; the order list comes only from
     * the database paging source.
     */
    private void requestData() {
        showLoading();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(GetMyCloudServiceInfoWork.class)
                .build();
        WorkManager.getInstance(requireContext()).enqueue(workRequest);
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(workRequest.getId())
                .observe(this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo.getState().isFinished()) {
                            dismissLoading();
                            String retKey = workInfo.getOutputData().getString("ret_key");
                            // A failed or cancelled job shows ret_key as the message when it is
                            // non-empty; success shows nothing.
                            if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                if (!TextUtils.isEmpty(retKey)) {
                                    showMessage(retKey);
                                }
                            }
                        }
                    }
                });
    }

    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

    /**
     * Adapter for the order cards. Items may be null while a page is still loading, a case both
     * getItemViewType and bind handle.
     */
    class OrderAdapter extends PagingDataAdapter<EffectiveOrder, OrderViewHolder> {

        public OrderAdapter(@NonNull DiffUtil.ItemCallback<EffectiveOrder> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the width comes from the layout manager's default
            // params set in onCreate.
            View itemView = View.inflate(requireContext(), R.layout.my_cloud_service_order_item_layout, null);
            // viewType is the order's expanded row count, and each unit adds 60dp to the minimum
            // height. Example: an order expanded with 3 device rows gets type 3 and at least
            // 180dp; collapsed or unloaded cards get type 0 and no minimum.
            if (viewType > 0) {
                itemView.setMinimumHeight(AndroidUnitUtils.dp2px(requireContext(), 60) * viewType);
            }
            OrderViewHolder vh = new OrderViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
            EffectiveOrder item = getItem(position);
            holder.bind(item, position);
        }

        @Override
        public int getItemViewType(int position) {
            // Only expanded orders use expandDeviceSize as their type; collapsed ones map to 0
            // even if the stored size is not zero.
            EffectiveOrder item = getItem(position);
            if (item != null && item.expandStatus == 1) {
                return item.expandDeviceSize;
            }
            return 0;
        }
    }

    /**
     * Holds one order card together with its own nested device list, adapter and paging
     * subscription, all created once per holder; the tags set in bind carry the current order to
     * the click listeners registered here.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView cloudServicepackageNameTextView;
        private TextView desc1TextView;
        private TextView desc2TextView;
        private TextView desc3TextView;
        private TextView deviceIdTextView;
        private TextView effectiveTimeTextView;
        private TextView deviceCloudServiceConfigTextView;
        private TextView deadlineDayTextView;
        private View toPayAgainView;
        private View lineView;
        private TextView closeOrExpandTextView;
        private View closeOrExpandLayoutView;
        private RecyclerView deviceRecyclerView;
        private DeviceAdapter deviceAdapter;
        /**
         * Order id whose devices deviceLiveData currently pages; bind compares against it to skip
         * rebuilding the pager when the same order is bound again.
         */
        private String deviceCsoId;
        private LiveData<PagingData<EffectiveOrderDevice>> deviceLiveData;
        private Observer<PagingData<EffectiveOrderDevice>> deviceObserver;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            cloudServicepackageNameTextView = itemView.findViewById(R.id.device_name);
            desc1TextView = itemView.findViewById(R.id.current_package_value);
            desc2TextView = itemView.findViewById(R.id.current_package_value2);
            desc3TextView = itemView.findViewById(R.id.current_package_value3);
            deviceIdTextView = itemView.findViewById(R.id.device_id_key);
            effectiveTimeTextView = itemView.findViewById(R.id.current_package_using_time);
            deviceCloudServiceConfigTextView = itemView.findViewById(R.id.current_package_time_title);
            deadlineDayTextView = itemView.findViewById(R.id.current_package_status_title);
            toPayAgainView = itemView.findViewById(R.id.to_action);
            lineView = itemView.findViewById(R.id.separate_line2);
            closeOrExpandTextView = itemView.findViewById(R.id.close_or_expand);
            closeOrExpandLayoutView = itemView.findViewById(R.id.close_or_expand_layout);
            deviceRecyclerView = itemView.findViewById(R.id.order_price_value);
            // Nested scrolling is off so this inner list does not take part in nested scrolls with
            // the outer list.
            deviceRecyclerView.setNestedScrollingEnabled(false);

            // Taps on the wider toggle area are forwarded to the close_or_expand view found in the
            // area's parent, so both run the same handler below.
            closeOrExpandLayoutView.setOnClickListener(v -> {
                View view = (View) v.getParent();
                View realTrigge = view.findViewById(R.id.close_or_expand);
                if (realTrigge != null) {
                    realTrigge.performClick();
                }
            });

            closeOrExpandTextView.setOnClickListener(v -> {
                // isFirst is true only for the automatic click posted from bind. A user click
                // clears firstExpand until the next refresh, and isFirstExpand is cleared on every
                // click so that only one click counts as automatic.
                boolean isFirst = isFirstExpand;
                if (!isFirst) {
                    firstExpand = false;
                }
                isFirstExpand = false;
                EffectiveOrder effectiveOrder = (EffectiveOrder) v.getTag();
                if (effectiveOrder == null) {
                    return;
                }
                // The adapter position that bind stored under the app_name resource key, used to
                // scroll back to this card after expanding.
                int itemPosition = (int) v.getTag(R.string.app_name);
                // Expanding counts the order's devices on a background thread, then writes the
                // expanded flag and that count as expandDeviceSize in one transaction, so the flag
                // is never stored without the size. Example: an order with 3 devices becomes
                // status 1, size 3, and its card becomes view type 3.
                if (effectiveOrder.expandStatus == 0) {
                    new Thread(() -> {
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        int deviceSize = appDatabase.myCloudDao().queryEffectiveOrderDeviceCount(effectiveOrder.csoId);
                        appDatabase.runInTransaction(() -> {
                            appDatabase.myCloudDao().setEffectiveOrderExpandStatus(effectiveOrder.csoId, 1);
                            appDatabase.myCloudDao().setEffectiveOrderExpandDeviceSize(effectiveOrder.csoId, deviceSize);
                        });
                        // postDelayed runs the scroll on the UI thread, as this code is on a plain
                        // thread; it is scheduled 500ms after the write.
                        recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(itemPosition), 500);
                    }).start();
                } else {
                    // Collapsing resets both the flag and expandDeviceSize to 0, which also drops
                    // any channel rows counted for expanded devices. The automatic click never
                    // collapses, so an already open first card stays open.
                    if (!isFirst) {
                        new Thread(() -> {
                            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                            appDatabase.runInTransaction(() -> {
                                appDatabase.myCloudDao().setEffectiveOrderExpandStatus(effectiveOrder.csoId, 0);
                                appDatabase.myCloudDao().setEffectiveOrderExpandDeviceSize(effectiveOrder.csoId, 0);
                            });
                        }).start();
                    }
                }
            });
            // Tapping the card body, or the configuration text below, opens the page for assigning
            // this order to devices.
            itemView.setOnClickListener(v -> {
                EffectiveOrder effectiveOrder = (EffectiveOrder) v.getTag();
                if (effectiveOrder == null) {
                    return;
                }
                SetCloudServiceToDeviceActivity.start(requireActivity(), effectiveOrder.csoId);
            });
            deviceCloudServiceConfigTextView.setOnClickListener(v -> {
                EffectiveOrder effectiveOrder = (EffectiveOrder) v.getTag();
                if (effectiveOrder == null) {
                    return;
                }
                SetCloudServiceToDeviceActivity.start(requireActivity(), effectiveOrder.csoId);
            });
            toPayAgainView.setOnClickListener(v -> {
                EffectiveOrder effectiveOrder = (EffectiveOrder) v.getTag();
                if (effectiveOrder == null) {
                    return;
                }
                // Orders of cspOrderType 1 are renewed for their own device and channel; the
                // channel must parse as an integer, otherwise the exception is printed and no
                // payment page opens. Other orders are renewed by package id alone.
                if (TextUtils.equals(effectiveOrder.cspOrderType, "1")) {
                    try {
                        int ch = Integer.parseInt(effectiveOrder.channel);
                        CustomPayActivity.start(requireContext(), effectiveOrder.cspId, -1, "", -1, 0, effectiveOrder.deviceId, ch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomPayActivity.start(MyCloudServiceActivity.this.requireContext(), effectiveOrder.cspId
                            , -1, "", -1, 0);
                }
            });
            // Same full-width default params as the outer list, since device rows are also
            // inflated without a parent.
            deviceRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            });
            deviceRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = AndroidUnitUtils.dp2px(requireContext(), 20);
                }
            });
            deviceAdapter = new DeviceAdapter(new DiffUtil.ItemCallback<EffectiveOrderDevice>() {
                @Override
                public boolean areItemsTheSame(@NonNull EffectiveOrderDevice oldItem, @NonNull EffectiveOrderDevice newItem) {
                    // Device rows are identified by the combined order-and-device key; a change in
                    // expandStatus, name or lifeCycle rebinds the row, which is how a device's
                    // channel list opens or closes.
                    return TextUtils.equals(oldItem.csoIdAndDeviceId, newItem.csoIdAndDeviceId);
                }

                @SuppressLint("DiffUtilEquals")
                @Override
                public boolean areContentsTheSame(@NonNull EffectiveOrderDevice oldItem, @NonNull EffectiveOrderDevice newItem) {
                    if (oldItem.expandStatus != newItem.expandStatus) {
                        return false;
                    }
                    if (!TextUtils.equals(oldItem.name, newItem.name)) {
                        return false;
                    }
                    if (!TextUtils.equals(oldItem.lifeCycle, newItem.lifeCycle)) {
                        return false;
                    }
                    return true;
                }
            });
            deviceRecyclerView.setAdapter(deviceAdapter);
        }

        /**
         * Binding first stores the order on each clickable view, and the position under the
         * app_name key on the toggle, so the listeners act on the current item; a null placeholder
         * clears those tags, so taps on it do nothing, and the rest is skipped.
         */
        public void bind(EffectiveOrder effectiveOrder, int position) {
            deviceCloudServiceConfigTextView.setTag(effectiveOrder);
            closeOrExpandTextView.setTag(effectiveOrder);
            closeOrExpandTextView.setTag(R.string.app_name, position);
            toPayAgainView.setTag(effectiveOrder);
            itemView.setTag(effectiveOrder);
            if (effectiveOrder != null) {
                // Card title: payType 1 shows the free package name; otherwise cspOrderType 1
                // shows lifeCycle with a time unit and the version name, and other orders show
                // their storage size, where storageMax "0" means unlimited.
                if (TextUtils.equals(effectiveOrder.payType, "1")) {
                    cloudServicepackageNameTextView.setText(R.string.free_cloud_package_v);
                } else {
                    if (TextUtils.equals(effectiveOrder.cspOrderType, "1")) {
                        cloudServicepackageNameTextView.setText(effectiveOrder.lifeCycle +
                                getString(R.string.home_cloud_package_time) + " " + effectiveOrder.versionName);
                    } else {
                        if (TextUtils.equals(effectiveOrder.storageMax, "0")) {
                            cloudServicepackageNameTextView.setText(getString(R.string.infinite_space) + " " + effectiveOrder.versionName);
                        } else {
                            cloudServicepackageNameTextView.setText(effectiveOrder.storageMax + "GB " + effectiveOrder.versionName);
                        }
                    }
                }
                // A channelNum or storageMax of "0" is shown as ∞. Example: channelNum "4" gives
                // "4" plus the supported-device text, and storageMax "100" gives "100GB".
                if (TextUtils.equals(effectiveOrder.channelNum, "0")) {
                    desc1TextView.setText("∞" + getString(R.string.ls_HomeDevices));
                } else {
                    desc1TextView.setText(effectiveOrder.channelNum + getString(R.string.cloud_package_support_device_size));
                }
                if (TextUtils.equals(effectiveOrder.storageMax, "0")) {
                    desc2TextView.setText("∞GB");
                } else {
                    desc2TextView.setText(effectiveOrder.storageMax + "GB");
                }
                // The string resource holds a %ld placeholder that is replaced as plain text with
                // lifeCycle rather than formatted.
                desc3TextView.setText(getString(R.string.up_to_days_of_cloud_storage)
                        .replace("%ld", effectiveOrder.lifeCycle));
                // Paid per-device orders show the device id; the stored channel is zero-based and
                // shown one-based. Example: channel "0" gives "-CH1", "-1" gives 0 and no suffix,
                // and a non-numeric channel throws, leaving the plain id set just above.
                if (TextUtils.equals(effectiveOrder.cspOrderType, "1") && !TextUtils.equals(effectiveOrder.payType, "1")) {
                    deviceIdTextView.setText(getString(R.string.device_id) + ":" + effectiveOrder.deviceId);
                    try {
                        int ch = Integer.parseInt(effectiveOrder.channel) + 1;
                        if (ch > 0) {
                            deviceIdTextView.setText(getString(R.string.device_id) + ":" + effectiveOrder.deviceId + "-CH" + ch);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    deviceIdTextView.setVisibility(View.VISIBLE);
                } else {
                    deviceIdTextView.setVisibility(View.GONE);
                }
                // Start and end times are stored in seconds and multiplied by 1000L for Date, so
                // the product is computed in long arithmetic.
                effectiveTimeTextView.setText(getString(R.string.cloud_current_package_using_time) + ":" + simpleDateFormat.format(new Date(effectiveOrder.orderStartTime * 1000L)) + "-" + simpleDateFormat.format(new Date(effectiveOrder.orderEndTime * 1000L)));
                // With no devices assigned the toggle and separator are hidden, and the
                // configuration line is built from four segments with the count in red. Example:
                // useDeviceSize 0 and channelNum "4" give the label with a colon, "0/4", "|" and
                // the setting text.
                if (effectiveOrder.useDeviceSize == 0) {
                    closeOrExpandTextView.setVisibility(View.GONE);
                    closeOrExpandLayoutView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    if (TextUtils.equals(effectiveOrder.channelNum, "0")) {
                        colorText(new String[]{
                                getString(R.string.equipment_configuration) + ":",
                                effectiveOrder.useDeviceSize + "/∞",
                                "|",
                                getString(R.string.setting_title)}, deviceCloudServiceConfigTextView);
                    } else {
                        colorText(new String[]{
                                getString(R.string.equipment_configuration) + ":",
                                effectiveOrder.useDeviceSize + "/" + effectiveOrder.channelNum,
                                "|",
                                getString(R.string.setting_title)}, deviceCloudServiceConfigTextView);
                    }
                } else {
                    // With devices assigned the toggle is shown and the count is merged into the
                    // first of two segments, so only the setting text gets the accent color.
                    // Example: 2 of 4 gives the label followed by ":2/4|", then the setting text.
                    lineView.setVisibility(View.VISIBLE);
                    closeOrExpandLayoutView.setVisibility(View.VISIBLE);
                    closeOrExpandTextView.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(effectiveOrder.channelNum, "0")) {
                        colorText2(new String[]{
                                getString(R.string.equipment_configuration) + ":" + effectiveOrder.useDeviceSize + "/∞|",
                                getString(R.string.setting_title)}, deviceCloudServiceConfigTextView);
                    } else {
                        colorText2(new String[]{
                                getString(R.string.equipment_configuration) + ":" + effectiveOrder.useDeviceSize + "/" + effectiveOrder.channelNum + "|",
                                getString(R.string.setting_title)}, deviceCloudServiceConfigTextView);
                    }
                }
                // Remaining days are shown as elseServiceDay, as stored, followed by the day unit.
                deadlineDayTextView.setText(getString(R.string.cloud_package_dead_line_day) + ":" + effectiveOrder.elseServiceDay + getString(R.string.cloud_day));
                // Toggle label, arrow and device-list visibility follow the stored expandStatus,
                // not any state kept in the holder.
                if (effectiveOrder.expandStatus == 0) {
                    closeOrExpandTextView.setText(R.string.feedback_record_item_to_view_info);
                    closeOrExpandTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.order_more_down, 0);
                    deviceRecyclerView.setVisibility(View.GONE);
                } else {
                    closeOrExpandTextView.setText(R.string.hs_close_menu);
                    closeOrExpandTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.cloud_arrow_up, 0);
                    deviceRecyclerView.setVisibility(View.VISIBLE);
                }
                // While firstExpand is set, binding the first card schedules a click on its toggle
                // 200ms later, marked automatic through isFirstExpand. Each rebind of position 0
                // schedules another, which expands a closed card and is ignored on an open one.
                if (firstExpand && position == 0) {
                    closeOrExpandTextView.postDelayed(() -> {
                        isFirstExpand = true;
                        closeOrExpandTextView.performClick();
                    }, 200);
                }
                // A new Pager and observer are created when the holder is bound to a different
                // order, and the previous observer is removed. The page cache is scoped to the
                // activity lifecycle, not to the holder.
                if (deviceLiveData != null && TextUtils.equals(deviceCsoId, effectiveOrder.csoId)) {
                    return;
                }
                if (deviceLiveData != null) {
                    deviceLiveData.removeObserver(deviceObserver);
                }
                // The pager's factory captures effectiveOrder, so every PagingSource it makes
                // queries this order's csoId; devices load 30 per page.
                deviceCsoId = effectiveOrder.csoId;
                AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                Pager<Integer, EffectiveOrderDevice> pager = new Pager<>(new PagingConfig(30), new Function0<PagingSource<Integer, EffectiveOrderDevice>>() {
                    @Override
                    public PagingSource<Integer, EffectiveOrderDevice> invoke() {
                        PagingSource<Integer, EffectiveOrderDevice> pagingSource = appDatabase.myCloudDao().queryEffectiveOrderDevicePagingSource(effectiveOrder.csoId);
                        return pagingSource;
                    }
                });
                deviceLiveData = PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), getLifecycle());
                deviceObserver = new Observer<PagingData<EffectiveOrderDevice>>() {
                    @Override
                    public void onChanged(PagingData<EffectiveOrderDevice> supportCloudDevicePagingData) {
                        deviceAdapter.submitData(getLifecycle(), supportCloudDevicePagingData);
                    }
                };
                // Observed on the activity rather than on any holder lifecycle, so the
                // subscription lasts until a later bind removes it or the activity is destroyed.
                deviceLiveData.observe(MyCloudServiceActivity.this, deviceObserver);
            }

        }

        /**
         * 设置文字颜色
         */
        private void colorText(String[] strs, TextView tv) {
            // Colors for the four segments built in bind for an order with no devices: label and
            // separator in the normal color, the count in red and the setting text in the accent
            // color; keys 0 to 3 match the four entries of strs.
            Map<Integer, Integer> colors = new HashMap<>();
            colors.put(0, getColorIntByRes(R.color.normalText));
            colors.put(1, getColorIntByRes(R.color.red));
            colors.put(2, getColorIntByRes(R.color.normalText));
            colors.put(3, getColorIntByRes(R.color.cloud_bg_using));
            LinkTextViewUtils.colorText(tv, strs, colors);
        }

        /**
         * Two-segment variant: the merged label and count in the normal color, the setting text in
         * the accent color.
         */
        private void colorText2(String[] strs, TextView tv) {
            Map<Integer, Integer> colors = new HashMap<>();
            colors.put(0, getColorIntByRes(R.color.normalText));
            colors.put(1, getColorIntByRes(R.color.cloud_bg_using));
            LinkTextViewUtils.colorText(tv, strs, colors);
        }
    }

    /**
     * Adapter for the device rows inside one order card; each order holder makes its own instance.
     */
    class DeviceAdapter extends PagingDataAdapter<EffectiveOrderDevice, DeviceViewHolder> {

        public DeviceAdapter(DiffUtil.ItemCallback<EffectiveOrderDevice> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent; the width comes from the order holder's layout manager
            // defaults.
            View itemView = View.inflate(requireContext(), R.layout.order_cloud_device_item_layout, null);
            DeviceViewHolder vh = new DeviceViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            holder.bind(getItem(position));
        }
    }

    /**
     * Holds one device row with its own nested channel list, fed from its own pager keyed by the
     * device's combined order-and-device key.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private ImageView deviceIconImageView;
        private TextView deviceNameTextView;
        private TextView deviceIdTextView;
        private TextView deviceConfigSizeTextView;
        private RecyclerView channelRecyclerView;
        private ChannelAdapter channelAdapter;
        /**
         * csoIdAndDeviceId of the device whose channels channelLiveData pages; when bind sees the
         * same key again the existing subscription is kept.
         */
        private String channelKey;
        private LiveData<PagingData<EffectiveOrderDeviceChannel>> channelLiveData;
        private Observer<PagingData<EffectiveOrderDeviceChannel>> channelObserver;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceIconImageView = itemView.findViewById(R.id.device_icon);
            deviceNameTextView = itemView.findViewById(R.id.device_name);
            deviceIdTextView = itemView.findViewById(R.id.device_id);
            deviceConfigSizeTextView = itemView.findViewById(R.id.choose_device_icon);
            channelRecyclerView = itemView.findViewById(R.id.channel_recyclerview);
            // As with the device list, the channel list does not take part in nested scrolling.
            channelRecyclerView.setNestedScrollingEnabled(false);
            channelAdapter = new ChannelAdapter(new DiffUtil.ItemCallback<EffectiveOrderDeviceChannel>() {
                @Override
                public boolean areItemsTheSame(@NonNull EffectiveOrderDeviceChannel oldItem, @NonNull EffectiveOrderDeviceChannel newItem) {
                    // A channel row is identified by device id and channel number, and only a name
                    // change counts as new content.
                    return TextUtils.equals(oldItem.deviceId, newItem.deviceId) && oldItem.channel == newItem.channel;
                }

                @Override
                public boolean areContentsTheSame(@NonNull EffectiveOrderDeviceChannel oldItem, @NonNull EffectiveOrderDeviceChannel newItem) {
                    return TextUtils.equals(oldItem.channelName, newItem.channelName);
                }
            });
            channelRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            });
            channelRecyclerView.setAdapter(channelAdapter);
            // Only devices whose model does not contain "ipc", in any letter case, react to taps,
            // matching bind, which shows channels only for those.
            itemView.setOnClickListener(v -> {
                EffectiveOrderDevice device = (EffectiveOrderDevice) v.getTag();
                if (device == null) {
                    return;
                }
                if (!device.deviceModel.toLowerCase(Locale.US).contains("ipc")) {
                    // Expanding adds the device's channel count to the parent order's
                    // expandDeviceSize and sets the device flag in one transaction. Example: an
                    // order expanded with 2 devices has size 2; opening a device with 4 channels
                    // makes it 6, so the card becomes view type 6 with at least 360dp.
                    if (device.expandStatus == 0) {
                        new Thread(() -> {
                            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                            EffectiveOrder effectiveOrder = appDatabase.myCloudDao().queryEffectiveOrder(device.csoId);
                            int channelCount = appDatabase.myCloudDao().queryEffectiveOrderDeviceChannelCount(device.csoId, device.deviceId);
                            appDatabase.runInTransaction(() -> {
                                appDatabase.myCloudDao().setEffectiveOrderExpandDeviceSize(device.csoId, effectiveOrder.expandDeviceSize + channelCount);
                                appDatabase.myCloudDao().setEffectiveOrderDeviceExpandStatus(device.csoId, device.deviceId, 1);
                            });
                        }).start();
                    } else {
                        // Collapsing subtracts the same channel count and clears the device flag,
                        // taking the example from 6 back to 2.
                        new Thread(() -> {
                            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                            EffectiveOrder effectiveOrder = appDatabase.myCloudDao().queryEffectiveOrder(device.csoId);
                            int channelCount = appDatabase.myCloudDao().queryEffectiveOrderDeviceChannelCount(device.csoId, device.deviceId);
                            appDatabase.runInTransaction(() -> {
                                appDatabase.myCloudDao().setEffectiveOrderExpandDeviceSize(device.csoId, effectiveOrder.expandDeviceSize - channelCount);
                                appDatabase.myCloudDao().setEffectiveOrderDeviceExpandStatus(device.csoId, device.deviceId, 0);
                            });
                        }).start();
                    }
                }
            });
        }

        /**
         * The channel list is hidden at the start of every bind, so a recycled holder never shows
         * a previous device's channels; a null placeholder leaves it hidden and skips the rest.
         */
        public void bind(EffectiveOrderDevice supportCloudDeviceInfo) {
            itemView.setTag(supportCloudDeviceInfo);
            channelRecyclerView.setVisibility(View.GONE);
            if (supportCloudDeviceInfo != null) {
                // The model is lower-cased with Locale.US so the "ipc" test does not depend on the
                // device language. IPC devices show their storage days; others hide the days and
                // show their channel list only when expanded.
                boolean isIpc = supportCloudDeviceInfo.deviceModel.toLowerCase(Locale.US).contains("ipc");
                deviceIconImageView.setImageResource(isIpc ? R.mipmap.manage_ipc : R.mipmap.manage_nvr);
                deviceNameTextView.setText(supportCloudDeviceInfo.name);
                deviceIdTextView.setText(supportCloudDeviceInfo.deviceId);
                deviceConfigSizeTextView.setText(supportCloudDeviceInfo.lifeCycle +
                        getString(R.string.cloud_day));
                deviceConfigSizeTextView.setVisibility(isIpc ? View.VISIBLE : View.GONE);
                channelRecyclerView.setVisibility(!isIpc && supportCloudDeviceInfo.expandStatus == 1 ? View.VISIBLE : View.GONE);
                if (channelLiveData != null && TextUtils.equals(channelKey, supportCloudDeviceInfo.csoIdAndDeviceId)) {
                    return;
                }
                if (channelLiveData != null) {
                    channelLiveData.removeObserver(channelObserver);
                }
                channelKey = supportCloudDeviceInfo.csoIdAndDeviceId;
                AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                // The pager's factory captures this device, so every PagingSource queries channels
                // by its csoId and deviceId, 30 per page.
                Pager<Integer, EffectiveOrderDeviceChannel> pager = new Pager<>(new PagingConfig(30), new Function0<PagingSource<Integer, EffectiveOrderDeviceChannel>>() {
                    @Override
                    public PagingSource<Integer, EffectiveOrderDeviceChannel> invoke() {
                        PagingSource<Integer, EffectiveOrderDeviceChannel> pagingSource = appDatabase.myCloudDao().queryEffectiveOrderDeviceChannelPagingSource(supportCloudDeviceInfo.csoId, supportCloudDeviceInfo.deviceId);
                        return pagingSource;
                    }
                });
                channelLiveData = PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), getLifecycle());
                channelObserver = new Observer<PagingData<EffectiveOrderDeviceChannel>>() {
                    @Override
                    public void onChanged(PagingData<EffectiveOrderDeviceChannel> supportCloudDevicePagingData) {
                        channelAdapter.submitData(getLifecycle(), supportCloudDevicePagingData);
                    }
                };
                // Like the device pager, the channel observer lives on the activity lifecycle
                // until a later bind removes it.
                channelLiveData.observe(MyCloudServiceActivity.this, channelObserver);
            }
        }
    }

    class ChannelAdapter extends PagingDataAdapter<EffectiveOrderDeviceChannel, ChanndelViewHolder> {

        public ChannelAdapter(DiffUtil.ItemCallback<EffectiveOrderDeviceChannel> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public ChanndelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = View.inflate(requireContext(), R.layout.order_cloud_device_channel_item_layout, null);
            ChanndelViewHolder vh = new ChanndelViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ChanndelViewHolder holder, int position) {
            holder.bind(getItem(position));
        }
    }

    class ChanndelViewHolder extends RecyclerView.ViewHolder {

        private TextView channelNameTextView;
        private TextView chooseStatusTextView;

        public ChanndelViewHolder(@NonNull View itemView) {
            super(itemView);
            channelNameTextView = itemView.findViewById(R.id.channel_name);
            chooseStatusTextView = itemView.findViewById(R.id.choose_status);
        }

        /**
         * Shows a channel's name and its storage days; a null placeholder leaves the previous text
         * in place.
         */
        public void bind(EffectiveOrderDeviceChannel supportCloudDeviceChannel) {
            itemView.setTag(supportCloudDeviceChannel);
            if (supportCloudDeviceChannel != null) {
                channelNameTextView.setText(supportCloudDeviceChannel.channelName);
                chooseStatusTextView.setText(supportCloudDeviceChannel.lifeCycle + getString(R.string.cloud_day));
            }
        }
    }
}
