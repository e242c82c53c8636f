/*
 * Maps a payment type number to a payment implementation that is loaded by reflection.
 * getPayControlByType overrides the AbsPayControl hook and maps types 0 and 1 to the class names
 * in the two constants. It constructs the class with its no-argument constructor, calls init, and
 * caches the instance in one field per type. A missing class shows a toast, other failures are
 * only logged, and in both cases the call returns null so the next call tries again.
 */
package com.fenlenia.lsplat.thirdpay;

import android.widget.Toast;

import com.fenlenia.lsplat.basepay.AbsPayControl;
import com.fenlenia.lsplat.basepay.interfaces.IPayControl;
import com.fenlenia.lsplat.basepay.interfaces.IPayControlCallback;
import com.fenlenia.lsplat.basepay.interfaces.IPayServerCallback;
import com.fenlenia.lsplat.basepay.util.CommonDataManager;
import com.fenlenia.lsplat.basepay.util.MainHandler;

public class PayControl extends AbsPayControl {

    /**
     * These are resolved with Class.forName; a name that loads but does not implement IPayControl
     * makes the cast throw ClassCastException, which the generic catch logs.
     */
    public final static String WECHAT_PAY_CLASS_NAME = "com.fenlenia.lsplat.wechatpay.WechatPayControl";

    public final static String PAYPAL_CLASS_NAME = "com.fenlenia.lsplat.paypal.PayPalControl";

    /**
     * Each field stays null until its class loads and its init completes.
     */
    private IPayControl wechatControl;

    private IPayControl palpayControl;


    public PayControl(IPayControlCallback iPayControlCallback, IPayServerCallback iPayServerCallback) {
        super(iPayControlCallback, iPayServerCallback);
    }


    @Override
    protected IPayControl getPayControlByType(int type) {
        switch (type){
            case 0:
                if (wechatControl == null) {
                    try {
                        Class<?> loginClass = Class.forName(WECHAT_PAY_CLASS_NAME);
                        // A null from getInstance makes init throw NullPointerException, which the
                        // generic catch logs.
                        IPayControl control = (IPayControl) getInstance(loginClass);
                        // The instance is stored only after init succeeds, so a failed init is
                        // retried on the next call.
                        control.init();
                        wechatControl = control;
                    }catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        showToast("请开启微信服务开关");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return wechatControl;
            case 1:
                if (palpayControl == null) {
                    try {
                        Class<?> loginClass = Class.forName(PAYPAL_CLASS_NAME);
                        IPayControl control = (IPayControl) getInstance(loginClass);
                        control.init();
                        palpayControl = control;
                    }catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        showToast("请开启paypal服务开关");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return palpayControl;
            default:break;
        }

        return null;
    }

    /**
     * It returns silently when CommonDataManager holds no context, and the context is fetched
     * again when the Runnable runs on MainHandler.
     */
    private void showToast (final String msg) {
        if (CommonDataManager.getInstance().getAppContext() == null) {
            return;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CommonDataManager.getInstance().getAppContext(),msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns null when the class cannot be instantiated through an accessible no-argument
     * constructor.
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
