/*
 * Shows the user's favorite groups as a paged list in the live play screen, with a device count
 * for each group, and offers two actions per group. The first toggles whether the device at the
 * currently chosen play position belongs to the group. The second replaces the stored play list
 * with the group's devices. Groups come from the Room database through a Pager cached on the
 * fragment lifecycle and are submitted to FavoritesAdapter. Each view holder binds one
 * FavoriteAll, stores it as the tag on its two action views, and does its database work on new
 * threads. The activity-scoped PlayViewModel supplies the chosen position, the current player
 * items and the play type.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.ToastDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.FavoriteAll;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.favorite.FavoriteGroupManagerActivity;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiveFavoritesMenuFragment extends BaseFragment {

    private EditValueDialogFragment addFavoritesGroupEditValueDialogFragment;
    private PlayViewModel playViewModel;
    private RecyclerView favoritesMenuRecyclerView;
    private FavoritesAdapter favoritesAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.live_favorites_menu_fg_layout, null);
        view.findViewById(R.id.group_editor).setOnClickListener(v -> FavoriteGroupManagerActivity.start(requireActivity()));
        // playViewModel is assigned in onViewCreated, which runs before any click can reach this
        // listener, so it is set by the time 0 is written to the shared show-menu type.
        view.findViewById(R.id.close_favorites_menu).setOnClickListener(v -> playViewModel.getShowMenuTypeLiveData().setValue(0));
        favoritesMenuRecyclerView = view.findViewById(R.id.favorites_group_recyclerView);
        favoritesAdapter = new FavoritesAdapter();
        // Item views are inflated without a parent, so RecyclerView gives them these defaults:
        // full list width and wrapped height.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        favoritesMenuRecyclerView.setLayoutManager(layoutManager);
        favoritesMenuRecyclerView.setAdapter(favoritesAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // A page size of Integer.MAX_VALUE loads the whole favorites query in one page. The
        // factory lambda builds a fresh paging source whenever Room invalidates the old one, so
        // database edits made by the actions below reload the list.
        PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager<>(
                                new PagingConfig(Integer.MAX_VALUE),
                                () -> appDatabase.favoriteDao().favoriteAllPagingSource())),
                        this.getLifecycle())
                .observe(this, new Observer<PagingData<FavoriteAll>>() {
                    @Override
                    public void onChanged(PagingData<FavoriteAll> favoriteAllPagingData) {
                        if (favoritesAdapter != null) {
                            // submitData needs a lifecycle because it suspends until the adapter
                            // has diffed the new page against the shown one.
                            favoritesAdapter.submitData(getLifecycle(), favoriteAllPagingData);
                        }
                    }
                });
    }

    /**
     * Paged adapter that diffs FavoriteAll rows by group id and, for changed rows, by name and
     * device count.
     */
    class FavoritesAdapter extends PagingDataAdapter<FavoriteAll, FavoritesAdapterViewHolder> {

        public FavoritesAdapter() {
            super(new DiffUtil.ItemCallback<FavoriteAll>() {
                @Override
                public boolean areItemsTheSame(@NonNull FavoriteAll oldItem, @NonNull FavoriteAll newItem) {
                    return oldItem.favoriteGroup.getId() == newItem.favoriteGroup.getId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull FavoriteAll oldItem, @NonNull FavoriteAll newItem) {
                    // Contents count as unchanged when the names match and both device lists are
                    // null, or both are non-null with equal sizes. For example, adding a fourth
                    // device to a group of three rebinds its row, while replacing one device with
                    // another at the same count does not.
                    return TextUtils.equals(oldItem.favoriteGroup.getGroupName(), newItem.favoriteGroup.getGroupName())
                            && ((oldItem.favoriteDeviceItemList == null && newItem.favoriteDeviceItemList == null) || (oldItem.favoriteDeviceItemList != null && newItem.favoriteDeviceItemList != null && oldItem.favoriteDeviceItemList.size() == newItem.favoriteDeviceItemList.size()));
                }
            });
        }

        @NonNull
        @Override
        public FavoritesAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // No parent is passed here, so the row takes its layout params from the layout
            // manager's generateDefaultLayoutParams override.
            View view = View.inflate(requireContext(), R.layout.favorites_live_item, null);
            return new FavoritesAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FavoritesAdapterViewHolder holder, int position) {
            // getItem can return null for a placeholder, and bind ignores null items.
            holder.bind(getItem(position));
        }
    }


    /**
     * Holds one group row; both click handlers read the FavoriteAll that bind stored as the
     * clicked view's tag.
     */
    class FavoritesAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView groupNameTextView;
        private ImageView groupActionImageView;
        private View groupPlayView;

        public FavoritesAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            groupNameTextView = itemView.findViewById(R.id.group_title);
            groupActionImageView = itemView.findViewById(R.id.favorties_edit);
            groupPlayView = itemView.findViewById(R.id.favorites_play);
            groupActionImageView.setOnClickListener(v -> {
                FavoriteAll favoriteAllItem = (FavoriteAll) v.getTag();
                // Room disallows queries on the main thread by default, so the toggle runs on a
                // new thread.
                new Thread(() -> favoritesAction(favoriteAllItem)).start();
            });
            groupPlayView.setOnClickListener(v -> {
                FavoriteAll favoriteAllItem = (FavoriteAll) v.getTag();
                // Groups with no devices do nothing on play.
                if (favoriteAllItem.favoriteDeviceItemList != null && (favoriteAllItem.favoriteDeviceItemList.size() > 0)) {
                    new Thread(() -> {
                        AppDatabase database = AppDatabaseIml.getInstance().getAppDatabase();
                        // i only advances when an item is added, so positions stay contiguous. For
                        // example, with devices A, B and C where B is no longer found, A gets
                        // position 0 and C gets position 1.
                        int i = 0;
                        List<PlayerItem> playerItems = new ArrayList<>();
                        for (FavoriteDeviceItem favoriteDeviceItem : favoriteAllItem.favoriteDeviceItemList) {
                            PlayerItem playerItem = new PlayerItem();
                            playerItem.setPosition(i);
                            playerItem.setDeviceId(favoriteDeviceItem.getDeviceId());
                            playerItem.setChannel(favoriteDeviceItem.getChannel());
                            // Type 3 is the default and stays for any source other than 1, 2 or 3;
                            // those three sources overwrite it from the matching device record.
                            playerItem.setDeviceType(3);
                            playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                            // A source-1 device must still be bound to the current user, and it
                            // also supplies the model. Devices with no matching record for sources
                            // 1, 2 or 3 are skipped.
                            if (favoriteDeviceItem.getSource() == 1) {
                                DeviceInfo deviceInfo = database.deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), favoriteDeviceItem.getDeviceId());
                                if (deviceInfo != null) {
                                    playerItem.setDeviceModel(deviceInfo.getDeviceModel());
                                    playerItem.setDeviceType(deviceInfo.isIPC() ? 1 : 3);
                                } else {
                                    continue;
                                }
                            } else if (favoriteDeviceItem.getSource() == 2) {
                                IpDirectDevice ipDirectDevice = database.deviceDao().queryIpDevice(favoriteDeviceItem.getDeviceId());
                                if (ipDirectDevice != null) {
                                    playerItem.setDeviceType(ipDirectDevice.isIPC() ? 1 : 3);
                                } else {
                                    continue;
                                }
                            } else if (favoriteDeviceItem.getSource() == 3) {
                                SNDeviceInfo snDeviceInfo = database.deviceDao().querySNDevice(favoriteDeviceItem.getDeviceId());
                                if (snDeviceInfo != null) {
                                    playerItem.setDeviceType(snDeviceInfo.isIPC() ? 1 : 3);
                                } else {
                                    continue;
                                }
                            }
                            playerItem.setPlayType(buildPlayType(playViewModel.getPlayType()));
                            playerItem.setSource(favoriteDeviceItem.getSource());
                            playerItems.add(playerItem);
                            i++;
                        }
                        // If every device was skipped, the current playback and stored list are
                        // left untouched.
                        if (playerItems.size() > 0) {
                            // Current players are closed before their stored list is replaced.
                            playViewModel.closeAll();
                            // The list is written under the key of the play type the view model
                            // reports, the one each item carries from buildPlayType.
                            String playType = buildPlayType(playViewModel.getPlayType());
                            AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().setPlayPlayListSize(playType, playerItems.size());
                            // Clearing and inserting in one transaction means observers of the
                            // player table never see the emptied list on its own.
                            database.runInTransaction(() -> {
                                database.playerDao().clearAll(playType);
                                database.playerDao().insertAll(playerItems);
                            });
                        }
                    }).start();
                }
            });
        }

        /**
         * Removes, in place, the source-1 items whose userId differs from the logged-in user. The
         * list belongs to the paged FavoriteAll object, so the count, the icon check and both
         * click actions see only the remaining items. For example, a group with two source-1 items
         * of another user and one source-2 item shows a count of 1.
         */
        public void bind(FavoriteAll favoriteAll) {
            if (favoriteAll != null && favoriteAll.favoriteGroup != null && favoriteAll.favoriteDeviceItemList != null) {
                Iterator<FavoriteDeviceItem> iterator = favoriteAll.favoriteDeviceItemList.iterator();
                while (iterator.hasNext()) {
                    FavoriteDeviceItem favoriteDeviceItem = iterator.next();
                    if (favoriteDeviceItem != null) {
                        if (favoriteDeviceItem.getSource() == 1 && !TextUtils.equals(Repository.getInstance().getCurrentLoginUserId(), favoriteDeviceItem.getUserId())) {
                            iterator.remove();
                        }
                    }
                }
                groupActionImageView.setTag(favoriteAll);
                groupPlayView.setTag(favoriteAll);
                if (favoriteAll != null) {
                    int count = favoriteAll.favoriteDeviceItemList == null ? 0 : favoriteAll.favoriteDeviceItemList.size();
                    String g = favoriteAll.favoriteGroup.getGroupName();
                    // Three segments with the count in the middle. colorMap key 1 colors that
                    // middle segment red, giving e.g. "Home(" "3" ")". A system default group with
                    // an empty name shows the localized folder name instead.
                    String[] strings = new String[]{(TextUtils.isEmpty(favoriteAll.favoriteGroup.getGroupName()) && favoriteAll.favoriteGroup.getDefaultSystem() == 1 ? getString(R.string.ls_MyFavoriteFolders) : g) + "(", count + "", ")"};
                    Map<Integer, Integer> colorMap = new HashMap<>();
                    colorMap.put(1, getColorIntByRes(R.color.red));
                    LinkTextViewUtils.colorText(groupNameTextView, strings, colorMap);
                    // The edit icon shows whether the device at the chosen play position is
                    // already in this group.
                    if (checkFavorites(favoriteAll)) {
                        this.groupActionImageView.setImageResource(R.mipmap.ptz_edit_cancel);
                    } else {
                        this.groupActionImageView.setImageResource(R.mipmap.ptz_edit);

                    }
                }
            }
        }

        /**
         * Looks at the first player item whose position equals the chosen position and returns
         * true when any group item has the same source, device id and channel. It is false when no
         * player item has that position.
         */
        private boolean checkFavorites(FavoriteAll favoriteAll) {
            if (favoriteAll == null || favoriteAll.favoriteDeviceItemList == null) {
                return false;
            }
            boolean isFavorite = false;
            int currentChoosePosition = playViewModel.getCurrentChoosePosition();
            KLog.d("debug checkFavorites position = " + currentChoosePosition);
            for (PlayerItem playerItem : playViewModel.getPlayerItemList()) {
                if (playerItem.getPosition() == currentChoosePosition) {
                    for (FavoriteDeviceItem favoriteDeviceItem : favoriteAll.favoriteDeviceItemList) {
                        if (playerItem.getSource() == favoriteDeviceItem.getSource() && TextUtils.equals(playerItem.getDeviceId(), favoriteDeviceItem.getDeviceId()) && playerItem.getChannel() == favoriteDeviceItem.getChannel()) {
                            isFavorite = true;
                            break;
                        }
                    }
                    break;
                }
            }
            return isFavorite;
        }

        /**
         * Runs on a worker thread. It uses the same match as checkFavorites, then deletes the
         * matching group item or inserts a new one for the chosen player. Only the insert shows a
         * toast.
         */
        private void favoritesAction(FavoriteAll favoriteAllItem) {
            if (favoriteAllItem == null || favoriteAllItem.favoriteDeviceItemList == null) {
                return;
            }
            boolean isFavorite = false;
            FavoriteDeviceItem currentFavoriteDeviceItem = null;
            PlayerItem currentPlayerItem = null;
            AppDatabase database = AppDatabaseIml.getInstance().getAppDatabase();
            int currentChoosePosition = playViewModel.getCurrentChoosePosition();
            for (PlayerItem playerItem : playViewModel.getPlayerItemList()) {
                if (playerItem.getPosition() == currentChoosePosition) {
                    currentPlayerItem = playerItem;
                    for (FavoriteDeviceItem favoriteDeviceItem : favoriteAllItem.favoriteDeviceItemList) {
                        if (playerItem.getSource() == favoriteDeviceItem.getSource() && TextUtils.equals(playerItem.getDeviceId(), favoriteDeviceItem.getDeviceId()) && playerItem.getChannel() == favoriteDeviceItem.getChannel()) {
                            currentFavoriteDeviceItem = favoriteDeviceItem;
                            isFavorite = true;
                            break;
                        }
                    }
                    break;
                }
            }
            // Nothing is playing at the chosen position
            if (currentPlayerItem == null) {
                return;
            }
            // isFavorite is set together with currentFavoriteDeviceItem, so the first branch
            // deletes the match and the second adds a new one.
            if (currentFavoriteDeviceItem != null && isFavorite) {
                database.favoriteDao().deleteFavoriteDeviceItem(currentFavoriteDeviceItem);
            } else if (!isFavorite) {
                currentFavoriteDeviceItem = new FavoriteDeviceItem();
                // The device name is taken from the live player at the chosen position, not from
                // the PlayerItem.
                currentFavoriteDeviceItem.setDeviceName(playViewModel.getPlayer(currentChoosePosition).getDevice().getDeviceName());
                currentFavoriteDeviceItem.setDeviceId(currentPlayerItem.getDeviceId());
                currentFavoriteDeviceItem.setChannel(currentPlayerItem.getChannel());
                currentFavoriteDeviceItem.setFavoriteGroupId(favoriteAllItem.favoriteGroup.getId());
                currentFavoriteDeviceItem.setSource(currentPlayerItem.getSource());
                currentFavoriteDeviceItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                currentFavoriteDeviceItem.setCreateTime(System.currentTimeMillis());
                database.favoriteDao().insert(currentFavoriteDeviceItem);
                String g = favoriteAllItem.favoriteGroup.getGroupName();
                // Same name fallback as in bind, so the toast names the group as the list shows
                // it.
                g = TextUtils.isEmpty(g) && favoriteAllItem.favoriteGroup.getDefaultSystem() == 1 ? getString(R.string.ls_MyFavoriteFolders) : g;
                String text = getString(R.string.favorite_tips) + "\"" + g + "\"";
                // favoritesAction runs on a worker thread: the fragment transaction is posted to the
                // main thread, and made only while this fragment can still commit one.
                itemView.post(() -> {
                    if (isAdded() && !isStateSaved()) {
                        new ToastDialogFragment(text).show(getParentFragmentManager(), "toast_dialog");
                    }
                });
            }
        }
    }

    /**
     * Keys the stored play list and its runtime size by user and play type; user id "u1" with play
     * type 2 gives "u1;2".
     */
    private String buildPlayType(int playType) {
        return Repository.getInstance().getCurrentLoginUserId() + ";" + playType;
    }

}
