/*
 * Drives the landscape control menu for cloud-video playback. It wires the buttons to
 * PlayViewModel actions and mirrors player state into enabled flags and image levels. Progress and
 * duration come from MyPlaybackViewModel LiveData. Play notifications come from a Room query keyed
 * by play type and feed the button and rate updates. A local broadcast about saved media shows a
 * result window that hides itself after 5000 ms, using the shared lastMediaResultShowTime and
 * isMediaResultShowing fields. The current URL is downloaded through M3U8DownloadManager or the
 * system DownloadManager, and each path writes a database row.
 */
package com.taltator.ibpct.page.play;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.DownloadInfo;
import com.taltator.ibpct.model.room.entity.MediaData;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.AppGalleryActivity;
import com.taltator.ibpct.page.media.m3u8.M3U8DownloadManager;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.play.PlayerState;
import com.taltator.ibpct.player.HsDevice;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.LanguageManager;

import java.io.File;
import java.util.Locale;

/**
 * 设备播放云视频菜单
 */
public class PlaybackLandscapeCloudVideoMenuFragment extends BaseFragment {

    /**
     * Activity-scoped view models, fetched in onViewCreated. Any other owner that asks the same
     * activity for these classes gets the same instances.
     */
    private PlayViewModel playViewModel;
    private MyPlaybackViewModel myPlaybackViewModel;
    private LandscapeMenuViewModel landscapeMenuViewModel;

    /**
     * Set by the play-notify observer from the player at the notified position, and read by the
     * download code for channel, name and platform id.
     */
    private HsDevice currentDevice;

    private View mediaResultWindowView;
    private ImageView mediaResultShowImageView;
    private TextView recordOrScreenshotTextView;
    private View toDetailsView;
    private View dismissMediaResultWindowView;
    /**
     * Time in ms of the latest saved-media result; the dismiss runnable measures its 5000 ms
     * window from this value.
     */
    private long lastMediaResultShowTime = 0;
    /**
     * True while the result window is up, so a second result neither replays the show animation
     * nor posts a second dismiss runnable.
     */
    private boolean isMediaResultShowing = false;


    private TextView landscapeTitleTextView;
    private ImageView landscapePauseView;
    private View screenshotLandView;
    private ImageView recordLandView;
    private ImageView voiceImageLandView;
    private ImageView landscapeRateImageView;
    private ImageView downloadView;

