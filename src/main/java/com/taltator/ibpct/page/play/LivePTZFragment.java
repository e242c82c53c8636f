/*
 * Shows the PTZ control panel for the player currently chosen in the activity-scoped
 * PlayViewModel: a three-tab bottom menu drives a ViewPager2 holding basic, preset and cruise
 * pages. After the view exists, setViewEnableStatus uses the view model's bound-device lists to
 * decide whether preset and cruise are allowed. It stores the result in isAllPTZMenuEnable, which
 * the pager adapter reads to show three pages or one. For IPC devices it also watches a stored
 * capability config from the Room database, and each update can narrow the tabs and rebuild the
 * adapter. Tab clicks and page swipes keep the activated tab and the current page in step.
 */
package com.taltator.ibpct.page.play;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.fenlenia.lsplat.hsplayer.IDevice;
import com.taltator.ibpct.R;
import com.taltator.ibpct.device.DeviceLocalCapability;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.BindDeviceCapability;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.DeviceConfig;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayViewModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 实时预览页面PTZ
 */

public class LivePTZFragment extends PTZBaseFragment {

    //关闭PTZ菜单
    private View bottomPtzBackLayoutView;

    private View bottomPtzMenuPTZView;

    private View bottomPtzMenuPTZPresetView;

    private View bottomPtzMenuPTZCruiseView;

    private ViewPager2 viewPager;

    private PlayViewModel playViewModel;

    /**
     * Read by PtzPagerAdapter.getItemCount each time it is asked, so changing it alters the page
     * count only once a new adapter is set on the pager.
     */
    private boolean isAllPTZMenuEnable = false;

