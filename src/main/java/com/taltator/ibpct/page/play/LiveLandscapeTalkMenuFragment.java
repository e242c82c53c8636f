/*
 * Landscape talk menu that reuses the talk menu base with its own layout. hideTalkMenu overrides
 * without calling super and posts 6 to the activity-scoped landscape menu LiveData. It uses the
 * view model fetched in onViewCreated, so it must not run before the view exists.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;

public class LiveLandscapeTalkMenuFragment extends LiveTalkMenuFragment {

    private LandscapeMenuViewModel landscapeMenuViewModel;

    @Override
    public int layoutId() {
        return R.layout.live_landscape_talk_menu_fragment_layout;
    }

    @Override
    public void hideTalkMenu() {
        landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        landscapeMenuViewModel = new ViewModelProvider(requireActivity()).get(LandscapeMenuViewModel.class);
    }

}
