/*
 * Sign-in provider contract: init first, then login or logout, each reporting through its own
 * callback.
 */
package com.fenlenia.lsplat.baselogin.interfaces;

/**
 * One third-party sign-in provider, built by class name and initialised once before use.
 */
public interface ILoginControl {
    void init();

    void login(ILoginCallback callback);

    void logout(ILogoutCallback callback);
}
