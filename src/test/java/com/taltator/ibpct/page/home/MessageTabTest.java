/*
 * Tests the home screen's message tab: listing an account's messages, filtering them by event type
 * and by device, marking one read, deleting one, opening a picture or video, and logging in from
 * the tab when no one is logged in. The generic waitFor polls any value until it equals the wanted
 * one, then asserts that equality. Rows are read after forcing a layout on a tall list, and
 * messages are compared as "event type, device" strings in their shown order. Changes to stored
 * messages are checked with raw SQL on the app database.
 */
package com.taltator.ibpct.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.media.ViewImageActivity;
import com.taltator.ibpct.page.media.ViewVideoActivity;
import com.taltator.ibpct.page.media.device.PlaybackTimeActivity;
import com.taltator.ibpct.page.user.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The home screen's message tab against the stand-in server: account 1111 (a camera, a recorder,
 * three messages) and account 1112 (a camera, two unread messages) of the tests' state.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    /**
     * Reads the value once before the loop, so a value that already matches costs no sleep. Each
     * of up to 1500 rounds sleeps 20 ms and also moves the looper's clock forward 20 ms, which
     * makes delayed posts due: 1500 × 20 ms = 30 s. The wanted value must not be null.
     */
    private static <T> T waitFor(Supplier<T> value, T wanted) throws Exception {
        T now = value.get();
        // up to 30 s, for a busy machine
        for (int i = 0; i < 1500 && !wanted.equals(now); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            now = value.get();
        }
        assertEquals(wanted, now);
        return now;
    }

    /** Logs in through the login page, then opens the home screen on its message tab. */
    private static View openTab(String account) throws Exception {
        // A null account skips the login, so the tab opens with no one logged in.
        if (account != null) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_account)).setText(account);
            ((EditText) login.findViewById(R.id.login_password)).setText("pw");
            login.findViewById(R.id.login_button).performClick();
            waitFor(login::isFinishing, true);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_message).performClick();
        // The tab's fragment is tagged with its tab's view id written as a string; requireView
        // throws if the fragment has no view yet.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.home_tab_message));
        return tab.requireView();
    }

    /** The list's rows, laid out anew. */
    private static List<View> rows(RecyclerView list) {
        // A height of 4000 px lets every row of these short lists be laid out in one pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The messages shown, as "event type, device". */
    private static List<String> messages(View tab) {
        List<String> shown = new ArrayList<>();
        // Reads rows only while the list is visible, so a hidden list gives an empty result, which
        // an empty expected list can match.
        if (tab.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE) {
            for (View row : rows(tab.findViewById(R.id.recyclerView))) {
                shown.add(text(row, R.id.event_type_text) + ", " + text(row, R.id.device_name_text));
            }
        }
        return shown;
    }

    /**
     * Throws at once when no row matches, so only call it after a waitFor has confirmed the list.
     */
    private static View message(View tab, String shown) {
        for (View row : rows(tab.findViewById(R.id.recyclerView))) {
            if (shown.equals(text(row, R.id.event_type_text) + ", " + text(row, R.id.device_name_text))) {
                return row;
            }
        }
        throw new AssertionError("no message " + shown);
    }

    /**
     * The type menu and the device menu keep their label under different view ids, so the caller
     * passes the id.
     */
    private static View menuRow(View tab, int textId, String shown) {
        for (View row : rows(tab.findViewById(R.id.menu_recyclerView))) {
            if (shown.equals(text(row, textId))) {
                return row;
            }
        }
        throw new AssertionError("no menu row " + shown);
    }

    /**
     * Returns the first column of the first row, or -1 when no row matches, so a wait for 1 cannot
     * be met by a missing row.
     */
    private static int stored(String sql) {
        try (Cursor cursor = AppDatabaseIml.getInstance().getAppDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void theTabListsTheAccountsMessagesAndFiltersThemByTypeAndDevice() throws Exception {
        View tab = openTab("i11-msg@example.com");
        waitFor(() -> messages(tab), Arrays.asList("Motion, Porch cam", "Area intrusion, Shop NVR", "Area intrusion, Porch cam"));

        tab.findViewById(R.id.event_query).performClick();
        // The event-type menu's smart_alarm row is toggled and applied with success, which leaves
        // the two intrusion messages.
        menuRow(tab, R.id.date, tab.getContext().getString(R.string.smart_alarm)).findViewById(R.id.choose_status).performClick();
        tab.findViewById(R.id.success).performClick();
        waitFor(() -> messages(tab), Arrays.asList("Area intrusion, Shop NVR", "Area intrusion, Porch cam"));

        tab.findViewById(R.id.device_query).performClick();
        // Waits until the device menu lists both devices before one is chosen.
        waitFor(() -> rows(tab.findViewById(R.id.menu_recyclerView)).size(), 2);
        menuRow(tab, R.id.device_name_text, "Shop NVR").findViewById(R.id.choose_status).performClick();
        tab.findViewById(R.id.success).performClick();
        // The device filter combines with the type filter, so one message remains.
        waitFor(() -> messages(tab), Arrays.asList("Area intrusion, Shop NVR"));
    }

    @Test
    public void markingAMessageReadAndDeletingOneReachTheServer() throws Exception {
        View tab = openTab("i11-edit@example.com");
        waitFor(() -> messages(tab), Arrays.asList("Area intrusion, Door cam", "Motion, Door cam"));
        // Before anything is clicked, the unread message shows its read_status view.
        assertTrue(message(tab, "Motion, Door cam").findViewById(R.id.read_status).isShown());

        message(tab, "Motion, Door cam").performClick();
        // Clicking the message sets its stored isRead to 1.
        waitFor(() -> stored("SELECT isRead FROM SelfCloudVideoItem WHERE amId = '111201'"), 1);
        // The unread filter then drops the message that was just read.
        tab.findViewById(R.id.not_read_selector).performClick();
        waitFor(() -> messages(tab), Arrays.asList("Area intrusion, Door cam"));

        // The top menu is a dialog fragment in the tab fragment's child manager. After its first
        // option is clicked, a click on a message sets that message's stored chooseStatus to 1.
        tab.findViewById(R.id.title_right_view).performClick();
        ShadowLooper.idleMainLooper();
        Fragment fragment = ((HomeActivity) tab.getContext()).getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.home_tab_message));
        DialogFragment menu = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("msg_top_menu");
        ((ViewGroup) menu.requireView().findViewById(R.id.dialog_options)).getChildAt(0).performClick();
        message(tab, "Area intrusion, Door cam").performClick();
        waitFor(() -> stored("SELECT chooseStatus FROM SelfCloudVideoItem WHERE amId = '111202'"), 1);
        // Deleting asks for confirmation in a dialog tagged delete_tips. With the unread filter
        // still on, the list is empty afterwards and empty_icon shows.
        tab.findViewById(R.id.delete_message).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment warning = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("delete_tips");
        warning.requireView().findViewById(R.id.dialog_sure).performClick();
        waitFor(() -> tab.findViewById(R.id.empty_icon).getVisibility(), View.VISIBLE);

        // Showing all messages again brings back only the read message, with its read_status view
        // gone.
        tab.findViewById(R.id.read_all_selector).performClick();
        waitFor(() -> messages(tab), Arrays.asList("Motion, Door cam"));
        assertEquals(View.GONE, message(tab, "Motion, Door cam").findViewById(R.id.read_status).getVisibility());
    }

    @Test
    public void openingAMessagesPictureShowsIt() throws Exception {
        View tab = openTab("i11-msg@example.com");
        waitFor(() -> messages(tab).size(), 3);
        // The row is clicked and the looper idled, then the row is looked up anew before its image
        // is clicked.
        message(tab, "Area intrusion, Porch cam").performClick();
        ShadowLooper.idleMainLooper();
        message(tab, "Area intrusion, Porch cam").findViewById(R.id.event_image_view).performClick();
        Intent viewer = shadowOf((HomeActivity) tab.getContext()).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("https://www.api-host.example/files/w11-porch0.jpg", viewer.getStringExtra("url_k"));
        ViewImageActivity picture = Robolectric.buildActivity(ViewImageActivity.class, viewer).setup().get();
        // The viewer's title shows the message's device name.
        assertEquals("Porch cam", picture.getCustomTitleView().getTitleContentTextView().getText().toString());
    }

    @Test
    public void aMessagesVideoPlaysFromTheServerOrAsTheCamerasRecordingAroundTheAlarm() throws Exception {
        // the stand-in camera records 13:00 to 14:00 local time; the alarm at 05:48 UTC lies in it at UTC+8
        TimeZone zone = TimeZone.getDefault();
        // The zone is set process-wide, so the finally block puts the old one back for the tests
        // that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            View tab = openTab("i11-msg@example.com");
            waitFor(() -> messages(tab).size(), 3);
            HomeActivity home = (HomeActivity) tab.getContext();
            // Peeking does not consume the started intent, so it can be polled;
            // getNextStartedActivity later consumes it, so the second wait sees the next start.
            Supplier<String> opened = () -> {
                Intent next = shadowOf(home).peekNextStartedActivity();
                return next == null ? null : next.getComponent().getClassName();
            };
            message(tab, "Motion, Porch cam").performClick();
            ShadowLooper.idleMainLooper();
            message(tab, "Motion, Porch cam").findViewById(R.id.playback_msg).performClick();
            waitFor(opened, ViewVideoActivity.class.getName());
            // The motion message plays a clip served by the server in ViewVideoActivity.
            assertEquals("https://www.api-host.example/hls/w11-clip.m3u8?t=1", shadowOf(home).getNextStartedActivity().getStringExtra("url_k"));

            message(tab, "Area intrusion, Porch cam").performClick();
            ShadowLooper.idleMainLooper();
            message(tab, "Area intrusion, Porch cam").findViewById(R.id.playback_msg).performClick();
            // The intrusion message instead opens PlaybackTimeActivity on the camera's recording.
            waitFor(opened, PlaybackTimeActivity.class.getName());
            PlaybackTimeActivity playback = Robolectric.buildActivity(PlaybackTimeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            TextView clock = playback.findViewById(R.id.exo_position);
            // the hour's recording found around the alarm plays (the page offers pause) and its clock runs
            waitFor(() -> playback.findViewById(R.id.exo_pause).isShown() && !"00:00".equals(clock.getText().toString()), true);
            // The duration matches the camera's one-hour recording.
            assertEquals("1:00:00", ((TextView) playback.findViewById(R.id.exo_duration)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withoutALoginTheTabShowsTheLoginEntryAndALoginThereListsTheMessages() throws Exception {
        // No one is logged in, so the tab shows its no_login_empty view.
        View tab = openTab(null);
        ShadowLooper.idleMainLooper();
        assertTrue(tab.findViewById(R.id.no_login_empty).isShown());
        tab.findViewById(R.id.to_login).performClick();
        Intent next = shadowOf((HomeActivity) tab.getContext()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login page is built from the tab's own intent. After it finishes, the same tab,
        // without being rebuilt, lists the account's three messages.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("i11-msg@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing, true);
        waitFor(() -> messages(tab).size(), 3);
    }
}
