/*
 * Runs a cloud-storage package store screen with three parts: a banner of package versions, a row
 * of menu tabs for the chosen version, and a list of purchasable items for the chosen tab, with a
 * price bar under them. The package data arrives from a Room LiveData as a JSON array string,
 * which is parsed into selfCloudPackage. Three fields hold the selection: currentVersionId,
 * currentTap and currentCspId. updateData and the list adapter both read those fields to redraw
 * the tabs, the price and the rows. Each onStart enqueues WorkManager jobs for package info and
 * free-package status; a successful status check can show a dialog whose confirm button enqueues a
 * claim job. The pay button looks up the item that matches the current version and cspId and opens
 * CustomPayActivity with it.
 */
package com.taltator.ibpct.page.paid;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.angcyo.tablayout.DslTabDivider;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.CloudFreePackageDialogFragment;
import com.taltator.ibpct.dialog.NotSupportDeviceListDialogFragment;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.OwnResultJsonDeserializer;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.CustomCloudPackageItem;
import com.taltator.ibpct.model.room.entity.CustomCloudPageItem;
import com.taltator.ibpct.model.room.entity.SelfCloudPackage;
import com.taltator.ibpct.model.room.entity.SelfCloudPackageMenu;
import com.taltator.ibpct.model.room.entity.SelfCloudPackageMenuItem;
import com.taltator.ibpct.page.WebActivity;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.cloud.CloudDeviceListActivity;
import com.taltator.ibpct.page.cloud2.MyCloudPackageActivity;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.view.CircleLinesIndicator;
import com.taltator.ibpct.worker.CheckCloudFreePackageStatusWorker;
import com.taltator.ibpct.worker.GetCloudPackageInfoWork;
import com.taltator.ibpct.worker.GetSelfFreeCloudWork;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomCloudPackageActivity extends BaseActivity {
    private final static String DEVICE_MARK_KEY = "device_mark";
    private final static String DEVICE_CHANNEL_KEY = "device_CH_mark";
    private final static String NOTICE_URL =
            "https://www.cloud-agreement.example/common/agreement/cloud-storage-service-custom?client_id=YOUR_CLIENT_ID&lan=";
    private Banner banner;
    /**
     * Stored one greater than the position that the banner listeners report, and this value is
     * passed back to banner.setCurrentItem each time the banner is rebuilt.
     */
    private int currentPage = 1;
    private DslTabLayout dslTabLayout;
    private RecyclerView recyclerView;
    private TextView payPriceTextView;
    private TextView oldPayPriceTextView;
    private TextView toPayTextView;
    private View toPayActionView;
    private TextView protocolTextView;
    /**
     * The empty string means no version is chosen yet; the first package parsed from the database
     * then becomes the selection.
     */
    private String currentVersionId = "";
    /**
     * Null until the first data arrives. When this id is not among the items of the current tab,
     * updateData replaces it with that tab's first item.
     */
    private String currentCspId;
    /**
     * Cleared and refilled on each database emission. The banner, the tab row, updateData, the pay
     * button and PackageAdapter all read this same instance, so its order must match the banner
     * page order.
     */
    private final List<SelfCloudPackage> selfCloudPackage = new ArrayList<>();
    private boolean isProtocolAgree = false;
    private boolean shouldRefresh = false;
    /**
     * Index into the chosen version's menu list. It is reset to 0 when the banner page changes,
     * and again whenever the index falls outside the list.
     */
    private int currentTap = 0;
    /**
     * Created on the first free-package result and reused for later results, so one listener stays
     * attached.
     */
    private CloudFreePackageDialogFragment cloudFreePackageDialogFragment;
    /**
     * Kept so the next onStart can remove this query's observers before creating a new query;
     * otherwise each restart would add another observer.
     */
    private LiveData<CustomCloudPageItem> cloudPageLiveData;
    private SelfCloudPackageMenuItem freeSelfCloudPackageMenuItem;
    private NotSupportDeviceListDialogFragment notSupportDeviceListDialogFragment;

    /**
     * Delegates to MyCloudPackageActivity.start, so this static launcher opens that activity, not
     * this one.
     */
    public static void start(Context context) {
        MyCloudPackageActivity.start(context);
    }

    private SimpleDateFormat simpleDateFormat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passes a transparent status color; lines below also clear the status view and title
        // backgrounds to colour 0, so the cloud_bg root background shows through behind the title
        // area.
        setStatusColor(getColorIntByRes(R.color.transparent), getColorIntByRes(R.color.cloud_bg));
        super.onCreate(savedInstanceState);
        // Uses the app locale from LanguageManager rather than the system default.
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", getDefaultLocal());
        setContentView(R.layout.activity_custom_cloud_package);
        getBaseRootView().setBackgroundResource(R.color.cloud_bg);
        getBaseStatusView().setBackgroundColor(0);
        getCustomTitleView().getRootView().setBackgroundColor(0);
        getCustomTitleView().setTitleContent(R.string.cloud_storage);
        getCustomTitleView().getTitleRightContentTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.cloud_record, 0);
        // The right-hand title icon opens the order record screen.
        getCustomTitleView().getTitleRightContentTextView().setOnClickListener(v -> {
            CustomOrderRecordActivity.start(requireContext());
        });
        // Must run after setContentView, because initView looks up views by id.
        initView();
    }

    private void initView() {
        banner = findViewById(R.id.cloud_banner);
        // Tapping a banner page and swiping to a page are handled the same way: both select the
        // version at that position and reset the tab to 0.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

                currentPage = position + 1;
                currentTap = 0;
                // The size guard avoids an index error on an empty list before any data has
                // arrived. The position indexes selfCloudPackage directly, because the banner
                // items are built from that list in the same order.
                if (selfCloudPackage.size() > 0) {
                    currentVersionId = selfCloudPackage.get(position).versionId;
                }
                updateData(true);
            }
        });
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position + 1;
                currentTap = 0;
                if (selfCloudPackage.size() > 0) {
                    currentVersionId = selfCloudPackage.get(position).versionId;
                }
                // Passes true so the tab row is rebuilt, since each version has its own menu
                // titles.
                updateData(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        dslTabLayout = findViewById(R.id.menu_layout);
        // This divider hides the separators on both sides of the selected tab.
        dslTabLayout.setTabDivider(new MyDslTabDivider());
        dslTabLayout.configTabLayoutConfig(new Function1<DslTabLayoutConfig, Unit>() {
            @Override
            public Unit invoke(DslTabLayoutConfig dslTabLayoutConfig) {
                dslTabLayoutConfig.setOnSelectViewChange(new Function4<View, List<? extends View>, Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(View itemView, List<? extends View> viewList, Boolean selected, Boolean fromUser) {
                        // Only user taps change the tab, so tabs that the code selects do not
                        // trigger a redraw.
                        if (fromUser) {
                            currentTap = dslTabLayout.getDslSelector().getDslSelectIndex();
                            // Uses the no-rebuild variant, because the tab views stay the same and
                            // only the item list and price change.
                            updateData();
                        }
                        return null;
                    }
                });
                return null;
            }
        });
        recyclerView = findViewById(R.id.package_recyclerview);
        payPriceTextView = findViewById(R.id.real_pay_price);
        oldPayPriceTextView = findViewById(R.id.old_pay_price);
        toPayTextView = findViewById(R.id.to_pay_btn);
        toPayActionView = findViewById(R.id.to_pay);
        View noticeTextView = findViewById(R.id.cloud_pay_notice);
        // The agreement page language is picked by isChina, which requires both the language and
        // the country to match China; every other locale gets the English page.
        noticeTextView.setOnClickListener(v -> {
            String langStr = "";
            if (isChina()) {
                langStr = "https://www.cloud-agreement.example/common/agreement/cloud-storage-service-custom?client_id=YOUR_CLIENT_ID&lan=cn";
            } else {
                langStr = "https://www.cloud-agreement.example/common/agreement/cloud-storage-service-custom?client_id=YOUR_CLIENT_ID&lan=en";
            }
            WebActivity.start(requireActivity(), langStr, getString(R.string.quanyi_pay_notice));
        });
        findViewById(R.id.quanyi_more).setOnClickListener(v -> {
            CloudDeviceListActivity.startNotDevice(requireActivity());
        });
        // Finds the chosen version, then searches all of its menus, not just the current tab, for
        // the item whose cspId equals currentCspId. The first match opens the payment screen; with
        // no match the click does nothing.
        toPayActionView.setOnClickListener(v -> {
            if (selfCloudPackage != null) {
                List<SelfCloudPackageMenu> menuList = null;
                for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                    if (TextUtils.equals(currentVersionId, cloudPackage.versionId)) {
                        menuList = cloudPackage.data;
                        break;
                    }
                }
                if (menuList != null) {
                    for (SelfCloudPackageMenu packageMenu : menuList) {
                        if (packageMenu != null && packageMenu.list != null) {
                            for (SelfCloudPackageMenuItem selfCloudPackageMenuItem : packageMenu.list) {
                                if (TextUtils.equals(currentCspId, selfCloudPackageMenuItem.cspId)) {
                                    CustomPayActivity.start(requireActivity(), selfCloudPackageMenuItem);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
        // Items are inflated without a parent, so their XML root carries no layout params.
        // RecyclerView then uses these defaults, which make each row full width with wrapping
        // height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(CustomCloudPackageActivity.this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams lp = new
                        RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                return lp;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10 dp gap below every row, including the last one.
                outRect.bottom = AndroidUnitUtils.dp2px(requireActivity(), 10);
            }
        });
        // The adapter keeps no list of its own; it resolves its rows from the shared selection
        // fields on every call.
        recyclerView.setAdapter(new PackageAdapter());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and shows the loading indicator until that job finishes.
        refreshPackageInfo();
        // Each database emission rebuilds the package list, the banner and the price area from the
        // stored JSON array. Each array element is one package. The previous start's observer is
        // removed first.
        if (cloudPageLiveData != null) {
            cloudPageLiveData.removeObservers(this);
        }
        // Each start creates a new query LiveData, which is why the previous one is detached
        // first.
        cloudPageLiveData = AppDatabaseIml.getInstance().getAppDatabase().cloudDao().query();
        cloudPageLiveData.observe(this, new Observer<CustomCloudPageItem>() {
            @Override
            public void onChanged(CustomCloudPageItem item) {
                if (item != null) {
                    String json = item.data;
                    if (!TextUtils.isEmpty(json)) {
                        // Built with lenient parsing, serialized nulls and a custom deserializer
                        // for MyResult types; it is rebuilt on each emission.
                        Gson gson = new GsonBuilder().serializeNulls().setLenient().
                                registerTypeHierarchyAdapter(MyResult.class, new OwnResultJsonDeserializer())
                                .create();

                        TypeToken<SelfCloudPackage> typeToken = new TypeToken<SelfCloudPackage>() {
                        };
                        try {
                            List<CustomCloudPackageItem> addItems = new ArrayList<>();
                            // Invalid JSON throws here, before the clear below, so the previously
                            // parsed list stays in place; the catch then skips the banner rebuild.
                            JSONArray jsonArray = new JSONArray(json);
                            selfCloudPackage.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optString returns an object element as its JSON text, which Gson
                                // then parses into a SelfCloudPackage.
                                String js = jsonArray.optString(i);
                                SelfCloudPackage selfCloudPackageItem = gson.fromJson(js, typeToken.getType());
                                // Only the first emission, or any emission while nothing is
                                // chosen, sets the default version; later emissions keep the
                                // user's choice.
                                if (TextUtils.isEmpty(currentVersionId)) {
                                    currentVersionId = selfCloudPackageItem.versionId;
                                }
                                selfCloudPackage.add(selfCloudPackageItem);
                                // The banner gets a slim copy of each package: its name, versionId
                                // and the two tap descriptions.
                                CustomCloudPackageItem addItem = new CustomCloudPackageItem();
                                addItem.packageName = selfCloudPackageItem.versionName;
                                addItem.versionId = selfCloudPackageItem.versionId;
                                addItem.desc1 = selfCloudPackageItem.tapDec1;
                                addItem.desc2 = selfCloudPackageItem.tapDec2;
                                addItems.add(addItem);
                                KLog.d("debug package name = " + selfCloudPackageItem.versionName + ", versionId = " + selfCloudPackageItem.versionId);
                                if (TextUtils.equals(currentVersionId, selfCloudPackageItem.versionId)) {
                                    if (selfCloudPackageItem.data != null && selfCloudPackageItem.data.size() > 0) {
                                        // On first load the first item of the first menu becomes
                                        // the selection and the tab row is built. An empty first
                                        // menu throws here, which jumps to the catch and leaves
                                        // the banner as it was.
                                        if (TextUtils.isEmpty(currentCspId)) {
                                            currentCspId = selfCloudPackageItem.data.get(0).list.get(0).cspId;
                                            dslTabLayout.removeAllViews();
                                            for (SelfCloudPackageMenu selfCloudPackageMenu : selfCloudPackageItem.data) {
                                                TextView textView = new AppCompatTextView(requireContext());
                                                textView.setText(selfCloudPackageMenu.title);
                                                textView.setGravity(Gravity.CENTER);
                                                textView.setBackgroundResource(R.drawable.rectangle_colors_e6e6e6_bg);
                                                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                                // Tab titles shrink uniformly between 8 sp and 16 sp
                                                // in 1 sp steps to fit the tab width.
                                                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, 16, 1, TypedValue.COMPLEX_UNIT_SP);
                                                dslTabLayout.addView(textView);
                                            }
                                        }
                                    }
                                }
                            }
                            // A new banner adapter is set on every emission, so the banner always
                            // reflects the latest list.
                            banner.addBannerLifecycleObserver(CustomCloudPackageActivity.this)//添加生命周期观察者
                                    .setAdapter(new MyBannerAdapter(addItems))
                                    .setIndicator(new CircleLinesIndicator(requireContext()))
                                    .setBannerGalleryEffect(AndroidUnitUtils.dp2px(requireContext(), 6), 0, 0.86f);
                            // Restores the previously shown page after the adapter is replaced.
                            banner.setCurrentItem(currentPage);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // Runs even when parsing failed, rebuilding the tabs and price from
                        // whatever selfCloudPackage holds.
                        updateData(true);
                    }
                }
            }
        });
        //refresh free package status
        final OneTimeWorkRequest queryRequest = new OneTimeWorkRequest.Builder(CheckCloudFreePackageStatusWorker.class)//指定Worker
                .build();
        // A new status check is queued on every start, and its result observer is tied to this
        // activity's lifecycle.
        WorkManager.getInstance(this).enqueue(queryRequest);
        // 观察工作的状态
        WorkManager.getInstance(CustomCloudPackageActivity.this).getWorkInfoByIdLiveData(queryRequest.getId())
                .observe(CustomCloudPackageActivity.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        String msg = "";
                        boolean isFree = false;
                        String packageSize = "";
                        int packageSupportSize = 0;
                        String packageTime = "";
                        // Intermediate states are ignored; only a finished job hides the loading
                        // indicator and is read.
                        if (workInfo.getState().isFinished()) {
                            dismissLoading();
                            if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                // 没有执行成功
                                msg = workInfo.getOutputData().getString("ret_key");
                                if (!TextUtils.isEmpty(msg)) {

                                }
                            } else {
                                // 执行成功
                                String data = workInfo.getOutputData().getString("ret_key");
                                try {
                                    JSONObject rootJson = new JSONObject(data);
                                    // isFree is assigned before package_info is read. If
                                    // package_info is missing, the next line throws into the
                                    // catch, and the dialog still appears with an empty size, 0
                                    // devices and an empty duration.
                                    isFree = rootJson.optBoolean("result");
                                    JSONObject packageInfo = rootJson.optJSONObject("package_info");
                                    String lifeCycle = packageInfo.optString("life_cycle");
                                    packageTime = lifeCycle;
                                    String serviceCycle = packageInfo.optString("service_cycle");
                                    packageSize = packageInfo.optString("storage_max");
                                    packageSupportSize = packageInfo.optInt("channel_num");
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                // The dialog is created once and reused. Its size, device count
                                // and duration are refreshed from each result before it is shown,
                                // unless it is still open.
                                if (isFree) {
                                    //show freeCloudPackage
                                    if (cloudFreePackageDialogFragment == null) {
                                        cloudFreePackageDialogFragment = new CloudFreePackageDialogFragment();
                                        cloudFreePackageDialogFragment.setListener(() -> {
                                            // Confirming closes the dialog, shows loading and
                                            // queues the claim job. This local request shadows the
                                            // outer status-check request.
                                            cloudFreePackageDialogFragment.dismiss();
                                            showLoading();
                                            final OneTimeWorkRequest queryRequest = new OneTimeWorkRequest.Builder(GetSelfFreeCloudWork.class)//指定Worker
                                                    .setInputData(new Data.Builder().build())
                                                    .build();
                                            WorkManager.getInstance(requireActivity()).enqueue(queryRequest);
                                            // 观察工作的状态
                                            WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(queryRequest.getId())
                                                    .observe(CustomCloudPackageActivity.this, new Observer<WorkInfo>() {
                                                        @Override
                                                        public void onChanged(WorkInfo workInfo) {
                                                            String msg = "";
                                                            if (workInfo.getState().isFinished()) {
                                                                // On failure the loading indicator is hidden and the
                                                                // job's message is shown if it has one. On success a
                                                                // tip is shown, the user is sent to
                                                                // CustomMyCloudServiceActivity, and this screen
                                                                // finishes.
                                                                if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                                                    // 没有执行成功
                                                                    dismissLoading();
                                                                    msg = workInfo.getOutputData().getString("ret_key");
                                                                    if (!TextUtils.isEmpty(msg)) {
                                                                        showMessage(msg);
                                                                    }
                                                                } else {
                                                                    showMessage(R.string.free_package_get_tips);
                                                                    // 执行成功
                                                                    CustomMyCloudServiceActivity.start(requireContext());
                                                                    finish();
                                                                }
                                                            }
                                                        }
                                                    });
                                        });
                                    }

                                    // storage_max is shown with a GB suffix; for example "50"
                                    // becomes "50GB".
                                    cloudFreePackageDialogFragment.setPackageSize(packageSize + "GB");
                                    cloudFreePackageDialogFragment.setDeviceNum(packageSupportSize);
                                    cloudFreePackageDialogFragment.setDay(packageTime);
                                    // Showing a fragment that is already added throws, so a repeat
                                    // result only updates the open dialog.
                                    if (!cloudFreePackageDialogFragment.isAdded()) {
                                        cloudFreePackageDialogFragment.show(getSupportFragmentManager(), "free_package_dialog");
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Queues the package-info job with empty input. This observer only hides loading and reports a
     * failure message; the screen itself redraws only from the database LiveData observed in
     * onStart.
     */
    private void refreshPackageInfo() {
        showLoading();
        final OneTimeWorkRequest queryRequest = new OneTimeWorkRequest.Builder(GetCloudPackageInfoWork.class)//指定Worker
                .setInputData(new Data.Builder().build())
                .build();
        WorkManager.getInstance(this).enqueue(queryRequest);
        // 观察工作的状态
        WorkManager.getInstance(CustomCloudPackageActivity.this).getWorkInfoByIdLiveData(queryRequest.getId())
                .observe(CustomCloudPackageActivity.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        String msg = "";
                        if (workInfo.getState().isFinished()) {
                            dismissLoading();
                            if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                // 没有执行成功
                                msg = workInfo.getOutputData().getString("ret_key");
                                if (!TextUtils.isEmpty(msg)) {
                                    showMessage(msg);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Used for tab and item changes, where the tab views can stay as they are.
     */
    private void updateData() {
        updateData(false);
    }

    /**
     * Finds the chosen version and the item list of its current tab, optionally rebuilds the tabs,
     * keeps or resets the selected item, and updates the price bar and the list. An out-of-range
     * tab retries with tab 0; a version with no menus throws again inside the catch, and that
     * exception leaves the method.
     */
    private void updateData(boolean refreshTap) {
        if (selfCloudPackage != null) {
            List<SelfCloudPackageMenuItem> childList = null;
            for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                if (TextUtils.equals(currentVersionId, cloudPackage.versionId)) {
                    try {
                        childList = cloudPackage.data.get(currentTap).list;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        currentTap = 0;
                        childList = cloudPackage.data.get(currentTap).list;
                    }
                    // Tab views are built the same way as on first load in onStart, with one view
                    // per menu title.
                    if (refreshTap) {
                        dslTabLayout.removeAllViews();
                        for (SelfCloudPackageMenu selfCloudPackageMenu : cloudPackage.data) {
                            TextView textView = new AppCompatTextView(requireContext());
                            textView.setText(selfCloudPackageMenu.title);
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackgroundResource(R.drawable.rectangle_colors_e6e6e6_bg);
                            TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, 16, 1, TypedValue.COMPLEX_UNIT_SP);
                            dslTabLayout.addView(textView);
                        }
                    }
                    break;
                }
            }
            if (childList != null) {
                boolean findCurrentChildItemInChildList = false;
                for (SelfCloudPackageMenuItem childItem : childList) {
                    if (TextUtils.equals(currentCspId, childItem.cspId)) {
                        findCurrentChildItemInChildList = true;
                        break;
                    }
                }
                // If the new tab lacks the selected item, its first item is selected instead. For
                // example, after moving from a tab holding item "a" to a tab whose items are "b"
                // and "c", currentCspId becomes "b". An empty list throws here.
                if (!findCurrentChildItemInChildList) {
                    //find first childItem
                    currentCspId = childList.get(0).cspId;
                }
                for (SelfCloudPackageMenuItem childItem : childList) {
                    if (TextUtils.equals(currentCspId, childItem.cspId)) {
                        // Free items show 0 with the struck-through discount price, and neither
                        // value carries a currency symbol in this bar.
                        if (childItem.free) {
                            payPriceTextView.setText(fmtPrice(0));
                            String oldPrice = fmtPrice(Double.parseDouble(childItem.price.discountPrice));
                            SpannableString spannableString = new SpannableString(oldPrice);
                            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                            spannableString.setSpan(strikethroughSpan, 0, oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            oldPayPriceTextView.setText(spannableString);
                            oldPayPriceTextView.setVisibility(View.VISIBLE);
                        } else {
                            String moneySymbol = getMoneySymbol(childItem.price.currency);
                            // Price strings go through Double.parseDouble, so a non-numeric price
                            // throws. For example, a discountPrice of "9.90" shows as the symbol
                            // followed by "9.9", with the originalPrice struck through beside it
                            // without a symbol.
                            if (childItem.price.isDiscount) {
                                payPriceTextView.setText(moneySymbol + fmtPrice(Double.parseDouble(childItem.price.discountPrice)));
                                String oldPrice = fmtPrice(Double.parseDouble(childItem.price.originalPrice));
                                SpannableString spannableString = new SpannableString(oldPrice);
                                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                                spannableString.setSpan(strikethroughSpan, 0, oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                oldPayPriceTextView.setText(spannableString);
                                oldPayPriceTextView.setVisibility(View.VISIBLE);
                            } else {
                                // Without a discount, the discountPrice field still supplies the
                                // shown price and the old price is removed from the layout.
                                payPriceTextView.setText(moneySymbol + fmtPrice(Double.parseDouble(childItem.price.discountPrice)));
                                oldPayPriceTextView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                }
            }
        }
        // The list is always refreshed, because the selection highlight and even the rows depend
        // on the fields changed above.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Draws 1 dp tinted separators between tabs, each 10 dp shorter at the top and the bottom, but
     * none touching the selected tab.
     */
    class MyDslTabDivider extends DslTabDivider {
        public MyDslTabDivider() {
            super();
            setGradientSolidColor(getColorIntByRes(R.color.record_plan_time_1));
            setDividerMarginTop(AndroidUnitUtils.dp2px(requireContext(), 10));
            setDividerMarginBottom(AndroidUnitUtils.dp2px(requireContext(), 10));
            setDividerWidth(AndroidUnitUtils.dp2px(requireContext(), 1));
        }

        @Override
        public boolean haveAfterDivider(int position, int count) {
            int selectIndex = get_tabLayout().getDslSelector().getDslSelectIndex();
            if (selectIndex == position) {
                return false;
            } else {
                int checkIndex = selectIndex - position;
                KLog.d("debug haveAfterDivider selectIndex = %d , childIndex = %d , checkIndex = %d", selectIndex, position, checkIndex);
                if (checkIndex == 1) {
                    return false;
                }
            }
            return super.haveAfterDivider(position, count);
        }

        @Override
        public boolean haveBeforeDivider(int position, int count) {
            int selectIndex = get_tabLayout().getDslSelector().getDslSelectIndex();
            if (selectIndex == position) {
                return false;
            } else {
                int checkIndex = selectIndex - position;
                KLog.d("debug haveBeforeDivider selectIndex = %d , childIndex = %d , checkIndex = %d", selectIndex, position, checkIndex);
                if (checkIndex == -1) {
                    return false;
                }
            }
            return super.haveBeforeDivider(position, count);
        }
    }


    /**
     * Base holder whose bind does nothing; PackageViewHolder is the only type the adapter creates.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(int position, SelfCloudPackageMenuItem packageMenuItem) {

        }
    }

    class PackageViewHolder extends BaseViewHolder {
        private TextView moneyTypeTextView;
        private TextView packageNameTextView;
        private TextView tipsTextView;
        private TextView packageSizeTextView;
        private TextView deviceSizeTextView;
        private TextView moneyValueTextView;
        private TextView oldMoneyTextView;
        private View backgroundView;
        private ImageView chooseImageView;
        private View unsupportedDeviceView;

        /**
         * Looks up the row's views once. The click handlers read the item from the view tag that
         * bind sets, because holders are recycled across rows.
         */
        public PackageViewHolder(@NonNull View item) {
            super(item);
            chooseImageView = item.findViewById(R.id.choose_status_view);
            packageNameTextView = item.findViewById(R.id.package_item_name);
            moneyTypeTextView = item.findViewById(R.id.money_type);
            moneyValueTextView = item.findViewById(R.id.money_num);
            tipsTextView = item.findViewById(R.id.tips_item);
            oldMoneyTextView = item.findViewById(R.id.old_money_num);
            packageSizeTextView = item.findViewById(R.id.package_size_num);
            deviceSizeTextView = item.findViewById(R.id.device_size_support);
            unsupportedDeviceView = item.findViewById(R.id.not_supported_device);
            // The highlight background goes on the parent of the name text, not on the whole row.
            backgroundView = (View) packageNameTextView.getParent();
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof SelfCloudPackageMenuItem) {
                        SelfCloudPackageMenuItem packageMenuItem = (SelfCloudPackageMenuItem) tag;
                        currentCspId = packageMenuItem.cspId;
                        // Redraws the price bar and the whole list, so the old row loses its
                        // highlight and the new row gains it.
                        updateData();
                    }
                }
            });
            unsupportedDeviceView.setOnClickListener(v -> {
                Object tag = v.getTag();
                if (tag instanceof SelfCloudPackageMenuItem) {
                    SelfCloudPackageMenuItem packageMenuItem = (SelfCloudPackageMenuItem) tag;
                    // Rows with no unsupported devices ignore the tap. Otherwise the tap also
                    // selects that item before the reused dialog lists the devices.
                    if (packageMenuItem.unsupportedDeviceList == null || packageMenuItem.unsupportedDeviceList.isEmpty()) {
                        return;
                    }
                    currentCspId = packageMenuItem.cspId;
                    updateData();
                    if (notSupportDeviceListDialogFragment == null) {
                        notSupportDeviceListDialogFragment = new NotSupportDeviceListDialogFragment();
                    }
                    notSupportDeviceListDialogFragment.setUnsupportedDeviceList(packageMenuItem.unsupportedDeviceList);
                    notSupportDeviceListDialogFragment.show(getSupportFragmentManager(), "unsupported_devices");
                }
            });
        }

        public void setChooseStatus(boolean isChoose) {
            if (isChoose) {
                backgroundView.setBackgroundResource(R.drawable.goods_item_choose);
            } else {
                backgroundView.setBackgroundResource(R.drawable.goods_item_unchoose);
            }
        }


        @Override
        public void bind(int index, SelfCloudPackageMenuItem packageMenuItem) {
            super.bind(index, packageMenuItem);
            itemView.setTag(packageMenuItem);
            unsupportedDeviceView.setTag(packageMenuItem);
            boolean isChoose = TextUtils.equals(currentCspId, packageMenuItem.cspId);
            setChooseStatus(isChoose);
            chooseImageView.setActivated(isChoose);
            String moneySymbol = getMoneySymbol(packageMenuItem.price.currency);
            moneyTypeTextView.setText(moneySymbol);
            // A channelNum of 0 shows the all-devices text; any other value shows the count
            // followed by the device-size suffix.
            if (packageMenuItem.channelNum == 0) {
                packageSizeTextView.setText(R.string.cloud_service_package_all_device);
            } else {
                packageSizeTextView.setText(packageMenuItem.channelNum + getString(R.string.cloud_package_support_device_size));
            }
            // For example, storageMax 30 and lifeCycle 7 produce "30GB|7" followed by the time
            // suffix string.
            packageNameTextView.setText(packageMenuItem.storageMax + "GB" + "|" + packageMenuItem.lifeCycle + getString(R.string.home_cloud_package_time_3));
            deviceSizeTextView.setVisibility(View.INVISIBLE);
            if (packageMenuItem.unsupportedDeviceList != null && !packageMenuItem.unsupportedDeviceList.isEmpty()) {
                unsupportedDeviceView.setVisibility(View.VISIBLE);
            } else {
                unsupportedDeviceView.setVisibility(View.GONE);
            }
            // Unlike the price bar, the struck-through old price in a row includes the currency
            // symbol. Without a discount, the old price stays INVISIBLE, so it keeps its space in
            // the row.
            if (packageMenuItem.free) {
                moneyValueTextView.setText(fmtPrice(0));
                String oldPrice = moneySymbol + fmtPrice(Double.parseDouble(packageMenuItem.price.discountPrice));
                SpannableString spannableString = new SpannableString(oldPrice);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, 0, oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                oldMoneyTextView.setText(spannableString);
                oldMoneyTextView.setVisibility(View.VISIBLE);
            } else if (packageMenuItem.price.isDiscount) {
                moneyValueTextView.setText(fmtPrice(Double.parseDouble(packageMenuItem.price.discountPrice)));
                String oldPrice = moneySymbol + fmtPrice(Double.parseDouble(packageMenuItem.price.originalPrice));
                SpannableString spannableString = new SpannableString(oldPrice);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, 0, oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                oldMoneyTextView.setText(spannableString);
                oldMoneyTextView.setVisibility(View.VISIBLE);
            } else {
                moneyValueTextView.setText(fmtPrice(Double.parseDouble(packageMenuItem.price.discountPrice)));
                oldMoneyTextView.setVisibility(View.INVISIBLE);
            }
            // A row shows a label badge only when the item has a non-empty label.
            if (TextUtils.isEmpty(packageMenuItem.label)) {
                tipsTextView.setVisibility(View.GONE);
            } else {
                tipsTextView.setVisibility(View.VISIBLE);
                tipsTextView.setText(packageMenuItem.label);
            }
        }
    }

    class PackageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout manager's default params decide the row
            // size.
            View view = View.inflate(requireActivity(), R.layout.custom_cloud_package_item_layout, null);
            return new PackageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int index) {
            holder.bind(index, getItemDataMenuItem(index));
        }

        /**
         * Repeats the lookup that updateData uses, including its side effect of resetting
         * currentTap to 0 when the index is out of range.
         */
        @Override
        public int getItemCount() {
            if (selfCloudPackage.size() > 0) {
                List<SelfCloudPackageMenuItem> childList = null;
                for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                    if (TextUtils.equals(currentVersionId, cloudPackage.versionId)) {
                        try {
                            childList = cloudPackage.data.get(currentTap).list;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            currentTap = 0;
                            childList = cloudPackage.data.get(currentTap).list;
                        }
                        break;
                    }
                }
                if (childList != null) {
                    return childList.size();
                } else {
                    return 0;
                }
            }
            return 0;
        }

        /**
         * Resolves the same list as getItemCount on every bind and returns the entry at the given
         * index. An empty package list gives null.
         */
        public SelfCloudPackageMenuItem getItemDataMenuItem(int index) {
            if (selfCloudPackage.size() > 0) {
                List<SelfCloudPackageMenuItem> childList = null;
                for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                    if (TextUtils.equals(currentVersionId, cloudPackage.versionId)) {
                        try {
                            childList = cloudPackage.data.get(currentTap).list;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            currentTap = 0;
                            childList = cloudPackage.data.get(currentTap).list;
                        }
                        break;
                    }
                }
                if (childList != null) {
                    return childList.get(index);
                } else {
                    return null;
                }
            }
            return null;
        }
    }

    public class MyBannerAdapter extends BannerAdapter<CustomCloudPackageItem, MyBannerAdapter.BannerViewHolder> {
        public MyBannerAdapter(List<CustomCloudPackageItem> datas) {
            //设置数据
            super(datas);
        }


        //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching keeps the root's XML layout params
            // for the banner page.
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.custom_package_banner_item, parent, false);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindView(BannerViewHolder holder, CustomCloudPackageItem data, int position, int size) {
            holder.bind(data);
        }


        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView titleView;
            TextView decView;
            TextView dec2View;


            public BannerViewHolder(@NonNull View view) {
                super(view);
                imageView = view.findViewById(R.id.icon_bg);
                titleView = view.findViewById(R.id.custom_package_title);
                decView = view.findViewById(R.id.custom_package_dec);
                dec2View = view.findViewById(R.id.custom_package_dec2);
            }

            /**
             * Picks the background by numeric versionId: "1" gives the basic image and "4" gives
             * the last one. A non-numeric id or one outside 1..4 throws into the catch, and the
             * recycled view keeps its previous image.
             */
            public void bind(CustomCloudPackageItem data) {
                titleView.setText(data.packageName);
                decView.setText(data.desc1);
                dec2View.setText(data.desc2);
                int[] iconResArr = new int[]{R.mipmap.custom_bg_basic, R.mipmap.custom_bg_24, R.mipmap.custom_bg_4g,
                        R.mipmap.custom_bg_ai};
                try {
                    // versionId is 1-based
                    int imageResIndex = Integer.parseInt(data.versionId);
                    imageView.setImageResource(iconResArr[imageResIndex - 1]);
                } catch (Exception exception) {
                    exception.printStackTrace();

                }
            }
        }
    }


    /**
     * Currency code 2 maps to CNY and any other value maps to USD. The symbol follows the app
     * locale; for example, USD in a US English locale gives "$".
     */
    public String getMoneySymbol(int currency) {
        String code = currency == 2 ? "CNY" : "USD";
        Currency currency1 = Currency.getInstance(code);
        return currency1.getSymbol(getDefaultLocal());
    }

    /**
     * Uses the same mapping as getMoneySymbol but returns the locale's display name of the
     * currency.
     */
    public String getMoneyName(int currency) {
        String code = currency == 2 ? "CNY" : "USD";
        Currency currency1 = Currency.getInstance(code);
        return currency1.getDisplayName(getDefaultLocal());
    }


    /**
     * Whole numbers print without decimals and other values print in Double form: 10.0 gives "10"
     * and 12.5 gives "12.5". Values beyond the long range never equal the cast, so 1e20 prints as
     * "1.0E20".
     */
    public String fmtPrice(double value) {
        long tmp = (long) value;
        if (value == tmp) {
            return String.format("%d", tmp);
        }
        return String.format("%s", value);
    }

    /**
     * Both the country and the language must match Locale.CHINA; for example, Chinese in Taiwan
     * returns false.
     */
    private boolean isChina() {
        Locale defaultLoc = getDefaultLocal();
        return TextUtils.equals(Locale.CHINA.getCountry(), defaultLoc.getCountry())
                && TextUtils.equals(Locale.CHINA.getLanguage(), defaultLoc.getLanguage());
    }

    /**
     * The single source of the app locale, used for the date format, the currency text and the
     * agreement language.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

}
