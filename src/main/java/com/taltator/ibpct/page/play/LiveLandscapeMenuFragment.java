/*
 * Hosts the landscape overlay menu of the play screen and hides it after five seconds without
 * touches. An integer menu type in the activity-scoped LandscapeMenuViewModel selects which child
 * fragment fills menu_layout, and the observer here swaps, adds or removes that child on every
 * change. Touches on the custom root layout refresh lastClickTime on down, and on up toggle the
 * value between 7 and 6. A main-thread runnable, queued by checkShowMenuStatus, writes 6 once the
 * overlay has been idle long enough, except while types 2, 3 or 5 are shown.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.view.CheckMotionEventConstraintLayout;

public class LiveLandscapeMenuFragment extends BaseFragment {

    private CheckMotionEventConstraintLayout checkMotionEventConstraintLayout;
    private LandscapeMenuViewModel landscapeMenuViewModel;
    private PlayViewModel playViewModel;
    // 用于记录最后一次点击的时间
    private long lastClickTime = 0;

    // 定义点击事件的最大间隔时间
    private final static long LANDSCAPE_SHOW_TIMEOUT = 5000L;

    /**
     * Bound to the main looper because the runnable calls LiveData.setValue, which must run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A lastClickTime of -1 makes pending checks do nothing. A check within the timeout queues
     * another full five-second wait. For example, a touch at 0 ms checked at 5000 ms is not past
     * the limit, so it requeues and the menu hides at 10000 ms. Each checkShowMenuStatus call adds
     * its own copy, so several may be pending.
     */
    private final Runnable runnable = () -> {
        if (lastClickTime >= 0) {
            // 检查距离上一次点击是否超过了指定间隔时间
            if (System.currentTimeMillis() - lastClickTime > LANDSCAPE_SHOW_TIMEOUT) {
                if (landscapeMenuViewModel.getLandscapeMenuLiveData().getValue() != null) {
                    int menuType = landscapeMenuViewModel.getLandscapeMenuLiveData().getValue();
                    // Types 2, 3 and 5 show the talk, PTZ and VR menus, and those are never
                    // auto-hidden.
                    if (menuType == 3 || menuType == 2 || menuType == 5) {
                        return;
                    }
                }
                landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
            } else {
                checkShowMenuStatus();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.live_landscape_menu_fragment_layout, null);
        checkMotionEventConstraintLayout = view.findViewById(R.id.my_constraint_layout);
        checkMotionEventConstraintLayout.setCustomDispatchMotionEventListener(new CheckMotionEventConstraintLayout.CustomDispatchMotionEventListener() {
            @Override
            public void onTouch(boolean isDown) {
                if (isDown) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    if (landscapeMenuViewModel.getLandscapeMenuLiveData().getValue() != null) {
                        int type = landscapeMenuViewModel.getLandscapeMenuLiveData().getValue();
                        // On touch up, 7 switches to 6, and any other value except 2, 3 or 5
                        // becomes 7, so a tap alternates between the basic menu and value 6.
                        if (type == 7) {
                            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
                        } else if (type != 2 && type != 3 && type != 5) {
                            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(7);
                        }
                    }
                    checkShowMenuStatus();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        landscapeMenuViewModel = new ViewModelProvider(requireActivity()).get(LandscapeMenuViewModel.class);
        // Observed with the view lifecycle, so child transactions only run while the view exists;
        // every change restarts the idle timer.
        landscapeMenuViewModel.getLandscapeMenuLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer s) {
                lastClickTime = System.currentTimeMillis();
                if (s == 7) {
                    showFragment(menuFragmentId(), getLandscapeBasicFragment());
                } else if (s == 2) {
                    lastClickTime = System.currentTimeMillis();
                    showFragment(menuFragmentId(), LiveLandscapeTalkMenuFragment.class);
                } else if (s == 3) {
                    lastClickTime = System.currentTimeMillis();
                    showFragment(menuFragmentId(), LiveLandscapePTZMenuFragment.class);
                } else if (s == 5) {
                    lastClickTime = System.currentTimeMillis();
                    showFragment(menuFragmentId(), LiveLandscapeVRMenuFragment.class);
                } else if (s == 8) {
                    Bundle bundle = new Bundle();
                    // The screen menu receives 1 when the play type is 1 and 2 for any other play
                    // type.
                    bundle.putInt("play_type_device_player_k", playViewModel.getPlayType() == 1 ? 1 : 2);
                    showFragment(menuFragmentId(), LiveLandscapeScreenMenuFragment.class, bundle);
                } else if (s == 9) {
                    showFragment(menuFragmentId(), PlaybackLandscapePlaySpeedMenuFragment.class);
                } else if (s == 10) {
                    showFragment(menuFragmentId(), PlaybackLandscapeEventTypeMenuFragment.class);
                } else {
                    // Values with no menu stop the idle checks via -1 and remove whatever child is
                    // shown.
                    lastClickTime = -1L;
                    final FragmentManager fragmentManager = getChildFragmentManager();
                    Fragment currentMenuFragment = fragmentManager.findFragmentById(menuFragmentId());
                    if (currentMenuFragment != null) {
                        fragmentManager.beginTransaction().remove(currentMenuFragment).commit();
                    }
                }
                checkShowMenuStatus();
            }
        });
        // Reposts 2, 3, 5, 9 and 10 so the observer shows that menu again in the new view; any
        // other value, or none, starts with the basic menu 7.
        if (landscapeMenuViewModel.getLandscapeMenuLiveData().getValue() != null) {
            int tempValue = landscapeMenuViewModel.getLandscapeMenuLiveData().getValue();
            if (tempValue == 3
                    || tempValue == 2
                    || tempValue == 5
                    || tempValue == 9
                    || tempValue == 10) {
                landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(tempValue);
            } else {
                landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(7);
            }
        } else {
            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(7);
        }
        lastClickTime = System.currentTimeMillis();
        checkShowMenuStatus();
    }

    /**
     * Public and non-final, so a subclass can supply a different basic menu fragment.
     */
    public Class<? extends Fragment> getLandscapeBasicFragment() {
        return LiveLandscapeBasicMenuFragment.class;
    }

    private void checkShowMenuStatus() {
        handler.postDelayed(runnable, LANDSCAPE_SHOW_TIMEOUT);
    }

    private int menuFragmentId() {
        return R.id.menu_layout;
    }

    public void showFragment(int fragmentId, Class<? extends Fragment> fragmentClass) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        // Replace keeps at most one child in the menu container.
        fragmentManager.beginTransaction().replace(fragmentId, fragmentClass, null).setReorderingAllowed(true).commit();
    }

    public void showFragment(int fragmentId, Class<? extends Fragment> fragmentClass, Bundle args) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(fragmentId, fragmentClass, args).setReorderingAllowed(true).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to 6 keeps the shared view model from reopening a menu in the next instance;
        // removeCallbacks drops every queued copy of the runnable.
        landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
        handler.removeCallbacks(runnable);
    }
}
