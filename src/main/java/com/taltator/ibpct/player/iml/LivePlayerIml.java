/*
 * Passes the device's live playing-percent reports on as buffering progress before the superclass
 * handles each message as usual. Only messages whose what is 1 and whose obj is a JSON string with
 * a matching type are read; the percent field reaches the listener set through
 * setOnBufferingUpdateListener.
 */
package com.taltator.ibpct.player.iml;

import android.os.Message;

import com.fenlenia.lsplat.btv.player.ls.LSLivePlayer;

import org.json.JSONObject;

/**
 * The app's live view player: the device's live_playing_percent reports are passed on as
 * buffering progress.
 */
public class LivePlayerIml extends LSLivePlayer {
    private OnBufferingUpdateListener onBufferingUpdateListener;

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void onChildHandleMsg(Message msg) {
        // The field is read once, so the null check and the call use the same listener even if it
        // is replaced meanwhile.
        OnBufferingUpdateListener listener = onBufferingUpdateListener;
        if (msg != null && msg.what == 1 && listener != null) {
            try {
                // A non-string obj or text that is not JSON throws here and is only logged; a
                // missing percent field gives 0.
                JSONObject jsonObject = new JSONObject((String) msg.obj);
                if ("live_playing_percent".equals(jsonObject.optString("type"))) {
                    listener.onBufferingUpdate(jsonObject.optInt("percent"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every message, whether read above or not.
        super.onChildHandleMsg(msg);
    }
}
