/*
 * Drives the feedback pages end to end under Robolectric against StubServer, starting every test
 * logged in through the real login page. A page is followed by taking the intent its caller
 * started for a result and building that activity with it. The page's result is then handed back
 * with receiveResult. waitFor idles the main looper while work on other threads finishes. row lays
 * out a RecyclerView so its rows exist before they are searched. TestReset runs after each test.
 */
package com.taltator.ibpct.page.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.CheckedInstrumentation;
import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.page.media.ViewImageActivity;
import com.taltator.ibpct.page.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.function.BooleanSupplier;

/**
 * The feedback pages as the user page's feedback entry opens them, logged in through the login
 * page as account 1301 of the tests' state (one order, FO1301, answered by customer service).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPagesTest {

    /** The photo picker's side: its pictures are JPEGs (their bytes are registered per uri). */
    public static class PictureProvider extends ContentProvider {
        /**
         * Returning true lets Robolectric install the provider under its authority. The picture's
         * bytes come from the stream registered with the shadow content resolver, not from this
         * class.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG, so the page treats any picked picture as one.
            return "image/jpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // No query returns rows, so nothing about a picture is offered as columns.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The stub server is started once for the whole class, while TestReset runs after each test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void logIn() throws Exception {
        // The real login page is used so the app holds the session that the feedback pages send.
        // Its finishing is taken as the sign that login succeeded.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("i13-fb@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times with 25 ms sleeps, about 10 s of wall time. It idles the main
        // looper each round so callbacks posted by background work run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The final check fails the test when the condition never came true within the polls.
        assertTrue(done.getAsBoolean());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list's row (laid out anew) whose view id shows the text, waiting until one does. */
    private static View row(RecyclerView list, int id, String shown) throws InterruptedException {
        // A one-element array lets the lambda hand the matching row out, since a lambda cannot
        // assign a local variable.
        View[] found = new View[1];
        waitFor(() -> {
            // A RecyclerView binds child rows only during layout, so it is measured and laid out
            // again on each poll to pick up adapter changes. Only rows that fit the 1920 pixel
            // height can be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shown.equals(text(list.getChildAt(i), id))) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the page that the activity asked for a result from, and hands that result back. */
    private static <T extends Activity> T open(Activity from, Class<T> page) {
        // Fails unless the next activity started for a result is the expected page. Building the
        // page from that same intent gives it the extras the caller sent.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static void returnResult(Activity from, Activity page) {
        // The page must already be finishing. Its result code and data reach the caller's
        // onActivityResult, and the page's own intent lets Robolectric match the original request.
        assertTrue(page.isFinishing());
        shadowOf(from).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void aFeedbackWithATypeAndAPictureAppearsInMyRecordsAndABlankOneIsRefused() throws Exception {
        // Full path: choose a type, attach one picture, be refused on blank text, submit real
        // text, then see the record and its picture in the details.
        MyFeedbackRecordActivity records = Robolectric.buildActivity(MyFeedbackRecordActivity.class).setup().get();
        records.findViewById(R.id.to_feedback).performClick();
        CreateFeedbackActivity create = open(records, CreateFeedbackActivity.class);

        create.findViewById(R.id.choose_problem_layout).performClick();
        ChooseFeedbackTypeActivity chooser = open(create, ChooseFeedbackTypeActivity.class);
        // Tapping the row labelled Playback picks that type, and the chooser's result goes back to
        // the create page.
        row(chooser.findViewById(R.id.recyclerview), R.id.feedback_type_name, "Playback").findViewById(R.id.feedback_type_name).performClick();
        returnResult(create, chooser);

        // The picture is a content uri under the test.pictures authority, and the resolver serves
        // its registered four-byte stream.
        Uri picture = Uri.parse("content://test.pictures/1");
        Robolectric.setupContentProvider(PictureProvider.class, "test.pictures");
        shadowOf(create.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2}));
        // The picture-picking action is registered with CheckedInstrumentation before the page
        // starts it.
        CheckedInstrumentation.systemActivity(MediaStore.ACTION_PICK_IMAGES);
        create.findViewById(R.id.choose_media).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("pushRateDialog")).requireView().findViewById(R.id.album).performClick();
        // The picker's own activity never runs: its request is answered directly with RESULT_OK
        // and the picture uri as data.
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        RecyclerView media = create.findViewById(R.id.media_recyclerview);
        // Both conditions are waited for, so the picture has been taken in and the loading view is
        // hidden before any text is sent.
        waitFor(() -> media.getAdapter().getItemCount() == 1 && !create.findViewById(R.id.base_loading_view).isShown());

        EditText input = create.findViewById(R.id.input_content_view);
        // Text of spaces only must be refused with the content_null toast and no loading shown, so
        // blank input counts as empty.
        input.setText("   ");
        create.findViewById(R.id.to_feedback).performClick();
        assertEquals(create.getString(R.string.content_null), ShadowToast.getTextOfLatestToast());
        assertFalse(create.findViewById(R.id.base_loading_view).isShown());

        // With real text the page submits and finishes. Returning its result to the records page
        // is what brings the new record into the list.
        input.setText("Playback stops after a minute");
        create.findViewById(R.id.to_feedback).performClick();
        waitFor(create::isFinishing);
        returnResult(records, create);
        // The new record is found by its content text, and its title shows the chosen type.
        View record = row(records.findViewById(R.id.feedback_list), R.id.feedback_record_item_content, "Playback stops after a minute");
        assertEquals("Playback", text(record, R.id.feedback_record_item_title));

        // its details hold the picture, which opens in the picture viewer
        record.performClick();
        // The details page is built from the intent the records page started when the row was
        // tapped.
        MyFeedbackInfoActivity info = Robolectric.buildActivity(MyFeedbackInfoActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        View message = row(info.findViewById(R.id.feedback_item_list), R.id.description_value, "Playback stops after a minute");
        RecyclerView pictures = message.findViewById(R.id.media_recyclerview);
        assertEquals(1, pictures.getAdapter().getItemCount());
        // measure(0, 0) passes unspecified specs, and the layout is 300 pixels high, so the nested
        // picture list creates its single row before its image is tapped.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 300);
        pictures.getChildAt(0).findViewById(R.id.feedback_img).performClick();
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the picture's address under url_k, ending in .jpg.
        assertTrue(viewer.getStringExtra("url_k").endsWith(".jpg"));
    }

    @Test
    public void theDetailsShowTheConversationAndAReplyJoinsIt() throws Exception {
        MyFeedbackRecordActivity records = Robolectric.buildActivity(MyFeedbackRecordActivity.class).setup().get();
        // The seeded order's row shows the unread marker before it is opened.
        View record = row(records.findViewById(R.id.feedback_list), R.id.feedback_record_item_content, "The camera stays offline");
        assertTrue(record.findViewById(R.id.read_status).isShown());
        record.performClick();
        MyFeedbackInfoActivity info = Robolectric.buildActivity(MyFeedbackInfoActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        RecyclerView chat = info.findViewById(R.id.feedback_item_list);
        // Customer service's answer carries the service title. The user's question carries its
        // type and the account's contact.
        View answer = row(chat, R.id.description_value, "Please restart it");
        assertEquals(info.getString(R.string.feedback_select_problem_custom_service), text(answer, R.id.title));
        View question = row(chat, R.id.description_value, "The camera stays offline");
        assertEquals("Device offline", text(question, R.id.type_value));
        assertEquals("i13-fb@example.com", text(question, R.id.contact_value));

        info.findViewById(R.id.again_feedback).performClick();
        ReplyFeedbackActivity reply = open(info, ReplyFeedbackActivity.class);
        // its album opens the picker without the camera permission
        CheckedInstrumentation.systemActivity(MediaStore.ACTION_PICK_IMAGES);
        reply.findViewById(R.id.choose_media).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) reply.getSupportFragmentManager().findFragmentByTag("pushRateDialog")).requireView().findViewById(R.id.album).performClick();
        // Only checks that the album entry started some activity for a result.
        assertNotNull(shadowOf(reply).getNextStartedActivityForResult());
        ((EditText) reply.findViewById(R.id.input_content_view)).setText("Restarted, still offline");
        reply.findViewById(R.id.to_feedback).performClick();
        waitFor(reply::isFinishing);
        returnResult(info, reply);
        // Once the reply's result is back, the details show the waiting flag and the button for
        // another reply is disabled.
        assertTrue(info.findViewById(R.id.waiting_flag).isShown());
        assertFalse(info.findViewById(R.id.again_feedback).isEnabled());
        View mine = row(chat, R.id.description_value, "Restarted, still offline");
        assertEquals(info.getString(R.string.feedback_select_problem_title), text(mine, R.id.title));
        // The reply sits at layout position 0, so the newest message is listed first.
        assertEquals(0, chat.getChildLayoutPosition(mine));
    }
}
