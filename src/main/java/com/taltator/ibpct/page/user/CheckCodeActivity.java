/*
 * Runs a three-step chain through LiveData results: send a code, register with the typed code,
 * then log in. onCreate parses the sign-up JSON from the intent into fields and closes the page if
 * it does not parse. It then observes the send-code, register and login results, and sends the
 * first code only on a fresh start. A successful register starts login with the stored account and
 * password. Loading stays shown across both steps and is dismissed by the login result.
 */
package com.taltator.ibpct.page.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.home.HomeActivity;
import com.taltator.ibpct.tools.KLog;

import org.json.JSONObject;

/**
 * Asks for the verification code of a sign-up, creates the account, then logs in with it and
 * returns to the home screen. The sign-up data is a JSON object: actionType (1 phone, 2 mail),
 * account, password and country.
 */
public class CheckCodeActivity extends BaseActivity {
    private static final String DATA_KEY = "check_code_data";
    private RegisterViewModel registerViewModel;
    private LoginViewModel loginViewModel;
    private EditText codeEditText;
    private int actionType;
    private String account, password, country;

    public static void start(Context context, String data) {
        Intent intent = new Intent(context, CheckCodeActivity.class);
        intent.putExtra(DATA_KEY, data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        getCustomTitleView().setTitleContent(R.string.to_check_email_code);
        try {
            // A missing extra gives null, which makes this throw as well, so the page also closes
            // then.
            JSONObject data = new JSONObject(getIntent().getStringExtra(DATA_KEY));
            // Missing keys read as 0 or an empty string rather than failing.
            actionType = data.optInt("actionType");
            account = data.optString("account");
            password = data.optString("password");
            country = data.optString("country");
        } catch (Exception e) {
            KLog.e("bad sign-up data: %s", e);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.check_code_email)).setText(account);
        codeEditText = findViewById(R.id.code);
        findViewById(R.id.code_clear).setOnClickListener(v -> codeEditText.setText(""));
        registerViewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        registerViewModel.getSendCodeResult().observe(this, result -> {
            dismissLoading();
            // Code 0 means the code was sent; any other code shows the server's message or the
            // generic failure text.
            showMessage(result.getCode() == 0 ? getString(R.string.check_email_code_tips) : failure(result));
        });
        registerViewModel.getRegisterResult().observe(this, result -> {
            // Loading is left on so it also covers the login that follows.
            if (result.getCode() == 0) {
                loginViewModel.login(account, password);
            } else {
                dismissLoading();
                showMessage(failure(result));
            }
        });
        loginViewModel.getLoginResult().observe(this, result -> {
            dismissLoading();
            if (result.getCode() == 0) {
                // Only a successful login leaves this page; a failure keeps the code screen open
                // for another try.
                HomeActivity.start(this);
                finish();
            } else {
                showMessage(failure(result));
            }
        });
        findViewById(R.id.check_code_resend).setOnClickListener(v -> sendCode());
        findViewById(R.id.check_code_confirm).setOnClickListener(v -> {
            String code = codeEditText.getText().toString().trim();
            // Only a blank entry is rejected here; any other text goes to register as typed,
            // trimmed.
            if (TextUtils.isEmpty(code)) {
                showMessage(R.string.yzm_null);
                return;
            }
            showLoading();
            registerViewModel.register(actionType, code);
        });
        // Only a fresh start sends a code; a page recreated from saved state does not send
        // another.
        if (savedInstanceState == null) {
            sendCode();
        }
    }

    private void sendCode() {
        showLoading();
        registerViewModel.sendCode(actionType, account, password, country);
    }

    /**
     * Prefers the server's message; an empty one falls back to the generic failure text.
     */
    private String failure(MyResult<?> result) {
        return TextUtils.isEmpty(result.getMsg()) ? getString(R.string.operateFaile) : result.getMsg();
    }
}
