/*
 * Shows a paged list of one device channel's cloud videos, with each row giving the event time and
 * type name. start packs the device id and channel into the intent. onCreate builds a RecyclerView
 * around a text-line paging adapter and hands the view model the device, the channel and today's
 * local midnight in seconds. It then fetches the paging LiveData on a single background thread and
 * observes that LiveData back on the main thread. The executor is shut down in onDestroy.
 */
package com.taltator.ibpct.page.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.entity.SelfCloudVideoItem;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.view.TextLinePagingAdapter;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Today's cloud videos of a device channel, with the time and kind of the event of each.
 */
public class SelfCloudVideoListActivity extends BaseActivity {
    private static final String DEVICE_ID_KEY = "device_id_k";
    private static final String CHANNEL_KEY = "channel_k";
    /**
     * One thread, so getting the paging LiveData stays off the main thread; after onDestroy shuts
     * it down it takes no new task.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static void start(Context context, String deviceId, int channel) {
        Intent intent = new Intent(context, SelfCloudVideoListActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(CHANNEL_KEY, channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCustomTitleView().setTitleContent(R.string.cloud_recording);
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        TextLinePagingAdapter<SelfCloudVideoItem> adapter = new TextLinePagingAdapter<>(
                item -> timeFormat.format(new Date(item.alarmTime * 1000L)) + "  " + (item.typeName == null ? "" : item.typeName));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        // Only hour, minute and second are zeroed; the milliseconds remain, but the division by
        // 1000 below drops them, so the value passed is whole seconds of local midnight.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // A camera's row passes channel -1: its videos are those of channel 1.
        int channel = getIntent().getIntExtra(CHANNEL_KEY, 0);
        // Any negative value, not only -1, becomes 1; a missing extra reads 0 and is passed on
        // unchanged.
        if (channel < 0) {
            channel = 1;
        }
        SelfCloudServiceViewModel viewModel = new ViewModelProvider(this).get(SelfCloudServiceViewModel.class);
        viewModel.setCloudParams(getIntent().getStringExtra(DEVICE_ID_KEY), channel, 0,
                (int) (today.getTimeInMillis() / 1000L));
        showLoading();
        executorService.execute(() -> {
            LiveData<PagingData<SelfCloudVideoItem>> videos = viewModel.getCloudVideoListPaging2();
            // Posting through the view brings the observe call back to the main thread, where
            // LiveData.observe must be called.
            recyclerView.post(() -> {
                dismissLoading();
                // Each new PagingData is handed to the adapter, which replaces the list it showed
                // before.
                videos.observe(this, data -> adapter.submitData(getLifecycle(), data));
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the thread from taking further work once the page is gone.
        executorService.shutdown();
    }
}
