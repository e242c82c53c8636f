/*
 * Shows a full-screen, swipeable pager of image and video items paged from the app database,
 * opening at the position passed in the intent. Static starters launch it with a shared-element
 * container transform. onCreate wires a horizontal snapping RecyclerView to a Paging LiveData, and
 * a scroll listener keeps currentPage, the "n/total" label and the title in step. The delete,
 * download and share buttons all act on the item at currentPage. Each video page owns an
 * IjkMediaPlayer that is prepared once its TextureView surface appears and released on detach;
 * every player is kept in a shared list so the lifecycle callbacks can pause and release them.
 */
package com.taltator.ibpct.page.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.MediaData;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.ScreenOrientationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Activity that views stored media one item per page. Its inner adapters and holders read its
 * fields directly, so the player list, the handler and currentPage are state shared between them.
 */
public class ViewMediaFileActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MediaAdapter adapter;
    /**
     * Count shown after the slash in the page label. It is read from the intent with 1 as the
     * default and decremented on each confirmed delete.
     */
    private int totalSize = 1;
    private TextView pageSizeTextView;
    private ImageView deleteImageView;
    private ImageView downloadImageView;
    private ImageView shareImageView;
    private ImageView fullScreenImageView;
    /**
     * Hidden in onCreate and shown only after a change to landscape; portraitView is swapped the
     * opposite way.
     */
    private View landscapeView;
    private View portraitView;
    /**
     * Adapter position to open at. The first page update that has items jumps here, and afterwards
     * every scroll overwrites it with currentPage.
     */
    private int currentViewPosition = 0;
    /**
     * Zero-based page the scroll listener last computed. It can be -1 when no child is laid out,
     * which is why the button handlers check the range before using it.
     */
    private int currentPage = 0;
    private static final String VIEW_IMAGE = "img_position";
    private static final String VIEW_VIDEO = "video_position";
    private static final String MOTION_NAME = "media_motion_view";
    /**
     * Each player a VideoViewHolder creates is appended here, and entries stay until onDestroy
     * clears the list, so pause and release can reach players whose holders have moved on.
     */
    private final List<IjkMediaPlayer> ijkMediaPlayers = new ArrayList<>();
    private static final String TOTAL_SIZE_KEY = "total_count_k";
    private boolean isLoadMoreRunning = true;
    /**
     * Cleared by the first update that has items, so the jump to currentViewPosition happens only
     * once.
     */
    private boolean isFirstEnter = true;
    private boolean isShouldLoadData = false;
    /**
     * False while in landscape; the layout manager reads it to block horizontal swiping.
     */
    private boolean isPortrait = true;
    /**
     * Set by the first onPause and never reset, so every later onResume rebinds the visible pages.
     */
    private boolean isOnPause = false;
    /**
     * Page size passed to PagingConfig, so the paging source is asked for 20 items per load.
     */
    private static final int MAX_PAGE_SIZE = 20;
    /**
     * Created on the first delete tap and reused for every later one.
     */
    private WarningDialogFragment deleteMediaFileWarningDialog;
    /**
     * Request tag stored in permissionType so that hasPermissionCanToDo can tell the grant was for
     * a download.
     */
    private static final int STORAGE_PERMISSION = 389;
    private int permissionType = 0;
    /**
     * Main-looper handler that the video holders use to poll the playback position and update
     * their views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opens the viewer at an image position. The caller's exit callback and the scene transition
     * link the tapped view to the view here that carries the same transition name.
     */
    public static void startViewImage(Activity activity, int position, int totalSize, View view) {
        Intent intent = new Intent(activity, ViewMediaFileActivity.class);
        intent.putExtra(VIEW_IMAGE, position);
        intent.putExtra(TOTAL_SIZE_KEY, totalSize);
        activity.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, MOTION_NAME).toBundle());
    }

    /**
     * Same as startViewImage but with the video extra, which makes onCreate show the full-screen
     * button and the orientation controls.
     */
    public static void startViewVideo(Activity activity, int position, int totalSize, View view) {
        Intent intent = new Intent(activity, ViewMediaFileActivity.class);
        intent.putExtra(VIEW_VIDEO, position);
        intent.putExtra(TOTAL_SIZE_KEY, totalSize);
        activity.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, MOTION_NAME).toBundle());
    }

    /**
     * Also passes the video extra, so the activity it opens behaves exactly as one opened by
     * startViewVideo.
     */
    public static void startViewMedia(Activity activity, int position, int totalSize, View view) {
        Intent intent = new Intent(activity, ViewMediaFileActivity.class);
        intent.putExtra(VIEW_VIDEO, position);
        intent.putExtra(TOTAL_SIZE_KEY, totalSize);
        activity.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, MOTION_NAME).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.black), getColorIntByRes(R.color.black));
        super.onCreate(savedInstanceState);
        setSupportSpringScroll(false);
        setContentView(R.layout.activity_view_media_file);
        // Container transforms of 500 ms for entering and returning shared elements; they pair
        // with the callback the starters install on the caller.
        getWindow().setSharedElementEnterTransition(new MaterialContainerTransform().setDuration(500));
        getWindow().setSharedElementExitTransition(new MaterialContainerTransform().setDuration(500));
        getBaseRootView().setBackgroundResource(R.color.black);
        getCustomTitleView().getLeftBackView().setImageResource(R.mipmap.back_media);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.black);
        getCustomTitleView().getTitleContentTextView().setTextColor(ContextCompat.getColor(this, R.color.white));
        recyclerView = findViewById(R.id.media_view);
        pageSizeTextView = findViewById(R.id.page_size);
        deleteImageView = findViewById(R.id.delete_item);
        downloadImageView = findViewById(R.id.download);
        shareImageView = findViewById(R.id.share_item);
        fullScreenImageView = findViewById(R.id.full_screen);
        landscapeView = findViewById(R.id.landscape_menu);
        portraitView = findViewById(R.id.portrait_menu);
        landscapeView.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Falls back to 1 when the extra is absent.
        totalSize = intent.getIntExtra(TOTAL_SIZE_KEY, 1);
        // The image extra wins if both extras are present. Only the video path shows the
        // full-screen button, wires the back and small buttons, and starts orientation tracking.
        if (intent.hasExtra(VIEW_IMAGE)) {
            currentViewPosition = intent.getIntExtra(VIEW_IMAGE, 0);
        } else if (intent.hasExtra(VIEW_VIDEO)) {
            currentViewPosition = intent.getIntExtra(VIEW_VIDEO, 0);
            fullScreenImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.view_media_back).setOnClickListener(
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the back and the small buttons only force portrait; neither one
                            // leaves the activity.
                            ViewMediaFileActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
            );
            findViewById(R.id.view_media_small).setOnClickListener(
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewMediaFileActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
            );
            ScreenOrientationUtil.getInstance().start(this);
        }
        // Items are inflated with a null parent and so carry no layout params, which makes
        // RecyclerView ask this method for them. MATCH_PARENT makes each item fill the page, which
        // the PagerSnapHelper needs in order to snap one item at a time.
        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(this) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        // Returning false in landscape keeps a swipe from leaving the full-screen
                        // video.
                        if (!isPortrait) {
                            return false;
                        }
                        return super.canScrollHorizontally();
                    }
                };
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // VideoAdapter serves both images and videos, choosing the view type from the item's media
        // type.
        adapter = new VideoAdapter(mediaDataItemCallback);
        recyclerView.setAdapter(adapter);
        // Tracks the swipe distance and the settle points so that every scroll event can recompute
        // the current page, the label and the title.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // dx of the latest onScrolled call. Its sign tells getPosition which way the list is
            // moving.
            private int dx = -1;
            private boolean mScrolled = false;
            // Page the current gesture started from; -1 until the next state change records it.
            private int lastPage = -1;
            // Horizontal distance added up since the last settle on a new page; getPosition reads
            // it.
            private int sumX = 0;
            private boolean scrollStateChanged = false;
            private StringBuilder stringBuilder = new StringBuilder();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollStateChanged = true;
                KLog.d("debug page currentPage newState = " + newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                int position = getPosition();
                // The first state change of a gesture records the page it started from.
                if (lastPage == -1) {
                    lastPage = lastVisiblePosition;
                }
                //手指快速划动时也会执行多次 STATE_IDLE 和 STATE_SETTLING 状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                    scrollStateChanged = false;
                    mScrolled = false;
                    // When the scroll settles on a different page, both trackers reset so the next
                    // swipe is measured from zero. A drag that springs back to the same page keeps
                    // its sumX.
                    if (lastPage != position) {
                        lastPage = -1;
                        sumX = 0;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only real horizontal movement marks a scroll, so an idle state that follows no
                // movement does not reset the trackers.
                if (dx != 0) {
                    mScrolled = true;
                }
                this.dx = dx;
                sumX += dx;
                int last = currentPage;
                currentPage = getPosition();
                // Keeping currentViewPosition equal to the current page means any later jump uses
                // the page the user is on.
                currentViewPosition = currentPage;
                KLog.d("debug page currentPage = " + currentPage);
                stringBuilder.setLength(0);
                // The label is one-based over totalSize: with currentPage 2 and totalSize 10 it
                // reads "3/10".
                stringBuilder.append(currentPage + 1).append("/").append(totalSize);
                KLog.d("debug media page " + stringBuilder.toString());
                pageSizeTextView.setText(stringBuilder.toString());
                // The range check avoids asking the adapter for a position outside its items;
                // getItemMedia also returns null in that case.
                if (currentPage >= 0 && currentPage < adapter.getItemCount()) {
                    MediaData mediaData = adapter.getItemMedia(currentPage);
                    if (mediaData != null) {
                        getCustomTitleView().setTitleContent(mediaData.getName());
                    }
                }
                if (dx > 0) {
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                }
            }

            private int visibleItemCount;
            private int totalItemCount;
            private int pastVisiblesItems;

            // Uses the last visible page once a forward scroll has covered at least half the width
            private int getPosition() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int startPositionCompletely = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int endPosition = linearLayoutManager.findLastVisibleItemPosition();
                int endPositionCompletely = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int total = linearLayoutManager.getItemCount();
                // The width check comes first, so the division never runs with a zero width. A
                // backward scroll always reports the first visible page.
                if (recyclerView.getMeasuredWidth() == 0 || dx < 0
                        || Math.abs(sumX) / recyclerView.getMeasuredWidth() < 0.5) {
                    return startPosition;
                }
                return endPosition;
            }
        });
        // The confirm listener reads currentPage when the user confirms, not when the button was
        // tapped.
        deleteImageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteMediaFileWarningDialog == null) {
                    deleteMediaFileWarningDialog = new WarningDialogFragment("", getString(R.string.delete_tips));
                    deleteMediaFileWarningDialog.setWarningDialogListener(
                            new WarningDialogFragment.WarningDialogListener() {
                                @Override
                                public void onWarningDialogSure() {
                                    if (currentPage >= 0) {
                                        totalSize--;
                                        MediaData mediaData = adapter.getItemMedia(currentPage);
                                        if (mediaData != null) {
                                            // The database row and the file are removed off the
                                            // main thread. The pager itself is not touched here;
                                            // it changes only when the paging LiveData delivers
                                            // new data.
                                            new Thread(() -> {
                                                AppDatabaseIml.getInstance().getAppDatabase().mediaDao().delete(mediaData);
                                                File deleteFile = new File(mediaData.getFilePath());
                                                deleteFile.delete();
                                            }).start();
                                        }
                                    }
                                }
                            }
                    );
                }
                deleteMediaFileWarningDialog.show(getSupportFragmentManager(), "delete_media");
            }
        });
        downloadImageView.setOnClickListener(v -> {
            // When FileManager.isExternalStorageLegacy() is false the copy runs at once. Otherwise
            // the write permission is requested first and the download resumes in
            // hasPermissionCanToDo.
            if (!FileManager.isExternalStorageLegacy()) {
                downloadImageToGallery();
            } else {
                permissionType = STORAGE_PERMISSION;
                requestPermissionsIml(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.storage_permission));
            }
        });
        shareImageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a loaded item at the current page; a placeholder or an
                // out-of-range page does nothing.
                if (currentPage >= 0 && currentPage < adapter.getItemCount()) {
                    MediaData mediaData = adapter.getItemMedia(currentPage);
                    if (mediaData != null) {
                        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(ViewMediaFileActivity.this);
                        builder.setChooserTitle(R.string.share);
                        File shareFile = new File(mediaData.getFilePath());
                        Uri fileUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileUri = FileProvider.getUriForFile(
                                    ViewMediaFileActivity.this,
                                    getPackageName() + ".fileProvider",
                                    shareFile
                            );
                        } else {
                            fileUri = Uri.fromFile(shareFile);
                        }
                        builder.addStream(fileUri);
                        // Media type 1 is treated as an image throughout this class, and any other
                        // value as video.
                        if (mediaData.getMediaType() == 1) {
                            builder.setType("image/*");
                        } else {
                            builder.setType("video/*");
                        }
                        builder.startChooser();
                    }
                }
            }
        });
        fullScreenImageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests landscape; the menus and the player size then change in
                // onConfigurationChanged.
                ViewMediaFileActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Pager over the DAO's paging source. cachedIn keeps the loaded pages alive for the
        // activity's lifecycle, so the observer below receives the cached stream.
        LiveData<PagingData<MediaData>> pagingDataLiveData = PagingLiveData.cachedIn(
                PagingLiveData.getLiveData(new Pager<>(new PagingConfig(MAX_PAGE_SIZE),
                        () -> (appDatabase.mediaDao().pagingSourceMedia()))), getLifecycle());
        // The jump to the requested position waits for the first items in the adapter: a scroll
        // while it is still empty is lost. Later updates, such as after a delete, keep the scroll.
        adapter.addOnPagesUpdatedListener(() -> {
            if (isFirstEnter && adapter.getItemCount() > 0) {
                isFirstEnter = false;
                recyclerView.scrollToPosition(currentViewPosition);
            }
            // The listener is a Kotlin function type returning Unit, so the Java lambda has to
            // return null.
            return null;
        });
        pagingDataLiveData.observe(this, new Observer<PagingData<MediaData>>() {
            @Override
            public void onChanged(PagingData<MediaData> mediaDataPagingData) {
                adapter.submitData(getLifecycle(), mediaDataPagingData);
                // Half a second after each submit, the first completely visible item supplies the
                // title and label. The total here is the adapter's item count, not totalSize. If
                // no item is fully visible the position is -1, getItemMedia returns null and the
                // label reads "0/count".
                recyclerView.postDelayed(() -> {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager == null) {
                        return;
                    }
                    int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int startPositionCompletely = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int endPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int endPositionCompletely = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int total = linearLayoutManager.getItemCount();
                    MediaData mediaData = adapter.getItemMedia(startPositionCompletely);
                    if (mediaData != null) {
                        getCustomTitleView().setTitleContent(mediaData.getName());
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(startPositionCompletely + 1).append("/").append(total);
                    KLog.d("init debug media page " + stringBuilder.toString());
                    pageSizeTextView.setText(stringBuilder.toString());
                }, 500);
            }
        });
        // Label shown before any data arrives. currentPage is still 0 at this point, so it reads
        // "1/totalSize" even when the activity opens at another position, until a scroll or the
        // delayed update replaces it.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(currentPage + 1).append("/").append(totalSize);
        KLog.d("init debug media page " + stringBuilder.toString());
        pageSizeTextView.setText(stringBuilder.toString());
    }

    @Override
    public void hasPermissionCanToDo() {
        super.hasPermissionCanToDo();
        if (permissionType == STORAGE_PERMISSION) {
            permissionType = 0;
            downloadImageToGallery();
        }
    }

    /**
     * The whole copy, including the loading and message calls, runs on a new thread. currentPage
     * is read once into page so that the range check and the lookup use the same index.
     */
    private void downloadImageToGallery() {
        Thread thread = new Thread(() -> {
            showLoading();
            int page = currentPage;
            if (page >= 0) {
                MediaData mediaData = adapter.getItemMedia(page);
                if (mediaData != null) {
                    File nowMediaFile = new File(mediaData.getFilePath());
                    if (mediaData.getMediaType() == 1) {
                        //image
                        FileManager.writeImageMediaFile(nowMediaFile);
                    } else {
                        //video
                        FileManager.writeVideoMediaFile(nowMediaFile);
                    }
                }
            }
            // The finish message appears whether or not an item was found.
            showMessage(R.string.finish);
            dismissLoading();
        });
        thread.start();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any exception, such as play view params that are not margin params, is printed and the
        // rest of the change is skipped.
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
                animationDismissView(landscapeView);
                showSystemUI();
                animationShowView(getBaseStatusView());
                animationShowView(getCustomTitleView());
                animationShowView(portraitView);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                View childView = recyclerView.getLayoutManager().findViewByPosition(firstPosition);
                if (childView != null) {
                    View playView = childView.findViewById(R.id.play_view);
                    if (playView != null && playView.getLayoutParams() != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playView.getLayoutParams();
                        marginLayoutParams.height = AndroidUnitUtils.dp2px(this, 250);
                        playView.setLayoutParams(marginLayoutParams);
                    }
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPortrait = false;
                hideSystemUI();
                animationDismissView(portraitView);
                animationDismissView(getCustomTitleView());
                animationDismissView(getBaseStatusView());
                animationShowView(landscapeView);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                View childView = recyclerView.getLayoutManager().findViewByPosition(firstPosition);
                if (childView != null) {
                    View playView = childView.findViewById(R.id.play_view);
                    if (playView != null && playView.getLayoutParams() != null) {
                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        int playViewHeight = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playView.getLayoutParams();
                        marginLayoutParams.height = playViewHeight;
                        playView.setLayoutParams(marginLayoutParams);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base for the pager adapters. getItemMedia turns an out-of-range position into null instead
     * of an exception, and getItem can itself return null for a placeholder.
     */
    abstract class MediaAdapter extends PagingDataAdapter<MediaData, RecyclerView.ViewHolder> {

        public MediaAdapter(@NonNull DiffUtil.ItemCallback<MediaData> diffCallback) {
            super(diffCallback);
        }

        public MediaData getItemMedia(int position) {
            if (position >= 0 && position < getItemCount()) {
                return getItem(position);
            }
            return null;
        }

    }

    class VideoAdapter extends MediaAdapter {

        public VideoAdapter(@NonNull DiffUtil.ItemCallback<MediaData> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 1 builds an image page; any other type builds a video page.
            if (viewType == 1) {
                View view = View.inflate(ViewMediaFileActivity.this, R.layout.media_view_img_item, null);
                return new ImageViewHolder(view);
            } else {
                View view = View.inflate(ViewMediaFileActivity.this, R.layout.view_video_item, null);
                return new VideoViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaData item = getItem(position);
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                // The play overlay is reset because a recycled holder can still show the state of
                // its previous video.
                videoViewHolder.toPlayView.setVisibility(View.VISIBLE);
                videoViewHolder.setData(item);
            } else if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.bind(item);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.onViewAttachedToWindow();
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.onViewDetachedFromWindow();
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemViewType(int position) {
            int type = 1;
            try {
                MediaData mediaData = getItem(position);
                if (mediaData != null) {
                    type = mediaData.getMediaType();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return type;
        }
    }

    /**
     * Image-only variant: every position gets an ImageViewHolder, so binding casts without
     * checking the type.
     */
    class ImageAdapter extends MediaAdapter {

        public ImageAdapter(@NonNull DiffUtil.ItemCallback<MediaData> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(ViewMediaFileActivity.this, R.layout.media_view_img_item, null);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaData item = getItem(position);
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(item);
        }

    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_view);
        }

        /**
         * Glide loads the local file path into the page. A null item leaves the view unchanged.
         */
        public void bind(MediaData imgInfo) {
            if (imgInfo != null) {
                Glide.with(ViewMediaFileActivity.this)
                        .load(imgInfo.getFilePath())
                        .into(imageView);
            }
        }

    }

    /**
     * One video page. A TextureView surface feeds the holder's own IjkMediaPlayer, and the play,
     * pause and seek controls drive that player.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private View toPlayView;
        private TextureView playerView;
        private Uri fileUriDataSource;
        private View startPlayView;
        private View pausePlayView;
        private TextView playTimeTextView;
        private SeekBar defaultTimeBar;
        private TextView durationTextView;
        private IjkMediaPlayer ijkMediaPlayer;
        private Surface mySurface;
        private ScheduledFuture<?> scheduledFuture = null;
        private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

        public VideoViewHolder(@NonNull View v) {
            super(v);
            toPlayView = v.findViewById(R.id.to_play);
            playerView = v.findViewById(R.id.play_view);
            startPlayView = v.findViewById(R.id.exo_play);
            pausePlayView = v.findViewById(R.id.exo_pause);
            playTimeTextView = v.findViewById(R.id.exo_position);
            defaultTimeBar = v.findViewById(R.id.exo_progress);
            durationTextView = v.findViewById(R.id.exo_duration);
            pausePlayView.setVisibility(View.GONE);
            toPlayView.setVisibility(View.VISIBLE);
            // Telling the parents not to intercept keeps the RecyclerView from treating a seek
            // drag as a page swipe. Returning false still lets the SeekBar handle the touch.
            defaultTimeBar.setOnTouchListener(new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // The large overlay and the small play button both start playback and switch to the
            // pause control.
            toPlayView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ijkMediaPlayer.start();
                        startPlayView.setVisibility(View.GONE);
                        pausePlayView.setVisibility(View.VISIBLE);
                        toPlayView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            startPlayView.setOnClickListener(v1 -> {
                try {
                    if (ijkMediaPlayer != null) {
                        ijkMediaPlayer.start();
                        startPlayView.setVisibility(View.GONE);
                        pausePlayView.setVisibility(View.VISIBLE);
                        toPlayView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Pausing shows both the small play button and the large overlay again.
            pausePlayView.setOnClickListener(v1 -> {
                try {
                    if (ijkMediaPlayer != null) {
                        ijkMediaPlayer.pause();
                        pausePlayView.setVisibility(View.GONE);
                        startPlayView.setVisibility(View.VISIBLE);
                        toPlayView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            defaultTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        // Only user drags seek. The polling and buffering updates call setProgress
                        // with fromUser false, so they never seek back. Progress is in
                        // milliseconds because the max is set to the duration in milliseconds.
                        if (fromUser && ijkMediaPlayer != null) {
                            ijkMediaPlayer.seekTo(seekBar.getProgress());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Each holder creates its player up front, so a bind can set a data source without
            // building one first.
            initIjkPlayer();
        }

        // Polls the playback position; stops polling once there is nothing to show
        private boolean checkPlaybackPosition(long delayMs) {
            // Each run reposts itself after delayMs. The chain ends when the player is null, is
            // neither playing nor playable, or reports 0 for both position and duration. An
            // exception is printed and polling continues. The return value only says whether the
            // first post was queued.
            return handler.postDelayed(() -> {
                try {
                    if (ijkMediaPlayer != null && (ijkMediaPlayer.isPlaying() || ijkMediaPlayer.isPlayable())) {
                        long position = ijkMediaPlayer.getCurrentPosition();
                        long duration = ijkMediaPlayer.getDuration();
                        KLog.d("debug m3u8 play time = %d , dur = %d", position, ijkMediaPlayer.getDuration());
                        if (position != 0 || duration != 0) {
                            // The max is the duration in ms and the secondary progress is filled
                            // to the max, so the whole bar shows as buffered.
                            defaultTimeBar.setMax((int) ijkMediaPlayer.getDuration());
                            defaultTimeBar.setSecondaryProgress(defaultTimeBar.getMax());
                            durationTextView.setText(formatTime((int) (ijkMediaPlayer.getDuration() / 1000)));
                            defaultTimeBar.setProgress((int) position);
                            // The elapsed label is capped at the duration: at position 61500 ms
                            // with a duration of 60000 ms it shows 00:01:00.
                            if (position > duration) {
                                playTimeTextView.setText(formatTime((int) (ijkMediaPlayer.getDuration() / 1000)));
                            } else {
                                playTimeTextView.setText(formatTime((int) (position / 1000)));
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkPlaybackPosition(delayMs);
            }, delayMs);
        }

        /**
         * Splits a count of seconds into fields: 3725 gives 01:02:05. Hours wrap at 24, so 90000 s
         * shows 01:00:00.
         */
        private String formatTime(int t) {
            int second = t % 60;
            int minute = t / 60 % 60;
            int hour = t / 3600 % 24;
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }

        public void onViewAttachedToWindow() {
            try {
                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Stops and releases the player and drops the reference; its entry stays in
         * ijkMediaPlayers. The next bind creates a new player through initIjkPlayer.
         */
        public void onViewDetachedFromWindow() {
            if (ijkMediaPlayer != null) {
                try {
                    ijkMediaPlayer.stop();
                    ijkMediaPlayer.release();
                    ijkMediaPlayer = null;
                } catch (Exception e) {

                }
            }
        }

        /**
         * Preparing waits for a surface. On the first bind, a listener builds the URI, wraps the
         * texture in a Surface and prepares asynchronously. Once a surface exists, later binds
         * only set the new source and prepare. In both paths onPrepared then starts playback.
         */
        public void setData(MediaData mediaData) {
            if (mySurface == null) {
                playerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        Uri fileUri;
                        // Content URI from API 24 on, as in the share button; here it only serves
                        // as the player's data source.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileUri = FileProvider.getUriForFile(
                                    ViewMediaFileActivity.this,
                                    getPackageName() + ".fileProvider",
                                    new File(mediaData.getFilePath())
                            );
                        } else {
                            fileUri = Uri.fromFile(new File(mediaData.getFilePath()));
                        }
                        fileUriDataSource = fileUri;
                        // Kept in mySurface, which also tells setData whether a texture already
                        // exists.
                        mySurface = new Surface(surface);
                        try {
                            // If a detach released the player, a new one is created before the
                            // surface is attached.
                            if (ijkMediaPlayer == null) {
                                initIjkPlayer();
                            }
                            ijkMediaPlayer.setSurface(mySurface);
                            ijkMediaPlayer.setDataSource(ViewMediaFileActivity.this.requireActivity(), fileUri);
                            ijkMediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        // Clearing mySurface sends the next bind down the listener path again, and
                        // the player is stopped and released with the texture.
                        mySurface = null;
                        if (ijkMediaPlayer != null) {
                            try {
                                ijkMediaPlayer.stop();
                                ijkMediaPlayer.release();
                                ijkMediaPlayer = null;
                            } catch (Exception e) {
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    }
                });
            } else {
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(
                            ViewMediaFileActivity.this,
                            getPackageName() + ".fileProvider",
                            new File(mediaData.getFilePath())
                    );
                } else {
                    fileUri = Uri.fromFile(new File(mediaData.getFilePath()));
                }
                fileUriDataSource = fileUri;
                try {
                    if (ijkMediaPlayer == null) {
                        initIjkPlayer();
                    }
                    ijkMediaPlayer.setDataSource(ViewMediaFileActivity.this.requireActivity(), fileUri);
                    ijkMediaPlayer.prepareAsync();
                } catch (Exception e) {
                }
            }

        }

        /**
         * Creates a player only when the holder has none, registers it with the activity so the
         * lifecycle callbacks can reach it, and wires its callbacks. Looping is switched on.
         */
        private void initIjkPlayer() {
            try {
                if (ijkMediaPlayer == null) {
                    ijkMediaPlayer = new IjkMediaPlayer();
                    ijkMediaPlayers.add(ijkMediaPlayer);
                    ijkMediaPlayer.setLooping(true);
                    ijkMediaPlayer.setMaxPacketNum(500);
                    ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            // Completion and error both return the controls to their paused state.
                            if (scheduledFuture != null) {
                                scheduledFuture.cancel(true);
                                scheduledFuture = null;
                            }
                            startPlayView.setVisibility(View.VISIBLE);
                            pausePlayView.setVisibility(View.GONE);
                            toPlayView.setVisibility(View.VISIBLE);
                        }
                    });
                    ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
                            if (scheduledFuture != null) {
                                scheduledFuture.cancel(true);
                                scheduledFuture = null;
                            }
                            startPlayView.setVisibility(View.VISIBLE);
                            pausePlayView.setVisibility(View.GONE);
                            toPlayView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
                    ijkMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                            // Each buffering update refreshes the bar and both labels the same way
                            // the polling loop does, using the current position.
                            long position = ijkMediaPlayer.getCurrentPosition();
                            KLog.d("debug m3u8 play time = %d , dur = %d", position, ijkMediaPlayer.getDuration());
                            defaultTimeBar.setMax((int) ijkMediaPlayer.getDuration());
                            defaultTimeBar.setSecondaryProgress(defaultTimeBar.getMax());
                            durationTextView.setText(formatTime((int) (ijkMediaPlayer.getDuration() / 1000)));
                            defaultTimeBar.setProgress((int) position);
                            if (position > ijkMediaPlayer.getDuration()) {
                                playTimeTextView.setText(formatTime((int) (ijkMediaPlayer.getDuration() / 1000)));
                            } else {
                                playTimeTextView.setText(formatTime((int) (position / 1000)));
                            }
                        }
                    });
                    ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer iMediaPlayer) {

                            // Playback starts as soon as preparation finishes, without a tap, and
                            // the polling loop starts here at one-second steps.
                            durationTextView.setText(formatTime((int) (ijkMediaPlayer.getDuration() / 1000)));
                            startPlayView.setVisibility(View.GONE);
                            pausePlayView.setVisibility(View.VISIBLE);
                            toPlayView.setVisibility(View.GONE);
                            ijkMediaPlayer.start();
                            dismissLoading();
                            checkPlaybackPosition(1000);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After any earlier pause, notifying the whole adapter rebinds the visible pages, so video
        // holders set their source and prepare again, and orientation tracking restarts.
        if (isOnPause) {
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
                ScreenOrientationUtil.getInstance().start(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
        ScreenOrientationUtil.getInstance().stop();
        // Up to API 23 the players pause here; above that, onStop pauses them instead, because
        // from API 24 on a paused activity can still be visible in multi-window mode.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            for (IjkMediaPlayer ijkMediaPlayer : ijkMediaPlayers) {
                try {
                    if (ijkMediaPlayer != null) {
                        ijkMediaPlayer.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Counterpart of onPause: on API levels above 23 the players pause only once the activity
        // is no longer visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            for (IjkMediaPlayer ijkMediaPlayer : ijkMediaPlayers) {
                try {
                    if (ijkMediaPlayer != null) {
                        ijkMediaPlayer.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player ever registered and empties the list; exceptions are swallowed.
        try {
            for (IjkMediaPlayer ijkMediaPlayer : ijkMediaPlayers) {
                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.release();
                }
            }
            ijkMediaPlayers.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Items match by id. Contents match when both path and name are equal, so a change only in
     * other fields does not rebind the page. TextUtils.equals treats two nulls as equal.
     */
    private final DiffUtil.ItemCallback<MediaData> mediaDataItemCallback = new DiffUtil.ItemCallback<MediaData>() {
        @Override
        public boolean areItemsTheSame(@NonNull MediaData oldItem, @NonNull MediaData newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull MediaData oldItem, @NonNull MediaData newItem) {
            if (!TextUtils.equals(oldItem.getFilePath(), newItem.getFilePath())) {
                return false;
            }
            if (!TextUtils.equals(oldItem.getName(), newItem.getName())) {
                return false;
            }
            return true;
        }
    };

}
