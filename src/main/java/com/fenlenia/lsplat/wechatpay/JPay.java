/*
 * Checks WeChat Pay order parameters and hands them to WeiXinPay.startWXPay together with the app
 * id held by CommonDataManager. The JSON overload reads the fields from a string, the other
 * overload takes them directly and also requires a non-empty app id. Any invalid input is reported
 * as onPayError with code 2 and the params_error text, and only when a listener is given;
 * otherwise the outcome comes from WeiXinPay through JPayListener.
 */
package com.fenlenia.lsplat.wechatpay;

import android.content.Context;
import android.text.TextUtils;

import com.fenlenia.lsplat.basepay.util.CommonDataManager;
import com.fenlenia.lsplat.wachatpay.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JPay {
    private static JPay mJPay;
    /**
     * The context given on the first getIntance call; it is used for resource strings and is
     * passed to WeiXinPay.
     */
    private Context mContext;

    private JPay(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the instance under a class lock the first time; contexts passed on later calls are
     * ignored.
     */
    public static JPay getIntance(Context context) {
        if (mJPay == null) {
            synchronized (JPay.class) {
                if (mJPay == null) {
                    mJPay = new JPay(context);
                }
            }
        }
        return mJPay;
    }

    /**
     * 调起支付
     */
    public void toPay(String jsonStr, JPayListener payListener) {
        toWxPay(jsonStr, payListener);
    }

    /**
     * 调起微信支付
     *
     * @param jsonStr
     * @param payListener
     */

    public void toWxPay(String jsonStr, JPayListener payListener) {
        if (jsonStr != null) {
            JSONObject object;
            try {
                object = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                if (payListener != null) {
                    // A malformed JSON string gets the same code and message as missing fields.
                    payListener.onPayError(2, mContext.getString(R.string.params_error));
                }
                return;
            }
            // package must be non-empty but is not passed on, and this overload does not check the
            // app id, unlike the one below.
            if (!TextUtils.isEmpty(object.optString("package"))
                    && !TextUtils.isEmpty(object.optString("partner_id"))
                    && !TextUtils.isEmpty(object.optString("prepay_id"))
                    && !TextUtils.isEmpty(object.optString("nonce_str"))
                    && !TextUtils.isEmpty(object.optString("timeStamp"))
                    && !TextUtils.isEmpty(object.optString("sign"))) {
                WeiXinPay.getInstance(mContext).startWXPay(CommonDataManager.getInstance().getWechatAppId(),
                        object.optString("partner_id"),
                        object.optString("prepay_id"),
                        object.optString("nonce_str"),
                        object.optString("timeStamp"),
                        object.optString("sign"), payListener);
            } else {
                if (payListener != null) {
                    payListener.onPayError(2, mContext.getString(R.string.params_error));
                }
            }
        } else {
            if (payListener != null) {
                payListener.onPayError(2, mContext.getString(R.string.params_error));
            }
        }
    }

    /**
     * Also rejects an empty app id, so an unconfigured CommonDataManager fails here with code 2.
     */
    public void toWxPay(String partnerId, String prepayId,
                        String nonceStr, String timeStamp, String sign, JPayListener payListener) {
        if (!TextUtils.isEmpty(CommonDataManager.getInstance().getWechatAppId())
                && !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(prepayId)
                && !TextUtils.isEmpty(nonceStr) && !TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(sign)) {
            WeiXinPay.getInstance(mContext)
                    .startWXPay(CommonDataManager.getInstance().getWechatAppId(), partnerId,
                            prepayId, nonceStr, timeStamp, sign, payListener);
        } else {
            if (payListener != null) {
                payListener.onPayError(2, mContext.getString(R.string.params_error));
            }
        }
    }

    /**
     * Result callbacks for a payment; argument errors from JPay arrive as onPayError with code 2.
     */
    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int errorCode, String errorMsg);

        void onPayCancel();
    }
}
