/*
 * Lists the stored login accounts other than the current user's. A tap logs in again with the
 * chosen account through LoginViewModel, opening HomeActivity on success or showing the failure.
 * The account list and the list of shown names are built in the same order, so a tapped position
 * indexes both.
 */
package com.taltator.ibpct.page.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.LoginAccount;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts logged in on this phone before: one tap logs in again with the chosen one; another
 * account is added through the login page.
 */
public class SwitchAccountActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SwitchAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        getCustomTitleView().setTitleContent(R.string.change_account);
        String currentUserId = Repository.getInstance().getCurrentLoginUserId();
        List<LoginAccount> accounts = new ArrayList<>();
        // The accounts are read once on the calling thread when the page is created, so an account
        // added later shows only on a new visit.
        for (LoginAccount account : AppDatabaseIml.getInstance().getAppDatabase().loginAccountDao().queryAll()) {
            if (!TextUtils.equals(account.userId, currentUserId)) {
                accounts.add(account);
            }
        }
        List<String> names = new ArrayList<>();
        for (LoginAccount account : accounts) {
            // Shows the account name, or the user id when no name was stored.
            names.add(TextUtils.isEmpty(account.account) ? account.userId : account.account);
        }
        ListView listView = findViewById(R.id.switch_account_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        LoginViewModel loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.getLoginResult().observe(this, result -> {
            dismissLoading();
            if (result.getCode() == 0) {
                HomeActivity.start(this);
                finish();
            } else {
                showMessage(TextUtils.isEmpty(result.getMsg()) ? getString(R.string.operateFaile) : result.getMsg());
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            showLoading();
            // The stored account is reused as it is, with its login type and its password or
            // WeChat token.
            loginViewModel.login(accounts.get(position));
        });
        // This page stays open under the login page.
        findViewById(R.id.add_user_rlt).setOnClickListener(v -> LoginActivity.start(this));
    }
}
