/*
 * Drives the app's player pages end to end under Robolectric. Each test logs in through
 * LoginActivity, opens HomeActivity, finds a camera by its shown name and clicks it, then builds
 * the next activity from the Intent that the click queued. Every check polls through waitFor,
 * which alternates a short real sleep with idling the main looper, so that background work and
 * server replies land between polls. The view lookups walk visible views only, and shownWithId
 * also searches every window root so that dialogs are found. The player page is kept in the player
 * field so tearDown can destroy it before TestReset.reset runs. StubServer is started once for the
 * class.
 */
package com.taltator.ibpct.page.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fh.lib.GLFrameRenderer;
import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.DeviceDao;
import com.taltator.ibpct.model.room.entity.DeviceConfig;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.page.home.ChannelListActivity;
import com.taltator.ibpct.page.home.DeviceListActivity;
import com.taltator.ibpct.page.home.FavoriteDeviceListAdapter;
import com.taltator.ibpct.page.home.FavoriteGroupAdapter;
import com.taltator.ibpct.page.home.HomeActivity;
import com.taltator.ibpct.page.home.PlayerActivity;
import com.taltator.ibpct.page.home.favorite.FavoriteGroupManagerActivity;
import com.taltator.ibpct.page.media.device.PlaybackTimeActivity;
import com.taltator.ibpct.page.user.LoginActivity;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.player.iml.PlaybackPlayerIml;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.view.HandleView;
import com.taltator.ibpct.view.timebar.TimerShaftBar;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The player pages as the device tab opens them, against the stand-in server and device: account
 * 901 of src/test/resources holds the cameras "Porch", "Drive", "Hall", "Shed", "Gate", "Mast" and
 * "Pier".
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPagesTest {
    /**
     * The player page a test built, held so that tearDown can take it down. It stays null when a
     * test never opens one, and tearDown skips it then. A test that opens a second page destroys
     * the first before replacing it here.
     */
    private ActivityController<PlayerActivity> player;

    /**
     * Runs once, before any test in the class; JUnit requires a BeforeClass method to be static.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        if (player != null) {
            // The controller is walked down in lifecycle order (pause, stop, destroy) before
            // TestReset.reset is called.
            player.pause().stop().destroy();
        }
        TestReset.reset();
    }

    /** Logs in, taps the camera on the device tab and shows the player page it opens. */
    private PlayerActivity open(String camera) throws Exception {
        // View.NO_ID tells the three-argument overload to click the whole row rather than a button
        // inside it.
        return open(camera, View.NO_ID);
    }

    /** As open(camera), tapping the camera's button of this id (its playback or cloud entry). */
    private PlayerActivity open(String camera, int button) throws Exception {
        // The account that most tests use; the tests that need another account call the
        // three-argument overload directly.
        return open("s9-viewer@example.com", camera, button);
    }

    /** As open(camera, button), logged in as this user. */
    private PlayerActivity open(String user, String camera, int button) throws Exception {
        // A fresh login on each call, so each open starts from the home screen of the given
        // account.
        HomeActivity home = home(user);
        View name = deviceName(home, camera);
        assertNotNull(name);
        View item = name;
        // Climbs from the name label to the row that is a direct child of the RecyclerView,
        // because the click target is that row or a button inside it, not the label. The label
        // must therefore sit inside a RecyclerView.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        (button == View.NO_ID ? item : item.findViewById(button)).performClick();
        // The click only queues an Intent in Robolectric's shadow; the activity itself still has
        // to be built from that Intent.
        Intent intent = started(home, PlayerActivity.class);
        assertNotNull(intent);
        // setup() runs create, start and resume, and the controller goes into the field so that
        // tearDown can reach it.
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return player.get();
    }

    /** The device list's name of this device, scrolled to. */
    private static TextView deviceName(HomeActivity home, String device) throws Exception {
        // Each poll looks for the label first and scrolls only when it is missing, so the next
        // poll sees the newly bound rows. Wrapping back to position 0 at the end lets a name above
        // the current scroll position be found on a later pass.
        return waitFor(() -> {
            TextView found = shown(home.getWindow().getDecorView(), device);
            if (found == null) {
                // a device below the fold: the device list scrolls on, from the top again at its end
                RecyclerView list = shownOfClass(home.findViewById(R.id.home_content), RecyclerView.class, true);
                if (list != null && list.canScrollVertically(1)) {
                    // Scrolls a third of the list's height per poll; for example, a 900 px list
                    // moves 300 px.
                    list.scrollBy(0, list.getHeight() / 3);
                } else if (list != null) {
                    list.scrollToPosition(0);
                }
            }
            return found;
        });
    }

    /** Logs the user in and shows the home screen. */
    private static HomeActivity home(String user) throws Exception {
        // Login is driven through its own screen, and each account here uses the same password
        // text.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_button).performClick();
        // A finished LoginActivity is taken as the sign that login is done. If it never finishes,
        // waitFor gives null after its time limit and the method goes on anyway.
        waitFor(() -> login.isFinishing() ? login : null);
        // HomeActivity is built directly, not from an Intent that LoginActivity queued.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static MyPlayer firstPlayer(PlayerActivity activity) {
        // The PlayViewModel is scoped to the activity, so the provider hands back the instance the
        // page itself uses. Index 0 is the first cell, whose player can still be null before
        // playback starts.
        return new ViewModelProvider(activity).get(PlayViewModel.class).getPlayer(0);
    }

    @Test
    public void aChannelOpenedFromTheDeviceListPlaysAndItsSnapshotIsSaved() throws Exception {
        PlayerActivity activity = open("Porch");
        assertNotNull("the channel plays", waitFor(() -> {
            return playing(activity);
        }));

        // The count taken before the click is the baseline, so files already in the directory
        // cannot satisfy the check.
        File dir = new File(FileManager.getMediaImgDir(1));
        int before = count(dir);
        // The button is polled until it exists and is enabled, and only then clicked.
        View screenshot = enabled(activity, R.id.screenshot);
        screenshot.performClick();
        // Polls until the file count rises above the baseline; a file written without the count
        // rising would not pass.
        assertNotNull("a snapshot file", waitFor(() -> count(dir) > before ? dir : null));
    }

    @Test
    public void aPtzDirectionAndAPresetReachTheDevice() throws Exception {
        // The PTZ menu offers presets and cruises to a device with a capability row: the device
        // list gives this camera its capabilities
        PlayerActivity activity = open("Drive");
        PlayViewModel playViewModel = new ViewModelProvider(activity).get(PlayViewModel.class);
        assertNotNull(waitFor(() -> playing(activity)));
        // The first cell's item carries the device id and channel that devicePage reads back.
        PlayerItem item = playViewModel.getPlayerItem(0);
        View root = activity.getWindow().getDecorView();
        View ptz = enabled(activity, R.id.play_ptz);
        ptz.performClick();

        // the handle pushed up: the camera's PTZ control page holds the IPC's "up" (optType 10)
        HandleView handle = waitFor(() -> shownOfClass(root, HandleView.class));
        assertNotNull(handle);
        // A touch down at the handle's centre, then a move to y = -1000, far above the view's top
        // edge, at the same x. The up event is sent only after the check below.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, handle.getWidth() / 2f, handle.getHeight() / 2f, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, handle.getWidth() / 2f, -1000, 0));
        // devicePage reloads the stored PTZ control page and reads its JSON text, so the check
        // passes once that page holds the sent direction.
        assertNotNull(waitFor(() -> devicePage(item, "/api/image/ptz-ctrl").contains("\"optType\":10") ? item : null));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, handle.getWidth() / 2f, -1000, 0));

        // the preset tab, opened first, lists the camera's preset slots; preset 1 stored under a
        // name, which the list then shows
        activity.findViewById(R.id.menu_preset_item).performClick();
        // Polled because the preset list fills in after the tab opens.
        View set = waitFor(() -> shownWithId(root, R.id.preset_setting));
        assertNotNull(set);
        set.performClick();
        // The naming dialog sits in its own window, and shownWithId searches every window.
        EditText name = waitFor(() -> (EditText) shownWithId(root, R.id.dialog_edit));
        name.setText("Gate");
        shownWithId(root, R.id.dialog_sure).performClick();
        // Checks the stored preset page first, then whether the list on screen shows the name.
        assertNotNull(waitFor(() -> devicePage(item, "/api/image/ptz-preset").contains("\"presetName\":\"Gate\"") ? item : null));
        assertNotNull("the list shows the new name", waitFor(() -> shown(root, "Gate")));
    }

    @Test
    public void stopCruiseReachesTheDevice() throws Exception {
        PlayerActivity activity = open("Mast");
        assertNotNull(waitFor(() -> playing(activity)));
        PlayerItem item = new ViewModelProvider(activity).get(PlayViewModel.class).getPlayerItem(0);
        enabled(activity, R.id.play_ptz).performClick();
        View root = activity.getWindow().getDecorView();
        // Each step waits for the next control to appear before clicking it, because each menu
        // opens only after the click before it.
        waitFor(() -> shownWithId(root, R.id.menu_cruise_item)).performClick();
        waitFor(() -> shownWithId(root, R.id.xun_hang_stop)).performClick();
        // the IPC's cruise stop (optType 46) on its PTZ control page
        assertNotNull(waitFor(() -> devicePage(item, "/api/image/ptz-ctrl").contains("\"optType\":46") ? item : null));
    }

    @Test
    public void thePtzMenuClosesAsItsPresetTabOpens() throws Exception {
        PlayerActivity activity = open("Pier");
        assertNotNull(waitFor(() -> playing(activity)));
        View root = activity.getWindow().getDecorView();
        enabled(activity, R.id.play_ptz).performClick();
        waitFor(() -> shownWithId(root, R.id.menu_preset_item)).performClick();
        // closed before the preset list's delayed start (1 s after the tab's view is made)
        assertNotNull(waitFor(() -> shownWithId(root, R.id.ptz_menu_recyclerView)));
        shownWithId(root, R.id.close_ptz_menu).performClick();
        // Runs the main looper 2 s forward, past the delayed start. After that, the preset tab's
        // item must still be absent.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shownWithId(root, R.id.menu_preset_item) == null);
    }

    @Test
    public void aRecordersChannelShownAloneByTheScreenSizeControlPlaysOnItsMainStream() throws Exception {
        // the recorder's first channel from its channel list, then all four from the player's device list
        HomeActivity home = home("s9-viewer@example.com");
        // The recorder's row opens ChannelListActivity rather than a player page.
        clickRow(deviceName(home, "Barn recorder"));
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, started(home, ChannelListActivity.class)).setup().get();
        // The channel label is built from string resources (channel word, number, online word,
        // joined by spaces), so it matches whatever locale the resources resolve to.
        clickRow(waitFor(() -> shown(list.getWindow().getDecorView(), list.getString(R.string.channel) + " 1 " + list.getString(R.string.on_line))));
        player = Robolectric.buildActivity(PlayerActivity.class, started(list, PlayerActivity.class)).setup();
        View root = player.get().getWindow().getDecorView();
        // The top end menu queues DeviceListActivity, which is then built from that Intent.
        waitFor(() -> shownWithId(root, R.id.top_end_menu)).performClick();
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, started(player.get(), DeviceListActivity.class)).setup().get();
        // Ticks channels 2 to 4, labelled "<device> - <n>". With channel 1 already playing, the
        // add button then gives four cells.
        for (int channel = 2; channel <= 4; channel++) {
            String name = "Barn recorder - " + channel;
            waitFor(() -> shown(devices.getWindow().getDecorView(), name)).performClick();
        }
        devices.findViewById(R.id.add).performClick();
        PlayViewModel model = new ViewModelProvider(player.get()).get(PlayViewModel.class);
        // Returns null while any of cells 0 to 3 lacks a player or is not playing, so the check
        // passes only when all four play.
        assertNotNull("four cells play", waitFor(() -> {
            for (int i = 0; i < 4; i++) {
                if (model.getPlayer(i) == null || !model.getPlayer(i).isPlaying()) {
                    return null;
                }
            }
            return model;
        }));

        // one cell per page; the main thread goes on at once, as on a device, while the worker releases the other cells
        MyPlayer shown = model.getPlayer(0);
        shownWithId(root, R.id.screen_size_layout).performClick();
        waitFor(() -> shownWithId(root, R.id.hs_player_screen_1)).performClick();
        // A single idle runs the tasks the click posted, without moving the looper clock, before
        // polling starts.
        ShadowLooper.idleMainLooper();
        // Holds only while the captured player is playing and its currentStreamValue is 0.
        Supplier<MyPlayer> mainStream = () -> shown.isPlaying() && shown.getPlayerState().currentStreamValue == 0 ? shown : null;
        assertNotNull("the shown cell plays on the main stream", waitFor(mainStream));
        // waitFor moves the looper clock 20 ms per poll, so reaching a target 3000 ms ahead takes
        // about 150 polls. The stream is then checked again, to catch a cell that stopped after it
        // first played.
        long later = SystemClock.uptimeMillis() + 3000;
        waitFor(() -> SystemClock.uptimeMillis() >= later ? root : null);
        // The message carries playState, so a failure shows where playback ended up.
        assertNotNull("and still does 3 s on, state " + shown.getPlayerState().playState, mainStream.get());
    }

    @Test
    public void aChannelTickedInThePlayersDeviceListStaysTickedWhenTheDevicesChange() throws Exception {
        HomeActivity home = home("s9-viewer@example.com");
        String user = Repository.getInstance().getCurrentLoginUserId();
        // start is called with the user id followed by ";1"; the activity is then built from the
        // Intent it queued.
        DeviceListActivity.start(home, user + ";1");
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, started(home, DeviceListActivity.class)).setup().get();
        View root = devices.getWindow().getDecorView();
        TextView ticked = waitFor(() -> shown(root, "Barn recorder - 2"));
        // The label is kept so the poll below can tell when the list has been redrawn with new
        // views.
        ticked.performClick();
        // the account's devices change before saving: the recorder goes offline
        DeviceDao dao = AppDatabaseIml.getInstance().getAppDatabase().deviceDao();
        List<DeviceInfo> list = dao.queryDeviceList(user);
        for (DeviceInfo device : list) {
            device.setDeviceStatus("0");
        }
        dao.insertDeviceList(list);
        // A view other than the kept one under the same text means the list was drawn again. The
        // cast assumes the channel label is a CheckBox, which is a TextView subclass.
        CheckBox shownAgain = waitFor(() -> {
            TextView t = shown(root, "Barn recorder - 2");
            return t != ticked ? (CheckBox) t : null;
        });
        assertNotNull("the list shown again", shownAgain);
        assertTrue("still ticked", shownAgain.isChecked());
    }

    /** Clicks the row that shows this view. */
    private static void clickRow(View view) {
        // Climbs parents until one has a click listener; a view that already has one is clicked
        // itself.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The next started activity of this type. */
    private static Intent started(android.app.Activity from, Class<?> type) throws Exception {
        return waitFor(() -> {
            // getNextStartedActivity removes the Intent it returns from the shadow's queue, so an
            // Intent of another type polled here is dropped. Activities must be awaited in the
            // order they were started.
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName()) ? next : null;
        });
    }

    @Test
    public void eachModeOfTheVrMenuReachesTheFisheyeView() throws Exception {
        // Opened as the other account, whose device list holds the camera named here.
        PlayerActivity activity = open("i18-viewer@example.com", "Dome", View.NO_ID);
        assertNotNull(waitFor(() -> playing(activity)));
        View root = activity.getWindow().getDecorView();
        enabled(activity, R.id.play_vr_view).performClick();
        // the fisheye view's display and eye mode for modes 1 to 8: 1 to 6 in the top group, 7 and 8 on the right
        int[][] modes = {{0, 3}, {0, 0}, {3, 0}, {0, 2}, {4, 0}, {5, 0}, {6, 0}, {7, 0}};
        assertNotNull("the VR stream plays", waitFor(() -> playing(activity)));
        // Group buttons are clicked only before modes 1 and 7, the first item of each group.
        for (int i = 1; i <= 8; i++) {
            if (i == 1 || i == 7) {
                shownWithId(root, i == 1 ? R.id.menu_action_1 : R.id.menu_action_2).performClick();
            }
            // Item ids are looked up by name, so mode 3 uses vr_menu_item_3. getIdentifier returns
            // 0 for a name that does not exist.
            shownWithId(root, activity.getResources().getIdentifier("vr_menu_item_" + i, "id", activity.getPackageName())).performClick();
            // Display and eye mode are static fields of GLFrameRenderer, compared as one
            // "display,eye" string so a failure shows both. For example, mode 3 expects "3,0".
            assertEquals("mode " + i, modes[i - 1][0] + "," + modes[i - 1][1], GLFrameRenderer.displayMode + "," + GLFrameRenderer.eyeMode);
        }
    }

    @Test
    public void aDeviceAddedToANewFavouriteFolderPlaysFromTheDeviceTab() throws Exception {
        PlayerActivity activity = open("i18-viewer@example.com", "Lane", View.NO_ID);
        assertNotNull(waitFor(() -> playing(activity)));
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shownWithId(root, R.id.favorites_action)).performClick();
        // a folder made from the menu's editor
        waitFor(() -> shownWithId(root, R.id.group_editor)).performClick();
        // Built from the Intent that the editor click queued. It is read once, without polling, so
        // the click must queue it at once.
        ActivityController<FavoriteGroupManagerActivity> editor = Robolectric.buildActivity(FavoriteGroupManagerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        editor.get().findViewById(R.id.add).performClick();
        View editorRoot = editor.get().getWindow().getDecorView();
        ((EditText) waitFor(() -> shownWithId(editorRoot, R.id.dialog_edit))).setText("Trips");
        shownWithId(editorRoot, R.id.dialog_sure).performClick();
        assertNotNull(waitFor(() -> shown(editorRoot, "Trips")));
        editor.pause().stop().destroy();
        // back in the player: the folder's star adds the playing camera to it
        View star = waitFor(() -> {
            // The folder title shows the name followed by its device count in brackets: "Trips(0)"
            // is the new, empty folder and "Trips(1)" the same folder after the star is clicked.
            TextView title = shown(root, "Trips(0)");
            // The star is a sibling of the title, found through the title's parent row.
            return title == null ? null : ((View) title.getParent()).findViewById(R.id.favorties_edit);
        });
        assertNotNull("the new folder's row", star);
        star.performClick();
        assertNotNull("the camera in the folder", waitFor(() -> shown(root, "Trips(1)")));

        // the device tab's favourites: the folder's camera, which plays from there
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View homeRoot = home.getWindow().getDecorView();
        waitFor(() -> shownWithId(homeRoot, R.id.home_favorites)).performClick();
        // the folder chosen in the tab's folder bar
        waitFor(() -> {
            // The folder bar and the device list are both RecyclerViews, so each is told apart by
            // its adapter class.
            RecyclerView folders = shownList(homeRoot, FavoriteGroupAdapter.class);
            return folders == null ? null : shown(folders, "Trips");
        }).performClick();
        TextView lane = waitFor(() -> {
            RecyclerView favourites = shownList(homeRoot, FavoriteDeviceListAdapter.class);
            return favourites == null ? null : shown(favourites, "Lane");
        });
        assertNotNull("the camera under the device tab's favourites", lane);
        View card = lane;
        // Climbs to the card that is a direct child of the list, since the click target is the
        // card.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        // Takes the first queued Intent, whatever activity it names.
        Intent intent = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertNotNull(intent);
        // The first player page is destroyed before the field is replaced, so tearDown takes down
        // only the second one.
        player.pause().stop().destroy();
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        assertNotNull("it plays", waitFor(() -> playing(player.get())));
    }

    @Test
    public void thePtzMenuShowsAgainWhenTheScreenTurnsBack() throws Exception {
        PlayerActivity activity = open("Mast");
        assertNotNull(waitFor(() -> playing(activity)));
        View root = activity.getWindow().getDecorView();
        enabled(activity, R.id.play_ptz).performClick();
        assertNotNull(waitFor(() -> shownWithId(root, R.id.menu_cruise_item)));
        // Landscape and then portrait, each applied to the page through configurationChange, so
        // the menu must survive two changes in a row.
        RuntimeEnvironment.setQualifiers("+land");
        player.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        player.configurationChange();
        assertNotNull("the menu is back", waitFor(() -> shownWithId(root, R.id.menu_cruise_item)));
    }

    @Test
    public void talkStartsAndStopsTheAudioRecording() throws Exception {
        // Granted before the page opens, so the recording permission already holds when talk is
        // clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlayerActivity activity = open("Hall");
        MyPlayer player = waitFor(() -> playing(activity));
        // The message names the first player's playState, or "none" when no player exists yet, so
        // a failure shows how far playback got.
        assertNotNull("state " + (firstPlayer(activity) == null ? "none" : firstPlayer(activity).getPlayerState().playState), player);
        View talk = enabled(activity, R.id.play_talk);
        talk.performClick();
        // talking, with the SDK's thread sending the microphone's audio to the camera
        assertNotNull(waitFor(() -> (player.getPlayerState().playState & 0x20) > 0 && talkThread() ? player : null));

        View close = waitFor(() -> shownWithId(activity.getWindow().getDecorView(), R.id.close_talk_menu));
        close.performClick();
        // Closing must clear that same bit and end that same thread.
        assertNotNull(waitFor(() -> (player.getPlayerState().playState & 0x20) == 0 && !talkThread() ? player : null));
    }

    @Test
    public void talkOnARecordersChannelWithoutIntercomDataLeavesNoLoadingUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the recorder has no capability row: talk is offered, neither kind of talk is known
        HomeActivity home = home("s9-viewer@example.com");
        clickRow(deviceName(home, "Loft recorder"));
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, started(home, ChannelListActivity.class)).setup().get();
        clickRow(waitFor(() -> shown(list.getWindow().getDecorView(), list.getString(R.string.channel) + " 1 " + list.getString(R.string.on_line))));
        player = Robolectric.buildActivity(PlayerActivity.class, started(list, PlayerActivity.class)).setup();
        PlayerActivity activity = player.get();
        assertNotNull(waitFor(() -> playing(activity)));
        enabled(activity, R.id.play_talk).performClick();
        // One second of looper time lets any delayed show or hide of the loading view run before
        // its visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.base_loading_view).getVisibility());
    }

    /** The view with this id once it is there and enabled. */
    private static View enabled(PlayerActivity activity, int id) throws Exception {
        // Returns null until the view exists and is enabled, so the caller's click only happens on
        // an enabled view.
        return waitFor(() -> {
            View v = activity.findViewById(id);
            return v != null && v.isEnabled() ? v : null;
        });
    }

    /** Whether the talk's recording thread runs. */
    private static boolean talkThread() {
        // Scans every thread in the JVM by name, because the talk thread is not reachable from the
        // objects the test holds.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("HsTalkThread") && t.isAlive());
    }

    @Test
    public void aDoubleTapOnACellShowsItAlone() throws Exception {
        // the double tap needs the page of cells, not the camera's video
        PlayerActivity activity = open("Porch");
        // Polls until playerConfigDao().query() gives a result, before looking for the grid.
        assertNotNull(waitFor(() -> AppDatabaseIml.getInstance().getAppDatabase().playerConfigDao().query()));
        View root = activity.getWindow().getDecorView();
        RecyclerView grid = waitFor(() -> {
            RecyclerView g = (RecyclerView) shownWithId(root, R.id.player_page_recyclerview);
            // The grid must report four items and have a laid-out holder at position 0; otherwise
            // the holder lookup below would give null.
            return g != null && g.getAdapter().getItemCount() == 4 && g.findViewHolderForAdapterPosition(0) != null ? g : null;
        });
        assertNotNull("a page of four cells", grid);
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        // The touch point is one eighth into the cell from its top-left corner. For example, a 320
        // by 240 cell at the origin is touched at (40, 30).
        float x = cell.getLeft() + cell.getWidth() / 8f, y = cell.getTop() + cell.getHeight() / 8f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Event i gets downTime t + (i / 2) * 150 and eventTime downTime + (i % 2) * 50. That
            // gives a down at t, an up at t+50, a down at t+150 and an up at t+200: two taps 150
            // ms apart, inside Android's default 300 ms double-tap timeout.
            long down = t + (i / 2) * 150;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + (i % 2) * 50, actions[i], x, y, 0));
        }
        assertNotNull("the cell alone on its page", waitFor(() -> {
            RecyclerView g = (RecyclerView) shownWithId(root, R.id.player_page_recyclerview);
            // One item in the adapter means the page now shows a single cell.
            return g != null && g.getAdapter().getItemCount() == 1 ? g : null;
        }));
    }

    @Test
    public void playbackOfASearchedDayShowsItsRecordingsOnTheTimeBarAndSeeks() throws Exception {
        PlayerActivity activity = open("Shed", R.id.device_playback);
        // today's playback first, as a day is picked in a playing page
        assertNotNull("today plays", waitFor(() -> playing(activity)));
        View root = activity.getWindow().getDecorView();
        TextView playTime = waitFor(() -> (TextView) shownWithId(root, R.id.play_time));
        // the 5th of last month at 13:00, where the stand-in camera recorded 13:00 to 14:00
        playTime.performClick();
        waitFor(() -> shownWithId(root, R.id.dialog_prev_month)).performClick();
        // The "5" is searched for only inside the days grid, so a "5" elsewhere on screen is not
        // clicked.
        shown(waitFor(() -> shownWithId(root, R.id.dialog_days)), "5").performClick();
        ((NumberPicker) shownWithId(root, R.id.dialog_hour)).setValue(13);
        ((NumberPicker) shownWithId(root, R.id.dialog_minute)).setValue(0);
        shownWithId(root, R.id.dialog_sure).performClick();
        // The expected date is worked out the way the dialog moved: one month back from today,
        // then day 5. It is formatted yyyy-MM-dd in the US locale so the digits are ASCII.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 5);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());

        TimerShaftBar bar = (TimerShaftBar) shownWithId(root, R.id.time_bar);
        // The bar keeps its regions in the private field items, read here by reflection. The list
        // object is read once, so the poll sees it fill only if the bar adds to that same list
        // rather than replacing it.
        Field items = TimerShaftBar.class.getDeclaredField("items");
        items.setAccessible(true);
        List<?> regions = (List<?>) items.get(bar);
        assertNotNull("the day's four recordings on the bar", waitFor(() -> regions.size() == 4 ? regions : null));
        // where the player plays, as it writes it for the pages (the row shows a picked time at once)
        int playType = new ViewModelProvider(activity).get(PlayViewModel.class).getPlayType();
        SimpleDateFormat second = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Gives "" while the page is not playing or before a row exists, so every startsWith check
        // fails until both hold.
        Supplier<String> position = () -> {
            PlayNotify notify = AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().queryPlayNotifyItem(playType);
            // notify.time is passed to new Date, which treats it as epoch milliseconds, and is
            // formatted in the default zone.
            return playing(activity) == null || notify == null ? "" : second.format(new Date(notify.time));
        };
        // The prefix " 13:0" accepts any time from 13:00:00 to 13:09:59.
        assertNotNull("playing from 13:00", waitFor(() -> position.get().startsWith(date + " 13:0") ? date : null));
        // a few seconds on, still the picked day's time (not a status notice's clock time)
        String ran = waitFor(() -> {
            String at = position.get();
            // String comparison follows time order here because the format has fixed width. The
            // first time at or after 13:00:05 is returned, and the next check then requires it to
            // still be within 13:00.
            return at.compareTo(date + " 13:00:05") >= 0 ? at : null;
        });
        assertTrue("still on the picked day, at " + ran, ran != null && ran.startsWith(date + " 13:00"));

        // half the bar's hour to the left: 13:30
        float w = bar.getWidth();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, w / 2, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, w / 2, 10, 0));
        // The prefix " 13:3" accepts any time from 13:30:00 to 13:39:59.
        assertNotNull("the player went on from 13:30", waitFor(() -> position.get().startsWith(date + " 13:3") ? date : null));
    }

    @Test
    public void aPickedPlaybackSpeedReachesThePlayerAndShows() throws Exception {
        PlayerActivity activity = open("i18-viewer@example.com", "Patio", R.id.device_playback);
        MyPlayer playing = waitFor(() -> playing(activity));
        assertNotNull("today plays", playing);
        View root = activity.getWindow().getDecorView();
        // Like enabled(), but the view is looked up across all windows.
        TextView rate = waitFor(() -> {
            TextView v = (TextView) shownWithId(root, R.id.rate);
            return v != null && v.isEnabled() ? v : null;
        });
        rate.performClick();
        // The 4X entry is matched by its text inside the options list.
        shown(waitFor(() -> shownWithId(root, R.id.dialog_options)), "4X").performClick();
        // the speed button's mark at 4X's level
        assertNotNull("4X plays and shows", waitFor(() -> playing.getPlayerState().currentRate == 4 && rate.getCompoundDrawables()[1].getLevel() == 6 ? rate : null));

        // turned to landscape: its menu's speed button, and 2X from the speed menu it opens
        RuntimeEnvironment.setQualifiers("+land");
        // After this change the same decor view is searched for the landscape speed button.
        player.configurationChange();
        waitFor(() -> {
            View v = shownWithId(root, R.id.landscape_rate);
            return v != null && v.isEnabled() ? v : null;
        }).performClick();
        waitFor(() -> shownWithId(root, R.id.landscape_speed_2)).performClick();
        // Only the player's rate is checked here, because the menu has closed.
        assertNotNull("2X plays", waitFor(() -> playing.getPlayerState().currentRate == 2 ? playing : null));
        // the speed menu closed with the tap: a touch brings the menu back, its button at 2X's level
        View screen = shownWithId(root, R.id.my_constraint_layout);
        // A tap at (10, 10) on the root layout: down, then up 10 ms later.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNotNull("2X shows", waitFor(() -> {
            ImageView v = (ImageView) shownWithId(root, R.id.landscape_rate);
            // In landscape the speed button is an ImageView, so its drawable's level is read
            // rather than a compound drawable.
            return v != null && v.getDrawable().getLevel() == 5 ? v : null;
        }));
    }

    @Test
    public void anAlarmWithoutACloudVideoPlaysTheCamerasRecordingUnderItsNameAndItsClockRuns() throws Exception {
        // the stand-in camera records 13:00 to 14:00 local time; the alarm at 05:48 UTC lies in it at UTC+8
        TimeZone zone = TimeZone.getDefault();
        // The JVM default zone is saved first and put back in finally, so later tests keep it even
        // when an assertion throws.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            HomeActivity home = home("i18-viewer@example.com");
            View homeRoot = home.getWindow().getDecorView();
            home.findViewById(R.id.home_tab_message).performClick();
            // Climbs from the "Area intrusion" label to the row that is a direct child of the
            // list; returns null until both exist.
            Supplier<View> message = () -> {
                View list = shownWithId(homeRoot, R.id.recyclerView);
                View row = list == null ? null : shown(list, "Area intrusion");
                while (row != null && row.getParent() != list) {
                    row = (View) row.getParent();
                }
                return row;
            };
            waitFor(message).performClick();
            ShadowLooper.idleMainLooper();
            // The row is looked up again after the idle rather than reused, and its playback
            // button is clicked.
            message.get().findViewById(R.id.playback_msg).performClick();
            Intent intent = started(home, PlaybackTimeActivity.class);
            PlaybackTimeActivity playback = Robolectric.buildActivity(PlaybackTimeActivity.class, intent).setup().get();
            // the camera's name, readable on its bar, and the clock of the playing recording running on
            TextView title = playback.getCustomTitleView().getTitleContentTextView();
            assertEquals("Lane", title.getText().toString());
            // The title's text colour must differ from the bar background's colour. The cast
            // assumes that background is a ColorDrawable.
            assertNotEquals(title.getCurrentTextColor(), ((ColorDrawable) playback.findViewById(R.id.custom_background).getBackground()).getColor());
            TextView clock = playback.findViewById(R.id.exo_position);
            // Compared as strings: fixed-width mm:ss text sorts in time order, so any clock from
            // 00:05 on passes.
            assertNotNull(waitFor(() -> clock.getText().toString().compareTo("00:05") >= 0 ? clock : null));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theCloudPageOfACameraInAnOrderInEffectOffersNoActivation() throws Exception {
        PlayerActivity activity = open("i18-viewer@example.com", "Vault", R.id.device_playback);
        // the device list gives the camera's service as its order does
        assertEquals(1, AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryBindDevice("1801", "1801000000003").getSelfCloudStatus());
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shownWithId(root, R.id.cloud_menu_item)).performClick();
        // MyPlaybackViewModel is in this test's package, so its cloudStatus field is read
        // directly.
        MyPlaybackViewModel model = new ViewModelProvider(activity).get(MyPlaybackViewModel.class);
        assertNotNull("the service in effect", waitFor(() -> model.cloudStatus == 1 ? model : null));
        // One second of looper time for any delayed layout before both the status layout and the
        // activate text must be absent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shownWithId(root, R.id.card_page_cloud_status_layout) == null && shown(root, activity.getString(R.string.activate_now)) == null);
    }

    @Test
    public void aCloudDayListsItsRecordingsAndOnePlays() throws Exception {
        PlayerActivity activity = open("Gate", R.id.device_playback);
        View root = activity.getWindow().getDecorView();
        TextView marked = markedCloudDay(activity);
        // Read after the calendar opens and before the day is confirmed, so the listener below is
        // in place before any clip starts.
        MyPlayer player = firstPlayer(activity);
        // A one-element array lets the lambda store the URL, since a lambda can only capture
        // effectively final locals.
        String[] playedUrl = new String[1];
        player.addOnPlayerStateChangedListener(state -> {
            // Only state values with bit 0x04 set record the URL. The cast assumes the page's sure
            // player is a PlaybackPlayerIml.
            if ((state & 0x04) > 0) {
                playedUrl[0] = ((PlaybackPlayerIml) player.getSurePlayer()).getExternalLinksUrl();
            }
        });
        marked.performClick();
        shownWithId(root, R.id.dialog_sure).performClick();

        assertNotNull("the day's two clips", waitFor(() -> {
            View list = shownWithId(root, R.id.cloud_event_video_recyclerview);
            // countShown counts only visible media_time views, so exactly two means two visible
            // clip rows.
            return list != null && countShown(list, R.id.media_time) == 2 ? list : null;
        }));
        // a clip plays from the address the server gives
        assertNotNull("a clip plays from the server's address", waitFor(() -> playedUrl[0] != null && playedUrl[0].contains("/hls/s9-gate.m3u8") ? playedUrl[0] : null));
    }

    @Test
    public void aCloudClipServedAsAPlaylistWithoutAQueryDownloadsAsOneFile() throws Exception {
        // the day's newest clip, its playlist's address without a query
        StubServer.add("messages", "{\"amId\": \"900009\", \"deviceId\": \"9010000000005\", \"channel\": 1, \"type\": 1, \"typeName\": \"Motion\", "
                + "\"alarmTime\": 1793882400, \"isRead\": 1, \"haveVideotape\": 1, \"videoUrl\": \"https://www.api-host.example/hls/s9-gate.m3u8\"}");
        PlayerActivity activity = open("Gate", R.id.device_playback);
        View root = activity.getWindow().getDecorView();
        markedCloudDay(activity).performClick();
        shownWithId(root, R.id.dialog_sure).performClick();
        MyPlaybackViewModel model = new ViewModelProvider(activity).get(MyPlaybackViewModel.class);
        waitFor(() -> {
            View download = shownWithId(root, R.id.download_action);
            // Clicks download only when the button is enabled and the model's currentPlayUrl
            // equals the query-less address, so the download is of that clip.
            return download != null && download.isEnabled() && "https://www.api-host.example/hls/s9-gate.m3u8".equals(model.currentPlayUrl) ? download : null;
        }).performClick();
        String saved = waitFor(() -> {
            // Reads MediaData through the raw SQLite helper with plain SQL. The try-with-resources
            // block closes the cursor on every poll.
            try (Cursor cursor = AppDatabaseIml.getInstance().getAppDatabase().getOpenHelper().getReadableDatabase()
                    .query("SELECT filePath FROM MediaData WHERE mediaType = 2")) {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        });
        assertNotNull("the clip is saved", saved);
        // The saved file's bytes, decoded with the platform charset, must equal the expected text
        // exactly.
        assertEquals("gate one;gate two.", new String(Files.readAllBytes(new File(saved).toPath())));
    }

    /** Opens the player page's cloud tab and its calendar on the day of the camera's clips, marked. */
    private static TextView markedCloudDay(PlayerActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shownWithId(root, R.id.cloud_menu_item)).performClick();
        // the stand-in server holds two clips of the camera on 2026-11-05 and one the day after
        waitFor(() -> {
            View date = shownWithId(root, R.id.cloud_video_date);
            return date != null && date.isEnabled() ? date : null;
        }).performClick();
        Calendar day = Calendar.getInstance();
        // The fixed instant is placed in the default time zone, so its year, month and day follow
        // that zone.
        day.setTimeInMillis(1793880000000L);
        Calendar now = Calendar.getInstance();
        // Months to step back are the year difference times 12 plus the month difference. For
        // example, from March (2) of year Y+1 back to November (10) of year Y gives 12 + 2 - 10 =
        // 4 clicks; zero or less gives no clicks.
        int months = (now.get(Calendar.YEAR) - day.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - day.get(Calendar.MONTH);
        for (int i = 0; i < months; i++) {
            waitFor(() -> shownWithId(root, R.id.dialog_prev_month)).performClick();
        }
        // A day with clips is recognised by a text colour equal to R.color.red as resolved for the
        // activity.
        int red = ContextCompat.getColor(activity, R.color.red);
        String dayText = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        TextView marked = waitFor(() -> {
            TextView t = shown(shownWithId(root, R.id.dialog_days), dayText);
            return t != null && t.getCurrentTextColor() == red ? t : null;
        });
        assertNotNull("the day with clips is marked", marked);
        return marked;
    }

    private static int countShown(View view, int id) {
        // A hidden view ends the count for its whole subtree, since isShown is false for the
        // children of a hidden parent as well.
        if (!view.isShown()) {
            return 0;
        }
        // The view itself counts when its id matches, before its children are searched.
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countShown(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    /** The settings page url of the item's channel as the device answers it now. */
    private static String devicePage(PlayerItem item, String url) {
        // refresh asks the device config to reload this page, and the DAO then reads the stored
        // row.
        item.getDeviceConfig().refresh(url);
        DeviceConfig row = AppDatabaseIml.getInstance().getAppDatabase().deviceConfigDao()
                .query2(item.getDeviceId(), item.getChannel() - 1, url);
        // Gives "" when no row exists, so a contains check fails instead of throwing.
        return row == null ? "" : row.getData();
    }

    private static MyPlayer playing(PlayerActivity activity) {
        MyPlayer p = firstPlayer(activity);
        // Non-null only when the first cell has a player and bit 0x04 of its playState is set;
        // every check in this file that waits for playback goes through here.
        return p != null && (p.getPlayerState().playState & 0x04) > 0 ? p : null;
    }

    static <T extends View> T shownOfClass(View view, Class<T> type) {
        // Without the scroll condition, the first visible instance of the type is returned.
        return shownOfClass(view, type, false);
    }

    /** The first shown view of the type, or with vertical the first one that scrolls vertically. */
    static <T extends View> T shownOfClass(View view, Class<T> type, boolean vertical) {
        if (!view.isShown()) {
            return null;
        }
        // When vertical is true, an instance that cannot scroll either way is passed over, and its
        // children are searched instead.
        if (type.isInstance(view) && (!vertical || view.canScrollVertically(1) || view.canScrollVertically(-1))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shownOfClass(((ViewGroup) view).getChildAt(i), type, vertical);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown list whose adapter is of this type. */
    static RecyclerView shownList(View view, Class<?> adapter) {
        // A RecyclerView with the wrong adapter is not returned, but its children are still
        // searched below.
        if (view instanceof RecyclerView && view.isShown() && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        // The loop condition also checks the view's kind and visibility, so a non-group or hidden
        // view runs zero rounds.
        for (int i = 0; view instanceof ViewGroup && view.isShown() && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A shown view with this id, in the activity or in a dialog window over it. */
    static View shownWithId(View root, int id) {
        // WindowManagerGlobal lists the root view of each added window, so dialogs and popups are
        // searched before the activity's root. The first match in that order wins.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = shownWithId0(window, id);
            if (found != null) {
                return found;
            }
        }
        // The activity root is searched last, for a view not found through the window list.
        return shownWithId0(root, id);
    }

    private static View shownWithId0(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithId0(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int count(File dir) {
        // File.list gives null when the directory does not exist or cannot be read, and that
        // counts as 0.
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /** Runs the main looper until the supplier gives something, and returns that. */
    static <T> T waitFor(Supplier<T> supplier) throws Exception {
        // up to 30 s, for a busy machine
        for (int i = 0; i < 1500; i++) {
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            // Each round sleeps 20 ms of real time for background threads, then runs the
            // main-looper tasks due in the next 20 ms of looper time, so both kinds of work make
            // progress.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // One last call after 1500 rounds. Its result, null or not, goes back to the caller, so a
        // test that asserts on it fails with a null.
        return supplier.get();
    }

    /** The text view on screen that shows this text, or null. */
    static TextView shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so spanned text matches as
        // well. The whole text must match, not just a part of it.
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
}
