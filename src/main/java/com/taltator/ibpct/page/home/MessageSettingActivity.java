/*
 * Binds one switch to the push flag of the single AppConfig row. The switch follows the observed
 * row, and a toggle reads the row, sets the flag and inserts it again.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.AppConfigDao;
import com.taltator.ibpct.model.room.entity.AppConfig;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.view.MySwitchView;

/**
 * Message settings: whether new alarm messages show in the notification bar, kept in the app's
 * settings (AppConfig); the message tab shows a tip while it is off.
 */
public class MessageSettingActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        getCustomTitleView().setTitleContent(R.string.message_settings);
        MySwitchView pushSwitch = findViewById(R.id.push_msg_switch);
        AppConfigDao appConfigDao = AppDatabaseIml.getInstance().getAppDatabase().appConfigDao();
        // With no row yet, the switch shows off.
        appConfigDao.query().observe(this, appConfig -> pushSwitch.setCheckedStatus(appConfig != null && appConfig.isPushMsgEnable()));
        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Read synchronously so the row's other settings are written back unchanged.
            AppConfig appConfig = appConfigDao.query2();
            if (appConfig == null) {
                // A missing row starts from AppConfig's defaults, with only the flag set below.
                appConfig = new AppConfig();
            }
            appConfig.setPushMsgEnable(isChecked);
            appConfigDao.insert(appConfig);
        });
    }
}
