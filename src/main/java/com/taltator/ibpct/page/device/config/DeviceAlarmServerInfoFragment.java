/*
 * Edits one alarm-server entry of a device and sends the result to the device through a background
 * DeviceSDKWork job. An AlarmServerViewModel scoped to the activity feeds two observers: one
 * mirrors the server list into alarmServerList, and the other uses currentId to pick the entry to
 * show, or prepares a new entry with defaults when the id is not positive. Form controls write
 * into currentAlarmServer. Save and delete rebuild the whole hostNotificationList and send it with
 * action "set", while test sends only the current form values with action "test". A successful set
 * leaves the page by clicking the title bar's back view.
 */
package com.taltator.ibpct.page.device.config;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.taltator.ibpct.R;
import com.taltator.ibpct.device.AlarmServer;
import com.taltator.ibpct.dialog.ListOptionsDialogFragment;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.view.MySwitchView;
import com.taltator.ibpct.worker.DeviceSDKWork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAlarmServerInfoFragment extends BaseFragment {
    private MySwitchView networkSwitchView;
    private EditText ipTextView;
    private EditText urlTextView;
    private TextView protocolTypeTextView;
    private EditText portTextView;
    private View deleteView;
    private View testView;
    private View saveView;
    private ListOptionsDialogFragment listOptionsDialogFragment;
    private AlarmServerViewModel alarmServerViewModel;
    /**
     * A positive value selects an existing entry by id; zero or negative means a new entry. Only a
     * negative value makes saveAlarmServer append the entry to the list.
     */
    private int currentId = 0;
    /**
     * Local mirror of the view model's list, cleared and refilled on every change; setAlarmServer
     * serializes it in this order.
     */
    private final List<AlarmServer> alarmServerList = new ArrayList<>();
    /**
     * Null until the current-id observer fires; the switch, protocol chooser and save all skip
     * writing to it while it is null.
     */
    private AlarmServer currentAlarmServer;
    private WarningDialogFragment warningDialogFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.activity_device_alarm_server_info, null);
        ipTextView = v.findViewById(R.id.ip_addr);
        urlTextView = v.findViewById(R.id.url_value);
        protocolTypeTextView = v.findViewById(R.id.protocol_type);
        portTextView = v.findViewById(R.id.port_value);
        networkSwitchView = v.findViewById(R.id.network_disconnect_resume);
        deleteView = v.findViewById(R.id.delete_layout);
        testView = v.findViewById(R.id.test_action);
        saveView = v.findViewById(R.id.save_action);
        ((View) protocolTypeTextView.getParent()).setOnClickListener(v1 -> {
            if (listOptionsDialogFragment == null) {
                listOptionsDialogFragment = new ListOptionsDialogFragment();
                listOptionsDialogFragment.setListener(new ListOptionsDialogFragment.OptionsListener() {
                    @Override
                    public void onOption(int option, int requestCode) {
                        // Option 0 maps to http and any other index to https, matching the mapping
                        // used by showContent and the save and test code.
                        if (null != currentAlarmServer) {
                            currentAlarmServer.protocolType = option;
                        }
                        protocolTypeTextView.setText(option == 0 ? "http" : "https");
                    }
                });
            }
            listOptionsDialogFragment.setOptionsList(Arrays.asList("http", "https"), protocolTypeTextView.getText().toString());
            listOptionsDialogFragment.show(getChildFragmentManager(), "protocol_type");
        });
        networkSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The switch writes straight into the entry, so the value is kept even if the user
                // never presses save; saveAlarmServer reads it again anyway.
                if (null != currentAlarmServer) {
                    currentAlarmServer.httpBroken = b;
                }
            }
        });
        saveView.setOnClickListener(v2 -> {
            saveAlarmServer();
        });
        deleteView.setOnClickListener(v3 -> {
            // Deletion asks for confirmation first; only the sure button calls
            // setAlarmServer(true), which sends the list without the current entry.
            warningDialogFragment = new WarningDialogFragment("", getString(R.string.confirm_delete_alarm_server));
            warningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                @Override
                public void onWarningDialogSure() {
                    setAlarmServer(true);
                }
            });
            warningDialogFragment.show(getChildFragmentManager(), "del_tips");
        });
        testView.setOnClickListener(v4 -> {
            testAlarmServer();
        });
        return v;
    }

    /**
     * Fills the form from an entry; protocolType 0 shows "http" and any other value shows "https".
     */
    private void showContent(AlarmServer alarmServer_) {
        ipTextView.setText(alarmServer_.domain);
        urlTextView.setText(alarmServer_.url);
        portTextView.setText(alarmServer_.port + "");
        protocolTypeTextView.setText(alarmServer_.protocolType == 0 ? "http" : "https");
        networkSwitchView.setCheckedStatus(alarmServer_.httpBroken);
    }

    /**
     * Copies the form into currentAlarmServer and then sends the whole list. A port that does not
     * parse, for example "" or "8o", clears the port field, shows an input error and stops before
     * anything is sent.
     */
    private void saveAlarmServer() {
        if (null == currentAlarmServer) {
            return;
        }
        currentAlarmServer.domain = ipTextView.getText().toString().trim();
        currentAlarmServer.url = urlTextView.getText().toString().trim();
        try {
            currentAlarmServer.port = Integer.parseInt(portTextView.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            portTextView.setText("");
            showMessage(R.string.rtspInputError);
            return;
        }
        try {
            // Any label text other than exactly "http" stores 1, so "https" gives 1 and "http"
            // gives 0.
            currentAlarmServer.protocolType = !TextUtils.equals(protocolTypeTextView.getText().toString().trim(), "http") ? 1 : 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        currentAlarmServer.httpBroken = networkSwitchView.isChecked();
        // a new server is appended to the list only once, even if saving is retried
        if (currentId < 0 && !this.alarmServerList.contains(currentAlarmServer)) {
            this.alarmServerList.add(currentAlarmServer);
        }
        setAlarmServer(false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is taken from the activity, so its list, current id and device
        // credentials are shared with anything else that reads it from the same activity.
        alarmServerViewModel = new ViewModelProvider(requireActivity()).get(AlarmServerViewModel.class);
        alarmServerViewModel.getListLiveData().observe(getViewLifecycleOwner(), new Observer<List<AlarmServer>>() {
            @Override
            public void onChanged(List<AlarmServer> alarmServers) {
                alarmServerList.clear();
                if (null != alarmServers) {
                    alarmServerList.addAll(alarmServers);
                }
            }
        });
        alarmServerViewModel.getCurrentIdLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer id) {
                currentId = id;
                // The lookup only finds the entry if alarmServerList already holds it; if no id
                // matches, currentAlarmServer and the form keep their previous values.
                if (currentId > 0) {
                    for (AlarmServer v : alarmServerList) {
                        if (v.id == currentId) {
                            currentAlarmServer = v;
                            showContent(v);
                            deleteView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } else {
                    deleteView.setVisibility(View.GONE);
                    currentAlarmServer = new AlarmServer();
                    currentAlarmServer.id = -1;
                    currentAlarmServer.protocolType = 0;
                    currentAlarmServer.httpBroken = true;
                    ipTextView.setText("0.0.0.0");
                    urlTextView.setText("/");
                    portTextView.setText("80");
                    protocolTypeTextView.setText("http");
                    networkSwitchView.setCheckedStatus(true);
                }
            }
        });
    }

    /**
     * Sends the complete alarm-server list in one cmd_set_param request, with device id, account
     * and password from the view model and channel 0. isDel drops the current entry. The loading
     * indicator is shown first and dismissed on an address conflict or a failed job.
     */
    private void setAlarmServer(boolean isDel) {
        showLoading();
        JSONObject reqJsonObj = new JSONObject();
        try {
            reqJsonObj.put("cmd", "cmd_set_param");
            reqJsonObj.put("device_id", alarmServerViewModel.getDeviceId());
            reqJsonObj.put("dev_username", alarmServerViewModel.getDeviceAccount());
            reqJsonObj.put("dev_passwd", alarmServerViewModel.getDevicePassword());
            reqJsonObj.put("channel_id", 0);
            reqJsonObj.put("channel", 0);
            JSONObject httpSDKParam = new JSONObject();
            httpSDKParam.put("url", "/api/network/alarm-server");
            httpSDKParam.put("action", "set");
            httpSDKParam.put("code", "0");
            JSONObject data = new JSONObject();
            JSONArray notificationList = new JSONArray();
            Map<String, Integer> map = new HashMap<>();
            for (int i = 0; i < alarmServerList.size(); i++) {
                // Matching is by id, so when deleting, every list entry with the current id is
                // left out.
                if (isDel && alarmServerList.get(i).id == currentAlarmServer.id) {
                    continue;
                }
                // The edited object replaces the list entry with the same id. A new entry (id -1)
                // was appended by saveAlarmServer, so it is picked up here.
                AlarmServer alarmServer = alarmServerList.get(i).id == currentAlarmServer.id ? currentAlarmServer : alarmServerList.get(i);
                String key = alarmServer.domain + "_" + alarmServer.port;
                if (map.containsKey(key)) {
                    dismissLoading();
                    showMessage(R.string.alarm_server_addr_conflict);
                    return;
                } else {
                    map.put(key, alarmServer.id);
                }
                notificationList.put(alarmServer.toJson());
            }
            data.put("hostNotificationList", notificationList);
            httpSDKParam.put("data", data);
            reqJsonObj.put("httpSDKParam", httpSDKParam);
            // The job receives the device id, the request JSON as a string and delete_session_key
            // false.
            WorkRequest mWorkRequest = new OneTimeWorkRequest.Builder(DeviceSDKWork.class).setInputData(new Data.Builder().putString("device_id_key", alarmServerViewModel.getDeviceId()).putString("req_key", reqJsonObj.toString()).putBoolean("delete_session_key", false).build()).build();
            WorkManager.getInstance(requireContext()).enqueue(mWorkRequest);
            // The observer is tied to the fragment view, so it stops once the fragment view is
            // gone and does not act on a job that finishes after that.
            WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(mWorkRequest.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    // Only finished states are handled. On failure the job's "ret_key" output is
                    // shown if it is not empty; on success the page closes through the title bar's
                    // back view.
                    if (workInfo.getState().isFinished()) {
                        if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                            dismissLoading();
                            String message = workInfo.getOutputData().getString("ret_key");
                            if (!TextUtils.isEmpty(message)) {
                                showMessage(message);
                            }
                        } else {
                            ((BaseActivity) requireActivity()).getCustomTitleView().getLeftBackView().performClick();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the device to test the address in the form without saving it. It reads the fields
     * directly and does not change currentAlarmServer or the list.
     */
    private void testAlarmServer() {
        JSONObject reqJsonObj = new JSONObject();
        try {
            reqJsonObj.put("cmd", "cmd_set_param");
            reqJsonObj.put("device_id", alarmServerViewModel.getDeviceId());
            reqJsonObj.put("dev_username", alarmServerViewModel.getDeviceAccount());
            reqJsonObj.put("dev_passwd", alarmServerViewModel.getDevicePassword());
            reqJsonObj.put("channel_id", 0);
            reqJsonObj.put("channel", 0);
            JSONObject httpSDKParam = new JSONObject();
            httpSDKParam.put("url", "/api/network/alarm-server");
            httpSDKParam.put("action", "test");
            httpSDKParam.put("code", "0");
            JSONObject data = new JSONObject();
            String domain = ipTextView.getText().toString().trim();
            String url = urlTextView.getText().toString().trim();
            // Domain and url must be non-empty after trimming, and the port must parse as an
            // integer; each failure shows an input error and returns.
            if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(url)) {
                showMessage(R.string.rtspInputError);
                return;
            }
            data.put("domain", domain);
            data.put("url", url);
            data.put("httpBroken", networkSwitchView.isChecked());
            try {
                data.put("port", Integer.parseInt(portTextView.getText().toString().trim()));
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(R.string.rtspInputError);
                return;
            }
            try {
                data.put("protocolType", !TextUtils.equals(protocolTypeTextView.getText().toString().trim(), "http") ? 1 : 0);
            } catch (Exception exception) {
                exception.printStackTrace();
                // If building the protocol value throws, the request falls back to 0 (http).
                data.put("protocolType", 0);
            }
            httpSDKParam.put("data", data);
            reqJsonObj.put("httpSDKParam", httpSDKParam);
            // Loading is shown only after every check has passed, so the early returns above need
            // no dismiss.
            showLoading();
            WorkRequest mWorkRequest = new OneTimeWorkRequest.Builder(DeviceSDKWork.class).setInputData(new Data.Builder().putString("device_id_key", alarmServerViewModel.getDeviceId()).putString("req_key", reqJsonObj.toString()).putBoolean("delete_session_key", false).build()).build();
            WorkManager.getInstance(requireContext()).enqueue(mWorkRequest);
            WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(mWorkRequest.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo.getState().isFinished()) {
                        // Unlike the set path, loading is dismissed for both outcomes, because the
                        // page stays open after a test.
                        dismissLoading();
                        if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                            String message = workInfo.getOutputData().getString("ret_key");
                            if (!TextUtils.isEmpty(message)) {
                                showMessage(message);
                            }
                        } else {
                            showMessage(R.string.test_success);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
