/*
 * Collects a typed code and returns it to the caller through the LAUNCHER contract, under
 * RESULT_KEY. The confirm button ignores blank input, and any other way out returns null to the
 * caller.
 */
package com.taltator.ibpct.page.common.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;

/**
 * Reads a device or share code and hands it back to the page that asked for it. The build has no
 * camera scanner, so the code is typed or pasted in.
 */
public class QrcodeActivity extends BaseActivity {
    private static final String RESULT_KEY = "qrcode_result";

    /**
     * Input: what the code is for (the caller's tag); output: the code read, or null when none.
     */
    public static final ActivityResultContract<String, String> LAUNCHER = new ActivityResultContract<String, String>() {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, String input) {
            // The caller's input string is not put into the intent, so this page never sees it.
            return new Intent(context, QrcodeActivity.class);
        }

        @Override
        public String parseResult(int resultCode, @Nullable Intent intent) {
            // Back press or any result other than RESULT_OK gives null.
            return resultCode == Activity.RESULT_OK && intent != null ? intent.getStringExtra(RESULT_KEY) : null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        getCustomTitleView().setTitleContent(R.string.scan_qr);
        EditText codeEditText = findViewById(R.id.qrcode_content);
        findViewById(R.id.qrcode_sure).setOnClickListener(v -> {
            // Text is trimmed, so whitespace-only input counts as empty and keeps the page open.
            String code = codeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, code));
            finish();
        });
    }
}
