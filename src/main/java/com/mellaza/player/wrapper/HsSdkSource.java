/*
 * Streams audio and video frames from a remote device into the proxy cache through the Source
 * interface. The constructor parses the query of the source URL into PlayerParams and a connection
 * key. open() registers a native message listener, creates a FrameQueue connection and drives a
 * small state machine that sends JSON commands through LSPrivateProtocolIml. For recordings it
 * searches first, then plays. open() then blocks until the first frame arrives or playback ends.
 * read() hands out frame bytes in buffer-sized pieces, while the listener reacts to device status
 * by reconnecting, ending, or moving on to the next recorded segment. close() tears the connection
 * down and stops the command executor.
 */
package com.mellaza.player.wrapper;

import android.os.Message;
import android.text.TextUtils;

import com.fenlenia.lsplat.btv.player.ls.DevicePasswordManager;
import com.fenlenia.lsplat.core.sapi.log.HSLog;
import com.mellaza.player.protocol.LSPrivateProtocolIml;
import com.mellaza.player.videocache.Preconditions;
import com.mellaza.player.videocache.ProxyCacheException;
import com.mellaza.player.videocache.Source;
import com.mellaza.player.videocache.SourceInfo;
import com.mellaza.player.videocache.sourcestorage.SourceInfoStorage;
import com.mellaza.player.videocache.sourcestorage.SourceInfoStorageFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Two modes are fixed at construction. In the audio mode, changePlayState, execCmd and
 * execCmdThread return at once, and message type 1 is ignored. In that mode only frame reading and
 * the ftag-keyed messages have any effect.
 */
public class HsSdkSource implements Source {

    private final static Logger LOG = LoggerFactory.getLogger("HsSdkSource");

    private SourceInfo sourceInfo;
    private final SourceInfoStorage sourceInfoStorage;
    private final PlayerParams playerParams;

    /**
     * Key for FrameQueue connections. Its hashCode is compared with msg.arg1 and sent as arg1 in
     * outgoing messages. parse builds it as "deviceId:channel", and the audio mode sets it to
     * "255".
     */
    private String ftag = "";
    private static final String PLAY_LIVE_CMD = "cmd_play_live_video";
    private static final String STOP_LIVE_CMD = "cmd_stop_live_video";
    private static final String PLAY_RECORD_CMD = "cmd_play_record_stream";
    private static final String RESUME_RECORD_CMD = "cmd_continue_record_stream";
    private static final String SEEK_RECORD_CMD = "cmd_skip_record_stream";
    private static final String STOP_RECORD_CMD = "cmd_stop_record_stream";
    private static final String SEARCH_RECORD_CMD = "cmd_start_record_search";

    /**
     * Stays -1 until a live_playing_percent message carries connType. A successful p2p_status
     * reconnects only when this is known and is neither 1 nor 4.
     */
    private int currentConnectType = -1;
    /**
     * Incremented on each reconnect caused by an error code. Once it reaches MAX_RECONNECT_SIZE,
     * the next reconnectable error ends playback instead.
     */
    private int currentConnectSize = 0; // 当前的重试次数
    // 连接诶断开重连的时候播放时间应该从断开前的帧时间戳开始
    private long reconnectTimeMs = 0; // 流断开重连的时间
    private long seekToTimeMs = 0; // 拖拽到指定时间播放
    /**
     * Bounds of the recorded segment now playing, in the time units of the search list. They are
     * set by both seekTo overloads, by the first play, and by message type 3. file_end uses them
     * to find what plays next.
     */
    private long nowStartPlayTimePart = 0; // 当前播放的时间片段开始时间
    private long nowEndPlayTimePart = 0; // 结束时间
    private long totalReadSize = 0;

    /**
     * Created in open() and consumed by read(). close() destroys it and sets it to null, so read()
     * after close() has no item to read from.
     */
    private FrameQueue.PipedStreamItem pipedStreamItem;

    /**
     * END_STATE is terminal: changePlayState returns early once it is set, so no later message can
     * restart playback. The audio mode writes -1, which matches no named state, so read's INIT/END
     * check passes.
     */
    private volatile int playState = 0;
    private static final int INIT_STATE = 0; //初始化状态
    private static final int SEND_PLAY_CMD_STATE = 1; // 发送播放命令状态
    private static final int SEND_SEARCH_CMD_STATE = 2; // 发送搜索状态
    private static final int RECONNECT_STATE = 3; // 重连状态
    private static final int SEEK_STATE = 4; // 拖拽状态
    private static final int END_STATE = 5; // 结束状态
    private final Object lock = new Object();

    private static final int MAX_RECONNECT_SIZE = 3; // 最大重连次数
    static final int DEFAULT_BUFFER_SIZE = 8 * 1024;
    private static final long TIME_OUT = 20 * 1000L; // 打开时等待首帧的超时时间，单位是ms

    private static final int AUDIO_AAC = 2;
    private static final int AUDIO_G711U = 3;
    private static final int AUDIO_G711A = 4;
    private static final int AUDIO_MP2 = 5;

    /**
     * A single thread, so commands reach the device in the order they were submitted. close()
     * shuts it down and sets it to null; after that execCmd drops commands and execCmdThread
     * starts its own thread.
     */
    private ExecutorService executors;

    /**
     * Created in open() and released either by message type 6 (first frame) or by END_STATE. Each
     * release also sets the field to null, so a second release is skipped.
     */
    private CountDownLatch countDownLatch;

    private boolean isNvrAudioPlayer = false;
    private ByteBuffer byteBuffer = null;
    /**
     * Set by message type 8. The next read() then empties the frame queue and returns 0 instead of
     * delivering a frame.
     */
    private volatile boolean shouldClearCacheFrame = false;

