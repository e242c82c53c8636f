/*
 * Shows the self-service cloud package store for one plan type: a banner of package versions, a
 * row of menu tabs for the selected version, a list of purchasable items and the selected item's
 * price, plus, for the basic type, the device and channel the purchase applies to. Background
 * WorkManager jobs are enqueued to fetch device and package info, while the fragment observes Room
 * LiveData for plan availability, supported devices and package JSON, which it parses into the
 * selfCloudPackage list. The banner, tab, list and pay handlers all share the selection fields
 * currentVersionId, currentTap and currentCspId. updateData re-derives the price and redraws the
 * list from them. setSupportBasic and onResume touch views, so they need the view already created.
 */
package com.taltator.ibpct.page.cloud2;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.taltator.ibpct.dialog.BasicPackageChooseCloudDeviceDialogFragment;
import com.taltator.ibpct.dialog.NotSupportDeviceListDialogFragment;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.OwnResultJsonDeserializer;
import com.taltator.ibpct.model.remote.own.api.btv.CloudType;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.CustomCloudPackageItem;
import com.taltator.ibpct.model.room.entity.CustomCloudPageItem;
import com.taltator.ibpct.model.room.entity.SelfCloudPackage;
import com.taltator.ibpct.model.room.entity.SelfCloudPackageMenu;
import com.taltator.ibpct.model.room.entity.SelfCloudPackageMenuItem;
import com.taltator.ibpct.model.room.entity.SupportCloudDeviceChannel;
import com.taltator.ibpct.model.room.entity.SupportCloudDeviceInfo;
import com.taltator.ibpct.page.WebActivity;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.cloud.CloudDeviceListActivity;
import com.taltator.ibpct.page.paid.CustomPayActivity;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.view.CircleLinesIndicator;
import com.taltator.ibpct.view.MyBanner;
import com.taltator.ibpct.worker.GetMyCloudPackageInfoWork;
import com.taltator.ibpct.worker.GetSupportCloudDeviceWork;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.ParseException;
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

/**
 * 自助服务套餐出售
 */
public class MyCloudPackageFragment extends BaseFragment {
    /**
     * Plan type fixed at construction: 0 runs the basic flow with a chosen device and channel, 1
     * the senior flow without device info; other values match neither branch in the observers.
     */
    private int cloudType;//套餐类型
    /**
     * One-based banner position, stored as page index + 1 and handed back to setCurrentItem after
     * each reload.
     */
    private int currentPage = 1;
    /**
     * versionId of the package on screen; empty until the first parse seeds it with the first
     * package's id, and every lookup of the current package matches on it.
     */
    private String currentVersionId = "";
    private RecyclerView recyclerView;
    private TextView payPriceTextView;
    private TextView oldPayPriceTextView;
    private TextView toPayTextView;
    private View toPayActionView;
    private TextView protocolTextView;
    /**
     * Agreement page; the click handler appends "cn" or "en" to the trailing lan= parameter
     * depending on isChina.
     */
    private static final String NOTICE_URL = "https://www.cloud-vendor.example/common/agreement/cloud-storage-service-custom?client_id=YOUR_CLIENT_ID&lan=";
    private MyBanner banner;
    private SimpleDateFormat simpleDateFormat;
    private DslTabLayout dslTabLayout;

    /**
     * Parsed packages from the latest Room emission, cleared and refilled on each parse; banner
     * positions index into it in the same order.
     */
    private final List<SelfCloudPackage> selfCloudPackage = new ArrayList<>();
    private boolean isProtocolAgree = false;
    private MyBanner.MyBannerListener myBannerListener;
    private boolean shouldRefresh = false;
    /**
     * Index of the selected menu tab within the current package's data list; reset to 0 on banner
     * changes and whenever the index is out of range.
     */
    private int currentTap = 0;
    /**
     * cspId of the selected item; null at start, which lets the first parse pick the first item of
     * the first menu, and updateData replaces it when it is not in the visible list.
     */
    private String currentCspId;
    private View cloudContentView;
    private View emptyView;
    /**
     * Main-thread handler used to delay the package reload in onResume.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so earlier observers can be removed before onRefreshData queries again, so one emission
     * is not parsed several times.
     */
    private LiveData<CustomCloudPageItem> cloudPageLiveData;
    /**
     * Set from outside via setSupportBasic; for the basic type it decides between the empty view
     * and loading data.
     */
    private boolean isSupportBasic = false;
    private View deviceInfoGroupView;
    private TextView deviceNameTextView;
    private TextView deviceIdTextView;
    private View switchDeviceView;
    /**
     * Recreated on each tap of the switch icon.
     */
    private BasicPackageChooseCloudDeviceDialogFragment chooseCloudDeviceDialogFragment;
    /**
     * Copy of the last supported-device list from Room; while it is empty, the next non-empty
     * emission picks the initial device.
     */
    private final List<SupportCloudDeviceInfo> supportCloudDeviceInfoList = new ArrayList<>();
    /**
     * Device the basic package is bought for; while it is empty, refreshPackageInfo does nothing
     * for the basic type.
     */
    private String deviceid;
    private boolean hasSwitchDevice = false;
    /**
     * Device requested at construction, used to pick the initial device; a manual switch
     * overwrites it.
     */
    private String defaultDeviceId;
    /**
     * Zero-based channel of the chosen device; labels and the choose dialog show it one-based.
     */
    private int channel;
    /**
     * Created once and reused for every unsupported-devices tap.
     */
    private NotSupportDeviceListDialogFragment notSupportDeviceListDialogFragment;

