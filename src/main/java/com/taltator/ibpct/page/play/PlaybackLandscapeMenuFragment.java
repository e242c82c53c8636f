/*
 * Landscape playback menu that reuses the live landscape menu and changes only which basic menu
 * fragment class it supplies, chosen from the record type held in the activity-scoped
 * MyPlaybackViewModel.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public class PlaybackLandscapeMenuFragment extends LiveLandscapeMenuFragment {
    private MyPlaybackViewModel myPlaybackViewModel;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
    }

    @Override
    public Class<? extends Fragment> getLandscapeBasicFragment() {
        // Relies on onViewCreated having assigned the ViewModel. A record type of 1 selects the
        // basic playback menu; any other value selects the cloud video menu.
        if(myPlaybackViewModel.currentRecordType == 1 ){
            return PlaybackLandscapeBasicMenuFragment.class;
        }
        return PlaybackLandscapeCloudVideoMenuFragment.class;
    }
}
