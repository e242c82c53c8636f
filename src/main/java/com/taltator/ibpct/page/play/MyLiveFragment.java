/*
 * Hosts live playback on top of MyPlayBaseFragment and swaps the bottom menu according to the menu
 * type held in the activity-scoped PlayViewModel. Once the view exists, an observer maps each type
 * to a child fragment placed in the bottom container with showFragment: 1 favorites, 2 talk, 3
 * PTZ, 4 image settings, 5 VR. For any other value it removes the container's fragment and hides
 * the container; the talk and VR menus close themselves by setting type 0. Rotating to landscape
 * hides the container and saves the current type in LandscapeMenuViewModel, and returning to
 * portrait writes the saved type back.
 */
package com.taltator.ibpct.page.play;

import android.content.res.Configuration;
import android.os.Bundle;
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
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.tools.AppBuildUtils;

public class MyLiveFragment extends MyPlayBaseFragment {
    @Override
    public int myLayoutId() {
        // The layout here and the play menu fragment class below both depend on the same isLongse
        // check.
        if(AppBuildUtils.isLongse()){
            return R.layout.new_my_live_fragment_layout;
        }
        return super.myLayoutId();
    }

    private View bottomMenuView;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);

        // hs_play_menu_3 is the container that every bottom menu fragment is placed in and removed
        // from.
        bottomMenuView = view.findViewById(R.id.hs_play_menu_3);
        return view;
    }

    private PlayViewModel playViewModel;
    private LandscapeMenuViewModel landscapeMenuViewModel;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        landscapeMenuViewModel = new ViewModelProvider(requireActivity()).get(LandscapeMenuViewModel.class);
        // 初始化 直播播放器
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        playViewModel.getShowMenuTypeLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            // lastPage starts at -1 so the first emitted type is always handled; after that a
            // value equal to the last one returns at once and leaves the container untouched.
            private int lastPage = -1;
            @Override
            public void onChanged(Integer integer) {
                if(lastPage == integer) return;
                lastPage = integer;
                if(integer == 1){
                    // 收藏列表
                    bottomMenuView.setVisibility(View.VISIBLE);
                    showFragment(bottomMenuView.getId(), LiveFavoritesMenuFragment.class);
                }else if(integer == 3) {
                    // ptz
                    bottomMenuView.setVisibility(View.VISIBLE);
                    showFragment(bottomMenuView.getId(), LivePTZFragment.class);
                    // PTZ is the only type that also changes the screen size, passing 1.
                    playViewModel.setScreenSize(1);
                }else if(integer == 2) {
                    // talk
                    bottomMenuView.setVisibility(View.VISIBLE);
                    showFragment(bottomMenuView.getId(), LiveTalkMenuFragment.class);
                }else if(integer == 4) {
                    // 图像调节
                    bottomMenuView.setVisibility(View.VISIBLE);
                    showFragment(bottomMenuView.getId(), LiveDeviceImageConfigFragment.class);
                }else if(integer == 5) {
                    // vr模式
                    bottomMenuView.setVisibility(View.VISIBLE);
                    showFragment(bottomMenuView.getId(), LiveVRMenuFragment.class);
                }else{
                    // Types outside 1 to 5, such as the 0 that the talk and VR menus set when
                    // closing, remove whatever fragment the child manager holds in the container.
                    final FragmentManager fragmentManager = getChildFragmentManager();
                    Fragment frg = fragmentManager.findFragmentById(bottomMenuView.getId());
                    if(frg != null) {
                        fragmentManager.beginTransaction().remove(frg).commit();
                    }
                    bottomMenuView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // 横屏
            bottomMenuView.setVisibility(View.GONE);

            // The view models are assigned in onViewCreated, so a change before then saves
            // nothing, although the container is still hidden.
            if(playViewModel == null || landscapeMenuViewModel == null) return;

            if(playViewModel.getShowMenuTypeLiveData().getValue() == null) return;
            // Example: with the talk menu open, 2 is stored below; back in portrait that 2 is
            // written to the menu type again.
            int menuType = playViewModel.getShowMenuTypeLiveData().getValue();

            // 记录竖屏类型
            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(menuType);
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            // 竖屏
            if(playViewModel == null) return;

            if(landscapeMenuViewModel == null || landscapeMenuViewModel.getLandscapeMenuLiveData().getValue() == null) return;
            int menuType = landscapeMenuViewModel.getLandscapeMenuLiveData().getValue();
            // The observer skips an unchanged type, so the container hidden in landscape is shown
            // again here for a menu (types 1 to 5).
            bottomMenuView.setVisibility(menuType >= 1 && menuType <= 5 ? View.VISIBLE : View.GONE);
            // 恢复竖屏类型
            playViewModel.getShowMenuTypeLiveData().setValue(menuType);
        }
    }

    @Override
    public Class<? extends Fragment> getPlayMenuFragment() {
        if(AppBuildUtils.isLongse()){
            return LiveNewPlayMenuFragment.class;
        }
        return LivePlayMenuFragment.class;
    }

    @Override
    public Class<? extends Fragment> getPlayBottomFragment() {
        return LivePagePlayMenuFragment.class;
    }

    @Override
    public Class<? extends Fragment> getPlayLandscapeBasicMenuFragment() {
        return LiveLandscapeMenuFragment.class;
    }

    @Override
    public int playType() {
        return 1;
    }
}
