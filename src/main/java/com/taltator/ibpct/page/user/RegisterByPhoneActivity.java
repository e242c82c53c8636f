/*
 * Runs a phone-number registration screen that collects a number, a password typed twice, a
 * country and consent to the privacy statement, then sends them as a JSON string to
 * CheckCodeActivity. The country code in countryUserFrom can come from an intent extra, from
 * LocaltionViewModel, or from an activity result, and each source starts toShowCountry on a new
 * thread to turn it into a display name. That method posts the name and dial code back to the UI
 * thread, using the country list that a Room observer keeps in countryList. Three text watchers
 * enable the submit button only when all three fields are non-empty. A second Room observer closes
 * the screen once the stored login status becomes true.
 */
package com.taltator.ibpct.page.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.BaseDialogFragment;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.CustomViewModelFactory;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.MyCountry;
import com.taltator.ibpct.page.WebActivity;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 手机号注册
 */

public class RegisterByPhoneActivity extends BaseActivity {
    private EditText usernameEditText;
    private EditText passwordEditText;
    private EditText passwordAgainEditText;
    private View accountClearView;
    private View passwordClearView;
    private View passwordAgainClearView;
    private TextView loginButton;
    private ImageView passwordShowCtrlImageView;
    private ImageView passwordAgainShowCtrlImageView;
    private View emailRegisterView;
    private TextView linkTextView;
    /**
     * Flipped by each tap on the protocol text and set to true by the dialog's confirm button;
     * toCheckEmailCode stops at the dialog while this is false.
     */
    private boolean isProtocolAgree = false;
    /**
     * Built on the first refused submit and reused after that, so the same listener and texts
     * serve every later showing.
     */
    private WarningDialogFragment protocolDialog;
    private TextView localCountryTextView;      // 国家或地区
    private TextView areaCodeTextView;         // 区号
    private AppLanguageViewModel appLanguageViewModel;
    /**
     * Holds either an ISO code or a domain abbreviation. toShowCountry swaps an ISO code for the
     * matching domain abbreviation, and the dial-code lookups compare against domainAbbreviation.
     * Empty or null blocks submission.
     */
    private String countryUserFrom = "";
    /**
     * Cache of the Room country list, refilled on every emission, used only to look up the dial
     * code for countryUserFrom.
     */
    private final List<MyCountry> countryList = new ArrayList<>();
    /**
     * Dial code sent as "country" in the registration payload; stays empty until countryUserFrom
     * matches an entry in countryList.
     */
    private String areaCode = "";
    private LocaltionViewModel localtionViewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterByPhoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra is read in onCreate, and only a non-empty value starts a lookup; an empty one
     * leaves the location query to run.
     */
    public static void start(Context context, String countryCodeIso) {
        Intent intent = new Intent(context, RegisterByPhoneActivity.class);
        intent.putExtra(COUNTRY_CODE_KEY, countryCodeIso);
        context.startActivity(intent);
    }

