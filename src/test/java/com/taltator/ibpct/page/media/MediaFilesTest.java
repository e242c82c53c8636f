/*
 * Exercises the gallery and media viewer pages and the recording download under Robolectric.
 * Pictures are written as small files with matching MediaData rows, the pages are driven by clicks
 * and scrolls, and results are checked on disk and in the database. Loading and deletion finish on
 * the main looper after background work, so settle() and the download loop interleave real sleeps
 * with looper idling. Each page is built from the intent the previous page queued.
 */
package com.taltator.ibpct.page.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.CheckedInstrumentation;
import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.MediaData;
import com.taltator.ibpct.page.home.AppGalleryActivity;
import com.taltator.ibpct.page.home.HomeActivity;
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
 * The media screens: the gallery's rows open the viewer, which pages through the stored pictures
 * and shares one, and downloading a recording served as an m3u8 playlist (the stand-in server's
 * "w11-clip").
 */
@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class. The download test fetches its playlist and segments from it.
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so pictures written by one test do not reach the next test's
        // gallery.
        TestReset.reset();
    }

    /** The stored media's file paths, newest first. */
    private static String savedFile() {
        // Only the newest row with mediaType 2 is returned, and null while there is none. Pictures
        // are inserted with type 1, so they never match this query.
        try (Cursor cursor = AppDatabaseIml.getInstance().getAppDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT filePath FROM MediaData WHERE mediaType = 2 ORDER BY time DESC")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static MediaData picture(String name, long time) throws Exception {
        // Written into the media image directory for index 0. Three bytes suffice because only the
        // file's existence and path are checked.
        File file = new File(FileManager.getMediaImgDir(0), name + ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        MediaData mediaData = new MediaData();
        mediaData.setName(name);
        mediaData.setFilePath(file.getPath());
        mediaData.setMediaType(1);
        // The time fixes the gallery order: a larger time sorts nearer the top.
        mediaData.setTime(time);
        AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
        return mediaData;
    }

    private static void settle() throws Exception {
        // 40 rounds of 25 ms give about one second of real time, with the looper drained after
        // each round.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aGalleryRowOpensTheViewerThereWhichSwipesOnAndDeletesAndSharesTheShownOne() throws Exception {
        // The oldest picture is kept so its file can be checked after deletion.
        MediaData oldest = picture("Porch", 1000);
        picture("Shed", 2000);
        picture("Gate", 3000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_user).performClick();
        settle();
        home.findViewById(R.id.my_gallery).performClick();
        AppGalleryActivity gallery = Robolectric.buildActivity(AppGalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView rows = gallery.findViewById(R.id.media_list);
        // the second row, newest first
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewMediaFileActivity activity = Robolectric.buildActivity(ViewMediaFileActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("Shed", activity.getCustomTitleView().getTitleContentTextView().getText().toString());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.page_size)).getText().toString());
        // The white title sits on a black bar.
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.custom_background).getBackground()).getColor());

        RecyclerView pages = activity.findViewById(R.id.media_view);
        // Scrolling by one full page width moves the viewer to the next picture, Porch, at "3/3".
        pages.scrollBy(pages.getWidth(), 0);
        settle();
        assertEquals("Porch", activity.getCustomTitleView().getTitleContentTextView().getText().toString());
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.page_size)).getText().toString());
        // sharing hands the shown picture on as a content URI of the app's file provider
        CheckedInstrumentation.systemActivity(Intent.ACTION_CHOOSER);
        activity.findViewById(R.id.share_item).performClick();
        // The chooser intent wraps the actual send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.taltator.ibpct.fileProvider/external_files/media/0/img/Porch.jpg", stream.toString());

        activity.findViewById(R.id.delete_item).performClick();
        // Lets the dialog's fragment transaction commit, so that findFragmentByTag can find it.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("delete_media");
        dialog.requireView().findViewById(R.id.dialog_sure).performClick();
        settle();
        // The shown picture, Porch, is deleted on disk.
        assertFalse(new File(oldest.getFilePath()).exists());
        try (Cursor cursor = AppDatabaseIml.getInstance().getAppDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT name FROM MediaData ORDER BY time")) {
            // Porch's row is gone too, and in time order Shed now comes first.
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Shed", cursor.getString(0));
        }
    }

    @Test
    public void downloadingAnM3u8RecordingJoinsItsSegmentsIntoOneFile() throws Exception {
        ViewVideoVLCActivity.start(RuntimeEnvironment.getApplication(), "https://www.api-host.example/hls/w11-clip.m3u8?t=1",
                "Gate", "1010000000001", "1");
        // start() queues the intent on the application, which the test then takes and builds.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViewVideoVLCActivity activity = Robolectric.buildActivity(ViewVideoVLCActivity.class, intent).setup().get();
        activity.findViewById(R.id.download).performClick();
        String path = null;
        // Polls for up to 400 rounds of 25 ms, about ten seconds, until a row with mediaType 2
        // appears.
        for (int i = 0; i < 400 && path == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            path = savedFile();
        }
        File file = new File(path);
        // The segments are joined in playlist order into one file.
        assertEquals("first segment;second segment;third segment.", Files.readString(file.toPath()));
        // The working "_ts" sibling beside the result is removed once the file is joined.
        assertFalse(new File(file.getParentFile(), file.getName() + "_ts").exists());
        assertTrue(file.getName().endsWith("_m3u8.mp4"));
    }
}
