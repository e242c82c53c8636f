/*
 * Eagerly built singleton whose two setters only forward the app context and the WeChat app id
 * into CommonDataManager, where the pay code reads them. Both must be set before a payment starts.
 */
package com.fenlenia.lsplat.thirdpay;

import android.content.Context;

import com.fenlenia.lsplat.basepay.util.CommonDataManager;

/**
 * Entry of the pay modules: the pages hand it the context and the WeChat app id before paying.
 */
public class ThirdPayClient {
    private static final ThirdPayClient instance = new ThirdPayClient();

    public static ThirdPayClient getInstance() {
        return instance;
    }

    public void setAppContext(Context context) {
        CommonDataManager.getInstance().setAppContext(context);
    }

    public void initWeChatClient(String wechatAppId) {
        CommonDataManager.getInstance().setWechatAppId(wechatAppId);
    }
}
