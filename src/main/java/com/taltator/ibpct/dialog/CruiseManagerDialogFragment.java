/*
 * Lets the user pick, in order, the presets for one cruise of a channel. Setters must run before
 * the dialog is shown: the player item names the device and channel whose presets are read, and
 * the cruise index and limit shape the rows written. Taps toggle presets in chosenPresets, whose
 * order becomes each row's position. Save replaces the channel's stored rows in one transaction,
 * dismisses the dialog and then tells the listener.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;
import com.taltator.ibpct.device.PresetItem;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.PresetItemAddValue;
import com.taltator.ibpct.player.PlayerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the presets of a cruise: the channel's presets are listed, up to the cruise's maximum
 * can be chosen in order, and saving stores them as the channel's PresetItemAddValue rows before
 * the listener sends the cruise to the device.
 */
public class CruiseManagerDialogFragment extends BaseDialogFragment {
    private CruiseManagerListener listener;
    private PlayerItem playerItem;
    private int cruiseIdx;
    /**
     * Integer.MAX_VALUE means no limit; setMaxChoosePresetSize also stores it for 0 or less.
     */
    private int maxChoosePresetSize = Integer.MAX_VALUE;
    private boolean editMode;
    private boolean nvr;
    /**
     * Presets in the order they were tapped; cleared each time the view is built, so a recreated
     * dialog starts with nothing chosen.
     */
    private final List<PresetItem> chosenPresets = new ArrayList<>();

    public interface CruiseManagerListener {
        void savePresetList();
    }

    public void setListener(CruiseManagerListener listener) {
        this.listener = listener;
    }

    public void setPlayerItem(PlayerItem playerItem) {
        this.playerItem = playerItem;
    }

    public void setCruiseIdx(int cruiseIdx) {
        this.cruiseIdx = cruiseIdx;
    }

    public int getCruiseIdx() {
        return cruiseIdx;
    }

    public void setMaxChoosePresetSize(int maxChoosePresetSize) {
        this.maxChoosePresetSize = maxChoosePresetSize > 0 ? maxChoosePresetSize : Integer.MAX_VALUE;
    }

    /**
     * Whether the cruise is being edited; the list is the same either way.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * An NVR channel's presets count from 1.
     */
    public void setNvr(boolean nvr) {
        this.nvr = nvr;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        view.findViewById(R.id.cancel_list_dialog).setOnClickListener(v -> dismiss());
        chosenPresets.clear();
        // Without a player item only the cancel row exists and no save option is added, so save
        // never runs with a null playerItem.
        if (playerItem == null) {
            return view;
        }
        // Presets are read from the app database on the calling thread, while save writes the
        // chosen rows to the runtime database.
        List<PresetItem> presets = AppDatabaseIml.getInstance().getAppDatabase().ptzDao()
                .getCruisePresetItem(playerItem.getDeviceId(), playerItem.getChannel());
        for (PresetItem preset : presets) {
            // An unnamed preset shows the preset string and its index, for example the string
            // followed by " 3" for index 3.
            String name = TextUtils.isEmpty(preset.getPresetNameValue()) ? getString(R.string.ptz_Preset_id) + " " + preset.getPresetIdx() : preset.getPresetNameValue();
            TextView option = ListDialog.addOption(optionsView, name, false);
            option.setOnClickListener(v -> {
                // A tap on a chosen preset removes it and restores black text. A tap on an
                // unchosen one adds it in red only while below the limit, so with a limit of 2 a
                // third tap does nothing.
                if (chosenPresets.remove(preset)) {
                    option.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack));
                } else if (chosenPresets.size() < maxChoosePresetSize) {
                    chosenPresets.add(preset);
                    option.setTextColor(ContextCompat.getColor(requireContext(), R.color.red));
                }
            });
        }
        ListDialog.addOption(optionsView, getString(R.string.save), false).setOnClickListener(v -> save());
        return view;
    }

    private void save() {
        List<PresetItemAddValue> values = new ArrayList<>();
        // i is the tap order, so the first preset tapped gets position 0.
        for (int i = 0; i < chosenPresets.size(); i++) {
            PresetItem preset = chosenPresets.get(i);
            PresetItemAddValue value = new PresetItemAddValue();
            value.setDeviceId(playerItem.getDeviceId());
            value.setChannel(playerItem.getChannel());
            value.setCruiseIdx(cruiseIdx);
            value.setPosition(i);
            value.setPresetIdx(preset.getPresetIdx());
            value.setPresetItemHashId(preset.getHashId());
            value.setPresetNameValue(preset.getPresetNameValue());
            value.setName(preset.getName());
            values.add(value);
        }
        // Clear and insert run in one transaction, so the channel's rows are never seen half
        // replaced. clear takes only device and channel, so every stored row of that channel is
        // removed before the new ones go in. With nothing chosen, the rows are only cleared.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().runInTransaction(() -> {
            AppDatabaseIml.getInstance().getAppRuntimeDatabase().presetItemAddValueDao().clear(playerItem.getDeviceId(), playerItem.getChannel());
            AppDatabaseIml.getInstance().getAppRuntimeDatabase().presetItemAddValueDao().insertAll(values);
        });
        // The rows are committed before the listener runs, since runInTransaction returns only
        // after the transaction ends.
        dismiss();
        if (listener != null) {
            listener.savePresetList();
        }
    }
}
