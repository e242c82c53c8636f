/*
 * Reads the account and password, or starts WeChat's sign-in, and hands either one to
 * LoginViewModel, which logs in on its own thread and posts a result. One observer serves both
 * paths. A result with code 0 opens HomeActivity and finishes this page; any other result shows
 * the server's message or a generic failure. showLoading is called before each request and
 * dismissLoading only in that observer, so every request has to end in a posted result. The WeChat
 * control is built on first use and released in onDestroy.
 */
package com.taltator.ibpct.page.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.fenlenia.lsplat.baselogin.CommonAppIdDataManager;
import com.fenlenia.lsplat.baselogin.interfaces.ILoginCallback;
import com.fenlenia.lsplat.thirdlogin.ThirdLoginControl;
import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.home.HomeActivity;

/**
 * Logs in with the account's name and password, or through WeChat's sign-in, and returns to the
 * home screen; a new account is signed up from here.
 */
public class LoginActivity extends BaseActivity {
    /** The login modules' type of WeChat's sign-in. */
    private static final int THIRD_LOGIN_WECHAT = 1;
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_SECRET = "YOUR_WECHAT_SECRET";
    /** WeChatLoginManager's error code for "WeChat is not installed", which it shows itself. */
    private static final int WECHAT_NOT_INSTALLED = -100006;
    private EditText accountEditText, passwordEditText;
    private LoginViewModel loginViewModel;
    /**
     * Built lazily by loginByWechat and reused for later taps. It stays null if WeChat was never
     * tried, which is why onDestroy checks it.
     */
    private ThirdLoginControl thirdLoginControl;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Android refuses to start an activity from a context that is not an Activity, such as the
        // application, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getCustomTitleView().setTitleContent(R.string.login);
        accountEditText = findViewById(R.id.login_account);
        passwordEditText = findViewById(R.id.login_password);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Runs for each posted result. It also runs once more with the last result when the
        // activity is re-created, because the LiveData lives in the ViewModel and outlives the
        // page.
        loginViewModel.getLoginResult().observe(this, result -> {
            dismissLoading();
            if (result.getCode() == 0) {
                HomeActivity.start(this);
                finish();
            } else {
                showMessage(TextUtils.isEmpty(result.getMsg()) ? getString(R.string.operateFaile) : result.getMsg());
            }
        });
        findViewById(R.id.login_button).setOnClickListener(v -> login());
        findViewById(R.id.login_wechat).setOnClickListener(v -> loginByWechat());
        findViewById(R.id.login_register).setOnClickListener(v -> RegisterByPhoneActivity.start(this));
    }

    private void loginByWechat() {
        if (thirdLoginControl == null) {
            // The login modules read the context, app id and secret from CommonAppIdDataManager,
            // so all three are set before the control is created.
            CommonAppIdDataManager.getInstance().setAppContext(getApplicationContext());
            CommonAppIdDataManager.getInstance().setWechatAppId(WECHAT_APP_ID);
            CommonAppIdDataManager.getInstance().setWechatSecret(WECHAT_SECRET);
            thirdLoginControl = new ThirdLoginControl(new ILoginCallback() {
                @Override
                public void onThirdLoginSuccess(int type, String idToken, String accountName) {
                    showLoading();
                    // WeChat's token goes to wechatLogin as the refresh token and the name as the
                    // account. The loading shown here is dismissed by the login result observer.
                    loginViewModel.wechatLogin(idToken, accountName);
                }

                @Override
                public void onThirdLoginError(int type, int errorCode, String errorMsg) {
                    if (errorCode != WECHAT_NOT_INSTALLED) {
                        showMessage(TextUtils.isEmpty(errorMsg) ? getString(R.string.operateFaile) : errorMsg);
                    }
                }
            }, null, (type, className) -> showMessage(R.string.operateFaile));
        }
        // Each tap starts WeChat's sign-in again through the same control.
        thirdLoginControl.login(THIRD_LOGIN_WECHAT);
    }

    @Override
    protected void onDestroy() {
        if (thirdLoginControl != null) {
            thirdLoginControl.release();
        }
        super.onDestroy();
    }

    private void login() {
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        String account = accountEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // If either field is empty, the method stops here: no request is made and no loading is
        // shown.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showMessage(R.string.account_null);
            return;
        }
        showLoading();
        loginViewModel.login(account, password);
    }
}
