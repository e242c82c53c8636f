/*
 * A single main-thread broadcaster: sendMessage may be called from any thread and queues an empty
 * message on the main looper. When it is handled, every listener then in the set gets it, in the
 * set's iteration order. Listeners must remove themselves, because the singleton keeps them.
 */
package com.taltator.ibpct.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * App-wide messages on the main thread: whatever is sent reaches every listener registered at
 * that moment. Message 1 means an item drag has finished.
 */
public final class GlobalMessageManager {
    private static final GlobalMessageManager INSTANCE = new GlobalMessageManager();
    /**
     * A copy-on-write set lets a listener add or remove listeners while a message is being
     * dispatched, and adds the same listener only once.
     */
    private final Set<GlobalMessageListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        for (GlobalMessageListener listener : listeners) {
            listener.onHandleMsg(msg);
        }
        // True marks the message as handled.
        return true;
    });

    public interface GlobalMessageListener {
        void onHandleMsg(Message msg);
    }

    private GlobalMessageManager() {
    }

    public static GlobalMessageManager getInstance() {
        return INSTANCE;
    }

    public void addGlobalMessageListener(GlobalMessageListener listener) {
        listeners.add(listener);
    }

    public void removeGlobalMessageListener(GlobalMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(int what) {
        // Only the what code travels; listeners see no arg or obj.
        handler.sendEmptyMessage(what);
    }
}
