/*
 * Shows stored media records as a horizontal pager with one image or video per screen, loaded page
 * by page from a Room database through Paging LiveData. A caller launches it with a start position
 * and a total count; once the adapter holds its first items it jumps to that position, and scroll
 * callbacks keep currentPage, the "n/total" counter and the title in step with the item on screen.
 * The delete, download and share buttons act on currentPage. Each video holder owns a MediaPlayer
 * drawn on a TextureView, registered in a shared list so lifecycle callbacks can pause and release
 * it, and all holders share one scheduler thread for progress updates. Orientation changes swap
 * the portrait and landscape menus, resize the play view and lock swiping in landscape.
 */
package com.taltator.ibpct.page.media;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import java.util.concurrent.TimeUnit;

/**
 *  view media file Activity
 */
public class ViewMediaFileMediaPlayerActivity extends BaseActivity {

    /**
     * Passed to PagingConfig as the page size, so the paging source loads 20 records per page.
     */
    private static final int MAX_PAGE_SIZE = 20;
    /**
     * Transition name given to makeSceneTransitionAnimation; the caller's view must carry the same
     * name for the container transform to match it.
     */
    private static final String MOTION_NAME = "media_motion_view";
    /**
     * Request code stored in permissionType, so hasPermissionCanToDo can tell that a storage grant
     * came from the download button.
     */
    private static final int STORAGE_PERMISSION = 389;
    private MediaAdapter adapter;
    /**
     * Denominator of the "n/total" counter. It comes from the intent, defaults to 1, and is
     * lowered by one on each confirmed delete.
     */
    private int totalSize = 1;
    /**
     * Position to jump to on the first data load. The scroll listener also overwrites it with
     * currentPage.
     */
    private int currentViewPosition = 0;
    /**
     * Adapter position of the item on screen, as worked out by the scroll listener. The layout
     * manager returns -1 when nothing is visible, which is why delete, share and download check
     * for >= 0.
     */
    private int currentPage = 0;

    private RecyclerView recyclerView;

    /**
     * Intent extra keys. Whether the image key or the video key is present decides whether the
     * video-only controls are set up.
     */
    private final static String TOTAL_SIZE_KEY = "total_count_k";
    private static final String VIEW_IMAGE = "img_position";
    private static final String VIEW_VIDEO = "video_position";

    private TextView pageSizeTextView;
    private ImageView deleteImageView;
    private ImageView downloadImageView;
    private ImageView shareImageView;
    private ImageView fullScreenImageView;
    private WarningDialogFragment deleteMediaFileWarningDialog;

    /**
     * Each MediaPlayer a video holder creates in initIjkPlayer is added here, so onPause, onStop
     * and onDestroy can reach every player without going through the holders.
     */
    private final List<MediaPlayer> mediaPlayerArrayList = new ArrayList<>();

    /**
     * A single thread shared by every VideoViewHolder's progress task. onDestroy shuts it down,
     * which cancels any task still scheduled.
     */
    private final ScheduledExecutorService timeExecutorService = Executors.newScheduledThreadPool(1);

    private boolean isLoadMoreRunning = true;
    /**
     * Cleared by the pages-updated listener the first time the adapter holds items, so the jump to
     * the requested position happens only once.
     */
    private boolean isFirstEnter = true;
    private boolean isShouldLoadData = false;
    /**
     * Read by the layout manager's canScrollHorizontally; set false in landscape so the
     * full-screen video can't be swiped away.
     */
    private boolean isPortrait = true;
    /**
     * Set by onPause and never cleared, so every onResume after the first pause rebinds the items
     * and restarts the orientation listener.
     */
    private boolean isOnPause = false;
    /**
     * Holds STORAGE_PERMISSION while a storage request is pending and is reset to 0 once the
     * download runs.
     */
    private int permissionType = 0;

    private View portraitView;
    private View landscapeView;

