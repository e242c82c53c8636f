/*
 * Base fragment for PTZ controls on the selected player tile. ptzCtrlIml finds the current
 * PlayerItem through the activity-scoped PlayViewModel and routes by source. Source 1 with device
 * type 3 uses the NVR table, other source-1 devices use the IPC table, and any other source goes
 * to PlayViewModel.ptz. Each table turns a (cmd, state) pair into a numeric code and sends it
 * through setAttrPTZ. setAttrPTZ builds a cmd_set_param JSON request and enqueues a DeviceSDKWork
 * job, whose outcome is observed on the view lifecycle. On success, setAttr calls the
 * onRefreshPreset or onRefreshCruise hooks for certain URLs; both hooks are empty here.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.worker.DeviceSDKWork;
import com.taltator.ibpct.worker.RefreshPtzPresetWork;

import org.json.JSONException;
import org.json.JSONObject;

public class PTZBaseFragment extends BaseFragment {



    /**
     * This field is null until onViewCreated, and while it is null getCurrentPlayItem returns null
     * and ptzCtrlIml does nothing.
     */
    private PlayViewModel playViewModel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
    }

    public PlayerItem getCurrentPlayItem() {
        if (playViewModel == null) {
            return null;
        }
        int currentChoosePosition = playViewModel.getCurrentChoosePosition();
        return playViewModel.getPlayerItem(currentChoosePosition);
    }

    /**
     * The work that reads the item's channel presets from the device into its PresetItem rows.
     */
    protected OneTimeWorkRequest refreshPresetRequest(PlayerItem playerItem) {
        // Only builds the request; the caller must enqueue it. The input keys match those that
        // setAttr uses for DeviceSDKWork.
        return new OneTimeWorkRequest.Builder(RefreshPtzPresetWork.class)
                .setInputData(new Data.Builder()
                        .putString("device_id_key", playerItem.getDeviceId())
                        .putInt("device_ch_key", playerItem.getChannel())
                        .putInt("device_source_key", playerItem.getSource())
                        .build())
                .build();
    }

    /**
     * On source 1, a cmd with no table entry (such as 6) or a state other than 0 or 1 sends
     * nothing. Other sources pass the pair to PlayViewModel.ptz unchanged.
     */
    public void ptzCtrlIml(int cmd, int currentActionState) {
        PlayerItem currentPlayItem = getCurrentPlayItem();
        if (currentPlayItem != null) {
            if (currentPlayItem.getSource() == 1) {
                if (currentPlayItem.getDeviceType() == 3) {
                    ptzCtrlNvr(cmd, currentActionState);
                } else {
                    ptzCtrlIpc(cmd, currentActionState);
                }
            } else {
                playViewModel.ptz(cmd, currentActionState);
            }
        }
    }

    private void ptzCtrlIpc(int cmd, int currentActionState) {
        // -1 means no mapping, and no request is sent while it stays -1.
        int optType = -1;
        switch (cmd) {
            case 0:
                // For example, cmd 0 with state 0 sends 20. With state 1 it sends 26, the same
                // code that cmd 1 sends for state 1.
                if (currentActionState == 0) {
                    optType = 20;
                } else if (currentActionState == 1) {
                    optType = 26;
                }
                break;
            case 1:
                if (currentActionState == 0) {
                    optType = 21;
                } else if (currentActionState == 1) {
                    optType = 26;
                }
                break;
            case 2://上下
                if (currentActionState == 0) {
                    optType = 10;
                } else if (currentActionState == 1) {
                    // For state 1, cmds 2 to 5 all send the same code 0, and cmds 7 and 8 both
                    // send 27.
                    optType = 0;
                }
                break;
            case 3://左右
                if (currentActionState == 0) {
                    optType = 11;
                } else if (currentActionState == 1) {
                    optType = 0;
                }
                break;

            case 4: //左上
                if (currentActionState == 0) {
                    optType = 12;
                } else if (currentActionState == 1) {
                    optType = 0;
                }
                break;


            case 5: //右上
                if (currentActionState == 0) {
                    optType = 13;
                } else if (currentActionState == 1) {
                    optType = 0;
                }
                break;

            case 7: //roll+
                if (currentActionState == 0) {
                    optType = 23;
                } else if (currentActionState == 1) {
                    optType = 27;
                }
                break;
            case 8: //roll-
                if (currentActionState == 0) {
                    optType = 22;
                } else if (currentActionState == 1) {
                    optType = 27;
                }
                break;
        }
        if (optType != -1) {
            try {
                JSONObject praJsonObj = new JSONObject();
                praJsonObj.put("optType", optType);
                // Sent through setAttrPTZ, so no loading view is shown and no refresh hook runs
                // afterwards.
                setAttrPTZ("/api/image/ptz-ctrl", praJsonObj);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void ptzCtrlNvr(int cmd, int cmdStatus) {
//        1 向上
//        2 向下
//        3 向左
//        4 向右
        int controlCmd = -1;
        // Unlike the IPC table, each cmd has its own code for each state. For example, cmd 2 gives
        // 1 or 2, and cmd 5 gives 7 or 8.
        switch (cmd) {
            case 0:
                if (cmdStatus == 0) {
                    controlCmd = 20;
                } else if (cmdStatus == 1) {
                    controlCmd = 21;
                }
                break;
            case 1:
                if (cmdStatus == 0) {
                    controlCmd = 22;
                } else if (cmdStatus == 1) {
                    controlCmd = 23;
                }
                break;
            case 2://上下
                if (cmdStatus == 0) {
                    controlCmd = 1;
                } else if (cmdStatus == 1) {
                    controlCmd = 2;
                }
                break;
            case 3://左右
                if (cmdStatus == 0) {
                    controlCmd = 3;
                } else if (cmdStatus == 1) {
                    controlCmd = 4;
                }
                break;

            case 4: //左上
                if (cmdStatus == 0) {
                    controlCmd = 5;
                } else if (cmdStatus == 1) {
                    controlCmd = 6;
                }
                break;


            case 5: //右上
                if (cmdStatus == 0) {
                    controlCmd = 7;
                } else if (cmdStatus == 1) {
                    controlCmd = 8;
                }
                break;

            case 7:
                if (cmdStatus == 0) {
                    controlCmd = 26;
                } else if (cmdStatus == 1) {
                    controlCmd = 27;
                }
                break;
            case 8:
                if (cmdStatus == 0) {
                    controlCmd = 24;
                } else if (cmdStatus == 1) {
                    controlCmd = 25;
                }
                break;
        }

        if (controlCmd != -1) {
            try {
                // The item is looked up again when the request is built, through the same chosen
                // position as in ptzCtrlIml.
                PlayerItem currentPlayItem = getCurrentPlayItem();

                JSONObject praJsonObj = new JSONObject();

                // The device expects a zero-based channel, so an item on channel 1 sends 0.
                praJsonObj.put("channel", currentPlayItem.getChannel() - 1);
                // Speed is fixed at 4 and the preset is empty for every movement command.
                praJsonObj.put("speed", 4);
                praJsonObj.put("controlCmd", controlCmd);
                praJsonObj.put("preset", "");
                setAttrPTZ("/api/channel/ptz-control", praJsonObj);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to showing the loading view and running the refresh hooks.
     */
    public void setAttr(String url, JSONObject data) {
        setAttr(url, data, true);
    }

    public void setAttr(String url, JSONObject data, boolean shouldLoading) {
        setAttr(url, data, shouldLoading, true);
    }

    /**
     * Passes refresh as false, so PTZ moves sent here never call onRefreshPreset. Only setAttr
     * overloads with refresh true can reach those hooks.
     */
    public void setAttrPTZ(String url, JSONObject data) {
        setAttr(url, data, false, false);
    }

    /**
     * Does nothing when there is no current item. It wraps url, the action "set" and data under
     * httpSDKParam, adds cmd, device_id and two zero-based channel fields, and passes the whole
     * request as a string to DeviceSDKWork.
     */
    public void setAttr(String url, JSONObject data, boolean shouldLoading, boolean refresh) {
        PlayerItem currentPlayItem = getCurrentPlayItem();

        if (currentPlayItem != null) {
            JSONObject httpSDKParam = new JSONObject();
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("url", url);
                dataObj.put("action", "set");
                dataObj.put("data", data);
                httpSDKParam.put("httpSDKParam", dataObj);
                httpSDKParam.put("cmd", "cmd_set_param");
                httpSDKParam.put("device_id", currentPlayItem.getDeviceId());
                httpSDKParam.put("channel_id", currentPlayItem.getChannel() - 1);
                httpSDKParam.put("channel", currentPlayItem.getChannel() - 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading view is dismissed on any finished state, whether succeeded, failed or
            // cancelled.
            if (shouldLoading) {
                showLoading();
            }
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DeviceSDKWork.class)
                    .setInputData(
                            new Data.Builder()
                                    .putString("device_id_key", currentPlayItem.getDeviceId())
                                    .putString("req_key", httpSDKParam.toString())
                                    .putInt("device_source_key", currentPlayItem.getSource())
                                    .build()
                    )
                    .build();
            WorkManager.getInstance(Repository.getInstance().getContext()).enqueue(request);
            // The observer is bound to the view lifecycle, so it stops once the view is destroyed.
            // getViewLifecycleOwner also requires a created view, so this method must run between
            // onCreateView and onDestroyView.
            WorkManager.getInstance(Repository.getInstance().getContext()).getWorkInfoByIdLiveData(request.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo.getState().isFinished()) {
                        dismissLoading();
                        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                            if (refresh) {
                                // Each control URL from both device types leads to the preset
                                // hook, and each cruise URL leads to the cruise hook; any other
                                // URL calls neither.
                                if (TextUtils.equals(url, "/api/image/ptz-ctrl") || TextUtils.equals(url, "/api/channel/ptz-control")) {
                                    onRefreshPreset();
                                } else if (TextUtils.equals(url, "/api/image/ptz-cruise") || TextUtils.equals(url, "/api/channel/ptz-cruise")) {
                                    onRefreshCruise();
                                }
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Empty here; subclasses override it to react after a successful control request sent with
     * refresh enabled.
     */
    public void onRefreshPreset() {

    }

    /**
     * Empty here; subclasses override it to react after a successful cruise request sent with
     * refresh enabled.
     */
    public void onRefreshCruise() {

    }


}
