/*
 * Landscape VR menu that gives the VR menu base its own layout. exitVR first runs the inherited
 * exit steps, then posts 6 to the activity-scoped landscape menu LiveData. The view model is
 * fetched in onViewCreated, so exitVR needs the view to be created first.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;

public class LiveLandscapeVRMenuFragment extends LiveVRMenuFragment {

    private LandscapeMenuViewModel landscapeMenuViewModel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        landscapeMenuViewModel = new ViewModelProvider(requireActivity()).get(LandscapeMenuViewModel.class);
    }

    @Override
    public int layoutId() {
        return R.layout.live_landscape_vr_menu_fragment_layout;
    }

    @Override
    public void exitVR() {
        super.exitVR();

        landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
    }
}
