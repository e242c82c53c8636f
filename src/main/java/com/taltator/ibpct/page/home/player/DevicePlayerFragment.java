/*
 * Shows the stored video tiles as swipeable pages: a ViewPager2 whose pages are VideoGridFragment
 * grids of videoCount tiles each. The page count comes from the highest slot position in the
 * stored play list for the current user and play type, divided by the page size and rounded up.
 * Three LiveData sources (view model and Room) feed shared fields: videoCount, screenAspectRatio
 * and the item list. A change to the list or to the screen size rebuilds the page list in
 * updatePage, which diffs it into the adapter. The VideoViewModel is scoped to the activity, so
 * the child grids see the same instance.
 */
package com.taltator.ibpct.page.home.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.fenlenia.lsplat.btv.player.ls.BvPlayerIml;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.player.PlayerConfig;
import com.taltator.ibpct.player.PlayerItem;

import java.util.ArrayList;
import java.util.List;

public class DevicePlayerFragment extends BaseFragment {
    private ViewPager2 viewPager;
    private VideoPagerAdapter adapter;
    /**
     * Tiles per page; starts at 4 and is replaced by the stored config and by the view model's
     * screen size.
     */
    private int videoCount = 4;
    /**
     * Width-to-height ratio passed to each grid page; 16/9 until the stored config supplies one.
     */
    private float screenAspectRatio = 16f/9f;
    private int playType = 1;
    /**
     * Backing list for the adapter's item count, with one entry per page; updatePage replaces it
     * wholesale.
     */
    private final List<PagerSec> pagerSecList = new ArrayList<>();
    /**
     * Latest play list rows for playTypeString, kept so a page-size change can recompute pages
     * without a new query.
     */
    private final List<PlayerItem> playerItemSourceList = new ArrayList<>();

    private VideoViewModel videoViewModel;
    private static final String PLAY_TYPE_KEY = "play_k";

    /**
     * Key of the form userId;playType, e.g. user id 42 with play type 1 gives "42;1"; it scopes
     * the play list query, the view model and every grid page.
     */
    private String playTypeString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.device_player_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to 1 when the argument bundle lacks the key.
        playType = getArguments().getInt(PLAY_TYPE_KEY, 1);
        playTypeString = Repository.getInstance().getCurrentLoginUserId() + ";" + playType;
        viewPager = view.findViewById(R.id.view_pager2);
        adapter = new VideoPagerAdapter(this);
        viewPager.setAdapter(adapter);

        // Activity scope makes this the same instance the grid pages obtain, so scroll lock and
        // screen size are shared.
        videoViewModel = new ViewModelProvider(requireActivity()).get(VideoViewModel.class);
        videoViewModel.setPlayType(playTypeString);

        videoViewModel.getScreenScrollEnableLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only an explicit FALSE locks paging; null or TRUE leaves swiping on.
                if(Boolean.FALSE.equals(aBoolean)) {
                    viewPager.setUserInputEnabled(false);
                } else {
                    viewPager.setUserInputEnabled(true);
                }
            }
        });

        videoViewModel.getScreenSizeLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                videoCount = integer;
                // Page count depends on videoCount, so a new screen size re-slices the current
                // list.
                updatePage();
            }
        });


        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        appDatabase.playerConfigDao().queryPlayerConfig().observe(getViewLifecycleOwner(), new Observer<PlayerConfig>() {
            @Override
            public void onChanged(PlayerConfig playerConfig) {
                // Reset first so a missing config row leaves hardware decoding off rather than
                // keeping an earlier value.
                BvPlayerIml.shouldSupportMediaCodec = false;
                if(playerConfig != null) {
                    // Only a stored value of 1 turns hardware decoding on.
                    BvPlayerIml.shouldSupportMediaCodec = (playerConfig.getHardwareDecode() == 1);
                    videoCount = playerConfig.getPageSize();
                    screenAspectRatio = playerConfig.getScreenAspectRatio();
                    // Hands the stored page size to the view model rather than calling updatePage
                    // here.
                    videoViewModel.setScreenSize(videoCount);
                }
            }
        });
        appDatabase.playerDao().queryPlayList(playTypeString).observe(getViewLifecycleOwner(), new Observer<List<PlayerItem>>() {
            @Override
            public void onChanged(List<PlayerItem> playerItemList) {
                // Clearing before adding makes the list mirror the latest emission; a null
                // emission leaves it empty, which still yields one page.
                playerItemSourceList.clear();
                if(playerItemList != null) {
                    playerItemSourceList.addAll(playerItemList);
                }
                updatePage();
            }
        });
    }

    private void updatePage() {
        // Snapshot taken before pagerSecList is overwritten, so DiffUtil can compare the old and
        // new page lists.
        List<PagerSec> oldPagerSecList = new ArrayList<>(pagerSecList);
        List<PagerSec> newPagerSecList = new ArrayList<>();
        List<PagerSec> pg = getPagerSecList(playerItemSourceList);
        if(pg != null) {
            newPagerSecList.addAll(pg);
        }
        // pagerSecList must hold the new pages before dispatch, since the adapter's getItemCount
        // reads it while applying updates.
        pagerSecList.clear();
        pagerSecList.addAll(newPagerSecList);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldPagerSecList.size();
            }

            @Override
            public int getNewListSize() {
                return newPagerSecList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Page ids are their indices 0..n-1, so growing from 2 to 3 pages matches ids 0
                // and 1 and reports one insert at the end.
                return oldPagerSecList.get(oldItemPosition).id == newPagerSecList.get(newItemPosition).id;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Always false, so every page kept across the update is reported to the adapter as
                // changed.
                return false;
            }
        }).dispatchUpdatesTo(adapter);
    }

    /**
     * Counts slots up to the highest position plus one rather than counting items, so gaps still
     * take pages; e.g. items at positions 0 and 9 with 4 tiles per page give 10 slots and
     * ceil(10/4) = 3 pages. Null items are skipped.
     */
    private List<PagerSec> getPagerSecList(List<PlayerItem> playerItemList) {
        List<PagerSec> list = new ArrayList<>();
        if(playerItemList != null) {
            int size = playerItemList.size();
            int cnt = 0;
            for (int i = 0; i < size; i++) {
                PlayerItem item = playerItemList.get(i);
                if(item == null) {
                    continue;
                }
                cnt = Math.max(cnt, item.getPosition() + 1);
            }
            int ret = getPagerCount(cnt);
            for (int i = 0; i < ret; i++) {
                PagerSec sec = new PagerSec();
                sec.id = i;
                list.add(sec);
            }
        }
        return list;
    }

    /**
     * One ViewPager2 page; id is its page index.
     */
    class PagerSec{
        public int id;
    }

    /**
     * createFragment reads videoCount, screenAspectRatio and playTypeString as they stand at the
     * moment a page is created.
     */
    class VideoPagerAdapter extends FragmentStateAdapter {
        public VideoPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return VideoGridFragment.newInstance(position, videoCount, screenAspectRatio, playTypeString);
        }

        @Override
        public int getItemCount() {
            return pagerSecList.size();
        }
    }

    /**
     * Returns 1 for any count up to videoCount, including 0; above that it rounds up, e.g. 17
     * slots at 16 per page give 2 pages.
     */
    public int getPagerCount(int playerListSize) {
        if(playerListSize <= videoCount) {
            return 1;
        }
        return (int)Math.ceil((double) playerListSize / (double)videoCount);
    }

}
