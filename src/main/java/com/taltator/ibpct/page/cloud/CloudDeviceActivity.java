/*
 * Shows the cloud status, package and period of one device channel from the local Room table. It
 * also enqueues GetCurrentPackageInfoWork to fetch them from the server. Whatever the worker
 * writes reaches the table's LiveData observer, which redraws the views. The loading indicator
 * stays up until the work reaches any finished state.
 */
package com.taltator.ibpct.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.worker.GetCurrentPackageInfoWork;

/**
 * The cloud storage of one device channel: its current package and period, read from the server.
 */
public class CloudDeviceActivity extends BaseActivity {
    private static final String DEVICE_ID_KEY = "device_id_k";
    private static final String CHANNEL_KEY = "channel_k";

    /**
     * The device id and channel travel as intent extras and are read back in onCreate.
     */
    public static void start(Context context, String deviceId, int channel) {
        Intent intent = new Intent(context, CloudDeviceActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(CHANNEL_KEY, channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_device);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.cloud_storage);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        String deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);
        // A missing channel extra means 1.
        int channel = getIntent().getIntExtra(CHANNEL_KEY, 1);
        TextView statusView = findViewById(R.id.cloud_status);
        TextView packageView = findViewById(R.id.cloud_package_name);
        TextView periodView = findViewById(R.id.cloud_period);
        // Room delivers the stored row first and again after each write. A null row means nothing
        // is stored yet, so the views keep their layout text.
        AppDatabaseIml.getInstance().getAppDatabase().selfCloudDao().query(deviceId, channel).observe(this, info -> {
            if (info == null) {
                return;
            }
            int[] status = {R.string.cloud_service_not_enable, R.string.cloud_package_order_record_using, R.string.cloud_not_activated};
            // The status is clamped into the three-entry array: 5 gives index 2 (not activated),
            // and -1 gives index 0.
            statusView.setText(status[Math.max(0, Math.min(info.getStatus(), 2))]);
            packageView.setText(info.getPackageName());
            // Times are in seconds; the 1000L factor makes the product a long millisecond value
            // with no int overflow. An end time of 0 leaves the period blank.
            periodView.setText(info.getOrderEndTime() == 0 ? "" : DateFormat.format("yyyy-MM-dd", info.getOrderStartTime() * 1000L)
                    + " ~ " + DateFormat.format("yyyy-MM-dd", info.getOrderEndTime() * 1000L));
        });
        showLoading();
        // The worker takes the device id and channel as input data under these keys.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetCurrentPackageInfoWork.class).setInputData(new Data.Builder()
                .putString("device_mark", deviceId).putInt("device_CH_mark", channel).build()).build();
        WorkManager.getInstance(this).enqueue(request);
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(request.getId()).observe(this, workInfo -> {
            // Finished covers succeeded, failed and cancelled, so loading clears in every case and
            // no error is shown.
            if (workInfo != null && workInfo.getState().isFinished()) {
                dismissLoading();
            }
        });
    }
}
