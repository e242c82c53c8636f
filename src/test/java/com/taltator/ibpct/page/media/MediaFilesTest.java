package com.taltator.ibpct.page.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taltator.ibpct.CheckedInstrumentation;
import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.MediaData;
import com.taltator.ibpct.tools.FileManager;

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
 * The media screens: paging through the stored pictures and sharing one, and downloading a
 * recording served as an m3u8 playlist (the stand-in server's "w11-clip").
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

    private static MediaData picture(String name, long time) throws Exception {
        File file = new File(FileManager.getMediaImgDir(0), name + ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        MediaData mediaData = new MediaData();
        mediaData.setName(name);
        mediaData.setFilePath(file.getPath());
        mediaData.setMediaType(1);
        mediaData.setTime(time);
        AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
        return mediaData;
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theViewerPagesThroughStoredPicturesAndDeletesTheShownOne() throws Exception {
        MediaData older = picture("Porch", 1000);
        MediaData newer = picture("Gate", 2000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View shared = new View(host);
        host.setContentView(shared);
        ViewMediaFileActivity.startViewImage(host, 0, 2, shared);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ViewMediaFileActivity activity = Robolectric.buildActivity(ViewMediaFileActivity.class, intent).setup().get();
        settle();
        assertEquals("Gate", activity.getCustomTitleView().getTitleContentTextView().getText().toString());
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.page_size)).getText().toString());

        // sharing hands the shown picture on as a content URI of the app's file provider
        CheckedInstrumentation.systemActivity(Intent.ACTION_CHOOSER);
        activity.findViewById(R.id.share_item).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.taltator.ibpct.fileProvider/external_files/media/0/img/Gate.jpg", stream.toString());

        activity.findViewById(R.id.delete_item).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("delete_media");
        dialog.requireView().findViewById(R.id.dialog_sure).performClick();
        settle();
        assertFalse(new File(newer.getFilePath()).exists());
        assertTrue(new File(older.getFilePath()).exists());
        try (Cursor cursor = AppDatabaseIml.getInstance().getAppDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT name FROM MediaData")) {
            assertEquals(1, cursor.getCount());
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
