package com.taltator.ibpct.page.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.OwnOkHttpClientIml;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceConfig;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.LoginInfo;
import com.taltator.ibpct.page.device.config.DeviceVideoSettingActivity;
import com.taltator.ibpct.page.device.config.IPCDeviceConfigurationActivity;
import com.taltator.ibpct.page.home.DeviceInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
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
    private static final String IPC = "1100000000001";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId("110");
        db.appConfigDao().insert(loginInfo);
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT OR REPLACE INTO LoginAccount (userId, loginType, account, password) VALUES (?, ?, ?, ?)",
                new Object[]{"110", 1, "w10-owner@example.com", "pw"});
        Request login = new Request.Builder().url("https://www.account-api.example/origin/account/login")
                .post(new FormBody.Builder().add("user_name", "w10-owner@example.com").add("password", "pw").build()).build();
        OwnOkHttpClientIml.getInstance().getOkHttpClient().newCall(login).execute().close();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    /** Runs the main looper until condition holds, for at most 15 s. */
    private static boolean await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.get(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return condition.get();
    }

    /** A camera (model with "IPC") or recorder bound to the account, as the device list keeps it. */
    private static void bind(String deviceId, String model) {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceId(deviceId);
        device.setUserId("110");
        device.setDeviceModel(model);
        device.setDeviceStatus("1");
        device.setLocalUser("admin");
        device.setPassword("");
        AppDatabaseIml.getInstance().getAppDatabase().deviceDao().insertDeviceList(List.of(device));
    }

    /** A camera's settings menu, its settings read from the device. */
    private static IPCDeviceConfigurationActivity menu(String deviceId) throws Exception {
        bind(deviceId, "IPC-2MP");
        IPCDeviceConfigurationActivity menu = Robolectric.buildActivity(IPCDeviceConfigurationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IPCDeviceConfigurationActivity.class).putExtra("device_id_k", deviceId)).setup().get();
        assertTrue(await(() -> !menu.findViewById(R.id.base_loading_view).isShown()));
        return menu;
    }

    /** Taps the row showing label's text on a page and opens the page it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int label) {
        find(from.getWindow().getDecorView(), from.getString(label)).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static TextView find(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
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
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** Picks an option of the options dialog the page shows. */
    private static void choose(FragmentActivity activity, String option) {
        find(dialog(activity), option).performClick();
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
        return await(() -> !page.findViewById(R.id.base_loading_view).isShown());
    }

    /** What the stand-in device now holds under url for a channel (zero-based). */
    private static JSONObject device(String deviceId, int channel, String url) throws Exception {
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM DeviceConfig WHERE deviceId = ? AND channel = ? AND url = ?",
                new Object[]{deviceId, channel, url});
        JSONObject request = new JSONObject().put("cmd", "cmd_get_param").put("device_id", deviceId).put("channel_id", channel)
                .put("httpSDKParam", new JSONObject().put("url", url).put("action", "get").put("data", new JSONObject()));
        Repository.getInstance().sendData2Device(deviceId, request.toString());
        assertTrue(await(() -> db.deviceConfigDao().query2(deviceId, channel, url) != null));
        DeviceConfig row = db.deviceConfigDao().query2(deviceId, channel, url);
        return new JSONObject(row.getData()).getJSONObject("httpSDKParam").getJSONObject("data");
    }

    @Test
    public void deviceInfoShowsTheDevicesModelAndVersionAndARenameReachesTheServer() throws Exception {
        bind(IPC, "IPC-3MP_A1");
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("device_id_k", IPC)).setup().get();
        TextView version = page.findViewById(R.id.current_version);
        assertTrue(await(() -> version.getText().length() > 0));
        assertEquals("V1.0.0", version.getText().toString());
        assertEquals("IPC-3MP", ((TextView) page.findViewById(R.id.device_type_content)).getText().toString());

        page.findViewById(R.id.device_name_layout).performClick();
        enter(page, "Back door");
        TextView name = page.findViewById(R.id.current_device_name);
        // the name shown comes from the device list the server sends after the rename
        assertTrue(await(() -> "Back door".contentEquals(name.getText())));
    }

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

    @Test
    public void aBitRateTheDeviceRefusesShowsTheError() throws Exception {
        DeviceVideoSettingActivity page = open(menu("1100000000011"), R.string.video_setting);
        assertTrue(loaded(page));
        EditText bitRate = page.findViewById(R.id.bit_rate);
        bitRate.setText("99999");
        bitRate.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        page.getCustomTitleView().getTitleRightContentTextView().performClick();
        assertTrue(await(() -> page.getString(R.string.setting_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(await(() -> "2048".contentEquals(bitRate.getText())));
        assertEquals(2048, device("1100000000011", 0, "/api/video/video-encode").getJSONArray("streams").getJSONObject(0).getInt("bitRate"));
    }
}
