/*
 * Sends login and logout requests for a numeric login type to the ILoginControl the subclass
 * picks, passing along the callbacks given at construction. Construction registers the server
 * callback with ThirdLoginServerCallbackManager. release removes it there and removes the login
 * callback from ThirdLoginCallbackManager, then nulls the fields.
 */
package com.fenlenia.lsplat.baselogin;

import com.fenlenia.lsplat.baselogin.interfaces.ILoginCallback;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginControl;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginServerCallback;
import com.fenlenia.lsplat.baselogin.interfaces.ILogoutCallback;

public abstract class AbsLoginControl {
    private ILoginControl loginControl;
    private ILoginCallback loginCallback;
    private ILogoutCallback logoutCallback;
    private ILoginServerCallback serverCallback;

    public AbsLoginControl(ILoginCallback loginCallback, ILogoutCallback logoutCallback, ILoginServerCallback serverCallback) {
        this.loginCallback = loginCallback;
        this.logoutCallback = logoutCallback;
        this.serverCallback = serverCallback;
        ThirdLoginServerCallbackManager.getInstance().registerCallback(this.serverCallback);
    }

    public void login(int loginType) {
        // The chosen control is stored for the current request. A type that yields null makes the
        // call do nothing.
        loginControl = getLoginControlByType(loginType);
        if (loginControl != null) {
            loginControl.login(loginCallback);
        }
    }

    public void logout(int loginType) {
        loginControl = getLoginControlByType(loginType);
        if (loginControl != null) {
            loginControl.logout(logoutCallback);
        }
    }

    /**
     * Subclasses map a type to its control and may return null when none applies.
     */
    protected abstract ILoginControl getLoginControlByType(int loginType);

    public void release() {
        loginControl = null;
        ThirdLoginCallbackManager.getInstance().unregisterCallback(loginCallback);
        ThirdLoginServerCallbackManager.getInstance().unregisterCallback(serverCallback);
        loginCallback = null;
        logoutCallback = null;
        serverCallback = null;
    }

}
