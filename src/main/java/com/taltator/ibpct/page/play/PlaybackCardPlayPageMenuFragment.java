/*
 * Card-playback control bar with four controls: a live button that leaves playback, a close-all or
 * reconnect-all toggle, a pause and resume button, and a speed picker. Clicks are forwarded to the
 * activity-scoped PlayViewModel. The runtime play notification observer refreshes the buttons from
 * the selected player's state bits and rate. currentRate is shared by that observer, which writes
 * it from the player state, and the speed dialog, which shows it and compares the chosen rate
 * against it.
 */
package com.taltator.ibpct.page.play;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.SelectSpeedMultiplierFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.PlayerActivity;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.play.PlayerState;
import com.taltator.ibpct.tools.KLog;

public class PlaybackCardPlayPageMenuFragment extends BaseFragment {
    private TextView playCloseTextView;
    private AppCompatTextView mainMenuRateTextView;
    private AppCompatTextView mainMenuPlayCtrlTextView;
    private SelectSpeedMultiplierFragment selectSpeedMultiplierFragment;
    private PlayViewModel playViewModel;
    /**
     * Rate code of the selected player, defaulting to 1; it is updated on each play notification
     * whenever that player exists.
     */
    private int currentRate = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.playback_page_menu_fragment_layout, null);
        playCloseTextView = view.findViewById(R.id.play_close);
        mainMenuRateTextView = view.findViewById(R.id.rate);
        mainMenuPlayCtrlTextView = view.findViewById(R.id.play_action);

        view.findViewById(R.id.live).setOnClickListener(v -> {
            showLoading();
            // Closing the players and the database work run off the main thread.
            // Taken on the main thread: the worker below may finish after this fragment is detached.
            Activity activity = requireActivity();
            // Steps run in this order: players are closed, the cloud video table is cleared, then
            // one Room transaction clears the rows under the user's ";1" key and changes the ";2"
            // key to ";1". Inside that transaction PlayerActivity is started with type 1 and this
            // activity is finished; the two updates commit together or not at all.
            new Thread(()->{
                playViewModel.closeAll();
                String playerKeyPlay = Repository.getInstance().getCurrentLoginUserId() + ";1";
                String playerKeyPlayback = Repository.getInstance().getCurrentLoginUserId() + ";2";

                AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                appDatabase.selfCloudDao().clearAllCloudVideo();
                appDatabase.runInTransaction(() -> {
                    appDatabase.playerDao().clearAll(playerKeyPlay);
                    appDatabase.playerDao().changePlayType(playerKeyPlayback, playerKeyPlay);
                    PlayerActivity.start(activity, 1);
                    dismissLoading();
                    activity.finish();
                });
            }).start();
        });

        // Guarded because playViewModel is only assigned in onViewCreated.
        playCloseTextView.setOnClickListener(v -> {
            if (playViewModel != null) {
                playViewModel.allPlayOrClose();
            }
        });

        mainMenuPlayCtrlTextView.setOnClickListener(v -> {
            playViewModel.playbackResumeOrPause();
        });
        mainMenuRateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its listener are built once and reused. The listener forwards a
                // rate only when it differs from currentRate, and it dismisses the dialog either
                // way.
                if (selectSpeedMultiplierFragment == null) {
                    selectSpeedMultiplierFragment = new SelectSpeedMultiplierFragment();
                    selectSpeedMultiplierFragment.setListener(new SelectSpeedMultiplierFragment.SelectSpeedMultiplierListener() {
                        @Override
                        public void toSelectSpeedMultiplier(int rate) {
                            if (rate != currentRate) {
                                KLog.d("debug playback speed rate = " + rate);
                                playViewModel.setPlaybackSpeed(rate);
                            }
                            selectSpeedMultiplierFragment.dismiss();
                        }
                    });
                }
                // Refreshed before every show, so the dialog opens at the rate last read from the
                // player state.
                selectSpeedMultiplierFragment.setCloudMode(false);
                selectSpeedMultiplierFragment.setRate(currentRate);
                selectSpeedMultiplierFragment.show(getChildFragmentManager(), "select_rate");
            }
        });
        // Rate and pause/resume start disabled at level 1 until a notification shows a player in
        // state bit 4; close-all stays enabled.
        setImageLevel(mainMenuRateTextView, 1);
        mainMenuRateTextView.setEnabled(false);
        setImageLevel(mainMenuPlayCtrlTextView, 1);
        mainMenuPlayCtrlTextView.setEnabled(false);
        playCloseTextView.setEnabled(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        // Runs on every notification, null ones included. It first resets rate and pause/resume,
        // so a missing notification or player leaves them disabled.
        appRuntimeDatabase.devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), playNotify -> {
            // When isHasPlayingScreen is true, the toggle shows level 2 and close_all; otherwise
            // it shows level 1 and reconnect_all. Either way a click calls allPlayOrClose.
            if (playViewModel.isHasPlayingScreen()) {
                setImageLevel(playCloseTextView, 2);
                playCloseTextView.setText(R.string.close_all);
            } else {
                setImageLevel(playCloseTextView, 1);
                playCloseTextView.setText(R.string.reconnect_all);
            }

            setImageLevel(mainMenuPlayCtrlTextView, 1);
            mainMenuPlayCtrlTextView.setEnabled(false);
            setImageLevel(mainMenuRateTextView, 1);
            mainMenuRateTextView.setEnabled(false);

            if (playNotify!=null) {
                int playerPosition = playNotify.position;
                MyPlayer myPlayer = playViewModel.getPlayer(playerPosition);
                if (myPlayer != null) {
                    PlayerState playerState = myPlayer.getPlayerState();
                    int currentState = playerState.playState;
                    // Stored even when bit 4 is clear, so the speed dialog opens at the player's
                    // latest rate.
                    currentRate = playerState.currentRate;

                    // Only state bit 4 enables these two buttons. Bit 0x100 picks level 2 for
                    // pause/resume: for example, playState 0x104 gives level 2 and 0x004 gives
                    // level 1.
                    if ((currentState & 4) > 0) {
                        mainMenuRateTextView.setEnabled(true);
                        setPlaybackRate(currentRate);
                        mainMenuPlayCtrlTextView.setEnabled(true);
                        if ((currentState & 0x100) > 0) {
                            setImageLevel(mainMenuPlayCtrlTextView, 2);
                        }
                        if ((currentState & 0x100) == 0) {
                            setImageLevel(mainMenuPlayCtrlTextView, 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps a rate code to the rate button's image level: 1 gives 1, 136 gives 2, 132 gives 3, 130
     * gives 4, 2 gives 5, 4 gives 6, 8 gives 7 and 16 gives 8. Any other code, such as 3, keeps
     * level 1.
     */
    private void setPlaybackRate(int rate) {
        int level = 1;
        if (rate == 1) {
            level = 1;
        } else if (rate == 130) {
            level = 4;
        } else if (rate == 132) {
            level = 3;
        } else if (rate == 136) {
            level = 2;
        } else if (rate == 2) {
            level = 5;
        } else if (rate == 4) {
            level = 6;
        } else if (rate == 8) {
            level = 7;
        } else if (rate == 16) {
            level = 8;
        }
        setImageLevel(mainMenuRateTextView, level);

    }
}
