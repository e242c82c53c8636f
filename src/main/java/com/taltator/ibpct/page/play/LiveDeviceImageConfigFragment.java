/*
 * Lets the user pick one of four image settings and drag a seek bar to change it on the chosen
 * player's device. SETTING_KEYS, NAME_IDS, menuViews and the layout ids are parallel arrays, so
 * index i means the same setting in each, and currentType picks that index. Requests go out
 * through the activity's PlayViewModel. Replies arrive as a device-config row observed from the
 * database and are fed back into the view model. showValue then repaints from what the view model
 * holds. Every request shows loading, and the next non-null row dismisses it.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;

import org.json.JSONObject;

/**
 * The live page's image menu: brightness, contrast, saturation and sharpness of the chosen
 * channel, read from and written to its device through the chosen player.
 */
public class LiveDeviceImageConfigFragment extends BaseFragment {
    /**
     * Keys the view model uses to name each setting; their order must match NAME_IDS and the menu
     * ids below.
     */
    private static final int[] SETTING_KEYS = {-2147483614, -2147483613, -2147483612, -2147483611};
    private static final int[] NAME_IDS = {R.string.brightness, R.string.contrast, R.string.saturation, R.string.sharpness};
    private final View[] menuViews = new View[SETTING_KEYS.length];
    /**
     * Index into the parallel arrays; it starts at the first setting.
     */
    private int currentType = 0;
    private TextView nameTextView;
    private TextView valueTextView;
    private SeekBar seekBar;
    private PlayViewModel playViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.live_device_image_config_fragment_layout, null);
        nameTextView = view.findViewById(R.id.name);
        valueTextView = view.findViewById(R.id.value);
        seekBar = view.findViewById(R.id.seekbar);
        int[] menuIds = {R.id.brightness, R.id.contrast, R.id.saturation, R.id.sharpness};
        for (int i = 0; i < menuIds.length; i++) {
            // Copied to a final local so each listener keeps its own index.
            final int type = i;
            menuViews[i] = view.findViewById(menuIds[i]);
            menuViews[i].setOnClickListener(v -> {
                currentType = type;
                showValue();
            });
        }
        view.findViewById(R.id.close_image_setting_menu).setOnClickListener(v ->
                playViewModel.getShowMenuTypeLiveData().setValue(PlayViewModel.NONE_MENU));
        view.findViewById(R.id.reset).setOnClickListener(v -> {
            showLoading();
            // Reset sends an empty value; as with any change, the reply row dismisses loading and
            // repaints.
            playViewModel.setDeviceImageConfigInfo(PlayViewModel.IAMGE_CONFIG_RESET, "");
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; showValue sets the label itself when it
                // calls setProgress.
                if (fromUser) {
                    valueTextView.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is sent once, when the drag ends, not on every step of it.
                showLoading();
                playViewModel.setDeviceImageConfigInfo(SETTING_KEYS[currentType], String.valueOf(seekBar.getProgress()));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity scope, so this is the same view model instance that the activity's other
        // fragments get.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        PlayerItem playerItem = playViewModel.getPlayerItem(playViewModel.getCurrentChoosePosition());
        // With no player at the chosen position nothing is observed or requested and loading is
        // never shown, though the close and reset buttons still reach the view model.
        if (playerItem == null) {
            return;
        }
        // The device's reply lands in this row; each one is parsed into the player's config.
        AppDatabaseIml.getInstance().getAppDatabase().deviceConfigDao()
                .query(playerItem.getDeviceId(), playerItem.getChannel() - 1, "/api/image/image-param")
                .observe(getViewLifecycleOwner(), deviceConfig -> {
                    // The row is looked up by the player's channel less one (channel 1 reads row
                    // 0); a null row means no reply yet, so loading stays up.
                    if (deviceConfig != null) {
                        dismissLoading();
                        playViewModel.setDeviceImageConfigInfoResult(deviceConfig.getData());
                        showValue();
                    }
                });
        showLoading();
        // Sent after the observer is in place, so the reply row is caught when it is written.
        playViewModel.requestDeviceImageConfigInfo();
    }

    /**
     * Shows the chosen setting's name, value and range ({"min", "max", "current"} from the device).
     */
    private void showValue() {
        // Marks only the chosen setting's menu entry as activated.
        for (int i = 0; i < menuViews.length; i++) {
            menuViews[i].setActivated(i == currentType);
        }
        nameTextView.setText(NAME_IDS[currentType]);
        String attr = playViewModel.getDeviceImageConfigInfo(SETTING_KEYS[currentType]);
        // Before any reply, or for a setting the device did not report, only the name changes and
        // the bar keeps its earlier range and position.
        if (TextUtils.isEmpty(attr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(attr);
            // Min is set before max and progress, and a missing key reads 0; e.g.
            // {"max":100,"current":50} gives a range of 0 to 100 with the bar at 50.
            seekBar.setMin(jsonObject.optInt("min"));
            seekBar.setMax(jsonObject.optInt("max"));
            seekBar.setProgress(jsonObject.optInt("current"));
            valueTextView.setText(String.valueOf(jsonObject.optInt("current")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