    /**
     * Written by read() when an audio frame arrives and polled by the message type 9 thread. It
     * stays 0 until the first audio frame.
     */
    private volatile int audioSampleRate = 0;
    private int playbackRate = 1;

    /**
     * Zero means the next playback video frame reports its timestamp at once; any other value
     * delays the report. open() and close() reset it.
     */
    private long lastTime = 0;
    private long lastDelay = 0;

    /**
     * Shares the SourceInfo and storage of the given source, but builds a fresh executor and
     * PlayerParams and parses the URL again. No play state, listener or frame connection is
     * carried over.
     */
    public HsSdkSource(HsSdkSource source) {
        this.sourceInfo = source.sourceInfo;
        this.sourceInfoStorage = source.sourceInfoStorage;
        this.executors = Executors.newSingleThreadExecutor();
        playerParams = new PlayerParams();
        String uri = getUrl();
        // A URL containing the fixed call marker skips parsing: PlayerParams stays empty and the
        // object runs in the audio mode.
        if (!uri.contains("http://longse.com/nvr-call")) {
            parse(getUrl());
            isNvrAudioPlayer = false;
        } else {
            isNvrAudioPlayer = true;
            ftag = "255";
        }
    }

    public HsSdkSource(String url) {
        // Uses an empty storage, so the lookup below finds nothing and a new SourceInfo is made.
        this(url, SourceInfoStorageFactory.newEmptySourceInfoStorage());
    }

    // mellaza://?pt=回显类型//过渡/播放/搜素&dev=dev_id&ch=channel&us=user_name&pw=dev_password&ct=设置播放的开始时间&si=streamId
    // &ft=0不搜素 1 sd卡录像 2, 表示云录像 4 表示所有 3表示平台录像&zt=时区&st=搜素开始时间&et=搜素结束时间

    public HsSdkSource(String url, SourceInfoStorage sourceInfoStorage) {
        this.sourceInfoStorage = Preconditions.checkNotNull(sourceInfoStorage);
        SourceInfo sourceInfo = sourceInfoStorage.get(url);
        this.sourceInfo = sourceInfo == null
                ? new SourceInfo(url, Integer.MIN_VALUE, "mellaza/*")
                : sourceInfo;
        this.executors = Executors.newSingleThreadExecutor();
        playerParams = new PlayerParams();
        if (!url.contains("http://longse.com/nvr-call")) {
            // Parses getUrl(), the URL held by sourceInfo, which can be the stored entry's URL
            // rather than the argument.
            parse(getUrl());
            isNvrAudioPlayer = false;
        } else {
            isNvrAudioPlayer = true;
            ftag = "255";
        }
    }

