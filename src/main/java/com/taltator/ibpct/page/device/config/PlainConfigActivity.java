package com.taltator.ibpct.page.device.config;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.device.ChannelNewConfigInfo;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.view.MySwitchView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A settings page in its plainest form: rows that open the pages it leads to, then the switches
 * and numbers the device reports under deviceConfigUrl, each written to the device when changed.
 */
public abstract class PlainConfigActivity extends BaseDeviceConfigActivity {
    private LinearLayout entriesView;
    private LinearLayout valuesView;
    private EditValueDialogFragment editValueDialogFragment;

    protected abstract int getTitleRes();

    /**
     * Adds the rows of the pages this one leads to (addEntry).
     */
    protected void addEntries() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_config);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(getTitleRes());
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        entriesView = findViewById(R.id.plain_config_entries);
        valuesView = findViewById(R.id.plain_config_values);
        addEntries();
        initViewModel();
    }

    protected void addEntry(int label, View.OnClickListener listener) {
        TextView row = (TextView) View.inflate(this, R.layout.item_plain_config, null);
        row.setText(label);
        row.setOnClickListener(listener);
        entriesView.addView(row);
    }

    @Override
    public void showContent() {
        JSONObject page = deviceConfig instanceof ChannelNewConfigInfo ? ((ChannelNewConfigInfo) deviceConfig).getPage(deviceConfigUrl()) : null;
        valuesView.removeAllViews();
        if (page == null) {
            return;
        }
        for (Iterator<String> keys = page.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = page.opt(key);
            if (value instanceof Boolean) {
                MySwitchView switchView = new MySwitchView(this);
                switchView.setText(key);
                switchView.setCheckedStatus((Boolean) value);
                switchView.setOnCheckedChangeListener((buttonView, isChecked) -> write(key, isChecked));
                valuesView.addView(switchView);
            } else if (value instanceof Number && !key.endsWith("Min") && !key.endsWith("Max")) {
                TextView row = (TextView) View.inflate(this, R.layout.item_plain_config, null);
                row.setText(key + ": " + value);
                row.setOnClickListener(v -> editNumber(key, String.valueOf(value)));
                valuesView.addView(row);
            }
        }
    }

    private void editNumber(String key, String value) {
        if (editValueDialogFragment == null) {
            editValueDialogFragment = new EditValueDialogFragment();
        }
        editValueDialogFragment.setTitle(key);
        editValueDialogFragment.setDefaultEditName(value);
        editValueDialogFragment.setListener(text -> {
            try {
                write(key, Integer.parseInt(text));
                return true;
            } catch (NumberFormatException e) {
                showMessage(R.string.rtspInputError);
                return false;
            }
        });
        editValueDialogFragment.show(getSupportFragmentManager(), "edit_value");
    }

    private void write(String key, Object value) {
        try {
            showLoading();
            isWaitSettingBack = true;
            ((ChannelNewConfigInfo) deviceConfig).setAttr(deviceConfigUrl(), "set", new JSONObject().put(key, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
