/*
 * Shows nothing: it passes the intent that launched it to the sign-in manager and closes at once.
 */
package com.taltator.ibpct.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.fenlenia.lsplat.wechatlogin.WeChatLoginManager;

/**
 * Where the WeChat app hands back its answer to a sign-in request (the SDK sends it to
 * &lt;package&gt;.wxapi.WXEntryActivity); WeChatLoginManager reads it and goes on with the sign-in.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatLoginManager.getInstance().handleIntent(getIntent());
        // Finishing right after handleIntent keeps this empty page off the back stack.
        finish();
    }
}