    /**
     * Receives every native message while registered between open() and close(). Each branch first
     * filters by device and channel, or by the ftag hash, so other sources' messages are ignored.
     */
    private final NativeHandler.NativeMsgListener nativeMsgListener = new NativeHandler.NativeMsgListener() {
        @Override
        public void onHandleMsg(Message msg) {
            // Type 1 carries a JSON status string; any parse or cast failure is caught and
            // printed. The device check comes before session_status, but the channel check comes
            // after it. So a session status for any channel of the same device still changes the
            // state.
            if(msg.what == 1) {
                if(playerParams != null && !isNvrAudioPlayer) {
                    try {
                        String jsonData = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String type = jsonObject.optString("type");
                        String deviceId = jsonObject.optString("device_id");
                        int channel = jsonObject.optInt("channel_id");
                        if(!TextUtils.equals(deviceId, playerParams.getDeviceId())) {
                            return;
                        }
                        int code = jsonObject.optInt("code");
                        if (TextUtils.equals(type, "session_status")) {
                            // A nonzero session code ends playback. Zero moves to
                            // SEND_PLAY_CMD_STATE, which sends a play or search command depending
                            // on the player type.
                            if (code != 0) {
                                // 0表示正常
                                changePlayState(END_STATE);
                                return;
                            } else {
                                changePlayState(SEND_PLAY_CMD_STATE);
                            }
                        }
                        if(channel != playerParams.getChannel()) {
                            return;
                        }
                        if(TextUtils.equals(type, "live_playing_percent")) {
                            if (code != 0) {
                                // Example: code 500 with currentConnectSize 0 raises it to 1 and
                                // reconnects. The fourth such error arrives with the count at 3,
                                // so it falls through and ends. A code outside isShouldReconnect
                                // ends at once.
                                if (isShouldReconnect(code)) {
                                    if (currentConnectSize < MAX_RECONNECT_SIZE) {
                                        currentConnectSize++;
                                        changePlayState(RECONNECT_STATE);
                                        return;
                                    }
                                }
                                changePlayState(END_STATE);
                                return;
                            }
                            // Kept for the p2p_status branch below; messages without connType
                            // leave the last value.
                            if (jsonObject.has("connType")) {
                                int connType = jsonObject.optInt("connType");
                                currentConnectType = connType;
                            }
                        } else if(TextUtils.equals(type, "record_playing_percent")) {
                            // 0表示正常
                            if (code != 0) {
                                if (code != 0) {
                                    // Same reconnect-or-end rule as live playback, sharing one
                                    // counter with it.
                                    if (isShouldReconnect(code)) {
                                        if (currentConnectSize < MAX_RECONNECT_SIZE) {
                                            currentConnectSize++;
                                            changePlayState(RECONNECT_STATE);
                                            return;
                                        }
                                    }
                                    changePlayState(END_STATE);
                                    return;
                                }
                                changePlayState(END_STATE);
                                return;
                            }
                        } else if (TextUtils.equals(type, "p2p_status")) {
                            HSLog.d("debug p2p_status HsSdkSource");
                            // Player type 1 is recorded playback, which ignores p2p status.
                            if(playerParams != null && playerParams.getPlayerType() == 1) {
                                HSLog.d("debug p2p_status HsSdkSource is playback,return");
                                return;
                            }
                            HSLog.d("debug p2p_status HsSdkSource run");
                            // 直播也会收到这个消息，不判断
                            if(code == 0 && !(currentConnectType == -1 || currentConnectType == 1 || currentConnectType == 4)) {
                                changePlayState(RECONNECT_STATE);
                            }
                        } else if(TextUtils.equals(type, "record_search")) {
                            //查询搜索结果
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            // A failed search or a missing data array ends playback. Otherwise the
                            // existing list object is cleared and refilled, or a new one is made.
                            if (code == 0 && dataArray != null) {
                                List<SearchTimeItem> list = playerParams.getSearchTimeItemList();
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.clear();
                                long totalTime = 0;
                                long currentTimeMillis = System.currentTimeMillis();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject object = dataArray.optJSONObject(i);
                                    SearchTimeItem item = new SearchTimeItem();
                                    long startTime = object.optLong("ST");
                                    // An entry is kept only if both ST and ET are nonzero, so a
                                    // half-filled entry is dropped.
                                    if (startTime != 0) {
                                        //有时候服务器吐出自己设备的时间是大于当前本机比较的时间的，就需要做容错，
                                        // 如果startTime > currentTimeMillis 说明是错误的值
                                        long time = startTime * 1000L;
                                        // A start of 100 becomes 100000 when that is not later
                                        // than the device clock now. If the product is later than
                                        // now, the raw value is kept. ET gets the same test on its
                                        // own.
                                        startTime = time > currentTimeMillis ? startTime : time;
                                        item.setStartTime(startTime);
                                        long endTime = object.optLong("ET");
                                        if (endTime != 0) {
                                            long time2 = endTime * 1000L;
                                            endTime = time2 > currentTimeMillis ? endTime : time2;
                                            // Sums the kept durations in the units chosen above.
                                            // TT is stored as given, and a missing file_type
                                            // defaults to 4.
                                            totalTime += (endTime - startTime);
                                            item.setEndTime(endTime);
                                            long tt = object.optLong("TT");
                                            item.setTotalTime(tt);
                                            item.setFileType(object.optInt("file_type", 4));
                                            list.add(item);
                                        }
                                    }
                                }
                                // Example: two kept items of 60000 and 30000 give 90000, reported
                                // as a duration of 90.
                                int realDuration = (int) (totalTime / 1000);
                                HSLog.d("pipe stream debug search playback video duration realDuration = " + realDuration);
                                FrameQueue.getInstance().setDuration(ftag, realDuration);
                                // With an event id, PlayerParams.getShortEventTime filters the
                                // list, and the filtered result is used when it is not empty.
                                // Every branch sorts by ascending start time, and null entries
                                // compare as equal.
                                if(!TextUtils.isEmpty(playerParams.getEventId())) {
                                    List<SearchTimeItem> eventList = PlayerParams.getShortEventTime(list);
                                    if (eventList != null && eventList.size() > 0) {
                                        Collections.sort(eventList, new Comparator<SearchTimeItem>() {
                                            @Override
                                            public int compare(SearchTimeItem o1, SearchTimeItem o2) {
                                                if (o1 != null && o2 != null) {
                                                    return Long.compare(o1.getStartTime(), o2.getStartTime());
                                                }
                                                return 0;
                                            }
                                        });
                                        playerParams.setSearchTimeItemList(eventList);
                                    } else {
                                        Collections.sort(list, new Comparator<SearchTimeItem>() {
                                            @Override
                                            public int compare(SearchTimeItem o1, SearchTimeItem o2) {
                                                if (o1 != null && o2 != null) {
                                                    return Long.compare(o1.getStartTime(), o2.getStartTime());
                                                }
                                                return 0;
                                            }
                                        });
                                        playerParams.setSearchTimeItemList(list);
                                    }
                                } else {
                                    Collections.sort(list, new Comparator<SearchTimeItem>() {
                                        @Override
                                        public int compare(SearchTimeItem o1, SearchTimeItem o2) {
                                            if (o1 != null && o2 != null) {
                                                return Long.compare(o1.getStartTime(), o2.getStartTime());
                                            }
                                            return 0;
                                        }
                                    });
                                    playerParams.setSearchTimeItemList(list);
                                }
                                // Triggers the first play from the new list. If no entry was kept,
                                // the play step finds an empty list and sends another search.
                                changePlayState(SEND_PLAY_CMD_STATE);
                            } else {
                                changePlayState(END_STATE);
                            }
                        } else if(TextUtils.equals(type, "file_end")) {
                            //当收到文件流结束时发送一条拖拽回放命令
                            List<SearchTimeItem> list = playerParams.getSearchTimeItemList();
                            if(list != null) {
                                long startTime = 0;
                                long endTime = 0;
                                int fileType = 0;
                                boolean isFind = false;
                                for (int i =0; i < list.size(); i ++) {
                                    // 找到当前片段的剩余部分或下一个片段
                                    if(i < list.size() - 1 && list.size() > 1) {
                                        SearchTimeItem item = list.get(i);
                                        // Example with items [0,100] and [200,300]: a segment end
                                        // of 50 continues with 50 to 100. An end of 100 is not
                                        // inside the first item, so it jumps to 200 to 300. Items
                                        // whose start equals their end are skipped as targets.
                                        if(nowEndPlayTimePart >= item.getStartTime()) {
                                            if(nowEndPlayTimePart < item.getEndTime()) {
                                                nowStartPlayTimePart = nowEndPlayTimePart;
                                                nowEndPlayTimePart = item.getEndTime();
                                                startTime = nowStartPlayTimePart;
                                                endTime = nowEndPlayTimePart;
                                                fileType = item.getFileType();
                                                isFind = true;
                                                break;
                                            } else {
                                                SearchTimeItem nextItem = list.get(i + 1);
                                                if(nowEndPlayTimePart <= nextItem.getStartTime() && nextItem.getStartTime() != nextItem.getEndTime()) {
                                                    nowStartPlayTimePart = nextItem.getStartTime();
                                                    nowEndPlayTimePart = nextItem.getEndTime();
                                                    startTime = nowStartPlayTimePart;
                                                    endTime = nowEndPlayTimePart;
                                                    fileType = nextItem.getFileType();
                                                    isFind = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if(isFind) {
                                    execCmd(playbackCmd(
                                            startTime,
                                            endTime,
                                            fileType,
                                            SEEK_RECORD_CMD));
                                }else{
                                    changePlayState(END_STATE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if(msg.what == 3) {
                HSLog.d("debug seekTo recv msg arg2 = "+msg.arg2);
                // Type 3 carries segment bounds for this ftag in arg1 and arg2, which are
                // multiplied by 1000 before storing.
                if(ftag != null && ftag.equals(msg.obj)) {
                    nowStartPlayTimePart = msg.arg1 * 1000L;
                    nowEndPlayTimePart = msg.arg2 * 1000L;
                }
            } else if(msg.what == 6) {
                // Type 6 marks the first frame. It releases open() only once, because the latch
                // field is then set to null. In the device mode it turns on audio after one
                // second, on its own thread so the listener is not blocked.
                if(msg.arg1 == ftag.hashCode()) {
                    if(countDownLatch != null) {
                        pipedStreamItem.setFirstFrame(false);
                        countDownLatch.countDown();
                        countDownLatch = null;
                        if(!isNvrAudioPlayer) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        execCmd(openVolume());
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                }
            } else if (msg.what == 7) {
                if(msg.arg1 == ftag.hashCode()) {
                    try {
                        // Type 7 closes this source from the native side. Exceptions are printed
                        // so the listener keeps running.
                        close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if (msg.what == 8) {
                if(msg.arg1 == ftag.hashCode()) {
                    shouldClearCacheFrame = true;
                }
            } else if (msg.what == 9) {
                int hashCode = msg.arg1;
                if(hashCode == ftag.hashCode()) {
                    // Polls every 100 ms for up to 5 s until read() has seen an audio frame. It
                    // then replies with message type 10, carrying the sample rate in arg2, which
                    // is 0 on timeout.
                    new Thread(()->{
                        HSLog.d("start debug talk audioSampleRate = "+audioSampleRate);
                        long currentMillis = System.currentTimeMillis();
                        while (audioSampleRate == 0) {
                            HSLog.d("wait debug talk audioSampleRate = "+audioSampleRate);
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(Math.abs(System.currentTimeMillis() - currentMillis) >= 5000) {
                                HSLog.d("debug talk audioSampleRate wait timeout");
                                break;
                            }
                        }

                        HSLog.d("debug talk audioSampleRate = "+audioSampleRate);
                        Message m = Message.obtain();
                        m.what = 10;
                        m.arg1 = hashCode;
                        m.arg2 = audioSampleRate;
                        NativeHandler.getInstance().sendMessage(m);
                    }).start();
                }
            } else if(msg.what == 11) {
                if(msg.arg1 == ftag.hashCode()) {
                    // Type 11 stores arg2 as the playback rate for this ftag.
                    playbackRate = msg.arg2;
                }
            }
        }
    };

    /**
     * For recorded playback with no search list yet, this starts a search. Every path returns
     * Integer.MAX_VALUE.
     */
    @Override
    public synchronized long length() throws ProxyCacheException {
        HSLog.d("debug length");
        if(!isNvrAudioPlayer) {
            if (playerParams.getPlayerType() == 1) {
                List<SearchTimeItem> searchTimeItemList = playerParams.getSearchTimeItemList();
                if (searchTimeItemList == null) {
                    changePlayState(SEND_SEARCH_CMD_STATE);
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        HSLog.d("debug open ftag = "+ftag);
        shouldClearCacheFrame = false;
        lastTime = 0;
        lastDelay = 0;
        // The listener is registered before any command is sent, so replies to the play or search
        // command are not missed.
        NativeHandler.getInstance().addHandleMsgListener(nativeMsgListener);
        if(isNvrAudioPlayer) {
            pipedStreamItem = FrameQueue.getInstance().createConnect(ftag, true);
            playState = -1;
        } else {
            // The boolean passed is true for live playback and, in the audio mode, is always true.
            pipedStreamItem = FrameQueue.getInstance().createConnect(ftag, playerParams.getPlayerType() == 0);
            changePlayState(SEND_PLAY_CMD_STATE);
        }
        // 监听回调会把字段置空，这里用局部变量等待
        CountDownLatch latch = countDownLatch = new CountDownLatch(1);
        try {
            // A timeout returns normally. After the wait only the state decides the outcome: INIT
            // or END throws, and any other state lets open() succeed even without a frame.
            latch.await(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new ProxyCacheException("Error reading data from " + this.sourceInfo.url + ": connection is absent!");
        }

        if(playState == INIT_STATE || playState == END_STATE) {
            throw new ProxyCacheException("Error open from " + this.sourceInfo.url + ": connection is absent!");
        }
        HSLog.d("debug open end ftag = "+ftag);
    }

    @Override
    public void close() throws ProxyCacheException {
        HSLog.d("debug close");
        lastTime = 0;
        lastDelay = 0;
        try {
            // Order matters here: the connection is dropped and the listener removed before
            // END_STATE. This way the stop command is queued on the executor, which shutdown()
            // below still lets run.
            FrameQueue.getInstance().disconnect(ftag, pipedStreamItem);
            NativeHandler.getInstance().removeHandleMsgListener(nativeMsgListener);
            if(!isNvrAudioPlayer) {
                changePlayState(END_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(pipedStreamItem != null) {
                pipedStreamItem.destroy();
            }
            pipedStreamItem = null;
            if(executors != null) {
                executors.shutdown();
            }
            executors = null;
        }
    }

    /**
     * Copies up to buffer.length bytes from the current frame and returns the count, or 0 when the
     * frame is used up. Example: a 20000-byte frame into 8192-byte buffers returns 8192, 8192,
     * 3616, then 0.
     */
    private int readBuff(byte[] buffer) {
        if (byteBuffer.hasRemaining()) {
            // 剩余未读的在读一次，否则丢帧了,如果不够读取buffer长度，就读完整个byteBuffer 到buffer
            int position = byteBuffer.position();
            int len = byteBuffer.limit() - position;
            if (len >= buffer.length) {
                byteBuffer.get(buffer);
            } else {
                byteBuffer.get(buffer, 0, len);
            }
            int index = byteBuffer.position() - position;
            return index;
        } else {
            return 0;
        }
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {

        // open() must have been called: it sets the state and the frame connection that these
        // checks need.
        if (playState == INIT_STATE || playState == END_STATE) {
            throw new ProxyCacheException("Error reading data from " + this.sourceInfo.url + ": connection is absent!");
        }

        if (!pipedStreamItem.isAlive()) {
            throw new ProxyCacheException("Error reading data from " + this.sourceInfo.url + ": connection is absent!");
        }

        // Leftover frame bytes are served before any new frame. Once empty, the buffer is dropped
        // and the same call goes on to poll the queue.
        if(byteBuffer != null) {
            int count = readBuff(buffer);
            if(count > 0) {
                return count;
            } else {
                byteBuffer.clear();
                byteBuffer = null;
            }
        }
        Queue<FramePacket> framePacketQueue = pipedStreamItem.getFramePacketQueue();
        // The clear request is handled only once a frame's leftovers are gone, and it returns 0 so
        // the caller sees no data for this call.
        if(shouldClearCacheFrame) {
            shouldClearCacheFrame = false;
            framePacketQueue.clear();
            return 0;
        }
        if(framePacketQueue.isEmpty()) {
            return 0;
        }

        try {
            FramePacket framePacket = framePacketQueue.poll();
            if(framePacket == null) {
                return 0;
            }
            // 帧类型 5 为音频帧
            if(framePacket.getFrameType() == 5) {
                // A framerate of 8000 or more on an audio frame is taken as the sample rate
                // itself. Otherwise the codec sets it: AAC 48000, MP2 16000, G711 8000. Any other
                // codec leaves the last value in place.
                int fps = framePacket.getFramerate();
                if(fps >= 8000) {
                    audioSampleRate = fps;
                } else {

                    int encodeType = framePacket.getEncodeType();
                    if(encodeType == AUDIO_AAC) {
                        audioSampleRate = 48000;
                    } else if(encodeType == AUDIO_MP2) {
                        audioSampleRate = 16000;
                    } else if(encodeType == AUDIO_G711A || encodeType == AUDIO_G711U) {
                        audioSampleRate = 8000;
                    }
                }
            }
            // The custom header is placed before the payload. flip() sets the limit to the bytes
            // written, so readBuff sees exactly header plus payload.
            byteBuffer = ByteBuffer.allocate(framePacket.getCustomHeadBuf().length + framePacket.getBytes().length);
            byteBuffer.put(framePacket.getCustomHeadBuf());
            byteBuffer.put(framePacket.getBytes());
            byteBuffer.flip();
            int count = readBuff(buffer);
            if(!isNvrAudioPlayer) {
                // Recorded playback only: each video frame reports its position as message type 4.
                // arg2 is the timestamp divided by 1000, minus one; for example 5000000 gives
                // 4999. obj holds the send time.
                if(playerParams.getPlayerType() == 1) {
                    if(framePacket.getFrameType() != 5) {
                        long timeStamp = framePacket.getTimeStamp();
                        int framerate = framePacket.getFramerate();
                        Message message = Message.obtain();
                        message.what = 4;
                        message.arg1 = ftag.hashCode();
                        message.arg2 = (int) (timeStamp / 1000) - 1;
                        message.obj = System.currentTimeMillis();
                        if(lastTime == 0) {
                            NativeHandler.getInstance().sendMessage(message);
                        } else {
                            int encodeType = framePacket.getEncodeType();
                            // After the first frame, the report is delayed by one frame interval
                            // plus a fixed margin. Example: 25 fps with AAC gives 40 + 350 = 390
                            // ms; another encode type at 25 fps gives 190 ms.
                            int delay =  (encodeType == AUDIO_AAC || encodeType == 8) ? 350 : 150;
                            NativeHandler.getInstance().sendMessageDelay(message, (long) (1.0f / framerate * 1000f * 1.0f) + delay);
                        }
                        lastTime = framePacket.getTimeStamp();
                    }
                }
            }
            return  count;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ProxyCacheException("Error reading data from " + this.sourceInfo.url, e);
        }
    }

    private void seekTo(long time) {
        List<SearchTimeItem> itemList = playerParams.getSearchTimeItemList();
        if(itemList != null) {
            HSLog.d("debug seekTo recv seekTo exec timeList size = "+itemList.size());
            long duration = 0;
            boolean isFind = false;
            long startTime = 0;
            long endTime = 0;
            long timeDiff = 0;
            int fileType = 0;
            for(int i = 0; i < itemList.size(); i ++) {
                /**
                 * 求出时间的之差，看差值是否小于拖动的时间，小于就继续绥，
                 * 直到时间断点基本大于或等于所拖动的时间，
                 * */
                SearchTimeItem item = itemList.get(i);
                long tempD = item.getEndTime() - item.getStartTime() + duration;
                if(tempD < time) {
                    duration = tempD;
                } else {
                    nowStartPlayTimePart = item.getStartTime();
                    nowEndPlayTimePart = item.getEndTime();
                    startTime = item.getStartTime();
                    timeDiff = time - duration;
                    endTime = item.getEndTime();
                    fileType = item.getFileType();
                    isFind = true;
                    if(startTime + timeDiff >= endTime) {
                        // 偏移后的开始时间超出片段结束时间，从片段开始播放
                        timeDiff = 0;
                    }
                    break;
                }
            }
            if(isFind) {
                execCmd(playbackCmd(
                        startTime + timeDiff,
                        endTime,
                        fileType,
                        SEEK_RECORD_CMD));
            }
        }


    }

    /**
     * Plays from a given time. It first looks for an item containing the time and starts there.
     * Failing that, it picks the first non-empty item starting at or after the time and starts at
     * its beginning. Example with [100,200] and [300,400]: 150 plays 150 to 200; 250 plays 300 to
     * 400; 450 finds nothing, sends no command and returns false.
     */
    private boolean seekTo(long time, String cmd) {
        List<SearchTimeItem> list = playerParams.getSearchTimeItemList();
        boolean isFind = false;
        if(list != null) {
            long startTime = 0;
            long endTime = 0;
            int fileType = 0;
            for(int i = 0; i < list.size(); i ++) {
                SearchTimeItem item = list.get(i);
                if(time >= item.getStartTime()
                        && time < item.getEndTime()
                        && time != item.getEndTime()) {
                    nowStartPlayTimePart = item.getStartTime();
                    nowEndPlayTimePart = item.getEndTime();
                    startTime = time;
                    endTime = item.getEndTime();
                    fileType = item.getFileType();
                    isFind = true;
                    break;
                }
            }

            if(!isFind) {
                for (int i = 0; i < list.size(); i ++) {
                    SearchTimeItem item = list.get(i);
                    if(time <= item.getStartTime() && item.getStartTime() != item.getEndTime()) {
                        nowStartPlayTimePart = item.getStartTime();
                        nowEndPlayTimePart = item.getEndTime();
                        startTime = item.getStartTime();
                        endTime = item.getEndTime();
                        fileType = item.getFileType();
                        isFind = true;
                        break;
                    }
                }
            }

            if(isFind) {
                execCmd(playbackCmd(
                        startTime,
                        endTime,
                        fileType,
                        cmd));
            }
        }
        return isFind;
    }

    /**
     * Builds a recording command. A seek command omits the credentials, and the others include
     * them. duration is always 10. If a put fails, the exception is printed and the JSON built so
     * far is returned.
     */
    private String playbackCmd(
            long startTime,
            long endTime,
            int fileType,
            String cmd) {
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", cmd);
            object.put("device_id", playerParams.getDeviceId());
            if(!TextUtils.equals(cmd, SEEK_RECORD_CMD)) {
                object.put("dev_username", playerParams.getUserName());
                object.put("dev_passwd", playerParams.getPassword());
            }
            object.put("channel_id", playerParams.getChannel());
            object.put("file_type", fileType);
            object.put("time_zone", playerParams.getTimeZone());
            object.put("start_time", startTime);
            object.put("end_time", endTime);
            object.put("stream_id", playerParams.getStreamId());
            object.put("duration", 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Every state change goes through here, and each state sends its command at once. It does
     * nothing in the audio mode or after END_STATE. SEND_PLAY_CMD_STATE can recurse into
     * SEND_SEARCH_CMD_STATE when no search result is available yet.
     */
    private void changePlayState(int state) {
        if(isNvrAudioPlayer) {
            return;
        }
        if(playState == END_STATE) {
            return;
        }

        synchronized (lock) {
            playState = state;
        }
        if(state == SEND_PLAY_CMD_STATE) {
            String cmd;
            if(playerParams.getPlayerType() == 1) {
                // 播放历史录像
                List<SearchTimeItem> searchTimeItemList = playerParams.getSearchTimeItemList();
                if(searchTimeItemList == null || searchTimeItemList.isEmpty()) {
                    changePlayState(SEND_SEARCH_CMD_STATE);
                    return;
                }

                long shouldPlayStartTime = playerParams.getShouldPlayStartTime();
                // A requested start time that differs from the search start is played through
                // seekTo. If no item matches it, no command is sent and the state stays
                // SEND_PLAY_CMD_STATE.
                if(shouldPlayStartTime > 0 && shouldPlayStartTime != playerParams.getSearchStartTime()) {
                    seekTo(shouldPlayStartTime, PLAY_RECORD_CMD);
                    return;
                }

                SearchTimeItem current = null;
                for(SearchTimeItem item : searchTimeItemList) {
                    if(item != null) {
                        current = item;
                        break;
                    }
                }
                if(current == null) {
                    changePlayState(SEND_SEARCH_CMD_STATE);
                    return;
                }

                // Otherwise playback starts at the first non-null item. Its bounds are copied both
                // here and into PlayerParams, where playCmd reads them.
                nowStartPlayTimePart = current.getStartTime();
                nowEndPlayTimePart = current.getEndTime();
                playerParams.setCurrentPlayStartTime(current.getStartTime());
                playerParams.setCurrentPlayEndTime(current.getEndTime());
                playerParams.setCurrentPlayFileType(current.getFileType());
                cmd = playCmd();
            } else {
                cmd = playCmd();
            }
            execCmd(cmd);
        } else if(state == SEND_SEARCH_CMD_STATE) {
            execCmd(searchCmd());
        } else if(state == RECONNECT_STATE) {
            // Stops the stream, then restarts it after 500 ms on the native handler. Live playback
            // simply plays again. A recording resumes from the last frame time when one is known,
            // and otherwise starts again from the first item. The resume path leaves the state at
            // RECONNECT_STATE, which read() does not reject.
            execCmd(closeCmd());
            NativeHandler.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPlayLive()) {
                        // 直播断了立马接着播，
                        changePlayState(SEND_PLAY_CMD_STATE);
                    } else {
                        if (pipedStreamItem != null) {
                            long startTime = pipedStreamItem.getLastFrameTimeMs();
                            if (startTime > 0) {
                                seekTo(startTime, PLAY_RECORD_CMD);
                            } else {
                                changePlayState(SEND_PLAY_CMD_STATE);
                            }
                        } else {
                            changePlayState(SEND_PLAY_CMD_STATE);
                        }
                    }
                }
            }, 500);
        } else if(state == END_STATE) {
            FrameQueue.getInstance().disconnect(ftag, pipedStreamItem);
            try {
                // Releasing the latch wakes a waiting open(), which then sees END_STATE and
                // throws. Message type 5 reports the end for this ftag.
                CountDownLatch latch = countDownLatch;
                if(latch != null) {
                    latch.countDown();
                    countDownLatch = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message message = Message.obtain();
            message.what = 5;
            message.arg1 = ftag.hashCode();
            NativeHandler.getInstance().sendMessage(message);
            // Sent through execCmdThread so the stop command still goes out after close() has
            // removed the executor.
            execCmdThread(closeCmd());
        }
    }

    private boolean isPlayLive() {
        return playerParams.getPlayerType() == 0;
    }

    /**
     * The credentials are sent in both modes. Live playback sends the channel and stream type as
     * one-element arrays. A recording uses the current segment set by changePlayState.
     */
    private String playCmd() {
        JSONObject object = new JSONObject();
        try {
            object.put("device_id", playerParams.getDeviceId());
            object.put("dev_username", playerParams.getUserName());
            object.put("dev_passwd", playerParams.getPassword());
            if(isPlayLive()) {
                object.put("cmd", PLAY_LIVE_CMD);
                object.put("smart_play", 0);
                JSONArray channels = new JSONArray();
                channels.put(playerParams.getChannel());
                object.put("channels", channels);
                JSONArray streamTypeArr = new JSONArray();
                streamTypeArr.put(playerParams.getStreamId());
                object.put("stream_type", streamTypeArr);
            } else {
                object.put("cmd", PLAY_RECORD_CMD);
                object.put("channel_id", playerParams.getChannel());
                object.put("file_type", playerParams.getCurrentPlayFileType());
                object.put("time_zone", playerParams.getTimeZone());
                object.put("start_time", playerParams.getCurrentPlayStartTime());
                object.put("end_time", playerParams.getCurrentPlayEndTime());
                object.put("stream_id", playerParams.getStreamId());
                object.put("duration", 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String searchCmd() {
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", SEARCH_RECORD_CMD);
            object.put("channel_id", playerParams.getChannel());
            object.put("file_type", playerParams.getFileType());
            object.put("time_zone", playerParams.getTimeZone());
            object.put("start_time", playerParams.getSearchStartTime());
            object.put("end_time", playerParams.getSearchEndTime());
            object.put("stream_id", playerParams.getStreamId());
            object.put("device_id", playerParams.getDeviceId());
            object.put("dev_username", playerParams.getUserName());
            object.put("dev_passwd", playerParams.getPassword());
            if(!TextUtils.isEmpty(playerParams.getEventId())) {
                // The event id must parse as a long. If it does not, the exception is caught after
                // all other fields are set, so the search goes out without event_id.
                object.put("event_id", Long.parseLong(playerParams.getEventId())); // long类型
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The stop command matches the player type and carries the channel both as channel_id and as a
     * one-element channels array.
     */
    private String closeCmd() {
        JSONObject object = new JSONObject();
        try {
            if(isPlayLive()) {
                object.put("cmd", STOP_LIVE_CMD);
            } else {
                object.put("cmd", STOP_RECORD_CMD);
            }
            object.put("device_id", playerParams.getDeviceId());
            object.put("channel_id", playerParams.getChannel());
            object.put("stream_id", playerParams.getStreamId());
            JSONArray channels = new JSONArray();
            channels.put(playerParams.getChannel());
            object.put("channels", channels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Sent one second after the first frame in the device mode.
     */
    private String openVolume() {
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", "cmd_play_live_audio");
            object.put("device_id", playerParams.getDeviceId());
            object.put("channel_id", playerParams.getChannel());
            object.put("stream_id", playerParams.getStreamId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String closeVolume() {
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", "cmd_stop_live_audio");
            object.put("device_id", playerParams.getDeviceId());
            object.put("channel_id", playerParams.getChannel());
            object.put("stream_id", playerParams.getStreamId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Uses the executor while it exists, keeping commands in order. Once close() has set it to
     * null, each command runs on a new thread.
     */
    private void execCmdThread(final String cmd) {
        if(isNvrAudioPlayer) {
            return;
        }
        if (executors != null) {
            execCmd(cmd);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HSLog.d("debug execCmd run playerParams"+playerParams);
                if(playerParams == null) {
                    return;
                }
                HSLog.d("debug execCmd run");
                String sendCmd = cmd;
                // When a local IP was given, it and the port are added to the command, and the
                // send call's last argument becomes 1 instead of 0.
                if(!TextUtils.isEmpty(playerParams.getIpAddress())) {
                    try {
                        JSONObject jsonObject = new JSONObject(cmd);
                        jsonObject.put("dev_local_ip", playerParams.getIpAddress());
                        jsonObject.put("dev_local_port", playerParams.getPort());
                        sendCmd = jsonObject.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LSPrivateProtocolIml.hsPlayerSendCmd(playerParams.getDeviceId(), sendCmd,
                        TextUtils.isEmpty(playerParams.getIpAddress()) ? 0 :1);
            }
        }).start();
    }

    private void execCmd(final String cmd) {
        // Reads the field once, so a close() that sets it to null between the check and execute()
        // cannot make this call fail with a null pointer. With no executor the command is dropped.
        ExecutorService executors = this.executors;
        if(executors != null) {
            if(isNvrAudioPlayer) {
                return;
            }
            executors.execute(new Runnable() {
                @Override
                public void run() {
                    HSLog.d("debug execCmd run playerParams"+playerParams);
                    if(playerParams == null) {
                        return;
                    }
                    HSLog.d("debug execCmd run");
                    String sendCmd = cmd;
                    if(!TextUtils.isEmpty(playerParams.getIpAddress())) {
                        try {
                            JSONObject jsonObject = new JSONObject(cmd);
                            jsonObject.put("dev_local_ip", playerParams.getIpAddress());
                            jsonObject.put("dev_local_port", playerParams.getPort());
                            sendCmd = jsonObject.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    LSPrivateProtocolIml.hsPlayerSendCmd(playerParams.getDeviceId(), sendCmd,
                            TextUtils.isEmpty(playerParams.getIpAddress()) ? 0 :1);
                }
            });
        }
    }

    /**
     * Reads the query parameters into PlayerParams. Only the text between the first and second '='
     * of a pair is kept as the value, and only pw is URL-decoded. A bad number throws
     * NumberFormatException out of the constructor, and a malformed URL is rethrown unchecked.
     */
    private void parse(String uri) {
        try {
            URL url = new URL(uri);
            String query = url.getQuery();
            String[] params = query.split("&");
            for (String param : params) {
                String[] kv = param.split("=");
                String k = kv[0];
                String v = "";
                if(kv.length > 1) {
                    v = kv[1];
                }
                if(TextUtils.equals(k, "pt")) {
                    playerParams.setPlayerType(Integer.parseInt(v));
                } else if(TextUtils.equals(k, "dev")) {
                    playerParams.setDeviceId(v);
                } else if(TextUtils.equals(k, "ch")) {
                    playerParams.setChannel(Integer.parseInt(v));
                } else if(TextUtils.equals(k, "us")) {
                    playerParams.setUserName(v);
                } else if(TextUtils.equals(k, "pw")) {
                    try {
                        v = URLDecoder.decode(v, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    playerParams.setPassword(v);
                } else if(TextUtils.equals(k, "ip")) {
                    playerParams.setIpAddress(v);
                } else if(TextUtils.equals(k, "port")) {
                    playerParams.setPort(Integer.parseInt(v));
                } else if(TextUtils.equals(k, "st")) {
                    playerParams.setSearchStartTime(Long.parseLong(v));
                } else if(TextUtils.equals(k, "et")) {
                    playerParams.setSearchEndTime(Long.parseLong(v));
                } else if(TextUtils.equals(k, "ct")) {
                    playerParams.setShouldPlayStartTime(Long.parseLong(v));
                } else if(TextUtils.equals(k, "si")) {
                    playerParams.setStreamId(Integer.parseInt(v));
                } else if(TextUtils.equals(k, "ft")) {
                    playerParams.setFileType(Integer.parseInt(v));
                } else if(TextUtils.equals(k, "zt")) {
                    playerParams.setTimeZone(Integer.parseInt(v));
                } else if(TextUtils.equals(k, "ev")) {
                    playerParams.setEventId(v);
                }
            }
            String deviceId = playerParams.getDeviceId();
            // The password from the URL is always replaced by the one stored for the device ID,
            // which can be null.
            String pw = DevicePasswordManager.getInstance().query(deviceId);
            playerParams.setPassword(pw);
            // Set last, after the device ID and channel are parsed, so the key reflects both.
            ftag = playerParams.getDeviceId()+":"+playerParams.getChannel();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized String getMime() throws ProxyCacheException {
        return "mellaza/*";
    }

    public String getUrl() {
        return sourceInfo.url;
    }

    @Override
    public String toString() {
        return "HsSdkSource{" +
                "sourceInfo='" + sourceInfo + '}';
    }

    private boolean isShouldReconnect(int errCode) {
        // Codes in this fixed set lead to a reconnect while attempts remain; any other nonzero
        // code ends playback.
        return errCode == 405
                || errCode == 500
                || errCode == 505
                || errCode == 515
                || errCode == 516
                || errCode == 517
                || errCode == 518
                || errCode == 519
                || errCode== 520
                || errCode == 521
                || errCode == 600
                || errCode == 601
                || errCode == 602
                || errCode == 603
                || errCode == 604;
    }
}
