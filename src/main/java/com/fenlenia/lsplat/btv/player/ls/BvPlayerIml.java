/*
 * Plays one device channel's live or recorded stream through an IjkMediaPlayer and keeps a bit-set
 * status in step with the player and with native messages. start builds a query URL from device
 * fields, or uses the external link instead. toStartPlay may hold the request back briefly after a
 * stop. toStartPlayIml then prepares the player, registers the native listener, and posts the work
 * that builds the render view and calls setData, which prepares the source asynchronously. Native
 * messages are matched to this player by the hash of ftag (serial:channel) or by device id and
 * channel, and are handed to the subclass through onChildHandleMsg. Statuses 1 and 8 send a single
 * close message per stop.
 */
package com.fenlenia.lsplat.btv.player.ls;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import com.fh.lib.GLFrameRenderer;
import com.fh.lib.GLFrameSurface;
import com.fenlenia.lsplat.HsPlayerControl;
import com.fenlenia.lsplat.btv.player.bean.JniResponseBean;
import com.fenlenia.lsplat.btv.player.ls.view.IRenderView;
import com.fenlenia.lsplat.core.sapi.log.HSLog;
import com.fenlenia.lsplat.hsplayer.PlayerIml;
import com.mellaza.player.R;
import com.mellaza.player.iml.HttpProxyIml;
import com.mellaza.player.protocol.LSPrivateProtocolIml;
import com.mellaza.player.wrapper.NativeHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Subclasses supply the close command, the play command and the handling of the filtered native
 * messages. They may override isPlayback, checkNeedSettingInfo and the empty hook methods.
 */
public abstract class BvPlayerIml extends PlayerIml {
    private static final Logger LOG = LoggerFactory.getLogger("BvPlayerIml");

    /**
     * Static, so it applies to every instance. setIjkPlayerAttr reads it each time options are
     * applied and sets all four mediacodec options to 1 or 0 from it.
     */
    public static boolean shouldSupportMediaCodec = true;

    /**
     * Set only on the VR path. It holds the GL surface taken from the inflated VR layout.
     */
    private GLFrameSurface surfaceView;
    /**
     * Always created: on the VR path it is the hidden view handed to the GL renderer, otherwise it
     * is the visible player view. Snapshots read their bitmap from it.
     */
    private MyZoomTextureView textureView;
    private View vrRootView;
    /**
     * Built by start or start(long), or copied from externalLinksUrl. setData later passes it to
     * the player, directly or through the proxy.
     */
    private String url;

    /**
     * Returned by getPlayView. It is the VR root view or the texture view, and stays null until
     * the posted view setup has run.
     */
    private View playerView;
    /**
     * Created once by initMediaPlayer and reused through reset() on later starts. release()
     * releases it and sets it to null, and most methods check for null before using it.
     */
    private IjkMediaPlayer mediaPlayer;

    private int mediaPort = 0;
    private int stream = 1;
    private boolean isRecording = false;

    /**
     * -1 means the stream has not yet been read from the device. switchStream overwrites it, and
     * the next start sends it as "si".
     */
    private int currentStream = -1;

    /**
     * When non-empty, both start methods skip URL building and use this address. setData then
     * passes it straight to the player without the proxy.
     */
    private String externalLinksUrl;

    public String getExternalLinksUrl() {
        return externalLinksUrl;
    }

    public void setExternalLinksUrl(String externalLinksUrl) {
        this.externalLinksUrl = externalLinksUrl;
    }

    public IjkMediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    /**
     * Converts the device's channel to zero-based, so channel 1 becomes 0. Returns 0 when there is
     * no device.
     */
    int getChannel() {
        if (getDevice() != null) {
            return getDevice().hsPlayerDeviceChannel() - 1;
        }
        return 0;
    }

    /**
     * Fixed false here. setIjkPlayerAttr turns on packet buffering and the three cache options
     * only when this returns true.
     */
    public boolean isPlayback() {
        return false;
    }

    public boolean isShouldQueryEventId() {
        return shouldQueryEventId;
    }

