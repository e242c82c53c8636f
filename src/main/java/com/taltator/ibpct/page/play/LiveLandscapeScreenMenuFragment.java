/*
 * Builds the landscape split-screen picker, where each of five tiles passes a screen count to the
 * activity-scoped PlayViewModel. The int stored under "play_type_device_player_k" in the arguments
 * decides how many tiles show. Any value other than 1 hides the six-, nine- and sixteen-tile
 * options, while a missing bundle or missing key keeps all five.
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
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.PlayViewModel;

public class LiveLandscapeScreenMenuFragment extends BaseFragment {

    private PlayViewModel playViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Shows every option by default and only a present key whose value is not 1 clears it:
        // value 2 hides three tiles, while value 1 or no arguments hide none.
        boolean hasAuth = true;
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("play_type_device_player_k")){
                if (bundle.getInt("play_type_device_player_k") != 1){
                    hasAuth = false;
                }
            }
        }

        View view = inflater.inflate(R.layout.live_landscape_screen_menu_layout, null);
        View oneScreenView = view.findViewById(R.id.land_one_screen_layout);
        View fourScreenView = view.findViewById(R.id.land_four_screen_layout);
        View sixScreenView = view.findViewById(R.id.land_six_screen_layout);
        View nineScreenView = view.findViewById(R.id.land_nine_screen_layout);
        View sixteenScreenView = view.findViewById(R.id.land_sixteen_screen_layout);

        if (!hasAuth){
            //六宫格，九宫格，十六宫格不显示
            sixScreenView.setVisibility(View.GONE);
            nineScreenView.setVisibility(View.GONE);
            sixteenScreenView.setVisibility(View.GONE);
        }

        // These listeners read playViewModel only when tapped; it is assigned in onViewCreated,
        // which runs after this method returns.
        oneScreenView.setOnClickListener(v -> playViewModel.setScreenSize(1));
        fourScreenView.setOnClickListener(v -> playViewModel.setScreenSize(4));
        sixScreenView.setOnClickListener(v -> playViewModel.setScreenSize(8));
        nineScreenView.setOnClickListener(v -> playViewModel.setScreenSize(9));
        sixteenScreenView.setOnClickListener(v -> playViewModel.setScreenSize(16));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);

    }

}
