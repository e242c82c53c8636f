/*
 * Drives the bottom control bar of the cloud-video playback screen: switching back to live view,
 * closing or reconnecting all players, choosing playback speed and downloading the current cloud
 * clip. onCreateView wires click handlers that call into the activity-scoped PlayViewModel and
 * MyPlaybackViewModel, which onViewCreated binds before any observer fires. Two observers keep the
 * controls current: the runtime PlayNotify query refreshes the close label, rate icon and the
 * device used for downloads, and the cloud-video status LiveData enables or disables the three
 * controls together. Downloads split on the URL: HLS playlists go to M3U8DownloadManager and are
 * recorded as MediaData once complete, while other URLs are queued with DownloadManager and
 * recorded as DownloadInfo straight away.
 */
package com.taltator.ibpct.page.play;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.SelectSpeedMultiplierFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.DownloadInfo;
import com.taltator.ibpct.model.room.entity.MediaData;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.PlayerActivity;
import com.taltator.ibpct.page.media.m3u8.M3U8DownloadManager;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.play.PlayerState;
import com.taltator.ibpct.player.HsDevice;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.KLog;

import java.io.File;

public class PlaybackCloudBottomMenuFragment extends BaseFragment {
    /**
     * Both view models are fetched in onViewCreated, so click handlers that run before that would
     * see null; the close handler checks playViewModel for this.
     */
    private MyPlaybackViewModel myPlaybackViewModel;
    private PlayViewModel playViewModel;
    private AppCompatTextView mainMenuRateTextView;
    private View downloadView;
    private TextView playCloseTextView;
    private SelectSpeedMultiplierFragment selectSpeedMultiplierFragment;
    /**
     * Raw rate value last applied, starting at 1; setPlaybackRate turns it into an icon level.
     */
    private int currentRate = 1;
    /**
     * Device of the player named by the latest PlayNotify; download records take their channel,
     * name and platform id from it.
     */
    private HsDevice currentDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.playback_cloud_video_bottom_menu_fragment_layout, null);

        playCloseTextView = view.findViewById(R.id.play_close);
        mainMenuRateTextView = view.findViewById(R.id.rate);
        downloadView = view.findViewById(R.id.download_action);

        View live_action = view.findViewById(R.id.live);
        // Switching to live stops all players, clears the cached cloud videos and turns the type-2
        // player rows into type-1 rows before starting PlayerActivity in mode 1.
        live_action.setOnClickListener(v -> {
            showLoading();
            // Taken on the main thread: the worker below may finish after this fragment is detached.
            Activity activity = requireActivity();
            new Thread(() -> {
                playViewModel.closeAll();
                // Row keys are built as "<userId>;<type>", so user "u7" gives "u7;1" and "u7;2".
                String type1Id = Repository.getInstance().getCurrentLoginUserId() + ";" + 1;
                String type2Id = Repository.getInstance().getCurrentLoginUserId() + ";" + 2;
                AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                appDatabase.selfCloudDao().clearAllCloudVideo();
                // The clear and the re-key run in one transaction, so the type-1 rows are never
                // left cleared without the type-2 rows having been moved across.
                appDatabase.runInTransaction(() -> {
                    appDatabase.playerDao().clearAll(type1Id);
                    appDatabase.playerDao().changePlayType(type2Id, type1Id);
                    // This runs inside the transaction on the worker thread, with the activity
                    // taken at the tap.
                    PlayerActivity.start(activity, 1);
                    dismissLoading();
                    activity.finish();
                });
            }).start();
        });

        playCloseTextView.setOnClickListener(v -> {
            if (playViewModel == null) return;
            // The flag is set before allPlayOrClose runs, so it is already true by the time the
            // call takes effect.
            myPlaybackViewModel.closeCloudVideoByUser = true;
            playViewModel.allPlayOrClose();
        });

        mainMenuRateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is built once and then reused; its listener compares against the
                // fragment's field, not against a value captured when the picker was built.
                if (selectSpeedMultiplierFragment == null) {
                    selectSpeedMultiplierFragment = new SelectSpeedMultiplierFragment();
                    selectSpeedMultiplierFragment.setListener(new SelectSpeedMultiplierFragment.SelectSpeedMultiplierListener() {
                        @Override
                        public void toSelectSpeedMultiplier(int currentRate) {
                            // Speed and icon change only when the picked rate differs from the
                            // current one, and the picker closes in either case.
                            if (currentRate != PlaybackCloudBottomMenuFragment.this.currentRate) {
                                KLog.d("debug playback speed rate = " + currentRate);
                                playViewModel.setPlaybackSpeed(currentRate);
                                PlaybackCloudBottomMenuFragment.this.currentRate = currentRate;
                                setPlaybackRate(PlaybackCloudBottomMenuFragment.this.currentRate);
                            }
                            selectSpeedMultiplierFragment.dismiss();
                        }
                    });
                }
                // Cloud mode and the current rate are set again on every show, so the picker opens
                // at the rate last applied or the one restored by the PlayNotify observer.
                selectSpeedMultiplierFragment.setCloudMode(true);
                selectSpeedMultiplierFragment.setRate(currentRate);
                selectSpeedMultiplierFragment.show(getChildFragmentManager(), "select_rate");
            }
        });

        downloadView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(myPlaybackViewModel.currentPlayUrl)) {
                // The empty filename becomes the DownloadManager notification title.
                toDownload(myPlaybackViewModel.currentPlayUrl, FileManager.getDownloadDir(), "", System.currentTimeMillis());
            }
        });

        setImageLevel(mainMenuRateTextView, 1);

        // Rate and download stay disabled until an observer reports that a cloud video is shown;
        // close starts out enabled.
        mainMenuRateTextView.setEnabled(false);
        playCloseTextView.setEnabled(true);
        downloadView.setEnabled(false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);

        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        appRuntimeDatabase.devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), new Observer<PlayNotify>() {
            @Override
            public void onChanged(PlayNotify playNotify) {
                // The label offers "close all" while any screen is playing, and "reconnect all"
                // otherwise.
                if (playViewModel.isHasPlayingScreen()) {
                    setImageLevel(playCloseTextView, 2);
                    playCloseTextView.setText(R.string.close_all);
                } else {
                    setImageLevel(playCloseTextView, 1);
                    playCloseTextView.setText(R.string.reconnect_all);
                }
                // Each notification first resets the rate icon and disables the button; only the
                // bit-4 branch below turns it back on.
                setImageLevel(mainMenuRateTextView, 1);
                mainMenuRateTextView.setEnabled(false);
                if (playNotify != null) {
                    int position = playNotify.position;
                    MyPlayer myPlayer = playViewModel.getPlayer(position);
                    if (myPlayer != null) {
                        // currentDevice is updated for any existing player, even when no cloud
                        // video is shown.
                        currentDevice = myPlayer.getDevice();
                        PlayerState playerState = myPlayer.getPlayerState();
                        // bit 4: cloud video is shown
                        if ((playerState.playState & 4) > 0) {
                            mainMenuRateTextView.setEnabled(true);
                            currentRate = playerState.currentRate;
                            setPlaybackRate(currentRate);

                            // This observer only enables the download button, so when bit 4 is
                            // clear the button keeps whatever state it had before.
                            downloadView.setEnabled(true);
                        }
                    }
                }
            }
        });

        myPlaybackViewModel.getCloudVideoProcessShowStatusLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Null values are ignored; true or false sets all three controls together.
                if (aBoolean == null) return;
                mainMenuRateTextView.setEnabled(aBoolean);
                downloadView.setEnabled(aBoolean);
                playCloseTextView.setEnabled(aBoolean);
            }
        });
    }

    private void setPlaybackRate(int currentRate) {
        // Maps a rate value to an icon level, e.g. rate 8 → level 7 and rate 132 → level 3; any
        // value not listed, such as 3, keeps level 1.
        int level = 1;
        switch (currentRate) {
            case 1:
                level = 1;
                break;
            case 2:
                level = 5;
                break;
            case 4:
                level = 6;
                break;
            case 8:
                level = 7;
                break;
            case 16:
                level = 8;
                break;
            case 130:
                level = 4;
                break;
            case 132:
                level = 3;
                break;
            case 136:
                level = 2;
                break;
        }
        setImageLevel(mainMenuRateTextView, level);
    }

    /**
     * URLs containing ".m3u8" go to the segment downloader. Everything else is queued with the
     * system DownloadManager. The time argument is not used; the file name and record time come
     * from the current clock instead.
     */
    private void toDownload(String sourceUrl, String rootPath, String filename, long time) {
        if (sourceUrl.contains(".m3u8")) {
            //M3U8 to download
            toDownloadM3u8(sourceUrl, rootPath, filename, time);
            return;
        }

        // The file is named from the current epoch milliseconds T as "T.mp4" in rootPath, and the
        // same T is stored as the record time.
        long time1 = System.currentTimeMillis();
        File videoFile = new File(rootPath, time1 + ".mp4");
        // The id returned by the enqueue is stored in the record so it can be matched with the
        // system download later.
        long id = startDownload(sourceUrl, Uri.fromFile(videoFile), filename);

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadId(id);
        downloadInfo.setSource(sourceUrl);
        // If the channel lookup throws, the record is stored with channel 0.
        try {
            downloadInfo.setChannel(currentDevice.hsPlayerDeviceChannel());
        } catch (Exception e) {
            downloadInfo.setChannel(0);
            e.printStackTrace();
        }
        downloadInfo.setMediaType(2);
        downloadInfo.setTime(time1);
        downloadInfo.setName(currentDevice.getDeviceName());
        downloadInfo.setDeviceId(currentDevice.hsPlayerDevicePlatformId());
        downloadInfo.setUserId(Repository.getInstance().getCurrentLoginUserId());
        downloadInfo.setFilePath(videoFile.getAbsolutePath());

        // The insert runs on a new thread because Room rejects queries on the main thread by
        // default.
        new Thread(() -> AppDatabaseIml.getInstance().getAppDatabase().downloadInfoDao().insert(downloadInfo)).start();
    }

    private void toDownloadM3u8(String sourceUrl, String rootPath, String filename, long time) {
        // The file saved by the segment downloader is rootPath/"T_m3u8.mp4", and onSuccessDownload
        // stores exactly that path.
        long time1 = System.currentTimeMillis();
        File videoFile = new File(rootPath, time1 + ".mp4");
        String targetName = time1 + "_m3u8.mp4";
        M3U8DownloadManager m3U8DownloadManager = new M3U8DownloadManager(FileManager.getDownloadDir(), rootPath, sourceUrl, targetName, 3, new M3U8DownloadManager.IM3U8DownloadListener() {
            @Override
            public void onStart() {
                // Start and each progress report both show the loading indicator; only onError and
                // onSuccessDownload hide it.
                showLoading();
            }

            @Override
            public void onDownloadProgress(float progress) {
                showLoading();
            }

            @Override
            public void onSuccessMergeTs(String filePath) {

            }

            @Override
            public void onErrorMergeTs(String error) {

            }

            @Override
            public void onError(String error) {
                dismissLoading();
            }

            @Override
            public void onSuccessDownload() {
                // Unlike the direct download, an HLS clip is recorded only after it completes, and
                // as MediaData with the player's current thumbnail.
                MediaData mediaData = new MediaData();
                mediaData.setSource(sourceUrl);
                mediaData.setThumbnail(playViewModel.getCurrentThumbnail());
                try {
                    mediaData.setChannel(currentDevice.hsPlayerDeviceChannel());
                } catch (Exception e) {
                    mediaData.setChannel(0);
                    e.printStackTrace();
                }
                mediaData.setMediaType(2);
                mediaData.setTime(time1);
                mediaData.setName(currentDevice.getDeviceName());
                mediaData.setDeviceId(currentDevice.hsPlayerDevicePlatformId());
                mediaData.setUserId(Repository.getInstance().getCurrentLoginUserId());
                mediaData.setFilePath(new File(rootPath, targetName).getAbsolutePath());

                AppDatabaseIml.getInstance().getAppDatabase().mediaDao().insert(mediaData);
                showMessage(R.string.finish);

                dismissLoading();

                // post runs the disable on the view's UI thread, whichever thread this callback
                // arrives on.
                downloadView.post(() -> downloadView.setEnabled(false));
            }
        });
        m3U8DownloadManager.startDownload();
    }

    private long startDownload(String downloadUrl, Uri uri, String title) {
        // Queues one request allowed on mobile or Wi-Fi but not while roaming, with a visible
        // notification and the given file URI as destination.
        final DownloadManager downloadManager =
                (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(title);
        request.setAllowedOverRoaming(false);
        request.setDestinationUri(uri);
        return downloadManager.enqueue(request);
    }
}
