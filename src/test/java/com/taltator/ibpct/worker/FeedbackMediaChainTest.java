/*
 * Runs the feedback work chain from uploads to a stored order. Three UploadFeedbackMediaWorker
 * requests, each given a small file written into the cache directory, form the chain's first step.
 * A single SubmitFeedbackWorker runs only after all three succeed, and it receives their outputs
 * along with its own message, type and contact. The app database first gets a logged-in user 1 and
 * that user's account. The test then reads the order number that the submit stored for user 1. It
 * fetches that order from StubServer through the app's Retrofit API and checks the text, the two
 * image URLs in order and the one video URL.
 */
package com.taltator.ibpct.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.FeedbackItemPostContent;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.LoginInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The feedback chain as the create page builds it: several uploads feed one submit, and every
 * uploaded file reaches the new order under its own kind.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMediaChainTest {

    /**
     * Starts StubServer once for the whole class, before any worker in any test sends a request to
     * it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // the test WorkManager must not outlive this test in the shared class loader
        WorkManagerTestInitHelper.closeWorkDatabase();
        // Clears the WorkManager singleton that initializeTestWorkManager installed. The next
        // test's initialization then sets up a fresh instance rather than finding this one with
        // its work database already closed.
        WorkManagerImpl.setDelegate(null);
        TestReset.reset();
    }

    /**
     * The three bytes create the file, or overwrite it, so the worker has content to send. The
     * request's only input is the file's path under "file_path_k", which is where the upload
     * worker reads it.
     */
    private static OneTimeWorkRequest upload(File file) throws Exception {
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return new OneTimeWorkRequest.Builder(UploadFeedbackMediaWorker.class)
                .setInputData(new Data.Builder().putString("file_path_k", file.getPath()).build()).build();
    }

    @Test
    public void everyUploadedFileReachesTheSubmittedOrder() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // SynchronousExecutor runs each worker on the thread that schedules it, so the chain
        // largely runs as part of enqueueing rather than on background threads.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId("1");
        // User 1 is the login the submit stores its order under; the query further down selects
        // the order by this same userId.
        db.appConfigDao().insert(loginInfo);
        // The account row for user 1 is written with raw SQL and positional bind arguments, so the
        // column list must match the four values in order.
        db.getOpenHelper().getWritableDatabase().execSQL("insert into LoginAccount (userId, loginType, account, password) values (?, ?, ?, ?)",
                new Object[]{"1", 1, "ann@example.com", "secret"});

        // Only the submit's own fields are set here; the uploaded files' URLs reach it as the
        // outputs of the upload step.
        OneTimeWorkRequest submit = new OneTimeWorkRequest.Builder(SubmitFeedbackWorker.class).setInputData(new Data.Builder()
                .putString("fedb_msg_k", "no picture").putInt("fedb_type_k", 2).putString("fedb_contact_k", "ann@example.com").build()).build();
        WorkManager workManager = WorkManager.getInstance(context);
        // The three uploads have no order among themselves. getResult().get() blocks until the
        // whole chain has been written to the work database, so the lookup that follows finds the
        // submit.
        workManager.beginWith(Arrays.asList(upload(new File(context.getCacheDir(), "a.jpg")),
                upload(new File(context.getCacheDir(), "b.jpg")), upload(new File(context.getCacheDir(), "c.mp4")))).then(submit).enqueue().getResult().get();
        WorkInfo info = workManager.getWorkInfoById(submit.getId()).get();
        // Polls at most 100 times, 50 ms apart (about 5 s), in case the submit is not finished
        // yet. If it never finishes, the assertion below fails and shows the state it was left in.
        for (int i = 0; i < 100 && !info.getState().isFinished(); i++) {
            Thread.sleep(50);
            info = workManager.getWorkInfoById(submit.getId()).get();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());

        String foNo;
        // try-with-resources closes the cursor. moveToFirst fails the test when no order was
        // stored for user 1, and only the first row's foNo is used.
        try (Cursor cursor = db.query("SELECT foNo FROM MyFeedbackItem WHERE userId = ?", new Object[]{"1"})) {
            assertTrue(cursor.moveToFirst());
            foNo = cursor.getString(0);
        }
        // execute() makes the request synchronously on the test thread. Only the first item in the
        // response's data list is checked.
        FeedbackItemPostContent content = BtvRetrofit.getInstance().getBtvWebApi().getFeedbackItemInfo(foNo).execute().body().getData().get(0).content;
        assertEquals("no picture", content.text);
        assertEquals(2, content.imageURLs.size());
        // Only the ends of the URLs are compared, because their prefixes come from the server;
        // a.jpg is expected before b.jpg in the image list.
        assertTrue(content.imageURLs.get(0).endsWith("a.jpg") && content.imageURLs.get(1).endsWith("b.jpg"));
        assertEquals(1, content.videoURLs.size());
        assertTrue(content.videoURLs.get(0).endsWith("c.mp4"));
    }
}
