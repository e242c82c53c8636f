/*
 * Opens WebActivity for two agreement types and from the user tab's help entries, and checks which
 * address its WebView loads. The open helper starts the page the way the app does, through
 * WebActivity.start, then builds the intent that Robolectric recorded and waits while the
 * agreement's address is fetched. The shadow WebView only records the address it was given. The
 * help test therefore fetches each address itself with a new OkHttp client and matches the page's
 * heading against the activity's title.
 */
package com.taltator.ibpct.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.page.home.HomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The agreement pages: their address comes from the stand-in backend, which holds only the
 * privacy policy in the tests' state; and the help pages, which it serves itself.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    private static WebActivity open(int type) throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        // start is given the application, so the intent goes to the application's queue of started
        // activities, which is read next.
        WebActivity.start(application, type);
        Intent intent = shadowOf(application).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Waits at most 400 rounds of 25 ms, about ten seconds, for the loading view to hide. The
        // sleep lets the reply arrive on its network thread, and idling the looper delivers it to
        // the page. A timeout does not fail here; the assertions after it do.
        for (int i = 0; i < 400 && page.findViewById(R.id.base_loading_view).isShown(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return page;
    }

    @Test
    public void thePrivacyPolicyLoadsTheServersAddressAndAMissingAgreementTellsWhy() throws Exception {
        WebActivity privacy = open(WebActivity.PRIVATE_AGREEMENT);
        // The shadow records the last loadUrl, which here is the address the server gave for the
        // privacy policy.
        assertEquals("https://www.api-host.example/files/privacy-policy.html",
                shadowOf((WebView) privacy.findViewById(R.id.browser_web_view)).getLastLoadedUrl());

        WebActivity cloud = open(WebActivity.CLOUD_AGREEMENT);
        // The toast text is the server's message for an agreement that its state does not hold.
        assertEquals("no cloud-storage-agreement", ShadowToast.getTextOfLatestToast());
        // After the failed lookup the page stays open instead of finishing.
        assertFalse(cloud.isFinishing());
    }

    @Test
    public void theHelpPagesOfTheUserTabLoadPagesThatTheServerServes() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switching to the user tab and idling the looper brings in the fragment that holds the
        // help entries.
        home.findViewById(R.id.home_tab_user).performClick();
        ShadowLooper.idleMainLooper();
        for (int entry : new int[]{R.id.common_problem_layout, R.id.function_introduction_layout}) {
            home.findViewById(entry).performClick();
            // Each click starts one WebActivity, and its intent is taken from the home activity's
            // queue, so every round opens the page that its own click started.
            WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            String title = page.getCustomTitleView().getTitleContentTextView().getText().toString();
            String url = shadowOf((WebView) page.findViewById(R.id.browser_web_view)).getLastLoadedUrl();
            // the web view's part: fetching the page
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A plain HTTP fetch takes the WebView's place in loading the page.
                assertEquals(200, response.code());
                // The heading check ties the activity's title to the page that the address serves.
                assertTrue(response.body().string().contains("<h1>" + title + "</h1>"));
            }
        }
    }
}
