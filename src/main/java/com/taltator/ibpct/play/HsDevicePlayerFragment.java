/*
 * Shows video player screens as horizontally snapping pages, each a grid of 1, 4, 8, 9 or 16 cells
 * fed by runtime-database paging queries filtered by playType. A page at adapter index n loads
 * slots n*screenSizeDef to n*screenSizeDef+screenSizeDef-1. Each cell shows its slot as loading,
 * the slot player's view, error or cloud tips, a recording timer or a cached snapshot. A drag
 * records two in-page cells, and a later global message 1 swaps those slots on a background
 * thread. The activity-scoped PlayViewModel, set in onViewCreated and used by cell binds, receives
 * device lists, config and page changes, and starts and stops playback with the lifecycle.
 */
package com.taltator.ibpct.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsplat.btv.player.ls.BvPlayerIml;
import com.fenlenia.lsplat.btv.player.ls.MyZoomTextureView;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.BindDeviceCapability;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.player.PlayerConfig;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.player.SpannedGridLayoutManager;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.GlobalMessageManager;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.view.MyGridLayoutManager;
import com.taltator.ibpct.view.MyLinearLayoutManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Fields below are read from inside the inner adapter, holder and callback classes, so a changed
 * screenSizeDef, orientation or screenAspectRatio only reaches the grid on the next bind or
 * view-holder creation.
 */
public class HsDevicePlayerFragment extends BaseFragment {
    /**
     * Argument keys read by getStartParams. The screen size passed under SCREEN_SIZE_KEY overrides
     * the configured page size for the first non-null player config only, because that observer
     * clears it after one use.
     */
    public static final String PLAY_TYPE_KEY = "play_type_device_player_k";
    public static final String SCREEN_SIZE_KEY = "screen_size_device_player_k";
    public static final String ALLOW_CHANGE_SCREEN_KEY = "allow_ch_screen_device_player_k";

    private final boolean isShowDeviceTitle = true;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Selects which rows of the runtime tables the pagers, status queries and PlayNotify inserts
     * use. A value of 2 also caps the screen count at 4 when the player config arrives.
     */
    private int playType = 1;
    /**
     * Screens per page, starting at 4 until the player config replaces it. It is the slot stride
     * in the per-page pager and the value that picks drag directions, item view types, the
     * 8-screen drop rules, landscape cell heights and whether zoom is enabled.
     */
    private int screenSizeDef = 4;
    /**
     * A one-shot screen count from the fragment arguments. A value of 0 means none was given, so
     * the config's page size is used.
     */
    private int screenSizeByOutside = 0;
    private boolean allowChangeScreenSize = true;
    /**
     * Only read by the outer layout manager. When false, pages cannot be scrolled horizontally or
     * vertically.
     */
    private boolean allowScrollScreen = true;
    /**
     * Width-to-height ratio of a cell, defaulting to 16/9, about 1.78, until the player config
     * replaces it. Portrait cells get it as their ConstraintLayout dimension ratio, and the
     * 8-screen portrait grid gets it as its sizing argument.
     */
    private float screenAspectRatio = (float) (16.0 / 9.0);
    private int defaultStream = 1;
    private int autoHDWhenOneScreen = 1;
    private int videoScalingMode = 0;

    private ConstraintLayout constraintLayout;
    private RecyclerView recyclerView;
    private PageAdapter pageAdapter;
    private PlayViewModel playViewModel;
    /**
     * The system short animation time, loaded in onCreateView. It sets the length of the play
     * error fade in and fade out.
     */
    private int animationDurationTime;
    /**
     * Static, so one worker thread is shared by every instance of this fragment. Slot swaps run
     * off the main thread one at a time, in the order they were submitted.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Outer adapter with one item per page. Each item's holder builds its own inner grid of player
     * cells.
     */
    class PageAdapter extends PagingDataAdapter<PlayerPageInfo, PageViewHolder> {
        public PageAdapter(@NonNull DiffUtil.ItemCallback<PlayerPageInfo> diffCallback) {
            super(diffCallback);
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent, so the page root takes the outer layout manager's default
            // params, which fill the RecyclerView in both directions.
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.my_play_page_layout, null);
            return new PageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PageViewHolder pageViewHolder, int position) {
            pageViewHolder.bind(getItem(position), position);
        }

        /**
         * The drag-end listener is registered only while the page is attached. Only pages on or
         * near the screen react to message 1, and a recycled page does not act on a stale drag.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull PageViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            holder.setGlobalMessageListener();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull PageViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.removeGlobalMessageListener();
        }
    }

    /**
     * Creates its drag helper, callback and tap helper once per holder. It rebuilds the layout
     * manager, inner adapter and slot pager on every bind, because a holder can be rebound to a
     * page with another index or screen count.
     */
    class PageViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout constraintLayout;
        private RecyclerView recyclerViewInner;
        private PlayItemAdapter playItemAdapter;
        private MyItemTouchHelperCallback callback;
        private ItemTouchHelper itemTouchHelper;
        private ItemClickHelper itemClickHelper;
        private LiveData<PagingData<PlayerStatusInfo>> statusLiveData;
        private Observer<PagingData<PlayerStatusInfo>> statusObserver;