    private static final String COUNTRY_CODE_KEY = "COUNTRY248";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.hintText));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_by_phone);
        getCustomTitleView().setVisibility(View.GONE);
        localCountryTextView = findViewById(R.id.local_country);
        areaCodeTextView = findViewById(R.id.area_code);
        findViewById(R.id.left_back_layout).setOnClickListener(v -> finish());
        usernameEditText = findViewById(R.id.username);
        accountClearView = findViewById(R.id.account_clear);
        passwordEditText = findViewById(R.id.password);
        passwordClearView = findViewById(R.id.password_clear);
        passwordShowCtrlImageView = findViewById(R.id.password_show_ctrl);
        passwordAgainEditText = findViewById(R.id.password_again);
        passwordAgainClearView = findViewById(R.id.password_clear_again);
        passwordAgainShowCtrlImageView = findViewById(R.id.password_show_ctrl_again);
        loginButton = findViewById(R.id.check_email_code);
        emailRegisterView = findViewById(R.id.register_by_email);
        // Hands the current country to the email registration screen and finishes this one.
        emailRegisterView.setOnClickListener(view -> {
            RegisterActivity.start(this, countryUserFrom);
            finish();
        });
        accountClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameEditText.setText("");
                usernameEditText.requestFocus();
            }
        });
        passwordShowCtrlImageView.setEnabled(true);
        passwordShowCtrlImageView.setVisibility(View.VISIBLE);
        passwordAgainShowCtrlImageView.setEnabled(true);
        passwordAgainShowCtrlImageView.setVisibility(View.VISIBLE);
        passwordShowCtrlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility state is kept in a view tag keyed by R.id.password_show_ctrl.
                // With no tag the password counts as hidden, so the first tap shows it.
                boolean isShow = isShow(passwordShowCtrlImageView);
                view.setTag(R.id.password_show_ctrl, !isShow);
                if (isShow) {
                    passwordShowCtrlImageView.setImageResource(R.mipmap.password_invisible);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordShowCtrlImageView.setImageResource(R.mipmap.password_visible);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                //移动光标的位置到最后，以字符串的长度作为参数;
                passwordEditText.setSelection(passwordEditText.getText().length());
            }
        });
        passwordAgainShowCtrlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same tag key as the first toggle, but on a different view, so the two
                // fields keep separate show/hide states.
                boolean isShow = isShow(passwordAgainShowCtrlImageView);
                view.setTag(R.id.password_show_ctrl, !isShow);
                if (isShow) {
                    passwordAgainShowCtrlImageView.setImageResource(R.mipmap.password_invisible);
                    passwordAgainEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordAgainShowCtrlImageView.setImageResource(R.mipmap.password_visible);
                    passwordAgainEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                //移动光标的位置到最后，以字符串的长度作为参数;
                passwordAgainEditText.setSelection(passwordAgainEditText.getText().length());
            }
        });
        linkTextView = findViewById(R.id.protocol_link);
        linkTextView.setOnClickListener(view -> {
            // The checkbox image is the left compound drawable of the link text, so the whole text
            // acts as the consent toggle.
            isProtocolAgree = !isProtocolAgree;
            @DrawableRes int check = isProtocolAgree ? R.mipmap.password_check_pre_big : R.mipmap.password_check_nor_small;
            linkTextView.setCompoundDrawablesWithIntrinsicBounds(check, 0, 0, 0);
        });

        // Segment 0 is plain text and segment 1 is the privacy title; the map puts a clickable
        // span on index 1 only.
        String[] split = new String[]{getString(R.string.I_have_read_and_agree), "<<" + getString(R.string.privacy_statement_title) + ">>"};
        Map<Integer, ClickableSpan> clickableSpanMap = new HashMap<>();
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens WebActivity with the fixed argument 355.
                WebActivity.start(requireActivity(), 355);
            }
        };
        clickableSpanMap.put(1, clickableSpan2);
        LinkTextViewUtils.linkText(linkTextView, split, clickableSpanMap);

        passwordAgainEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The Done key submits only when the button is enabled, which means all three
                // fields are non-empty. Returning false leaves the key event to the default editor
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (loginButton.isEnabled()) {
                        toCheckEmailCode();
                    }
                }
                return false;
            }
        });

        passwordClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEditText.setText("");
                passwordEditText.requestFocus();
            }
        });

        passwordAgainClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordAgainEditText.setText("");
                passwordAgainEditText.requestFocus();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toCheckEmailCode();
            }
        });
        localCountryTextView.setOnClickListener(v -> {
            //选择所在国家或地区
            ChooseCountryActivity.startForPhone(this, countryUserFrom);
        });
        // The account, password and confirm watchers each apply the same rule for enabling the
        // button, so typing in any field re-checks all three.
        setAccountEditListener();
        passwordEditText.addTextChangedListener(afterTextChangedListener);
        passwordAgainEditText.addTextChangedListener(afterAgainTextChangedListener);

        appLanguageViewModel = new ViewModelProvider(this, CustomViewModelFactory.get())
                .get(AppLanguageViewModel.class);

        localtionViewModel = new ViewModelProvider(this).get(LocaltionViewModel.class);
        // A non-null country overwrites any earlier value. The lookup runs off the main thread,
        // and toShowCountry moves its view updates back with runOnUiThread.
        localtionViewModel.getCountryLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String country) {
                if (country != null) {
                    // 定位成功
                    countryUserFrom = country;
                    new Thread(() -> toShowCountry()).start();
                }
            }
        });
        Intent intent = getIntent();
        // The extra is applied before the location query, and the location lookup below is skipped
        // when the extra already supplied a country.
        if (intent.hasExtra(COUNTRY_CODE_KEY)) {
            countryUserFrom = intent.getStringExtra(COUNTRY_CODE_KEY);
            if (!TextUtils.isEmpty(countryUserFrom)) {
                new Thread(() -> toShowCountry()).start();
            }
        }

        if (TextUtils.isEmpty(countryUserFrom)) {
            localtionViewModel.getCountry();
        }
        // Closes this screen as soon as stored runtime data reports a logged-in state; no row yet
        // means logged out.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().query().observe(this, new Observer<AppRuntimeData>() {
            @Override
            public void onChanged(AppRuntimeData data) {
                if (data != null && data.isLoginStatus()) {
                    finish();
                }
            }
        });
        // 查询国家列表数据
        AppDatabaseIml.getInstance().getAppDatabase()
                .myCountryDao()
                .queryMyCountryList()
                .observe(this, new Observer<List<MyCountry>>() {
                    @Override
                    public void onChanged(List<MyCountry> data) {
                        // Clearing first keeps repeated emissions from adding duplicates. The
                        // lookup here covers a country that was resolved before the list arrived,
                        // and toShowCountry covers the reverse order.
                        countryList.clear();
                        countryList.addAll(data);
                        if (!countryList.isEmpty()) {
                            for (MyCountry c : countryList) {
                                // Matches only on domainAbbreviation, so while countryUserFrom
                                // still holds an ISO code nothing is found until toShowCountry has
                                // converted it.
                                if (TextUtils.equals(c.domainAbbreviation, countryUserFrom)) {
                                    areaCodeTextView.setText("+" + c.code);
                                    areaCode = c.code;
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Scans the language view model's country array for countryUserFrom and, on the first match,
     * shows the localized name and dial code. It returns quietly when the view model or the array
     * is missing or empty, leaving the labels as they were.
     */
    private void toShowCountry() {
        if (appLanguageViewModel == null) {
            return;
        }
        JSONArray countryArray = appLanguageViewModel.getCountryArray();
        if (null == countryArray || countryArray.length() == 0) {
            return;
        }
        int len = countryArray.length();
        JSONObject countryJsonObject;
        int appLanguage = appLanguageViewModel.getCurrentLanguageForChangeCountry();
        String areaName;
        String countryCode;
        String countryCodeIso;
        String sql;
        // Picks the JSON key for the name in the current language. Any value not listed falls back
        // to "area_name".
        if (appLanguage == 1) {
            sql = "area_name_1";
        } else if (appLanguage == 3) {
            sql = "area_german_name";
        } else if (appLanguage == 4) {
            sql = "area_french_name";
        } else if (appLanguage == 5) {
            sql = "area_japanese_name";
        } else if (appLanguage == 6) {
            sql = "area_korean_name";
        } else if (appLanguage == 7) {
            sql = "area_spain_name";
        } else if (appLanguage == 8) {
            sql = "area_russian_name";
        } else {
            sql = "area_name";
        }
        for (int j = 0; j < len; j++) {
            countryJsonObject = countryArray.optJSONObject(j);
            // Entries come in two shapes. Those with "area_name_1" use snake_case keys and a key
            // chosen by language, and the others use camelCase keys with a single "areaName".
            if (countryJsonObject.has("area_name_1")) {
                countryCode = countryJsonObject.optString("domain_abbreviation");
                countryCodeIso = countryJsonObject.optString("iso_code");
                areaName = countryJsonObject.optString(sql);
            } else {
                countryCode = countryJsonObject.optString("domainAbbreviation");
                countryCodeIso = countryJsonObject.optString("isoCode");
                areaName = countryJsonObject.optString("areaName");
            }
            // 遍历获取对应的国家名字
            if (TextUtils.equals(countryCodeIso, countryUserFrom)) {
                countryUserFrom = countryCode;
            }
            if (TextUtils.equals(countryCode, countryUserFrom)) {
                // Copied into an effectively final local so the Runnable can capture it.
                String countryName = areaName;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The name is wrapped in an HTML underline tag so the label looks
                        // tappable.
                        localCountryTextView.setText(HtmlCompat.fromHtml("<u>" + countryName + "</u>", 0));
                        if (!countryList.isEmpty()) {
                            for (MyCountry c : countryList) {
                                if (TextUtils.equals(c.domainAbbreviation, countryUserFrom)) {
                                    areaCodeTextView.setText("+" + c.code);
                                    areaCode = c.code;
                                    break;
                                }
                            }
                        }
                    }
                });
                // Stops at the first matching entry. When nothing matches, countryUserFrom keeps
                // its value (possibly an unconverted ISO code) and the labels stay unchanged.
                return;
            }
        }
    }

    /**
     * Reads the show state stored by the toggle listeners. A missing or non-Boolean tag counts as
     * hidden.
     */
    private boolean isShow(View v) {
        Object tag = v.getTag(R.id.password_show_ctrl);
        if (tag instanceof Boolean) {
            return (Boolean) tag;
        }
        return false;
    }

    /**
     * Watches the first password field. Its own text is tested untrimmed while the other two are
     * trimmed, so a password of only spaces still counts as non-empty here.
     */
    private final TextWatcher afterTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignore
            KLog.d("debug TextWatcher beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ignore
        }

        @Override
        public void afterTextChanged(Editable s) {
            String con = s.toString();
            // The clear icon appears as soon as the field has any character.
            passwordClearView.setVisibility(con.length() > 0 ? View.VISIBLE : View.GONE);
            String account = usernameEditText.getText().toString().trim();
            String password2 = passwordAgainEditText.getText().toString().trim();
            if (con.length() > 0 && account.length() > 0 && password2.length() > 0) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    };

    /**
     * Watches the confirm field with the same rule, but checks the first password instead of the
     * confirm field.
     */
    private final TextWatcher afterAgainTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignore
            KLog.d("debug TextWatcher beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ignore
        }

        @Override
        public void afterTextChanged(Editable s) {
            String con = s.toString();
            passwordAgainClearView.setVisibility(con.length() > 0 ? View.VISIBLE : View.GONE);
            String account = usernameEditText.getText().toString().trim();
            String password = passwordEditText.getText().toString().trim();
            if (con.length() > 0 && account.length() > 0 && password.length() > 0) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    };

    /**
     * Attaches the account watcher, which shows the clear icon for any non-empty number and
     * applies the shared rule for the button; like the first password watcher, it tests its own
     * text untrimmed.
     */
    private void setAccountEditListener() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String email = s.toString();
                if (!TextUtils.isEmpty(email)) {
                    accountClearView.setVisibility(View.VISIBLE);
                } else {
                    accountClearView.setVisibility(View.GONE);
                }
                String password = passwordEditText.getText().toString().trim();
                String password2 = passwordAgainEditText.getText().toString().trim();
                if (email.length() > 0 && password.length() > 0 && password2.length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        };
        usernameEditText.addTextChangedListener(watcher);
    }

    /**
     * Checks in this order: consent, country, number format, password rule, a non-empty match
     * between the two passwords, and length. The first failure shows a message and returns, and
     * only full success opens CheckCodeActivity.
     */
    private void toCheckEmailCode() {
        if (!isProtocolAgree) {
            showMessage(R.string.agree_tips);
            // Only the first refused submit builds the dialog, and each later refusal shows the
            // same instance again.
            if (protocolDialog == null) {
                protocolDialog = new WarningDialogFragment(getString(R.string.privacy_statement_title), getString(R.string.privacy_statement_content));
                protocolDialog.setPositiveText(getString(R.string.agree_rule));
                protocolDialog.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                    @Override
                    public void onWarningDialogSure() {
                        isProtocolAgree = true;
                        // The flag was just set to true, so the checked image is always the one
                        // chosen here.
                        @DrawableRes int check = isProtocolAgree ? R.mipmap.password_check_pre_big : R.mipmap.password_check_nor_small;
                        linkTextView.setCompoundDrawablesWithIntrinsicBounds(check, 0, 0, 0);
                    }
                });
                protocolDialog.setOnDismissListener(new BaseDialogFragment.onDismissListener() {
                    @Override
                    public void onDismissCallback(DialogFragment dialog) {

                    }
                });
            }
            protocolDialog.show(getSupportFragmentManager(), "protocol_dialog");
            return;
        }

        // A lookup may have set the country to empty or null, and both cases block submission.
        if (TextUtils.isEmpty(countryUserFrom)) {
            showMessage(R.string.login_no_select_country_title);
            return;
        }

        String account = usernameEditText.getText().toString().trim();
        String psw = passwordEditText.getText().toString().trim();
        String psw2 = passwordAgainEditText.getText().toString().trim();
        // The trimmed number must fully match Android's general phone pattern; on failure focus
        // goes back to the number field.
        Pattern emailPattern = Patterns.PHONE;
        if (!emailPattern.matcher(account).matches()) {
            usernameEditText.requestFocus();
            showMessage(R.string.please_input_mobile);
            return;
        }
        if (!StringUtils.checkPsw(psw)) {
            showMessage(R.string.psw_check);
            return;
        }

        // Both trimmed passwords must be non-empty. Otherwise the psw_null message is shown.
        if (!TextUtils.isEmpty(psw) && !TextUtils.isEmpty(psw2)) {
            if (!psw.equals(psw2)) {
                showMessage(R.string.two_psw_same);
                return;
            }
            // Allowed lengths are 6 to 32 inclusive. A 5-character password is rejected and both
            // fields are cleared, so the user has to type the pair again.
            if (psw.length() < 6 || psw.length() > 32) {
                showMessage(R.string.psw_short);
                passwordEditText.getText().clear();
                passwordAgainEditText.getText().clear();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // The payload carries the dial code from areaCode as "country", not
                // countryUserFrom, so an unmatched country sends an empty string.
                jsonObject.put("actionType", 1);    // 注册
                jsonObject.put("account", account);
                jsonObject.put("password", psw);
                jsonObject.put("country", areaCode);
                CheckCodeActivity.start(this, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showMessage(R.string.psw_null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 323) {
            if (resultCode == RESULT_OK && intent != null) {
                // 选择国家
                countryUserFrom = intent.getStringExtra("location_code");
                new Thread(() -> toShowCountry()).start();
            }
        }
    }
}
