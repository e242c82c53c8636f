/*
 * Receives the pay type and the class name that was not found.
 */
package com.fenlenia.lsplat.basepay.interfaces;

/**
 * Told when the provider class of a pay type is not in the app.
 */
public interface IPayServerCallback {
    void onPayServerNotFound(int type, String className);
}
