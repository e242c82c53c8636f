/*
 * Runs a checkout screen for a cloud package: it shows the package's price, per-day cost, storage,
 * device count, retention and service period, lets the user agree to terms and pick a payment
 * option, then creates an order through WorkManager workers. Package data either arrives in the
 * Intent or is fetched by package id, and the option list comes from two chained workers whose
 * results are merged into payList. Depending on the chosen pay_type, the order is handed to a web
 * page, the JPay SDK or an external browser. The pending order id in wechatOrderId is verified by
 * checkWechatOrder when the screen returns to the foreground, and it survives recreation through
 * saved state. A once-a-second Handler loop counts down an optional time limit and disables the
 * pay button when it runs out.
 */
package com.taltator.ibpct.page.paid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenlenia.lsplat.thirdpay.ThirdPayClient;
import com.fenlenia.lsplat.wechatpay.JPay;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.OwnResultJsonDeserializer;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.SelfCloudPackageMenuItem;
import com.taltator.ibpct.model.room.entity.V5PayProductType;
import com.taltator.ibpct.page.WebActivity;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.worker.CheckWechatWorker;
import com.taltator.ibpct.worker.CreateV5PayOrderWork;
import com.taltator.ibpct.worker.CreateWechatOrderWork;
import com.taltator.ibpct.worker.GetPackageInfoWork;
import com.taltator.ibpct.worker.GetPayOptionsWorker;
import com.taltator.ibpct.worker.GetV5PayTypeWork;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Which Intent extras are present decides the mode: a full item or only a package id, an open or a
 * fixed payment type, and an optional device and channel.
 */
public class CustomPayActivity extends BaseActivity {
	/**
	 * Carries the whole serialized package, so onCreate fills the views at once without a network
	 * fetch.
	 */
	private static final String DATA_KEY = "data_key_custom_pay";
	/**
	 * Carries only the package id; with no DATA_KEY extra, onCreate fetches the package through
	 * GetPackageInfoWork.
	 */
	private static final String PACKAGE_KEY = "data_package_pay";


	/**
	 * Pay type passed by the caller; a value above 0 fixes the option list, and the default -1
	 * shows every option loaded by getPayOptions.
	 */
	private static final String PAY_DATA_KEY = "PAY_key_custom_pay";
	private static final String PAY_ID_KEY = "PAY_key_custom_id";
	/**
	 * Seconds left to pay, counted from the epoch-millis value stored under PAY_START_TIME_KEY.
	 */
	private static final String PAY_TIME_KEY = "PAY_time_custom_id";
	private static final String PAY_START_TIME_KEY = "PAY_st_custom_id";
	/**
	 * Saved-state key for wechatOrderId, so a pending order is still checked after the activity is
	 * recreated.
	 */
	private static final String WECHAT_ID_KEY = "wechat_idk";
	private static final String DEVICE_ID_KEY = "my_dev_id_k";
	private static final String DEVICE_CHANNEL_KEY = "my_dev_ch_k";

	private TextView oldPriceTextView;
	private TextView priceValueTextView, priceTypeTextView;
	private TextView cacheSizeTextView, deviceSizeTextView;
	private TextView saveDaysTextView, liveTimesTextView;
	private TextView payTextView;
	private TextView protocolTextView;

	private RecyclerView recyclerView;

	private View deviceLayoutGroup;
	private TextView deviceNameTextView,deviceIdTextView;

	/**
	 * Rows shown when payTypeValue is not above 0; rebuilt on each GetPayOptionsWorker result,
	 * with V5 subtypes copied in at the spot where a V5_PAY entry appears.
	 */
	private final List<V5PayProductType> payList = new ArrayList<>();
	/**
	 * Subtypes returned by GetV5PayTypeWork, each forced to payType V5_PAY; they are the rows when
	 * payTypeValue is V5_PAY.
	 */
	private final List<V5PayProductType> v5payTypeList = new ArrayList<>();
	/**
	 * Index into whichever list getItemCount is counting; the click handler and the adapter both
	 * read it, and row clicks in ViewHolder write it.
	 */
	private int choosePayPosition = 0;
	private boolean isProtocolAgree = false;

	private SelfCloudPackageMenuItem selfCloudPackageMenuItem;
	private String packageId;
	/**
	 * Fixed payment type from the Intent; the click handler reads it into a local so this field,
	 * and with it the adapter's mode, never changes.
	 */
	private int payTypeValue = -1;
	/**
	 * Existing order id passed as cso id when creating an order; an empty value makes the order
	 * URL leave out the cso_id parameter.
	 */
	private String payId = "";
	/**
	 * Order id waiting for verification, set by both toWechat and toV5Pay; it is reset to "" once
	 * checkWechatOrder starts, so each order is checked once per return.
	 */
	private String wechatOrderId,deviceId;
	/**
	 * Zero-based channel; it is shown and matched against ChannelInfo as channel+1.
	 */
	private int channel;
	//支付剩余的秒数，从startTime开始计算
	private int payEndTime = -1;
	/**
	 * Epoch millis from which payEndTime's seconds are counted down.
	 */
	private long startTime = 0;
	/**
	 * Main-thread handler, so countdown ticks can touch views directly.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private static final int UNION_PAY = 5;

	/**
	 * pay_type codes as they appear in the pay options JSON; the click handler and the adapter
	 * branch on WECHAT, PAYPAL and V5_PAY.
	 */
	private static final int WECHAT = 4;
	private static final int PAYPAL = 6;
	private static final int ALIPAY = 3;

