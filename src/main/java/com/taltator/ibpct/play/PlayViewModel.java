/*
 * Runs a paged grid of video screens for one play type. It places a playlist of items with 0-based
 * screen positions onto pages of currentPageScreenSize screens, creates a MyPlayer for each filled
 * screen on the shown page, and releases players that fall off that page. Each item's source picks
 * where device details come from: the bound, IP-direct or SN device list that the caller supplies.
 * Page layout, per-screen status and change notices go to the runtime database's player tables. A
 * HandlerThread created in init runs the delayed play after a new playlist, layout switches,
 * recording, screenshots and a status check every second, so init must come before any of these,
 * and release must come last to save the playlist, clear the runtime rows and stop that thread.
 */
package com.taltator.ibpct.play;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenlenia.lsplat.hsplayer.IDevice;
import com.taltator.ibpct.device.BVNewConfigInfo;
import com.taltator.ibpct.device.ChannelNewConfigInfo;
import com.taltator.ibpct.device.IDeviceConfig;
import com.taltator.ibpct.device.wifi.WifiNvrChannelConfig;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.BindDeviceCapability;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.page.device.config.IPCDeviceConfigurationActivity;
import com.taltator.ibpct.page.device.config.NewChannelConfigActivity;
import com.taltator.ibpct.page.device.config.wifi.WifiChannelActivity;
import com.taltator.ibpct.page.home.ShareChooseChannelActivity;
import com.taltator.ibpct.page.home.ShareMenuActivity;
import com.taltator.ibpct.player.HsDevice;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.player.iml.PlaybackPlayerIml;
import com.taltator.ibpct.tools.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayViewModel extends ViewModel {


    public static final int NONE_MENU = 0;
    public static final int FAVORITES_MENU = 1;
    public static final int TALK_MENU = 2;
    public static final int PTZ_MENU = 3;
    public static final int IAMGE_CONFIG_MENU = 4;
    public static final int IAMGE_CONFIG_RESET = 0;
    public static final int VR_MENU = 5;

    /**
     * Period in milliseconds between two runs of the repeating status check in
     * startCheckPlayStatus.
     */
    private static final long UPDATE_TIME = 1000;
    /**
     * Static, so it counts init calls across all instances and makes each handler thread name
     * different, for example "PT-1-3" for play type 1 on the third init.
     */
    private static int threadTag = 0;

    private HandlerThread handlerThread;
    private Handler handler;
    private int playType;

    /**
     * Holds players keyed by 0-based screen position, only for screens whose player has been
     * created and not yet released. It is a concurrent map because the handler thread and the
     * caller's thread both read and change it.
     */
    private final Map<Integer, MyPlayer> playerMap = new ConcurrentHashMap<>();


    /**
     * Holds the playlist. Each item carries its own screen position, so positions may have gaps
     * and the list order does not decide where an item is shown.
     */
    private final List<PlayerItem> playerItemList = new ArrayList<>();

    /**
     * The device lists below are snapshots that their setters replace as a whole. play and the
     * page-opening methods search them by device id.
     */
    private final List<BindDeviceInfo> allBindDeviceList = new ArrayList<>();
    private final List<BindDeviceCapability> allBindDeviceCapabilityList = new ArrayList<>();
    private final List<IpDirectDevice> allIpDirectDeviceList = new ArrayList<>();
    private final List<SNDeviceInfo> allSNDeviceInfo = new ArrayList<>();

    private final MutableLiveData<Integer> currentPageSizeLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> showMenuTypeLiveData = new MutableLiveData<>();

    private int shouldExit = 0;

    private int shouldCheckPlayStatus = 1;

    /**
     * Number of screens on one page. setCurrentPageScreenSize and setScreenSize keep it at 1 or
     * more.
     */
    private int currentPageScreenSize = 4;

    /**
     * Grid size to go back to when a double tap leaves single-screen view.
     */
    private int screenSizeBak = 4;

    /**
     * Despite the name this is the current page number, counted from 1. Page p covers positions
     * (p-1)*currentPageScreenSize through p*currentPageScreenSize-1.
     */
    private int currentPageSize = 1;

    /**
     * Selected screen as a 0-based position across all pages. Most single-player actions below act
     * on the player at this position.
     */
    private int currentChoosePosition = 0;

    // 0 = main (HD) stream, 1 = sub stream
    private int defStream = 1;

    /**
     * shouldAutoHD is true while one screen fills the page. autoHDEnable is cleared during talk so
     * that going to single view then keeps the current stream.
     */
    private boolean shouldAutoHD = false;
    private boolean autoHDEnable = true;

    /**
     * When set, closeAll returns without stopping anything.
     */
    private boolean donotStopPlayer = false;

    /**
     * When cleared, setScreenSize and doubleTapScreen do nothing.
     */
    private boolean supportSwitchScreen = true;

    private String currentPlayingAmId;

    private String currentThumbnail;

    /**
     * Set only by setCloudPlayUrl when a non-empty link is started.
     */
    private IjkMediaPlayer ijkMediaPlayer;

    public String getCurrentPlayingAmId() {
        return currentPlayingAmId;
    }

    public void setCurrentPlayingAmId(String currentPlayingAmId) {
        this.currentPlayingAmId = currentPlayingAmId;
    }

    public String getCurrentThumbnail() {
        return currentThumbnail;
    }

    public void setCurrentThumbnail(String currentThumbnail) {
        this.currentThumbnail = currentThumbnail;
    }

    public IjkMediaPlayer getIjkMediaPlayer() {
        return ijkMediaPlayer;
    }

    public void setSupportSwitchScreen(boolean supportSwitchScreen) {
        this.supportSwitchScreen = supportSwitchScreen;
    }

    public void setDonotStopPlayer(boolean donotStopPlayer) {
        this.donotStopPlayer = donotStopPlayer;
    }

    public boolean isShouldAutoHD() {
        return shouldAutoHD;
    }

    public void setDefaultStream(int defaultStream) {
        this.defStream = defaultStream;
    }

    public int getPlayType() {
        return playType;
    }

    public int getCurrentPage() {
        return currentPageSize;
    }

    public int getCurrentChoosePosition() {
        return currentChoosePosition;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect paging and play.
     */
    public List<PlayerItem> getPlayerItemList() {
        return playerItemList;
    }

    /**
     * Creates the handler that later posts rely on, then starts the one-second status loop on it.
     * Calling anything that posts to handler before this fails because handler is still null.
     */
    public void init(int playType) {
        threadTag++;
        this.playType = playType;
        handlerThread = new HandlerThread("PT-" + playType + "-" + threadTag);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        startCheckPlayStatus();
    }

    /**
     * Each of these setters empties its list before copying in the new one, so a call fully
     * replaces the earlier devices.
     */
    public void setAllBindDeviceList(List<BindDeviceInfo> list) {
        allBindDeviceList.clear();
        allBindDeviceList.addAll(list);
    }

    public void setAllBindDeviceCapabilityList(List<BindDeviceCapability> list) {
        allBindDeviceCapabilityList.clear();
        allBindDeviceCapabilityList.addAll(list);
    }

    public void setAllIpDirectDeviceList(List<IpDirectDevice> list) {
        allIpDirectDeviceList.clear();
        allIpDirectDeviceList.addAll(list);
    }

    public void setAllSNDeviceInfo(List<SNDeviceInfo> list) {
        allSNDeviceInfo.clear();
        allSNDeviceInfo.addAll(list);
    }

    public List<BindDeviceInfo> getAllBindDeviceList() {
        return allBindDeviceList;
    }

    public List<BindDeviceCapability> getAllBindDeviceCapabilityList() {
        return allBindDeviceCapabilityList;
    }

    public MutableLiveData<Integer> getShowMenuTypeLiveData() {
        return showMenuTypeLiveData;
    }

    public int playlistLength() {
        return playerItemList.size();
    }

    /**
     * Counts a screen as active while it is loading as well as while playing.
     */
    public boolean isHasPlayingScreen() {
        Set<Map.Entry<Integer, MyPlayer>> entries = playerMap.entrySet();
        for (Map.Entry<Integer, MyPlayer> myPlayerEntry : entries) {
            MyPlayer p = myPlayerEntry.getValue();
            if (p != null && (p.isPlaying() || p.isLoading())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts screens as the highest item position plus one rather than the number of items. Items
     * at positions 0 and 6 give 7 screens, which is 2 pages at 4 per page. An empty playlist
     * counts as 1 screen.
     */
    public int getCurrentMaxPage() {
        int len = playerItemList.size();
        int screenSize = 1;
        if (len > 0) {
            screenSize = 0;
            for (int i = 0; i < len; i++) {
                PlayerItem playerItem = playerItemList.get(i);
                if (playerItem == null) {
                    continue;
                }
                screenSize = Math.max(screenSize, playerItem.getPosition() + 1);
            }
        }
        return maxPage(currentPageScreenSize, screenSize);
    }

    /**
     * Rebuilds the paging rows for this play type and clamps the current page to the page count.
     * The final LiveData setValue means this must run on the main thread, as with every caller of
     * it.
     */
    private void updatePageScreen() {
        int len = playerItemList.size();
        int screenSize = 1;
        if (len > 0) {
            screenSize = 0;
            for (int i = 0; i < len; i++) {
                PlayerItem playerItem = playerItemList.get(i);
                if (playerItem == null) {
                    continue;
                }
                screenSize = Math.max(screenSize, playerItem.getPosition() + 1);
            }
        }
        int maxPage = maxPage(currentPageScreenSize, screenSize);
        // If the playlist shrinks, the current page is pulled back. For example, page 3 with only
        // 5 screens at 4 per page becomes page 2.
        if (currentPageSize > maxPage) {
            currentPageSize = maxPage;
        }
        KLog.d("updatePageScreen maxPage = " + maxPage + ",currentPageScreenSize = " + currentPageScreenSize + ",totalScreenCount = " + screenSize);

        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        int curCount = appRuntimeDatabase.devicePlayerDao().pagingSourcePage2(playType);
        KLog.d("111 debug hsplay pagingSourcePage count = " + curCount);
        // Page rows are dropped and rewritten in full. Status rows below are only added where
        // missing, so existing per-screen state such as text or choice survives a relayout.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().deleteAllPlayerPageInfo(playType);
        curCount = appRuntimeDatabase.devicePlayerDao().pagingSourcePage2(playType);
        KLog.d("222 debug hsplay pagingSourcePage count = " + curCount);
        // Database page numbers start at 0 here, unlike currentPageSize. With 9 screens at 4 per
        // page, pages 0 to 2 are written and status rows cover positions 0 to 11, including empty
        // slots on the last page.
        for (int i = 0; i < maxPage; i++) {
            PlayerPageInfo playerPageInfo = new PlayerPageInfo();
            playerPageInfo.playType = playType;
            playerPageInfo.page = i;
            playerPageInfo.screenSizeInPage = currentPageScreenSize;
            AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().insert(playerPageInfo);


            int start = i * currentPageScreenSize;
            int end = start + currentPageScreenSize - 1;
            for (int j = start; j <= end; j++) {
                PlayerStatusInfo playerStatusInfo = appRuntimeDatabase.devicePlayerDao().queryPlayerStatusInfo(playType, j);
                if (playerStatusInfo == null) {
                    playerStatusInfo = new PlayerStatusInfo();

                    playerStatusInfo.playType = playType;
                    playerStatusInfo.position = j;
                    // A newly created status row starts as chosen only when it is at the selected
                    // position.
                    if (currentChoosePosition == playerStatusInfo.position) {
                        playerStatusInfo.chooseStatus = 1;
                    } else {
                        playerStatusInfo.chooseStatus = 0;
                    }
                    AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().insert(playerStatusInfo);
                }
            }
        }
        curCount = appRuntimeDatabase.devicePlayerDao().pagingSourcePage2(playType);
        KLog.d("333 debug hsplay pagingSourcePage count = " + curCount);
        // Observers of the current page are told after all rows are written.
        currentPageSizeLiveData.setValue(currentPageSize);
    }

    /**
     * Starts every filled screen on the current page. It first releases players for positions off
     * the page, then creates missing players or restarts existing ones. It runs on whatever thread
     * calls it: posted on the handler thread from setDataSource and the layout switches, and
     * called directly from the page-turn methods and playAll.
     */
    private void play() {

        clearCurrentPagePlayer();
        int start = (currentPageSize - 1) * currentPageScreenSize;
        int end = start + currentPageScreenSize - 1;

        // Builds a lookup from position to item. If two items share a position, the later one in
        // the list wins.
        Map<Integer, PlayerItem> map = new HashMap<>();
        for (PlayerItem playerItem : playerItemList) {
            map.put(playerItem.getPosition(), playerItem);
        }

        for (int i = start; i <= end; i++) {//paging
            if (map.containsKey(i)) {
                if (!playerMap.containsKey(i)) {
                    // A new player gets its device built from the item, set to the default stream,
                    // and then filled in from the device list that matches the item's source. Any
                    // other source value leaves the device exactly as built from the item.
                    MyPlayer myPlayer = new MyPlayer(i);
                    PlayerItem playerItem = map.get(i);
                    HsDevice device0 = HsDevice.playerItem2HsDevice(playerItem);
                    device0.setStream(defStream);
                    // source: 1 = bound device, 2 = IP direct device, 3 = SN device
                    if (playerItem.getSource() == 1) {
                        device0 = setDeviceInfo(device0);
                        IDeviceConfig config = createDeviceConfig(device0);
                        // Only bound devices get a device config. It is null when no bound entry
                        // matches the device id.
                        myPlayer.setDeviceConfig(config);
                    } else if (playerItem.getSource() == 2) {
                        device0 = setDeviceInfoIP(device0);
                    } else if (playerItem.getSource() == 3) {
                        device0 = setDeviceInfoSN(device0);
                    }
                    myPlayer.setDataSource(device0, playType);
                    playerMap.put(i, myPlayer);
                    myPlayer.play();
                } else {
                    // A player that already exists for the position keeps its device and stream
                    // and is only asked to play again.
                    MyPlayer myPlayer = playerMap.get(i);
                    myPlayer.play();
                }
            }
        }
    }

    /**
     * Picks a config type from the bound device whose id matches. A camera gets BVNewConfigInfo
     * with the channel as given. Other devices get a 0-based channel, so channel 3 becomes index
     * 2. That is a WifiNvrChannelConfig for device type 2 and a ChannelNewConfigInfo otherwise,
     * with the XVR flag set when the model text contains "XVR". It returns null when no bound
     * device matches.
     */
    private IDeviceConfig createDeviceConfig(HsDevice deviceInfo) {
        String deviceId = deviceInfo.hsPlayerDevicePlatformId();
        int channel = deviceInfo.hsPlayerDeviceChannel();
        String account = deviceInfo.getAccount();
        String password = deviceInfo.getPassword();

        for (BindDeviceInfo bindDeviceInfo : allBindDeviceList) {
            if (TextUtils.equals(deviceInfo.getDeviceId(), bindDeviceInfo.deviceInfo.getDeviceId())) {
                if (bindDeviceInfo.deviceInfo.isIPC()) {
                    return new BVNewConfigInfo(deviceId, channel, account, password, "", 0, true);
                } else {
                    if (bindDeviceInfo.deviceInfo.getDevType() == 2) {
                        return new WifiNvrChannelConfig(true, deviceId, channel - 1, account, password, "", 0, true);
                    }

                    ChannelNewConfigInfo config = new ChannelNewConfigInfo(true, deviceId, channel - 1, account, password, "", 0, true);

                    String deviceModel = bindDeviceInfo.deviceInfo.getDeviceModel();
                    if (deviceModel.contains("XVR")) {
                        config.setXVR(true);
                    }
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Copies login and display name from the first bound device with the same id, then stops
     * searching. The name falls back to the device id when blank. For a non-camera, the channel
     * name is appended, or "CH" plus the channel number when blank. For example, device "Garage"
     * with an unnamed channel 2 becomes "Garage,CH2". If nothing matches, the device is returned
     * unchanged.
     */
    private HsDevice setDeviceInfo(HsDevice deviceInfo) {
        for (BindDeviceInfo bindDeviceInfo : allBindDeviceList) {
            if (TextUtils.equals(deviceInfo.getDeviceId(), bindDeviceInfo.deviceInfo.getDeviceId())) {
                deviceInfo.setAccount(bindDeviceInfo.deviceInfo.getLocalUser());
                deviceInfo.setPassword(bindDeviceInfo.deviceInfo.getPassword());
                String deviceName = bindDeviceInfo.deviceInfo.getDeviceName();
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = bindDeviceInfo.deviceInfo.getDeviceId();
                }
                deviceInfo.setDeviceName(deviceName);
                if (!bindDeviceInfo.deviceInfo.isIPC()) {
                    List<ChannelInfo> channelInfoList = bindDeviceInfo.channelInfoList;
                    if (channelInfoList != null) {
                        for (ChannelInfo channelInfo : channelInfoList) {
                            if (channelInfo.getChannel() == (deviceInfo.hsPlayerDeviceChannel())) {
                                String channelName = channelInfo.getChannelName();
                                if (TextUtils.isEmpty(channelName)) {
                                    channelName = "CH" + deviceInfo.hsPlayerDeviceChannel();
                                }
                                deviceInfo.setDeviceName(deviceName + "," + channelName);
                            }
                        }
                    }
                }

                break;
            }
        }

        return deviceInfo;
    }

    /**
     * Matches on the platform id, not on getDeviceId as the bound-device lookup does. Besides
     * login it copies the address and port. A camera keeps the plain name, and anything else gets
     * ",CH" plus the channel number appended.
     */
    private HsDevice setDeviceInfoIP(HsDevice deviceInfo) {
        for (IpDirectDevice bindDeviceInfo : allIpDirectDeviceList) {
            if (TextUtils.equals(deviceInfo.hsPlayerDevicePlatformId(), bindDeviceInfo.getDeviceId())) {
                deviceInfo.setAccount(bindDeviceInfo.getAccount());
                deviceInfo.setPassword(bindDeviceInfo.getPassword());
                deviceInfo.setIp(bindDeviceInfo.getIp());
                deviceInfo.setPort(bindDeviceInfo.getPort());
                if (bindDeviceInfo.isIPC()) {
                    deviceInfo.setDeviceName(bindDeviceInfo.getDeviceName());
                    return deviceInfo;
                }
                deviceInfo.setDeviceName(bindDeviceInfo.getDeviceName() + ",CH" + deviceInfo.hsPlayerDeviceChannel());
                break;
            }
        }

        return deviceInfo;
    }

    /**
     * Works like setDeviceInfoIP but copies only account, password and name, with no address or
     * port.
     */
    private HsDevice setDeviceInfoSN(HsDevice deviceInfo) {
        for (SNDeviceInfo bindDeviceInfo : allSNDeviceInfo) {
            if (TextUtils.equals(deviceInfo.hsPlayerDevicePlatformId(), bindDeviceInfo.getDeviceId())) {
                deviceInfo.setAccount(bindDeviceInfo.getAccount());
                deviceInfo.setPassword(bindDeviceInfo.getPassword());
                if (bindDeviceInfo.isIPC()) {
                    deviceInfo.setDeviceName(bindDeviceInfo.getDeviceName());
                    return deviceInfo;
                }
                deviceInfo.setDeviceName(bindDeviceInfo.getDeviceName() + ",CH" + deviceInfo.hsPlayerDeviceChannel());
                break;
            }
        }

        return deviceInfo;
    }


    /**
     * Same as clearCurrentPagePlayer: it releases players outside the current page and leaves
     * those on it untouched.
     */
    public void stopPlayerWhichNotCurrentPage() {
        clearCurrentPagePlayer();
    }

    /**
     * Releases and removes every player whose position is not a filled screen on the current page.
     * That covers players on other pages and players whose item is no longer in the playlist. With
     * 4 screens per page on page 2, only players at positions 4 to 7 that still have an item are
     * kept.
     */
    private void clearCurrentPagePlayer() {
        int start = (currentPageSize - 1) * currentPageScreenSize;
        int end = start + currentPageScreenSize - 1;

        List<Integer> playingScreenList = new ArrayList<>();

        Map<Integer, PlayerItem> map = new HashMap<>();
        for (PlayerItem playerItem : playerItemList) {
            map.put(playerItem.getPosition(), playerItem);
        }

        for (int i = start; i <= end; i++) {//paging

            if (map.containsKey(i)) {
                playingScreenList.add(i);
            }
        }


        Set<Map.Entry<Integer, MyPlayer>> entries = playerMap.entrySet();
        List<Integer> clearKeyList = new ArrayList<>();
        // Keys are collected first and removed after the loop.
        for (Map.Entry<Integer, MyPlayer> myPlayerEntry : entries) {//free

            if (!playingScreenList.contains(myPlayerEntry.getKey())) {
                clearKeyList.add(myPlayerEntry.getKey());
                MyPlayer value = myPlayerEntry.getValue();
                if (value != null) {
                    value.release();
                }
            }
        }
        for (Integer integer : clearKeyList) {
            playerMap.remove(integer);
        }

    }

    /**
     * Page count for a number of screens, rounded up. 9 screens at 4 per page gives ceil(2.25) =
     * 3. Any count up to the window size, and a zero of either argument, gives 1.
     */
    private int maxPage(int currentWindowSize, int playlistLength) {
        if (currentWindowSize == 0 || playlistLength == 0) {
            return 1;
        }
        int c = playlistLength;

        if (c <= currentWindowSize) {
            return 1;
        }
        return (int) Math.ceil(c / (double) currentWindowSize);
    }

    /**
     * Sets the grid size, forcing 1 or more, and rebuilds the page rows. Unlike setScreenSize, it
     * does not move the current page to the selected screen and does not start players. It must
     * run on the main thread because updatePageScreen sets LiveData.
     */
    public void setCurrentPageScreenSize(int currentPageScreenSize) {
        if (currentPageScreenSize <= 0) {
            currentPageScreenSize = 1;
        }
        this.currentPageScreenSize = currentPageScreenSize;

        // single screen in real play uses the main stream
        if (playType == 1) {
            if (currentPageScreenSize == 1) {
                defStream = 0;
            }
        }

        updatePageScreen();

    }

    public String buildPlayType() {
        return Repository.getInstance().getCurrentLoginUserId() + ";" + playType;
    }

    /**
     * Replaces the playlist and keeps only players that are playing or loading, so active screens
     * keep their connection. It then rebuilds paging on the caller's thread, which must be the
     * main thread for the LiveData update. The actual play runs 100 ms later on the handler
     * thread.
     */
    public void setDataSource(List<PlayerItem> playlist) {
        playerItemList.clear();
        playerItemList.addAll(playlist);

        clearAllNotPlaying();

        updatePageScreen();

        handler.postDelayed(this::play, 100);
    }

    /**
     * Unlike clearCurrentPagePlayer, this decides by player state, not by page. A loading or
     * playing player stays at its position even if the new playlist has a different item or no
     * item there.
     */
    private void clearAllNotPlaying() {
        List<Integer> clearKeyList = new ArrayList<>();
        Set<Map.Entry<Integer, MyPlayer>> entries = playerMap.entrySet();
        for (Map.Entry<Integer, MyPlayer> myPlayerEntry : entries) {//free
            if (!myPlayerEntry.getValue().isPlaying() && !myPlayerEntry.getValue().isLoading()) {
                clearKeyList.add(myPlayerEntry.getKey());
                MyPlayer value = myPlayerEntry.getValue();
                if (value != null) {
                    value.release();
                }
            }
        }
        for (Integer integer : clearKeyList) {
            playerMap.remove(integer);
        }
    }

    public LiveData<Integer> getCurrentPageSizeLiveData() {
        return currentPageSizeLiveData;
    }

    public MyPlayer getPlayer(int position) {
        if (playerMap.containsKey(position)) {
            return playerMap.get(position);
        }

        return null;
    }

    /**
     * Linear search that returns the first item at the position, or null for an empty screen.
     */
    public PlayerItem getPlayerItem(int position) {
        for (PlayerItem playerItem : playerItemList) {
            if (playerItem.getPosition() == position) {
                return playerItem;
            }
        }
        return null;
    }

    /**
     * The entry is removed from the map before the player is released, so lookups no longer find a
     * player that is being torn down.
     */
    private void releasePlayer(int position) {
        if (playerMap.containsKey(position)) {
            MyPlayer myPlayer = playerMap.get(position);
            playerMap.remove(position);
            if (myPlayer != null) {
                myPlayer.release();
            }
        }
    }

    /**
     * Swaps the contents of two screens, both the items and their players, and then selects the
     * destination screen. If neither position has an item, nothing changes. If neither has a
     * player, the items are still swapped but the selection stays where it was.
     */
    public void movePlayerPosition(int position_src, int position_dst) {
        Map<Integer, PlayerItem> map = new HashMap<>();
        for (PlayerItem playerItem : playerItemList) {
            map.put(playerItem.getPosition(), playerItem);
        }

        PlayerItem playerItem_src = map.get(position_src);
        PlayerItem playerItem_dst = map.get(position_dst);
        if (playerItem_src != null || playerItem_dst != null) {
            if (playerItem_src != null) {
                playerItem_src.setPosition(position_dst);
            }

            if (playerItem_dst != null) {
                playerItem_dst.setPosition(position_src);
            }

        } else {
            return;
        }

        MyPlayer player_src = getPlayer(position_src);
        MyPlayer player_dst = getPlayer(position_dst);
        // Both entries are removed before either is put back, so a two-way swap cannot overwrite
        // the entry just moved. With players at 1 and 3, keys 1 and 3 are removed, then 3 maps to
        // the old player at 1 and 1 maps to the old player at 3. If only the source has a player,
        // it simply moves to the destination key.
        if (player_src != null || player_dst != null) {
            if (player_src != null) {
                player_src.setPosition(position_dst);
                playerMap.remove(position_src);
            }

            if (player_dst != null) {
                player_dst.setPosition(position_src);
                playerMap.remove(position_dst);
            }

            if (player_src != null) {
                playerMap.put(position_dst, player_src);
            }

            if (player_dst != null) {
                playerMap.put(position_src, player_dst);
            }
        } else {
            return;
        }

        currentChoosePosition = position_dst;
    }

    /**
     * Schedules one status check UPDATE_TIME later. That check then calls this method again, so
     * the loop continues while a handler exists, shouldExit is 0 and shouldCheckPlayStatus is 1,
     * and these are tested before each new schedule.
     */
    private void startCheckPlayStatus() {
        if (handler == null) {
            return;
        }
        if (shouldExit == 1) {
            return;
        }
        if (shouldCheckPlayStatus == 0) {
            return;
        }
        handler.postDelayed(() -> {
            checkPlayStatus();
            startCheckPlayStatus();
        }, UPDATE_TIME);
    }

    /**
     * Runs one extra check on the handler thread without waiting for the next one-second tick.
     */
    public void toUpdatePlayStatus() {
        handler.post(this::checkPlayStatus);
    }

    private void checkPlayStatus() {
        Set<Map.Entry<Integer, MyPlayer>> entries = playerMap.entrySet();
        for (Map.Entry<Integer, MyPlayer> myPlayerEntry : entries) {
            // A player whose state changed since the last check notifies the pages. The row is
            // written again as it is: in playback its time is the play time that the player
            // writes (MyPlayer.playbackProcess), which the clock's time must not replace.
            PlayerState playerState = myPlayerEntry.getValue().getPlayerState();
            if (playerState.isShouldNotify) {
                playerState.isShouldNotify = false;
                PlayNotify row = AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().queryPlayNotifyItem(playType);
                // With no notice row yet for this play type, a new one is written stamped with the
                // clock time and the selected position.
                if (row == null) {
                    notifyStatusChanged();
                } else {
                    AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().insert(row);
                }
            }
        }
    }

    /**
     * Marks one screen as chosen in the status table. Choice flags are cleared through a call that
     * takes no play type before this position's row is marked. A tap on the already chosen screen
     * does nothing. It expects a status row for the position, which updatePageScreen creates for
     * every slot on every page.
     */
    public void singTapScreen(int position) {
        KLog.d("singTapScreen position = " + position + ",currentChoosePosition = " + currentChoosePosition);
        if (currentChoosePosition == position) {
            return;
        }
        currentChoosePosition = position;
        PlayerStatusInfo playerStatusInfo = AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().queryPlayerStatusInfo(playType, position);
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().cancelAllChooseStatus();
        playerStatusInfo.chooseStatus = 1;
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().insert(playerStatusInfo);

        KLog.d("singTapScreen position = " + position + ",playerStatusInfo = " + playerStatusInfo);
    }

    /**
     * Toggles between single-screen view of the tapped screen and the previous grid size. At 4 per
     * page, tapping position 6 stores 4, switches to 1 per page and shows page 7. Tapping again
     * restores 4 per page and shows page 2 (6 / 4 = 1, plus 1). Page rows are not rebuilt here.
     * The new size is saved as the default and play runs on the handler thread.
     */
    public void doubleTapScreen(int position) {
        if (!supportSwitchScreen) {
            return;
        }
        singTapScreen(position);
        if (currentPageScreenSize == 1) {
            currentPageScreenSize = screenSizeBak;
        } else {
            screenSizeBak = currentPageScreenSize;
            currentPageScreenSize = 1;
        }
        int len = playerItemList.size();
        int screenSize = 1;
        if (len > 0) {
            screenSize = 0;
            for (int i = 0; i < len; i++) {
                PlayerItem playerItem = playerItemList.get(i);
                if (playerItem == null) {
                    continue;
                }
                screenSize = Math.max(screenSize, playerItem.getPosition() + 1);
            }
        }
        currentPageSize = getToPage(currentChoosePosition, currentPageScreenSize, screenSize);

        KLog.d("doubleTapScreen position = " + position + ",currentPageScreenSize = " + currentPageScreenSize + ",currentPageSize = " + currentPageSize);
        if (currentPageScreenSize == 1) {
            shouldAutoHD = true;
        } else {
            shouldAutoHD = false;
        }
        toCheckAutoHD();

        handler.post(() -> {
            AppDatabaseIml.getInstance().getAppDatabase().playerConfigDao().setDefaultPageScreenSize(currentPageScreenSize);
            play();

        });


    }

    /**
     * Switches the chosen player to the main stream only when single view is active, talk has not
     * disabled it, and the player is already playing. A player still loading keeps its stream.
     */
    private void toCheckAutoHD() {
        if (this.autoHDEnable && this.shouldAutoHD) {
            MyPlayer myPlayer = getPlayer(currentChoosePosition);
            if (myPlayer != null) {
                if (myPlayer.isPlaying()) {
                    // switch to the main (HD) stream
                    myPlayer.setStream(0);
                }
            }
        }
    }


    public void changeStream() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.changeStream();
        }
    }

    /**
     * Recording and screenshots are posted to the handler thread, so they run after any play
     * already queued there.
     */
    public void record() {
        handler.post(() -> {
            MyPlayer myPlayer = getPlayer(currentChoosePosition);
            if (myPlayer != null) {
                myPlayer.recordAction();
            }
        });
    }

    public void screenshot() {
        handler.post(() -> {
            MyPlayer myPlayer = getPlayer(currentChoosePosition);
            if (myPlayer != null) {
                myPlayer.screenshot();
            }
        });

    }

    /**
     * Starts the screen only when it is idle, so a loading or playing screen is not restarted.
     */
    public void playThisScreen(int position) {
        MyPlayer myPlayer = getPlayer(position);
        if (myPlayer != null) {
            if (!myPlayer.isPlaying() && !myPlayer.isLoading()) {
                myPlayer.play();
            }
        }

    }

    public void singScreenPlayOrClose() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            if (myPlayer.isPlaying() || myPlayer.isLoading()) {
                myPlayer.stop();
            } else {
                myPlayer.play();
            }
        }
    }

    /**
     * One toggle for the whole grid: if any player is loading or playing, all are stopped.
     * Otherwise the current page is started.
     */
    public void allPlayOrClose() {

        Set<Map.Entry<Integer, MyPlayer>> entries = playerMap.entrySet();
        for (Map.Entry<Integer, MyPlayer> myPlayerEntry : entries) {
            MyPlayer value = myPlayerEntry.getValue();
            if (value != null) {
                if (value.isPlaying() || value.isLoading()) {
                    closeAll();
                    return;
                }
            }
        }

        playAll();
    }

    /**
     * Stops players but keeps them in the map, so a later play restarts them with the same device
     * and stream.
     */
    public void closeAll() {
        if (donotStopPlayer) {
            return;
        }
        Set<Map.Entry<Integer, MyPlayer>> entries = playerMap.entrySet();
        for (Map.Entry<Integer, MyPlayer> myPlayerEntry : entries) {
            MyPlayer value = myPlayerEntry.getValue();
            if (value != null) {

                value.stop();
            }
        }
    }

    public void playAll() {
        play();
    }

    /**
     * Changes the grid size and jumps to the page that holds the selected screen. It skips values
     * equal to the current size and treats zero or less as 1. The screen count is the highest item
     * position plus one, for example positions 0 to 9 give 10 screens. The new size is saved as
     * the default, and play runs on the handler thread, which also releases players now off the
     * page.
     */
    public void setScreenSize(int screenSize) {
        if (!supportSwitchScreen) {
            return;
        }
        if (screenSize <= 0) {
            screenSize = 1;
        }
        if (screenSize == currentPageScreenSize) {
            return;
        }

        currentPageScreenSize = screenSize;

        int len = playerItemList.size();
        int screenSizeInApdapter = 1;
        if (len > 0) {
            screenSizeInApdapter = 0;
            for (int i = 0; i < len; i++) {
                PlayerItem playerItem = playerItemList.get(i);
                if (playerItem == null) {
                    continue;
                }
                screenSizeInApdapter = Math.max(screenSizeInApdapter, playerItem.getPosition() + 1);
            }
        }

        currentPageSize = getToPage(currentChoosePosition, currentPageScreenSize, screenSizeInApdapter);

        KLog.d("setScreenSize currentPageScreenSize = " + currentPageScreenSize + ",currentPageSize = " + currentPageSize);
        if (currentPageScreenSize == 1) {
            shouldAutoHD = true;
        } else {
            shouldAutoHD = false;
        }
        toCheckAutoHD();

        handler.post(() -> {
            AppDatabaseIml.getInstance().getAppDatabase().playerConfigDao().setDefaultPageScreenSize(currentPageScreenSize);
            play();

        });
    }

    public void volumeOpenOrClose() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.volume();
        }

    }

    /**
     * Returns the 1-based page that shows the position, clamped to the last page. Position 5 at 4
     * per page with 9 screens gives 5 / 4 = 1, which is page 2. Position 20 with the same layout
     * clamps to page 3. It returns 0 when the page size or screen count is 0.
     */
    private int getToPage(int position, int currentPageScreenSize, int playListSize) {
        int page = 0;
        if (currentPageScreenSize == 0 || playListSize == 0) {
            return page;
        }

        if (position < currentPageScreenSize) {
            page = 0;
        } else {
            page = position / currentPageScreenSize;
        }
        if (page < 0) {
            page = 0;
        }
        if (page >= maxPage(currentPageScreenSize, playListSize)) {
            page = maxPage(currentPageScreenSize, playListSize) - 1;
        }


        return page + 1;
    }

    /**
     * Same computation as getCurrentMaxPage: the highest item position plus one, split into pages
     * of currentPageScreenSize.
     */
    public int getMaxPage() {
        int len = playerItemList.size();
        int screenSize = 1;
        if (len > 0) {
            screenSize = 0;
            for (int i = 0; i < len; i++) {
                PlayerItem playerItem = playerItemList.get(i);
                if (playerItem == null) {
                    continue;
                }
                screenSize = Math.max(screenSize, playerItem.getPosition() + 1);
            }
        }
        return maxPage(currentPageScreenSize, screenSize);
    }

    /**
     * Writes a notice row stamped with the clock time and the selected position for this play
     * type.
     */
    private void notifyStatusChanged() {
        PlayNotify playNotify = new PlayNotify();
        playNotify.playType = playType;
        playNotify.time = System.currentTimeMillis();
        playNotify.position = currentChoosePosition;

        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().insert(playNotify);

    }

    public void notifyStatusChangedWhenNeed() {
        notifyStatusChanged();
    }

    /**
     * Clamps the page to the range 1 to getMaxPage and selects the first screen of that page. For
     * example, page 3 at 4 per page selects position 8. It then swaps players on the caller's
     * thread and writes a notice. It must run on the main thread because of LiveData setValue.
     */
    public void setCurrentPage(int currentPage) {
        if (currentPage <= 0) {
            currentPage = 1;
        }

        int maxPage = getMaxPage();

        if (currentPage > maxPage) {
            currentPage = maxPage;
        }

        currentChoosePosition = (currentPage - 1) * currentPageScreenSize;
        currentPageSize = currentPage;
        currentPageSizeLiveData.setValue(currentPage);

        clearCurrentPagePlayer();
        play();
        notifyStatusChanged();

        KLog.d("setCurrentPage currentPageSize = " + currentPageSize + ",maxPage = " + maxPage);
    }

    /**
     * On the last page the number does not change, but the page is still published, replayed and
     * notified. previousPage behaves the same on page 1.
     */
    public void nextPage() {
        int maxPage = getMaxPage();


        if (currentPageSize < maxPage) {
            currentPageSize = currentPageSize + 1;
        }
        currentPageSizeLiveData.setValue(currentPageSize);

        clearCurrentPagePlayer();
        play();
        notifyStatusChanged();
    }

    public void previousPage() {

        if (currentPageSize > 1) {
            currentPageSize = currentPageSize - 1;
        }
        currentPageSizeLiveData.setValue(currentPageSize);


        clearCurrentPagePlayer();
        play();
        notifyStatusChanged();
    }

    /**
     * Talk turns auto HD off before switching to one screen, so the setScreenSize call inside does
     * not move the talking player to the main stream. talkStop turns it back on without changing
     * the layout.
     */
    public void talkStart() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.openTalk();
            autoHDEnable = false;
            setScreenSize(1);
        }
    }


    public void talkStop() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            autoHDEnable = true;
            myPlayer.stopTalk();
        }
    }

    public void nvrTalkStart() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.openNVRCall();
            autoHDEnable = false;
            setScreenSize(1);
        }
    }


    public void nvrTalkStop() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            autoHDEnable = true;
            myPlayer.stopNVRCall();
        }
    }


    public void ptz(int ptz, int action) {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.ptz(ptz, action);
        }
    }

    /**
     * The chosen player is stopped before its device is marked for VR and started again after the
     * change. Layout switching is then turned off.
     */
    public void toUseVRPlayer() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.stop();
            myPlayer.getDevice().setVrPlayer(true);
            myPlayer.start();

            supportSwitchScreen = false;
            setScreenSize(1);
        }
    }

    /**
     * Restarts the chosen player with the VR flag cleared and allows layout switching again. The
     * current grid size is left as it is.
     */
    public void exitVRPlayer() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.stop();
            myPlayer.getDevice().setVrPlayer(false);
            myPlayer.start();
            supportSwitchScreen = true;
        }
    }

    public void vrMode(int mode) {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.setVRMode(mode);
        }
    }

    public void changePlaybackType(int type) {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.changePlaybackType(type);
        }
    }

    public void setCloudPlayUrl(String url) {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            // The player is treated as a playback player here. An empty link is still handed to
            // it, but it does not start the player and leaves the stored media player unchanged.
            if (myPlayer.getSurePlayer() != null) {

                ((PlaybackPlayerIml) myPlayer.getSurePlayer()).setExternalLinksUrl(url);
                if (!TextUtils.isEmpty(url)) {
                    myPlayer.start();
                    ijkMediaPlayer = ((PlaybackPlayerIml) myPlayer.getSurePlayer()).getMediaPlayer();
                }
            }
        }
    }

    /**
     * Puts the tip text on the chosen screen's status row, which must already exist, and writes
     * the row back.
     */
    public void setPlayErrorTips(String tips) {
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        PlayerStatusInfo playerStatusInfo = appRuntimeDatabase.devicePlayerDao().queryPlayerStatusInfo(playType, currentChoosePosition);
        playerStatusInfo.centerText = tips;
        appRuntimeDatabase.devicePlayerDao().insert(playerStatusInfo);
    }


    /**
     * Seek and time change ignore timestamps of zero or less.
     */
    public void seek(long timestamp) {
        if (timestamp > 0) {
            MyPlayer myPlayer = getPlayer(currentChoosePosition);
            if (myPlayer != null) {
                myPlayer.seekTime(timestamp);
            }
        }
    }

    public void changePlaybackTime(long timestamp) {
        if (timestamp > 0) {
            MyPlayer myPlayer = getPlayer(currentChoosePosition);
            if (myPlayer != null) {
                myPlayer.changePlayTime(timestamp);
            }
        }
    }

    public void playbackResumeOrPause() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.reStartOrPause();
        }
    }

    public void setPlaybackSpeed(int rateLevel) {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.setRateIml(rateLevel);
        }
    }

    public void callAlarm() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.callAlarm();
        }
    }

    public void requestDeviceImageConfigInfo() {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.requestDeviceImageConfigInfo();
        }
    }

    public void setDeviceImageConfigInfoResult(String json) {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.setDeviceImageConfigInfoResult(json);
        }
    }

    public void setDeviceImageConfigInfo(int key, String value) {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            myPlayer.setDeviceImageConfigInfo(key, value);
        }
    }

    public String getDeviceImageConfigInfo(int key) {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            return myPlayer.getDeviceImageConfigInfo(key);
        }
        return "";
    }

    /**
     * Opens the settings page for the chosen screen's bound device. A camera opens its device page
     * and ends the search. Device type 2 opens the Wi-Fi channel page and other devices open the
     * channel config page, and for both the loop keeps going over any further entry with the same
     * id.
     */
    public void toDeviceSettingPage(Context context) {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            IDevice device = myPlayer.getDevice();
            String deviceId = device.hsPlayerDevicePlatformId();
            int channel = device.hsPlayerDeviceChannel();
            for (BindDeviceInfo bindDeviceInfo : allBindDeviceList) {
                if (!TextUtils.equals(bindDeviceInfo.deviceInfo.getDeviceId(), deviceId)) {
                    continue;
                }
                if (bindDeviceInfo.deviceInfo.isIPC()) {
                    IPCDeviceConfigurationActivity.start(context, deviceId);
                    return;
                }

                if (bindDeviceInfo.deviceInfo.getDevType() == 2) {
                    WifiChannelActivity.start(context, deviceId, channel);
                    continue;
                }

                NewChannelConfigActivity.start(context, deviceId, channel);

            }
        }
    }


    /**
     * A camera opens the share menu with the channel written as "[n]", for example "[1]".
     * Locale.US keeps the digits in ASCII. Other devices open channel selection, and the loop
     * keeps going after them.
     */
    public void toSharePage(Context context) {
        MyPlayer myPlayer = getPlayer(currentChoosePosition);
        if (myPlayer != null) {
            IDevice device = myPlayer.getDevice();
            String deviceId = device.hsPlayerDevicePlatformId();
            int channel = device.hsPlayerDeviceChannel();
            for (BindDeviceInfo bindDeviceInfo : allBindDeviceList) {
                if (!TextUtils.equals(bindDeviceInfo.deviceInfo.getDeviceId(), deviceId)) {
                    continue;
                }

                if (bindDeviceInfo.deviceInfo.isIPC()) {
                    String channelName = String.format(Locale.US, "[%d]", channel);
                    ShareMenuActivity.start(context, deviceId, channelName);
                    return;
                }

                ShareChooseChannelActivity.start(context, deviceId);

            }
        }
    }

    /**
     * Saves the playlist on a separate thread, deletes this play type's page and status rows, and
     * clears the whole play runtime table. It then releases every player. quitSafely lets messages
     * already due finish but drops delayed ones such as the next status check.
     */
    public void release() {
        new Thread(() -> AppDatabaseIml.getInstance().getAppDatabase().playerDao().insertAll(playerItemList)).start();
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().deleteAllPlayerPageInfo(playType);
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().deleteAllPlayerStatusInfo(playType);
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().clearAll();

        Set<Map.Entry<Integer, MyPlayer>> entries = playerMap.entrySet();
        for (Map.Entry<Integer, MyPlayer> myPlayerEntry : entries) {
            MyPlayer value = myPlayerEntry.getValue();
            if (value != null) {
                value.release();
            }
        }
        handlerThread.quitSafely();
    }
}
