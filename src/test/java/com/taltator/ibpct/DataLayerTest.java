/*
 * Each upgrade test writes through a DAO and then rewinds the open file to an older version with
 * SQL. It resets and reopens through AppDatabaseIml, so Room runs the migrations. Reads go through
 * LiveData via observed, and migrated columns are read with a raw cursor. tearDown runs
 * TestReset.reset after every test, and the login test's first assertion relies on starting
 * without a login row.
 */
package com.taltator.ibpct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.CloudPageItem;
import com.taltator.ibpct.model.room.entity.DeviceAll;
import com.taltator.ibpct.model.room.entity.LoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Both databases open as the app opens them, upgrade through their committed auto migrations with
 * Room's schema validation of every table, and read back what their committed DAOs wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    private static <T> T observed(LiveData<T> liveData) {
        // A one-element array holds the latest value because the lambda can only capture an
        // effectively final variable.
        Object[] value = new Object[1];
        liveData.observeForever(v -> value[0] = v);
        // Idles the main looper up to 50 times with 20 ms pauses, about one second, and stops at
        // the first non-null value. A query that never yields one returns null after the full
        // wait, which the last assertion of the first test relies on.
        for (int i = 0; i < 50 && value[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        @SuppressWarnings("unchecked") T result = (T) value[0];
        return result;
    }

    /**
     * Rewinds the open database to an older version, so that the next open migrates it.
     */
    private static void rewind(SupportSQLiteDatabase db, int version, String... sql) {
        for (String statement : sql) {
            db.execSQL(statement);
        }
        // The version is set after the SQL, so the file has its tables in the old shape and an
        // older version number, which the next open compares with the current one.
        db.setVersion(version);
    }

    @Test
    public void appDatabaseUpgradesFromVersion9AndKeepsWhatCloudDaoWrote() throws Exception {
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        CloudPageItem item = new CloudPageItem();
        item.deviceId = "1000000000001";
        item.channel = 2;
        item.data = "{\"page\":1}";
        appDatabase.cloudDao().insert(item);
        // OrderPayRecord is recreated without orderIdNo, cloudType and price, and given one row,
        // so the migration must add those columns to existing rows.
        rewind(appDatabase.getOpenHelper().getWritableDatabase(), 9,
                "DROP TABLE OrderPayRecord",
                "CREATE TABLE `OrderPayRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT, `payId` TEXT, `packageName` TEXT, `serviceCycle` TEXT, `status` INTEGER NOT NULL, `storageMax` TEXT, `startTimeSec` INTEGER NOT NULL, `endTimeSec` INTEGER NOT NULL, `lifeCycle` TEXT, `maxSupportDeviceSize` INTEGER NOT NULL, `deadlineTimeMin` INTEGER NOT NULL, `payType` INTEGER NOT NULL, `basePackageName` TEXT, `orderType` INTEGER NOT NULL, `deviceName` TEXT, `getItTime` INTEGER NOT NULL)",
                "INSERT INTO OrderPayRecord (orderId, status, startTimeSec, endTimeSec, maxSupportDeviceSize, deadlineTimeMin, payType, orderType, getItTime) VALUES ('o1', 0, 0, 0, 0, 0, 0, 0, 0)");
        // Reset and forget come between the rewind and the reopen, so the next getAppDatabase
        // works on the rewound file; the version 10 assertion shows the migration ran.
        TestReset.reset();
        TestReset.forgetDatabases();

        appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        CloudPageItem read = observed(appDatabase.cloudDao().query("1000000000001", 2));
        assertEquals("{\"page\":1}", read.data);
        assertEquals(10, appDatabase.getOpenHelper().getReadableDatabase().getVersion());
        try (Cursor cursor = appDatabase.query("SELECT orderIdNo, cloudType, price FROM OrderPayRecord WHERE orderId = 'o1'", null)) {
            cursor.moveToFirst();
            // The old row reads "0", 1 and "0" in the new columns, the values the migration gives
            // rows that predate them.
            assertEquals("0", cursor.getString(0));
            assertEquals(1, cursor.getInt(1));
            assertEquals("0", cursor.getString(2));
        }
        // Only channel 2 was written, so the same device on channel 3 yields no row; this call
        // waits the full second in observed.
        assertNull(observed(appDatabase.cloudDao().query("1000000000001", 3)));
    }

    @Test
    public void runtimeDatabaseUpgradesFromVersion6AndListsShownDevices() throws Exception {
        AppRuntimeDatabase runtimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        DeviceAll shown = new DeviceAll();
        shown.setDataTag(1);
        shown.setDeviceId("1000000000001");
        // shown gets channel -1 and showStatus 1. hidden keeps the default showStatus and is
        // expected to be left out of the list.
        shown.setChannel(-1);
        shown.setShowStatus(1);
        DeviceAll hidden = new DeviceAll();
        hidden.setDataTag(2);
        hidden.setDeviceId("1000000000002");
        runtimeDatabase.deviceAllDao().insert(shown);
        runtimeDatabase.deviceAllDao().insert(hidden);
        // Dropping HomeFavoriteDevice means the migration from 6 to 7 has to create it again, or
        // Room's check of every table would fail the reopen.
        rewind(runtimeDatabase.getOpenHelper().getWritableDatabase(), 6, "DROP TABLE HomeFavoriteDevice");
        TestReset.reset();
        TestReset.forgetDatabases();

        runtimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        List<DeviceAll> list = observed(runtimeDatabase.deviceAllDao().getAllShowDeviceListLiveData());
        // Of the two rows, only the one with showStatus 1 is listed.
        assertEquals(1, list.size());
        assertEquals("1000000000001", list.get(0).getDeviceId());
        assertEquals(7, runtimeDatabase.getOpenHelper().getReadableDatabase().getVersion());
    }

    @Test
    public void theLoggedInUserIsReadFromTheLoginRow() throws Exception {
        // With no login row, the current user id is the empty string.
        assertEquals("", Repository.getInstance().getCurrentLoginUserId());
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId("u1");
        loginInfo.setCookie("c1");
        AppDatabaseIml.getInstance().getAppDatabase().appConfigDao().insert(loginInfo);
        assertEquals("u1", Repository.getInstance().getCurrentLoginUserId());
        assertEquals("c1", Repository.getInstance().getCurrentCookie());
    }
}