    /**
     * Reads the device's stream once and caches it. If the read throws, the field stays -1 and the
     * next call tries again.
     */
    public int getCurrentStream() {
        if (currentStream < 0) {
            try {
                currentStream = getDevice().hsPlayerStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentStream;
    }

    public void setCurrentStream(int currentStream) {
        this.currentStream = currentStream;
    }

    /**
     * Device type 9 selects the VR layout in toStartPlayIml and the VR frame setup on first
     * render.
     */
    private boolean isVr() {
        return getDevice().hsPlayerDeviceType() == 9;
    }


    @Override
    public void start() {
        lastProcessSendTime = 0;

        if (!TextUtils.isEmpty(externalLinksUrl)) {
            url = externalLinksUrl;
            toStartPlay();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pt", 0);
        params.put("dev", getDevice().hsPlayerDevicePlatformId());
        // The channel is sent zero-based, matching getChannel, but read without its null-device
        // fallback.
        params.put("ch", getDevice().hsPlayerDeviceChannel() - 1);
        params.put("us", getDevice().hsPlayerDeviceAccount());
        // The password is not put into the URL. It is registered with DevicePasswordManager under
        // the platform id instead.
        DevicePasswordManager.getInstance().add(getDevice().hsPlayerDevicePlatformId(), getDevice().hsPlayerDevicePassword());
        params.put("si", getCurrentStream());

        // Address and port are added only when the device has an IP. This is the same test
        // isLocalDevice uses, apart from the port check.
        if (!TextUtils.isEmpty(getDevice().hsPlayerDeviceIP())) {
            params.put("ip", getDevice().hsPlayerDeviceIP());
            params.put("port", getDevice().hsPlayerDevicePort());
        }

        url = createUrl(params);

        toStartPlay();
    }

    @Override
    public void start(long startTime) {
        lastProcessSendTime = 0;
        if (!TextUtils.isEmpty(externalLinksUrl)) {
            url = externalLinksUrl;
            toStartPlay();
            return;
        }
        long st = getDevice().hsPlaybackStartTime();
        long et = getDevice().hsPlaybackEndTime();
        // Only hour, minute and second are set, so the milliseconds of startTime carry over. For
        // example, startTime 14:30:12.345 gives st 00:00:00.345 and et 23:59:59.345 on the same
        // local day.
        if (st == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            st = calendar.getTimeInMillis();
        }
        if (et == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            et = calendar.getTimeInMillis();
        }
        long ct = startTime;
        if (getDevice().hsPlaybackPlayTime() > 0) {
            ct = getDevice().hsPlaybackPlayTime();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pt", 1);
        params.put("dev", getDevice().hsPlayerDevicePlatformId());
        params.put("ch", getDevice().hsPlayerDeviceChannel() - 1);
        params.put("us", getDevice().hsPlayerDeviceAccount());
        DevicePasswordManager.getInstance().add(getDevice().hsPlayerDevicePlatformId(), getDevice().hsPlayerDevicePassword());
        params.put("si", getCurrentStream());
        params.put("st", st);
        params.put("et", et);
        params.put("ct", ct);
        params.put("ft", getDevice().hsPlayerPlaybackFileType());
        params.put("zt", getDevice().hsPlaybackTimeZone());
        // An event id is sent only when present, and it also sets shouldQueryEventId, which
        // isShouldQueryEventId exposes.
        if (!TextUtils.isEmpty(getDevice().hsPlaybackEventId())) {
            params.put("ev", getDevice().hsPlaybackEventId());
            shouldQueryEventId = true;
        }

        if (!TextUtils.isEmpty(getDevice().hsPlayerDeviceIP())) {
            params.put("ip", getDevice().hsPlayerDeviceIP());
            params.put("port", getDevice().hsPlayerDevicePort());
        }

        url = createUrl(params);

        toStartPlay();
    }

    /**
     * Joins the pairs as key=value with '&' between them and none before the first. Values use
     * their toString text, and the order follows HashMap iteration, not insertion order.
     */
    private String createUrl(Map<String, Object> params) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://stream.example?");
        boolean flag = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!flag) {
                urlBuilder.append('&');
            }
            urlBuilder.append(entry.getKey()).append('=').append(entry.getValue());
            flag = false;
        }
        return urlBuilder.toString();
    }

    private void setData() {
        // The subclass hook runs before the data source is chosen on both paths.
        updateIjkPlayerAttr();
        if (!TextUtils.isEmpty(externalLinksUrl)) {
            try {
                mediaPlayer.setDataSource(url);
                setPlayerAttr();
                mediaPlayer.setOption(4, "soundtouch", 1L);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            // A non-external URL is played through the HTTP proxy cache server. An empty proxy
            // address sets status 8 and nothing is prepared.
            String targetUrl = HttpProxyIml.getInstance().getHttpProxyCacheServer().getProxyUrl(url, false);
            if (TextUtils.isEmpty(targetUrl)) {
                Log.d("BvPlayerIml", "debug targetUrl is NULL");
                changeStatus(8);
                return;
            }

            // Options are applied again after setDataSource, just before prepareAsync. With
            // start-on-prepared and the prepared listener, the stream starts as soon as
            // preparation finishes.
            mediaPlayer.setDataSource(targetUrl);
            setPlayerAttr();
            mediaPlayer.setOption(4, "soundtouch", 1L);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toStartPlay() {
        // ftag is built lazily from serial and zero-based channel. For example, serial "A1" on
        // channel 3 gives "A1:2". Its hashCode is the key native messages carry in arg1.
        if (TextUtils.isEmpty(ftag)) {
            ftag = getDevice().hsPlayerDeviceSerialNumber() + ":" + getChannel();
        }
        if (mediaPlayer == null) {
            toStartPlayIml();
        } else {
            // A start within 1000 ms of stop is held for 500 ms. For example, a stop at t followed
            // by a start at t+300 ms begins at t+800 ms. While startHeld is set, close messages
            // (what 5) for this tag are ignored.
            if (System.currentTimeMillis() - stopTime < 1000) {
                startHeld = true;
                changeStatus(2);
                NativeHandler.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startHeld = false;
                        toStartPlayIml();
                    }
                }, 500);
            } else {
                toStartPlayIml();
            }
        }
    }

    private void toStartPlayIml() {
        // Loading status is set before anything else, and the player is prepared on the caller's
        // thread. The view work and setData run in the posted runnable, so render callbacks are
        // registered before preparation begins.
        changeStatus(2);
        initMediaPlayer();
        // The listener is removed only in release(). Native messages keep reaching this player
        // between starts and stops.
        NativeHandler.getInstance().addHandleMsgListener(nativeMsgListener);
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (isVr()) {
                    // The VR layout gives two views: the texture view is passed to the GL
                    // renderer, and the GL surface is the one shown. isPlayer stays false until
                    // the info listener sees the first rendered frame.
                    vrRootView = View.inflate(HsPlayerControl.getInstance().getApplicationContext(), R.layout.hs_vr_player_root_layout, null);
                    textureView = (MyZoomTextureView) vrRootView.findViewById(R.id.play_view_hide);
                    surfaceView = (GLFrameSurface) vrRootView.findViewById(R.id.play_view_real);
                    playerView = vrRootView;
                    try {
                        surfaceView.getFrameRender().setMyTextureView(textureView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GLFrameRenderer.isPlayer = false;
                    surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                        @Override
                        public void surfaceCreated(SurfaceHolder surfaceHolder) {
                        }

                        @Override
                        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                        }

                        @Override
                        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                        }
                    });
                } else {
                    // Without VR the texture view is itself the player view. Its aspect ratio is
                    // set here, before any video size is known.
                    textureView = new MyZoomTextureView(HsPlayerControl.getInstance().getApplicationContext());
                    playerView = textureView;
                    LOG.debug("MyZoomTextureView create");
                    Log.d("MyZoomTextureView", "MyZoomTextureView create");
                    handleVideoScalingMode();
                }
                textureView.addRenderCallback(new IRenderView.IRenderCallback() {
                    @Override
                    public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
                        Log.d("MyZoomTextureView", "MyZoomTextureView onSurfaceCreated");
                        if (mediaPlayer != null) {
                            holder.bindToMediaPlayer(mediaPlayer);
                            mediaPlayer.setScreenOnWhilePlaying(true);
                            if (!mediaPlayer.isPlaying()) {
                                int status = getStatus();
                                if ((status & 0x100) > 0) {
                                    changeStatus(status);
                                    mediaPlayer.start();
                                    // The lambda reads mediaPlayer when it runs. If release() has
                                    // cleared it before then, the pause is skipped.
                                    textureView.postDelayed(() -> {
                                        if (mediaPlayer != null) {
                                            mediaPlayer.pause();
                                        }
                                    }, 500);
                                } else {
                                    changeStatus(2);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int width, int height) {
                        Log.d("MyZoomTextureView", "MyZoomTextureView onSurfaceChanged");
                    }

                    @Override
                    public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
                        Log.d("MyZoomTextureView", "MyZoomTextureView onSurfaceDestroyed");
                    }
                });
                // Runs on the same posted task, after the view and its callbacks exist.
                setData();
            }
        }, 3);


    }

    /**
     * Posts a cmd_stop_live_audio command for this device, channel and stream. A local device (IP
     * and port set) also gets its address in the JSON and the local flag 1; otherwise the flag is
     * 0.
     */
    void closeHook() {
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("cmd", "cmd_stop_live_audio");
                    object.put("device_id", getDevice().hsPlayerDevicePlatformId());
                    object.put("channel_id", getDevice().hsPlayerDeviceChannel() - 1);
                    object.put("stream_id", getCurrentStream());
                    boolean isLocal = isLocalDevice();
                    if (isLocal) {
                        object.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                        object.put("dev_local_port", getDevice().hsPlayerDevicePort());
                    }
                    LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), object.toString(), isLocal ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            stopTime = System.currentTimeMillis();
            mediaPlayer.stop();
        }
        closeHook();
        /**
         * 无论什么状态都发关闭指令
         */
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sendCloseCmdIml();
            }
        }, 1);

        // Status 1 makes changeStatus send the close message (what 7) if none has been sent since
        // the last other status.
        changeStatus(1);
    }

    @Override
    public void rePlay() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Codes 130, 132 and 136 map to 0.5, 0.25 and 0.125. Any other value is used as the speed
     * itself, so 2 gives 2.0. The raw rate is then sent as message 11, keyed by the ftag hash.
     * Nothing happens without a player.
     */
    public void setPlayerRate(int rate) {
        if (mediaPlayer != null) {
            float speed;
            if (rate == 130) {
                speed = 0.5F;
            } else if (rate == 132) {
                speed = 0.25F;
            } else if (rate == 136) {
                speed = 0.125F;
            } else {
                speed = rate;
            }
            HSLog.d("BvPlayerIml debug setRate rate = " + rate + " , speed = " + speed);
            mediaPlayer.setSpeed(speed);
            if (TextUtils.isEmpty(ftag)) {
                ftag = getDevice().hsPlayerDeviceSerialNumber() + ":" + getChannel();
            }
            Message message = Message.obtain();
            message.what = 11;
            message.arg1 = ftag.hashCode();
            message.arg2 = rate;
            NativeHandler.getInstance().sendMessage(message);
        }
    }

    /**
     * Same rate mapping as setPlayerRate, but only the player's speed changes and no native
     * message is sent.
     */
    public void setPlayerRateOnly(int rate) {
        if (mediaPlayer != null) {
            float speed;
            if (rate == 130) {
                speed = 0.5F;
            } else if (rate == 132) {
                speed = 0.25F;
            } else if (rate == 136) {
                speed = 0.125F;
            } else {
                speed = rate;
            }
            HSLog.d("BvPlayerIml debug setRate rate = " + rate + " , speed = " + speed);
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void release() {
        super.release();
        NativeHandler.getInstance().removeHandleMsgListener(nativeMsgListener);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            isRecording = false;
            mediaPlayer = null;
        }

        changeStatus(8);
    }

    @Override
    public void takePhoto(File file) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            snapshotByTextureView(file);
        }
    }

    @Override
    public void startRecord(File file) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            isRecording = true;
            int ret = mediaPlayer.startRecord(file.getAbsolutePath());
            LOG.debug("startRecord debug record startRecord ret = " + ret + " file = " + file.getAbsolutePath());
            changeStatus(getStatus() | 0x40);
        }
    }


    @Override
    public void stopRecord() {
        if (mediaPlayer != null) {
            int ret = mediaPlayer.stopRecord();
            LOG.debug("stopRecord debug record startRecord ret = " + ret);
        }
        // The recording bit and the isRecording field are cleared even when there is no player.
        isRecording = false;
        changeStatus(getStatus() & (~0x40));
    }

    @Override
    public void setRate(int rate) {

    }

    /**
     * Sends cmd_play_live_audio on a new thread, with the same fields and local/remote choice as
     * closeHook.
     */
    private void sendVolumeCmd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("cmd", "cmd_play_live_audio");
                    object.put("device_id", getDevice().hsPlayerDevicePlatformId());
                    object.put("channel_id", getDevice().hsPlayerDeviceChannel() - 1);
                    object.put("stream_id", getCurrentStream());
                    boolean isLocal = isLocalDevice();
                    if (isLocal) {
                        object.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                        object.put("dev_local_port", getDevice().hsPlayerDevicePort());
                    }
                    LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), object.toString(), isLocal ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void switchSoundOn() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(100.0F, 100.0F);
            changeStatus(getStatus() | 0x10);
        }
    }

    @Override
    public void switchSoundOff() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
        changeStatus(getStatus() & (~0x10));
    }

    @Override
    public void switchStream(int stream) {
        setCurrentStream(stream);
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isLoading() {
        return (getStatus() & 2) > 0;
    }

    @Override
    public boolean isRecording() {
        if (mediaPlayer != null) {
            return isRecording;
        }
        return false;
    }

    @Override
    public View getPlayView() {
        return playerView;
    }

    public GLFrameSurface getVRView() {
        return surfaceView;
    }


    /**
     * Hook run at the start of setData, before the data source is set.
     */
    public void updateIjkPlayerAttr() {

    }

    /**
     * Hook run after the base options in setPlayerAttr, so options set here override them.
     */
    public void onInitMediaPlayer(IjkMediaPlayer mediaPlayer) {

    }

    /**
     * Hook run after this class's own handling of every player info event.
     */
    public void onMediaPlayerInfo(IMediaPlayer mediaPlayer, int i, int k) {

    }

    private void initMediaPlayer() {
        // A player that already exists is reset and muted and then reused. This path returns
        // before setPlayerAttr, and setData applies the options later. Listeners are attached only
        // when the player is first created.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.setVolume(0, 0);
            return;
        } else {
            // New players start muted. Sound is turned on again by the info listener from bit
            // 0x10.
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setLogEnabled(HSLog.enable());
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    // Playback resumes as soon as a seek completes.
                    mp.start();
                }
            });
            mediaPlayer.setOnPreparedListener((mp) -> mp.start());
            mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int k) {
                    Log.d("BvPlayerIml", "player info i = " + i + " , k = " + k);
                    // On the first rendered frame, VR mode gives the renderer the video size and
                    // marks it playing. The first-frame listener is called, and status 4 is set
                    // only when that listener exists.
                    if (i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (isVr()) {
                            HsPlayerControl.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    surfaceView.getFrameRender().refreshFrameSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                                    GLFrameRenderer.isPlayer = true;
                                    setVRMode(0);
                                }
                            }, 3);
                        }

                        if (getOnRenderedFirstFrameListener() != null) {
                            getOnRenderedFirstFrameListener().onRenderedFirstFrame();
                            changeStatus(4);
                        }
                    } else if (i == 10003 ||
                            i == 9 && k == 9) {
                        if ((getStatus() & 0x10) > 0) {
                            iMediaPlayer.setVolume(100.0F, 100.0F);
                        } else {
                            iMediaPlayer.setVolume(0, 0);
                        }
                    }
                    onMediaPlayerInfo(iMediaPlayer, i, k);
                    // Returning false leaves the event for the player's default handling.
                    return false;
                }

                @Override
                public void onInfoAudioPcmData(IMediaPlayer iMediaPlayer, byte[] bytes, int i) {

                }

                @Override
                public boolean onInfoSEI(IMediaPlayer iMediaPlayer, int i, int i1, String s) {
                    return false;
                }
            });
            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int k) {
                    // Any player error ends the session with status 8 and no restart. The error
                    // codes are only logged.
                    LOG.debug("player error i = " + i + " , k = " + k);
                    changeStatus(8);
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // Status 8 comes before the completion callback, so the close message is
                    // already sent when the listener runs.
                    changeStatus(8);
                    if (getOnCompletionListener() != null) {
                        getOnCompletionListener().onCompletion(BvPlayerIml.this);
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    // New video dimensions and sample aspect ratio reach the view on the posted
                    // task, and the scaling mode is then applied again.
                    if (textureView instanceof MyZoomTextureView) {
                        HsPlayerControl.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                textureView.setVideoSize(width, height);
                                textureView.setVideoSampleAspectRatio(sar_num, sar_den);
                                handleVideoScalingMode();
                            }
                        }, 3);
                    }
                }
            });
        }
        setPlayerAttr();
    }


    /**
     * Guard for callers that run before initMediaPlayer or after release.
     */
    private void setPlayerAttr() {
        if (mediaPlayer == null) {
            return;
        }
        setIjkPlayerAttr();
        onInitMediaPlayer(mediaPlayer);
    }

    /**
     * Reads mediaPlayer without a null check, so callers must ensure a player exists, as
     * setPlayerAttr does. Live streams get packet-buffering 0 and playback gets 1, plus the cache
     * options.
     */
    public void setIjkPlayerAttr() {
        boolean isSupportMediaCodec = shouldSupportMediaCodec;

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L); // framedrop
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L); // 默认帧过滤
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-position-notify", 1L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", isSupportMediaCodec ? 1L : 0L); //1开启 0关闭硬解
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", isSupportMediaCodec ? 1L : 0L); //1开启 0关闭硬解
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", isSupportMediaCodec ? 1L : 0L); //1开启 0关闭硬解
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", isSupportMediaCodec ? 1L : 0L); //1开启 0关闭硬解
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L); //1开启 0关闭
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L); //1开启 0关闭
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
        if (isPlayback()) {
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1L);
        } else {
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        }
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start", 0L);
        //开启倍速变调
        mediaPlayer.setOption(4, "soundtouch", 1L);

        /**
         * 播放前的探测时间
         */
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 10 * 1000);
        /**
         * 播放前的探测Size
         */
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10 * 1024);
        if (isPlayback()) {
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_cached_duration", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_check_period", 0);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_delete_period", 100);
        }
    }

    /**
     * Copies the current frame into a bitmap the size of the video. The copy result is logged and
     * the file is written either way.
     */
    private void snapshotByMediaPlayer(File file) {
        if (file == null) return;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            Bitmap bitmap = Bitmap.createBitmap(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), Bitmap.Config.ARGB_8888);
            boolean ret = mediaPlayer.getCurrentFrame(bitmap);
            LOG.debug("snapshotByMediaPlayer debug snapshot getCurrentFrame ret = " + ret);
            saveBitmapToFile(bitmap, file);
        }
    }


    /**
     * Both a file and a texture view are needed. If either is null, no file is created.
     */
    private void snapshotByTextureView(File file) {
        if (file == null || textureView == null) return;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            saveBitmapToFile(textureView.getBitmap(), file);
        }
    }

    /**
     * Writes a JPEG at quality 100. Any error is logged and the stream is still closed in finally,
     * and failures while closing are ignored.
     */
    private void saveBitmapToFile(Bitmap bitmap, File file) {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Scaling mode 1 selects aspect ratio 3, and every other mode selects 0.
     */
    private void handleVideoScalingMode() {
        if (textureView instanceof MyZoomTextureView) {
            if (getVideoScalingMode() == 1) {
                textureView.setAspectRatio(3);
            } else {
                textureView.setAspectRatio(0);
            }
        }
    }

    /**
     * Set by stop() when a player exists. toStartPlay compares it with the clock to decide whether
     * to hold a restart.
     */
    private long stopTime = 0;
    /**
     * True while a restart is held back (toStartPlay): a close (what 5) under this player's tag is
     * then the stopped session's, as the restarted one has no source yet, and must not stop it.
     */
    private volatile boolean startHeld = false;

    /**
     * Empty until first needed. Its hashCode is sent in messages 7 and 11 and must match arg1 in
     * messages 4, 5 and 10.
     */
    private String ftag = "";
    private boolean shouldQueryEventId = false;
    /**
     * Time carried by the last accepted progress message. Older ones are dropped, and start and
     * statuses 1 and 8 reset it to 0.
     */
    private long lastProcessSendTime = 0;
    /**
     * Arms the close message. Any status other than 1 or 8 re-arms it, and sending the message
     * disarms it.
     */
    private boolean shouldSendCloseMsg = true;

    /**
     * May return "" if nothing has built the tag yet.
     */
    public String getFtag() {
        return ftag;
    }

    /**
     * Message 1 carries a JSON response. Messages 4 and 10 carry progress for a tag. Message 5 is
     * a close for a tag.
     */
    private NativeHandler.NativeMsgListener nativeMsgListener = new NativeHandler.NativeMsgListener() {
        @Override
        public void onHandleMsg(Message message) {
            switch (message.what) {
                case 1:
                    try {
                        String msg = (String) message.obj;
                        JSONObject response = new JSONObject(msg);
                        String command = response.optString("type");
                        String deviceId = response.optString("device_id");
                        int channelId = response.optInt("channel_id");
                        int code = response.optInt("code");

                        // Login results are checked before the device filter below. Only a failure
                        // for this player's device can stop this player.
                        if ("login".equals(command) && TextUtils.equals(deviceId, getDevice().hsPlayerDevicePlatformId())){
                            JniResponseBean responseBean = new JniResponseBean();
                            responseBean.getPaserResponse(msg);
                            // A login counts as failed unless percent is 100 and code is 0. A
                            // local device stops on codes of 200 or above, and a remote device on
                            // codes below 200. For example, code 201 stops a local player but not
                            // a remote one.
                            if (responseBean.getPercent() != 100 || responseBean.getResponseCode() != 0) {
                                if (isLocalDevice()) {
                                    if (responseBean.getResponseCode() >= 200) {
                                        stop();
                                    }
                                } else if (responseBean.getResponseCode() < 200) {
                                    stop();
                                }
                            }
                        }

                        if (!TextUtils.equals(deviceId, getDevice().hsPlayerDevicePlatformId())) {
                            return;
                        }

                        // Session errors are reported only while the status still has the loading
                        // bit.
                        if ("session_status".equals(command) && isLoading()) {
                            if (code != 0) {
                                postPlayError(code);
                            }
                        } else if ("nvr_voice_talk_status".equals(command)) {
                            onChildHandleMsg(message);
                        } else if (deviceId.equals(getDevice().hsPlayerDevicePlatformId()) && getChannel() == channelId) {
                            if ("get_param".equals(command) || "set_param".equals(command)) {
                                // Parameter replies are forwarded only when the subclass asks for
                                // them.
                                if (checkNeedSettingInfo()) {
                                    onChildHandleMsg(message);
                                }
                            } else if ("record_search".equals(command)) {
                                //回调录像文件搜索
                                if (code != 0) {
                                    postPlayError(code);
                                    return;
                                }
                                onChildHandleMsg(message);
                            } else if ("live_audio_status".equals(command)) {
                                //是否自开启收听
                                if (code != 0) {
                                    postActionError(code);
                                }
                            } else if ("ptz_status".equals(command)) {
                                //PTZ
                                if (code == 701 || code == 702 || code == 703) {
                                    postActionError(code);
                                    return;
                                }
                            } else if ("voice_talk_status".equals(command)) {
                                //双向语音状态
                                onChildHandleMsg(message);
                            } else if ("variable_record".equals(command)) {
                                //录像
                                onChildHandleMsg(message);
                            } else if ("pause_record".equals(command)) {
                                //暂停录像
                                onChildHandleMsg(message);
                            } else if ("resume_record".equals(command)) {
                                //恢复录像
                                onChildHandleMsg(message);
                            } else if ("live_playing_percent".equals(command) || "record_playing_percent".equals(command)) {
                                //播放百分比
                                if (code != 0) {
                                    postPlayError(code);
                                    return;
                                }
                                final int percent = response.optInt("percent");
                                // A zero percent is not forwarded, but a nonzero code is still
                                // reported first.
                                if (percent == 0) {
                                    return;
                                }
                                onChildHandleMsg(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // Message 4 goes on to the tag check only while playing. Message 10 is checked
                    // in all cases.
                    if (!isPlaying()) {
                        return;
                    }
                    // falls through
                case 10:
                    if (TextUtils.isEmpty(ftag)) {
                        ftag = getDevice().hsPlayerDeviceSerialNumber() + ":" + getChannel();
                    }
                    if (message.arg1 == ftag.hashCode()) {
                        if (message.obj != null) {
                            try {
                                // A timestamp older than the last accepted one drops the message.
                                // For example, last 5000 and new 4900 means no forward. An obj
                                // that is not a Long is logged and the message is still forwarded.
                                long time = (long) message.obj;
                                if (time < lastProcessSendTime) {
                                    return;
                                }
                                lastProcessSendTime = time;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        onChildHandleMsg(message);
                    }
                    break;
                case 5:
                    if (TextUtils.isEmpty(ftag)) {
                        ftag = getDevice().hsPlayerDeviceSerialNumber() + ":" + getChannel();
                    }
                    // A matching close stops audio and sets status 1, which sends the close
                    // message if due. It does not send the subclass close command.
                    if (message.arg1 == ftag.hashCode() && !startHeld) {
                        closeHook();
                        changeStatus(1);
                    }
                    break;
            }
        }
    };

    @Override
    public void changeStatus(int status) {
        try {
            if (status != 1 && status != 8) {
                shouldSendCloseMsg = true;
            } else {
                lastProcessSendTime = 0;
                // only one close message per stop
                if (shouldSendCloseMsg) {
                    shouldSendCloseMsg = false;
                    if (TextUtils.isEmpty(ftag)) {
                        ftag = getDevice().hsPlayerDeviceSerialNumber() + ":" + getChannel();
                    }
                    Message message = Message.obtain();
                    message.what = 7;
                    message.arg1 = ftag.hashCode();
                    NativeHandler.getInstance().sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.changeStatus(status);
    }

    /**
     * Playback errors are reported with the code as the first value and 0 as the second.
     */
    void postPlayError(int code) {
        if (getOnErrorListener() != null) {
            getOnErrorListener().onError(this, code, 0);
        }
    }


    /**
     * Action errors are reported with 0 as the first value and the code as the second, so
     * listeners can tell the two kinds apart.
     */
    void postActionError(int code) {
        if (getOnErrorListener() != null) {
            getOnErrorListener().onError(this, 0, code);
        }
    }

    /**
     * Local means an IP is set and the port is positive. This chooses the local flag and address
     * fields in the audio commands and the login stop rule.
     */
    boolean isLocalDevice() {
        return !TextUtils.isEmpty(getDevice().hsPlayerDeviceIP())
                && getDevice().hsPlayerDevicePort() > 0;
    }


    abstract void sendPlayCmd();

    /**
     * Called on the control thread from stop(), whatever the status.
     */
    abstract void sendCloseCmdIml();

    /**
     * Receives only messages that passed this class's device, channel, tag, timestamp and code
     * filters.
     */
    abstract void onChildHandleMsg(Message message);

    /**
     * Default false, so get_param and set_param replies are not forwarded unless a subclass
     * overrides this.
     */
    boolean checkNeedSettingInfo() {
        return false;
    }

}
