/*
 * Runs the cloud-video control row above the player: play/pause, screenshot, record, sound, full
 * screen, and a page counter. Click handlers forward to PlayViewModel, while onViewCreated
 * observes the stored player config and the runtime PlayNotify for the current play type. Each
 * PlayNotify is cached in myPlayNotify, and setButtonStatus then enables the controls and picks
 * icon levels from that player's playState bits; when there is no notification, no player or a
 * live or closed state, it falls back to setDefaultStatus.
 */
package com.taltator.ibpct.page.play;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.play.PlayerState;
import com.taltator.ibpct.player.PlayerConfig;
import com.taltator.ibpct.tools.LinkTextViewUtils;

import java.util.HashMap;
import java.util.Map;

public class PlaybackCloudMenuFragment extends BaseFragment {
    private MyPlaybackViewModel myPlaybackViewModel;
    private PlayViewModel playViewModel;
    private ImageView cloudPlayStatusImageView;
    private View screenshotView;
    private ImageView recordImageView;
    private ImageView voiceImageView;
    private View fullScreenView;
    private TextView cloudPageTextView;
    /**
     * Page size from the player config, capped at 4; it falls back to 4 when no config row exists.
     */
    private int screenSize = 4;
    private PlayNotify myPlayNotify;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.playback_cloud_video_play_menu_fragment_layout, null);

        cloudPlayStatusImageView = view.findViewById(R.id.cloud_video_play_status);
        screenshotView = view.findViewById(R.id.screenshot);
        recordImageView = view.findViewById(R.id.record);
        voiceImageView = view.findViewById(R.id.voice);
        fullScreenView = view.findViewById(R.id.full_screen);
        cloudPageTextView = view.findViewById(R.id.cloud_video_page);

        setDefaultStatus();

        screenshotView.setOnClickListener(view1 -> playViewModel.screenshot());
        recordImageView.setOnClickListener(v -> playViewModel.record());
        voiceImageView.setOnClickListener(v -> playViewModel.volumeOpenOrClose());
        // Full screen only requests landscape orientation; the activity handles the layout change.
        fullScreenView.setOnClickListener(v -> requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));

        cloudPlayStatusImageView.setOnClickListener(view1 -> {
            // Pausing and resuming are ignored until the playback view model holds a media player.
            if (myPlaybackViewModel.ijkMediaPlayer == null) return;
            playViewModel.playbackResumeOrPause();
        });
        return view;
    }

    /**
     * Disables every control except full screen and sets the play, record and sound icons to level
     * 1.
     */
    private void setDefaultStatus() {
        screenshotView.setEnabled(false);
        recordImageView.setEnabled(false);
        voiceImageView.setEnabled(false);
        cloudPlayStatusImageView.setEnabled(false);

        cloudPlayStatusImageView.setImageLevel(1);
        recordImageView.setImageLevel(1);
        voiceImageView.setImageLevel(1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);

        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();

        appDatabase.playerConfigDao().queryPlayerConfig().observe(getViewLifecycleOwner(), new Observer<PlayerConfig>() {
            @Override
            public void onChanged(PlayerConfig playerConfig) {
                if (playerConfig != null) {

                    int pageSize = playerConfig.getPageSize();
                    screenSize = pageSize;
                    // A stored page size of 9, for example, is kept here as 4.
                    if (screenSize > 4) {
                        screenSize = 4;
                    }
                } else {
                    screenSize = 4;
                }

            }
        });
        appRuntimeDatabase.devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), new Observer<PlayNotify>() {
            @Override
            public void onChanged(PlayNotify playNotify) {
                myPlayNotify = playNotify;
                setButtonStatus();
            }
        });
    }

    private void setButtonStatus() {
        PlayNotify playNotify = myPlayNotify;
        String[] texts = new String[2];
        int currentPage = playViewModel.getCurrentPage();
        int currentMaxPage = playViewModel.getCurrentMaxPage();
        // The counter is redrawn before the null checks, so it updates even when the controls fall
        // back to defaults; page 2 of 5 shows "2" in red followed by "/5".
        texts[0] = "" + currentPage;
        texts[1] = "/" + currentMaxPage;
        Map<Integer, Integer> colors = new HashMap<>();
        colors.put(0, getColorIntByRes(R.color.red));
        LinkTextViewUtils.colorText(cloudPageTextView, texts, colors);

        if (playNotify == null) {
            setDefaultStatus();
            return;
        }

        int position = playNotify.position;
        MyPlayer myPlayer = playViewModel.getPlayer(position);
        if (myPlayer == null) {
            setDefaultStatus();
            return;
        }

        PlayerState playerState = myPlayer.getPlayerState();
        int playState = playerState.playState;
        // bits 1 and 8: live playing / connecting
        if ( (playState & (1 | 8)) > 0) {
            setDefaultStatus();
            return;
        }

        // bit 2: closed
        if ( (playState & 2) > 0) {
            setDefaultStatus();
            return;
        }

        // bit 4: cloud video shown; 0x10 voice on, 0x40 recording, 0x100 playing
        if ( (playState & 4) > 0) {
            screenshotView.setEnabled(true);
            recordImageView.setEnabled(true);
            voiceImageView.setEnabled(true);
            cloudPlayStatusImageView.setEnabled(true);

            if ( (playState & 0x10) > 0) {
                voiceImageView.setImageLevel(2);
            }
            if ( (playState & 0x10) == 0) {
                voiceImageView.setImageLevel(1);
            }

            if ( (playState & 0x40) > 0) {
                recordImageView.setImageLevel(2);
            }
            if ( (playState & 0x40) == 0) {
                recordImageView.setImageLevel(1);
            }

            if ( (playState & 0x100) > 0) {
                cloudPlayStatusImageView.setImageLevel(2);
            }
            if ( (playState & 0x100) == 0) {
                cloudPlayStatusImageView.setImageLevel(1);
            }
        }
    }
}
