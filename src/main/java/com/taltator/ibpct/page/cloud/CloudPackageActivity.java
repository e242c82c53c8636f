/*
 * Shows the cloud storage packages for one device channel and lets the user pick one, then either
 * start a free trial or go to a web payment page. The start helper puts the device id and channel
 * in the intent. onStart then watches two Room queries, one for the device's name and image and
 * one for a cached JSON page that is parsed into goodsMap, and queues WorkManager jobs to refresh
 * the data. goodsMap, currentType, showUSD and chooseGoodsItem are shared state: the two tab
 * layouts change currentType, the pay dialog flips showUSD, and PackageAdapter reads all of them
 * to lay out title rows, package rows and a footer. The activate button reads chooseGoodsItem to
 * choose between the free-trial worker and the pay dialog.
 */
package com.taltator.ibpct.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.PayOptionsDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvWebApi;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.CloudChannelBean;
import com.taltator.ibpct.model.room.entity.CloudDeviceInfo;
import com.taltator.ibpct.model.room.entity.CloudPageItem;
import com.taltator.ibpct.model.room.entity.Goods;
import com.taltator.ibpct.page.WebActivity;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.view.CustomTitleView;
import com.taltator.ibpct.worker.GetCloudPackageInfoWork;
import com.taltator.ibpct.worker.GetCurrentPackageInfoWork;
import com.taltator.ibpct.worker.GetFreeCloudWork;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudPackageActivity extends BaseActivity {
    /**
     * Intent extra keys written by start and read back in onCreate; both sides must use the same
     * strings.
     */
    private static final String DEVICE_MARK_KEY = "device_mark";
    private static final String DEVICE_CHANNEL_KEY = "device_CH_mark";

    /**
     * Parsed packages keyed by goods type: 0 holds items whose pfc id is "1", 1 holds all others.
     * The whole map is replaced in one step after a full parse, so a parse that throws leaves the
     * previous packages in place.
     */
    private final Map<Integer, Goods> goodsMap = new HashMap<>();
    private RecyclerView packageRecyclerView;
    private TextView serviceTimeTextView;
    private TextView serviceTimeStatusTextView;
    private TextView currentPackageTextView;
    private TextView activateNowTextView;
    /**
     * Empty until onCreate reads the extra; both Room queries in onStart and the payment URL use
     * it.
     */
    private String deviceId = "";
    /**
     * Channel number from the intent; onCreate turns any negative value into 1.
     */
    private int channel = 0;
    /**
     * Selects the entry of goodsMap that is listed: 1 for the motion detection tab (the starting
     * tab), 0 for the all-day recording tab.
     */
    private int currentType = 1;
    /**
     * Which currency map is listed: true for USD, false for CNY. Set from the locale in onCreate
     * and flipped when the pay dialog switches currency.
     */
    private boolean showUSD = true;
    /**
     * Created on the first paid activation and reused afterwards, so its listener is set only
     * once.
     */
    private PayOptionsDialogFragment payOptionsDialogFragment;
    private View motionDetectionLayout;
    private View videoRecordingThroughoutTheDayLayout;
    /**
     * The package the user picked, shared by the list highlight, the price summary and the
     * activate button. Null means no pick yet; the next parse or bind then picks the first item of
     * the listed currency and tab.
     */
    private Goods.GoodsItem chooseGoodsItem = null;
    private TextView deviceNameTextView;
    private ImageView deviceImageView;
    private TextView moneyTypeTextView;
    private TextView moneyNumberTextView;
    /**
     * Service states worked out from endTime in the cloudDao observer: no end time, an end time
     * still ahead, or an end time already passed.
     */
    public static final int CLOUD_SERVICE_DEFAULT = 0;
    public static final int CLOUD_SERVICE_ACTIVE = 1;
    public static final int CLOUD_SERVICE_INACTIVE = 2;

    /**
     * Opens this screen for one device channel; a channel below zero is read as 1 once the screen
     * starts.
     */
    public static void start(Context context, String deviceId, int channel) {
        Intent intent = new Intent(context, CloudPackageActivity.class);
        intent.putExtra(DEVICE_MARK_KEY, deviceId);
        intent.putExtra(DEVICE_CHANNEL_KEY, channel);
        context.startActivity(intent);
    }

    /**
     * Builds the views before reading the intent; the listeners set in initView read deviceId and
     * channel only when tapped, by which time they hold the intent values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.hintText));
        super.onCreate(savedInstanceState);
        setSupportSpringScroll(false);
        setContentView(R.layout.activity_cloud_package);
        getCustomTitleView().setVisibility(View.GONE);
        getBaseStatusView().setBackgroundColor(0);
        getBaseStatusView().setBackgroundResource(R.drawable.cloud_storage_cloud_service_gradient_bg);
        initView();
        // Starts in CNY only when the app locale has both Chinese language and China as country;
        // zh_TW or en_CN start in USD.
        showUSD = !isChina();
        Intent intent = getIntent();
        if (intent.hasExtra(DEVICE_MARK_KEY)) {
            deviceId = intent.getStringExtra(DEVICE_MARK_KEY);
            channel = intent.getIntExtra(DEVICE_CHANNEL_KEY, 0);
            KLog.d("debug cloud page channel = " + channel);
            // A negative channel is replaced by 1, so the database queries and payment URL never
            // receive a negative channel.
            if (channel < 0) {
                channel = 1;
            }
        }
    }

    /**
     * Finds the views and wires every listener. The adapter is attached last and draws zero rows
     * until goodsMap has been filled.
     */
    private void initView() {
        ((CustomTitleView) findViewById(R.id.title_view)).getTitleRightContentTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purchase record screen for the same device and channel.
                CloudStorageCloudServiceGoodsRecordActivity.start(CloudPackageActivity.this, deviceId, channel);
            }
        });
        deviceImageView = findViewById(R.id.device_image);
        deviceNameTextView = findViewById(R.id.device_name);
        serviceTimeTextView = findViewById(R.id.service_time);
        serviceTimeStatusTextView = findViewById(R.id.service_time_status);
        currentPackageTextView = findViewById(R.id.current_package);
        activateNowTextView = findViewById(R.id.activate_now);
        moneyTypeTextView = findViewById(R.id.money_type);
        moneyNumberTextView = findViewById(R.id.money_num);

        activateNowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No pick exists until the first parse or bind has run, so a tap before that does
                // nothing.
                if (chooseGoodsItem == null) {
                    return;
                }
                // A first-free package skips payment: the free-trial worker gets the pfe id, the
                // device id and the channel as a string, for example "2".
                if (chooseGoodsItem.isFirstFree()) {
                    showLoading();
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetFreeCloudWork.class)
                            .setInputData(new Data.Builder().putString("pref_id_k", ((Goods.BtvGoodItem) chooseGoodsItem).getPfeId())
                                    .putString("dev_id_k", deviceId).putString("ch_k", "" + channel)
                                    .build()).build();

                    WorkManager.getInstance(requireActivity()).enqueue(request);
                    // Observed with this activity as owner, so updates stop once it is destroyed.
                    // On failure the loading view closes and the worker's ret_key message, if any,
                    // is shown; on success refreshPackageInfo reloads the data and closes the
                    // loading view when its own chain finishes.
                    WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(request.getId()).observe(CloudPackageActivity.this, new Observer<WorkInfo>() {
                        @Override
                        public void onChanged(WorkInfo workInfo) {
                            if (workInfo.getState().isFinished()) {
                                if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                    dismissLoading();
                                    String retMessage = workInfo.getOutputData().getString("ret_key");
                                    if (!TextUtils.isEmpty(retMessage)) {
                                        showMessage(retMessage);
                                    }
                                } else {
                                    refreshPackageInfo();
                                }
                            }
                        }
                    });
                    return;
                }
                // Built once; later taps reuse it and only update the price it shows.
                if (payOptionsDialogFragment == null) {
                    payOptionsDialogFragment = new PayOptionsDialogFragment();
                    payOptionsDialogFragment.setListener(new PayOptionsDialogFragment.PayOptionsListener() {
                        @Override
                        public void onChoosePayType(int moneyType) {
                            // Called with the currency picked in the dialog, 1 for USD or 2 for
                            // CNY.
                            Goods goods = goodsMap.get(currentType);
                            int activeDay = Integer.parseInt(chooseGoodsItem.getActiveDay());
                            // Returns early when the picked currency is the one already listed,
                            // for example moneyType 1 while showUSD is true; only a real switch
                            // carries on.
                            if ((moneyType == 1) == (showUSD)) {
                                return;
                            }
                            // List A holds items of the currency listed now, list B the matching
                            // items of the other currency.
                            List<Goods.GoodsItem> itemsMoneyTypeA;
                            List<Goods.GoodsItem> itemsMoneyTypeB;
                            // isIotDevice returns false, so the per-period lookup in the else part
                            // is the branch that runs.
                            if (isIotDevice()) {
                                // For IoT devices every period's items are joined into one flat
                                // list per currency, in the map's iteration order.
                                if (showUSD) {
                                    itemsMoneyTypeA = new ArrayList<>();
                                    for (Map.Entry<Integer, List<Goods.GoodsItem>> entry : goods.getGoodsUSD().entrySet()) {
                                        itemsMoneyTypeA.addAll(entry.getValue());
                                    }
                                    itemsMoneyTypeB = new ArrayList<>();
                                    for (Map.Entry<Integer, List<Goods.GoodsItem>> entry : goods.getGoodsRMB().entrySet()) {
                                        itemsMoneyTypeB.addAll(entry.getValue());
                                    }
                                } else {
                                    itemsMoneyTypeA = new ArrayList<>();
                                    for (Map.Entry<Integer, List<Goods.GoodsItem>> entry : goods.getGoodsRMB().entrySet()) {
                                        itemsMoneyTypeA.addAll(entry.getValue());
                                    }
                                    itemsMoneyTypeB = new ArrayList<>();
                                    for (Map.Entry<Integer, List<Goods.GoodsItem>> entry : goods.getGoodsUSD().entrySet()) {
                                        itemsMoneyTypeB.addAll(entry.getValue());
                                    }
                                }
                            } else {
                                // Otherwise only the lists stored under the chosen item's active
                                // day are compared.
                                if (showUSD) {
                                    itemsMoneyTypeA = goods.getGoodsUSD().get(activeDay);
                                    itemsMoneyTypeB = goods.getGoodsRMB().get(activeDay);
                                } else {
                                    itemsMoneyTypeA = goods.getGoodsRMB().get(activeDay);
                                    itemsMoneyTypeB = goods.getGoodsUSD().get(activeDay);
                                }
                            }
                            // Finds the chosen item's index in list A and takes the item at the
                            // same index in list B, so the USD and CNY lists must hold matching
                            // packages in the same order. Example: the second USD entry of a
                            // period maps to the second CNY entry, and the dialog price is updated
                            // to it.
                            for (int i = 0; i < itemsMoneyTypeA.size(); i++) {
                                if (chooseGoodsItem.equals(itemsMoneyTypeA.get(i))) {
                                    chooseGoodsItem = itemsMoneyTypeB.get(i);
                                    payOptionsDialogFragment.setPrice(chooseGoodsItem.getPrice(), chooseGoodsItem.getMoneyType() == 2 ? 2 : 1);
                                    break;
                                }
                            }
                            // The flag flips and every row is redrawn in the new currency; when a
                            // match was found, chooseGoodsItem already points into that currency's
                            // lists.
                            showUSD = !showUSD;
                            packageRecyclerView.getAdapter().notifyDataSetChanged();
                        }

                        @Override
                        public void toPay(int payType) {
                            showLoading();
                            CloudPackageActivity.this.toPay(chooseGoodsItem, getString(R.string.PayPal));
                        }
                    });
                }
                // Money type 2 is passed as 2 (CNY), any other value as 1 (USD).
                payOptionsDialogFragment.setPrice(chooseGoodsItem.getPrice(), chooseGoodsItem.getMoneyType() == 2 ? 2 : 1);
                payOptionsDialogFragment.show(getSupportFragmentManager(), "pay_options");
            }
        });
        motionDetectionLayout = findViewById(R.id.motion_detection_layout);
        videoRecordingThroughoutTheDayLayout = findViewById(R.id.video_recording_throughout_the_day_layout);
        // Each tab swaps the two backgrounds to mark itself active, clears the pick and switches
        // currentType; clearing lets the next bind pick the first package of the new tab. This tab
        // selects type 1, the items whose pfc id is not "1".
        motionDetectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                motionDetectionLayout.setBackgroundResource(R.drawable.rectangle_top_colors_white_bg);
                videoRecordingThroughoutTheDayLayout.setBackgroundResource(R.drawable.rectangle_colors_e6e6e6_bg);
                chooseGoodsItem = null;
                currentType = 1;
                setAdapter();
            }
        });
        // Selects type 0, the items whose pfc id is "1".
        videoRecordingThroughoutTheDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                motionDetectionLayout.setBackgroundResource(R.drawable.rectangle_colors_e6e6e6_bg);
                videoRecordingThroughoutTheDayLayout.setBackgroundResource(R.drawable.rectangle_top_colors_white_bg);
                chooseGoodsItem = null;
                currentType = 0;
                setAdapter();
            }
        });
        packageRecyclerView = findViewById(R.id.package_recyclerview);
        // Rows are inflated without a parent and so carry no layout params; this override makes
        // each row default to full width and content height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        packageRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds a 10 dp gap under every row, the footer included.
        packageRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AndroidUnitUtils.dp2px(requireActivity(), 10.0F);
            }
        });
        packageRecyclerView.setAdapter(new PackageAdapter());
    }

    /**
     * Each start registers both database observers again and queues a fresh network refresh; the
     * observers are tied to this activity's lifecycle.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Watches the logged-in user's record for this device to fill the header name and image.
        appDatabase.deviceDao().liveDataCloudDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId).observe(this, new Observer<CloudDeviceInfo>() {
            @Override
            public void onChanged(CloudDeviceInfo cloudDeviceInfo) {
                if (cloudDeviceInfo != null) {
                    // An IPC shows its own name and the IPC image.
                    if (cloudDeviceInfo.deviceInfo.isIPC()) {
                        deviceNameTextView.setText(cloudDeviceInfo.deviceInfo.getDeviceName());
                        deviceImageView.setImageResource(R.mipmap.image_ipc);
                        if (cloudDeviceInfo.cloudDeviceBean != null) {
                            long endTime = cloudDeviceInfo.cloudDeviceBean.endTime;
                        }
                    } else {
                        // Other devices show the name of the channel matching this channel, or
                        // fall back to the device name with the channel, for example "Garage,CH2".
                        String deviceName = cloudDeviceInfo.deviceInfo.getDeviceName();
                        String channelName = "";
                        if (cloudDeviceInfo.channelInfoList != null) {
                            for (ChannelInfo channelInfo : cloudDeviceInfo.channelInfoList) {
                                if (channelInfo.getChannel() == channel) {
                                    channelName = channelInfo.getChannelName();
                                    break;
                                }
                            }
                            if (cloudDeviceInfo.cloudChannelBeanList != null) {
                                for (CloudChannelBean cloudChannelBean : cloudDeviceInfo.cloudChannelBeanList) {
                                    if (cloudChannelBean.getChannel() == channel) {
                                        long endTime = cloudChannelBean.getEndTime();
                                        break;
                                    }
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(channelName)) {
                            deviceNameTextView.setText(channelName);
                        } else {
                            deviceNameTextView.setText(deviceName + ",CH" + channel);
                        }
                        // Device type 2 gets the Wi-Fi NVR image, any other type the plain NVR
                        // image.
                        deviceImageView.setImageResource(cloudDeviceInfo.deviceInfo.getDevType() == 2 ? R.mipmap.wifi_nvr_large : R.mipmap.img_nvr);
                    }
                }
            }
        });
        // Watches the cached page for this device and channel; its data field is JSON holding
        // isActive, endTime in seconds, presentOrder and orderTypeList.
        appDatabase.cloudDao().query(deviceId, channel).observe(this, new Observer<CloudPageItem>() {
            @Override
            public void onChanged(CloudPageItem cloudPageItem) {
                if (cloudPageItem != null) {
                    String data = cloudPageItem.data;
                    try {
                        JSONObject root = new JSONObject(data);
                        // isActive is copied onto each parsed item below.
                        int isActive = root.optInt("isActive", 0);
                        int endTime = root.optInt("endTime");
                        String presentOrder = root.optString("presentOrder");
                        int status = CLOUD_SERVICE_DEFAULT;
                        // A missing endTime reads as 0 through optInt and, like an explicit 0,
                        // means no service yet.
                        if (endTime == 0) {
                            status = CLOUD_SERVICE_DEFAULT;
                        } else {
                            // Widened to long before multiplying by 1000: an end time of
                            // 1,700,000,000 seconds gives 1,700,000,000,000 ms, far beyond the int
                            // limit of 2,147,483,647. The comparison below uses seconds on both
                            // sides.
                            long endTimeL = endTime;
                            serviceTimeTextView.setVisibility(View.VISIBLE);
                            String endTimeStr = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(endTimeL * 1000));
                            serviceTimeTextView.setText(endTimeStr);
                            // Strictly later than now counts as active; equal or earlier counts as
                            // inactive.
                            if (endTimeL > System.currentTimeMillis() / 1000) {
                                status = CLOUD_SERVICE_ACTIVE;
                            } else {
                                status = CLOUD_SERVICE_INACTIVE;
                            }
                        }
                        // Builds a fresh map, key 0 for items whose pfc id is "1" and key 1 for
                        // all others, each with its own USD and CNY maps keyed by storage period
                        // in days.
                        Map<Integer, Goods> resultGoodsMap = new HashMap<>();
                        Goods goodsType4 = new Goods();
                        Goods goodsType7 = new Goods();
                        Map<Integer, List<Goods.GoodsItem>> goodsUSDMap;
                        Map<Integer, List<Goods.GoodsItem>> goodsCNYMap;

                        goodsType4.setGoodsType(0);
                        goodsType7.setGoodsType(1);
                        resultGoodsMap.put(0, goodsType4);
                        resultGoodsMap.put(1, goodsType7);
                        goodsUSDMap = new HashMap<>();
                        goodsCNYMap = new HashMap<>();
                        goodsType4.setGoodsUSD(goodsUSDMap);
                        goodsType4.setGoodsRMB(goodsCNYMap);

                        Map<Integer, List<Goods.GoodsItem>> goodsUSDMapType7 = new HashMap<>();
                        Map<Integer, List<Goods.GoodsItem>> goodsCNYMapType7 = new HashMap<>();
                        goodsType7.setGoodsUSD(goodsUSDMapType7);
                        goodsType7.setGoodsRMB(goodsCNYMapType7);

                        // Each entry of orderTypeList holds a list object with USD and CNY arrays;
                        // a missing array or list throws, and the catch below drops this whole
                        // update.
                        JSONArray btvGoodsArray = root.optJSONArray("orderTypeList");
                        for (int i = 0; i < btvGoodsArray.length(); i++) {
                            JSONObject btvGoodsJsonItem = btvGoodsArray.optJSONObject(i);

                            JSONObject listObject = btvGoodsJsonItem.optJSONObject("list");
                            JSONArray listUSDArray = listObject.optJSONArray("USD");
                            JSONArray listCNYArray = listObject.optJSONArray("CNY");
                            for (int j = 0; j < listUSDArray.length(); j++) {
                                // USD items get money type 1.
                                Goods.BtvGoodItem goodsItem = Goods.BtvGoodItem.parse(listUSDArray.optJSONObject(j));
                                goodsItem.setMoneyType(1);
                                goodsItem.setIsActive(isActive);

                                // The lifetime string is in seconds and becomes whole days, for
                                // example 604800 becomes 7 and 2592000 becomes 30; items sharing a
                                // period land in one list in array order.
                                int lifeTime = Integer.parseInt(goodsItem.getLifeTime()) / (24 * 60 * 60);
                                // Pfc id "1" sends the item to type 0, the all-day recording tab;
                                // any other id sends it to type 1, the motion detection tab.
                                if (TextUtils.equals("1", goodsItem.getPfcId())) {
                                    if (goodsUSDMap.get(lifeTime) == null) {
                                        goodsUSDMap.put(lifeTime, new ArrayList<Goods.GoodsItem>());
                                    }
                                    goodsUSDMap.get(lifeTime).add(goodsItem);
                                } else {
                                    if (goodsUSDMapType7.get(lifeTime) == null) {
                                        goodsUSDMapType7.put(lifeTime, new ArrayList<Goods.GoodsItem>());
                                    }
                                    goodsUSDMapType7.get(lifeTime).add(goodsItem);
                                }
                            }

                            for (int j = 0; j < listCNYArray.length(); j++) {
                                // CNY items get money type 2 and are sorted into the CNY maps by
                                // the same rules.
                                Goods.BtvGoodItem goodsItem = Goods.BtvGoodItem.parse(listCNYArray.optJSONObject(j));
                                goodsItem.setMoneyType(2);
                                goodsItem.setIsActive(isActive);

                                int lifeTime = Integer.parseInt(goodsItem.getLifeTime()) / (24 * 60 * 60);
                                if (TextUtils.equals("1", goodsItem.getPfcId())) {
                                    if (goodsCNYMap.get(lifeTime) == null) {
                                        goodsCNYMap.put(lifeTime, new ArrayList<Goods.GoodsItem>());
                                    }
                                    goodsCNYMap.get(lifeTime).add(goodsItem);
                                } else {
                                    if (goodsCNYMapType7.get(lifeTime) == null) {
                                        goodsCNYMapType7.put(lifeTime, new ArrayList<Goods.GoodsItem>());
                                    }
                                    goodsCNYMapType7.get(lifeTime).add(goodsItem);
                                }
                            }
                        }
                        // The status views are updated before the swap; the swap then replaces all
                        // packages at once.
                        setCloudServiceStatus(presentOrder, status);
                        goodsMap.clear();
                        goodsMap.putAll(resultGoodsMap);
                        // With no pick yet, chooses the first item of the shortest period in the
                        // current tab and currency, for example keys 30 and 7 sort to 7 first. An
                        // empty map makes get(0) throw, which the catch absorbs.
                        if (chooseGoodsItem == null) {
                            Goods goods = goodsMap.get(currentType);
                            Map<Integer, List<Goods.GoodsItem>> itemMap = showUSD ? goods.getGoodsUSD() : goods.getGoodsRMB();
                            List<Integer> keyList = new ArrayList<>(itemMap.keySet());
                            Collections.sort(keyList);
                            chooseGoodsItem = itemMap.get(keyList.get(0)).get(0);
                            if (chooseGoodsItem != null) {
                                // A free trial shows a price of 0 in the summary.
                                showPrice(moneyTypeTextView, moneyNumberTextView, chooseGoodsItem.getMoneyType(), chooseGoodsItem.isFirstFree() ? 0 : chooseGoodsItem.getPrice());
                            }
                        }
                        // Redraws every row, since row count, view types and contents all come
                        // from goodsMap.
                        packageRecyclerView.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Runs on every start, so coming back to this screen, for example from the payment page,
        // queues a new fetch.
        refreshPackageInfo();
    }

    /**
     * Fills the current-package label and the expiry views. A package name that is empty or "0"
     * counts as none.
     */
    private void setCloudServiceStatus(String currentPackageName, int cloudServiceStatus) {
        if (!TextUtils.isEmpty(currentPackageName) && !TextUtils.equals("0", currentPackageName)) {
            // When a package name exists but the service has lapsed, the label shows none and the
            // method returns before the state views below are touched.
            if (cloudServiceStatus == CLOUD_SERVICE_INACTIVE) {
                currentPackageTextView.setText(R.string.none);
                return;
            } else {
                currentPackageTextView.setText(currentPackageName);
            }
        } else {
            currentPackageTextView.setText(R.string.none);
        }
        // Default hides the expiry views and offers buy; active and inactive both offer renew,
        // with an expiry or inactive caption and matching colors.
        if (cloudServiceStatus == CLOUD_SERVICE_DEFAULT) {
            serviceTimeTextView.setVisibility(View.INVISIBLE);
            serviceTimeStatusTextView.setVisibility(View.INVISIBLE);
            activateNowTextView.setText(R.string.buy_now);
        } else if (cloudServiceStatus == CLOUD_SERVICE_ACTIVE) {
            activateNowTextView.setText(R.string.renew_now);
            serviceTimeTextView.setVisibility(View.VISIBLE);
            serviceTimeStatusTextView.setText(R.string.service_expiration_time);
            serviceTimeStatusTextView.setVisibility(View.VISIBLE);
            serviceTimeStatusTextView.setTextColor(getColorIntByRes(R.color.cloud_service));
            serviceTimeTextView.setTextColor(getColorIntByRes(R.color.cloud_service));
        } else if (cloudServiceStatus == CLOUD_SERVICE_INACTIVE) {
            serviceTimeTextView.setVisibility(View.VISIBLE);
            serviceTimeStatusTextView.setText(R.string.service_inactive);
            serviceTimeStatusTextView.setVisibility(View.VISIBLE);
            serviceTimeTextView.setTextColor(getColorIntByRes(R.color.black_text));
            activateNowTextView.setText(R.string.renew_now);
        }
    }

    /**
     * Runs GetCurrentPackageInfoWork first and GetCloudPackageInfoWork after it, and watches only
     * the second. In a WorkManager chain a failed or cancelled first step also ends the dependent
     * step, so this observer still sees a finished state and closes the loading view. It handles
     * only loading and error messages; the lists change through the database observers set in
     * onStart.
     */
    private void refreshPackageInfo() {
        //交易套餐信息
        //btv套餐信息
        showLoading();
        OneTimeWorkRequest getGoodsWork = new OneTimeWorkRequest.Builder(GetCloudPackageInfoWork.class)
                .setInputData(new Data.Builder().build()).build();

        OneTimeWorkRequest getCurrentPackageWork = new OneTimeWorkRequest.Builder(GetCurrentPackageInfoWork.class)
                .setInputData(new Data.Builder().build()).build();
        WorkManager.getInstance(this).beginWith(getCurrentPackageWork).then(getGoodsWork).enqueue();
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(getGoodsWork.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                    // On failure the worker's ret_key output, when present, is shown.
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        String retMessage = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(retMessage)) {
                            showMessage(retMessage);
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the currency symbol into one view and the formatted price into the other; used for
     * the summary and for each package row.
     */
    public void showPrice(TextView moneyTypeTextView, TextView moneyNumberTextView, int moneyType, double price) {
        moneyTypeTextView.setText(getMoneySymbol(moneyType));
        moneyNumberTextView.setText(fmtPrice(price));
    }

    /**
     * Money type 2 maps to CNY and anything else, 0 included, to USD; the symbol follows the app
     * locale, for example "$" for USD under US English.
     */
    public String getMoneySymbol(int moneyType) {
        String currencyCode = "USD";
        switch (moneyType) {
            case 2:
                currencyCode = "CNY";
                break;
            case 1:
            default:
                currencyCode = "USD";
                break;
        }
        return Currency.getInstance(currencyCode).getSymbol(getDefaultLocal());
    }

    /**
     * Same mapping as getMoneySymbol, but returns the currency's display name in the app locale,
     * for example "US Dollar" in English.
     */
    public String getMoneyName(int moneyType) {
        String currencyCode = "USD";
        switch (moneyType) {
            case 2:
                currencyCode = "CNY";
                break;
            case 1:
            default:
                currencyCode = "USD";
                break;
        }
        return Currency.getInstance(currencyCode).getDisplayName(getDefaultLocal());
    }

    /**
     * Compares the price with its long cast, so only exact whole values drop the fraction: 30.0
     * becomes "30", while 29.99 stays "29.99".
     */
    public String fmtPrice(double price) {
        long priceL = (long) price;
        if (price == priceL) {
            return String.format("%d", priceL);
        } else {
            return String.format("%s", price);
        }
    }

    /**
     * Lists the packages of the current tab and currency as title rows and package rows, with one
     * footer row at the end. It keeps no data of its own: each call recomputes rows from goodsMap,
     * currentType and showUSD, so any change to them only needs notifyDataSetChanged.
     */
    class PackageAdapter extends RecyclerView.Adapter {
        /**
         * View type for title and footer rows; package rows use 0.
         */
        private static final int TITLE_VIEW = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Title rows and the footer share the title layout; every other row gets the package
            // layout.
            if (viewType == TITLE_VIEW) {
                View titleView = View.inflate(requireActivity(), R.layout.cloud_package_title_item, null);
                return new TitleViewHolder(titleView);
            }
            View view = View.inflate(requireActivity(), R.layout.cloud_package_item_layout, null);
            return new PackageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The footer reuses the title layout, hides the main title and keeps only the subtitle
            // visible.
            if (position == getItemCount() - 1) {
                if (holder instanceof TitleViewHolder) {
                    ((TitleViewHolder) holder).mainTitleTextView.setVisibility(View.GONE);
                    ((TitleViewHolder) holder).subTitleTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // Rebuilds the flat row list on each bind. Example: periods 7 with [a, b] and 30
                // with [c, d, e] give [a, a, b, c, c, d, e], with the footer at position 7.
                Goods goods = goodsMap.get(currentType);
                List<Integer> keyList;
                List<Goods.GoodsItem> goodsItemList = new ArrayList<>();
                if (goods != null) {

                    Map<Integer, List<Goods.GoodsItem>> itemMap = showUSD ? goods.getGoodsUSD() : goods.getGoodsRMB();
                    keyList = new ArrayList<>(itemMap.keySet());
                    Collections.sort(keyList);
                    // each storage period group starts with a title row built from its first item
                    for (Integer key : keyList) {
                        goodsItemList.add(itemMap.get(key).get(0));
                        goodsItemList.addAll(itemMap.get(key));
                    }
                    // The position indexes this list directly; getItemViewType places title rows
                    // by the same sorted keys.
                    Goods.GoodsItem goodsItem = goodsItemList.get(position);
                    if (goodsItem != null) {
                        if (holder instanceof TitleViewHolder) {
                            try {
                                ((TitleViewHolder) holder).mainTitleTextView.setVisibility(View.VISIBLE);
                                ((TitleViewHolder) holder).subTitleTextView.setVisibility(View.VISIBLE);

                                // An item's own title wins; otherwise a title is formatted from
                                // its active day, and the subtitle below follows the same rule.
                                if (TextUtils.isEmpty(goodsItem.getMainTitle())) {
                                    ((TitleViewHolder) holder).mainTitleTextView.setText(getString(R.string.seven_days_storage_cycle, "" + goodsItem.getActiveDay()));
                                } else {
                                    ((TitleViewHolder) holder).mainTitleTextView.setText(goodsItem.getMainTitle());
                                }

                                if (TextUtils.isEmpty(goodsItem.getSubTitle())) {
                                    ((TitleViewHolder) holder).subTitleTextView.setText(getString(R.string.seven_days_storage_cycle_content, "" + goodsItem.getActiveDay()));
                                } else {
                                    ((TitleViewHolder) holder).subTitleTextView.setText(goodsItem.getSubTitle());
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
                            packageViewHolder.packageNameTextView.setText(goodsItem.getGoods());
                            // If nothing is picked yet, the first row's item, which is the first
                            // package of the shortest period, becomes the pick and the summary
                            // price updates.
                            if (chooseGoodsItem == null) {
                                chooseGoodsItem = goodsItemList.get(0);
                                if (chooseGoodsItem != null) {
                                    showPrice(moneyTypeTextView, moneyNumberTextView, chooseGoodsItem.getMoneyType(), chooseGoodsItem.isFirstFree() ? 0 : chooseGoodsItem.getPrice());
                                }
                            }
                            // First-free packages show a price of 0 instead of their stored price.
                            if (goodsItem.isFirstFree()) {
                                showPrice(packageViewHolder.moneyTypeTextView, packageViewHolder.moneyValueTextView, goodsItem.getMoneyType(), 0);
                            } else {
                                showPrice(packageViewHolder.moneyTypeTextView, packageViewHolder.moneyValueTextView, goodsItem.getMoneyType(), goodsItem.getPrice());
                            }
                            // Highlights the row whose item equals the current pick and clears the
                            // highlight on any reused row that held another item.
                            packageViewHolder.setChooseStatus(goodsItem.equals(chooseGoodsItem));
                            // The item rides on the view tag, so the click listener reads which
                            // package was tapped from the view itself.
                            packageViewHolder.backgroundView.setTag(goodsItem);
                            packageViewHolder.backgroundView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Tapping a row makes its item the pick, redraws all rows to
                                    // move the highlight and updates the summary price.
                                    if (v.getTag() != null && v.getTag() instanceof Goods.GoodsItem) {
                                        chooseGoodsItem = (Goods.GoodsItem) v.getTag();
                                        packageRecyclerView.getAdapter().notifyDataSetChanged();
                                        showPrice(moneyTypeTextView, moneyNumberTextView, chooseGoodsItem.getMoneyType(), chooseGoodsItem.isFirstFree() ? 0 : chooseGoodsItem.getPrice());
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Before the first parse goodsMap is empty, so goods is null; the exception from
            // reading it is caught and the list shows zero rows.
            try {
                Goods goods = goodsMap.get(currentType);
                // The count starts at the number of period groups, one title row each. It then
                // adds every package, plus one for the trailing footer. For periods holding 2 and
                // 3 items this gives 2 + 5 + 1 = 8 rows. Only the map of the currency shown is
                // counted.
                int count = (showUSD ? goods.getGoodsUSD() : goods.getGoodsRMB()).size();
                List<Integer> keyList;
                if (goods != null) {
                    Map<Integer, List<Goods.GoodsItem>> itemMap = showUSD ? goods.getGoodsUSD() : goods.getGoodsRMB();
                    keyList = new ArrayList<>(itemMap.keySet());
                    for (Map.Entry<Integer, List<Goods.GoodsItem>> entry : itemMap.entrySet()) {
                        count += entry.getValue().size();
                    }
                    return count + 1;
                }
            } catch (Exception ignored) {
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is treated as the first group's title and the last position as the
            // footer.
            if (position == 0 || position == getItemCount() - 1) {
                return TITLE_VIEW;
            }
            try {
                Goods goods = goodsMap.get(currentType);
                if (goods != null) {
                    Map<Integer, List<Goods.GoodsItem>> itemMap = showUSD ? goods.getGoodsUSD() : goods.getGoodsRMB();
                    List<Integer> keyList = new ArrayList<>(itemMap.keySet());
                    Collections.sort(keyList);
                    int count = 0;
                    for (Integer key : keyList) {
                        // Each group spans its items plus its title row, so the running count
                        // lands on the next group's title position. With groups of 2 and 3 items,
                        // titles fall at 0 and 3. The footer is already caught by the check above.
                        // This walk uses sorted keys, as onBindViewHolder does when it builds its
                        // rows.
                        count += itemMap.get(key).size() + 1;
                        if (position == count) {
                            return TITLE_VIEW;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return 0;
        }
    }

    /**
     * Only redraws; the adapter reads currentType and chooseGoodsItem itself, so no new adapter is
     * needed.
     */
    private void setAdapter() {
        if (packageRecyclerView.getAdapter() != null) {
            packageRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Holds the main and sub title views of a title or footer row.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mainTitleTextView;
        private TextView subTitleTextView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            mainTitleTextView = itemView.findViewById(R.id.seven_days_storage_cycle);
            subTitleTextView = itemView.findViewById(R.id.seven_days_storage_cycle_content);
        }
    }

    /**
     * Holds a package row's name and price views; backgroundView is the name view's parent, which
     * carries the selection background and the click listener.
     */
    class PackageViewHolder extends RecyclerView.ViewHolder {
        private TextView packageNameTextView;
        private TextView moneyTypeTextView;
        private TextView moneyValueTextView;
        private View backgroundView;

        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            packageNameTextView = itemView.findViewById(R.id.package_item_name);
            moneyTypeTextView = itemView.findViewById(R.id.money_type);
            moneyValueTextView = itemView.findViewById(R.id.money_num);
            backgroundView = (View) packageNameTextView.getParent();
        }

        public void setChooseStatus(boolean choose) {
            if (choose) {
                backgroundView.setBackgroundResource(R.drawable.goods_item_choose);
            } else {
                backgroundView.setBackgroundResource(R.drawable.goods_item_unchoose);
            }
        }
    }

    /**
     * Builds the payment page URL from the API base URL, the logged-in user id, this device and
     * channel, the item's pfe id and the app language code, then opens it in WebActivity under the
     * given title. The cast expects a BtvGoodItem, the type the cloudDao observer creates.
     */
    private void toPay(Goods.GoodsItem goodsItem, String title) {
        String goodsId = ((Goods.BtvGoodItem) goodsItem).getPfeId();
        String userId = Repository.getInstance().getCurrentLoginUserId();
        String lan = getAppLanguage();
        String url = String.format(BtvWebApi.getInstance().getBaseUrl() + "/home/order/paypal?user_id=%s&device_id=%s&channel=%s&pfe_id=%s&key=YOUR_APP_KEY&is_sand=false&lan=%s", userId, deviceId, channel, goodsId, lan);
        WebActivity.start(this, url, title);
    }

    /**
     * Maps the app locale's language to the code the payment page takes: both Chinese locales give
     * "cn", Portuguese gives "por", and any language not listed falls back to "en". Only the
     * language part is compared, so pt_BR also gives "por".
     */
    private static String getAppLanguage() {
        String language = "en";
        Locale appLocal = LanguageManager.getAppLocal();
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(appLocal.getLanguage())) {
            language = "cn";
        } else if (Locale.TRADITIONAL_CHINESE.getLanguage().equals(appLocal.getLanguage())) {
            language = "cn";
        } else if (Locale.ENGLISH.getLanguage().equals(appLocal.getLanguage())) {
            language = "en";
        } else if (new Locale("hu", "HU").getLanguage().equals(appLocal.getLanguage())) {
            language = "hu";
        } else if (new Locale("vi", "VN").getLanguage().equals(appLocal.getLanguage())) {
            language = "vi";
        } else if (new Locale("it", "IT").getLanguage().equals(appLocal.getLanguage())) {
            language = "it";
        } else if (new Locale("ru", "RU").getLanguage().equals(appLocal.getLanguage())) {
            language = "ru";
        } else if (new Locale("fr", "FR").getLanguage().equals(appLocal.getLanguage())) {
            language = "fr";
        } else if (new Locale("pt", "PT").getLanguage().equals(appLocal.getLanguage())) {
            language = "por";
        } else if (new Locale("de", "DE").getLanguage().equals(appLocal.getLanguage())) {
            language = "de";
        } else if (new Locale("lt", "LT").getLanguage().equals(appLocal.getLanguage())) {
            language = "lt";
        } else if (new Locale("pl", "PL").getLanguage().equals(appLocal.getLanguage())) {
            language = "pl";
        } else if (new Locale("es", "ES").getLanguage().equals(appLocal.getLanguage())) {
            language = "es";
        } else if (new Locale("ko", "KR").getLanguage().equals(appLocal.getLanguage())) {
            language = "ko";
        } else if (new Locale("iw", "IL").getLanguage().equals(appLocal.getLanguage())) {
            language = "iw";
        } else if (new Locale("ar").getLanguage().equals(appLocal.getLanguage())) {
            language = "ar";
        } else if (new Locale("cs", "CZ").getLanguage().equals(appLocal.getLanguage())) {
            language = "cs";
        } else if (new Locale("nl").getLanguage().equals(appLocal.getLanguage())) {
            language = "nl";
        }
        return language;
    }

    /**
     * True only when both country and language match Locale.CHINA; onCreate uses it to pick the
     * starting currency.
     */
    private boolean isChina() {
        Locale locale = getDefaultLocal();
        return TextUtils.equals(Locale.CHINA.getCountry(), locale.getCountry()) && TextUtils.equals(Locale.CHINA.getLanguage(), locale.getLanguage());
    }

    /**
     * Currency symbols, names and the region check all use the app locale from LanguageManager.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false, so the pay dialog compares currencies within one storage period.
     */
    private boolean isIotDevice() {
        return false;
    }
}
