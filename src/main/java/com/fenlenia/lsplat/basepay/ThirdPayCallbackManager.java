/*
 * Singleton registry of IPayControlCallback listeners that fans pay results (success, error,
 * cancel) out to them. Each method queues one task on the shared pool. The task walks the current
 * list and posts a separate Runnable per listener through MainHandler. Listener exceptions are
 * caught and printed inside each posted Runnable, so one failing listener does not block the
 * others, and the caller returns before any listener runs.
 */
package com.fenlenia.lsplat.basepay;

import com.fenlenia.lsplat.basepay.interfaces.IPayControlCallback;
import com.fenlenia.lsplat.basepay.util.MainHandler;

public class ThirdPayCallbackManager extends AbsCallbackManager<IPayControlCallback> {
    private static ThirdPayCallbackManager manager;

    /**
     * On first call, creates the instance under the class lock. The second null check stops a
     * thread that waited on the lock from making another.
     */
    public static ThirdPayCallbackManager getInstance() {
        if (manager == null) {
            synchronized (ThirdPayCallbackManager.class) {
                if (manager == null) {
                    manager = new ThirdPayCallbackManager();
                }
            }
        }
        return manager;
    }

    public void onThirdPaySuccess(final int payType) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // An empty list means the task ends without posting anything.
                if (callbacks != null && callbacks.size() > 0) {
                    // Size is re-read each iteration, so the loop follows the list as it stands
                    // while the task runs.
                    for (int i = 0; i < callbacks.size(); i++) {
                        try {
                            // A final local is needed for the anonymous Runnable to capture this
                            // listener.
                            final IPayControlCallback iPayCallback = callbacks.get(i);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        iPayCallback.onThirdPaySuccess(payType);
                                    } catch (Exception e) {
                                        // Catching here keeps a listener's exception from escaping
                                        // into the handler's message loop.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Covers exceptions from get or post, so the loop continues with the
                            // next index.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same path as success, forwarding the error code and message unchanged.
     */
    public void onThirdPayError(final int payType, final int errorCode, final String errorMsg) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        try {
                            final IPayControlCallback iPayCallback = callbacks.get(i);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        iPayCallback.onThirdPayError(payType, errorCode, errorMsg);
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
     * Same path again, for a cancelled payment.
     */
    public void onThirdPayCancel(final int payType) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        try {
                            final IPayControlCallback iPayCallback = callbacks.get(i);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        iPayCallback.onThirdPayCancel(payType);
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
