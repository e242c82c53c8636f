/*
 * Process-wide registry of ILoginCallback listeners that broadcasts login results. Each notify
 * method queues a task on the shared thread pool. That task walks the list when it runs and posts
 * one Runnable per listener through MainHandler, so listeners are called in list order. An
 * exception from one listener is printed and the rest still run.
 */
package com.fenlenia.lsplat.baselogin;

import com.fenlenia.lsplat.baselogin.interfaces.ILoginCallback;
import com.fenlenia.lsplat.baselogin.util.MainHandler;

public class ThirdLoginCallbackManager extends AbsCallbackManager<ILoginCallback> {
    private static ThirdLoginCallbackManager manager;

    /**
     * Creates the single instance on first call, checking again under the class lock so two racing
     * threads do not both construct it.
     */
    public static ThirdLoginCallbackManager getInstance() {
        if (manager == null) {
            synchronized (ThirdLoginCallbackManager.class) {
                if (manager == null) {
                    manager = new ThirdLoginCallbackManager();
                }
            }
        }
        return manager;
    }

    public void onThirdLoginSuccess(final int type, final String idToken, final String accountName) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // The list is read on the pool thread, so registrations or removals made before
                // this task runs are reflected. An empty list posts nothing.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        try {
                            final ILoginCallback iLoginCallback = callbacks.get(i);
                            // Capturing the listener in a final local lets the posted Runnable
                            // reach it after the loop index moves on.
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        iLoginCallback.onThirdLoginSuccess(type, idToken, accountName);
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

    /**
     * Delivered the same way as success, with the error code and message.
     */
    public void onThirdLoginError(final int type, final int errorCode, final String errorMsg) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        try {
                            final ILoginCallback iLoginCallback = callbacks.get(i);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        iLoginCallback.onThirdLoginError(type, errorCode, errorMsg);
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
