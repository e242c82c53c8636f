/*
 * Hosts a horizontally paged RecyclerView of player pages for one play type and keeps a per-type
 * runtime configuration row in sync with what is shown; the row holds page size, playlist length
 * and the selected screen position, and the type key combines the logged-in user and the play
 * type. Two LiveData observers feed this view. The player configuration table supplies screen
 * count, aspect ratio and hardware decoding and creates the adapter, while the playlist table
 * supplies the playlist length. Once both have arrived, trySwitchPage recomputes the page count
 * and DiffUtil updates the adapter. Page changes from scrolling write the selected position back
 * to the runtime row and, after a delay, stop players outside the visible page; control methods
 * act on the player at the stored position or on every player cached for this play type in
 * PlayerManager.
 */
package com.taltator.ibpct.player;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.btv.player.ls.BvPlayerIml;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.player.iml.PlaybackPlayerIml;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.view.MyLinearLayoutManager;

import java.io.File;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 设备播放
 */
public class HsPlayerView extends FrameLayout {

    /**
     * Play type from the play_type attribute, default 1. It is part of playTypeString, and values
     * of 4 or more make destroyPlayer also clear the stored playlist.
     */
    private int playType = 1;
    /**
     * 屏数
     */
    private int screenSize = 0;
    /**
     * 播放器形状
     */
    private float screenAspectRatio = 0;
    /**
     * 设备列表长度
     */
    private int playlistLength = 0;
    /**
     * Kept because observers are registered with it cast to FragmentActivity, so this view must be
     * created from a FragmentActivity.
     */
    private final Context context;
    /**
     * 是否开启横竖屏滚动
     */
    private boolean screenScrollEnable = true;
    /**
     * When true, outside cloud mode the pager cannot scroll and dispatchTouchEvent consumes
     * touches. It is set by a screen attribute of 1 or through setSingScreenLock.
     */
    private boolean singScreenLock = false;
    /**
     * Set by vrPlay; while true, the single-screen touch lock lets touches through to the
     * children.
     */
    private boolean vrModel = false;
    /**
     * 适配器
     */
    private PlayerPageAdapter playerPageAdapter;

    /**
     * One item per page; each page holds screenSize player screens.
     */
    private RecyclerView recyclerView;

    /**
     * Root layout whose constraint set is rewritten to apply the aspect ratio to recyclerView.
     */
    private ConstraintLayout constraintLayout;

    private boolean bottomMenuVisibility = true;

    /**
     * Default stream taken from the first applied config.
     */
    private int playStreamType = 1;

    public void setSingScreenLock(boolean singScreenLock) {
        this.singScreenLock = singScreenLock;
    }

    /**
     * Ignored while the single-screen lock is on, unless the requested size is 1. The static
     * currentScreenPageSize keeps the choice for views built later. Nothing else changes until the
     * runtime row has been written by the config observer.
     */
    public void setScreenPageSize(int size){
        if (!singScreenLock || size == 1){
            currentScreenPageSize = size;
            PlayRuntimeConfig playRuntimeConfig = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(playTypeString);
            if (playRuntimeConfig != null){
                int currentPage = playRuntimeConfig.getCurrentPage();
                int lastPageSize = playRuntimeConfig.getPageSize();
                playRuntimeConfig.setLastPageSize(lastPageSize);
                playRuntimeConfig.setPageSize(size);
                currentPage = playRuntimeConfig.getCurrentPage();
                // Only this DAO write persists the new size and the previous size as lastPageSize;
                // the setters above change only the local copy. trySwitchPage then rereads the row
                // and rebuilds the pages.
                appRuntimeDatabase.playRuntimeDao().setPlayScreenSize(playTypeString, size, lastPageSize);
                trySwitchPage();
            }
        }
    }

    /**
     * Reads page size and playlist length from the runtime row, falling back to 4 screens and 1
     * item when no row exists, and compares them with the cached screenSize and playlistLength.
     * The cached values are updated even when the diff is skipped because no adapter exists yet.
     */
    public void trySwitchPage() {
        PlayRuntimeConfig playRuntimeConfig = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(playTypeString);
        int newPageSize_final = 4;
        int playlist_final = 1;
        if (playRuntimeConfig != null){
            newPageSize_final = playRuntimeConfig.getPageSize();
            playlist_final = playRuntimeConfig.getPlayListSize();
        }
        boolean changed = screenSizeChanged(screenSize, newPageSize_final, playlistLength, playlist_final);
        playlistLength = playlist_final;
        screenSize = newPageSize_final;
        if(changed){
            // With more than one screen per page, streams for this play type are reset before the
            // pages change.
            if (newPageSize_final != 1){
                PlayerManager.getInstance().resetStream(playTypeString);
            }
            // The delay lets the adapter rebind before players outside the new current page are
            // stopped.
            postDelayed(() -> closeAllNotCurrentPage(), 500);
        }
    }
    /**
     * 总页数
     */
    private int maxPage(int window, int playlist) {
        // A zero window or an empty playlist still yields one page, so the pager never has zero
        // items. Example: window 4 and playlist 10 give ceil(2.5) = 3 pages; playlist 4 gives 1.
        if (window == 0 || playlist == 0)
            return 1;

        if (playlist <= window) {
            return 1;
        } else {
            return (int) Math.ceil((double) playlist / window);
        }
    }

