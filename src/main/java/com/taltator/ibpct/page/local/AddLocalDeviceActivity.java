package com.taltator.ibpct.page.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.base.BaseActivity;

/**
 * Adds a device reached directly by its IP address and port (an IpDirectDevice, kept on the
 * phone and listed for every user); its id is "ip:port".
 */
public class AddLocalDeviceActivity extends BaseActivity {
    private EditText nameEditText, ipEditText, portEditText, accountEditText, passwordEditText, channelEditText;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddLocalDeviceActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_local_device);
        getCustomTitleView().setTitleContent(R.string.add_local_device);
        nameEditText = findViewById(R.id.device_name);
        ipEditText = findViewById(R.id.local_device_ip);
        portEditText = findViewById(R.id.local_device_port);
        accountEditText = findViewById(R.id.local_device_account);
        passwordEditText = findViewById(R.id.local_device_password);
        channelEditText = findViewById(R.id.channel_num);
        findViewById(R.id.device_add).setOnClickListener(v -> add());
    }

    private void add() {
        String ip = ipEditText.getText().toString().trim();
        int port = parse(portEditText.getText().toString());
        if (TextUtils.isEmpty(ip) || port <= 0) {
            showMessage(R.string.add_local_ip_device_tips);
            return;
        }
        String deviceId = ip + ":" + port;
        String name = nameEditText.getText().toString().trim();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // the device DAO reads IP devices only, so the row is written here
        appDatabase.runInTransaction(() -> appDatabase.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO IpDirectDevice (deviceId, deviceName, ip, port, account, password, channelNum, createTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{deviceId, TextUtils.isEmpty(name) ? deviceId : name, ip, port, accountEditText.getText().toString().trim(),
                        passwordEditText.getText().toString(), Math.max(1, parse(channelEditText.getText().toString())), System.currentTimeMillis() / 1000}));
        showMessage(R.string.add_success);
        finish();
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
