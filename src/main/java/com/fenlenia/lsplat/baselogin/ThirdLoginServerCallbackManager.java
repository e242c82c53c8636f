/*
 * Singleton registry of ILoginServerCallback listeners that passes a login type and a class name
 * to each listener's onLoginServerNotFound. The call hands the work to the shared pool, which
 * posts one call per listener through MainHandler. A listener that throws only has its stack trace
 * printed.
 */
package com.fenlenia.lsplat.baselogin;

import com.fenlenia.lsplat.baselogin.interfaces.ILoginServerCallback;
import com.fenlenia.lsplat.baselogin.util.MainHandler;

public class ThirdLoginServerCallbackManager extends AbsCallbackManager<ILoginServerCallback> {
    private static ThirdLoginServerCallbackManager manager;

    /**
     * Lazily builds the one instance, rechecking under the class lock.
     */
    public static ThirdLoginServerCallbackManager getInstance() {
        if (manager == null) {
            synchronized (ThirdLoginServerCallbackManager.class) {
                if (manager == null) {
                    manager = new ThirdLoginServerCallbackManager();
                }
            }
        }
        return manager;
    }

    public void onLoginServerNotFound(final int type, final String className) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // The list is read when the pool task runs, not when the method is called, and an
                // empty list sends nothing.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        try {
                            final ILoginServerCallback iLoginServerCallback = callbacks.get(i);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        iLoginServerCallback.onLoginServerNotFound(type, className);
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
