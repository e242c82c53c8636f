/*
 * Shows the home page device list in one of two modes taken from the show_menu argument: the
 * signed-in user's devices together with SN and IP devices, or the user's favorites. Room LiveData
 * from the main database feeds observers that rebuild rows in the runtime database, and Paging
 * sources over those runtime rows feed the list adapters, so the list changes only after a runtime
 * write. A horizontal group bar sits above the list, and currentGroupId holds the selected group.
 * updateUIPage clears the show status of the runtime rows, sets it again for that group, then
 * switches the login, add-device and empty views. Taps write PlayerItem rows on a background
 * thread and then open the player or another screen.
 */
package com.taltator.ibpct.page.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingSource;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.DeviceAll;
import com.taltator.ibpct.model.room.entity.DeviceGroup;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.FavoriteAll;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.model.room.entity.FavoriteGroup;
import com.taltator.ibpct.model.room.entity.HomeFavoriteDevice;
import com.taltator.ibpct.model.room.entity.HomePageConfig;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.favorite.FavoriteGroupManagerActivity;
import com.taltator.ibpct.page.user.LoginActivity;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.AppBuildUtils;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.worker.RefreshDeviceListWork;
import com.taltator.ibpct.worker.RefreshGroupWork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class HomeDeviceListFragment extends BaseFragment {
    /**
     * Mode of this fragment, SHOW_DEVICE or SHOW_FAVORITES. It is read again from the arguments in
     * onCreateView, so a fragment rebuilt by the fragment manager keeps its mode. Almost every
     * branch in the view setup, the click handlers and updateUIPage depends on it.
     */
    private int showMenu;
    /**
     * Page size for the two group bar pagers. It is large enough that every group arrives in the
     * first load, so the horizontal bar never pages while it scrolls.
     */
    private static final int PAGE_SIZE = 1000000;
    /**
     * The constructor receives this value or SHOW_FAVORITES. Any value other than 1 takes the
     * favorites branches, because the code tests only for equality with SHOW_DEVICE.
     */
    private final static int SHOW_DEVICE = 1;
    private final static int SHOW_FAVORITES = 2;
    private DeviceListViewModel deviceListViewModel;
    private HomeDeviceViewModel homeDeviceViewModel;
    private GroupAdapter groupAdapter;
    private FavoriteGroupAdapter favoriteGroupAdapter;
    private DeviceListAdapter deviceListAdapter;
    private FavoriteDeviceListAdapter favoriteDeviceListAdapter;
    private RecyclerView groupRecyclerView;
    private RecyclerView deviceRecyclerView;
    private View addDircetDeviceView;
    private View noLoginShowView;
    private TextView tipsTextView;
    private TextView toLoginView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View groupMenuView;
    /**
     * Long.MAX_VALUE means no group has been chosen yet. The favoriteAll observer replaces the
     * value only while it still holds this sentinel. updateUIPage sets it to -1 when nobody is
     * logged in, and the group LiveData of the shared HomeDeviceViewModel sets it when the user
     * picks a group.
     */
    private long currentGroupId = Long.MAX_VALUE;

    /**
     * True when the latest bound device list holds at least one device with cateId 1. The group
     * pager factory reads it to choose between the two group queries, so it must be set before
     * setDeviceGroupDataSource runs.
     */
    private boolean hasShareDevice = false;
    /**
     * The group bar's paged list for the latest device list; the one before it is no longer
     * observed.
     */
    private LiveData<PagingData<DeviceGroup>> deviceGroupLiveData;
    /**
     * The favorite rows of the latest favorites emission; a cloud-status thread of an earlier one
     * writes nothing.
     */
    private List<HomeFavoriteDevice> latestFavoriteDeviceList;

    /**
     * Stores the mode both in the field and in the arguments bundle. The no-argument constructor
     * can then rebuild the fragment later with the same mode.
     */
    public HomeDeviceListFragment(int showMenu) {
        super();
        this.showMenu = showMenu;
        Bundle arguments = new Bundle();
        arguments.putInt("show_menu", showMenu);
        setArguments(arguments);
    }

    /**
     * For the fragment manager, which makes the fragment again when its activity is recreated;
     * onCreateView takes showMenu back from the arguments.
     */
    public HomeDeviceListFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // requireArguments throws when the fragment has no arguments. Only the one-argument
        // constructor, or a fragment restored from saved state, supplies the bundle.
        showMenu = requireArguments().getInt("show_menu");
        View mHomeDeviceListFragment = inflater.inflate(R.layout.home_device_list_fragment_layout, null);
        swipeRefreshLayout = (SwipeRefreshLayout) mHomeDeviceListFragment.findViewById(R.id.swipeRefreshLayout);
        noLoginShowView = mHomeDeviceListFragment.findViewById(R.id.no_login_group);
        loginNoneDeviceShowView = mHomeDeviceListFragment.findViewById(R.id.login_none);
        tipsTextView = (TextView) mHomeDeviceListFragment.findViewById(R.id.login_tips);
        toLoginView = (TextView) mHomeDeviceListFragment.findViewById(R.id.to_login);
        addDircetDeviceView = mHomeDeviceListFragment.findViewById(R.id.add_direct_device);
        groupMenuView = mHomeDeviceListFragment.findViewById(R.id.group_menu);
        groupRecyclerView = (RecyclerView) mHomeDeviceListFragment.findViewById(R.id.device_group_recyclerview);
        deviceRecyclerView = (RecyclerView) mHomeDeviceListFragment.findViewById(R.id.device_list_recyclerview);
        groupDeviceEmptyView = mHomeDeviceListFragment.findViewById(R.id.home_empty_device);
        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.homeUserBackground);
        // Pulling down starts the two WorkManager refreshes. The spinner stops in refreshList once
        // the device list request finishes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        // The group manager opens only for a logged-in user; otherwise the tap does nothing. Login
        // is read from the runtime database on each tap, so the check never goes stale.
        groupMenuView.setOnClickListener(view -> {
            AppRuntimeData appRuntimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
            boolean isOnline = appRuntimeData != null && appRuntimeData.isLoginStatus();
            if (isOnline) {
                // The literal 2 matches SHOW_FAVORITES, so favorites mode opens the favorite group
                // manager and device mode opens the device group manager.
                if (showMenu == 2) {
                    FavoriteGroupManagerActivity.start(requireContext());
                } else {
                    GroupManagerActivity.start(requireContext());
                }
            }
        });
        addDircetDeviceView.setOnClickListener(view -> {
            showAddDeviceDialog();
        });
        // One button serves two purposes. updateUIPage changes its text to add_device when logged
        // in and to the login text when not, and this handler makes the same choice by login
        // status.
        toLoginView.setOnClickListener(view -> {
            boolean loginStatus = isLogin();
            if (loginStatus) {
                showAddDeviceDialog();
            } else {
                LoginActivity.start(requireContext());
            }
        });
        MyLinearLayoutManager linearLayout = new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return super.generateDefaultLayoutParams();
            }
        };
        linearLayout.setOrientation(RecyclerView.HORIZONTAL);
        groupRecyclerView.setLayoutManager(linearLayout);
        // Spaces the group chips horizontally. Every chip gets 16dp on its right, except the chip
        // whose adapter position equals the attached child count minus one, which gets no gap.
        groupRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int right = AndroidUnitUtils.dp2px(requireContext(), 16);
                final int position = parent.getChildAdapterPosition(view);
                if (parent.getChildCount() == position + 1) {
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.left = 0;
                    outRect.right = right;
                }
            }
        });
        return mHomeDeviceListFragment;
    }

    /**
     * Hands the action to the activity through the shared HomeDeviceViewModel instead of opening a
     * dialog here. Both the add-device view and the button in the logged-in empty state post the
     * same value, 2.
     */
    private void showAddDeviceDialog() {
        homeDeviceViewModel.getCurrentActionLiveData().setValue(2);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both ViewModels are scoped to the activity, not the fragment. The group selection and
        // the current action are therefore shared with the activity and its other fragments.
        deviceListViewModel = new ViewModelProvider(requireActivity()).get(DeviceListViewModel.class);
        homeDeviceViewModel = new ViewModelProvider(requireActivity()).get(HomeDeviceViewModel.class);
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Rebuilds the list layout and adapter whenever the home page config row changes. The list
        // therefore has no adapter until the first emission arrives.
        appDatabase.homePageConfigDao().query().observe(getViewLifecycleOwner(), new Observer<HomePageConfig>() {
            @Override
            public void onChanged(HomePageConfig homePageConfig) {
                // With no config row stored yet, a default HomePageConfig stands in so the list
                // still gets built.
                if (homePageConfig == null) {
                    homePageConfig = new HomePageConfig();
                }
                // A list model of 0 gives a one-column list; any other value gives a two-column
                // grid. The span count also goes to the adapter and drives the item decoration
                // below.
                final int listModelSpanCount = homePageConfig.getDeviceListModel() == 0 ? 1 : 2;
                GridLayoutManager linearLayout = new GridLayoutManager(requireContext(), listModelSpanCount);
                linearLayout.setOrientation(RecyclerView.VERTICAL);
                deviceRecyclerView.setLayoutManager(linearLayout);
                // A new adapter is created on each config change, and the data source is observed
                // again for it, so the new adapter gets its own PagingData stream.
                if (showMenu == SHOW_DEVICE) {
                    deviceListAdapter = new DeviceListAdapter(requireContext(), listModelSpanCount, true);
                    deviceListAdapter.setOnItemClickListener(onItemClickListener);
                    deviceRecyclerView.setAdapter(deviceListAdapter);
                    setDeviceDataSource();
                } else {
                    favoriteDeviceListAdapter = new FavoriteDeviceListAdapter(requireContext(), listModelSpanCount, true);
                    favoriteDeviceListAdapter.setOnItemClickListener(onItemClickListener2);
                    deviceRecyclerView.setAdapter(favoriteDeviceListAdapter);
                    setFavoriteDeviceDataSource();
                }
                // Reapplies the group filter and the empty views to the new adapter.
                updateUIPage();
            }
        });
        // Device mode watches the selected device group and three device sources: bound, SN and
        // IP. Each source rewrites only its own rows in the runtime deviceAll table, using its own
        // first argument to clearAll.
        if (showMenu == SHOW_DEVICE) {
            homeDeviceViewModel.getCurrentDeviceGrouplLiveData().observe(getViewLifecycleOwner(), new Observer<Long>() {
                @Override
                public void onChanged(Long id) {
                    // Stores the new group and reapplies the show status, so the paged list
                    // filters to that group without reloading the source tables.
                    currentGroupId = id;
                    updateUIPage();
                }
            });
            // Mirrors the logged-in user's bound devices into the runtime deviceAll table and then
            // rebuilds the group bar, because hasShareDevice may have changed.
            appDatabase.deviceDao().liveDataDeviceList(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<DeviceInfo>>() {
                @Override
                public void onChanged(List<DeviceInfo> devices) {
                    // The copy is kept only for the device count in updateUIPage; the null case
                    // leaves it empty.
                    myDeviceInfoList.clear();
                    // Reset on every emission, so a device list with no shared device switches the
                    // group bar back to the no-share query.
                    hasShareDevice = false;
                    if (devices != null) {
                        myDeviceInfoList.addAll(devices);
                    }
                    List<DeviceAll> mHomeAllDeviceList = new ArrayList<>();
                    if (devices == null) {
                        devices = new ArrayList<>();
                    }
                    if (!devices.isEmpty()) {
                        for (DeviceInfo deviceInfo : devices) {
                            if (deviceInfo != null) {
                                if (deviceInfo.getCateId() == 1) { //是否有共享给我的设备
                                    hasShareDevice = true;
                                }
                                // A device that does not support self cloud gets cloud status
                                // -1024, the same value every SN and IP row receives.
                                DeviceAll homeDeviceInfo = DeviceAll.generate(deviceInfo);
                                if (deviceInfo.getSupportSelfCloud() != 1) {
                                    homeDeviceInfo.setCloudStatus(-1024);
                                }
                                // Each row starts hidden. updateUIPage then sets the show status
                                // for the selected group.
                                homeDeviceInfo.setShowStatus(0);
                                homeDeviceInfo.setOrderId(homeDeviceInfo.getDeviceOnline());
                                mHomeAllDeviceList.add(homeDeviceInfo);
                            }
                        }
                        // Clearing and inserting in one transaction means Room reports a single
                        // table change, so the paged list never shows an empty list between the
                        // two steps.
                        appRuntimeDatabase.runInTransaction(() -> {
                            appRuntimeDatabase.deviceAllDao().clearAll(1, 0);
                            appRuntimeDatabase.deviceAllDao().insertAll(mHomeAllDeviceList);
                        });
                    } else {
                        // An empty or null list still removes the old bound device rows, so
                        // devices deleted elsewhere disappear from the list.
                        appRuntimeDatabase.deviceAllDao().clearAll(1, 0);
                    }
                    // Rebuilt here, after hasShareDevice has been updated for this emission, so
                    // the pager factory picks the matching group query.
                    setDeviceGroupDataSource();
                    updateUIPage();
                }
            });
            // Same mirroring as the bound devices, for SN devices, with 3 as the first argument to
            // clearAll. The group bar is not rebuilt because these rows do not change
            // hasShareDevice.
            appDatabase.deviceDao().liveDataSNDevice().observe(getViewLifecycleOwner(), new Observer<List<SNDeviceInfo>>() {
                @Override
                public void onChanged(List<SNDeviceInfo> devices) {
                    mySNDeviceInfoList.clear();
                    if (devices != null) {
                        mySNDeviceInfoList.addAll(devices);
                    }
                    if (devices == null) {
                        devices = new ArrayList<>();
                    }
                    AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    List<DeviceAll> mHomeAllDeviceList = new ArrayList<>();
                    if (!devices.isEmpty()) {
                        for (SNDeviceInfo deviceInfo : devices) {
                            if (deviceInfo != null) {
                                // SN rows are ordered by creation time and always get cloud status
                                // -1024, whatever the device supports.
                                DeviceAll homeDeviceInfo = DeviceAll.generate(deviceInfo, -1);
                                homeDeviceInfo.setShowStatus(0);
                                homeDeviceInfo.setOrderId(deviceInfo.getCreateTime());
                                homeDeviceInfo.setCloudStatus(-1024);
                                mHomeAllDeviceList.add(homeDeviceInfo);
                            }
                        }
                        // Same single-transaction replace as for bound devices, so only this
                        // fragment's SN rows are swapped.
                        appRuntimeDatabase.runInTransaction(() -> {
                            appRuntimeDatabase.deviceAllDao().clearAll(3, 0);
                            appRuntimeDatabase.deviceAllDao().insertAll(mHomeAllDeviceList);
                        });
                    } else {
                        appRuntimeDatabase.deviceAllDao().clearAll(3, 0);
                    }
                    updateUIPage();
                }
            });
            // Same mirroring again for IP direct devices, with 2 as the first argument to
            // clearAll. 2 is also the source value the favorites tap handler uses to look up an
            // IpDirectDevice.
            appDatabase.deviceDao().liveDataIpDevice().observe(getViewLifecycleOwner(), new Observer<List<IpDirectDevice>>() {
                @Override
                public void onChanged(List<IpDirectDevice> ipDirectDevices) {
                    myIPDeviceInfoList.clear();
                    if (ipDirectDevices != null) {
                        myIPDeviceInfoList.addAll(ipDirectDevices);
                    }
                    if (ipDirectDevices == null) {
                        ipDirectDevices = new ArrayList<>();
                    }
                    AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    List<DeviceAll> mHomeAllDeviceList = new ArrayList<>();
                    if (!ipDirectDevices.isEmpty()) {
                        for (IpDirectDevice deviceInfo : ipDirectDevices) {
                            if (deviceInfo != null) {
                                DeviceAll homeDeviceInfo = DeviceAll.generate(deviceInfo, -1);
                                homeDeviceInfo.setShowStatus(0);
                                homeDeviceInfo.setOrderId(deviceInfo.getCreateTime());
                                homeDeviceInfo.setCloudStatus(-1024);
                                mHomeAllDeviceList.add(homeDeviceInfo);
                            }
                        }
                        appRuntimeDatabase.runInTransaction(() -> {
                            appRuntimeDatabase.deviceAllDao().clearAll(2, 0);
                            appRuntimeDatabase.deviceAllDao().insertAll(mHomeAllDeviceList);
                        });
                    } else {
                        appRuntimeDatabase.deviceAllDao().clearAll(2, 0);
                    }
                    updateUIPage();
                }
            });
            setDeviceGroupDataSource();
        } else {
            // Favorites mode watches the selected favorite group, the favorite items, and the full
            // group list used to pick a starting group.
            homeDeviceViewModel.getCurrentFavoriteGrouplLiveData().observe(getViewLifecycleOwner(), new Observer<Long>() {
                @Override
                public void onChanged(Long id) {
                    currentGroupId = id;
                    updateUIPage();
                }
            });
            // Rebuilds the runtime favorite rows from the user's favorite items. Rows start with
            // cloud status -1024, and a second pass on a worker thread fills in the real cloud
            // status.
            appDatabase.favoriteDao().favoriteDeviceItemList(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<FavoriteDeviceItem>>() {
                @Override
                public void onChanged(List<FavoriteDeviceItem> items) {
                    myFavoriteDeviceItemList.clear();
                    if (items != null) {
                        myFavoriteDeviceItemList.addAll(items);
                    }
                    List<HomeFavoriteDevice> deviceList = new ArrayList<>();
                    if (items != null) {
                        for (FavoriteDeviceItem item : items) {
                            KLog.d("debug insertAll Favorite groupId = " + item.getFavoriteGroupId());
                            HomeFavoriteDevice homeDeviceInfo = HomeFavoriteDevice.generate(item);
                            homeDeviceInfo.setOrderId(item.getCreateTime());
                            // Show status comes from currentGroupId as it is at emission time. If
                            // it is still Long.MAX_VALUE, no row matches, and rows appear only
                            // once a group is picked and updateUIPage runs.
                            if (item.getFavoriteGroupId() == currentGroupId) {
                                homeDeviceInfo.setShowStatus(1);
                            } else {
                                homeDeviceInfo.setShowStatus(0);
                            }
                            homeDeviceInfo.setFavorite(1);
                            homeDeviceInfo.setCloudStatus(-1024);
                            deviceList.add(homeDeviceInfo);
                        }
                    }
                    // Recorded before any write, so the cloud-status thread of an older emission
                    // can tell that it has been replaced.
                    latestFavoriteDeviceList = deviceList;
                    // Clears the old favorite rows and inserts the new ones in one transaction. An
                    // empty list simply leaves the table empty.
                    appRuntimeDatabase.runInTransaction(() -> {
                        appRuntimeDatabase.homeFavoriteDeviceDao().clearAllFavorite(1);
                        if (!deviceList.isEmpty()) {
                            appRuntimeDatabase.homeFavoriteDeviceDao().insertAll(deviceList);
                        }
                        updateUIPage();
                    });
                    if (!deviceList.isEmpty()) {
                        // Cloud status needs extra device and channel queries, so it is filled in
                        // on a worker thread. The same list is then written a second time, unless
                        // a newer emission replaced it, with the show status of the group chosen
                        // by then. Rows first appear with -1024 and update once this thread
                        // finishes.
                        Thread thread = new Thread(() -> {
                            // Looks up the bound device for each favorite. An IPC takes the
                            // device's self cloud status, and any other device takes the useNewCs
                            // value of the favorited channel. Favorites with no bound device keep
                            // -1024.
                            for (HomeFavoriteDevice item : deviceList) {
                                DeviceInfo deviceInfo = appDatabase.deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), item.getDeviceId());
                                if (deviceInfo != null) {
                                    if (deviceInfo.getSupportSelfCloud() == 1) {  //支持自家云服务
                                        if (deviceInfo.isIPC()) {
                                            item.setCloudStatus(deviceInfo.getSelfCloudStatus());
                                        } else {
                                            ChannelInfo channelInfo = appDatabase.deviceDao().queryDeviceChannelInfo(deviceInfo.getDeviceId(), item.getChannel());
                                            if (channelInfo != null) {
                                                item.setCloudStatus(channelInfo.getUseNewCs());
                                            }
                                        }
                                    } else {
                                        item.setCloudStatus(-1024);
                                    }
                                }
                            }
                            appRuntimeDatabase.runInTransaction(() -> {
                                // This is a reference comparison, so any newer emission counts as
                                // a replacement, even one with equal content, and this thread's
                                // write is dropped.
                                if (deviceList != latestFavoriteDeviceList) {
                                    return;
                                }
                                appRuntimeDatabase.homeFavoriteDeviceDao().insertAll(deviceList);
                                // The inserted rows carry show status from emission time. Show
                                // status is therefore reset and set again for the group that is
                                // selected now.
                                appRuntimeDatabase.homeFavoriteDeviceDao().setDeviceShowStatus(0);
                                appRuntimeDatabase.homeFavoriteDeviceDao().setDeviceShowStatus(currentGroupId, 1, 1);
                            });
                        });
                        thread.start();
                    }
                }
            });
            // Picks the starting favorite group. For each group it removes items with source 1
            // that belong to another user, and then keeps the group with the most remaining items.
            appDatabase.favoriteDao().favoriteAllLiveData().observe(getViewLifecycleOwner(), new Observer<List<FavoriteAll>>() {
                @Override
                public void onChanged(List<FavoriteAll> favoriteAllList) {  //收藏组和对应的设备
                    if (favoriteAllList != null) {
                        // If every group ends up empty after filtering, the pick stays 0.
                        long selectFavoriteGroupId = 0;
                        int maxSize = 0;
                        for (FavoriteAll item : favoriteAllList) { //过滤非自己的收藏
                            // A group is filtered only when its unfiltered size beats the best so
                            // far. Example: A has 3 items, one of them another user's, and B has 2
                            // own items. A is filtered to 2 and picked. B is skipped because 2 is
                            // not above 2, so on a tie the earlier group wins.
                            if (item != null && item.favoriteDeviceItemList != null && item.favoriteDeviceItemList.size() > maxSize) {
                                Iterator<FavoriteDeviceItem> iterator = item.favoriteDeviceItemList.iterator();
                                while (iterator.hasNext()) {
                                    FavoriteDeviceItem deviceItem = iterator.next();
                                    // Removes the item from the emitted list itself, so later
                                    // readers of this FavoriteAll list see the filtered items.
                                    if (deviceItem != null && deviceItem.getSource() == 1 && !TextUtils.equals(Repository.getInstance().getCurrentLoginUserId(), deviceItem.getUserId())) {
                                        iterator.remove();
                                    }
                                }
                                if (item.favoriteDeviceItemList.size() > maxSize) {
                                    maxSize = item.favoriteDeviceItemList.size();
                                    selectFavoriteGroupId = item.favoriteGroup.getId();
                                }
                            }
                        }
                        // Only the first pick applies. Once a group has been chosen, by this
                        // observer or by the user, later emissions leave it alone.
                        if (currentGroupId == Long.MAX_VALUE) {
                            currentGroupId = selectFavoriteGroupId;
                            updateUIPage();
                        }
                    }
                }
            });
            // Unlike the device group bar, the favorite group pager is built once, because its
            // query does not depend on any field of this fragment.
            setFavoriteGroupDataSource();
        }
        // Both adapters are created here, before the view lifecycle reaches STARTED. The LiveData
        // observers registered above are not called until then, so groupAdapter exists before the
        // first submitData call.
        groupAdapter = new GroupAdapter(requireContext(), homeDeviceViewModel);
        favoriteGroupAdapter = new FavoriteGroupAdapter(requireContext(), homeDeviceViewModel);
        // Spaces the device cells. The layout manager is always a GridLayoutManager, because the
        // config observer sets one before any item is laid out.
        deviceRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final int position = parent.getChildAdapterPosition(view);
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                final int spanCount = layoutManager.getSpanCount();
                // A one-column list gets only a 6dp gap under each row.
                if (spanCount == 1) {
                    final int bottom = AndroidUnitUtils.dp2px(requireContext(), 6);
                    outRect.top = 0;
                    outRect.bottom = bottom;
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    // In the two-column grid every cell gets 12dp below it and 5.5dp on the side
                    // facing the other column. Example: left to right, position 3 is odd and sits
                    // in the right column, so it gets a 5.5dp left inset.
                    final int right = AndroidUnitUtils.dp2px(requireContext(), 5.5f);
                    final int bottom = AndroidUnitUtils.dp2px(requireActivity(), 12);
                    final boolean rtl = ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    if (rtl) {
                        KLog.d("debug getLayoutDirection == LAYOUT_DIRECTION_RTL");
                        // Right to left, even positions sit in the right column, so the gap moves
                        // to their left side, mirroring the branch below.
                        if (position % 2 == 0) {
                            outRect.top = 0;
                            outRect.bottom = bottom;
                            outRect.right = 0;
                            outRect.left = right;
                        } else {
                            outRect.top = 0;
                            outRect.bottom = bottom;
                            outRect.left = 0;
                            outRect.right = right;
                        }
                    } else {
                        if (position % 2 == 0) {  //左边
                            outRect.top = 0;
                            outRect.bottom = bottom;
                            outRect.left = 0;
                            outRect.right = right;
                        } else {
                            outRect.top = 0;
                            outRect.bottom = bottom;
                            outRect.left = right;
                            outRect.right = 0;
                        }
                    }
                }
            }
        });
        // When the group bar has finished loading and holds no groups, the bar and its menu button
        // are hidden. Any other finished load shows them.
        if (showMenu == SHOW_DEVICE) {
            groupRecyclerView.setAdapter(groupAdapter);
            groupAdapter.addLoadStateListener(new Function1<CombinedLoadStates, Unit>() {
                @Override
                public Unit invoke(CombinedLoadStates combinedLoadStates) {
                    // Only the refresh state counts. Append and prepend states are ignored,
                    // because the huge page size makes the first load the only one.
                    if (combinedLoadStates.getRefresh() instanceof LoadState.NotLoading) {
                        if (groupAdapter.getItemCount() == 0) {
                            groupRecyclerView.setVisibility(View.GONE);
                            groupMenuView.setVisibility(View.GONE);
                        } else {
                            groupRecyclerView.setVisibility(View.VISIBLE);
                            groupMenuView.setVisibility(View.VISIBLE);
                        }
                    }
                    return null;
                }
            });
        } else {
            groupRecyclerView.setAdapter(favoriteGroupAdapter);
            favoriteGroupAdapter.addLoadStateListener(new Function1<CombinedLoadStates, Unit>() {
                @Override
                public Unit invoke(CombinedLoadStates combinedLoadStates) {
                    if (combinedLoadStates.getRefresh() instanceof LoadState.NotLoading) {
                        if (favoriteGroupAdapter.getItemCount() == 0) {
                            groupRecyclerView.setVisibility(View.GONE);
                            groupMenuView.setVisibility(View.GONE);
                        } else {
                            groupRecyclerView.setVisibility(View.VISIBLE);
                            groupMenuView.setVisibility(View.VISIBLE);
                        }
                    }
                    return null;
                }
            });
        }
        // After this, the group bar is bound to the adapter matching the mode.
        if (showMenu == SHOW_DEVICE) {
            groupRecyclerView.setAdapter(groupAdapter);
        } else {
            groupRecyclerView.setAdapter(favoriteGroupAdapter);
        }
    }

    /**
     * Pages the runtime device rows into the list 50 at a time. The query reads from the runtime
     * table, so the list follows whatever the device observers and updateUIPage wrote there.
     */
    private void setDeviceDataSource() {
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        Pager<Integer, DeviceAll> result = new Pager<Integer, DeviceAll>(new PagingConfig(50), new Function0<PagingSource<Integer, DeviceAll>>() {
            @Override
            public PagingSource<Integer, DeviceAll> invoke() {
                return appRuntimeDatabase.deviceAllDao().pagingSourceGroupDeviceList(0);
            }
        });
        LiveData<PagingData<DeviceAll>> mLiveData = PagingLiveData.getLiveData(result);
        // cachedIn keeps the loaded pages for the fragment's lifecycle, so observers attached
        // again get the same stream instead of a new load.
        mLiveData = PagingLiveData.cachedIn(mLiveData, getLifecycle());
        mLiveData.observe(getViewLifecycleOwner(), new Observer<PagingData<DeviceAll>>() {
            @Override
            public void onChanged(PagingData<DeviceAll> homeDeviceInfoPagingData) {
                // Submits to whichever adapter the latest config emission created, because
                // deviceListAdapter is read when each PagingData arrives.
                deviceListAdapter.submitData(getLifecycle(), homeDeviceInfoPagingData);
            }
        });
    }

    /**
     * Favorites version of setDeviceDataSource, paging the runtime favorite rows into
     * favoriteDeviceListAdapter 50 at a time.
     */
    private void setFavoriteDeviceDataSource() {
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        Pager<Integer, HomeFavoriteDevice> result = new Pager<Integer, HomeFavoriteDevice>(new PagingConfig(50), new Function0<PagingSource<Integer, HomeFavoriteDevice>>() {
            @Override
            public PagingSource<Integer, HomeFavoriteDevice> invoke() {
                return appRuntimeDatabase.homeFavoriteDeviceDao().pagingSourceGroupDeviceList(1);
            }
        });
        LiveData<PagingData<HomeFavoriteDevice>> mLiveData = PagingLiveData.getLiveData(result);
        mLiveData = PagingLiveData.cachedIn(mLiveData, getLifecycle());
        mLiveData.observe(getViewLifecycleOwner(), new Observer<PagingData<HomeFavoriteDevice>>() {
            @Override
            public void onChanged(PagingData<HomeFavoriteDevice> homeDeviceInfoPagingData) {
                favoriteDeviceListAdapter.submitData(getLifecycle(), homeDeviceInfoPagingData);
            }
        });
    }

    /**
     * Builds a new group pager each time it is called. The factory reads hasShareDevice when
     * Paging asks for a source, choosing the query with or without shared groups.
     */
    private void setDeviceGroupDataSource() {
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        Pager<Integer, DeviceGroup> result = new Pager<Integer, DeviceGroup>(new PagingConfig(PAGE_SIZE), new Function0<PagingSource<Integer, DeviceGroup>>() {
            @Override
            public PagingSource<Integer, DeviceGroup> invoke() {
                if (hasShareDevice) {
                    return appDatabase.deviceGroupDao().pagingSource(Repository.getInstance().getCurrentLoginUserId());
                } else {
                    return appDatabase.deviceGroupDao().pagingSourceNoShare(Repository.getInstance().getCurrentLoginUserId());
                }
            }
        });
        LiveData<PagingData<DeviceGroup>> mLiveData = PagingLiveData.getLiveData(result);
        mLiveData = PagingLiveData.cachedIn(mLiveData, getLifecycle());
        // Detaches the previous group stream before observing the new one, so two pagers never
        // submit to groupAdapter at the same time.
        if (deviceGroupLiveData != null) {
            deviceGroupLiveData.removeObservers(getViewLifecycleOwner());
        }
        deviceGroupLiveData = mLiveData;
        mLiveData.observe(getViewLifecycleOwner(), new Observer<PagingData<DeviceGroup>>() {
            @Override
            public void onChanged(PagingData<DeviceGroup> deviceAppDatabasePagingData) {
                groupAdapter.submitData(getLifecycle(), deviceAppDatabasePagingData);
            }
        });
    }

    /**
     * Favorite groups come from one fixed query, so this is set up once, in onViewCreated.
     */
    private void setFavoriteGroupDataSource() {
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        Pager<Integer, FavoriteGroup> result = new Pager<Integer, FavoriteGroup>(new PagingConfig(PAGE_SIZE), new Function0<PagingSource<Integer, FavoriteGroup>>() {
            @Override
            public PagingSource<Integer, FavoriteGroup> invoke() {
                return appDatabase.favoriteDao().favoriteGroupPagingSource();
            }
        });
        LiveData<PagingData<FavoriteGroup>> mLiveData = PagingLiveData.getLiveData(result);
        mLiveData = PagingLiveData.cachedIn(mLiveData, getLifecycle());
        mLiveData.observe(getViewLifecycleOwner(), new Observer<PagingData<FavoriteGroup>>() {
            @Override
            public void onChanged(PagingData<FavoriteGroup> favoriteGroupPagingData) {
                favoriteGroupAdapter.submitData(getLifecycle(), favoriteGroupPagingData);
            }
        });
    }

    /**
     * Enqueues the group refresh and the device list refresh as two separate requests, not a
     * chain, so they run independently. Each one is observed by its id.
     */
    private void refreshList() {
        showLoading();
        OneTimeWorkRequest refreshRequestGroup = new OneTimeWorkRequest.Builder(RefreshGroupWork.class).build();
        OneTimeWorkRequest refreshRequestDeviceList = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        UUID refreshRequestGroupId = refreshRequestGroup.getId();
        UUID refreshRequestDeviceListId = refreshRequestDeviceList.getId();
        WorkManager.getInstance(requireContext())
                .enqueue(Arrays.asList(refreshRequestGroup, refreshRequestDeviceList));
        WorkManager.getInstance(requireContext())
                .getWorkInfoByIdLiveData(refreshRequestGroupId)
                .observe(HomeDeviceListFragment.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(@Nullable WorkInfo workInfo) {
                        //结束
                        if (workInfo.getState().isFinished()) {
                            // A failed or cancelled group refresh hides the loading view. A
                            // successful one only reapplies the UI, leaving loading and the
                            // spinner to the device list request.
                            if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                dismissLoading();
                                String data = workInfo.getOutputData().getString("ret_key");
                                if (!TextUtils.isEmpty(data)) {

                                }
                            } else {
                                updateUIPage();
                            }
                        }
                    }
                });
        WorkManager.getInstance(requireContext())
                .getWorkInfoByIdLiveData(refreshRequestDeviceListId)
                .observe(HomeDeviceListFragment.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(@Nullable WorkInfo workInfo) {
                        //结束
                        if (workInfo.getState().isFinished()) {
                            // Whatever the device list request ends in, it hides loading and stops
                            // the pull-to-refresh spinner; success also reapplies the UI.
                            dismissLoading();
                            swipeRefreshLayout.setRefreshing(false);
                            if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                String data = workInfo.getOutputData().getString("ret_key");
                                if (!TextUtils.isEmpty(data)) {

                                }
                            } else {
                                updateUIPage();
                            }
                        }
                    }
                });
    }

    /**
     * The latest emission of each source table. They are used only for the counts in updateUIPage,
     * never for display.
     */
    private final List<DeviceInfo> myDeviceInfoList = new ArrayList<>();
    private final List<SNDeviceInfo> mySNDeviceInfoList = new ArrayList<>(); //自己绑定的SN设备
    private final List<IpDirectDevice> myIPDeviceInfoList = new ArrayList<>(); //自己绑定的IP设备
    private final List<FavoriteDeviceItem> myFavoriteDeviceItemList = new ArrayList<>();
    private View loginNoneDeviceShowView;
    private View groupDeviceEmptyView;

    /**
     * Tap handlers for device mode rows. Each IPC action writes a PlayerItem on a background
     * thread, then opens the player inside the same transaction. Any other device opens its
     * channel list.
     */
    private DeviceListAdapter.onItemClickListener onItemClickListener = new DeviceListAdapter.onItemClickListener() {
        @Override
        public void onItemClick(DeviceAll data) {
            // Rows can be null, for example placeholders from Paging, so taps on them are ignored.
            if (data == null) {
                return;
            }
            // An IPC with online value 0 counts as offline, and a tap on it opens cloud playback
            // instead of live view.
            boolean isOffline = data.getDeviceImageType() == 1 && data.getDeviceOnline() == 0;
            if (showMenu == SHOW_DEVICE) {
                if (data.getDeviceImageType() == 1) {  //IPC
                    Thread thread = new Thread(() -> {
                        // The play type is the user id plus ";1" for live or ";2" for cloud or
                        // playback. For a user id u1 an offline camera gives "u1;2". Only the
                        // earlier player rows of the same play type are cleared.
                        String playType = Repository.getInstance().getCurrentLoginUserId() + ";" + "1";
                        if (isOffline) {
                            playType = Repository.getInstance().getCurrentLoginUserId() + ";" + "2";
                        }
                        PlayerItem playerItem = new PlayerItem();
                        playerItem.setPosition(0);
                        playerItem.setDeviceId(data.getDeviceId());
                        playerItem.setChannel(1);
                        playerItem.setDeviceType(1);
                        playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                        playerItem.setPlayType(playType);
                        playerItem.setSource(data.getDeviceSource());
                        playerItem.setDeviceModel(data.getDeviceModel());
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        // A final copy of the reassigned play type, so the transaction lambda can
                        // capture it.
                        String finalPlayType = playType;
                        appDatabase.runInTransaction(() -> {
                            appDatabase.playerDao().clearAll(finalPlayType);
                            appDatabase.playerDao().insert(playerItem);
                            // The player is started only after the PlayerItem row has been
                            // written, so it finds the row when it opens.
                            if (isOffline) {
                                PlayerActivity.startCloud(requireContext());
                            } else {
                                PlayerActivity.start(requireContext());
                            }
                        });
                    });
                    thread.start();
                } else {
                    // A non-IPC device opens its channel list rather than the player.
                    ChannelListActivity.start(requireContext(), data.getDeviceId(), data.getDeviceSource());
                }
            } else {
                Thread thread = new Thread(() -> {
                    String playType = Repository.getInstance().getCurrentLoginUserId() + ";" + "1";
                    List<PlayerItem> playerItemList = new ArrayList<>();
                    AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                    long groupId = currentGroupId;
                    List<FavoriteDeviceItem> favoriteDeviceList = appDatabase.favoriteDao().favoriteDeviceItemList(Repository.getInstance().getCurrentLoginUserId(), groupId);
                    if (favoriteDeviceList != null) {
                        int position = 0;
                        for (FavoriteDeviceItem item : favoriteDeviceList) {
                            PlayerItem playerItem = new PlayerItem();
                            playerItem.setPosition(position++);
                            playerItem.setDeviceId(item.getDeviceId());
                            playerItem.setChannel(item.getChannel());
                            playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                            playerItem.setPlayType(playType);
                            playerItem.setSource(item.getSource());
                            if (item.getSource() == 1) {
                                DeviceInfo deviceInfo = appDatabase.deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), item.getDeviceId());
                                if (deviceInfo == null) {
                                    continue;
                                } else {
                                    if (deviceInfo.isIPC()) {
                                        playerItem.setDeviceType(1);
                                    } else {
                                        playerItem.setDeviceType(3);
                                    }
                                    playerItem.setDeviceModel(deviceInfo.getDeviceModel());
                                }
                            } else if (item.getSource() == 2) {
                                IpDirectDevice deviceInfo = appDatabase.deviceDao().queryIpDevice(item.getDeviceId());
                                if (deviceInfo == null) {
                                    continue;
                                } else {
                                    if (deviceInfo.isIPC()) {
                                        playerItem.setDeviceType(1);
                                    } else {
                                        playerItem.setDeviceType(3);
                                    }
                                    playerItem.setDeviceModel("");
                                }
                            } else if (item.getSource() == 3) {
                                SNDeviceInfo deviceInfo = appDatabase.deviceDao().querySNDevice(item.getDeviceId());
                                if (deviceInfo == null) {
                                    continue;
                                } else {
                                    if (deviceInfo.isIPC()) {
                                        playerItem.setDeviceType(1);
                                    } else {
                                        playerItem.setDeviceType(3);
                                    }
                                    playerItem.setDeviceModel("");
                                }
                            }
                            playerItemList.add(playerItem);
                        }
                    }
                    if (!playerItemList.isEmpty()) {
                        appDatabase.runInTransaction(() -> {
                            appDatabase.playerDao().clearAll(playType);
                            appDatabase.playerDao().insertAll(playerItemList);
                            PlayerActivity.start(requireContext());
                        });
                    }
                });
                thread.start();
            }
        }

        @Override
        public void onItemClickMore(DeviceAll data) {
            if (data == null) {
                return;
            }
            if (data.getDeviceSource() == 1) {
                DeviceInfoActivity.start(requireContext(), data.getDeviceId());
            } else {
                LocalDeviceInfoActivity.start(requireActivity(), data.getDeviceId(), data.getDeviceSource());
            }
        }

        @Override
        public void onItemClickCloud(DeviceAll data) {
            if (data != null) {
                if (data.getDeviceImageType() == 1) {  //IPC
                    Thread thread = new Thread(() -> {
                        String playType = Repository.getInstance().getCurrentLoginUserId() + ";" + "2";
                        PlayerItem playerItem = new PlayerItem();
                        playerItem.setPosition(0);
                        playerItem.setDeviceId(data.getDeviceId());
                        playerItem.setChannel(1);
                        playerItem.setDeviceType(1);
                        playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                        playerItem.setPlayType(playType);
                        playerItem.setSource(data.getDeviceSource());
                        playerItem.setDeviceModel(data.getDeviceModel());
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        appDatabase.runInTransaction(() -> {
                            appDatabase.playerDao().clearAll(playType);
                            appDatabase.playerDao().insert(playerItem);
                            PlayerActivity.startCloud(requireContext());
                        });
                    });
                    thread.start();
                } else {
                    ChannelListActivity.start(requireContext(), data.getDeviceId(), data.getDeviceSource());
                }
            }
        }

        @Override
        public void onItemClickPlayback(DeviceAll data) {
            if (data != null) {
                if (data.getDeviceImageType() == 1) {  //IPC
                    Thread thread = new Thread(() -> {
                        String playType = Repository.getInstance().getCurrentLoginUserId() + ";" + "2";
                        PlayerItem playerItem = new PlayerItem();
                        playerItem.setPosition(0);
                        playerItem.setDeviceId(data.getDeviceId());
                        playerItem.setChannel(1);
                        playerItem.setDeviceType(1);
                        playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                        playerItem.setPlayType(playType);
                        playerItem.setSource(data.getDeviceSource());
                        playerItem.setDeviceModel(data.getDeviceModel());
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        appDatabase.runInTransaction(() -> {
                            appDatabase.playerDao().clearAll(playType);
                            appDatabase.playerDao().insert(playerItem);
                            PlayerActivity.start(requireContext(), 2); //设置为回放类型
                        });
                    });
                    thread.start();
                } else {
                    ChannelListActivity.start(requireContext(), data.getDeviceId(), data.getDeviceSource());
                }
            }
        }
    };
    /**
     * Tap handlers for favorites mode rows, the adapter used when showMenu is not SHOW_DEVICE.
     */
    private FavoriteDeviceListAdapter.onItemClickListener onItemClickListener2 = new FavoriteDeviceListAdapter.onItemClickListener() {
        @Override
        public void onItemClick(HomeFavoriteDevice data) {
            if (data != null) {
                boolean isOffline = data.getDeviceImageType() == 1 && data.getDeviceOnline() == 0;
                if (showMenu == SHOW_DEVICE) {
                    if (data.getDeviceImageType() == 1) {  //IPC
                        Thread thread = new Thread(() -> {
                            String playType = Repository.getInstance().getCurrentLoginUserId() + ";" + "1";
                            if (isOffline) {
                                playType = Repository.getInstance().getCurrentLoginUserId() + ";" + "2";
                            }
                            PlayerItem playerItem = new PlayerItem();
                            playerItem.setPosition(0);
                            playerItem.setDeviceId(data.getDeviceId());
                            playerItem.setChannel(1);
                            playerItem.setDeviceType(1);
                            playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                            playerItem.setPlayType(playType);
                            playerItem.setSource(data.getDeviceSource());
                            playerItem.setDeviceModel(data.getDeviceModel());
                            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                            String finalPlayType = playType;
                            appDatabase.runInTransaction(() -> {
                                appDatabase.playerDao().clearAll(finalPlayType);
                                appDatabase.playerDao().insert(playerItem);
                                if (isOffline) {
                                    PlayerActivity.startCloud(requireContext());
                                } else {
                                    PlayerActivity.start(requireContext());
                                }
                            });
                        });
                        thread.start();
                    } else {
                        ChannelListActivity.start(requireContext(), data.getDeviceId(), data.getDeviceSource());
                    }
                } else {
                    // A tap on a favorite plays the whole selected favorite group, in the order
                    // the query returns, as one ";1" playlist.
                    Thread thread = new Thread(() -> {
                        String playType = Repository.getInstance().getCurrentLoginUserId() + ";" + "1";
                        List<PlayerItem> playerItemList = new ArrayList<>();
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        // The group is read once at the start, so a group change during the
                        // queries cannot mix items from two groups.
                        long groupId = currentGroupId;
                        List<FavoriteDeviceItem> favoriteDeviceList = appDatabase.favoriteDao().favoriteDeviceItemList(Repository.getInstance().getCurrentLoginUserId(), groupId);
                        if (favoriteDeviceList != null) {
                            int position = 0;
                            for (FavoriteDeviceItem item : favoriteDeviceList) {
                                PlayerItem playerItem = new PlayerItem();
                                // Position increases before the lookups, so a skipped favorite
                                // leaves a gap. Example: for A, B and C with B's device missing,
                                // the playlist holds A at 0 and C at 2.
                                playerItem.setPosition(position++);
                                playerItem.setDeviceId(item.getDeviceId());
                                playerItem.setChannel(item.getChannel());
                                playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                                playerItem.setPlayType(playType);
                                playerItem.setSource(item.getSource());
                                // Source 1 looks up the user's bound device and keeps its model.
                                // Sources 2 and 3 look up IP and SN devices, with an empty model.
                                // In every case an IPC gets device type 1 and anything else gets
                                // 3.
                                if (item.getSource() == 1) {
                                    DeviceInfo deviceInfo = appDatabase.deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), item.getDeviceId());
                                    if (deviceInfo == null) {
                                        continue;
                                    } else {
                                        if (deviceInfo.isIPC()) {
                                            playerItem.setDeviceType(1);
                                        } else {
                                            playerItem.setDeviceType(3);
                                        }
                                        playerItem.setDeviceModel(deviceInfo.getDeviceModel());
                                    }
                                } else if (item.getSource() == 2) {
                                    IpDirectDevice deviceInfo = appDatabase.deviceDao().queryIpDevice(item.getDeviceId());
                                    if (deviceInfo == null) {
                                        continue;
                                    } else {
                                        if (deviceInfo.isIPC()) {
                                            playerItem.setDeviceType(1);
                                        } else {
                                            playerItem.setDeviceType(3);
                                        }
                                        playerItem.setDeviceModel("");
                                    }
                                } else if (item.getSource() == 3) {
                                    SNDeviceInfo deviceInfo = appDatabase.deviceDao().querySNDevice(item.getDeviceId());
                                    if (deviceInfo == null) {
                                        continue;
                                    } else {
                                        if (deviceInfo.isIPC()) {
                                            playerItem.setDeviceType(1);
                                        } else {
                                            playerItem.setDeviceType(3);
                                        }
                                        playerItem.setDeviceModel("");
                                    }
                                }
                                // An item whose source is not 1, 2 or 3 is still added, without a
                                // device type or model being set.
                                playerItemList.add(playerItem);
                            }
                        }
                        // If no favorite resolved to a device, nothing is written and the player
                        // does not open, so the old playlist stays.
                        if (!playerItemList.isEmpty()) {
                            appDatabase.runInTransaction(() -> {
                                appDatabase.playerDao().clearAll(playType);
                                appDatabase.playerDao().insertAll(playerItemList);
                                PlayerActivity.start(requireContext());
                            });
                        }
                    });
                    thread.start();
                }
            }
        }

        @Override
        public void onItemClickMore(HomeFavoriteDevice data) {
            if (data == null) {
                return;
            }
            if (data.getDeviceSource() == 1) {
                DeviceInfoActivity.start(requireContext(), data.getDeviceId());
            } else {
                LocalDeviceInfoActivity.start(requireActivity(), data.getDeviceId(), data.getDeviceSource());
            }
        }

        @Override
        public void onItemClickCloud(HomeFavoriteDevice data) {
            if (data != null) {
                if (data.getDeviceImageType() == 1) {  //IPC
                    Thread thread = new Thread(() -> {
                        String playType = Repository.getInstance().getCurrentLoginUserId() + ";" + "2";
                        PlayerItem playerItem = new PlayerItem();
                        playerItem.setPosition(0);
                        playerItem.setDeviceId(data.getDeviceId());
                        playerItem.setChannel(1);
                        playerItem.setDeviceType(1);
                        playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                        playerItem.setPlayType(playType);
                        playerItem.setSource(data.getDeviceSource());
                        playerItem.setDeviceModel(data.getDeviceModel());
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        appDatabase.runInTransaction(() -> {
                            appDatabase.playerDao().clearAll(playType);
                            appDatabase.playerDao().insert(playerItem);
                            PlayerActivity.startCloud(requireContext());
                        });
                    });
                    thread.start();
                } else {
                    ChannelListActivity.start(requireContext(), data.getDeviceId(), data.getDeviceSource());
                }
            }
        }

        @Override
        public void onItemClickPlayback(HomeFavoriteDevice data) {
            if (data != null) {
                if (data.getDeviceImageType() == 1) {  //IPC
                    Thread thread = new Thread(() -> {
                        String playType = Repository.getInstance().getCurrentLoginUserId() + ";" + "2";
                        PlayerItem playerItem = new PlayerItem();
                        playerItem.setPosition(0);
                        playerItem.setDeviceId(data.getDeviceId());
                        playerItem.setChannel(1);
                        playerItem.setDeviceType(1);
                        playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                        playerItem.setPlayType(playType);
                        playerItem.setSource(data.getDeviceSource());
                        playerItem.setDeviceModel(data.getDeviceModel());
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        appDatabase.runInTransaction(() -> {
                            appDatabase.playerDao().clearAll(playType);
                            appDatabase.playerDao().insert(playerItem);
                            PlayerActivity.start(requireContext(), 2); //设置为回放类型
                        });
                    });
                    thread.start();
                } else {
                    ChannelListActivity.start(requireContext(), data.getDeviceId(), data.getDeviceSource());
                }
            }
        }
    };

    /**
     * Login means the runtime data row exists and has its login status set. With no row, the user
     * counts as logged out.
     */
    private boolean isLogin() {
        AppRuntimeData appRuntimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
        if (appRuntimeData != null) {
            return appRuntimeData.isLoginStatus();
        }
        return false;
    }

    /**
     * Recomputes the prompt and empty views and applies the group filter. It runs after every
     * source emission, group change, successful refresh and resume.
     */
    private void updateUIPage() {
        final boolean isLogin = isLogin();
        int size = 0;
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        // Logged in, favorites mode counts the favorite items and device mode counts all three
        // device sources.
        if (isLogin) {
            if (showMenu != SHOW_DEVICE) {
                size = myFavoriteDeviceItemList.size();
            } else {
                size = myDeviceInfoList.size() + myIPDeviceInfoList.size() + mySNDeviceInfoList.size();
            }
        } else {
            // Logged out, the group is forced to -1 and only SN and IP devices are counted.
            currentGroupId = -1;
            size += myIPDeviceInfoList.size() + mySNDeviceInfoList.size();
        }
        // Only device mode switches the login and add-device prompts here.
        if (showMenu == SHOW_DEVICE) {
            if (size == 0) {
                // When isLongse is true, the group bar's visibility is left as it is, so only the
                // load state listener changes it.
                if (!AppBuildUtils.isLongse()) {
                    groupRecyclerView.setVisibility(View.INVISIBLE);
                    groupMenuView.setVisibility(View.INVISIBLE);
                }
                // With no devices, a logged-in user sees the add-device prompt, and a logged-out
                // user also sees the login view with the login text.
                if (isLogin) {
                    noLoginShowView.setVisibility(View.GONE);
                    tipsTextView.setText(R.string.home_add_device_tips);
                    toLoginView.setText(R.string.add_device);
                    loginNoneDeviceShowView.setVisibility(View.VISIBLE);
                } else {
                    tipsTextView.setText(R.string.home_login_tips);
                    toLoginView.setText(R.string.Please_login_register);
                    noLoginShowView.setVisibility(View.VISIBLE);
                    loginNoneDeviceShowView.setVisibility(View.VISIBLE);
                }
            } else {
                if (!AppBuildUtils.isLongse()) {
                    groupRecyclerView.setVisibility(View.VISIBLE);
                    groupMenuView.setVisibility(View.VISIBLE);
                }
                noLoginShowView.setVisibility(View.GONE);
                loginNoneDeviceShowView.setVisibility(View.GONE);
            }
        }
        // Clears the show status of every runtime row, then sets it for currentGroupId. The paged
        // lists read from these tables, so this is what filters the list to the selected group.
        appRuntimeDatabase.runInTransaction(() -> {
            if (showMenu == SHOW_DEVICE) {
                appRuntimeDatabase.deviceAllDao().setDeviceShowStatus(0);
                appRuntimeDatabase.deviceAllDao().setDeviceShowStatus(currentGroupId, 1, 0);
            } else {
                appRuntimeDatabase.homeFavoriteDeviceDao().setDeviceShowStatus(0);
                appRuntimeDatabase.homeFavoriteDeviceDao().setDeviceShowStatus(currentGroupId, 1, 1);
            }
        });
        // The empty-group view is changed only when the user is logged in and neither prompt is
        // showing; otherwise its last visibility stays.
        boolean empty = isLogin && noLoginShowView.getVisibility() != View.VISIBLE && loginNoneDeviceShowView.getVisibility() != View.VISIBLE;
        if (empty) {
            if (showMenu == SHOW_DEVICE) {
                // Counts runtime rows currently marked as shown. Zero means the selected group has
                // no devices, so the empty view appears.
                int showSize = appRuntimeDatabase.deviceAllDao().getAllShowItemSize();
                groupDeviceEmptyView.setVisibility(showSize <= 0 ? View.VISIBLE : View.GONE);
            } else {
                int showSize = appRuntimeDatabase.homeFavoriteDeviceDao().getAllShowItemSize();
                KLog.d("debug showMenu showSize = " + showSize);
                groupDeviceEmptyView.setVisibility(showSize <= 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d(this.getClass().getSimpleName() + " showMenu = " + showMenu);
        // Runs again on each resume, so a login or a device change made on another screen shows up
        // when the user comes back.
        updateUIPage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
