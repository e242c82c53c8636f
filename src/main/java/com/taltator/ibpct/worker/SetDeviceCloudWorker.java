/*
 * Builds a SetDeviceCloud body from three input strings and sends it through CloudCall.data. It
 * succeeds with no output when that call returns, and hands any exception to CloudCall.failure.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.JsonParser;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.SetDeviceCloud;

/**
 * Gives the service of the order "order_k" to the devices in "dev_arr_k" and takes it from those
 * in "rm_dev_arr_k" (JSON arrays of device_id, channel, life_cycle).
 */
public class SetDeviceCloudWorker extends Worker {
    public SetDeviceCloudWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            SetDeviceCloud setDeviceCloud = new SetDeviceCloud();
            setDeviceCloud.csoId = getInputData().getString("order_k");
            // parseString of a missing key, or getAsJsonArray on a value that is not an array,
            // throws, so bad input reaches CloudCall.failure before any request.
            setDeviceCloud.devices = JsonParser.parseString(getInputData().getString("dev_arr_k")).getAsJsonArray();
            setDeviceCloud.removeDevices = JsonParser.parseString(getInputData().getString("rm_dev_arr_k")).getAsJsonArray();
            // The returned data is dropped; only whether the call throws decides the result.
            CloudCall.data(BtvRetrofit.getInstance().getBtvWebApi().setCloud2Device(setDeviceCloud));
            return Result.success();
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