    private PtzPagerAdapter adapter;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.live_ptz_fragment_layout, null);

        bottomPtzBackLayoutView = rootView.findViewById(R.id.close_ptz_menu);
        bottomPtzMenuPTZView = rootView.findViewById(R.id.menu_ptz_item);
        bottomPtzMenuPTZPresetView = rootView.findViewById(R.id.menu_preset_item);
        bottomPtzMenuPTZCruiseView = rootView.findViewById(R.id.menu_cruise_item);

        viewPager = rootView.findViewById(R.id.ptz_view_pager2);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swipes also change pages, so the tab highlight is derived here from the
                // position, in the same order as the pages; with one page only the basic tab can
                // become activated.
                View[] items = new View[]{
                        bottomPtzMenuPTZView,
                        bottomPtzMenuPTZPresetView,
                        bottomPtzMenuPTZCruiseView
                };

                for (int i = 0; i < items.length; i++) {
                    View child = items[i];
                    child.setActivated(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Each tab click sets the highlight itself and jumps the pager. Disabled views do not
        // deliver clicks, so the preset and cruise handlers run only while setViewEnableStatus or
        // the config observer has enabled them.
        bottomPtzMenuPTZView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPtzMenuPTZView.setActivated(true);
                bottomPtzMenuPTZPresetView.setActivated(false);
                bottomPtzMenuPTZCruiseView.setActivated(false);
                viewPager.setCurrentItem(0);

            }
        });

        bottomPtzMenuPTZPresetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPtzMenuPTZView.setActivated(false);
                bottomPtzMenuPTZPresetView.setActivated(true);
                bottomPtzMenuPTZCruiseView.setActivated(false);
                viewPager.setCurrentItem(1);
            }
        });

        bottomPtzMenuPTZCruiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPtzMenuPTZView.setActivated(false);
                bottomPtzMenuPTZPresetView.setActivated(false);
                bottomPtzMenuPTZCruiseView.setActivated(true);
                viewPager.setCurrentItem(2);
            }
        });

        bottomPtzBackLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts 0 to the show-menu-type LiveData of the activity-scoped view model, so
                // whatever observes that value outside this fragment reacts; playViewModel is
                // assigned in onViewCreated, before any click can arrive.
                playViewModel.getShowMenuTypeLiveData().setValue(0);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity so this fragment shares the chosen player and device lists with
        // the rest of the play screen; it must be set before setViewEnableStatus, which reads it.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        setViewEnableStatus();

        // The adapter is built after setViewEnableStatus so its first page count uses the flag
        // just computed.
        adapter = new PtzPagerAdapter(this);
        viewPager.setAdapter(adapter);
    }

    private void setViewEnableStatus() {
        // Starts from the restricted state of one page with preset and cruise disabled, which is
        // what remains if no player is chosen or no matching device is found.
        isAllPTZMenuEnable = false;
        bottomPtzMenuPTZPresetView.setEnabled(false);
        bottomPtzMenuPTZCruiseView.setEnabled(false);

        int choosePosition = playViewModel.getCurrentChoosePosition();
        MyPlayer player = playViewModel.getPlayer(choosePosition);
        AppDatabase database = AppDatabaseIml.getInstance().getAppDatabase();
        if (player != null) {
            IDevice currentDevice = player.getDevice();
            String currentDeviceId = currentDevice.hsPlayerDevicePlatformId();
            int currentChannelId = currentDevice.hsPlayerDeviceChannel();

            // The device must appear in the bound capability list by platform id before the
            // bound-device list is consulted; this loop checks every entry without stopping early.
            List<BindDeviceCapability> capabilities = playViewModel.getAllBindDeviceCapabilityList();
            boolean hasRegisterCapability = false;
            if (capabilities != null) {
                for (BindDeviceCapability item:capabilities) {
                    if (TextUtils.equals(item.deviceCapability.getDeviceId(), currentDeviceId)) {
                        hasRegisterCapability = true;
                    }
                }
            }

            if (!hasRegisterCapability) {
                isAllPTZMenuEnable = false;
                bottomPtzMenuPTZPresetView.setEnabled(false);
                bottomPtzMenuPTZCruiseView.setEnabled(false);
                return;
            }


            List<BindDeviceInfo> bindDeviceInfoList = playViewModel.getAllBindDeviceList();
            if (bindDeviceInfoList != null) {
                for (BindDeviceInfo item:bindDeviceInfoList) {
                    // The first bound device with the same platform id enables all three tabs at
                    // once; later entries are skipped because of the break.
                    if (TextUtils.equals(item.deviceInfo.getDeviceId(), currentDeviceId)) {
                        isAllPTZMenuEnable = true;
                        bottomPtzMenuPTZPresetView.setEnabled(true);
                        bottomPtzMenuPTZCruiseView.setEnabled(true);

                        if (item.deviceInfo.isIPC()) {
                            // Only IPC devices get a further capability check. The stored config
                            // for this device, channel minus one (channel 1 looks up 0) and the
                            // capability path is observed for the view's lifetime and may narrow
                            // the tabs.
                            database.deviceConfigDao().query(currentDeviceId, currentChannelId - 1, "/api/system/capability")
                                    .observe(getViewLifecycleOwner(), deviceConfigObserver);
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * Parses the stored capability reply: the data string must be JSON with an httpSDKParam object
     * whose url is the capability path, and its data object yields the preset and cruise flags.
     * Any exception, such as data that is not JSON, is printed and leaves the menu as it was.
     */
    private final Observer<DeviceConfig> deviceConfigObserver = new Observer<DeviceConfig>() {

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onChanged(DeviceConfig deviceConfig) {
            if (deviceConfig != null) {
                String httpData = deviceConfig.getData();
                try {
                    JSONObject jsonObject = new JSONObject(httpData);
                    if (jsonObject.has("httpSDKParam")) {
                        JSONObject httpSDKParam = jsonObject.optJSONObject("httpSDKParam");
                        if (TextUtils.equals(httpSDKParam.optString("url"), "/api/system/capability")) {
                            DeviceLocalCapability capability = DeviceLocalCapability.parse(httpSDKParam.optJSONObject("data"));
                            if (capability != null) {
                                boolean supportPTZPreset = capability.getSupportPreset() == 1;
                                boolean supportPTZCruise = capability.getSupportCruise() == 1;

                                // Acts only when the combined flag changes. Example: after the
                                // bound-device match set it true, a reply with preset 1 and cruise
                                // 0 gives false, so preset stays enabled, cruise is disabled and
                                // the pager drops to one page; a reply with both 1 changes
                                // nothing.
                                if ((supportPTZPreset && supportPTZCruise) != isAllPTZMenuEnable) {
                                    isAllPTZMenuEnable = (supportPTZPreset && supportPTZCruise);
                                    bottomPtzMenuPTZPresetView.setEnabled(supportPTZPreset);
                                    bottomPtzMenuPTZCruiseView.setEnabled(supportPTZCruise);
                                    // page count depends on isAllPTZMenuEnable, so rebuild the adapter
                                    adapter = new PtzPagerAdapter(LivePTZFragment.this);
                                    viewPager.setAdapter(adapter);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Inner, non-static adapter, so it reads the fragment's current isAllPTZMenuEnable; positions
     * 0, 1 and 2 map to the basic, preset and cruise pages in the same order as the tabs.
     */
    class PtzPagerAdapter extends FragmentStateAdapter {

        public PtzPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return new LivePTZBasicMenuFragment();
            }

            if (position == 1) {
                return new LivePTZPresetFragment();
            }

            if (position == 2) {
                return new LivePTZCruiseMenuFragment();
            }

            return null;
        }

        @Override
        public int getItemCount() {
            // Three pages when preset and cruise are both allowed, otherwise only the basic page,
            // so position 0 can always be shown.
            return isAllPTZMenuEnable ? 3 : 1;
        }
    }

}
