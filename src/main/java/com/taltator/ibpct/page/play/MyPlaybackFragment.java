/*
 * Playback version of the play page: it supplies the playback layout and menu classes and then
 * switches between two record modes that MyPlaybackViewModel emits. Mode 1 restores
 * PlayMenuFragment and the bottom fragment and removes the cloud process panel. Mode 2 installs
 * the PlaybackCloud menu classes, and in that mode play notifications with state bit 4 start a
 * check on the player's media player. Each resume runs GetCurrentPackageInfoV2Work and passes its
 * result to both view models.
 */
package com.taltator.ibpct.page.play;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.iml.PlaybackPlayerIml;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.worker.GetCurrentPackageInfoV2Work;

public class MyPlaybackFragment extends MyPlayBaseFragment {

    private MyPlaybackViewModel myPlaybackViewModel;
    /**
     * Same activity-scoped instance as the base class's, fetched again because the base field is
     * private.
     */
    private PlayViewModel playViewModel;
    private View cloudVideoProcessLayout;

    /**
     * Stays -1 until the first record-mode emission; onConfigurationChanged uses it to decide
     * whether to restore the process panel.
     */
    private int currentType = -1;
    private String currentDeviceId;
    private int currentChannel;

    @Override
    public int myLayoutId() {
        return R.layout.my_playback_fragment_layout;
    }

    @Override
    public Class<? extends Fragment> getPlayMenuFragment() {
        return PlaybackBasicPageMenuFragment.class;
    }

    @Override
    public Class<? extends Fragment> getPlayBottomFragment() {
        return PlaybackCardPlayPageMenuFragment.class;
    }

    @Override
    public Class<? extends Fragment> getPlayLandscapeBasicMenuFragment() {
        return PlaybackLandscapeMenuFragment.class;
    }

    @Override
    public int playType() {
        return PLAYBACK_PLAY_PAGE_FLAG;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        cloudVideoProcessLayout = view.findViewById(R.id.cloud_video_process_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);

        myPlaybackViewModel.getRecordMenuLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                currentType = integer;
                // Mode 1 rebuilds the first and bottom menus as the base class set them and
                // removes any process-panel fragment, so it does not stay behind hidden.
                if (integer == 1) {
                    myPlaybackViewModel.currentRecordType = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt(MyPlayBaseFragment.PLAY_PAGE_FLAG, MyPlayBaseFragment.PLAYBACK_PLAY_PAGE_FLAG);
                    showFragment(R.id.hs_play_menu_0, PlayMenuFragment.class, bundle);
                    showFragment(R.id.hs_play_menu_2, getPlayBottomFragment());

                    FragmentManager childFragmentManager = getChildFragmentManager();
                    Fragment fragment = childFragmentManager.findFragmentById(cloudVideoProcessLayout.getId());
                    if (fragment != null) {
                        childFragmentManager.beginTransaction().remove(fragment).commit();
                    }
                    cloudVideoProcessLayout.setVisibility(View.GONE);
                } else if (integer == 2) {
                    myPlaybackViewModel.currentRecordType = 2;
                    showFragment(R.id.hs_play_menu_0, PlaybackCloudMenuFragment.class);
                    showFragment(R.id.hs_play_menu_2, PlaybackCloudBottomMenuFragment.class);
                }
            }
        });
        myPlaybackViewModel.getCloudVideoProcessShowStatusLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null value is treated like false and hides the panel.
                if (Boolean.TRUE.equals(aBoolean)) {
                    cloudVideoProcessLayout.setVisibility(View.VISIBLE);
                    showFragment(cloudVideoProcessLayout.getId(), PlaybackCloudVideoProcessFragment.class);
                } else {
                    cloudVideoProcessLayout.setVisibility(View.GONE);
                }
            }
        });

        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        LiveData<PlayNotify> notifyLiveData = appRuntimeDatabase.devicePlayerDao().queryPlayNotify(playViewModel.getPlayType());
        notifyLiveData.observe(getViewLifecycleOwner(), playNotify -> {
            if (playNotify == null) {
                return;
            }
            // Notifications are ignored unless the record type is 2.
            if (myPlaybackViewModel.currentRecordType != 2) {
                return;
            }

            // The slot comes from the notification's position, not the chosen position the base
            // class uses.
            MyPlayer player = playViewModel.getPlayer(playNotify.position);
            if (player != null && (player.getPlayerState().playState & 4) > 0) {
                // Starts the check only when the view model has no player yet; this assumes the
                // player behind the slot is a PlaybackPlayerIml.
                if (!myPlaybackViewModel.hasIjkPlayer()) {
                    PlaybackPlayerIml surePlayer = (PlaybackPlayerIml) player.getSurePlayer();
                    myPlaybackViewModel.startCheckPlay(surePlayer.getMediaPlayer(), surePlayer.getExternalLinksUrl());
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Runs after the base class has applied the layout. Landscape always hides the panel.
        // Portrait shows it again only in mode 2 when the show status has a value, and then uses
        // that value.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cloudVideoProcessLayout.setVisibility(View.GONE);
        } else {
            if (currentType == 2) {
                if (myPlaybackViewModel.getCloudVideoProcessShowStatusLiveData().getValue() != null) {
                    if (myPlaybackViewModel.getCloudVideoProcessShowStatusLiveData().getValue()) {
                        cloudVideoProcessLayout.setVisibility(View.VISIBLE);
                        showFragment(cloudVideoProcessLayout.getId(), PlaybackCloudVideoProcessFragment.class);
                    } else {
                        cloudVideoProcessLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume enqueues a new request, so the status is fetched again each time the page
        // returns to the foreground.
        requestCloudStatus();
    }

    private void requestCloudStatus() {
        showLoading();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(GetCurrentPackageInfoV2Work.class).setInputData(new Data.Builder().putString("order_kk", "").build()).build();
        WorkManager.getInstance(requireContext()).enqueue(workRequest);
        // Observed by the request id with the view lifecycle owner, so the result is dropped if
        // the view is destroyed first.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(workRequest.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // Queued, blocked and running states are skipped; only SUCCEEDED, FAILED or
                // CANCELLED reach the code below.
                if (!workInfo.getState().isFinished()) {
                    return;
                }

                dismissLoading();
                String resultMessage = workInfo.getOutputData().getString("ret_key");
                // On failure the ret_key text is shown if there is any; on success the same text
                // becomes the cloud status, and the play view model is then asked to notify.
                if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                    if (!TextUtils.isEmpty(resultMessage)) {
                        showMessage(resultMessage);
                    }
                    return;
                }

                myPlaybackViewModel.setCloudStatus(resultMessage);
                playViewModel.notifyStatusChangedWhenNeed();
                KLog.d("debug my service data = " + resultMessage);
            }
        });
    }
}
