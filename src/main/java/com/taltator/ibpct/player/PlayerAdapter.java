/*
 * Drives one page of a multi-tile video player grid, where each tile shows a live play view, a
 * buffering indicator, a cached device snapshot, a cloud-mode message or an empty placeholder.
 * Binding a tile computes its global slot index as currentPage * screenSize + position, stores the
 * holder in a shared soft-reference map, observes the runtime play config for selection
 * highlighting, registers a local broadcast receiver and then asks PlayerManager to bind that
 * slot. Player state arrives either as local broadcasts or through the layout's status callback;
 * both look up the holder for the slot in the map and call updatePlayStatus, which picks reset,
 * loading or play from the state bits. Taps and double-taps write the chosen slot and page size
 * into the runtime DAO, then walk up the view tree to the enclosing HsPlayerView so it can switch
 * pages. Receivers live only between attach and detach, or from bind until detach.
 */
package com.taltator.ibpct.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsplat.btv.player.ls.MyZoomTextureView;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.view.MyPlayerConstraintLayout;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Each adapter serves one fixed page: currentPage and screenSize are final, so the slot numbering
 * of this instance cannot change after construction.
 */
public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.ViewHolder> {

    private final Context context;
    private final HsPlayerView.OnPlayerCenterButtonClickListener listener;
    /**
     * Key used for every DAO query, every PlayerManager lookup and to filter incoming broadcasts,
     * so tiles of other play types ignore each other's events.
     */
    private final String playType;
    /**
     * Combined with screenSize to turn a page-local position into a global slot index.
     */
    private final int currentPage;
    /**
     * Tiles per page; it is also the item count, and zoom is enabled only when it equals 1.
     */
    private final int screenSize;

    private final float screenAspectRatio;
    /**
     * Fade duration for the error overlay, taken from the platform's short animation time.
     */
    private final int animationDurationTime;

    public PlayerAdapter(Context context, String playType, int currentPage, int screenSize, float screenAspectRatio, HsPlayerView.OnPlayerCenterButtonClickListener listener) {
        this.context = context;
        this.playType = playType;
        this.currentPage = currentPage;
        this.screenSize = screenSize;
        this.screenAspectRatio = screenAspectRatio;
        this.listener = listener;
        animationDurationTime = context.getResources().getInteger(
                android.R.integer.config_shortAnimTime);
    }

    private final boolean isShowDeviceTitle = true;
    /**
     * Maps a global slot index to the holder last bound to it; shared by every holder so
     * broadcasts and status callbacks can reach the tile that currently shows a slot.
     * SoftReference entries may be cleared by the garbage collector, so every lookup treats a null
     * get() as "no holder".
     */
    private final Map<Integer, SoftReference<ViewHolder>> viewHolderMaps = new HashMap<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item root's own layout_ attributes from XML are not
        // applied; the tile is sized later through setScreenAspectRatio in bind.
        View view = LayoutInflater.from(context).inflate(R.layout.media_window_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A failing bind is printed and swallowed so one bad tile does not break the layout pass;
        // that tile keeps whatever it showed before.
        try {
            holder.bind(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One item per tile, whether or not a device is assigned: screenSize 4 always yields four
        // tiles.
        return screenSize;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Pairs with detach so a receiver exists only while the tile is on screen; bind also calls
        // register, and registerBroadcastReceiver does nothing when one already exists, so the two
        // paths never register twice.
        holder.registerBroadcastReceiver();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // While detached, broadcasts for this slot are not delivered; re-attaching creates a fresh
        // receiver whose position is read back from the layout tag.
        holder.unregisterBroadcastReceiver();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * One grid tile: its views, the record-timer state, the config observer from its latest bind
     * and its broadcast receiver.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private MyPlayerConstraintLayout constraintLayout;
        private View screenItemView;
        private FrameLayout videoViewContainer;
        private TextView addDeviceBtn;
        private TextView titleView;
        private TextView playErrorTextView;
        private View playErrorLayout;

        private View colorFilter;
        private View loadingStatusView;
        private TextView bufferingTextView;
        private ImageView recordingStatusView;
        private View bottomStatusBackgroundView;

        private View recordTimeProgressLayout;
        private TextView recordTimeProgressContentTextView;
        

        private ImageView deviceImageView;
        private ImageView noImageView;
        private TextView cloudNoImageView;
        private View lineView;
        private View lastPlayView;

        /**
         * When true, double-tap does nothing at all, neither zoom reset nor page-size toggle.
         */
        private boolean vrMode = false;

        private PlayStatusBroadcastReceiver playStatusBroadcastReceiver;
        /**
         * The LiveData and observer are kept so the next bind of this holder can remove the old
         * observer before adding a new one.
         */
        private LiveData<PlayRuntimeConfig> playConfigLiveData;
        private Observer<PlayRuntimeConfig> playConfigObserver;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            constraintLayout = (MyPlayerConstraintLayout) itemView.findViewById(R.id.itemParent);
            screenItemView = itemView.findViewById(R.id.play_item_constraintLayout);
            colorFilter = itemView.findViewById(R.id.color_filter);

            videoViewContainer = (FrameLayout) itemView.findViewById(R.id.video_layout);
            addDeviceBtn = (TextView) itemView.findViewById(R.id.add_video_img);
            loadingStatusView = itemView.findViewById(R.id.video_progress);
            bufferingTextView = (TextView) itemView.findViewById(R.id.buffering_value);
            playErrorLayout = itemView.findViewById(R.id.play_error_layout);
            playErrorTextView = (TextView) itemView.findViewById(R.id.play_error_text);
            titleView = (TextView) itemView.findViewById(R.id.video_item_title);
            recordingStatusView = (ImageView) itemView.findViewById(R.id.play_status_img);
            lineView = itemView.findViewById(R.id.line_view);
            bottomStatusBackgroundView = itemView.findViewById(R.id.playerBottom);
            
            recordTimeProgressLayout = itemView.findViewById(R.id.record_time_layout);
            recordTimeProgressContentTextView = (TextView) itemView.findViewById(R.id.record_time_content);

            deviceImageView = (ImageView) itemView.findViewById(R.id.device_image);
            noImageView = (ImageView) itemView.findViewById(R.id.no_video_img);
            cloudNoImageView = (TextView) itemView.findViewById(R.id.cloud_empty_msg);

            // The tile's global slot is stored as the chosen position before the listener fires,
            // so the choice is already in the runtime DAO when the listener runs.
            addDeviceBtn.setOnClickListener(view -> {
                AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().setPlayChoosePosition(playType, getCurrentPosition());
                if (listener != null) {
                    listener.onClick();
                }
            });

            // The layout tag holds the global slot set in bind; the holder is found through the
            // map rather than using this holder, so the update lands on whichever holder is
            // currently bound to that slot. An untagged layout, not yet bound, is ignored.
            constraintLayout.setPlayerStatusListener(new MyPlayerConstraintLayout.PlayerStatusListener() {
                @Override
                public void toCheckPlayStatus(View view) {
                    int currentListPosition = -1;
                    if (view.getTag() instanceof Integer) {
                        currentListPosition = (int) view.getTag();
                        final PlayerIml playerIml = PlayerManager.getInstance().queryPlayerIml(playType, currentListPosition);
                        if (viewHolderMaps.containsKey(currentListPosition)) {
                            SoftReference<ViewHolder> holderSoftReference = viewHolderMaps.get(currentListPosition);
                            if (holderSoftReference != null) {
                                ViewHolder holder = holderSoftReference.get();
                                if (holder != null) {
                                    holder.updatePlayStatus(playerIml);
                                }
                            }
                        }
                    }
                }
            });

            constraintLayout.setListener(new MyPlayerConstraintLayout.PlayerScreenStatusListener() {
                @Override
                public void onPlayScreenChoose(int currentPosition) {
                    KLog.d("debug PlayerAdapter onPlayScreenChoose currentPosition = " + currentPosition);
                    // Writing the selection makes the config LiveData emit, and every bound tile's
                    // observer then calls chooseChanged, moving the highlight to this tile.
                    AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().setPlayChoosePosition(playType, currentPosition);
                }

                @Override
                public void onPlayScreenDoubleTap() {
                    if (vrMode) {
                        // vr mode
                        return;
                    }
                    if (isZoom()) {
                        resetZoom();
                    } else {
                        if (!isCloudMode(constraintLayout)) {
                            AppRuntimeDatabase database = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                            PlayRuntimeConfig recentPlayConfig = database.playRuntimeDao().queryPlayRuntimeConfig(playType);
                            if (recentPlayConfig != null) {
                                // Traced: from a page size of 4 the call passes 1 and 4; from a
                                // page size of 1 with a stored last size of 4 it passes 4 and 1. A
                                // stored last size of 0 means there is nothing to go back to, so
                                // the tap is dropped.
                                int size = recentPlayConfig.getPageSize();
                                if (size == 1) {
                                    if (recentPlayConfig.getLastPageSize() == 0) {
                                        // invalid screen size
                                        return;
                                    }
                                    database.playRuntimeDao().setPlayScreenSize(playType, recentPlayConfig.getLastPageSize(), size, getCurrentPosition());
                                } else {
                                    database.playRuntimeDao().setPlayScreenSize(playType, 1, size, getCurrentPosition());
                                }
                                // The page switch runs only after a config was found and a new
                                // size written; no HsPlayerView ancestor means no switch.
                                trySwitchPage(constraintLayout);
                            }


                        }
                    }
                }
            });

            // dismissRecordTimeProgress returns early unless the layout is visible, so this only
            // hides the timer row when the inflated layout starts it visible.
            dismissRecordTimeProgress();
        }

        /**
         * Self-reposting ticker that updates the elapsed-recording label every 1000 ms. It clears
         * the running flag first and sets it again only if it should keep going, so once dismiss
         * clears the should-run flag, the next tick stops the chain and leaves running false.
         * Example: a start time 3,725,000 ms ago shows "01:02:05".
         */
        private Runnable recordTimerRunnable = new Runnable() {
            @Override
            public void run() {
                isRecordTimerRunning = false;
                if (isRecordTimerShouldRunnable) {
                    isRecordTimerRunning = true;
                    long nowProgress = (System.currentTimeMillis() - startRecordTimeProgress);
                    String progressTime = formatTime(nowProgress);
                    recordTimeProgressContentTextView.setText(progressTime);
                    recordTimeProgressContentTextView.postDelayed(this, 1000);
                }
            }
        };

        /**
         * Global slot index: page 2 with screenSize 4 and layout position 1 gives 2 * 4 + 1 = 9.
         * getLayoutPosition returns -1 (NO_POSITION) for a holder that is not laid out, giving
         * page * size - 1.
         */
        private int getCurrentPosition() {
            return PlayerAdapter.this.currentPage * screenSize + getLayoutPosition();
        }

        /**
         * The search starts at the grandparent, because the loop moves up before testing, so the
         * direct parent is never checked; the first HsPlayerView found gets the call, and with
         * none found nothing happens.
         */
        private void trySwitchPage(View view) {
            if (view != null) {
                ViewParent viewParent = view.getParent();

                while (viewParent != null && viewParent.getParent() != null) {
                    viewParent = viewParent.getParent();
                    if (viewParent instanceof HsPlayerView) {
                        ((HsPlayerView) viewParent).trySwitchPage();
                        break;
                    }
                }

            }
        }

        /**
         * Same ancestor walk as trySwitchPage; a tile with no HsPlayerView above it, for example
         * while detached, reports false.
         */
        private boolean isCloudMode(View view) {
            if (view == null) {
                return false;
            }
            ViewParent viewParent = view.getParent();

            while (viewParent != null && viewParent.getParent() != null) {
                viewParent = viewParent.getParent();
                if (viewParent instanceof HsPlayerView) {
                    return ((HsPlayerView) viewParent).isCloudMode();
                }
            }
            return false;
        }

        /**
         * isRecordTimerShouldRunnable says whether the ticker may keep going, and
         * isRecordTimerRunning says whether a tick chain is already scheduled;
         * startRecordTimeProgress is compared against System.currentTimeMillis, so it must be
         * epoch milliseconds.
         */
        private boolean isRecordTimerShouldRunnable = false;
        private boolean isRecordTimerRunning = false;
        private long startRecordTimeProgress = 0L;

        /**
         * The start time is replaced even when the ticker is already running, so the next tick
         * measures from the new value; the running guard prevents a second tick chain from being
         * posted here.
         */
        private void showRecordTimeProgress(long startTime) {
            this.startRecordTimeProgress = startTime;
            if (isRecordTimerRunning) {
                return;
            }
            isRecordTimerShouldRunnable = true;
            recordTimeProgressLayout.setVisibility(View.VISIBLE);
            recordTimeProgressContentTextView.post(recordTimerRunnable);
        }

        /**
         * Pending callbacks are not removed here; clearing the should-run flag makes the
         * already-posted runnable stop itself on its next run. A layout that is not visible
         * returns before any flag is touched.
         */
        private void dismissRecordTimeProgress() {
            if (recordTimeProgressLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            isRecordTimerShouldRunnable = false;
            isRecordTimerRunning = false;
            recordTimeProgressLayout.setVisibility(View.GONE);
        }

        /**
         * Splits milliseconds into hours, minutes and seconds, padding each to two digits and
         * dropping leftover milliseconds. 3,725,000 ms gives 1 h, then 125,000 ms gives 2 min,
         * then 5,000 ms gives 5 s, so "01:02:05". Hours are not capped, so 100 h prints
         * "100:00:00".
         */
        private String formatTime(long nowProgress) {
            long h = TimeUnit.MILLISECONDS.toHours(nowProgress);
            long subTime = nowProgress - TimeUnit.HOURS.toMillis(h);

            long m = TimeUnit.MILLISECONDS.toMinutes(subTime);
            subTime = subTime - TimeUnit.MINUTES.toMillis(m);

            long s = TimeUnit.MILLISECONDS.toSeconds(subTime);

            StringBuilder builder = new StringBuilder();
            if (h < 10) {
                builder.append(0);
            }
            builder.append(h);

            builder.append(":");

            if (m < 10) {
                builder.append(0);
            }
            builder.append(m);

            builder.append(":");
            if (s < 10) {
                builder.append(0);
            }
            builder.append(s);

            return builder.toString();
        }

        private String deviceImagePath = "";

        /**
         * A null player is accepted. In cloud mode it is treated like a player that supports the
         * cloud service, so the account-level cloud messages apply.
         */
        private void reset(PlayerIml playerIml) {
            try {
                boolean isResetMode = false;
                // In cloud mode the add button text is cleared and then set to the retry text
                // unless the player was closed by the user.
                if (PlayerManager.getInstance().isCloudMode()){
                    addDeviceBtn.setText("");
                    if (!PlayerManager.getInstance().isCloseByUser()) {
                        addDeviceBtn.setText(R.string.loading_timeout_to_retry);
                    }
                    if (playerIml == null || playerIml.isSupportCloudService()) {
                        int errorType = PlayerManager.getInstance().getErrorType();
                        int cloudVideoCount = PlayerManager.getInstance().getCloudVideoSum();
                        int cloudStatus = PlayerManager.getInstance().getAccountCloudStatus();

                        // Later checks override earlier ones, so the precedence is cloudStatus 2,
                        // then cloudStatus 0, then error 221, then zero videos. Example: zero
                        // cloud videos with cloudStatus 2 shows lefttime_over. Resource ids are
                        // positive, so res > 0 means some message was picked.
                        int res = 0;
                        if (cloudVideoCount == 0) {
                            res = R.string.none_cloud_video_media;
                        }

                        if (errorType == 221) {
                            res = R.string.to_config_cloud_service_tips;
                        }

                        if (cloudStatus == 0) {
                            res = R.string.cloud_service_not_enable;
                        }

                        if (cloudStatus == 2) {
                            res = R.string.lefttime_over;
                        }

                        if (res > 0) {
                            isResetMode = true;
                            noImageView.setVisibility(View.GONE);
                            cloudNoImageView.setVisibility(View.VISIBLE);
                            cloudNoImageView.setText(res);
                        }

                    } else {
                        // A player without cloud service support always gets the unsupported
                        // message, whatever the account state.
                        isResetMode = true;
                        noImageView.setVisibility(View.GONE);
                        cloudNoImageView.setText(R.string.dis_support_cloud_service);
                        cloudNoImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    addDeviceBtn.setText("");
                }

                // isResetMode means a cloud message occupies the tile; otherwise the generic
                // no-image placeholder is shown.
                if (!isResetMode) {
                    noImageView.setVisibility(View.VISIBLE);
                    cloudNoImageView.setVisibility(View.GONE);
                }

                // Clearing lastPlayView together with emptying the container lets the next play()
                // re-add even the same view instance.
                lastPlayView = null;
                dismissRecordTimeProgress();
                videoViewContainer.removeAllViews();
                titleView.setText(R.string.name_channel);
                // The add button is hidden here and shown again below only when no cloud message
                // is set, so a message tile keeps it hidden.
                addDeviceBtn.setVisibility(View.GONE);
                deviceImageView.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
                loadingStatusView.setVisibility(View.GONE);
                bufferingTextView.setVisibility(View.GONE);
                bufferingTextView.setText("");
                recordingStatusView.setImageLevel(0);
                // Highlight is recomputed from the DAO because reset can run outside the config
                // observer, for example from a broadcast.
                colorFilter.setVisibility(isChoose() ? View.VISIBLE : View.GONE);

                if (!isResetMode) {
                    // Two snapshots per device and channel may exist; the newer valid one is
                    // shown, and a file under 5 KB counts with time 0. Example: file1 is 3 KB
                    // modified at 200 and file2 is 10 KB modified at 100, so time1 = 0 and time2 =
                    // 100, and file2 is loaded. Two invalid files, or equal times, load neither
                    // and fall through to the transparent image.
                    boolean isUseCacheImage = false;
                    if (PlayerManager.getInstance().isCloudMode()) {
                        addDeviceBtn.setVisibility(View.VISIBLE);
                        deviceImageView.setVisibility(View.GONE);
                        noImageView.setVisibility(View.GONE);
                        deviceImageView.setImageResource(R.color.transparent);
                    } else {
                        if (playerIml != null && playerIml.getDevice() != null) {
                            KLog.d("screen debug player photo position = " + getCurrentPosition());
                            addDeviceBtn.setVisibility(View.VISIBLE);
                            deviceImageView.setVisibility(View.VISIBLE);
                            noImageView.setVisibility(View.GONE);

                            int channel = playerIml.getDevice().getChannel();

                            String filePath = FileManager.getCacheFileDir();
                            String fileName1 = playerIml.getDevice().getDeviceId() + "_" + channel + "_1";
                            String fileName2 = playerIml.getDevice().getDeviceId() + "_" + channel + "_2";
                            File file1 = new File(filePath, fileName1 + ".jpeg");
                            File file2 = new File(filePath, fileName2 + ".jpeg");
                            // File.length() returns 0 for a missing file, so reading sizes before
                            // the exists checks gives a small size rather than an error.
                            long size1 = file1.length();
                            long size2 = file2.length();
                            // snapshots smaller than 5 KB are treated as invalid
                            if (file1.exists() && file2.exists()) {
                                long time1 = file1.lastModified();
                                long time2 = file2.lastModified();
                                if (size1 < 5 * 1024) {
                                    time1 = 0L;
                                }
                                if (size2 < 5 * 1024) {
                                    time2 = 0L;
                                }
                                if (time1 > time2) {
                                    KLog.d("screen debug player photo name = " + file1.getName());
                                    // Memory and disk caches are skipped, so a snapshot rewritten
                                    // under the same file name is read again from the file on each
                                    // reset.
                                    Glide.with(Repository.getInstance().getContext())
                                            .load(file1)
                                            .error(R.color.transparent)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(deviceImageView);
                                    isUseCacheImage = true;
                                } else if (time2 > time1) {
                                    KLog.d("screen debug player photo name = " + file2.getName());
                                    Glide.with(Repository.getInstance().getContext())
                                            .load(file2)
                                            .error(R.color.transparent)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(deviceImageView);
                                    isUseCacheImage = true;
                                }
                            } else if (file1.exists()) {
                                KLog.d("screen debug player photo name = " + file1.getName());
                                // With only one snapshot present, an undersized file shows
                                // transparent directly; isUseCacheImage is still set, which skips
                                // the final fallback without changing the result.
                                if (size1 < 5 * 1024) {
                                    deviceImageView.setImageResource(R.color.transparent);
                                } else {
                                    Glide.with(Repository.getInstance().getContext())
                                            .load(file1)
                                            .error(R.color.transparent)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(deviceImageView);
                                }
                                isUseCacheImage = true;

                            } else if (file2.exists()) {
                                KLog.d("screen debug player photo name = " + file2.getName());
                                if (size2 < 5 * 1024) {
                                    deviceImageView.setImageResource(R.color.transparent);
                                } else {
                                    Glide.with(Repository.getInstance().getContext())
                                            .load(file2)
                                            .error(R.color.transparent)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(deviceImageView);
                                }
                                isUseCacheImage = true;

                            }
                        }
                    }

                    if (!isUseCacheImage) {
                        deviceImageView.setImageResource(R.color.transparent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Public entry for emptying a tile; a null player in cloud mode is handled like a
         * cloud-capable one, as reset documents.
         */
        public void clearPlayView() {
            reset(null);
        }

        public void clearItem() {
        }

        private void play(View view) {
            // Calling again with the same view does nothing while it is still in this tile, so
            // repeated ready states do not re-add it.
            if (view != lastPlayView || (view != null && view.getParent() != videoViewContainer)) {
                KLog.d("debug adapter item play playType = " + playType);
                // Hides every placeholder overlay so only the video remains; each change happens
                // only when the view is not already GONE.
                if (loadingStatusView.getVisibility() != View.GONE) {
                    loadingStatusView.setVisibility(View.GONE);
                    bufferingTextView.setVisibility(View.GONE);
                }

                if (addDeviceBtn.getVisibility() != View.GONE) {
                    addDeviceBtn.setVisibility(View.GONE);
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

                // A view that is already a child of this container ends the call and stays where
                // it is.
                if (videoViewContainer.getChildCount() > 0) {
                    for (int i = 0; i < videoViewContainer.getChildCount(); i++) {
                        if (videoViewContainer.getChildAt(i) == view) {
                            return;
                        }
                    }
                }

                if (view != null) {
                    // A View can have only one parent and addView throws if it already has one, so
                    // the previous parent is cleared first; that removes all of its children, not
                    // just this view.
                    if (view.getParent() == null || view.getParent() != videoViewContainer) {
                        if (videoViewContainer.getChildCount() > 0) {
                            videoViewContainer.removeAllViews();
                            KLog.d("debug adapter item play 111");
                        }

                        if (view.getParent() != null) {
                            ViewGroup group = (ViewGroup) view.getParent();
                            if (group != null) {
                                KLog.d("debug adapter item play 222");
                                group.removeAllViews();
                            }
                        }

                        lastPlayView = view;
                        FrameLayout.LayoutParams paramsFrameLayout = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                Gravity.CENTER
                        );
                        videoViewContainer.addView(view, paramsFrameLayout);
                        // The screen stays on while a video is attached, and zoom is enabled only
                        // for a single-tile page.
                        view.setKeepScreenOn(true);
                        handleViewZoom(view);
                    }
                }
            }
        }

        /**
         * Shows the spinner and percent label; "0%" is seeded only when the label is empty, so
         * progress already set by showLoadingProcess is kept, while reset empties the label so a
         * fresh buffering phase starts at 0%.
         */
        private void loading() {
            loadingStatusView.setVisibility(View.VISIBLE);
            bufferingTextView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bufferingTextView.getText())) {
                bufferingTextView.setText("0%");
            }
            addDeviceBtn.setVisibility(View.GONE);
            deviceImageView.setVisibility(View.GONE);
            noImageView.setVisibility(View.GONE);
            cloudNoImageView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        private void showLoadingProcess(int percent, int state) {
            // Changes only the text; visibility of the buffering views is left to loading() and
            // reset.
            bufferingTextView.setText(percent + "%");
        }

        /**
         * Fades out and sets GONE in the end callback; the guard skips an overlay that is not
         * visible. setListener replaces the listener that showPlayError placed on the same view
         * animator.
         */
        private void dismissPlayError() {
            if (playErrorLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            playErrorLayout.animate().alpha(0f).setDuration(animationDurationTime).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playErrorLayout.setVisibility(View.GONE);
                }
            });

        }

        /**
         * Alpha is set to 0 before VISIBLE so the overlay fades in from transparent. After the
         * fade-in ends, dismissal is posted 2500 ms later, so the message stays for about duration
         * + 2500 ms + duration in all.
         */
        private void showPlayError(final int error) {
            String errorText = errorCode2HumanReadable(error);
            playErrorTextView.setText(errorText);
            playErrorLayout.setAlpha(0f);
            playErrorLayout.setVisibility(View.VISIBLE);

            playErrorLayout.animate().alpha(1f).setDuration(animationDurationTime).setListener(new AnimatorListenerAdapter() {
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

        /**
         * 425 and 10022 share one message; any other code, including the default 0 from an intent
         * without the extra, falls back to the connect-failed text.
         */
        private String errorCode2HumanReadable(int error) {
            if (error == 402) {
                return context.getString(R.string.player_error_402);
            } else if (error == 403) {
                return context.getString(R.string.player_error_403);
            } else if (error == 425 || error == 10022) {
                return context.getString(R.string.player_error_425);
            }
            return context.getString(R.string.player_error_connect_failed);
        }

        /**
         * Called by the config observer: the highlight is shown only when the stored selection
         * equals this tile's global slot.
         */
        private void chooseChanged(int chooseListPosition) {
            boolean isChoose = chooseListPosition == getCurrentPosition();
            colorFilter.setVisibility(isChoose ? View.VISIBLE : View.GONE);
        }

        private boolean isChoose() {
            // Queried synchronously each time; a missing config means no tile is highlighted.
            PlayRuntimeConfig recentPlayConfig = AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().queryPlayRuntimeConfig(playType);
            if (recentPlayConfig == null) {
                return false;
            }
            return recentPlayConfig.getCurrentScreenPosition() == getCurrentPosition();
        }

        /**
         * Only the first child is checked; a scale other than 1 on either axis counts as zoomed.
         */
        private boolean isZoom() {
            if (videoViewContainer.getChildCount() > 0) {
                View playView = videoViewContainer.getChildAt(0);
                if (playView != null) {
                    return playView.getScaleX() != 1 || playView.getScaleY() != 1;
                }
            }
            return false;
        }

        /**
         * After resetting the scale, the zoom-enable rule is applied again to the same view.
         */
        private void resetZoom() {
            if (videoViewContainer.getChildCount() > 0) {
                View playView = videoViewContainer.getChildAt(0);
                if (playView != null && playView instanceof MyZoomTextureView) {
                    ((MyZoomTextureView) playView).resetZoom();
                    handleViewZoom(playView);
                }
            }
        }

        /**
         * Pinch zoom is allowed only when the page shows one tile; views that are not
         * MyZoomTextureView are left alone.
         */
        private void handleViewZoom(View playView) {
            if (playView != null && playView instanceof MyZoomTextureView) {
                ((MyZoomTextureView) playView).setZoomEnable(screenSize == 1);
            }
        }


        /**
         * Each bind claims the global slot in the shared map: any earlier reference for that slot
         * is cleared and replaced with one to this holder, so routed updates reach the holder that
         * now shows the slot.
         */
        public void bind(int position) {
            final int currentListPosition = PlayerAdapter.this.currentPage * screenSize + position;
            if (viewHolderMaps.containsKey(currentListPosition)) {
                SoftReference<ViewHolder> holderSoftReference = viewHolderMaps.get(currentListPosition);
                if (holderSoftReference != null) {
                    holderSoftReference.clear();
                }
            }
            viewHolderMaps.put(currentListPosition, new SoftReference<ViewHolder>(this));

            KLog.d("debug PlayerAdapter bind currentListPosition = " + currentListPosition);

            // The tag carries the global slot for the status callback and for receiver
            // re-registration after detach.
            constraintLayout.setTag(currentListPosition);
            constraintLayout.setScreenAspectRatio(screenAspectRatio, screenSize, position);
            constraintLayout.setPosition(currentListPosition);
            constraintLayout.setPlayType(playType);

            KLog.d("debug PlayerAdapter bind screenAspectRatio onConfigurationChanged = " + screenAspectRatio);

            final AppRuntimeDatabase database = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
            AppDatabaseIml.getInstance().getAppDatabase();
            LiveData<PlayRuntimeConfig> liveData = database.playRuntimeDao().queryLiveDataPlayRuntimeConfig(playType);
            // The context is cast to FragmentActivity, so this adapter must be built with one.
            // The observer from the previous bind of this holder is removed before a new one is added.
            if (playConfigLiveData != null && playConfigObserver != null) {
                playConfigLiveData.removeObserver(playConfigObserver);
            }
            playConfigLiveData = liveData;
            playConfigObserver = new Observer<PlayRuntimeConfig>() {
                @Override
                public void onChanged(PlayRuntimeConfig playRuntimeConfig) {
                    if (playRuntimeConfig == null) {
                        return;
                    }
                    playConfig(playRuntimeConfig);
                }
            };
            liveData.observe(((FragmentActivity) context), playConfigObserver);

            // The receiver may already exist from an earlier attach with an old tag, so its
            // position is updated to retarget it at this slot.
            registerBroadcastReceiver();
            if (playStatusBroadcastReceiver != null) {
                playStatusBroadcastReceiver.setPosition(currentListPosition);
            }

            // Called last, once the map entry, observer and receiver for this slot are in place.
            PlayerManager.getInstance().bind(playType, currentListPosition);
        }

        private String buildPlayType(int type) {
            return Repository.getInstance().getCurrentLoginUserId() + ";" + type;
        }

        /**
         * Null configs are ignored; otherwise only the selection highlight is updated.
         */
        private void playConfig(PlayRuntimeConfig config) {
            if (config == null) {
                return;
            }
            chooseChanged(config.getCurrentScreenPosition());
        }

        /**
         * State is tested bit by bit in a fixed order: bits 1 or 8 first, then 2, then 4, else
         * reset. Example 0x06 takes the buffering branch because 2 is tested before 4; 0x44 takes
         * the ready branch with recording; 0x144 also stops the ticker; 0 resets the tile.
         */
        public void updatePlayStatus(PlayerIml playerIml) {
            if (playerIml == null) {
                KLog.d("debug adapter item play playerIml = null");
                reset(null);
                return;
            }
            int state = playerIml.getPlayState();
            KLog.d("debug adapter item play state = " + state);
            KLog.d("debug adapter updatePlayStatus state = " + state + " , position = " + getCurrentPosition());
            if ((state & 1) > 0 || (state & 8) > 0) {
                KLog.d("debug adapter updatePlayStatus state PLAY_STATE_IDLE , position = " + getCurrentPosition());
                reset(playerIml);
            } else if ((state & 2) > 0) {
                KLog.d("debug adapter updatePlayStatus state PLAY_STATE_BUFFERING , position = " + getCurrentPosition());
                // Clearing the closed-by-user flag on buffering and ready changes which add-button
                // text a later cloud-mode reset shows.
                PlayerManager.getInstance().setCloseByUser(false);
                dismissPlayError();
                loading();
            } else if ((state & 4) > 0) {

                KLog.d("debug adapter updatePlayStatus state PLAY_STATE_READY , position = " + getCurrentPosition());
                PlayerManager.getInstance().setCloseByUser(false);
                dismissPlayError();
                // recording flag
                if ((state & 0x40) > 0) {

                    long recordTime = playerIml.getStartRecordTime();
                    // A record start time of 0 or less hides the timer even when the recording
                    // flag is set.
                    if (recordTime > 0) {
                        showRecordTimeProgress(recordTime);
                    } else {
                        dismissRecordTimeProgress();
                    }
                    
                } else {
                    dismissRecordTimeProgress();
                }

                // paused: stop the record timer
                if ((state & 0x100) > 0) {
                    recordTimeProgressContentTextView.removeCallbacks(recordTimerRunnable);
                } else {
                    if (isRecordTimerShouldRunnable) {
                        recordTimeProgressContentTextView.post(recordTimerRunnable);
                    }
                }

                // Attaching the view is guarded so a failure there does not escape the receiver or
                // the status callback.
                try {
                    play(playerIml.getPlayView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                reset(playerIml);
            }
        }

        public void playError(int error) {

        }

        /**
         * Created lazily; an untagged layout leaves the position at 0. The filter covers four
         * actions and is registered with LocalBroadcastManager, so only in-process broadcasts
         * reach it.
         */
        public void registerBroadcastReceiver() {
            if (playStatusBroadcastReceiver == null) {
                playStatusBroadcastReceiver = new PlayStatusBroadcastReceiver();
                if (constraintLayout.getTag() instanceof Integer) {
                    playStatusBroadcastReceiver.setPosition((int) constraintLayout.getTag());
                }
                IntentFilter intentFilter = new IntentFilter("com.hs.player.STATE_ACTION");
                intentFilter.addAction("com.hs.player.ERROR_ACTION");
                intentFilter.addAction("com.hs.player.BUFFERING_ACTION");
                intentFilter.addAction("com.hs.player.RECORD_ACTION");
                LocalBroadcastManager.getInstance(context).registerReceiver(playStatusBroadcastReceiver, intentFilter);
            }
        }

        public void unregisterBroadcastReceiver() {
            if (playStatusBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(playStatusBroadcastReceiver);
                // Nulling the field lets the next register create and register a fresh receiver.
                playStatusBroadcastReceiver = null;
            }
        }

        /**
         * Per-holder receiver that drops any intent whose play type or slot does not match; a
         * missing position extra defaults to 0, so such intents match only slot 0.
         */
        class PlayStatusBroadcastReceiver extends BroadcastReceiver {
            private int position = 0;

            public void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                int pos = intent.getIntExtra("play_position", 0);
                String type = intent.getStringExtra("play_type_p");
                if (!TextUtils.equals(playType, type)) {
                    return;
                }
                if (pos != position) {
                    return;
                }

                if ("com.hs.player.STATE_ACTION".equals(action)) {
                    int status = intent.getIntExtra("play_state_value", 0);

                    KLog.d("debug PlayStatusBroadcastReceiver PLAY_STATE_ACTION position = " + position + " , status = " + status);

                    // State changes are routed through the map to the holder currently bound to
                    // the slot, whereas error and buffering events act on this receiver's own
                    // holder directly.
                    final PlayerIml playerIml = PlayerManager.getInstance().queryPlayerIml(playType, position);


                    if (viewHolderMaps.containsKey(position)) {
                        SoftReference<ViewHolder> holderSoftReference = viewHolderMaps.get(position);
                        if (holderSoftReference != null) {
                            ViewHolder holder = holderSoftReference.get();
                            if (holder != null) {
                                holder.updatePlayStatus(playerIml);
                            }
                        }
                    }

                } else if ("com.hs.player.ERROR_ACTION".equals(action)) {
                    int error = intent.getIntExtra("play_error_value", 0);
                    // Shows the overlay without checking any player; the code is turned into text
                    // by errorCode2HumanReadable.
                    showPlayError(error);

                } else if ("com.hs.player.BUFFERING_ACTION".equals(action)) {
                    int buffering = intent.getIntExtra("play_buffering_value", 0);
                    int state = intent.getIntExtra("com.hs.player.STATE_ACTION", 0);
                    showLoadingProcess(buffering, state);
                }

            }


        }
    }
}
