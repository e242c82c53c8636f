package com.taltator.ibpct.page.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.room.AppDatabaseIml;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/**
 * The media screens: downloading a recording served as an m3u8 playlist (the stand-in server's
 * "w11-clip").
 */
@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    /** The stored media's file paths, newest first. */
    private static String savedFile() {
        try (Cursor cursor = AppDatabaseIml.getInstance().getAppDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT filePath FROM MediaData WHERE mediaType = 2 ORDER BY time DESC")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void downloadingAnM3u8RecordingJoinsItsSegmentsIntoOneFile() throws Exception {
        ViewVideoVLCActivity.start(RuntimeEnvironment.getApplication(), "https://www.api-host.example/hls/w11-clip.m3u8?t=1",
                "Gate", "1010000000001", "1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViewVideoVLCActivity activity = Robolectric.buildActivity(ViewVideoVLCActivity.class, intent).setup().get();
        activity.findViewById(R.id.download).performClick();
        String path = null;
        for (int i = 0; i < 400 && path == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            path = savedFile();
        }
        File file = new File(path);
        assertEquals("first segment;second segment;third segment.", Files.readString(file.toPath()));
        assertFalse(new File(file.getParentFile(), file.getName() + "_ts").exists());
        assertTrue(file.getName().endsWith("_m3u8.mp4"));
    }
}
