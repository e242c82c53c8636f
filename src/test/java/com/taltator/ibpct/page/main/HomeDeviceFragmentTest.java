package com.taltator.ibpct.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.page.home.HomeActivity;
import com.taltator.ibpct.page.user.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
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
    private static final String ACCOUNT = "s7-home@example.com";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    private static HomeActivity logInAndStart() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing() ? login : null);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Runs the main looper until the supplier gives something, and returns that. */
    private static <T> T waitFor(Supplier<T> supplier) throws Exception {
        for (int i = 0; i < 300; i++) {
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return supplier.get();
    }

    /** The text view on screen that shows this text, or null. */
    private static TextView shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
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

    private static long lastTap;

    /**
     * Taps the group bar entry, again each second while the group's item is not shown: the tab
     * rereads its saved choice whenever its page settles, which may undo an early tap.
     */
    private static TextView tapUntil(View root, String group, String item) {
        TextView groupView = shown(root, group);
        TextView itemView = shown(root, item);
        if (itemView == null && groupView != null && System.currentTimeMillis() - lastTap > 1000) {
            lastTap = System.currentTimeMillis();
            groupView.performClick();
        }
        return itemView;
    }

    private static <T extends View> T shownOfClass(View view, Class<T> type) {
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
        assertNotNull(waitFor(() -> shown(root, "Garage") != null ? shown(root, "Porch camera") : null));
        assertNotNull(shown(root, "My devices"));
        assertNull(shown(root, "Garage recorder"));

        assertNotNull(waitFor(() -> tapUntil(root, "Garage", "Garage recorder")));
        assertNull(shown(root, "Porch camera"));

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

        SwipeRefreshLayout refresh = shownOfClass(root, SwipeRefreshLayout.class);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertNotNull(waitFor(() -> shown(root, "Hall camera")));
        assertNotNull(shown(root, "Porch camera"));
    }

    @Test
    public void loggedOutTheDeviceTabOffersTheLogin() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        TextView toLogin = waitFor(() -> shown(root, home.getString(R.string.Please_login_register)));
        assertNotNull(shown(root, home.getString(R.string.please_login)));
        toLogin.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A call to the stand-in server outside the app: its envelope, in the given session. */
    private static JsonObject post(String path, String cookie, String param) throws Exception {
        Request.Builder request = new Request.Builder().url("https://www.api-host.example" + path)
                .post(RequestBody.create("{\"param\":" + param + "}", MediaType.get("application/json")));
        if (cookie != null) {
            request.header("Cookie", "PHPSESSID=" + cookie);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
