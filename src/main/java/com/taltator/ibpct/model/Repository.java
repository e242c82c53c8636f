/*
 * A process-wide singleton. init must run with a context before anything here or in AppDatabaseIml
 * opens the databases, since both read getContext. The login getters query the LoginInfo row on
 * the calling thread on every call, so nothing is cached. sendData2Device hands a JSON request to
 * the device SDK and, on success, passes the reply to saveDeviceReply, which stores only get_param
 * replies.
 */
package com.taltator.ibpct.model;

import android.content.Context;

import com.fenlenia.lsplat.btv.player.PlatformManager;
import com.fenlenia.lsplat.btv.player.bean.JniResponseBean;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceConfig;
import com.taltator.ibpct.model.room.entity.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app-wide entry to its data: the application context, the logged-in user and the flags that
 * pages share.
 */
public class Repository {
    private static final Repository ourInstance = new Repository();
    private Context context;
    /**
     * volatile, so a value set on one thread is seen by reads on another without locking.
     */
    private volatile boolean shouldRefreshDeviceList = false;

    private Repository() {
    }

    public static Repository getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed, so an activity handed in is
        // not held after it ends.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The id of the logged-in user, or "" when nobody is logged in.
     */
    public String getCurrentLoginUserId() {
        LoginInfo loginInfo = AppDatabaseIml.getInstance().getAppDatabase().appConfigDao().queryLoginInfo();
        // A missing row and a null id both give "", so callers test for empty rather than null.
        return loginInfo == null || loginInfo.getUserId() == null ? "" : loginInfo.getUserId();
    }

    /**
     * The session cookie of the last login, or "" when nobody is logged in.
     */
    public String getCurrentCookie() {
        LoginInfo loginInfo = AppDatabaseIml.getInstance().getAppDatabase().appConfigDao().queryLoginInfo();
        return loginInfo == null || loginInfo.getCookie() == null ? "" : loginInfo.getCookie();
    }

    public boolean isShouldRefreshDeviceList() {
        return shouldRefreshDeviceList;
    }

    public void setShouldRefreshDeviceList(boolean shouldRefreshDeviceList) {
        this.shouldRefreshDeviceList = shouldRefreshDeviceList;
    }

    /**
     * Sends a settings request (cmd_get_param / cmd_set_param JSON) to a device through the device
     * SDK. A query's reply is kept as the device's DeviceConfig row for the reply's channel and
     * url, where the pages and the config objects read it.
     */
    public void sendData2Device(String deviceId, String json) {
        // A request carrying dev_local_ip is sent with isDirect true; the test is a plain text
        // search, so that key anywhere in the JSON counts.
        boolean isDirect = json.contains("\"dev_local_ip\"");
        PlatformManager.getInstance().deviceSettingRequest(isDirect, deviceId, json, new PlatformManager.DeviceSettingListener() {
            @Override
            public void success(JniResponseBean jniResponseBean) {
                saveDeviceReply(jniResponseBean.getJsonData());
            }

            @Override
            public void error(int code) {
            }
        });
    }

    /**
     * Keeps a device's get_param reply as its DeviceConfig row (url "" for a reply without
     * httpSDKParam); other replies are not kept.
     */
    public void saveDeviceReply(String reply) {
        try {
            JSONObject jsonObject = new JSONObject(reply);
            // A reply of any other type, a set_param answer for example, ends here with nothing
            // written.
            if (!"get_param".equals(jsonObject.optString("type"))) {
                return;
            }
            JSONObject httpSDKParam = jsonObject.optJSONObject("httpSDKParam");
            DeviceConfig deviceConfig = new DeviceConfig();
            deviceConfig.setDeviceId(jsonObject.optString("device_id"));
            // optInt gives 0 when channel_id is absent, so such a reply is kept under channel 0.
            deviceConfig.setChannel(jsonObject.optInt("channel_id"));
            deviceConfig.setUrl(httpSDKParam == null ? "" : httpSDKParam.optString("url"));
            deviceConfig.setData(reply);
            AppDatabaseIml.getInstance().getAppDatabase().deviceConfigDao().insert(deviceConfig);
        } catch (JSONException e) {
            // A reply that is not JSON is only printed; nothing is stored.
            e.printStackTrace();
        }
    }
}
