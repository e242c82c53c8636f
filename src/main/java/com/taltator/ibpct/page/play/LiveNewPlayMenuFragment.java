/*
 * Builds the live-play center menu: a two-page pager of child menus plus buttons for favorites,
 * paging, a multi-view device picker and a switch to play type 2. Three LiveData observers set up
 * in onViewCreated keep shared state current: the selected player's device id and channel, the
 * user's favorites, and the saved play list. Each observer ends by calling
 * checkFavoritesActiveStatus, which recomputes the favorites button's activated flag from that
 * state. The view model comes from the host activity, so its paging and players are the ones the
 * rest of the play screen uses.
 */
package com.taltator.ibpct.page.play;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.fenlenia.lsplat.hsplayer.IDevice;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.ChooseDeviceToPlayDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.PlayerActivity;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.LinkTextViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveNewPlayMenuFragment extends BaseFragment {

    private ViewPager2 viewPager2;

    private TextView favoritesActionTextView;
    private View previousPageView;
    private View nextPageView;
    private TextView pageInfoTextView;

    private PlayViewModel playViewModel;
    /**
     * Local snapshots of the latest observer emissions. Each emission clears and refills its list,
     * so checks always see the newest list, never a merge.
     */
    private final List<FavoriteDeviceItem> favoriteDeviceItemList = new ArrayList<>();
    private final List<PlayerItem> playerItemList = new ArrayList<>();

    /**
     * Device and channel of the player named by the latest play notification. This stays null
     * until a notification resolves to a player, and a later notification that resolves to nothing
     * leaves the old values in place.
     */
    private String currentDeviceId;
    private int currentChannel;

    private ChooseDeviceToPlayDialogFragment chooseDeviceToPlayDialogFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.my_live_new_play_center_menu_layout, null);


        favoritesActionTextView = layout.findViewById(R.id.favorites_action);
        previousPageView = layout.findViewById(R.id.start_page);
        nextPageView = layout.findViewById(R.id.end_page);
        pageInfoTextView = layout.findViewById(R.id.page_size_text);
        viewPager2 = layout.findViewById(R.id.my_menu_viewpage);


        // playViewModel is assigned in onViewCreated, which runs after this method returns, so
        // these lambdas only read it at click time.
        favoritesActionTextView.setOnClickListener(v -> playViewModel.getShowMenuTypeLiveData().setValue(1));
        previousPageView.setOnClickListener(v -> playViewModel.previousPage());
        nextPageView.setOnClickListener(v -> playViewModel.nextPage());
        layout.findViewById(R.id.multi_view_card_view).setOnClickListener(v -> {
            // Each tap makes a new dialog, and the field keeps only the most recent one.
            chooseDeviceToPlayDialogFragment = new ChooseDeviceToPlayDialogFragment();
            chooseDeviceToPlayDialogFragment.show(getChildFragmentManager(),"chooseDeviceToPlayDialogFragment");
        });
        layout.findViewById(R.id.to_playback_card_view).setOnClickListener(v -> {
            showLoading();
            // Closing players and the database writes run off the main thread. Loading is shown
            // first so the user can't act while the switch is in progress.
            // Taken on the main thread: the worker below may finish after this fragment is detached.
            Activity activity = requireActivity();
            new Thread(() -> {
                playViewModel.closeAll();
                // Keys join the login user id and a play type with ';', e.g. user id "u7" gives
                // "u7;1" and "u7;2".
                String noticePlayTypeKey = Repository.getInstance().getCurrentLoginUserId() + ";" + 1;
                String thisPlayTypeKey = Repository.getInstance().getCurrentLoginUserId() + ";" + 2;
                final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                // This clear runs outside the transaction, so it stays committed even if the
                // transaction below fails.
                appDatabase.selfCloudDao().clearAllCloudVideo();
                // Grouping these steps makes clearAll on the type-2 key run before changePlayType,
                // and both commit together. The activity start and finish also run inside this
                // block, so the new screen is launched from the worker thread.
                appDatabase.runInTransaction(() -> {
                    appDatabase.playerDao().clearAll(thisPlayTypeKey);
                    appDatabase.playerDao().changePlayType(noticePlayTypeKey, thisPlayTypeKey);
                    PlayerActivity.start(activity, 2);
                    dismissLoading();
                    activity.finish();
                });
            }).start();
        });


        // A FragmentStateAdapter tied to this fragment keeps the child pages' state within this
        // fragment's lifecycle.
        MenuPagerAdapter menuPagerAdapter = new MenuPagerAdapter(this);
        viewPager2.setAdapter(menuPagerAdapter);

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, not this fragment, so the players and page counters are shared
        // with sibling fragments.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);

        final AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        LiveData<PlayNotify> playNotifyLiveData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().devicePlayerDao().queryPlayNotify(playViewModel.getPlayType());
        playNotifyLiveData.observe(getViewLifecycleOwner(), playNotify -> {
            // Colors segment index 0 red. For page 2 of 5, the text reads "2/5" with only "2" in
            // red.
            Map<Integer, Integer> colorSet = new HashMap<>();
            colorSet.put(0, getColorIntByRes(R.color.red));
            LinkTextViewUtils.colorText(pageInfoTextView, new String[]{String.valueOf(playViewModel.getCurrentPage()), "/" + playViewModel.getCurrentMaxPage()}, colorSet);

            // The enabled flag set here can still be cleared by the null checks below, so the
            // button ends up enabled only when a user is logged in and a player is resolved.
            if(!isLogin()){
                favoritesActionTextView.setEnabled(false);
                favoritesActionTextView.setActivated(false);
            }else{
                favoritesActionTextView.setEnabled(true);
            }
            // With no notification, or no player at the notified position, the button is disabled,
            // and the method returns before the current device fields are updated.
            if (playNotify == null) {
                favoritesActionTextView.setEnabled(false);
                favoritesActionTextView.setActivated(false);
                return;
            }
            final int playIndex = playNotify.position;
            MyPlayer myPlayer = playViewModel.getPlayer(playIndex);
            if (myPlayer == null) {
                favoritesActionTextView.setEnabled(false);
                favoritesActionTextView.setActivated(false);
                return;
            }
            final int playStatus = myPlayer.getPlayerState().playState;

            final IDevice device = myPlayer.getDevice();
            final String deviceId = device.hsPlayerDevicePlatformId();
            final int channel = device.hsPlayerDeviceChannel();

            // These are stored before the recheck so that the favorites and play-list observers,
            // when they fire later, match against the same device.
            currentDeviceId = deviceId;
            currentChannel = channel;

            checkFavoritesActiveStatus();

        });

        LiveData<List<FavoriteDeviceItem>> favoriteDeviceItemsLiveData = appDatabase.favoriteDao().favoriteDeviceItemList(Repository.getInstance().getCurrentLoginUserId());
        favoriteDeviceItemsLiveData.observe(getViewLifecycleOwner(), new Observer<List<FavoriteDeviceItem>>() {
            @Override
            public void onChanged(List<FavoriteDeviceItem> favoriteDeviceItems) {
                // A new favorites list can change whether the current device counts as a favorite,
                // so the flag is recomputed.
                favoriteDeviceItemList.clear();
                favoriteDeviceItemList.addAll(favoriteDeviceItems);

                checkFavoritesActiveStatus();
            }
        });

        LiveData<List<PlayerItem>> playerItemLiveData = appDatabase.playerDao().queryPlayList(playViewModel.buildPlayType());
        playerItemLiveData.observe(getViewLifecycleOwner(), new Observer<List<PlayerItem>>() {
            @Override
            public void onChanged(List<PlayerItem> playerItems) {
                playerItemList.clear();
                playerItemList.addAll(playerItems);

                checkFavoritesActiveStatus();
            }
        });
    }

    /**
     * The flag is reset to false first, and is set again only when the current device and channel
     * are in the play list and a favorite matches on device, channel and source. For example,
     * device "A" on channel 1 with play-list source 2 is activated only if a favorite "A"/1/2
     * exists; a favorite "A"/1/3 leaves it off.
     */
    private void checkFavoritesActiveStatus(){
        favoritesActionTextView.setActivated(false);
        if(TextUtils.isEmpty(currentDeviceId) || !isLogin()){
            return;
        }
        // Only the first play-list entry with this device and channel is used, and its source
        // decides the favorite match.
        PlayerItem playerItem = null;
        for(PlayerItem item : playerItemList){
            if(TextUtils.equals(item.getDeviceId(),currentDeviceId) && item.getChannel() == currentChannel){
                playerItem = item;
                break;
            }
        }
        if(playerItem != null){
            for(FavoriteDeviceItem favoriteDeviceItem : favoriteDeviceItemList){
                if(TextUtils.equals(favoriteDeviceItem.getDeviceId(), currentDeviceId) && favoriteDeviceItem.getChannel() == currentChannel && playerItem.getSource() == favoriteDeviceItem.getSource()){
                    favoritesActionTextView.setActivated(true);
                    break;
                }
            }
        }
    }

    private boolean isLogin(){
        // The runtime data is read on every call. If the row is missing, this returns false, as if
        // logged out.
        AppRuntimeData data = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
        return data != null && data.isLoginStatus();
    }

    /**
     * Always shows two pages. Positions 0 and 1 are passed into the child fragment, which chooses
     * its content from them.
     */
    class MenuPagerAdapter extends FragmentStateAdapter{

        public MenuPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return new LiveNewPlayMenuChildFragment(position);
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
