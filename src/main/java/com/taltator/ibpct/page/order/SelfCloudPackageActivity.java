/*
 * Shows a cloud-storage purchase page for one device channel: the bound device's name, its current
 * package status and dates, a tabbed list of plans, the chosen plan's price and a pay button. The
 * page content comes from Room LiveData queries that onStart observes, while refreshPackageInfo
 * enqueues WorkManager jobs. The cloud page JSON is parsed into selfCloudPackage, which
 * PackageAdapter, the holders and updateData all read. currentPage picks which version ("basics",
 * "advanced" or "high") every lookup walks, and currentCspId marks the chosen plan; taps change
 * both and then call updateData. Paying needs the terms checkbox, then opens
 * CloudPayDialogFragment, which leads to a free claim job, a PayPal web page or a WeChat order
 * job.
 */
package com.taltator.ibpct.page.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenlenia.lsplat.thirdpay.ThirdPayClient;
import com.fenlenia.lsplat.wechatpay.JPay;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.CloudPayDialogFragment;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.OwnResultJsonDeserializer;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.CloudCurrentPackageInfo;
import com.taltator.ibpct.model.room.entity.CloudPageItem;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.SelfCloudPackage;
import com.taltator.ibpct.model.room.entity.SelfCloudPackageMenu;
import com.taltator.ibpct.model.room.entity.SelfCloudPackageMenuItem;
import com.taltator.ibpct.page.WebActivity;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.paid.CustomCloudPackageActivity;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.worker.CreateWechatOrderWork;
import com.taltator.ibpct.worker.GetCloudPackageInfoWork;
import com.taltator.ibpct.worker.GetCurrentPackageInfoWork;
import com.taltator.ibpct.worker.GetSelfFreeCloudWork;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * Expects the DEVICE_MARK_KEY and DEVICE_CHANNEL_KEY extras; without them deviceId stays empty and
 * channel stays 0 for every query and work request.
 */
public class SelfCloudPackageActivity extends BaseActivity {

    /**
     * Intent extra keys; refreshPackageInfo also uses them as the input keys of the
     * GetCurrentPackageInfoWork request.
     */
    private static final String DEVICE_MARK_KEY = "device_mark";
    private static final String DEVICE_CHANNEL_KEY = "device_CH_mark";

    /**
     * Values of currentPage. Every lookup loop maps them to the versionId strings "basics",
     * "advanced" and "high", and packageType holds ADVANCE_PAGE or HIGH_PAGE.
     */
    private static final int BASIC_PAGE = 0;
    private static final int ADVANCE_PAGE = 1;
    private static final int HIGH_PAGE = 2;
    /**
     * deviceMark
     */
    private String deviceId = "";
    /**
     * Device channel. onCreate turns a negative extra into 1, and onStart matches it against
     * ChannelInfo.getChannel() to pick the displayed name.
     */
    private int channel = 0;

    /**
     * Used only for the current package dates when isChina() is true; built with the app locale in
     * onCreate, before any observer can fire.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * Created on the first pay tap and then reused, so its listener is attached once; its free
     * mode and price are set again before every show.
     */
    private CloudPayDialogFragment cloudPayDialogFragment;

    private ImageView deviceImageView;
    private TextView deviceNameTextView;
    private TextView deviceCurrentPackageStatusTextView;
    private TextView deviceCurrentPackageNameTextView;
    private TextView deviceCurrentPackageTimeTextView;

    private TextView package1TextView;
    private TextView package2TextView;

    private RecyclerView recyclerView;

    private TextView payPriceTextView, oldPayPriceTextView, toPayTextView;
    private TextView protocolTextView;

    private View toPayActionView;

    /**
     * Selected tab, one of the page constants; it starts at BASIC_PAGE, so the first tab's plans
     * show until the second tab is tapped.
     */
    private int currentPage = 0;

    /**
     * cspId of the chosen plan. It is empty until the first parsed "basics" package supplies its
     * first item, and row taps replace it later. Tab switches keep it, so a value from the other
     * tab matches no row and leaves the price text as it was.
     */
    private String currentCspId;

    /**
     * Parsed versions from the cloud page JSON, rebuilt in place on each database update; final
     * and never null, so the adapter and holders can read it at any time.
     */
    private final List<SelfCloudPackage> selfCloudPackage = new ArrayList<>();

    /**
     * Terms checkbox state; taps on the protocol text toggle it, and the pay button checks it
     * before any dialog opens.
     */
    private boolean isProtocolAgree = false;

    /**
     * Page the second tab opens. It is ADVANCE_PAGE by default, or whichever of "advanced" and
     * "high" was parsed last with a non-empty menu list.
     */
    private int packageType = 1;

    /**
     * Puts the device id and channel into the intent under the same keys onCreate reads, then
     * starts the activity class named in the intent.
     */
    public static void start(Context context, String deviceId, int channel) {
        Intent intent = new Intent(context, CustomCloudPackageActivity.class);
        intent.putExtra(DEVICE_MARK_KEY, deviceId);
        intent.putExtra(DEVICE_CHANNEL_KEY, channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.transparent), getColorIntByRes(R.color.cloud_bg));
        super.onCreate(savedInstanceState);
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", getDefaultLocal());
        setContentView(R.layout.activity_self_cloud_package);
        // The status bar and title bar are made transparent so the page background drawable shows
        // behind them.
        getBaseRootView().setBackgroundResource(R.drawable.self_cloud_page_res_bg);
        getBaseStatusView().setBackgroundColor(Color.TRANSPARENT);
        getCustomTitleView().getRootView().setBackgroundColor(Color.TRANSPARENT);
        getCustomTitleView().setTitleContent(R.string.cloud_storage);

