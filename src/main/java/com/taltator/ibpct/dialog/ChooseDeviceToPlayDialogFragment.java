/*
 * A bottom-anchored dialog where the user picks devices or channels and adds them to the player
 * grid. In onViewCreated, Room LiveData for groups, bound devices, IP-direct devices and SN
 * devices each replaces one of the four field lists and calls refreshData. refreshData rebuilds
 * the runtime device-list table as ordered group, device and channel rows, and a paging LiveData
 * from the choose view model feeds those rows to the adapter. The confirm button is enabled only
 * while some chosen row is not already in the play data. Confirming assigns grid slots, rewrites
 * the player rows for requestPlayerType on a background thread and then dismisses, and dismissal
 * clears the runtime list.
 */
package com.taltator.ibpct.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.DeviceGroup;
import com.taltator.ibpct.model.room.entity.GroupAndDeviceItem;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.page.home.DeviceListChooseViewModel;
import com.taltator.ibpct.page.home.DeviceListViewModel;
import com.taltator.ibpct.page.home.GroupAndDeviceListAdapter;
import com.taltator.ibpct.player.PlayData;
import com.taltator.ibpct.player.PlayRuntimeConfig;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.view.MyLoadingFrameLayout;
import com.taltator.ibpct.worker.RefreshDeviceListWork;
import com.taltator.ibpct.worker.RefreshGroupWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChooseDeviceToPlayDialogFragment extends BaseDialogFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GroupAndDeviceListAdapter groupAndDeviceListAdapter;
    private MyLoadingFrameLayout loadingProgressBar;
    private DeviceListViewModel deviceListViewModel;
    private DeviceListChooseViewModel deviceListChooseViewModel;
    private View selectCompleteView;
    private View exitView;
    private TextView titleTextView;
    private View clearChooseDeviceView;
    /**
     * Key made from the current login user id plus ";1". It scopes the player rows, the play
     * runtime config and the play-list size that the confirm handler reads and writes.
     */
    private String requestPlayerType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Set before any listener or observer is built, because the confirm handler and the
        // chosen-rows observer both pass it to generatePlayerItem and to the DAOs.
        requestPlayerType = Repository.getInstance().getCurrentLoginUserId() + ";1";
        View view = inflater.inflate(R.layout.choose_device_to_play_dialog_layout, null);
        loadingProgressBar = view.findViewById(R.id.loading);
        clearChooseDeviceView = view.findViewById(R.id.clear_current_choose);
        titleTextView = view.findViewById(R.id.title_view);
        exitView = view.findViewById(R.id.exit_dialog);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.device_list_view);
        selectCompleteView = view.findViewById(R.id.select_complete_view);
        // Confirm handler. It reads the chosen runtime rows, the current play data and the saved
        // runtime config. It counts how many chosen items are new, collects the occupied
        // positions, and then gives each grid slot either to an old item or to a new one.
        selectCompleteView.setOnClickListener(v->{
            final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
            final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            final List<GroupAndDeviceItem> currentChooseList = appRuntimeDatabase.appRuntimeDeviceListDao().getAllChooseDeviceChannel();
            List<PlayData> preAddPlayList = appRuntimeDatabase.playRuntimeDao().queryAllPlayData();
            PlayRuntimeConfig oldPlayRuntimeConfig = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(requestPlayerType);
            int oldAddCount = 0;
            final List<PlayerItem> preAddList = new ArrayList<>();
            final List<Integer> positionList = new ArrayList<>();
            // Page size used as the modulus for slot matching; it stays 4 when no config is stored
            // for requestPlayerType.
            int splitNum = 4;
            if (oldPlayRuntimeConfig != null) {
                oldPlayRuntimeConfig.getCurrentScreenPosition();
                splitNum = oldPlayRuntimeConfig.getPageSize();
            }
            // oldAddCount counts the chosen items that have no play data with the same device id
            // and channel. For example, with 3 chosen and 1 already playing it is 2; it stays 0
            // when the play data is null.
            if(preAddPlayList != null){
                for(int i = 0; i < currentChooseList.size(); i++){
                    final GroupAndDeviceItem groupAndDeviceItem = currentChooseList.get(i);
                    final PlayerItem playerItem = groupAndDeviceItem.generatePlayerItem(requestPlayerType);
                    boolean inPlayList = false;
                    for(PlayData playData: preAddPlayList){
                        if(TextUtils.equals(playData.getDeviceId(), playerItem.getDeviceId())
                        && playData.getChannel() == playerItem.getChannel()){
                            inPlayList = true;
                            break;
                        }
                    }
                    if(!inPlayList){
                        oldAddCount++;
                    }
                }
            }
            // Positions of all non-null play data, in query order and with duplicates kept; these
            // are the old items that must each get a slot.
            if(preAddPlayList != null){
                for(PlayData playData: preAddPlayList){
                    if(playData != null){
                        positionList.add(playData.getPosition());
                    }
                }
            }
            // With nothing chosen the handler does nothing and the dialog stays open.
            if(currentChooseList != null && currentChooseList.size() > 0){
                int newIndex = 0;
                // Maps each old position to the slot index it moves to; the background thread uses
                // it to move the stored player rows.
                final Map<Integer, Integer> oldOldPosition = new HashMap<>();
                final List<PlayerItem> prepareUpdateList = new ArrayList<>();
                // each slot either keeps an old item whose position falls on it, or takes the next chosen item;
                // slots go on past that count until every old item has one
                for(int i = 0; i < (positionList.size() + oldAddCount) || oldOldPosition.size() < positionList.size(); i++){
                    // Worked case: splitNum 4, old positions [0, 5], two new items. Slot 0 keeps
                    // position 0, slot 1 keeps position 5 since 5 % 4 == 1, and slots 2 and 3 take
                    // the new items. The loop stops at 4 because 4 < 2 + 2 fails and both old
                    // positions are mapped.
                    boolean keepOldPosition = false;
                    for(int position: positionList){
                        if(position % splitNum == i % splitNum){
                            KLog.d("debug add device playing = "+position);
                            // Each old position can claim only one slot. A later slot with the
                            // same remainder goes to the next old position with it, else to a new
                            // item.
                            if(!oldOldPosition.containsKey(position)){
                                oldOldPosition.put(position, i);
                                keepOldPosition = true;
                                break;
                            }
                        }
                    }
                    if(keepOldPosition){
                        continue;
                    }
                    // Chosen items that are already playing are skipped without using up the
                    // slot's turn, so the slot goes to the next chosen item that is not playing.
                    while(currentChooseList.size() > 0 && newIndex < currentChooseList.size()){
                        final GroupAndDeviceItem groupAndDeviceItem = currentChooseList.get(newIndex);
                        if(groupAndDeviceItem != null){
                            final PlayerItem playerItem = groupAndDeviceItem.generatePlayerItem(requestPlayerType);
                            // The position is set before the playing check; an item found to be
                            // playing is dropped, so its position does not matter.
                            playerItem.setPosition(i);
                            boolean inPlayList = false;
                            for(PlayData playData : preAddPlayList){
                                if(TextUtils.equals(playData.getDeviceId(), playerItem.getDeviceId())
                                        && playData.getChannel() == playerItem.getChannel()){
                                    inPlayList = true;
                                    break;
                                }
                            }
                            if(!inPlayList) {
                                prepareUpdateList.add(playerItem);
                                preAddList.add(playerItem);
                                newIndex++;
                                break;
                            }
                        }
                        newIndex++;
                    }
                }
                final AppDatabase finalAppDatabase = appDatabase;
                final AppRuntimeDatabase finalAppRuntimeDatabase = appRuntimeDatabase;
                KLog.d("111 debug add device playing size = "+ preAddList.size());
                // When every chosen item is already playing, nothing is written and the dialog
                // just closes.
                if(preAddList.size() > 0){
                    // Runs off the main thread. Each old player row is looked up by its old
                    // position, moved to its mapped slot and added to preAddList beside the new
                    // items, so the list then holds the whole new layout. Rows whose positions are
                    // not in the play data are not re-added.
                    new Thread(() -> {
                        for(Map.Entry<Integer, Integer> newMap: oldOldPosition.entrySet()){
                            final PlayerItem playerItem = finalAppDatabase.playerDao().queryPlayerItem(requestPlayerType, newMap.getKey());
                            if(playerItem != null){
                                playerItem.setPosition(newMap.getValue());
                                preAddList.add(playerItem);
                            }
                        }
                        // Clearing and inserting inside one transaction means readers never see
                        // the player table empty or half filled.
                        finalAppDatabase.runInTransaction(() -> {
                            finalAppDatabase.playerDao().clearAll(requestPlayerType);
                            finalAppDatabase.playerDao().insertAll(preAddList);
                            // The play-list size is the highest position plus one. For example,
                            // items at positions 0, 1, 3 and 5 give 6, so empty slots in between
                            // still count.
                            int maxSize = 0;
                            for(int i = 0, len = preAddList.size(); i < len; i++){
                                PlayerItem playerItem = preAddList.get(i);
                                if(playerItem != null){
                                    maxSize = Math.max(maxSize, playerItem.getPosition() + 1);
                                }
                            }
                            finalAppRuntimeDatabase.playRuntimeDao().setPlayPlayListSize(requestPlayerType, maxSize);
                            dismiss();
                        });
                    }).start();
                } else {
                    dismiss();
                }
            }
        });

        // Resets the choose status of every runtime row to 0; the chosen-rows observer then
        // disables the confirm button.
        clearChooseDeviceView.setOnClickListener(v -> {
            AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDeviceListDao().setAllChooseStatus(0);
        });

        exitView.setOnClickListener(v -> {
            dismiss();
        });
        // Overriding the default params makes each child that has no params of its own fill the
        // list's width and wrap its height.
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(requireContext()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        myLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(myLinearLayoutManager);
        groupAndDeviceListAdapter = new GroupAndDeviceListAdapter(requireContext(), 7);
        recyclerView.setAdapter(groupAndDeviceListAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.homeUserBackground);
        // Pull-to-refresh runs refreshList; the spinner stops when the next paging data arrives in
        // onViewCreated's paging observer.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        // Starts disabled until the chosen-rows observer finds at least one chosen item that is
        // not already playing.
        selectCompleteView.setEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deviceListViewModel = new ViewModelProvider(this).get(DeviceListViewModel.class);
        deviceListChooseViewModel = new ViewModelProvider(this).get(DeviceListChooseViewModel.class);
        final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Group and bound-device rows are observed only while logged in. Logged out, those lists
        // stay empty and refreshData adds the local placeholder group instead.
        if(appRuntimeDatabase.appRuntimeDataDao().queryData().isLoginStatus()) {
            appDatabase.deviceGroupDao().liveDataGroup(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<DeviceGroup>>() {
                @Override
                public void onChanged(List<DeviceGroup> deviceGroups) {
                    // Each observer replaces its whole list before rebuilding, so refreshData
                    // always sees the latest snapshot of all four sources.
                    deviceGroupList.clear();
                    if(deviceGroups != null){
                        deviceGroupList.addAll(deviceGroups);
                    }
                    refreshData();
                }
            });

            appDatabase.deviceDao().liveDataBindDevice(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<BindDeviceInfo>>() {
                @Override
                public void onChanged(List<BindDeviceInfo> bindDeviceInfos) {
                    bindDeviceInfoList.clear();
                    if(bindDeviceInfos != null){
                        bindDeviceInfoList.addAll(bindDeviceInfos);
                    }
                    refreshData();
                }
            });
        }

        appDatabase.deviceDao().liveDataIpDevice().observe(getViewLifecycleOwner(), new Observer<List<IpDirectDevice>>() {
            @Override
            public void onChanged(List<IpDirectDevice> ipDirectDevices) {
                ipDirectDeviceList.clear();
                if(ipDirectDevices != null){
                    ipDirectDeviceList.addAll(ipDirectDevices);
                }
                refreshData();
            }
        });

        appDatabase.deviceDao().liveDataSNDevice().observe(getViewLifecycleOwner(), new Observer<List<SNDeviceInfo>>() {
            @Override
            public void onChanged(List<SNDeviceInfo> snDeviceInfos) {
                snDeviceInfoList.clear();
                if(snDeviceInfos != null){
                    snDeviceInfoList.addAll(snDeviceInfos);
                }
                refreshData();
            }
        });

        // New paging data ends both the swipe spinner and the loading overlay, whichever started
        // them.
        deviceListChooseViewModel.getGroupDevicePaging().observe(getViewLifecycleOwner(), new Observer<PagingData<GroupAndDeviceItem>>() {
            @Override
            public void onChanged(PagingData<GroupAndDeviceItem> groupAndDeviceItemPagingData) {
                groupAndDeviceListAdapter.submitData(getLifecycle(), groupAndDeviceItemPagingData);
                swipeRefreshLayout.setRefreshing(false);
                dismissLoading();
            }
        });

        // Applies the same rule as oldAddCount in the confirm handler: the button is enabled only
        // when at least one chosen row has no play data with the same device id and channel. Null
        // play data leaves the count at 0, so the button stays disabled.
        appRuntimeDatabase.appRuntimeDeviceListDao().getAllChooseDeviceChannelLivaData().observe(getViewLifecycleOwner(), new Observer<List<GroupAndDeviceItem>>() {
            @Override
            public void onChanged(List<GroupAndDeviceItem> groupAndDeviceItems) {
                if(groupAndDeviceItems != null){
                    int allChooseCount = 0;
                    final List<PlayData> preAddList = AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().queryAllPlayData();
                    if(preAddList != null) {
                        for (int i = 0; i < groupAndDeviceItems.size(); i++) {
                            final GroupAndDeviceItem groupAndDeviceItem = groupAndDeviceItems.get(i);
                            final PlayerItem playerItem = groupAndDeviceItem.generatePlayerItem(requestPlayerType);
                            boolean inPlayList = false;
                            for (PlayData playData : preAddList) {
                                if (TextUtils.equals(playData.getDeviceId(), playerItem.getDeviceId())
                                        && playData.getChannel() == playerItem.getChannel()) {
                                    inPlayList = true;
                                    break;
                                }
                            }
                            if (!inPlayList) {
                                allChooseCount++;
                            }
                        }
                    }
                    selectCompleteView.setEnabled(allChooseCount > 0);
                } else {
                    selectCompleteView.setEnabled(false);
                }
            }
        });
    }

    /**
     * Rebuilds the runtime device list from the four field lists. Row order comes from orderId:
     * groups get multiples of 1,000,000, devices get offsets of 1 or multiples of 500 inside their
     * group, and channels get small offsets after their device.
     */
    private void refreshData() {
        final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        final List<GroupAndDeviceItem> totalList = new ArrayList<>();
        final Map<Long, Integer> deviceOnlineNum = new HashMap<>();
        final Map<Long, Integer> deviceTotalNum = new HashMap<>();
        // The table is cleared first. The early return below therefore leaves it empty instead of
        // keeping stale rows.
        appRuntimeDatabase.appRuntimeDeviceListDao().clearAll();
        if(!deviceGroupList.isEmpty()){
            int orderId = 1;
            for(DeviceGroup deviceGroup:deviceGroupList){
                final GroupAndDeviceItem groupAndDeviceItem = GroupAndDeviceItem.generate(deviceGroup);
                // Group id -1 is always ordered first at 0. Other groups get 1,000,000, 2,000,000
                // and so on in list order; for example, groups with ids 5, -1, 7 get 1,000,000, 0
                // and 2,000,000.
                if(deviceGroup.getGroupId() == -1){
                    groupAndDeviceItem.setOrderId(0);
                } else {
                    groupAndDeviceItem.setOrderId(orderId * 1000000L);
                    orderId++;
                }
                groupAndDeviceItem.setDeviceOnline(0);
                groupAndDeviceItem.setDeviceTotal(0);
                totalList.add(groupAndDeviceItem);
            }
        } else {
            // Logged out with no groups, one local group row is made with group id -1, order 0 and
            // source 4, and bound-device counts later attach to it by group id.
            if (!appRuntimeDatabase.appRuntimeDataDao().queryData().isLoginStatus()) {
                final GroupAndDeviceItem normalGroup = new GroupAndDeviceItem();
                normalGroup.setDeviceId("");
                normalGroup.setGroupName(getString(R.string.local_device_group));
                normalGroup.setChannel(-1);
                normalGroup.setGroupId(-1L);
                normalGroup.setOrderId(0L);
                normalGroup.setDeviceOnline(0);
                normalGroup.setDeviceTotal(0);
                normalGroup.setDeviceSource(4);
                normalGroup.setShowStatus(1);
                normalGroup.setDataTag(1335380136);
                totalList.add(normalGroup);
            }
        }
        // Logged in with no groups gives an empty list, and the method returns before adding any
        // IP or SN device.
        if(totalList.isEmpty()){
            return;
        }
        if(!bindDeviceInfoList.isEmpty()){
            final Map<Long, GroupAndDeviceItem> groupMap = new HashMap<>();
            for(GroupAndDeviceItem item: totalList){
                groupMap.put(item.getGroupId(), item);
            }
            int orderId = 1;
            final Map<Long,Integer> groupOrderIndex = new HashMap<>();
            for(BindDeviceInfo bindDeviceInfo:bindDeviceInfoList){
                if(bindDeviceInfo != null && bindDeviceInfo.deviceInfo != null) {
                    final long groupId = bindDeviceInfo.deviceInfo.getCateId();
                    // Per group id (the device's cateId), every bound device adds to the total and
                    // only devices with status "1" add to the online count; both maps start a key
                    // at 1.
                    if(deviceTotalNum.containsKey(groupId) && deviceTotalNum.get(groupId) != null){
                        deviceTotalNum.put(groupId, deviceTotalNum.get(groupId) + 1);
                    } else {
                        deviceTotalNum.put(groupId, 1);
                    }
                    if(TextUtils.equals(bindDeviceInfo.deviceInfo.getDeviceStatus(), "1")){
                        if(deviceOnlineNum.containsKey(groupId) && deviceOnlineNum.get(groupId) != null){
                            deviceOnlineNum.put(groupId, deviceOnlineNum.get(groupId) + 1);
                        } else {
                            deviceOnlineNum.put(groupId, 1);
                        }
                    }
                    long groupOrderId;
                    // A device whose cateId matches a group row uses that group's order as its
                    // base. Otherwise it takes orderId * 1,000,000 from a counter that starts at 1
                    // and advances for every such unmatched device.
                    if (groupMap.containsKey(bindDeviceInfo.deviceInfo.getCateId())) {
                        final GroupAndDeviceItem groupAndDeviceItem = groupMap.get(bindDeviceInfo.deviceInfo.getCateId());
                        if (groupAndDeviceItem != null) {
                            groupOrderId = groupAndDeviceItem.getOrderId();
                        } else {
                            groupOrderId = -1;
                        }
                    } else {
                        groupOrderId = -1;
                    }
                    if(groupOrderId == -1){
                        groupOrderId = orderId * 1000000L;
                        orderId++;
                    }
                    final GroupAndDeviceItem generate = GroupAndDeviceItem.generate(bindDeviceInfo.deviceInfo);
                    generate.setShowStatus(0);
                    // Within a base, the first device of a cateId gets base + 1 and the later ones
                    // get base + 500, base + 1000 and so on. With base 1,000,000 three devices get
                    // 1,000,001, 1,000,500 and 1,001,000.
                    Integer orderIndex = Integer.valueOf(1);
                    if(groupOrderIndex.containsKey(bindDeviceInfo.deviceInfo.getCateId()) && groupOrderIndex.get(bindDeviceInfo.deviceInfo.getCateId()) != null){
                        orderIndex = groupOrderIndex.get(bindDeviceInfo.deviceInfo.getCateId());
                        if(orderIndex.intValue() == 0){
                            orderIndex = Integer.valueOf(1);
                        }
                        generate.setOrderId(groupOrderId + orderIndex.intValue() * 500L);
                        groupOrderIndex.put(bindDeviceInfo.deviceInfo.getCateId(), orderIndex.intValue() + 1);
                    } else {
                        generate.setOrderId(groupOrderId + orderIndex);
                        groupOrderIndex.put(bindDeviceInfo.deviceInfo.getCateId(), orderIndex);
                    }
                    totalList.add(generate);
                    // Only non-IPC devices with channels get child rows. Each channel is ordered
                    // one after the last, so a device at 1,000,500 puts its channels at 1,000,501,
                    // 1,000,502 and onward.
                    if (!bindDeviceInfo.deviceInfo.isIPC()) {
                        if(bindDeviceInfo.channelInfoList != null && bindDeviceInfo.channelInfoList.size() > 0) {
                            final long orderId1 = generate.getOrderId();
                            int orderId2 = 1;
                            // Every channel row takes its online state from the device row built
                            // just above it.
                            final int deviceOnline = generate.getDeviceOnline();
                            for(ChannelInfo channelInfo: bindDeviceInfo.channelInfoList){
                                // A negative device order gives its channels order -1 instead of
                                // an offset.
                                final GroupAndDeviceItem channelGenerate = GroupAndDeviceItem.generate(channelInfo, deviceOnline);
                                if(orderId1 >= 0){
                                    channelGenerate.setOrderId(orderId2 + orderId1);
                                } else {
                                    channelGenerate.setOrderId(-1);
                                }
                                channelGenerate.setShowStatus(0);
                                totalList.add(channelGenerate);
                                orderId2++;
                            }
                        }
                    }
                }
            }
            // After all devices are placed, each row with source 4 picks up the counts for its
            // group id; a group with no bound devices keeps the 0 set earlier.
            for(GroupAndDeviceItem item: totalList){
                if(item.getDeviceSource() == 4){
                    if(deviceOnlineNum.get(item.getGroupId()) != null){
                        item.setDeviceOnline(deviceOnlineNum.get(item.getGroupId()));
                    }
                    if(deviceTotalNum.get(item.getGroupId()) != null){
                        item.setDeviceTotal(deviceTotalNum.get(item.getGroupId()));
                    }
                }
            }
        }

        // IP-direct devices are ordered 1, 500, 1000 and so on, with the index passed as -1 for
        // the device row. For a non-IPC device, channel rows 1 to getChannelNum all share the
        // device's order + 1.
        if(!ipDirectDeviceList.isEmpty()){
            int orderId = 0;
            for(IpDirectDevice ipDirectDevice: ipDirectDeviceList){
                final GroupAndDeviceItem generate = GroupAndDeviceItem.generate(ipDirectDevice, -1);
                generate.setOrderId(orderId == 0? 1: orderId * 500L);
                generate.setShowStatus(0);
                totalList.add(generate);
                orderId++;
                if(!ipDirectDevice.isIPC()){
                    final long orderId2 = generate.getOrderId();
                    for(int i = 1; i <= ipDirectDevice.getChannelNum(); i++){
                        final GroupAndDeviceItem directDevice = GroupAndDeviceItem.generate(ipDirectDevice, i);
                        directDevice.setOrderId(orderId2 + 1L);
                        directDevice.setShowStatus(0);
                        totalList.add(directDevice);
                    }
                }
            }
        }
        // SN devices follow the same ordering as IP-direct devices but take their channel count
        // from getChannelSum.
        if(!snDeviceInfoList.isEmpty()){
            int orderId = 0;
            for(SNDeviceInfo snDevice: snDeviceInfoList){
                final GroupAndDeviceItem generate = GroupAndDeviceItem.generate(snDevice, -1);
                generate.setOrderId(orderId == 0? 1: orderId * 500L);
                generate.setShowStatus(0);
                totalList.add(generate);
                orderId++;
                if(!snDevice.isIPC()){
                    final long orderId2 = generate.getOrderId();
                    for(int i = 1; i <= snDevice.getChannelSum(); i++){
                        final GroupAndDeviceItem directDevice = GroupAndDeviceItem.generate(snDevice, i);
                        directDevice.setOrderId(orderId2 + 1L);
                        directDevice.setShowStatus(0);
                        totalList.add(directDevice);
                    }
                }
            }
        }
        // The whole rebuilt list is written in one insert after the clear above.
        appRuntimeDatabase.appRuntimeDeviceListDao().insertAll(totalList);
    }

    /**
     * Shows the overlay and chains the group refresh before the device-list refresh, so devices
     * load after groups. Each work id is watched, and the overlay is hidden once that work
     * finishes.
     */
    private void refreshList(){
        showLoading();
        final OneTimeWorkRequest refreshGroupWorkRequest = new OneTimeWorkRequest.Builder(RefreshGroupWork.class).build();
        final OneTimeWorkRequest refreshDeviceListWorkRequest = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        UUID refreshGroupWorkRequestId = refreshGroupWorkRequest.getId();
        UUID refreshDeviceListWorkRequestId = refreshDeviceListWorkRequest.getId();
        //加载设备分组
        WorkManager.getInstance(requireContext()).beginWith(refreshGroupWorkRequest).then(refreshDeviceListWorkRequest).enqueue();
        // Only a failed or cancelled group refresh hides the overlay here. On success, the
        // device-list observer or the paging observer hides it.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(refreshGroupWorkRequestId).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                //状态是已完成状态
                if(workInfo.getState().isFinished()){
                    if(workInfo.getState() != WorkInfo.State.SUCCEEDED){
                        dismissLoading();
                        TextUtils.isEmpty(workInfo.getOutputData().getString("ret_key"));
                    }
                }
            }
        });

        // Any finished state hides the overlay, including when WorkManager fails the dependent
        // work because the group work failed.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(refreshDeviceListWorkRequestId).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                //状态是已完成状态
                if(workInfo.getState().isFinished()){
                    dismissLoading();
                    if(workInfo.getState() != WorkInfo.State.SUCCEEDED){
                        TextUtils.isEmpty(workInfo.getOutputData().getString("ret_key"));
                    }
                }
            }
        });
    }

    /**
     * Sizes the dialog window on each start: full width, 73% of the longer screen side, and
     * anchored to the bottom. On a 1080 by 2340 screen the height is 2340 * 0.73 = 1708.2, which
     * truncates to 1708.
     */
    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.height = (int) (Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.73);
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the runtime list on dismiss means choices and rows do not carry over to the
        // next time the dialog opens.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDeviceListDao().clearAll();
    }

    @Override
    public int getTheme() {
        return R.style.OptionsDialog3;
    }

    /**
     * Posting to the view's queue runs the visibility change on the UI thread, whichever thread
     * calls this.
     */
    public void showLoading(){
        loadingProgressBar.post(new Runnable() {
            @Override
            public void run() {
                loadingProgressBar.setVisibilityValue(View.VISIBLE, "");
            }
        });
    }

    /**
     * Safe to call before onCreateView or after the view is gone, since a null overlay just
     * returns.
     */
    public void dismissLoading(){
        if(loadingProgressBar == null)
            return;
        loadingProgressBar.post(new Runnable() {
            @Override
            public void run() {
                loadingProgressBar.setVisibilityValue(View.GONE);
            }
        });
    }

    /**
     * Reports false until the view is inflated; otherwise it reads the overlay's current
     * visibility, so a posted change that has not run yet is not counted.
     */
    public boolean isLoadingShowing(){
        if(loadingProgressBar == null)
            return false;
        return loadingProgressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Latest snapshots from the LiveData observers, one list per source. They are replaced
     * wholesale on each emission and read only by refreshData.
     */
    private final List<DeviceGroup> deviceGroupList = new ArrayList<>();
    private final List<BindDeviceInfo> bindDeviceInfoList = new ArrayList<>();
    private final List<IpDirectDevice> ipDirectDeviceList = new ArrayList<>();
    private final List<SNDeviceInfo> snDeviceInfoList = new ArrayList<>();
}
