package com.taltator.ibpct.model;

import android.content.Context;

import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.LoginInfo;

/**
 * The app-wide entry to its data: the application context, the logged-in user and the flags that
 * pages share.
 */
public class Repository {
    private static final Repository ourInstance = new Repository();
    private Context context;
    private volatile boolean shouldRefreshDeviceList = false;

    private Repository() {
    }

    public static Repository getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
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
}
