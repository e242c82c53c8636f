/*
 * Landscape version of the PTZ menu: it gives the base menu fragment its own layout and, when the
 * close button is tapped, posts 6 to the landscape menu LiveData of the activity-scoped view
 * model, for whatever observes it to act on.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;

public class LiveLandscapePTZMenuFragment extends LivePTZBasicMenuFragment{

    private LandscapeMenuViewModel landscapeMenuViewModel;

    @Override
    public int layoutId() {
        return R.layout.live_landscape_ptz_menu_layout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        view.findViewById(R.id.close_ptz_menu_landscape).setOnClickListener(v -> {
            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched here, after onCreateView has set the close listener; the listener only reads it
        // on a later tap.
        landscapeMenuViewModel = new ViewModelProvider(requireActivity()).get(LandscapeMenuViewModel.class);
    }
}
