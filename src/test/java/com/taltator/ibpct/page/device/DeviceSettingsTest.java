/*
 * Drives the device information page and the camera and recorder settings pages through
 * Robolectric, then reads each value back from the device to check that what the page wrote
 * arrived there. StubServer is started once for the class. Before each test, account 110 is signed
 * into the app's database and the account API. Each test binds its own device id, opens pages by
 * tapping the rows that show their labels, and ends with TestReset. Most tests follow one pattern:
 * act on a page, run the main looper with await until a view or toast shows the result, then call
 * device, which drops the cached reply and asks the device afresh.
 */
package com.taltator.ibpct.page.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.player.wrapper.NativeHandler;
import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.OwnOkHttpClientIml;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.AudioMicRecord;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.DeviceConfig;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.LoginInfo;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.device.config.AlarmInputDetectionPeriodActivity;
import com.taltator.ibpct.page.device.config.AlarmInputDetectionPeriodCopyActivity;
import com.taltator.ibpct.page.device.config.DeviceAlarmServerActivity;
import com.taltator.ibpct.page.device.config.DeviceVideoSettingActivity;
import com.taltator.ibpct.page.device.config.IPCDeviceConfigurationActivity;
import com.taltator.ibpct.page.device.config.IPCVideoCoverActivity;
import com.taltator.ibpct.page.device.config.NewChannelConfigActivity;
import com.taltator.ibpct.page.device.config.NewNvrConfigActivity;
import com.taltator.ibpct.page.device.config.wifi.WifiChannelActivity;
import com.taltator.ibpct.page.device.config.wifi.WifiNvrConfigActivity;
import com.taltator.ibpct.page.home.DeviceInfoActivity;
import com.taltator.ibpct.tools.FileManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * The device page and the settings pages as the app opens them, against the stand-in server
 * (account 110 of src/test/resources) and the stand-in device: a value changed on a page is read
 * back from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    /**
     * Only the first test binds this id; every other test passes its own literal id, so no two
     * tests share a device.
     */
    private static final String IPC = "1100000000001";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any signIn. The tests rely on it to answer both
        // the account API call below and the device requests the pages send.
        StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        // The signed-in user is read from the app's own database, so the LoginInfo row and the
        // LoginAccount row both go in before any page is built.
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId("110");
        db.appConfigDao().insert(loginInfo);
        // Uses raw SQL with INSERT OR REPLACE, so a conflicting row is replaced instead of making
        // the insert fail.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT OR REPLACE INTO LoginAccount (userId, loginType, account, password) VALUES (?, ?, ?, ?)",
                new Object[]{"110", 1, "w10-owner@example.com", "pw"});
        Request login = new Request.Builder().url("https://www.account-api.example/origin/account/login")
                .post(new FormBody.Builder().add("user_name", "w10-owner@example.com").add("password", "pw").build()).build();
        // Posts the same credentials through the app's client instance. The reply is closed
        // unread, so only the fact that the call ran matters. A network failure throws IOException
        // out of setup and fails the test before it starts.
        OwnOkHttpClientIml.getInstance().getOkHttpClient().newCall(login).execute().close();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        TestReset.reset();
    }

    /** Runs the main looper (its clock too) until condition holds, for at most 15 s. */
    private static boolean await(Supplier<Boolean> condition) throws InterruptedException {
        // Each round advances the looper clock by 50 ms and also sleeps 50 ms of real time, so
        // both posted delays and replies from other threads get a chance to run. 300 rounds give
        // about 15 s of each; a condition that is already true skips the loop entirely.
        for (int i = 0; i < 300 && !condition.get(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition that turns true during the last round
        // still counts. Callers wrap the result in assertTrue.
        return condition.get();
    }

    /** A camera (model with "IPC") or recorder bound to the account, as the device list keeps it. */
    private static void bind(String deviceId, String model) {
        // Pages are opened with only the id as an intent extra, so this row is the only place
        // where the tests set a device's model and status.
        DeviceInfo device = new DeviceInfo();
        device.setDeviceId(deviceId);
        device.setUserId("110");
        device.setDeviceModel(model);
        device.setDeviceStatus("1");
        device.setLocalUser("admin");
        device.setPassword("");
        // Inserted through deviceDao as a one-element list. devType keeps its default here;
        // channel overwrites it with SQL afterwards.
        AppDatabaseIml.getInstance().getAppDatabase().deviceDao().insertDeviceList(List.of(device));
    }

    /** A camera's settings menu, its settings read from the device. */
    private static IPCDeviceConfigurationActivity menu(String deviceId) throws Exception {
        // Every menu is bound as model "IPC-2MP", whichever test calls it.
        bind(deviceId, "IPC-2MP");
        // setup takes the activity through create, start and resume, so the page begins loading
        // its settings right away.
        IPCDeviceConfigurationActivity menu = Robolectric.buildActivity(IPCDeviceConfigurationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IPCDeviceConfigurationActivity.class).putExtra("device_id_k", deviceId)).setup().get();
        // The shared loading view being hidden is the sign that the menu's settings have arrived.
        // If it stays shown for the whole await, the test fails here.
        assertTrue(await(() -> !menu.findViewById(R.id.base_loading_view).isShown()));
        return menu;
    }

    /** Taps the row showing label's text on a page and opens the page it starts. */
    private static <T extends Activity> T open(Activity from, int label) {
        // Searches the whole window for a TextView whose text equals the label, so the row is
        // found by what the user sees. If no view shows the text, find returns null and the click
        // throws, which fails the test.
        find(from.getWindow().getDecorView(), from.getString(label)).performClick();
        // The click only queues an intent on the shadow activity; started builds the page from
        // that intent.
        return started(from);
    }

    /** Opens the page a page started last. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next page
        // started and the same page is never built twice. If nothing is queued it returns null,
        // and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class is taken from the intent's component, so the caller's declared type only
            // decides the cast; asking for the wrong type fails with ClassCastException where the
            // result is assigned. The same intent is passed on, so extras such as device_id_k
            // reach the page.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches depth-first, checking a parent before its children, and returns the first match.
     * Buttons and EditTexts extend TextView, so they can match too. contentEquals compares
     * characters only, so styled text matches plain text with the same letters.
     */
    private static TextView find(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Keeping the instanceof check in the loop condition ends the search at leaf views without
        // a failed cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the dialog the page shows. */
    private static View dialog(FragmentActivity activity) {
        // DialogFragment.show commits a transaction that is posted to the main looper. Idling runs
        // it, so the fragment is attached and visible before the search below.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isVisible()) {
                // The first visible DialogFragment is returned; the tests expect only one to be
                // open at a time.
                return fragment.getView();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** Picks an option of the options dialog the page shows. */
    private static void choose(FragmentActivity activity, String option) {
        // The option is matched by its text inside the dialog's view only, so the same text
        // elsewhere on the page is never clicked.
        find(dialog(activity), option).performClick();
        // Idles so the choice's callbacks, such as updating the page's label, run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Types text into the edit dialog the page shows and confirms it. */
    private static void enter(FragmentActivity activity, String text) {
        View dialog = dialog(activity);
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(text);
        dialog.findViewById(R.id.dialog_sure).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean loaded(Activity page) throws InterruptedException {
        // Uses the same sign as menu, the hidden base loading view. It returns false after about
        // 15 s instead of asserting, so callers decide whether to assert.
        return await(() -> !page.findViewById(R.id.base_loading_view).isShown());
    }

    /** What the stand-in device now holds under url for a channel (zero-based). */
    private static JSONObject device(String deviceId, int channel, String url) throws Exception {
        return device(deviceId, channel, url, new JSONObject());
    }

    /** The same, asked with data (an alarm type). */
    private static JSONObject device(String deviceId, int channel, String url, JSONObject data) throws Exception {
        // The real-time sleep and the idle let a write the page just sent reach the device before
        // this read, so the reply reflects that write.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        // The cached reply for this device, channel and url is deleted first, so the await below
        // can only succeed on a fresh reply. Without the delete, the row left from the page's own
        // load would satisfy the check at once.
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM DeviceConfig WHERE deviceId = ? AND channel = ? AND url = ?",
                new Object[]{deviceId, channel, url});
        // Builds the same shape of request a page sends: cmd_get_param with the device, the
        // channel, and an httpSDKParam holding the url, action get and the data.
        JSONObject request = new JSONObject().put("cmd", "cmd_get_param").put("device_id", deviceId).put("channel_id", channel)
                .put("httpSDKParam", new JSONObject().put("url", url).put("action", "get").put("data", data));
        // Sent over Repository like a page's own request. The reply is stored back into
        // DeviceConfig, and that stored row is what the next line waits for.
        Repository.getInstance().sendData2Device(deviceId, request.toString());
        assertTrue(await(() -> db.deviceConfigDao().query2(deviceId, channel, url) != null));
        DeviceConfig row = db.deviceConfigDao().query2(deviceId, channel, url);
        // The stored row holds the whole reply, and the value sits under httpSDKParam and then
        // data. A missing key throws JSONException and fails the test.
        return new JSONObject(row.getData()).getJSONObject("httpSDKParam").getJSONObject("data");
    }

    /**
     * The bound model is "IPC-3MP_A1", but the test expects the type field to show "IPC-3MP".
     * After the rename, the name field must follow.
     */
    @Test
    public void deviceInfoShowsTheDevicesModelAndVersionAndARenameReachesTheServer() throws Exception {
        bind(IPC, "IPC-3MP_A1");
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("device_id_k", IPC)).setup().get();
        TextView version = page.findViewById(R.id.current_version);
        // The version text only arrives after setup, so it is awaited before its exact value is
        // compared.
        assertTrue(await(() -> version.getText().length() > 0));
        assertEquals("V1.0.0", version.getText().toString());
        assertEquals("IPC-3MP", ((TextView) page.findViewById(R.id.device_type_content)).getText().toString());

        // Opens the edit dialog that enter then fills in and confirms.
        page.findViewById(R.id.device_name_layout).performClick();
        enter(page, "Back door");
        TextView name = page.findViewById(R.id.current_device_name);
        // the name shown comes from the device list the server sends after the rename
        assertTrue(await(() -> "Back door".contentEquals(name.getText())));
    }

    /**
     * For this recorder, the update search ends in the new_version toast instead of an offer
     * dialog.
     */
    @Test
    public void aRecordersInfoPageShowsItsVersionAndItsUpdateSearchFindsNone() throws Exception {
        bind("1100000002010", "NVR-4CH");
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("device_id_k", "1100000002010")).setup().get();
        TextView version = page.findViewById(R.id.current_version);
        assertTrue(await(() -> "V1.0.0".contentEquals(version.getText())));
        page.findViewById(R.id.device_version_layout).performClick();
        assertTrue(await(() -> page.getString(R.string.new_version).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aCamerasUpdateCheckOffersTheNewerFirmwareWhoseConfirmReachesTheDeviceAndThenSaysLatest() throws Exception {
        bind("1100000002012", "IPC-2MP");
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("device_id_k", "1100000002012")).setup().get();
        TextView version = page.findViewById(R.id.current_version);
        assertTrue(await(() -> "V1.0.0".contentEquals(version.getText())));
        page.findViewById(R.id.device_version_layout).performClick();
        // The offer appears as a fragment tagged show_device_version. Waiting for that tag first
        // keeps dialog from failing with "no dialog shown" while the check is still running.
        assertTrue(await(() -> page.getSupportFragmentManager().findFragmentByTag("show_device_version") != null));
        View upgrade = dialog(page);
        assertEquals(page.getString(R.string.find_new_version) + ": V1.0.0.1", ((TextView) upgrade.findViewById(R.id.dialog_content)).getText().toString());
        upgrade.findViewById(R.id.dialog_sure).performClick();
        assertTrue(await(() -> page.getString(R.string.update_tip).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("V1.0.0.1", device("1100000002012", 0, "/api/system/device-info").getString("firmwareVersion"));
        assertTrue(await(() -> "V1.0.0.1".contentEquals(version.getText())));
        page.findViewById(R.id.device_version_layout).performClick();
        assertTrue(await(() -> page.getString(R.string.new_version).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aCamerasUpdateCheckOffersAFirmwareNewerInItsThirdGroup() throws Exception {
        bind("1100000002015", "IPC-2MP");
        // Sets the firmware on the device directly with cmd_set_param before the page opens, so
        // the page starts from V1.0.0.15.
        JSONObject info = new JSONObject().put("url", "/api/system/device-info").put("action", "set")
                .put("data", new JSONObject().put("firmwareVersion", "V1.0.0.15"));
        Repository.getInstance().sendData2Device("1100000002015", new JSONObject().put("cmd", "cmd_set_param")
                .put("device_id", "1100000002015").put("channel_id", 0).put("httpSDKParam", info).toString());
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("device_id_k", "1100000002015")).setup().get();
        TextView version = page.findViewById(R.id.current_version);
        assertTrue(await(() -> "V1.0.0.15".contentEquals(version.getText())));
        page.findViewById(R.id.device_version_layout).performClick();
        assertTrue(await(() -> page.getSupportFragmentManager().findFragmentByTag("show_device_version") != null));
        assertEquals(page.getString(R.string.find_new_version) + ": V1.0.1.5", ((TextView) dialog(page).findViewById(R.id.dialog_content)).getText().toString());
    }

    /**
     * Saved through the title's right-hand text. The test expects the device to store the choice
     * "1280*720" as resolution 1 in the first stream.
     */
    @Test
    public void videoSettingsSavedReachTheDevice() throws Exception {
        DeviceVideoSettingActivity page = open(menu("1100000000010"), R.string.video_setting);
        assertTrue(loaded(page));
        page.findViewById(R.id.resolution_layout).performClick();
        choose(page, "1280*720");
        page.getCustomTitleView().getTitleRightContentTextView().performClick();
        assertTrue(loaded(page));
        assertEquals("1280*720", ((TextView) page.findViewById(R.id.resolution)).getText().toString());
        assertEquals(1, device("1100000000010", 0, "/api/video/video-encode").getJSONArray("streams").getJSONObject(0).getInt("resolution"));
    }

    /**
     * The device refuses a bit rate of 99999: the page shows setting_failed, puts 2048 back in the
     * field, and the device still holds 2048.
     */
    @Test
    public void aBitRateTheDeviceRefusesShowsTheError() throws Exception {
        DeviceVideoSettingActivity page = open(menu("1100000000011"), R.string.video_setting);
        assertTrue(loaded(page));
        EditText bitRate = page.findViewById(R.id.bit_rate);
        bitRate.setText("99999");
        // IME_ACTION_DONE fires the field's editor action the way the keyboard's done key would,
        // so the typed value is taken before saving.
        bitRate.onEditorAction(EditorInfo.IME_ACTION_DONE);
        page.getCustomTitleView().getTitleRightContentTextView().performClick();
        assertTrue(await(() -> page.getString(R.string.setting_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(await(() -> "2048".contentEquals(bitRate.getText())));
        assertEquals(2048, device("1100000000011", 0, "/api/video/video-encode").getJSONArray("streams").getJSONObject(0).getInt("bitRate"));
    }

    @Test
    public void dayAndNightModeChosenReachesTheDevice() throws Exception {
        Activity image = open(menu("1100000000012"), R.string.image_setting);
        FragmentActivity page = open(image, R.string.day_and_night_mode);
        assertTrue(loaded(page));
        page.findViewById(R.id.day_and_night).performClick();
        choose(page, page.getString(R.string.night_mode));
        assertTrue(await(() -> page.getString(R.string.night_mode).contentEquals(((TextView) page.findViewById(R.id.day_and_night_state)).getText())));
        // The test expects night mode to be stored as 2 under dayNightMode.
        assertEquals(2, device("1100000000012", 0, "/api/image/image-param").getJSONObject("dayNightMode").getInt("dayNightMode"));
    }

    @Test
    public void aBrightnessTypedIsWrittenOnceAndOneOutOfRangeIsRefused() throws Exception {
        Activity image = open(menu("1100000002001"), R.string.image_setting);
        FragmentActivity page = open(image, R.string.day_and_night_mode);
        assertTrue(loaded(page));
        page.findViewById(R.id.day_and_night).performClick();
        choose(page, page.getString(R.string.night_mode));
        assertTrue(loaded(page));
        // The counter lives in an array so the lambda can change it. It is registered only after
        // night mode is chosen, so that earlier write is not counted.
        int[] writes = new int[1];
        // Counts every message through NativeHandler whose text contains set_param, which covers
        // writes to any device.
        NativeHandler.getInstance().addHandleMsgListener(message -> writes[0] += String.valueOf(message.obj).contains("set_param") ? 1 : 0);
        EditText brightness = page.findViewById(R.id.bright_adjustment_text);
        // The field must hold focus, as it would while a user types; the assertion fails if it
        // cannot take focus.
        assertTrue(brightness.requestFocus());
        brightness.setText("60");
        brightness.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(loaded(page));
        assertEquals(60, device("1100000002001", 0, "/api/image/image-param").getJSONObject("dayNightMode").getInt("lightBrightness"));
        // One typed value must cause exactly one write; a second write from the same edit would
        // make this 2.
        assertEquals(1, writes[0]);
        // 300 is refused: setting_failed shows and the field goes back to 60, the value the device
        // holds.
        brightness.setText("300");
        brightness.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(await(() -> page.getString(R.string.setting_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(await(() -> "60".contentEquals(brightness.getText())));
    }

    /**
     * The video page is created and destroyed without any action, as when a user backs out. The
     * storage page opened next must still load its card type for this device.
     */
    @Test
    public void aSettingsPageLeftWithBackLeavesTheNextPageItsDevice() throws Exception {
        IPCDeviceConfigurationActivity menu = menu("1100000002002");
        find(menu.getWindow().getDecorView(), menu.getString(R.string.video_setting)).performClick();
        // This consumes the video page's intent, so the started call inside open afterwards gets
        // the storage page's intent.
        Robolectric.buildActivity(DeviceVideoSettingActivity.class, shadowOf(menu).getNextStartedActivity()).setup().pause().stop().destroy();
        Activity storage = open(menu, R.string.local_storage);
        TextView cardType = storage.findViewById(R.id.card_type);
        assertTrue(await(() -> "TF".contentEquals(cardType.getText())));
    }

    @Test
    public void anAlarmServerAddedIsKeptByTheDevice() throws Exception {
        DeviceAlarmServerActivity page = open(menu("1100000000013"), R.string.alarm_server);
        assertTrue(loaded(page));
        // The title's right-hand text brings up the add form on this same page; idling lets the
        // form show before its fields are filled.
        page.getCustomTitleView().getTitleRightContentTextView().performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) page.findViewById(R.id.ip_addr)).setText("alarms.example");
        ((EditText) page.findViewById(R.id.port_value)).setText("8080");
        page.findViewById(R.id.save_action).performClick();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Once saved, the list holds one entry, and the device holds it as the first host with id
        // 1.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        JSONObject server = device("1100000000013", 0, "/api/network/alarm-server").getJSONArray("hostNotificationList").getJSONObject(0);
        assertEquals("alarms.example", server.getString("domain"));
        assertEquals(8080, server.getInt("port"));
        assertEquals(1, server.getInt("id"));
    }

    /**
     * Enabling cover detection and turning on the linkage beeper happen on separate pages. Both
     * must end up in the same event on the device, with enable and linkage.beeper both true.
     */
    @Test
    public void videoCoverAndItsLinkageReachTheDevice() throws Exception {
        Activity smart = open(menu("1100000000014"), R.string.smart_alarm);
        IPCVideoCoverActivity cover = open(smart, R.string.video_occlusion);
        assertTrue(loaded(cover));
        cover.findViewById(R.id.motion_detection).performClick();
        assertTrue(loaded(cover));
        Activity linkage = open(cover, R.string.linkage_configuration);
        assertTrue(loaded(linkage));
        linkage.findViewById(R.id.beep_enable).performClick();
        assertTrue(loaded(linkage));
        JSONObject event = device("1100000000014", 0, "/api/event/video-cover");
        assertTrue(event.getBoolean("enable"));
        assertTrue(event.getJSONObject("linkage").getBoolean("beeper"));
    }

    @Test
    public void aLineCrossingLinkageSwitchReachesTheCameraAndClearsTheSpinner() throws Exception {
        Activity linkage = open(open(menu("1100000002014"), R.string.smart_alarm), R.string.line_crossing_count_linkage);
        assertTrue(loaded(linkage));
        linkage.findViewById(R.id.beep_enable).performClick();
        // Waiting on loaded after the switch checks that the spinner clears once the write
        // returns.
        assertTrue(loaded(linkage));
        assertTrue(device("1100000002014", 0, "/api/event/line-crossing-count").getJSONObject("linkage").getBoolean("beeper"));
    }

    /**
     * A single tap on the cruise_coverage switch is expected to leave enableCover false on the
     * device.
     */
    @Test
    public void overwritingTheCardIsSwitchedOnTheDevice() throws Exception {
        Activity page = open(menu("1100000000015"), R.string.local_storage);
        assertTrue(loaded(page));
        page.findViewById(R.id.cruise_coverage).performClick();
        assertTrue(loaded(page));
        assertEquals(false, device("1100000000015", 0, "/api/storage/regular-record-property").getBoolean("enableCover"));
    }

    /**
     * Two pages are saved in turn from one smart alarm page. The test expects "B->A" to be stored
     * as direction 1, and the area's startPointx1 to be 5000 after edit_edit is tapped.
     */
    @Test
    public void detectionAreaSettingsSavedReachTheDevice() throws Exception {
        Activity smart = open(menu("1100000000016"), R.string.smart_alarm);
        assertTrue(loaded(smart));
        FragmentActivity line = open(smart, R.string.line_crossing_count);
        line.findViewById(R.id.direction_layout).performClick();
        choose(line, "B->A");
        line.findViewById(R.id.edit_edit).performClick();
        ((BaseActivity) line).getCustomTitleView().getTitleRightContentTextView().performClick();
        assertTrue(loaded(line));
        // The smart alarm page is built once and reused. open reads its next started intent, which
        // is now the loitering page's.
        Activity loitering = open(smart, R.string.loitering_detection);
        loitering.findViewById(R.id.car_check).performClick();
        ((BaseActivity) loitering).getCustomTitleView().getTitleRightContentTextView().performClick();
        assertTrue(loaded(loitering));
        JSONObject count = device("1100000000016", 0, "/api/event/line-crossing-count");
        assertEquals(1, count.getInt("direction"));
        assertEquals(5000, count.getJSONObject("area").getInt("startPointx1"));
        assertTrue(device("1100000000016", 0, "/api/event/loitering").getBoolean("carEnable"));
    }

    /**
     * The email linkage row becomes enabled once the page's data has loaded. Tapping it and saving
     * must close the page with the set_success toast and leave smtpEnable on.
     */
    @Test
    public void disarmedActionsSavedReachTheDevice() throws Exception {
        Activity setting = open(menu("1100000000017"), R.string.revoke_setting);
        Activity page = open(setting, R.string.linkage_configuration);
        assertTrue(await(() -> find(page.findViewById(R.id.recyclerView), page.getString(R.string.email_linkage)).isEnabled()));
        find(page.findViewById(R.id.recyclerView), page.getString(R.string.email_linkage)).performClick();
        page.findViewById(R.id.save_data).performClick();
        assertTrue(await(page::isFinishing));
        assertEquals(page.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertTrue(device("1100000000017", 0, "/api/event/revoke-detect").getBoolean("smtpEnable"));
    }

    @Test
    public void aRecordedSoundUploadedBecomesTheDevicesAlarmSound() throws Exception {
        long time = System.currentTimeMillis();
        // The .pcm file and the record's .g711u path share the timestamp as their base name, in
        // FileManager's record directory, and both exist before the page opens.
        Files.write(new File(FileManager.getRecordFileDir(), time + ".pcm").toPath(), new byte[1600]);
        AudioMicRecord record = new AudioMicRecord();
        record.setUserId("110");
        record.setTime(time);
        record.setName("Recording1");
        record.setPath(new File(FileManager.getRecordFileDir(), time + ".g711u").getPath());
        AppDatabaseIml.getInstance().getAppDatabase().audioMicRecordDao().insert(record);
        Activity alarm = open(menu("1100000000018"), R.string.sound_alarm);
        Activity page = open(alarm, R.string.record_a_beep);
        View upload = page.findViewById(R.id.record_beep_upload);
        // The upload button's enabling is awaited before the tap. Once the page finishes, the
        // device's defAudio must be an https address.
        assertTrue(await(upload::isEnabled));
        upload.performClick();
        assertTrue(await(page::isFinishing));
        assertTrue(device("1100000000018", 0, "/api/video/audio-alarm").getString("defAudio").startsWith("https://"));
    }

    @Test
    public void aRecordingRenamedInTheListShowsAndKeepsItsNewName() throws Exception {
        AudioMicRecord record = new AudioMicRecord();
        record.setUserId("110");
        record.setTime(System.currentTimeMillis());
        record.setName("Recording1");
        record.setPath(new File(FileManager.getRecordFileDir(), record.getTime() + ".g711u").getPath());
        AppDatabaseIml.getInstance().getAppDatabase().audioMicRecordDao().insert(record);
        FragmentActivity page = open(open(menu("1100000002031"), R.string.sound_alarm), R.string.record_a_beep);
        RecyclerView list = page.findViewById(R.id.record_beep_recyclerview);
        // Exactly one row is expected, for the one record inserted for user 110.
        assertTrue(await(() -> list.getChildCount() == 1));
        list.getChildAt(0).findViewById(R.id.edit).performClick();
        enter(page, "Doorbell");
        TextView name = list.getChildAt(0).findViewById(R.id.name);
        assertTrue(await(() -> "Doorbell".contentEquals(name.getText())));
        // Both the row's new name and a database holding exactly one record with that name are
        // awaited.
        assertTrue(await(() -> AppDatabaseIml.getInstance().getAppDatabase().query("SELECT id FROM AudioMicRecord WHERE name = ?", new Object[]{"Doorbell"}).getCount() == 1));
    }

    /** A recorder (devType 2: Wi-Fi) with channel 1, its settings page as the device page opens it and channel 1's page. */
    private static NewChannelConfigActivity channel(String deviceId, int devType) throws InterruptedException {
        bind(deviceId, "NVR-4CH");
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        // devType is changed with SQL after the insert. A devType of 2 picks the Wi-Fi settings
        // page below; any other value picks the plain one.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE DeviceInfo SET devType = ? WHERE deviceId = ?", new Object[]{devType, deviceId});
        ChannelInfo channel = new ChannelInfo();
        channel.setDeviceId(deviceId);
        // The channel is numbered 1 here and in the row label, while device reads use channel 0
        // for it.
        channel.setChannel(1);
        db.deviceDao().insertChannelList(List.of(channel));
        Class<? extends Activity> settings = devType == 2 ? WifiNvrConfigActivity.class : NewNvrConfigActivity.class;
        Activity recorder = Robolectric.buildActivity(settings, new Intent(RuntimeEnvironment.getApplication(), settings).putExtra("device_id_k", deviceId)).setup().get();
        // Idling lets the settings page draw its channel rows before the label is searched for.
        ShadowLooper.idleMainLooper();
        // The row text is the channel string, a space, then the number, giving for example the
        // channel string followed by " 1".
        find(recorder.getWindow().getDecorView(), recorder.getString(R.string.channel) + " 1").performClick();
        NewChannelConfigActivity page = started(recorder);
        // osd_setting_layout becoming enabled is the sign that the channel page's data has
        // arrived.
        assertTrue(await(() -> page.findViewById(R.id.osd_setting_layout).isEnabled()));
        return page;
    }

    /**
     * Channel 1 in the UI is read back from the device at channel 0.
     */
    @Test
    public void aRecorderChannelRenamedOnItsSettingsReachesTheDevice() throws Exception {
        NewChannelConfigActivity page = channel("1100000000020", 0);
        page.findViewById(R.id.channel_info_view).performClick();
        enter(page, "Garage");
        TextView name = page.findViewById(R.id.channel_name_text);
        assertTrue(await(() -> "Garage".contentEquals(name.getText())));
        assertEquals("Garage", device("1100000000020", 0, "/api/channel/channel-name").getString("channelName"));
    }

    /**
     * Nothing is renamed here: "Door" must come from what the page loads for this id.
     */
    @Test
    public void aRecorderChannelsPageShowsTheChannelsName() throws Exception {
        TextView name = channel("1100000002013", 0).findViewById(R.id.channel_name_text);
        assertTrue(await(() -> "Door".contentEquals(name.getText())));
    }

    /** The camera's video cover periods, opened from its smart alarm settings. */
    private AlarmInputDetectionPeriodActivity videoCoverPeriods(String deviceId) throws Exception {
        // The detection period page is opened from the cover page only after the cover page has
        // loaded.
        Activity smart = open(menu(deviceId), R.string.smart_alarm);
        IPCVideoCoverActivity cover = open(smart, R.string.video_occlusion);
        assertTrue(loaded(cover));
        return open(cover, R.string.detection_period);
    }

    /**
     * Row 1 of the period list is edited, then copied to adapter positions 2 and 3. The test
     * expects schedule entries 1 to 3 to hold the new range and entry 4 to keep the full day.
     */
    @Test
    public void aDaysPeriodEditedAndCopiedToOtherDaysReachesTheDevice() throws Exception {
        AlarmInputDetectionPeriodActivity page = videoCoverPeriods("1100000000019");
        ViewGroup days = page.findViewById(R.id.plain_config_values);
        days.getChildAt(1).findViewById(R.id.period_value).performClick();
        enter(page, "08:00-18:00");
        assertTrue(loaded(page));
        days.getChildAt(1).findViewById(R.id.copy_action).performClick();
        // The copy page is started for a result. Robolectric does not hand results back on its
        // own, so the copy page's result code and intent are passed to the period page with
        // receiveResult.
        ShadowActivity.IntentForResult copyIntent = shadowOf(page).getNextStartedActivityForResult();
        AlarmInputDetectionPeriodCopyActivity copy = Robolectric.buildActivity(AlarmInputDetectionPeriodCopyActivity.class, copyIntent.intent).setup().get();
        RecyclerView weekDays = copy.findViewById(R.id.week_day_list);
        weekDays.findViewHolderForAdapterPosition(2).itemView.performClick();
        weekDays.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The back press is what sets the copy page's result here.
        copy.onBackPressed();
        shadowOf(page).receiveResult(copyIntent.intent, shadowOf(copy).getResultCode(), shadowOf(copy).getResultIntent());
        assertTrue(loaded(page));
        JSONArray week = device("1100000000019", 0, "/api/event/video-cover").getJSONArray("schedule");
        for (int day = 1; day <= 3; day++) {
            assertEquals("[[\"08:00\",\"18:00\"]]", week.getJSONArray(day).toString());
        }
        assertEquals("[[\"00:00\",\"24:00\"]]", week.getJSONArray(4).toString());
    }

    /**
     * devType 2 makes the channel page a WifiChannelActivity. Its rename is stored under
     * priview-channel-name, spelled as the url is, and not under channel-name.
     */
    @Test
    public void aWifiRecordersChannelOpensItsWifiPageWhichRenamesOverTheWifiChannelUrl() throws Exception {
        NewChannelConfigActivity page = channel("1100000002005", 2);
        assertTrue(page instanceof WifiChannelActivity);
        page.findViewById(R.id.channel_info_view).performClick();
        enter(page, "Porch");
        TextView name = page.findViewById(R.id.channel_name_text);
        assertTrue(await(() -> "Porch".contentEquals(name.getText())));
        assertEquals("Porch", device("1100000002005", 0, "/api/channel/priview-channel-name").getString("channelName"));
        page.findViewById(R.id.osd_setting_layout).performClick();
        Activity osd = started(page);
        // The OSD page opened from the Wi-Fi channel page must show a "Logo enable" row.
        assertTrue(await(() -> find(osd.getWindow().getDecorView(), "Logo enable") != null));
    }

    @Test
    public void aWifiRecordersChannelPrivacyMaskIsSavedOverTheWifiChannelUrl() throws Exception {
        NewChannelConfigActivity page = channel("1100000002011", 2);
        // The privacy mask row is only tapped once it is enabled; toggling "Enable" there must
        // reach the device's privacy-mask setting.
        assertTrue(await(() -> page.findViewById(R.id.privacy_mask_layout).isEnabled()));
        page.findViewById(R.id.privacy_mask_layout).performClick();
        Activity mask = started(page);
        assertTrue(await(() -> find(mask.getWindow().getDecorView(), "Enable") != null));
        find(mask.getWindow().getDecorView(), "Enable").performClick();
        assertTrue(loaded(mask));
        assertTrue(device("1100000002011", 0, "/api/channel/privacy-mask").getBoolean("enable"));
    }

    /**
     * A plain recorder's channel offers privacy mask and sound alarm, its image page shows
     * "Brightness: 50", and its line crossing linkage shows the sound and light row.
     */
    @Test
    public void aRecorderChannelOffersPrivacyMaskSoundAlarmSoundAndLightAndItsImageValues() throws Exception {
        NewChannelConfigActivity page = channel("1100000002004", 0);
        assertTrue(await(() -> page.findViewById(R.id.privacy_mask_layout).isEnabled() && page.findViewById(R.id.audio_alarm_layout).isEnabled()));
        page.findViewById(R.id.image_setting_layout).performClick();
        Activity image = started(page);
        assertTrue(await(() -> find(image.getWindow().getDecorView(), "Brightness: 50") != null));
        page.findViewById(R.id.smart_alarm_layout).performClick();
        Activity linkage = open(started(page), R.string.line_crossing_count_linkage);
        assertTrue(await(() -> linkage.findViewById(R.id.link_sound_light).isShown()));
    }

    /**
     * "Brightness: 128" and "Enable prevent over exposure" come from values nested under their
     * groups. Editing brightness to 60 must land under imageAdjustment.
     */
    @Test
    public void anImageValueNestedInItsGroupIsShownUnderItsNameAndSaved() throws Exception {
        Activity image = open(menu("1100000002008"), R.string.image_setting);
        assertTrue(await(() -> find(image.getWindow().getDecorView(), "Brightness: 128") != null));
        assertTrue(find(image.getWindow().getDecorView(), "Enable prevent over exposure") != null);
        find(image.getWindow().getDecorView(), "Brightness: 128").performClick();
        enter((FragmentActivity) image, "60");
        assertTrue(await(() -> find(image.getWindow().getDecorView(), "Brightness: 60") != null));
        assertEquals(60, device("1100000002008", 0, "/api/image/image-param").getJSONObject("imageAdjustment").getInt("brightness"));
    }

    /**
     * The alarm output is set through the cover linkage and sound through the line crossing
     * linkage. Each must land in its own event's linkage on the device.
     */
    @Test
    public void anEventsAlarmOutputAndSoundAndLightAreSavedInItsLinkage() throws Exception {
        Activity smart = open(menu("1100000002003"), R.string.smart_alarm);
        IPCVideoCoverActivity cover = open(smart, R.string.video_occlusion);
        assertTrue(loaded(cover));
        Activity coverLinkage = open(cover, R.string.linkage_configuration);
        assertTrue(await(() -> coverLinkage.findViewById(R.id.alarm_output_linkage).isEnabled()));
        coverLinkage.findViewById(R.id.alarm_output_linkage).performClick();
        Activity output = started(coverLinkage);
        assertTrue(await(() -> find(output.getWindow().getDecorView(), "Alarm out1") != null));
        find(output.getWindow().getDecorView(), "Alarm out1").performClick();
        assertTrue(loaded(output));
        Activity countLinkage = open(smart, R.string.line_crossing_count_linkage);
        assertTrue(await(() -> countLinkage.findViewById(R.id.link_sound_light).isShown()));
        countLinkage.findViewById(R.id.link_sound_light).performClick();
        Activity soundLight = started(countLinkage);
        assertTrue(await(() -> find(soundLight.getWindow().getDecorView(), "Sound") != null));
        find(soundLight.getWindow().getDecorView(), "Sound").performClick();
        assertTrue(loaded(soundLight));
        assertTrue(device("1100000002003", 0, "/api/event/video-cover").getJSONObject("linkage").getJSONObject("alarmOut").getBoolean("alarmOut1"));
        assertTrue(device("1100000002003", 0, "/api/event/line-crossing-count").getJSONObject("linkage").getJSONObject("soundLight").getBoolean("sound"));
    }

    /**
     * The light alarm set from the loitering linkage must read back as enabled when asked with
     * alarmType 3. Asked without an alarm type, it must still read back as disabled, so each alarm
     * type keeps its own light setting.
     */
    @Test
    public void anAlarmsLightIsKeptForItsAlarmType() throws Exception {
        Activity smart = open(menu("1100000002006"), R.string.smart_alarm);
        Activity linkage = open(smart, R.string.loitering_detection_linkage);
        assertTrue(await(() -> linkage.findViewById(R.id.flash_alarm_linkage_layout).isEnabled()));
        linkage.findViewById(R.id.flash_alarm_linkage_layout).performClick();
        Activity light = started(linkage);
        assertTrue(await(() -> find(light.getWindow().getDecorView(), "Enable") != null));
        find(light.getWindow().getDecorView(), "Enable").performClick();
        assertTrue(loaded(light));
        assertTrue(device("1100000002006", 0, "/api/video/light-alarm", new JSONObject().put("alarmType", 3)).getBoolean("enable"));
        assertFalse(device("1100000002006", 0, "/api/video/light-alarm").getBoolean("enable"));
    }

    /**
     * 25:00-26:00 falls outside a day. The page shows setting_failed, and the device keeps day 1
     * at 00:00-24:00.
     */
    @Test
    public void aPeriodOutsideADayIsRefusedWithAMessage() throws Exception {
        AlarmInputDetectionPeriodActivity page = videoCoverPeriods("1100000002009");
        ViewGroup days = page.findViewById(R.id.plain_config_values);
        days.getChildAt(1).findViewById(R.id.period_value).performClick();
        enter(page, "25:00-26:00");
        assertTrue(await(() -> page.getString(R.string.setting_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[[\"00:00\",\"24:00\"]]", device("1100000002009", 0, "/api/event/video-cover").getJSONArray("schedule").getJSONArray(1).toString());
    }
}
