/*
 * Shows the app's stored media entries as a full-screen gallery that pages sideways, one image or
 * video per page, and opens with a shared-element container transform from the caller's view. A
 * Pager reads MediaData pages from the Room media DAO into a PagingDataAdapter. Once the first
 * items arrive, the list jumps to the position given in the intent. A scroll listener then keeps
 * currentPage, the "n/total" counter and the title in step with the page in view, and the delete,
 * share and save buttons all act on the entry at currentPage. ScreenOrientationUtil is started on
 * create in video mode, stopped on every pause and restarted on later resumes, while rotation
 * swaps the portrait and landscape menus, hides the system bars and resizes the current play view.
 */
package com.taltator.ibpct.page.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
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
import java.util.Locale;

public class ViewMediaFileVLCActivity extends BaseActivity {
    /**
     * Intent extra key for the start position in image mode; onCreate checks it before VIEW_VIDEO,
     * so when it is present no video controls, landscape buttons or orientation tracking are set
     * up.
     */
    private static final String VIEW_IMAGE = "img_position";
    /**
     * Extra carrying the caller's item count, which becomes the denominator of the page counter;
     * onCreate falls back to 1 when it is absent.
     */
    private static final String TOTAL_SIZE_KEY = "total_count_k";
    /**
     * Extra key for the start position in video mode; its presence alone makes onCreate show the
     * full-screen button, wire both landscape back buttons and start orientation tracking.
     */
    private static final String VIEW_VIDEO = "video_position";
    /**
     * Shared-element name passed to makeSceneTransitionAnimation together with the caller's view;
     * the transition matches it against a view with the same transition name in this window.
     */
    private static final String MOTION_NAME = "media_motion_view";
    private ImageView deleteImageView;
    private ImageView shareImageView;
    private ImageView downloadImageView;
    private ImageView fullScreenImageView;
    private TextView pageSizeTextView;
    private RecyclerView recyclerView;
    /**
     * Landscape and portrait menu bars are swapped on rotation so only one shows at a time; the
     * landscape one starts hidden because the screen is assumed to open in portrait.
     */
    private View landscapeView;
    private View portraitView;
    /**
     * Denominator of the counter, taken from the intent and lowered by one on each confirmed
     * delete; it is never recounted from the adapter.
     */
    private int totalSize = 1;
    /**
     * Position to open at, read once by the first pages-updated callback; the scroll listener also
     * overwrites it with every page change.
     */
    private int currentViewPosition = 0;
    /**
     * Zero-based index of the page treated as shown; the counter displays it plus one, and delete,
     * share and download all read it at the moment they run.
     */
    private int currentPage = 0;
    private boolean isLoadMoreRunning = true;
    /**
     * Cleared after the one-time jump to currentViewPosition, so later data refreshes, such as
     * after a delete, leave the scroll where it is.
     */
    private boolean isFirstEnter = true;

    /**
     * Page size handed to PagingConfig, so each load from the DAO asks for this many entries.
     */
    private static final int MAX_PAGE_SIZE = 20;
    private MediaAdapter adapter;

    private boolean isShouldLoadData = false;

    /**
     * Set in onConfigurationChanged; the layout manager reads it on every scroll check to block
     * horizontal paging in landscape.
     */
    private boolean isPortrait = true;

