/*
 * Renders the local-storage settings screen of a device from the inherited deviceConfig and sends
 * the user's changes back through deviceConfig.setting. onCreate builds the views in initView
 * before initViewModel runs. showContent fills in each row's enabled state, the card type, the
 * card state and a capacity bar, and the cruise-coverage switch; it does nothing while
 * deviceConfig is null. Each user action (toggling the switch, confirming a format, picking a card
 * type) follows the same order: showLoading, set isWaitSettingBack, then call setting with the
 * matching ID. The warning and option dialogs are created on first use and reused after that.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.ListOptionsDialogFragment;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.view.MySwitchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPCDeviceLocalStorageActivity extends BaseDeviceConfigActivity {

    private MySwitchView cruiseCoverageSwitch;
    private View cardTypeLayout, storageStateLayout, videoPlanLayout, advancedConfigurationLayout;
    private TextView cardTypeTextView, storageStateTextView, capacityTextView;
    private TextView cardFormatTextView;

    private ProgressBar capacityProgressbar;

    public static void start(Context context) {
        Intent starter = new Intent(context, IPCDeviceLocalStorageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipc_device_local_storage);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.local_storage);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        // initView fills every view field that showContent dereferences, so it runs before
        // initViewModel.
        initView();
        initViewModel();
    }

    @Override
    public void showContent() {
        // Without a config, nothing on screen is touched and the layout defaults stay.
        if (deviceConfig == null)
            return;
        // Each row's enabled state comes from isSubMenuEnable on its own ID, filtered through
        // isCanShow. The cruise ID is applied both to the switch and to its label, which is the
        // first child of the switch's parent.
        videoPlanLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483547)));
        ((ViewGroup) cruiseCoverageSwitch.getParent()).getChildAt(0).setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483546)));
        cruiseCoverageSwitch.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483546)));
        advancedConfigurationLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483545)));
        cardTypeLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483548)));
        // The card-type entry is a JSON object. Only its "current" string is shown here, while the
        // click handler also reads "array". Malformed JSON leaves the previous text in place.
        String cardTypeStr = deviceConfig.querySubAttr(-2147483548, "");
        if (!TextUtils.isEmpty(cardTypeStr)) {
            try {
                JSONObject cardTypeJSON = new JSONObject(cardTypeStr);
                String currentCardType = cardTypeJSON.optString("current");
                cardTypeTextView.setText(currentCardType);
            } catch (JSONException e) {

            }
        }
        // Card state comes from a top-level attribute, read with queryAttr rather than
        // querySubAttr, holding tfCardStat, tfCardAvlCap and tfCardTotalCap. optInt gives 0 when
        // tfCardStat is absent.
        String sdCardStateStr = deviceConfig.queryAttr(1073741837, "");
        if (!TextUtils.isEmpty(sdCardStateStr)) {
            try {
                JSONObject sdCardStateJSON = new JSONObject(sdCardStateStr);
                int stat = sdCardStateJSON.optInt("tfCardStat");
                double safeSize = sdCardStateJSON.optDouble("tfCardAvlCap");
                double totalSize = sdCardStateJSON.optDouble("tfCardTotalCap");
                // A card reported as missing but with capacity is treated as in use
                if (stat == 2 && totalSize > 0) {
                    stat = 0;
                }
                // The inner try keeps a failure here from skipping the capacity text built below.
                try {
                    storageStateTextView.setText(getSDCardStatus(stat));
                    // The format action is enabled only when the device reports tfCardStatEnable
                    // as true; a missing key disables it.
                    boolean formatEnable = sdCardStateJSON.optBoolean("tfCardStatEnable");
                    cardFormatTextView.setEnabled(formatEnable);
                } catch (Exception ignored) {

                }
                // Builds the label as the card_active text followed by the formatted free size, a
                // slash, and the formatted total size.
                StringBuilder totalSpaceSb = new StringBuilder();
                totalSpaceSb.append(getString(R.string.card_active));
                // A total of exactly 0 shows -/- and an empty bar, which also keeps the percentage
                // below from dividing by zero.
                if (totalSize == 0.0) {
                    totalSpaceSb.append("-/-");
                    // The animated setProgress overload exists only from API 24 (N); older devices
                    // set the value without animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        capacityProgressbar.setProgress(0, true);
                    } else {
                        capacityProgressbar.setProgress(0);
                    }
                } else {
                    // Sizes are multiplied by 1024^3 to get bytes for formatFileSize, so a
                    // reported 0.5 becomes 536870912 bytes. Math.round turns the double product
                    // into the long the formatter takes.
                    totalSpaceSb.append(Formatter.formatFileSize(this, Math.round(safeSize * 1024L * 1024L * 1024L)));
                    totalSpaceSb.append('/');
                    totalSpaceSb.append(Formatter.formatFileSize(this, Math.round(totalSize * 1024L * 1024L * 1024L)));
                    // Percent used is 100 minus the free share, truncated. Free 8 of 32 gives 100
                    // - 25 = 75; free 5 of 32 gives 100 - (int) 15.625 = 85.
                    int percent = 100 - (int) (safeSize / totalSize * 100);
                    // At 80 percent or more the bar uses storage_progress_large, otherwise
                    // send_progress_bg. The drawable is set on every refresh, so it can switch
                    // back.
                    if (percent >= 80) {
                        capacityProgressbar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.storage_progress_large));
                    } else {
                        capacityProgressbar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.send_progress_bg));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        capacityProgressbar.setProgress(percent, true);
                    } else {
                        capacityProgressbar.setProgress(percent);
                    }
                }
                capacityTextView.setText(totalSpaceSb.toString());
            } catch (Exception ignored) {

            }
        }
        // The switch is on only for the exact string "1", which matches what its listener sends.
        // Any other value, including the empty default, shows it off.
        String cruiseCoverageStr = deviceConfig.querySubAttr(-2147483546, "");
        cruiseCoverageSwitch.setCheckedStatus(TextUtils.equals(cruiseCoverageStr, "1"));
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/storage/regular-record-property";
    }

    /**
     * Both dialogs are built on the first click and kept, so later clicks reuse the same instance
     * and listener.
     */
    private WarningDialogFragment warningDialogFragment;
    private ListOptionsDialogFragment optionsDialogFragment;

    /**
     * Returns card_using for 0, card_none for 2 and card_excpetion for any other value.
     * showContent has already turned a 2 that comes with capacity into 0.
     */
    private int getSDCardStatus(int status) {
        if (status == 0) {
            return R.string.card_using;
        } else if (status == 2) {
            return R.string.card_none;
        } else {
            return R.string.card_excpetion;
        }
    }

    private void initView() {
        cardTypeLayout = findViewById(R.id.card_type_layout);
        storageStateLayout = findViewById(R.id.storage_state_layout);
        videoPlanLayout = findViewById(R.id.video_plan_layout);
        advancedConfigurationLayout = findViewById(R.id.advanced_configuration_layout);
        cardTypeTextView = findViewById(R.id.card_type);
        storageStateTextView = findViewById(R.id.storage_state);
        capacityTextView = findViewById(R.id.capacity);
        cardFormatTextView = findViewById(R.id.card_format);
        capacityProgressbar = findViewById(R.id.capacity_progressbar);
        cruiseCoverageSwitch = findViewById(R.id.cruise_coverage);
        // The video-plan and advanced rows only open their own screens; whether they are enabled
        // is decided in showContent.
        videoPlanLayout.setOnClickListener(v -> LocalStorageVideoPlanActivity.start(this));
        advancedConfigurationLayout.setOnClickListener(v -> LocalStorageAdvancedConfigurationActivity.start(this));
        // A toggle sends "1" or "0" under the cruise ID; nothing is sent while deviceConfig is
        // null.
        cruiseCoverageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (deviceConfig != null) {
                    showLoading();
                    isWaitSettingBack = true;
                    deviceConfig.setting(-2147483546, isChecked ? "1" : "0");
                }
            }
        });
        cardFormatTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warningDialogFragment == null) {
                    // Created once with an empty title. Its confirm handler dismisses the dialog
                    // first, then sends the format ID with an empty value.
                    warningDialogFragment = new WarningDialogFragment("", getString(R.string.weather_format_sdcard));
                    warningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                        @Override
                        public void onWarningDialogSure() {
                            warningDialogFragment.dismiss();
                            if (deviceConfig == null)
                                return;
                            showLoading();
                            isWaitSettingBack = true;
                            deviceConfig.setting(-2147483544, "");
                        }
                    });
                }
                // Shown on every click, whether the dialog was just built or reused.
                warningDialogFragment.show(getSupportFragmentManager(), "format_sd");
            }
        });
        cardTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceConfig != null) {
                    // The picker is gated by isCanSetting, not isCanShow, so an enabled row can
                    // still ignore clicks.
                    if (isCanSetting(deviceConfig.isSubMenuEnable(-2147483548))) {
                        if (optionsDialogFragment == null) {
                            optionsDialogFragment = new ListOptionsDialogFragment();
                            // The chosen list position, not its text, is sent as the new card
                            // type.
                            optionsDialogFragment.setListener(new ListOptionsDialogFragment.OptionsListener() {
                                @Override
                                public void onOption(int position, int requestCode) {
                                    showLoading();
                                    isWaitSettingBack = true;
                                    deviceConfig.setting(-2147483548, String.valueOf(position));
                                }
                            });
                        }
                        // The options are re-read from the config on each click, so the list
                        // reflects the latest data rather than what was there when the dialog was
                        // built.
                        String cardTypeStr = deviceConfig.querySubAttr(-2147483548, "");
                        if (!TextUtils.isEmpty(cardTypeStr)) {
                            try {
                                JSONObject cardTypeJSON = new JSONObject(cardTypeStr);
                                String currentCardType = cardTypeJSON.optString("current");
                                JSONArray optArray = cardTypeJSON.getJSONArray("array");
                                List<String> optList = new ArrayList<>();
                                // A missing "array" key throws a JSONException, which is
                                // caught by this handler and shows no dialog.
                                for (int i = 0; i < optArray.length(); i++) {
                                    optList.add(optArray.optString(i));
                                }
                                optionsDialogFragment.setOptionsList(optList, currentCardType);
                                optionsDialogFragment.show(getSupportFragmentManager(), "ch_sdk");
                            } catch (JSONException ignored) {

                            }
                        }
                    }
                }
            }
        });
    }

}
