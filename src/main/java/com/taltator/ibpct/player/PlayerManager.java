package com.taltator.ibpct.player;

import android.text.TextUtils;

import com.taltator.ibpct.model.room.AppDatabaseIml;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The players of the play lists, kept per play type ("userId;type": type 1 live, 2 playback, 5 an
 * alarm's recording) and screen position, and the state the player pages share: cloud mode and its
 * error type, and whether the last close was the user's.
 */
public class PlayerManager {
    private static final PlayerManager instance = new PlayerManager();

    private final Map<String, List<PlayerIml>> cacheMap = new ConcurrentHashMap<>();
    private volatile boolean closeByUser;
    private volatile boolean cloudMode;
    private volatile int errorType;
    private volatile int cloudVideoSum;
    private volatile int accountCloudStatus;

    public static PlayerManager getInstance() {
        return instance;
    }

    public Map<String, List<PlayerIml>> getCacheMap() {
        return cacheMap;
    }

    /**
     * The player of a screen position, or null.
     */
    public PlayerIml queryPlayerIml(String playType, int position) {
        List<PlayerIml> list = cacheMap.get(playType);
        if (list != null) {
            for (PlayerIml playerIml : list) {
                if (playerIml.getPosition() == position) {
                    return playerIml;
                }
            }
        }
        return null;
    }

    /**
     * Gives a screen position the player of its play list item: a player of another device
     * channel is released, and a new player is made and started; the player of the same channel
     * plays again if its page stopped it. A position without an item keeps no player.
     */
    public void bind(String playType, int position) {
        PlayerItem item = AppDatabaseIml.getInstance().getAppDatabase().playerDao().queryPlayerItem(playType, position);
        List<PlayerIml> list = cacheMap.computeIfAbsent(playType, k -> new CopyOnWriteArrayList<>());
        PlayerIml player = queryPlayerIml(playType, position);
        if (player != null && item != null && player.getDevice() != null
                && TextUtils.equals(player.getDevice().getDeviceId(), item.getDeviceId())
                && player.getDevice().getChannel() == item.getChannel()) {
            if (!player.isPlayingOrLoading()) {
                player.play();
            }
            return;
        }
        if (player != null) {
            player.stop();
            player.release();
            list.remove(player);
        }
        if (item == null) {
            return;
        }
        player = new PlayerIml(position);
        player.setPlayTypeString(playType);
        player.setDataSource(HsDevice.playerItem2HsDevice(item), playType.endsWith(";1") ? 1 : 2);
        list.add(player);
        player.play();
    }

    /**
     * Releases the players of a play type that neither play nor load.
     */
    public void clearNotPlay(String playType) {
        List<PlayerIml> list = cacheMap.get(playType);
        if (list == null) {
            return;
        }
        for (PlayerIml playerIml : list) {
            if (!playerIml.isPlayingOrLoading()) {
                playerIml.release();
                list.remove(playerIml);
            }
        }
    }

    /**
     * Puts every player of a play type back on the aux stream, as multi-screen layouts play.
     */
    public void resetStream(String playType) {
        List<PlayerIml> list = cacheMap.get(playType);
        if (list != null) {
            for (PlayerIml playerIml : list) {
                playerIml.setStream(1);
            }
        }
    }

    /**
     * Restarts the player of a play list item with a new device password.
     */
    public void changePlayPassword(PlayerItem playerItem, String password) {
        PlayerIml playerIml = queryPlayerIml(playerItem.getPlayType(), playerItem.getPosition());
        if (playerIml != null) {
            playerIml.changeDevicePassword(password);
        }
    }

    public boolean isCloseByUser() {
        return closeByUser;
    }

    public void setCloseByUser(boolean closeByUser) {
        this.closeByUser = closeByUser;
    }

    public boolean isCloudMode() {
        return cloudMode;
    }

    public void setCloudMode(boolean cloudMode) {
        this.cloudMode = cloudMode;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /**
     * The number of cloud recordings of the cloud page, 0 until known.
     */
    public int getCloudVideoSum() {
        return cloudVideoSum;
    }

    /**
     * The account's cloud service status (0 not enabled, 1 in use, 2 run out), 0 until known.
     */
    public int getAccountCloudStatus() {
        return accountCloudStatus;
    }
}
