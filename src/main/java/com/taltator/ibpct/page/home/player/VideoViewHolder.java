/*
 * Drives one cell of a RecyclerView grid of live video players. It shows the player's render view,
 * a loading percentage, a fading error banner, a recording timer, or a cached snapshot image as a
 * placeholder. setVideoViewModel, setScreenSize and setCurrentPage must be called before bind,
 * because bind and every database lookup use the view model and the absolute position computed
 * from page and screen size. bind and the player callbacks registered in onViewAttachedToWindow
 * both go through updatePlayStatus, which decodes the player's state bits and picks reset, loading
 * or play. Cell selection and double-tap layout changes are stored in the runtime database per
 * play type.
 */
package com.taltator.ibpct.page.home.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsplat.btv.player.ls.MyZoomTextureView;
import com.fenlenia.lsplat.hsplayer.IPlayer;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.player.PlayRuntimeConfig;
import com.taltator.ibpct.player.PlayerIml;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.view.MyPlayerConstraintLayout;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Render view that play last added to the container; play compares against it to avoid
     * re-adding, and reset clears it so the next play always re-attaches.
     */
    private View lastPlayView;
    private VideoViewModel videoViewModel;
    /**
     * Cells per page; together with currentPage it turns the layout position into an absolute
     * player index, and it decides whether zoom is allowed.
     */
    private int screenSize;
    private int currentPage;
    private MyPlayerConstraintLayout constraintLayout;
    private View screenItemView;
    private View colorFilter;
    private FrameLayout videoViewContainer;
    private View addDeviceBtn;
    private View loadingStatusView;
    private TextView bufferingTextView;
    private View playErrorLayout;
    private TextView playErrorTextView;
    private TextView titleView;
    private ImageView recordingStatusView;
    private View lineView;
    private View bottomStatusBackgroundView;

    private View recordTimeProgressLayout;
    private TextView recordTimeProgressContentTextView;

    private ImageView deviceImageView, noImageView;
    private View cloudNoImageView;

    /**
     * Only false is assigned in this class, so the double-tap handler always runs its zoom and
     * layout logic.
     */
    private boolean vrMode = false;

    /**
     * Timer flags: "should" is the request to keep ticking, "running" marks that a tick is
     * scheduled, so showRecordTimeProgress does not post a second chain.
     */
    private boolean isRecordTimerShouldRunnable = false;
    private boolean isRecordTimerRunning = false;
    /**
     * Wall-clock millis when recording began, as reported by the player; the shown duration is now
     * minus this value.
     */
    private long startRecordTimeProgress = 0;
    private String deviceImagePath = "";

    /**
     * Fade duration in milliseconds for the error banner, used for both fade-in and fade-out.
     */
    private final int animationDurationTime = 200;

    /**
     * Absolute index across pages, e.g. page 2 with 4 cells per page and layout position 1 gives 2
     * * 4 + 1 = 9.
     */
    private int getCurrentPosition(){
        return currentPage * screenSize + getLayoutPosition();
    }

    /**
     * Self-rescheduling one-second ticker for the recording label; it stops on its own once
     * isRecordTimerShouldRunnable is cleared.
     */
    private Runnable recordTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that, if the request was withdrawn, running is left false and a
            // later showRecordTimeProgress can start a new chain.
            isRecordTimerRunning = false;
            if (isRecordTimerShouldRunnable) {
                isRecordTimerRunning = true;
                long record = System.currentTimeMillis() - startRecordTimeProgress;
                String format = formatTime(record);
                recordTimeProgressContentTextView.setText(format);
                // Re-posts itself on the label's handler, so updates stay on the UI thread at
                // about one per second.
                recordTimeProgressContentTextView.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Looks up every child view once and installs the touch listener that handles selection and
     * double tap.
     */
    public VideoViewHolder(View itemView) {
        super(itemView);
        constraintLayout = itemView.findViewById(R.id.itemParent);
        screenItemView = itemView.findViewById(R.id.play_item_constraintLayout);
        colorFilter = itemView.findViewById(R.id.color_filter);
        videoViewContainer = itemView.findViewById(R.id.video_layout);
        addDeviceBtn = itemView.findViewById(R.id.add_video_img);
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

        addDeviceBtn.setOnClickListener(view -> {
        });
        constraintLayout.setListener(new MyPlayerConstraintLayout.PlayerScreenStatusListener() {
            @Override
            public void onPlayScreenChoose(int currentPosition) {
                // Persists the tapped cell's position as the selected cell for this play type;
                // chooseChanged and isChoose read it back to draw the highlight.
                AppDatabaseIml.getInstance().getAppRuntimeDatabase().playRuntimeDao().setPlayChoosePosition(videoViewModel.getPlayType(), currentPosition);
            }

            @Override
            public void onPlayScreenDoubleTap() {
                // Double tap first undoes zoom if the render view is scaled; only an unzoomed view
                // toggles the grid layout.
                if (!vrMode) {
                    if (isZoom()) {
                        resetZoom();
                        return;
                    }
                    AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    PlayRuntimeConfig config = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(videoViewModel.getPlayType());
                    // With no stored config for this play type the double tap does nothing.
                    if (config != null) {
                        int pageSize = config.getPageSize();
                        // In single-cell mode it returns to the stored previous size, e.g.
                        // lastPageSize 4 restores a 4-cell grid; a stored 0 means nothing to
                        // restore, so the tap is ignored.
                        if (pageSize == 1) {
                            if (config.getLastPageSize() != 0) {
                                appRuntimeDatabase.playRuntimeDao().setPlayScreenSize(videoViewModel.getPlayType(), config.getLastPageSize(), pageSize, getCurrentPosition());
                                videoViewModel.setScreenSize(config.getLastPageSize());
                            }
                        } else {
                            // From any multi-cell grid it switches to one cell, passing the
                            // current size and this cell's absolute position along with the new
                            // size.
                            appRuntimeDatabase.playRuntimeDao().setPlayScreenSize(videoViewModel.getPlayType(), 1, pageSize, getCurrentPosition());
                            videoViewModel.setScreenSize(1);
                        }
                    }
                }
            }
        });
    }

    public void setVideoViewModel(VideoViewModel videoViewModel) {
        this.videoViewModel = videoViewModel;
    }

    public void setScreenSize(int screenSize) {
        this.screenSize = screenSize;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Zoom is detected purely from the first child's scale; any scale other than 1 on either axis
     * counts as zoomed.
     */
    private boolean isZoom() {
        if (videoViewContainer.getChildCount() > 0) {
            View view = videoViewContainer.getChildAt(0);
            if (view != null) {
                return view.getScaleX() != 1 || view.getScaleY() != 1;
            }
        }
        return false;
    }

    /**
     * Only acts when the first child is a MyZoomTextureView, then reapplies the zoom-enable rule
     * for the current screen size.
     */
    private void resetZoom() {
        if (videoViewContainer.getChildCount() > 0) {
            View view = videoViewContainer.getChildAt(0);
            if (view != null && view instanceof MyZoomTextureView) {
                ((MyZoomTextureView) view).resetZoom();
                handleViewZoom(view);
            }
        }
    }

    /**
     * Pinch zoom is enabled only when one cell fills the screen; in any multi-cell grid it is
     * disabled.
     */
    private void handleViewZoom(View view) {
        if (view != null && view instanceof MyZoomTextureView) {
            ((MyZoomTextureView) view).setZoomEnable(screenSize == 1);
        }
    }

    /**
     * The position argument is not read; the button tag and the player lookup both use the
     * absolute position from page and screen size.
     */
    public void bind(int position) {
        addDeviceBtn.setTag(getCurrentPosition());

        PlayerIml playerIml = videoViewModel.getPlayerIml(getCurrentPosition());
        updatePlayStatus(playerIml);
    }

    /**
     * The start time is always updated, but a new tick chain is posted only when none is running,
     * so repeated calls do not speed the timer up.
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
     * Returns early when already hidden; otherwise it withdraws the tick request so the runnable
     * stops at its next run.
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
     * Splits millis into hours, minutes and seconds by subtracting each whole part, e.g. 3,725,000
     * ms gives 1 h, then 125,000 ms gives 2 min, then 5 s, shown as 01:02:05.
     */
    private String formatTime(long time) {
        long hours = TimeUnit.MILLISECONDS.toHours(time);
        time -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(time);
        time -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(time);
        StringBuilder countDownBuilder = new StringBuilder();
        // Each field is zero-padded to two digits; hours of 100 or more simply print all their
        // digits.
        if (hours < 10) {
            countDownBuilder.append(0);
        }
        countDownBuilder.append(hours);
        countDownBuilder.append(":");
        if (minutes < 10) {
            countDownBuilder.append(0);
        }
        countDownBuilder.append(minutes);
        countDownBuilder.append(":");
        if (seconds < 10) {
            countDownBuilder.append(0);
        }
        countDownBuilder.append(seconds);
        return countDownBuilder.toString();
    }

    /**
     * Returns the cell to its idle look and, when a device is known, loads the newest usable
     * cached snapshot as a placeholder; any exception is printed and swallowed so binding never
     * fails.
     */
    private void reset(PlayerIml playerIml) {
        try {
            KLog.d("debug adapter item reset position = " + getCurrentPosition());
            // Forgetting the last view forces play to attach the render view again after the
            // container is emptied below.
            lastPlayView = null;
            dismissRecordTimeProgress();
            videoViewContainer.removeAllViews();
            titleView.setText(R.string.name_channel);
            addDeviceBtn.setVisibility(View.GONE);
            deviceImageView.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
            noImageView.setVisibility(View.VISIBLE);
            loadingStatusView.setVisibility(View.GONE);
            bufferingTextView.setVisibility(View.GONE);
            bufferingTextView.setText("");
            recordingStatusView.setImageLevel(0);
            // The selection highlight is only managed when device titles are shown; otherwise its
            // visibility is left as it was.
            if (videoViewModel.isShowDeviceTitle()) {
                boolean isChoose = isChoose();
                colorFilter.setVisibility(isChoose ? View.VISIBLE : View.GONE);
            }

            // No player or no device: the cell shows the empty-state image and no snapshot.
            if (playerIml == null || playerIml.getDevice() == null) {
                deviceImageView.setImageResource(R.color.transparent);
                noImageView.setVisibility(View.VISIBLE);
                return;
            }
            KLog.d("screen debug player photo position = " + getCurrentPosition());
            addDeviceBtn.setVisibility(View.VISIBLE);
            deviceImageView.setVisibility(View.VISIBLE);
            noImageView.setVisibility(View.GONE);
            // Two snapshot slots per device and channel, named deviceId_channel_1 and
            // deviceId_channel_2 with a .jpeg suffix in the cache directory.
            int channel = playerIml.getDevice().getChannel();
            String cacheFileDir = FileManager.getCacheFileDir();
            String fileName = playerIml.getDevice().getDeviceId() + "_" + channel + "_1";
            String fileName2 = playerIml.getDevice().getDeviceId() + "_" + channel + "_2";
            File file = new File(cacheFileDir, fileName + ".jpeg");
            File file2 = new File(cacheFileDir, fileName2 + ".jpeg");
            // File.length returns 0 for a missing file, so these reads are safe before the exists
            // checks.
            long length = file.length();
            long length2 = file2.length();
            if (file.exists() && file2.exists()) {
                long l1 = file.lastModified();
                long l2 = file2.lastModified();
                // Files under 5 KB are treated as unusable by zeroing their timestamp, so the
                // other file wins, e.g. a 3 KB first file and a 20 KB second file load the second.
                if(length < 5 * 1024){
                    l1 = 0;
                }
                if(length2 < 5*1024){
                    l2 = 0;
                }
                // The newer usable file is loaded; memory and disk caching are off so an updated
                // file at the same path is read fresh each time.
                if (l1 > l2) {
                    KLog.d("screen debug player photo name = " + file.getName());
                    Glide.with(Repository.getInstance().getContext())
                            .load(file)
                            .error(R.color.transparent)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(deviceImageView);
                } else if (l2 > l1) {
                    KLog.d("screen debug player photo name = " + file2.getName());
                    Glide.with(Repository.getInstance().getContext())
                            .load(file2)
                            .error(R.color.transparent)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(deviceImageView);
                } else {
                    // Reached when both timestamps are equal, which includes both files being
                    // under 5 KB; the image is cleared.
                    deviceImageView.setImageResource(R.color.transparent);
                }
            } else if (file.exists()) {
                KLog.d("screen debug player photo name = " + file.getName());
                // With only one file present, the same 5 KB rule decides between loading it and
                // clearing the image.
                if(length < 5 * 1024){
                    deviceImageView.setImageResource(R.color.transparent);
                    return;
                }
                Glide.with(Repository.getInstance().getContext())
                        .load(file)
                        .error(R.color.transparent)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(deviceImageView);
            } else if (file2.exists()) {
                KLog.d("screen debug player photo name = " + file2.getName());
                if(length2 < 5 * 1024){
                    deviceImageView.setImageResource(R.color.transparent);
                    return;
                }
                Glide.with(Repository.getInstance().getContext())
                        .load(file2)
                        .error(R.color.transparent)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(deviceImageView);
            } else {
                deviceImageView.setImageResource(R.color.transparent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reset with no player: empty container, default title and the empty-state image.
     */
    public void clearPlayView() {
        reset(null);
    }

    /**
     * Shows the player's render view in this cell. It returns without changes when the view is the
     * same as the last one shown and still in the container, or is already a child of the container.
     */
    private void play(View view) {
        // Proceeds when the view differs from the last one or has been moved out of this
        // container; a null view still gets here whenever lastPlayView is set.
        if (view != lastPlayView || (view != null && view.getParent() != videoViewContainer)) {
            // Overlays are hidden before the child check, so they disappear even when the view
            // turns out to be attached already.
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
            if (lineView.getVisibility() != View.GONE) {
                lineView.setVisibility(View.GONE);
            }
            // If the view is already a child there is nothing to add, so the method stops after
            // hiding the overlays.
            if (videoViewContainer.getChildCount() > 0) {
                for (int i = 0; i < videoViewContainer.getChildCount(); i++) {
                    View child = videoViewContainer.getChildAt(i);
                    if (child == view) {
                        return;
                    }
                }
            }
            if (view != null) {
                boolean needAddPlayView = true;
                if (view.getParent() != null) {
                    if (view.getParent() == videoViewContainer) {
                        needAddPlayView = false;
                    }
                }
                if (needAddPlayView) {
                    if (videoViewContainer.getChildCount() > 0) {
                        videoViewContainer.removeAllViews();
                        KLog.d("debug adapter item play 111");

                    }
                    // A view can have only one parent, and adding one that still has a parent
                    // throws, so the former parent is emptied first.
                    ViewParent parent1 = view.getParent();
                    if (parent1 != null) {
                        ViewGroup parent = (ViewGroup) parent1;
                        if(parent != null) {
                            KLog.d("debug adapter item play 222");
                            parent.removeAllViews();
                        }
                    }
                    // Recorded only after a real add, so a later call with the same view and
                    // unchanged parent is skipped.
                    lastPlayView = view;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    videoViewContainer.addView(view, params);
                    // Keeps the display awake while this render view is attached.
                    view.setKeepScreenOn(true);
                    handleViewZoom(view);
                }
            }
        }
    }

    /**
     * Buffering look: spinner and percentage shown, placeholder images and the line hidden.
     */
    private void loading() {
        loadingStatusView.setVisibility(View.VISIBLE);
        bufferingTextView.setVisibility(View.VISIBLE);
        // Seeds 0% only when no progress has been written yet; reset clears the text, so each
        // fresh buffering starts from 0%.
        if (TextUtils.isEmpty(bufferingTextView.getText())) {
            bufferingTextView.setText("0%");
        }
        addDeviceBtn.setVisibility(View.GONE);
        deviceImageView.setVisibility(View.GONE);
        noImageView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }

    /**
     * Writes the percentage as text, e.g. progress 37 shows 37%.
     */
    private void showLoadingProcess(int progress, int playerState) {
        bufferingTextView.setText(progress + "%");
    }

    /**
     * Fades out over animationDurationTime and only then hides the layout; calls while it is not
     * visible are ignored.
     */
    private void dismissPlayError() {
        if (playErrorLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        playErrorLayout.animate().alpha(0).setDuration(animationDurationTime).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playErrorLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the mapped message, fades the banner in from transparent, then schedules its fade-out.
     */
    private void showPlayError(int errorCode) {
        int message = errorCode2HumanReadable(errorCode);
        playErrorTextView.setText(message);
        // Starting at alpha 0 makes the fade-in visible even if an earlier fade-out left the
        // banner partly shown.
        playErrorLayout.setAlpha(0);
        playErrorLayout.setVisibility(View.VISIBLE);
        playErrorLayout.animate().alpha(1).setDuration(animationDurationTime).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The banner stays fully visible for 2.5 seconds after the fade-in ends before
                // dismissPlayError runs.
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
     * Maps error codes to string resources; 402, 403 and 425 have their own messages, 10022 shares
     * the 425 message, and any other code falls back to connect-failed.
     */
    private int errorCode2HumanReadable(int errorCode) {
        int readableMessage = R.string.player_error_connect_failed;
        if (errorCode == 402) {
            readableMessage = R.string.player_error_402;
        } else if (errorCode == 403) {
            readableMessage = R.string.player_error_403;
        } else if (errorCode == 425) {
            readableMessage = R.string.player_error_425;
        } else if (errorCode == 10022) {
            readableMessage = R.string.player_error_425;
        }
        return readableMessage;
    }

    /**
     * Redraws the highlight for a newly chosen absolute position; like reset, it does nothing when
     * device titles are hidden.
     */
    private void chooseChanged(int chooseScreenPosition) {
        if (videoViewModel.isShowDeviceTitle()) {
            boolean isChoose = chooseScreenPosition == getCurrentPosition();
            colorFilter.setVisibility(isChoose ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads the stored selected position for this play type; with no config nothing counts as
     * selected.
     */
    private boolean isChoose() {
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        PlayRuntimeConfig config = appRuntimeDatabase.playRuntimeDao().queryPlayRuntimeConfig(videoViewModel.getPlayType());
        if (config == null) {
            return false;
        }
        int chooseScreenPosition = config.getCurrentScreenPosition();
        int currentPosition = getCurrentPosition();
        return chooseScreenPosition == currentPosition;
    }

    /**
     * Central state handler called from bind and from the player callbacks; a null player gives
     * the full reset with the empty-state image.
     */
    public void updatePlayStatus(PlayerIml playerIml) {
        if (playerIml == null) {
            KLog.d("debug adapter item play playerIml = null");
            reset(null);
            return;
        }
        // Idle bits are tested first, then buffering, then ready, so a state with both 1 and 4 set
        // resets; e.g. 0x44 is ready and recording, while 0x05 resets.
        int state = playerIml.getPlayState();
        KLog.d("debug adapter item play state = " + state);
        KLog.d("debug adapter updatePlayStatus state = " + state + " , position = " + getCurrentPosition());

        // state is a bit set: 1 / 8 idle, 2 buffering, 4 ready, 0x40 recording, 0x100 recording paused
        if ((state & 1) > 0 || (state & 8) > 0) {
            KLog.d("debug adapter updatePlayStatus state PLAY_STATE_IDLE , position = " + getCurrentPosition());
            reset(playerIml);
        } else if ((state & 2) > 0) {
            KLog.d("debug adapter updatePlayStatus state PLAY_STATE_BUFFERING , position = " + getCurrentPosition());
            dismissPlayError();
            loading();
        } else if ((state & 4) > 0) {
            KLog.d("debug adapter updatePlayStatus state PLAY_STATE_READY , position = " + getCurrentPosition());
            dismissPlayError();
            // Recording with a known start time shows the timer; recording without a positive
            // start time, or no recording bit, hides it.
            if ((state & 0x40) > 0) {
                long startRecordTime = playerIml.getStartRecordTime();
                if (startRecordTime > 0) {
                    showRecordTimeProgress(startRecordTime);
                } else {
                    dismissRecordTimeProgress();
                }
            } else {
                dismissRecordTimeProgress();
            }
            // The paused bit cancels pending ticks so the label freezes; without it, a withdrawn
            // or active request decides whether a tick is posted again.
            if ((state & 0x100) > 0) {
                recordTimeProgressContentTextView.removeCallbacks(recordTimerRunnable);
            } else {
                if (isRecordTimerShouldRunnable) {
                    recordTimeProgressContentTextView.post(recordTimerRunnable);
                }
            }
            // Attaching the render view can fail, for example when its former parent is not a
            // ViewGroup; the error is printed so the status update itself does not throw.
            try {
                play(playerIml.getPlayView());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any state with none of the idle, buffering or ready bits, including 0, shows the
            // idle placeholder.
            reset(playerIml);
        }
    }

    /**
     * Player whose listeners this holder registered on attach; the callbacks below refresh from
     * it, and detach unregisters from it.
     */
    private PlayerIml currentPlayerIml;

    /**
     * First rendered frame triggers a refresh so the render view replaces the loading overlay.
     */
    private final IPlayer.OnRenderedFirstFrameListener onRenderedFirstFrameListener = new IPlayer.OnRenderedFirstFrameListener() {
        @Override
        public void onRenderedFirstFrame() {
            updatePlayStatus(currentPlayerIml);
        }
    };

    /**
     * The passed state is not used; the current state is read again from the player inside
     * updatePlayStatus.
     */
    private final IPlayer.OnPlayerStateChangedListener onPlayerStateChangedListener = new IPlayer.OnPlayerStateChangedListener() {
        @Override
        public void onPlayerStateChange(int playerState) {
            updatePlayStatus(currentPlayerIml);
        }
    };

    /**
     * Only the what code reaches the banner; extra is not shown.
     */
    private final IPlayer.OnErrorListener onErrorListener = new IPlayer.OnErrorListener() {
        @Override
        public void onError(IPlayer mediaPlayer, final int what, int extra) {
            showPlayError(what);
        }
    };

    /**
     * Looks up the player for this cell's absolute position and routes its first-frame, state and
     * error events to this holder; with no player, nothing is registered.
     */
    public void onViewAttachedToWindow(VideoViewHolder holder) {
        currentPlayerIml = videoViewModel.getPlayerIml(getCurrentPosition());
        if (currentPlayerIml != null) {
            currentPlayerIml.setOnRenderedFirstFrameListener(onRenderedFirstFrameListener);
            currentPlayerIml.setOnPlayerStateChangedListener(onPlayerStateChangedListener);
            currentPlayerIml.setOnErrorListener(onErrorListener);
        }
    }

    /**
     * Clears all three listeners on the player stored at attach time, so a detached holder gets no
     * further updates from it.
     */
    public void onViewDetachedFromWindow(VideoViewHolder holder) {
        if (currentPlayerIml != null) {
            currentPlayerIml.setOnRenderedFirstFrameListener(null);
            currentPlayerIml.setOnPlayerStateChangedListener(null);
            currentPlayerIml.setOnErrorListener(null);
        }
    }
}
