/*
 * Plays nothing yet but shows a media screen for one stream URL and title, and lets the user
 * download that URL when a device id came with the launch. The static start helpers put the URL,
 * title and optional device, channel, iot and file-name extras into the intent, and onCreate reads
 * them back into fields. A download click sends URLs containing ".m3u8" to M3U8DownloadManager,
 * which records a MediaData row when it succeeds. Any other URL is queued with the system
 * DownloadManager, and a DownloadInfo row is inserted at once. Orientation requests from the menu
 * buttons end in onConfigurationChanged, which swaps the portrait and landscape menus and the
 * title and status views.
 */
package com.taltator.ibpct.page.media;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DownloadInfo;
import com.taltator.ibpct.model.room.entity.MediaData;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.media.m3u8.M3U8DownloadManager;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.ScreenOrientationUtil;

import java.io.File;
import java.util.Locale;

public class ViewVideoVLCActivity extends BaseActivity {
    private boolean isPortrait = true;

    private String url;
    private String title;
    private String deviceId;
    private String iotId;
    private String fileName;
    private String channel;
    /**
     * Intent extra keys shared by the start helpers and onCreate; both sides must use the same
     * constant or the value reads back as null.
     */
    private static final String URL_KEY = "url_k";
    private static final String TITLE_KEY = "tit_k";

    private static final String DEVICE_IOT_ID_KEY = "iotid_k";
    private static final String DEVICE_ID_KEY = "did_k";
    private static final String DEVICE_CHANNEL_KEY = "d_ch_k";
    private static final String FILE_NAME_KEY = "file_n_k";

    /**
     * Sends only url and title, so deviceId stays null and onCreate hides both download buttons.
     */
    public static void startThis(Context context, String url, String title) {
        Intent intent = new Intent(context, ViewVideoVLCActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, ViewVideoVLCActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);
    }


