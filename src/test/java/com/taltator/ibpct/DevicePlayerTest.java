/*
 * Each test builds a PlayerIml, or a device config, from a PlayerItem made by item. It drives it
 * and waits with await for a state that only an answer from the device produces. tearDown stops
 * and releases the player and resets shared state, so one test's player or rows do not reach the
 * next.
 */
package com.taltator.ibpct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.fenlenia.lsplat.btv.player.ls.BvPlayerIml;
import com.fenlenia.lsplat.hsplayer.TVideoFile;
import com.mellaza.player.wrapper.NativeHandler;
import com.taltator.ibpct.device.IDeviceConfig;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceConfig;
import com.taltator.ibpct.player.HsDevice;
import com.taltator.ibpct.player.PlayerIml;
import com.taltator.ibpct.player.PlayerItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The device layer as the player pages join it: a player of a play list item plays a stand-in
 * channel's live stream, finds its recordings of a day, and an item's settings are written to and
 * read back from its device.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePlayerTest {
    /**
     * Kept in a field so that tearDown can stop and release it even when an assertion fails
     * midway.
     */
    private PlayerIml player;

    @After
    public void tearDown() throws Exception {
        if (player != null) {
            player.stop();
            player.release();
        }
        TestReset.reset();
    }

    /**
     * Runs the main looper until condition holds, for at most 15 s.
     */
    private static boolean await(Supplier<Boolean> condition) throws InterruptedException {
        // Runs 300 rounds of 50 ms. The condition is read once more after the loop, so the result
        // reflects the final state even when the last round made it true.
        for (int i = 0; i < 300 && !condition.get(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return condition.get();
    }

    private static PlayerItem item(String deviceId) {
        PlayerItem item = new PlayerItem();
        item.setDeviceId(deviceId);
        // Channel 1 is one-based; the settings test finds its rows under channel 0, as reply
        // shows.
        item.setChannel(1);
        item.setDeviceType(1);
        item.setAccount("admin");
        item.setPassword("secret");
        return item;
    }

    @Test
    public void liveStreamReachesThePlayerAndItReportsPlaying() throws Exception {
        player = new PlayerIml(0);
        player.setDataSource(HsDevice.playerItem2HsDevice(item("LIVE0001")), 1);
        player.play();

        // Bit 4 of the play state is what these tests read as playing.
        assertTrue("the player reports playing", await(() -> (player.getPlayState() & 4) > 0));
        // The player from getSurePlayer is cast to reach its IjkMediaPlayer and read the decoded
        // frame size.
        IjkMediaPlayer mediaPlayer = ((BvPlayerIml) player.getSurePlayer()).getMediaPlayer();
        // The aux stream the player starts on is 160x90 on the stand-in's channels.
        assertEquals(160, mediaPlayer.getVideoWidth());
        assertEquals(90, mediaPlayer.getVideoHeight());
    }

    @Test
    public void aRefusedLoginOfAnotherDeviceLeavesThePlayerPlaying() throws Exception {
        player = new PlayerIml(0);
        player.setDataSource(HsDevice.playerItem2HsDevice(item("LIVE0002")), 1);
        player.play();
        assertTrue(await(() -> (player.getPlayState() & 4) > 0));

        // the SDK refuses another device's login
        Message reply = Message.obtain();
        reply.what = 1;
        reply.obj = new JSONObject().put("type", "login").put("device_id", "LIVE0003").put("code", 101).toString();
        NativeHandler.getInstance().sendMessage(reply);
        // idleMainLooper delivers the message before the assertion, so a reaction that stopped the
        // player would already show.
        ShadowLooper.idleMainLooper();
        assertTrue("the player still plays", (player.getPlayState() & 4) > 0);
    }

    @Test
    public void playbackSearchOfADayFindsTheDevicesRecordings() throws Exception {
        Calendar day = Calendar.getInstance();
        // Example: the start is yesterday at 00:00:00.000 and the end is 86399000 ms later,
        // 23:59:59 of the same day, so the search spans exactly that day.
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        PlayerItem item = item("PLAYBACK01");
        item.setSearchStartTime(day.getTimeInMillis());
        item.setSearchEndTime(day.getTimeInMillis() + 86399000L);
        player = new PlayerIml(0);
        // This playback search passes 2 where the live tests pass 1.
        player.setDataSource(HsDevice.playerItem2HsDevice(item), 2);
        player.play();

        // Waits for a non-empty list rather than a count, then asserts the full count of 4.
        assertTrue(await(() -> !player.getVideoFiles().isEmpty()));
        List<TVideoFile> files = player.getVideoFiles();
        assertEquals(4, files.size());
        // The first is the day's 01:00 to 02:00 regular recording.
        assertEquals(day.getTimeInMillis() + 3600000L, files.get(0).getStartTime());
        assertEquals(day.getTimeInMillis() + 7200000L, files.get(0).getEndTime());
        assertEquals(1, files.get(0).getFileType());
    }

    @Test
    public void imageSettingWrittenThroughTheItemsConfigIsReadBack() throws Exception {
        PlayerItem item = item("SETTING01");
        IDeviceConfig config = item.getDeviceConfig();
        String url = "/api/image/image-param";
        // refresh does not return the answer; the test looks for it in the DeviceConfig table
        // through reply.
        config.refresh(url);
        assertTrue(await(() -> reply(item, url) != null));
        config.parse(reply(item, url));

        // 200 is written under the first code and read back under the same code. The await below
        // only passes once a reply holding "brightness":200 has been stored, which shows the
        // device took the write.
        config.setting(-2147483614, "200");
        config.setting(-2147483622, "");
        assertTrue(await(() -> reply(item, url).contains("\"brightness\":200")));
        // Parsing the new reply updates config's own copy, so querySubAttr sees 200 rather than
        // the value from the first reply.
        config.parse(reply(item, url));

        JSONObject brightness = new JSONObject(config.querySubAttr(-2147483614, ""));
        assertEquals(200, brightness.getInt("current"));
        assertEquals(255, brightness.getInt("max"));
    }

    private static String reply(PlayerItem item, String url) {
        DeviceConfig row = AppDatabaseIml.getInstance().getAppDatabase().deviceConfigDao()
                .query2(item.getDeviceId(), item.getChannel() - 1, url);
        return row == null ? null : row.getData();
    }
}
