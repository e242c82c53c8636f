/*
 * Drives the home device page: it copies account-bound, IP direct and SN devices and favorites
 * from the app database into the DeviceAll table of the runtime database, then pages that table
 * into a one- or two-column grid under a horizontal group strip. The active menu (devices or
 * favorites) and the chosen group live in fragment fields, in the selection row with id 2006 and
 * in a per-user HomeGroupCache row. Observers on those rows call deviceListChanged, which flags
 * the rows of the chosen group as shown. Device counts are taken on a private HandlerThread and
 * posted back to the main thread to switch between the login prompt, the empty view and the list.
 * Adding, sharing and refreshing devices go through dialogs, activities and WorkManager chains,
 * and the menu and group are written back on pause.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.ListDialog;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.DeviceAll;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.FavoriteAll;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.model.room.entity.FavoriteGroup;
import com.taltator.ibpct.model.room.entity.HomeGroupCache;
import com.taltator.ibpct.model.room.entity.HomePageConfig;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.model.room.entity.SingleChoiceStatus;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.common.qrcode.QrcodeActivity;
import com.taltator.ibpct.page.device.BindDeviceActivity;
import com.taltator.ibpct.page.home.favorite.FavoriteGroupManagerActivity;
import com.taltator.ibpct.page.local.AddLocalDeviceActivity;
import com.taltator.ibpct.page.local.SearchLocalDeviceActivity;
import com.taltator.ibpct.page.user.LoginActivity;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.worker.BindShareDeviceWork;
import com.taltator.ibpct.worker.ChangeDeviceNameWork;
import com.taltator.ibpct.worker.RefreshDeviceListWork;
import com.taltator.ibpct.worker.RefreshGroupWork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Call order matters: onAttach registers the QR launcher, onCreateView builds the views and starts
 * the handler thread, and onViewCreated gets the shared ViewModel before loadData starts observers
 * that post to that handler.
 */
