/*
 * Lists a device's alarm server entries and hosts an add/edit fragment in the same screen.
 * onCreate reads the device id and credentials from the launch intent and hands them to an
 * activity-scoped ViewModel. It then asks a background WorkManager job to run a JSON "get" command
 * against the device. The result is parsed into AlarmServer entries that fill both the paging
 * adapter and the ViewModel's list LiveData. The add button or a row's edit icon sets the
 * ViewModel's current id before swapping the list for DeviceAlarmServerInfoFragment; going back
 * removes the fragment and fetches the list again.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.device.AlarmServer;
import com.taltator.ibpct.device.IpcAlarmServer;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.worker.DeviceSDKWork;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//设备 报警服务器 列表界面
public class DeviceAlarmServerActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; start() writes the same literal strings, so a key
     * renamed here must also be renamed there.
     */
    private static final String DEVICE_ID_KEY = "dev_id_k";
    private static final String DEVICE_ACCOUNT_KEY = "dev_ac_k";
    private static final String DEVICE_PASSWORD_KEY = "dev_ps_k";

    /**
     * Launches this screen with the device id and login carried as intent extras; launching it any
     * other way leaves those fields null.
     */
    public static void start(Context context, String deviceId, String account, String password) {
        Intent intent = new Intent(context, DeviceAlarmServerActivity.class);
        intent.putExtra("dev_id_k", deviceId);
        intent.putExtra("dev_ac_k", account);
        intent.putExtra("dev_ps_k", password);
        context.startActivity(intent);
    }

    RecyclerView recyclerView;
    private Adapter adapter;
    private View emptyView;
    private AlarmServerViewModel alarmServerViewModel;
    private View alarmServerLayoutView;
    private final List<AlarmServer> alarmServerList = new ArrayList<>();

    /**
     * True while the info fragment covers the list; the back button checks it to decide between
     * closing the fragment and finishing the activity.
     */
    private boolean isInfoShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives null here, and JSONObject.put with a null value drops that key
        // from the request built in getAlarmServerList.
        deviceId = intent.getStringExtra(DEVICE_ID_KEY);
        deviceAccount = intent.getStringExtra(DEVICE_ACCOUNT_KEY);
        devicePassword = intent.getStringExtra(DEVICE_PASSWORD_KEY);


        setContentView(R.layout.activity_device_alarm_server);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);

        getCustomTitleView().setTitleContent(R.string.alarm_server);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().getTitleRightContentTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.home_add, 0);
        getCustomTitleView().getTitleRightContentTextView().setOnClickListener(v -> {
            // The add button stores -1 as the current id, while a row's edit icon stores that
            // row's id, so this value is what separates adding from editing.
            alarmServerViewModel.getCurrentIdLiveData().setValue(-1);
            showAlarmServerFragment();
        });

        getCustomTitleView().setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first returns from the info fragment to the list, and only finishes the
                // activity when the list is already showing.
                if (isInfoShowing) {
                    removeAlarmServerFragment();
                } else {
                    finish();
                }
            }
        });


        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.empty_icon);
        alarmServerLayoutView = findViewById(R.id.alarm_server_info_layout);
        // Rows are inflated without a parent (see onCreateViewHolder), so they carry no layout
        // params; this default makes each row fill the width and wrap its height.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        // The ViewModel is scoped to this activity and survives configuration changes; the
        // credentials are pushed into it again on every onCreate.
        alarmServerViewModel = new ViewModelProvider(this).get(AlarmServerViewModel.class);
        alarmServerViewModel.setDeviceId(deviceId);
        alarmServerViewModel.setDeviceAccount(deviceAccount);
        alarmServerViewModel.setDevicePassword(devicePassword);

        getAlarmServerList();

    }

    /**
     * Hides the add button and empty view and animates the list out and the container in. Replace,
     * rather than add, keeps at most one info fragment in the container however many times this
     * runs. The fragment is created by class with no arguments.
     */
    private void showAlarmServerFragment() {
        isInfoShowing = true;

        getCustomTitleView().getTitleRightContentTextView().setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        animationDismissView(recyclerView);
        animationShowView(alarmServerLayoutView);
        getSupportFragmentManager().beginTransaction()
                .replace(alarmServerLayoutView.getId(), DeviceAlarmServerInfoFragment.class, null)
                .setReorderingAllowed(true)
                .commit();
    }

    /**
     * The visibility choice uses the adapter's count from before the refresh. getAlarmServerList
     * below clears the adapter and sets visibility again once its result arrives. Refetching here
     * makes any edit made in the fragment show in the list.
     */
    private void removeAlarmServerFragment() {
        isInfoShowing = false;
        getCustomTitleView().getTitleRightContentTextView().setVisibility(View.VISIBLE);
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            animationShowView(recyclerView);
        }

        animationDismissView(alarmServerLayoutView);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(alarmServerLayoutView.getId());
        if (currentFragment != null) {
            fragmentManager.beginTransaction().remove(currentFragment).commit();
        }
        getAlarmServerList();
    }

    private String deviceId;
    private String deviceAccount;
    private String devicePassword;

    // Queries the device's alarm server settings through the SDK worker
    private void getAlarmServerList() {
        // Empties the adapter first so stale rows are not shown while the request runs; a failed
        // or empty reply leaves it empty.
        adapter.submitData(getLifecycle(), PagingData.empty());
        showLoading();
        // Request shape: command and credentials on channel 0 at the top level, with the
        // HTTP-style call (url, action "get", empty data) nested under httpSDKParam.
        JSONObject root = new JSONObject();
        try {
            root.put("cmd", "cmd_get_param");
            root.put("device_id", deviceId);
            root.put("dev_username", deviceAccount);
            root.put("dev_passwd", devicePassword);
            root.put("channel_id", 0);
            root.put("channel", 0);

            JSONObject obj = new JSONObject();
            obj.put("url", "/api/network/alarm-server");
            obj.put("action", "get");
            obj.put("code", "0");
            obj.put("data", new JSONObject());
            root.put("httpSDKParam", obj);
            // The worker gets the device id, the serialized request, and a false delete-session
            // flag.
            Data inputData = new Data.Builder()
                    .putString("device_id_key", deviceId)
                    .putString("req_key", root.toString())
                    .putBoolean("delete_session_key", false)
                    .build();
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DeviceSDKWork.class)
                    .setInputData(inputData)
                    .build();
            WorkManager.getInstance(requireContext()).enqueue(workRequest);
            // Each call enqueues a new request and adds a new observer; the observers are tied to
            // this activity's lifecycle and stop with it.
            WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(workRequest.getId()).observe(this, new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    // Only terminal states (succeeded, failed, cancelled) are handled, and the
                    // loading indicator is dismissed in all of them.
                    if (workInfo.getState().isFinished()) {
                        dismissLoading();
                        String retContent = workInfo.getOutputData().getString("ret_key");
                        // On failure the worker's ret_key text is shown only when it is non-empty;
                        // otherwise the failure passes silently.
                        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                            try {
                                JSONObject objResult = new JSONObject(retContent);
                                // Any parse error, including a reply without an httpSDKParam
                                // object, lands in the catch below, leaving the list empty. A
                                // reply without a data field changes nothing on screen.
                                JSONObject objData = objResult.optJSONObject("httpSDKParam");
                                if (objData.has("data")) {
                                    IpcAlarmServer server = IpcAlarmServer.parse(objData.optJSONObject("data"));
                                    // The same parsed entries go into the local list, a single
                                    // static page for the adapter, and the ViewModel's list
                                    // LiveData.
                                    alarmServerList.clear();
                                    alarmServerList.addAll(server.hostNotificationList);
                                    adapter.submitData(getLifecycle(), PagingData.from(alarmServerList));
                                    alarmServerViewModel.getListLiveData().setValue(server.hostNotificationList);
                                    if (alarmServerList.isEmpty()) {
                                        emptyView.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                        animationShowView(recyclerView);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (!TextUtils.isEmpty(retContent)) {
                            showMessage(retContent);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds one row's views and shows one AlarmServer; the edit icon opens the info fragment for
     * that row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView editImageView;

        private TextView ipTextView;
        private TextView urlTextView;
        private TextView protocolTextView;
        private TextView portTextView;
        private TextView networkBrokenResumeTextView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            editImageView = itemView.findViewById(R.id.edit_img);
            ipTextView = itemView.findViewById(R.id.ip_addr);
            urlTextView = itemView.findViewById(R.id.url_value);
            protocolTextView = itemView.findViewById(R.id.protocol_type);
            portTextView = itemView.findViewById(R.id.port_value);
            networkBrokenResumeTextView = itemView.findViewById(R.id.network_disconnect_resume);

            editImageView.setOnClickListener(v -> {

                // The item comes from the tag set in bind, so the click always edits the entry
                // last bound to this row.
                AlarmServer alarmServer = (AlarmServer) v.getTag();
                alarmServerViewModel.getCurrentIdLiveData().setValue(alarmServer.id);
                showAlarmServerFragment();
            });

        }

        public void bind(AlarmServer alarmServer) {
            // Paging can hand over a null placeholder; the row is then left as it was.
            if (null == alarmServer) return;
            itemView.setTag(alarmServer);
            editImageView.setTag(alarmServer);
            ipTextView.setText(alarmServer.domain);
            urlTextView.setText(alarmServer.url);
            // The port is turned into a String, because setText with an int would be read as a
            // string resource id.
            portTextView.setText("" + alarmServer.port);
            // Protocol type 0 shows "http"; any other value shows "https".
            protocolTextView.setText(alarmServer.protocolType == 0 ? "http" : "https");
            networkBrokenResumeTextView.setText(alarmServer.httpBroken ?
                    R.string.enable_btn_ls : R.string.ls_forbidden);
        }
    }

    /**
     * Paging adapter fed with static PagingData.from pages; the DiffUtil callback decides which
     * rows change when a new list is submitted.
     */
    class Adapter extends PagingDataAdapter<AlarmServer, ViewHolder> {

        public Adapter() {
            super(new DiffUtil.ItemCallback<AlarmServer>() {
                @Override
                public boolean areItemsTheSame(@NonNull AlarmServer oldItem, @NonNull AlarmServer newItem) {
                    // Rows match by id, so an entry whose fields change but keeps its id is
                    // rebound in place rather than removed and inserted.
                    return oldItem.id == newItem.id;
                }

                @Override
                public boolean areContentsTheSame(@NonNull AlarmServer oldItem, @NonNull AlarmServer newItem) {
                    // A difference in any of these fields rebinds the row; parameterFormatType is
                    // compared even though bind does not show it.
                    return TextUtils.equals(oldItem.url, newItem.url) &&
                            TextUtils.equals(oldItem.domain, newItem.domain) &&
                            TextUtils.equals(oldItem.parameterFormatType, newItem.parameterFormatType) &&
                            oldItem.httpBroken == newItem.httpBroken && oldItem.port == newItem.port &&
                            oldItem.protocolType == newItem.protocolType;
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout params of the item layout's root; the
            // layout manager's default params stand in for them.
            View view = View.inflate(requireContext(), R.layout.device_alarm_server_item_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // getItem can return null for a placeholder, which bind ignores.
            holder.bind(getItem(position));
        }
    }
}
