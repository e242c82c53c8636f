/*
 * Walks the sign-up by phone from the login page to a logged-in account. Each page's button only
 * records the next intent under Robolectric, so the test builds every following activity itself
 * from shadowOf(...).getNextStartedActivity(). The verification code is not visible to the app;
 * the test reads it back from the server's log file with a regular expression. Polling goes
 * through waitFor, which idles the main looper between short sleeps.
 */
package com.taltator.ibpct.page.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signing up by phone from the login page: the page's checks, the code the stand-in server sends
 * (it writes it to its log), and the login with the new account.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneActivityTest {
    /**
     * Used three ways: typed as the number, matched in the server log, and expected as the stored
     * account.
     */
    private static final String PHONE = "5550800";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    /**
     * At most 200 rounds of 25 ms, about 5 s; it never fails on timeout, so the asserts that
     * follow catch a hang.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void waitLoading(Activity activity) throws Exception {
        // Done when the page's loading view is no longer shown, the same test LoginActivityTest's
        // logIn uses.
        waitFor(() -> !activity.findViewById(R.id.base_loading_view).isShown());
    }

    @Test
    public void signingUpByPhoneLogsTheNewAccountIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterByPhoneActivity page = Robolectric.buildActivity(RegisterByPhoneActivity.class, next).setup().get();
        TextView areaCode = page.findViewById(R.id.area_code);
        // The area code is filled asynchronously, so the test waits for any text before checking
        // its value.
        waitFor(() -> areaCode.getText().length() > 0);
        assertEquals("+1", areaCode.getText().toString());

        ((EditText) page.findViewById(R.id.password)).setText("abc123");
        ((EditText) page.findViewById(R.id.password_again)).setText("abc123");
        // performClick calls the listener even though the button reports disabled, so the next
        // lines check what the page does with no number entered: a please_input_mobile toast and
        // no new page.
        page.findViewById(R.id.protocol_link).performClick();
        assertFalse(page.findViewById(R.id.check_email_code).isEnabled());
        page.findViewById(R.id.check_email_code).performClick();
        assertEquals(page.getString(R.string.please_input_mobile), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        ((EditText) page.findViewById(R.id.username)).setText(PHONE);
        page.findViewById(R.id.check_email_code).performClick();
        // With a number filled in, the same tap now records the intent for CheckCodeActivity.
        next = shadowOf(page).getNextStartedActivity();
        CheckCodeActivity check = Robolectric.buildActivity(CheckCodeActivity.class, next).setup().get();
        waitLoading(check);
        check.findViewById(R.id.check_code_confirm).performClick();
        // An empty code is refused on the page with yzm_null before any request.
        assertEquals(check.getString(R.string.yzm_null), ShadowToast.getTextOfLatestToast());

        // The whole log is searched and the loop keeps the last match, so if several codes were
        // logged for this number the most recently written one is used.
        Matcher code = Pattern.compile("verification code for " + PHONE + ": (\\d+)")
                .matcher(Files.readString(Paths.get("target/stub-server/server.log")));
        String last = null;
        while (code.find()) {
            last = code.group(1);
        }
        ((EditText) check.findViewById(R.id.code)).setText(last);
        check.findViewById(R.id.check_code_confirm).performClick();
        // The confirm tap logs in, so the code page finishes and hands over to HomeActivity.
        waitFor(check::isFinishing);
        assertTrue(check.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        String userId = Repository.getInstance().getCurrentLoginUserId();
        // The account saved for the new user id is the phone number, showing the sign-up used the
        // typed number.
        assertEquals(PHONE, AppDatabaseIml.getInstance().getAppDatabase().loginAccountDao().query(userId).account);
        // The registration page closes too once the account exists, not only the code page.
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
    }
}
