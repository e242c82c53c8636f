/*
 * Receives the login type whose sign-in was cleared.
 */
package com.fenlenia.lsplat.baselogin.interfaces;

/**
 * Hears that a provider has forgotten its sign-in.
 */
public interface ILogoutCallback {
    void onThirdLogout(int type);
}