    /**
     * Takes the preferred device id, the plan type and the banner listener; deviceid itself stays
     * empty until the device list arrives.
     */
    public MyCloudPackageFragment(String deviceid, int cloudType, MyBanner.MyBannerListener myBannerListener) {
        this.defaultDeviceId = deviceid;
        this.cloudType = cloudType;
        this.myBannerListener = myBannerListener;
    }

    /**
     * Acts only for the basic type: without support it shows the empty view, otherwise it enqueues
     * the device-list work and reloads package data. It touches cloudContentView and emptyView and
     * calls requireContext, so it must be called after onCreateView and while attached.
     */
    public void setSupportBasic(boolean supportBasic) {
        isSupportBasic = supportBasic;
        //基础套餐时请求获取当前账户支持基础套餐设备的信息
        if (cloudType == 0) {
            if (!isSupportBasic) {
                cloudContentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetSupportCloudDeviceWork.class).build();
                WorkManager.getInstance(requireContext()).enqueue(request);
                onRefreshData();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the container's default layout params apply once the
        // fragment manager attaches the root.
        @SuppressLint("InflateParams") View root = inflater.inflate(R.layout.my_cloud_package_fg_layout, null);
        deviceInfoGroupView = root.findViewById(R.id.device_info_group);
        deviceNameTextView = root.findViewById(R.id.device_name);
        deviceIdTextView = root.findViewById(R.id.device_id);
        switchDeviceView = root.findViewById(R.id.switch_device_icon);
        ((TextView) root.findViewById(R.id.cloud_use_tips)).setText(cloudType == 0 ? R.string.cloud_basic_package_tips : R.string.cloud_senior_package_tips);
        // Opens a fresh chooser on each tap; its callback updates the device and channel state and
        // labels, then requests package info for the new choice.
        switchDeviceView.setOnClickListener(v -> {
            //切换设备
            chooseCloudDeviceDialogFragment = new BasicPackageChooseCloudDeviceDialogFragment();
            chooseCloudDeviceDialogFragment.setListener(new BasicPackageChooseCloudDeviceDialogFragment.OnChooseDeviceListener() {
                @Override
                public void onChooseDevice(String deviceId, int chs) {
                    //避免相同设备的通道重复设置
                    if (TextUtils.equals(deviceid, deviceId) && channel == chs) {
                        // A pick equal to the current device and channel is ignored, so no
                        // redundant request is sent.
                        return;
                    }
                    hasSwitchDevice = true;
                    // defaultDeviceId is overwritten as well, so it holds the last explicit
                    // choice.
                    defaultDeviceId = deviceId;
                    deviceid = deviceId;
                    channel = chs;
                    // The label first shows the device name and bare id; for a model whose name
                    // lacks "ipc", the matching channel then replaces both, e.g. device "A1" with
                    // channel 2 shows the channel name and "ID:A1-CH3".
                    for (SupportCloudDeviceInfo info : supportCloudDeviceInfoList) {
                        if (TextUtils.equals(deviceId, info.deviceInfo.deviceId)) {
                            deviceNameTextView.setText(info.deviceInfo.name);
                            boolean isIpc = info.deviceInfo.deviceModel.toLowerCase(Locale.US).contains("ipc");
                            deviceIdTextView.setText("ID:" + deviceId);
                            //非ipc则是nvr设备，查找到具体的通道显示
                            if (!isIpc && info.channelInfoList != null && !info.channelInfoList.isEmpty()) {
                                for (SupportCloudDeviceChannel channelItem : info.channelInfoList) {
                                    if (channel == channelItem.channel) {
                                        deviceNameTextView.setText(channelItem.channelName);
                                        deviceIdTextView.setText("ID:" + deviceId + "-CH" + (channel + 1));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Runs even if no device in the list matched, so package info is fetched for
                    // the new id and channel.
                    refreshPackageInfo();
                }
            });
            chooseCloudDeviceDialogFragment.setCurrentDeviceId(deviceid);
            // The dialog gets the channel one-based, matching the CH suffix in the label.
            chooseCloudDeviceDialogFragment.setCurrentChannel(channel + 1);
            chooseCloudDeviceDialogFragment.show(getChildFragmentManager(), "switch_device_cloud");
        });
        initView(root);
        return root;
    }

    /**
     * Binds views and wires the banner, tabs, pay button and list; every handler reads and writes
     * the shared selection fields, then calls updateData to redraw.
     */
    private void initView(View root) {
        emptyView = root.findViewById(R.id.empty_view);
        cloudContentView = root.findViewById(R.id.cloud_content);
        banner = root.findViewById(R.id.cloud_banner);
        banner.setMyBannerListener(myBannerListener);
        banner.getViewPager2().setBackgroundResource(R.color.cloud_bg);
        banner.addBannerLifecycleObserver(getViewLifecycleOwner());
        // Reflection reaches two private Paint fields declared on the banner's runtime class and
        // recolours them to the page background; getDeclaredField sees only that class's own
        // fields, and any failure is printed and leaves the paints unchanged.
        try {
            Class aClass = banner.getClass();
            Field mImagePaint = aClass.getDeclaredField("mImagePaint");
            mImagePaint.setAccessible(true);
            ((Paint) mImagePaint.get(banner)).setColor(getColorIntByRes(R.color.cloud_bg));
            Field mRoundPaint = aClass.getDeclaredField("mRoundPaint");
            mRoundPaint.setAccessible(true);
            ((Paint) mRoundPaint.get(banner)).setColor(getColorIntByRes(R.color.cloud_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A banner tap and a page change do the same thing: select the package at that position,
        // go back to the first tab and rebuild the tabs via updateData(true).
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                currentPage = position + 1;
                currentTap = 0;
                // The guard keeps a tap that comes before any data has loaded from indexing an
                // empty list.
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
                updateData(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        dslTabLayout = root.findViewById(R.id.menu_layout);
        dslTabLayout.setTabDivider(new MyDslTabDivider());
        dslTabLayout.configTabLayoutConfig(new Function1<DslTabLayoutConfig, Unit>() {
            @Override
            public Unit invoke(DslTabLayoutConfig dslTabLayoutConfig) {
                // Only selections made by a user's tap change the tab; updateData() without
                // rebuilding keeps the existing tab views in place, so the tapped tab stays
                // selected.
                dslTabLayoutConfig.setOnSelectViewChange(new Function4<View, List<? extends View>, Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(View fromView, List<? extends View> selectViewList, Boolean isSelect, Boolean byClick) {
                        //byClick 是否是通过手指在屏幕上点击触发的
                        if (byClick) {
                            currentTap = dslTabLayout.getDslSelector().getDslSelectIndex();
                            updateData();
                        }
                        return null;
                    }
                });
                return null;
            }
        });
        recyclerView = root.findViewById(R.id.package_recyclerview);
        payPriceTextView = root.findViewById(R.id.real_pay_price);
        oldPayPriceTextView = root.findViewById(R.id.old_pay_price);
        toPayTextView = root.findViewById(R.id.to_pay_btn);
        toPayActionView = root.findViewById(R.id.to_pay);
        root.findViewById(R.id.cloud_pay_notice).setOnClickListener(v -> WebActivity.start(requireActivity(), isChina() ? NOTICE_URL + "cn" : NOTICE_URL + "en", getString(R.string.quanyi_pay_notice)));
        root.findViewById(R.id.quanyi_more).setOnClickListener(v -> {
            //查看更多权益
            CloudDeviceListActivity.startNotDevice(requireActivity());
        });
        // Finds the package matching currentVersionId, then the item matching currentCspId across
        // all its menus, and opens checkout; basic purchases also pass the device id and channel.
        // If nothing matches, the tap does nothing.
        toPayActionView.setOnClickListener(v -> {
            if (selfCloudPackage != null) {
                List<SelfCloudPackageMenu> data = null;
                for (SelfCloudPackage packageItem : selfCloudPackage) {
                    if (TextUtils.equals(currentVersionId, packageItem.versionId)) {
                        data = packageItem.data;
                        break;
                    }
                }
                if (data != null) {
                    for (SelfCloudPackageMenu menu : data) {
                        if (menu != null && menu.list != null) {
                            for (SelfCloudPackageMenuItem service : menu.list) {
                                if (TextUtils.equals(currentCspId, service.cspId)) {
                                    if (cloudType == 0) {
                                        CustomPayActivity.start(requireActivity(), service, deviceid, channel);
                                    } else {
                                        CustomPayActivity.start(requireActivity(), service);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
        // Overridden so list items, which are inflated without a parent and so carry no layout
        // params, get full width and wrapped height instead of wrap_content in both directions.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds 10dp below every item, the last one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AndroidUnitUtils.dp2px(requireActivity(), 10f);
            }
        });
        recyclerView.setAdapter(new PackageAdapter());
    }

    /**
     * Starts two Room observers tied to the view lifecycle: one toggles the content and empty
     * views from the account's plan availability, the other keeps the supported-device list and
     * picks the initial device for the basic type.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //套餐类型数据监听
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        appDatabase.myCloudDao().getCloudType(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<CloudType>() {
            @Override
            public void onChanged(CloudType cloudType) {
                if (cloudType != null) {
                    // The observer's parameter shadows the field, hence the qualified
                    // MyCloudPackageFragment.this.cloudType for the plan type.
                    if (MyCloudPackageFragment.this.cloudType == 0) {
                        //基础套餐模式务必需要显示设备信息
                        deviceInfoGroupView.setVisibility(View.VISIBLE);
                        //判断套餐可用、不可用声明
                        if (cloudType.basic != 1) {
                            cloudContentView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            //当前账户支持基础套餐有可用的设备，可以显示自助服务套餐页面
                            cloudContentView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    } else if (MyCloudPackageFragment.this.cloudType == 1) {
                        //高级套餐不显示设备信息
                        deviceInfoGroupView.setVisibility(View.GONE);
                        //判断套餐可用、不可用声明
                        if (cloudType.senior != 1) {
                            cloudContentView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            //当前账户支持高级套餐有可用的设备，可以显示自助服务套餐页面
                            cloudContentView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        appDatabase.myCloudDao().querySupportCloudDeviceLiveData(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<SupportCloudDeviceInfo>>() {
            @Override
            public void onChanged(List<SupportCloudDeviceInfo> supportCloudDeviceInfos) {
                //基础套餐切换设备
                if (MyCloudPackageFragment.this.cloudType != 1) {
                    //默认未选择设备时显示首个设备信息
                    if (MyCloudPackageFragment.this.supportCloudDeviceInfoList.isEmpty() && !supportCloudDeviceInfos.isEmpty()) {
                        //带了设备id时需要选择到指定的设备
                        SupportCloudDeviceInfo item = null;
                        // The device matching defaultDeviceId wins; with no id or no match, the
                        // first device is used.
                        if (!TextUtils.isEmpty(defaultDeviceId)) {
                            for (SupportCloudDeviceInfo info : supportCloudDeviceInfos) {
                                if (TextUtils.equals(defaultDeviceId, info.deviceInfo.deviceId)) {
                                    item = info;
                                    break;
                                }
                            }
                        }
                        if (item == null) {
                            item = supportCloudDeviceInfos.get(0);
                        }
                        // For a device with channels, the first listed channel is chosen and its
                        // name and one-based CH suffix replace the device labels, e.g. channel 0
                        // shows "-CH1".
                        deviceid = item.deviceInfo.deviceId;
                        deviceNameTextView.setText(item.deviceInfo.name);
                        deviceIdTextView.setText("ID:" + item.deviceInfo.deviceId);
                        if (item.channelInfoList != null && !item.channelInfoList.isEmpty()) {
                            channel = item.channelInfoList.get(0).channel;
                            deviceNameTextView.setText(item.channelInfoList.get(0).channelName);
                            deviceIdTextView.setText("ID:" + item.deviceInfo.deviceId + "-CH" + (channel + 1));
                        }
                        // Only on this first pick; later emissions just refresh the stored list.
                        refreshPackageInfo();
                    }
                    //存储当前账户下套餐支持的设备列表
                    MyCloudPackageFragment.this.supportCloudDeviceInfoList.clear();
                    // The list is replaced on every emission, so the onChooseDevice lookup sees
                    // the latest devices.
                    MyCloudPackageFragment.this.supportCloudDeviceInfoList.addAll(supportCloudDeviceInfos);
                    //设置按钮可见性
                    if (cloudType == 0) {
                        // Here cloudType is the field, since this observer has no parameter of
                        // that name. The switch icon is hidden only when there is exactly one
                        // device with at most one channel; several devices, a null entry or a
                        // multi-channel device show it.
                        if (MyCloudPackageFragment.this.supportCloudDeviceInfoList.size() == 1) {
                            SupportCloudDeviceInfo item = MyCloudPackageFragment.this.supportCloudDeviceInfoList.get(0);
                            if (item != null) {
                                //单独的nvr设备或者ipc设备都不需要显示切换按钮
                                if (item.channelInfoList == null || item.channelInfoList.size() == 1 || item.channelInfoList.isEmpty()) {
                                    switchDeviceView.setVisibility(View.GONE);
                                } else {
                                    //nvr多通道设备
                                    switchDeviceView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                switchDeviceView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            switchDeviceView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

    /**
     * For the basic type without support it shows the empty view and returns before any reload.
     * Otherwise it reapplies the switch-icon rule from the device observer and enqueues the
     * device-list work, and for both types it reloads package data one second later on the main
     * thread.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (cloudType == 0) {
            if (!isSupportBasic) {
                cloudContentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                if (supportCloudDeviceInfoList.size() == 1) {
                    SupportCloudDeviceInfo item = supportCloudDeviceInfoList.get(0);
                    if (item != null) {
                        //单独的nvr设备或者ipc设备都不需要显示切换按钮
                        if (item.channelInfoList == null || item.channelInfoList.size() == 1 || item.channelInfoList.isEmpty()) {
                            switchDeviceView.setVisibility(View.GONE);
                        } else {
                            //nvr多通道设备
                            switchDeviceView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        switchDeviceView.setVisibility(View.VISIBLE);
                    }
                } else {
                    switchDeviceView.setVisibility(View.VISIBLE);
                }
            }
            //基础套餐时刷新获取当前账户支持基础套餐设备
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetSupportCloudDeviceWork.class).build();
            WorkManager.getInstance(requireContext()).enqueue(request);
        }
        //延迟刷新套餐数据
        handler.postDelayed(() -> {
            // Exceptions from the delayed reload, such as requireContext after the fragment has
            // detached, are printed instead of crashing.
            try {
                onRefreshData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);

    }

    /**
     * Requests fresh package info, then re-subscribes to the stored package JSON for this plan
     * type; each emission is parsed into selfCloudPackage, the banner and, on first load, the
     * tabs, after which updateData(true) redraws.
     */
    private void onRefreshData() {
        refreshPackageInfo();
        //查询套餐数据并刷新
        if (cloudPageLiveData != null) {
            // The observers are bound to the fragment, not the view, so old ones must be removed
            // or each call would add one more parse per emission.
            cloudPageLiveData.removeObservers(this);
        }
        cloudPageLiveData = AppDatabaseIml.getInstance().getAppDatabase().cloudDao().query(cloudType);
        cloudPageLiveData.observe(this, new Observer<CustomCloudPageItem>() {
            @Override
            public void onChanged(CustomCloudPageItem item) {
                if (item != null) {
                    String data = item.data;
                    if (!TextUtils.isEmpty(data)) {
                        // Built anew for each emission and used here only for parsing, with the
                        // MyResult hierarchy handled by the registered deserializer.
                        Gson gson = new GsonBuilder()//序列化null
                                .serializeNulls()
                                .setLenient()
                                .registerTypeHierarchyAdapter(MyResult.class, new OwnResultJsonDeserializer())
                                .create();

                        TypeToken<SelfCloudPackage> token = new TypeToken<SelfCloudPackage>() {
                        };
                        try {
                            List<CustomCloudPackageItem> customCloudPackageItems = new ArrayList<>();
                            // The stored text must be a JSON object whose "data" array holds one
                            // package per element; a missing array makes optJSONArray return null,
                            // and the exception that follows is caught below and shows the empty
                            // view.
                            JSONObject object = new JSONObject(data);
                            JSONArray array = object.optJSONArray("data");
                            selfCloudPackage.clear();
                            for (int i = 0; i < array.length(); i++) {
                                SelfCloudPackage rsp = gson.fromJson(array.optString(i), token.getType());
                                // currentVersionId keeps the user's choice across reloads and is
                                // only seeded from the first package when empty.
                                if (TextUtils.isEmpty(currentVersionId)) {
                                    currentVersionId = rsp.versionId;
                                }
                                selfCloudPackage.add(rsp);
                                CustomCloudPackageItem customCloudPackageItem = new CustomCloudPackageItem();
                                customCloudPackageItem.packageName = rsp.versionName;
                                customCloudPackageItem.versionId = rsp.versionId;
                                customCloudPackageItem.desc1 = rsp.tapDec1;
                                customCloudPackageItem.desc2 = rsp.tapDec2;
                                customCloudPackageItems.add(customCloudPackageItem);
                                KLog.d("debug package name = " + rsp.versionName + ", versionId = " + rsp.versionId);
                                if (TextUtils.equals(currentVersionId, rsp.versionId)) {
                                    // Runs only while no item is selected, so in practice once: it
                                    // selects the first item of the first menu and builds one
                                    // auto-sized tab (8 to 16sp) per menu title.
                                    if (rsp.data != null && rsp.data.size() > 0 && TextUtils.isEmpty(currentCspId)) {
                                        currentCspId = rsp.data.get(0).list.get(0).cspId;
                                        dslTabLayout.removeAllViews();
                                        for (SelfCloudPackageMenu menu : rsp.data) {
                                            TextView textView = new AppCompatTextView(requireContext());
                                            textView.setText(menu.title);
                                            textView.setGravity(Gravity.CENTER);
                                            textView.setBackgroundResource(R.drawable.rectangle_colors_e6e6e6_bg);
                                            TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, 16, 1, TypedValue.COMPLEX_UNIT_SP);
                                            dslTabLayout.addView(textView);
                                        }
                                    }
                                }
                            }
                            // The adapter is recreated with the new items on every emission, then
                            // the banner is moved back to the stored one-based page.
                            banner.addBannerLifecycleObserver(getViewLifecycleOwner()).setAdapter(new MyBannerAdapter(customCloudPackageItems)).setIndicator(new CircleLinesIndicator(requireContext())).setBannerGalleryEffect(AndroidUnitUtils.dp2px(requireContext(), 8), AndroidUnitUtils.dp2px(requireContext(), 10), 1);
                            banner.setCurrentItem(currentPage);
                            // The host must be MyCloudPackageActivity; its background colour is
                            // set to match whichever view is shown.
                            if (customCloudPackageItems.isEmpty()) {
                                cloudContentView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                //设置底部显示
                                ((MyCloudPackageActivity) requireActivity()).setBaseViewBackgroundResource(R.color.custom_cloud_ny_service_content_end, cloudType);
                            } else {
                                cloudContentView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                ((MyCloudPackageActivity) requireActivity()).setBaseViewBackgroundResource(R.color.cloud_bg, cloudType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cloudContentView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            //设置底部显示
                            ((MyCloudPackageActivity) requireActivity()).setBaseViewBackgroundResource(R.color.custom_cloud_ny_service_content_end, cloudType);
                        }

                        // Runs whether parsing succeeded or failed, so the list and price reflect
                        // selfCloudPackage as it now stands.
                        updateData(true);
                    }
                }
            }
        });
    }

    /**
     * Divider between tabs, drawn in a fixed colour 1dp wide with 10dp top and bottom margins, and
     * left out on both sides of the selected tab.
     */
    class MyDslTabDivider extends DslTabDivider {
        public MyDslTabDivider() {
            setGradientSolidColor(getColorIntByRes(R.color.record_plan_time_1));
            setDividerMarginTop(AndroidUnitUtils.dp2px(requireContext(), 10.0f));
            setDividerMarginBottom(AndroidUnitUtils.dp2px(requireContext(), 10.0f));
            setDividerWidth(AndroidUnitUtils.dp2px(requireContext(), 1.0f));
        }

        @Override
        public boolean haveAfterDivider(int childIndex, int childCount) {
            // No divider after the selected tab or after the tab just before it, e.g. with tab 2
            // selected, tabs 1 and 2 get no trailing divider; other tabs defer to the base rule.
            int selectIndex = get_tabLayout().getDslSelector().getDslSelectIndex();
            //选择和当前角标相等,则不需要分割线
            if (selectIndex == childIndex) {
                return false;
            }
            //选择的角标和当前的角标的差值
            int checkIndex = selectIndex - childIndex;
            KLog.d("debug haveAfterDivider selectIndex = %d , childIndex = %d , checkIndex = %d", selectIndex, childIndex, checkIndex);
            //想要选择的不需要有分割线
            if (checkIndex == 1) {
                return false;
            }
            return super.haveAfterDivider(childIndex, childCount);
        }

        @Override
        public boolean haveBeforeDivider(int childIndex, int childCount) {
            // Mirror rule: no divider before the selected tab or before the one right after it,
            // e.g. with tab 2 selected, tabs 2 and 3 get none, so the selected tab is never edged
            // by a divider.
            int selectIndex = get_tabLayout().getDslSelector().getDslSelectIndex();
            //选择和当前角标相等,则不需要分割线
            if (selectIndex == childIndex) {
                return false;
            }
            //选择的角标和当前的角标的差值
            int checkIndex = selectIndex - childIndex;
            KLog.d("debug haveBeforeDivider selectIndex = %d , childIndex = %d , checkIndex = %d", selectIndex, childIndex, checkIndex);
            //想要选择的不需要有分割线
            if (checkIndex == -1) {
                return false;
            }
            return super.haveBeforeDivider(childIndex, childCount);
        }
    }

    /**
     * For the basic type with no device chosen it returns at once, so no job runs and no loading
     * indicator appears. Otherwise it enqueues one package-info job for the plan type, device and
     * channel (the channel sent as a string) and shows loading until the job finishes.
     */
    private void refreshPackageInfo() {
        //获取对应套餐的资源包信息

        if (cloudType == 0 && TextUtils.isEmpty(deviceid)) {
            return;
        }

        showLoading();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetMyCloudPackageInfoWork.class)
                .setInputData(new Data.Builder()
                        .putInt("cloud_type_k", cloudType)
                        .putString("device_id_k", deviceid)
                        .putString("device_ch_k", channel + "")
                        .build())
                .build();
        WorkManager.getInstance(requireContext()).enqueue(request);
        // Each call adds an observer for its own request id, tied to the fragment lifecycle.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(request.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    dismissLoading();

                    // Results are not read from the job's output here; only a failed or cancelled
                    // job's ret_key text is shown, and the displayed packages come from the Room
                    // observer in onRefreshData.
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        String ret = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(ret)) {
                            showMessage(ret);
                        }
                    }
                }
            }
        });
    }

    /**
     * Refreshes the price and list without rebuilding the tabs.
     */
    private void updateData() {
        updateData(false);
    }

    /**
     * Resolves the visible item list from currentVersionId and currentTap and, when asked,
     * rebuilds the tab views from that package's menus. It keeps currentCspId inside the list,
     * falling back to its first item, then writes the selected item's price to the bottom bar and
     * rebinds the list.
     */
    private void updateData(boolean changeTap) {
        List<SelfCloudPackageMenuItem> data = null;
        if (selfCloudPackage != null) {
            for (SelfCloudPackage service : selfCloudPackage) {
                if (TextUtils.equals(currentVersionId, service.versionId)) {
                    // An out-of-range tab resets currentTap to 0 and retries, so a shorter menu
                    // list after a reload still shows its first tab.
                    try {
                        data = service.data.get(currentTap).list;
                    } catch (Exception e) {
                        e.printStackTrace();
                        currentTap = 0;
                        data = service.data.get(currentTap).list;
                    }
                    if (changeTap) {
                        dslTabLayout.removeAllViews();
                        for (SelfCloudPackageMenu menu : service.data) {
                            TextView textView = new AppCompatTextView(requireContext());
                            textView.setText(menu.title);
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
            //更新价格文字
            if (data != null) {
                boolean isSet = false;
                for (SelfCloudPackageMenuItem service : data) {
                    if (TextUtils.equals(currentCspId, service.cspId)) {
                        isSet = true;
                        break;
                    }
                }
                // Keeps the selection valid when the tab or package changes, e.g. switching to a
                // tab whose items lack the old cspId selects its first item.
                if (!isSet) {
                    currentCspId = data.get(0).cspId;
                }
                for (SelfCloudPackageMenuItem service : data) {
                    if (TextUtils.equals(currentCspId, service.cspId)) {
                        // Free items show 0.00 with no currency symbol; the struck-through old
                        // price is prepared, but the view stays hidden, as in every branch here.
                        if (service.free) {
                            payPriceTextView.setText(fmtPrice(0d));
                            String oldTxt = fmtPrice(price2double(service.price.discountPrice));
                            SpannableString spannableString = new SpannableString(oldTxt);
                            StrikethroughSpan span = new StrikethroughSpan();
                            spannableString.setSpan(span, 0, oldTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置删除线
                            oldPayPriceTextView.setText(spannableString);
                            oldPayPriceTextView.setVisibility(View.GONE);
                        } else {
                            // The paid price is the symbol followed by discountPrice to two
                            // decimals whether or not isDiscount is set, e.g. currency 3 with
                            // discountPrice "4.5" gives the locale's EUR symbol then "4.50".
                            String moneyType = getMoneySymbol(service.price.currency);
                            if (service.price.isDiscount) {
                                payPriceTextView.setText(moneyType + fmtPrice(price2double(service.price.discountPrice)));
                                String oldTxt = fmtPrice(price2double(service.price.originalPrice));
                                SpannableString spannableString = new SpannableString(oldTxt);
                                StrikethroughSpan span = new StrikethroughSpan();
                                spannableString.setSpan(span, 0, oldTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置删除线
                                oldPayPriceTextView.setText(spannableString);
                                oldPayPriceTextView.setVisibility(View.GONE);
                            } else {
                                payPriceTextView.setText(moneyType + fmtPrice(price2double(service.price.discountPrice)));
                                oldPayPriceTextView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                }
            }
        }
        //刷新显示数据
        if (recyclerView.getAdapter() != null) {
            // The adapter re-resolves the list and the selection highlight from the same fields on
            // rebind.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Maps the server currency code to a symbol in the app locale: 1 USD, 2 CNY, 3 EUR, 4 JPY, 5
     * returns "₽" directly, and any other code falls back to USD.
     */
    public String getMoneySymbol(int moneyType) {
        String moneyTxt = "USD";
        switch (moneyType) {
            case 1:
                moneyTxt = "USD";
                break;
            case 2:
                moneyTxt = "CNY";
                break;
            case 3:
                moneyTxt = "EUR";
                break;
            case 4:
                moneyTxt = "JPY";
                break;
            //俄罗斯
            case 5:
                return "₽";
        }
        return Currency.getInstance(moneyTxt).getSymbol(getDefaultLocal());
    }

    /**
     * Same mapping as getMoneySymbol, with 5 as RUB, returning the currency's display name in the
     * app locale.
     */
    public String getMoneyName(int moneyType) {
        String moneyTxt = "USD";
        switch (moneyType) {
            case 1:
                moneyTxt = "USD";
                break;
            case 2:
                moneyTxt = "CNY";
                break;
            case 3:
                moneyTxt = "EUR";
                break;
            case 4:
                moneyTxt = "JPY";
                break;
            //俄罗斯
            case 5:
                moneyTxt = "RUB";
                break;
        }
        return Currency.getInstance(moneyTxt).getDisplayName(getDefaultLocal());
    }

    /**
     * Parses with a US number format, which reads a leading number and accepts grouping commas,
     * e.g. "1,299.5" gives 1299.5 and "9.9x" gives 9.9; on a parse error it tries
     * Double.parseDouble and, if that also fails, returns 1E6.
     */
    private double price2double(String price) {
        double size;
        try {
            size = NumberFormat.getInstance(Locale.US).parse(price).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                size = Double.parseDouble(price);
            } catch (Exception e2) {
                e2.printStackTrace();
                size = 1E6d;
            }
        }
        return size;
    }

    /**
     * Always two decimals with a dot, whatever the app locale, rounding half up, e.g. 3.456 gives
     * "3.46" and 0 gives "0.00".
     */
    public String fmtPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * Same format as fmtPrice; used for the per-day price.
     */
    public String fmtPrice2(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * True only when both country and language match Locale.CHINA, so zh-TW or en-CN count as not
     * China.
     */
    private boolean isChina() {
        Locale d = getDefaultLocal();
        return TextUtils.equals(Locale.CHINA.getCountry(), d.getCountry()) &&
                TextUtils.equals(Locale.CHINA.getLanguage(), d.getLanguage());
    }

    /**
     * App-chosen locale from LanguageManager, used for currency symbols and names and for the
     * notice page language.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

    /**
     * Row for one purchasable item: binding draws its labels, price, per-day price and selected
     * state, and taps write currentCspId then call updateData so the price bar and highlight
     * follow.
     */
    class PackageViewHolder extends BaseViewHolder {
        private TextView packageNameTextView;
        private TextView moneyTypeTextView;
        private TextView moneyValueTextView;
        private TextView tipsTextView;
        private TextView oldMoneyTextView;
        private TextView packageSizeTextView;
        private TextView deviceSizeTextView;
        private ImageView chooseImageView;
        private View unsupportedDeviceView;
        private View backgroundView;

        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            chooseImageView = itemView.findViewById(R.id.choose_status_view);
            packageNameTextView = itemView.findViewById(R.id.package_item_name);
            moneyTypeTextView = itemView.findViewById(R.id.money_type);
            moneyValueTextView = itemView.findViewById(R.id.money_num);
            tipsTextView = itemView.findViewById(R.id.tips_item);
            oldMoneyTextView = itemView.findViewById(R.id.old_money_num);
            packageSizeTextView = itemView.findViewById(R.id.package_size_num);
            deviceSizeTextView = itemView.findViewById(R.id.device_size_support);
            unsupportedDeviceView = itemView.findViewById(R.id.not_supported_device);
            // The background that shows selection is the name label's parent, not the whole row.
            backgroundView = (View) packageNameTextView.getParent();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's tag is set in bind, so a click acts on the item currently bound.
                    if (v.getTag() instanceof SelfCloudPackageMenuItem) {
                        SelfCloudPackageMenuItem item = (SelfCloudPackageMenuItem) v.getTag();
                        currentCspId = item.cspId;
                        updateData();
                    }
                }
            });
            unsupportedDeviceView.setOnClickListener(v -> {
                if (v.getTag() instanceof SelfCloudPackageMenuItem) {
                    SelfCloudPackageMenuItem item = (SelfCloudPackageMenuItem) v.getTag();
                    // Only items with unsupported devices respond; the item is selected first,
                    // then the reused dialog lists those devices.
                    if (item.unsupportedDeviceList != null && !item.unsupportedDeviceList.isEmpty()) {
                        currentCspId = item.cspId;
                        updateData();
                        if (notSupportDeviceListDialogFragment == null) {
                            notSupportDeviceListDialogFragment = new NotSupportDeviceListDialogFragment();
                        }
                        notSupportDeviceListDialogFragment.setUnsupportedDeviceList(item.unsupportedDeviceList);
                        notSupportDeviceListDialogFragment.show(getChildFragmentManager(), "unsupported_devices");
                    }
                }
            });
        }

        public void setChooseStatus(boolean choose) {
            if (choose) {
                backgroundView.setBackgroundResource(R.drawable.goods_item_choose);
            } else {
                backgroundView.setBackgroundResource(R.drawable.goods_item_unchoose);
            }
        }

        /**
         * Basic and senior types swap which labels hold storage and duration: basic names the item
         * by storage ("0" meaning unlimited) and sizes it by lifeCycle, while senior names it by
         * device count (0 shown as ∞) plus lifeCycle and sizes it by storage.
         */
        @Override
        public void bind(int position, SelfCloudPackageMenuItem item) {
            super.bind(position, item);
            itemView.setTag(item);
            unsupportedDeviceView.setTag(item);
            boolean choose = TextUtils.equals(currentCspId, item.cspId);
            setChooseStatus(choose);
            chooseImageView.setActivated(choose);
            String moneyType = getMoneySymbol(item.price.currency);
            moneyTypeTextView.setText(moneyType);
            if (cloudType == 0) {
                packageSizeTextView.setText(item.lifeCycle + getString(R.string.home_cloud_package_time_3));
                if (TextUtils.equals(item.storageMax, "0")) {
                    packageNameTextView.setText(getString(R.string.infinite_space));
                } else {
                    packageNameTextView.setText(item.storageMax + "GB " + getString(R.string.cloud_package_device_package_info_cache_size));
                }
            } else {
                if (TextUtils.equals(item.storageMax, "0")) {
                    packageSizeTextView.setText(getString(R.string.infinite_space));
                } else {
                    packageSizeTextView.setText(item.storageMax + "GB " + getString(R.string.cloud_package_device_package_info_cache_size));
                }
                if (item.channelNum == 0) {
                    packageNameTextView.setText("∞" + getString(R.string.ls_HomeDevices) + " | " + item.lifeCycle + getString(R.string.home_cloud_package_time_3));
                } else {
                    // The device-count string's %d is replaced textually rather than formatted,
                    // e.g. channelNum 4 puts "4" in its place.
                    packageNameTextView.setText(getString(R.string.ls_DeviceCount).replace("%d", item.channelNum + "") + " | " + item.lifeCycle + getString(R.string.home_cloud_package_time_3));
                }
            }
            // INVISIBLE keeps the device-size label's space in the layout while hiding it.
            deviceSizeTextView.setVisibility(View.INVISIBLE);
            if (item.unsupportedDeviceList != null && !item.unsupportedDeviceList.isEmpty()) {
                unsupportedDeviceView.setVisibility(View.VISIBLE);
            } else {
                unsupportedDeviceView.setVisibility(View.GONE);
            }
            // Discounted or not, the amount shown is discountPrice; free items show 0.00.
            if (item.free) {
                moneyValueTextView.setText(fmtPrice(0d));
            } else {
                if (item.price.isDiscount) {
                    moneyValueTextView.setText(fmtPrice(price2double(item.price.discountPrice)));
                } else {
                    moneyValueTextView.setText(fmtPrice(price2double(item.price.discountPrice)));
                }
            }
            oldMoneyTextView.setVisibility(View.GONE);

            // The per-day price treats a service cycle as 30 days, e.g. discountPrice "29.99" with
            // serviceCycle 12 gives 29.99 / 360 ≈ 0.083, shown as "0.08"; a serviceCycle of 0 is
            // floating-point division and gives Infinity rather than an exception.
            double day = price2double(item.price.discountPrice) / (item.serviceCycle * 30);

            tipsTextView.setText(fmtPrice2(day) + "/" + getString(R.string.cloud_day));
        }
    }

    /**
     * Base holder whose bind does nothing; the adapter always creates PackageViewHolder, which
     * overrides it.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(int position, SelfCloudPackageMenuItem item) {
        }
    }

    /**
     * Banner pages built from the parsed package summaries, one per package in selfCloudPackage
     * order.
     */
    public class MyBannerAdapter extends BannerAdapter<CustomCloudPackageItem, MyBannerAdapter.BannerViewHolder> {

        public MyBannerAdapter(List<CustomCloudPackageItem> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(requireContext(), R.layout.custom_package_banner_item, null);
            // Pages are given match_parent size because the banner's ViewPager2 rejects pages that
            // do not fill it.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerViewHolder(itemView);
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

            public BannerViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.icon_bg);
                titleView = itemView.findViewById(R.id.custom_package_title);
                decView = itemView.findViewById(R.id.custom_package_dec);
                dec2View = itemView.findViewById(R.id.custom_package_dec2);
            }

            public void bind(CustomCloudPackageItem item) {
                titleView.setText(item.packageName);
                decView.setText(item.desc1);
                dec2View.setText(item.desc2);
                // versionId is read as a one-based index into these four backgrounds, e.g. "2"
                // selects the second; a non-numeric or out-of-range id is caught and the image is
                // left as it was.
                int[] bgids = {R.mipmap.custom_bg_basic, R.mipmap.custom_bg_24, R.mipmap.custom_bg_4g, R.mipmap.custom_bg_ai};
                try {
                    imageView.setImageResource(bgids[Integer.parseInt(item.versionId) - 1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds no data of its own: count and items are looked up live from selfCloudPackage by
     * currentVersionId and currentTap, so changing those fields and notifying is enough to change
     * the list.
     */
    class PackageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = View.inflate(requireActivity(), R.layout.custom_cloud_package_item_layout, null);
            return new PackageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            holder.bind(position, getItemDataMenuItem(position));
        }

        /**
         * Returns null when no package matches; an out-of-range tab is reset to 0, as in
         * updateData.
         */
        public SelfCloudPackageMenuItem getItemDataMenuItem(int position) {
            List<SelfCloudPackageMenuItem> data = null;
            if (selfCloudPackage.size() > 0) {
                for (SelfCloudPackage packageItem : selfCloudPackage) {
                    if (TextUtils.equals(currentVersionId, packageItem.versionId)) {
                        try {
                            data = packageItem.data.get(currentTap).list;
                        } catch (Exception e) {
                            e.printStackTrace();
                            currentTap = 0;
                            data = packageItem.data.get(currentTap).list;
                        }
                        break;
                    }
                }
            }
            return data == null ? null : data.get(position);
        }

        /**
         * Zero when nothing is loaded or no package matches currentVersionId; otherwise the size
         * of the current tab's list.
         */
        @Override
        public int getItemCount() {
            List<SelfCloudPackageMenuItem> data = null;
            if (selfCloudPackage.size() > 0) {
                for (SelfCloudPackage packageItem : selfCloudPackage) {
                    if (TextUtils.equals(currentVersionId, packageItem.versionId)) {
                        try {
                            data = packageItem.data.get(currentTap).list;
                        } catch (Exception e) {
                            e.printStackTrace();
                            currentTap = 0;
                            data = packageItem.data.get(currentTap).list;
                        }
                        break;
                    }
                }
                return data == null ? 0 : data.size();
            }
            return 0;
        }
    }
}
