/*
 * Shows a paged list of PTZ cruise routes for the channel selected in the shared PlayViewModel and
 * lets the user start, stop and edit them. onViewCreated binds PtzViewModel's paged cruise data to
 * CruiseAdapter. onResume and onRefreshCruise call requestCruise, which chains a preset refresh
 * and one PtzCruiseWork per cruise slot through WorkManager and hides the loading indicator when
 * the last step finishes. Tapping a row opens CruiseManagerDialogFragment, and saving there makes
 * setCruise post the stored presets; the row's start button and the stop view call enableCruise.
 * Device type 3 uses /api/channel paths with zero-based channels and preset ids shifted by one,
 * and other devices use /api/image paths.
 */
package com.taltator.ibpct.page.play;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenlenia.lsplat.hsplayer.IDevice;
import com.taltator.ibpct.R;
import com.taltator.ibpct.device.PtzCruise;
import com.taltator.ibpct.device.PtzCruiseChild;
import com.taltator.ibpct.dialog.CruiseManagerDialogFragment;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.PresetItemAddValue;
import com.taltator.ibpct.page.home.PtzViewModel;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.worker.PtzCruiseWork;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡航菜单fragment
 */
public class LivePTZCruiseMenuFragment extends PTZBaseFragment {

    private RecyclerView ptzRecyclerView;

    private CruiseAdapter cruiseAdapter;

    private PlayViewModel playViewModel;

    private PtzViewModel ptzViewModel;

    /**
     * Only set when a player exists for the selected position, so it may stay null and nothing is
     * then observed.
     */
    private LiveData<PagingData<PtzCruise>> ptzCruisePagingDataLiveData;

    /**
     * Created on the first row tap and reused afterwards, so its save listener is attached only
     * once.
     */
    private CruiseManagerDialogFragment cruiseManagerDialogFragment;

    /**
     * Cruise index last started through enableCruise, or -1 before any start and after a stop; the
     * start button skips the request when the tapped cruise already equals this value.
     */
    private int currentChooseCruisePosition = -1;

    private View stopCruiseView;

