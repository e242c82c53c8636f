/*
 * Starts a local network search through the native player SDK and lists what it reports. onCreate
 * does four things in order: it clears the LocalDevice table, observes it, registers for native
 * messages and sends the search command. onHandleMsg replaces the table's rows with the reported
 * devices. The table's LiveData then redraws the list through showDevices, so rows are always
 * drawn from the database, not from the message. The listener registered here must be removed
 * again in onDestroy.
 */
package com.taltator.ibpct.page.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellaza.player.protocol.LSPrivateProtocolIml;
import com.mellaza.player.wrapper.NativeHandler;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.dao.SearchLocalDeviceDao;
import com.taltator.ibpct.model.room.entity.LocalDevice;
import com.taltator.ibpct.page.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The local network search: asks the device SDK for the devices on the local network, keeps them
 * in LocalDevice and lists them; a tapped one opens the add page with its address filled in. An
 * empty result says so and offers adding a device by its IP address.
 */
public class SearchLocalDeviceActivity extends BaseActivity implements NativeHandler.NativeMsgListener {
    private LinearLayout devicesView;
    private View noneView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchLocalDeviceActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_local_device);
        getCustomTitleView().setTitleContent(R.string.lan_search);
        devicesView = findViewById(R.id.local_device_list);
        noneView = findViewById(R.id.local_device_none);
        // The manual add button opens an empty form and closes the search, so going back from the
        // form skips this page.
        findViewById(R.id.device_add).setOnClickListener(v -> {
            AddLocalDeviceActivity.start(this);
            finish();
        });
        SearchLocalDeviceDao dao = AppDatabaseIml.getInstance().getAppRuntimeDatabase().searchLocalDeviceDao();
        // Clearing first keeps rows from an earlier search out of the list before this search
        // answers.
        dao.clearAll();
        // Observing with this activity as the owner stops updates once it is destroyed. Every
        // table change rebuilds the whole list.
        dao.liveData().observe(this, this::showDevices);
        // Registered before the command goes out, so a reply that arrives quickly is still
        // received.
        NativeHandler.getInstance().addHandleMsgListener(this);
        // In this class, only a search reply in onHandleMsg dismisses the loading view.
        showLoading();
        LSPrivateProtocolIml.hsPlayerSendCmd("", "{\"cmd\":\"cmd_search_local_device\"}", 1);
    }

    @Override
    public void onHandleMsg(Message message) {
        try {
            // A message whose what is 1 is taken as a JSON text reply. Any other what, or a reply
            // whose type is not local_device_search, is left alone. Malformed JSON throws
            // JSONException and is ignored at the bottom.
            JSONObject reply = message.what == 1 ? new JSONObject((String) message.obj) : null;
            if (reply == null || !TextUtils.equals(reply.optString("type"), "local_device_search")) {
                return;
            }
            JSONArray found = reply.optJSONArray("devices");
            // A missing devices array becomes an empty list, which shows the none view. Gson fills
            // each LocalDevice from the JSON object's keys, matched by field name.
            List<LocalDevice> devices = Arrays.asList(new Gson().fromJson(found == null ? "[]" : found.toString(), LocalDevice[].class));
            AppRuntimeDatabase database = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
            // Clear and insert run in one transaction, so the observer sees either the old set or
            // the new set, never an empty table in between.
            database.runInTransaction(() -> {
                database.searchLocalDeviceDao().clearAll();
                database.searchLocalDeviceDao().insertAll(devices);
            });
            dismissLoading();
            // The none view follows the reply itself, while the rows follow the table through
            // showDevices.
            noneView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (JSONException ignored) {
        }
    }

    private void showDevices(List<LocalDevice> devices) {
        devicesView.removeAllViews();
        for (LocalDevice device : devices) {
            // Inflating with a null parent drops the layout_ attributes of the row's root. The
            // cast assumes that root is a TextView.
            TextView row = (TextView) View.inflate(this, R.layout.item_plain_config, null);
            row.setText(device.DEVICE_TYPE + " " + device.deviceIp + ":" + device.devicePort + " " + getString(R.string.channel) + " " + device.DevChannelNum);
            row.setOnClickListener(v -> {
                // Tapping a row opens the form prefilled with that device and closes the search.
                AddLocalDeviceActivity.start(this, device);
                finish();
            });
            devicesView.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops NativeHandler from calling back into a destroyed activity.
        NativeHandler.getInstance().removeHandleMsgListener(this);
        super.onDestroy();
    }
}