    /**
     * The channel passed here is later parsed with Integer.valueOf when a download row is built; a
     * null or non-numeric value is stored as channel 0.
     */
    public static void start(Context context, String url, String title, String deviceId, String channel) {
        Intent intent = new Intent(context, ViewVideoVLCActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(DEVICE_CHANNEL_KEY, channel);
        context.startActivity(intent);
    }

    /**
     * iotId and fileName are read back only when the iot id extra is present, which is true only
     * for launches through this overload.
     */
    public static void start(Context context, String url, String title, String deviceId, String channel, String iotId, String fileName) {
        Intent intent = new Intent(context, ViewVideoVLCActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(DEVICE_CHANNEL_KEY, channel);

        intent.putExtra(DEVICE_IOT_ID_KEY, iotId);
        intent.putExtra(FILE_NAME_KEY, fileName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.black), getColorIntByRes(R.color.black));
        super.onCreate(savedInstanceState);
        setSupportSpringScroll(false);
        setContentView(R.layout.activity_view_video_vlcactivity);
        getBaseRootView().setBackgroundResource(R.color.black);
        getCustomTitleView().getLeftBackView().setImageResource(R.mipmap.back_media);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.black);
        getCustomTitleView().getTitleContentTextView().setTextColor(ContextCompat.getColor(this,R.color.white));

        portraitMenuView = findViewById(R.id.portrait_menu);
        landscapeMenuView = findViewById(R.id.landscape_menu);
        toPlayView = findViewById(R.id.to_play);
        // The play prompt starts visible and the pause control hidden, so the screen opens in the
        // stopped state.
        toPlayView.setVisibility(View.VISIBLE);
        startPlayView = findViewById(R.id.exo_play);
        pausePlayView = findViewById(R.id.exo_pause);
        playTimeTextView = findViewById(R.id.exo_position);
        defaultTimeBar = findViewById(R.id.exo_progress);
        durationTextView = findViewById(R.id.exo_duration);
        pausePlayView.setVisibility(View.GONE);
        toPlayView.setVisibility(View.VISIBLE);
        startPlayView.setOnClickListener(v -> {
        });

        pausePlayView.setOnClickListener(v -> {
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

        toPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        View downloadView = findViewById(R.id.download);
        View downloadFullView = findViewById(R.id.download_full);
        // One listener serves both the portrait and landscape download buttons. It reads the url
        // and title fields at click time, and those are filled from the intent further down in
        // onCreate before any click can arrive. The title is passed as the download's display
        // name.
        View.OnClickListener downloadListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toDownload(url, FileManager.getDownloadDir(), title, System.currentTimeMillis());
                    }
        };
        downloadView.setOnClickListener(downloadListener);
        downloadFullView.setOnClickListener(downloadListener);
        // Requesting landscape triggers a configuration change; the menu swap happens in
        // onConfigurationChanged when that change is delivered there.
        findViewById(R.id.full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // The back and shrink buttons both return to portrait, which brings back the title bar and
        // portrait menu.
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

        Intent intent = getIntent();
        url = intent.getStringExtra(URL_KEY);
        title = intent.getStringExtra(TITLE_KEY);
        // The shorter start helpers leave these extras out, so the guarded fields keep their null
        // defaults instead of being overwritten.
        if (intent.hasExtra(DEVICE_ID_KEY)) {
            deviceId = intent.getStringExtra(DEVICE_ID_KEY);
            channel = intent.getStringExtra(DEVICE_CHANNEL_KEY);
        }
        if (intent.hasExtra(DEVICE_IOT_ID_KEY)) {
            iotId = intent.getStringExtra(DEVICE_IOT_ID_KEY);
            fileName = intent.getStringExtra(FILE_NAME_KEY);
        }
        if (TextUtils.isEmpty(deviceId)) {
            downloadView.setVisibility(View.GONE);
            downloadFullView.setVisibility(View.GONE);
        }
        getCustomTitleView().setTitleContent(title);
        // Stopped in onPause and started again in onResume.
        ScreenOrientationUtil.getInstance().start(this);
    }


    /**
     * The time argument is not read; each path takes its own current time for the file name and
     * the stored record.
     */
    private void toDownload(String url, String fileDir, String fileName, long time) {
        // Stream URLs, such as "a.m3u8" or "a.m3u8?t=1", take the segment path. Other URLs go to
        // DownloadManager instead.
        if (url.contains(".m3u8")) {
            toDownloadM3u8(url, fileDir, fileName, time);
            return;
        }
        // The target name is the current milliseconds, for example 123456 gives "123456.mp4"
        // inside fileDir, so two downloads need distinct milliseconds to get distinct files.
        long currentTimeMillis = System.currentTimeMillis();
        File file = new File(fileDir, currentTimeMillis + ".mp4");

        // The returned id identifies the queued system download and is saved in the row so the
        // record can be matched to that download later.
        long id = startDownload(url, Uri.fromFile(file), fileName);
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadId(id);
        downloadInfo.setSource(url);
        // Integer.valueOf throws on a null or non-numeric channel, for example on launches without
        // a channel extra; the catch stores 0 instead.
        try {
            downloadInfo.setChannel(Integer.valueOf(channel));
        } catch (Exception e) {
            downloadInfo.setChannel(0);
            e.printStackTrace();
        }
        downloadInfo.setMediaType(2);
        downloadInfo.setTime(currentTimeMillis);
        downloadInfo.setName(title);
        downloadInfo.setDeviceId(deviceId);
        downloadInfo.setUserId(Repository.getInstance().getCurrentLoginUserId());
        downloadInfo.setFilePath(file.getAbsolutePath());
        // The row is written right after queuing, before the file exists. The insert runs on a new
        // thread so the click handler does not wait on the database.
        new Thread(() -> AppDatabaseIml.getInstance().getAppDatabase().downloadInfoDao().insert(downloadInfo)).start();
    }

    /**
     * The merged output is named "<millis>_m3u8.mp4", for example 123456 gives "123456_m3u8.mp4",
     * and the success record points at that name inside fileDir.
     */
    private void toDownloadM3u8(String url, String fileDir, String fileName, long time) {
        long timeNow = System.currentTimeMillis();
        File file = new File(fileDir, timeNow + ".mp4");
        String saveFileName = timeNow + "_m3u8.mp4";
        M3U8DownloadManager manager = new M3U8DownloadManager(FileManager.getDownloadDir(), fileDir, url, saveFileName, 3, new M3U8DownloadManager.IM3U8DownloadListener() {
            @Override
            public void onStart() {
                // Start and every progress update both call showLoading, so the indicator stays up
                // until success or error dismisses it.
                showLoading();
            }

            @Override
            public void onDownloadProgress(float progress) {
                showLoading();
            }

            @Override
            public void onSuccessDownload() {
                // The library row is created only after the whole stream has downloaded. This
                // differs from the plain-file path, which records before the transfer finishes.
                MediaData mediaData = new MediaData();
                mediaData.setSource(url);
                try {
                    mediaData.setChannel(Integer.valueOf(channel));
                } catch (Exception e) {
                    mediaData.setChannel(0);
                    e.printStackTrace();
                }
                mediaData.setMediaType(2);
                mediaData.setTime(timeNow);
                mediaData.setName(title);
                mediaData.setDeviceId(deviceId);
                mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
                mediaData.setFilePath(new File(fileDir, saveFileName).getAbsolutePath());
                // The insert runs directly in the callback, on whatever thread M3U8DownloadManager
                // invokes it from.
                AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
                showMessage(R.string.finish);
                dismissLoading();
            }

            @Override
            public void onError(String errorMessage) {
                // On error no record is written and no message is shown; only the loading
                // indicator is removed.
                dismissLoading();
            }

            @Override
            public void onSuccessMergeTs(String dirPath) {

            }

            @Override
            public void onErrorMergeTs(String errorMessage) {

            }
        });
        manager.startDownload();

    }

    private View landscapeMenuView;
    private View portraitMenuView;
    private View startPlayView;
    private View pausePlayView;
    private View toPlayView;
    private TextView playTimeTextView;
    private TextView durationTextView;
    private SeekBar defaultTimeBar;

    /**
     * Returns the id from enqueue; the system service performs the transfer after this returns.
     * The request is allowed over mobile or Wi-Fi but not while roaming, shows a notification
     * while running, and writes to the given file URI.
     */
    private long startDownload(String url, Uri uri, String title) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI); // 网络条件
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(title); // 标题
        request.setAllowedOverRoaming(false);
        request.setDestinationUri(uri);
        return downloadManager.enqueue(request);
    }



    private String formatTime(int secondTimes) {
        int seconds = secondTimes % 60;
        int minutes = (secondTimes / 60) % 60;
        int hours = (secondTimes / 3600) % 24;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private boolean isStop = false;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the system UI, status view, title bar and portrait menu, and hides the
        // landscape menu. Landscape does the reverse, hiding the system UI first. Other
        // orientation values leave the views unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            animationDismissView(landscapeMenuView);
            showSystemUI();
            animationShowView(getBaseStatusView());
            animationShowView(getCustomTitleView());
            animationShowView(portraitMenuView);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            hideSystemUI();
            animationDismissView(portraitMenuView);
            animationDismissView(getCustomTitleView());
            animationDismissView(getBaseStatusView());
            animationShowView(landscapeMenuView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the stop in onPause, so orientation tracking runs only while the activity is
        // in the foreground.
        ScreenOrientationUtil.getInstance().start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