    /**
     * Each paging snapshot goes to the adapter through the fragment lifecycle from getLifecycle(),
     * not the view lifecycle used by the LiveData observation.
     */
    private final Observer<PagingData<PtzCruise>> ptzCruisePagingDataObserver = new Observer<PagingData<PtzCruise>>() {
        @Override
        public void onChanged(PagingData<PtzCruise> ptzCruiseChildPagingData) {
            cruiseAdapter.submitData(getLifecycle(), ptzCruiseChildPagingData);
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.live_ptz_list_menu_layout, null);
        ptzRecyclerView = rootView.findViewById(R.id.ptz_menu_recyclerView);

        stopCruiseView = rootView.findViewById(R.id.xun_hang_stop);
        stopCruiseView.setVisibility(View.VISIBLE);
        // Stop sends the recorded index; when it is still -1, enableCruise clamps it to 0, so
        // cruise 0 is the one stopped.
        stopCruiseView.setOnClickListener(v -> enableCruise(false, currentChooseCruisePosition));

        // Rows are inflated without a parent and so carry no layout params; this default gives
        // every row full width and a fixed 58dp height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUnitUtils.dp2px(requireContext(), 58f));
            }
        };
        ptzRecyclerView.setLayoutManager(linearLayoutManager);

        cruiseAdapter = new CruiseAdapter(requireContext(), new DiffUtil.ItemCallback<PtzCruise>() {
            @Override
            public boolean areItemsTheSame(@NonNull PtzCruise oldItem, @NonNull PtzCruise newItem) {
                // A row is the same cruise when device id, channel and cruise index all match;
                // TextUtils.equals treats two null device ids as equal.
                return TextUtils.equals(oldItem.getDeviceId(), newItem.getDeviceId()) &&
                        oldItem.getChannel() == newItem.getChannel() &&
                        oldItem.getCruiseIdx() == newItem.getCruiseIdx();

            }

            @Override
            public boolean areContentsTheSame(@NonNull PtzCruise oldItem, @NonNull PtzCruise newItem) {
                // Two null preset lists count as unchanged; otherwise the lists must be the same
                // object before their sizes are compared.
                if (oldItem.getCruisePresetList() == null && newItem.getCruisePresetList() == null) {
                    return true;
                }
                if (oldItem.getCruisePresetList() != newItem.getCruisePresetList()) {
                    return false;
                }
                return oldItem.getCruisePresetList().size() == newItem.getCruisePresetList().size();
            }
        });

        ptzRecyclerView.setAdapter(cruiseAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models are scoped to the activity, so the selected channel and cruise data
        // come from state kept outside this fragment.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        ptzViewModel = new ViewModelProvider(requireActivity()).get(PtzViewModel.class);

        int chPosition = playViewModel.getCurrentChoosePosition();
        MyPlayer currentPlayer = playViewModel.getPlayer(chPosition);
        if (currentPlayer != null) {
            IDevice device = currentPlayer.getDevice();
            String deviceId = device.hsPlayerDevicePlatformId();
            int channel = device.hsPlayerDeviceChannel();
            // The channel is passed zero-based, so player channel 1 loads cruises for channel 0.
            ptzCruisePagingDataLiveData = ptzViewModel.getPtzCruiseChildLiveData(deviceId, channel - 1);
            ptzCruisePagingDataLiveData.observe(getViewLifecycleOwner(), ptzCruisePagingDataObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the list is queried again each time the fragment returns to the
        // foreground.
        requestCruise();
    }

    /**
     * Starts or stops a cruise on the current device and records which index is running; nothing
     * happens when there is no current player item. A negative index is clamped to 0 before it is
     * sent.
     */
    private void enableCruise(boolean toCruise, int yuZhiWeiIdx) {
        if (yuZhiWeiIdx < 0) {
            yuZhiWeiIdx = 0;
        }
        PlayerItem playerItem = getCurrentPlayItem();
        if (playerItem != null) {
            // Type 3 goes to the channel PTZ control endpoint with a zero-based channel, a fixed
            // speed of 4 and the index nested under preset; other devices send an optType with the
            // index nested under cruise.
            if (playerItem.getDeviceType() == 3) {

                JSONObject attrContent = new JSONObject();
                try {
                    attrContent.put("channel", playerItem.getChannel() - 1);
                    attrContent.put("speed", 4);
                    attrContent.put("controlCmd", toCruise ? 39 : 40);

                    JSONObject presetJson = new JSONObject();
                    presetJson.put("presetIdx", yuZhiWeiIdx);
                    presetJson.put("enablePreset", 0);

                    attrContent.put("preset", presetJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The recorded index changes before the request is sent, whatever the device
                // answers.
                if (!toCruise) {
                    currentChooseCruisePosition = -1;
                } else {
                    currentChooseCruisePosition = yuZhiWeiIdx;
                }
                setAttr("/api/channel/ptz-control", attrContent);
            } else {
                JSONObject attrContent = new JSONObject();
                try {
                    attrContent.put("optType", toCruise ? 41 : 46);
                    JSONObject orderJson = new JSONObject();
                    orderJson.put("cruiseIdx", yuZhiWeiIdx);
                    attrContent.put("cruise", orderJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!toCruise) {
                    currentChooseCruisePosition = -1;
                } else {
                    currentChooseCruisePosition = yuZhiWeiIdx;
                }
                setAttr("/api/image/ptz-ctrl", attrContent);
            }

        }
    }

    /**
     * Builds a cruise from the presets saved in the local database for this device and channel and
     * posts it as cruise ptzCruiseIdx. Nothing is sent when the DAO returns null. An empty list
     * still goes out, with cruisePresetNum 0 for other devices, or as 32 padding entries for type
     * 3.
     */
    private void setCruise(int ptzCruiseIdx) {
        PlayerItem playerItem = getCurrentPlayItem();
        List<PresetItemAddValue> chooseList = AppDatabaseIml.getInstance().getAppRuntimeDatabase().presetItemAddValueDao()
                .presetItemAddValueList2(playerItem.getDeviceId(), playerItem.getChannel());

        if (chooseList != null) {
            boolean isNvr = false;

            if (playerItem != null &&
                    playerItem.getDeviceType() == 3) {
                isNvr = true;
            }

            List<PtzCruiseChild> ptzCruisePresetChildList = new ArrayList<>();


            if (chooseList != null) {
                for (PresetItemAddValue presetAddValue : chooseList) {
                    PtzCruiseChild ptzCruiseChild = new PtzCruiseChild();
                    int presetIdx = presetAddValue.getPresetIdx();
                    // Type 3 ids are lowered here and raised again when serialized, so a stored id
                    // of 3 becomes 2 in the child and goes out as 3.
                    if (isNvr) {
                        //nvr 预置位id从1开始
                        presetIdx--;
                    }
                    ptzCruiseChild.setPresetIdx(presetIdx);

                    // Speed and dwell time are fixed per device kind: speed 3 and dwell 15 for
                    // type 3, speed 10 and dwell 5 otherwise. enablePreset is set only for type 3.
                    if (isNvr) {
                        ptzCruiseChild.setSpeed(3);
                    } else {
                        ptzCruiseChild.setSpeed(10);
                    }
                    if (isNvr) {
                        ptzCruiseChild.setPresetDweelTime(15);
                    } else {
                        ptzCruiseChild.setPresetDweelTime(5);
                    }

                    if (isNvr) {
                        ptzCruiseChild.setEnablePreset(true);
                    }

                    ptzCruisePresetChildList.add(ptzCruiseChild);
                }
            }
            // Type 3 lists are padded to 32 disabled entries; for example, 5 chosen presets get 27
            // blanks, and a list of 32 or more is left as it is. Each blank has presetIdx 0, which
            // is sent as 1.
            if (isNvr) {
                if (ptzCruisePresetChildList.size() < 32) {
                    int diffCount = 32 - ptzCruisePresetChildList.size();
                    for (int i = 0; i < diffCount; i++) {
                        PtzCruiseChild ptzCruiseChild = new PtzCruiseChild();
                        ptzCruiseChild.setPresetIdx(0);
                        ptzCruiseChild.setSpeed(0);
                        ptzCruiseChild.setPresetDweelTime(0);
                        ptzCruiseChild.setEnablePreset(false);
                        ptzCruisePresetChildList.add(ptzCruiseChild);
                    }
                }
            }

            JSONObject jsonObject = new JSONObject();
            try {
                if (playerItem != null) {
                    // The channel is made zero-based and clamped at 0, so player channel 0 and
                    // channel 1 both send 0.
                    int deviceChannel = playerItem.getChannel() - 1;
                    if (deviceChannel < 0) {
                        deviceChannel = 0;
                    }
                    jsonObject.put("channel", deviceChannel);
                }
                // The cruise index goes out unchanged; only enableCruise differs, 0 for type 3 and
                // 1 for other devices.
                if (playerItem.getDeviceType() == 3) {
                    jsonObject.put("cruiseIdx", ptzCruiseIdx);
                    jsonObject.put("enableCruise", 0);
                } else {
                    jsonObject.put("cruiseIdx", ptzCruiseIdx);
                    jsonObject.put("enableCruise", 1);
                }


                JSONArray cursePresetArray = new JSONArray();
                if (ptzCruisePresetChildList.size() > 0) {
                    for (PtzCruiseChild child : ptzCruisePresetChildList) {
                        JSONObject ptzCruiseChildJson = new JSONObject();
                        if (playerItem.getDeviceType() == 3) {
                            ptzCruiseChildJson.put("presetIdx", child.getPresetIdx() + 1);
                        } else {
                            ptzCruiseChildJson.put("presetIdx", child.getPresetIdx());
                        }
                        ptzCruiseChildJson.put("speed", child.getSpeed());
                        ptzCruiseChildJson.put("presetDweelTime", child.getPresetDweelTime());
                        if (playerItem.getDeviceType() == 3) {
                            ptzCruiseChildJson.put("enablePreset", child.getEnablePreset());
                        }
                        cursePresetArray.put(ptzCruiseChildJson);
                    }
                    // The count equals the array length, including any type 3 padding.
                    jsonObject.put("cruisePresetNum", ptzCruisePresetChildList.size());
                } else {
                    jsonObject.put("cruisePresetNum", 0);
                }
                jsonObject.put("cruisePresetList", cursePresetArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (playerItem.getDeviceType() == 3) {
                setAttr("/api/channel/ptz-cruise", jsonObject);
            } else {
                setAttr("/api/image/ptz-cruise", jsonObject);
            }
        }
    }

    /**
     * Reloads cruise data for the current player. A preset refresh runs first, then one
     * PtzCruiseWork per cruise slot, each carrying a cmd_get_param get request for that slot.
     * Loading is shown before the chain starts and hidden when its last request ends; nothing
     * happens when there is no current player item.
     */
    private void requestCruise() {
        PlayerItem playerItem = getCurrentPlayItem();
        if (playerItem == null) {
            return;
        }
        showLoading();
        String deviceId = playerItem.getDeviceId();
        int channel = playerItem.getChannel();
        // Type 3 queries 4 slots with cruiseIdx 0 to 3, and other devices query 8 slots with
        // cruiseIdx 1 to 8.
        int avCruiseMax = 8;

        if (playerItem.getDeviceType() == 3) {
            avCruiseMax = 4;
        }
        List<OneTimeWorkRequest> workRequestList = new ArrayList<>();
        UUID lastWorkRequestId = null;
        OneTimeWorkRequest refreshPtzPresetWork = refreshPresetRequest(playerItem);
        // beginWith and then() run the requests one after another; if one step fails, WorkManager
        // fails the rest of the chain, and that still counts as finished below.
        WorkContinuation workContinuation = WorkManager.getInstance(requireContext()).beginWith(refreshPtzPresetWork);
        OneTimeWorkRequest oneTimeWorkRequest;

        for (int idx = 1; idx <= avCruiseMax; idx++) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject paramJSONObject = new JSONObject();
                JSONObject sdkJSONObject = new JSONObject();

                //查询巡航id总个数 以此循环设置请求
                if (playerItem.getDeviceType() == 3) {
                    paramJSONObject.put("cruiseIdx", idx - 1);
                    paramJSONObject.put("channel", channel - 1);
                    sdkJSONObject.put("url", "/api/channel/ptz-cruise");
                } else {
                    paramJSONObject.put("cruiseIdx", idx);
                    sdkJSONObject.put("url", "/api/image/ptz-cruise");
                }
                sdkJSONObject.put("action", "get");
                sdkJSONObject.put("data", paramJSONObject);
                jsonObject.put("httpSDKParam", sdkJSONObject);
                jsonObject.put("cmd", "cmd_get_param");
                jsonObject.put("device_id", playerItem.getDeviceId());
                jsonObject.put("channel_id", channel - 1);
                jsonObject.put("channel", channel - 1);
                KLog.d("debug PtzCruiseWork json channel = " + (channel - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // nvr_cruise_id_key is the zero-based slot for every device type, while the cruiseIdx
            // inside req_key is one-based for non-type-3 devices.
            oneTimeWorkRequest = new OneTimeWorkRequest.Builder(PtzCruiseWork.class)
                    .setInputData(
                            new Data.Builder()
                                    .putString("device_id_key", deviceId)
                                    .putString("req_key", jsonObject.toString())
                                    .putInt("device_source_key", playerItem.getSource())
                                    .putInt("nvr_cruise_id_key", idx - 1)
                                    .build()
                    )
                    .build();
            workRequestList.add(oneTimeWorkRequest);
            lastWorkRequestId = oneTimeWorkRequest.getId();
            workContinuation = workContinuation.then(oneTimeWorkRequest);

        }
        workContinuation.enqueue();
        // Only the last request is watched, since the chain is sequential and it ends last whether
        // the chain succeeds or fails. The observer is tied to the view lifecycle, so it is
        // removed along with the view.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(lastWorkRequestId).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {

                    dismissLoading();
                }
            }
        });

    }

    @Override
    public void onRefreshCruise() {
        // Lets the base class refresh signal reload the cruise slots in the same way as onResume.
        super.onRefreshCruise();
        requestCruise();
    }

    /**
     * Binds each PtzCruise to a row labelled with its position, and tags the row and its start
     * button with the item so the click listeners can read it back.
     */
    public class CruiseAdapter extends PagingDataAdapter<PtzCruise, CruiseAdapter.CruiseViewHolder> {

        private Context context;


        public CruiseAdapter(Context context, @NonNull DiffUtil.ItemCallback<PtzCruise> diffCallback) {
            super(diffCallback);
            this.context = context;
        }

        @NonNull
        @Override
        public CruiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.cruise_item_layout, null);
            CruiseViewHolder cruiseViewHolder = new CruiseViewHolder(view);
            return cruiseViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull CruiseViewHolder holder, int position) {
            // getItem may return null for placeholders; the tags are then set to null and the
            // label keeps its previous text.
            PtzCruise ptzCruise = getItem(position);
            holder.itemView.setTag(ptzCruise);
            holder.toStartView.setTag(ptzCruise);
            if (ptzCruise != null) {
                holder.cruiseNameTextView.setText(context.getString(R.string.ptz_cruise_id) + " " + ptzCruise.getPosition());
            }
        }

        public class CruiseViewHolder extends RecyclerView.ViewHolder {

            private View toStartView;
            private TextView cruiseNameTextView;

            public CruiseViewHolder(@NonNull View itemView) {
                super(itemView);
                toStartView = itemView.findViewById(R.id.to_start_ptz);
                cruiseNameTextView = itemView.findViewById(R.id.cruise_text);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PtzCruise data = (PtzCruise) v.getTag();

                        // Later taps reuse the dialog and only update its cruise index, edit mode,
                        // device kind, player item and preset limit before showing it again.
                        if (cruiseManagerDialogFragment == null) {
                            cruiseManagerDialogFragment = new CruiseManagerDialogFragment();
                            cruiseManagerDialogFragment.setEditMode(false);
                            cruiseManagerDialogFragment.setListener(new CruiseManagerDialogFragment.CruiseManagerListener() {
                                @Override
                                public void savePresetList() {
                                    showLoading();
                                    // The index is read from the dialog at save time, so the save
                                    // targets the cruise the dialog was last opened for.
                                    setCruise(cruiseManagerDialogFragment.getCruiseIdx());
                                }
                            });
                        }

                        cruiseManagerDialogFragment.setCruiseIdx(data.getCruiseIdx());
                        cruiseManagerDialogFragment.setEditMode(false);
                        boolean isNvr = false;
                        PlayerItem playerItem = getCurrentPlayItem();
                        if (playerItem != null &&
                                playerItem.getDeviceType() == 3) {
                            isNvr = true;
                        }
                        cruiseManagerDialogFragment.setNvr(isNvr);
                        cruiseManagerDialogFragment.setPlayerItem(getCurrentPlayItem());

                        if (data != null) {
                            // Limits how many presets the dialog lets the user choose to this
                            // cruise's own maximum.
                            cruiseManagerDialogFragment.setMaxChoosePresetSize(data.getCruisePresetMax());
                        }

                        cruiseManagerDialogFragment.show(getChildFragmentManager(), "cruise_dia");
                    }
                });

                toStartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PtzCruise ptzCruise = (PtzCruise) v.getTag();
                        // Tapping start on the cruise already recorded as running sends nothing; a
                        // stop resets the record to -1, so the same cruise can then be started
                        // again.
                        if (ptzCruise.getCruiseIdx() != currentChooseCruisePosition) {
                            enableCruise(true, ptzCruise.getCruiseIdx());
                        }
                    }
                });
            }
        }
    }
}
