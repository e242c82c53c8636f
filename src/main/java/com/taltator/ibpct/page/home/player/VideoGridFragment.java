/*
 * Renders one ViewPager2 page of video tiles and handles dragging tiles to swap their slots. Its
 * page index, tile count, aspect ratio and play-type key arrive through the argument bundle built
 * by newInstance and are read in onViewCreated. That method picks a layout manager from the tile
 * count and attaches a VideoGridAdapter that shares the activity-scoped VideoViewModel. While
 * resumed, the page asks the view model to play its range of global slots and listens for global
 * messages; on pause it stops that range and stops listening. A drag first records page-local
 * from/to positions; a later message with what 1 applies the swap on a background thread, moving
 * players and stored rows in two databases.
 */
package com.taltator.ibpct.page.home.player;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.player.PlayerIml;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.player.SpannedGridLayoutManager;
import com.taltator.ibpct.tools.GlobalMessageManager;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoGridFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_VIDEO_COUNT = "video_count";
    private static final String ARG_SCREEN_ASPECT_RATIO = "ratio_aspect";
    private static final String ARG_PLAY_TYPE = "play_type";

    private RecyclerView recyclerView;
    private VideoGridAdapter adapter;
    private VideoViewModel videoViewModel;

    /**
     * Tiles on this page; selects the grid shape, the drag direction table and the global slot
     * range.
     */
    private int videoCount;
    /**
     * Page index within the ViewPager2, not an adapter position; it offsets this page's slots.
     */
    private int position;
    private float screenAspectRatio = 16f/9f;
    /**
     * Read by the global message listener; while it is null, move messages are ignored.
     */
    private MyItemTouchHelperCallback callback;

    /**
     * Static, so every page shares one worker thread and queued moves run one at a time, in the
     * order they were submitted.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private String playType;


    private final @NonNull List<PlayerItem> playerItemList = new ArrayList<>();

    /**
     * Values go through the argument bundle so they are restored when the system recreates the
     * fragment.
     */
    public static VideoGridFragment newInstance(int position, int videoCount, float screenAspectRatio, String playType) {
        VideoGridFragment fragment = new VideoGridFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_VIDEO_COUNT, videoCount);
        args.putFloat(ARG_SCREEN_ASPECT_RATIO, screenAspectRatio);
        args.putString(ARG_PLAY_TYPE, playType);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.hs_palyer_page_item_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoCount = getArguments().getInt(ARG_VIDEO_COUNT);
        position = getArguments().getInt(ARG_POSITION);
        screenAspectRatio = getArguments().getFloat(ARG_SCREEN_ASPECT_RATIO);
        playType = getArguments().getString(ARG_PLAY_TYPE);

        recyclerView = view.findViewById(R.id.player_page_recyclerview);

        // Columns per tile count: 1→1, 4→2, 9→3, 16→4, 8→4; any other count falls back to 2.
        int spans = 1;
        switch (videoCount) {
            case 1:
                spans = 1;
                break;
            case 16:
                spans = 4;
                break;
            case 9:
                spans = 3;
                break;
            case 8:
                spans = 4;
                break;
            case 4:
                spans = 2;
                break;
            default:
                spans = 2;
        }

        // The 8-tile layout has one 3x3 tile plus seven single cells, 9 + 7 = 16 cells, which
        // fills 4 columns by 4 rows.
        if(videoCount == 8) {
            SpannedGridLayoutManager linearLayoutManagerToo = new SpannedGridLayoutManager(
                    new SpannedGridLayoutManager.GridSpanLookup() {
                        @Override
                        public SpannedGridLayoutManager.SpanInfo getSpanInfo(int position) {
                            // The first item spans 3x3 cells
                            if (position == 0) {
                                return new SpannedGridLayoutManager.SpanInfo(3, 3);
                            } else {
                                return SpannedGridLayoutManager.SpanInfo.SINGLE_CELL;
                            }
                        }
                    },
                    spans, // Number of Columns
                    screenAspectRatio// Cell aspect ratio
            ) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new SpannedGridLayoutManager.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                    );
                }
            };
            recyclerView.setLayoutManager(linearLayoutManagerToo);
        } else {
            // Every other count uses a plain vertical grid with the chosen column count.
            GridLayoutManager manager = new MyGridLayoutManager(requireContext(), spans) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return super.generateDefaultLayoutParams();
                }
            };
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
        }
        // Activity scope gives the same view model as the hosting pager and the other pages.
        videoViewModel = new ViewModelProvider(requireActivity()).get(VideoViewModel.class);

        // Passes the page index so each tile can work out its slot across pages.
        adapter = new VideoGridAdapter(requireContext(), videoCount , position, videoViewModel);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; ViewPager2's FragmentStateAdapter keeps off-screen pages
        // below resumed, so only the visible page handles move messages.
        GlobalMessageManager.getInstance().addGlobalMessageListener(globalMessageListener);
        // Inclusive global slot range of this page: page 2 with 4 tiles gives start 8 and end 11.
        int start = position * videoCount;
        int end = videoCount + start - 1;
        videoViewModel.playPage(start, end);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalMessageManager.getInstance().removeGlobalMessageListener(globalMessageListener);
        int start = position * videoCount;
        int end = videoCount + start - 1;
        // Mirrors onResume with the same range, so a page leaving the screen stops what it
        // started.
        videoViewModel.stopPage(start, end);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }

    /**
     * Drag-only touch callback: it records page-local positions while a tile is dragged and
     * applies the swap later in toMove, which converts them to global slots using currentPage and
     * screenSize.
     */
    class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

        /**
         * Tiles per page and page index that toMove uses to turn page-local positions into global
         * slots; both start at 0.
         */
        private int screenSize;
        private int currentPage;

        /**
         * -1 marks no pending move; onMove sets both and toMove resets them.
         */
        private int fromPos = -1;
        private int toPos = -1;

        public void setScreenSize(int screenSize) {
            this.screenSize = screenSize;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        /**
         * A move is pending only when both ends were recorded and differ, so dropping a tile back
         * on itself counts as no move.
         */
        public boolean checkMove() {
            if(fromPos < 0 || toPos < 0 || fromPos == toPos) {
                return false;
            }
            return true;
        }

        /**
         * Example: currentPage 1, screenSize 4, fromPos 0 and toPos 3 swap global slots 4 and 7.
         * The pending positions are cleared before any database work, so a later checkMove sees no
         * pending move.
         */
        public void toMove() {
            int fromPosition = fromPos + (currentPage * screenSize);
            int toPosition = toPos + (currentPage * screenSize);
            fromPos = -1;
            toPos = -1;

            AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
            // Both players are looked up before either moves, so each refers to the slot's
            // occupant before the swap.
            PlayerIml fromPlayer = videoViewModel.getPlayerIml(fromPosition);
            PlayerIml toPlayer = videoViewModel.getPlayerIml(toPosition);
            appRuntimeDatabase.runInTransaction(() -> {
                KLog.d("debug move setPlayChoosePosition start");
                // The source player takes the destination slot; when the destination was empty,
                // the vacated source slot's runtime rows are cleared so it stays empty.
                if (fromPlayer != null) {
                    fromPlayer.changePosition(toPosition);
                    if (toPlayer == null) {
                        appRuntimeDatabase.playRuntimeDao().clearPosition(fromPosition);
                        appRuntimeDatabase.playRuntimeDao().clearPositionPlayViewStatus(fromPosition);
                        appRuntimeDatabase.playRuntimeDao().clearPositionPlaybackProcess(fromPosition);
                    }
                }

                // Same for the destination's player, moving back to the source slot and clearing
                // its old slot when the source was empty.
                if (toPlayer != null) {
                    toPlayer.changePosition(fromPosition);
                    if (fromPlayer == null) {
                        appRuntimeDatabase.playRuntimeDao().clearPosition(toPosition);
                        appRuntimeDatabase.playRuntimeDao().clearPositionPlayViewStatus(toPosition);
                        appRuntimeDatabase.playRuntimeDao().clearPositionPlaybackProcess(toPosition);
                    }

                }
                KLog.d("debug move setPlayChoosePosition end");
                // The chosen slot follows the dragged tile to its new place, inside the same
                // transaction as the position changes.
                appRuntimeDatabase.playRuntimeDao().setPlayChoosePosition(playType, toPosition);
            });

            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            // Both rows are read before either is updated; querying toPosition after fi had moved
            // there would return fi itself.
            PlayerItem fi = appDatabase.playerDao().queryPlayerItem(playType, fromPosition);
            PlayerItem ti = appDatabase.playerDao().queryPlayerItem(playType, toPosition);
            // Swaps the stored positions of the two play list rows; a Room LiveData query on this
            // table, such as the pager's play list, emits again after the commit.
            appDatabase.runInTransaction(() -> {
                if (fi != null) {
                    fi.setPosition(toPosition);
                    appDatabase.playerDao().update(fi);
                }
                if (ti != null) {
                    ti.setPosition(fromPosition);
                    appDatabase.playerDao().update(ti);
                }
            });
        }
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Layout position picks the row in the table below; each layout allows dragging only
            // toward neighbouring tiles, e.g. in the 3x3 grid corner 0 may go down or right while
            // centre 4 may go all four ways.
            int position = viewHolder.getLayoutPosition();
            KLog.d("debug ItemTouchHelper getMovementFlags position = " + position);
            // 0 means no drag: it stays 0 for a single tile, for tile counts without a table and
            // for positions beyond the table.
            int dragFlag = 0;
            switch (videoCount) {
                case 1: {
                    break;
                }
                case 4: {
                    if (position == 0) {
                        // START and END are relative to layout direction, so in right-to-left
                        // layouts ItemTouchHelper mirrors them.
                        dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.END;
                    } else if (position == 1) {
                        dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.START;
                    } else if (position == 2) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.END;
                    } else if (position == 3) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START;
                    }
                    break;
                }
                case 8: {
                    if (position == 0) {
                        dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.END;
                    } else if (position == 1) {
                        dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.START;
                    } else if (position == 2 || position == 3) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START;
                    } else if (position == 4) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.END;
                    } else if (position == 5 || position == 6) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START | ItemTouchHelper.END;
                    } else if (position == 7) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START;
                    }
                    break;
                }
                case 9: {
                    if (position == 0) {
                        dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.END;
                    } else if (position == 1) {
                        dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                    } else if (position == 2) {
                        dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.START;
                    } else if (position == 3) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.END;
                    } else if (position == 4) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                    } else if (position == 5) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START;
                    } else if (position == 6) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.END;
                    } else if (position == 7) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START | ItemTouchHelper.END;
                    } else if (position == 8) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START;
                    }
                    break;
                }
                case 16: {
                    if (position == 0) {
                        dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.END;
                    } else if (position == 1 || position == 2) {
                        dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                    } else if (position == 3) {
                        dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.START;
                    } else if (position == 4 || position == 8) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.END;
                    } else if (position == 5 || position == 6 || position == 9 || position == 10) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                    } else if (position == 7 || position == 11) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START;
                    } else if (position == 12) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.END;
                    } else if (position == 13 || position == 14) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START | ItemTouchHelper.END;
                    } else if (position == 15) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START;
                    }
                    break;
                }
            }
            KLog.d("debug ItemTouchHelper getMovementFlags dragFlag = " +dragFlag);
            // Swipe flags are 0, so only dragging is enabled.
            return makeMovementFlags(dragFlag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Only record the positions; the swap is done later in toMove
            int fromPosition = viewHolder.getLayoutPosition();
            // viewHolder keeps its original layout position because the adapter is not told of the
            // move; each call overwrites the pair, so the last target before the message wins.
            int toPosition = target.getLayoutPosition();
            fromPos = fromPosition;
            toPos = toPosition;
            KLog.d("debug ItemTouchHelper onMove position = " +fromPosition +" , targetPosition = " + toPosition);
            // Returning true tells ItemTouchHelper the move was accepted.
            return true;
        }

        @Override
        public RecyclerView.ViewHolder chooseDropTarget(@NonNull RecyclerView.ViewHolder selected, @NonNull List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            int position = selected.getLayoutPosition();
            RecyclerView.ViewHolder vh = super.chooseDropTarget(selected, dropTargets, curX, curY);
            KLog.d("debug ItemTouchHelper chooseDropTarget selectedPosition = " +position +", viewHolder = " + vh);
            if(videoCount == 8) {
                if (position > 0) {
                    int right = curX + selected.itemView.getWidth();
                    int bottom = curY + selected.itemView.getHeight();
                    // dx and dy are the displacement from the tile's laid-out spot; e.g. a tile
                    // laid out at left 300 but drawn at 250 gives dx -50.
                    int dx = curX - selected.itemView.getLeft();
                    int dy = curY - selected.itemView.getTop();
                    int size = dropTargets.size();
                    KLog.d("debug ItemTouchHelper chooseDropTarget dx = " + dx + " , dy = " + dy);
                    // Tile 3 dragged mainly downward (|dy| > |dx| and dy > 0) goes to tile 7 if
                    // that tile is among the candidates.
                    if (position == 3 && (Math.abs(dy) > Math.abs(dx))) {
                        if(dy > 0){
                            for (int i = 0; i < size; i++) {
                                RecyclerView.ViewHolder vh2 = dropTargets.get(i);
                                if (vh2.getLayoutPosition() == 7) {
                                    return vh2;
                                }
                            }
                        }
                    }
                    // A small tile whose current right and bottom edges both fall short of the
                    // large tile 0's right and bottom edges drops on tile 0, even if super chose
                    // another.
                    for (int i = 0; i < size; i++) {
                        RecyclerView.ViewHolder vh2 = dropTargets.get(i);
                        if (vh2.getLayoutPosition() == 0) {
                            if (right < vh2.itemView.getRight()) {
                                if (bottom < vh2.itemView.getBottom()) {
                                    KLog.d("debug ItemTouchHelper chooseDropTarget pos 0 ");
                                    return vh2;
                                }
                            }
                        }
                    }
                }
            }
            // Fallback is super's choice, which may be null when no target qualifies.
            return vh;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Only logs; swipes are disabled by the zero swipe flags.
            int position = viewHolder.getLayoutPosition();
            KLog.d("debug ItemTouchHelper onSwiped position = " +position +" , direction = " + direction);
        }
    }


    /**
     * Message what 1 applies a pending drag and other messages are ignored; checkMove runs on the
     * delivering thread, then the work is queued on the shared executor.
     */
    private final GlobalMessageManager.GlobalMessageListener globalMessageListener = new GlobalMessageManager.GlobalMessageListener() {
        @Override
        public void onHandleMsg(Message msg) {
            if(msg == null) {
                return;
            }
            if(msg.what == 1) {
                if(callback != null && callback.checkMove()) {
                    executorService.execute(() -> {
                        // Checked again because callback is read later, on the worker thread.
                        if(callback != null) {
                            callback.toMove();
                        }
                    });
                }
            }
        }
    };
}
