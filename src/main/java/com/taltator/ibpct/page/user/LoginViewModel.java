/*
 * Runs logins and logouts on one background thread and reports each login through a LiveData that
 * the login pages observe. Every login entry point ends in login(LoginAccount). That method picks
 * the WeChat call or the name-and-password call by loginType and turns any reply into a MyResult.
 * On success it stores the user, cookie and account before posting. Because the executor is
 * single-threaded, calls queued on one ViewModel run in the order they were made, so a logout made
 * after a login runs only once the login is stored.
 */
package com.taltator.ibpct.page.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.OwnOkHttpClientIml;
import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.LoginAccount;
import com.taltator.ibpct.model.room.entity.LoginInfo;
import com.taltator.ibpct.model.room.entity.UserInfo;
import com.taltator.ibpct.tools.KLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * Logs the user in and out. A login keeps the user, the session cookie and the account (the client
 * logs in again with it when the session ends) and marks the app logged in; a logout forgets them.
 */
public class LoginViewModel extends ViewModel {
    /** Login through the account's name and password; the stored account's loginType. */
    public static final int LOGIN_TYPE_ACCOUNT = 1;
    /** Login through WeChat's refresh token. */
    public static final int LOGIN_TYPE_WECHAT = 3;
    /**
     * Receives every login outcome, success or not, because the observers dismiss their loading on
     * it.
     */
    private final MutableLiveData<MyResult<UserInfo>> loginResult = new MutableLiveData<>();
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public LiveData<MyResult<UserInfo>> getLoginResult() {
        return loginResult;
    }

    public void login(String account, String password) {
        LoginAccount loginAccount = new LoginAccount();
        // The account is stored with this type and the password, so SwitchAccountActivity can
        // later log in again the same way.
        loginAccount.loginType = LOGIN_TYPE_ACCOUNT;
        loginAccount.account = account;
        loginAccount.password = password;
        login(loginAccount);
    }

    /**
     * Logs in with what WeChat's sign-in handed back: its refresh token, and the WeChat name.
     */
    public void wechatLogin(String refreshToken, String accountName) {
        LoginAccount loginAccount = new LoginAccount();
        loginAccount.loginType = LOGIN_TYPE_WECHAT;
        loginAccount.account = accountName;
        loginAccount.token = refreshToken;
        login(loginAccount);
    }

    /**
     * Logs in again with a stored account, the way it logged in last.
     */
    public void login(LoginAccount loginAccount) {
        executorService.execute(() -> {
            MyResult<UserInfo> result;
            try {
                BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
                // loginType 3 sends only the token. Any other type, 1 included, sends the account
                // and password, with the two extra arguments fixed at 0.
                Response<MyResult<UserInfo>> response = (loginAccount.loginType == LOGIN_TYPE_WECHAT
                        ? api.wechatLogin(loginAccount.token)
                        : api.login(loginAccount.account, loginAccount.password, 0, 0)).execute();
                // An HTTP failure or an empty body becomes a result carrying the HTTP status and
                // message, e.g. 500, so it is never read as code 0.
                result = response.isSuccessful() && response.body() != null ? response.body()
                        : new MyResult<>(response.code(), response.message(), null);
            } catch (Exception e) {
                KLog.e("login failed: %s", e);
                // An exception becomes code -1 with the exception's message, so the page still
                // receives a result.
                result = new MyResult<>(-1, e.getMessage(), null);
            }
            // Success needs both code 0 and user data; a code 0 with no data is still posted but
            // stores nothing.
            if (result.getCode() == 0 && result.getData() != null) {
                // This login goes to the api host, whose replies the client does not read for a
                // cookie: dropping the old session makes its next call log in again as this user.
                OwnOkHttpClientIml.getInstance().clearCookie();
                // The stored account carries the user id from the reply. SwitchAccountActivity
                // compares that id with the current user, and UserViewModel looks the account up
                // by it.
                loginAccount.userId = result.getData().getUserId();
                saveLogin(result.getData(), loginAccount);
            }
            // postValue is used because this runs off the main thread; observers receive the
            // result later on the main thread.
            loginResult.postValue(result);
        });
    }

    private static void saveLogin(UserInfo userInfo, LoginAccount loginAccount) {
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId(userInfo.getUserId());
        loginInfo.setCookie(userInfo.getCookie());
        // The login info, account and user rows are written together or not at all.
        appDatabase.runInTransaction(() -> {
            appDatabase.appConfigDao().insert(loginInfo);
            appDatabase.loginAccountDao().insert(loginAccount);
            appDatabase.userDao().insert(userInfo);
        });
        // The login status goes to the separate runtime database, outside that transaction.
        setLoginStatus(true);
        // the home device list reads the new account's devices when it next shows
        Repository.getInstance().setShouldRefreshDeviceList(true);
    }

    private static void setLoginStatus(boolean loginStatus) {
        AppRuntimeData appRuntimeData = new AppRuntimeData();
        appRuntimeData.setLoginStatus(loginStatus);
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().insert(appRuntimeData);
    }

    /**
     * Ends the session on the server, then forgets the login here whatever the server answered.
     */
    public void logout() {
        executorService.execute(() -> {
            try {
                BtvRetrofit.getInstance().getBtvWebApi().logout("").execute();
            } catch (Exception e) {
                KLog.e("logout failed: %s", e);
            }
            // Only the login info, cookie and login status are reset. Stored accounts and user
            // rows stay, so SwitchAccountActivity still offers them.
            AppDatabaseIml.getInstance().getAppDatabase().appConfigDao().deleteLoginInfo();
            OwnOkHttpClientIml.getInstance().clearCookie();
            setLoginStatus(false);
        });
    }

    @Override
    protected void onCleared() {
        // Work already submitted still runs, but the executor refuses any call queued after this.
        executorService.shutdown();
    }
}
