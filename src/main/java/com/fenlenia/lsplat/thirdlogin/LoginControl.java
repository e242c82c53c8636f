/*
 * Maps a login type number to a third-party login implementation that is loaded by reflection from
 * a fixed class name. getLoginControlByType overrides the AbsLoginControl hook and handles types
 * 0, 1 and 2. For each type it builds the class through getInstance, calls init, and caches the
 * result in one field per type. A missing class shows a toast through MainHandler, and any other
 * failure is only logged; in both cases that call returns null and the next call tries again.
 */
package com.fenlenia.lsplat.thirdlogin;

import android.widget.Toast;

import com.fenlenia.lsplat.baselogin.AbsLoginControl;
import com.fenlenia.lsplat.baselogin.CommonAppIdDataManager;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginCallback;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginControl;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginServerCallback;
import com.fenlenia.lsplat.baselogin.interfaces.ILogoutCallback;
import com.fenlenia.lsplat.baselogin.util.MainHandler;

public class LoginControl extends AbsLoginControl {

    /**
     * These are resolved with Class.forName, so each must be the exact fully qualified name of a
     * class that implements ILoginControl; a misspelled name is treated like an absent provider
     * and shows the toast.
     */
    private final static String GOOGLELOGIN_CLASS_NAME = "com.fenlenia.lsplat.googlelogin.GoogleLoginControl";
    private final static String WECHATLOGIN_CLASS_NAME = "com.fenlenia.lsplat.wechatlogin.WechatLoginControl";

    private final static String  LINELOGIN_CLASS_NAME = "com.fenlenia.lsplat.linelogin.LineLoginControl";

    /**
     * These are cached instances, one per type; each stays null until its class loads and its init
     * returns without throwing.
     */
    private ILoginControl googleControl;
    private ILoginControl wechatControl;

    private ILoginControl lineControl;

    public LoginControl(ILoginCallback iLoginCallback , ILogoutCallback iLogoutCallback , ILoginServerCallback iLoginServerCallback) {
        super(iLoginCallback, iLogoutCallback, iLoginServerCallback);
    }

    /**
     * Any type other than 0, 1 or 2 falls out of the switch and returns null without touching the
     * caches or showing a toast.
     */
    @Override
    protected ILoginControl getLoginControlByType(int type) {
        switch (type) {
            case 0:
                if (googleControl == null) {
                    try {
                        Class<?> loginClass = Class.forName(GOOGLELOGIN_CLASS_NAME);
                        // When getInstance returns null, the init call throws
                        // NullPointerException, which the generic catch logs, leaving the field
                        // null.
                        ILoginControl control = (ILoginControl) getInstance(loginClass);
                        // The field is assigned only after init succeeds, so a failed init is
                        // retried on the next call.
                        control.init();
                        googleControl = control;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        showToast("请开启谷歌服务开关");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This is the cached instance, or null when loading, construction or init failed
                // on this call.
                return googleControl;
            case 1:
                if (wechatControl == null) {
                    try {
                        Class<?> loginClass = Class.forName(WECHATLOGIN_CLASS_NAME);
                        ILoginControl control = (ILoginControl) getInstance(loginClass);
                        control.init();
                        wechatControl = control;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        showToast("请开启微信服务开关");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return wechatControl;
            case 2:
                if (lineControl == null) {
                    try {
                        Class<?> loginclass = Class.forName(LINELOGIN_CLASS_NAME);
                        ILoginControl control = (ILoginControl) getInstance(loginclass);
                        control.init();
                        lineControl = control;
                    }catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        showToast("请开启LINE服务开关");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return lineControl;
        }

        return null;
    }

    /**
     * It returns silently when no application context is stored; otherwise the Toast is posted
     * through MainHandler, and the context is read again when the Runnable runs.
     */
    private void showToast(final String msg) {
        if (CommonAppIdDataManager.getInstance().getAppContext() == null) {
            return;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CommonAppIdDataManager.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the no-argument constructor and returns null when the class is abstract, lacks an
     * accessible nullary constructor, or cannot be instantiated; exceptions thrown by the
     * constructor itself propagate to the caller's generic catch.
     */
    private Object getInstance(Class<?> cls) {
        Object object = null;
        try {
            object =  cls.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return object;
    }
}