    /**
     * Opens the viewer at position in image mode. The exit shared-element callback is set on the
     * caller before starting, so the caller's view can take part in the material container
     * transform.
     */
    public static void startViewImage(Activity context, int position, int totalSize, View imgLayout) {
        Intent intent = new Intent(context, ViewMediaFileVLCActivity.class);
        intent.putExtra(VIEW_IMAGE, position);
        intent.putExtra(TOTAL_SIZE_KEY, totalSize);
        context.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context, imgLayout, MOTION_NAME).toBundle());
    }

    /**
     * Same as startViewImage but writes the video key, which turns on the full-screen button, the
     * landscape back buttons and orientation tracking in onCreate.
     */
    public static void startViewVideo(Activity context, int position, int totalSize, View videoLayout) {
        Intent intent = new Intent(context, ViewMediaFileVLCActivity.class);
        intent.putExtra(VIEW_VIDEO, position);
        intent.putExtra(TOTAL_SIZE_KEY, totalSize);
        context.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context, videoLayout, MOTION_NAME).toBundle());
    }


    /**
     * Same in effect as startViewVideo: it also writes the VIEW_VIDEO key, so any media opened
     * this way gets the video controls.
     */
    public static void startViewMedia(Activity context, int position, int totalSize, View mediaView) {
        Intent intent = new Intent(context, ViewMediaFileVLCActivity.class);
        intent.putExtra(VIEW_VIDEO, position);
        intent.putExtra(TOTAL_SIZE_KEY, totalSize);
        context.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context, mediaView, MOTION_NAME).toBundle());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.black), getColorIntByRes(R.color.black));
        super.onCreate(savedInstanceState);
        setSupportSpringScroll(false);
        setContentView(R.layout.activity_view_media_file);
        // Both shared-element transitions are 500 ms container transforms; the enter one morphs
        // the caller's view into this screen.
        getWindow().setSharedElementEnterTransition(new MaterialContainerTransform().setDuration(500L));
        getWindow().setSharedElementExitTransition(new MaterialContainerTransform().setDuration(500L));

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
        // Without the extra the total is 1, so the first counter reads 1/1.
        totalSize = intent.getIntExtra(TOTAL_SIZE_KEY, 1);
        if (intent.hasExtra(VIEW_IMAGE)) {
            currentViewPosition = intent.getIntExtra(VIEW_IMAGE, 0);
        } else if (intent.hasExtra(VIEW_VIDEO)) {
            currentViewPosition = intent.getIntExtra(VIEW_VIDEO, 0);
            fullScreenImageView.setVisibility(View.VISIBLE);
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

            // Tracking starts here only in video mode; onPause stops it and onResume restarts it
            // after any pause.
            ScreenOrientationUtil.getInstance().start(this);
        }

        // Item views are inflated with a null parent and carry no layout params, so the manager
        // gives them these defaults: every page fills the RecyclerView in both directions.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            }

            @Override
            public boolean canScrollHorizontally() {
                //横屏状态下不允许滑动
                if (!isPortrait) {
                    return false;
                }
                return super.canScrollHorizontally();
            }
        };
        // A horizontal layout with PagerSnapHelper makes each fling or drag settle on exactly one
        // whole page.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // VideoAdapter is used for every kind of media, because it picks an image or a video
        // holder from each entry's media type; ImageAdapter is not created anywhere in this
        // method.
        adapter = new VideoAdapter(mediaDataItemCallback);
        recyclerView.setAdapter(adapter);
        //recyclerView 滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last horizontal delta from onScrolled; it shadows the parameter name there, and a
            // negative value makes getPosition choose the leftmost visible item.
            private int dx = -1;
            int visibleItemCount;
            int totalItemCount;
            int pastVisiblesItems;
            // Set by any non-zero horizontal move and cleared when the list comes to rest, so an
            // idle state reached without movement leaves the page tracking alone.
            private boolean mScrolled = false;
            // Last visible position when a gesture starts, with -1 meaning unset; it is compared
            // with the settled page to decide whether sumX starts over.
            private int lastPage = -1;
            // Reset only when a scroll settles on a page other than lastPage, so a drag that snaps
            // back keeps adding to the same total.
            private int sumX = 0; // 累计滚动距离
            private boolean scrollStateChanged = false;
            private StringBuilder stringBuilder = new StringBuilder();


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollStateChanged = true;
                KLog.d("debug page currentPage newState = " + newState);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // getPosition reads this listener's dx and sumX, so its result depends on the last
                // onScrolled call and on the total distance dragged.
                int currentPosition = getPosition();
                //初始化
                if (lastPage == -1) {
                    lastPage = lastItemPosition;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                    scrollStateChanged = false;
                    mScrolled = false;
                    if (lastPage != currentPosition) {
                        lastPage = -1;
                        sumX = 0;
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
                //保存上次的位置
                int oldPage = currentPage;
                //获取当前位置
                currentPage = getPosition();
                currentViewPosition = currentPage;


                KLog.d("debug page currentPage = " + currentPage);
                stringBuilder.setLength(0);
                // The counter is one-based against totalSize; for example, index 4 with a total of
                // 12 shows 5/12.
                stringBuilder.append(currentPage + 1).append("/").append(totalSize);
                KLog.d("debug media page " + stringBuilder);

                pageSizeTextView.setText(stringBuilder.toString());

                // getPosition can return -1 (NO_POSITION) when no child is laid out, so the index
                // is range-checked before the title is read.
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


            //计算当前的页数
            private int getPosition() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int firstItemComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int lastItemComplete = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                //向左滑动
                if (recyclerView.getMeasuredWidth() == 0 || dx < 0) {
                    return firstItem;
                }
                //根据sumX判断滑动是否过半
                if (Math.abs(sumX) / (float) recyclerView.getMeasuredWidth() < 0.5) {
                    return firstItem;
                }
                return lastItem;
            }
        });

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its listener are built on the first tap and reused afterwards;
                // the listener reads currentPage when the user confirms, not when the dialog was
                // built.
                if (deleteMediaFileWarningDialog == null) {
                    deleteMediaFileWarningDialog = new WarningDialogFragment("", getString(R.string.delete_tips));
                    deleteMediaFileWarningDialog.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                        @Override
                        public void onWarningDialogSure() {
                            // Confirming lowers the counter total and removes the entry at
                            // currentPage. The Room row and the file on disk are deleted on a new
                            // thread, because Room by default refuses database access on the main
                            // thread. The delete invalidates the Room PagingSource, so the
                            // observer below submits a refreshed list.
                            if (currentPage >= 0) {
                                //删除当前文件
                                totalSize -= 1;
                                MediaData mediaData = adapter.getItemMedia(currentPage);
                                if (mediaData != null) {
                                    new Thread(() -> {
                                        AppDatabaseIml.getInstance().getAppDatabase().mediaDao().delete(mediaData);
                                        new File(mediaData.getFilePath()).delete();
                                    }).start();
                                }
                            }
                        }

                    });
                }
                deleteMediaFileWarningDialog.show(getSupportFragmentManager(), "delete_media");
            }
        });
        // When FileManager.isExternalStorageLegacy returns false the save runs at once; otherwise
        // the write permission is requested first, and the save resumes in hasPermissionCanToDo
        // through permissionType.
        downloadImageView.setOnClickListener((view) -> {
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
                if (currentPage >= 0 && currentPage < adapter.getItemCount()) {
                    MediaData mediaData = adapter.getItemMedia(currentPage);
                    if (mediaData != null) {
                        ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(ViewMediaFileVLCActivity.this);
                        intentBuilder.setChooserTitle(R.string.share);
                        File mFile = new File(mediaData.getFilePath());
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(ViewMediaFileVLCActivity.this, getPackageName() + ".fileProvider", mFile);
                        } else {
                            uri = Uri.fromFile(mFile);
                        }

                        intentBuilder.addStream(uri);
                        if (mediaData.getMediaType() == 1) {
                            intentBuilder.setType("image/*");
                        } else {
                            intentBuilder.setType("video/*");
                        }
                        intentBuilder.startChooser();
                    }
                }
            }
        });

        fullScreenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forces landscape orientation; the view_media_back and view_media_small buttons
                // are the ones that request portrait again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        AppDatabase database = AppDatabaseIml.getInstance().getAppDatabase();
        PagingConfig config = new PagingConfig(MAX_PAGE_SIZE);

        // The factory runs for each new PagingSource, so after the DAO's source is invalidated, a
        // fresh one reads the current table.
        Pager<Integer, MediaData> pagerPost = new Pager<>(config, () -> database.mediaDao().pagingSourceMedia());
        // The jump to the requested position waits for the first items in the adapter: a scroll
        // while it is still empty is lost. Later updates, such as after a delete, keep the scroll.
        adapter.addOnPagesUpdatedListener(() -> {
            if (isFirstEnter && adapter.getItemCount() > 0) {
                isFirstEnter = false;
                recyclerView.scrollToPosition(currentViewPosition);
            }
            // The listener is a Kotlin function returning Unit, so the Java lambda has to return
            // null.
            return null;
        });
        //通过Pager中的PagingSource读取数据
        PagingLiveData.cachedIn(PagingLiveData.getLiveData(pagerPost), getLifecycle())
                .observe(this, new Observer<PagingData<MediaData>>() {
                    @Override
                    public void onChanged(PagingData<MediaData> mediaDataPagingData) {
                        // Each emission replaces the adapter's data; cachedIn keeps the loaded
                        // pages for the activity's lifecycle, and the DiffUtil callback below
                        // decides which pages rebind.
                        adapter.submitData(getLifecycle(), mediaDataPagingData);
                        // Visible positions are read 500 ms after submitting, so the new data has
                        // had time to lay out. The title and counter come from the first fully
                        // visible item, and this counter divides by the adapter's item count, not
                        // by totalSize. If firstItemComplete is -1, getItemMedia returns null, the
                        // title is left as it was, and the counter shows 0/n.
                        recyclerView.postDelayed(() -> {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (layoutManager == null) return;
                            int firstItem = layoutManager.findFirstVisibleItemPosition();
                            int firstItemComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
                            int lastItem = layoutManager.findLastVisibleItemPosition();
                            int lastItemComplete = layoutManager.findLastCompletelyVisibleItemPosition();
                            int itemCount = layoutManager.getItemCount();


                            MediaData mediaData = adapter.getItemMedia(firstItemComplete);
                            if (mediaData != null) {
                                getCustomTitleView().setTitleContent(mediaData.getName());
                            }
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(firstItemComplete + 1).append("/").append(itemCount);
                            KLog.d("init debug media page " + stringBuilder);

                            pageSizeTextView.setText(stringBuilder.toString());
                        }, 500);


                    }
                });
        //页数
        StringBuilder stringBuilder = new StringBuilder();
        // Counter before any data arrives: currentPage is still 0 here, so it reads 1/totalSize,
        // for example 1/8.
        stringBuilder.append(currentPage + 1).append("/").append(totalSize);
        KLog.d("init debug media page " + stringBuilder);

        pageSizeTextView.setText(stringBuilder.toString());
    }

    /**
     * Records which action asked for a permission so hasPermissionCanToDo can resume it; it is
     * reset to 0 before the action runs, so a later grant does not repeat the save.
     */
    private int permissionType = 0;
    private static final int STORAGE_PERMISSION = 389;

    @Override
    public void hasPermissionCanToDo() {
        super.hasPermissionCanToDo();
        switch (permissionType) {
            case STORAGE_PERMISSION:
                permissionType = 0;
                downloadImageToGallery();
                break;
        }
    }

    /**
     * 保存当前文件到相册
     */
    private void downloadImageToGallery() {
        new Thread(() -> {
            showLoading();
            int currentPage = this.currentPage;
            if (currentPage >= 0) {
                //下载当前文件
                MediaData mediaData = adapter.getItemMedia(currentPage);
                if (mediaData != null) {
                    File videoFile = new File(mediaData.getFilePath());
                    if (mediaData.getMediaType() == 1) {
                        FileManager.writeImageMediaFile(videoFile);
                    } else {
                        FileManager.writeVideoMediaFile(videoFile);
                    }
                }
            }
            showMessage(R.string.finish);
            dismissLoading();
        }).start();
    }


    /**
     * Items are matched by id, and contents count as equal when the file path and name match, so a
     * change to any other MediaData field does not rebind a page.
     */
    private final DiffUtil.ItemCallback<MediaData> mediaDataItemCallback = new DiffUtil.ItemCallback<MediaData>() {
        @Override
        public boolean areItemsTheSame(MediaData oldItem, MediaData newItem) {
            //id相同认为是同一项
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(MediaData oldItem, MediaData newItem) {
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
     * Shared base for both adapters, so the activity can read entries through getItemMedia without
     * knowing which holder types the adapter builds.
     */
    abstract class MediaAdapter extends PagingDataAdapter<MediaData, RecyclerView.ViewHolder> {

        public MediaAdapter(@NonNull DiffUtil.ItemCallback<MediaData> diffCallback) {
            super(diffCallback);
        }

        /**
         * A bounds-checked getItem that returns null for -1 or any index past the end instead of
         * throwing. getItem itself can return null for a placeholder, and reading an index near
         * the loaded edge can trigger the next page load.
         */
        public MediaData getItemMedia(int index) {
            if (index >= 0 && index < getItemCount()) {
                return getItem(index);
            }
            return null;
        }
    }

    /**
     * Single-type adapter that binds every entry as an image.
     */
    class ImageAdapter extends MediaAdapter {

        public ImageAdapter(@NonNull DiffUtil.ItemCallback<MediaData> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(ViewMediaFileVLCActivity.this, R.layout.media_view_img_item, null);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaData mediaData = getItem(position);

            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(mediaData);
        }

    }

    class VideoAdapter extends MediaAdapter {

        public VideoAdapter(@NonNull DiffUtil.ItemCallback<MediaData> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is the entry's media type: 1 builds an image holder, and any other
            // value builds a video holder.
            if (viewType == 1) {
                View view = View.inflate(ViewMediaFileVLCActivity.this, R.layout.media_view_img_item, null);
                return new ImageViewHolder(view);
            } else {
                View view = View.inflate(ViewMediaFileVLCActivity.this, R.layout.view_video_item_vlc, null);
                return new VideoViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaData mediaData = getItem(position);

            if (holder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                // The play overlay is shown again on each bind, because a recycled holder may
                // still have it hidden from an earlier tap.
                videoViewHolder.toPlayView.setVisibility(View.VISIBLE);
                videoViewHolder.setData(mediaData);
            } else if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.bind(mediaData);
            }
        }


        /**
         * Attach and detach are forwarded only to video holders, which marks when a video page
         * enters or leaves the window.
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
         * Falls back to 1, the image type, when the entry is a null placeholder or getItem throws,
         * so layout can still build a holder for that position.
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

    private WarningDialogFragment deleteMediaFileWarningDialog;

    /**
     * Loads the entry's file path into the image view with Glide, tied to the activity's
     * lifecycle; for a null entry it loads nothing new, so the view keeps whatever image it
     * already showed.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.img_view);
        }


        public void bind(MediaData imageInfo) {
            if (imageInfo != null) {
                Glide.with(ViewMediaFileVLCActivity.this).load(imageInfo.getFilePath()).into(this.imageView);
            }
        }
    }

    /**
     * Holder for a video page: a play overlay, start and pause buttons, time labels and a seek
     * bar, all found by id in the inflated item.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private View toPlayView;
        private TextView playTimeTextView;
        private TextView durationTextView;
        private SeekBar defaultTimeBar;
        private View startPlayView;
        private View pausePlayView;


        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            toPlayView = itemView.findViewById(R.id.to_play);
            startPlayView = itemView.findViewById(R.id.exo_play);
            pausePlayView = itemView.findViewById(R.id.exo_pause);
            playTimeTextView = itemView.findViewById(R.id.exo_position);
            defaultTimeBar = itemView.findViewById(R.id.exo_progress);
            durationTextView = itemView.findViewById(R.id.exo_duration);


            pausePlayView.setVisibility(View.GONE);
            toPlayView.setVisibility(View.VISIBLE);

            // Asks the parent not to intercept the touch, so dragging the seek bar does not start
            // a RecyclerView page swipe; returning false lets the SeekBar handle the event itself.
            defaultTimeBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });


            //播放状态
            toPlayView.setOnClickListener(new View.OnClickListener() {

                // A tap on the overlay hides it and the start button and shows the pause button.
                @Override
                public void onClick(View v) {
                    try {
                        startPlayView.setVisibility(View.GONE);
                        pausePlayView.setVisibility(View.VISIBLE);
                        toPlayView.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });


            startPlayView.setOnClickListener(view -> {
            });
            pausePlayView.setOnClickListener(view -> {
            });
            defaultTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            initIjkPlayer();
        }

        private String formatTime(int length) {
            int secondTime = 0;
            int minuteTime = 0;
            int hourTime = 0;
            secondTime = length % 60;
            minuteTime = (length / 60) % 60;
            hourTime = length / 3600 % 24;
            return String.format(Locale.US, "%02d:%02d:%02d", hourTime, minuteTime, secondTime);
        }

        public void setData(final MediaData imageInfo) {

            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ViewMediaFileVLCActivity.this, getPackageName() + ".fileProvider", new File(imageInfo.getFilePath()));
            } else {
                uri = Uri.fromFile(new File(imageInfo.getFilePath()));
            }

        }

        public void onViewAttachedToWindow() {
        }

        public void onViewDetachedFromWindow() {
        }

        private void initIjkPlayer() {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
                animationDismissView(landscapeView);
                showSystemUI();
                animationShowView(getBaseStatusView());
                animationShowView(getCustomTitleView());
                animationShowView(portraitView);

                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                View view = recyclerView.getLayoutManager().findViewByPosition(firstCompletelyVisibleItemPosition);
                if (view != null) {
                    View playView = view.findViewById(R.id.play_view);
                    if (playView != null) {
                        if (playView.getLayoutParams() != null) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playView.getLayoutParams();
                            layoutParams.height = AndroidUnitUtils.dp2px(this, 250.0F);
                            playView.setLayoutParams(layoutParams);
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

                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                View view = recyclerView.getLayoutManager().findViewByPosition(firstCompletelyVisibleItemPosition);
                if (view != null) {
                    View playView = view.findViewById(R.id.play_view);
                    if (playView != null) {
                        if (playView.getLayoutParams() != null) {

                            DisplayMetrics dm = getResources().getDisplayMetrics();
                            //宽度
                            int realWidth = dm.widthPixels;
                            int realHeight = dm.heightPixels;
                            // Taking the smaller side gives the landscape height whichever way the
                            // metrics report the screen; for example, a 2340 x 1080 screen gives
                            // 1080.
                            int javaHeight = Math.min(realHeight, realWidth);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playView.getLayoutParams();
                            layoutParams.height = javaHeight;
                            playView.setLayoutParams(layoutParams);
                        }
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
        if (isOnPause) {
            if (recyclerView != null) {
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    ScreenOrientationUtil.getInstance().start(this);
                }
            }
        }
    }

    /**
     * Set on the first pause and never cleared, so it only tells the first resume apart from later
     * ones.
     */
    private boolean isOnPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
        ScreenOrientationUtil.getInstance().stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
