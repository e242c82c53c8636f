/*
 * Subclasses call initViewModel after setContentView, because it draws showContent at once and
 * then refreshes. From then on, each config info update is parsed into deviceConfig and redrawn.
 * Setting answers reach settingCallback only while isWaitSettingBack is set. While a change is
 * pending, incoming config info does not dismiss the loading shown for it. The flag helpers and
 * getValue read option bits and {"min", "max", "current"} JSON values.
 */
package com.taltator.ibpct.page.device.config;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.device.IDeviceConfig;
import com.taltator.ibpct.model.CustomViewModelFactory;
import com.taltator.ibpct.page.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A settings page of one device channel. It works on the settings the opening page handed over in
 * the shared DeviceConfigViewModel, reads deviceConfigUrl from the device on opening
 * (isFirstShouldRefresh) and after each accepted change, and draws them in showContent. A page
 * that sends a change sets isWaitSettingBack; the device's answer then reaches settingCallback.
 * Option flag sets: 2 shown, 4 changeable, 8 the change waits for the device.
 */
public abstract class BaseDeviceConfigActivity extends BaseActivity {
    /**
     * Taken from the view model in initViewModel; it is null before that, or when the view model
     * holds none, and both refresh and the config observer check for this.
     */
    protected IDeviceConfig deviceConfig;
    protected DeviceConfigViewModel deviceConfigViewModel;
    /**
     * Set by a subclass just before it sends a change; cleared by the first non-null setting
     * answer.
     */
    protected boolean isWaitSettingBack = false;
    /**
     * The channel's picture behind the page's settings (a placeholder here).
     */
    protected View hsMediaPlayerView;

    /**
     * Draws the settings as deviceConfig holds them.
     */
    public abstract void showContent();

    /**
     * The url of the settings this page shows; null or "" for none.
     */
    public abstract String deviceConfigUrl();

    /**
     * Whether the page reads its settings from the device on opening.
     */
    public boolean isFirstShouldRefresh() {
        return true;
    }

    protected void initViewModel() {
        deviceConfigViewModel = new ViewModelProvider(this, CustomViewModelFactory.getInstanceViewModel()).get(DeviceConfigViewModel.class);
        deviceConfig = deviceConfigViewModel.getDeviceConfig();
        deviceConfigViewModel.getConfigInfoLiveData().observe(this, configInfo -> {
            // Empty info is skipped but still falls through to the loading check.
            if (deviceConfig != null && !TextUtils.isEmpty(configInfo)) {
                deviceConfig.parse(configInfo);
                showContent();
            }
            // While a change is pending, loading stays up until settingCallback dismisses it.
            if (!isWaitSettingBack) {
                dismissLoading();
            }
        });
        deviceConfigViewModel.getConfigSettingLiveData().observe(this, result -> {
            // LiveData hands a new observer its latest value. Answers that arrive while no change
            // is awaited, including such a held value, are therefore ignored.
            if (result != null && isWaitSettingBack) {
                isWaitSettingBack = false;
                // Bit 0 means success: 3 gives true, 2 gives false.
                settingCallback((result & 1) > 0);
            }
        });
        // First draw from whatever deviceConfig already holds, before any answer from the device.
        showContent();
        if (isFirstShouldRefresh()) {
            refresh();
        }
    }

    /**
     * Reads the page's settings from the device again.
     */
    public void refresh() {
        String url = deviceConfigUrl();
        // Loading is shown only when a request is actually made; pages with an empty url never
        // show it here.
        if (deviceConfig != null && !TextUtils.isEmpty(url)) {
            showLoading();
            deviceConfig.refresh(url);
        }
    }

    /**
     * The device's answer to the change the page waited for: accepted settings are read again, a
     * refusal is told.
     */
    public void settingCallback(boolean isSuccess) {
        dismissLoading();
        if (isSuccess) {
            // After an accepted change, refresh shows loading again until the new settings arrive.
            refresh();
        } else {
            showMessage(R.string.setting_failed);
        }
    }

    public boolean isCanShow(int value) {
        // For example, value 6 is shown and changeable without waiting, and 10 is shown and waits.
        return (value & 2) != 0;
    }

    public boolean isCanSetting(int value) {
        return (value & 4) != 0;
    }

    public boolean isShouldRefresh(int value) {
        return (value & 8) != 0;
    }

    /**
     * Shows array's entry at the option's "current" index in textView.
     */
    public void showArrayValue(String[] array, int configOption, TextView textView) {
        try {
            // A missing sub-attribute gives "", which fails to parse and is ignored. A missing or
            // out-of-range current leaves the text unchanged.
            int current = new JSONObject(deviceConfig.querySubAttr(configOption, "")).optInt("current", -1);
            if (current >= 0 && current < array.length) {
                textView.setText(array[current]);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Reads a {"min", "max", "current"} value into value (min, max, current); false when there is
     * none.
     */
    public boolean getValue(String json, int[] value) {
        // Empty input returns false without parsing, and value is left untouched.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            return getValue(new JSONObject(json), value);
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean getValue(JSONObject json, int[] value) {
        // Only "current" is required; absent min or max become 0. For example,
        // {"max":100,"current":50} fills value with {0, 100, 50}. value needs at least three
        // slots.
        if (json == null || !json.has("current")) {
            return false;
        }
        value[0] = json.optInt("min");
        value[1] = json.optInt("max");
        value[2] = json.optInt("current");
        return true;
    }
}
