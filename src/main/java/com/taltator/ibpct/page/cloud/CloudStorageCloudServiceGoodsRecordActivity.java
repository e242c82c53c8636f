/*
 * Lists a channel's purchase records from the local Room table through a paging adapter. Meanwhile
 * a background thread fetches the records from the server and inserts them into that table. The
 * insert makes Room invalidate its PagingSource, the Pager builds a new one, and the list redraws.
 * A server refusal or request exception is shown as a message; an empty body shows none.
 */
package com.taltator.ibpct.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.CloudDao;
import com.taltator.ibpct.model.room.entity.BtvCloudRecord;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.view.TextLinePagingAdapter;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cloud goods bought for a device channel: name, price and date of each purchase.
 */
public class CloudStorageCloudServiceGoodsRecordActivity extends BaseActivity {
    private static final String DEVICE_ID_KEY = "device_id_k";
    private static final String CHANNEL_KEY = "channel_k";
    /**
     * A single thread per page runs the fetch; it is shut down in onDestroy.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static void start(Context context, String deviceId, int channel) {
        Intent intent = new Intent(context, CloudStorageCloudServiceGoodsRecordActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(CHANNEL_KEY, channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCustomTitleView().setTitleContent(R.string.cloud_package_order_record);
        String deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);
        // A missing channel extra means 0.
        int channel = getIntent().getIntExtra(CHANNEL_KEY, 0);
        CloudDao dao = AppDatabaseIml.getInstance().getAppDatabase().cloudDao();

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        // Each row reads "name  price currency  date". createTime is in seconds, and the 1000L
        // factor turns it into milliseconds in a long.
        TextLinePagingAdapter<BtvCloudRecord> adapter = new TextLinePagingAdapter<>(record -> record.getCommodityName() + "  "
                + record.getPrice() + " " + record.getCurrency() + "  " + dateFormat.format(new Date(record.getCreateTime() * 1000L)));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // The factory lambda builds a fresh PagingSource each time the old one is invalidated.
        // cachedIn keeps loaded pages tied to the activity lifecycle, and pages hold 50 rows.
        PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager<>(new PagingConfig(50), () -> dao.queryCloudRecord(deviceId, channel))), getLifecycle())
                .observe(this, data -> adapter.submitData(getLifecycle(), data));

        showLoading();
        executorService.execute(() -> {
            // null means success; "" means failure with nothing to tell.
            String error = null;
            try {
                MyResult<List<BtvCloudRecord>> result = BtvRetrofit.getInstance().getBtvWebApi().getCloudRecord(deviceId, channel).execute().body();
                if (result == null || result.getCode() != 0) {
                    // A null body gives "", which is not shown; a nonzero code gives the server's
                    // msg.
                    error = result == null ? "" : result.getMsg();
                } else {
                    // The server records carry no device or channel, so they are stamped here;
                    // without this, the query by deviceId and channel would not find them.
                    for (BtvCloudRecord record : result.getData()) {
                        record.setDeviceId(deviceId);
                        record.setChannel(channel);
                    }
                    dao.insertBtvCloudRecordList(result.getData());
                }
            } catch (Exception e) {
                // The exception message may be null, in which case nothing is shown.
                error = e.getMessage();
            }
            // The lambda below needs an effectively final copy of error.
            String message = error;
            runOnUiThread(() -> {
                dismissLoading();
                if (message != null && !message.isEmpty()) {
                    showMessage(message);
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown accepts no new tasks but lets a running fetch finish.
        executorService.shutdown();
    }
}
