/*
 * Drives LoginActivity under Robolectric through account-and-password login and through WeChat
 * sign-in. Each test checks where the page navigates, which user id Repository reports, and what
 * the local Room databases hold afterwards. The page's results arrive asynchronously, so every
 * wait loop sleeps in short steps and idles the main looper to run whatever was posted to it. It
 * stops once the loading view hides, a toast appears or the activity finishes. StubServer starts
 * once for the class and TestReset.reset runs after every test, so no test may rely on another's
 * leftovers.
 */
package com.taltator.ibpct.page.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;

import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.home.HomeActivity;
import com.taltator.ibpct.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in through the login page against the stand-in backend (account 1 of the tests' state),
 * and through WeChat's sign-in (its WeChat user "i23-openid").
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per class, so all four tests talk to the same server process.
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones, so the next test starts from the same
        // state whatever this one wrote.
        TestReset.reset();
    }

    /**
     * Returns after at most 200 rounds of 25 ms, about 5 s, without failing on timeout, so a hang
     * shows up only in the caller's assertions.
     */
    private static void logIn(LoginActivity activity, String account, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        // The loop also ends on its first check when the loading view never appeared, which is how
        // a login refused before any request returns at once.
        for (int i = 0; i < 200 && activity.findViewById(R.id.base_loading_view).isShown(); i++) {
            Thread.sleep(25);
            // Sleeping lets background work progress, and idling then runs whatever it queued for
            // the main thread, including the view updates this loop polls.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loggingInKeepsTheUserAndReturnsHome() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(activity, "ann@example.com", "secret");
        // Finishing alone is not enough: the next asserts show the page handed over to
        // HomeActivity rather than just closing.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The current user id and the runtime login flag together show the login was saved, not
        // only shown.
        assertEquals("1", Repository.getInstance().getCurrentLoginUserId());
        assertTrue(AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData().isLoginStatus());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldIsRefused() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty password never reaches the server, so the page's own account_null message is
        // the toast.
        logIn(activity, "ann@example.com", "");
        assertEquals(activity.getString(R.string.account_null), ShadowToast.getTextOfLatestToast());
        logIn(activity, "ann@example.com", "wrong");
        assertFalse(activity.isFinishing());
        // A non-empty toast that differs from account_null can only come from the server's reply
        // to the wrong password.
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(ShadowToast.getTextOfLatestToast().equals(activity.getString(R.string.account_null)));
        // No runtime row at all after the failure, so a refused login leaves nothing behind.
        assertNull(AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData());
    }

    @Test
    public void wechatLoginWithoutTheWechatAppSaysSoOnce() throws Exception {
        // The controller is kept rather than just the activity so the test can run the lifecycle
        // down at its end.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.login_wechat).performClick();
        String expected = login.get().getString(com.fenlenia.lsplat.wechatlogin.R.string.cloud_order_pay_typem);
        // Waits up to about 5 s for the expected toast, whose text is read from the wechatlogin
        // library's own resources.
        for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // A further fixed second of idling, so a second toast posted late would still be counted
        // below.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // Exactly one toast over the whole wait, so the message is not repeated.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(login.get().isFinishing());
        // Runs the page through pause, stop and destroy so it does not stay live into the next
        // test.
        login.pause().stop().destroy();
    }

    /**
     * Plays the WeChat app's part: hands a sign-in code back to the app's WXEntryActivity through
     * the SDK's own channel, as WeChat does after the user agrees.
     */
    private static void wechatAnswers(String code) {
        // The response is written into a Bundle exactly as the SDK's own types serialize it, so
        // WXEntryActivity parses it as a real reply.
        Application application = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "app_wechat";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = application.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // Under Robolectric this send only records the intent it starts, so the next line builds
        // WXEntryActivity from that recorded intent to let it handle the reply.
        MMessageActV2.send(application, args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(application).getNextStartedActivity()).setup();
    }

    /** Taps the WeChat button, lets WeChat answer with the tests' WeChat user's code; the user logged in. */
    private static String signInWithWechat() throws Exception {
        // A fresh page per call, so the two sign-ins in one test each go through the full flow.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.login_wechat).performClick();
        wechatAnswers("i23-code");
        // Allows up to 400 rounds, about 10 s, since this path takes the code exchange and the
        // login together.
        for (int i = 0; i < 400 && !login.get().isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(HomeActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        login.pause().stop().destroy();
        // Read after the page is destroyed, so the id is what Repository keeps beyond the page's
        // life.
        return Repository.getInstance().getCurrentLoginUserId();
    }

    @Test
    public void aWechatCodeLogsInTheAccountOfItsWechatUserMadeOnFirstSignIn() throws Exception {
        // The first sign-in has to create an account for the WeChat user, so a non-empty id shows
        // one was made.
        String first = signInWithWechat();
        assertFalse(first.isEmpty());
        // A second sign-in with the same code must land on the same account rather than making
        // another.
        assertEquals(first, signInWithWechat());
        // Raw SQL through the open helper checks the stored UserInfo row directly;
        // try-with-resources closes the cursor even when an assert fails.
        try (Cursor cursor = AppDatabaseIml.getInstance().getAppDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT nickName FROM UserInfo WHERE userId = ?", new Object[]{first})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Wei", cursor.getString(0));
        }
    }
}
