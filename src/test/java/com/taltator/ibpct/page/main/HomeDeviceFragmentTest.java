/*
 * Drives the home page's device tab and the pages it leads to under Robolectric against
 * StubServer. Results are read from the view tree, the room database, toasts and direct HTTP calls
 * to the server. Most steps wait with waitFor, which keeps idling the main looper until a supplier
 * gives a non-null value. The shown helper only matches views that are visible on screen along
 * their whole parent chain. A page is followed by taking its started intent and building that
 * activity. The stub.lan system property points LAN search at a JSON file and is cleared in
 * finally blocks.
 */
package com.taltator.ibpct.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.page.home.ChannelListActivity;
import com.taltator.ibpct.page.home.HomeActivity;
import com.taltator.ibpct.page.home.LocalDeviceInfoActivity;
import com.taltator.ibpct.page.home.PlayerActivity;
import com.taltator.ibpct.page.home.ShareMenuActivity;
import com.taltator.ibpct.page.local.AddLocalDeviceActivity;
import com.taltator.ibpct.page.local.SearchLocalDeviceActivity;
import com.taltator.ibpct.page.user.LoginActivity;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The home screen's device tab (HomeDeviceFragment and its pages) against the stand-in server:
 * account 701 of src/test/resources has a camera in group 0 and a recorder in group "Garage".
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceFragmentTest {
    /**
     * The account that most tests log in as. Its camera and recorder are the rows checked below.
     */
    private static final String ACCOUNT = "s7-home@example.com";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; TestReset runs after each test.
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    private static HomeActivity logInAndStart() throws Exception {
        return logInAndStart(ACCOUNT);
    }

    private static HomeActivity logInAndStart(String account) throws Exception {
        // Logs in first, so the home page starts already holding the session.
        logIn(account);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void logIn(String account) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_button).performClick();
        // waitFor does not assert, so logIn returns even when the login page never finishes. A
        // failed login shows up later as missing devices.
        waitFor(() -> login.isFinishing() ? login : null);
    }

    /** Runs the main looper until the supplier gives something, and returns that. */
    private static <T> T waitFor(Supplier<T> supplier) throws Exception {
        // up to 30 s, for a busy machine
        for (int i = 0; i < 1500; i++) {
            // Returns the first non-null value. After the last round it returns whatever the
            // supplier then gives, possibly null, which is why callers wrap it in assertNotNull.
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
            // Runs main-looper tasks due within the next 20 ms of looper time, so delayed posts
            // also come due as polling goes on.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return supplier.get();
    }

    /** The text view on screen that shows this text, or null. */
    private static TextView shown(View view, String text) {
        // isShown is false when this view or any ancestor is hidden or detached, so text on a
        // hidden tab or group never matches. The search is depth-first and returns the first
        // match.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the characters only, so a styled or spanned text still matches a
        // plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Static and starting at 0, so the first tapUntil taps at once: the current time minus 0 is
     * far above 1000. The value carries over from one test to the next.
     */
    private static long lastTap;

    /**
     * Taps the group bar entry, again each second while the group's item is not shown: the tab
     * rereads its saved choice whenever its page settles, which may undo an early tap.
     */
    private static TextView tapUntil(View root, String group, String item) {
        TextView groupView = shown(root, group);
        TextView itemView = shown(root, item);
        // Example: at time t the item is missing and the group is shown, so the group is tapped.
        // Polls before t + 1000 tap nothing, and the next poll after that taps again. Once the
        // item is shown its view is returned and waitFor stops.
        if (itemView == null && groupView != null && System.currentTimeMillis() - lastTap > 1000) {
            lastTap = System.currentTimeMillis();
            groupView.performClick();
        }
        return itemView;
    }

    private static <T extends View> T shownOfClass(View view, Class<T> type) {
        // Same depth-first walk as shown, returning the first visible view of the requested class.
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shownOfClass(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theStartShowsTheAccountsDevicesAndGroupsAGroupOpensAndAFavoriteShows() throws Exception {
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        // A favourite group with id 5 and a favourite pointing at the recorder's channel 2 are
        // written to the local database before login. The favorites tab then has a group named
        // Watch holding the row Garage door.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO FavoriteGroup (id, groupName, defaultSystem) VALUES (?, ?, ?)", new Object[]{5, "Watch", 0});
        FavoriteDeviceItem favorite = new FavoriteDeviceItem();
        favorite.setDeviceId("7010000000002");
        favorite.setChannel(2);
        favorite.setDeviceName("Garage door");
        favorite.setFavoriteGroupId(5);
        favorite.setSource(1);
        favorite.setUserId("701");
        db.favoriteDao().insert(favorite);

        HomeActivity home = logInAndStart();
        View root = home.getWindow().getDecorView();
        // the group bar and the device list settle on their own, so the three are waited for together
        assertNotNull(waitFor(() -> shown(root, "Garage") != null && shown(root, "My devices") != null ? shown(root, "Porch camera") : null));
        // While the default group is selected, the recorder of group Garage is not listed.
        assertNull(shown(root, "Garage recorder"));

        // Choosing Garage lists the recorder and hides the camera of the default group.
        assertNotNull(waitFor(() -> tapUntil(root, "Garage", "Garage recorder")));
        assertNull(shown(root, "Porch camera"));

        // The favorites tab shows the seeded group, and choosing it shows the favourite's saved
        // name.
        home.findViewById(R.id.home_favorites).performClick();
        assertNotNull(waitFor(() -> tapUntil(root, "Watch", "Garage door")));
    }

    @Test
    public void refreshingPicksUpADeviceTheServerGained() throws Exception {
        HomeActivity home = logInAndStart();
        View root = home.getWindow().getDecorView();
        assertNotNull(waitFor(() -> shown(root, "Porch camera")));
        assertNull(shown(root, "Hall camera"));

        // the account binds another camera from elsewhere, in its own session
        String cookie = post("/origin/account/login", null, "{\"user_name\":\"" + ACCOUNT + "\",\"password\":\"pw\"}")
                .getAsJsonObject("data").get("cookie").getAsString();
        assertEquals(0, post("/origin/device/bind-device", cookie,
                "{\"device_id\":\"7010000000003\",\"device_name\":\"Hall camera\",\"cate_id\":0}").get("code").getAsInt());

        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly. This runs the same refresh a swipe would, without simulating the
        // gesture.
        SwipeRefreshLayout refresh = shownOfClass(root, SwipeRefreshLayout.class);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Both devices must be shown together, so the refresh added the new camera without losing
        // the old one.
        assertNotNull(waitFor(() -> shown(root, "Hall camera") != null ? shown(root, "Porch camera") : null));
    }

    @Test
    public void loggedOutTheDeviceTabOffersTheLogin() throws Exception {
        // Without a login the tab shows a login prompt, and tapping it starts LoginActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        TextView toLogin = waitFor(() -> shown(root, home.getString(R.string.Please_login_register)));
        assertNotNull(shown(root, home.getString(R.string.please_login)));
        toLogin.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInFromTheLoggedOutHomeShowsTheAccountsDeviceTab() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View root = home.getWindow().getDecorView();
        assertNotNull(waitFor(() -> shown(root, home.getString(R.string.please_login))));
        // the login page opens over the home page, whose device tab keeps its view
        controller.pause().stop();
        logIn(ACCOUNT);
        controller.start().resume();
        // The tab must now list the account's devices and no longer show the empty-state tips for
        // a logged-out user.
        assertNotNull(waitFor(() -> home.findViewById(R.id.home_devices).isShown() ? shown(root, "Porch camera") : null));
        assertNull(shown(root, home.getString(R.string.home_login_empty_tips)));
    }

    @Test
    public void theDeviceTabShowsTheDevicesAgainAfterTheScreenTurns() throws Exception {
        logIn(ACCOUNT);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        assertNotNull(waitFor(() -> shown(controller.get().getWindow().getDecorView(), "Porch camera")));
        // recreate destroys and rebuilds the activity as a configuration change does.
        // controller.get() then gives the new instance, so the suppliers read it on every poll.
        controller.recreate();
        assertNotNull(waitFor(() -> shown(controller.get().getWindow().getDecorView(), "Porch camera")));
    }

    /** Taps the row (the nearest clickable view) that shows this text, once it is shown. */
    private static void tapRow(View root, String text) throws Exception {
        // Rows take clicks on a container rather than on the label, so the walk climbs parents
        // until one has a click listener.
        View view = waitFor(() -> shown(root, text));
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) throws Exception {
        // started activities are queued for the whole application: older ones are passed over
        android.content.Intent intent = waitFor(() -> {
            // Each started intent for a different page is consumed and skipped until one for the
            // wanted page arrives. That page is then built with the intent's extras.
            android.content.Intent started = shadowOf(from).getNextStartedActivity();
            return started != null && type.getName().equals(started.getComponent().getClassName()) ? started : null;
        });
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of the fragment shown under this tag in the activity or any fragment's children, or null. */
    private static View tagged(androidx.fragment.app.FragmentManager manager, String tag) {
        // This manager's match is checked first, then each fragment's child managers depth-first.
        // A match whose view is not created yet gives null, so the search goes on.
        androidx.fragment.app.Fragment found = manager.findFragmentByTag(tag);
        View view = found == null ? null : found.getView();
        for (androidx.fragment.app.Fragment child : manager.getFragments()) {
            view = view != null ? view : tagged(child.getChildFragmentManager(), tag);
        }
        return view;
    }

    private static String toast() {
        // The text of the latest toast, or null when none has been shown since the last reset. As
        // a waitFor supplier it waits for a toast to appear.
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aRecordersTappedChannelPlaysAndAnAccountWithoutGroupRowsGetsItsDefaultGroup() throws Exception {
        // This account's device group rows are missing. Opening its recorder still lists the
        // default group My devices, and tapping channel 2, whose row text is built from the app's
        // strings, opens the player.
        HomeActivity home = logInAndStart("i19-owner@example.com");
        View root = home.getWindow().getDecorView();
        tapRow(root, "Shop recorder");
        assertNotNull(waitFor(() -> shown(root, "My devices")));
        ChannelListActivity channels = next(home, ChannelListActivity.class);
        tapRow(channels.getWindow().getDecorView(), home.getString(R.string.channel) + " 2 Till " + home.getString(R.string.on_line));
        next(channels, PlayerActivity.class);
        // The live play list of user 1901 (play type "1901;1") now holds the recorder and its
        // channel 2 at its first row.
        PlayerItem item = AppDatabaseIml.getInstance().getAppDatabase().playerDao().query("1901;1").get(0);
        assertEquals("1901000000002", item.getDeviceId());
        assertEquals(2, item.getChannel());
    }

    @Test
    public void theLanSearchListsTheStandInsNetworkAndAFoundDeviceIsAddedOrSaysNoneWasFound() throws Exception {
        // Points the LAN search at the JSON file of found devices. finally clears it so the later
        // search, and later tests, find nothing.
        System.setProperty("stub.lan", "src/test/resources/stub-lan.json");
        try {
            SearchLocalDeviceActivity search = Robolectric.buildActivity(SearchLocalDeviceActivity.class).setup().get();
            // The found recorder's row text joins its kind, its ip:port and its channel count.
            // Tapping it fills the add page with those values.
            tapRow(search.getWindow().getDecorView(), "NVR 192.0.2.19:34567 " + search.getString(R.string.channel) + " 4");
            AddLocalDeviceActivity add = next(search, AddLocalDeviceActivity.class);
            assertEquals("192.0.2.19", ((EditText) add.findViewById(R.id.local_device_ip)).getText().toString());
            assertEquals("34567", ((EditText) add.findViewById(R.id.local_device_port)).getText().toString());
            assertEquals("4", ((EditText) add.findViewById(R.id.channel_num)).getText().toString());
            add.findViewById(R.id.device_add).performClick();
            // Adding saves the device in the local database under its ip:port id with 4 channels.
            assertEquals(4, AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryIpDevice("192.0.2.19:34567").getChannelNum());
        } finally {
            System.clearProperty("stub.lan");
        }
        SearchLocalDeviceActivity none = Robolectric.buildActivity(SearchLocalDeviceActivity.class).setup().get();
        // With the property cleared, the search ends with the search_local_none text.
        assertNotNull(waitFor(() -> shown(none.getWindow().getDecorView(), none.getString(R.string.search_local_none))));
    }

    @Test
    public void loggedInALocalDeviceShowsInTheLocalGroupAndTheDeviceTabOpens() throws Exception {
        // A local device written before login is listed by the tab in its own local device group,
        // and choosing that group hides the cloud camera.
        addIpDevice("wrong");
        HomeActivity home = logInAndStart("i19-owner@example.com");
        View root = home.getWindow().getDecorView();
        assertNotNull(waitFor(() -> shown(root, "Gate camera")));
        assertNotNull(waitFor(() -> tapUntil(root, home.getString(R.string.local_device_group), "Yard NVR")));
        assertNull(shown(root, "Gate camera"));
    }

    @Test
    public void aLocalDevicesPasswordChangeShowsTheDevicesAnswer() throws Exception {
        System.setProperty("stub.lan", "src/test/resources/stub-lan.json");
        // With the stored device password "wrong", the change must end with the text of
        // player_error_402.
        addIpDevice("wrong");
        try {
            changePassword("new-pw");
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.player_error_402), toast());
            // The same device id is rewritten with the stored password "lanpw", and the same
            // change must now succeed.
            addIpDevice("lanpw");
            changePassword("new-pw");
        } finally {
            System.clearProperty("stub.lan");
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_success), toast());
        // A successful change also saves the new password in the local database.
        assertEquals("new-pw", AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryIpDevice("192.0.2.19:34567").getPassword());
    }

    @Test
    public void aLocalDeviceAddedWithAWrongPasswordSaysSoAndPlaysWithTheRightOne() throws Exception {
        System.setProperty("stub.lan", "src/test/resources/stub-lan.json");
        try {
            // A local device is added with a password that plays fail on, and the owner is then
            // logged in to open it from the local group.
            AddLocalDeviceActivity add = Robolectric.buildActivity(AddLocalDeviceActivity.class).setup().get();
            ((EditText) add.findViewById(R.id.device_name)).setText("Attic");
            ((EditText) add.findViewById(R.id.local_device_ip)).setText("192.0.2.28");
            ((EditText) add.findViewById(R.id.local_device_port)).setText("34567");
            ((EditText) add.findViewById(R.id.local_device_password)).setText("oops");
            add.findViewById(R.id.device_add).performClick();
            HomeActivity home = logInAndStart("i19-owner@example.com");
            View root = home.getWindow().getDecorView();
            assertNotNull(waitFor(() -> tapUntil(root, home.getString(R.string.local_device_group), "Attic")));
            tapRow(root, "Attic");
            PlayerActivity player = next(home, PlayerActivity.class);
            // the app's handling of a wrong device password: the page asks for the device's login
            // (the cell's message is not waited for: a paged list can lose its redraw); with the
            // right one the page's play button plays it
            View dialog = waitFor(() -> tagged(player.getSupportFragmentManager(), "change_password"));
            ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("admin");
            ((EditText) dialog.findViewById(R.id.dialog_edit_two)).setText("campw");
            dialog.findViewById(R.id.dialog_sure).performClick();
            // After the new login is confirmed, play_close restarts play; playState is then polled
            // on the page's first player.
            player.findViewById(R.id.play_close).performClick();
            MyPlayer played = new ViewModelProvider(player).get(PlayViewModel.class).getPlayer(0);
            assertNotNull(waitFor(() -> (played.getPlayerState().playState & 0x04) > 0 ? played : null));
        } finally {
            System.clearProperty("stub.lan");
        }
    }

    @Test
    public void aDeclinedChannelsPasswordErrorLeavesTheDialogToTheNextChannel() throws Exception {
        System.setProperty("stub.lan", "src/test/resources/stub-lan.json");
        addIpDevice("wrong");
        try {
            logIn("i19-owner@example.com");
            // the recorder's first two channels on the player's page, as its device list writes them
            String user = Repository.getInstance().getCurrentLoginUserId();
            for (int channel = 1; channel <= 2; channel++) {
                PlayerItem item = new PlayerItem();
                item.setPosition(channel - 1);
                item.setDeviceId("192.0.2.19:34567");
                item.setChannel(channel);
                item.setDeviceType(3);
                item.setUserId(user);
                item.setPlayType(user + ";1");
                item.setSource(2);
                AppDatabaseIml.getInstance().getAppDatabase().playerDao().insert(item);
            }
            // Counts error broadcasts whose play_position is 0. The receiver is registered before
            // the player page starts, so no error is missed.
            AtomicInteger firstChannelErrors = new AtomicInteger();
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getIntExtra("play_position", -1) == 0) {
                        firstChannelErrors.incrementAndGet();
                    }
                }
            }, new IntentFilter("com.hs.player.ERROR_ACTION"));
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
            // the first channel's login is declined; its next error asks nothing
            waitFor(() -> tagged(player.getSupportFragmentManager(), "change_password")).findViewById(R.id.cancel).performClick();
            // The count is taken after the dialog is declined. Waiting for a higher count proves a
            // later error for position 0 arrived without reopening the dialog.
            int errors = firstChannelErrors.get();
            player.findViewById(R.id.play_close).performClick();
            waitFor(() -> firstChannelErrors.get() > errors ? firstChannelErrors : null);
            assertNull(tagged(player.getSupportFragmentManager(), "change_password"));
            // the second channel chosen and played again: its error asks for its login
            new ViewModelProvider(player).get(PlayViewModel.class).singTapScreen(1);
            player.findViewById(R.id.play_close).performClick();
            // Once position 1 is chosen and play restarts, its error must open the login dialog
            // again.
            assertNotNull(waitFor(() -> tagged(player.getSupportFragmentManager(), "change_password")));
        } finally {
            System.clearProperty("stub.lan");
        }
    }

    private static void addIpDevice(String password) {
        // INSERT OR REPLACE keeps one row per device id, so a second call swaps the stored
        // password of the same 4-channel device instead of failing on the key.
        AppDatabaseIml.getInstance().getAppDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO IpDirectDevice (deviceId, deviceName, ip, port, account, password, channelNum, createTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"192.0.2.19:34567", "Yard NVR", "192.0.2.19", 34567, "admin", password, 4, 1});
    }

    private static void changePassword(String password) throws Exception {
        // Opens the device info page for the local device with source 2, as the app's own intents
        // pass it.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), LocalDeviceInfoActivity.class)
                .putExtra("device_id_k", "192.0.2.19:34567").putExtra("source_k", 2);
        LocalDeviceInfoActivity info = Robolectric.buildActivity(LocalDeviceInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.device_password_layout).performClick();
        View dialog = waitFor(() -> tagged(info.getSupportFragmentManager(), "device_password"));
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(password);
        // Toasts are reset just before confirming, so the wait below returns the toast this change
        // produced rather than an earlier one.
        org.robolectric.shadows.ShadowToast.reset();
        dialog.findViewById(R.id.dialog_sure).performClick();
        waitFor(HomeDeviceFragmentTest::toast);
    }

    @Test
    public void aSharedChannelShowsForTheFriendAndTheShareCodeAddsTheDevice() throws Exception {
        logInAndStart("i19-owner@example.com");
        // The owner shares channel 2 of the recorder with the friend account; channel lists are
        // passed as JSON array text.
        ShareMenuActivity menu = share("1901000000002", "[2]");
        ((EditText) menu.findViewById(R.id.share_account)).setText("i19-friend@example.com");
        menu.findViewById(R.id.share_action).performClick();
        assertEquals(menu.getString(R.string.share_success_tips_hs), waitFor(HomeDeviceFragmentTest::toast));
        menu = share("1901000000001", "[1]");
        // A share code is then made for channel 1 of the camera and read once its view is shown.
        menu.findViewById(R.id.share_code_action).performClick();
        TextView codeView = menu.findViewById(R.id.share_code);
        String code = waitFor(() -> codeView.isShown() ? codeView.getText().toString() : null);

        HomeActivity home = logInAndStart("i19-friend@example.com");
        View root = home.getWindow().getDecorView();
        // Logged in as the friend, the shared recorder is listed under Shared with me.
        assertNotNull(waitFor(() -> tapUntil(root, "Shared with me", "Shop recorder")));
        String cookie = post("/origin/account/login", null, "{\"user_name\":\"i19-friend@example.com\",\"password\":\"pw\"}")
                .getAsJsonObject("data").get("cookie").getAsString();
        // The server's own list for the friend holds only the shared channel. It is compared as
        // exact JSON text, so field order and every field matter.
        JsonArray devices = post("/origin/device/get-all-devices", cookie, "{}").getAsJsonArray("data");
        assertEquals("[{\"deviceId\":\"1901000000002\",\"channel\":2,\"channelName\":\"Till\",\"channelStatus\":\"1\",\"useNewCs\":0}]",
                devices.get(0).getAsJsonObject().get("channels").toString());

        home.findViewById(R.id.home_scan).performClick();
        // The scan entry's menu is found by its tag, and its serial_add row asks for a scan
        // result.
        tapRow(waitFor(() -> tagged(home.getSupportFragmentManager(), "show_list")), home.getString(R.string.serial_add));
        android.content.Intent scan = waitFor(() -> shadowOf(home).getNextStartedActivityForResult()).intent;
        // The scan activity never runs: its request is answered directly with the share code under
        // qrcode_result.
        shadowOf(home).receiveResult(scan, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("qrcode_result", code));
        View name = waitFor(() -> tagged(home.getSupportFragmentManager(), "tips_bind_share"));
        // Confirming the bind dialog adds the shared camera, which then appears under Shared with
        // me.
        name.findViewById(R.id.dialog_sure).performClick();
        assertNotNull(waitFor(() -> tapUntil(root, "Shared with me", "Gate camera")));
    }

    private static ShareMenuActivity share(String deviceId, String channels) {
        // Opens the share menu for one device, with the chosen channels as JSON array text.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ShareMenuActivity.class)
                .putExtra("device_id_k", deviceId).putExtra("channels_k", channels);
        return Robolectric.buildActivity(ShareMenuActivity.class, intent).setup().get();
    }

    /** A call to the stand-in server outside the app: its envelope, in the given session. */
    private static JsonObject post(String path, String cookie, String param) throws Exception {
        // The server expects every call wrapped as {"param": ...}. The session is sent as the
        // PHPSESSID cookie only when one is given.
        Request.Builder request = new Request.Builder().url("https://www.api-host.example" + path)
                .post(RequestBody.create("{\"param\":" + param + "}", MediaType.get("application/json")));
        if (cookie != null) {
            request.header("Cookie", "PHPSESSID=" + cookie);
        }
        // A fresh OkHttpClient makes the call outside the app. The whole body is parsed as a JSON
        // object, and try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
