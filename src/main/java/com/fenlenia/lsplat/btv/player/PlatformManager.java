/*
 * Sends one device-settings command through the device SDK and pairs it with its asynchronous
 * reply. Each request registers its own listener on the shared NativeHandler, arms a timeout on
 * that handler, and only then sends the command, so an immediate reply is still heard. The
 * listener passes over messages until one matches the request's reply type, device, channel and
 * url. It then unregisters itself, cancels the timeout and reports success or the reply's code.
 */
package com.fenlenia.lsplat.btv.player;

import android.os.Message;
import android.text.TextUtils;

import com.fenlenia.lsplat.btv.player.bean.JniResponseBean;
import com.mellaza.player.protocol.LSPrivateProtocolIml;
import com.mellaza.player.wrapper.NativeHandler;

import org.json.JSONObject;

/**
 * Device settings through the device SDK: a cmd_get_param or cmd_set_param request and the one
 * reply that answers it (same device, channel and, for httpSDKParam requests, url).
 */
public class PlatformManager {
    /** How long a request waits for its reply, in ms. */
    private static final long REPLY_TIMEOUT = 10000;
    private static final PlatformManager instance = new PlatformManager();

    public static PlatformManager getInstance() {
        return instance;
    }

    /**
     * Sends json to the device; isDirect sends it over the local network. The listener hears the
     * reply (code 0) or its error code, -1 when no reply comes in time.
     */
    public void deviceSettingRequest(boolean isDirect, String deviceId, String json, DeviceSettingListener listener) {
        JSONObject request;
        try {
            request = new JSONObject(json);
        } catch (Exception e) {
            // Text that is not JSON is reported as -1 at once, before any listener or timeout
            // exists, and nothing is sent.
            listener.error(-1);
            return;
        }
        // Any cmd other than cmd_set_param expects a get_param reply. For example, cmd_set_param
        // waits for type set_param.
        String replyType = TextUtils.equals(request.optString("cmd"), "cmd_set_param") ? "set_param" : "get_param";
        // The channel comes from channel_id, else channel, else 0. For example, {"channel":2}
        // waits for a reply whose channel_id is 2.
        int channel = request.optInt("channel_id", request.optInt("channel", 0));
        JSONObject httpSDKParam = request.optJSONObject("httpSDKParam");
        // Without httpSDKParam the url stays null, so only a reply that also lacks httpSDKParam
        // matches.
        String url = httpSDKParam == null ? null : httpSDKParam.optString("url");
        // A one-slot array lets the timeout lambda, built before the listener exists, remove that
        // listener later.
        NativeHandler.NativeMsgListener[] holder = new NativeHandler.NativeMsgListener[1];
        Runnable timeout = () -> {
            NativeHandler.getInstance().removeHandleMsgListener(holder[0]);
            listener.error(-1);
        };
        holder[0] = new NativeHandler.NativeMsgListener() {
            @Override
            public void onHandleMsg(Message message) {
                // Messages whose what is not 1 are passed over.
                if (message.what != 1) {
                    return;
                }
                try {
                    JSONObject reply = new JSONObject((String) message.obj);
                    JSONObject replyParam = reply.optJSONObject("httpSDKParam");
                    String replyUrl = replyParam == null ? null : replyParam.optString("url");
                    // A reply to some other request is skipped, and this listener stays registered
                    // until its own reply or the timeout.
                    if (!TextUtils.equals(reply.optString("type"), replyType)
                            || !TextUtils.equals(reply.optString("device_id"), deviceId)
                            || reply.optInt("channel_id") != channel || !TextUtils.equals(replyUrl, url)) {
                        return;
                    }
                    // Unregistering and cancelling the timeout before reporting stop this request
                    // from being answered again by a later reply or by the timeout.
                    NativeHandler.getInstance().removeHandleMsgListener(this);
                    NativeHandler.getInstance().getHandler().removeCallbacks(timeout);
                    JniResponseBean bean = new JniResponseBean();
                    bean.getPaserResponse((String) message.obj);
                    // A nonzero code from the reply is passed to error unchanged.
                    if (bean.getResponseCode() == 0) {
                        listener.success(bean);
                    } else {
                        listener.error(bean.getResponseCode());
                    }
                } catch (Exception e) {
                    // A message that is not JSON is logged and ignored, and the request keeps
                    // waiting.
                    e.printStackTrace();
                }
            }
        };
        NativeHandler.getInstance().addHandleMsgListener(holder[0]);
        // If no matching reply arrives within REPLY_TIMEOUT ms, the timeout removes the listener
        // and reports -1.
        NativeHandler.getInstance().getHandler().postDelayed(timeout, REPLY_TIMEOUT);
        // isDirect maps to 1 and anything else to 0 for the SDK call.
        LSPrivateProtocolIml.hsPlayerSendCmd(deviceId, json, isDirect ? 1 : 0);
    }

    /**
     * Receives either the parsed reply through success or a code through error.
     */
    public interface DeviceSettingListener {
        void success(JniResponseBean jniResponseBean);

        void error(int code);
    }
}