        // Puts the record icon at the end of the title's right-hand text view; tapping it opens
        // the record page.
        getCustomTitleView().getTitleRightContentTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.mipmap.cloud_record, 0
        );

        getCustomTitleView().getTitleRightContentTextView().setOnClickListener(v -> {
            // deviceId and channel are read when the tap happens, so the values taken from the
            // extras below are used even though the listener is set first.
            SelfCloudPackageRecordActivity.start(requireActivity(), deviceId, channel);
        });

        // Views are bound before the extras are read; no listener reads deviceId or channel until
        // it fires.
        initView();
        Intent intent = getIntent();
        // Without the extra, deviceId stays "" and channel 0. onStart runs after onCreate, so its
        // queries see whichever values are set here.
        if (intent.hasExtra(DEVICE_MARK_KEY)) {
            deviceId = intent.getStringExtra(DEVICE_MARK_KEY);
            channel = intent.getIntExtra(DEVICE_CHANNEL_KEY, 0);
            KLog.d("debug cloud page channel = "+channel);
            // A negative channel, e.g. -1, becomes 1 before onStart uses it in queries.
            if (channel < 0) {
                channel = 1;
            }
        }
    }

    private void initView() {
        deviceImageView = findViewById(R.id.device_image);
        deviceNameTextView = findViewById(R.id.device_name);
        deviceCurrentPackageStatusTextView = findViewById(R.id.package_status);
        deviceCurrentPackageNameTextView = findViewById(R.id.current_package_name);
        deviceCurrentPackageTimeTextView = findViewById(R.id.current_package_time);


        package1TextView = findViewById(R.id.motion_detection_layout);
        package2TextView = findViewById(R.id.video_recording_throughout_the_day_layout);

        recyclerView = findViewById(R.id.package_recyclerview);

        payPriceTextView = findViewById(R.id.real_pay_price);
        oldPayPriceTextView = findViewById(R.id.old_pay_price);
        toPayTextView = findViewById(R.id.to_pay_btn);

        toPayActionView = findViewById(R.id.to_pay);

        protocolTextView = findViewById(R.id.protocol_link);
        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement flag and swaps the icon on the left of the text to match.
                isProtocolAgree = !isProtocolAgree;
                protocolTextView.setCompoundDrawablesWithIntrinsicBounds(
                        isProtocolAgree ? R.mipmap.cloud_package_check_normal :
                                R.mipmap.cloud_package_check_normal_def
                        , 0, 0, 0
                );
            }
        });

        // Sets the starting unchecked icon and makes the terms-of-service part of the text a link.
        setProtocol(protocolTextView);
        // Tapping the price shows the agreement hint only when the box is unchecked; it never
        // starts a payment.
        payPriceTextView.setOnClickListener(v -> {
            if (!isProtocolAgree) {
                showMessage(R.string.pay_agree_tips);
            }
        });

        package1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tab gets the white top-rounded background and the other tab the grey
                // one.
                v.setBackgroundResource(R.drawable.rectangle_top_colors_white_bg);
                package2TextView.setBackgroundResource(R.drawable.rectangle_colors_e6e6e6_bg);
                currentPage = BASIC_PAGE;
                updateData();
            }
        });

        package2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.drawable.rectangle_top_colors_white_bg);
                package1TextView.setBackgroundResource(R.drawable.rectangle_colors_e6e6e6_bg);
                // The second tab opens ADVANCE_PAGE or HIGH_PAGE, whichever the last parse found;
                // updateData then redraws the price and the rows.
                currentPage = packageType;
                updateData();
            }
        });

        // Pay flow: refuse without agreement, create the dialog once, load the chosen plan's free
        // flag and price into it, then show it.
        toPayActionView.setOnClickListener(v -> {
            if (!isProtocolAgree) {
                showMessage(R.string.pay_agree_tips);
                return;
            }
            if (null == cloudPayDialogFragment) {
                cloudPayDialogFragment = new CloudPayDialogFragment();
                cloudPayDialogFragment.setListener(new CloudPayDialogFragment.OnCompleteListener() {
                    @Override
                    public void onComplete(int payType) {
                        // isFree reflects the free mode set just before the dialog was shown, i.e.
                        // the flag of the plan that was chosen when it opened.
                        if (cloudPayDialogFragment.isFree()) {
                            showLoading();
                            // The free claim job receives deviceId and channel under dev_id_k and
                            // ch_k.
                            OneTimeWorkRequest getSelfFreeCloudWork = new OneTimeWorkRequest.Builder(GetSelfFreeCloudWork.class)
                                    .setInputData(new Data.Builder()
                                            .putString("dev_id_k", deviceId)
                                            .putInt("ch_k", channel)
                                            .build())
                                    .build();
                            WorkManager.getInstance(requireActivity()).enqueue(getSelfFreeCloudWork);
                            // Observed with this activity as owner, so callbacks stop when the
                            // activity is destroyed.
                            WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(getSelfFreeCloudWork.getId())
                                    .observe(SelfCloudPackageActivity.this, new Observer<WorkInfo>() {
                                        @Override
                                        public void onChanged(WorkInfo workInfo) {
                                            // Only finished states are handled. On success the
                                            // loading indicator stays up, because
                                            // refreshPackageInfo shows it again and dismisses it
                                            // when its own job ends.
                                            if (workInfo.getState().isFinished()) {
                                                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                                    refreshPackageInfo();
                                                } else {
                                                    dismissLoading();
                                                    // On failure the ret_key output holds a message; a
                                                    // missing or empty one shows nothing.
                                                    String error = workInfo.getOutputData().getString("ret_key");
                                                    if (!TextUtils.isEmpty(error)) {
                                                        showMessage(error);
                                                    }
                                                }
                                            }
                                        }
                                    });
                        } else {
                            shouldRefresh = true;
                            // Pay type 1 opens PayPal in a web page; any other value goes to
                            // WeChat.
                            if (payType == 1) {
                                toPayPal();
                            } else {
                                toWechat();
                            }
                        }
                    }
                });
            }
            // Finds the package matching currentPage, then the item whose cspId equals
            // currentCspId, searching all of that package's menus.
            if (null != selfCloudPackage) {
                for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                    List<SelfCloudPackageMenu> data;
                    if (currentPage == BASIC_PAGE) {
                        if (!TextUtils.equals("basics", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    } else if (currentPage == ADVANCE_PAGE) {
                        if (!TextUtils.equals("advanced", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    } else {
                        if (!TextUtils.equals("high", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    }

                    if (null != data) {
                        outter:
                        for (SelfCloudPackageMenu cloudPackageMenu : data) {
                            if (null != cloudPackageMenu && null != cloudPackageMenu.list) {
                                for (SelfCloudPackageMenuItem item : cloudPackageMenu.list) {
                                    if (TextUtils.equals(currentCspId, item.cspId)) {
                                        // Free mode and price are pushed only for a matched item;
                                        // if none matches, the dialog keeps the values from its
                                        // previous opening.
                                        cloudPayDialogFragment.setFreeMode(item.free);
                                        double price;
                                        if (item.price.isDiscount) {
                                            price = Double.parseDouble(item.price.discountPrice);
                                        } else {
                                            price = Double.parseDouble(item.price.discountPrice);
                                        }
                                        // The service cycle is turned into text by concatenation,
                                        // e.g. 30 becomes "30".
                                        cloudPayDialogFragment.setPrice(price,
                                                item.price.currency,
                                                item.name, item.serviceCycle + "");
                                        // Leaves both menu loops as soon as the chosen item is
                                        // found.
                                        break outter;
                                    }
                                }
                            }
                        }
                    }
                    // Only the first package whose versionId matches the page is examined, whether
                    // or not an item was found in it.
                    break;
                }
            }
            // Shown even when nothing matched, e.g. before any package data has been parsed.
            cloudPayDialogFragment.show(getSupportFragmentManager(), "choose_pay_type");
        });

        // Rows are inflated with a null parent and so carry no layout params. RecyclerView then
        // asks the layout manager for defaults, and these make each row full width with wrapped
        // height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds 10dp below every row, title rows included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AndroidUnitUtils.dp2px(requireActivity(), 10);
            }
        });

        // The adapter keeps no data of its own; on each call it reads selfCloudPackage,
        // currentPage and currentCspId.
        recyclerView.setAdapter(new PackageAdapter());
    }

    private boolean shouldRefresh = false;

    /**
     * Looks up the chosen item's cspId in the current page and opens the PayPal checkout in
     * WebActivity. If no item matches, cspId stays an empty string in the query.
     */
    private void toPayPal() {
        String cspId = "";

        if (null != selfCloudPackage) {
            for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                List<SelfCloudPackageMenu> data;
                if (currentPage == BASIC_PAGE) {
                    if (!TextUtils.equals("basics", cloudPackage.versionId)) {
                        continue;
                    }
                    data = cloudPackage.data;
                } else if (currentPage == ADVANCE_PAGE) {
                    if (!TextUtils.equals("advanced", cloudPackage.versionId)) {
                        continue;
                    }
                    data = cloudPackage.data;
                } else {
                    if (!TextUtils.equals("high", cloudPackage.versionId)) {
                        continue;
                    }
                    data = cloudPackage.data;
                }

                if (null != data) {
                    outter:
                    for (SelfCloudPackageMenu cloudPackageMenu : data) {
                        if (null != cloudPackageMenu && null != cloudPackageMenu.list) {
                            for (SelfCloudPackageMenuItem item : cloudPackageMenu.list) {
                                if (TextUtils.equals(currentCspId, item.cspId)) {
                                    cspId = item.cspId;
                                    break outter;
                                }
                            }
                        }
                    }
                }
                break;
            }
        }

        // Page title comes from a string resource, the user id from the repository's logged-in
        // user, and the language code from getAppLanguage.
        String title = getString(R.string.PayPal);
        String userId = Repository.getInstance().getCurrentLoginUserId();
        String lan = getAppLanguage();
        // The %s slots take user id, device id, channel, cspId and language in that order; the
        // remaining parameters are fixed and the app id goes into the last slot.
        WebActivity.start(this,
                String.format("https://www.cloudshop.example/home/self-order/paypal?user_id=%s&device_id=%s&channel=%s&csp_id=%s&app_type=Android&ps_id=1&is_sand=false&lan=%s&app_id=%s",
                        userId, deviceId, channel, cspId, lan, 553), title);
    }

    /**
     * Does the same cspId lookup as toPayPal, creates a WeChat order through CreateWechatOrderWork
     * and passes the returned order id to JPay.
     */
    private void toWechat() {
        String cspId = "";

        if (null != selfCloudPackage) {
            for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                List<SelfCloudPackageMenu> data;
                if (currentPage == BASIC_PAGE) {
                    if (!TextUtils.equals("basics", cloudPackage.versionId)) {
                        continue;
                    }
                    data = cloudPackage.data;
                } else if (currentPage == ADVANCE_PAGE) {
                    if (!TextUtils.equals("advanced", cloudPackage.versionId)) {
                        continue;
                    }
                    data = cloudPackage.data;
                } else {
                    if (!TextUtils.equals("high", cloudPackage.versionId)) {
                        continue;
                    }
                    data = cloudPackage.data;
                }

                if (null != data) {
                    outter:
                    for (SelfCloudPackageMenu cloudPackageMenu : data) {
                        if (null != cloudPackageMenu && null != cloudPackageMenu.list) {
                            for (SelfCloudPackageMenuItem item : cloudPackageMenu.list) {
                                if (TextUtils.equals(currentCspId, item.cspId)) {
                                    cspId = item.cspId;
                                    break outter;
                                }
                            }
                        }
                    }
                }
                break;
            }
        }

        // Loading stays shown until the order job finishes; the pay callbacks below dismiss it
        // again on error or cancel.
        showLoading();
        //微信支付初始化
        ThirdPayClient.getInstance().setAppContext(requireContext());
        ThirdPayClient.getInstance().initWeChatClient("YOUR_WECHAT_APP_ID");
        // The input carries deviceId, channel and the looked-up cspId under dev_id_k, ch_k and
        // csp_id_k; cspId is empty when nothing matched.
        OneTimeWorkRequest createWechatOrderWork = new OneTimeWorkRequest.Builder(CreateWechatOrderWork.class)
                .setInputData(new Data.Builder()
                        .putString("dev_id_k", deviceId)
                        .putInt("ch_k", channel)
                        .putString("csp_id_k", cspId)
                        .build())
                .build();
        WorkManager.getInstance(requireActivity()).enqueue(createWechatOrderWork);
        WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(createWechatOrderWork.getId())
                .observe(SelfCloudPackageActivity.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo.getState().isFinished()) {
                            // Loading is dismissed on either outcome before JPay is called.
                            dismissLoading();
                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                // On success ret_key holds the order id; on failure the same key
                                // holds an error message.
                                String orderId = workInfo.getOutputData().getString("ret_key");
                                JPay.getIntance(requireActivity()).toPay(orderId, new JPay.JPayListener() {
                                    @Override
                                    public void onPaySuccess() {
                                        // After a successful payment the work chain runs again, so
                                        // the current package view can update from the database
                                        // observers.
                                        refreshPackageInfo();
                                    }

                                    @Override
                                    public void onPayError(int error_code, String message) {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onPayCancel() {
                                        dismissLoading();
                                    }
                                });
                            } else {
                                String error = workInfo.getOutputData().getString("ret_key");
                                if (!TextUtils.isEmpty(error)) {
                                    showMessage(error);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Subscribes to four Room queries for this device and channel, then starts a refresh. Each
     * onStart adds these observers again with this activity as owner.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();

        // Bound device row for the logged-in user. An IPC shows its device name and the camera
        // icon; any other device shows the name of the channel that matches the current channel.
        appDatabase.deviceDao().liveDataBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId).observe(this, new Observer<BindDeviceInfo>() {
            @Override
            public void onChanged(BindDeviceInfo bindDeviceInfo) {
                if (null == bindDeviceInfo || null == bindDeviceInfo.deviceInfo) {
                    return;
                }
                if (bindDeviceInfo.deviceInfo.isIPC()) {
                    deviceNameTextView.setText(
                            bindDeviceInfo.deviceInfo.getDeviceName()
                    );
                    deviceImageView.setImageResource(R.mipmap.cloud_ipc);
                } else {
                    deviceImageView.setImageResource(R.mipmap.set_channel);
                    // If no channel matches, the name keeps its previous text; if several match,
                    // the last one wins.
                    for (ChannelInfo t : bindDeviceInfo.channelInfoList) {
                        if (t.getChannel() == channel) {
                            deviceNameTextView.setText(
                                    t.getChannelName()
                            );
                        }
                    }
                }
            }
        });

        appDatabase.deviceDao().liveDataDeviceInfo(Repository.getInstance().getCurrentLoginUserId(), deviceId)
                .observe(this, new Observer<DeviceInfo>() {
                    @Override
                    public void onChanged(DeviceInfo deviceInfo) {

                    }
                });

        // Cached cloud page for this device and channel; its data field is a JSON array string
        // with one SelfCloudPackage per element.
        appDatabase.cloudDao().query(deviceId, channel).observe(this, new Observer<CloudPageItem>() {
            @Override
            public void onChanged(CloudPageItem cloudPageItem) {
                if (null != cloudPageItem) {
                    String data = cloudPageItem.data;
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    // A lenient Gson that serializes nulls, with OwnResultJsonDeserializer
                    // registered for the MyResult type hierarchy.
                    Gson gson = new GsonBuilder()
                            .serializeNulls()
                            .setLenient()
                            .registerTypeHierarchyAdapter(MyResult.class, new OwnResultJsonDeserializer())
                            .create();
                    TypeToken<SelfCloudPackage> typeToken = new TypeToken<SelfCloudPackage>() {
                    };
                    try {
                        JSONArray jsonArray = new JSONArray(data);

                        // Cleared before parsing, so a parse error partway through leaves only the
                        // packages read up to that point.
                        selfCloudPackage.clear();
                        // Stays true unless an "advanced" or "high" package has menus; in that
                        // case the second tab is hidden.
                        boolean hide2 = true;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optString gives each element's JSON text, which Gson then parses on
                            // its own.
                            String s = jsonArray.optString(i);
                            SelfCloudPackage item = gson.fromJson(s, typeToken.getType());
                            selfCloudPackage.add(item);
                            if (TextUtils.equals("basics", item.versionId)) {
                                if (null != item.data && item.data.size() > 0) {
                                    package1TextView.setText(item.versionName);
                                    package1TextView.setVisibility(View.VISIBLE);
                                    // Picks the first item of the first basics menu only when
                                    // nothing is chosen yet; this expects that menu's list to be
                                    // non-null and non-empty.
                                    if (TextUtils.isEmpty(currentCspId)) {
                                        currentCspId = item.data.get(0).list.get(0).cspId;
                                    }
                                }
                            } else if (TextUtils.equals("advanced", item.versionId)) {
                                if (null != item.data && item.data.size() > 0) {
                                    hide2 = false;
                                    package2TextView.setText(item.versionName);
                                    package2TextView.setVisibility(View.VISIBLE);
                                    // If both advanced and high packages have menus, the one later
                                    // in the array sets the tab text and packageType.
                                    packageType = ADVANCE_PAGE;
                                }
                            } else {
                                if (TextUtils.equals("high", item.versionId)) {
                                    if (null != item.data && item.data.size() > 0) {
                                        hide2 = false;
                                        package2TextView.setText(item.versionName);
                                        package2TextView.setVisibility(View.VISIBLE);
                                        packageType = HIGH_PAGE;
                                    }
                                }
                            }
                        }

                        if (hide2) {
                            package2TextView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse error, so the price and rows follow whatever
                    // selfCloudPackage now holds.
                    updateData();
                }
            }
        });

        // Current package record: a status, a name, and start and end times in seconds.
        appDatabase.selfCloudDao().query(deviceId, channel)
                .observe(this, new Observer<CloudCurrentPackageInfo>() {
                    @Override
                    public void onChanged(CloudCurrentPackageInfo cloudCurrentPackageInfo) {
                        if (null != cloudCurrentPackageInfo) {
                            // The activated state marks status 1 only. The text set below covers
                            // statuses 0, 1 and 2; any other status keeps the previous text.
                            deviceCurrentPackageStatusTextView.setActivated(cloudCurrentPackageInfo.getStatus() == 1);
                            if (TextUtils.isEmpty(cloudCurrentPackageInfo.getPackageName())) {
                                deviceCurrentPackageNameTextView.setText("--");
                            } else {
                                deviceCurrentPackageNameTextView.setText(
                                        cloudCurrentPackageInfo.getPackageName()
                                );
                            }
                            // Chinese in China uses the yyyy.MM.dd pattern; every other locale
                            // uses its own SHORT date style.
                            if (isChina()) {
                                // The seconds value is multiplied by 1000L, a long, so the
                                // millisecond product does not overflow int.
                                String start = simpleDateFormat.format(new Date(cloudCurrentPackageInfo.getOrderStartTime() * 1000L));
                                String end = simpleDateFormat.format(new Date(cloudCurrentPackageInfo.getOrderEndTime() * 1000L));
                                // A zero start or end means no period and shows "--"; both dates
                                // are formatted first either way.
                                if (cloudCurrentPackageInfo.getOrderStartTime() == 0 || cloudCurrentPackageInfo.getOrderEndTime() == 0) {
                                    deviceCurrentPackageTimeTextView.setText("--");
                                } else {
                                    deviceCurrentPackageTimeTextView.setText(String.format("%s-%s", start, end));
                                }
                            } else {
                                // A new SHORT date format is built for each date, using the app
                                // locale.
                                String start = DateFormat.getDateInstance(DateFormat.SHORT, getDefaultLocal()).format(new Date(cloudCurrentPackageInfo.getOrderStartTime() * 1000L));
                                String end = DateFormat.getDateInstance(DateFormat.SHORT, getDefaultLocal()).format(new Date(cloudCurrentPackageInfo.getOrderEndTime() * 1000L));
                                if (cloudCurrentPackageInfo.getOrderStartTime() == 0 || cloudCurrentPackageInfo.getOrderEndTime() == 0) {

                                    deviceCurrentPackageTimeTextView.setText("--");


                                } else {
                                    deviceCurrentPackageTimeTextView.setText(String.format("%s-%s", start, end));
                                }
                            }
                            // Status 0 is no service, 1 in use, 2 inactive.
                            if (cloudCurrentPackageInfo.getStatus() == 0) {
                                deviceCurrentPackageStatusTextView.setText(R.string.service_none);
                            } else if (cloudCurrentPackageInfo.getStatus() == 1) {
                                deviceCurrentPackageStatusTextView.setText(R.string.card_using);
                            } else if (cloudCurrentPackageInfo.getStatus() == 2) {
                                deviceCurrentPackageStatusTextView.setText(R.string.service_inactive);
                            }
                        }
                    }
                });
        // Fetches fresh data each time the page becomes visible, e.g. when returning from the
        // PayPal web page.
        refreshPackageInfo();
    }

    /**
     * Sets the checkbox icon and turns the second string of content, the terms of service, into a
     * link that opens WebActivity.
     */
    private void setProtocol(TextView protocolLinkView) {
        protocolLinkView.setCompoundDrawablesWithIntrinsicBounds(isProtocolAgree ? R.mipmap.password_check_pre_big :
                R.mipmap.password_check_nor_small, 0, 0, 0);
        String[] content = new String[]{
                getString(R.string.I_have_read_and_agree), getString(R.string.terms_of_service),
        };
        Map<Integer, ClickableSpan> actionMap = new HashMap<>();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start(requireActivity(), 79);
            }
        };
        // Key 1 matches the index of the terms-of-service string in content.
        actionMap.put(1, clickableSpan);
        LinkTextViewUtils.linkText(protocolLinkView, content, actionMap);
    }

    /**
     * Shows loading and chains two jobs: the current package job for this device and channel, then
     * the cloud package job with empty input.
     */
    private void refreshPackageInfo() {
        showLoading();
        OneTimeWorkRequest getCloudPackageWork = new OneTimeWorkRequest.Builder(GetCloudPackageInfoWork.class)
                .setInputData(new Data.Builder().build())
                .build();
        OneTimeWorkRequest getSelfCloudPackageWork = new OneTimeWorkRequest.Builder(GetCurrentPackageInfoWork.class)
                .setInputData(new Data.Builder().putString(DEVICE_MARK_KEY, deviceId).putInt(DEVICE_CHANNEL_KEY, channel).build())
                .build();
        // then() makes the cloud package job run only after the current package job succeeds.
        WorkManager.getInstance(this).beginWith(getSelfCloudPackageWork).then(getCloudPackageWork).enqueue();
        // Only the first job is observed, so loading is dismissed and errors are shown when it
        // ends, while the second job may still be running.
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(getSelfCloudPackageWork.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        String error = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(error)) {
                            showMessage(error);
                        }
                    }
                }
            }
        });
    }

    /**
     * Redraws the bottom price for the item that matches currentCspId in the current page, then
     * refreshes every row. If nothing matches, the previous price text stays.
     */
    private void updateData() {
        if (null != selfCloudPackage) {
            for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                List<SelfCloudPackageMenu> data;
                if (currentPage == BASIC_PAGE) {
                    if (!TextUtils.equals("basics", cloudPackage.versionId)) {
                        continue;
                    }
                    data = cloudPackage.data;
                } else if (currentPage == ADVANCE_PAGE) {
                    if (!TextUtils.equals("advanced", cloudPackage.versionId)) {
                        continue;
                    }
                    data = cloudPackage.data;
                } else {
                    if (!TextUtils.equals("high", cloudPackage.versionId)) {
                        continue;
                    }
                    data = cloudPackage.data;
                }

                if (null != data) {
                    outter:
                    for (SelfCloudPackageMenu cloudPackageMenu : data) {
                        if (null != cloudPackageMenu && null != cloudPackageMenu.list) {
                            for (SelfCloudPackageMenuItem item : cloudPackageMenu.list) {
                                if (TextUtils.equals(currentCspId, item.cspId)) {
                                    // A free plan shows 0 with its discount price struck through,
                                    // e.g. discountPrice "9.9" gives "0" and a struck "9.9".
                                    if (item.free) {
                                        payPriceTextView.setText(fmtPrice(0d));
                                        String src = fmtPrice(Double.parseDouble(item.price.discountPrice));
                                        SpannableString spannableString = new SpannableString(src);
                                        spannableString.setSpan(new StrikethroughSpan(), 0, src.length(),
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        oldPayPriceTextView.setText(spannableString);
                                        oldPayPriceTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        // A discounted plan shows discountPrice as the price with
                                        // originalPrice struck through; otherwise discountPrice is
                                        // shown alone and the old price is removed from the
                                        // layout.
                                        if (item.price.isDiscount) {
                                            payPriceTextView.setText(
                                                    fmtPrice(Double.parseDouble(item.price.discountPrice))
                                            );
                                            String src = fmtPrice(Double.parseDouble(item.price.originalPrice));
                                            SpannableString spannableString = new SpannableString(src);
                                            spannableString.setSpan(new StrikethroughSpan(), 0, src.length(),
                                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            oldPayPriceTextView.setText(spannableString);
                                            oldPayPriceTextView.setVisibility(View.VISIBLE);
                                        } else {
                                            payPriceTextView.setText(
                                                    fmtPrice(Double.parseDouble(item.price.discountPrice))
                                            );
                                            oldPayPriceTextView.setVisibility(View.GONE);
                                        }
                                    }
                                    break outter;
                                }
                            }
                        }
                    }
                }
                // As in the pay flow, only the first package that matches the page is searched.
                break;
            }
        }
        // Notifies even when no price matched, so a tab switch still changes the rows and the
        // selection highlight.
        if (null != recyclerView.getAdapter()) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Currency code 2 gives CNY and any other code gives USD; the symbol is localized with the app
     * locale.
     */
    public String getMoneySymbol(int currencyCode) {
        String defaultCurrency = "USD";
        if (currencyCode == 2) {
            defaultCurrency = "CNY";
        }
        Currency currency = Currency.getInstance(defaultCurrency);
        return currency.getSymbol(getDefaultLocal());
    }

    /**
     * Same currency choice as getMoneySymbol, returning the localized display name instead of the
     * symbol.
     */
    public String getMoneyName(int currencyCode) {
        String defaultCurrency = "USD";
        if (currencyCode == 2) {
            defaultCurrency = "CNY";
        }
        Currency currency = Currency.getInstance(defaultCurrency);
        return currency.getDisplayName(getDefaultLocal());
    }

    /**
     * Whole values print without decimals, e.g. 30.0 gives "30"; other values go through %s, so
     * 29.9 gives "29.9".
     */
    public String fmtPrice(double price) {
        String _format = "%s";
        if (price == (long) price) {
            _format = "%d";
            return String.format(_format, (long)price);
        }
        return String.format(_format, price);
    }

    /**
     * Maps the app locale's language to the code sent to the PayPal page. Only the language part
     * is compared, so the country codes in these Locale objects do not change the result.
     */
    private static String getAppLanguage() {
        Locale curLocal = LanguageManager.getAppLocal();
        String lan = "en";
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        // Any zh language gives "cn", whatever its script or country.
        if (locale.getLanguage().equals(curLocal.getLanguage())) {
            lan = "cn";
        } else {
            locale = Locale.TRADITIONAL_CHINESE;
            if (locale.getLanguage().equals(curLocal.getLanguage())) {
                lan = "cn";
            } else {
                locale = Locale.ENGLISH;
                if (locale.getLanguage().equals(curLocal.getLanguage())) {
                    lan = "en";
                } else {
                    locale = new Locale("hu", "HU");
                    if (locale.getLanguage().equals(curLocal.getLanguage())) {
                        lan = "hu";
                    } else {
                        locale = new Locale("vi", "VN");
                        if (locale.getLanguage().equals(curLocal.getLanguage())) {
                            lan = "vi";
                        } else {
                            locale = new Locale("it", "IT");
                            if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                lan = "it";
                            } else {
                                locale = new Locale("ru", "RU");
                                if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                    lan = "ru";
                                } else {
                                    locale = new Locale("fr", "FR");
                                    if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                        lan = "fr";
                                    } else {
                                        locale = new Locale("pt", "PT");
                                        if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                            // Portuguese maps to "por", the only three-letter code
                                            // in this chain.
                                            lan = "por";
                                        } else {
                                            locale = new Locale("de", "DE");
                                            if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                                lan = "de";
                                            } else {
                                                locale = new Locale("lt", "LT");
                                                if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                                    lan = "lt";
                                                } else {
                                                    locale = new Locale("pl", "PL");
                                                    if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                                        lan = "pl";
                                                    } else {
                                                        locale = new Locale("es", "ES");
                                                        if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                                            lan = "es";
                                                        } else {
                                                            locale = new Locale("ko", "KR");
                                                            if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                                                lan = "ko";
                                                            } else {
                                                                locale = new Locale("iw", "IL");
                                                                if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                                                    lan = "iw";
                                                                } else {
                                                                    locale = new Locale("ar");
                                                                    if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                                                        lan = "ar";
                                                                    } else {
                                                                        locale = new Locale("cs", "CZ");
                                                                        if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                                                            lan = "cs";
                                                                        } else {
                                                                            locale = new Locale("nl");
                                                                            if (locale.getLanguage().equals(curLocal.getLanguage())) {
                                                                                lan = "nl";
                                                                            } else {
                                                                                // Languages not listed fall back to "en".
                                                                                lan = "en";
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return lan;
    }

    /**
     * True only when both country and language match Locale.CHINA (zh, CN); zh-TW or en-CN give
     * false.
     */
    private boolean isChina() {
        Locale defaultLocal = getDefaultLocal();
        return TextUtils.equals(Locale.CHINA.getCountry(), defaultLocal.getCountry())
                && TextUtils.equals(Locale.CHINA.getLanguage(), defaultLocal.getLanguage());
    }

    /**
     * App locale from LanguageManager, used for dates, currency text and the language code.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

    /**
     * Shared holder type, so the adapter can call bind on both kinds of row; the base bind does
     * nothing.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(int position, SelfCloudPackageMenuItem item) {
        }
    }

    /**
     * Header row of one menu, showing its title and subtitle.
     */
    class TitleViewHolder extends BaseViewHolder {

        private TextView mainTitleTextView, subTitleTextView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            mainTitleTextView = itemView.findViewById(R.id.seven_days_storage_cycle);
            subTitleTextView = itemView.findViewById(R.id.seven_days_storage_cycle_content);
        }

        @Override
        public void bind(int position, SelfCloudPackageMenuItem item) {
            super.bind(position, item);
            // Finds the package for currentPage, then walks its menus counting rows. Each menu
            // takes one title row plus one row per item, so the menu whose title row equals
            // position is the one shown.
            if (null != selfCloudPackage && selfCloudPackage.size() > 0) {
                List<SelfCloudPackageMenu> data = null;
                for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                    if (currentPage == BASIC_PAGE) {
                        if (!TextUtils.equals("basics", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    } else if (currentPage == ADVANCE_PAGE) {
                        if (!TextUtils.equals("advanced", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    } else {
                        if (!TextUtils.equals("high", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    }
                    break;
                }
                if (null != data) {
                    // With menus of 3 and 2 items, the title rows are at 0 and 4: count starts at
                    // 0, then becomes 0 + 3 + 1 = 4.
                    int count = 0;
                    for (SelfCloudPackageMenu cloudPackageMenu : data) {
                        if (count == position) {
                            if (null != cloudPackageMenu) {
                                mainTitleTextView.setText(cloudPackageMenu.title);
                                subTitleTextView.setText(cloudPackageMenu.subTitle);
                            }
                            // Stops at the matched title row even when that menu is null, leaving
                            // the texts as they were.
                            return;
                        } else {
                            if (null != cloudPackageMenu && null != cloudPackageMenu.list) {
                                count += cloudPackageMenu.list.size();
                            }
                        }

                        count++;
                    }
                }
            }
        }
    }

    /**
     * Plan row showing name, currency symbol, price, struck old price and label, highlighted when
     * its cspId equals currentCspId.
     */
    class PackageViewHolder extends BaseViewHolder {


        private TextView moneyTypeTextView, moneyValueTextView, packageNameTextView;
        private TextView tipsTextView;

        private View backgroundView;
        private TextView oldMoneyTextView;

        private ImageView chooseImageView;

        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            chooseImageView = itemView.findViewById(R.id.choose_status_view);
            packageNameTextView = itemView.findViewById(R.id.package_item_name);
            moneyTypeTextView = itemView.findViewById(R.id.money_type);
            moneyValueTextView = itemView.findViewById(R.id.money_num);
            tipsTextView = itemView.findViewById(R.id.tips_item);
            oldMoneyTextView = itemView.findViewById(R.id.old_money_num);
            // The background is the parent of the name view, so the highlight drawable covers that
            // whole container.
            backgroundView = (View) packageNameTextView.getParent();
            // The item comes from the tag set in bind, so a tap always picks the item of the
            // current binding; the new choice redraws the price and every row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof SelfCloudPackageMenuItem) {
                        SelfCloudPackageMenuItem item = (SelfCloudPackageMenuItem) v.getTag();
                        currentCspId = item.cspId;
                        updateData();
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

        @Override
        public void bind(int position, SelfCloudPackageMenuItem item) {
            super.bind(position, item);
            // The tag is refreshed on every bind, because recycled views move between items.
            itemView.setTag(item);
            // Selection is by cspId, so every row whose item has that cspId is highlighted.
            boolean choose = TextUtils.equals(currentCspId, item.cspId);
            setChooseStatus(choose);
            chooseImageView.setActivated(choose);
            packageNameTextView.setText(item.name);
            // The symbol depends only on the item's currency code: 2 gives CNY, anything else USD.
            moneyTypeTextView.setText(getMoneySymbol(item.price.currency));
            // The price cases mirror updateData: a free plan shows 0, a discounted plan shows
            // discountPrice over a struck originalPrice, and any other plan shows discountPrice
            // alone.
            if (item.free) {
                moneyValueTextView.setText(fmtPrice(0d));
                String src = fmtPrice(Double.parseDouble(item.price.discountPrice));
                SpannableString spannableString = new SpannableString(src);
                spannableString.setSpan(new StrikethroughSpan(), 0, src.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                oldMoneyTextView.setText(spannableString);
                oldMoneyTextView.setVisibility(View.VISIBLE);
            } else {
                if (item.price.isDiscount) {
                    moneyValueTextView.setText(
                            fmtPrice(Double.parseDouble(item.price.discountPrice))
                    );
                    String src = fmtPrice(Double.parseDouble(item.price.originalPrice));
                    SpannableString spannableString = new SpannableString(src);
                    spannableString.setSpan(new StrikethroughSpan(), 0, src.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    oldMoneyTextView.setText(spannableString);
                    oldMoneyTextView.setVisibility(View.VISIBLE);
                } else {
                    moneyValueTextView.setText(
                            fmtPrice(Double.parseDouble(item.price.discountPrice))
                    );
                    // INVISIBLE keeps the old-price space, so rows keep the same layout, unlike
                    // the GONE used for the bottom bar.
                    oldMoneyTextView.setVisibility(View.INVISIBLE);
                }

            }
            // The label shows only when it is non-empty.
            if (TextUtils.isEmpty(item.label)) {
                tipsTextView.setVisibility(View.GONE);
            } else {
                tipsTextView.setVisibility(View.VISIBLE);
                tipsTextView.setText(item.label);
            }
        }
    }

    /**
     * Flattens the current page's menus into one list: each menu gives a title row followed by its
     * item rows.
     */
    class PackageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        /**
         * Any other view type, the 0 returned by getItemViewType, creates a PackageViewHolder.
         */
        private static final int TITLE_VIEW = 1;

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TITLE_VIEW) {
                // Inflated without a parent; the layout manager's default params then apply.
                View itemView = View.inflate(requireActivity(), R.layout.cloud_package_title_item, null);
                return new TitleViewHolder(itemView);
            } else {
                View itemView = View.inflate(requireActivity(), R.layout.cloud_package_item_layout, null);
                return new PackageViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // Title rows get the first item of their menu, which TitleViewHolder.bind does not
            // use; item rows get their own item.
            holder.bind(position, getItemDataMenuItem(position));
        }

        @Override
        public int getItemCount() {
            // One row per menu plus one per item, e.g. menus of 3 and 2 items give 2 + 5 = 7 rows.
            // No parsed data or no matching package gives 0.
            int count = 0;
            if (selfCloudPackage.size() > 0) {
                List<SelfCloudPackageMenu> data = null;
                for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                    if (currentPage == BASIC_PAGE) {
                        if (!TextUtils.equals("basics", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    } else if (currentPage == ADVANCE_PAGE) {
                        if (!TextUtils.equals("advanced", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    } else {
                        if (!TextUtils.equals("high", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    }
                    break;
                }

                if (null != data) {
                    count += data.size();
                    for (SelfCloudPackageMenu cloudPackageMenu : data) {
                        if (null != cloudPackageMenu && null != cloudPackageMenu.list) {
                            count += cloudPackageMenu.list.size();
                        }
                    }
                }
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // The first row is always a title.
            if (position == 0) {
                return TITLE_VIEW;
            } else {
                int count = 0;
                if (selfCloudPackage.size() > 0) {
                    List<SelfCloudPackageMenu> data = null;
                    for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                        if (currentPage == BASIC_PAGE) {
                            if (!TextUtils.equals("basics", cloudPackage.versionId)) {
                                continue;
                            }
                            data = cloudPackage.data;
                        } else if (currentPage == ADVANCE_PAGE) {
                            if (!TextUtils.equals("advanced", cloudPackage.versionId)) {
                                continue;
                            }
                            data = cloudPackage.data;
                        } else {
                            if (!TextUtils.equals("high", cloudPackage.versionId)) {
                                continue;
                            }
                            data = cloudPackage.data;
                        }
                        break;
                    }

                    if (null != data) {
                        for (SelfCloudPackageMenu cloudPackageMenu : data) {
                            // A position equal to the running count is a menu's title row; with
                            // menus of 3 and 2 items, positions 0 and 4 are titles and the rest
                            // are items.
                            if (count == position) {
                                return TITLE_VIEW;
                            } else {
                                if (null != cloudPackageMenu && null != cloudPackageMenu.list) {
                                    count += cloudPackageMenu.list.size();
                                }
                            }

                            count++;
                        }
                    }
                }
            }
            // Any position that is not a title row is a plan row.
            return 0;
        }

        /**
         * Returns the item shown at position, the first item of the menu at a title position, or
         * null past the end or when no package matches the page.
         */
        public SelfCloudPackageMenuItem getItemDataMenuItem(int position) {
            int count = 0;
            if (selfCloudPackage.size() > 0) {
                List<SelfCloudPackageMenu> data = null;
                for (SelfCloudPackage cloudPackage : selfCloudPackage) {
                    if (currentPage == BASIC_PAGE) {
                        if (!TextUtils.equals("basics", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    } else if (currentPage == ADVANCE_PAGE) {
                        if (!TextUtils.equals("advanced", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    } else {
                        if (!TextUtils.equals("high", cloudPackage.versionId)) {
                            continue;
                        }
                        data = cloudPackage.data;
                    }
                    break;
                }

                if (null != data) {
                    for (SelfCloudPackageMenu cloudPackageMenu : data) {
                        // This position is the title row of this menu.
                        if (count == position) {
                            if (null != cloudPackageMenu && null != cloudPackageMenu.list) {
                                // Expects the menu's list to be non-empty at this point.
                                return cloudPackageMenu.list.get(0);
                            }
                        } else {
                            if (null != cloudPackageMenu && null != cloudPackageMenu.list) {
                                for (SelfCloudPackageMenuItem item : cloudPackageMenu.list) {
                                    // count moves before the comparison, so the first item of a
                                    // menu whose title sits at c is at c + 1; e.g. position 2 with
                                    // a 3-item first menu returns that menu's second item.
                                    count++;
                                    if (count == position) {
                                        return item;
                                    }
                                }
                            }
                        }
                        // Moves count past the menu's last item to the next title row; with a
                        // 3-item first menu that row is 4.
                        count++;
                    }
                }
            }
            return null;
        }
    }
}
