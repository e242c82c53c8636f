/*
 * Drives the cloud service pages through Robolectric against the test server, each test logged in
 * as its own account from the state file. The helpers log in through the login page, run the
 * device list refresh worker, pick up the activity that a click started, and poll with waitUntil.
 * waitUntil sleeps in real time for the network threads and advances the main looper's clock for
 * the app's delayed posts. Pages are built directly or from the intent the previous page recorded.
 * Most checks read text from the rows a RecyclerView has laid out, so they count shown children,
 * not adapter items. TestReset after each test closes what the test opened.
 */
package com.taltator.ibpct.page.cloud2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.page.cloud.CloudDeviceListActivity;
import com.taltator.ibpct.page.order.SelfCloudVideoListActivity;
import com.taltator.ibpct.page.paid.CustomOrderRecordActivity;
import com.taltator.ibpct.page.paid.CustomPayActivity;
import com.taltator.ibpct.page.paid.CustomPayResultActivity;
import com.taltator.ibpct.page.paid.SetCloudServiceToDeviceActivity;
import com.taltator.ibpct.page.user.LoginActivity;
import com.taltator.ibpct.worker.RefreshDeviceListWork;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The cloud service pages against the stand-in backend, each test as its own account of the
 * tests' state: buying (users 12), redeeming (13) and the service of an order the state file
 * holds as paid (14), and the cloud devices and orders of an account with two cameras and a
 * recorder (2201), and the purchase history of an account with an order in use and one ended (2901).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServicePagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        // Polls at most 1200 rounds of 25 ms, about thirty seconds. The sleep gives background
        // threads real time, and the looper step moves Robolectric's clock by the same 25 ms.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // the app's own delays (a refresh a second after resuming) run on the looper's clock
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        // Asserts once more after the loop, so a timeout fails here with the condition still
        // false.
        assertTrue(done.getAsBoolean());
    }

    /** Logs in through the login page, from a logged-out app. */
    private static void logIn(String account) throws Exception {
        // Built on its own; the click starts the login, and the wait lasts until the page finishes
        // itself after a successful reply.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_button).performClick();
        waitUntil(login::isFinishing);
        // the home page it returns to
        shadowOf(login).getNextStartedActivity();
    }

    /** The account's devices, as the home page's device list loads them. */
    private static void loadDevices() throws Exception {
        // Waits on this request's own id. A FAILED state never matches and so ends in waitUntil's
        // timeout.
        OneTimeWorkRequest refresh = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        WorkManager workManager = WorkManager.getInstance(ApplicationProvider.getApplicationContext());
        workManager.enqueue(refresh);
        waitUntil(() -> {
            try {
                // get() blocks on the future; its checked exceptions are rethrown unchecked
                // because a BooleanSupplier cannot throw them.
                return workManager.getWorkInfoById(refresh.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The page the activity started last, set up. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> page) {
        // Taking the intent also removes it, so each started page is opened once. The class check
        // fails at once when the click started some other page.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        // The controller is returned, not only the activity, so a test can drive pause and resume
        // later, as the pay test does.
        return Robolectric.buildActivity(page, next).setup();
    }

    private static boolean idle(Activity activity) {
        // The base loading view shows while a page waits for the server. isShown also needs every
        // parent to be visible, so a hidden page counts as idle.
        return !activity.findViewById(R.id.base_loading_view).isShown();
    }

    /** The rows the list shows. */
    private static int count(Activity activity, int list) {
        RecyclerView recyclerView = activity.findViewById(list);
        // getChildCount counts laid-out rows only, so a long list reports what fits on screen, not
        // its size. A page without that list counts 0.
        return recyclerView == null ? 0 : recyclerView.getChildCount();
    }

    /** The options of the dialog shown under that tag, or null while it is not there. */
    private static ViewGroup dialogOptions(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null until the fragment manager has added the dialog and created its view, so the
        // callers' waits keep polling instead of throwing.
        return dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(R.id.dialog_options);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // the root lacks it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void thePackagesAreListedAndAPayAttemptLeavesAnUnpaidOrderInTheRecord() throws Exception {
        logIn("cloud-pay@example.com");
        loadDevices();
        MyCloudPackageActivity packages = Robolectric.buildActivity(MyCloudPackageActivity.class).setup().get();
        // One package row and a hidden loading view mean that the list's reply has been bound.
        waitUntil(() -> count(packages, R.id.package_recyclerview) == 1 && idle(packages));
        ViewGroup tabs = packages.findViewById(R.id.menu_layout);
        assertEquals("Month", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(text(packages, R.id.package_item_name).startsWith("5GB"));
        // Only the end of the price is checked, so whatever is shown before the amount does not
        // matter.
        assertTrue(text(packages, R.id.real_pay_price).endsWith("2.00"));

        packages.findViewById(R.id.to_pay).performClick();
        ActivityController<CustomPayActivity> payPage = open(packages, CustomPayActivity.class);
        CustomPayActivity pay = payPage.get();
        waitUntil(() -> count(pay, R.id.pay_options) == 1 && idle(pay));
        // This first click comes before the agreement is accepted and only shows the agreement
        // toast.
        pay.findViewById(R.id.to_pay_btn).performClick();
        assertEquals(pay.getString(R.string.pay_agree_tips), ShadowToast.getTextOfLatestToast());
        // Clicking the link accepts the agreement, so the next click goes on to make the order.
        pay.findViewById(R.id.protocol_link).performClick();
        pay.findViewById(R.id.to_pay_btn).performClick();
        // WeChat is not on the device, so the order made for it stays unpaid
        waitUntil(() -> pay.getString(com.fenlenia.lsplat.wachatpay.R.string.cloud_order_pay_typem).equals(ShadowToast.getTextOfLatestToast()) && idle(pay));
        // coming back to the page checks the order; unpaid, no result page opens
        ShadowToast.reset();
        // Drives onPause and onResume through the controller, which makes the page check the order
        // again.
        payPage.pause().resume();
        waitUntil(() -> idle(pay));
        assertFalse(pay.isFinishing());
        // Null means the page started no activity, so no result page opened for the unpaid order.
        assertNull(shadowOf(pay).getNextStartedActivity());

        // The more button opens the menu dialog tagged show_menu_cloud. Its first option opens the
        // purchase history, and its second opens the redeem code dialog used by the next test.
        packages.findViewById(R.id.title_more).performClick();
        waitUntil(() -> dialogOptions(packages, "show_menu_cloud") != null);
        dialogOptions(packages, "show_menu_cloud").getChildAt(0).performClick();
        CustomOrderRecordActivity record = open(packages, CustomOrderRecordActivity.class).get();
        waitUntil(() -> count(record, R.id.recycler_view) == 1 && idle(record));
        // One more idle lets posted binds and timers run before the texts are read.
        ShadowLooper.idleMainLooper();
        assertTrue(text(record, R.id.current_package_status_title).contains(record.getString(R.string.cloud_package_order_record_wait_pay)));
        assertEquals(View.VISIBLE, record.findViewById(R.id.to_action).getVisibility());
        // the order counts down the time left to pay it, and may still be paid
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second the status ends in a bracketed countdown such as (14:59). The pattern
        // allows 14 or 15 minutes, so the time the test has taken since the order was made does
        // not matter.
        assertTrue(text(record, R.id.current_package_status_title).matches(".*\\(1[45]:\\d\\d\\)"));
        assertTrue(record.findViewById(R.id.to_action).isEnabled());
    }

    @Test
    public void aWrongRedeemCodeShowsItsErrorAndAGoodOneGivesItsService() throws Exception {
        logIn("cloud-redeem@example.com");
        MyCloudPackageActivity packages = Robolectric.buildActivity(MyCloudPackageActivity.class).setup().get();
        packages.findViewById(R.id.title_more).performClick();
        waitUntil(() -> dialogOptions(packages, "show_menu_cloud") != null);
        dialogOptions(packages, "show_menu_cloud").getChildAt(1).performClick();
        waitUntil(() -> packages.getSupportFragmentManager().findFragmentByTag("redemption_code_dialog") != null);
        // The dialog's view is kept, and both attempts below use it, because a wrong code leaves
        // the dialog open.
        View redeem = ((DialogFragment) packages.getSupportFragmentManager().findFragmentByTag("redemption_code_dialog")).getView();

        ((EditText) redeem.findViewById(R.id.dialog_edit)).setText("NO-SUCH-CODE");
        redeem.findViewById(R.id.dialog_sure).performClick();
        // A wrong code shows its error in the tips text inside the dialog instead of closing it.
        waitUntil(() -> redeem.findViewById(R.id.input_tips).isShown());
        assertEquals(packages.getString(R.string.redeem_error), text(redeem, R.id.input_tips));

        ((EditText) redeem.findViewById(R.id.dialog_edit)).setText("CLOUD-13");
        redeem.findViewById(R.id.dialog_sure).performClick();
        // peek leaves the intent in the queue, so open can take it next.
        waitUntil(() -> shadowOf(packages).peekNextStartedActivity() != null);
        CustomPayResultActivity result = open(packages, CustomPayResultActivity.class).get();
        waitUntil(() -> idle(result));
        assertEquals(result.getString(R.string.redeem_success), text(result, R.id.pay_result_status));
        assertEquals("Basic gift", text(result, R.id.pay_result_package));
        assertEquals(View.VISIBLE, result.findViewById(R.id.to_config_device).getVisibility());
        // the purchase history shows it as the package's months, paid nothing, and it runs them
        CustomOrderRecordActivity record = Robolectric.buildActivity(CustomOrderRecordActivity.class).setup().get();
        // The purchase history is built directly, with no intent, and reads the same account from
        // the server.
        waitUntil(() -> count(record, R.id.recycler_view) == 1 && idle(record));
        assertEquals("Duration:3 months", text(record, R.id.current_package_time_title));
        assertTrue(text(record, R.id.order_price_value).endsWith("0.00"));
        // A separate service page shows the redeemed service as its one row.
        MyCloudServiceActivity service = Robolectric.buildActivity(MyCloudServiceActivity.class).setup().get();
        waitUntil(() -> count(service, R.id.my_recycler_view) == 1 && idle(service));
        assertEquals("Days left:90 days", text(((RecyclerView) service.findViewById(R.id.my_recycler_view)).getChildAt(0), R.id.current_package_status_title));
    }

    @Test
    public void myServiceShowsTheOrderMarkedPaidAndTheDeviceChosenForIt() throws Exception {
        logIn("cloud-service@example.com");
        MyCloudServiceActivity service = Robolectric.buildActivity(MyCloudServiceActivity.class).setup().get();
        waitUntil(() -> count(service, R.id.my_recycler_view) == 1 && idle(service));
        RecyclerView orders = service.findViewById(R.id.my_recycler_view);
        View order = orders.getChildAt(0);
        // The count reads 0/1 before any device is chosen; the check at the end expects 1/1 once
        // one is saved.
        assertTrue(text(order, R.id.current_package_time_title).contains("0/1"));
        assertEquals("Up to 7 days of cloud storage", text(order, R.id.current_package_value3));

        order.performClick();
        SetCloudServiceToDeviceActivity choose = open(service, SetCloudServiceToDeviceActivity.class).get();
        waitUntil(() -> count(choose, R.id.recycler_view) == 1 && idle(choose));
        RecyclerView devices = choose.findViewById(R.id.recycler_view);
        assertEquals("Garage", text(devices.getChildAt(0), R.id.device_name));
        devices.getChildAt(0).performClick();
        // Saving sends the choice, and the page finishes on success, which the wait below detects.
        choose.findViewById(R.id.to_save_btn).performClick();
        waitUntil(choose::isFinishing);

        // A new page instance loads the order again, so 1/1 shows that the server kept the choice,
        // not just the old page's state.
        MyCloudServiceActivity again = Robolectric.buildActivity(MyCloudServiceActivity.class).setup().get();
        // The 1/1 check sits inside the wait, so the test fails by timeout if the count never
        // changes.
        waitUntil(() -> count(again, R.id.my_recycler_view) == 1 && idle(again)
                && text(((RecyclerView) again.findViewById(R.id.my_recycler_view)).getChildAt(0), R.id.current_package_time_title).contains("1/1"));
    }

    @Test
    public void aSeniorOrdersDeviceChooserListsTheAccountsDevices() throws Exception {
        logIn("i22-cloud@example.com");
        loadDevices();
        MyCloudServiceActivity service = Robolectric.buildActivity(MyCloudServiceActivity.class).setup().get();
        RecyclerView orders = service.findViewById(R.id.my_recycler_view);
        // The adapter count of 2 makes sure both orders arrived, because the shown-row count alone
        // could already be met by one.
        waitUntil(() -> orders.getAdapter().getItemCount() == 2 && count(service, R.id.my_recycler_view) > 0 && idle(service));
        // the newest first: the senior order for 4 devices, then the basic one bought for a camera
        View senior = orders.getChildAt(0);
        // 0/4: none of the senior order's four device places is used yet.
        assertTrue(text(senior, R.id.current_package_time_title).contains("0/4"));

        senior.performClick();
        SetCloudServiceToDeviceActivity choose = open(service, SetCloudServiceToDeviceActivity.class).get();
        // Three rows are the account's two cameras and its recorder.
        waitUntil(() -> count(choose, R.id.recycler_view) == 3 && idle(choose));
        // and they stay once the order is read (the page shows a one-device order's device only)
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        // After about one more second of both real and looper time, 40 rounds of 25 ms, all three
        // rows are still listed.
        assertEquals(3, count(choose, R.id.recycler_view));
        RecyclerView devices = choose.findViewById(R.id.recycler_view);
        assertEquals("Back cam", text(devices.getChildAt(1), R.id.device_name));
        devices.getChildAt(1).performClick();
        // Picking a device enables the save button.
        assertTrue(choose.findViewById(R.id.to_save_btn).isEnabled());
    }

    /** The package page's basic package of the account with two cameras and a recorder, its device sheet open. */
    private static MyCloudPackageFragment basicPackageWithDeviceSheet() throws Exception {
        logIn("i22-cloud@example.com");
        loadDevices();
        MyCloudPackageActivity packages = Robolectric.buildActivity(MyCloudPackageActivity.class).setup().get();
        // f0 is the tag that ViewPager2's FragmentStateAdapter gives the page with item id 0, here
        // the basic package.
        waitUntil(() -> packages.getSupportFragmentManager().findFragmentByTag("f0") != null);
        MyCloudPackageFragment basic = (MyCloudPackageFragment) packages.getSupportFragmentManager().findFragmentByTag("f0");
        // The fragment shows the first camera once the device list has loaded and the page is
        // idle.
        waitUntil(() -> "Front cam".equals(text(basic.getView(), R.id.device_name)) && idle(packages));

        basic.getView().findViewById(R.id.switch_device_icon).performClick();
        // The sheet is a child fragment of the package fragment, not of the activity, hence
        // getChildFragmentManager.
        waitUntil(() -> basic.getChildFragmentManager().findFragmentByTag("switch_device_cloud") != null);
        return basic;
    }

    private static RecyclerView deviceSheetRows(MyCloudPackageFragment basic) {
        // requireView throws IllegalStateException while the dialog has no view yet. Callers use
        // it only after the sheet has been found.
        return ((DialogFragment) basic.getChildFragmentManager().findFragmentByTag("switch_device_cloud")).requireView().findViewById(R.id.recyclerview);
    }

    @Test
    public void thePackagesDeviceSheetListsTheDevicesAndSwitchesToThePickedOne() throws Exception {
        MyCloudPackageFragment basic = basicPackageWithDeviceSheet();
        RecyclerView rows = deviceSheetRows(basic);
        // the sheet shows two of the three rows
        waitUntil(() -> rows.getChildCount() == 2 && "Back cam".equals(text(rows.getChildAt(1), R.id.device_name)));
        // Clicking the second laid-out row picks the back camera.
        rows.getChildAt(1).performClick();
        // The picked device replaces the device shown on the package page.
        waitUntil(() -> "Back cam".equals(text(basic.getView(), R.id.device_name)));
    }

    @Test
    public void aRecorderRowInThePackagesDeviceSheetOpensItsChannels() throws Exception {
        RecyclerView rows = deviceSheetRows(basicPackageWithDeviceSheet());
        waitUntil(() -> rows.getChildCount() == 2);
        // Only two rows are laid out, so the third must be scrolled in first; until then
        // findViewHolderForAdapterPosition answers null.
        rows.scrollToPosition(2);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);
        View recorder = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Shop NVR", text(recorder, R.id.device_name));
        // Clicking a recorder row opens its channel list inside the same row view.
        recorder.performClick();
        RecyclerView channels = recorder.findViewById(R.id.channel_recyclerview);
        // The recorder's two channels appear as rows of that inner list.
        waitUntil(() -> channels.getChildCount() == 2);
        assertTrue(channels.isShown());
    }

    @Test
    public void thePurchaseHistorysInUseAndEndedTabsHoldTheirOrders() throws Exception {
        logIn("i29-history@example.com");
        CustomOrderRecordActivity record = Robolectric.buildActivity(CustomOrderRecordActivity.class).setup().get();
        // both orders, the screen showing the first
        waitUntil(() -> ((RecyclerView) record.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2 && idle(record));
        // The in-use and complete tabs filter the same list in place, so the row read after each
        // click is the only one shown.
        record.findViewById(R.id.menu_using).performClick();
        waitUntil(() -> count(record, R.id.recycler_view) == 1 && "5GB Basic".equals(text(record, R.id.device_name)));
        assertTrue(text(record, R.id.current_package_status_title).endsWith(record.getString(R.string.card_using)));
        record.findViewById(R.id.menu_complete).performClick();
        waitUntil(() -> count(record, R.id.recycler_view) == 1 && "50GB Senior".equals(text(record, R.id.device_name)));
        assertTrue(text(record, R.id.current_package_status_title).endsWith(record.getString(R.string.cloud_package_order_record_complete)));
    }

    @Test
    public void theCloudDeviceListShowsEachDevicesServiceAndACamerasVideosOfToday() throws Exception {
        logIn("i22-cloud@example.com");
        loadDevices();
        // a cloud video of the front camera, made now (a state file cannot date one today)
        StubServer.add("messages", "{\"amId\": \"220101\", \"deviceId\": \"2201000000001\", \"channel\": 1, \"type\": 1, \"typeName\": \"Motion\", "
                + "\"alarmTime\": " + System.currentTimeMillis() / 1000 + ", \"isRead\": 1, \"haveVideotape\": 1, \"videoUrl\": \"https://www.api-host.example/hls/s9-gate.m3u8\"}");
        CloudDeviceListActivity list = Robolectric.buildActivity(CloudDeviceListActivity.class).setup().get();
        // Three rows, one for each of the account's devices.
        waitUntil(() -> count(list, R.id.device_recyclerView) == 3);
        RecyclerView devices = list.findViewById(R.id.device_recyclerView);
        // the front camera has the basic order, the back camera none
        assertEquals("Front cam", text(devices.getChildAt(0), R.id.device_name));
        assertEquals(list.getString(R.string.service_active), text(devices.getChildAt(0), R.id.service_status));
        assertEquals(list.getString(R.string.service_none), text(devices.getChildAt(1), R.id.service_status));

        devices.getChildAt(0).performClick();
        SelfCloudVideoListActivity videos = open(list, SelfCloudVideoListActivity.class).get();
        // The video list is found as the first child of the base content view.
        RecyclerView rows = (RecyclerView) ((ViewGroup) videos.findViewById(R.id.base_content_view)).getChildAt(0);
        waitUntil(() -> rows.getChildCount() == 1 && idle(videos));
        // Each row is a TextView whose text ends with the alarm's type name, the one added above.
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().endsWith("Motion"));
    }
}
