/*
 * Adapts WeChat sign-in to ILoginControl. init hands the app context, app id and secret from
 * CommonAppIdDataManager to WeChatLoginManager, so it has to run before login. login parks the
 * callback in ThirdLoginCallbackManager before starting the WeChat flow.
 */
package com.fenlenia.lsplat.wechatlogin;

import android.content.Context;

import com.fenlenia.lsplat.baselogin.CommonAppIdDataManager;
import com.fenlenia.lsplat.baselogin.ThirdLoginCallbackManager;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginCallback;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginControl;
import com.fenlenia.lsplat.baselogin.interfaces.ILogoutCallback;

/**
 * The WeChat provider of the login modules (type 1), built by name by LoginControl and
 * ThirdLoginControl. Its results reach the callback through ThirdLoginCallbackManager.
 */
public class WechatLoginControl implements ILoginControl {
    private static final int TYPE = 1;

    @Override
    public void init() {
        CommonAppIdDataManager data = CommonAppIdDataManager.getInstance();
        WeChatLoginManager.getInstance().initWeChatClient(data.getAppContext(), data.getWechatAppId(), data.getWechatSecret());
    }

    @Override
    public void login(ILoginCallback callback) {
        // Registered first so the callback is already in place when the WeChat result comes back.
        ThirdLoginCallbackManager.getInstance().registerCallback(callback);
        WeChatLoginManager.getInstance().loginWeixin(CommonAppIdDataManager.getInstance().getAppContext());
    }

    @Override
    public void logout(ILogoutCallback callback) {
        Context context = CommonAppIdDataManager.getInstance().getAppContext();
        WeChatLoginManager.getInstance().logoutWeixin(context);
        if (callback != null) {
            // Reported right after logoutWeixin returns, without waiting for anything; a null
            // callback is allowed and skipped.
            callback.onThirdLogout(TYPE);
        }
    }
}
