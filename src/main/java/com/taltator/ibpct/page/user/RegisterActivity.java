/*
 * Checks the mail address and password typed in, then packs them with the sign-up type and the
 * country into a JSON string. That string is passed to CheckCodeActivity, which carries on the
 * sign-up, and this page closes once that starts.
 */
package com.taltator.ibpct.page.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.StringUtils;

import org.json.JSONObject;

/**
 * Signs up with a mail address and a password; the code sent to the address is checked next.
 */
public class RegisterActivity extends BaseActivity {
    private static final String COUNTRY_KEY = "country_key";

    /**
     * country: the country chosen so far, sent with the sign-up.
     */
    public static void start(Context context, String country) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(COUNTRY_KEY, country);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getCustomTitleView().setTitleContent(R.string.account_register_free);
        EditText emailEditText = findViewById(R.id.register_email);
        EditText passwordEditText = findViewById(R.id.register_password);
        findViewById(R.id.register_button).setOnClickListener(v -> {
            String email = emailEditText.getText().toString().trim();
            String password = passwordEditText.getText().toString().trim();
            // Patterns.EMAIL_ADDRESS decides what counts as an address; trimming first lets
            // surrounding spaces pass.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                showMessage(R.string.check_account_email);
                return;
            }
            // The trimmed password must pass StringUtils.checkPsw and be 6 to 32 characters long:
            // 5 is refused, 6 and 32 pass, 33 is refused.
            if (!StringUtils.checkPsw(password) || password.length() < 6 || password.length() > 32) {
                showMessage(R.string.psw_check);
                return;
            }
            try {
                JSONObject data = new JSONObject();
                data.put("actionType", RegisterViewModel.ACTION_REGISTER_BY_EMAIL);
                data.put("account", email);
                data.put("password", password);
                // Without a country extra this value is null, and JSONObject.put with a null value
                // leaves the key out.
                data.put("country", getIntent().getStringExtra(COUNTRY_KEY));
                CheckCodeActivity.start(this, data.toString());
                // Finished so that going back from the code page skips this one.
                finish();
            } catch (Exception e) {
                // A JSON failure is only logged, and the page stays open.
                KLog.e("sign-up data: %s", e);
            }
        });
    }
}
