/*
 * Shows a device setting screen that lists six device actions plus an "all" entry, and lets the
 * user tick which actions stay on. createDataList fills the shared item list with every entry
 * unchecked and disabled. showContent reads the device's JSON for one attribute key and enables
 * and ticks each item whose key the device reports. It then derives the "all" entry from them.
 * Taps in ViewHolder change the same list, and the save button turns it back into JSON and writes
 * it under the same attribute key. settingCallback reports the result and closes the screen on
 * success.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RevokeDetectActionActivity extends BaseDeviceConfigActivity{
    private RecyclerView recyclerView;
    /**
     * Single source of truth shared by the adapter, the click handlers, showContent and the save
     * button; its order, fixed by createDataList, is the on-screen row order.
     */
    private final List<MyRevokeItem> myRevokeItemList = new ArrayList<>();


    /**
     * One row of the list: enable is 1 only when the device reported the matching JSON key, and
     * chooseStatus is 1 when the row is ticked.
     */
    class MyRevokeItem {
        //设置名字
        public @StringRes
        int nameResource;
        //选中状态
        public int chooseStatus;
        public int enable;
    }

    /**
     * Opens the screen with no extras; everything it shows comes from deviceConfig once
     * showContent runs.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RevokeDetectActionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colours are set before super.onCreate runs, ahead of any view work.
        setStatusColor(getColorIntByRes(R.color.homeUserBackground),getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoke_detect_action);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.revoke_setting);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);

        recyclerView = findViewById(R.id.recyclerView);
        // Save handler: builds a JSON object only from rows the device reported and sends it as
        // one setting request.
        findViewById(R.id.save_data).setOnClickListener(v ->
        {
            // With no deviceConfig the tap does nothing: no loading indicator and no request.
            if (deviceConfig != null)
            {
                try {
                    JSONObject jsonObject = new JSONObject();

                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        // The "all" row has no JSON key of its own, and rows with enable 0 are
                        // left out, so only keys the device reported are written back. For
                        // example, if only smtpEnable and ioEnable were reported and only the
                        // email row is ticked, the payload is
                        // {"smtpEnable":true,"ioEnable":false}.
                        if ((myRevokeItem.nameResource != R.string.message_all) && (myRevokeItem.enable != 0))
                        {
                            if (myRevokeItem.nameResource == R.string.email_linkage)
                            {
                                jsonObject.put("smtpEnable",myRevokeItem.chooseStatus == 1);
                            }
                            else if (myRevokeItem.nameResource == R.string.io_output)
                            {
                                jsonObject.put("ioEnable",myRevokeItem.chooseStatus == 1);
                            }
                            else if (myRevokeItem.nameResource == R.string.sound_alarm)
                            {
                                jsonObject.put("soundEnable",myRevokeItem.chooseStatus == 1);
                            }
                            else if (myRevokeItem.nameResource == R.string.warm_light_alarm_linkage)
                            {
                                jsonObject.put("warmEnable",myRevokeItem.chooseStatus == 1);
                            }
                            else if (myRevokeItem.nameResource == R.string.redblue_light_alarm_linkage)
                            {
                                jsonObject.put("redBlueEnable",myRevokeItem.chooseStatus == 1);
                            }
                            else if (myRevokeItem.nameResource == R.string.app_alarm_push)
                            {
                                jsonObject.put("appPushEnable",myRevokeItem.chooseStatus == 1);
                            }
                        }
                    }

                    // The loading indicator and the inherited isWaitSettingBack flag are set just
                    // before the request; the outcome arrives through settingCallback.
                    showLoading();
                    isWaitSettingBack = true;
                    // Same attribute key that showContent reads with querySubAttr, so read and
                    // write address one setting.
                    deviceConfig.setting(-2147483529,jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // createDataList must fill the list before the adapter is attached so getItemCount sees
        // all seven rows.
        initViewModel();
        createDataList();

        // Row views are inflated with a null parent and so carry no layout params; this override
        // gives them full width and wrapped height.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        recyclerView.setAdapter(new Adapter());
    }

    /**
     * Builds the seven rows with the "all" row first; every row starts unchecked and disabled
     * until showContent marks what the device supports.
     */
    private void createDataList()
    {
        int[] strIds =
        {
                R.string.message_all,R.string.email_linkage,R.string.io_output, R.string.sound_alarm,
                R.string.warm_light_alarm_linkage, R.string.redblue_light_alarm_linkage, R.string.app_alarm_push
        };

        // Nothing clears the list first, so each call appends another seven rows.
        for (int strId : strIds)
        {
            MyRevokeItem myRevokeItem = new MyRevokeItem();
            myRevokeItem.nameResource = strId;
            myRevokeItem.chooseStatus = 0;
            myRevokeItem.enable = 0;

            myRevokeItemList.add(myRevokeItem);
        }
    }

    /**
     * Copies the device's current values into the rows, then refreshes the list.
     */
    @Override
    public void showContent() {
        if (deviceConfig != null)
        {
            // If the returned text is not a valid JSON object, the constructor throws, the catch
            // below only logs it, and the rows and the list view stay as they were.
            String str = deviceConfig.querySubAttr(-2147483529, "");

            try
            {
                JSONObject jsonObject = new JSONObject(str);
                // Each of the six blocks follows one pattern: if the key is present, the matching
                // row is enabled and ticked from its boolean. If the key is absent, the row is
                // disabled and its chooseStatus is left unchanged.
                if (jsonObject.has("smtpEnable"))
                {
                    // optBoolean falls back to false when the value is not a boolean, so such a
                    // row shows as enabled but unticked.
                    boolean enable = jsonObject.optBoolean("smtpEnable",false);

                    // Finds the single row for this key and stops; the "all" row is skipped
                    // because it never matches.
                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.email_linkage)
                        {
                            myRevokeItem.enable = 1;
                            myRevokeItem.chooseStatus = enable?1:0;
                            break;
                        }
                    }
                }
                else
                {
                    //无此项
                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.email_linkage)
                        {
                            myRevokeItem.enable = 0;
                            break;
                        }
                    }
                }

                // Same pattern as smtpEnable, for the IO output row.
                if (jsonObject.has("ioEnable"))
                {
                    boolean enable = jsonObject.optBoolean("ioEnable",false);

                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.io_output)
                        {
                            myRevokeItem.enable = 1;
                            myRevokeItem.chooseStatus = enable?1:0;
                            break;
                        }
                    }
                }
                else
                {
                    //无此项
                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.io_output)
                        {
                            myRevokeItem.enable = 0;
                            break;
                        }
                    }
                }

                // Same pattern, for the sound alarm row.
                if (jsonObject.has("soundEnable"))
                {
                    boolean enable = jsonObject.optBoolean("soundEnable",false);

                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.sound_alarm)
                        {
                            myRevokeItem.enable = 1;
                            myRevokeItem.chooseStatus = enable?1:0;
                            break;
                        }
                    }
                }
                else
                {
                    //无此项
                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.sound_alarm)
                        {
                            myRevokeItem.enable = 0;
                            break;
                        }
                    }
                }

                // Same pattern, for the warm light row.
                if (jsonObject.has("warmEnable"))
                {
                    boolean enable = jsonObject.optBoolean("warmEnable",false);

                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.warm_light_alarm_linkage)
                        {
                            myRevokeItem.enable = 1;
                            myRevokeItem.chooseStatus = enable?1:0;
                            break;
                        }
                    }
                }
                else
                {
                    //无此项
                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.warm_light_alarm_linkage)
                        {
                            myRevokeItem.enable = 0;
                            break;
                        }
                    }
                }

                // Same pattern, for the red-blue light row.
                if (jsonObject.has("redBlueEnable"))
                {
                    boolean enable = jsonObject.optBoolean("redBlueEnable",false);

                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.redblue_light_alarm_linkage)
                        {
                            myRevokeItem.enable = 1;
                            myRevokeItem.chooseStatus = enable?1:0;
                            break;
                        }
                    }
                }
                else
                {
                    //无此项
                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.redblue_light_alarm_linkage)
                        {
                            myRevokeItem.enable = 0;
                            break;
                        }
                    }
                }

                // Same pattern, for the app push row.
                if (jsonObject.has("appPushEnable"))
                {
                    boolean enable = jsonObject.optBoolean("appPushEnable",false);

                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.app_alarm_push)
                        {
                            myRevokeItem.enable = 1;
                            myRevokeItem.chooseStatus = enable?1:0;
                            break;
                        }
                    }
                }
                else
                {
                    //无此项
                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.nameResource == R.string.app_alarm_push)
                        {
                            myRevokeItem.enable = 0;
                            break;
                        }
                    }
                }

                //这里来设置全部选项的状态，所有支持的选项都开启时才开启
                {
                    // Starts at 1 and drops to 0 at the first enabled row that is unticked.
                    // Disabled rows do not count, so with no enabled rows the "all" row ends up
                    // ticked. Example: email enabled and ticked, IO enabled and unticked gives 0.
                    int status = 1;
                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            continue;
                        }
                        if (myRevokeItem.enable == 1 && myRevokeItem.chooseStatus == 0)
                        {
                            status = 0;
                            break;
                        }
                    }

                    // The "all" row is always enabled after a successful parse, even when no other
                    // row is.
                    for (MyRevokeItem myRevokeItem : myRevokeItemList)
                    {
                        if (myRevokeItem.nameResource == R.string.message_all)
                        {
                            myRevokeItem.enable = 1;
                            myRevokeItem.chooseStatus = status;
                            break;
                        }
                    }
                }

                // Runs only when parsing succeeded, since the catch skips it.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String deviceConfigUrl()
    {
        // Endpoint path this screen returns to the base class through the deviceConfigUrl
        // override.
        return "/api/event/revoke-detect";
    }

    @Override
    public void settingCallback(boolean isSuccess)
    {
        // The base class handles the reply first; this screen only adds the message and the
        // navigation.
        super.settingCallback(isSuccess);
        if (isSuccess)
        {
            showMessage(R.string.set_success);
            // The screen closes only on success; on failure it stays open with the user's choices
            // intact so they can save again.
            finish();
        }
        else
        {
            showMessage(R.string.operateFaile);
        }
    }


    /**
     * Holds one row's TextView, whose activated and enabled states show the ticked and supported
     * states.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView linkNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            linkNameTextView = itemView.findViewById(R.id.name_key);
            // The row item is read from the view tag set in bind, so a recycled holder always acts
            // on its current row. A disabled TextView gets no click, so unsupported rows cannot be
            // toggled.
            linkNameTextView.setOnClickListener((v)->{
                MyRevokeItem myRevokeItem = (MyRevokeItem) v.getTag();

                // Flips the tapped row between 0 and 1.
                if (myRevokeItem.chooseStatus == 1)
                {
                    myRevokeItem.chooseStatus = 0;
                }
                else
                {
                    myRevokeItem.chooseStatus = 1;
                }

                // Tapping "all" copies its new state to every enabled row, itself included.
                // Disabled rows keep their values, so save still leaves them out.
                if (myRevokeItem.nameResource == R.string.message_all)
                {
                    for (MyRevokeItem myRevokeItem1 : myRevokeItemList)
                    {
                        if (myRevokeItem1.enable == 0)
                        {
                            continue;
                        }

                        myRevokeItem1.chooseStatus = myRevokeItem.chooseStatus;
                    }
                }

                // Redraws every row, since tapping "all" may have changed several rows.
                recyclerView.getAdapter().notifyDataSetChanged();
            });
        }

        /**
         * Called for each position; stores the item in the tag for the click handler.
         */
        public void bind(MyRevokeItem item)
        {
            linkNameTextView.setTag(item);
            linkNameTextView.setText(item.nameResource);
            // A row shows as ticked only when it is both chosen and supported, so a stale
            // chooseStatus on a disabled row does not show.
            linkNameTextView.setActivated(item.chooseStatus == 1 && item.enable == 1);
            linkNameTextView.setEnabled(item.enable == 1);
        }
    }


    /**
     * Reads straight from myRevokeItemList, so changes to the list appear only after
     * notifyDataSetChanged.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder>
    {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, which is why the layout manager above supplies default
            // row layout params.
            View view = View.inflate(requireContext(), R.layout.revoke_detect_action_choose_item_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(myRevokeItemList.get(position));
        }

        @Override
        public int getItemCount() {
            return myRevokeItemList.size();
        }
    }
}
