/*
 * Receives the login type and the class name that could not be found.
 */
package com.fenlenia.lsplat.baselogin.interfaces;

/**
 * Hears that the provider class of a login type is not in the app.
 */
public interface ILoginServerCallback {
    void onLoginServerNotFound(int type, String className);
}
