package com.mellaza.player.wrapper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one message thread between the device SDK and the players. The SDK's replies (what 1, JSON
 * text in obj) and the players' own notes to each other (first frame 6, close 7, talk 9/10, rate
 * 11, progress 4, ...) are handed to every registered listener on this thread.
 */
public class NativeHandler {
    private static final NativeHandler instance = new NativeHandler();

    private final List<NativeMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler;

    private NativeHandler() {
        HandlerThread thread = new HandlerThread("NativeHandler");
        thread.start();
        handler = new Handler(thread.getLooper()) {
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

    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    public void sendMessageDelay(Message message, long delayMillis) {
        handler.sendMessageDelayed(message, delayMillis);
    }

    public interface NativeMsgListener {
        void onHandleMsg(Message message);
    }
}
