/*
 * Runs the device workers chained the way the pages chain them, using WorkManager as the app
 * itself starts it, not a test executor. signIn makes an account the current login in the local
 * database and performs a login request through the app's own OkHttp client. finished then polls a
 * work id until WorkManager reports it finished. Each test checks the rows the chain left in Room,
 * or how a failure travels down the chain.
 */
package com.taltator.ibpct.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.remote.own.OwnOkHttpClientIml;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.ShareDeviceByAccount;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.LoginInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * The device workers as the pages chain them, run by WorkManager as the app starts it, against the
 * stand-in server (accounts 101 and 102 of src/test/resources).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceWorkersTest {
    /**
     * The device id both tests use, under user 101.
     */
    private static final String NVR = "1010000000001";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    /** Makes the account the app's logged-in one, as a login leaves it. */
    private static AppDatabase signIn(String userId, String account) throws Exception {
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM LoginInfo");
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId(userId);
        db.appConfigDao().insert(loginInfo);
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT OR REPLACE INTO LoginAccount (userId, loginType, account, password) VALUES (?, ?, ?, ?)",
                new Object[]{userId, 1, account, "pw"});
        Request login = new Request.Builder().url("https://www.account-api.example/origin/account/login")
                .post(new FormBody.Builder().add("user_name", account).add("password", "pw").build()).build();
        // The login goes through the app's own client instance, and the response is only closed,
        // never read.
        OwnOkHttpClientIml.getInstance().getOkHttpClient().newCall(login).execute().close();
        return db;
    }

    private static WorkManager workManager() {
        // No test initialisation here, so the work runs on WorkManager's normal executors and
        // finished has to poll.
        return WorkManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Up to 500 rounds of 20 ms, about 10 s; a null WorkInfo counts as not yet done, and unlike
     * the other waits this one fails the test on timeout.
     */
    private static WorkInfo finished(UUID id) throws Exception {
        for (int i = 0; i < 500; i++) {
            WorkInfo info = workManager().getWorkInfoById(id).get();
            if (info != null && info.getState().isFinished()) {
                return info;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        throw new AssertionError("the work did not finish");
    }

    @Test
    public void refreshingGroupsThenDevicesFillsTheTablesThePagesObserve() throws Exception {
        AppDatabase db = signIn("101", "w1-owner@example.com");
        // A device the server does not list for user 101; the size check below shows the refresh
        // drops it.
        DeviceInfo gone = new DeviceInfo();
        gone.setDeviceId("1010000000999");
        gone.setUserId("101");
        db.deviceDao().insertDeviceList(List.of(gone));

        OneTimeWorkRequest groups = new OneTimeWorkRequest.Builder(RefreshGroupWork.class).build();
        OneTimeWorkRequest devices = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        // RefreshDeviceListWork starts only after RefreshGroupWork succeeds, so the groups exist
        // when the devices are saved.
        workManager().beginWith(groups).then(devices).enqueue();

        assertEquals(WorkInfo.State.SUCCEEDED, finished(devices.getId()).getState());
        // Only group ids above 1 are read, so the row checked is the one from the server, 1010
        // named Yard.
        try (Cursor group = db.query("SELECT groupId, groupName FROM DeviceGroup WHERE userId = ? AND groupId > 1", new Object[]{"101"})) {
            assertTrue(group.moveToFirst());
            assertEquals(1010, group.getLong(0));
            assertEquals("Yard", group.getString(1));
        }
        List<DeviceInfo> deviceList = db.deviceDao().queryDeviceList("101");
        assertEquals(1, deviceList.size());
        assertEquals(NVR, deviceList.get(0).getDeviceId());
        // The device's cateId equals the group id 1010, so it was filed under the refreshed group.
        assertEquals(1010L, deviceList.get(0).getCateId());
        assertEquals("Gate", db.deviceDao().queryDeviceChannelInfo(NVR, 1).getChannelName());
        // Channel 3 has no row, so only the channels the server returns are stored.
        assertEquals("1", db.deviceDao().queryDeviceChannelInfo(NVR, 2).getChannelStatus());
        assertNull(db.deviceDao().queryDeviceChannelInfo(NVR, 3));
    }

    @Test
    public void aSharedDeviceBoundFromItsCodeAndRenamedComesBackUnderTheNewName() throws Exception {
        signIn("101", "w1-owner@example.com");
        ShareDeviceByAccount device = new ShareDeviceByAccount();
        device.deviceId = NVR;
        // The share code has to be fetched while the owner, 101, is still signed in, so this call
        // comes before switching to 102.
        String shareCode = BtvRetrofit.getInstance().getBtvWebApi().getShareDeviceToken(device).execute().body().getData();
        AppDatabase db = signIn("102", "w1-friend@example.com");

        OneTimeWorkRequest bind = new OneTimeWorkRequest.Builder(BindShareDeviceWork.class)
                .setInputData(new Data.Builder().putString("share_code_k", shareCode).build()).build();
        // The rename input carries only the new name; WorkManager merges the bind work's output
        // into it in the chain.
        OneTimeWorkRequest rename = new OneTimeWorkRequest.Builder(ChangeDeviceNameWork.class)
                .setInputData(new Data.Builder().putString("device_nk", "Neighbour gate").build()).build();
        OneTimeWorkRequest refresh = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        workManager().beginWith(bind).then(rename).then(refresh).enqueue();

        assertEquals(WorkInfo.State.SUCCEEDED, finished(refresh.getId()).getState());
        DeviceInfo shared = db.deviceDao().queryBindDevice("102", NVR);
        assertEquals("Neighbour gate", shared.getDeviceName());
        // The bound device comes back with cateId 1, unlike the owner's device, which sat in group
        // 1010.
        assertEquals(1L, shared.getCateId());
    }

    @Test
    public void anErrorEnvelopeFailsTheWorkWithTheServersMessageAndStopsTheChain() throws Exception {
        signIn("102", "w1-friend@example.com");
        OneTimeWorkRequest bind = new OneTimeWorkRequest.Builder(BindShareDeviceWork.class)
                .setInputData(new Data.Builder().putString("share_code_k", "token-never-issued").build()).build();
        OneTimeWorkRequest refresh = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        workManager().beginWith(bind).then(refresh).enqueue();

        WorkInfo info = finished(bind.getId());
        assertEquals(WorkInfo.State.FAILED, info.getState());
        // The server's error message reaches the work's output as plain text under ret_key.
        assertEquals("unknown share code", info.getOutputData().getString("ret_key"));
        // WorkManager marks work that depends on a failed one as FAILED too, so the refresh never
        // runs.
        assertEquals(WorkInfo.State.FAILED, finished(refresh.getId()).getState());
    }
}
