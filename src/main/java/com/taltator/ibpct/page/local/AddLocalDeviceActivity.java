/*
 * Collects a device's name, address, port, account, password and channel count, and writes them as
 * one row of the IpDirectDevice table. The fields may be prefilled from a search result passed in
 * the Intent. The two start methods share the extra keys that onCreate reads back. add() checks
 * the address and port, builds the id and writes the row with INSERT OR REPLACE, so adding the
 * same ip and port again overwrites the earlier row.
 */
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
import com.taltator.ibpct.model.room.entity.LocalDevice;
import com.taltator.ibpct.page.base.BaseActivity;

/**
 * Adds a device reached directly by its IP address and port (an IpDirectDevice, kept on the
 * phone and listed for every user); its id is "ip:port".
 */
public class AddLocalDeviceActivity extends BaseActivity {
    /**
     * Intent extra keys written by start(Context, LocalDevice) and read back in onCreate.
     */
    private static final String IP_KEY = "ip_k", PORT_KEY = "port_k", ACCOUNT_KEY = "account_k", CHANNELS_KEY = "channels_k";
    private EditText nameEditText, ipEditText, portEditText, accountEditText, passwordEditText, channelEditText;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddLocalDeviceActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Adds a device the local network search found: its address, port, account and channels are
     * filled in.
     */
    public static void start(Context context, LocalDevice device) {
        // onCreate reads the port and channel count with getIntExtra, so they appear only if these
        // extras are ints. Otherwise the defaults 0 and 1 are shown.
        context.startActivity(new Intent(context, AddLocalDeviceActivity.class).putExtra(IP_KEY, device.deviceIp)
                .putExtra(PORT_KEY, device.devicePort).putExtra(ACCOUNT_KEY, device.deviceAccount)
                .putExtra(CHANNELS_KEY, device.DevChannelNum));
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
        // Only the IP extra decides whether the form is prefilled, so start(Context) leaves every
        // field empty.
        if (getIntent().hasExtra(IP_KEY)) {
            ipEditText.setText(getIntent().getStringExtra(IP_KEY));
            // A missing port shows as 0, which add() rejects until the user types a real one.
            portEditText.setText(String.valueOf(getIntent().getIntExtra(PORT_KEY, 0)));
            accountEditText.setText(getIntent().getStringExtra(ACCOUNT_KEY));
            channelEditText.setText(String.valueOf(getIntent().getIntExtra(CHANNELS_KEY, 1)));
        }
        findViewById(R.id.device_add).setOnClickListener(v -> add());
    }

    private void add() {
        String ip = ipEditText.getText().toString().trim();
        // parse turns blank or non-numeric text into 0, so both "abc" and "" fail the port check
        // below.
        int port = parse(portEditText.getText().toString());
        if (TextUtils.isEmpty(ip) || port <= 0) {
            showMessage(R.string.add_local_ip_device_tips);
            return;
        }
        // For example, a host typed as the ip with port 8000 gives the id host:8000. That id also
        // becomes the name when the name field is empty.
        String deviceId = ip + ":" + port;
        String name = nameEditText.getText().toString().trim();
        // The row is written on the main thread inside the click. The channel count is clamped to
        // at least 1, and createTime is stored in seconds rather than milliseconds. The password
        // is stored exactly as typed, while the other text fields are trimmed.
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // the device DAO reads IP devices only, so the row is written here
        appDatabase.runInTransaction(() -> appDatabase.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO IpDirectDevice (deviceId, deviceName, ip, port, account, password, channelNum, createTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{deviceId, TextUtils.isEmpty(name) ? deviceId : name, ip, port, accountEditText.getText().toString().trim(),
                        passwordEditText.getText().toString(), Math.max(1, parse(channelEditText.getText().toString())), System.currentTimeMillis() / 1000}));
        // These run only after execSQL has returned, because an SQL failure throws before reaching
        // them.
        showMessage(R.string.add_success);
        finish();
    }

    private static int parse(String number) {
        try {
            // Integer.parseInt also rejects values above Integer.MAX_VALUE, so an overlong number
            // becomes 0 too.
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
