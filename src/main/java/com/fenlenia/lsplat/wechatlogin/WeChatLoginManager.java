/*
 * Drives WeChat OAuth sign-in: initWeChatClient stores the app id and secret and registers a
 * shared IWXAPI, loginWeixin sends an authorization request, and the answer comes back through
 * handleIntent, which the SDK dispatches to onResp. A successful response carries a one-time code
 * that getAccessToken exchanges over HTTP; processGetAccessTokenResult caches the access token,
 * openid and refresh token in SharePreferenceManager, and getUserInfo reads them back to fetch the
 * nickname. Each path ends in a call to ThirdLoginCallbackManager, success or error, always with
 * login type 1. initWeChatClient must run first, since the other methods read the static iwxapi
 * and the stored credentials.
 */
package com.fenlenia.lsplat.wechatlogin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenlenia.lsplat.baselogin.CommonAppIdDataManager;
import com.fenlenia.lsplat.baselogin.ThirdLoginCallbackManager;
import com.fenlenia.lsplat.baselogin.util.MainHandler;
import com.fenlenia.lsplat.baselogin.util.SharePreferenceManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginManager implements IWXAPIEventHandler {
    private static String TAG = "WeChatLoginManager";
    /**
     * Preference keys for the cached OAuth results; logoutWeixin resets all four to empty strings,
     * and the refresh-token entry is what gets reported as the user id on success.
     */
    public static final String WEIXIN_ACCESS_TOKEN_KEY = "wx_access_token_key";
    public static final String WEIXIN_OPENID_KEY = "wx_openid_key";
    public static final String WEIXIN_REFRESH_TOKEN_KEY = "wx_refresh_token_key";
    public static final String WEIXIN_USERNAME_KEY = "wx_username_key";

    /**
     * Static and null until initWeiXin runs; while null, handleIntent returns without doing
     * anything and isInstallWechat returns false without checking anything.
     */
    private static IWXAPI iwxapi;
    private WeChatLoginHttpUtils weChatLoginHttpUtils = new WeChatLoginHttpUtils();
    private static WeChatLoginManager manager;

    /**
     * Creates the manager on the first call and returns that same instance on every later call.
     */
    public static WeChatLoginManager getInstance() {
        if (manager ==null && manager ==null){
            manager = new WeChatLoginManager();
        }
        return manager;
    }

    /**
     * 初始化第三方登录SDK,传入相应的appid和secret
     *
     * @param context
     * @param wechatAppId
     * @param wechatSecret
     */
    public void initWeChatClient(Context context, String wechatAppId, String wechatSecret) {
        // The preference store must be initialised here because the token flow reads and writes it
        // on every login.
        SharePreferenceManager.getInstance().init(context);
        CommonAppIdDataManager.getInstance().setWechatAppId(wechatAppId);
        CommonAppIdDataManager.getInstance().setWechatSecret(wechatSecret);
        // initWeiXin reads the app id back from CommonAppIdDataManager, so the two setters above
        // must run before it.
        initWeiXin(context);
    }

    /**
     * 初始化微信登录相关请求
     *
     * @param context
     * @return
     */
    public IWXAPI initWeiXin(final Context context) {
        // Replaces any earlier client, so a second call with a new app id switches all later
        // requests to it.
        iwxapi = WXAPIFactory.createWXAPI(context,
                CommonAppIdDataManager.getInstance().getWechatAppId(), true);
        iwxapi.registerApp(CommonAppIdDataManager.getInstance().getWechatAppId());
        return iwxapi;
    }

    /**
     * 拉起微信登录
     *
     * @param context
     */
    public void loginWeixin(final Context context) {
        // isInstallWechat returns true when WeChat is missing, after it has already posted a toast
        // and an error callback, so nothing more is done here.
        if (isInstallWechat(context, R.string.cloud_order_pay_typem)) {
            return;
        }
        log("consumer/ WXEntryActivity loginWeixin");
        final SendAuth.Req req = new SendAuth.Req();
        // The user-info scope is what lets the later userinfo request return a nickname; the state
        // value is sent back with the response.
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        try {
            // The boolean only says whether the request was handed to WeChat; the actual login
            // result arrives later in onResp via handleIntent.
            boolean boo = iwxapi.sendReq(req);
            log("consumer/ WXEntryActivity loginWeixin sendReq = " + boo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a client exists and reports WeChat as not installed; in that case it
     * posts a toast showing strId and error -100006 to the main handler so both run on the main
     * thread whatever thread called.
     */
    public boolean isInstallWechat(final Context context, final int strId) {
        if (iwxapi != null && !iwxapi.isWXAppInstalled()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), strId, Toast.LENGTH_SHORT).show();
                    onThridLoginError(-100006,
                            context.getString(R.string.cloud_order_pay_typem));
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 退出微信登录
     *
     * @param context
     */
    public void logoutWeixin(Context context) {
        if (isInstallWechat(context, R.string.cloud_order_pay_typem)) {
            return;
        }
        log("consumer/ WXEntryActivity logoutWeixin");
        try {
            // Entries are overwritten with empty strings rather than removed; refreshAccessToken
            // treats an empty refresh token as missing, so it reports an error after logout.
            SharePreferenceManager.getInstance().addCache(WEIXIN_ACCESS_TOKEN_KEY, "");
            SharePreferenceManager.getInstance().addCache(WEIXIN_OPENID_KEY, "");
            SharePreferenceManager.getInstance().addCache(WEIXIN_REFRESH_TOKEN_KEY, "");
            SharePreferenceManager.getInstance().addCache(WEIXIN_USERNAME_KEY, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the intent WeChat returns with; the SDK parses it and calls back onReq or onResp on
     * this manager.
     */
    public void handleIntent(Intent intent) {
        if (iwxapi == null) {
            return;
        }
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        int type = baseReq.getType();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode 0 continues to the token exchange, -1 maps to -100003, -2 maps to -100007, and
        // any other code is passed through unchanged, e.g. -4 is reported as -4.
        log("consumer/ WXEntryActivity onResp code = " + baseResp.errCode);
        //获取用户信息
        if (baseResp.errCode == 0) {
            // The cast holds because the only request this manager sends is a SendAuth.Req.
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            getAccessToken(authResp.code);
        } else if (baseResp.errCode == -1) {
            onThridLoginError(-100003,
                    "异常-100003 - " + baseResp.errStr);
        } else if (baseResp.errCode == -2) {
            onThridLoginError(-100007,
                    "异常-100007 - " + baseResp.errStr);
        } else {
            onThridLoginError(baseResp.errCode, "异常" + baseResp.errCode + " - " + baseResp.errStr);
        }
    }

    private void onThirdLoginSuccess(String openID, String nickName) {
        ThirdLoginCallbackManager.getInstance().onThirdLoginSuccess(
                1,
                openID,nickName);
    }

    private void onThridLoginError(int code, String errMsg) {
        ThirdLoginCallbackManager.getInstance().onThirdLoginError(
                1,
                code, errMsg);
    }
    /**
     * 获取访问令牌
     */
    private void getAccessToken(final String code) {
        // Exchanges the one-time code, together with the app id and secret, for an access token,
        // openid and refresh token.
        StringBuilder sbd = new StringBuilder("https://api.weixin.qq.com/sns/oauth2/access_token?");
        sbd.append("appid=").append(CommonAppIdDataManager.getInstance().getWechatAppId())
                .append("&secret=").append(CommonAppIdDataManager.getInstance().getWechatSecret())
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");
        weChatLoginHttpUtils.httpRequest(sbd.toString(), new WeChatLoginHttpUtils.ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                log("consumer/ WXEntryActivity getAccessToken response = " + result);
                processGetAccessTokenResult(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                log("consumer/ WXEntryActivity getAccessToken onError = " + errMsg);
                onThridLoginError(code, errMsg);
            }

            @Override
            public void onFailure(IOException e) {
                log("consumer/ WXEntryActivity getAccessToken onFailure  ");
                // Network failures share -100003 with SDK errCode -1, so callers cannot tell them
                // apart by code.
                onThridLoginError(-100003, e.getMessage());
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Uses the token and openid that processGetAccessTokenResult cached just before calling
        // this; if missing, the parameters are sent empty.
        StringBuilder sbd = new StringBuilder("https://api.weixin.qq.com/sns/userinfo?");
        sbd.append("access_token=").append(SharePreferenceManager.getInstance().queryCache(WEIXIN_ACCESS_TOKEN_KEY, ""))
                .append("&openid=").append(SharePreferenceManager.getInstance().queryCache(WEIXIN_OPENID_KEY, ""));
        weChatLoginHttpUtils.httpRequest(sbd.toString(),
                new WeChatLoginHttpUtils.ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The nickname stays empty when the field is absent or the JSON fails to
                        // parse, and success is still reported.
                        String username = "";
                        JSONObject rootObj;
                        try {
                            rootObj = new JSONObject(result);
                            if (rootObj.has("nickname")) {
                                username = rootObj.getString("nickname");
                                SharePreferenceManager.getInstance().addCache(WEIXIN_USERNAME_KEY, username);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The cached refresh token, not the openid, is passed as the first
                        // argument of onThirdLoginSuccess.
                        onThirdLoginSuccess(
                                SharePreferenceManager.getInstance().queryCache(WEIXIN_REFRESH_TOKEN_KEY, ""),
                                username);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed profile request still counts as a successful login with an
                        // empty nickname, because the token exchange has already succeeded.
                        onThirdLoginSuccess(
                                SharePreferenceManager.getInstance().queryCache(WEIXIN_REFRESH_TOKEN_KEY, ""),
                                "");
                    }

                    @Override
                    public void onFailure(IOException e) {
                        onThirdLoginSuccess(
                                SharePreferenceManager.getInstance().queryCache(WEIXIN_REFRESH_TOKEN_KEY, ""),
                                "");
                    }
                });
    }

    /**
     * 处理返回来的授权信息accessToken
     *
     * @param result
     */
    private void processGetAccessTokenResult(final String result) {
        // An empty body, a body without access_token and a parse failure all report -100004,
        // differing only in the message.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("access_token")) {
                    String access_token = json.optString("access_token");
                    //openId为用户标识
                    String openId = json.optString("openid");
                    String refresh_token = json.optString("refresh_token");

                    // The three values must be cached before getUserInfo runs, since it reads them
                    // back from the preferences rather than taking parameters.
                    SharePreferenceManager.getInstance().addCache(WEIXIN_ACCESS_TOKEN_KEY, access_token);
                    SharePreferenceManager.getInstance().addCache(WEIXIN_OPENID_KEY, openId);
                    SharePreferenceManager.getInstance().addCache(WEIXIN_REFRESH_TOKEN_KEY, refresh_token);
                    getUserInfo();
                } else {
                    onThridLoginError(-100004,
                            "不存在access_token");
                }
            } catch (Exception e) {
                onThridLoginError(-100004,
                        e.getMessage());
            }
        } else {
            onThridLoginError(-100004,
                    "授权信息结果为空");
        }
    }

    /**
     * Tests whether the literals contain the result, not the reverse; e.g. a body like
     * {"errcode":0} is a substring of neither "errcode" nor "errmsg", so the second clause makes
     * this return true.
     */
    private boolean validateSuccess(String result) {
        return ("errmsg".contains(result) && !"ok".equals(result)) || (!"errcode".contains(result) && !"errmsg".contains(result));
    }

    /**
     * 判断accessToken是否需要刷新
     *
     * @param access_token
     * @param openid
     */
    private void isExpireAccessToken(String access_token, String openid) {
        // Asks WeChat whether the cached token is still valid; a valid answer reports success from
        // the cached refresh token and username, and every other outcome falls through to
        // refreshAccessToken.
        StringBuilder sbd = new StringBuilder("https://api.weixin.qq.com/sns/auth?");
        sbd.append("access_token=").append(access_token)
                .append("&openid=").append(openid);
        weChatLoginHttpUtils.httpRequest(sbd.toString(),
                new WeChatLoginHttpUtils.ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (validateSuccess(result)) {
                            String refreshToken =
                                    SharePreferenceManager.getInstance().queryCache(WEIXIN_REFRESH_TOKEN_KEY,
                                            "");
                            String username =
                                    SharePreferenceManager.getInstance().queryCache(WEIXIN_USERNAME_KEY, "");
                            onThirdLoginSuccess(refreshToken, username);
                        } else {
                            refreshAccessToken();
                        }
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        // HTTP errors and network failures here also trigger a refresh instead of
                        // reporting an error.
                        refreshAccessToken();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        refreshAccessToken();
                    }
                });
    }

    private void refreshAccessToken() {
        String refreshToken = SharePreferenceManager.getInstance().queryCache(WEIXIN_REFRESH_TOKEN_KEY, "");
        // Without a refresh token there is nothing to renew with, so the error is reported before
        // any request is built.
        if(TextUtils.isEmpty(refreshToken)){
            onThridLoginError(-100004,
                    "refreshToken为空");
            return;
        }
        // Unlike the code exchange, this request carries no secret; its response goes through
        // processGetAccessTokenResult, which caches the new tokens and fetches the profile again.
        StringBuilder sbd = new StringBuilder("https://api.weixin.qq.com/sns/oauth2/refresh_token?");
        sbd.append("appid=").append(CommonAppIdDataManager.getInstance().getWechatAppId())
                .append("&grant_type=refresh_token")
                .append("&refresh_token=").append(refreshToken);
        weChatLoginHttpUtils.httpRequest(sbd.toString(),
                new WeChatLoginHttpUtils.ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        processGetAccessTokenResult(result);
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        onThridLoginError(code,
                                errMsg);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        onThridLoginError(-100003,
                                e.getMessage());
                    }
                });
    }

    /**
     * Discards its message, so every log call in this class has no output.
     */
    private void log(String msg) {
    }

}
