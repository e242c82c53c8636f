package com.taltator.ibpct.page.play;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.page.home.HomeActivity;
import com.taltator.ibpct.page.home.PlayerActivity;
import com.taltator.ibpct.page.user.LoginActivity;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.tools.FileManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The player pages as the device tab opens them, against the stand-in server and device: account
 * 901 of src/test/resources holds the cameras "Porch", "Drive", "Hall" and "Shed".
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPagesTest {
    private ActivityController<PlayerActivity> player;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        if (player != null) {
            player.pause().stop().destroy();
        }
        TestReset.reset();
    }

    /** Logs in, taps the camera on the device tab and shows the player page it opens. */
    private PlayerActivity open(String camera) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("s9-viewer@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing() ? login : null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View name = waitFor(() -> shown(home.getWindow().getDecorView(), camera));
        assertNotNull(name);
        View item = name;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent intent = waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            return next == null || next.getComponent().getClassName().equals(PlayerActivity.class.getName()) ? next : null;
        });
        assertNotNull(intent);
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return player.get();
    }

    private static MyPlayer firstPlayer(PlayerActivity activity) {
        return new ViewModelProvider(activity).get(PlayViewModel.class).getPlayer(0);
    }

    @Test
    public void aChannelOpenedFromTheDeviceListPlaysAndItsSnapshotIsSaved() throws Exception {
        PlayerActivity activity = open("Porch");
        assertNotNull("the channel plays", waitFor(() -> {
            MyPlayer p = firstPlayer(activity);
            return p != null && (p.getPlayerState().playState & 0x04) > 0 ? p : null;
        }));

        File dir = new File(FileManager.getMediaImgDir(1));
        int before = count(dir);
        View screenshot = waitFor(() -> {
            View v = activity.findViewById(R.id.screenshot);
            return v != null && v.isEnabled() ? v : null;
        });
        screenshot.performClick();
        assertNotNull("a snapshot file", waitFor(() -> count(dir) > before ? dir : null));
    }

    private static int count(File dir) {
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /** Runs the main looper until the supplier gives something, and returns that. */
    static <T> T waitFor(Supplier<T> supplier) throws Exception {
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
    static TextView shown(View view, String text) {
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
}
