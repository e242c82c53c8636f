/*
 * Builds the player toolbar of screenshot, record, voice, stream-switch, screen-size and
 * full-screen buttons, and keeps each button's enabled state and image level in step with the
 * selected player. Most clicks go to the activity-scoped PlayViewModel. The screen-size click is
 * sent as a local broadcast instead, and full screen only forces landscape. Three LiveData sources
 * drive the buttons: the stored player config sets screenSize, the runtime play notification picks
 * the selected player position, and the menu-type value can lock the stream and screen-size
 * buttons. The config and notification observers end in setButtonStatus, and so does menu type 0;
 * it reads the player's state bits together with the screenSize and isLive fields.
 */
package com.taltator.ibpct.page.play;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.play.PlayerState;

public class PlayMenuFragment extends BaseFragment {
    private View screenshotView;
    private ImageView recordImageView;
    private ImageView voiceImageView;
    private ImageView screenSizeImageView;
    private ImageView streamImageView;
    private View fullScreenView;

    private PlayViewModel playViewModel;

    /**
     * Pane count last read from the player config. It starts at 4 to match the image level set in
     * onCreateView, and it is the value carried by the screen-size broadcast.
     */
    private int screenSize = 4;
    /**
     * True unless the arguments carry play_type_device_player_k with a value other than 1. When
     * false, screenSize is capped at 4, and stream switching also needs bit 2 of the device type.
     */
    private boolean isLive = true;
    /**
     * Last play notification from the runtime database. While it is null, setButtonStatus always
     * falls back to the default layout.
     */
    private PlayNotify myPlayNotify;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("play_type_device_player_k")) {
                isLive = args.getInt("play_type_device_player_k") == 1;
            }
        }
        final View view = inflater.inflate(R.layout.my_play_menu_item_layout, null);
        screenshotView = view.findViewById(R.id.screenshot);
        recordImageView = view.findViewById(R.id.record);
        voiceImageView = view.findViewById(R.id.voice);
        screenSizeImageView = view.findViewById(R.id.screen_size_layout);
        streamImageView = view.findViewById(R.id.stream_switch);
        fullScreenView = view.findViewById(R.id.full_screen);

        screenSizeImageView.setImageLevel(4);
        // Must run after the lookups above, since it touches every one of those views. It leaves
        // the buttons that call playViewModel disabled until setButtonStatus enables them, because
        // playViewModel is only assigned in onViewCreated.
        setDefaultStatus();
        screenshotView.setOnClickListener(v -> playViewModel.screenshot());
        recordImageView.setOnClickListener(v -> playViewModel.record());
        voiceImageView.setOnClickListener(v -> playViewModel.volumeOpenOrClose());
        streamImageView.setOnClickListener(v -> playViewModel.changeStream());
        fullScreenView.setOnClickListener(v -> {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        });
        // The extra carries the current screenSize unchanged; this fragment only changes
        // screenSize when the player config LiveData delivers a new page size.
        screenSizeImageView.setOnClickListener(v -> {
            Intent changeIntent = new Intent("com.hs.player.SCREEN_SIZE_CHANGED");
            changeIntent.putExtra("screen_size", screenSize);
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(changeIntent);
        });
        return view;
    }

    /**
     * No-player layout: stream, record and voice are set to image level 1, and the four action
     * buttons are disabled, but screen size is enabled. The state branches in setButtonStatus also
     * call this, so they re-enable screen size too.
     */
    private void setDefaultStatus() {
        screenshotView.setEnabled(false);
        recordImageView.setEnabled(false);
        voiceImageView.setEnabled(false);
        streamImageView.setEnabled(false);

        streamImageView.setImageLevel(1);
        recordImageView.setImageLevel(1);
        voiceImageView.setImageLevel(1);
        screenSizeImageView.setEnabled(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity scope means this fragment gets the same PlayViewModel instance as any other
        // fragment that asks the same activity for it.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        //1。首先监听屏幕大小数据库。初始化屏幕大小。2。监听选择的屏幕。更新按钮的可点击状态。
        appDatabase.playerConfigDao().queryPlayerConfig().observe(getViewLifecycleOwner(), playerConfig -> {
            // Example: a page size of 9 in non-live mode is clamped to 4, and a null config also
            // gives 4. setButtonStatus is rerun because stream switching depends on screenSize
            // being 1.
            if (playerConfig != null) {
                screenSize = playerConfig.getPageSize();
                if (!isLive) {
                    if (screenSize > 4) {
                        screenSize = 4;
                    }
                }
                screenSizeImageView.setImageLevel(screenSize);
            } else {
                screenSize = 4;
                screenSizeImageView.setImageLevel(screenSize);
            }
            setButtonStatus();
        });
        // Filtered by the view model's play type; each change replaces myPlayNotify and recomputes
        // every button.
        appRuntimeDatabase.devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), new Observer<PlayNotify>() {
            @Override
            public void onChanged(PlayNotify playNotify) {
                myPlayNotify = playNotify;
                setButtonStatus();
            }
        });
        playViewModel.getShowMenuTypeLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Value 0 unlocks screen size and recomputes everything. Values 2 and 3 lock
                // stream and screen size without touching the other buttons. Any other value
                // changes nothing, and a later setButtonStatus call can lift the lock again.
                if (integer == 0) {
                    screenSizeImageView.setEnabled(true);
                    setButtonStatus();
                } else if (integer == 3) {
                    streamImageView.setEnabled(false);
                    screenSizeImageView.setEnabled(false);
                } else if (integer == 2) {
                    streamImageView.setEnabled(false);
                    screenSizeImageView.setEnabled(false);
                }
            }
        });
    }


    /**
     * The playState bits are checked in a fixed order: bit 1 or 8 first, then 2, then 4. A state
     * holding both 1 and 4 therefore gets the default layout, and a state with none of 1, 2, 4 or
     * 8 returns without changing any button.
     */
    private void setButtonStatus() {
        if (myPlayNotify == null) {
            setDefaultStatus();
            return;
        }
        int playerPosition = myPlayNotify.position;
        // The notification's position selects the player; if no player sits at that position, the
        // default layout is used.
        MyPlayer myPlayer = playViewModel.getPlayer(playerPosition);
        if (myPlayer == null) {
            setDefaultStatus();
            return;
        }

        PlayerState playerState = myPlayer.getPlayerState();
        int currentState = playerState.playState;
        // Default layout, with stream switching allowed only in single-pane view and only when
        // both bdSupport and hdSupport are 1. In non-live mode the device's hsPlayerDeviceType
        // must also have bit 2 set.
        if ((currentState & 1) > 0 || (currentState & 8) > 0) {
            setDefaultStatus();
            if (screenSize == 1) {
                if (isLive) {
                    if (playerState.bdSupport == 1 && playerState.hdSupport == 1) {
                        streamImageView.setEnabled(true);
                    }
                } else {
                    if ((myPlayer.getDevice().hsPlayerDeviceType() & 2) != 0) {
                        if (playerState.bdSupport == 1 && playerState.hdSupport == 1) {
                            streamImageView.setEnabled(true);
                        }
                    }
                }
            }
            return;
        } else if ((currentState & 2) > 0) {
            setDefaultStatus();
            if (screenSize == 1) {
                if (isLive) {
                    if (playerState.bdSupport == 1 && playerState.hdSupport == 1) {
                        streamImageView.setEnabled(true);
                    }
                } else {
                    if ((myPlayer.getDevice().hsPlayerDeviceType() & 2) != 0) {
                        if (playerState.bdSupport == 1 && playerState.hdSupport == 1) {
                            streamImageView.setEnabled(true);
                        }
                    }
                }
            }
            return;
        } else if ((currentState & 4) > 0) {

        } else {
            return;
        }
        screenshotView.setEnabled(true);
        recordImageView.setEnabled(true);
        voiceImageView.setEnabled(true);
        streamImageView.setEnabled(false);

        // Example: playState 0x54 (bits 4, 0x10 and 0x40) gives voice level 2 and record level 2,
        // while 0x04 gives level 1 for both.
        if ((currentState & 0x10) > 0) {
            voiceImageView.setImageLevel(2);
        }
        if ((currentState & 0x10) == 0) {
            voiceImageView.setImageLevel(1);
        }
        if ((currentState & 0x40) > 0) {
            recordImageView.setImageLevel(2);
        }
        if ((currentState & 0x40) == 0) {
            recordImageView.setImageLevel(1);
        }
        // Same single-pane stream rule as in the earlier branches, applied after stream was
        // disabled just above.
        if (screenSize == 1) {
            if (isLive) {
                if (playerState.bdSupport == 1 && playerState.hdSupport == 1) {
                    streamImageView.setEnabled(true);
                }
            } else {
                if ((myPlayer.getDevice().hsPlayerDeviceType() & 2) != 0) {
                    if (playerState.bdSupport == 1 && playerState.hdSupport == 1) {
                        streamImageView.setEnabled(true);
                    }
                }
            }
        }

        streamImageView.setImageLevel(playerState.currentStreamValue == 0 ? 2 : 1);
        // Bit 0x20 or 0x80 locks stream and screen size even if the rule above enabled stream;
        // otherwise screen size is unlocked.
        if ((currentState & 0x20) > 0 || (currentState & 0x80) > 0) {
            streamImageView.setEnabled(false);
            screenSizeImageView.setEnabled(false);
        } else {
            screenSizeImageView.setEnabled(true);
        }
    }
}
