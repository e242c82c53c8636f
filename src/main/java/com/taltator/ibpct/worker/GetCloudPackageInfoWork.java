/*
 * Fetches the package catalog in one of two shapes chosen by the device_mark input: a
 * CloudPageItem for one device channel, or the account-wide CustomCloudPageItem under a fixed id.
 * Either way the result goes into CloudDao and the work returns no output.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.CloudDao;
import com.taltator.ibpct.model.room.entity.CloudPageItem;
import com.taltator.ibpct.model.room.entity.CustomCloudPageItem;

/**
 * Reads the package catalog: that of the device channel "device_mark"/"device_CH_mark" (handed on
 * by GetCurrentPackageInfoWork when chained after it) into its CloudPageItem, or without a device
 * the whole catalog into the CustomCloudPageItem that CloudDao.query() reads.
 */
public class GetCloudPackageInfoWork extends Worker {
    /**
     * The whole catalog, of every cloud type, sits before the rows of one type (0, 1).
     */
    private static final int ALL_TYPES = -1;

    public GetCloudPackageInfoWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        CloudDao cloudDao = AppDatabaseIml.getInstance().getAppDatabase().cloudDao();
        try {
            // An empty device_mark counts as none, so the global branch runs; when this work is
            // chained after GetCurrentPackageInfoWork, the merged output supplies both keys.
            String deviceId = CloudCall.orNull(getInputData().getString("device_mark"));
            if (deviceId == null) {
                CustomCloudPageItem item = new CustomCloudPageItem();
                // The id is fixed, so every global fetch writes to the same row key.
                item.id = ALL_TYPES;
                item.data = CloudCall.data(api.getCloudPackageInfo());
                cloudDao.insert(item);
            } else {
                CloudPageItem item = new CloudPageItem();
                item.deviceId = deviceId;
                // A missing channel defaults to 0, and the same value is both stored and sent, so
                // the row matches the request; with device_CH_mark absent, channel 0 is used for
                // both.
                item.channel = getInputData().getInt("device_CH_mark", 0);
                item.data = CloudCall.data(api.getCloudPackageInfo(deviceId, item.channel));
                cloudDao.insert(item);
            }
            return Result.success();
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
