/*
 * Eager singleton wrapping one Handler on the main looper. Any thread may send, and each message
 * is delivered in order to every listener present at delivery, which must filter by what itself.
 */
package com.mellaza.player.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages between the device SDK and the players: the SDK's replies (what 1, JSON text in
 * obj) and the players' own notes to each other (first frame 6, close 7, talk 9/10, rate 11,
 * progress 4, ...) are handed to every registered listener on the main thread, where the players
 * and their views live.
 */
public class NativeHandler {
    private static final NativeHandler instance = new NativeHandler();

    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners while a message is being
     * delivered.
     */
    private final List<NativeMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler;

    private NativeHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                for (NativeMsgListener listener : listeners) {
                    listener.onHandleMsg(msg);
                }
            }
        };
    }

    public static NativeHandler getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void addHandleMsgListener(NativeMsgListener listener) {
        listeners.add(listener);
    }

    public void removeHandleMsgListener(NativeMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * Can be called from any thread; the listeners run later on the main thread, not inside this
     * call.
     */
    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    public void sendMessageDelay(Message message, long delayMillis) {
        // delayMillis is counted from now on the Handler's uptime clock.
        handler.sendMessageDelayed(message, delayMillis);
    }

    public interface NativeMsgListener {
        void onHandleMsg(Message message);
    }
}
