/*
 * Three outcomes of a payment: success, error with a code and message, or cancel.
 */
package com.fenlenia.lsplat.basepay.interfaces;

/**
 * The outcome of a payment, by pay type.
 */
public interface IPayControlCallback {
    void onThirdPaySuccess(int payType);

    void onThirdPayError(int payType, int errorCode, String errorMsg);

    void onThirdPayCancel(int payType);
}
