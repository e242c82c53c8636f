package com.taltator.ibpct.page.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.home.HomeActivity;

/**
 * Logs in with the account's name and password, and returns to the home screen.
 */
public class LoginActivity extends BaseActivity {
    private EditText accountEditText, passwordEditText;
    private LoginViewModel loginViewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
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
    }

    private void login() {
        String account = accountEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showMessage(R.string.account_null);
            return;
        }
        showLoading();
        loginViewModel.login(account, password);
    }
}
