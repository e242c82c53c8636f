/*
 * Runs the order, payment-check, service-refresh and redeem-code workers through WorkManager's
 * test setup against StubServer. setUp starts a synchronous WorkManager and writes the logged-in
 * user's LoginInfo and LoginAccount rows before each test. run enqueues one worker and returns its
 * final WorkInfo. Results come back as JSON strings under ret_key, and the tests then query
 * myCloudDao to see what the refresh saved.
 */
package com.taltator.ibpct.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.LoginInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order, payment and redeem code workers against the stand-in server, as user 1 of the test
 * state (the client logs in by itself on the first call).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudOrderWorkTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // With SynchronousExecutor each work runs on the enqueueing thread, so once enqueue's
        // future resolves the WorkInfo is already final.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId("1");
        // The user row and the account row with its password are written before any worker runs,
        // so the first call finds credentials to log in with.
        db.appConfigDao().insert(loginInfo);
        db.getOpenHelper().getWritableDatabase().execSQL("insert into LoginAccount (userId, loginType, account, password) values (?, ?, ?, ?)",
                new Object[]{"1", 1, "ann@example.com", "secret"});
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    /**
     * No waiting is needed here because of the synchronous executor set up in setUp.
     */
    private WorkInfo run(Class<? extends ListenableWorker> worker, Data input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).setInputData(input).build();
        WorkManager.getInstance(context).enqueue(request).getResult().get();
        return WorkManager.getInstance(context).getWorkInfoById(request.getId()).get();
    }

    @Test
    public void anOrderCreatedForPayingStaysUnpaid() throws Exception {
        // The worker's result JSON carries the new order's cso_id.
        WorkInfo created = run(CreateWechatOrderWork.class, new Data.Builder().putString("csp_id_k", "b-month").build());
        assertEquals(WorkInfo.State.SUCCEEDED, created.getState());
        String csoId = new JSONObject(created.getOutputData().getString("ret_key")).getString("cso_id");

        // The order id is passed under the same csp_id_k key the create worker took the plan id
        // under.
        WorkInfo checked = run(CheckWechatWorker.class, new Data.Builder().putString("csp_id_k", csoId).build());
        assertEquals(WorkInfo.State.SUCCEEDED, checked.getState());
        assertFalse(new JSONObject(checked.getOutputData().getString("ret_key")).getBoolean("is_pay_success"));
        // The refresh is run so the following lookup reflects the server's current list, not an
        // older copy.
        run(GetMyCloudServiceInfoWork.class, Data.EMPTY);
        // An order that was created but not paid is not an effective one after the refresh.
        assertNull(AppDatabaseIml.getInstance().getAppDatabase().myCloudDao().queryEffectiveOrder(csoId));
    }

    @Test
    public void aRedeemCodeFromTheStateGivesItsServiceOnce() throws Exception {
        Data code = new Data.Builder().putString("redeem_code_k", "GIFT-30").build();
        WorkInfo redeemed = run(UseRedeemCodeWork.class, code);
        assertEquals(WorkInfo.State.SUCCEEDED, redeemed.getState());
        String csoId = new JSONObject(redeemed.getOutputData().getString("ret_key")).getString("cso_id");
        run(GetMyCloudServiceInfoWork.class, Data.EMPTY);
        // After a redeem the same refresh does list the order as effective.
        assertNotNull(AppDatabaseIml.getInstance().getAppDatabase().myCloudDao().queryEffectiveOrder(csoId));

        // The same code a second time fails, and on failure ret_key holds the server's message as
        // plain text rather than JSON.
        WorkInfo again = run(UseRedeemCodeWork.class, code);
        assertEquals(WorkInfo.State.FAILED, again.getState());
        assertEquals("invalid redeem code", again.getOutputData().getString("ret_key"));
    }
}
