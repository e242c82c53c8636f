/*
 * Eagerly created singleton for shared pay settings. Its getters return null until their setters
 * run.
 */
package com.fenlenia.lsplat.basepay.util;

import android.content.Context;

/**
 * What the pay modules share: the application context and the WeChat app id.
 */
public class CommonDataManager {
    private static final CommonDataManager instance = new CommonDataManager();
    private Context appContext;
    private String wechatAppId;

    public static CommonDataManager getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        // Keeps the application context of the context passed in, so the static instance never
        // holds an Activity. A null context throws here.
        this.appContext = context.getApplicationContext();
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }
}
