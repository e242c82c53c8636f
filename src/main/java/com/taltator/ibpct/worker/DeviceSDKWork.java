/*
 * Bridges a callback-based device request to the synchronous Worker API: send blocks the worker
 * thread on a latch until the platform listener fires or the wait times out, then doWork may close
 * the session, stores the reply through Repository and returns it.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenlenia.lsplat.btv.player.PlatformManager;
import com.fenlenia.lsplat.btv.player.bean.JniResponseBean;
import com.mellaza.player.protocol.LSPrivateProtocolIml;
import com.taltator.ibpct.model.Repository;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends one settings request (req_key) to a device (device_id_key) and waits for its reply, which
 * is kept like Repository.sendData2Device keeps it and handed back under ret_key. The work fails
 * when the device answers with an error or not at all. delete_session_key closes the device's
 * session afterwards.
 */
public class DeviceSDKWork extends Worker {
    /**
     * The upper bound on the wait for one device reply; once it passes, send returns whatever
     * reply holds, which is null if nothing arrived.
     */
    private static final long WAIT_SECONDS = 15;

    public DeviceSDKWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String deviceId = getInputData().getString("device_id_key");
        String request = getInputData().getString("req_key");
        if (deviceId == null || request == null) {
            return Result.failure();
        }
        // The session is closed after send whether or not a reply came, so a failed request still
        // releases it when asked to.
        String reply = send(deviceId, request);
        if (getInputData().getBoolean("delete_session_key", false)) {
            LSPrivateProtocolIml.hsPlayerDeleteSession(deviceId);
        }
        if (reply == null) {
            return Result.failure();
        }
        // The reply is saved before returning, so the stored copy exists by the time the success
        // result is delivered.
        Repository.getInstance().saveDeviceReply(reply);
        return Result.success(new Data.Builder().putString("ret_key", reply).build());
    }

    /**
     * Sends one settings request to a device and waits for its reply: null when the device answers
     * with an error or not at all.
     */
    static String send(String deviceId, String request) {
        // A one-shot latch: either listener callback counts it down, and the AtomicReference
        // carries the reply over from whichever thread runs the listener.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<String> reply = new AtomicReference<>();
        // The first argument is true only when the request text contains the quoted key
        // "dev_local_ip", so {"dev_local_ip":"x"} gives true.
        PlatformManager.getInstance().deviceSettingRequest(request.contains("\"dev_local_ip\""), deviceId, request,
                new PlatformManager.DeviceSettingListener() {
                    @Override
                    public void success(JniResponseBean jniResponseBean) {
                        reply.set(jniResponseBean.getJsonData());
                        latch.countDown();
                    }

                    @Override
                    public void error(int code) {
                        // An error code leaves reply unset, so send returns null and the work
                        // fails; the code itself is not passed on.
                        latch.countDown();
                    }
                });
        try {
            latch.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the stop stays visible, and the method then returns
            // whatever reply was set so far.
            Thread.currentThread().interrupt();
        }
        return reply.get();
    }
}
