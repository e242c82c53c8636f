/*
 * Sends pay requests, either a PayDataBean or a raw string, to the IPayControl the subclass picks
 * for a numeric pay type, always with the pay callback given at construction. Construction
 * registers both callbacks with their singleton managers. release removes them and clears the
 * fields.
 */
package com.fenlenia.lsplat.basepay;

import com.fenlenia.lsplat.basepay.bean.PayDataBean;
import com.fenlenia.lsplat.basepay.interfaces.IPayControl;
import com.fenlenia.lsplat.basepay.interfaces.IPayControlCallback;
import com.fenlenia.lsplat.basepay.interfaces.IPayServerCallback;

public abstract class AbsPayControl {
    private IPayControl payControl;
    private IPayControlCallback payCallback;
    private IPayServerCallback serverCallback;

    public AbsPayControl(IPayControlCallback payCallback, IPayServerCallback serverCallback) {
        this.payCallback = payCallback;
        this.serverCallback = serverCallback;
        ThirdPayServerCallbackManager.getInstance().registerCallback(this.serverCallback);
        ThirdPayCallbackManager.getInstance().registerCallback(this.payCallback);
    }

    public void pay(int payType, PayDataBean payBean) {
        // The looked-up control replaces the previous one. A null result means there is no handler
        // for that type, and the request is dropped.
        payControl = getPayControlByType(payType);
        if (payControl != null) {
            payControl.pay(payBean, payCallback);
        }
    }

    public void pay(int payType, String data) {
        payControl = getPayControlByType(payType);
        if (payControl != null) {
            payControl.pay(data, payCallback);
        }
    }

    protected abstract IPayControl getPayControlByType(int payType);

    public void release() {
        payControl = null;
        ThirdPayCallbackManager.getInstance().unregisterCallback(payCallback);
        ThirdPayServerCallbackManager.getInstance().unregisterCallback(serverCallback);
        payCallback = null;
        serverCallback = null;
    }

}
