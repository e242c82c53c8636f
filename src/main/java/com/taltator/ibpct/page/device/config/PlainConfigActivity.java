/*
 * Base of the generic settings pages. onCreate builds the title and the entry rows (addEntries),
 * then initViewModel. showContent turns the JSON chosen by values() into rows: a switch for each
 * boolean, an editable row for each number and a header for each nested object. A change goes
 * through write, which copies the shown values, sets the one at its dotted path, and sends the
 * whole object with the linkage option or to the page url. When the intent carries an alarm type,
 * refresh and write both include it.
 */
package com.taltator.ibpct.page.device.config;

import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Locale;

/**
 * A settings page in its plainest form: rows that open the pages it leads to, then the switches
 * and numbers the device reports under deviceConfigUrl (nested ones under their group's name),
 * each written to the device when changed. A caller may hand the page the url (URL_KEY), the
 * alarm type it works for (ALARM_TYPE_KEY, sent with each request) or, for a part of an event's
 * linkage (linkageKey), the event's linkage option (OPTIONS_KEY) with the event's url.
 */
public abstract class PlainConfigActivity extends BaseDeviceConfigActivity {
    protected static final String URL_KEY = "url_k";
    protected static final String OPTIONS_KEY = "options_k";
    protected static final String ALARM_TYPE_KEY = "alarm_type_k";
    /**
     * Holds the entry rows, filled once in onCreate.
     */
    private LinearLayout entriesView;
    /**
     * Holds the value rows, rebuilt on every showContent.
     */
    private LinearLayout valuesView;
    /**
     * Created on first use and reused for every number edit on this page.
     */
    private EditValueDialogFragment editValueDialogFragment;

    protected abstract int getTitleRes();

    /**
     * Adds the rows of the pages this one leads to (addEntry).
     */
    protected void addEntries() {
    }

    /**
     * The key of the event linkage's part this page shows; null for a page of its own url.
     */
    protected String linkageKey() {
        return null;
    }

    /**
     * The url the caller handed, else url.
     */
    protected String handedUrl(String url) {
        // A missing or empty extra falls back to url, so subclasses pass their own default or
        // null.
        String handed = getIntent().getStringExtra(URL_KEY);
        return TextUtils.isEmpty(handed) ? url : handed;
    }