	private static final int APPLE_PAY = 7;
	private static final int GOOGLE_PAY = 8;
	private static final int STRIPE_PAY = 9;
	private static final int V5_PAY = 12;


	/**
	 * Built on the first toGooglePay call and reused afterwards; startPurchase and handlePurchase
	 * expect it to exist already.
	 */
	private BillingClient billingClient;

	/**
	 * Opens checkout for a fully known package, with no device, no time limit and every payment
	 * option.
	 */
	public static void start(@NonNull Context context, SelfCloudPackageMenuItem data){
		Intent intent = new Intent(context,CustomPayActivity.class);
		intent.putExtra(DATA_KEY,data);
		context.startActivity(intent);
	}

	/**
	 * Resumes an order: the package is fetched by id, payTypeStatus fixes the option, payIdData is
	 * reused as the order id, and the countdown runs from startTime.
	 */
	public static void start(@NonNull Context context, String packageId, int payTypeStatus,
							 String payIdData, int payEndTime, long startTime){
		Intent intent = new Intent(context,CustomPayActivity.class);
		intent.putExtra(PACKAGE_KEY,packageId);
		intent.putExtra(PAY_DATA_KEY,payTypeStatus);
		intent.putExtra(PAY_ID_KEY,payIdData);
		intent.putExtra(PAY_TIME_KEY,payEndTime);
		intent.putExtra(PAY_START_TIME_KEY,startTime);

		context.startActivity(intent);
	}

	/**
	 * Same as the first overload, but ties the purchase to a device and a zero-based channel.
	 */
	public static void start(@NonNull Context context, SelfCloudPackageMenuItem data,String deviceId,int channel){
		Intent intent = new Intent(context,CustomPayActivity.class);
		intent.putExtra(DATA_KEY,data);
		intent.putExtra(DEVICE_ID_KEY,deviceId);
		intent.putExtra(DEVICE_CHANNEL_KEY,channel);
		context.startActivity(intent);
	}

	/**
	 * Resume-order variant that also carries a device and a channel, which are sent along with the
	 * package fetch and order creation.
	 */
	public static void start(@NonNull Context context,String packageId,int payTypeStatus,
							 String payIdData, int payEndTime, long startTime,String deviceId,int channel){
		Intent intent = new Intent(context,CustomPayActivity.class);
		intent.putExtra(PACKAGE_KEY,packageId);
		intent.putExtra(PAY_DATA_KEY,payTypeStatus);
		intent.putExtra(PAY_ID_KEY,payIdData);
		intent.putExtra(PAY_TIME_KEY,payEndTime);
		intent.putExtra(PAY_START_TIME_KEY,startTime);
		intent.putExtra(DEVICE_ID_KEY,deviceId);
		intent.putExtra(DEVICE_CHANNEL_KEY,channel);

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		int color = getColorIntByRes(R.color.homeUserBackground);
		setStatusColor(color,color);



		super.onCreate(savedInstanceState);
		// Restores the pending order id early, so the check in onStart can verify it after
		// recreation.
		if(savedInstanceState!=null){
			wechatOrderId = savedInstanceState.getString(WECHAT_ID_KEY);
		}

		setContentView(R.layout.activity_custom_pay);
		getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
		getBaseStatusView().setBackgroundColor(Color.TRANSPARENT);
		getCustomTitleView().getRootView().setBackgroundColor(Color.TRANSPARENT);
		getCustomTitleView().setTitleContent(R.string.cloud_package_pay_title);


		deviceLayoutGroup = findViewById(R.id.device_layout_group);
		deviceNameTextView = findViewById(R.id.device_name);
		deviceIdTextView = findViewById(R.id.device_id);
		payTextView = findViewById(R.id.to_pay_btn);
		priceValueTextView = findViewById(R.id.price_value);
		priceTypeTextView = findViewById(R.id.price_type);

		cacheSizeTextView = findViewById(R.id.cache_size_value);
		oldPriceTextView = findViewById(R.id.old_price);

		deviceSizeTextView = findViewById(R.id.device_size_value);
		saveDaysTextView = findViewById(R.id.save_day_value);
		liveTimesTextView = findViewById(R.id.live_time_value);

		protocolTextView = findViewById(R.id.protocol_link);


		recyclerView = findViewById(R.id.pay_options);

		// Pay click: the user must have ticked the agreement first. The handler then resolves the
		// option and its type from the mode: a fixed non-V5 type gets a synthetic entry, a fixed
		// V5 type picks a subtype, and an open mode picks from payList. An empty list returns
		// silently because the options have not loaded yet.
		payTextView.setOnClickListener(v->{
			if(!isProtocolAgree){
				showMessage(R.string.pay_agree_tips);
				return;
			}

			// The local copy lets the open mode take its type from payList without writing the
			// field, which would switch getItemCount and onBindViewHolder into fixed mode.
			int payTypeValue = this.payTypeValue;
			V5PayProductType v5PayProductType;

			if (payTypeValue > 0) {
				if (payTypeValue != V5_PAY) {
					v5PayProductType = new V5PayProductType();
					v5PayProductType.payType = payTypeValue;
				} else {
					if (v5payTypeList.isEmpty()) return;
					v5PayProductType = v5payTypeList.get(choosePayPosition);
				}
			} else {
				if (payList.isEmpty()) return;
				v5PayProductType = payList.get(choosePayPosition);
				payTypeValue = payList.get(choosePayPosition).payType;
			}


			if (payTypeValue == WECHAT) {
				toWechat(payId);
			} else if (payTypeValue == PAYPAL) {
				toPayPal(payId);
				// PAYPAL closes this screen right after opening the web page, so no order check
				// runs on return; WECHAT and V5_PAY stay open to verify.
				finish();
			} else if (payTypeValue == V5_PAY) {
				toV5Pay(payId, v5PayProductType.productType, v5PayProductType.productName);
			}
		});


		// Rows are inflated with a null parent in onCreateViewHolder, so these default params are
		// what give each row full width.
		LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext()){
			@Override
			public RecyclerView.LayoutParams generateDefaultLayoutParams() {
				return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
			}
		};
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(new Adapter());

		protocolTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles the agreement flag and swaps the checkbox icon to match; the pay handler
				// reads the flag.
				isProtocolAgree = !isProtocolAgree;
				int res = isProtocolAgree ? R.mipmap.password_check_pre_big : R.mipmap.password_check_nor_small;
				protocolTextView.setCompoundDrawablesWithIntrinsicBounds(res,0,0,0);
			}
		});

		setProtocol(protocolTextView);

		Intent intent = getIntent();
		try{
			packageId = intent.getStringExtra(PACKAGE_KEY);
			// The -1 default means no fixed pay type, which leaves the adapter listing payList.
			payTypeValue = intent.getIntExtra(PAY_DATA_KEY,-1);
			if(intent.hasExtra(PAY_ID_KEY)){
				payId = intent.getStringExtra(PAY_ID_KEY);
			}
			// The countdown runs only when a time limit is passed in. showEndTime runs once right
			// away so the label is correct before the first tick, and isFinishStatus must be false
			// before the loop starts or it exits at once.
			if(intent.hasExtra(PAY_TIME_KEY)){
				payEndTime = intent.getIntExtra(PAY_TIME_KEY,-1);
				startTime = intent.getLongExtra(PAY_START_TIME_KEY,0);
				showEndTime();
				isFinishStatus = false;
				checkPlaybackPosition(1000);
			}

			if(intent.hasExtra(DEVICE_CHANNEL_KEY)){
				channel = intent.getIntExtra(DEVICE_CHANNEL_KEY,0);
			}

			// With a device, two Room LiveData queries fill in its name. The bind-device query,
			// when isIPC is false, looks for the ChannelInfo whose number equals channel+1; for
			// example, channel 0 with id "abc" shows that channel's name and "ID:abc-CH1".
			if(intent.hasExtra(DEVICE_ID_KEY)){
				deviceId = intent.getStringExtra(DEVICE_ID_KEY);
				deviceLayoutGroup.setVisibility(View.VISIBLE);
				deviceIdTextView.setText(deviceId);

				AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
				appDatabase.deviceDao().liveDataDeviceInfo(Repository.getInstance().getCurrentLoginUserId(),deviceId).observe(this,deviceInfo -> {
					if(deviceInfo.isIPC()){
						deviceNameTextView.setText(deviceInfo.getDeviceName());
					}
				});
				appDatabase.deviceDao().liveDataBindDevice(Repository.getInstance().getCurrentLoginUserId(),deviceId).observe(this,bindDeviceInfo -> {
					if(bindDeviceInfo.deviceInfo.isIPC()){
						deviceNameTextView.setText(bindDeviceInfo.deviceInfo.getDeviceName());
					}else{
						for(ChannelInfo channelInfo : bindDeviceInfo.channelInfoList){
							if(channelInfo.getChannel()== (channel+1)){
								deviceNameTextView.setText(channelInfo.getChannelName());
								deviceIdTextView.setText("ID:"+deviceId+"-CH"+(channel+1));
								break;
							}
						}
					}
				});


			}else{
				// INVISIBLE rather than GONE keeps the panel's space in the layout.
				deviceLayoutGroup.setVisibility(View.INVISIBLE);
			}

			// Per-day cost is discountPrice over 30 days per service cycle; for example, "90.00"
			// with serviceCycle 3 gives 90 / 90 = 1.00, shown as "1.00/" plus the day unit.
			if(intent.hasExtra(DATA_KEY)) {
				selfCloudPackageMenuItem = (SelfCloudPackageMenuItem) intent.getSerializableExtra(DATA_KEY);
				String moneyCurrencySymbol = getMoneySymbol(selfCloudPackageMenuItem.price.currency);
				priceTypeTextView.setText(moneyCurrencySymbol);
				oldPriceTextView.setVisibility(View.VISIBLE);
				double oldPrice = price2double(selfCloudPackageMenuItem.price.discountPrice);
				double allDay = 30 * selfCloudPackageMenuItem.serviceCycle;
				double price = oldPrice / allDay;
				oldPriceTextView.setText(String.format("%.2f", price) + "/" + getString(R.string.cloud_day));

				// Both branches show discountPrice in the main price view; fmtPrice always gives
				// two decimals, so 9.9 becomes "9.90".
				if (selfCloudPackageMenuItem.price.isDiscount) {
					priceValueTextView.setText(fmtPrice(price2double(selfCloudPackageMenuItem.price.discountPrice)));
					String oldPriceText = fmtPrice(price2double(selfCloudPackageMenuItem.price.originalPrice));
					SpannableString oldSpanText = new SpannableString(moneyCurrencySymbol + oldPriceText);
					oldSpanText.setSpan(new StrikethroughSpan(), 0, oldPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					priceValueTextView.setText(fmtPrice(price2double(selfCloudPackageMenuItem.price.discountPrice)));
				}


				// A storageMax of "0" or a channelNum of 0 stands for no limit and is shown with
				// "∞" instead of a number.
				if (TextUtils.equals(selfCloudPackageMenuItem.storageMax, "0")) {
					cacheSizeTextView.setText("∞GB");
				} else {
					cacheSizeTextView.setText(selfCloudPackageMenuItem.storageMax + "GB");
				}

				if (selfCloudPackageMenuItem.channelNum == 0) {
					deviceSizeTextView.setText("∞" + getString(R.string.ls_HomeDevices));
				} else {
					deviceSizeTextView.setText(selfCloudPackageMenuItem.channelNum +
							getString(R.string.cloud_package_support_device_size));
				}

				saveDaysTextView.setText(selfCloudPackageMenuItem.lifeCycle + getString(R.string.cloud_day));
				liveTimesTextView.setText(selfCloudPackageMenuItem.serviceCycle + getString(R.string.self_cloud_service_package_unit));
			} else {

				// The fetch sends the package id together with the device id. The loading
				// indicator stays up until the work finishes, and on failure the worker's
				// "ret_key" output is shown as the message if it is not empty.
				showLoading();

				OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(GetPackageInfoWork.class)
						.setInputData(new Data.Builder().putString("package_id_key",packageId)
								.putString("dev_id_k",deviceId).build()).build();
				WorkManager.getInstance(requireContext()).enqueue(work);
				WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(work.getId()).observe(this,workInfo -> {
					if(workInfo.getState().isFinished()){
						dismissLoading();

						String dataJson = workInfo.getOutputData().getString("ret_key");

						if(workInfo.getState()!= WorkInfo.State.SUCCEEDED){
							if(!TextUtils.isEmpty(dataJson)){
								showMessage(dataJson);
							}

							return;
						}

						// Lenient Gson with OwnResultJsonDeserializer registered for the MyResult
						// hierarchy, the same setup used for the V5 type list.
						Gson gson = new GsonBuilder().serializeNulls().setLenient().
								registerTypeHierarchyAdapter(MyResult.class,new OwnResultJsonDeserializer()).create();
						TypeToken<SelfCloudPackageMenuItem> typeToken = new TypeToken<SelfCloudPackageMenuItem>(){};
						selfCloudPackageMenuItem = gson.fromJson(dataJson,typeToken.getType());

						String moneyCurrencySymbol = getMoneySymbol(selfCloudPackageMenuItem.price.currency);
						priceTypeTextView.setText(moneyCurrencySymbol);
						oldPriceTextView.setVisibility(View.VISIBLE);
						double oldPrice = price2double(selfCloudPackageMenuItem.price.discountPrice);
						double allDay = 30 * selfCloudPackageMenuItem.serviceCycle;
						double price = oldPrice / allDay;
						oldPriceTextView.setText(String.format("%.2f", price) + "/" + getString(R.string.cloud_day));

						if (selfCloudPackageMenuItem.price.isDiscount) {
							priceValueTextView.setText(fmtPrice(price2double(selfCloudPackageMenuItem.price.discountPrice)));
							String oldPriceText = fmtPrice(price2double(selfCloudPackageMenuItem.price.originalPrice));
							SpannableString oldSpanText = new SpannableString(moneyCurrencySymbol + oldPriceText);
							oldSpanText.setSpan(new StrikethroughSpan(), 0, oldPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							priceValueTextView.setText(fmtPrice(price2double(selfCloudPackageMenuItem.price.discountPrice)));
						}


						// Unlike the DATA_KEY path, the unlimited storage and device cases here
						// use string resources rather than "∞" text.
						if (TextUtils.equals(selfCloudPackageMenuItem.storageMax, "0")) {
							cacheSizeTextView.setText(R.string.unlimited_capacity);
						} else {
							cacheSizeTextView.setText(selfCloudPackageMenuItem.storageMax + "GB");
						}

						if (selfCloudPackageMenuItem.channelNum == 0) {
							deviceSizeTextView.setText(R.string.cloud_service_package_all_device);
						} else {
							deviceSizeTextView.setText(selfCloudPackageMenuItem.channelNum +
									getString(R.string.cloud_package_support_device_size));
						}

						saveDaysTextView.setText(selfCloudPackageMenuItem.lifeCycle + getString(R.string.home_cloud_package_time_2));
						liveTimesTextView.setText(selfCloudPackageMenuItem.serviceCycle + getString(R.string.self_cloud_service_package_unit));

					}
				});

			}
		}catch (Exception e){
			e.printStackTrace();
			finish();
			return;
		}


		getPayOptions();
	}
	/**
	 * True stops the countdown loop; it starts true, so nothing ticks until onCreate or onResume
	 * clears it.
	 */
	private boolean isFinishStatus = true;
	/**
	 * 每秒刷新一次支付倒计时，直到isFinishStatus为true
	 * @param delayMillis 传递给下一次调用的参数
	 */
	private boolean checkPlaybackPosition(long delayMillis) {
		if (isFinishStatus) return false;
		return handler.postDelayed(() -> {
			showEndTime();
			//递归调用，定时调用
			checkPlaybackPosition(delayMillis);
		}, 1000);
	}

	/**
	 * Remaining time is payEndTime minus whole seconds since startTime; for example, with
	 * payEndTime 900 and 60.5 s elapsed, 900 - 60 = 840, shown as "(14:00)". At 0 or below the
	 * button loses its time suffix and is disabled.
	 */
	private void showEndTime() {
		long now = System.currentTimeMillis();
		int cTime = (int) ((now - startTime) / 1000);
		cTime = payEndTime - cTime;
		if (cTime > 0) {
			payTextView.setEnabled(true);
			payTextView.setText(getString(R.string.cloud_package_device_package_info_pay) + formatTime(cTime));
		} else {
			payTextView.setText(R.string.cloud_package_device_package_info_pay);
			payTextView.setEnabled(false);
		}
	}

	/**
	 * @param totalSeconds 秒数
	 * @return (mm:ss), 例如 (00:01), (15:15)
	 */
	private String formatTime(int totalSeconds) {
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		return String.format(Locale.US, "(%02d:%02d)",
				minutes,
				seconds);
	}

	/**
	 * Sets the icon for the current agreement state and builds two text parts, the terms title
	 * wrapped in "<<" and ">>". The click span is registered under key 1, the index of the terms
	 * entry in agree.
	 */
	private void setProtocol(TextView protocolTextView) {
		int resId = isProtocolAgree ? R.mipmap.password_check_pre_big : R.mipmap.password_check_nor_small;
		protocolTextView.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0);
		String []agree = new String[]{getString(R.string.cloud_package_device_package_info_protocol),
				"<<"+getString(R.string.terms_of_service)+">>"};

		Map<Integer,ClickableSpan> spanMap = new HashMap<>();
		ClickableSpan protocolLink = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				WebActivity.start(requireActivity(),79);
			}
		};
		spanMap.put(1,protocolLink);
		LinkTextViewUtils.linkText2(protocolTextView, agree, spanMap);
	}

	/**
	 * GetV5PayTypeWork and GetPayOptionsWorker run as one WorkManager chain, so the options
	 * request starts only after the V5 types have finished, and fails along with them if they
	 * fail. The loading indicator shown here is dismissed only by the options observer.
	 */
	private void getPayOptions() {

		showLoading();

		OneTimeWorkRequest reqV5Type = new OneTimeWorkRequest.Builder(GetV5PayTypeWork.class).build();

		OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(GetPayOptionsWorker.class)
				.build();
		WorkManager.getInstance(requireContext()).beginWith(reqV5Type).then(req).enqueue();

		WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(reqV5Type.getId()).observe(this,workInfo -> {
			if(workInfo.getState().isFinished()){
				// The list is cleared before the state check, so a failed or empty result leaves
				// no V5 subtypes to merge.
				v5payTypeList.clear();
				String dataJson = workInfo.getOutputData().getString("ret_key");
				if(workInfo.getState()!= WorkInfo.State.SUCCEEDED ||
						TextUtils.isEmpty(dataJson)){
					return;
				}

				try{
					Gson gson = new GsonBuilder().serializeNulls().setLenient().
							registerTypeHierarchyAdapter(MyResult.class,new OwnResultJsonDeserializer()).create();
					TypeToken<V5PayProductType> typeToken = new TypeToken<V5PayProductType>(){};
					JSONArray array = new JSONArray(dataJson);
					for(int i = 0 ; i< array.length(); i++){
						V5PayProductType v5PayProductType = gson.fromJson(array.optJSONObject(i).toString(),typeToken.getType());
						// Every parsed subtype is marked V5_PAY, whatever its JSON says, so the
						// adapter and click handler route it to toV5Pay.
						v5PayProductType.payType = V5_PAY;
						v5payTypeList.add(v5PayProductType);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(req.getId()).observe(this,(workInfo -> {
			if(workInfo.getState().isFinished()){

				dismissLoading();

				String dataJson = workInfo.getOutputData().getString("ret_key");

				if(workInfo.getState()!= WorkInfo.State.SUCCEEDED){
					if(!TextUtils.isEmpty(dataJson)){
						showMessage(dataJson);
					}
					return;
				}

				KLog.d("debug custom pay options = " + dataJson);
				try{
					JSONArray array = new JSONArray(dataJson);
					payList.clear();
					for(int i = 0; i < array.length(); i++){
						// optInt returns 0 for a missing "pay_type", and unknown codes are
						// skipped. A V5_PAY entry expands in place into all loaded subtypes: for
						// example, [4, 12] with two subtypes gives three rows. Duplicate codes
						// produce duplicate rows.
						int payTypeIndex = array.optJSONObject(i).optInt("pay_type");
						if(payTypeIndex==WECHAT || payTypeIndex==PAYPAL){
							V5PayProductType v5PayProductType = new V5PayProductType();
							v5PayProductType.payType=payTypeIndex;
							payList.add(v5PayProductType);
						}
						if(payTypeIndex==V5_PAY){
							payList.addAll(v5payTypeList);
						}
					}

					// A full refresh is needed because payList was rebuilt from scratch.
					if(recyclerView!=null && recyclerView.getAdapter()!=null){
						recyclerView.getAdapter().notifyDataSetChanged();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * Builds a query-string URL with user id, package id, language code, platform and app id,
	 * adding cso_id only when an order id exists and device_id and channel only when a device is
	 * set. The URL opens in WebActivity.
	 */
	private void toPayPal(String csoId) {
		String csp_id = selfCloudPackageMenuItem.cspId;
		String title = getString(R.string.PayPal);

		String userId = Repository.getInstance().getCurrentLoginUserId();
		String lan = getAppLanguage();
		Integer appId = 553;

		String resp;

		if(!TextUtils.isEmpty(csoId)){
			resp = String.format("https://www.pay-portal.example/home/self-order/paypal-v3?user_id=%s&csp_id=%s&app_type=Android&ps_id=1&lan=%s&app_id=%s&cso_id=%s",userId,csp_id,lan,appId,csoId);
		}else{
			resp = String.format("https://www.pay-portal.example/home/self-order/paypal-v3?user_id=%s&csp_id=%s&app_type=Android&ps_id=1&lan=%s&app_id=%s",userId,csp_id,lan,appId);
		}

		if(!TextUtils.isEmpty(deviceId)){
			resp+="&device_id="+deviceId;
			resp+="&channel="+channel;
		}

		WebActivity.start(this,resp,title);
	}

	/**
	 * Initializes the payment SDK client, then creates the order through CreateWechatOrderWork
	 * with package id, order id, device and channel. The worker's JSON output is passed unchanged
	 * to JPay, and its cso_id is kept for verification.
	 */
	private void toWechat(final String csoId) {
		String csp_id = selfCloudPackageMenuItem.cspId;
		showLoading();
		ThirdPayClient.getInstance().setAppContext(requireContext());
		ThirdPayClient.getInstance().initWeChatClient("YOUR_WECHAT_APP_ID");//初始化第三方
		OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(CreateWechatOrderWork.class)
				.setInputData(new Data.Builder().putString("csp_id_k",csp_id).putString("cso_id_k",csoId)
						.putString("dev_id_k",deviceId).putInt("ch_k",channel).build()).build();
		WorkManager.getInstance(requireActivity()).enqueue(req);

		WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(req.getId()).observe(this,workInfo -> {
			if(workInfo.getState().isFinished()) {
				dismissLoading();
				if( workInfo.getState()==WorkInfo.State.SUCCEEDED){
					//通过JPay发起微信支付

					//保存微信的 订单号，等待支付结果。

					String dataJson = workInfo.getOutputData().getString("ret_key");

					try{
						JSONObject jsonObject = new JSONObject(dataJson);
						String cso_id = jsonObject.optString("cso_id");
						// Stored before the SDK starts, so if the app is backgrounded, onStart or
						// onResume can verify the order even when no JPay callback arrives.
						wechatOrderId = cso_id;
						JPay.getIntance(requireActivity()).toPay(dataJson, new JPay.JPayListener() {
							@Override
							public void onPaySuccess() {//支付成功
								dismissLoading();
								//成功后去查询订单是否支付成功
								if(!TextUtils.isEmpty(wechatOrderId)){
									//查询。
									checkWechatOrder(wechatOrderId);
									// Clearing the id keeps the onStart and onResume checks from
									// querying the same order a second time.
									wechatOrderId = "";
								}
							}
							@Override
							public void onPayError(int error_code, String message) {//支付失败
								dismissLoading();
							}
							@Override
							public void onPayCancel() {//支付取消
								dismissLoading();
							}
						});
					}catch (Exception e){
						e.printStackTrace();
					}


				}else{
					String dataJson = workInfo.getOutputData().getString("ret_key");
					if(!TextUtils.isEmpty(dataJson)){
						showMessage(dataJson);
					}
				}
			}


		});
	}

	/**
	 * Creates the order with CreateV5PayOrderWork, adding the subtype's product type, then opens
	 * the returned pay_url with ACTION_VIEW. The cso_id saved in wechatOrderId is checked when the
	 * user comes back to this screen.
	 */
	private void toV5Pay(final String csoId,String productType,String productName) {
		String csp_id = selfCloudPackageMenuItem.cspId;
		showLoading();

		OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(CreateV5PayOrderWork.class)
				.setInputData(new Data.Builder().putString("csp_id_k",csp_id).putString("cso_id_k",csoId)
						.putString("dev_id_k",deviceId).putInt("ch_k",channel).putString("product_type_k",productType).build()).build();
		WorkManager.getInstance(requireActivity()).enqueue(req);

		WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(req.getId()).observe(this,workInfo -> {
			if(workInfo.getState().isFinished()) {
				dismissLoading();
				if( workInfo.getState()==WorkInfo.State.SUCCEEDED){
					//保存订单号，返回页面时查询支付结果。

					String dataJson = workInfo.getOutputData().getString("ret_key");

					KLog.d("debug v5 pay data = " + dataJson);

					try{
						JSONObject jsonObject = new JSONObject(dataJson);
						String cso_id = jsonObject.optString("cso_id");

						String payUrl = jsonObject.optString("pay_url");

						boolean isDevPkg = !TextUtils.isEmpty(deviceId);


						wechatOrderId = cso_id;

						Uri uri = Uri.parse(payUrl);

						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
						startActivity(intent);

					}catch (Exception e){
						e.printStackTrace();
					}


				}else{
					String dataJson = workInfo.getOutputData().getString("ret_key");
					if(!TextUtils.isEmpty(dataJson)){
						showMessage(dataJson);
					}
				}
			}


		});
	}



	/**
	 * The client is built only once, with a listener that handles every purchase delivered with an
	 * OK code, and a connection attempt is made on every call.
	 */
	private void toGooglePay() {
		if(billingClient == null) {
			billingClient = BillingClient.newBuilder(this)
					.setListener(new PurchasesUpdatedListener() {
						@Override
						public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
							if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
								for (Purchase purchase : purchases) {
									handlePurchase(purchase);
								}
							}
						}
					}).enablePendingPurchases().build();
		}


		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
					queryAvailableProducts();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	private void queryAvailableProducts() {
		List<String> skuList = new ArrayList<>();
		// 添加需要查询的商品ID
		skuList.add("your_product_id");

		SkuDetailsParams params = SkuDetailsParams.newBuilder()
				.setSkusList(skuList)
				.setType(BillingClient.SkuType.INAPP)
				.build();


		billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
					for (SkuDetails skuDetails : skuDetailsList) {
					}
				}
			}
		});
	}

	/**
	 * Requires billingClient, which only toGooglePay creates, so toGooglePay must run first.
	 */
	public void startPurchase(SkuDetails skuDetails) {
		BillingFlowParams params = BillingFlowParams.newBuilder()
				.setSkuDetails(skuDetails)
				.build();


		billingClient.launchBillingFlow(this, params);
	}

	/**
	 * Only purchases in the PURCHASED state that are not yet acknowledged get an acknowledge
	 * request.
	 */
	private void handlePurchase(Purchase purchase) {
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			// 确认购买
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
					@Override
					public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
						billingResult.getResponseCode();
					}
				});
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart and onResume both check; the id is cleared after the first check, so the
		// onResume that follows does not repeat it.
		if(!TextUtils.isEmpty(wechatOrderId)){
			checkWechatOrder(wechatOrderId);
			wechatOrderId = "";
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(wechatOrderId)){
			checkWechatOrder(wechatOrderId);
			wechatOrderId = "";
		}

		// Restarts the countdown only when a time limit exists and the loop has been stopped, so
		// onCreate's own start is not doubled on the first resume.
		if (payEndTime>0 && isFinishStatus){
			isFinishStatus = false;
			checkPlaybackPosition(1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the countdown while the screen is not in the foreground.
		isFinishStatus = true;
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(WECHAT_ID_KEY,wechatOrderId);
	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Defaults to "", which the TextUtils.isEmpty checks treat as nothing pending.
		wechatOrderId = savedInstanceState.getString(WECHAT_ID_KEY,"");
	}

	/**
	 * Verifies any pending order, not only the WECHAT kind, sending the id under the "csp_id_k"
	 * input key. If "is_pay_success" is true, it opens the result screen, using startBasic when a
	 * device is set, and closes this one; if false, the screen stays open.
	 */
	private void checkWechatOrder(final String csoId) {
		showLoading();
		OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(CheckWechatWorker.class)
				.setInputData(new Data.Builder().putString("csp_id_k",csoId).build()).build();
		WorkManager.getInstance(requireContext()).enqueue(req);
		WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(req.getId()).observe(this,workInfo -> {
			if(workInfo.getState().isFinished()){
				dismissLoading();
				String dataJson = workInfo.getOutputData().getString("ret_key");
				if(workInfo.getState()!= WorkInfo.State.SUCCEEDED){
					if(!TextUtils.isEmpty(dataJson)){
						showMessage(dataJson);
					}
					return;
				}

				try{
					JSONObject jsonObject = new JSONObject(dataJson);
					boolean isPaySuccess = jsonObject.optBoolean("is_pay_success");
					if(isPaySuccess){
						//跳转到结果页面。
						if(TextUtils.isEmpty(deviceId)){
							CustomPayResultActivity.start(requireActivity(),csoId);
						}else{
							CustomPayResultActivity.startBasic(requireActivity(),csoId);
						}
						finish();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 获取货币符号
	 * currency ： 1 美元，2 人民币 3 欧元 4 日元 5 卢布
	 *
	 * @param currency
	 * @return
	 */
	public String getMoneySymbol(int currency) {
		String code = "USD";
		switch (currency) {
			case 1:
				code = "USD";
				break;
			case 2:
				code = "CNY";
				break;
			case 3:
				code = "EUR";
				break;
			case 4:
				code = "JPY";
				break;
			case 5:
				return "\u20BD";
		}
		return Currency.getInstance(code).getSymbol(LanguageManager.getAppLocal());
	}

	/**
	 * Same code mapping as getMoneySymbol, except that 5 goes through "RUB"; it returns the
	 * currency's display name in the app locale.
	 */
	public String getMoneyName(int currency) {
		String code = "USD";
		switch (currency) {
			case 1:
				code = "USD";
				break;
			case 2:
				code = "CNY";
				break;
			case 3:
				code = "EUR";
				break;
			case 4:
				code = "JPY";
				break;
			case 5:
				code = "RUB";
				break;
		}
		return Currency.getInstance(code).getDisplayName(LanguageManager.getAppLocal());
	}

	/**
	 * Parses with US conventions, so "1,299.50" gives 1299.5; NumberFormat stops at the first
	 * character it can't use, so "12.5x" gives 12.5. On a ParseException it tries Double.valueOf,
	 * and if that fails as well it returns 1000000.
	 */
	private double price2double(String data) {
		try {
			Number number = NumberFormat.getInstance(Locale.US).parse(data);
			return number.doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
			try {
				return Double.valueOf(data);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return 1000000;
	}

	/**
	 * The US locale keeps a dot as the decimal separator whatever the device language is.
	 */
	public String fmtPrice(double price) {
		return String.format(Locale.US, "%.2f", price);
	}

	/**
	 * Matches on the language part only, so any region of a listed language gets its code. Chinese
	 * maps to "cn" and Portuguese to "por", and any language not listed falls back to "en".
	 */
	private static String getAppLanguage() {
		Locale locale = LanguageManager.getAppLocal();
		if(Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())){
			return "cn";
		}else if(Locale.TRADITIONAL_CHINESE.getLanguage().equals(locale.getLanguage())){
			return "cn";
		}else if(Locale.ENGLISH.getLanguage().equals(locale.getLanguage())){
			return "en";
		}else if(new Locale("hu","HU").getLanguage().equals(locale.getLanguage())){
			return "hu";
		}else if(new Locale("vi","VN").getLanguage().equals(locale.getLanguage())){
			return "vi";
		}else if(new Locale("it","IT").getLanguage().equals(locale.getLanguage())){
			return "it";
		}else if(new Locale("ru","RU").getLanguage().equals(locale.getLanguage())){
			return "ru";
		}else if(new Locale("fr","FR").getLanguage().equals(locale.getLanguage())){
			return "fr";
		}else if(new Locale("pt","PT").getLanguage().equals(locale.getLanguage())){
			return "por";
		}else if(new Locale("de","DE").getLanguage().equals(locale.getLanguage())){
			return "de";
		}else if(new Locale("lt","LT").getLanguage().equals(locale.getLanguage())){
			return "lt";
		}else if(new Locale("pl","PL").getLanguage().equals(locale.getLanguage())){
			return "pl";
		}else if(new Locale("es","ES").getLanguage().equals(locale.getLanguage())){
			return "es";
		}else if(new Locale("ko","KR").getLanguage().equals(locale.getLanguage())){
			return "ko";
		}else if(new Locale("iw","IL").getLanguage().equals(locale.getLanguage())){
			return "iw";
		}else if(new Locale("ar").getLanguage().equals(locale.getLanguage())){
			return "ar";
		}else if(new Locale("cs","CZ").getLanguage().equals(locale.getLanguage())){
			return "cs";
		}else if(new Locale("nl").getLanguage().equals(locale.getLanguage())){
			return "nl";
		}
		return "en";
	}

	/**
	 * The row count and content follow the same modes as the pay click handler: a fixed non-V5
	 * type shows one row, a fixed V5_PAY shows the subtypes, and otherwise payList is shown.
	 */
	class Adapter extends RecyclerView.Adapter<ViewHolder>{

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = View.inflate(requireContext(), R.layout.pay_options_item,null);
			return new ViewHolder(view);
		}

		/**
		 * A partial rebind with the "choose" payload, sent by ViewHolder clicks, only swaps the
		 * check icon; an empty payload falls through to a full bind.
		 */
		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
			if(payloads.isEmpty()){
				super.onBindViewHolder(holder, position, payloads);
				return;
			}

			if(TextUtils.equals("choose",payloads.get(0).toString())){
				holder.chooseStatusImageView.setImageResource(position == choosePayPosition ?
						R.mipmap.cloud_package_check_normal : R.mipmap.cloud_package_check_normal_def);
			}
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			int payOptionValueIndex;
			V5PayProductType v5PayProductType;

			// In fixed non-V5 mode the position is ignored and a single synthetic row is built
			// from payTypeValue.
			if (payTypeValue > 0) {
				payOptionValueIndex = payTypeValue;
				if (payTypeValue != V5_PAY) {
					v5PayProductType = new V5PayProductType();
					v5PayProductType.payType = payTypeValue;
				} else {
					v5PayProductType = v5payTypeList.get(position);
				}
			} else {
				v5PayProductType = payList.get(position);
				payOptionValueIndex = payList.get(position).payType;
			}


			// The position is stored as the view's tag, which the click listener in ViewHolder
			// reads to update choosePayPosition.
			holder.itemView.setTag(position);
			if(payOptionValueIndex==PAYPAL){
				holder.payTypeTextView.setText(R.string.PayPal);
				holder.payTypeTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.paypal_icon,0,0,0);
				holder.payTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.paypal_icon,0,0,0);
			}else if(payOptionValueIndex==WECHAT){

				holder.payTypeTextView.setText(R.string.wechat);
				holder.payTypeTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wechat_icon,0,0,0);
				holder.payTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wechat_icon,0,0,0);
			} else if (payOptionValueIndex == V5_PAY && v5PayProductType != null) {
				holder.payTypeTextView.setText(v5PayProductType.productName);
				if (TextUtils.isEmpty(v5PayProductType.logo)) {
					holder.payTypeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.none_pay_icon, 0, 0, 0);
					holder.payTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.none_pay_icon, 0, 0, 0);
				} else {
					// The logo loads at 54x54 and replaces the start icon when it is ready; with
					// an empty logo the placeholder icon is set directly.
					Glide.with(requireContext())
							.load(v5PayProductType.logo)
							.error(R.drawable.none_pay_icon)
							.into(new SimpleTarget<Drawable>(54,54) {
								@Override
								public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
									holder.payTypeTextView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
									holder.payTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null);
								}
							});
				}

			}


			// A fixed non-V5 type has only one row, so that row is always shown as checked.
			if (payTypeValue > 0) {
				if(payTypeValue == V5_PAY){
					holder.chooseStatusImageView.setImageResource(position == choosePayPosition ?
							R.mipmap.cloud_package_check_normal : R.mipmap.cloud_package_check_normal_def);
				}else{
					holder.chooseStatusImageView.setImageResource(R.mipmap.cloud_package_check_normal);
				}
			} else {
				holder.chooseStatusImageView.setImageResource(position == choosePayPosition ?
						R.mipmap.cloud_package_check_normal : R.mipmap.cloud_package_check_normal_def);
			}



		}



		@Override
		public int getItemCount() {
			if (payTypeValue > 0) {
				return payTypeValue == V5_PAY ? v5payTypeList.size() : 1;
			} else {
				return payList.size();
			}
		}
	}

	/**
	 * Holds a row's views. Its click moves the selection to the tagged position and notifies the
	 * old and new rows with the "choose" payload, so only their check icons rebind.
	 */
	class ViewHolder extends RecyclerView.ViewHolder{
		private AppCompatTextView payTypeTextView;
		private ImageView chooseStatusImageView;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			payTypeTextView = itemView.findViewById(R.id.pay_type_img);
			chooseStatusImageView = itemView.findViewById(R.id.status);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(v.getTag() instanceof  Integer){
						int oldSelector = choosePayPosition;
						choosePayPosition= (int) v.getTag();
						recyclerView.getAdapter().notifyItemChanged(oldSelector,"choose");
						recyclerView.getAdapter().notifyItemChanged(choosePayPosition,"choose");
					}
				}
			});
		}
	}
}
