/*
 * Shows the landscape playback speed menu. Each of eight TextViews is tagged with an index into
 * rateValue, and clicking it sends that rate to PlayViewModel.setPlaybackSpeed. setPlaybackRate
 * maps a rate back to the option that should be activated. The highlighted rate comes from the
 * player at the position named in the PlayNotify row observed from the runtime database; every
 * change first resets the highlight to 1. Clicking an option, pressing close, or an observed
 * player lacking bit 4 in its play state each post 6 to the landscape menu LiveData.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.play.PlayerState;
import com.taltator.ibpct.tools.KLog;

/**
 * description 设备全屏-倍速菜单
 */
public class PlaybackLandscapePlaySpeedMenuFragment extends BaseFragment {

    private PlayViewModel playViewModel;
    private MyPlaybackViewModel myPlaybackViewModel;


    private LandscapeMenuViewModel landscapeMenuViewModel;

    //播放倍速视图
    private TextView landscapeSwitchSpeed16TextView, landscapeSwitchSpeed8TextView, landscapeSwitchSpeed4TextView,
            landscapeSwitchSpeed2TextView, landscapeSwitchSpeed1TextView, landscapeSwitchSpeed12TextView, landscapeSwitchSpeed14TextView,
            landscapeSwitchSpeed18TextView;


    //当前播放倍数
    private int currentRate = 1;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.playback_landscape_speed_menu_layout, null);

        //回放视图控制
        landscapeSwitchSpeed16TextView = contentView.findViewById(R.id.landscape_speed_16);
        landscapeSwitchSpeed8TextView = contentView.findViewById(R.id.landscape_speed_8);
        landscapeSwitchSpeed4TextView = contentView.findViewById(R.id.landscape_speed_4);
        landscapeSwitchSpeed2TextView = contentView.findViewById(R.id.landscape_speed_2);
        landscapeSwitchSpeed1TextView = contentView.findViewById(R.id.landscape_speed_1);
        landscapeSwitchSpeed12TextView = contentView.findViewById(R.id.landscape_speed_1_2);
        landscapeSwitchSpeed14TextView = contentView.findViewById(R.id.landscape_speed_1_4);
        landscapeSwitchSpeed18TextView = contentView.findViewById(R.id.landscape_speed_1_8);

        // Must match rateValue index for index, because each view's tag is its position here and
        // is used to look up its rate.
        View[] landscapeTvSpeeds = new TextView[]{

                landscapeSwitchSpeed12TextView,
                landscapeSwitchSpeed1TextView,
                landscapeSwitchSpeed16TextView,
                landscapeSwitchSpeed8TextView,
                landscapeSwitchSpeed4TextView,
                landscapeSwitchSpeed2TextView,
                landscapeSwitchSpeed14TextView,
                landscapeSwitchSpeed18TextView,
        };


        // Paired with the views above: for example, tag 6 is landscapeSwitchSpeed14TextView and
        // sends 132. The values line up with the cases in setPlaybackRate.
        final int[] rateValue = new int[]{
                130,
                1,
                16,
                8,
                4,
                2,
                132,
                136};

        for (int index = 0; index < landscapeTvSpeeds.length; index++) {
            TextView view = (TextView) landscapeTvSpeeds[index];
            view.setTag(index);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only views tagged by this loop carry an Integer tag; any other view skips
                    // the speed change and only posts the menu value.
                    if (v.getTag() instanceof Integer) {
                        int selectItemPos = (int) v.getTag();
                        int rate = rateValue[selectItemPos];

                        if (rate != currentRate) {
                            KLog.d("debug playback speed rate = " + rate);
                            playViewModel.setPlaybackSpeed(rate);

                        }
                    }

                    landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
                }
            });
        }

        contentView.findViewById(R.id.close_landscape_speed).setOnClickListener((v) -> {
            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
        });

        // Highlights the default rate 1 until the observer supplies the player's actual rate.
        setPlaybackRate(currentRate);
        return contentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
        landscapeMenuViewModel = new ViewModelProvider(requireActivity()).get(LandscapeMenuViewModel.class);


        // queryPlayNotify is filtered by play type, which needs playViewModel, so it must come
        // after the ViewModel lookups.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao()
                .queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), new Observer<PlayNotify>() {
            @Override
            public void onChanged(PlayNotify playNotify) {
                //重置当前播放倍速
                setPlaybackRate(1);

                if (playNotify != null) {
                    int selectedPosition = playNotify.position;
                    MyPlayer player = playViewModel.getPlayer(selectedPosition);

                    if (player != null) {
                        PlayerState playerState = player.getPlayerState();

                        int playstate = playerState.playState;
                        currentRate = playerState.currentRate;

                        // Tests the bit with value 4 in playState. If it is set, the player's
                        // current rate is highlighted; otherwise the menu value is posted instead.
                        if ((playstate & 4) > 0) {
                            setPlaybackRate(currentRate);
                        } else {
                            landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
                        }
                    }
                }

            }
        });
    }

    /**
     * 设置回放速率
     */
    private void setPlaybackRate(int rate) {
        // Maps a rate to a 1-based position in the array below. For example, 132 gives 3, which
        // activates index 2, landscapeSwitchSpeed14TextView. Any rate not listed, including 1,
        // falls to position 1, landscapeSwitchSpeed1TextView.
        int checkedSpeedPos;
        switch (rate) {
            case 2:
                checkedSpeedPos = 5;
                break;
            case 4:
                checkedSpeedPos = 6;
                break;
            case 8:
                checkedSpeedPos = 7;
                break;
            case 16:
                checkedSpeedPos = 8;
                break;

            case 130:
                checkedSpeedPos = 4;
                break;
            case 132:
                checkedSpeedPos = 3;
                break;
            case 136:
                checkedSpeedPos = 2;
                break;
            case 1:
            default:
                checkedSpeedPos = 1;
                break;
        }
        // This order differs from the click array in onCreateView; it must stay aligned with the
        // positions in the switch above, not with rateValue.
        View[] landscapeTvSpeeds = new TextView[]{

                landscapeSwitchSpeed1TextView,
                landscapeSwitchSpeed18TextView,
                landscapeSwitchSpeed14TextView,
                landscapeSwitchSpeed12TextView,
                landscapeSwitchSpeed2TextView,
                landscapeSwitchSpeed4TextView,
                landscapeSwitchSpeed8TextView,
                landscapeSwitchSpeed16TextView,
        };

        // Activates only the view at index checkedSpeedPos - 1 and deactivates all the others.
        for (int index = 0; index < landscapeTvSpeeds.length; index++) {
            View view = landscapeTvSpeeds[index];

            if (index == checkedSpeedPos - 1) {
                view.setActivated(true);
            } else {
                view.setActivated(false);
            }
        }
    }

}
