/*
 * Shows the PTZ presets of the player chosen in the shared PlayViewModel as a paged list of
 * swipeable rows, and sends the set, rename, go-to and delete commands for a preset as JSON
 * through the inherited setAttr. onViewCreated gets a paged LiveData from PtzViewModel for the
 * player's device id, channel and source, and starts observing it one second later. Each emission
 * is handed to PresetAdapter, whose refresh state shows or hides the loading indicator. onResume
 * and onRefreshPreset enqueue a WorkManager request that reads the presets again. Every command
 * builds one of two JSON shapes: device type 3 uses controlCmd on /api/channel/ptz-control with a
 * zero-based channel, and other types use optType on /api/image/ptz-ctrl.
 */
package com.taltator.ibpct.page.play;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.fenlenia.lsplat.hsplayer.IDevice;
import com.taltator.ibpct.R;
import com.taltator.ibpct.device.PresetItem;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.page.home.PtzViewModel;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.view.SwipeMenuLayout;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePTZPresetFragment extends PTZBaseFragment {

    private RecyclerView ptzRecyclerView;

    /**
     * Created on the first configure or rename tap and then reused. Before each show the tapped
     * row is stored with setTmpValue, so the listener reads the slot index from there instead of
     * capturing a row.
     */
    private EditValueDialogFragment presetNameEditValueDialogFragment;

    /**
     * Reused in the same way: the row to delete is stored with setCacheData before each show and
     * read back when the user confirms.
     */
    private WarningDialogFragment deletePresetWarningDialogFragment;

    private PlayViewModel playViewModel;
    /**
     * Assigned only when a player exists at the chosen position; otherwise it stays null and
     * nothing is observed.
     */
    private LiveData<PagingData<PresetItem>> presetItemPagingDataLiveData;
    private PresetAdapter presetAdapter;
    /**
     * A single observer instance, so the delayed observe call in onViewCreated attaches this same
     * object. submitData runs under the fragment's own lifecycle, while the observation itself
     * follows the view lifecycle owner.
     */
    private final Observer<PagingData<PresetItem>> presetItemPagingDataObserver = new Observer<PagingData<PresetItem>>() {
        @Override
        public void onChanged(PagingData<PresetItem> presetItemPagingData) {
            // presetAdapter is created in onCreateView, which runs before onViewCreated starts any
            // observation, so it is set by the time data arrives.
            presetAdapter.submitData(getLifecycle(), presetItemPagingData);
        }
    };
    private PtzViewModel ptzViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // container. The view returned by super is not used.
        View mainView = inflater.inflate(R.layout.live_ptz_list_menu_layout, null);
        ptzRecyclerView = mainView.findViewById(R.id.ptz_menu_recyclerView);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Rows the layout manager creates without their own params get full width and a
                // fixed height of 58 dp.
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AndroidUnitUtils.dp2px(requireContext(), 58.0F));
            }
        };
        ptzRecyclerView.setLayoutManager(myLinearLayoutManager);
        // A row is identified by device id, channel and slot index. Its contents count as changed
        // only when the name, the enabled flag or the read-only flag differs, so a change in any
        // other field does not rebind the row.
        presetAdapter = new PresetAdapter(requireContext(), new DiffUtil.ItemCallback<PresetItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull PresetItem oldItem, @NonNull PresetItem newItem) {
                return TextUtils.equals(oldItem.getDeviceId(), newItem.getDeviceId())
                        && oldItem.getChannel() == newItem.getChannel()
                        && oldItem.getPresetIdx() == newItem.getPresetIdx();
            }

            @Override
            public boolean areContentsTheSame(@NonNull PresetItem oldItem, @NonNull PresetItem newItem) {
                if (!TextUtils.equals(oldItem.getPresetName(), newItem.getPresetName())) {
                    return false;
                }
                if (oldItem.getEnablePreset() != newItem.getEnablePreset()) {
                    return false;
                }
                return oldItem.getReadOnly() == newItem.getReadOnly();
            }
        });

        // Only the source's refresh load drives the indicator: Loading shows it, and NotLoading or
        // Error hides it. Append and prepend loads are ignored. The lambda returns null because
        // the listener type expects a Unit result.
        presetAdapter.addLoadStateListener((states) -> {
            if (states.getSource().getRefresh() instanceof LoadState.Loading) {
                showLoading();
            } else {
                dismissLoading();
            }
            return null;
        });

        ptzRecyclerView.setAdapter(presetAdapter);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both ViewModels are scoped to the activity, so the chosen position, player and preset
        // data are those shared with the hosting play screen.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        ptzViewModel = new ViewModelProvider(requireActivity()).get(PtzViewModel.class);
        int currentChoosePosition = playViewModel.getCurrentChoosePosition();
        MyPlayer player = playViewModel.getPlayer(currentChoosePosition);
        if (player != null) {
            IDevice device = player.getDevice();
            String deviceId = device.hsPlayerDevicePlatformId();
            int channel = device.hsPlayerDeviceChannel();
            PlayerItem playerItem = playViewModel.getPlayerItem(currentChoosePosition);
            // -1 is passed as the source when there is no PlayerItem at the chosen position.
            int source = -1;
            if (playerItem != null) {
                source = playerItem.getSource();
            }
            presetItemPagingDataLiveData = ptzViewModel.getPresetItemLiveData(deviceId, channel, source);
            // Observation starts 1000 ms after the view is created. The getView() == view check
            // skips the call if this view was destroyed or replaced in the meantime, because
            // getViewLifecycleOwner() throws when there is no view.
            ptzRecyclerView.postDelayed(() -> {
                if (getView() == view) {
                    presetItemPagingDataLiveData.observe(getViewLifecycleOwner(), presetItemPagingDataObserver);
                }
            }, 1000);
        }
    }

    /**
     * An inner class, so it can reach the fragment's getCurrentPlayItem, getString, dialogs and
     * command methods.
     */
    public class PresetAdapter extends PagingDataAdapter<PresetItem, PresetAdapter.PresetViewHolder> {

        private Context context;

        public PresetAdapter(Context context, @NonNull DiffUtil.ItemCallback<PresetItem> diffCallback) {
            super(diffCallback);
            this.context = context;
        }

        @NonNull
        @Override
        public PresetAdapter.PresetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = View.inflate(context, R.layout.preset_item_layout, null);
            return new PresetViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PresetAdapter.PresetViewHolder holder, int position) {
            // getItem returns null for a placeholder that has not loaded yet. Such a row is left
            // unbound and keeps whatever the recycled view last showed.
            PresetItem item = getItem(position);
            if (item == null) {
                return;
            }

            // Each clickable view carries the row's item as its tag. The listeners are set once
            // per holder and read the tag at click time, so rebinding the holder to another row
            // also redirects its clicks.
            holder.presetConfigureTextView.setTag(item);
            holder.presetRenameView.setTag(item);
            holder.presetDeleteView.setTag(item);
            holder.mainMenuView.setTag(item);

            // Example: enablePreset 1 with readOnly 0 allows swiping, hides the configure text and
            // shows icon level 2. enablePreset 0 blocks swiping, shows the configure text and uses
            // level 1.
            boolean enable = item.getEnablePreset() == 1;
            //只读不可以删除修改
            holder.swipeMenuLayout.setSwipeEnable(enable && item.getReadOnly() == 0);
            holder.presetStatusImageView.setImageLevel(enable ? 2 : 1);

            holder.presetConfigureTextView.setVisibility(enable ? View.GONE : View.VISIBLE);

            // An unnamed slot is labelled with the ptz_Preset_id text plus a number. Device type 3
            // shows the index plus one, so slot 0 reads as 1; other types show the raw index, so
            // slot 0 reads as 0.
            if (TextUtils.isEmpty(item.getPresetName())) {
                PlayerItem currentPlayItem = getCurrentPlayItem();
                if (currentPlayItem != null && currentPlayItem.getDeviceType() == 3) {
                    holder.presetNameTextView.setText(getString(R.string.ptz_Preset_id) + " " + (item.getPresetIdx() + 1));
                } else {
                    holder.presetNameTextView.setText(getString(R.string.ptz_Preset_id) + " " + item.getPresetIdx());
                }
            } else {
                holder.presetNameTextView.setText(item.getPresetName());
            }
        }

        public class PresetViewHolder extends RecyclerView.ViewHolder {

            /**
             * Row widgets looked up once in the constructor; onBindViewHolder only changes their
             * state and tags.
             */
            private SwipeMenuLayout swipeMenuLayout;
            private ImageView presetStatusImageView;
            private TextView presetNameTextView;

            private TextView presetConfigureTextView;
            private View presetRenameView, presetDeleteView;
            private View mainMenuView;

            public PresetViewHolder(@NonNull View itemView) {
                super(itemView);
                swipeMenuLayout = itemView.findViewById(R.id.swipe_menu);
                presetStatusImageView = itemView.findViewById(R.id.preset_status);
                presetNameTextView = itemView.findViewById(R.id.preset_name);
                presetConfigureTextView = itemView.findViewById(R.id.preset_setting);
                presetRenameView = itemView.findViewById(R.id.rename_item);
                presetDeleteView = itemView.findViewById(R.id.delete_item);
                mainMenuView = itemView.findViewById(R.id.main_menu_preset);

                // The rename view's visibility is decided when the holder is built, from the
                // player chosen at that moment. For type 3 it is hidden, and the configure text
                // remains the only way to set a slot.
                PlayerItem currentPlayItem = getCurrentPlayItem();
                if (currentPlayItem != null && currentPlayItem.getDeviceType() == 3) {
                    presetRenameView.setVisibility(View.GONE);
                }

                // One listener shared by the configure text and the rename view; the item it acts
                // on comes from the tapped view's tag.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PresetItem tag = (PresetItem) v.getTag();
                        if (tag == null) {
                            return;
                        }
                        PlayerItem currentPlayItem = getCurrentPlayItem();
                        // For type 3 no dialog opens: the tapped slot goes straight to
                        // setPresetName, which sends command 17 for that index with no name.
                        if (currentPlayItem != null && currentPlayItem.getDeviceType() == 3) {
                            setPresetName(tag);
                            return;
                        }

                        if (presetNameEditValueDialogFragment == null) {
                            presetNameEditValueDialogFragment = new EditValueDialogFragment();
                            presetNameEditValueDialogFragment.setTitle(getString(R.string.ptz_set_preset));
                            // Input is capped at 20 and measured in bytes. The listener below
                            // checks the UTF-8 byte length again before sending.
                            presetNameEditValueDialogFragment.setInputFilter(false);
                            presetNameEditValueDialogFragment.setMaxInputLength(20);
                            presetNameEditValueDialogFragment.setLengthByByte(true);
                            presetNameEditValueDialogFragment.setListener(new EditValueDialogFragment.EditValueListener() {
                                @Override
                                public boolean onEditValue(String value) {
                                    // Empty input and input over 20 UTF-8 bytes each show a
                                    // message and return false. Example: seven characters of 3
                                    // bytes each make 21 bytes and are rejected, while 20 ASCII
                                    // letters make exactly 20 and pass.
                                    if (TextUtils.isEmpty(value)) {
                                        showMessage(R.string.content_null);
                                        return false;
                                    }
                                    if (value.getBytes(StandardCharsets.UTF_8).length > 20) {
                                        showMessage(R.string.rtspInputError);
                                        return false;
                                    }
                                    // The name goes to the device on a new item of the slot: the
                                    // row's own item stays as the device gave it, so the list sees
                                    // the change once the presets are read again.
                                    PresetItem tmpValue = new PresetItem();
                                    // The index comes from the row stored by the last setTmpValue.
                                    // enablePreset is forced to 1, so naming an empty slot through
                                    // the configure text also marks it as set.
                                    tmpValue.setPresetIdx(((PresetItem) presetNameEditValueDialogFragment.getTmpValue()).getPresetIdx());
                                    tmpValue.setPresetName(value);
                                    tmpValue.setEnablePreset(1);
                                    setPresetName(tmpValue);
                                    return true;
                                }
                            });
                        }
                        // Set before every show so the reused dialog acts on the row just tapped,
                        // not on an earlier one.
                        presetNameEditValueDialogFragment.setTmpValue(tag);
                        presetNameEditValueDialogFragment.setDefaultEditName(tag.getPresetName());
                        // This path runs only for types other than 3, so the hint uses the raw
                        // index, matching the row label for those types.
                        if (TextUtils.isEmpty(tag.getPresetName())) {
                            presetNameEditValueDialogFragment.setEditTextHint(getString(R.string.ptz_Preset_id) + " " + tag.getPresetIdx());
                        } else {
                            presetNameEditValueDialogFragment.setEditTextHint(tag.getPresetName());
                        }

                        presetNameEditValueDialogFragment.show(getChildFragmentManager(), "edit_preset_name");
                    }
                };

                presetConfigureTextView.setOnClickListener(onClickListener);
                presetRenameView.setOnClickListener(onClickListener);

                presetDeleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete view's tag is set in onBindViewHolder; a null tag means the
                        // holder was never bound and the tap is ignored.
                        PresetItem tag = (PresetItem) v.getTag();
                        if (tag == null) {
                            return;
                        }
                        if (deletePresetWarningDialogFragment == null) {
                            // Built with an empty title and the delete_tips message, once for the
                            // fragment's lifetime.
                            deletePresetWarningDialogFragment = new WarningDialogFragment("", getString(R.string.delete_tips));
                            deletePresetWarningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                                @Override
                                public void onWarningDialogSure() {
                                    // The instanceof check also rejects a null cache, so a
                                    // confirmation with no stored row does nothing.
                                    Object cacheData = deletePresetWarningDialogFragment.getCacheData();
                                    if (cacheData instanceof PresetItem) {
                                        deletePreset((PresetItem) cacheData);
                                    }
                                }
                            });
                        }
                        deletePresetWarningDialogFragment.setCacheData(tag);
                        deletePresetWarningDialogFragment.show(getChildFragmentManager(), "del_preset");
                    }
                });

                mainMenuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PresetItem tag = (PresetItem) v.getTag();
                        if (tag == null) {
                            return;
                        }
                        // Tapping the row body moves the camera only for a slot that is set; taps
                        // on empty slots are ignored.
                        if (tag.getEnablePreset() == 1) {
                            move2Preset(tag);
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing without a current player or item. Type 3 example: player channel 1 gives
     * {"channel":0,"speed":4,"controlCmd":17,"preset":{"presetIdx":i,"enablePreset":1}}, so no
     * name is sent. Other types send optType 44 with the item's index, enabled flag and name.
     */
    private void setPresetName(PresetItem presetItem) {
        PlayerItem currentPlayItem = getCurrentPlayItem();
        if (currentPlayItem == null || presetItem == null) {
            return;
        }
        if (currentPlayItem.getDeviceType() == 3) {
            final JSONObject jsonObject = new JSONObject();
            try {
                // The player's channel is sent one lower for type 3, so channel 1 becomes 0.
                jsonObject.put("channel", currentPlayItem.getChannel() - 1);
                jsonObject.put("speed", 4);
                jsonObject.put("controlCmd", 17);
                JSONObject preset = new JSONObject();
                preset.put("presetIdx", presetItem.getPresetIdx());
                preset.put("enablePreset", 1);
                jsonObject.put("preset", preset);
            } catch (JSONException e) {
            }
            setAttr("/api/channel/ptz-control", jsonObject);
        } else {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("optType", 44);
                JSONObject preset = new JSONObject();
                preset.put("presetIdx", presetItem.getPresetIdx());
                preset.put("enablePreset", presetItem.getEnablePreset());
                preset.put("presetName", presetItem.getPresetName());
                jsonObject.put("preset", preset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setAttr("/api/image/ptz-ctrl", jsonObject);
        }
    }

    /**
     * Type 3 sends controlCmd 18 with enablePreset 0. Other types send optType 40 with the item's
     * own fields. This is the only command here that passes the extra true, false arguments to
     * setAttr.
     */
    private void move2Preset(PresetItem presetItem) {
        PlayerItem currentPlayItem = getCurrentPlayItem();
        if (currentPlayItem == null || presetItem == null) {
            return;
        }
        if (currentPlayItem.getDeviceType() == 3) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("channel", currentPlayItem.getChannel() - 1);
                jsonObject.put("speed", 4);
                jsonObject.put("controlCmd", 18);
                JSONObject preset = new JSONObject();
                preset.put("presetIdx", presetItem.getPresetIdx());
                preset.put("enablePreset", 0);
                jsonObject.put("preset", preset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setAttr("/api/channel/ptz-control", jsonObject);
        } else {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("optType", 40);
                JSONObject preset = new JSONObject();
                preset.put("presetIdx", presetItem.getPresetIdx());
                preset.put("enablePreset", presetItem.getEnablePreset());
                preset.put("presetName", presetItem.getPresetName());
                jsonObject.put("preset", preset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setAttr("/api/image/ptz-ctrl", jsonObject, true, false);
        }
    }

    /**
     * Type 3 sends controlCmd 19 with enablePreset 0. Other types send optType 45 with the item's
     * fields as the list holds them. The list changes only after the presets are read again.
     */
    private void deletePreset(PresetItem presetItem) {
        PlayerItem currentPlayItem = getCurrentPlayItem();
        if (currentPlayItem == null || presetItem == null) {
            return;
        }
        if (currentPlayItem.getDeviceType() == 3) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("channel", currentPlayItem.getChannel() - 1);
                jsonObject.put("speed", 4);
                jsonObject.put("controlCmd", 19);
                JSONObject preset = new JSONObject();
                preset.put("presetIdx", presetItem.getPresetIdx());
                preset.put("enablePreset", 0);
                jsonObject.put("preset", preset);
            } catch (JSONException e) {
            }
            setAttr("/api/channel/ptz-control", jsonObject);
        } else {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("optType", 45);
                JSONObject preset = new JSONObject();
                preset.put("presetIdx", presetItem.getPresetIdx());
                preset.put("enablePreset", presetItem.getEnablePreset());
                preset.put("presetName", presetItem.getPresetName());
                jsonObject.put("preset", preset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setAttr("/api/image/ptz-ctrl", jsonObject);
        }
    }

    /**
     * Reads the channel's presets from the device each time the tab shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestPreset();
    }

    /**
     * Reads the channel's presets from the device (RefreshPtzPresetWork); the list follows the rows
     * it stores.
     */
    private void requestPreset() {
        PlayerItem playerItem = getCurrentPlayItem();
        // With no current player nothing is requested, and the list keeps what it already shows.
        if (playerItem == null) {
            return;
        }
        // Each call enqueues a new request rather than unique work, so every resume or refresh
        // signal queues another read.
        WorkManager.getInstance(requireContext()).enqueue(refreshPresetRequest(playerItem));
    }

    @Override
    public void onRefreshPreset() {
        // Runs the base handling first, then reads the presets again with the same request as
        // onResume.
        super.onRefreshPreset();
        requestPreset();
    }
}