    /**
     * open preview image Activity
     *
     * @param context   Activity
     * @param position  current select image
     * @param totalSize total data size
     * @param view      animation view
     */
    public static void startViewImage(Activity context, int position, int totalSize, View view) {
        // The position goes under the image key, so onCreate leaves the full-screen button and the
        // orientation listener off. The exit callback is set on the caller so the container
        // transform can map the shared view when this screen opens and closes.
        Intent intent = new Intent(context, ViewMediaFileMediaPlayerActivity.class);
        intent.putExtra(VIEW_IMAGE, position);
        intent.putExtra(TOTAL_SIZE_KEY, totalSize);
        context.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        ActivityCompat.startActivity(context, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, MOTION_NAME)
                        .toBundle());
    }

    /**
     * open preview video Activity
     *
     * @param context   Activity
     * @param position  current select video
     * @param totalSize total data size
     * @param view      animation view
     */
    public static void startViewVideo(Activity context, int position, int totalSize, View view) {
        // The position goes under the video key, which makes onCreate show the full-screen button,
        // wire the back and small buttons and start the orientation listener.
        Intent intent = new Intent(context, ViewMediaFileMediaPlayerActivity.class);
        intent.putExtra(VIEW_VIDEO, position);
        intent.putExtra(TOTAL_SIZE_KEY, totalSize);
        context.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        ActivityCompat.startActivity(context, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, MOTION_NAME)
                        .toBundle());
    }

    /**
     * Behaves the same as startViewVideo: the position also goes under the video key, so the
     * screen opens with the video controls even for an image item.
     */
    public static void startViewMedia(Activity context, int position, int totalSize, View view) {
        Intent intent = new Intent(context, ViewMediaFileMediaPlayerActivity.class);
        intent.putExtra(VIEW_VIDEO, position);
        intent.putExtra(TOTAL_SIZE_KEY, totalSize);
        context.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        ActivityCompat.startActivity(context, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, MOTION_NAME)
                        .toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setStatusColor(getColorIntByRes(R.color.black), getColorIntByRes(R.color.black));
        super.onCreate(savedInstanceState);
        setSupportSpringScroll(false);
        setContentView(R.layout.activity_view_media_file);

        // Both shared-element transitions run a 500 ms container transform, matching the scene
        // transition the start methods request.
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
        // The landscape menu stays hidden until onConfigurationChanged reports landscape.
        landscapeView.setVisibility(View.GONE);
        Intent intent = getIntent();
        // If the extra is missing, the counter reads "1/1" until a scroll callback updates it.
        totalSize = intent.getIntExtra(TOTAL_SIZE_KEY, 1);
        // The image key is checked first, so it wins if both are present. If neither is present,
        // the start position stays 0 and no video controls are set up.
        if (intent.hasExtra(VIEW_IMAGE)) {
            currentViewPosition = intent.getIntExtra(VIEW_IMAGE, 0);
        } else if (intent.hasExtra(VIEW_VIDEO)) {
            currentViewPosition = intent.getIntExtra(VIEW_VIDEO, 0);
            fullScreenImageView.setVisibility(View.VISIBLE);

            // The back and small buttons both only request portrait; onConfigurationChanged then
            // restores the title, status bar and portrait menu when the orientation actually
            // changes.
            findViewById(R.id.view_media_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });

            findViewById(R.id.view_media_small).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });

            // Started only in video mode here. onPause stops it and onResume starts it again.
            ScreenOrientationUtil.getInstance().start(this);
        }

        // Every child is forced to MATCH_PARENT in both directions, so each item fills the
        // RecyclerView; with the PagerSnapHelper below, this makes a one-item-per-screen pager.
        final LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            @Override
            public boolean canScrollHorizontally() {

                // In landscape, horizontal scrolling is refused, which blocks swipes to a
                // neighbouring item while a video fills the screen.
                if (!isPortrait) {
                    return false;
                }
                return super.canScrollHorizontally();
            }
        };

        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        // The snap helper settles each fling or drag on a single whole item.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);


        // VideoAdapter serves images and videos alike by choosing a holder from the item's media
        // type.
        adapter = new VideoAdapter(mediaDataItemCallback);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The last horizontal delta; getPosition uses its sign to tell backward scrolling from
            // forward scrolling.
            private int dx = -1;
            private boolean mScrolled = false;
            /**
             * 上一次的页数
             */
            private int lastPage = -1;
            /**
             * x轴当前偏移量
             */
            private int sumX = 0;

            /**
             * 滚动状态已改变
             */
            private boolean scrollStateChanged = false;

            // Reused on every scroll frame to build the "n/total" text without allocating a new
            // builder each time.
            private StringBuilder stringBuilder = new StringBuilder();


            // When scrolling settles after horizontal movement, the tracking state is reset.
            // lastPage is set to the last visible item at the first state change of a gesture.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollStateChanged = true;

                KLog.d("debug page currentPage newState = " + newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int pos = layoutManager.findLastVisibleItemPosition();
                int pos2 = getPosition();

                if (lastPage == -1) {
                    lastPage = pos;
                }

                // 静止滚动  滚动到下一页的实现
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                    // 初始化相关变量
                    scrollStateChanged = false;
                    mScrolled = false;

                    // If getPosition still returns the page recorded at the start, sumX keeps
                    // growing across gestures. Otherwise sumX and lastPage are reset, so the next
                    // swipe is measured from the new page.
                    if (lastPage == pos2) {
                        // 当计算滚动的页数前后一致，不翻页
                    } else {
                        // 不一致，则为滑动到下一页，并初始化相关变量
                        lastPage = -1;
                        sumX = 0;

                    }

                }

            }


            // Runs on every scroll frame: it recomputes currentPage, then refreshes the counter
            // and, when the item is loaded, the title.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //当左右移动时 (左右移动，dx有效值)
                if (dx != 0) {
                    mScrolled = true;
                }


                this.dx = dx;
                // Accumulated horizontal offset since the last reset. For example, two frames of
                // +300 and +400 px give sumX = 700.
                sumX += dx;

                int position = currentPage;
                currentPage = getPosition();
                // Keeping this in step means a later first-load jump would target the page the
                // user is on, not the one from the intent.
                currentViewPosition = currentPage;

                KLog.d("debug page currentPage = " + currentPage);

                stringBuilder.setLength(0);
                stringBuilder.append((currentPage + 1));
                stringBuilder.append("/");
                stringBuilder.append(totalSize);
                KLog.d("debug media page " + stringBuilder);
                pageSizeTextView.setText(stringBuilder.toString());

                // Paging placeholders come back null from getItemMedia, so the title changes only
                // once the record at that position has loaded.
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


            /**
             * 获取当前滚动到的item
             */
            private int getPosition() {
                //水平滚动，这样写
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int count = layoutManager.getItemCount();

                int width = recyclerView.getMeasuredWidth();

                // The division is integer division, so the "< 0.5" test holds whenever |sumX| is
                // less than one full width. With width 1080: sumX 700 gives 0, so the first
                // visible item is returned; sumX 1080 gives 1, so the last visible item is
                // returned. Backward movement (dx < 0) always returns the first visible item, and
                // width 0 before layout avoids a division by zero.
                if (width == 0 || dx < 0 || Math.abs(sumX) / recyclerView.getMeasuredWidth() < 0.5) {
                    return firstVisibleItemPosition;
                }


                //用最后一个
                return lastVisibleItemPosition;

            }


            private int pastVisiblesItems, visibleItemCount, totalItemCount;

        });

        // The dialog and its listener are built on the first click and reused. The listener reads
        // currentPage when the user confirms, not when the dialog opens.
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (deleteMediaFileWarningDialog == null) {
                    deleteMediaFileWarningDialog = new WarningDialogFragment("", getString(R.string.delete_tips));
                    deleteMediaFileWarningDialog.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                        @Override
                        public void onWarningDialogSure() {
                            // delete data
                            if (currentPage >= 0) {

                                // The counter's denominator is lowered at once; the new value
                                // appears on the next scroll callback that rewrites the counter.
                                totalSize--;

                                final MediaData mediaData = adapter.getItemMedia(currentPage);

                                if (mediaData != null) {
                                    // The database delete and the file removal run on a new
                                    // thread, because Room by default rejects queries on the main
                                    // thread.
                                    new Thread(() -> {
                                        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
                                        db.mediaDao().delete(mediaData);

                                        File file = new File(mediaData.getFilePath());
                                        file.delete();

                                    }).start();
                                }

                            }

                        }
                    });
                }

                deleteMediaFileWarningDialog.show(getSupportFragmentManager(), "delete_media");

            }
        });

        // When FileManager.isExternalStorageLegacy returns false, the copy starts at once.
        // Otherwise WRITE_EXTERNAL_STORAGE is requested first, and hasPermissionCanToDo resumes
        // the download once the permission is available.
        downloadImageView.setOnClickListener(v -> {
            if (!FileManager.isExternalStorageLegacy()) {
                downloadImageToGallery();
            } else {
                permissionType = STORAGE_PERMISSION;
                requestPermissionsIml(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.storage_permission));
            }
        });

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing is skipped when no item is on screen or the record at currentPage hasn't
                // loaded yet.
                if (currentPage >= 0 && currentPage < adapter.getItemCount()) {

                    final MediaData mediaData = adapter.getItemMedia(currentPage);
                    if (mediaData != null) {
                        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(ViewMediaFileMediaPlayerActivity.this);
                        builder.setChooserTitle(R.string.share);
                        File file = new File(mediaData.getFilePath());

                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(ViewMediaFileMediaPlayerActivity.this, getPackageName() + ".fileProvider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }

                        builder.addStream(uri);
                        // Media type 1 is treated as an image here, in the download method and in
                        // the adapter's view type; any other value is treated as a video.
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

        fullScreenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });


        // The Pager builds a fresh paging source from the DAO each time it needs one, and cachedIn
        // keeps the loaded pages for the activity's lifecycle, so re-observing doesn't reload
        // them.
        final AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();

        LiveData<PagingData<MediaData>> flowable = PagingLiveData.cachedIn(PagingLiveData.getLiveData(
                new Pager<>(new PagingConfig(MAX_PAGE_SIZE), () -> db.mediaDao().pagingSourceMedia())), getLifecycle());

        // The jump to the requested position waits for the first items in the adapter: a scroll
        // while it is still empty is lost. Later updates, such as after a delete, keep the scroll.
        adapter.addOnPagesUpdatedListener(() -> {
            if (isFirstEnter && adapter.getItemCount() > 0) {
                isFirstEnter = false;
                recyclerView.scrollToPosition(currentViewPosition);
            }
            // The listener is a Kotlin function returning Unit, so the Java lambda must return
            // null.
            return null;
        });
        flowable.observe(this, new Observer<PagingData<MediaData>>() {
            @Override
            public void onChanged(PagingData<MediaData> mediaDataPagingData) {

                // Passing the lifecycle lets the adapter stop collecting pages when the activity
                // is destroyed.
                adapter.submitData(getLifecycle(), mediaDataPagingData);

                // Positions are read after 500 ms, once the submitted items have had a chance to
                // be laid out. If no item is fully visible, the position is -1: the title stays as
                // it is and the counter reads "0/count".
                recyclerView.postDelayed(() -> {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }

                    LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = layoutManager1.findFirstVisibleItemPosition();
                    int firstCompletelyVisibleItemPosition = layoutManager1.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager1.findLastVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = layoutManager1.findLastCompletelyVisibleItemPosition();
                    int count = layoutManager1.getItemCount();

                    final MediaData mediaData = adapter.getItemMedia(firstCompletelyVisibleItemPosition);
                    if (mediaData != null) {
                        getCustomTitleView().setTitleContent(mediaData.getName());
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append((firstCompletelyVisibleItemPosition + 1));
                    stringBuilder.append("/");
                    // Unlike the scroll listener, this counter uses the layout manager's item
                    // count rather than totalSize, so it reflects how many items the adapter
                    // holds.
                    stringBuilder.append(count);
                    KLog.d("init debug media page " + stringBuilder);
                    pageSizeTextView.setText(stringBuilder.toString());
                }, 500);

            }
        });

        // currentPage is still 0 here, so the screen first shows "1/total" (for example "1/5")
        // even when it opened on another position, until a scroll or the delayed update corrects
        // it.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((currentPage + 1));
        stringBuilder.append("/");
        stringBuilder.append(totalSize);
        KLog.d("init debug media page " + stringBuilder);
        pageSizeTextView.setText(stringBuilder.toString());
    }

    @Override
    public void hasPermissionCanToDo() {
        super.hasPermissionCanToDo();

        // Only the download button sets STORAGE_PERMISSION, so other grants reaching this callback
        // don't start a copy.
        if (permissionType == STORAGE_PERMISSION) {
            permissionType = 0;
            downloadImageToGallery();
        }

    }

    /**
     * The gallery copy runs on a new thread. currentPage is read once at the start, so swiping
     * during the copy doesn't change which file is written.
     */
    private void downloadImageToGallery() {
        new Thread(() -> {

            showLoading();

            int currentPage = this.currentPage;
            if (currentPage >= 0) {

                final MediaData mediaData = adapter.getItemMedia(currentPage);
                if (mediaData != null) {

                    File sourceFile = new File(mediaData.getFilePath());
                    // Type 1 goes through the image writer and every other type through the video
                    // writer, matching the share button's MIME choice.
                    if (mediaData.getMediaType() == 1) {
                        // write to gallery
                        FileManager.writeImageMediaFile(sourceFile);
                    } else {
                        // write to gallery
                        FileManager.writeVideoMediaFile(sourceFile);

                    }
                }

            }

            showMessage(R.string.finish);

            dismissLoading();
        }).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any exception while swapping menus or resizing is caught and printed, so a missing or
        // unexpected view here doesn't crash the rotation.
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
                animationDismissView(landscapeView);
                showSystemUI();
                animationShowView(getBaseStatusView());
                animationShowView(getCustomTitleView());
                animationShowView(portraitView);
                // Only the fully visible item is resized. With no fully visible item the position
                // is -1, findViewByPosition returns null and no size is changed.
                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                View v = recyclerView.getLayoutManager().findViewByPosition(firstCompletelyVisibleItemPosition);

                if (v != null) {
                    View playView = v.findViewById(R.id.play_view);
                    if (playView != null) {

                        if (playView.getLayoutParams() != null) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playView.getLayoutParams();
                            // In portrait the play view goes back to a fixed height of 250 dp,
                            // converted to pixels for the current density.
                            marginLayoutParams.height = AndroidUnitUtils.dp2px(this, 250.0F);
                            playView.setLayoutParams(marginLayoutParams);
                        }

                    }

                }

            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPortrait = false;
                hideSystemUI();
                animationDismissView(portraitView);
                animationDismissView(getCustomTitleView());
                animationDismissView(getBaseStatusView());
                animationShowView(landscapeView);
                // The same lookup as in the portrait branch; here a missing view ends the method
                // early.
                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                View v = recyclerView.getLayoutManager().findViewByPosition(firstCompletelyVisibleItemPosition);
                if (v == null) {
                    return;
                }

                View playView = v.findViewById(R.id.play_view);
                if (playView != null) {
                    if (playView.getLayoutParams() != null) {
                        // fit the play view to the short side of the screen
                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        // On a 1080 x 2400 display this gives 1080, whichever way round the
                        // metrics report width and height.
                        int height = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playView.getLayoutParams();
                        marginLayoutParams.height = height;
                        playView.setLayoutParams(marginLayoutParams);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifying a change rebinds every visible item, so each video holder runs setData again;
        // the orientation listener is restarted at the same time.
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
        // On API 23 and below, players pause as soon as the activity pauses. From API 24 an
        // activity can stay visible while paused in multi-window mode, and pausing is left to
        // onStop. Each player has its own try, so one failure doesn't skip the rest.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            for (MediaPlayer player : mediaPlayerArrayList) {
                try {
                    if (player != null) {
                        player.pause();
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
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            for (MediaPlayer player : mediaPlayerArrayList) {
                try {
                    if (player != null) {
                        player.pause();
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
        // shutdownNow cancels any progress task still scheduled before the players are released,
        // so no tick runs against a released player.
        timeExecutorService.shutdownNow();
        try {
            for (MediaPlayer player : mediaPlayerArrayList) {
                if (player != null) {
                    player.release();
                }
            }
            mediaPlayerArrayList.clear();
        } catch (Exception ignored) {

        }
    }

    /**
     * Item identity is the record id. Contents count as the same when both file path and name
     * match; TextUtils.equals treats two nulls as equal, and changes in any other field don't
     * trigger a rebind.
     */
    private final DiffUtil.ItemCallback<MediaData> mediaDataItemCallback = new DiffUtil.ItemCallback<MediaData>() {
        @Override
        public boolean areItemsTheSame(@NonNull MediaData oldItem,
                                       @NonNull MediaData newItem) {
            // Id is unique.
            return oldItem.getId() == newItem.getId();
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull MediaData oldItem,
                                          @NonNull MediaData newItem) {

            if (!TextUtils.equals(oldItem.getFilePath(), newItem.getFilePath())) {
                return false;
            }

            if (!TextUtils.equals(oldItem.getName(), newItem.getName())) {
                return false;
            }

            return true;
        }
    };


    /**
     * Shared base for both adapters. getItemMedia returns null for out-of-range positions, so
     * callers can pass -1 or stale indexes; getItem itself can return null for a placeholder that
     * hasn't loaded.
     */
    abstract class MediaAdapter extends PagingDataAdapter<MediaData, RecyclerView.ViewHolder> {

        public MediaAdapter(@NonNull DiffUtil.ItemCallback<MediaData> diffCallback) {
            super(diffCallback);
        }

        public MediaData getItemMedia(int position) {
            if (position < 0 || position >= getItemCount()) {
                return null;
            }
            return getItem(position);
        }

    }

    /**
     * An adapter that always inflates the image layout and binds through ImageViewHolder, whatever
     * the item's media type.
     */
    class ImageAdapter extends MediaAdapter {

        public ImageAdapter(@NonNull DiffUtil.ItemCallback<MediaData> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = View.inflate(ViewMediaFileMediaPlayerActivity.this, R.layout.media_view_img_item, null);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            MediaData mediaData = getItem(position);
            ((ImageViewHolder) holder).bind(mediaData);

        }

    }

    /**
     * The view type comes from getItemViewType: 1 builds an ImageViewHolder, and any other value
     * builds a VideoViewHolder with its own MediaPlayer.
     */
    class VideoAdapter extends MediaAdapter {

        public VideoAdapter(@NonNull DiffUtil.ItemCallback<MediaData> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if (viewType == 1) {
                View view = View.inflate(ViewMediaFileMediaPlayerActivity.this, R.layout.media_view_img_item, null);
                return new ImageViewHolder(view);
            }

            View view = View.inflate(ViewMediaFileMediaPlayerActivity.this, R.layout.view_video_item, null);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaData mediaData = getItem(position);

            // The big play button is shown again before each bind, because a recycled holder may
            // still have it hidden from earlier playback.
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).toPlayView.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).setData(mediaData);
            } else if (holder instanceof ImageViewHolder) {
                ((ImageViewHolder) holder).bind(mediaData);
            }

        }

        /**
         * Resumes the holder's player when its view returns to the window. If the player was
         * released on detach, it is null here and nothing plays until setData or the surface
         * callback creates a new one.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).onViewAttachedToWindow();
            }

        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);

            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).onViewDetachedFromWindow();
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        /**
         * The media type is used directly as the view type. A null placeholder, or an exception
         * while reading the item, falls back to 1 and gets the image layout.
         */
        @Override
        public int getItemViewType(int position) {
            try {
                MediaData mediaData = getItem(position);
                if (mediaData != null) {
                    return mediaData.getMediaType();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 1;
        }

    }


    /**
     * Drives one video item: the TextureView surface feeds a MediaPlayer, and three overlays (the
     * big play button, play and pause) show the playback state. A seek bar and two time labels are
     * updated from a scheduled task and from buffering callbacks.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextureView playerView;
        private View startPlayView;
        private View pausePlayView;
        private TextView playTimeTextView;
        private SeekBar defaultTimeBar;
        private TextView durationTextView;
        private View toPlayView;

        /**
         * Null after a detach or a destroyed surface; initIjkPlayer creates a new one on demand.
         */
        private MediaPlayer mediaPlayer;

        /**
         * Null until the TextureView's surface is available. setData uses it to choose between
         * installing the surface listener and preparing the player straight away.
         */
        private Surface mySurface;

        /**
         * Non-null while a progress task is scheduled; every start path checks it so a holder
         * never runs two ticking tasks.
         */
        private ScheduledFuture<?> scheduledFuture = null;
        private ScheduledExecutorService scheduledExecutorService = timeExecutorService;

        /**
         * Runs every 250 ms on the shared scheduler thread. While playing, it posts the seek bar
         * and label updates to the UI thread. Once the player is not playing, the task cancels
         * itself, so after a pause ticks stop until a start schedules them again.
         */
        private Runnable updateTime = new Runnable() {
            @Override
            public void run() {

                if (mediaPlayer == null) {
                    return;
                }

                try {
                    if (mediaPlayer.isPlaying()) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {


                                    // For example, position 65000 ms of a 125000 ms video sets max
                                    // 125000 and progress 65000, and shows 00:01:05 of 00:02:05.
                                    long msTime = mediaPlayer.getCurrentPosition();
                                    long duration = mediaPlayer.getDuration();

                                    KLog.d("debug m3u8 play time = %d , dur = %d", msTime, mediaPlayer.getDuration());

                                    defaultTimeBar.setMax(mediaPlayer.getDuration());

                                    defaultTimeBar.setSecondaryProgress(defaultTimeBar.getMax());
                                    durationTextView.setText(formatTime(mediaPlayer.getDuration() / 1000));

                                    defaultTimeBar.setProgress((int) msTime);
                                    // If the reported position runs past the duration, the label
                                    // shows the duration instead, so it never reads beyond the
                                    // end.
                                    if (msTime > duration) {
                                        playTimeTextView.setText(formatTime(mediaPlayer.getDuration() / 1000));
                                        return;
                                    }
                                    playTimeTextView.setText(formatTime((int) (msTime / 1000)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        return;
                    }

                    if (scheduledFuture != null) {

                        scheduledFuture.cancel(true);
                        scheduledFuture = null;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Turns whole seconds into HH:MM:SS. For example, 3725 gives 01:02:05. Hours wrap at 24,
         * so 90000 s (25 hours) shows 01:00:00.
         */
        private String formatTime(int t) {
            String formatString = "%02d:%02d:%02d";
            int second = t % 60;
            int minute = (t / 60) % 60;
            int hour = (t / 3600) % 24;
            return String.format(Locale.US, formatString, hour, minute, second);
        }

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            toPlayView = itemView.findViewById(R.id.to_play);
            playerView = (TextureView) itemView.findViewById(R.id.play_view);
            startPlayView = itemView.findViewById(R.id.exo_play);
            pausePlayView = itemView.findViewById(R.id.exo_pause);
            playTimeTextView = (TextView) itemView.findViewById(R.id.exo_position);
            defaultTimeBar = (SeekBar) itemView.findViewById(R.id.exo_progress);
            durationTextView = (TextView) itemView.findViewById(R.id.exo_duration);

            // A new holder starts in the stopped state: the big play button is shown and pause is
            // hidden.
            pausePlayView.setVisibility(View.GONE);
            toPlayView.setVisibility(View.VISIBLE);

            defaultTimeBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the RecyclerView from taking the drag as a page swipe. Returning false
                    // still lets the seek bar handle the touch itself.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            toPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // There is no null check here; if the player has been released, the
                        // resulting exception is caught below and the overlays stay as they are.
                        mediaPlayer.start();

                        if (scheduledFuture == null)
                            scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(updateTime, 100, 250, TimeUnit.MILLISECONDS);

                        startPlayView.setVisibility(View.GONE);
                        pausePlayView.setVisibility(View.VISIBLE);
                        toPlayView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            startPlayView.setOnClickListener(v -> {

                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();

                        if (scheduledFuture == null) {
                            scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(updateTime, 100, 250, TimeUnit.MILLISECONDS);
                        }
                        startPlayView.setVisibility(View.GONE);
                        pausePlayView.setVisibility(View.VISIBLE);
                        toPlayView.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

            // Pausing doesn't cancel the progress task; the next tick sees the player isn't
            // playing and cancels it.
            pausePlayView.setOnClickListener(v -> {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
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
                    //这个方法在滑动过程中会一直调用
                    try {
                        // Progress is in milliseconds because updateTime sets the maximum to the
                        // duration, so it goes straight to seekTo. The fromUser check keeps the
                        // programmatic setProgress calls in updateTime from seeking.
                        if (fromUser) {
                            if (mediaPlayer != null) {
                                mediaPlayer.seekTo(seekBar.getProgress());
                            }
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

            // The player is created when the holder is built, so the control listeners have a
            // target before any data is bound.
            initIjkPlayer();

        }

        public void onViewAttachedToWindow() {

            try {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The player is stopped, released and dropped when the view leaves the window, so
         * off-screen items don't keep decoding.
         */
        public void onViewDetachedFromWindow() {

            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Exception ignored) {

                }
            }

        }

        /**
         * On the first bind, a surface listener is installed and the player is prepared only once
         * the texture is available. On later binds, when a surface already exists, the first
         * listener stays in place and only the data source is set and prepared here.
         */
        public void setData(final MediaData imageInfo) {

            if (mySurface == null) {
                playerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                        Uri uri2;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri2 = FileProvider.getUriForFile(ViewMediaFileMediaPlayerActivity.this, getPackageName() + ".fileProvider", new File(imageInfo.getFilePath()));
                        } else {
                            uri2 = Uri.fromFile(new File(imageInfo.getFilePath()));
                        }

                        // The Surface wraps the TextureView's texture; the player renders video
                        // frames into it.
                        mySurface = new Surface(surfaceTexture);
                        try {

                            if (mediaPlayer == null) {
                                initIjkPlayer();
                            }
                            mediaPlayer.setSurface(mySurface);
                            mediaPlayer.setDataSource(requireActivity(), uri2);
                            // Preparation is asynchronous, and onPrepared starts playback, so a
                            // bound video plays by itself once it is ready.
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                        // Clearing mySurface makes the next setData install a new surface
                        // listener. The player is released because its output surface is gone.
                        mySurface = null;
                        if (mediaPlayer != null) {
                            try {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            } catch (Exception ignored) {

                            }
                        }
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                    }
                });

            } else {
                Uri uri2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri2 = FileProvider.getUriForFile(ViewMediaFileMediaPlayerActivity.this, getPackageName() + ".fileProvider", new File(imageInfo.getFilePath()));
                } else {
                    uri2 = Uri.fromFile(new File(imageInfo.getFilePath()));
                }
                try {

                    if (mediaPlayer == null) {
                        initIjkPlayer();
                    }

                    mediaPlayer.setDataSource(requireActivity(), uri2);
                    mediaPlayer.prepareAsync();
                } catch (Exception ignored) {

                }
            }
        }

        /**
         * Creates a player only when none exists, registers it in the activity's list and wires
         * its callbacks. With looping on, playback restarts at the end instead of finishing.
         */
        private void initIjkPlayer() {
            try {

                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayerArrayList.add(mediaPlayer);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer iMediaPlayer) {
                            // On completion, the progress task is cancelled and the overlays
                            // return to the stopped state.
                            if (scheduledFuture != null) {

                                scheduledFuture.cancel(true);
                                scheduledFuture = null;

                            }
                            startPlayView.setVisibility(View.VISIBLE);
                            pausePlayView.setVisibility(View.GONE);
                            toPlayView.setVisibility(View.VISIBLE);

                        }
                    });

                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (scheduledFuture != null) {

                                scheduledFuture.cancel(true);
                                scheduledFuture = null;

                            }
                            startPlayView.setVisibility(View.VISIBLE);
                            pausePlayView.setVisibility(View.GONE);
                            toPlayView.setVisibility(View.VISIBLE);
                            // Returning false means the player then calls the completion listener
                            // as well, which repeats the same reset.
                            return false;
                        }
                    });

                    mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            // Refreshes the seek bar and labels in the same way as updateTime, so
                            // they move even between scheduled ticks.
                            long msTime = mediaPlayer.getCurrentPosition();
                            KLog.d("debug m3u8 play time = %d , dur = %d", msTime, mediaPlayer.getDuration());

                            defaultTimeBar.setMax(mediaPlayer.getDuration());

                            defaultTimeBar.setSecondaryProgress(defaultTimeBar.getMax());
                            durationTextView.setText(formatTime(mediaPlayer.getDuration() / 1000));

                            defaultTimeBar.setProgress((int) msTime);
                            if (msTime > mediaPlayer.getDuration()) {
                                playTimeTextView.setText(formatTime(mediaPlayer.getDuration() / 1000));
                                return;
                            }
                            playTimeTextView.setText(formatTime((int) (msTime / 1000)));
                        }

                    });

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            // The duration label is filled as soon as the length is known, before
                            // the first progress tick.
                            durationTextView.setText(formatTime(mediaPlayer.getDuration() / 1000));

                            startPlayView.setVisibility(View.GONE);
                            pausePlayView.setVisibility(View.VISIBLE);
                            toPlayView.setVisibility(View.GONE);

                            mediaPlayer.start();

                            dismissLoading();
                            // Ticks start only if no task is already scheduled, for example when a
                            // play button started one earlier.
                            if (scheduledFuture == null)
                                scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(updateTime, 100, 250, TimeUnit.MILLISECONDS);
                        }

                    });

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Holds a single ImageView. bind loads the file path through Glide and does nothing for a null
     * placeholder, leaving whatever image the view last showed.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.img_view);
        }

        public void bind(MediaData mediaData) {

            if (mediaData != null) {
                Glide.with(ViewMediaFileMediaPlayerActivity.this).load(mediaData.getFilePath()).into(imageView);
            }


        }
    }

}
