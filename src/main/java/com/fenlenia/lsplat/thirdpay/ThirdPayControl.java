/*
 * Resolves a payment type to its IPayControl through the ThirdPayTypeManager singleton, which
 * supplies the class names and holds the created instances shared across callers. A missing entry,
 * or an entry mapped to null, causes the class to be loaded by reflection, constructed,
 * initialized and stored in the manager's control map. A missing class is reported to
 * ThirdPayServerCallbackManager with the type and class name, and every failure returns null.
 */
package com.fenlenia.lsplat.thirdpay;

import com.fenlenia.lsplat.basepay.AbsPayControl;
import com.fenlenia.lsplat.basepay.ThirdPayServerCallbackManager;
import com.fenlenia.lsplat.basepay.interfaces.IPayControl;
import com.fenlenia.lsplat.basepay.interfaces.IPayControlCallback;
import com.fenlenia.lsplat.basepay.interfaces.IPayServerCallback;

public class ThirdPayControl extends AbsPayControl {

    private static final String TAG = "ThirdPayControl";

    public ThirdPayControl(IPayControlCallback iPayControlCallback, IPayServerCallback iPayServerCallback) {
        super(iPayControlCallback, iPayServerCallback);
    }

    @Override
    protected IPayControl getPayControlByType(int loginType) {
        if (ThirdPayTypeManager.getInstance().getControlMap().containsKey(loginType)) {
            IPayControl payControl = ThirdPayTypeManager.getInstance().getControlMap().get(loginType);
            if (payControl == null) {
                return createPayControl(loginType);
            }
            return payControl;
        }
        return createPayControl(loginType);
    }

    private IPayControl createPayControl(int loginType) {
        IPayControl payControl = null;
        String className = "";
        try {
            // An unregistered type yields null here, and Class.forName(null) then throws
            // NullPointerException; the generic handler catches it, so onPayServerNotFound is not
            // called.
            className = ThirdPayTypeManager.getInstance().getClassNameByType(loginType);
            Class<?> cls = Class.forName(className);
            payControl = (IPayControl) getInstance(cls);
            payControl.init();
            // The instance is stored only after init succeeds, so a failed attempt is retried on
            // the next request.
            ThirdPayTypeManager.getInstance().getControlMap().put(loginType, payControl);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ThirdPayServerCallbackManager.getInstance().onPayServerNotFound(loginType, className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payControl;
    }

    /**
     * A null result makes createPayControl's init call throw NullPointerException, which its
     * generic catch logs.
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
