/*
 * Drives a device's video-encoding settings screen: each row shows a value read from the shared
 * device configuration object and writes the user's change back through it. `showContent` is the
 * single refresh routine. It enables rows, fills every label and field from `querySubAttr`, and is
 * called again after each write. List-type rows share one options dialog; the command code stored
 * as the dialog's request code tells `onOption` which setting the chosen position belongs to. The
 * Save action sends a separate command and marks the screen as waiting for the device's reply.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.ListOptionsDialogFragment;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.view.MySwitchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List pickers report back through `onOption`; every other widget writes its setting directly from
 * its own listener.
 */
public class DeviceVideoSettingActivity extends BaseDeviceConfigActivity implements ListOptionsDialogFragment.OptionsListener {
    private View encodingTypeLayout;
    private View codingTypeLayout;
    private View h2645PlusLayout;
    private View resolutionLayout;
    private View frameRateLayout;
    private TextView bitRateLayout2;
    private MySwitchView h2645plusSwitch;
    private TextView streamTypeTextView;
    private TextView codeTypeTextView;
    private TextView resolutionTextView;
    private TextView frameRateTextView;
    private TextView h2645PlusTextView;

    private TextView variableFixedCodeRateTextView;
    private EditText bitRate;
    private EditText iFrameInterval;
    private TextView watermarkContent;
    private View watermarkContentLayout;
    private MySwitchView watermark;
    private View watermarkView;
    private TextView qualityTextView;
    private View qualityLayoutView;
    private View variableFixedCodeRateLayout;
    private View variableFixedCodeRateLayout2;
    private TextView bitRateLayout;
    private View iFrameIntervalLayout;

    /**
     * Created on the first list-row click and reused by every list row afterwards; only the
     * request code set before each show tells the rows apart.
     */
    private ListOptionsDialogFragment optionsDialogFragment;
    /**
     * Labels for the stream types, indexed by stream bit position, so index 0 matches bit 1, index
     * 1 matches bit 2 and index 2 matches bit 4.
     */
    private String[] streamTypeRes;
    /**
     * Created on the first click of the watermark text row and kept for later clicks, so its
     * listener and length limit are set only once.
     */
    private EditValueDialogFragment waterMarkTextDialogFragment;

