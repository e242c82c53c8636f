/*
 * Callback through which a login provider reports, per login type, either a token and account name
 * or an error code and message.
 */
package com.fenlenia.lsplat.baselogin.interfaces;

/**
 * Hears how a third-party sign-in ended; type is the login type (0 Google, 1 WeChat, 2 LINE).
 */
public interface ILoginCallback {
    /**
     * idToken is what the app's server takes to log the user in (WeChat: its refresh token).
     */
    void onThirdLoginSuccess(int type, String idToken, String accountName);

    void onThirdLoginError(int type, int errorCode, String errorMsg);
}
