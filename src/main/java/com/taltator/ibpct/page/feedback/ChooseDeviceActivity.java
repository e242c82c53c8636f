/*
 * Lists the logged-in user's devices from the local database and returns the one the user taps to
 * the caller. The caller launches it through the LAUNCHER contract with the id chosen so far, and
 * that id only decides which row gets the active radio icon. Rows are rebuilt from a LiveData
 * query each time the device table changes. A tap sets RESULT_OK with the device id read from the
 * row's tag, then finishes.
 */
package com.taltator.ibpct.page.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the device a feedback is about from the user's devices; launched with the id chosen so far
 * (marked in the list), it hands back the tapped device's id, or null when left without a choice.
 */
public class ChooseDeviceActivity extends BaseActivity {
    private final static String CHOOSE_START_KEY = "choose_start_device";
    private final static String CHOOSE_RESULT_KEY = "choose_ret_device";

    /**
     * parseResult ignores the result code. Leaving with back sends no intent, so the caller gets
     * null; a tap sends the id stored on the row.
     */
    public static ActivityResultContract<String, String> LAUNCHER = new ActivityResultContract<String, String>() {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, String deviceId) {
            return new Intent(context, ChooseDeviceActivity.class).putExtra(CHOOSE_START_KEY, deviceId);
        }

        @Override
        public String parseResult(int resultCode, @Nullable Intent intent) {
            return intent == null ? null : intent.getStringExtra(CHOOSE_RESULT_KEY);
        }
    };

    /**
     * Backing list for the adapter. Only the database observer below fills it, replacing the whole
     * contents on each emission.
     */
    private final List<DeviceInfo> deviceList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.homeUserBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_feedback_type);
        getCustomTitleView().setTitleContent(R.string.select_device);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        // The status strip and the title bar are made transparent so the root background color
        // shows behind them.
        getBaseStatusView().setBackgroundColor(Color.TRANSPARENT);
        getCustomTitleView().getRootView().setBackgroundColor(Color.TRANSPARENT);

        // May be null when the caller passes no id; then no row with a non-null id matches, and
        // every row shows the unselected icon.
        String chosenId = getIntent().getStringExtra(CHOOSE_START_KEY);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // Rows are inflated with a null parent and so carry no layout params of their own. This
        // override makes them full width instead of the manager's default wrap-content width.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = View.inflate(requireContext(), R.layout.choose_feedback_type_item_layout, null);
                // The listener is set once per holder, not on each bind. It therefore reads the
                // device id from the view's tag, which onBindViewHolder rewrites whenever the
                // holder is reused.
                row.findViewById(R.id.feedback_type_name).setOnClickListener(view -> {
                    setResult(RESULT_OK, new Intent().putExtra(CHOOSE_RESULT_KEY, (String) view.getTag()));
                    finish();
                });
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                DeviceInfo device = deviceList.get(position);
                TextView nameView = holder.itemView.findViewById(R.id.feedback_type_name);
                nameView.setTag(device.getDeviceId());
                // A null or empty name falls back to the device id.
                nameView.setText(TextUtils.isEmpty(device.getDeviceName()) ? device.getDeviceId() : device.getDeviceName());
                // The radio icon sits at the right end of the text, active only for the row whose
                // id equals the starting id.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.equals(chosenId, device.getDeviceId())
                        ? R.mipmap.radio_active : R.mipmap.password_check_nor_small, 0);
            }

            @Override
            public int getItemCount() {
                return deviceList.size();
            }
        };
        recyclerView.setAdapter(adapter);

        // Observed with this activity as lifecycle owner, so updates stop when it is destroyed. A
        // null emission is treated as an empty list, and every emission redraws all rows.
        AppDatabaseIml.getInstance().getAppDatabase().deviceDao().liveDataDeviceList(Repository.getInstance().getCurrentLoginUserId())
                .observe(this, devices -> {
                    deviceList.clear();
                    if (devices != null) {
                        deviceList.addAll(devices);
                    }
                    adapter.notifyDataSetChanged();
                });
    }
}
