/*
 * Stores listeners of type T without duplicates and owns a ten-thread pool that the pay callback
 * managers use to send events off the caller's thread.
 */
package com.fenlenia.lsplat.basepay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbsCallbackManager<T> {
    protected List<T> callbacks = new ArrayList<>();

    protected ExecutorService service = Executors.newFixedThreadPool(10);

    public void registerCallback(T callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Removing a callback that is null or absent does nothing.
     */
    public void unregisterCallback(T client) {
        if (client != null && callbacks.contains(client)) {
            callbacks.remove(client);
        }
    }

}
