/*
 * Pay provider contract: init once, then pay from a PayDataBean or from raw order text, with the
 * outcome reported through IPayControlCallback.
 */
package com.fenlenia.lsplat.basepay.interfaces;

import com.fenlenia.lsplat.basepay.bean.PayDataBean;

/**
 * One pay provider (WeChat Pay, PayPal), built by name and initialised once.
 */
public interface IPayControl {
    void init();

    void pay(PayDataBean payBean, IPayControlCallback callback);

    /**
     * Pays with the provider's order data as its raw text.
     */
    void pay(String data, IPayControlCallback callback);
}
