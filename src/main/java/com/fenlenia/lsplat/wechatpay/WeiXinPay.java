/*
 * Application-scoped singleton that builds a PayReq from the server's order fields and sends it
 * through a fresh IWXAPI on each call. Errors reach the listener as code 1 when the WeChat app is
 * missing, or code 2 when the request could not be sent.
 */
package com.fenlenia.lsplat.wechatpay;

import android.content.Context;
import android.widget.Toast;

import com.fenlenia.lsplat.basepay.util.MainHandler;
import com.fenlenia.lsplat.wachatpay.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands an order made by the server to the WeChat app through the WeChat SDK. Without the WeChat
 * app installed the listener gets an error and the order stays unpaid.
 */
public class WeiXinPay {
    private static WeiXinPay instance;
    private final Context context;

    private WeiXinPay(Context context) {
        // Keeps the application context so the singleton never holds on to the activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    public static synchronized WeiXinPay getInstance(Context context) {
        if (instance == null) {
            instance = new WeiXinPay(context);
        }
        return instance;
    }

    public void startWXPay(String appId, String partnerId, String prepayId, String nonceStr,
                           String timeStamp, String sign, JPay.JPayListener payListener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            // Posted to the main thread through MainHandler, because the toast needs a looper and
            // the caller's thread may lack one.
            MainHandler.getInstance().post(() -> {
                Toast.makeText(context, R.string.cloud_order_pay_typem, Toast.LENGTH_SHORT).show();
                if (payListener != null) {
                    payListener.onPayError(1, context.getString(R.string.cloud_order_pay_typem));
                }
            });
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // Fixed package value the WeChat SDK expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // A true result only means the request was handed to WeChat. This error is reported on the
        // caller's thread, not posted.
        if (!api.sendReq(req) && payListener != null) {
            payListener.onPayError(2, context.getString(R.string.params_error));
        }
    }
}
