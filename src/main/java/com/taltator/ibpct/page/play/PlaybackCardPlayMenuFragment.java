/*
 * Drives the card-playback portrait menu from the shared PlayViewModel and a database row of
 * player notifications. The time text and time bar start at chosenDay. Picking a new past time
 * resets the bar and asks the view model to play from that time, and dragging the bar seeks unless
 * bit 0x100 of the play state is set. Each notification row updates playState and redraws the
 * recording regions when the player's file list object changes. While playing, it also moves the
 * bar and the text to the row's time. toCloud closes all players and switches the record menu to
 * cloud; it also runs once on open when the activity carries the cloud extra.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.fenlenia.lsplat.hsplayer.TVideoFile;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.PlaybackDateTimePickerDialogFragment;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.PlayerActivity;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.play.PlayerState;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.view.timebar.TimerShaftBar;
import com.taltator.ibpct.view.timebar.TimerShaftRegionItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The portrait menu of card (device) playback: the day and time played, the day's recordings on
 * the time bar (dragging it seeks), a day picker that searches another day, and the switch to
 * cloud recordings.
 */
public class PlaybackCardPlayMenuFragment extends BaseFragment {
    private TextView playTimeTextView;
    private TimerShaftBar timerShaftBar;
    /**
     * Created on the first tap and reused after that, so its listener is set only once.
     */
    private PlaybackDateTimePickerDialogFragment dateTimePickerDialogFragment;
    private PlayViewModel playViewModel;
    private MyPlaybackViewModel myPlaybackViewModel;
    private SimpleDateFormat timeFormat;
    /**
     * The file list last drawn on the bar, compared by reference so that the same list is not
     * redrawn on every notification.
     */
    private List<TVideoFile> shownVideoFiles;
    /**
     * Bit flags copied from the latest notification's player state and read by the seek listener;
     * it stays 0 until a notification arrives, so seeking is allowed before then.
     */
    private int playState;
    /**
     * Milliseconds; it starts at the time the fragment is built and changes only when a past time
     * is picked.
     */
    private long chosenDay = System.currentTimeMillis();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LanguageManager.getAppLocal());
        View view = inflater.inflate(R.layout.playback_card_play_menu_fragment_layout, null);
        playTimeTextView = view.findViewById(R.id.play_time);
        timerShaftBar = view.findViewById(R.id.time_bar);
        playTimeTextView.setText(timeFormat.format(new Date(chosenDay)));
        playTimeTextView.setOnClickListener(v -> {
            if (dateTimePickerDialogFragment == null) {
                dateTimePickerDialogFragment = new PlaybackDateTimePickerDialogFragment();
                dateTimePickerDialogFragment.setListener(t -> {
                    // Nothing is recorded from now on.
                    if (t >= System.currentTimeMillis()) {
                        showMessage(R.string.player_error_425);
                        return;
                    }
                    // The old day's regions are cleared from the bar before the view model
                    // restarts playback at t.
                    chosenDay = t;
                    resetTimeBar(t);
                    playViewModel.changePlaybackTime(t);
                });
            }
            // Reopens the picker at the last chosen time, not at the current play time.
            dateTimePickerDialogFragment.setDate(chosenDay);
            dateTimePickerDialogFragment.show(getChildFragmentManager(), "playback_date_time_picker");
        });
        timerShaftBar.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftBarListener() {
            @Override
            public void onTimerShaftBarPosChanged(Calendar calendar) {
                // A paused player does not seek.
                if ((playState & 0x100) == 0) {
                    playViewModel.seek(calendar.getTimeInMillis());
                }
            }

            @Override
            public void onTimerShaftBarDown() {
            }

            @Override
            public void onCurrentTimeChanged(long time) {
                // The text follows the bar while it moves, as well as on each notification.
                playTimeTextView.setText(timeFormat.format(new Date(time)));
            }
        });
        view.findViewById(R.id.cloud_menu_item).setOnClickListener(v -> toCloud());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
        // Clears the bar and sets it to chosenDay before any notification fills it.
        resetTimeBar(chosenDay);
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().queryPlayNotify(playViewModel.getPlayType())
                .observe(getViewLifecycleOwner(), playNotify -> {
                    // A null row, or a position with no player, leaves the bar, the text and
                    // playState as they were.
                    MyPlayer player = playNotify == null ? null : playViewModel.getPlayer(playNotify.position);
                    if (player == null) {
                        return;
                    }
                    PlayerState playerState = player.getPlayerState();
                    playState = playerState.playState;
                    // A null file list keeps the regions already drawn. A new list object redraws
                    // them all, each file's start and end turned into milliseconds and kept with
                    // its type.
                    if (playerState.tVideoFiles != null && playerState.tVideoFiles != shownVideoFiles) {
                        shownVideoFiles = playerState.tVideoFiles;
                        List<TimerShaftRegionItem> regionItems = new ArrayList<>();
                        for (TVideoFile file : shownVideoFiles) {
                            regionItems.add(new TimerShaftRegionItem(file.startTime.getTimeInMillis(), file.endTime.getTimeInMillis(), file.getFileType()));
                        }
                        timerShaftBar.setTimeShaftItems(regionItems);
                    }
                    // While playing, the row's time is the play time.
                    if ((playState & 0x04) > 0 && (playState & 0x100) == 0 && playNotify.time > 0) {
                        // Requires bit 0x04 set, bit 0x100 clear and a positive time; a time of 0
                        // leaves the bar and text where they are.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(playNotify.time);
                        timerShaftBar.setRefereshPlayTimeWithPlayer();
                        timerShaftBar.setPlayCalendar(calendar);
                        playTimeTextView.setText(timeFormat.format(new Date(playNotify.time)));
                    }
                });
        // Opened for cloud playback: switch over once.
        if (requireActivity().getIntent().getBooleanExtra(PlayerActivity.CLOUD_K, false)) {
            // Removing the extra keeps a recreated fragment, which reads the same intent, from
            // switching again.
            requireActivity().getIntent().removeExtra(PlayerActivity.CLOUD_K);
            toCloud();
        }
    }

    private void resetTimeBar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Clearing this makes the next non-null file list redraw, even when it is the same object
        // as before.
        shownVideoFiles = null;
        timerShaftBar.setTimeShaftItems(new ArrayList<>());
        timerShaftBar.resetCalendar(calendar);
        playTimeTextView.setText(timeFormat.format(new Date(time)));
    }

    private void toCloud() {
        // Players are closed before the menu switches, so no card playback keeps running under the
        // cloud menu.
        playViewModel.closeAll();
        myPlaybackViewModel.getRecordMenuLiveData().setValue(MyPlaybackViewModel.CLOUD_RECORD_TYPE);
    }
}
