/*
 * Holds the state that the grid pages of one play type share: the cell count per page, the swipe
 * flag, and the play type key that picks players out of PlayerManager. Pages start and stop by
 * calling playPage and stopPage with the screen positions they cover. setPlayType must be called
 * first, because every player lookup uses its value.
 */
package com.taltator.ibpct.page.home.player;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltator.ibpct.player.PlayerIml;
import com.taltator.ibpct.player.PlayerManager;

/**
 * Shared by the video grid pages of one play type ("userId;type"): the cells per page, whether the
 * pages may be swiped, and the players of the screen positions (PlayerManager).
 */
public class VideoViewModel extends ViewModel {
    private final MutableLiveData<Integer> screenSizeLiveData = new MutableLiveData<>();
    /**
     * Starts as true, and with no setter in this class it stays true.
     */
    private final MutableLiveData<Boolean> screenScrollEnableLiveData = new MutableLiveData<>(true);
    private String playType;

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public LiveData<Integer> getScreenSizeLiveData() {
        return screenSizeLiveData;
    }

    public LiveData<Boolean> getScreenScrollEnableLiveData() {
        return screenScrollEnableLiveData;
    }

    /**
     * Posted, as the grid cells set it from their database threads too.
     */
    public void setScreenSize(int screenSize) {
        screenSizeLiveData.postValue(screenSize);
    }

    public PlayerIml getPlayerIml(int position) {
        return PlayerManager.getInstance().queryPlayerIml(playType, position);
    }

    /**
     * Always true, so device titles are shown in every cell.
     */
    public boolean isShowDeviceTitle() {
        return true;
    }

    /**
     * Binds and starts the players of the screen positions start..end (off the main thread: the
     * play list is read from the database).
     */
    public void playPage(int start, int end) {
        new Thread(() -> {
            // Both ends count: start 4 and end 7 bind positions 4, 5, 6 and 7, one after another
            // on this thread.
            for (int position = start; position <= end; position++) {
                PlayerManager.getInstance().bind(playType, position);
            }
        }).start();
    }

    /**
     * Stops the players of the screen positions start..end, as their page is no longer shown.
     */
    public void stopPage(int start, int end) {
        // Runs on the caller's thread, unlike playPage, and skips positions that have no player.
        for (int position = start; position <= end; position++) {
            PlayerIml playerIml = getPlayerIml(position);
            if (playerIml != null) {
                playerIml.onStopForPage();
            }
        }
    }
}