    private int alarmType() {
        // Returns -1 when the caller gave no alarm type; refresh and write treat any negative
        // value as none.
        return getIntent().getIntExtra(ALARM_TYPE_KEY, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_config);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(getTitleRes());
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        // The containers must be found before addEntries, because addEntry adds its rows to
        // entriesView.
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
    public void refresh() {
        // Without an alarm type, or with a config that is not a ChannelNewConfigInfo, the base
        // refresh does the reading.
        if (alarmType() < 0 || !(deviceConfig instanceof ChannelNewConfigInfo)) {
            super.refresh();
            return;
        }
        showLoading();
        try {
            ChannelNewConfigInfo config = (ChannelNewConfigInfo) deviceConfig;
            // With alarm type 2 the request body is {"alarmType":2}, sent to the converted page
            // url.
            config.refresh(config.urlConvert(deviceConfigUrl()), new JSONObject().put("alarmType", alarmType()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The values shown: the page of deviceConfigUrl, or the part linkageKey of its event's linkage.
     */
    private JSONObject values() {
        // Any other config type shows nothing, and write then fails before sending.
        if (!(deviceConfig instanceof ChannelNewConfigInfo)) {
            return null;
        }
        if (linkageKey() == null) {
            return ((ChannelNewConfigInfo) deviceConfig).getPage(deviceConfigUrl());
        }
        try {
            // The option defaults to 0 when the intent has none. The linkage comes back as text
            // for the event url and is parsed, and only its linkageKey object is kept.
            String linkage = deviceConfig.querySubAttr(getIntent().getIntExtra(OPTIONS_KEY, 0), deviceConfigUrl());
            // optJSONObject gives null when the part is missing, so the page shows no values.
            return new JSONObject(linkage).optJSONObject(linkageKey());
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void showContent() {
        // Clearing first keeps repeated replies from stacking duplicate rows.
        valuesView.removeAllViews();
        JSONObject values = values();
        if (values != null) {
            show(values, "");
        }
    }

    private void show(JSONObject values, String prefix) {
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Paths join keys with dots: {"osd":{"enable":true}} gives a switch whose path is
            // "osd.enable".
            String path = prefix + key;
            Object value = values.opt(key);
            if (value instanceof Boolean) {
                MySwitchView switchView = new MySwitchView(this);
                switchView.setText(label(key));
                switchView.setCheckedStatus((Boolean) value);
                switchView.setOnCheckedChangeListener((buttonView, isChecked) -> write(path, isChecked));
                valuesView.addView(switchView);
            } else if (value instanceof Number && !key.endsWith("Min") && !key.endsWith("Max") && !key.equals("alarmType")) {
                TextView row = (TextView) View.inflate(this, R.layout.item_plain_config, null);
                row.setText(label(key) + ": " + value);
                // The shown value is captured when the row is built; a later reply rebuilds the
                // rows with the new value.
                row.setOnClickListener(v -> editNumber(path, label(key), String.valueOf(value)));
                valuesView.addView(row);
            } else if (value instanceof JSONObject) {
                TextView group = (TextView) View.inflate(this, R.layout.item_plain_config, null);
                group.setText(label(key));
                valuesView.addView(group);
                // A nested object gets a header row, then its members follow with the group's path
                // as prefix.
                show((JSONObject) value, path + ".");
            }
        }
    }

    /**
     * A key as words: "enablePreventOverExposure" is "Enable prevent over exposure".
     */
    private static String label(String key) {
        // A space goes in only where a lowercase letter or digit meets a capital, so "enableIR"
        // becomes "enable IR", then "enable ir", and finally "Enable ir". An empty key stays
        // empty.
        String words = key.replaceAll("([a-z0-9])([A-Z])", "$1 $2").toLowerCase(Locale.ROOT);
        return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    private void editNumber(String path, String label, String value) {
        if (editValueDialogFragment == null) {
            editValueDialogFragment = new EditValueDialogFragment();
        }
        editValueDialogFragment.setTitle(label);
        editValueDialogFragment.setDefaultEditName(value);
        // The listener is set on every call, so the reused dialog always writes to the latest
        // path.
        editValueDialogFragment.setListener(text -> {
            try {
                // Only whole numbers in int range are accepted; "1.5" or an overflowing value
                // shows the input error and returns false.
                write(path, Integer.parseInt(text));
                return true;
            } catch (NumberFormatException e) {
                showMessage(R.string.rtspInputError);
                return false;
            }
        });
        editValueDialogFragment.show(getSupportFragmentManager(), "edit_value");
    }

    /**
     * Writes the shown values with the one at path changed: the page itself, or its part of the
     * event's linkage.
     */
    private void write(String path, Object value) {
        try {
            // The values are copied by re-parsing their text, so the shown object is not changed
            // in place. When values() is null, the text "null" fails to parse, nothing is sent and
            // no loading appears.
            JSONObject values = new JSONObject(String.valueOf(values()));
            JSONObject holder = values;
            String[] keys = path.split("\\.");
            // Walks every key except the last; for "osd.enable" holder becomes values.osd, and
            // then "enable" is set on it.
            for (int i = 0; i < keys.length - 1; i++) {
                holder = holder.getJSONObject(keys[i]);
            }
            holder.put(keys[keys.length - 1], value);
            showLoading();
            // The flag is set before the request goes out.
            isWaitSettingBack = true;
            if (linkageKey() != null) {
                // A linkage part is sent as {linkageKey: values, "url": ..., "save": true} with
                // the page's linkage option.
                deviceConfig.setting(getIntent().getIntExtra(OPTIONS_KEY, 0), new JSONObject().put(linkageKey(), values)
                        .put("url", deviceConfigUrl()).put("save", true).toString());
            } else {
                // This cast holds here: values() is non-null only for a ChannelNewConfigInfo, and
                // a null would already have thrown.
                ChannelNewConfigInfo config = (ChannelNewConfigInfo) deviceConfig;
                // With an alarm type, the type is put into the copied values, so the device gets
                // it back alongside them.
                config.setAttr(config.urlConvert(deviceConfigUrl()), "set", alarmType() < 0 ? values : values.put("alarmType", alarmType()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
