/*
 * Holds a list of listeners of type T and a fixed pool of ten worker threads that subclasses use
 * to deliver events.
 */
package com.fenlenia.lsplat.baselogin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbsCallbackManager<T> {
    protected List<T> callbacks = new ArrayList<>();

    protected ExecutorService service = Executors.newFixedThreadPool(10);

    /**
     * Null and duplicate callbacks, judged by equals, are skipped, so each listener appears once.
     */
    public void registerCallback(T callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(T callback) {
        if (callback != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

}
