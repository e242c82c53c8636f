/*
 * Checks that PTZ settings written to a device come back through the refresh workers into the
 * app's PTZ tables. Two DeviceSDKWork requests set preset slot 2 and cruise 0 on channel 0 of the
 * NVR NVRPTZ01. RefreshPtzPresetWork and PtzCruiseWork then read the presets and the cruise into
 * PtzDao. The four requests run one after another as a single chain on WorkManager's own
 * background executors. For that reason run() polls the last request and drains the Robolectric
 * main looper until the chain finishes. The assertions expect 16 preset slots with only slot 2
 * enabled, and a route for cruise 0 with one step on preset 2.
 */
package com.taltator.ibpct.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.device.PresetItem;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.PtzDao;
import com.taltator.ibpct.model.room.entity.CruisePresetItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * PTZ presets and cruises written to a device the way the PTZ pages write them come back through
 * the refresh chain the cruise pages run, into the tables they list.
 */
@RunWith(RobolectricTestRunner.class)
public class PtzWorkTest {
    /**
     * Every command and every worker input names this device, so the DAO queries at the end look
     * up the rows that these workers wrote.
     */
    private static final String DEVICE = "NVRPTZ01";

    @After
    public void tearDown() throws Exception {
        WorkManagerTestInitHelper.closeWorkDatabase();
        // Closes the test work database so that the next test can initialize a new one.
        TestReset.reset();
    }

    /** A request for channel 1 of the NVR (zero-based 0) on url, as the pages build it. */
    private static String request(String cmd, String action, String url, JSONObject data) throws Exception {
        // The SDK command wraps url, action and data in httpSDKParam. It addresses the NVR's
        // zero-based channel 0 through both channel_id and channel, whereas the worker inputs
        // below name the same channel as 1.
        JSONObject httpSDKParam = new JSONObject().put("url", url).put("action", action).put("data", data);
        return new JSONObject().put("httpSDKParam", httpSDKParam).put("cmd", cmd).put("device_id", DEVICE)
                .put("channel_id", 0).put("channel", 0).toString();
    }

    /**
     * Every worker gets the same input keys. request may be null, as it is for the refresh
     * request, and cruiseId is 0 throughout this test.
     */
    private static OneTimeWorkRequest work(Class<? extends androidx.work.ListenableWorker> worker, String request, int cruiseId) {
        return new OneTimeWorkRequest.Builder(worker).setInputData(new Data.Builder().putString("device_id_key", DEVICE)
                .putInt("device_ch_key", 1).putInt("device_source_key", 1).putString("req_key", request)
                .putInt("nvr_cruise_id_key", cruiseId).build()).build();
    }

    /**
     * Waits at most 300 rounds of 50 ms (about 15 s). Each round runs whatever has been posted to
     * the main thread, so work waiting on the main looper can go on while the test thread sleeps.
     * The final state is returned even if the request is unfinished, so a timeout shows up as a
     * failed equality check.
     */
    private static WorkInfo.State run(WorkManager workManager, OneTimeWorkRequest last) throws Exception {
        for (int i = 0; i < 300 && !workManager.getWorkInfoById(last.getId()).get().getState().isFinished(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return workManager.getWorkInfoById(last.getId()).get().getState();
    }

    @Test
    public void presetAndCruiseSetOnTheDeviceAreReadBackWithTheCruiseStepOnItsPreset() throws Exception {
        // PRESERVE_EXECUTORS keeps WorkManager's real background executors. The workers therefore
        // run on their own threads, and the test has to wait for them.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext(),
                new Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        WorkManager workManager = WorkManager.getInstance(ApplicationProvider.getApplicationContext());
        // The preset page stores slot 2 (shown as preset 3); the cruise page puts it as step 3 of
        // cruise 0, padded with a disabled step.
        OneTimeWorkRequest setPreset = work(DeviceSDKWork.class, request("cmd_set_param", "set", "/api/channel/ptz-control",
                new JSONObject().put("channel", 0).put("speed", 4).put("controlCmd", 17)
                        .put("preset", new JSONObject().put("presetIdx", 2).put("enablePreset", 1))), 0);
        JSONArray steps = new JSONArray()
                .put(new JSONObject().put("presetIdx", 3).put("speed", 3).put("presetDweelTime", 15).put("enablePreset", true))
                .put(new JSONObject().put("presetIdx", 0).put("speed", 0).put("presetDweelTime", 0).put("enablePreset", false));
        // cruisePresetNum 2 counts both entries of the list, including the disabled padding step.
        OneTimeWorkRequest setCruise = work(DeviceSDKWork.class, request("cmd_set_param", "set", "/api/channel/ptz-cruise",
                new JSONObject().put("channel", 0).put("cruiseIdx", 0).put("enableCruise", 0).put("cruisePresetNum", 2)
                        .put("cruisePresetList", steps)), 0);
        OneTimeWorkRequest refresh = work(RefreshPtzPresetWork.class, null, 0);
        OneTimeWorkRequest cruise = work(PtzCruiseWork.class, request("cmd_get_param", "get", "/api/channel/ptz-cruise",
                new JSONObject().put("cruiseIdx", 0).put("channel", 0)), 0);
        // Each request starts only after the one before it succeeds. If one fails, the requests
        // after it fail too, so run() then reports FAILED for the cruise.
        workManager.beginWith(setPreset).then(setCruise).then(refresh).then(cruise).enqueue();
        assertEquals(WorkInfo.State.SUCCEEDED, run(workManager, cruise));

        PtzDao ptzDao = AppDatabaseIml.getInstance().getAppDatabase().ptzDao();
        // Channel 1 here is the one-based channel that the workers were given, which is the same
        // channel as the zero-based 0 in the commands.
        List<PresetItem> presets = ptzDao.getCruisePresetItem(DEVICE, 1);
        assertEquals(16, presets.size());
        // A slot passes when it is enabled exactly when its index is 2. For example, slot 2 with
        // enablePreset 1 passes and slot 5 with enablePreset 0 passes, but any other enabled slot
        // fails the test.
        assertTrue(presets.stream().allMatch(p -> (p.getEnablePreset() == 1) == (p.getPresetIdx() == 2)));
        assertEquals(1, ptzDao.queryPtzCruiseSize(DEVICE, 0));
        List<CruisePresetItem> route = ptzDao.queryCruisePresetItemList(DEVICE, 0, 0);
        // Only one step is stored: the disabled padding step is not part of the route, and the
        // step given as preset 3 is expected on the zero-based preset 2.
        assertEquals(1, route.size());
        assertEquals(2, route.get(0).presetItem.getPresetIdx());
    }
}
