/*
 * Downloads the devices that can use the cloud service and caches them, with their channels, for
 * the logged-in user. For each device whose model does not contain "ipc", it probes the stored
 * channels one by one to build channel rows. Once all work outside the database has succeeded, one
 * transaction removes the user's old devices and their channels and inserts the new ones.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.MyCloudDao;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.SupportCloudDevice;
import com.taltator.ibpct.model.room.entity.SupportCloudDeviceChannel;
import com.taltator.ibpct.model.room.entity.SupportCloudDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Replaces the user's stored SupportCloudDevice rows with the devices that support the cloud
 * service; a recorder gets the channels of its stored ChannelInfo rows (numbered from 1), kept
 * from 0 as the cloud calls count them.
 */
public class GetSupportCloudDeviceWork extends Worker {
    public GetSupportCloudDeviceWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            List<SupportCloudDevice> devices = CloudCall.data(BtvRetrofit.getInstance().getBtvWebApi().getSupportCloudDevice());
            String userId = Repository.getInstance().getCurrentLoginUserId();
            AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
            List<SupportCloudDeviceChannel> channels = new ArrayList<>();
            for (SupportCloudDevice device : devices) {
                device.userId = userId;
                // The model test ignores case, using a fixed US locale so it does not depend on
                // the phone's language. A null model does not skip the device.
                if (device.deviceModel != null && device.deviceModel.toLowerCase(Locale.US).contains("ipc")) {
                    continue;
                }
                ChannelInfo channelInfo;
                // Channels are probed from 1 upward until the first missing row, so a gap in the
                // stored numbering ends the list early. A device with no stored channels adds
                // nothing.
                for (int ch = 1; (channelInfo = db.deviceDao().queryDeviceChannelInfo(device.deviceId, ch)) != null; ch++) {
                    SupportCloudDeviceChannel channel = new SupportCloudDeviceChannel();
                    channel.deviceId = device.deviceId;
                    channel.channel = ch - 1;
                    channel.channelName = channelInfo.getChannelName();
                    channels.add(channel);
                }
            }
            MyCloudDao dao = db.myCloudDao();
            db.runInTransaction(() -> {
                // Old channel rows are deleted per previously stored device, and this must run
                // before those devices are removed, because the query needs the old device rows to
                // find them.
                for (SupportCloudDeviceInfo old : dao.querySupportCloudDevice(userId)) {
                    dao.deleteAllSupportCloudDeviceChannel(old.deviceInfo.deviceId);
                }
                dao.deleteAllSupportCloudDevice(userId);
                dao.insertSupportCloudDevice(devices);
                dao.insertSupportCloudDeviceChannel(channels);
            });
            return Result.success();
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
