/*
 * Plain static singleton for shared login settings. Nothing is checked, and each getter returns
 * null until its setter has run.
 */
package com.fenlenia.lsplat.baselogin;

import android.content.Context;

/**
 * Holds what the login modules share: the application context (for their toasts) and the WeChat
 * app id and secret.
 */
public class CommonAppIdDataManager {
    private static final CommonAppIdDataManager manager = new CommonAppIdDataManager();
    private Context appContext;
    private String wechatAppId;
    private String wechatSecret;

    public static CommonAppIdDataManager getInstance() {
        return manager;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        // Unlike the pay modules' CommonDataManager, this stores the context exactly as given,
        // without taking its application context.
        this.appContext = appContext;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public String getWechatSecret() {
        return wechatSecret;
    }

    public void setWechatSecret(String wechatSecret) {
        this.wechatSecret = wechatSecret;
    }
}