    /**
     * Opens the screen; nothing is passed in the intent, so all data comes from the device
     * configuration object.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceVideoSettingActivity.class));
    }

    /**
     * Sets up the title bar with a Save action, loads the stream-type labels, then wires the views
     * and the view model.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_video_setting);

        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.video_setting);
        getCustomTitleView().getTitleRightContentTextView().setText(R.string.save);
        getCustomTitleView().getTitleRightContentTextView().setVisibility(View.VISIBLE);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().getTitleRightContentTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save is ignored until the configuration object exists; otherwise it shows a
                // spinner and sets the wait flag before sending the save command with an empty
                // payload.
                if (deviceConfig != null) {
                    showLoading();
                    isWaitSettingBack = true;
                    deviceConfig.setting(1073741828, "");
                }
            }
        });

        // Must be loaded before `showContent` runs, because that method indexes this array with
        // the device's current stream type.
        streamTypeRes = getResources().getStringArray(R.array.codeformat_array);

        initView();
        initViewModel();
    }


    /**
     * Looks up every row and wires each one to its command code; the same codes are read back in
     * `showContent` and dispatched in `onOption`.
     */
    private void initView() {
        encodingTypeLayout = findViewById(R.id.encoding_type_layout);
        codingTypeLayout = findViewById(R.id.coding_type_layout);
        h2645PlusLayout = findViewById(R.id.h2645_plus);
        resolutionLayout = findViewById(R.id.resolution_layout);
        frameRateLayout = findViewById(R.id.frame_rate_layout);
        watermarkContentLayout = findViewById(R.id.watermark_content_layout);
        variableFixedCodeRateLayout = findViewById(R.id.variable_fixed_code_rate_layout);
        variableFixedCodeRateLayout2 = findViewById(R.id.variable_fixed_code_rate_layout2);
        bitRateLayout = findViewById(R.id.bit_rate_layout);
        bitRateLayout2 = findViewById(R.id.bit_rate_layout2);
        iFrameIntervalLayout = findViewById(R.id.i_frame_interval_layout);
        h2645plusSwitch = (MySwitchView) findViewById(R.id.h2645_switch);
        watermark = (MySwitchView) findViewById(R.id.watermark);
        bitRate = findViewById(R.id.bit_rate);
        iFrameInterval = findViewById(R.id.i_frame_interval);
        watermarkContent = findViewById(R.id.watermark_content);
        variableFixedCodeRateTextView = findViewById(R.id.variable_fixed_code_rate);
        watermarkView = findViewById(R.id.watermark_layout);
        qualityLayoutView = findViewById(R.id.quality_layout);

        streamTypeTextView = (TextView) findViewById(R.id.encoding_type);
        codeTypeTextView = (TextView) findViewById(R.id.coding_type);
        resolutionTextView = (TextView) findViewById(R.id.resolution);
        frameRateTextView = (TextView) findViewById(R.id.frame_rate);
        h2645PlusTextView = (TextView) findViewById(R.id.h2645_plus_title);
        qualityTextView = (TextView) findViewById(R.id.quality);


        ((ViewGroup) watermarkContentLayout).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceConfig != null) {
                    // The dialog is built and given its listener only once; later clicks reuse it
                    // and only refresh its default text below.
                    if (waterMarkTextDialogFragment == null) {
                        waterMarkTextDialogFragment = new EditValueDialogFragment();
                        // Watermark text is limited to 32 characters in the input dialog.
                        waterMarkTextDialogFragment.setMaxInputLength(32);
                        waterMarkTextDialogFragment.setTitle(getString(R.string.watermark_content));
                        waterMarkTextDialogFragment.setEditTextHint(getString(R.string.watermark_content));
                        waterMarkTextDialogFragment.setListener(new EditValueDialogFragment.EditValueListener() {
                            @Override
                            public boolean onEditValue(String result) {
                                // Empty text is refused with a message and a false return, and
                                // nothing is sent; any non-empty text is sent and true is
                                // returned.
                                if (TextUtils.isEmpty(result)) {
                                    showMessage(R.string.content_null);
                                    return false;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("text", result);
                                    // Only the "text" key goes into this payload; the enable
                                    // toggle below sends its own payload with only "enable".
                                    deviceConfig.setting(-2147483629, jsonObject.toString());
                                    showContent();
                                } catch (JSONException e) {
                                }
                                return true;
                            }
                        });
                    }

                    // Pre-fills the dialog with the current watermark text; if the stored value is
                    // not valid JSON, the dialog is not shown at all.
                    String settingsStr = deviceConfig.querySubAttr(-2147483629, "");

                    try {
                        JSONObject jsonObject = new JSONObject(settingsStr);
                        String text = jsonObject.optString("text");
                        waterMarkTextDialogFragment.setDefaultEditName(text);
                        waterMarkTextDialogFragment.show(getSupportFragmentManager(), "edit_water_mark");
                    } catch (JSONException e) {

                    }
                }
            }
        });

        h2645plusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (deviceConfig != null) {
                    // A spinner and the wait flag are set only when this setting needs a device
                    // refresh; the value is sent either way.
                    if (isShouldRefresh(deviceConfig.isSubMenuEnable(-2147483636))) {
                        showLoading();
                        isWaitSettingBack = true;
                    }
                    // Sends "1" or "0", the same strings `showContent` compares against to set the
                    // switch.
                    deviceConfig.setting(-2147483636, isChecked ? "1" : "0");
                    showContent();
                }
            }
        });
        watermark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (deviceConfig != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Puts the switch state in as a JSON boolean, which `showContent` reads
                        // back with `optBoolean("enable")`.
                        jsonObject.put("enable", isChecked);
                        deviceConfig.setting(-2147483629, jsonObject.toString());
                        showContent();
                    } catch (JSONException e) {

                    }
                }
            }
        });


        encodingTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsDialogFragment == null) {
                    optionsDialogFragment = new ListOptionsDialogFragment();
                    optionsDialogFragment.setListener(DeviceVideoSettingActivity.this);
                }
                optionsDialogFragment.setRequestCode(-2147483638);
                // With "1" the attribute is read as an integer bitmask of supported stream types;
                // a value that does not parse throws, the catch swallows it, and no dialog opens.
                final String streamStr = deviceConfig.querySubAttr(-2147483638, "1");
                try {

                    final int stream = Integer.parseInt(streamStr);
                    List<String> data = new ArrayList<>();
                    // each supported stream type is one bit of the device value
                    int[] streamBit = new int[]{1, 2, 4};
                    int index = 0;
                    // For a mask of 5, bits 1 and 4 match, so the list holds labels 0 and 2;
                    // `onOption` reverses this mapping when the user picks one.
                    for (int i = 0; i < streamBit.length; i++) {
                        if ((streamBit[i] & stream) != 0) {
                            if (index < streamTypeRes.length) {
                                data.add(streamTypeRes[index]);
                            }
                        }
                        index++;
                    }
                    optionsDialogFragment.setOptionsList(data, streamTypeTextView.getText().toString());
                    optionsDialogFragment.show(getSupportFragmentManager(), "options");
                } catch (Exception e) {
                }
            }
        });
        codingTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when the coding-type setting may be changed; the list comes from a
                // JSON array of names.
                if (isCanSetting(deviceConfig.isSubMenuEnable(-2147483637))) {
                    if (optionsDialogFragment == null) {
                        optionsDialogFragment = new ListOptionsDialogFragment();
                        optionsDialogFragment.setListener(DeviceVideoSettingActivity.this);
                    }
                    optionsDialogFragment.setRequestCode(-2147483637);
                    // Argument "1" returns the options array, and "0" (used in `showContent`)
                    // returns the current index into it.
                    final String codingTypeStr = deviceConfig.querySubAttr(-2147483637, "1");
                    if (!TextUtils.isEmpty(codingTypeStr)) {
                        try {
                            List<String> data = new ArrayList<>();
                            // A malformed array throws, and the catch leaves the dialog closed.
                            JSONArray jsonArray = new JSONArray(codingTypeStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                data.add(jsonArray.optString(i));
                            }
                            optionsDialogFragment.setOptionsList(data, codeTypeTextView.getText().toString());
                            optionsDialogFragment.show(getSupportFragmentManager(), "options");
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        resolutionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsDialogFragment == null) {
                    optionsDialogFragment = new ListOptionsDialogFragment();
                    optionsDialogFragment.setListener(DeviceVideoSettingActivity.this);
                }
                optionsDialogFragment.setRequestCode(-2147483635);
                // Read the same way as coding type: a JSON array of resolution names, whose chosen
                // position is later sent unchanged as the index.
                final String resolutionsStr = deviceConfig.querySubAttr(-2147483635, "1");
                if (!TextUtils.isEmpty(resolutionsStr)) {

                    try {
                        List<String> data = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(resolutionsStr);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            data.add(jsonArray.optString(i));
                        }
                        optionsDialogFragment.setOptionsList(data, resolutionTextView.getText().toString());
                        optionsDialogFragment.show(getSupportFragmentManager(), "options");
                    } catch (Exception e) {
                    }
                }
            }
        });

        frameRateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsDialogFragment == null) {
                    optionsDialogFragment = new ListOptionsDialogFragment();
                    optionsDialogFragment.setListener(DeviceVideoSettingActivity.this);
                }
                optionsDialogFragment.setRequestCode(-2147483634);
                final String framerateStr = deviceConfig.querySubAttr(-2147483634, "1");
                if (!TextUtils.isEmpty(framerateStr)) {
                    try {
                        // With "1" the attribute is the highest supported frame rate, so a value
                        // of 25 lists the choices "1" to "25".
                        final int frameRate = Integer.parseInt(framerateStr);
                        List<String> data = new ArrayList<>();
                        for (int i = 1; i <= frameRate; i++) {
                            data.add(String.valueOf(i));
                        }

                        String text = "";
                        try {
                            // The label shows a value such as "15fps", so the text before "fps"
                            // ("15") is used to preselect the matching option.
                            text = frameRateTextView.getText().toString().split("fps")[0];
                        } catch (Exception e) {
                        }
                        optionsDialogFragment.setOptionsList(data, text);
                        optionsDialogFragment.show(getSupportFragmentManager(), "options");
                    } catch (Exception e) {
                    }
                }
            }
        });


        variableFixedCodeRateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsDialogFragment == null) {
                    optionsDialogFragment = new ListOptionsDialogFragment();
                    optionsDialogFragment.setListener(DeviceVideoSettingActivity.this);
                }
                optionsDialogFragment.setRequestCode(-2147483631);
                // The two options are fixed resource strings, so the chosen position (0 or 1) is
                // sent unchanged.
                String[] VARIABLE_FIXED_CODE_RATE = new String[]{
                        getString(R.string.variable_fixed_code_1rate),
                        getString(R.string.variable_fixed_code_2rate)
                };
                optionsDialogFragment.setOptionsList(Arrays.asList(VARIABLE_FIXED_CODE_RATE), variableFixedCodeRateTextView.getText().toString());
                optionsDialogFragment.show(getSupportFragmentManager(), "options");
            }
        });

        qualityLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceConfig != null) {
                    // Quality is offered only when that setting may be changed; its attribute is a
                    // JSON object with "current" and "array".
                    if (isCanSetting(deviceConfig.isSubMenuEnable(-2147483506))) {
                        if (optionsDialogFragment == null) {
                            optionsDialogFragment = new ListOptionsDialogFragment();
                            optionsDialogFragment.setListener(DeviceVideoSettingActivity.this);
                        }
                        optionsDialogFragment.setRequestCode(-2147483506);
                        final String qualityParams = deviceConfig.querySubAttr(-2147483506, "");
                        try {
                            JSONObject qualityParamsJson = new JSONObject(qualityParams);
                            int currentQuality = qualityParamsJson.optInt("current");
                            JSONArray qualityParamsArray = qualityParamsJson.optJSONArray("array");
                            // Each entry of "array" indexes one of the six quality labels, so an
                            // array of [0, 2] shows labels 1 and 3; an entry outside 0–5 throws
                            // and is only logged.
                            String[] QUALITY_PARAMS = new String[qualityParamsArray.length()];
                            int[] resQuality = new int[]{
                                    R.string.quality_params_1,
                                    R.string.quality_params_2,
                                    R.string.quality_params_3,
                                    R.string.quality_params_4,
                                    R.string.quality_params_5,
                                    R.string.quality_params_6,
                            };
                            for (int i = 0; i < qualityParamsArray.length(); i++) {
                                QUALITY_PARAMS[i] = getString(resQuality[qualityParamsArray.optInt(i)]);
                            }
                            optionsDialogFragment.setOptionsList(Arrays.asList(QUALITY_PARAMS), qualityTextView.getText().toString());
                            optionsDialogFragment.show(getSupportFragmentManager(), "options");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Bit rate and I-frame interval are free-text fields, so they are sent from their own
        // editor listeners instead of going through the options dialog.
        setEditTextListener(bitRate, -2147483633);
        setEditTextListener(iFrameInterval, -2147483630);
    }


    /**
     * Rebuilds the whole screen from the configuration object; every write in this class calls it
     * again, so the displayed values always come from stored state rather than from the widget
     * that was changed.
     */
    @Override
    public void showContent() {
        if (deviceConfig != null) {
            // The Save action is hidden while the device reports that a refresh for the save
            // command is pending.
            getCustomTitleView().getTitleRightContentTextView().setVisibility(isShouldRefresh(deviceConfig.isEnable(1073741828)) ? View.GONE : View.VISIBLE);

            // Each row is enabled or disabled by its own command's sub-menu flag; rows that share
            // a command, such as the three H.264/H.265-plus views, follow the same flag.
            encodingTypeLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483638)));
            codingTypeLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483637)));
            h2645PlusLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483636)));
            h2645PlusTextView.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483636)));
            h2645plusSwitch.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483636)));
            resolutionLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483635)));
            frameRateLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483634)));
            variableFixedCodeRateLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483631)));
            variableFixedCodeRateLayout2.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483631)));
            bitRateLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483633)));
            bitRateLayout2.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483633)));
            bitRate.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483633)));
            iFrameIntervalLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483630)));
            iFrameInterval.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483630)));

            watermarkContentLayout.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483629)));
            ((ViewGroup) watermarkContentLayout).getChildAt(0).setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483629)));
            watermarkView.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483629)));
            watermark.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483629)));

            ((View) qualityLayoutView.getParent()).setVisibility(isCanShow(deviceConfig.isSubMenuEnable(-2147483506)) ? View.VISIBLE : View.GONE);

            // The current stream type is a plain index into the label array; a non-number or
            // out-of-range index clears the label.
            String streamTypeStr = deviceConfig.querySubAttr(-2147483638, "0");
            try {
                int streamType = Integer.parseInt(streamTypeStr);
                streamTypeTextView.setText(streamTypeRes[streamType]);
            } catch (Exception e) {
                streamTypeTextView.setText("");
            }


            // The options array and the current index are fetched separately; an index outside the
            // array leaves the old label in place.
            String codingTypeListStr = deviceConfig.querySubAttr(-2147483637, "1");
            String codingTypeStr = deviceConfig.querySubAttr(-2147483637, "0");
            if (!TextUtils.isEmpty(codingTypeListStr)) {
                try {
                    int codingTypeIndex = Integer.parseInt(codingTypeStr);
                    JSONArray jsonArray = new JSONArray(codingTypeListStr);
                    if (codingTypeIndex >= 0 && codingTypeIndex < jsonArray.length()) {
                        String codeType = jsonArray.optString(codingTypeIndex);
                        codeTypeTextView.setText(codeType);
                        // Only coding names starting with "H" retitle the plus row, so "H265"
                        // gives "H265+", and other names keep the previous title.
                        if (codeType.startsWith("H")) {
                            h2645PlusTextView.setText(codeType + "+");

                        }
                    }
                } catch (Exception e) {
                    codeTypeTextView.setText("");
                }
            }


            // The switch is on only for the exact string "1"; an empty or any other value turns it
            // off.
            String h2645plusStr = deviceConfig.querySubAttr(-2147483636, "");
            h2645plusSwitch.setCheckedStatus(TextUtils.equals("1", h2645plusStr));



            // Resolution follows the coding-type pattern: the index is checked against the array
            // length before the label is replaced.
            String resolutionListStr = deviceConfig.querySubAttr(-2147483635, "1");
            String resolutionStr = deviceConfig.querySubAttr(-2147483635, "0");
            if (!TextUtils.isEmpty(resolutionListStr)) {
                try {
                    int resolutionIndex = Integer.valueOf(resolutionStr);
                    JSONArray jsonArray = new JSONArray(resolutionListStr);
                    if (resolutionIndex >= 0 && resolutionIndex < jsonArray.length()) {
                        resolutionTextView.setText(jsonArray.optString(resolutionIndex));
                    }
                } catch (Exception e) {
                    resolutionTextView.setText("");
                }
            }


            // The stored frame rate is shown with an "fps" suffix, which the frame-rate click
            // handler later strips to preselect.
            String frameRateStr = deviceConfig.querySubAttr(-2147483634, "0");
            if (!TextUtils.isEmpty(frameRateStr)) {
                frameRateTextView.setText(frameRateStr + "fps");
            } else {
                frameRateTextView.setText("");
            }


            String[] VARIABLE_FIXED_CODE_RATE = new String[]{
                    getString(R.string.variable_fixed_code_1rate),
                    getString(R.string.variable_fixed_code_2rate)
            };

            // Both code-rate labels come from the fixed two-item array, indexed by the stored
            // value of that command.
            showArrayValue(VARIABLE_FIXED_CODE_RATE, -2147483631, variableFixedCodeRateTextView);


            // The field shows the raw stored bit rate; edits go back through
            // `setEditTextListener`.
            String bitRateStr = deviceConfig.querySubAttr(-2147483633, "");
            bitRate.setText(bitRateStr);
            String template = getString(R.string.variable_fixed_code_rate_value);
            // The allowed range comes from a separate command, as JSON with "min" and "max".
            String bitRateRangeStr = deviceConfig.querySubAttr(-2147483632, "");
            try {
                if (!TextUtils.isEmpty(bitRateRangeStr)) {
                    JSONObject jsonObject = new JSONObject(bitRateRangeStr);
                    int min = jsonObject.optInt("min");
                    int max = jsonObject.optInt("max");

                    // A max of 0 (including a missing "max" key, which `optInt` turns into 0)
                    // falls back to the range 32–16384.
                    if (max == 0) {
                        min = 32;
                        max = 16384;
                    }
                    // replace the text inside the template's parentheses with "min-max"
                    StringBuilder sb = new StringBuilder();
                    boolean isAdd = false;
                    // For a template "Rate (x)" with min 32 and max 4096, the output is "Rate
                    // (32-4096)": the '(' is written once, the inner text is skipped while `isAdd`
                    // is true, and the ')' is written after it is cleared.
                    for (int i = 0; i < template.length(); i++) {
                        char c = template.charAt(i);
                        if (c == '(') {
                            sb.append(c);
                            sb.append(min + "-" + max);
                            isAdd = true;
                        } else if (c == ')') {
                            isAdd = false;
                        }
                        if (!isAdd) {
                            sb.append(c);
                        }
                    }
                    bitRateLayout2.setText(sb.toString());
                }
            } catch (Exception e) {

            }

            String iFrameIntervalStr = deviceConfig.querySubAttr(-2147483630, "");
            iFrameInterval.setText(iFrameIntervalStr);

            String watermarkStr = deviceConfig.querySubAttr(-2147483629, "");

            try {
                // The watermark value is one JSON object holding both the "enable" flag and the
                // "text".
                JSONObject jsonObject = new JSONObject(watermarkStr);
                String text = jsonObject.optString("text");
                boolean isEnabled = jsonObject.optBoolean("enable");
                watermark.setCheckedStatus(isEnabled);
                // The content row is animated in only when it is not already visible, so repeated
                // refreshes do not replay the animation; when disabled it is hidden at once.
                if (isEnabled) {
                    if (watermarkContentLayout.getVisibility() != View.VISIBLE) {
                        animationShowView(watermarkContentLayout);
                    }
                } else {
                    watermarkContentLayout.setVisibility(View.GONE);
                }
                watermarkContent.setText(text);
            } catch (JSONException e) {
                // A value that is not valid JSON is shown as watermark off, with the content row
                // hidden.
                watermark.setCheckedStatus(false);
                watermarkContentLayout.setVisibility(View.GONE);
            }

            // Only "current" is read here, as an index straight into the six quality labels;
            // out-of-range values throw and are printed.
            String quality = deviceConfig.querySubAttr(-2147483506, "");
            KLog.d("debug BVChannelConfigInfo query quality = " + quality);
            try {
                JSONObject qualityJson = new JSONObject(quality);
                int currentQuality = qualityJson.optInt("current");
                int[] resQuality = new int[]{
                        R.string.quality_params_1,
                        R.string.quality_params_2,
                        R.string.quality_params_3,
                        R.string.quality_params_4,
                        R.string.quality_params_5,
                        R.string.quality_params_6,
                };
                qualityTextView.setText(resQuality[currentQuality]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the position picked in the shared dialog and routes it by request code, which is
     * the command code set before the dialog was shown.
     */
    @Override
    public void onOption(int position, int requestCode) {
        // As with the H.264/H.265-plus switch, the spinner and wait flag are set only when the
        // chosen command needs a device refresh.
        if (isShouldRefresh(deviceConfig.isSubMenuEnable(requestCode))) {
            showLoading();
            isWaitSettingBack = true;
        }

        if (requestCode == -2147483638) {
            // The list shows only the stream types whose bit is set, so the position is mapped
            // back to the bit index before it is sent.
            int streamIndex = position;
            try {
                int stream = Integer.parseInt(deviceConfig.querySubAttr(-2147483638, "1"));
                // For a mask of 5 and position 1: at i=0 the bit is set and n becomes 0; at i=1
                // the bit is clear and n is not incremented; at i=2 n becomes 1, so stream index 2
                // is sent. If the mask cannot be read, the raw position is sent.
                for (int i = 0, n = -1; i < 3; i++) {
                    if ((stream & (1 << i)) != 0 && ++n == position) {
                        streamIndex = i;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            deviceConfig.setting(-2147483638, String.valueOf(streamIndex));
            showContent();
        } else if (requestCode == -2147483637) {
            deviceConfig.setting(-2147483637, String.valueOf(position));
            showContent();
        } else if (requestCode == -2147483635) {
            deviceConfig.setting(-2147483635, String.valueOf(position));
            showContent();
        } else if (requestCode == -2147483634) {
            // Frame-rate options start at "1", so position 14 sends "15".
            deviceConfig.setting(-2147483634, String.valueOf(position + 1));
            showContent();
        } else if (requestCode == -2147483631) {
            deviceConfig.setting(-2147483631, String.valueOf(position));
            showContent();
        } else if (requestCode == -2147483506) {
            // The list position is sent as is, not the label index taken from the "array" entry at
            // that position.
            deviceConfig.setting(-2147483506, String.valueOf(position));
            showContent();
        }
    }

    /**
     * Binds a free-text field to one command, so that committing the text sends it as that
     * command's value.
     */
    private void setEditTextListener(EditText editText, int command) {
        // The command is kept in the view's tag so that the listeners can read it back from the
        // view they receive.
        editText.setTag(command);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (deviceConfig != null) {
                        // The whole field text is sent unchanged, with no range check against the
                        // limits shown in the bit-rate hint.
                        deviceConfig.setting((Integer) v.getTag(), ((EditText) v).getText().toString());
                        showContent();
                    }
                }
                // Returning false leaves the Done action unconsumed, so the default editor
                // handling still runs.
                return false;
            }
        });
        // Only on API levels above 27 does losing focus also send the field's value, in addition
        // to the Done action.
        if (Build.VERSION.SDK_INT > 27) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (deviceConfig != null) {
                            deviceConfig.setting((Integer) v.getTag(), ((EditText) v).getText().toString());
                            showContent();
                        }
                    }
                }
            });
        }
    }


    /**
     * Supplies the endpoint path for this screen's configuration to the base-class hook.
     */
    @Override
    public String deviceConfigUrl() {
        return "/api/video/video-encode";
    }

    @Override
    protected void onDestroy() {
        // Clears the configuration cache before the base class tears down, so values edited here
        // but not saved are dropped.
        if (deviceConfig != null) {
            deviceConfig.clearCache();
        }
        super.onDestroy();
    }
}
