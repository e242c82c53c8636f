/*
 * Tests the home screen's user tab and the pages it leads to: logging out, changing the nick name,
 * the icon dialog surviving a screen turn, the device reset code, and the about page. Most tests
 * log in through the login page, open the user tab and wait for the name "Bea". The reset-code and
 * about tests need no login. StubServer starts once for the class, and TestReset.reset runs after
 * each test. This waitFor does not assert, so each test checks the outcome itself right after
 * waiting.
 */
package com.taltator.ibpct.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.AboutActivity;
import com.taltator.ibpct.page.home.setting.ResetDevicePasswordActivity;
import com.taltator.ibpct.page.user.LoginActivity;
import com.taltator.ibpct.page.user.UserActivity;
import com.taltator.ibpct.tools.photo.CameraPhotoIml;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The user tab of the home screen, with account 801 of the tests' state logged in through the
 * login page, and an entry that needs no login.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeUserFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round. A timeout
     * returns quietly, so a failure shows only in the assertion that follows.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Home is built only after the login page has finished. The user tab is clicked next, and the
     * name "Bea" appearing is the sign that the account's data has reached the tab.
     */
    private static HomeActivity logInAndOpenUserTab() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("w8-user@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw8");
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_user).performClick();
        TextView name = home.findViewById(R.id.user_name);
        waitFor(() -> "Bea".contentEquals(name.getText()));
        return home;
    }

    @Test
    public void theUserPageShowsTheLoggedInUserAndLogsOut() throws Exception {
        HomeActivity home = logInAndOpenUserTab();
        assertEquals("Bea", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        assertEquals("w8-user@example.com", ((TextView) home.findViewById(R.id.home_user_account)).getText().toString());

        home.findViewById(R.id.sign_out).performClick();
        // Idling shows the confirmation dialog, so the latest dialog is the one whose dialog_sure
        // button confirms the logout.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        TextView name = home.findViewById(R.id.user_name);
        // After logout the name field goes back to the bvs_Please_login prompt, sign_out is
        // disabled and the loading view is hidden.
        waitFor(() -> home.getString(R.string.bvs_Please_login).contentEquals(name.getText()));
        assertEquals(home.getString(R.string.bvs_Please_login), name.getText().toString());
        assertFalse(home.findViewById(R.id.sign_out).isEnabled());
        assertFalse(home.findViewById(R.id.base_loading_view).isShown());
        // Reads the stored runtime row directly, so the test checks the saved login status and not
        // only the views.
        assertFalse(AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData().isLoginStatus());
    }

    @Test
    public void aNewNickNameReachesTheUserPage() throws Exception {
        HomeActivity home = logInAndOpenUserTab();
        home.findViewById(R.id.user_setting).performClick();
        // The settings entry starts UserActivity, which is built here from the recorded intent.
        UserActivity user = Robolectric.buildActivity(UserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView nickName = user.findViewById(R.id.user_nick_name_value);
        // Waits until the page shows the current nick name before it is edited.
        waitFor(() -> "Bea".contentEquals(nickName.getText()));
        nickName.performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("Beatrix");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        waitFor(() -> "Beatrix".contentEquals(nickName.getText()));
        assertEquals("Beatrix", nickName.getText().toString());
        // The home page built earlier is not rebuilt, yet its tab must show the new name, and the
        // user stays logged in.
        TextView name = home.findViewById(R.id.user_name);
        waitFor(() -> "Beatrix".contentEquals(name.getText()));
        assertEquals("Beatrix", name.getText().toString());
        assertTrue(home.findViewById(R.id.sign_out).isEnabled());
    }

    @Test
    public void theIconsCameraOptionStillOpensTheCameraAfterTheScreenTurns() throws Exception {
        HomeActivity home = logInAndOpenUserTab();
        home.findViewById(R.id.user_setting).performClick();
        // The controller is kept so that recreate can imitate a screen turn while the icon dialog
        // is open.
        ActivityController<UserActivity> user = Robolectric.buildActivity(UserActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        user.get().findViewById(R.id.circle_user_img).performClick();
        ShadowLooper.idleMainLooper();
        user.recreate();
        ((DialogFragment) user.get().getSupportFragmentManager().findFragmentByTag("change_user_icon")).requireView().findViewById(R.id.to_photo).performClick();
        // Reads from the application's shadow instead of one activity's, so the check holds
        // whichever context started the capture page.
        assertEquals(CameraPhotoIml.CaptureActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDevicesResetCodeGetsTheServersAnswer() throws Exception {
        // No login happens here, so the reset entry works while logged out.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_user).performClick();
        home.findViewById(R.id.reset_device_password).performClick();
        ResetDevicePasswordActivity reset = Robolectric.buildActivity(ResetDevicePasswordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Submitting an empty code gives the content_null toast.
        reset.findViewById(R.id.reset_submit).performClick();
        assertEquals(reset.getString(R.string.content_null), ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.reset_ciphertext)).setText("W8-RESET-CODE");
        reset.findViewById(R.id.reset_submit).performClick();
        TextView answer = reset.findViewById(R.id.reset_result);
        // Waits for any answer, then compares it with the exact text the server sends for this
        // code.
        waitFor(() -> answer.getText().length() > 0);
        assertEquals("417302", answer.getText().toString());
    }

    @Test
    public void theAboutPageShowsTheAppsVersion() {
        // No waiting is needed, because the version text is present as soon as the page is set up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_user).performClick();
        home.findViewById(R.id.about_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.current_version)).getText().toString());
    }
}