        public PageViewHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.play_page_item_root);
            recyclerViewInner = itemView.findViewById(R.id.player_page_recyclerview);
            // This one callback object is shared. ItemTouchHelper writes fromPos and toPos into it
            // during a drag, and globalMessageListener reads them later to perform the swap.
            callback = new MyItemTouchHelperCallback();
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerViewInner);
            itemClickHelper = new ItemClickHelper(requireContext(), recyclerViewInner);
            recyclerViewInner.addOnItemTouchListener(itemClickHelper);
        }

        /**
         * Maps the page's screen count to grid columns: 1 gives 1, 4 gives 2, 9 gives 3, 16 gives
         * 4, and 8 gives 4. Any other count falls back to 2.
         */
        public void bind(PlayerPageInfo playerPageInfo, final int position) {
            int screenSize = playerPageInfo.screenSizeInPage;
            int spanCount;
            switch (screenSize) {
                case 1:
                    spanCount = 1;
                    break;
                case 4:
                    spanCount = 2;
                    break;
                case 9:
                    spanCount = 3;
                    break;
                case 16:
                    spanCount = 4;
                    break;
                case 8:
                    spanCount = 4;
                    break;
                default:
                    spanCount = 2;
                    break;
            }
            // In the eight-screen layout, cell 0 spans 3 by 3 in a 4-column grid and the other
            // seven cells are single. That fills 9 + 7 = 16 cells of a 4 by 4 area, the shape that
            // getMovementFlags and chooseDropTarget assume for eight screens.
            if (screenSize == 8) {
                float wh = screenAspectRatio;

                // In landscape, the third argument is a quarter of the shorter display side. On a
                // 1920x1080 display that is 1080 / 4 = 270 px. The portrait branch passes the
                // aspect ratio in that place instead.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Taking max and min makes width and height independent of which side the
                    // display reports as wide.
                    int width = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    int height = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    SpannedGridLayoutManager gridLayoutManager = new SpannedGridLayoutManager(new SpannedGridLayoutManager.GridSpanLookup() {
                        @Override
                        public SpannedGridLayoutManager.SpanInfo getSpanInfo(int position) {
                            if (position == 0) {
                                return new SpannedGridLayoutManager.SpanInfo(3, 3);
                            }
                            return SpannedGridLayoutManager.SpanInfo.SINGLE_CELL;
                        }
                    }, spanCount, height / 4) {
                        @Override
                        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                            return new SpannedGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    };
                    recyclerViewInner.setLayoutManager(gridLayoutManager);
                } else {
                    SpannedGridLayoutManager gridLayoutManager = new SpannedGridLayoutManager(new SpannedGridLayoutManager.GridSpanLookup() {
                        @Override
                        public SpannedGridLayoutManager.SpanInfo getSpanInfo(int position) {
                            if (position == 0) {
                                return new SpannedGridLayoutManager.SpanInfo(3, 3);
                            }
                            return SpannedGridLayoutManager.SpanInfo.SINGLE_CELL;
                        }
                    }, spanCount, wh) {
                        @Override
                        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                            return new SpannedGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    };
                    recyclerViewInner.setLayoutManager(gridLayoutManager);
                }
            } else {
                // For 1, 4, 9 and 16 screens, landscape cells get a fixed height of the shorter
                // display side divided by the row count. On a 1080 px side, 9 screens give 1080 /
                // 3 = 360 px. Portrait cells keep the default params, and their height follows
                // from the ratio set in changeOrientation.
                GridLayoutManager gridLayoutManager = new MyGridLayoutManager(requireContext(), spanCount) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                            requireActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                            int width = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                            int height = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                            float h = height;
                            if (screenSize == 1) {
                                h *= 1;
                            } else if (screenSize == 4) {
                                h = height / 2f;
                            } else if (screenSize == 8) {
                                // eight screens use their own layout manager, keep the full height
                            } else if (screenSize == 9) {
                                h = height / 3f;
                            } else if (screenSize == 16) {
                                h = height / 4f;
                            }
                            // The cell views are inflated without a parent, so these default
                            // params are what the grid applies to them.
                            return new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) h);
                        }
                        return super.generateDefaultLayoutParams();
                    }
                };
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerViewInner.setLayoutManager(gridLayoutManager);
            }


            // Cells are the same item when slot position and play type match. Contents compare
            // every field that bind reads, so any displayed change triggers a rebind.
            playItemAdapter = new PlayItemAdapter(new DiffUtil.ItemCallback<PlayerStatusInfo>() {
                @Override
                public boolean areItemsTheSame(@NonNull PlayerStatusInfo oldItem, @NonNull PlayerStatusInfo newItem) {
                    return oldItem.position == newItem.position && oldItem.playType == newItem.playType;
                }

                @Override
                public boolean areContentsTheSame(@NonNull PlayerStatusInfo oldItem, @NonNull PlayerStatusInfo newItem) {
                    return oldItem.status == newItem.status
                            && TextUtils.equals(oldItem.deviceId, newItem.deviceId)
                            && oldItem.channel == newItem.channel
                            && TextUtils.equals(oldItem.centerText, newItem.centerText)
                            && TextUtils.equals(oldItem.title, newItem.title)
                            && oldItem.isCloud == newItem.isCloud
                            && oldItem.shouldShowNoVideoImage == newItem.shouldShowNoVideoImage
                            && TextUtils.equals(oldItem.backgroundImageSrc, newItem.backgroundImageSrc)
                            && oldItem.startRecordTime == newItem.startRecordTime
                            && oldItem.chooseStatus == newItem.chooseStatus;
                }

                @Nullable
                @Override
                public Object getChangePayload(@NonNull PlayerStatusInfo oldItem, @NonNull PlayerStatusInfo newItem) {
                    // When status, device and channel are unchanged, only overlays or text differ.
                    // DO_NOT_UPDATE_PLAYER_VIEW then rebinds without moving the video view or
                    // reloading the snapshot. Any other change sends UPDATE_ALL, which leads to a
                    // full bind.
                    if (oldItem.status == newItem.status
                            && TextUtils.equals(oldItem.deviceId, newItem.deviceId)
                            && oldItem.channel == newItem.channel) {
                        return PlayItemAdapter.DO_NOT_UPDATE_PLAYER_VIEW;
                    }
                    return PlayItemAdapter.UPDATE_ALL;
                }
            });
            // AppDatabaseIml.getInstance() is fetched once here and captured by the pager factory
            // below, so each new PagingSource queries the same runtime database.
            recyclerViewInner.setAdapter(playItemAdapter);
            AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
            // PagingConfig(Integer.MAX_VALUE) sets the page size, so one load returns the whole
            // slot range of this page.
            Pager<Integer, PlayerStatusInfo> p = new Pager<Integer, PlayerStatusInfo>(new PagingConfig(Integer.MAX_VALUE), () -> {
                // The page index is the 0-based adapter position. For example, page index 1 with
                // 4 screens gives slots 4..7 inclusive.
                int start = position * screenSizeDef;
                int end = start + screenSizeDef - 1;
                KLog.d("debug pager start = " + start + " end = " + end);
                return appRuntimeDatabase.devicePlayerDao().pagingSourcePlayStatus(playType, start, end);
            });
            // The observer reads the playItemAdapter field, not a captured adapter. A leftover
            // observer from an earlier bind would keep pushing that page's slots into the new
            // adapter, so it is detached first.
            if (statusLiveData != null) {
                statusLiveData.removeObserver(statusObserver);
            }
            // Caching on the fragment lifecycle keeps loaded data across new subscribers.
            // Observing with the view lifecycle owner stops delivery once the view is destroyed.
            LiveData<PagingData<PlayerStatusInfo>> s = PagingLiveData.cachedIn(PagingLiveData.getLiveData(p), getLifecycle());
            statusObserver = new Observer<PagingData<PlayerStatusInfo>>() {
                @Override
                public void onChanged(PagingData<PlayerStatusInfo> playerPageInfoPagingData) {
                    playItemAdapter.submitData(getLifecycle(), playerPageInfoPagingData);
                }
            };
            statusLiveData = s;
            s.observe(getViewLifecycleOwner(), statusObserver);
            // The page index and screen count let toMove turn in-page layout positions into
            // absolute slot numbers.
            callback.setCurrentPage(position);
            callback.setScreenSize(screenSize);
        }

        /**
         * On message 1, a pending move is handed to the single worker thread, because toMove
         * queries and writes the database. checkMove runs on the caller's thread, and toMove
         * resets the recorded positions on the worker.
         */
        private final GlobalMessageManager.GlobalMessageListener globalMessageListener = new GlobalMessageManager.GlobalMessageListener() {
            @Override
            public void onHandleMsg(Message message) {
                if (message != null) {
                    // message 1: an item drag has finished
                    if (message.what == 1) {
                        if (callback != null && callback.checkMove()) {
                            executorService.execute(() -> {
                                if (callback != null) {
                                    callback.toMove();
                                }
                            });
                        }
                    }
                }
            }
        };

        public void setGlobalMessageListener() {
            GlobalMessageManager.getInstance().addGlobalMessageListener(globalMessageListener);
        }

        public void removeGlobalMessageListener() {
            GlobalMessageManager.getInstance().removeGlobalMessageListener(globalMessageListener);
        }
    }

    /**
     * The two constants serve both as change payloads and as view types. In eight-screen mode,
     * type 0 marks the large first cell and type 1 marks the small ones.
     */
    class PlayItemAdapter extends PagingDataAdapter<PlayerStatusInfo, PlayItemViewHolder> {
        public static final int UPDATE_ALL = 0;
        public static final int DO_NOT_UPDATE_PLAYER_VIEW = 1;

        public PlayItemAdapter(@NonNull DiffUtil.ItemCallback<PlayerStatusInfo> diffCallback) {
            super(diffCallback);
        }

        @Override
        public PlayItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent, so the grid's default layout params apply.
            // changeOrientation sizes the inner constraint layout for this view type, and that
            // size is fixed for the holder's lifetime.
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.my_media_window_item_layout, null);
            View constraintLayout = view.findViewById(R.id.play_item_constraintLayout);
            changeOrientation(constraintLayout, viewType);
            return new PlayItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PlayItemViewHolder playItemViewHolder, int position) {
            playItemViewHolder.bind(getItem(position), UPDATE_ALL, position);
        }

        @Override
        public void onBindViewHolder(PlayItemViewHolder holder, int position, List<Object> payloads) {
            KLog.d("debug onBindViewHolder position = " + position + ",payloads = " + payloads);
            // A DO_NOT_UPDATE_PLAYER_VIEW payload does a light bind that keeps the current video
            // view. Any other payload list goes to super, which calls the two-argument
            // onBindViewHolder and does a full UPDATE_ALL bind.
            if (payloads.contains(PlayItemAdapter.DO_NOT_UPDATE_PLAYER_VIEW)) {
                holder.bind(getItem(position), DO_NOT_UPDATE_PLAYER_VIEW, position);
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        /**
         * Cells are sized once in onCreateViewHolder from their view type. Splitting types in
         * eight-screen mode keeps a small-cell holder from being reused for the 3x3 cell. Other
         * sizes get the default type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (screenSizeDef == 8) {
                if (position == 0) {
                    return UPDATE_ALL;
                } else {
                    return DO_NOT_UPDATE_PLAYER_VIEW;
                }
            }
            return super.getItemViewType(position);
        }
    }

    /**
     * Shows one slot. bind sets the overlays from the slot's status, and play attaches the slot
     * player's view into videoViewContainer.
     */
    class PlayItemViewHolder extends RecyclerView.ViewHolder {
        private View retryBtnView, reconnectBtnView, loadingStatusView, playErrorLayout;
        private View colorFilter, lineView, recordTimeProgressLayout;
        private FrameLayout videoViewContainer;
        private ImageView recordingStatusView, deviceImageView, noImageView;
        private TextView bufferingTextView, playErrorTextView, titleView, cloudPlayErrorTipsTextView;
        private TextView recordTimeProgressContentTextView, cloudNoImageView;
        private View bottomStatusBackgroundView;

        public PlayItemViewHolder(View itemView) {
            super(itemView);
            colorFilter = itemView.findViewById(R.id.color_filter);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) colorFilter.getLayoutParams();

            // In eight-screen mode the selection overlay leaves a 1 dp strip at the bottom. Other
            // sizes cover the whole cell.
            if (screenSizeDef == 8) {
                lp.bottomMargin = AndroidUnitUtils.dp2px(requireContext(), 1);
            } else {
                lp.bottomMargin = 0;
            }
            colorFilter.setLayoutParams(lp);
            retryBtnView = itemView.findViewById(R.id.retry_btn);
            videoViewContainer = itemView.findViewById(R.id.video_layout);
            reconnectBtnView = itemView.findViewById(R.id.add_video_img);
            cloudPlayErrorTipsTextView = itemView.findViewById(R.id.add_video_img_tips);
            loadingStatusView = itemView.findViewById(R.id.video_progress);
            bufferingTextView = itemView.findViewById(R.id.buffering_value);
            playErrorLayout = itemView.findViewById(R.id.play_error_layout);
            playErrorTextView = itemView.findViewById(R.id.play_error_text);
            titleView = itemView.findViewById(R.id.video_item_title);
            recordingStatusView = itemView.findViewById(R.id.play_status_img);
            lineView = itemView.findViewById(R.id.line_view);
            bottomStatusBackgroundView = itemView.findViewById(R.id.playerBottom);
            recordTimeProgressLayout = itemView.findViewById(R.id.record_time_layout);
            recordTimeProgressContentTextView = itemView.findViewById(R.id.record_time_content);
            deviceImageView = itemView.findViewById(R.id.device_image);
            noImageView = itemView.findViewById(R.id.no_video_img);
            cloudNoImageView = itemView.findViewById(R.id.cloud_empty_msg);

            // Both buttons read the PlayerStatusInfo that bind stores as their tag, so a click
            // restarts whichever absolute slot the cell last showed.
            reconnectBtnView.setOnClickListener(v -> {
                PlayerStatusInfo playerStatusInfo = (PlayerStatusInfo) v.getTag();
                playViewModel.playThisScreen(playerStatusInfo.position);
            });
            retryBtnView.setOnClickListener(v -> {
                PlayerStatusInfo playerStatusInfo = (PlayerStatusInfo) v.getTag();
                playViewModel.playThisScreen(playerStatusInfo.position);
            });
        }

        /**
         * Steps in order: store tags, write a PlayNotify row, reset base visibilities, classify
         * centerText, set the title and recording timer, then choose from the status bits among
         * loading, playing, hidden image and snapshot.
         */
        public void bind(PlayerStatusInfo playerStatusInfo, int updatePlayerView, int position) {
            if (playerStatusInfo != null) {
                KLog.d("debug move info playerStatusInfo = " + playerStatusInfo);
                itemView.setTag(playerStatusInfo);
                reconnectBtnView.setTag(playerStatusInfo);
                retryBtnView.setTag(playerStatusInfo);
                boolean shouldShowDeviceImage = true;

                // A status of 0 with a no-video flag set means the cell shows the no-video image,
                // not a snapshot.
                if (playerStatusInfo.status == 0 && playerStatusInfo.shouldShowNoVideoImage != 0) {
                    shouldShowDeviceImage = false;
                }
                // Each bind inserts a PlayNotify for this play type stamped with the current time.
                // The queryPlayNotify observer in onViewCreated then recomputes whether the window
                // keeps the screen on.
                PlayNotify playNotify = new PlayNotify();
                playNotify.playType = playType;
                playNotify.time = System.currentTimeMillis();
                playNotify.position = playViewModel.getCurrentChoosePosition();
                AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                appRuntimeDatabase.devicePlayerDao().insert(playNotify);
                colorFilter.setVisibility(playerStatusInfo.chooseStatus == 1 ? View.VISIBLE : View.GONE);
                reconnectBtnView.setVisibility(playerStatusInfo.status == 0 ? View.GONE : View.VISIBLE);
                retryBtnView.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
                noImageView.setVisibility(playerStatusInfo.shouldShowNoVideoImage == 1 ? View.VISIBLE : View.GONE);
                if (playerStatusInfo.shouldShowNoVideoImage == 1) {
                    reconnectBtnView.setVisibility(View.GONE);
                }
                cloudNoImageView.setVisibility(View.GONE);
                boolean isCloudPlayerUrlError = false;
                boolean isCloudDeviceExpired = false;
                String centerText = playerStatusInfo.centerText;
                // centerText is sorted into cases. Empty hides the tips. The timeout text swaps
                // reconnect for retry. The cloud-service texts show as tips with reconnect hidden.
                // Any other text is a play error, shown as a fading overlay and then cleared in
                // the database.
                if (TextUtils.isEmpty(centerText)) {
                    cloudPlayErrorTipsTextView.setText("");
                    cloudPlayErrorTipsTextView.setVisibility(View.GONE);
                } else {
                    if (TextUtils.equals(centerText, getString(R.string.loading_timeout_to_retry))) {
                        reconnectBtnView.setVisibility(View.GONE);
                        retryBtnView.setVisibility(View.VISIBLE);
                        isCloudPlayerUrlError = true;
                        shouldShowDeviceImage = false;
                    }
                    if (TextUtils.equals(centerText, getString(R.string.dis_support_cloud_service))) {
                        isCloudDeviceExpired = true;
                        isCloudPlayerUrlError = false;
                        shouldShowDeviceImage = false;
                    }
                    if (TextUtils.equals(centerText, getString(R.string.dis_support_cloud_service))
                            || TextUtils.equals(centerText, getString(R.string.none_cloud_video_media))
                            || TextUtils.equals(centerText, getString(R.string.to_config_cloud_service_tips))
                            || TextUtils.equals(centerText, getString(R.string.cloud_service_not_enable))
                            || TextUtils.equals(centerText, getString(R.string.lefttime_over))) {
                        isCloudDeviceExpired = true;
                        isCloudPlayerUrlError = false;
                        shouldShowDeviceImage = false;
                        reconnectBtnView.setVisibility(View.GONE);
                    }
                    if (isCloudPlayerUrlError || isCloudDeviceExpired) {
                        noImageView.setVisibility(View.GONE);
                        cloudPlayErrorTipsTextView.setText(centerText);
                        // Tips stay hidden while status is 0, even though their text is set.
                        cloudPlayErrorTipsTextView.setVisibility(playerStatusInfo.status == 0 ? View.GONE : View.VISIBLE);
                    } else {
                        showPlayError(centerText);
                        // Clearing the stored error to "" makes the overlay appear once. The next
                        // rebind of this slot sees an empty centerText.
                        appRuntimeDatabase.devicePlayerDao().changePlayErrorAndShowNoVideo(playType, playerStatusInfo.position, "");
                        cloudPlayErrorTipsTextView.setVisibility(View.GONE);
                    }
                }
                // Falls back to the generic channel name when the slot has no title.
                if (TextUtils.isEmpty(playerStatusInfo.title)) {
                    titleView.setText(R.string.name_channel);
                } else {
                    titleView.setText(playerStatusInfo.title);
                }
                // Bit 0x40 of status drives the elapsed timer from startRecordTime, independent of
                // the play bits below. For example, status 0x44 = 68 both plays and shows the
                // timer.
                if ((playerStatusInfo.status & 0x40) > 0) {
                    showRecordTimeProgress(playerStatusInfo.startRecordTime);
                } else {
                    dismissRecordTimeProgress();
                }
                loadingStatusView.setVisibility(View.GONE);
                bufferingTextView.setVisibility(View.GONE);
                bufferingTextView.setText("");
                bottomStatusBackgroundView.setVisibility(View.GONE);
                // The snapshot's visibility is saved before it is hidden. A
                // DO_NOT_UPDATE_PLAYER_VIEW bind can then restore it without reloading the image
                // file.
                int deviceImageVisibility = deviceImageView.getVisibility();
                deviceImageView.setVisibility(View.GONE);
                // Bits are tested in priority order, so bit 2 wins over bit 4. A status of 6 shows
                // loading rather than the player view.
                if ((playerStatusInfo.status & 2) > 0) {
                    bottomStatusBackgroundView.setVisibility(View.VISIBLE);
                    loading();
                } else if ((playerStatusInfo.status & 4) > 0) {
                    bottomStatusBackgroundView.setVisibility(View.VISIBLE);
                    // The player belongs to the view model and is looked up by absolute slot. If
                    // it has none, the cell keeps only the bottom bar.
                    MyPlayer myPlayer = playViewModel.getPlayer(playerStatusInfo.position);
                    if (myPlayer != null) {
                        play(myPlayer.getPlayView(), updatePlayerView);
                    }
                } else if (!shouldShowDeviceImage) {
                    // With no snapshot wanted, any attached video view is removed, so a stopped
                    // slot does not keep showing its old player.
                    if (videoViewContainer.getChildCount() > 0) {
                        videoViewContainer.removeAllViews();
                    }
                    deviceImageView.setVisibility(View.GONE);
                } else {
                    if (updatePlayerView == PlayItemAdapter.DO_NOT_UPDATE_PLAYER_VIEW) {
                        deviceImageView.setVisibility(deviceImageVisibility);
                        return;
                    }
                    String deviceId = playerStatusInfo.deviceId;
                    int channel = playerStatusInfo.channel;
                    if (!TextUtils.isEmpty(deviceId)) {
                        // Snapshots live in the cache directory as deviceId_channel_1.jpeg and
                        // deviceId_channel_2.jpeg. For device "a" on channel 3, the files are
                        // a_3_1.jpeg and a_3_2.jpeg.
                        String filePath = FileManager.getCacheFileDir();
                        String name1 = deviceId + "_" + channel + "_" + 1;
                        String name2 = deviceId + "_" + channel + "_" + 2;

                        final File file1 = new File(filePath, name1 + ".jpeg");
                        final File file2 = new File(filePath, name2 + ".jpeg");
                        // File.length() returns 0 for a missing file, so these values are only
                        // trusted after the exists checks below.
                        final long fileLength1 = file1.length();
                        final long fileLength2 = file2.length();

                        // With both files present, the newer one is shown. A file under 5 * 1024 =
                        // 5120 bytes has its time forced to 0. If file1 is 40 KB at time 100 and
                        // file2 is 3 KB at time 200, file1 wins. Equal times, including two small
                        // files, show a transparent image.
                        if (file1.exists() && file2.exists()) {
                            deviceImageView.setVisibility(View.VISIBLE);
                            long time1 = file1.lastModified();
                            long time2 = file2.lastModified();
                            if (fileLength1 < 5 * 1024) {//说明是裂图
                                time1 = 0;
                            }
                            if (fileLength2 < 5 * 1024) {//说明是裂图
                                time2 = 0;
                            }
                            if (time1 > time2) {
                                KLog.d("screen debug player photo name = " + file1.getName());
                                // Memory and disk caching are skipped, so Glide rereads the file
                                // each time. The snapshot files keep the same names when their
                                // content changes.
                                Glide.with(Repository.getInstance().getContext())
                                        .load(file1)
                                        .error(R.color.transparent)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(deviceImageView);
                            } else if (time2 > time1) {
                                KLog.d("screen debug player photo name = " + file2.getName());
                                Glide.with(Repository.getInstance().getContext())
                                        .load(file2)
                                        .error(R.color.transparent)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(deviceImageView);
                            } else {
                                deviceImageView.setImageResource(R.color.transparent);
                            }
                        } else {
                            // With a single file present, it is shown only if it is at least 5120
                            // bytes. Otherwise the image is hidden and bind returns early.
                            if (file1.exists()) {
                                KLog.d("screen debug player photo name = " + file1.getName());
                                if (fileLength1 < 5 * 1024) {
                                    deviceImageView.setVisibility(View.GONE);
                                    return;
                                }
                                deviceImageView.setVisibility(View.VISIBLE);
                                Glide.with(Repository.getInstance().getContext())
                                        .load(file1)
                                        .error(R.color.transparent)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(deviceImageView);
                            } else if (file2.exists()) {
                                KLog.d("screen debug player photo name = " + file2.getName());
                                if (fileLength2 < 5 * 1024) {
                                    deviceImageView.setVisibility(View.GONE);
                                    return;
                                }
                                deviceImageView.setVisibility(View.VISIBLE);
                                Glide.with(Repository.getInstance().getContext())
                                        .load(file2)
                                        .error(R.color.transparent)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(deviceImageView);
                            } else {
                                deviceImageView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        deviceImageView.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * isRecordTimerShouldRunnable tells the posted runnable whether to continue.
         * isRecordTimerRunning stops showRecordTimeProgress from starting a second chain of posts
         * while one is active.
         */
        private boolean isRecordTimerShouldRunnable = false;
        private boolean isRecordTimerRunning = false;
        private long startRecordTimeProgress = 0;
        private Runnable recordTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // The running flag is cleared first, so when the should-run flag is off the chain
                // ends and a later show can start a new one.
                isRecordTimerRunning = false;
                if (isRecordTimerShouldRunnable) {
                    isRecordTimerRunning = true;
                    // Shows the elapsed time since the start time and re-posts itself on the text
                    // view every 1000 ms while the should-run flag stays on.
                    long l = System.currentTimeMillis() - startRecordTimeProgress;
                    String stringDate = formatTime(l);
                    recordTimeProgressContentTextView.setText(stringDate);
                    recordTimeProgressContentTextView.postDelayed(recordTimerRunnable, 1000);
                }
            }
        };

        /**
         * The start time is updated even when the timer is already running, so the running chain
         * shows the new start on its next tick.
         */
        private void showRecordTimeProgress(long startRecordTime) {
            startRecordTimeProgress = startRecordTime;
            if (!isRecordTimerRunning) {
                isRecordTimerShouldRunnable = true;
                recordTimeProgressLayout.setVisibility(View.VISIBLE);
                recordTimeProgressContentTextView.post(recordTimerRunnable);
            }
        }

        /**
         * Does nothing if the timer layout is already hidden. Otherwise it clears the should-run
         * flag so the next tick ends the chain, and resets the recording icon to level 0.
         */
        private void dismissRecordTimeProgress() {
            if (recordTimeProgressLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            isRecordTimerShouldRunnable = false;
            isRecordTimerRunning = false;
            recordTimeProgressLayout.setVisibility(View.GONE);
            recordingStatusView.setImageLevel(0);
        }

        /**
         * Formats a duration as hours:minutes:seconds, each padded to two digits, with hours not
         * wrapped. 3,725,000 ms gives 1 h, 2 min, 5 s, which is "01:02:05". 100 hours gives
         * "100:00:00".
         */
        private String formatTime(long timerLong) {
            long hours = TimeUnit.MILLISECONDS.toHours(timerLong);
            timerLong -= TimeUnit.HOURS.toMillis(hours);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(timerLong);
            timerLong -= TimeUnit.MINUTES.toMillis(minutes);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(timerLong);
            StringBuilder sb = new StringBuilder();
            if (hours < 10) {
                sb.append(0);
                sb.append(hours);
            } else {
                sb.append(hours);
            }
            sb.append(":");
            if (minutes < 10) {
                sb.append(0);
                sb.append(minutes);
            } else {
                sb.append(minutes);
            }
            sb.append(":");
            if (seconds < 10) {
                sb.append(0);
                sb.append(seconds);
            } else {
                sb.append(seconds);
            }
            return sb.toString();
        }

        /**
         * The loading state hides the tips, reconnect button, snapshot, no-video images and
         * divider line, leaving only the progress view.
         */
        private void loading() {
            loadingStatusView.setVisibility(View.VISIBLE);
            cloudPlayErrorTipsTextView.setVisibility(View.GONE);
            reconnectBtnView.setVisibility(View.GONE);
            deviceImageView.setVisibility(View.GONE);
            noImageView.setVisibility(View.GONE);
            cloudNoImageView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        private void showLoadingProcess(int percent, int playState) {
            bufferingTextView.setText(percent + "%");
        }

        /**
         * Fades the error overlay out over the short animation time and sets it GONE when the fade
         * ends. If the overlay is not visible, it returns without animating.
         */
        private void dismissPlayError() {
            if (playErrorLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            //隐藏
            playErrorLayout.animate()
                    .alpha(0f)
                    .setDuration(animationDurationTime)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            playErrorLayout.setVisibility(View.GONE);
                        }
                    });
        }

        /**
         * Starts the overlay at alpha 0 so it always fades in from hidden. When the fade ends, it
         * schedules dismissPlayError after 2500 ms.
         */
        private void showPlayError(String errorCodeMsg) {
            playErrorTextView.setText(errorCodeMsg);
            playErrorLayout.setAlpha(0f);
            playErrorLayout.setVisibility(View.VISIBLE);
            playErrorLayout.animate()
                    .alpha(1f)
                    .setDuration(animationDurationTime)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            playErrorLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissPlayError();
                                }
                            }, 2500);
                        }
                    });
        }

        private String errorCode2HumanReadable(int errorCode) {
            if (errorCode == 402) {
                return getString(R.string.player_error_402);
            } else if (errorCode == 403) {
                return getString(R.string.player_error_403);
            } else if (errorCode == 425 || errorCode == 10022) {
                return getString(R.string.player_error_425);
            } else {
                return getString(R.string.player_error_connect_failed);
            }
        }

        /**
         * Clears every overlay first. The video view is moved only on a full bind and only when it
         * is not already in this container, so light binds leave a running player in place.
         */
        private void play(View videoView, int updatePlayerView) {
            if (loadingStatusView.getVisibility() != View.GONE) {
                loadingStatusView.setVisibility(View.GONE);
                bufferingTextView.setVisibility(View.GONE);
            }
            if (cloudPlayErrorTipsTextView.getVisibility() != View.GONE) {
                cloudPlayErrorTipsTextView.setVisibility(View.GONE);
            }
            if (reconnectBtnView.getVisibility() != View.GONE) {
                reconnectBtnView.setVisibility(View.GONE);
            }
            if (deviceImageView.getVisibility() != View.GONE) {
                deviceImageView.setVisibility(View.GONE);
            }
            if (noImageView.getVisibility() != View.GONE) {
                noImageView.setVisibility(View.GONE);
            }
            cloudNoImageView.setVisibility(View.GONE);
            if (lineView.getVisibility() != View.GONE) {
                lineView.setVisibility(View.GONE);
            }
            if (updatePlayerView != PlayItemAdapter.DO_NOT_UPDATE_PLAYER_VIEW) {
                if (videoView != null) {
                    // A View can have only one parent. The player's view is taken out of wherever
                    // it was shown before, for example another cell after a slot swap, and this
                    // container is emptied first.
                    if (videoView.getParent() == null || videoView.getParent() != videoViewContainer) {
                        if (videoViewContainer.getChildCount() > 0) {
                            videoViewContainer.removeAllViews();
                        }
                        if (videoView.getParent() != null) {
                            ViewGroup viewGroup = (ViewGroup) videoView.getParent();
                            if (viewGroup != null) {
                                viewGroup.removeAllViews();
                            }
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                Gravity.CENTER
                        );
                        videoViewContainer.addView(videoView, params);

                        // The screen stays on while this view is shown, and zoom is set up for the
                        // current screen count.
                        videoView.setKeepScreenOn(true);
                        handleViewZoom(videoView);
                    }
                }
            }
        }

        /**
         * A cell counts as zoomed when its first video child has an x or y scale other than 1.
         */
        private boolean isZoom() {
            if (videoViewContainer.getChildCount() > 0) {
                View zoomTextureView = videoViewContainer.getChildAt(0);
                if (zoomTextureView != null) {
                    float scaleX = zoomTextureView.getScaleX();
                    float scaleY = zoomTextureView.getScaleY();
                    boolean xZoom = scaleX != 1f;
                    boolean yZoom = scaleY != 1f;
                    return xZoom || yZoom;
                }
            }
            return false;
        }

        /**
         * Only a MyZoomTextureView is reset. The zoom enable state and double-tap handler are then
         * applied again.
         */
        private void resetZoom() {
            if (videoViewContainer.getChildCount() > 0) {
                View zoomTextureView = videoViewContainer.getChildAt(0);
                if (zoomTextureView != null && zoomTextureView instanceof MyZoomTextureView) {
                    MyZoomTextureView myZoomTextureView = (MyZoomTextureView) zoomTextureView;
                    myZoomTextureView.resetZoom();
                    handleViewZoom(zoomTextureView);
                }
            }
        }

        /**
         * Pinch zoom is enabled only on single-screen pages. Double-tapping a zoomed view resets
         * it, and the tap then passes on to the default handling.
         */
        private void handleViewZoom(View videoView) {
            if (videoView != null && videoView instanceof MyZoomTextureView) {
                MyZoomTextureView myZoomTextureView = (MyZoomTextureView) videoView;
                myZoomTextureView.setZoomEnable(screenSizeDef == 1);
                myZoomTextureView.setSimpleOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (isZoom()) {
                            resetZoom();
                        }
                        return super.onDoubleTap(e);
                    }
                });
            }
        }
    }

    /**
     * Handles drag only. fromPos and toPos hold in-page layout positions, with -1 meaning no move
     * was recorded. The swap itself waits for toMove.
     */
    class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
        private int screenSize;
        private int currentPage;
        private int fromPos = -1;
        private int toPos = -1;

        public MyItemTouchHelperCallback() {
        }

        public void setScreenSize(int screenSize) {
            this.screenSize = screenSize;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        /**
         * True only when both positions are set and differ, so tapping or dropping a cell back on
         * itself does nothing.
         */
        public boolean checkMove() {
            return fromPos >= 0 && toPos >= 0 && fromPos != toPos;
        }

        /**
         * Converts in-page positions to absolute slots as pos + page * screenSize. On page index 2
         * with 4 screens, moving cell 1 onto cell 3 swaps slots 9 and 11. The positions are reset
         * before the swap so a repeated message does not repeat it.
         */
        public void toMove() {
            int fromPosition = fromPos + currentPage * screenSize;
            int toPosition = toPos + currentPage * screenSize;
            fromPos = -1;
            toPos = -1;
            playViewModel.movePlayerPosition(fromPosition, toPosition);
            AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
            PlayerStatusInfo playerStatusInfoFrom = appRuntimeDatabase.devicePlayerDao().queryPlayerStatusInfo(playType, fromPosition);
            PlayerStatusInfo playerStatusInfoTo = appRuntimeDatabase.devicePlayerDao().queryPlayerStatusInfo(playType, toPosition);
            // The two status rows are swapped by exchanging their position fields and writing both
            // back, but only when both rows exist.
            if (playerStatusInfoFrom != null && playerStatusInfoTo != null) {
                playerStatusInfoFrom.position = toPosition;
                playerStatusInfoTo.position = fromPosition;
                appRuntimeDatabase.devicePlayerDao().insert(playerStatusInfoFrom);
                appRuntimeDatabase.devicePlayerDao().insert(playerStatusInfoTo);
            }
        }

        /**
         * Allowed directions depend on the cell's row and column, so a drag can only head toward a
         * neighbouring cell inside the grid. In a 2x2 grid, cell 0 at top left may move END or
         * DOWN. Sizes not listed, including 1, get 0, which disables dragging.
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getLayoutPosition();
            KLog.d("debug ItemTouchHelper getMovementFlags position = " + position);
            int dragFlag = 0;
            if (screenSizeDef == 4) {
                if (position == 0) {
                    dragFlag = ItemTouchHelper.END | ItemTouchHelper.DOWN;
                } else if (position == 1) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.DOWN;
                } else if (position == 2) {
                    dragFlag = ItemTouchHelper.END | ItemTouchHelper.UP;
                } else if (position == 3) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.UP;
                }
            } else if (screenSizeDef == 8) {
                if (position == 0) {
                    dragFlag = ItemTouchHelper.END | ItemTouchHelper.DOWN;
                } else if (position == 1) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.DOWN;
                } else if (position == 2 || position == 3) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                } else if (position == 4) {
                    dragFlag = ItemTouchHelper.END | ItemTouchHelper.UP;
                } else if (position == 5 || position == 6) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.END | ItemTouchHelper.UP;
                } else if (position == 7) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.UP;
                }
            } else if (screenSizeDef == 16) {
                if (position == 0) {
                    dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.END;
                } else if (position == 1 || position == 2) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.END | ItemTouchHelper.DOWN;
                } else if (position == 3) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.DOWN;
                } else if (position == 4) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.END;
                } else if (position == 5) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                } else if (position == 6) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                } else if (position == 7) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START;
                } else if (position == 8) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.END;
                } else if (position == 9) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                } else if (position == 10) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                } else if (position == 11) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START;
                } else if (position == 12) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.END;
                } else if (position == 13) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START | ItemTouchHelper.END;
                } else if (position == 14) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START | ItemTouchHelper.END;
                } else if (position == 15) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START;
                }
            } else if (screenSizeDef == 9) {
                if (position == 0) {
                    dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.END;
                } else if (position == 1) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.END | ItemTouchHelper.DOWN;
                } else if (position == 2) {
                    dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.START;
                } else if (position == 3) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.END;
                } else if (position == 4) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.END;
                } else if (position == 5) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START;
                } else if (position == 6) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.END;
                } else if (position == 7) {
                    dragFlag = ItemTouchHelper.START | ItemTouchHelper.END | ItemTouchHelper.UP;
                } else if (position == 8) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.START;
                }
            }
            KLog.d("debug ItemTouchHelper getMovementFlags dragFlag = " + dragFlag);
            // Swipe flags are 0, so cells are never swiped away and onSwiped only logs.
            return makeMovementFlags(dragFlag, 0);
        }

        /**
         * Only records the latest source and target and reports success. The list itself is not
         * reordered here. The database swap happens later, when message 1 arrives.
         */
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int position = viewHolder.getLayoutPosition();
            int targetPosition = target.getLayoutPosition();
            fromPos = position;
            toPos = targetPosition;
            KLog.d("debug ItemTouchHelper onMove position = " + position + " , targetPosition = " + targetPosition);
            return true;
        }

        /**
         * In eight-screen mode, a small cell gets two extra drop rules before the default choice.
         */
        @Override
        public RecyclerView.ViewHolder chooseDropTarget(@NonNull RecyclerView.ViewHolder selected, @NonNull List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            int position = selected.getLayoutPosition();
            RecyclerView.ViewHolder viewHolder = super.chooseDropTarget(selected, dropTargets, curX, curY);
            KLog.d("debug ItemTouchHelper chooseDropTarget selectedPosition = " + position + ", viewHolder = " + viewHolder);
            if (screenSizeDef == 8) {
                if (position > 0) {
                    final int right = curX + selected.itemView.getWidth();
                    final int bottom = curY + selected.itemView.getHeight();
                    int dx = curX - selected.itemView.getLeft();
                    int dy = curY - selected.itemView.getTop();
                    int size = dropTargets.size();
                    KLog.d("debug ItemTouchHelper chooseDropTarget dx = " + dx + " , dy = " + dy);
                    {
                        // Cell 3 sits right above cell 7. A drag from it that moves mostly
                        // downward picks cell 7 when it is among the targets. For example, dx = 10
                        // and dy = 100 chooses cell 7.
                        if (position == 3 && Math.abs(dy) > Math.abs(dx) && dy > 0) {
                            for (int i = 0; i < size; i++) {
                                RecyclerView.ViewHolder target = dropTargets.get(i);
                                if (target.getLayoutPosition() == 7) {
                                    return target;
                                }
                            }
                        }
                    }
                    // Cell 0 becomes the target when the dragged cell's right and bottom edges
                    // both lie inside cell 0's right and bottom edges.
                    for (int i = 0; i < size; i++) {
                        RecyclerView.ViewHolder target = dropTargets.get(i);
                        if (target.getLayoutPosition() == 0) {
                            if (right < target.itemView.getRight()
                                    && bottom < target.itemView.getBottom()) {
                                KLog.d("debug ItemTouchHelper chooseDropTarget pos 0 ");
                                return target;
                            }
                        }
                    }
                }
            }
            return viewHolder;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getLayoutPosition();
            KLog.d("debug ItemTouchHelper onSwiped position = " + position + " , direction = " + direction);
        }
    }

    /**
     * Watches touches without consuming them, because onInterceptTouchEvent returns false.
     * Dragging and page scrolling still receive every event while the gesture detector sorts out
     * single and double taps.
     */
    class ItemClickHelper implements RecyclerView.OnItemTouchListener {
        private final GestureDetector gestureDetector;

        public ItemClickHelper(Context context, final RecyclerView rv) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                private int lastTapPosition = -1;
                private boolean isDoubleClick = false;

                // Records the adapter position under each press. A press on the same position as
                // the previous one marks a possible double tap.
                @Override
                public boolean onDown(MotionEvent e) {
                    View childDown = rv.findChildViewUnder(e.getX(), e.getY());
                    if (childDown != null) {
                        int position = rv.getChildAdapterPosition(childDown);
                        if (position == lastTapPosition) {
                            isDoubleClick = true;
                        } else {
                            isDoubleClick = false;
                        }
                        lastTapPosition = position;
                    }
                    return super.onDown(e);
                }

                @Override
                public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                    // A confirmed single tap clears the remembered position. It reports the
                    // absolute slot from the cell's tag, not the adapter position, to
                    // singTapScreen.
                    lastTapPosition = -1;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        int position = rv.getChildAdapterPosition(child);
                        if (position != RecyclerView.NO_POSITION) {
                            PlayerStatusInfo playerStatusInfo = (PlayerStatusInfo) child.getTag();
                            playViewModel.singTapScreen(playerStatusInfo.position);
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // onDoubleTap runs before onDown of the second tap, so the flag is set here from
                    // e, the first tap's down event: its cell is the one lastTapPosition holds unless
                    // the list moved between the taps (GestureDetector keeps the second tap near the
                    // first).
                    isDoubleClick = child != null && rv.getChildAdapterPosition(child) == lastTapPosition;
                    // On a confirmed double tap of one cell, a zoomed player is reset first, and
                    // only an unzoomed cell reaches doubleTapScreen. A double tap whose cells
                    // differ is handled as a single tap.
                    lastTapPosition = -1;
                    if (child != null) {
                        int position = rv.getChildAdapterPosition(child);
                        if (position != RecyclerView.NO_POSITION) {
                            if (isDoubleClick) {
                                RecyclerView.ViewHolder viewHolder = rv.findViewHolderForAdapterPosition(position);
                                if (viewHolder instanceof PlayItemViewHolder) {
                                    PlayItemViewHolder playItemViewHolder = (PlayItemViewHolder) viewHolder;
                                    if (playItemViewHolder.isZoom()) {
                                        playItemViewHolder.resetZoom();
                                        return true;
                                    }
                                }
                                PlayerStatusInfo playerStatusInfo = (PlayerStatusInfo) child.getTag();
                                playViewModel.doubleTapScreen(playerStatusInfo.position);
                            } else {
                                PlayerStatusInfo playerStatusInfo = (PlayerStatusInfo) child.getTag();
                                playViewModel.singTapScreen(playerStatusInfo.position);
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Orientation is read before any view exists, so the first binds already size cells for the
     * current orientation.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        orientation = context.getResources().getConfiguration().orientation;
    }

    /**
     * Only keys present in the arguments replace the field defaults. A missing bundle leaves every
     * default as it is.
     */
    private void getStartParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(PLAY_TYPE_KEY)) {
                playType = bundle.getInt(PLAY_TYPE_KEY);
            }
            if (bundle.containsKey(SCREEN_SIZE_KEY)) {
                screenSizeByOutside = bundle.getInt(SCREEN_SIZE_KEY);
            }
            if (bundle.containsKey(ALLOW_CHANGE_SCREEN_KEY)) {
                allowChangeScreenSize = bundle.getBoolean(ALLOW_CHANGE_SCREEN_KEY);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A PagerSnapHelper on the horizontal outer list makes it settle on one full page per
        // swipe.
        View view = inflater.inflate(R.layout.hs_device_player_layout, null);
        animationDurationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        getStartParams();
        constraintLayout = view.findViewById(R.id.hs_player_root);
        recyclerView = view.findViewById(R.id.hs_player_view_recyclerview);
        recyclerView.setLayoutManager(getLinearLayoutManager());
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // Pages match on page number and play type. Their contents compare only the screen count,
        // so a page rebinds, and rebuilds its grid, only when that count changes.
        pageAdapter = new PageAdapter(new DiffUtil.ItemCallback<PlayerPageInfo>() {
            @Override
            public boolean areItemsTheSame(@NonNull PlayerPageInfo oldItem, @NonNull PlayerPageInfo newItem) {
                return oldItem.page == newItem.page && oldItem.playType == newItem.playType;
            }


            @Override
            public boolean areContentsTheSame(@NonNull PlayerPageInfo oldItem, @NonNull PlayerPageInfo newItem) {
                return oldItem.screenSizeInPage == newItem.screenSizeInPage;
            }
        });
        recyclerView.setAdapter(pageAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int currentPage = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the snapped page's index is sent to the view model as a
                // 1-based number, so adapter index 0 is reported as page 1. currentPage suppresses
                // repeats of the same page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View centerView = pagerSnapHelper.findSnapView(layoutManager);
                    if (centerView != null) {
                        int page = layoutManager.getPosition(centerView);
                        if (currentPage != page) {
                            currentPage = page;
                            playViewModel.setCurrentPage(page + 1);
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this instance is shared with anything else in the activity
        // that asks for PlayViewModel, and it outlives this fragment's view.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        playViewModel.getCurrentPageSizeLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer pagePosition) {
                KLog.d("debug current page position = " + pagePosition);
                // The view model's page number is 1-based, hence the minus 1. The scroll waits 200
                // ms after each change.
                recyclerView.postDelayed(() -> recyclerView.scrollToPosition(pagePosition - 1), 200);
            }
        });
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        // Bound, capability, SN and IP device lists are passed to the view model as each query
        // emits.
        appDatabase.deviceDao().liveDataBindDevice(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<BindDeviceInfo>>() {
            @Override
            public void onChanged(List<BindDeviceInfo> bindDeviceInfoList) {
                playViewModel.setAllBindDeviceList(bindDeviceInfoList);
            }
        });
        appDatabase.deviceDao().queryBindDeviceCapability().observe(getViewLifecycleOwner(), new Observer<List<BindDeviceCapability>>() {
            @Override
            public void onChanged(List<BindDeviceCapability> bindDeviceCapabilityList) {
                playViewModel.setAllBindDeviceCapabilityList(bindDeviceCapabilityList);
            }
        });
        appDatabase.deviceDao().liveDataSNDevice().observe(getViewLifecycleOwner(), new Observer<List<SNDeviceInfo>>() {
            @Override
            public void onChanged(List<SNDeviceInfo> snDeviceInfoList) {
                playViewModel.setAllSNDeviceInfo(snDeviceInfoList);
            }
        });
        appDatabase.deviceDao().liveDataIpDevice().observe(getViewLifecycleOwner(), new Observer<List<IpDirectDevice>>() {
            @Override
            public void onChanged(List<IpDirectDevice> ipDirectDeviceList) {
                playViewModel.setAllIpDirectDeviceList(ipDirectDeviceList);
            }
        });
        appDatabase.playerConfigDao().queryPlayerConfig().observe(getViewLifecycleOwner(), new Observer<PlayerConfig>() {
            @Override
            public void onChanged(PlayerConfig playerConfig) {
                KLog.d("debug player config = " + playerConfig);
                // The hardware decode setting is written to a static flag on BvPlayerIml. An
                // argument screen count is used once, and after that the config's page size
                // applies. With play type 2, a count of 9 or 16 is cut to 4.
                if (playerConfig != null) {
                    BvPlayerIml.shouldSupportMediaCodec = playerConfig.getHardwareDecode() == 1;
                    if (screenSizeByOutside > 0) {
                        screenSizeDef = screenSizeByOutside;
                        screenSizeByOutside = 0;
                    } else {
                        screenSizeDef = playerConfig.getPageSize();
                    }
                    if (playType == 2 && screenSizeDef > 4) {
                        screenSizeDef = 4;
                    }
                    screenAspectRatio = playerConfig.getScreenAspectRatio();
                    autoHDWhenOneScreen = playerConfig.getAutoHDWhenOneScreen();
                    videoScalingMode = playerConfig.getVideoScalingMode();
                    playViewModel.setCurrentPageScreenSize(screenSizeDef);
                } else {
                    BvPlayerIml.shouldSupportMediaCodec = false;
                }
            }
        });
        // Each play list change reaches the view model before notifyStatusChangedWhenNeed runs, so
        // any status update sees the new list.
        appDatabase.playerDao().queryPlayList(playViewModel.buildPlayType()).observe(getViewLifecycleOwner(), new Observer<List<PlayerItem>>() {
            @Override
            public void onChanged(List<PlayerItem> playerItemList) {
                KLog.d("debug hsplay pagingSourcePage count playlist size = " + playerItemList.size());
                playViewModel.setDataSource(playerItemList);
                playViewModel.notifyStatusChangedWhenNeed();
            }
        });

        // Supplies one row per page for this play type, loaded in a single page because of the
        // Integer.MAX_VALUE page size.
        Pager<Integer, PlayerPageInfo> p = new Pager<Integer, PlayerPageInfo>(new PagingConfig(Integer.MAX_VALUE), () -> {
            KLog.d("debug hsplay pagingSourcePage count = " + appRuntimeDatabase.devicePlayerDao().pagingSourcePage2(playType));
            return appRuntimeDatabase.devicePlayerDao().pagingSourcePage(playType);
        });
        LiveData<PagingData<PlayerPageInfo>> l = PagingLiveData.cachedIn(PagingLiveData.getLiveData(p), getLifecycle());
        l.observe(getViewLifecycleOwner(), new Observer<PagingData<PlayerPageInfo>>() {
            @Override
            public void onChanged(PagingData<PlayerPageInfo> playerPageInfoPagingData) {
                pageAdapter.submitData(getLifecycle(), playerPageInfoPagingData);
            }
        });
        // Keeps the window awake while the view model reports any playing screen and clears the
        // flag otherwise. It runs on every PlayNotify insert made by cell binds.
        appRuntimeDatabase.devicePlayerDao().queryPlayNotify(playType).observe(getViewLifecycleOwner(), new Observer<PlayNotify>() {
            @Override
            public void onChanged(PlayNotify playNotify) {
                if (playViewModel.isHasPlayingScreen()) {
                    requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // notifyDataSetChanged makes every page rebind, so grids, cell heights and layout managers
        // are rebuilt for the new orientation.
        orientation = newConfig.orientation;
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In portrait, the cell is set to 0 by 0 with the aspect ratio as a width-to-height ratio. A
     * 540 px wide cell at 1.78 gets about 304 px of height. In landscape, the height is fixed to a
     * fraction of the shorter display side and the ratio is cleared.
     */
    private void changeOrientation(View constraintLayout, final int position) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) constraintLayout.getLayoutParams();
            lp.width = 0;
            lp.height = 0;
            constraintLayout.setLayoutParams(lp);
            setConstraintLayoutDimensionRatio((ConstraintLayout) constraintLayout.getParent(), constraintLayout, screenAspectRatio + "");
        } else {
            int screenSize = screenSizeDef;
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            int screenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            int width = screenWidth;
            int height = screenHeight;
            if (screenSize == 1) {
                // a single screen keeps the full size
            } else if (screenSize == 4) {
                width /= 2;
                height /= 2;
            } else if (screenSize == 8) {
                width /= 4;
                height /= 4;
                if (position == 0) {
                    width *= 3;
                    height *= 3;
                }
            } else if (screenSize == 9) {
                width /= 3;
                height /= 3;
            } else if (screenSize == 16) {
                width /= 4;
                height /= 4;
            }

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) constraintLayout.getLayoutParams();
            lp.height = height;
            constraintLayout.setLayoutParams(lp);
            KLog.d("debug changeOrientation screenWidth = " + screenWidth + " screenHeight = " + screenHeight + " width = " + width + " height = " + height);
            setConstraintLayoutDimensionRatio((ConstraintLayout) constraintLayout.getParent(), constraintLayout, "");
        }
    }

    /**
     * Copies the parent's current constraints, changes only this view's ratio and applies the set
     * back. The view needs an id and a ConstraintLayout parent.
     */
    private void setConstraintLayoutDimensionRatio(ConstraintLayout layoutView, View view, String ratio) {
        int id = view.getId();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layoutView);
        constraintSet.setDimensionRatio(id, ratio);
        constraintSet.applyTo(layoutView);
    }

    /**
     * Each page fills the whole outer RecyclerView, and the list runs horizontally.
     * allowScrollScreen can block scrolling in either direction.
     */
    private LinearLayoutManager getLinearLayoutManager() {
        LinearLayoutManager mLayoutManager = new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            @Override
            public boolean canScrollHorizontally() {
                return allowScrollScreen && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                return allowScrollScreen && super.canScrollVertically();
            }
        };
        mLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        return mLayoutManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The do-not-stop flag is cleared before playAll, so the players started here are not
        // treated as ones to keep running.
        playViewModel.setDonotStopPlayer(false);
        playViewModel.playAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and below, players close as soon as the fragment pauses. On later versions
        // they keep running while paused and close in onStop.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            playViewModel.closeAll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            playViewModel.closeAll();
        }
    }

    @Override
    public void onDestroyView() {
        // Pages still attached never get onViewDetachedFromWindow before teardown here. Their
        // listeners are removed from the GlobalMessageManager singleton now, so it keeps no
        // handler tied to this view.
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof PageViewHolder) {
                    ((PageViewHolder) holder).removeGlobalMessageListener();
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onViewCreated assigned the view model.
        if (playViewModel != null) {
            playViewModel.release();
        }
    }
}
