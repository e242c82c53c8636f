/*
 * Downloads the account's device list in one blocking call and, when the reply code is 0, flattens
 * it into rows for four tables. Every list is built in memory before the transaction starts. The
 * transaction clears the user's channels and devices and then inserts everything, so a failed
 * download or a refused reply leaves the stored list untouched.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.ChannelCapability;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.DeviceCapability;
import com.taltator.ibpct.model.room.entity.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the logged-in account's devices (DeviceInfo) and their channels (ChannelInfo) with the
 * server's device list, in one transaction, and stores the capabilities it gives for a device
 * (DeviceCapability) and its channels (ChannelCapability); the pages build their lists from those
 * tables. On failure "ret_key" holds the server's message.
 */
public class RefreshDeviceListWork extends Worker {
    public RefreshDeviceListWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            MyResult<List<DeviceInfo>> result = BtvRetrofit.getInstance().getBtvWebApi().getDeviceList().execute().body();
            // A null body, which Retrofit gives for a non-2xx reply, fails like a refusal but with
            // a null message.
            if (result == null || result.getCode() != 0) {
                return Result.failure(new Data.Builder().putString("ret_key", result == null ? null : result.getMsg()).build());
            }
            String userId = Repository.getInstance().getCurrentLoginUserId();
            List<ChannelInfo> channels = new ArrayList<>();
            List<DeviceCapability> deviceCapabilities = new ArrayList<>();
            List<ChannelCapability> channelCapabilities = new ArrayList<>();
            for (DeviceInfo deviceInfo : result.getData()) {
                // Stamping the user id ties every device row to the account whose rows are cleared
                // below.
                deviceInfo.setUserId(userId);
                if (deviceInfo.getChannels() != null) {
                    // Channels are collected from every device, even from one that reports no
                    // capabilities.
                    channels.addAll(deviceInfo.getChannels());
                }
                // A null intercom flag means the device reports no capabilities, so neither it nor
                // its channels get capability rows.
                if (deviceInfo.getDeviceIntercomEnable() == null) {
                    continue;
                }
                DeviceCapability deviceCapability = new DeviceCapability();
                deviceCapability.setDeviceId(deviceInfo.getDeviceId());
                deviceCapability.setDeviceIntercomEnable(deviceInfo.getDeviceIntercomEnable());
                deviceCapabilities.add(deviceCapability);
                // A null channel list counts as empty, so a device with capabilities but no
                // channels adds only its device row.
                for (ChannelInfo channelInfo : deviceInfo.getChannels() == null ? new ArrayList<ChannelInfo>() : deviceInfo.getChannels()) {
                    ChannelCapability channelCapability = new ChannelCapability();
                    channelCapability.setDeviceId(deviceInfo.getDeviceId());
                    // capability channels count from 0, the list's from 1
                    channelCapability.setChannel(channelInfo.getChannel() - 1);
                    channelCapability.setChannelAlertEnable(channelInfo.getChannelAlertEnable());
                    channelCapability.setChannelImageConfigEnable(channelInfo.getChannelImageConfigEnable());
                    channelCapability.setChannelIntercomEnable(channelInfo.getChannelIntercomEnable());
                    channelCapability.setPtzEnable(channelInfo.getPtzEnable());
                    channelCapabilities.add(channelCapability);
                }
            }
            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            appDatabase.runInTransaction(() -> {
                // Only this user's channels and devices are cleared; the capability lists are
                // inserted without a prior delete.
                appDatabase.deviceDao().clearChannelList(userId);
                appDatabase.deviceDao().clearDeviceList(userId);
                // result.getData() is the same list whose entries were stamped with the user id
                // above.
                appDatabase.deviceDao().insertDeviceList(result.getData());
                appDatabase.deviceDao().insertChannelList(channels);
                appDatabase.deviceDao().insertDeviceCapabilityList(deviceCapabilities);
                appDatabase.deviceDao().insertChannelCapabilityList(channelCapabilities);
            });
            return Result.success();
        } catch (IOException e) {
            return Result.failure(new Data.Builder().putString("ret_key", e.getMessage()).build());
        }
    }
}
