/*
 * Resolves a login type to its ILoginControl through the ThirdLoginTypeManager singleton rather
 * than through fixed fields. The manager supplies the class name for each type and holds the
 * created instances in its control map, so every caller going through the manager shares them. On
 * a miss the class is loaded by reflection, constructed, initialized, and only then put in the
 * map. A missing class is reported to ThirdLoginServerCallbackManager with the type and class
 * name, and every failure returns null.
 */
package com.fenlenia.lsplat.thirdlogin;

import android.widget.Toast;

import com.fenlenia.lsplat.baselogin.AbsLoginControl;
import com.fenlenia.lsplat.baselogin.CommonAppIdDataManager;
import com.fenlenia.lsplat.baselogin.ThirdLoginServerCallbackManager;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginCallback;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginControl;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginServerCallback;
import com.fenlenia.lsplat.baselogin.interfaces.ILogoutCallback;
import com.fenlenia.lsplat.baselogin.util.MainHandler;

public class ThirdLoginControl extends AbsLoginControl {

    private static final String TAG = "ThirdLoginControl";

    public ThirdLoginControl(ILoginCallback iLoginCallback, ILogoutCallback iLogoutCallback, ILoginServerCallback iLoginServerCallback) {
        super(iLoginCallback, iLogoutCallback, iLoginServerCallback);
    }

    @Override
    protected ILoginControl getLoginControlByType(int loginType) {
        // A key that is present but mapped to null is treated like an absent key, so both cases go
        // to createLoginControl.
        if (ThirdLoginTypeManager.getInstance().getControlMap().containsKey(loginType)) {
            ILoginControl loginControl = ThirdLoginTypeManager.getInstance().getControlMap().get(loginType);
            if (loginControl == null) {
                return createLoginControl(loginType);
            }
            return loginControl;
        }
        return createLoginControl(loginType);
    }

    private ILoginControl createLoginControl(int loginType) {
        ILoginControl loginControl = null;
        String className = "";
        try {
            // For an unregistered type this is null, and Class.forName(null) throws
            // NullPointerException; the generic catch handles it, so the method returns null
            // without calling onLoginServerNotFound.
            className = ThirdLoginTypeManager.getInstance().getClassNameByType(loginType);
            Class<?> cls = Class.forName(className);
            loginControl = (ILoginControl) getInstance(cls);
            loginControl.init();
            // The entry is stored only after init returns, so a failed init leaves no entry and
            // the next request retries.
            ThirdLoginTypeManager.getInstance().getControlMap().put(loginType, loginControl);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ThirdLoginServerCallbackManager.getInstance().onLoginServerNotFound(loginType, className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginControl;
    }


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
     * A null result here makes the following init call throw NullPointerException, which
     * createLoginControl's generic catch logs before returning null.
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