    private TextView playTimeTextView;
    private SeekBar defaultTimeBar;
    private TextView durationTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.playback_landscape_cloud_video_layout, null);

        mediaResultWindowView = root.findViewById(R.id.media_result_window);
        mediaResultShowImageView = root.findViewById(R.id.media_icon);
        recordOrScreenshotTextView = root.findViewById(R.id.record_or_screenshot);
        toDetailsView = root.findViewById(R.id.to_details);
        dismissMediaResultWindowView = root.findViewById(R.id.delete_media_result_window);
        landscapeTitleTextView = root.findViewById(R.id.landscape_title);
        landscapePauseView = root.findViewById(R.id.landscape_pause);
        screenshotLandView = root.findViewById(R.id.landscape_screenshot);
        recordLandView = root.findViewById(R.id.landscape_recording);
        voiceImageLandView = root.findViewById(R.id.landscape_voice);
        landscapeRateImageView = root.findViewById(R.id.landscape_rate);
        downloadView = root.findViewById(R.id.landscape_download);
        playTimeTextView = root.findViewById(R.id.exo_position);
        defaultTimeBar = root.findViewById(R.id.exo_progress);
        durationTextView = root.findViewById(R.id.exo_duration);

        // Progress is in ms because the duration observer sets max to the duration in ms. Only the
        // release of the thumb acts, so dragging does not seek until the finger lifts.
        defaultTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The seek is applied only while the player is playing. Otherwise the bar keeps
                // the dropped position until the next progress value from the view model
                // overwrites it.
                if (myPlaybackViewModel.ijkMediaPlayer != null && myPlaybackViewModel.ijkMediaPlayer.isPlaying())
                    myPlaybackViewModel.ijkMediaPlayer.seekTo(seekBar.getProgress());

            }
        });

        View landscapeBack = root.findViewById(R.id.landscape_back);
        landscapeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back control only asks for portrait orientation; the rotation that follows
                // is left to the activity.
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        toDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGalleryActivity.start(requireActivity());
            }
        });

        // Clears the flag and removes the pending runnable before hiding, so the runnable cannot
        // hide the window again later.
        dismissMediaResultWindowView.setOnClickListener( v -> {
            isMediaResultShowing = false;
            mediaResultWindowView.removeCallbacks(dismissViewMediaWindowRunnable);
            PlaybackLandscapeCloudVideoMenuFragment.this.animationDismissView(mediaResultWindowView);
        });

        screenshotLandView.setOnClickListener(v -> playViewModel.screenshot());

        recordLandView.setOnClickListener(v -> playViewModel.record());

        voiceImageLandView.setOnClickListener(v -> playViewModel.volumeOpenOrClose());

        // Downloads start only for a non-empty URL, into the FileManager download directory with
        // an empty title and the current time.
        downloadView.setOnClickListener(v->{
            if (!TextUtils.isEmpty(myPlaybackViewModel.currentPlayUrl)) {
                toDownload(myPlaybackViewModel.currentPlayUrl, FileManager.getDownloadDir(), "", System.currentTimeMillis());
            }
        });

        // The window starts hidden until showMediaResult animates it in.
        mediaResultWindowView.setVisibility(View.GONE);

        // All controls start disabled until a play notification with the 0x04 bit enables them.
        setDefaultStatus();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hs.player.MEDIA_DATA_CHANGED");
        // Listens for saved screenshots and recordings. A media_type of 1, which is also the
        // default when the extra is missing, counts as a photo, and any other value counts as a
        // video.
        registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("com.hs.player.MEDIA_DATA_CHANGED")) {

                    String filePath = intent.getStringExtra("file_path");
                    int code = intent.getIntExtra("media_type", 1);
                    intent.getIntExtra("play_type", 0);

                    // If file_path is missing, new File(null) throws NullPointerException, which
                    // is caught and logged, so no window is shown.
                    try {
                        File file = new File(filePath);

                        if (code == 1) {
                            //照片
                            showMediaResult(file, true);
                        } else {
                            //视频
                            showMediaResult(file, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, filter);

        return root;
    }

    /**
     * Posted on the window view by showMediaResult, and removed by the dismiss button.
     */
    private final Runnable dismissViewMediaWindowRunnable = new Runnable() {
        @Override
        public void run() {

            // The window stays up only if a newer result arrived in the last 5000 ms; a fresh
            // result resets lastMediaResultShowTime, so this run posts itself again for the rest
            // of that result's 5000 ms.
            if (System.currentTimeMillis() - lastMediaResultShowTime >= 5000) {

                animationDismissView(mediaResultWindowView);
                isMediaResultShowing = false;
            } else {
                // For example, a result shown at t=0 and another at t=3000: the run at t=5000 sees
                // 2000 ms elapsed, reposts for 3000 ms and hides the window at t=8000.
                mediaResultWindowView.postDelayed(this, 5000 - (System.currentTimeMillis() - lastMediaResultShowTime));
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
        landscapeMenuViewModel = new ViewModelProvider(requireActivity()).get(LandscapeMenuViewModel.class);

        AppDatabaseIml appDatabaseIml = AppDatabaseIml.getInstance();
        appDatabaseIml.getAppDatabase();
        // The runtime database supplies the PlayNotify LiveData observed below.
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();

        // Duration arrives in ms. Max and secondary progress both take the full value, so the
        // buffered track spans the whole bar. For example, 125000 ms shows "00:02:05".
        myPlaybackViewModel.getCloudVideoDuration().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer duration) {
                durationTextView.setText(formatTime(duration/1000));
                defaultTimeBar.setMax(duration);
                defaultTimeBar.setSecondaryProgress(duration);
            }
        });

        // Position in ms drives the bar directly and the label in seconds. For example, 3723000 ms
        // becomes 3723 s, shown as "01:02:03".
        myPlaybackViewModel.getCloudVideoProcess().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer timeMs) {
                playTimeTextView.setText(formatTime(timeMs/1000));
                defaultTimeBar.setProgress(timeMs);
            }
        });

        // Each emission first runs setButtonStatus, then updates the title, the rate icon and the
        // download button from the player at the notification's position.
        appRuntimeDatabase.devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), playNotify -> {

            if (playNotify != null) {

                setButtonStatus(playNotify);

                int currentPosition = playNotify.position;
                MyPlayer myPlayer = playViewModel.getPlayer(currentPosition);
                if (myPlayer != null) {
                    PlayerState playerState = myPlayer.getPlayerState();
                    int playState = playerState.playState;
                    // This observer only ever clears hasCardData; it never sets it back to true.
                    if (playerState.playError != 0) {//没有卡数据
                        myPlaybackViewModel.hasCardData = false;
                    }

                    currentDevice = myPlayer.getDevice();
                    HsDevice result = myPlayer.getDevice();
                    landscapeTitleTextView.setText(result.getDeviceName());

                    // setButtonStatus ran first and may have disabled everything. Download is
                    // re-enabled only here, so it comes back on only while the 0x04 bit is set.
                    if ((playState & 0x04) > 0) {
                        landscapeRateImageView.setEnabled(true);
                        currentRate = playerState.currentRate;
                        setPlaybackRate(currentRate);
                        downloadView.setEnabled(true);
                    }
                }
            }
        });

        playViewModel.notifyStatusChangedWhenNeed();
    }

    /**
     * The last rate code copied from the player state; the starting value 1 maps to icon level 1.
     */
    private int currentRate = 1;

    /**
     * Maps a rate code to a drawable level from 1 to 8. For example, 0x88 gives level 2 and 0x02
     * gives level 5, and any unlisted code falls back to level 1.
     */
    private void setPlaybackRate(int rate) {

        int level = 1;
        if (rate == 0x01) {
            level = 1;
        } else if (rate == 0x82) {
            level = 4;
        } else if (rate == 0x84) {
            level = 3;
        } else if (rate == 0x88) {
            level = 2;
        } else if (rate == 0x02) {
            level = 5;
        } else if (rate == 0x04) {
            level = 6;
        } else if (rate == 0x08) {
            level = 7;
        } else if (rate == 0x10) {
            level = 8;
        }
        landscapeRateImageView.setImageLevel(level);
    }

    /**
     * The checks run in order. A null notification, a missing player, or any of bits 0x01, 0x08 or
     * 0x02 resets to defaults and returns. Bit 0x04 enables the controls and sets their icons. If
     * none of these bits is set, the controls keep whatever state they already had.
     */
    private void setButtonStatus(PlayNotify playNotify) {

        if (playNotify == null) {
            setDefaultStatus();
            return;
        }

        int position = playNotify.position;
        MyPlayer myPlayer = playViewModel.getPlayer(position);
        if (myPlayer == null) {
            setDefaultStatus();
            return;
        }

        PlayerState playerState = myPlayer.getPlayerState();
        int playState = playerState.playState;
        if ((playState & 0x01) > 0 || (playState & 0x08) > 0) {//控件暂全都部灰掉
            setDefaultStatus();
            return;
        }

        if ((playState & 0x02) > 0) {
            setDefaultStatus();
            return;
        }

        //操作按钮
        if ((playState & 0x04) > 0) {
            landscapePauseView.setEnabled(true);
            landscapeRateImageView.setEnabled(true);
            screenshotLandView.setEnabled(true);
            recordLandView.setEnabled(true);
            voiceImageLandView.setEnabled(true);

            //暂停
            if ((playState & 0x100) > 0) {
                // Each flag is tested twice with complementary conditions, so exactly one of
                // levels 2 and 1 is applied per icon.
                landscapePauseView.setImageLevel(0x02);
            }
            if ((playState & 0x100) == 0) {
                landscapePauseView.setImageLevel(0x01);
            }

            //声音
            if ((playState & 0x10) > 0) {
                voiceImageLandView.setImageLevel(0x02);
            }
            if ((playState & 0x10) == 0) {
                voiceImageLandView.setImageLevel(0x01);
            }

            //录像
            if ((playState & 0x40) > 0) {
                recordLandView.setImageLevel(0x02);
            }
            if ((playState & 0x40) == 0) {
                recordLandView.setImageLevel(0x01);
            }
        }
    }


    /**
     * Disables six controls and resets the record and voice icons to level 1. The pause and rate
     * icon levels are left as they were.
     */
    private void setDefaultStatus() {
        landscapePauseView.setEnabled(false);
        landscapeRateImageView.setEnabled(false);
        downloadView.setEnabled(false);
        screenshotLandView.setEnabled(false);
        recordLandView.setEnabled(false);
        recordLandView.setImageLevel(0x01);
        voiceImageLandView.setEnabled(false);
        voiceImageLandView.setImageLevel(0x01);

    }

    /**
     * Hours wrap modulo 24, so 90000 s (25 h) shows "01:00:00". Locale.US keeps ASCII digits in
     * the output.
     */
    private String formatTime(int seconds) {
        int s = seconds % 60;
        int m = (seconds / 60) % 60;
        int h = (seconds / 3600) % 24;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }

    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

    /**
     * Image, label, tag and timestamp update on every result, even while the window is already up.
     * Only the first result of a showing animates the window and posts the runnable; later results
     * just extend the deadline through the timestamp.
     */
    private void showMediaResult(File file, boolean isScreenshot) {

        file.getName();
        lastMediaResultShowTime = System.currentTimeMillis();
        Glide.with(requireContext()).load(file).into(mediaResultShowImageView);
        recordOrScreenshotTextView.setText(isScreenshot ? R.string.screenshot_file_saved : R.string.record_file_saved);
        // Stores the file on the details view under the to_details id key.
        toDetailsView.setTag(R.id.to_details, file);

        if (isMediaResultShowing) return;
        isMediaResultShowing = true;
        PlaybackLandscapeCloudVideoMenuFragment.this.animationShowView(mediaResultWindowView);
        mediaResultWindowView.postDelayed(dismissViewMediaWindowRunnable, 5000);
    }

    /**
     * A URL containing ".m3u8" goes through the segment downloader; any other URL goes to the
     * system DownloadManager as a timestamp-named .mp4. fileName and time are passed on but not
     * used to name the file.
     */
    private void toDownload(String surl, String savePath, String fileName, long time) {
        String url = surl;
        if (url.contains(".m3u8")) {
            toDownloadM3u8(url, savePath, fileName, time);
        } else {
            long fileTime = System.currentTimeMillis();
            File file = new File(savePath, fileTime + ".mp4");
            // The id returned by DownloadManager.enqueue is stored in the DownloadInfo row.
            long downloadId = startDownload(url, Uri.fromFile(file), fileName);
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setDownloadId(downloadId);
            downloadInfo.setSource(url);
            // If the channel lookup fails, the row records channel 0 instead of aborting. The name
            // and platform-id lines below are not wrapped in the same way.
            try {
                downloadInfo.setChannel(currentDevice.hsPlayerDeviceChannel());
            } catch (Exception e) {
                downloadInfo.setChannel(0);
                e.printStackTrace();
            }
            // Media type 2 is the same value the m3u8 path stores in its MediaData row.
            downloadInfo.setMediaType(2);
            downloadInfo.setTime(fileTime);
            downloadInfo.setName(currentDevice.getDeviceName());
            downloadInfo.setDeviceId(currentDevice.hsPlayerDevicePlatformId());
            downloadInfo.setUserId(Repository.getInstance().getCurrentLoginUserId());
            downloadInfo.setFilePath(file.getAbsolutePath());

            // The Room insert runs on a new background thread that is not tracked or joined.
            new Thread(() -> AppDatabaseIml.getInstance().getAppDatabase().downloadInfoDao().insert(downloadInfo)).start();
        }
    }

    /**
     * Saves as "<ms>_m3u8.mp4" in savePath. Loading is shown on start and on every progress
     * callback; success writes a MediaData row, and an error only hides the loading.
     */
    private void toDownloadM3u8(String url, String savePath, String fileName, long time) {

        long fileTime = System.currentTimeMillis();
        new File(savePath, fileTime + ".mp4");

        String m3u8FileName = fileTime + "_m3u8.mp4";

        new M3U8DownloadManager(FileManager.getDownloadDir(), savePath, url, m3u8FileName, 3, new M3U8DownloadManager.IM3U8DownloadListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onDownloadProgress(float progress) {
                showLoading();
            }

            @Override
            public void onSuccessDownload() {

                // The thumbnail is read from playViewModel when the download succeeds, not when it
                // starts.
                MediaData mediaData = new MediaData();
                mediaData.setSource(url);
                mediaData.setThumbnail(playViewModel.getCurrentThumbnail());
                try {
                    mediaData.setChannel(currentDevice.hsPlayerDeviceChannel());
                } catch (Exception e) {
                    mediaData.setChannel(0);
                    e.printStackTrace();
                }
                mediaData.setMediaType(2);
                mediaData.setTime(fileTime);
                mediaData.setName(currentDevice.getDeviceName());
                mediaData.setDeviceId(currentDevice.hsPlayerDevicePlatformId());
                mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
                mediaData.setFilePath(new File(savePath, m3u8FileName).getAbsolutePath());
                AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);

                showMessage(R.string.finish);
                dismissLoading();
                // Posted so the change runs on the view's thread. The button stays disabled until
                // a later notification with bit 0x04 enables it again.
                downloadView.post(()->downloadView.setEnabled(false));
            }

            @Override
            public void onErrorMergeTs(String path) {

            }

            @Override
            public void onSuccessMergeTs(String path) {

            }

            @Override
            public void onError(String error) {
                dismissLoading();
            }
        }).startDownload();
    }

    /**
     * Queues a download allowed over Wi-Fi or mobile but not roaming, with a visible notification
     * while it runs and the given file URI as destination. Returns the enqueue id.
     */
    private long startDownload(String url, Uri uri, String title) {
        DownloadManager downloadManager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(title);
        request.setAllowedOverRoaming(false);
        request.setDestinationUri(uri);
        return downloadManager.enqueue(request);

    }
}
