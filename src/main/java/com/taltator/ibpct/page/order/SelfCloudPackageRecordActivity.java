/*
 * Shows a device channel's cloud orders as two paged lists read from the local database and joined
 * in one RecyclerView. A background refresh pulls the orders from the server and stores them. The
 * lists never read the server directly. The refresh writes rows tagged with the user, device and
 * channel, and the Room paging sources pick them up. A single-thread executor runs the refresh and
 * is shut down with the activity.
 */
package com.taltator.ibpct.page.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingSource;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.SelfCloudDao;
import com.taltator.ibpct.model.room.entity.CloudOrderItem;
import com.taltator.ibpct.model.room.entity.SelfCloudRecordList;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.view.TextLinePagingAdapter;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * The cloud package orders of a device channel: the current ones, then the ended ones.
 */
public class SelfCloudPackageRecordActivity extends BaseActivity {
    private static final String DEVICE_ID_KEY = "device_id_k";
    private static final String CHANNEL_KEY = "channel_k";
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static void start(Context context, String deviceId, int channel) {
        Intent intent = new Intent(context, SelfCloudPackageRecordActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(CHANNEL_KEY, channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCustomTitleView().setTitleContent(R.string.cloud_package_order_record);
        String deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);
        // A missing channel extra reads as 0.
        int channel = getIntent().getIntExtra(CHANNEL_KEY, 0);
        // The user id scopes the stored rows, so each login on the phone sees only its own orders.
        String userId = Repository.getInstance().getCurrentLoginUserId();
        SelfCloudDao dao = AppDatabaseIml.getInstance().getAppDatabase().selfCloudDao();

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // ConcatAdapter shows the current orders first and the ended orders after them, and each
        // list pages on its own.
        recyclerView.setAdapter(new ConcatAdapter(
                orders(() -> dao.queryCurrentCloudOrderItemList(userId, deviceId, channel)),
                orders(() -> dao.queryOldCloudOrderItemList(userId, deviceId, channel))));
        setContentView(recyclerView);

        showLoading();
        // Stored rows are already on screen during the refresh. New rows appear when the insert
        // invalidates the Room paging sources.
        executorService.execute(() -> {
            String error = null;
            try {
                MyResult<SelfCloudRecordList> result = BtvRetrofit.getInstance().getBtvWebApi().getCloudOrderList(deviceId, channel).execute().body();
                if (result == null || result.getCode() != 0) {
                    // A null body gives an empty message, which shows nothing. A nonzero code
                    // shows the server's message.
                    error = result == null ? "" : result.getMsg();
                } else {
                    // Each item is tagged with the keys that the DAO queries filter on before it
                    // is stored.
                    for (CloudOrderItem item : result.getData().list) {
                        item.setUserId(userId);
                        item.setDeviceId(deviceId);
                        item.setChannel(channel);
                    }
                    dao.insertCloudOrderItem(result.getData().list);
                }
            } catch (Exception e) {
                // Any failure ends here, including a null data field. Its message may be null, and
                // then nothing is shown.
                error = e.getMessage();
            }
            String message = error;
            runOnUiThread(() -> {
                dismissLoading();
                // Only a nonempty message is shown, so a success and a failure without text both
                // just hide the loading view.
                if (message != null && !message.isEmpty()) {
                    showMessage(message);
                }
            });
        });
    }

    private TextLinePagingAdapter<CloudOrderItem> orders(Supplier<PagingSource<Integer, CloudOrderItem>> source) {
        // Start and end times are seconds multiplied by 1000 for Date; for example, startTime 90
        // becomes 90000 ms. The short date format follows the device locale.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        TextLinePagingAdapter<CloudOrderItem> adapter = new TextLinePagingAdapter<>(item -> item.getPackageName() + "  "
                + dateFormat.format(new Date(item.getStartTime() * 1000L)) + "-" + dateFormat.format(new Date(item.getEndTime() * 1000L)));
        // PagingConfig(50) loads 50 rows per page. source::get gives the Pager a fresh
        // PagingSource each time the old one is invalidated. cachedIn keeps the paged data for the
        // activity's lifecycle.
        PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager<>(new PagingConfig(50), source::get)), getLifecycle())
                .observe(this, data -> adapter.submitData(getLifecycle(), data));
        return adapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks but does not interrupt a refresh that is already running.
        executorService.shutdown();
    }
}