    /**
     * Maps a screen position to the page holding it, clamped to the last page; a zero window or
     * playlist gives page 0. Example: position 9, window 4, playlist 10 gives 9 / 4 = 2. With
     * playlist 6 there are only 2 pages, so the result clamps to 1.
     */
    private int getToPage(int lastPosition, int window, int playlist) {
        if (window == 0 || playlist == 0)
            return 0;
        int toPage = (lastPosition < window) ? 0 : (lastPosition / window);
        // Keeps a negative stored position on page 0.
        toPage = toPage >= 0 ? toPage : 0;
        if (toPage >= maxPage(window, playlist)) {
            return maxPage(window, playlist) - 1;
        }
        return toPage;
    }

    /**
     * Returns false before any diffing when no adapter exists or neither input changed, leaving
     * callers to apply the new values to their cached fields anyway.
     */
    private boolean screenSizeChanged(int lastWindow, int nowWindow, int lastPlayList, int nowPlayList) {
        if (null == playerPageAdapter)
            return false;

        if (lastWindow == nowWindow && lastPlayList == nowPlayList) {
            return false;
        }
        KLog.d("debug HsPlayerView screenSizeChanged playlist = "+nowPlayList+", screenSize = "+nowWindow);
        PlayRuntimeConfig playRuntimeConfig = AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().queryPlayRuntimeConfig(playTypeString);
        int lastPosition = 0;
        if (playRuntimeConfig != null) {
            lastPosition = playRuntimeConfig.getCurrentScreenPosition();
        }
        // Old and new pages of the selected position are both computed so the diff can align them.
        // Example: position 5 with old window 4 and playlist 10 is page 1 of 3; with new window 1
        // it is page 5 of 10, an offset of 4.
        final int lastPage = getToPage(lastPosition, lastWindow, lastPlayList);
        final int toPage = getToPage(lastPosition, nowWindow, nowPlayList);
        final int lastListSize = maxPage(lastWindow, lastPlayList);
        final int nowListSize = maxPage(nowWindow, nowPlayList);
        KLog.d("debug HsPlayerView screenSizeChanged lastListSize = "+lastListSize+", nowListSize = "+nowListSize);

        // The same window with the same page count would leave every page unchanged.
        if (lastWindow == nowWindow && lastListSize == nowListSize) {
            return false;
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return lastListSize;
            }

            @Override
            public int getNewListSize() {
                return nowListSize;
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                KLog.d("debug HsPlayerView screenSizeChanged oldItemPosition = "+oldPosition+", newItemPosition = "+newPosition);
                // Old page p matches new page p plus the offset, so the selected page keeps its
                // item while pages are inserted or removed around it; in the example, old page 1
                // matches new page 5.
                boolean same = (oldPosition + (toPage - lastPage)) == newPosition;
                // When the page counts are equal, no item is reported as the same, so the diff
                // replaces every page and each is rebound with the new window.
                if (same && lastListSize == nowListSize)
                    return false;
                return same;
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Contents always differ, so even matched pages are rebound with the new screen
                // count.
                return false;
            }
        });

        // Sizes are set before dispatch so the rebinds triggered by the diff see the new page
        // count, screen count and ratio.
        playerPageAdapter.setPageSize(nowListSize);
        playerPageAdapter.setDefaultScreenSize(nowWindow);
        playerPageAdapter.setScreenAspectRatio(screenAspectRatio);
        diffResult.dispatchUpdatesTo(playerPageAdapter);

        return true;
    }

    /**
     * Stays -1 until the playlist observer has run, then holds the length it computed, which the
     * config observer copies into the new runtime row.
     */
    private int initPlaylist = -1;// 初始播放列表长度

    private final AppDatabase appDatabase;
    private final AppRuntimeDatabase appRuntimeDatabase;
    private final String playTypeString;
    /**
     * True when the attribute asked for one screen; it forces screenSize to 1 when the first
     * config is applied and no page size was stored statically.
     */
    private boolean isSingScreen = false;

    private static final int PAGE_SIZE = 2;
    /**
     * Reads listener at click time, so the adapter can be given this wrapper before
     * setOnPlayerCenterButtonClickListener is called.
     */
    private final OnPlayerCenterButtonClickListener listenerIml = new OnPlayerCenterButtonClickListener() {
        @Override
        public void onClick() {
            if (listener != null){
                listener.onClick();
            }
        }
    };
    private PlayerConfig myPlayerConfig;
    /**
     * Static, so shared by every instance: the page size last chosen through setScreenPageSize, -1
     * until then. Constructors for play type 1 with four screens start from it.
     */
    public static int currentScreenPageSize = -1;
    private OnPlayerCenterButtonClickListener listener;
    /**
     * In cloud mode the layout manager ignores the single-screen lock.
     */
    private boolean isCloudMode = false;
    private LiveData<PlayerConfig> configLiveData;
    private Observer<PlayerConfig> configObserver;
    private LiveData<List<PlayerItem>> playlistLiveData;
    private Observer<List<PlayerItem>> playlistObserver;

    public HsPlayerView(Context context) {
        this(context, null);
    }

    public HsPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HsPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Order matters here. Attributes must be read before playTypeString is built, and the layout
     * must be inflated before the observers touch recyclerView and constraintLayout.
     */
    public HsPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttr(attrs);
        // Only a view with play type 1 and four screens inherits a stored page size.
        if (playType == 1 && screenSize == 4 && currentScreenPageSize > 0){
            screenSize = currentScreenPageSize;
        }
        playTypeString = buildPlayType();
        init();
        appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        // These clears take no key, so runtime rows of every play type are removed, not only this
        // one.
        appRuntimeDatabase.playRuntimeDao().clearAll();
        appRuntimeDatabase.playRuntimeDao().clearAllPlaybackProcess();
        appRuntimeDatabase.playRuntimeDao().clearAllPlayPasswordError();
        appRuntimeDatabase.playRuntimeDao().clearAllPlayViewStatus();
        LiveData<PlayerConfig> liveData = appDatabase.playerConfigDao().queryPlayerConfig();
        configLiveData = liveData;
        //获取播放器配置 监听配置表
        configObserver = new Observer<PlayerConfig>() {
            @Override
            public void onChanged(PlayerConfig playerConfig) {
                // With no config row, hardware decoding is turned off and nothing else is applied.
                if (playerConfig == null) {
                    BvPlayerIml.shouldSupportMediaCodec = false;//数据库里查不到认为不支持硬解
                    return;
                }
                // The decoding flag follows every change, while the block below runs only for the
                // first non-null config.
                BvPlayerIml.shouldSupportMediaCodec = playerConfig.getHardwareDecode() == 1;//数据库里配置可以用硬解

                if (myPlayerConfig == null) {
                    myPlayerConfig = playerConfig;
                    //应用播放器配置
                    if (screenSize == 0){
                        screenSize = myPlayerConfig.getPageSize();
                    }
                    // Without a stored page size, a single-screen view stays at 1, and a play type
                    // 1 view follows the configured page size over its attribute.
                    if (currentScreenPageSize == -1) {
                        if(isSingScreen){
                            screenSize = 1;
                        }else if (playType == 1 && screenSize != myPlayerConfig.getPageSize()){
                            screenSize = myPlayerConfig.getPageSize();
                        }
                    }

                    // The adapter is created only here, and only while the ratio is still 0, so it
                    // starts with the configured screen count and ratio.
                    if (screenAspectRatio == 0) {
                        screenAspectRatio = myPlayerConfig.getScreenAspectRatio();
                        if (playerPageAdapter == null) {
                            playerPageAdapter = new PlayerPageAdapter(context, playTypeString, screenSize, screenAspectRatio, listenerIml);
                            recyclerView.setAdapter(playerPageAdapter);
                        }
                    }
                    setPlayAspectRatio(screenAspectRatio);
                    playStreamType = myPlayerConfig.getDefaultStream();
                    //写入运行时配置
                    PlayRuntimeConfig playRuntimeConfig = new PlayRuntimeConfig();
                    playRuntimeConfig.setPlayType(playTypeString);
                    playRuntimeConfig.setCurrentScreenPosition(0);
                    playRuntimeConfig.setLastPageSize(0);
                    playRuntimeConfig.setScreenAspectRatio(screenAspectRatio);
                    playRuntimeConfig.setPageSize(screenSize);
                    KLog.d("111 debug HsPlayerView screen changed playlist = "+initPlaylist+", type = "+playType);
                    if (initPlaylist >= 0) {
                        playRuntimeConfig.setPlayListSize(initPlaylist);
                    }
                    appRuntimeDatabase.playRuntimeDao().insertPlayConfig(playRuntimeConfig);
                    // If the playlist has already arrived, this observer is the second of the two
                    // and performs the single initial page switch; otherwise the playlist observer
                    // does it.
                    if(initPlaylist >= 0 && shouldSwitchPage){
                        shouldSwitchPage = false;
                        trySwitchPage();
                    }
                }
            }
        };
        // Bound to the activity lifecycle, and also removed and re-added on detach and attach.
        liveData.observe((FragmentActivity) context, configObserver);
        LiveData<List<PlayerItem>> playlist = appDatabase.playerDao().queryPlayList(playTypeString);
        playlistLiveData = playlist;
        playlistObserver = new Observer<List<PlayerItem>>() {
            @Override
            public void onChanged(List<PlayerItem> playerItems) {
                // The length is the highest position plus one, so gaps count: positions 0 and 5
                // give 6. A null or empty list gives 0.
                int id = 0;
                if (playerItems != null && playerItems.size() > 0) {
                    for (int i = 0, z = playerItems.size(); i < z; i++) {
                        PlayerItem playerItem = playerItems.get(i);
                        if (null != playerItem) {
                            id = Math.max(id, playerItem.getPosition() + 1);
                        }
                    }
                }
                KLog.d("222 debug HsPlayerView screen changed playlist = "+id+", type = "+playType);
                initPlaylist = id;
                PlayRuntimeConfig playRuntimeConfig = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(playTypeString);
                // Storing the length needs the runtime row, which exists only after the config
                // observer has run; until then the value waits in initPlaylist.
                if (playRuntimeConfig != null){
                    appRuntimeDatabase.playRuntimeDao().setPlayPlayListSize(playTypeString, id);
                    if (shouldSwitchPage){
                        shouldSwitchPage = false;
                        trySwitchPage();
                    }
                }
            }
        };
        playlist.observe((FragmentActivity) context, playlistObserver);
        // When the table is empty, a default config row is inserted on a background thread, which
        // in turn fires the config observer with those defaults.
        new Thread(() -> {
            if (appDatabase.playerConfigDao().query() == null) {
                PlayerConfig config = new PlayerConfig();
                BvPlayerIml.shouldSupportMediaCodec = false;
                appDatabase.playerConfigDao().insertPlayerConfig(config);
            }
        }).start();
    }

    private void initAttr(@Nullable AttributeSet attrs) {
        // Without attributes, play type stays 1 and screenSize stays 0 until the config supplies
        // it.
        if (null != attrs) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HsPlayerView, 0, 0);
            playType = attributes.getInt(R.styleable.HsPlayerView_play_type, 1);
            // With attributes, the screen count defaults to 4. A value of 1 marks the view as
            // single-screen and turns on the lock.
            screenSize = attributes.getInt(R.styleable.HsPlayerView_play_screen, 4);
            bottomMenuVisibility = attributes.getBoolean(R.styleable.HsPlayerView_bottom_visibility, true);
            isSingScreen = (screenSize == 1);
            if (isSingScreen){
                singScreenLock = true;
            }
            // A TypedArray must be recycled once its values have been read.
            attributes.recycle();
        }

    }

    /**
     * 设置播放区域宽高比
     */
    private void setPlayAspectRatio(float screenAspectRatio) {
        // A zero or negative ratio leaves the current constraints unchanged.
        if (screenAspectRatio <= 0) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        //clone 当前布局的约束
        set.clone(constraintLayout);
        // The float is passed as its decimal string, so 1.5f becomes "1.5", which ConstraintLayout
        // reads as width to height.
        set.setDimensionRatio(recyclerView.getId(), String.valueOf(screenAspectRatio));
        //设置新的约束
        set.applyTo(constraintLayout);
    }

    private void init() {
        View view = View.inflate(context, R.layout.hs_player_view_layout, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        constraintLayout = view.findViewById(R.id.player_root);
        recyclerView = view.findViewById(R.id.player_view_recyclerview);
        // Items are forced to fill the RecyclerView so each page occupies one full viewport.
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            @Override
            public boolean canScrollHorizontally() {
                // Cloud mode ignores the single-screen lock; otherwise the lock blocks scrolling
                // in both directions.
                if (isCloudMode){
                    return screenScrollEnable && super.canScrollHorizontally();
                }
                if (singScreenLock){
                    return false;
                }
                return screenScrollEnable && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                if (isCloudMode){
                    return screenScrollEnable && super.canScrollVertically();
                }
                if (singScreenLock){
                    return false;
                }
                return screenScrollEnable && super.canScrollVertically();
            }

        };
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Settles each fling on exactly one page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Set on every state change and cleared only when an idle state follows real movement.
            // While it is set, onScrolled records nothing, leaving drags to the idle handler.
            private boolean scrollStateChanged = false;

            private int dx = -1;

            private boolean mScrolled = false;

            // Page where the current gesture started, -1 between gestures.
            private int lastPage = -1;

            // Horizontal distance accumulated since the last completed page change; getPosition
            // uses it.
            private int sumX = 0;

            private int currentPage = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollStateChanged = true;
                KLog.d("debug page currentPage newState = "+newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int currentlyX = linearLayoutManager.findLastVisibleItemPosition();
                int newPage = getPosition();
                // The first state change of a gesture records the page it started from.
                if (lastPage == -1){
                    lastPage = currentlyX;
                }
                // On idle after horizontal movement with a changed page, the gesture state is
                // reset. When the runtime page differs from the settled page, the first screen of
                // the new page is selected.
                if (newState == 0 && mScrolled) {
                    scrollStateChanged = false;
                    mScrolled = false;
                    if (lastPage == newPage){
                        return;
                    }
                    lastPage = -1;
                    sumX = 0;
                    PlayRuntimeConfig playRuntimeConfig = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(playTypeString);
                    if (playRuntimeConfig != null) {
                        int currentScreenPosition = playRuntimeConfig.getCurrentScreenPosition();
                        int currentChoosePage = playRuntimeConfig.getToPage(currentScreenPosition);
                        KLog.d("debug page currentPage = " + currentPage + " , currentChoosePage = " + currentChoosePage);
                        if (currentChoosePage != currentPage) {
                            // The first screen of page n is n times the screen count, so page 2
                            // with 4 screens is position 8.
                            int page = screenSize * currentPage;
                            appRuntimeDatabase.playRuntimeDao().setPlayChoosePosition(playTypeString, page);
                            postDelayed(() -> closeAllNotCurrentPage(), 500);

                        }
                    }
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0) {
                    mScrolled = true;
                }
                this.dx = dx;
                sumX += dx;
                int beforePage = currentPage;
                currentPage = getPosition();
                // Only scrolls without a state change are recorded here, such as scrollToPosition
                // from upPage or downPage, and only when the page actually changed.
                if (scrollStateChanged || beforePage == currentPage){
                    return;
                }

                int page = screenSize * currentPage;
                appRuntimeDatabase.playRuntimeDao().setPlayChoosePosition(playTypeString, page);
                KLog.d("debug page currentPage = " + currentPage);
                postDelayed(() -> closeAllNotCurrentPage(), 500);
            }

            // Picks the page being settled on. Moving back, or with zero width, it is the first
            // visible item. Moving forward, it is the first visible item until the accumulated
            // distance reaches one full view width, because the integer quotient is 0 below that,
            // and the last visible item after.
            private int getPosition() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (getMeasuredWidth() == 0 || dx <0){
                    return firstVisiblePosition;
                }
                if (Math.abs(sumX) / getMeasuredWidth() < 0.5) {
                    return firstVisiblePosition;
                } else {
                    return lastVisibleItemPosition;
                }
            }

        });
    }


    public String getPlayType(){
        return playTypeString;
    }

    /**
     * Stops every cached player whose position lies outside the current page; page 1 with 4
     * screens keeps positions 4 to 7. Each stop is marked as closed by the user first.
     */
    private void closeAllNotCurrentPage() {
        PlayRuntimeConfig playRuntimeConfig = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(playTypeString);
        if (playRuntimeConfig != null) {
            int currentPage = playRuntimeConfig.getCurrentPage();
            int pageSize = playRuntimeConfig.getPageSize();
            final int start = currentPage * pageSize;
            final int end = start + pageSize - 1;
            KLog.d("debug HsPlayerView PlayRuntimeConfig start = " + start +" , end = "+end+", pageSize = "+pageSize);
            List<PlayerIml> playerImlList = PlayerManager.getInstance().getCacheMap().get(playTypeString);
            if (playerImlList != null) {
                for (PlayerIml playerIml : playerImlList) {
                    if (null == playerIml)
                        continue;

                    int position = playerIml.getPosition();
                    if (position >= start && position <= end) {
                        continue;
                    }
                    PlayerManager.getInstance().setCloseByUser(true);
                    playerIml.stop();
                }
            }
        }
    }

    public void setOnPlayerCenterButtonClickListener(OnPlayerCenterButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnPlayerCenterButtonClickListener {
        void onClick();
    }

    /**
     * Jumps without animation to the previous page and does nothing on the first. The scroll
     * listener's onScrolled then records the new page.
     */
    public void upPage(){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int currentPosition = layoutManager.findFirstVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        int newPosition = currentPosition - 1;
        if (newPosition >= 0){
            layoutManager.scrollToPosition(newPosition);
        }
    }

    /**
     * Jumps without animation to the next page and does nothing on the last; onScrolled records
     * the change.
     */
    public void downPage(){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int currentPosition = layoutManager.findFirstVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        int newPosition = currentPosition + 1;
        if (newPosition < itemCount){
            layoutManager.scrollToPosition(newPosition);
        }
    }

    public void notifyDataSetChanged() {
        if (null != playerPageAdapter)
            playerPageAdapter.notifyDataSetChanged();
    }

    /**
     * VR status takes effect through a stop and restart. With no current player, vrModel is left
     * unchanged.
     */
    public void vrPlay(boolean vr) {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            vrModel = vr;
            currentPlayer.stop();
            currentPlayer.setVrStatus(vr);
            currentPlayer.start();
        }
    }

    /**
     * Returns null when there is no current player.
     */
    public File screenshot() {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            return currentPlayer.screenshot();
        }
        return null;
    }
    //录像
    public void record() {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            currentPlayer.recordAction();
        }
    }

    /**
     * Checks every cached player of this play type, on any page.
     */
    public boolean hasPlayingScreen(){
        List<PlayerIml> list = PlayerManager.getInstance().getCacheMap().get(playTypeString);
        if (list != null) {
            for (PlayerIml playerIml : list) {
                if (null != playerIml) {
                    if (playerIml.isPlayingOrLoading()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isPlaying(){
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            return currentPlayer.isPlaying();
        }
        return false;
    }

    public boolean isVolume(){
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            return currentPlayer.isVolume();
        }
        return false;
    }

    /**
     * If the current player has sound, it is toggled off and the method returns. Otherwise the
     * current player is toggled, then every cached player reporting sound is switched off, which
     * can include the current one, and the current player is toggled once more.
     */
    public void volume() {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            //点的当前的 正在播放的非静音 静音
            if (currentPlayer.isVolume()){
                currentPlayer.volume();
                return;
            }else {
                //点的当前的正在播放的静音
                currentPlayer.volume();
            }
        }
        //播放的其他非静音的 静音
        List<PlayerIml> list = PlayerManager.getInstance().getCacheMap().get(playTypeString);
        if (list != null) {
            for (PlayerIml playerIml : list) {
                if (null != playerIml) {
                    if (playerIml.isVolume()) {
                        playerIml.switchSoundOff();
                    }
                }
            }
        }
        if (null != currentPlayer) {
            currentPlayer.volume();
        }
    }

    /**
     * Sound is turned on only when bit 4 of the play state is set and bit 0x10 is clear. Turning
     * sound off always applies.
     */
    public void volume(boolean sound) {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            int playState = currentPlayer.getPlayState();
            if (sound) {
                if ((playState & 4) > 0 && (playState & 0x10) <= 0) {
                    currentPlayer.switchSoundOn();
                } else {
                    return;
                }
            } else {
                currentPlayer.switchSoundOff();
            }
        }
    }

    public void changeStream() {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            currentPlayer.changeStream();
        }
    }

    public void setStream(int stream) {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            currentPlayer.setStream(stream);
        }
    }

    public void talk() {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            currentPlayer.talk();
        }
    }

    public void nvrTalk() {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            currentPlayer.nvrTalk();
        }
    }

    public void ptz(int code, int isstop) {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            currentPlayer.ptz(code, isstop);
        }
    }

    public void vrMode(int mode) {
        PlayerIml currentPlayer = getCurrentPlayer();
        if (null != currentPlayer) {
            currentPlayer.setVRMode(mode);
        }
    }

    public void playOrClose() {
        playAllOrCloseAll();
    }

    /**
     * Stops the current player if it is playing or loading, marking the stop as a user action;
     * otherwise it starts the player.
     */
    public void playOrCloseSingScreen() {
        PlayerIml playerIml = getCurrentPlayer();
        if (null != playerIml) {
            if (playerIml.isPlayingOrLoading()) {
                PlayerManager.getInstance().setCloseByUser(true);
                playerIml.stop();
            }else {
                playerIml.play();
            }
        }
    }
    private void playSingScreen(){
        PlayerIml playerIml = getCurrentPlayer();
        if (null != playerIml) {
            if(!playerIml.isPlayingOrLoading()) {
                playerIml.play();
            }
        }
    }

    /**
     * The close-by-user flag is set even when no current player exists.
     */
    public void stop() {
        PlayerManager.getInstance().setCloseByUser(true);
        PlayerIml playerIml = getCurrentPlayer();
        if (null != playerIml) {
            if(playerIml.isPlayingOrLoading()) {
                playerIml.stop();
            }
        }
    }

    /**
     * Falls back to 4 without a runtime row, the same default trySwitchPage uses.
     */
    public int getPageSize(){
        PlayRuntimeConfig playRuntimeConfig = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(playTypeString);
        if (playRuntimeConfig != null){
            return playRuntimeConfig.getPageSize();
        }
        return 4;
    }

    /**
     * Toggles the current page. If at least one player in range is playing or loading, every
     * active player in range is stopped; otherwise every idle player in range is started. A page
     * size of 1 uses the single-screen toggle instead.
     */
    public void playAllOrCloseAll() {
        PlayRuntimeConfig playRuntimeConfig = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(playTypeString);
        if (playRuntimeConfig != null) {
            int currentPage = playRuntimeConfig.getCurrentPage();
            int pageSize = playRuntimeConfig.getPageSize();
            if (pageSize == 1) {
                playOrCloseSingScreen();
                return;
            }
            // Inclusive position range of the current page, for example 8 to 11 for page 2 with 4
            // screens.
            final int start = currentPage * pageSize;
            final int end = start + pageSize - 1;
            boolean allPlaying = false;
            List<PlayerIml> playerImlList = PlayerManager.getInstance().getCacheMap().get(playTypeString);
            if (playerImlList != null) {
                for (PlayerIml playerIml : playerImlList) {
                    if (null == playerIml)
                        continue;

                    int position = playerIml.getPosition();
                    if (position >= start && position <= end) {
                        if (playerIml.isPlayingOrLoading()) {
                            allPlaying = true;
                            break;
                        }
                    }
                }
                for (PlayerIml playerIml : playerImlList) {
                    if (null == playerIml)
                        continue;

                    int position = playerIml.getPosition();
                    if (position >= start && position <= end) {
                        if (allPlaying) {
                            if (playerIml.isPlayingOrLoading()) {
                                //关闭预览
                                PlayerManager.getInstance().setCloseByUser(true);
                                playerIml.stop();
                            }
                        } else {
                            if (!playerIml.isPlayingOrLoading()) {
                                playerIml.play();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Enables page command handling on every cached player first, then starts any idle player on
     * the current page.
     */
    public void playCurrentPage() {
        setPlayerShouldHandlePageCmdStatus(true);
        PlayRuntimeConfig playRuntimeConfig = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(playTypeString);
        if (playRuntimeConfig != null) {
            int currentPage = playRuntimeConfig.getCurrentPage();
            int pageSize = playRuntimeConfig.getPageSize();
            if (pageSize == 1) {
                playSingScreen();
                return;
            }
            final int start = currentPage * pageSize;
            final int end = start + pageSize - 1;
            List<PlayerIml> playerImlList = PlayerManager.getInstance().getCacheMap().get(playTypeString);
            if (playerImlList != null) {
                for (PlayerIml playerIml : playerImlList) {
                    if (null == playerIml)
                        continue;

                    int position = playerIml.getPosition();
                    if (position >= start && position <= end) {

                        if (!playerIml.isPlayingOrLoading()) {
                            playerIml.play();
                        }
                    }
                }
            }
        }
    }

    public void setPlayerShouldHandlePageCmdStatus(boolean status){
        List<PlayerIml> playerImlList = PlayerManager.getInstance().getCacheMap().get(playTypeString);
        if (playerImlList != null) {
            for (PlayerIml playerIml : playerImlList) {
                if (null == playerIml)
                    continue;
                playerIml.setShouldHandlePageCmd(status);
            }
        }
    }

    /**
     * Covers players on every page, not just the current one, and stops them through
     * onStopForPage.
     */
    public void closeAll(){
        List<PlayerIml> playerImlList = PlayerManager.getInstance().getCacheMap().get(playTypeString);
        if (playerImlList != null) {
            for (PlayerIml playerIml : playerImlList) {
                if (null == playerIml)
                    continue;

                if (playerIml.isPlayingOrLoading()) {
                    //关闭预览
                    PlayerManager.getInstance().setCloseByUser(true);
                    playerIml.onStopForPage();
                }
            }
        }
    }

    public void setRate(int rate)  {
        PlayerIml playerView = getCurrentPlayer();
        if (null != playerView) {
            playerView.setRateIml(rate);
        }
    }
    /**
     * 录播回放播放/暂停
     */

    public void playPause(){
        PlayerIml playerView = getCurrentPlayer();
        if (null != playerView) {
            playerView.reStartOrPause();
        }
    }
    /**
     * 录播切换时间
     */
    public void changePlaybackTime(final long timer){
        // The runtime lookup and the player call run on a new thread, so the caller returns at
        // once and the player is called off the main thread.
        new Thread(() -> {
            PlayerIml playerView = getCurrentPlayer();
            if (null != playerView) {
                playerView.changePlayTime(timer);
            }
        }).start();
    }
    /**
     * 录播切换类型
     */
    public void changePlaybackType(final int type){
        // Runs on a new thread like changePlaybackTime.
        new Thread(() -> {
            PlayerIml playerView = getCurrentPlayer();
            if (null != playerView) {
                playerView.changePlaybackType(type);
            }
        }).start();
    }

    /**
     * 跳转到指定时间
     */
    public void seek(final long timer){
        // Runs on a new thread like changePlaybackTime.
        new Thread(() -> {
            PlayerIml playerView = getCurrentPlayer();
            if (null != playerView) {
                playerView.seekTime(timer);
            }
        }).start();
    }
    /**
     * The position comes from the runtime row, or is 0 without one. The result is null when
     * PlayerManager has no player there.
     */
    public PlayerIml getCurrentPlayer(){
        PlayRuntimeConfig playRuntimeConfig = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(playTypeString);
        int position = 0;
        if (playRuntimeConfig != null) {
            position = playRuntimeConfig.getCurrentScreenPosition();
        }
        return PlayerManager.getInstance().queryPlayerIml(playTypeString, position);
    }
    /**
     * 设置云录播放地址并开始播放
     * */
    public IjkMediaPlayer setCloudPlayUrl(String url) {
        // The URL is stored before the empty check, so an empty URL replaces the previous one and
        // null is returned without starting. The current player's underlying player is cast to
        // PlaybackPlayerIml.
        IjkMediaPlayer mediaPlayer = null;
        PlayerIml playerView = getCurrentPlayer();

        if (null != playerView &&null != playerView.getSurePlayer()) {
            ((PlaybackPlayerIml) playerView.getSurePlayer()).setExternalLinksUrl(url);
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            playerView.start();
            mediaPlayer = ((PlaybackPlayerIml) playerView.getSurePlayer()).getMediaPlayer();
        }
        return mediaPlayer;
    }

    public IjkMediaPlayer getMediaPlayer(){
        IjkMediaPlayer mediaPlayer = null;
        PlayerIml playerView = getCurrentPlayer();
        if (null != playerView && null != playerView.getSurePlayer()) {
            mediaPlayer = ((PlaybackPlayerIml) playerView.getSurePlayer()).getMediaPlayer();
        }
        return mediaPlayer;
    }

    public boolean isCloudMode() {
        return isCloudMode;
    }
    /**
     * 设置云录模式
     * */
    public void setCloudMode(boolean cloudMode) {
        // The current player posts its play state one second later so it reflects the new mode.
        isCloudMode = cloudMode;
        PlayerManager.getInstance().setCloudMode(cloudMode);
        PlayerIml playerView = getCurrentPlayer();
        if (null != playerView && null != playerView.getSurePlayer()) {
            postDelayed(()->playerView.postPlayState(), 1000);
        }
    }

    /**
     * The key combines the user ID and the play type, for example "u1;1", so each user and type
     * has separate playlist and runtime rows.
     */
    private String buildPlayType() {
        String userId = Repository.getInstance().getCurrentLoginUserId();
        return userId + ";" + playType;
    }

    private boolean isPortrait = true;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers the observers removed on detach. LiveData accepts observing again with the
        // same owner when the observer is already registered.
        if (configLiveData != null && configObserver != null) {
            configLiveData.observe((FragmentActivity) context, configObserver);
        }
        if (playlistLiveData != null && playlistObserver != null) {
            playlistLiveData.observe((FragmentActivity) context, playlistObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching also releases every player and clears runtime data, so a reattached view
        // starts with an empty cache.
        super.onDetachedFromWindow();
        if (configLiveData != null && configObserver != null) {
            configLiveData.removeObserver(configObserver);
        }
        if (playlistLiveData != null && playlistObserver != null) {
            playlistLiveData.removeObserver(playlistObserver);
        }

        destroyPlayer();

    }

    /**
     * Guards the one-time initial page switch done by whichever observer runs second.
     */
    private boolean shouldSwitchPage = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With the lock on and VR off, every touch is consumed, so neither children nor the pager
        // see it. A down or up event inside the centre square starts the current player if it is
        // idle.
        if (singScreenLock && !vrModel){
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Example: a 1080 by 600 view has centre (540, 300) and half-side 270, so taps
                // with x from 270 to 810 and y from 30 to 570 count.
                int x0 = getWidth() / 2;
                int y0 = getHeight() / 2;

                int clickX = (int) ev.getX();
                int clickY = (int) ev.getY();

                // 计算中心区域半径
                int radius = Math.max(getWidth(), getHeight()) / 4;

                // 检查点击位置是否在中心区域内
                if (Math.abs(clickX - x0) <= radius && Math.abs(clickY - y0) <= radius) {
                    PlayerIml playerIml = getCurrentPlayer();
                    if (null != playerIml) {
                        if (!playerIml.isPlayingOrLoading()) {
                            playerIml.play();
                        }
                    }
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stops and releases each cached player and empties the list shared through PlayerManager. It
     * then deletes this type's runtime row and clears every runtime table.
     */
    public void destroyPlayer(){
        KLog.d("debug HsPlayerView destroyPlayer");
        List<PlayerIml> playerImlList = PlayerManager.getInstance().getCacheMap().get(playTypeString);
        if (playerImlList != null) {
            for (PlayerIml playerIml : playerImlList) {
                if (null == playerIml)
                    continue;
                playerIml.stop();
                playerIml.release();
            }
            playerImlList.clear();
        }
        appRuntimeDatabase.playRuntimeDao().delete(playTypeString);
        appRuntimeDatabase.playRuntimeDao().clearAll();
        appRuntimeDatabase.playRuntimeDao().clearAllPlayViewStatus();
        appRuntimeDatabase.playRuntimeDao().clearAllPlaybackProcess();
        appRuntimeDatabase.playRuntimeDao().clearAllPlayPasswordError();
        // Play types 4 and above also lose their stored playlist, on a background thread.
        if (playType >= 4) {
            new Thread(() -> {
                KLog.d("debug HsPlayerView destroyPlayer OTHER_LIVE_TYPE");
                if (appDatabase != null) {
                    //清除该播放类型的播放列表
                    appDatabase.playerDao().clearAll(playTypeString);
                }
            }).start();
        }
    }

    /**
     * Passes an orientation change on to the adapter when one exists.
     */
    public void onConfigurationChanged(int orientation) {
        if (null != playerPageAdapter) {
            playerPageAdapter.onConfigurationChanged(orientation);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KLog.d("debug PlayerPageAdapter screenAspectRatio HsPlayer onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        KLog.d("debug view status onScreenStateChanged screenState = %d ",screenState);
        // When the screen turns off, closeAll stops active players on a background thread.
        if (screenState == View.SCREEN_STATE_OFF){
            new Thread(this::closeAll).start();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        /*
         * visibility GONE 代表 不显示
         * visibility VISIBLE 代表 显示
         */
        KLog.d("debug view status onWindowVisibilityChanged visibility = %d , show = %s", visibility, isShowing());
        // Acts only while part of the view is on screen according to getLocalVisibleRect. Going
        // GONE stops players; becoming VISIBLE resyncs the pages and then starts the current page.
        if (isShowing()) {
            if (visibility == View.GONE) {
                new Thread(this::closeAll).start();
            }else if (visibility == VISIBLE){
                trySwitchPage();
                playCurrentPage();
            }
        }
    }

    /**
     * True when any part of the view is visible within its parent chain.
     */
    private boolean isShowing(){
        return getLocalVisibleRect(new Rect());
    }

}
