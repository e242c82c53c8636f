/*
 * Holds the playback page's state for cloud recordings and for one polled IjkMediaPlayer.
 * setCloudStatus parses a JSON payload into public fields: the order status, the device array, the
 * channel limit and the current device count. startCheckPlay stores a player and URL, resets the
 * position fields and starts a main-thread loop that reads the position once per second and
 * publishes duration and progress through LiveData. The loop ends when it reaches the end of the
 * media or when checkPlayStatus reports that playback stopped; both paths null the player and post
 * true to cloudVideoPlayStatus. release removes the pending poll from the handler.
 */
package com.taltator.ibpct.page.play;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MyPlaybackViewModel extends ViewModel {
    /**
     * The handler is bound to the main looper, so every poll runs on the main thread, where
     * LiveData.setValue may be called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public static final int CARD_RECORD_TYPE = 1;
    public static final int CLOUD_RECORD_TYPE = 2;


    /**
     * Reads an order_info object and a device_list array, but keeps only the status, channel_num
     * and the array and its length; the other order fields are parsed and dropped. A missing
     * order_info or device_list throws inside the try and is only printed. Fields assigned before
     * the throw keep their new values. For example, without device_list the array field becomes
     * null, status and max size are set, and currentCloudDeviceSize keeps its old value.
     */
    public void setCloudStatus(String cloudStatusData) {
        try {
            JSONObject cloudDeviceObj = new JSONObject(cloudStatusData);
            JSONObject order_infoObj = cloudDeviceObj.optJSONObject("order_info");
            String cso_id = order_infoObj.optString("cso_id");
            int status = order_infoObj.optInt("status");
            String package_name = order_infoObj.optString("package_name");
            long order_start_time = order_infoObj.optLong("order_start_time");
            long order_end_time = order_infoObj.optLong("order_end_time");
            int else_service_day = order_infoObj.optInt("else_service_day");
            int service_cycle = order_infoObj.optInt("service_cycle");
            int life_cycle = order_infoObj.optInt("life_cycle");
            int channel_num = order_infoObj.optInt("channel_num");
            boolean have_wait_order = order_infoObj.optBoolean("have_wait_order");

            JSONArray device_listArray = cloudDeviceObj.optJSONArray("device_list");
            cloudDeviceArray = device_listArray;
            cloudStatus = status;
            // a channel count of 0 means no limit
            if (channel_num == 0) {
                cloudDeviceMaxSize = Integer.MAX_VALUE;
            } else {
                // For example, channel_num 4 allows at most 4 cloud devices.
                cloudDeviceMaxSize = channel_num;
            }
            currentCloudDeviceSize = device_listArray.length();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stays -1 until a payload has been parsed.
     */
    public int cloudStatus = -1;
    public JSONArray cloudDeviceArray;
    public int cloudDeviceMaxSize;
    public int currentCloudDeviceSize;

    public boolean isOnlineDevice = false;
    public int cloudEnable = 0;


    public boolean isSupportCloudService;
    public boolean volumeStatus = false;
    public boolean shouldOpenVolume = false;
    public int rateValue = 1;
    public boolean shouldOpenRate = false;
    public boolean hasCloudData = false;
    public boolean hasCardData = true;


    private MutableLiveData<Integer> recordMenuLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> cloudVideoProcessShowStatusLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> getPlaybackRecordTypeLiveData() {
        return playbackRecordTypeLiveData;
    }

    public MutableLiveData<Boolean> getCloudVideoProcessShowStatusLiveData() {
        return cloudVideoProcessShowStatusLiveData;
    }

    /**
     * Starts at the value of CARD_RECORD_TYPE.
     */
    public int currentRecordType = 1;
    public boolean closeCloudVideoByUser = false;


    public IjkMediaPlayer ijkMediaPlayer;
    public String currentPlayUrl;
    public long currentTime = 0;
    public long currentDuration = 0;

    private MutableLiveData<Integer> cloudVideoDuration = new MutableLiveData<>();

    public LiveData<Integer> getCloudVideoDuration() {
        return cloudVideoDuration;
    }

    public LiveData<Integer> getCloudVideoProcess() {
        return cloudVideoProcess;
    }

    private MutableLiveData<Integer> cloudVideoProcess = new MutableLiveData<>();
    private MutableLiveData<Integer> playbackRecordTypeLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> cloudVideoPlayStatus = new MutableLiveData<>();

    public LiveData<Boolean> getCloudVideoPlayStatus() {
        return cloudVideoPlayStatus;
    }

    public MutableLiveData<Integer> getRecordMenuLiveData() {
        return recordMenuLiveData;
    }

    /**
     * A null or empty URL returns with nothing changed. Otherwise it clears the finish flag before
     * polling, because checkPlaybackPosition posts nothing while that flag is set. It then tells
     * observers to show the progress view. It must run on the main thread because it uses
     * setValue.
     */
    public void startCheckPlay(IjkMediaPlayer ijkMediaPlayer, String currentPlayUrl) {
        if (TextUtils.isEmpty(currentPlayUrl)) {
            return;
        }
        currentTime = 0;
        currentDuration = 0;
        this.ijkMediaPlayer = ijkMediaPlayer;
        this.currentPlayUrl = currentPlayUrl;
        isFinishStatus = false;
        checkPlaybackPosition();
        cloudVideoProcessShowStatusLiveData.setValue(true);

    }

    public boolean hasIjkPlayer() {
        return (ijkMediaPlayer != null);
    }

    /**
     * Only the first not-playing report while a player is held ends tracking. Nulling the player
     * makes the pending poll exit without posting again, and later calls do nothing until
     * startCheckPlay runs.
     */
    public void checkPlayStatus(boolean isPlaying) {
        if (!isPlaying && !isFinishStatus && ijkMediaPlayer != null) {
            isFinishStatus = true;
            ijkMediaPlayer = null;
            cloudVideoPlayStatus.setValue(true);
        }
    }

    // polls the player position once per second until playback finishes
    private boolean checkPlaybackPosition() {
        // Returns false without posting once playback is finished; otherwise it returns the result
        // of postDelayed.
        if (isFinishStatus) {
            return false;
        }
        return handler.postDelayed(() -> {
            // A player nulled by the end check or by checkPlayStatus ends the chain here, without
            // posting again.
            if (ijkMediaPlayer == null) {
                return;
            }
            try {
                boolean isPlaying = ijkMediaPlayer.isPlaying();
                // isPlayable lets a player that is not currently playing still report its
                // position.
                if (isPlaying || ijkMediaPlayer.isPlayable()) {
                    try {
                        long currentPosition = ijkMediaPlayer.getCurrentPosition();
                        long duration = ijkMediaPlayer.getDuration();
                        currentTime = currentPosition;
                        currentDuration = duration;

                        // Both values are cast from long to int before they are published.
                        cloudVideoDuration.setValue((int) duration);
                        // Progress is clamped to the duration. For example, position 10200 with
                        // duration 10000 posts 10000.
                        if (currentPosition > duration) {
                            cloudVideoProcess.setValue((int) duration);
                        } else {
                            cloudVideoProcess.setValue((int) currentPosition);
                        }

                        // A zero duration is skipped, so a fresh player at position 0 with
                        // duration 0 does not count as finished.
                        if (duration != 0 && currentPosition >= duration) {
                            isFinishStatus = true;
                            ijkMediaPlayer = null;
                            cloudVideoPlayStatus.setValue(true);
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a caught exception or when the player is not playable, so polling goes
            // on every second.
            checkPlaybackPosition();
        }, 1000);
    }

    /**
     * Set when playback ends, and it blocks new polls until startCheckPlay clears it.
     */
    private boolean isFinishStatus;

    /**
     * Removes any pending poll from the main-thread handler.
     */
    public void release() {
        // The player and the finish flag are left as they are.
        handler.removeCallbacksAndMessages(null);
    }
}
