/*
 * Shows the cloud video's elapsed time, total length and a seek bar, all driven by two LiveData
 * values in MyPlaybackViewModel. Both values are in milliseconds: they set the bar's max and
 * progress directly and are shown as seconds through formatTime. A seek is sent only when the user
 * lifts their finger, and only while the media player exists and is playing.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseFragment;

import java.util.Locale;

public class PlaybackCloudVideoProcessFragment extends BaseFragment {
    private MyPlaybackViewModel myPlaybackViewModel;
    private TextView playTimeTextView;
    private SeekBar defaultTimeBar;
    private TextView durationTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.playback_cloud_video_layout, null);
        playTimeTextView = view.findViewById(R.id.exo_position);
        defaultTimeBar = view.findViewById(R.id.exo_progress);
        durationTextView = view.findViewById(R.id.exo_duration);
        defaultTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, matching what seekTo expects, because setMax and
                // setProgress below take the raw values.
                if (myPlaybackViewModel.ijkMediaPlayer != null && myPlaybackViewModel.ijkMediaPlayer.isPlaying()) {
                    myPlaybackViewModel.ijkMediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);

        myPlaybackViewModel.getCloudVideoDuration().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer duration) {
                durationTextView.setText(formatTime( (duration / 1000)));

                defaultTimeBar.setMax(duration);
                // Secondary progress is set to the full duration, so the secondary track always
                // fills the whole bar.
                defaultTimeBar.setSecondaryProgress(duration);
            }
        });

        myPlaybackViewModel.getCloudVideoProcess().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                playTimeTextView.setText(formatTime( (position / 1000)));
                defaultTimeBar.setProgress(position);
            }
        });
    }

    /**
     * Splits a count of seconds into hh:mm:ss, e.g. 3725 → "01:02:05". Hours wrap modulo 24, so
     * 90000 seconds (25 hours) prints "01:00:00".
     */
    private String formatTime(int i) {
        int second = (i) % 60; //秒
        int minute = (i / 60) % 60; //分
        int hour = (i / 3600) % 24; //小时
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

}
