/*
 * Singleton registry of IPayServerCallback listeners. onPayServerNotFound forwards a pay type and
 * class name to each of them. The call returns at once and a pool thread walks the list. Each
 * listener is invoked through MainHandler, and its exceptions are printed rather than thrown.
 */
package com.fenlenia.lsplat.basepay;

import com.fenlenia.lsplat.basepay.interfaces.IPayServerCallback;
import com.fenlenia.lsplat.basepay.util.MainHandler;

public class ThirdPayServerCallbackManager extends AbsCallbackManager<IPayServerCallback> {
    private static ThirdPayServerCallbackManager manager;

    /**
     * Lazy single instance, checked again inside the class lock before construction.
     */
    public static ThirdPayServerCallbackManager getInstance() {
        if (manager == null) {
            synchronized (ThirdPayServerCallbackManager.class) {
                if (manager == null) {
                    manager = new ThirdPayServerCallbackManager();
                }
            }
        }
        return manager;
    }

    public void onPayServerNotFound(final int type, final String className) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    // Each listener gets its own posted Runnable, so other queued messages on the
                    // handler may run between them.
                    for (int i = 0; i < callbacks.size(); i++) {
                        try {
                            final IPayServerCallback iPayServerCallback = callbacks.get(i);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        iPayServerCallback.onPayServerNotFound(type, className);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
