/*
 * Checks that the manifest's launcher activity is the home screen, that it opens on the device
 * tab, and then saves a PNG of that screen. The server is started once before the class, so the
 * home screen's calls have a backend to reach. The launcher is looked up through the package
 * manager, as the system would do, and Robolectric drives it through its lifecycle. The main
 * looper is then drained so that work posted during setup has run before the assertions. Native
 * graphics mode makes drawing produce real pixels for the screenshot.
 */
package com.taltator.ibpct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.taltator.ibpct.page.home.HomeActivity;
import com.taltator.ibpct.page.main.HomeDeviceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start: the launcher activity of the manifest opens on the home screen. Also the
 * README's start command, which starts the stand-in backend and keeps a screenshot of that screen
 * in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The test application must be the manifest's own application class, since checkActivity
        // below is called on it.
        assertTrue(context instanceof MyApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // The class comes from the launch intent, not from HomeActivity directly, so the test
        // fails if the manifest names a different launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(HomeActivity.class, launcher);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs what setup posted to the main looper, such as fragment transactions, before the
        // fragments and tabs are inspected.
        ShadowLooper.idleMainLooper();
        assertTrue(((MyApplication) context).checkActivity(HomeActivity.class));
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0) instanceof HomeDeviceFragment);
        assertTrue(activity.findViewById(R.id.home_tab_device).isSelected());
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        screenshot(activity.getWindow().getDecorView(), new File("target/start.png"));
    }

    /**
     * Lays the view out at a fixed 1080 by 1920, so the image has that size whatever display is
     * emulated. Measure must come before layout, and layout before draw, or the view draws at zero
     * size.
     */
    static void screenshot(View view, File file) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
