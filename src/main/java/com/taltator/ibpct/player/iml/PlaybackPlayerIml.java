/*
 * Passes the device's record playing-percent reports on as buffering progress, then lets the
 * superclass handle every message. Only what 1 messages whose obj is a JSON string with a matching
 * type are read.
 */
package com.taltator.ibpct.player.iml;

import android.os.Message;

import com.fenlenia.lsplat.btv.player.ls.LSPlaybackPlayer;

import org.json.JSONObject;

/**
 * The app's playback player: the device's record_playing_percent reports are passed on as
 * buffering progress.
 */
public class PlaybackPlayerIml extends LSPlaybackPlayer {
    private OnBufferingUpdateListener onBufferingUpdateListener;

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void onChildHandleMsg(Message msg) {
        // Read into a local once, so a listener replaced meanwhile is not called after the null
        // check passed for another one.
        OnBufferingUpdateListener listener = onBufferingUpdateListener;
        if (msg != null && msg.what == 1 && listener != null) {
            try {
                // A non-string obj fails the cast and bad JSON fails parsing; both are caught and
                // logged, and a missing percent gives 0.
                JSONObject jsonObject = new JSONObject((String) msg.obj);
                if ("record_playing_percent".equals(jsonObject.optString("type"))) {
                    listener.onBufferingUpdate(jsonObject.optInt("percent"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called whatever happened above, so the superclass still sees every message.
        super.onChildHandleMsg(msg);
    }
}
