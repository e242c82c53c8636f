/*
 * Shows the outcome of a cloud-order payment or redemption by asking a WorkManager job for the
 * order's current information. The three public starters differ only in two boolean extras: basic
 * hides the device-choosing button, and redemption changes the success text. onCreate wires the
 * buttons, enqueues the work with the order id as input, and observes its WorkInfo until it
 * finishes. A failed job shows its ret_key message. A succeeded job's ret_key is parsed as JSON,
 * and its order_info drives the status text, the package name and the button's visibility.
 */
package com.taltator.ibpct.page.paid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.worker.GetCurrentPackageInfoV2Work;

import org.json.JSONObject;

/**
 * The result of paying for (or redeeming) a cloud order: whether the order is paid, and for a
 * paid order not bought for one device, the way on to choosing its devices.
 */
public class CustomPayResultActivity extends BaseActivity {
    private static final String ORDER_ID_KEY = "order_id_k";
    private static final String BASIC_KEY = "basic_k";
    private static final String REDEMPTION_KEY = "redemption_k";

    public static void start(Context context, String csoId) {
        // Plain payment: neither basic nor redemption, so a paid order offers device choosing.
        start(context, csoId, false, false);
    }

    /**
     * For an order bought for one device channel, which needs no device choosing.
     */
    public static void startBasic(Context context, String csoId) {
        start(context, csoId, true, false);
    }

    public static void startRedemption(Context context, String csoId) {
        start(context, csoId, false, true);
    }

    /**
     * All three public starters end here; the order id is put in the intent as given, even when
     * null.
     */
    private static void start(Context context, String csoId, boolean basic, boolean redemption) {
        Intent intent = new Intent(context, CustomPayResultActivity.class);
        intent.putExtra(ORDER_ID_KEY, csoId);
        intent.putExtra(BASIC_KEY, basic);
        intent.putExtra(REDEMPTION_KEY, redemption);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_pay_result);
        getCustomTitleView().setTitleContent(R.string.cloud_package_order_pay_result);
        String csoId = getIntent().getStringExtra(ORDER_ID_KEY);
        boolean basic = getIntent().getBooleanExtra(BASIC_KEY, false);
        boolean redemption = getIntent().getBooleanExtra(REDEMPTION_KEY, false);
        TextView statusTextView = findViewById(R.id.pay_result_status);
        TextView packageTextView = findViewById(R.id.pay_result_package);
        View toConfigView = findViewById(R.id.to_config_device);
        toConfigView.setOnClickListener(v -> {
            // Hands the order on to device choosing and closes this page, so going back does not
            // return to the result.
            SetCloudServiceToDeviceActivity.start(requireActivity(), csoId);
            finish();
        });
        findViewById(R.id.pay_result_done).setOnClickListener(v -> finish());

        showLoading();
        // The order id goes to the work under the key order_kk; the work's answer is read back
        // under ret_key.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetCurrentPackageInfoV2Work.class)
                .setInputData(new Data.Builder().putString("order_kk", csoId).build()).build();
        WorkManager.getInstance(this).enqueue(request);
        // The observer fires on every state change; enqueued, blocked and running states are
        // skipped until the work succeeds, fails or is cancelled.
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(request.getId()).observe(this, workInfo -> {
            if (!workInfo.getState().isFinished()) {
                return;
            }
            dismissLoading();
            String result = workInfo.getOutputData().getString("ret_key");
            // On failure or cancellation ret_key holds a message, shown only when it is non-empty.
            if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                if (!TextUtils.isEmpty(result)) {
                    showMessage(result);
                }
                return;
            }
            try {
                // A null or malformed result throws here, and the catch below swallows it, leaving
                // the status and package texts as the layout set them.
                JSONObject orderInfo = new JSONObject(result).getJSONObject("order_info");
                // pay_status 1 is an order still waiting for its payment.
                boolean paid = orderInfo.optInt("pay_status") != 1;
                statusTextView.setText(!paid ? R.string.pay_result_unpaid
                        : redemption ? R.string.redeem_success : R.string.cloud_package_order_pay_result_success);
                packageTextView.setText(orderInfo.optString("package_name"));
                // Device choosing appears only for a paid order not bought as basic; e.g. a paid
                // basic order gives GONE, and an unpaid plain one also gives GONE.
                toConfigView.setVisibility(paid && !basic ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
