/*
 * Runs the home screen's device area: a ViewPager2 with a favorites page and a devices page, a
 * menu for adding devices (QR scan, IP address, LAN search) and a toggle for the list layout. Room
 * LiveData queries for login state, the per-user HomeGroupCache row, device counts and the page
 * config drive the UI. Each device count update rebuilds the pager adapter and picks a page from
 * the cached menu type. Tab and page changes, the group ids shared through HomeDeviceViewModel,
 * and onPause write back to HomeGroupCache on background threads. Sharing-code scans bind through
 * a chained WorkManager job; other scans open BindDeviceActivity with a digit id taken from the
 * scan.
 */
package com.taltator.ibpct.page.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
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
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.FavoriteGroup;
import com.taltator.ibpct.model.room.entity.HomeGroupCache;
import com.taltator.ibpct.model.room.entity.HomePageConfig;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.common.qrcode.QrcodeActivity;
import com.taltator.ibpct.page.device.BindDeviceActivity;
import com.taltator.ibpct.page.home.DeviceListViewModel;
import com.taltator.ibpct.page.home.HomeDeviceListFragment;
import com.taltator.ibpct.page.home.HomeDeviceViewModel;
import com.taltator.ibpct.page.local.AddLocalDeviceActivity;
import com.taltator.ibpct.page.local.SearchLocalDeviceActivity;
import com.taltator.ibpct.tools.AppBuildUtils;
import com.taltator.ibpct.worker.BindShareDeviceWork;
import com.taltator.ibpct.worker.ChangeDeviceNameWork;
import com.taltator.ibpct.worker.RefreshDeviceListWork;
import com.taltator.ibpct.worker.RefreshGroupWork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeDeviceFragment extends BaseFragment {
    /**
     * Stored as HomeGroupCache.menuType and kept in showMenu; the devices page sits at pager
     * position 1 when two pages exist.
     */
    public static final int SHOW_DEVICE = 1;
    /**
     * Menu type for the favorites page, which is pager position 0 only when the adapter has two
     * pages.
     */
    public static final int SHOW_FAVORITES = 2;
    /**
     * Request code given to the add-device ListDialog; onOption ignores callbacks that carry any
     * other code.
     */
    public static final int ADD_DEVICE_LIST_OPTION = 0x221;
    private static final int PAGE_SIZE = 1000 * 1000;
    private View scanView;
    private ViewPager2 viewPager2;
    /**
     * The page the user last chose. saveMenuType persists it, and the login observer reads it to
     * decide which tab underline to show.
     */
    private int showMenu = SHOW_DEVICE;
    /**
     * Mirrors HomeDeviceViewModel's device group. showHomeMenu sets it to -1 for logged-out users,
     * which is why the QR path clamps negatives to 0.
     */
    private long deviceGroupId = 0;
    private long favoriteGroupId = 0;
    private TextView favoritesTextView, devicesTextView;
    private View favoritesTagView, deviceTagView;
    private ImageView showModelImageView;
    /**
     * Counts of bound, SN and IP devices. Only the non-isLongse branch of onViewCreated updates
     * them, and their sum decides the page count and the title text.
     */
    private int deviceBindSum = 0;
    private int deviceSnSum = 0;
    private int deviceIPSum = 0;
    private DeviceListViewModel deviceListViewModel;
    private HomeDeviceViewModel homeDeviceViewModel;
    private ActivityResultLauncher<String> qrCodeLauncher;
    private TextView v247NoLoginTitleView;
    private EditValueDialogFragment bindShareDeviceEditValueDialogFragment;
    private HomeDeviceAdapter homeDeviceAdapter;
    private ListDialog addDeviceListDialog;
    /**
     * Last row emitted by homeGroupCacheLiveData for boundUserId, or null when that user has no
     * saved row yet.
     */
    private HomeGroupCache myHomeGroupCache;
    /**
     * Replaced whenever the logged-in user changes, so the field always points at the query that
     * currently holds homeGroupCacheObserver.
     */
    private LiveData<HomeGroupCache> homeGroupCacheLiveData;
    private LiveData<List<DeviceInfo>> deviceListLiveData;
    /**
     * User id the per-user queries were last built for; the runtime-data observer compares it to
     * the current id to detect a switch.
     */
    private String boundUserId;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered in onAttach because activity result launchers must be registered before the
        // fragment is started.
        qrCodeLauncher = registerForActivityResult(QrcodeActivity.LAUNCHER, new ActivityResultCallback<String>() {
            @Override
            public void onActivityResult(String s) {
                // An empty or null result, such as a cancelled scan, does nothing.
                if (!TextUtils.isEmpty(s)) {
                    int len = 1;
                    // Results containing ";" skip the sharing-code check and fall through to digit
                    // extraction; the split count is not read afterwards.
                    if (s.contains(";")) {
                        len = s.split(";").length;
                    } else if (s.contains("token")) {
                        // The name dialog is built once and reused; each scan only resets the
                        // default name and the stored scan text.
                        if (bindShareDeviceEditValueDialogFragment == null) {
                            bindShareDeviceEditValueDialogFragment = new EditValueDialogFragment();
                            bindShareDeviceEditValueDialogFragment.setTitle(getString(R.string.device_name));
                            bindShareDeviceEditValueDialogFragment.setInputFilter(false);
                            bindShareDeviceEditValueDialogFragment.setEditTextHint(getString(R.string.set_device_name_tips));
                            bindShareDeviceEditValueDialogFragment.setListener(new EditValueDialogFragment.EditValueListener() {
                                @Override
                                public boolean onEditValue(String value) {
                                    // The whole scanned text is stored as the temp value and
                                    // passed on as the share token; the typed text becomes the
                                    // device name.
                                    String token = (String) bindShareDeviceEditValueDialogFragment.getTmpValue();
                                    bindShareDevice(token, value);
                                    return true;
                                }
                            });
                        }
                        // Clears any name left from a previous share scan before showing the
                        // dialog again.
                        bindShareDeviceEditValueDialogFragment.setDefaultEditName("");
                        bindShareDeviceEditValueDialogFragment.setTmpValue(s);
                        bindShareDeviceEditValueDialogFragment.show(getChildFragmentManager(), "tips_bind_share");
                        return;
                    } else {
                        if (s.contains("device_id")) {
                        }
                    }

                    String deviceId = extractDeviceId(s);
                    // The local variable shadows the field. A negative group (-1 when logged out)
                    // is clamped to 0 before it is passed to BindDeviceActivity.
                    long deviceGroupId = HomeDeviceFragment.this.deviceGroupId < 0 ? 0 : HomeDeviceFragment.this.deviceGroupId;
                    BindDeviceActivity.start(requireContext(), deviceId, deviceGroupId);
                }
            }
        });
    }

    /**
     * Queues bind, then an optional rename, then a list refresh as one WorkManager chain. A later
     * step starts only after the earlier one succeeds, so a failed bind skips both the rename and
     * the refresh.
     */
    private void bindShareDevice(String token, String name) {
        showLoading();
        OneTimeWorkRequest bindShareWork = new OneTimeWorkRequest.Builder(BindShareDeviceWork.class)
                .setInputData(new Data.Builder().putString("share_code_k", token).build())
                .build();
        OneTimeWorkRequest refreshWork = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        // Starts the chain with the bind request. The rename step is appended only when a name was
        // typed, so an empty name goes straight from bind to refresh.
        WorkContinuation werkContinuation = WorkManager.getInstance(requireContext()).beginWith(bindShareWork);
        if (!TextUtils.isEmpty(name)) {
            //设置设备名称
            OneTimeWorkRequest devNameRequest = new OneTimeWorkRequest.Builder(ChangeDeviceNameWork.class)
                    .setInputData(new Data.Builder().putString("device_nk", name).build())
                    .build();
            werkContinuation = werkContinuation.then(devNameRequest);
        }
        // The refresh is always the last link, so the device list reloads only after the bind, and
        // the rename if present, have both succeeded.
        werkContinuation.then(refreshWork).
                enqueue();
        // Only the bind step is observed, so the loading view closes when the bind ends, even
        // while the rename and refresh are still queued.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(bindShareWork.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                    // On failure, the worker's "ret_key" output is shown as the message. A failure
                    // without that key closes the loading view silently.
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        String retKey = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(retKey)) {
                            showMessage(retKey);
                            return;
                        }
                    } else {
                        //bind ok
                        showMessage(R.string.action_success);
                    }
                }
            }
        });
    }

    /**
     * Returns the first run of exactly 13 digits; otherwise the last digit run found, or "" if
     * there is none. For "sn:12-1234567890123", "12" is skipped and "1234567890123" is returned.
     * For "a45b678", "678" is returned.
     */
    private String extractDeviceId(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String deviceId = "";
        // \d+ matches maximal digit runs, so a 14-digit run never yields its 13-digit prefix.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);

        while (matcher.find()) {
            deviceId = matcher.group();
            if (deviceId.length() == 13) {
                return deviceId;
            }
        }
        return deviceId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.hs_fragment_home_menu_home, null);
        showModelImageView = view.findViewById(R.id.show_model);
        favoritesTagView = view.findViewById(R.id.favorites_tag);
        deviceTagView = view.findViewById(R.id.device_tag);
        favoritesTextView = view.findViewById(R.id.home_favorites);
        devicesTextView = view.findViewById(R.id.home_devices);
        scanView = view.findViewById(R.id.home_scan);
        viewPager2 = view.findViewById(R.id.device_list_pager);
        v247NoLoginTitleView = view.findViewById(R.id.title_top);
        addDeviceListDialog = new ListDialog();
        addDeviceListDialog.setListener(new ListDialog.OptionsListener() {
            @Override
            public void onOption(int pos, int requestCode) {
                // Options are matched by their localized text, so the strings here must equal
                // those added in showAddDeviceDialog.
                if (requestCode == ADD_DEVICE_LIST_OPTION && addDeviceListDialog.getOptionsList() != null) {
                    String optionName = addDeviceListDialog.getOptionsList().get(pos);
                    if (TextUtils.equals(optionName, getString(R.string.serial_add))) {
                        //扫描
                        qrCodeLauncher.launch("bind_dev_qr");
                    } else if (TextUtils.equals(optionName, getString(R.string.ip_address))) {
                        AddLocalDeviceActivity.start(requireContext());
                    } else if (TextUtils.equals(optionName, getString(R.string.lan_search))) {
                        SearchLocalDeviceActivity.start(requireContext());
                    }
                }
            }
        });

        // The options are rebuilt on every click, so the login check for the serial option is
        // always current.
        scanView.setOnClickListener(v -> {
            showAddDeviceDialog();
        });

        // Only the stored menu type changes here. The page switch follows when the HomeGroupCache
        // observer receives the updated row and calls showHomeMenu. Logged out, saveMenuType
        // writes nothing, so the page stays as it is.
        favoritesTextView.setOnClickListener(v -> {
            if (showMenu == SHOW_FAVORITES) {
                return;
            }
            showMenu = SHOW_FAVORITES;
            saveMenuType(showMenu);
        });

        devicesTextView.setOnClickListener(v -> {
            if (showMenu == SHOW_DEVICE) {
                return;
            }
            showMenu = SHOW_DEVICE;
            saveMenuType(showMenu);
        });

        // Flips the stored list layout between 0 and 1 on a worker thread; the homePageConfig
        // observer in onViewCreated then swaps the icon.
        showModelImageView.setOnClickListener(v -> {
            new Thread(() -> {
                // The config table may have no row yet; in that case a new row is inserted instead
                // of updated.
                AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                HomePageConfig config = appDatabase.homePageConfigDao().query2();
                boolean isNewConfig = false;
                if (config == null) {
                    isNewConfig = true;
                    config = new HomePageConfig();
                }
                // Any value other than 0 becomes 0, so the layout alternates between exactly two
                // modes.
                if (config.getDeviceListModel() == 0) {
                    config.setDeviceListModel(1);
                } else {
                    config.setDeviceListModel(0);
                }
                if (isNewConfig) {
                    appDatabase.homePageConfigDao().insert(config);
                } else {
                    appDatabase.homePageConfigDao().update(config);
                }
            }).start();
        });

        // Keeps showMenu, the tab styling and the saved menu type in step with swipes and with
        // setCurrentItem calls from showHomeMenu.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With one page, position 0 holds the device list (createFragment returns type 1),
                // so it is recorded as SHOW_DEVICE rather than favorites.
                if (position == 0) {
                    showMenu = SHOW_FAVORITES;
                    // homeDeviceAdapter is null until v247TitleStatus first runs; until then
                    // position 0 is treated as favorites.
                    if (homeDeviceAdapter != null && homeDeviceAdapter.getItemCount() == 1) {
                        showMenu = SHOW_DEVICE;
                    }
                } else if (position == 1) {
                    showMenu = SHOW_DEVICE;
                }
                showTitleStatus(position);
                saveMenuType(showMenu);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            // isLongse builds mark the selected tab with underline views, shown only when logged
            // in. Other builds mark it by making its text bold, activated and 24sp, and the other
            // tab normal at 15sp.
            private void showTitleStatus(int position) {
                if (position == 0) {
                    if (AppBuildUtils.isLongse()) {
                        if (isLogin()) {
                            favoritesTagView.setVisibility(View.VISIBLE);
                            deviceTagView.setVisibility(View.INVISIBLE);
                        } else {
                            favoritesTagView.setVisibility(View.INVISIBLE);
                            deviceTagView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        favoritesTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        favoritesTextView.setActivated(true);
                        favoritesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

                        devicesTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        devicesTextView.setActivated(false);
                        devicesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    }

                } else if (position == 1) {
                    if (AppBuildUtils.isLongse()) {
                        if (isLogin()) {
                            favoritesTagView.setVisibility(View.INVISIBLE);
                            deviceTagView.setVisibility(View.VISIBLE);
                        } else {
                            favoritesTagView.setVisibility(View.INVISIBLE);
                            deviceTagView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        devicesTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        devicesTextView.setActivated(true);
                        devicesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

                        favoritesTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        favoritesTextView.setActivated(false);
                        favoritesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Serial (QR) adding is offered only to logged-in users, so logged-out users see just the IP
     * address and LAN search options.
     */
    private void showAddDeviceDialog() {
        addDeviceListDialog.setRequestCode(ADD_DEVICE_LIST_OPTION);
        List<String> optionList = new ArrayList<>();
        // Reads the runtime row on the calling thread; a missing row counts as logged out.
        AppRuntimeData appRuntimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
        if (appRuntimeData != null && appRuntimeData.isLoginStatus()) {
            optionList.add(getString(R.string.serial_add));
        }
        optionList.add(getString(R.string.ip_address));
        optionList.add(getString(R.string.lan_search));
        addDeviceListDialog.setOptionsList(optionList);
        addDeviceListDialog.show(getChildFragmentManager(), "show_list");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both ViewModels are scoped to the activity, so every requester within that activity gets
        // the same instances and the same LiveData values.
        deviceListViewModel = new ViewModelProvider(requireActivity()).get(DeviceListViewModel.class);
        homeDeviceViewModel = new ViewModelProvider(requireActivity()).get(HomeDeviceViewModel.class);
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Mirrors the shared group ids into fields so that saveUserData and the QR bind path can
        // read them without touching the LiveData.
        homeDeviceViewModel.getCurrentDeviceGrouplLiveData().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long groupId) {
                HomeDeviceFragment.this.deviceGroupId = groupId;
            }
        });

        homeDeviceViewModel.getCurrentFavoriteGrouplLiveData().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long groupId) {
                HomeDeviceFragment.this.favoriteGroupId = groupId;
            }
        });

        // Kept in a final variable so the same instance can be removed and re-added when the
        // logged-in user changes.
        final Observer<HomeGroupCache> homeGroupCacheObserver = new Observer<HomeGroupCache>() {
            @Override
            public void onChanged(HomeGroupCache homeGroupCache) {
                myHomeGroupCache = homeGroupCache;
                showHomeMenu();
            }
        };
        // The per-user queries are bound to the user at creation; the runtime-data observer below
        // rebinds them on a user switch.
        boundUserId = Repository.getInstance().getCurrentLoginUserId();
        homeGroupCacheLiveData = appDatabase.homeGroupCacheDao().query2(boundUserId);
        homeGroupCacheLiveData.observe(getViewLifecycleOwner(), homeGroupCacheObserver);
        // A null list counts as zero devices. Every emission rebuilds the pager through
        // v247TitleStatus.
        final Observer<List<DeviceInfo>> deviceListObserver = new Observer<List<DeviceInfo>>() {
            @Override
            public void onChanged(List<DeviceInfo> deviceInfos) {
                if (deviceInfos == null) {
                    deviceBindSum = 0;
                } else {
                    deviceBindSum = deviceInfos.size();
                }
                v247TitleStatus();
            }
        };
        // Device counts are tracked only in non-isLongse builds. In isLongse builds,
        // deviceListLiveData stays null, so the counts remain 0 and the page count depends only on
        // login.
        if (!AppBuildUtils.isLongse()) {
            deviceListLiveData = appDatabase.deviceDao().liveDataDeviceList(boundUserId);
            deviceListLiveData.observe(getViewLifecycleOwner(), deviceListObserver);
            // SN and IP device queries take no user id, so unlike the bound list they are not
            // rebound on a user switch.
            appDatabase.deviceDao().liveDataSNDevice().observe(getViewLifecycleOwner(), new Observer<List<SNDeviceInfo>>() {
                @Override
                public void onChanged(List<SNDeviceInfo> snDeviceInfos) {
                    if (snDeviceInfos == null) {
                        deviceSnSum = 0;
                    } else {
                        deviceSnSum = snDeviceInfos.size();
                    }
                    v247TitleStatus();
                }
            });

            appDatabase.deviceDao().liveDataIpDevice().observe(getViewLifecycleOwner(), new Observer<List<IpDirectDevice>>() {
                @Override
                public void onChanged(List<IpDirectDevice> ipDirectDevices) {
                    if (ipDirectDevices == null) {
                        deviceIPSum = 0;
                    } else {
                        deviceIPSum = ipDirectDevices.size();
                    }
                    v247TitleStatus();
                }
            });

        }

        //从数据库获取用户登录信息
        appRuntimeDatabase.appRuntimeDataDao().query().observe(getViewLifecycleOwner(), new Observer<AppRuntimeData>() {
            @Override
            public void onChanged(AppRuntimeData appRuntimeData) {
                // Each emission re-reads the current user id. If it differs from boundUserId, both
                // per-user queries are swapped to the new id before the UI is updated.
                String userId = Repository.getInstance().getCurrentLoginUserId();
                // TextUtils.equals treats two nulls as equal, so staying logged out does not
                // trigger a rebind.
                if (!TextUtils.equals(userId, boundUserId)) {
                    boundUserId = userId;
                    homeGroupCacheLiveData.removeObserver(homeGroupCacheObserver);
                    homeGroupCacheLiveData = appDatabase.homeGroupCacheDao().query2(userId);
                    homeGroupCacheLiveData.observe(getViewLifecycleOwner(), homeGroupCacheObserver);
                    if (deviceListLiveData != null) {
                        deviceListLiveData.removeObserver(deviceListObserver);
                        deviceListLiveData = appDatabase.deviceDao().liveDataDeviceList(userId);
                        deviceListLiveData.observe(getViewLifecycleOwner(), deviceListObserver);
                    }
                }
                // A null runtime row leaves the tabs untouched and skips the title refresh.
                if (appRuntimeData != null) {
                    if (appRuntimeData.isLoginStatus()) {
                        //已登录
                        if (favoritesTextView.getVisibility() != View.VISIBLE) {
                            favoritesTextView.setVisibility(View.VISIBLE);
                        }
                        if (devicesTextView.getVisibility() != View.VISIBLE) {
                            devicesTextView.setVisibility(View.VISIBLE);
                        }
                        if (showMenu == SHOW_FAVORITES) {
                            favoritesTagView.setVisibility(View.VISIBLE);
                            deviceTagView.setVisibility(View.INVISIBLE);
                        } else {
                            favoritesTagView.setVisibility(View.INVISIBLE);
                            deviceTagView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        favoritesTagView.setVisibility(View.INVISIBLE);
                        deviceTagView.setVisibility(View.INVISIBLE);
                        favoritesTextView.setVisibility(View.GONE);
                        // Logged out, isLongse builds keep the devices tab visible and only hide
                        // favorites; other builds hide both.
                        if (!AppBuildUtils.isLongse()) {
                            devicesTextView.setVisibility(View.INVISIBLE);
                        }
                    }
                    v247TitleStatus();
                }

            }
        });

        //请求时显示添加设备选项
        homeDeviceViewModel.getCurrentActionLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer action) {
                // Action 2 opens the add-device menu. Any nonzero action is reset to 0, which
                // consumes it so the value is not delivered again to a later observer.
                if (action == 2) {
                    showAddDeviceDialog();
                }
                if (action != 0) {
                    homeDeviceViewModel.getCurrentActionLiveData().setValue(0);
                }
            }
        });

        appDatabase.homePageConfigDao().query().observe(getViewLifecycleOwner(), new Observer<HomePageConfig>() {
            @Override
            public void onChanged(HomePageConfig homePageConfig) {
                // A missing config row is treated as a new HomePageConfig, so the icon still
                // reflects the default model.
                if (homePageConfig == null) {
                    homePageConfig = new HomePageConfig();
                }
                int deviceModel;
                // Model 0 maps to the big icon and any other value to the small icon, matching the
                // 0/1 toggle on showModelImageView.
                if (homePageConfig.getDeviceListModel() == 0) {
                    //大图模式
                    deviceModel = 1;
                } else {
                    //小图模式
                    deviceModel = 2;
                }
                showModelImageView.setImageResource(deviceModel == 1 ? R.mipmap.home_list_status_big : R.mipmap.home_list_status_small);
            }
        });

    }

    /**
     * Restores the saved group ids and the saved menu for the current user, then selects a page.
     * Logged-out users get device group -1; a user with nothing saved yet gets group 0 on the
     * device page. Selecting page 1 when the adapter has only one page leaves the pager on page 0.
     */
    private void showHomeMenu() {
        // Reads login state from the runtime database on each call, because this runs from several
        // observers that may fire before or after the login row changes.
        if (!isLogin()) {
            //未登录
            homeDeviceViewModel.getCurrentDeviceGrouplLiveData().setValue(-1l);
        } else if (myHomeGroupCache != null) {
            homeDeviceViewModel.getCurrentDeviceGrouplLiveData().setValue(myHomeGroupCache.groupId);
            homeDeviceViewModel.getCurrentFavoriteGrouplLiveData().setValue(myHomeGroupCache.favoriteGroupId);
            // Any saved menu type other than SHOW_DEVICE, not only SHOW_FAVORITES, opens page 0.
            if (myHomeGroupCache.menuType != SHOW_DEVICE) {
                //收藏
                viewPager2.setCurrentItem(0, true);
                return;
            }
        } else {
            // Uses 0 for both ids rather than -1, so a logged-in user without a saved row gets the
            // default groups.
            homeDeviceViewModel.getCurrentDeviceGrouplLiveData().setValue((long) 0);
            homeDeviceViewModel.getCurrentFavoriteGrouplLiveData().setValue((long) 0);
        }
        // Reached for logged-out users, for users with no saved row, and for a saved SHOW_DEVICE;
        // the animated scroll also fires onPageSelected.
        viewPager2.setCurrentItem(1, true);
    }

    /**
     * Rebuilds the adapter on each call so getItemCount and createFragment re-read the current
     * counts and login state, then reselects the page. For example, logged in with 0 bound, 2 SN
     * and 1 IP devices, the sum is 3, so there are two pages, both tabs show and the title is
     * hidden.
     */
    private void v247TitleStatus() {
        dismissLoading();
        // A new adapter recreates the page fragments, so each count or login change rebuilds the
        // pages rather than updating them in place.
        homeDeviceAdapter = new HomeDeviceAdapter(this);
        viewPager2.setAdapter(homeDeviceAdapter);
        showHomeMenu();
        if (!AppBuildUtils.isLongse()) {
            // With no devices there is only one page, so both tabs are hidden and the title shows
            // either the empty-list hint (logged in) or the login prompt.
            if (deviceBindSum + deviceSnSum + deviceIPSum == 0) {
                //未绑定设备
                favoritesTextView.setVisibility(View.INVISIBLE);
                devicesTextView.setVisibility(View.INVISIBLE);
                if (isLogin()) {
                    if (v247NoLoginTitleView != null) {
                        v247NoLoginTitleView.setText(R.string.home_login_empty_tips);
                        v247NoLoginTitleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (v247NoLoginTitleView != null) {
                        v247NoLoginTitleView.setText(R.string.please_login);
                        v247NoLoginTitleView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (!isLogin()) {
                // Devices exist but the user is logged out: tabs hidden and the login prompt
                // shown.
                favoritesTextView.setVisibility(View.INVISIBLE);
                devicesTextView.setVisibility(View.INVISIBLE);
                if (v247NoLoginTitleView != null) {
                    v247NoLoginTitleView.setText(R.string.please_login);
                    v247NoLoginTitleView.setVisibility(View.VISIBLE);
                }
            } else {
                favoritesTextView.setVisibility(View.VISIBLE);
                devicesTextView.setVisibility(View.VISIBLE);
                if (v247NoLoginTitleView != null) {
                    v247NoLoginTitleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Does nothing when logged out. Otherwise it creates the user's HomeGroupCache row, seeded
     * with the default favorite group, or updates only its menu type.
     */
    private void saveMenuType(int menuType) {
        if (!isLogin()) {
            return;
        }
        // Runs off the main thread; the write then reaches the UI through homeGroupCacheLiveData,
        // not through this method.
        new Thread(() -> {
            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            FavoriteGroup defaultFavoriteGroup = appDatabase.favoriteDao().queryDefaultFavoriteGroup();
            HomeGroupCache homeGroupCache = appDatabase.homeGroupCacheDao().query(Repository.getInstance().getCurrentLoginUserId());
            // First save for this user: the new row gets the menu type and, if one exists, the
            // default favorite group id. Its group id is left at the HomeGroupCache default.
            if (homeGroupCache == null) {
                homeGroupCache = new HomeGroupCache();
                homeGroupCache.userId = Repository.getInstance().getCurrentLoginUserId();
                homeGroupCache.menuType = menuType;
                if (defaultFavoriteGroup != null) {
                    homeGroupCache.favoriteGroupId = defaultFavoriteGroup.getId();
                }
                appDatabase.homeGroupCacheDao().insert(homeGroupCache);
            } else {
                // The update always runs, even when the stored type already matches.
                homeGroupCache.menuType = menuType;
                appDatabase.homeGroupCacheDao().updateMenuType(Repository.getInstance().getCurrentLoginUserId(), menuType);
            }
        }).start();
    }

    /**
     * Same create-or-update pattern as saveMenuType, but the update is skipped when the stored
     * group id already equals deviceGroup.
     */
    private void saveDeviceGroup(final long deviceGroup) {
        if (!isLogin()) {
            return;
        }
        new Thread(() -> {
            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            FavoriteGroup defaultFavoriteGroup = appDatabase.favoriteDao().queryDefaultFavoriteGroup();
            HomeGroupCache homeGroupCache = appDatabase.homeGroupCacheDao().query(Repository.getInstance().getCurrentLoginUserId());
            if (homeGroupCache == null) {
                homeGroupCache = new HomeGroupCache();
                homeGroupCache.userId = Repository.getInstance().getCurrentLoginUserId();
                homeGroupCache.groupId = deviceGroup;
                if (defaultFavoriteGroup != null) {
                    homeGroupCache.favoriteGroupId = defaultFavoriteGroup.getId();
                }
                appDatabase.homeGroupCacheDao().insert(homeGroupCache);
            } else if (deviceGroup != homeGroupCache.groupId) {

                // Only the group column is written, so a concurrent menu-type save on another
                // thread is not overwritten.
                homeGroupCache.groupId = deviceGroup;
                appDatabase.homeGroupCacheDao().updateGroupId(Repository.getInstance().getCurrentLoginUserId(), deviceGroup);
            }
        }).start();
    }

    /**
     * Unlike the other two save methods, a newly created row takes the given favorite group id
     * instead of querying for the default one.
     */
    private void saveFavoriteGroup(final long favoriteGroupId) {
        if (!isLogin()) {
            return;
        }
        new Thread(() -> {
            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            HomeGroupCache homeGroupCache = appDatabase.homeGroupCacheDao().query(Repository.getInstance().getCurrentLoginUserId());
            if (homeGroupCache == null) {
                homeGroupCache = new HomeGroupCache();
                homeGroupCache.userId = Repository.getInstance().getCurrentLoginUserId();
                homeGroupCache.favoriteGroupId = favoriteGroupId;
                appDatabase.homeGroupCacheDao().insert(homeGroupCache);
            } else if (homeGroupCache.favoriteGroupId != favoriteGroupId) {

                // Written only when the id changed, which avoids a redundant emission to
                // homeGroupCacheObserver.
                homeGroupCache.favoriteGroupId = favoriteGroupId;
                appDatabase.homeGroupCacheDao().updateFavoriteGroupId(Repository.getInstance().getCurrentLoginUserId(), favoriteGroupId);
            }
        }).start();
    }

    /**
     * Synchronous read of the runtime row; no row means logged out.
     */
    private boolean isLogin() {
        AppRuntimeData appRuntimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
        if (appRuntimeData != null) {
            return appRuntimeData.isLoginStatus();
        }
        return false;
    }

    /**
     * The three saves run on separate threads, so their order is not fixed. Each one re-reads the
     * row and writes only its own column, except when it creates the row.
     */
    private void saveUserData() {
        if (!isLogin()) {
            //没有登录
            return;
        }
        saveMenuType(showMenu);
        saveDeviceGroup(deviceGroupId);
        saveFavoriteGroup(favoriteGroupId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared refresh flag is cleared before the work starts, so one request triggers
        // exactly one refresh even if onResume runs again meanwhile.
        if (isLogin() && Repository.getInstance().isShouldRefreshDeviceList()) {
            Repository.getInstance().setShouldRefreshDeviceList(false);
            refreshList();
        }
    }

    /**
     * Enqueues a group refresh and a device list refresh as independent requests, with no ordering
     * between them.
     */
    private void refreshList() {
        showLoading();
        OneTimeWorkRequest refreshGroupRequest = new OneTimeWorkRequest.Builder(RefreshGroupWork.class).build();
        OneTimeWorkRequest refreshDeviceListRequest = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        UUID refreshGroupId = refreshGroupRequest.getId();
        UUID refreshDeviceListId = refreshDeviceListRequest.getId();
        List<OneTimeWorkRequest> requests = Arrays.asList(refreshGroupRequest, refreshDeviceListRequest);
        WorkManager.getInstance(requireContext()).enqueue(requests);
        // Observed with the fragment itself as owner. A failed group refresh closes the loading
        // view; a successful one leaves it to the device list observer.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(refreshGroupId).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished() && workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                    dismissLoading();
                }
            }
        });
        // The loading view follows the device list refresh: it is shown while the work is pending
        // or running and closed once it finishes, whatever the outcome.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(refreshDeviceListId).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                } else {
                    showLoading();
                }
            }
        });
    }

    /**
     * Persists the menu type and both group ids whenever the fragment leaves the foreground, as
     * long as the user is logged in.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveUserData();
    }

    /**
     * Page count and page types are read from the live fields each time, which is why
     * v247TitleStatus replaces the adapter instead of reusing it.
     */
    class HomeDeviceAdapter extends FragmentStateAdapter {

        public HomeDeviceAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            int type;
            if (AppBuildUtils.isLongse()) {
                // Type 2 is the favorites list and is used only at position 0 when two pages
                // exist; every other page is type 1.
                type = (position == 0 && isLogin()) ? 2 : 1;
            } else {
                int bindDevice = deviceBindSum + deviceSnSum + deviceIPSum;
                // Logged in with at least one device: position 0 is type 2 and position 1 is type
                // 1. In every other case the single page is type 1.
                type = (position == 0 && isLogin() && bindDevice != 0) ? 2 : 1;
            }

            return new HomeDeviceListFragment(type);
        }

        /**
         * isLongse builds: 2 pages when logged in, otherwise 1. Other builds also require at least
         * one device, so a logged-in user with 0 devices gets 1 page.
         */
        @Override
        public int getItemCount() {
            if (AppBuildUtils.isLongse()) {
                return isLogin() ? 2 : 1;
            }
            int bindDevice = deviceBindSum + deviceSnSum + deviceIPSum;
            return (isLogin() && bindDevice != 0) ? 2 : 1;
        }
    }
}