public class HomeMenuHomeFragment extends BaseFragment {
    /**
     * 设备首页，已登录无设备
     */
    private View loginNoneDeviceShowView;
    private TextView tipsTextView;
    /**
     * The text of both views is rewritten by computeDeviceSize, and a tap on toLoginView opens
     * either login or the add-device dialog depending on the stored login flag.
     */
    private TextView toLoginView, titleTextView;
    private View hasDeviceShowView;
    /**
     * Opens the same add-device dialog as the scan button.
     */
    private View addDircetDeviceView;
    private RecyclerView groupRecyclerView;
    private RecyclerView deviceRecyclerView;
    private TextView devicesTextView;
    private TextView favoritesTextView;
    private View scanView;
    private View groupMenuView;
    /**
     * Shown only while logged in, when the paged list has no items and neither the login prompt
     * nor the logged-in empty view is visible; dataObserver sets it.
     */
    private View groupDeviceEmptyView;
    private View noLoginShowView;
    private ImageView showModelImageView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ActivityResultLauncher<String> qrCodeLauncher;
    /**
     * One dialog instance is reused; its option list is rebuilt on each showAddDeviceDialog call.
     */
    private ListDialog addDeviceListDialog;
    /**
     * Request code set before each show and checked in the dialog callback, so options chosen
     * under another code are ignored.
     */
    private static final int ADD_DEVICE_LIST_OPTION = 545;
    /**
     * Built once on the first share scan and reused; the scanned share text travels in its tmp
     * value rather than in a captured variable.
     */
    private EditValueDialogFragment bindShareDeviceEditValueDialogFragment;
    //设备列表默认选中
    private long groupIdDef = -1, groupIdFavoriteDef = 1;
    /**
     * These values match HomeGroupCache.menuType: onViewCreated maps 1 to the device menu and 2 to
     * favorites, and saveMenuType stores showMenu as it is.
     */
    private static final int SHOW_DEVICE = 1, SHOW_FAVORITES = 2;
    /**
     * Read by background threads and inside database transactions, not only on the main thread;
     * deviceListChanged and the SN and IP observers reset it to SHOW_DEVICE when logged out.
     */
    private int showMenu = SHOW_DEVICE;
    private DeviceListViewModel deviceListViewModel;
    private DeviceListAdapter deviceListAdapter;
    private GroupAdapter groupAdapter;
    private FavoriteGroupAdapter favoriteGroupAdapter;
    /**
     * Runs only computeDeviceSize; it is started once in onCreateView and quit in onDestroy.
     */
    private final HandlerThread handlerThread = new HandlerThread("Home-page-device");
    private Handler handler;
    /**
     * Carries view updates from the handler thread back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Set when the player is started from a list tap; onResume clears it and redraws the list once
     * when the page comes back.
     */
    private boolean shouldRefreshDeviceListUI = false;//是否需要刷新设备列表的UI
    /**
     * In the device menu a tap plays one device or opens its channel list; in the favorites menu
     * it builds a player queue from every favorite in the selected favorite group.
     */
    private final DeviceListAdapter.onItemClickListener onItemClickListener = new DeviceListAdapter.onItemClickListener() {
        @Override
        public void onItemClick(DeviceAll data) {
            // Taps on placeholder or absent rows do nothing.
            if (data == null) {
                return;
            }
            if (showMenu == SHOW_DEVICE) {
                // Image type 1 plays the device at once on channel 1; any other type opens the
                // channel list for the user to pick from.
                if (data.getDeviceImageType() == 1) {
                    //播放设备
                    new Thread(() -> {
                        // The key "<userId>;1" scopes the player rows, so clearAll removes only
                        // the previous queue of this user before the new item is inserted.
                        String playType = Repository.getInstance().getCurrentLoginUserId() + ";1";
                        PlayerItem item = new PlayerItem();
                        item.setPosition(0);
                        item.setDeviceId(data.getDeviceId());
                        item.setChannel(1);
                        item.setDeviceType(1);
                        item.setUserId(Repository.getInstance().getCurrentLoginUserId());
                        item.setPlayType(playType);
                        item.setSource(data.getDeviceSource());
                        item.setDeviceModel(data.getDeviceModel());
                        final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        // The clear and the insert commit together, and the player is started
                        // inside the transaction after the row is written.
                        appDatabase.runInTransaction(() -> {
                            appDatabase.playerDao().clearAll(playType);
                            appDatabase.playerDao().insert(item);
                            // Picked up by onResume to redraw the list when the user returns from
                            // the player.
                            shouldRefreshDeviceListUI = true;
                            PlayerActivity.start(requireContext());
                        });
                    }).start();
                } else {
                    //直接进入频道列表
                    ChannelListActivity.start(requireContext(), data.getDeviceId(), data.getDeviceSource());
                }
            } else {
                // The favorite queue is built off the main thread because it needs one device
                // lookup per favorite.
                new Thread(() -> {
                    String playType = Repository.getInstance().getCurrentLoginUserId() + ";1";
                    List<PlayerItem> itemList = new ArrayList<>();
                    final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                    // Row 2006 holds the selected favorite group id; without it the group is 0.
                    SingleChoiceStatus statusGroup = AppDatabaseIml.getInstance().getAppRuntimeDatabase().singleChooseDao().queryData(2006);
                    long groupId = 0;
                    if (null != statusGroup) {
                        groupId = statusGroup.getChooseDataId();
                    }
                    List<FavoriteDeviceItem> list = appDatabase.favoriteDao().favoriteDeviceItemList(Repository.getInstance().getCurrentLoginUserId(), groupId);
                    if (null != list) {
                        //生成播放器数据
                        int position = 0;
                        for (FavoriteDeviceItem device : list) {
                            PlayerItem item = new PlayerItem();
                            item.setPosition(position++);
                            item.setDeviceId(device.getDeviceId());
                            item.setChannel(device.getChannel());
                            item.setUserId(Repository.getInstance().getCurrentLoginUserId());
                            item.setPlayType(playType);
                            item.setSource(device.getSource());
                            // Source 1 rows are looked up as bound devices of the current user,
                            // source 2 as IP direct devices and source 3 as SN devices; in each
                            // case isIPC gives device type 1, otherwise 3.
                            if (device.getSource() == 1) {
                                DeviceInfo deviceInfo = appDatabase.deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), device.getDeviceId());
                                // A favorite whose device row no longer exists is left out of the
                                // queue.
                                if (null == deviceInfo)
                                    continue;
                                if (deviceInfo.isIPC()) {
                                    item.setDeviceType(1);
                                } else {
                                    item.setDeviceType(3);
                                }
                                item.setDeviceModel(deviceInfo.getDeviceModel());
                            } else if (device.getSource() == 2) {
                                IpDirectDevice deviceInfo = appDatabase.deviceDao().queryIpDevice(device.getDeviceId());
                                if (null == deviceInfo)
                                    continue;
                                if (deviceInfo.isIPC()) {
                                    item.setDeviceType(1);
                                } else {
                                    item.setDeviceType(3);
                                }
                                // Only bound devices carry a model; IP and SN entries get an empty
                                // string.
                                item.setDeviceModel("");
                            } else if (device.getSource() == 3) {
                                SNDeviceInfo snDeviceInfo = appDatabase.deviceDao().querySNDevice(device.getDeviceId());
                                if (null == snDeviceInfo)
                                    continue;
                                if (snDeviceInfo.isIPC()) {
                                    item.setDeviceType(1);
                                } else {
                                    item.setDeviceType(3);
                                }
                                item.setDeviceModel("");
                            }
                            // A source outside 1 to 3 falls through every branch and is still
                            // added, with only the common fields and no device type set.
                            itemList.add(item);
                        }
                        // If no favorite resolves to a device, the old queue stays and no player
                        // opens.
                        if (itemList.size() > 0) {
                            //插入数据库，跳转到播放器
                            appDatabase.runInTransaction(() -> {
                                appDatabase.playerDao().clearAll(playType);
                                appDatabase.playerDao().insertAll(itemList);
                                shouldRefreshDeviceListUI = true;
                                PlayerActivity.start(requireContext());
                            });
                        }
                    }
                }).start();
            }
        }

        // Source 1 opens the account device details; any other source opens the local device
        // details, which also receives the source.
        @Override
        public void onItemClickMore(DeviceAll data) {
            if (null == data) {
                return;
            }
            if (data.getDeviceSource() == 1) {
                DeviceInfoActivity.start(requireContext(), data.getDeviceId());
            } else {
                LocalDeviceInfoActivity.start(requireActivity(), data.getDeviceId(), data.getDeviceSource());
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        // Registration sits in onAttach because an activity result launcher must be registered
        // before the fragment is created.
        super.onAttach(context);
        //注册二维码结果回调
        qrCodeLauncher = registerForActivityResult(QrcodeActivity.LAUNCHER, new ActivityResultCallback<String>() {
            @Override
            public void onActivityResult(String result) {
                // An empty result, such as a cancelled scan, is ignored.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Results containing ";" do not return here and still go on to the bind page
                // below; only text containing "token" returns early.
                if (result.contains(";")) {
                    int len = result.split(";").length;
                } else if (result.contains("token")) {
                    //绑定分享设备
                    if (null == bindShareDeviceEditValueDialogFragment) {
                        // The dialog is set up once; later scans reuse it and only reset the name
                        // and tmp value.
                        bindShareDeviceEditValueDialogFragment = new EditValueDialogFragment();
                        bindShareDeviceEditValueDialogFragment.setTitle(getString(R.string.device_name));
                        bindShareDeviceEditValueDialogFragment.setInputFilter(false);
                        bindShareDeviceEditValueDialogFragment.setEditTextHint(getString(R.string.set_device_name_tips));
                        bindShareDeviceEditValueDialogFragment.setListener(new EditValueDialogFragment.EditValueListener() {
                            @Override
                            public boolean onEditValue(String name) {
                                // Reads the scanned text from the dialog instead of the outer
                                // result, because this listener is created once and must see the
                                // value set by the latest scan.
                                String result = (String) bindShareDeviceEditValueDialogFragment.getTmpValue();
                                bindShareDevice(result, name);
                                return true;
                            }
                        });
                    }
                    // The name field starts empty on every scan so a previous name is not reused.
                    bindShareDeviceEditValueDialogFragment.setDefaultEditName("");
                    bindShareDeviceEditValueDialogFragment.setTmpValue(result);
                    bindShareDeviceEditValueDialogFragment.show(getChildFragmentManager(), "tips_bind_share");
                    return;
                }
                //跳转到添加设备页面
                String deviceId = extractDeviceId(result);
                // groupIdDef is -1 when no device group is chosen and is passed as 0; a chosen
                // group 5 is passed as 5.
                long groupId = groupIdDef < 0 ? 0 : groupIdDef;
                BindDeviceActivity.start(requireContext(), deviceId, groupId);
            }
        });
    }

    /**
     * Queues binding of a shared device, then an optional rename, then a device list refresh as
     * one chain, and reports the outcome of the bind step only.
     */
    private void bindShareDevice(String result, String deviceName) {
        showLoading();
        // The scanned share text goes to the worker under the key "share_code_k".
        OneTimeWorkRequest bindShareDeviceWork = new OneTimeWorkRequest.Builder(BindShareDeviceWork.class)
                .setInputData(new Data.Builder().putString("share_code_k", result).build())
                .build();
        OneTimeWorkRequest refreshDeviceWork = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        // Each then call returns a new continuation, so the chain is built and enqueued in one
        // expression per branch.
        final WorkContinuation workContinuation = WorkManager.getInstance(requireContext()).beginWith(bindShareDeviceWork);
        if (!TextUtils.isEmpty(deviceName)) {
            OneTimeWorkRequest changeDeviceNameWork = new OneTimeWorkRequest.Builder(ChangeDeviceNameWork.class)
                    .setInputData(new Data.Builder().putString("device_nk", deviceName).build())
                    .build();
            // With a name, the rename work runs between binding and refreshing; an empty name
            // skips the rename.
            workContinuation.then(changeDeviceNameWork).then(refreshDeviceWork).enqueue();
        } else {
            workContinuation.then(refreshDeviceWork).enqueue();
        }
        // Observed with the view lifecycle, so the observer goes away with the view.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(bindShareDeviceWork.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // Enqueued and running states are ignored; loading is dismissed only once the bind
                // work ends.
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        // Workers report an error text under "ret_key"; nothing is shown if it is
                        // empty.
                        String ret = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(ret)) {
                            //提示错误信息
                            showMessage(ret);
                        }
                    } else {
                        // Success is reported as soon as binding succeeds, even if the rename or
                        // refresh steps later fail.
                        showMessage(R.string.action_success);
                    }
                }
            }
        });
    }


    /**
     * 提取设备ID
     */
    private String extractDeviceId(String result) {
        // Returns the first run of exactly 13 digits, otherwise the last run of digits found,
        // otherwise "". For "A12B3456" the runs are "12" and "3456", so "3456" is returned; for
        // "1234567890123Z7" the first run has 13 digits and ends the search.
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // \d+ matches maximal runs of consecutive digits, so each find returns a whole run.
        final Pattern pattern = Pattern.compile("\\d+");//正则表达式  使用正则表达式获取数字
        final Matcher matcher = pattern.matcher(result);
        String id = "";
        while (matcher.find()) {
            id = matcher.group();
            // Stops at the first 13-digit run; shorter or longer runs keep overwriting id.
            if (id.length() == 13) {
                break;
            }
        }
        return id;
    }

    /**
     * Finds all views and sets up click handling, both list layouts and their spacing, and the
     * handler thread; data is attached later by onViewCreated and loadData.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the returned root is not attached here and the framework
        // adds it.
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.hs_fragment_home_menu_home, null);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        noLoginShowView = view.findViewById(R.id.no_login_group);
        loginNoneDeviceShowView = view.findViewById(R.id.login_none);
        hasDeviceShowView = view.findViewById(R.id.login_device);
        titleTextView = view.findViewById(R.id.title_top);
        showModelImageView = view.findViewById(R.id.show_model);
        tipsTextView = view.findViewById(R.id.login_tips);
        toLoginView = view.findViewById(R.id.to_login);
        addDircetDeviceView = view.findViewById(R.id.add_direct_device);
        favoritesTextView = view.findViewById(R.id.home_favorites);
        devicesTextView = view.findViewById(R.id.home_devices);
        scanView = view.findViewById(R.id.home_scan);
        groupMenuView = view.findViewById(R.id.group_menu);
        groupRecyclerView = view.findViewById(R.id.device_group_recyclerview);
        deviceRecyclerView = view.findViewById(R.id.device_list_recyclerview);
        groupDeviceEmptyView = view.findViewById(R.id.home_empty_device);

        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.homeUserBackground);
        // Pull to refresh runs refreshList, whose device-refresh observer stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        // Group management opens only when the stored login flag is set; the favorites menu opens
        // the favorite group manager, otherwise the device group manager.
        groupMenuView.setOnClickListener(v -> {
            AppRuntimeData runtimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
            if (null != runtimeData && runtimeData.isLoginStatus()) {
                if (showMenu == SHOW_FAVORITES) {
                    FavoriteGroupManagerActivity.start(requireContext());
                } else {
                    GroupManagerActivity.start(requireContext());
                }
            }
        });

        addDeviceListDialog = new ListDialog();
        addDeviceListDialog.setListener(new ListDialog.OptionsListener() {
            @Override
            public void onOption(int position, int requestCode) {
                // The option is matched by its text, not its index, because the serial option is
                // present only when logged in; logged out, position 0 is the IP address option.
                if (requestCode == ADD_DEVICE_LIST_OPTION && null != addDeviceListDialog.getOptionsList()) {
                    final String text = addDeviceListDialog.getOptionsList().get(position);
                    if (TextUtils.equals(text, getString(R.string.serial_add))) {
                        // Launches the QR scanner; the result comes back in the callback
                        // registered in onAttach.
                        qrCodeLauncher.launch("bind_dev_qr");
                    } else if (TextUtils.equals(text, getString(R.string.ip_address))) {
                        AddLocalDeviceActivity.start(requireContext());
                    } else if (TextUtils.equals(text, getString(R.string.lan_search))) {
                        SearchLocalDeviceActivity.start(requireContext());
                    }
                }
            }
        });

        scanView.setOnClickListener(v -> {
            showAddDeviceDialog();
        });
        addDircetDeviceView.setOnClickListener(v -> {
            showAddDeviceDialog();
        });

        // A tap on the active tab returns early, so adapters are not rebuilt and nothing is saved.
        favoritesTextView.setOnClickListener(v -> {
            if (showMenu == SHOW_FAVORITES) {
                return;
            }
            // showMenu is set before showMenuLayout runs, because that method reads the field to
            // choose which group paging to observe.
            showMenu = SHOW_FAVORITES;
            //切换选择至“我的收藏”菜单，
            showMenuLayout(SHOW_FAVORITES);
        });
        devicesTextView.setOnClickListener(v -> {
            if (showMenu == SHOW_DEVICE) {
                return;
            }
            showMenu = SHOW_DEVICE;
            //切换选择至“我的设备”菜单，
            showMenuLayout(SHOW_DEVICE);
        });
        // After computeDeviceSize labels this button for adding devices when logged in, a tap
        // opens the add-device dialog; otherwise it opens login.
        toLoginView.setOnClickListener(v -> {
            AppRuntimeData runtimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
            if (runtimeData.isLoginStatus()) {
                showAddDeviceDialog();
            } else {
                //跳转到登录
                LoginActivity.start(requireContext());
            }
        });

        // Only flips the stored list mode between 0 and 1; the HomePageConfig observer in loadData
        // then rebuilds the grid and icon.
        showModelImageView.setOnClickListener(v -> {
            new Thread(() -> {
                //切换列表的显示方式（单列/双列）
                final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                // With no stored config a new one is made, flipped from its default, and inserted
                // instead of updated.
                boolean hasConfig = true;
                HomePageConfig config = appDatabase.homePageConfigDao().query2();
                if (config == null) {
                    hasConfig = false;
                    config = new HomePageConfig();
                }
                if (config.getDeviceListModel() == 0) {
                    config.setDeviceListModel(1);
                } else {
                    config.setDeviceListModel(0);
                }
                if (hasConfig) {
                    appDatabase.homePageConfigDao().update(config);
                } else {
                    appDatabase.homePageConfigDao().insert(config);
                }
            }).start();
        });

        //分组列表
        MyLinearLayoutManager groupLayoutManager = new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return super.generateDefaultLayoutParams();
            }
        };
        groupLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        groupRecyclerView.setLayoutManager(groupLayoutManager);
        // Puts a 16 dp gap to the right of each group chip except the one treated as last.
        RecyclerView.ItemDecoration groupItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int hInterval = AndroidUnitUtils.dp2px(requireContext(), 16);
                int position = parent.getChildAdapterPosition(view);
                // An item counts as last when its adapter position plus one equals the number of
                // attached children; it then gets no gap.
                if (parent.getChildCount() == position + 1) {
                    //最后一位
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.left = 0;
                    outRect.right = hInterval;
                }
            }
        };
        groupRecyclerView.addItemDecoration(groupItemDecoration);

        //设备列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        deviceRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is created again in the config observer, which must also attach
        // onItemClickListener.
        deviceListAdapter = new DeviceListAdapter(requireContext(), 1, true);
        deviceListAdapter.setOnItemClickListener(onItemClickListener);
        deviceRecyclerView.setAdapter(deviceListAdapter);
        // Spacing depends on the current span count: one column gets only a 6 dp bottom gap, two
        // columns get a 12 dp bottom gap and a 5.5 dp inner gap.
        RecyclerView.ItemDecoration deviceItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                int spanCount = gridLayoutManager.getSpanCount();
                // Reads the span count at layout time, so the same decoration serves both modes
                // after the layout manager is swapped.
                if (spanCount == 1) {
                    int bottomInterval = AndroidUnitUtils.dp2px(requireContext(), 6);
                    outRect.top = 0;
                    outRect.bottom = bottomInterval;
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    //左右间隔和底部间隔
                    int hInterval = AndroidUnitUtils.dp2px(requireContext(), 5.5f);
                    // In two columns even positions are the first column; the inner gap goes on
                    // the side facing the other column.
                    int bottomInterval = AndroidUnitUtils.dp2px(requireActivity(), 12f);
                    int layoutDirection = ViewCompat.getLayoutDirection(parent);
                    // In right-to-left layouts the first column sits on the right, so its gap
                    // moves to the left: position 2 gets left 5.5 dp, position 3 right 5.5 dp; in
                    // left-to-right, position 3 gets left 5.5 dp.
                    if (ViewCompat.LAYOUT_DIRECTION_RTL == layoutDirection) {
                        KLog.d("debug getLayoutDirection == LAYOUT_DIRECTION_RTL");
                        //布局从右向左
                        if (position % 2 == 0) {
                            //第一列
                            outRect.top = 0;
                            outRect.bottom = bottomInterval;
                            outRect.right = 0;
                            outRect.left = hInterval;
                        } else {
                            //第二列
                            outRect.top = 0;
                            outRect.bottom = bottomInterval;
                            outRect.right = hInterval;
                            outRect.left = 0;
                        }
                    } else {
                        //布局从左向右
                        if (position % 2 == 0) {
                            //第一列
                            outRect.top = 0;
                            outRect.bottom = bottomInterval;
                            outRect.left = 0;
                            outRect.right = hInterval;
                        } else {
                            //第二列
                            outRect.top = 0;
                            outRect.bottom = bottomInterval;
                            outRect.left = hInterval;
                            outRect.right = 0;
                        }
                    }
                }
            }
        };
        deviceRecyclerView.addItemDecoration(deviceItemDecoration);

        //后台线程，用于统计设备数量
        if (handlerThread.getState() == Thread.State.NEW) {
            // A thread can be started only once, so it is started only while still NEW; a view
            // created again for the same fragment reuses the running thread.
            handlerThread.start();
        }
        // The handler must exist before loadData's observers post computeDeviceSize to it.
        handler = new Handler(handlerThread.getLooper());

        return view;
    }

    /**
     * The serial (QR) option appears only when the stored login flag is set; IP address and LAN
     * search are always offered.
     */
    private void showAddDeviceDialog() {
        addDeviceListDialog.setRequestCode(ADD_DEVICE_LIST_OPTION);
        final List<String> list = new ArrayList<>();
        AppRuntimeData runtimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
        if (null != runtimeData && runtimeData.isLoginStatus()) {
            list.add(getString(R.string.serial_add));
        }
        list.add(getString(R.string.ip_address));
        list.add(getString(R.string.lan_search));
        addDeviceListDialog.setOptionsList(list);
        addDeviceListDialog.show(getChildFragmentManager(), "show_list");
    }

    private void showMenuLayout(int show) {
        // The one-argument form always saves the menu and group selection.
        showMenuLayout(show, true);
    }

    /**
     * Switches the group strip and tab styling to the given menu, optionally saves the choice,
     * observes the matching group paging, then replaces the device paging stream.
     */
    private void showMenuLayout(int show, boolean saveDB) {
        // The local groupIdDef below shadows the field: the device menu uses the field groupIdDef,
        // the favorites menu uses groupIdFavoriteDef.
        final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        long groupIdDef;
        if (show == SHOW_DEVICE) {
            //选中我的设备
            groupIdDef = this.groupIdDef;
            // Group paging observers registered by earlier calls read these fields when they fire,
            // so with one adapter null, callbacks for the inactive menu submit nothing.
            favoriteGroupAdapter = null;
            groupAdapter = new GroupAdapter(requireContext());
            groupRecyclerView.setAdapter(groupAdapter);

            // The active tab is bold at 24 sp and the inactive one normal at 15 sp.
            devicesTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            devicesTextView.setActivated(true);
            devicesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);

            favoritesTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            favoritesTextView.setActivated(false);
            favoritesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        } else {
            //选中我的收藏
            groupIdDef = groupIdFavoriteDef;
            groupAdapter = null;
            favoriteGroupAdapter = new FavoriteGroupAdapter(requireContext());
            groupRecyclerView.setAdapter(favoriteGroupAdapter);

            favoritesTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            favoritesTextView.setActivated(true);
            favoritesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);

            devicesTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            devicesTextView.setActivated(false);
            devicesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        }
        // onViewCreated passes false because its values were just read from HomeGroupCache; tab
        // taps pass true.
        if (saveDB) {
            //更新当前界面显示状态
            saveMenuType(show);

            // Inserts row 2006 if absent, otherwise updates it; the row observer in loadData then
            // runs deviceListChanged with the new group.
            SingleChoiceStatus singleChoiceStatus = appRuntimeDatabase.singleChooseDao().queryData(2006);
            if (null == singleChoiceStatus) {
                singleChoiceStatus = new SingleChoiceStatus();
                singleChoiceStatus.setId(2006);
                singleChoiceStatus.setChooseDataId(groupIdDef);
                //保存分组选择
                appRuntimeDatabase.singleChooseDao().insert(singleChoiceStatus);
            } else {
                //保存分组选择
                appRuntimeDatabase.singleChooseDao().setChoosePosition(2006, groupIdDef);
            }
        }


        // Group paging follows the field showMenu, which every shown caller sets to show first;
        // logged out with the device menu, nothing is observed here and computeDeviceSize observes
        // device groups instead.
        AppRuntimeData runtimeData = appRuntimeDatabase.appRuntimeDataDao().queryData();
        if (null != runtimeData) {
            if (runtimeData.isLoginStatus()) {
                if (showMenu == SHOW_DEVICE) {
                    deviceListViewModel.getGroupPaging().observe(getViewLifecycleOwner(), data -> {
                        if (null != groupAdapter) {
                            groupAdapter.submitData(getLifecycle(), data);
                        }
                    });
                } else {
                    deviceListViewModel.getGroupPagingFavorite().observe(getViewLifecycleOwner(), data -> {
                        if (null != favoriteGroupAdapter) {
                            favoriteGroupAdapter.submitData(getLifecycle(), data);
                        }
                    });
                }
            } else {
                if (showMenu == SHOW_FAVORITES) {
                    deviceListViewModel.getGroupPagingFavorite().observe(getViewLifecycleOwner(), data -> {
                        if (null != favoriteGroupAdapter) {
                            favoriteGroupAdapter.submitData(getLifecycle(), data);
                        }
                    });
                }
            }
        }


        // The old stream is detached so only one paging stream feeds deviceListAdapter at a time.
        if (null != pagingDataLiveData) {
            pagingDataLiveData.removeObserver(dataObserver);
        }
        // The paging source filters DeviceAll by a favorite flag of 1 for the favorites menu and 0
        // otherwise, matching the setFavorite(1) set on favorite rows; the page size is
        // Integer.MAX_VALUE.
        final LiveData<PagingData<DeviceAll>> liveData = PagingLiveData.getLiveData(new Pager<>(new PagingConfig(Integer.MAX_VALUE), () -> appRuntimeDatabase.deviceAllDao().pagingSourceGroupDeviceList(showMenu == SHOW_FAVORITES ? 1 : 0)));
        // cachedIn keeps the loaded pages tied to the fragment lifecycle, so re-observation does
        // not start a new load.
        pagingDataLiveData = PagingLiveData.cachedIn(liveData, getLifecycle());
        pagingDataLiveData.observe(getViewLifecycleOwner(), dataObserver);
    }

    /**
     * Holds the current device stream so the next showMenuLayout call can remove dataObserver from
     * it.
     */
    private LiveData<PagingData<DeviceAll>> pagingDataLiveData = null;
    /**
     * Pushes each paged snapshot into whichever adapter is current, then, when logged in, updates
     * the empty view.
     */
    private final Observer<PagingData<DeviceAll>> dataObserver = new Observer<PagingData<DeviceAll>>() {
        @Override
        public void onChanged(PagingData<DeviceAll> deviceInfoPagingData) {
            // Uses the field, so after the config observer replaces the adapter the next snapshot
            // goes to the new one.
            deviceListAdapter.submitData(getLifecycle(), deviceInfoPagingData);
            AppRuntimeData userData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
            if (null != userData) {
                if (userData.isLoginStatus()) {
                    // The item count is read 200 ms after submitData instead of right away.
                    groupDeviceEmptyView.postDelayed(() -> {
                        // The empty view is left as it is while either full-page prompt is
                        // showing.
                        if (noLoginShowView.getVisibility() != View.VISIBLE && loginNoneDeviceShowView.getVisibility() != View.VISIBLE) {
                            groupDeviceEmptyView.setVisibility(deviceListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }, 200);
                }
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the group paging streams are shared with other fragments of
        // that activity.
        deviceListViewModel = new ViewModelProvider(requireActivity()).get(DeviceListViewModel.class);
        // The cached row decides the menu and group ids: logged out forces the device menu with no
        // group (-1); a missing row keeps the group fields and chooses devices; a menuType other
        // than 1 or 2 keeps the current menu.
        AppDatabaseIml.getInstance().getAppDatabase().homeGroupCacheDao().query2(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<HomeGroupCache>() {
            @Override
            public void onChanged(HomeGroupCache homeGroupCache) {
                if (!HomeMenuHomeFragment.this.isLogin()) {
                    groupIdDef = -1;
                    showMenu = SHOW_DEVICE;
                } else {
                    if (null == homeGroupCache) {
                        showMenu = SHOW_DEVICE;
                    } else {
                        if (homeGroupCache.menuType == 1) {
                            showMenu = SHOW_DEVICE;
                        } else if (homeGroupCache.menuType == 2) {
                            showMenu = SHOW_FAVORITES;
                        }
                        // Both group ids are taken from the cache even when only one menu is
                        // active, so switching tabs later restores each menu's group.
                        groupIdDef = homeGroupCache.groupId;
                        groupIdFavoriteDef = homeGroupCache.favoriteGroupId;
                    }
                }
                // Each change to the cache row, including writes by saveMenuType and the
                // save-group methods, runs this again and rebuilds the tabs and paging streams
                // without saving.
                showMenuLayout(showMenu, false);
                // Row 2006 is only created here, never overwritten, so an existing selection wins
                // over the cached one.
                SingleChoiceStatus singleChoiceStatus = AppDatabaseIml.getInstance().getAppRuntimeDatabase().singleChooseDao().queryData(2006);
                // For the favorites menu with favoriteGroupId 4 the new row gets 4; for the device
                // menu it gets groupIdDef.
                long id = showMenu == SHOW_DEVICE ? groupIdDef : groupIdFavoriteDef;
                if (null == singleChoiceStatus) {
                    singleChoiceStatus = new SingleChoiceStatus();
                    singleChoiceStatus.setId(2006);
                    singleChoiceStatus.setChooseDataId(id);
                    //保存分组选择
                    AppDatabaseIml.getInstance().getAppRuntimeDatabase().singleChooseDao().insert(singleChoiceStatus);
                }
            }
        });
        // Called after the ViewModel is set, because computeDeviceSize, which loadData's observers
        // trigger, uses it.
        loadData();
    }

    /**
     * menuType - 1=设备列表，2=收藏列表，
     */
    private void saveMenuType(int menuType) {
        // Writes the menu type to this user's HomeGroupCache row on a new thread; a new row also
        // takes the default favorite group's id, while an existing row gets only menuType updated.
        new Thread(() -> {
            final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            FavoriteGroup favoriteGroup = appDatabase.favoriteDao().queryDefaultFavoriteGroup();
            final HomeGroupCache cache = appDatabase.homeGroupCacheDao().query(Repository.getInstance().getCurrentLoginUserId());
            if (cache == null) {
                HomeGroupCache group = new HomeGroupCache();
                group.userId = Repository.getInstance().getCurrentLoginUserId();
                group.menuType = menuType;
                if (null != favoriteGroup) {
                    group.favoriteGroupId = favoriteGroup.getId();
                }
                appDatabase.homeGroupCacheDao().insert(group);
            } else {
                cache.menuType = menuType;
                appDatabase.homeGroupCacheDao().updateMenuType(Repository.getInstance().getCurrentLoginUserId(), menuType);
            }
        }).start();
    }

    private void saveDeviceGroup(final long groupId) {
        // Writes the device group to this user's HomeGroupCache row on a new thread; a new row
        // also takes the default favorite group's id.
        new Thread(() -> {
            final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            FavoriteGroup favoriteGroup = appDatabase.favoriteDao().queryDefaultFavoriteGroup();
            final HomeGroupCache cache = appDatabase.homeGroupCacheDao().query(Repository.getInstance().getCurrentLoginUserId());
            if (cache == null) {
                HomeGroupCache group = new HomeGroupCache();
                group.userId = Repository.getInstance().getCurrentLoginUserId();
                group.groupId = groupId;
                if (null != favoriteGroup) {
                    group.favoriteGroupId = favoriteGroup.getId();
                }
                appDatabase.homeGroupCacheDao().insert(group);
            } else {
                // An unchanged group is not written, so the cache observer in onViewCreated is not
                // fired again.
                if (groupId == cache.groupId) {
                    return;
                }
                cache.groupId = groupId;
                appDatabase.homeGroupCacheDao().updateGroupId(Repository.getInstance().getCurrentLoginUserId(), groupId);
            }
        }).start();
    }

    private void saveFavoriteGroup(long groupId) {
        // Like saveDeviceGroup for the favorite group, but a new row gets neither a menu type nor
        // a device group from here.
        new Thread(() -> {
            final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            final HomeGroupCache cache = appDatabase.homeGroupCacheDao().query(Repository.getInstance().getCurrentLoginUserId());
            if (cache == null) {
                HomeGroupCache group = new HomeGroupCache();
                group.userId = Repository.getInstance().getCurrentLoginUserId();
                group.favoriteGroupId = groupId;
                appDatabase.homeGroupCacheDao().insert(group);
            } else {
                // An unchanged favorite group skips the write.
                if (cache.favoriteGroupId == groupId) {
                    return;
                }
                cache.favoriteGroupId = groupId;
                appDatabase.homeGroupCacheDao().updateFavoriteGroupId(Repository.getInstance().getCurrentLoginUserId(), groupId);
            }
        }).start();
    }

    /**
     * Saves the current menu and group, then refreshes groups and devices through a two-step
     * WorkManager chain.
     */
    private void refreshList() {
        //更新当前界面显示状态
        saveUserData();
        // Loading is dismissed when the group step fails or the device step finishes.
        showLoading();
        //刷新分组列表,再刷新设备列表
        OneTimeWorkRequest refreshGroupWork = new OneTimeWorkRequest.Builder(RefreshGroupWork.class).build();
        // Group refresh runs first; WorkManager runs the device step only after the group step
        // succeeds and marks it failed otherwise, so the device observer still reaches a finished
        // state.
        OneTimeWorkRequest refreshDeviceWork = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        UUID groupId = refreshGroupWork.getId();
        UUID deviceId = refreshDeviceWork.getId();
        WorkManager.getInstance(requireContext()).beginWith(refreshGroupWork).then(refreshDeviceWork).enqueue();

        // Both observers use the fragment lifecycle, not the view lifecycle, since refreshList can
        // also be called from loadData's observer.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(groupId).observe(HomeMenuHomeFragment.this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        dismissLoading();
                        String ret = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(ret)) {
                        }
                    }
                }
            }
        });

        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(deviceId).observe(HomeMenuHomeFragment.this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    // Only the device step stops the pull-to-refresh spinner, including when it
                    // ends as failed after a group failure.
                    dismissLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        String ret = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(ret)) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers every observer that keeps the DeviceAll table, the selection row, the list layout
     * and the favorite default group in step with the databases; it must run after onCreateView
     * has set the handler.
     */
    public void loadData() {
        final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        appRuntimeDatabase.appRuntimeDataDao().queryData();
        // Every change of the runtime row re-applies the show flags first, since login changes
        // which rows are visible.
        appRuntimeDatabase.appRuntimeDataDao().query().observe(getViewLifecycleOwner(), new Observer<AppRuntimeData>() {
            @Override
            public void onChanged(AppRuntimeData appRuntimeData) {
                deviceListChanged();
                if (appRuntimeData.isLoginStatus()) {
                    // The flag is cleared before refreshList so a single request triggers only one
                    // refresh.
                    if (Repository.getInstance().isShouldRefreshDeviceList()) {
                        Repository.getInstance().setShouldRefreshDeviceList(false);
                        refreshList();
                    } else {
                        dismissLoading();
                    }
                } else {
                    //离线模式，只显示直连设备和单点设备
                    dismissLoading();
                }
            }
        });
        // Rebuilds the bound-device rows of DeviceAll, recounts devices and, when no device group
        // is cached yet, picks a default group.
        appDatabase.deviceDao().liveDataDeviceList(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<DeviceInfo>>() {
            @Override
            public void onChanged(List<DeviceInfo> deviceInfos) {
                // The count runs on the handler thread; computeDeviceSize posts its view changes
                // back to the main thread.
                handler.post(() -> computeDeviceSize());
                final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                SingleChoiceStatus singleChoiceStatus = appRuntimeDatabase.singleChooseDao().queryData(2006);
                final List<DeviceAll> allList = new ArrayList<>();
                // Long.MIN_VALUE stands for no selection, so no row is flagged as shown.
                long selectedGroupId = Long.MIN_VALUE;
                if (null != singleChoiceStatus) {
                    selectedGroupId = singleChoiceStatus.getChooseDataId();
                }
                // groupIdFirst ends as the smallest cateId of the devices, or 0 with no devices;
                // cateIds 7, 3 and 9 give 3.
                long groupIdFirst = 0;
                if (null != deviceInfos && deviceInfos.size() > 0) {
                    groupIdFirst = Long.MAX_VALUE;
                    for (DeviceInfo deviceInfo : deviceInfos) {
                        if (null != deviceInfo) {
                            final DeviceAll data = DeviceAll.generate(deviceInfo);
                            // A row is shown only when its group equals the selected group.
                            data.setShowStatus(data.getGroupId() == selectedGroupId ? 1 : 0);
                            // Rows are ordered by online state.
                            data.setOrderId(data.getDeviceOnline());//order by Online desc
                            allList.add(data);
                            groupIdFirst = Math.min(deviceInfo.getCateId(), groupIdFirst);
                        }
                    }
                }
                // Clearing and inserting source 1 rows in one transaction keeps observers from
                // seeing an empty table in between.
                if (allList.size() > 0) {
                    appRuntimeDatabase.runInTransaction(() -> {
                        appRuntimeDatabase.deviceAllDao().clearAll(1, 0);
                        appRuntimeDatabase.deviceAllDao().insertAll(allList);
                    });
                } else {
                    appRuntimeDatabase.deviceAllDao().clearAll(1, 0);
                }
                long finalGroupIdFirst = groupIdFirst;
                // The default-group choice runs on its own thread because it reads several tables.
                new Thread(() -> {
                    //已有分组缓存时不再设置默认分组
                    final HomeGroupCache cache = appDatabase.homeGroupCacheDao().query(Repository.getInstance().getCurrentLoginUserId());
                    // A cached device group of 0 or more means the user already has a choice, so
                    // nothing is changed.
                    if (cache != null) {
                        if (cache.groupId >= 0) {
                            //已有缓存，直接跳过
                            return;
                        }
                    }

                    final AppRuntimeDatabase runtimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    boolean hasSelectedGroupId = true;
                    SingleChoiceStatus choiceStatus = runtimeDatabase.singleChooseDao().queryData(2006);
                    if (null == choiceStatus) {
                        hasSelectedGroupId = false;
                        choiceStatus = new SingleChoiceStatus();
                        choiceStatus.setId(2006);
                    }
                    final List<SNDeviceInfo> snDeviceInfoList = appDatabase.deviceDao().querySNDeviceList();
                    final List<IpDirectDevice> ipDeviceInfoList = appDatabase.deviceDao().queryIpDeviceList();
                    // Any SN or IP direct device selects no group (-1); otherwise the smallest
                    // cateId: no such devices and cateIds 3 and 7 give group 3.
                    if ((null != snDeviceInfoList && snDeviceInfoList.size() > 0) || (null != ipDeviceInfoList && ipDeviceInfoList.size() > 0)) {
                        //存在直连设备或SN设备时，选中无分组
                        choiceStatus.setChooseDataId(-1);
                        groupIdDef = -1;
                    } else {
                        choiceStatus.setChooseDataId(finalGroupIdFirst);
                        groupIdDef = finalGroupIdFirst;
                    }
                    //保存分组选择
                    saveDeviceGroup(groupIdDef);
                    // Row 2006 is inserted if absent, otherwise updated, which fires the row
                    // observer and deviceListChanged.
                    if (!hasSelectedGroupId) {
                        //保存分组选择
                        runtimeDatabase.singleChooseDao().insert(choiceStatus);
                    } else {
                        //保存分组选择
                        runtimeDatabase.singleChooseDao().update(choiceStatus);
                    }
                }).start();
            }
        });
        // Rebuilds the SN device rows (source 3) of DeviceAll, ordered by creation time, and
        // recounts devices.
        appDatabase.deviceDao().liveDataSNDevice().observe(getViewLifecycleOwner(), new Observer<List<SNDeviceInfo>>() {
            @Override
            public void onChanged(List<SNDeviceInfo> deviceInfos) {
                handler.post(() -> computeDeviceSize());
                final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                SingleChoiceStatus singleChoiceStatus = appRuntimeDatabase.singleChooseDao().queryData(2006);
                final List<DeviceAll> allList = new ArrayList<>();
                long selectedGroupId = Long.MIN_VALUE;
                if (null != singleChoiceStatus) {
                    selectedGroupId = singleChoiceStatus.getChooseDataId();
                }
                if (null != deviceInfos && deviceInfos.size() > 0) {
                    for (SNDeviceInfo deviceInfo : deviceInfos) {
                        if (null != deviceInfo) {
                            final DeviceAll data = DeviceAll.generate(deviceInfo, -1);
                            data.setShowStatus(data.getGroupId() == selectedGroupId ? 1 : 0);
                            data.setOrderId(deviceInfo.getCreateTime());//order by create desc
                            allList.add(data);
                        }
                    }
                }
                if (allList.size() > 0) {
                    appRuntimeDatabase.runInTransaction(() -> {
                        appRuntimeDatabase.deviceAllDao().clearAll(3, 0);
                        appRuntimeDatabase.deviceAllDao().insertAll(allList);
                    });
                } else {
                    appRuntimeDatabase.deviceAllDao().clearAll(3, 0);
                }

                // While logged out, the device menu with group -1 is forced and written to row
                // 2006 before the show flags are re-applied.
                if (!HomeMenuHomeFragment.this.isLogin()) {
                    boolean hasSelectedGroupId = true;
                    groupIdDef = -1;
                    showMenu = SHOW_DEVICE;
                    final AppRuntimeDatabase appRuntimeDatabase1 = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    SingleChoiceStatus singleChoiceStatus1 = appRuntimeDatabase1.singleChooseDao().queryData(2006);
                    if (null == singleChoiceStatus1) {
                        hasSelectedGroupId = false;
                        singleChoiceStatus1 = new SingleChoiceStatus();
                        singleChoiceStatus1.setId(2006);
                    }
                    singleChoiceStatus1.setChooseDataId(-1);
                    if (!hasSelectedGroupId) {
                        //保存分组选择
                        appRuntimeDatabase1.singleChooseDao().insert(singleChoiceStatus1);
                    } else {
                        //保存分组选择
                        appRuntimeDatabase1.singleChooseDao().update(singleChoiceStatus1);
                    }
                    deviceListChanged();
                }
            }
        });
        // Same as the SN observer for IP direct devices, rebuilding the source 2 rows of
        // DeviceAll.
        appDatabase.deviceDao().liveDataIpDevice().observe(getViewLifecycleOwner(), new Observer<List<IpDirectDevice>>() {
            @Override
            public void onChanged(List<IpDirectDevice> ipDirectDevices) {
                handler.post(() -> computeDeviceSize());
                final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                SingleChoiceStatus singleChoiceStatus = appRuntimeDatabase.singleChooseDao().queryData(2006);
                final List<DeviceAll> allList = new ArrayList<>();
                long selectedGroupId = Long.MIN_VALUE;
                if (null != singleChoiceStatus) {
                    selectedGroupId = singleChoiceStatus.getChooseDataId();
                }
                if (null != ipDirectDevices && ipDirectDevices.size() > 0) {
                    for (IpDirectDevice deviceInfo : ipDirectDevices) {
                        if (null != deviceInfo) {
                            final DeviceAll data = DeviceAll.generate(deviceInfo, -1);
                            data.setShowStatus(data.getGroupId() == selectedGroupId ? 1 : 0);
                            data.setOrderId(deviceInfo.getCreateTime());//order by create desc
                            allList.add(data);
                        }
                    }
                }
                if (allList.size() > 0) {
                    appRuntimeDatabase.runInTransaction(() -> {
                        appRuntimeDatabase.deviceAllDao().clearAll(2, 0);
                        appRuntimeDatabase.deviceAllDao().insertAll(allList);
                    });
                } else {
                    appRuntimeDatabase.deviceAllDao().clearAll(2, 0);
                }

                if (!HomeMenuHomeFragment.this.isLogin()) {
                    boolean hasSelectedGroupId = true;
                    groupIdDef = -1;
                    showMenu = SHOW_DEVICE;
                    final AppRuntimeDatabase appRuntimeDatabase1 = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    SingleChoiceStatus singleChoiceStatus1 = appRuntimeDatabase1.singleChooseDao().queryData(2006);
                    if (null == singleChoiceStatus1) {
                        hasSelectedGroupId = false;
                        singleChoiceStatus1 = new SingleChoiceStatus();
                        singleChoiceStatus1.setId(2006);
                    }
                    singleChoiceStatus1.setChooseDataId(-1);
                    if (!hasSelectedGroupId) {
                        //保存分组选择
                        appRuntimeDatabase1.singleChooseDao().insert(singleChoiceStatus1);
                    } else {
                        //保存分组选择
                        appRuntimeDatabase1.singleChooseDao().update(singleChoiceStatus1);
                    }

                    deviceListChanged();
                }
            }
        });
        // Rebuilds all favorite rows of DeviceAll and re-applies the show flags in the same
        // transaction.
        appDatabase.favoriteDao().favoriteDeviceItemList(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<FavoriteDeviceItem>>() {
            @Override
            public void onChanged(List<FavoriteDeviceItem> favoriteDeviceItems) {
                final List<DeviceAll> allList = new ArrayList<>();
                if (null != favoriteDeviceItems) {
                    for (FavoriteDeviceItem deviceInfo : favoriteDeviceItems) {
                        KLog.d("debug insertAll Favorite groupId = " + deviceInfo.getFavoriteGroupId());
                        final DeviceAll data = DeviceAll.generate(deviceInfo);
                        data.setOrderId(deviceInfo.getCreateTime());//order by create desc
                        // Favorite rows start hidden; the flag updates at the end of the
                        // transaction decide which are shown.
                        data.setShowStatus(0);
                        data.setFavorite(1);
                        allList.add(data);
                    }
                }
                // The transaction runs even with no favorites, so stale favorite rows are still
                // cleared.
                appRuntimeDatabase.runInTransaction(() -> {
                    appRuntimeDatabase.deviceAllDao().clearAllFavorite(1);
                    KLog.d("debug insertAll Favorite size = " + allList.size());
                    if (allList.size() > 0) {
                        appRuntimeDatabase.deviceAllDao().insertAll(allList);
                    }
                    SingleChoiceStatus singleChoiceStatus = appRuntimeDatabase.singleChooseDao().queryData(2006);
                    long selectedGroupId = 0;
                    if (null != singleChoiceStatus) {
                        selectedGroupId = singleChoiceStatus.getChooseDataId();
                    }
                    int favSize = appRuntimeDatabase.deviceAllDao().getDeviceSize(1);
                    KLog.d("222 debug insertAll Favorite deviceListChanged groupId = " + selectedGroupId + ", showMenu = " + showMenu + ", favSize = " + favSize);
                    // Hides every row, then shows rows of the selected group whose favorite flag
                    // matches the active menu; unlike deviceListChanged, there is no logged-out
                    // override here.
                    appRuntimeDatabase.deviceAllDao().setDeviceShowStatus(0);
                    appRuntimeDatabase.deviceAllDao().setDeviceShowStatus(selectedGroupId, 1, showMenu == SHOW_FAVORITES ? 1 : 0);
                });
            }
        });

        // Maps stored list mode 0 to one column and any other value to two, then replaces the
        // layout manager and adapter; with no stored config the default mode is used.
        AppDatabaseIml.getInstance().getAppDatabase().homePageConfigDao().query().observe(getViewLifecycleOwner(), new Observer<HomePageConfig>() {
            @Override
            public void onChanged(HomePageConfig homePageConfig) {
                if (null == homePageConfig) {
                    homePageConfig = new HomePageConfig();
                }
                int spanCount = homePageConfig.getDeviceListModel();
                if (spanCount == 0) {
                    //显示方式1：单列
                    spanCount = 1;
                } else {
                    //显示方式2：双列
                    spanCount = 2;
                }
                // The icon is picked from the resulting span count, so it matches the layout on
                // every change.
                showModelImageView.setImageResource(spanCount == 1 ? R.mipmap.home_list_status_big : R.mipmap.home_list_status_small);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), spanCount);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                deviceRecyclerView.setLayoutManager(gridLayoutManager);
                // A new adapter starts empty; it is filled by the next paged snapshot that
                // dataObserver submits.
                deviceListAdapter = new DeviceListAdapter(requireContext(), spanCount, true);
                deviceListAdapter.setOnItemClickListener(onItemClickListener);
                deviceRecyclerView.setAdapter(deviceListAdapter);
                // Re-applies the show flags so the DeviceAll table reflects the current selection
                // for the new adapter.
                deviceListChanged();
            }
        });

        // Any write to row 2006, whether from showMenuLayout, onViewCreated or the default-group
        // threads, re-applies the show flags.
        appRuntimeDatabase.singleChooseDao().query(2006).observe(getViewLifecycleOwner(), new Observer<SingleChoiceStatus>() {
            @Override
            public void onChanged(SingleChoiceStatus singleChoiceStatus) {
                deviceListChanged();
            }
        });

        //找到收藏设备最多的分组Id缓存起来，用于切换我的收藏的分组Id
        appDatabase.favoriteDao().favoriteAllLiveData().observe(getViewLifecycleOwner(), new Observer<List<FavoriteAll>>() {
            @Override
            public void onChanged(List<FavoriteAll> list) {
                if (null != list) {
                    // Keeps the id of the favorite group with the most items, counting after
                    // removing source 1 items bound to another user; with no groups the id is 0.
                    int max = 0;
                    long groupId = 0;
                    for (FavoriteAll favoriteAll : list) {
                        if (null != favoriteAll && null != favoriteAll.favoriteDeviceItemList) {
                            // Only groups larger than the current best are filtered and counted: A
                            // with 3 items (one another user's) gives 2 and becomes best, then B
                            // with 2 is not larger and is skipped.
                            if (favoriteAll.favoriteDeviceItemList.size() > max) {
                                //移除不属于当前账户的绑定设备
                                Iterator<FavoriteDeviceItem> iterator = favoriteAll.favoriteDeviceItemList.iterator();
                                while (iterator.hasNext()) {
                                    FavoriteDeviceItem item = iterator.next();
                                    if (null != item) {
                                        if (item.getSource() == 1) {
                                            if (!TextUtils.equals(Repository.getInstance().getCurrentLoginUserId(), item.getUserId())) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }

                                // Ties keep the group found first.
                                if (favoriteAll.favoriteDeviceItemList.size() > max) {
                                    max = favoriteAll.favoriteDeviceItemList.size();
                                    groupId = favoriteAll.favoriteGroup.getId();
                                }
                            }
                        }
                    }
                    // groupIdFavoriteDef is used as the group when the favorites menu is chosen
                    // next.
                    groupIdFavoriteDef = groupId;
                }
            }
        });
    }

    /**
     * Hides every DeviceAll row, then shows rows of the selected group whose favorite flag matches
     * the active menu, all in one transaction.
     */
    private void deviceListChanged() {
        final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        appRuntimeDatabase.runInTransaction(() -> {
            SingleChoiceStatus singleChoiceStatus = appRuntimeDatabase.singleChooseDao().queryData(2006);
            long selectedGroupId = 0;
            if (null != singleChoiceStatus) {
                selectedGroupId = singleChoiceStatus.getChooseDataId();
            }
            // Logged out, the device menu is forced and only rows whose group is -1 are shown,
            // whatever row 2006 holds.
            if (!isLogin()) {
                //用户未登录仅显示直连设备
                showMenu = SHOW_DEVICE;
                selectedGroupId = -1;
            }
            int favSize = appRuntimeDatabase.deviceAllDao().getDeviceSize(1);
            KLog.d("111 debug insertAll Favorite deviceListChanged groupId = " + selectedGroupId + ", showMenu = " + showMenu + ", favSize = " + favSize);
            // Resetting first ensures rows of the previously selected group do not stay visible.
            appRuntimeDatabase.deviceAllDao().setDeviceShowStatus(0);
            appRuntimeDatabase.deviceAllDao().setDeviceShowStatus(selectedGroupId, 1, showMenu == SHOW_FAVORITES ? 1 : 0);
        });
    }

    /**
     * 本地缓存未登录为准
     */
    private boolean isLogin() {
        // Login state comes from the locally stored runtime row; with no row the user counts as
        // logged out.
        AppRuntimeData runtimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
        if (null != runtimeData) {
            return runtimeData.isLoginStatus();
        }
        return false;
    }

    /**
     * Totals SN, IP direct and this user's bound devices on the handler thread, then picks which
     * full-page view to show on the main thread.
     */
    private void computeDeviceSize() {
        final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        int size = 0;
        //查询设备数量
        List<SNDeviceInfo> snDeviceInfoList = appDatabase.deviceDao().querySNDeviceList();
        // Each list that is null adds nothing; three SN, one IP and no bound devices give 4.
        List<IpDirectDevice> ipDeviceInfoList = appDatabase.deviceDao().queryIpDeviceList();

        List<DeviceInfo> deviceInfoList = appDatabase.deviceDao().queryDeviceList(Repository.getInstance().getCurrentLoginUserId());

        if (null != snDeviceInfoList) {
            size += snDeviceInfoList.size();
        }

        if (null != ipDeviceInfoList) {
            size += ipDeviceInfoList.size();
        }

        if (null != deviceInfoList) {
            size += deviceInfoList.size();
        }

        if (size == 0) {
            //已登录无设备、未登录无设备
            //没得设备，显示登录或者空视图
            mainHandler.post(() -> {
                // The login flag is read again on the main thread at the time the views are
                // changed.
                final AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                final AppRuntimeData runtimeData = appRuntimeDatabase.appRuntimeDataDao().queryData();
                // Logged in with no devices shows only the empty view; logged out with no devices
                // shows both the login prompt and that view with login texts.
                if (runtimeData.isLoginStatus()) {
                    //已登录无设备
                    noLoginShowView.setVisibility(View.GONE);
                    hasDeviceShowView.setVisibility(View.GONE);
                    titleTextView.setText(R.string.home_login_empty_tips);
                    tipsTextView.setText(R.string.home_add_device_tips);
                    toLoginView.setText(R.string.add_device);
                    loginNoneDeviceShowView.setVisibility(View.VISIBLE);
                } else {
                    //未登录无设备
                    titleTextView.setText(R.string.please_login);
                    tipsTextView.setText(R.string.home_login_tips);
                    toLoginView.setText(R.string.Please_login_register);
                    noLoginShowView.setVisibility(View.VISIBLE);
                    hasDeviceShowView.setVisibility(View.GONE);
                    loginNoneDeviceShowView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            //有设备时显示设备列表，未登录时隐藏我的设备、我的收藏菜单
            mainHandler.post(() -> {
                // With devices, both full-page views hide and the list area shows.
                noLoginShowView.setVisibility(View.GONE);
                loginNoneDeviceShowView.setVisibility(View.GONE);
                hasDeviceShowView.setVisibility(View.VISIBLE);
                final AppRuntimeData runtimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
                // Logged out, the title replaces the menu tabs and device groups are observed
                // here, because showMenuLayout observes nothing in this state.
                if (!runtimeData.isLoginStatus()) {
                    titleTextView.setText(R.string.please_login);
                    titleTextView.setVisibility(View.VISIBLE);
                    devicesTextView.setVisibility(View.GONE);
                    favoritesTextView.setVisibility(View.GONE);
                    //离线模式显示设备
                    deviceListViewModel.getGroupPaging().observe(getViewLifecycleOwner(), data -> {
                        if (null != groupAdapter) {
                            groupAdapter.submitData(getLifecycle(), data);
                        }
                    });
                } else {
                    // Logged in, the tabs return and the title hides.
                    titleTextView.setVisibility(View.GONE);
                    devicesTextView.setVisibility(View.VISIBLE);
                    favoritesTextView.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Stores the active menu and copies row 2006's group into the cache field for that menu; with
     * no row 2006, only the menu is saved.
     */
    private void saveUserData() {
        //更新当前界面显示状态
        saveMenuType(showMenu);
        SingleChoiceStatus singleChoiceStatus = AppDatabaseIml.getInstance().getAppRuntimeDatabase().singleChooseDao().queryData(2006);
        if (null != singleChoiceStatus) {
            // The device menu stores the group as the device group, the favorites menu as the
            // favorite group.
            if (showMenu == SHOW_DEVICE) {
                //保存分组选择
                saveDeviceGroup(singleChoiceStatus.getChooseDataId());
            } else {
                //保存分组选择
                saveFavoriteGroup(singleChoiceStatus.getChooseDataId());
            }
        }
    }

    /**
     * Redraws the list once after returning from the player, since a player start sets
     * shouldRefreshDeviceListUI.
     */
    @Override
    public void onResume() {
        super.onResume();
        //检查是否需要刷新ui
        if (shouldRefreshDeviceListUI) {
            shouldRefreshDeviceListUI = false;
            if (null != deviceListAdapter) {
                // The adapter may not exist yet if the view has not been built.
                deviceListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The menu and group are saved every time the page leaves the foreground, so the cache matches
     * what the user last saw.
     */
    @Override
    public void onPause() {
        super.onPause();
        //更新当前界面显示状态
        saveUserData();
    }

    /**
     * The handler thread is quit with the fragment, not with its view, since onCreateView starts
     * it only once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // quitSafely lets messages already due run before the looper stops.
            handlerThread.quitSafely();
            executorService.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
