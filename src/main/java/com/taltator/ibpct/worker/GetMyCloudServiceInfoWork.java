/*
 * Rebuilds the local cache of the user's active cloud orders in three tables: orders, the devices
 * each order covers, and the channels of those devices. It first lists the orders, then asks for
 * each order's package info and walks its JSON device_list, where every entry is one device
 * channel. Entries for the same device under one order collapse into one device row, while every
 * entry becomes a channel row. The old rows are deleted and the new ones inserted in one
 * transaction only after all network calls succeed, so a failure leaves the previous cache
 * untouched.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.DeviceDao;
import com.taltator.ibpct.model.room.dao.MyCloudDao;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.EffectiveOrder;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDevice;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDeviceChannel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replaces the stored effective orders with the user's, each with the devices and channels its
 * service is given to (channels counted from 0); names and models come from the stored devices.
 */
public class GetMyCloudServiceInfoWork extends Worker {
    public GetMyCloudServiceInfoWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
        String userId = Repository.getInstance().getCurrentLoginUserId();
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        DeviceDao deviceDao = db.deviceDao();
        try {
            List<EffectiveOrder> orders = CloudCall.data(api.getEffectiveOrderList());
            // Keyed by csoId_deviceId, so a device listed once per channel gets only one row per
            // order. LinkedHashMap keeps the server's order for the insert.
            Map<String, EffectiveOrderDevice> devices = new LinkedHashMap<>();
            List<EffectiveOrderDeviceChannel> channels = new ArrayList<>();
            for (EffectiveOrder order : orders) {
                order.userId = userId;
                // This is one extra request per order. A reply without device_list gives that
                // order no devices rather than raising an error.
                JSONArray deviceList = new JSONObject(CloudCall.data(api.getCurrentCloudPackageInfo(order.csoId))).optJSONArray("device_list");
                for (int i = 0; deviceList != null && i < deviceList.length(); i++) {
                    JSONObject item = deviceList.getJSONObject(i);
                    String deviceId = item.optString("device_id");
                    String key = order.csoId + "_" + deviceId;
                    if (!devices.containsKey(key)) {
                        // Name and model come from the locally stored bound device. A device
                        // missing from the local device list falls back to its id as the name and
                        // an empty model.
                        DeviceInfo deviceInfo = deviceDao.queryBindDevice(userId, deviceId);
                        EffectiveOrderDevice device = new EffectiveOrderDevice();
                        device.csoIdAndDeviceId = key;
                        device.deviceId = deviceId;
                        device.csoId = order.csoId;
                        device.name = deviceInfo == null ? deviceId : deviceInfo.getDeviceName();
                        device.deviceModel = deviceInfo == null || deviceInfo.getDeviceModel() == null ? "" : deviceInfo.getDeviceModel();
                        device.lifeCycle = item.optString("life_cycle");
                        devices.put(key, device);
                    }
                    int ch = item.optInt("channel");
                    // Local ChannelInfo numbers channels from 1 while the server entry counts from
                    // 0, so channel 0 is looked up as 1. The stored channel row keeps the server's
                    // 0-based value.
                    ChannelInfo channelInfo = deviceDao.queryDeviceChannelInfo(deviceId, ch + 1);
                    EffectiveOrderDeviceChannel channel = new EffectiveOrderDeviceChannel();
                    channel.deviceId = deviceId;
                    channel.channel = String.valueOf(ch);
                    channel.csoIdAndDeviceId = key;
                    channel.csoId = order.csoId;
                    channel.channelName = channelInfo == null ? null : channelInfo.getChannelName();
                    channel.lifeCycle = item.optString("life_cycle");
                    channels.add(channel);
                }
            }
            MyCloudDao dao = db.myCloudDao();
            // Deletes run before inserts so that rows of orders that no longer exist disappear.
            db.runInTransaction(() -> {
                dao.deleteAllEffectiveOrder();
                dao.deleteEffectiveOrderDevice();
                dao.deleteEffectiveOrderDeviceChannel();
                dao.insertEffectiveOrder(orders);
                dao.insertEffectiveOrderDevice(new ArrayList<>(devices.values()));
                dao.insertEffectiveOrderDeviceChannel(channels);
            });
            return Result.success();
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
