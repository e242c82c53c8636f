/*
 * Hosts the playback menu and swaps between two child menus according to the record menu value of
 * the activity-scoped MyPlaybackViewModel. Value 1 shows the card menu and 2 the cloud-video menu,
 * and the chosen value is copied into currentRecordType; other values are ignored. The fragment's
 * own view is an empty holder, and a default of 1 is pushed once the observer is attached.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseFragment;

public class PlaybackBasicPageMenuFragment extends BaseFragment {

    private MyPlaybackViewModel playbackViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.empty_holder_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playbackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
        playbackViewModel.getRecordMenuLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                if (type == 1) {
                    playbackViewModel.currentRecordType = 1;
                    showFragment(R.id.my_playback_menu_container, PlaybackCardPlayMenuFragment.class);
                } else if (type == 2) {
                    playbackViewModel.currentRecordType = 2;
                    showFragment(R.id.my_playback_menu_container, PlaybackCloudVideoPlayMenuFragment.class);
                }
            }
        });
        // Set after observe, so the observer receives this value once the view lifecycle becomes
        // active; the card menu is chosen first each time the view is created.
        playbackViewModel.getRecordMenuLiveData().setValue(1);
    }

    /**
     * replace removes whatever child already sits in the container, so at most one menu is shown
     * there. commit is asynchronous, so the new child appears only after the transaction runs.
     */
    public void showFragment(int id, Class<? extends Fragment> tClass) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(id, tClass, null)
                .setReorderingAllowed(true)
                .commit();
    }
}
