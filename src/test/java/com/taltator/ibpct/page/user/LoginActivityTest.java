package com.taltator.ibpct.page.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.home.HomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in through the login page against the stand-in backend (account 1 of the tests' state).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    private static void logIn(LoginActivity activity, String account, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 200 && activity.findViewById(R.id.base_loading_view).isShown(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loggingInKeepsTheUserAndReturnsHome() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(activity, "ann@example.com", "secret");
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", Repository.getInstance().getCurrentLoginUserId());
        assertTrue(AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData().isLoginStatus());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldIsRefused() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(activity, "ann@example.com", "");
        assertEquals(activity.getString(R.string.account_null), ShadowToast.getTextOfLatestToast());
        logIn(activity, "ann@example.com", "wrong");
        assertFalse(activity.isFinishing());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(ShadowToast.getTextOfLatestToast().equals(activity.getString(R.string.account_null)));
        assertNull(AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData());
    }

    @Test
    public void wechatLoginWithoutTheWechatAppSaysSo() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_wechat).performClick();
        String expected = activity.getString(com.fenlenia.lsplat.wechatlogin.R.string.cloud_order_pay_typem);
        for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
