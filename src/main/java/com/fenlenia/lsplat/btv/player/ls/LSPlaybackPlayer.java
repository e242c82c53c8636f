/*
 * Plays back recordings stored on a device by sending JSON commands through
 * LSPrivateProtocolIml.hsPlayerSendCmd and reacting to the replies and progress reports that
 * arrive in onChildHandleMsg. sendSearchCmd asks for the recordings in the device's playback
 * window. A "record_search" reply fills searchTimeResult, and getVideoFile rebuilds a start-sorted
 * TVideoFile list from it each time toPlay, toNextPlay, seek and playToTime need it. Seek, pause,
 * resume and rate changes post their commands on the HsPlayerControl queue, and seek and pause
 * also push PlaybackTimeFlag markers into FrameQueue. Progress reports (what 4) update
 * currentPlayTime and skipPlayFileTimeEnd, which later seeks, pauses and restarts read, and status
 * bit 0x100 marks the paused state.
 */
package com.fenlenia.lsplat.btv.player.ls;

import android.os.Message;
import android.text.TextUtils;

import com.fenlenia.lsplat.HsPlayerControl;
import com.fenlenia.lsplat.btv.player.bean.JniResponseBean;
import com.fenlenia.lsplat.btv.player.bean.RecordTimeBean;
import com.fenlenia.lsplat.btv.player.bean.SearchTimeResult;
import com.fenlenia.lsplat.core.sapi.log.HSLog;
import com.fenlenia.lsplat.hsplayer.TVideoFile;
import com.mellaza.player.protocol.LSPrivateProtocolIml;
import com.mellaza.player.wrapper.FrameQueue;
import com.mellaza.player.wrapper.NativeHandler;
import com.mellaza.player.wrapper.PlaybackTimeFlag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回看播放器。
 */
public class LSPlaybackPlayer extends BvPlayerIml {
    /**
     * Holds the last parsed search reply and is only assigned when a "record_search" reply
     * arrives. While it is null, getVideoFile hits a caught exception and returns null, so every
     * play, skip and seek path sends nothing.
     */
    private SearchTimeResult searchTimeResult;
    /**
     * Written only by setStreamNum, which records the resolution flags it was given.
     */
    private int fluency = 0, bd = 0, hd = 0, highPpdCh = 0;
    private long nowPlayTime = 0;
    /**
     * Holds the bounds, in the ms units used by the record times, of the segment most recently
     * requested. toNextPlay compares nowPlayFileTimeEnd with the segment list to decide where
     * playback continues.
     */
    private long nowPlayFileTimeStart = 0;
    private long nowPlayFileTimeEnd = 0;
    /**
     * Holds the position to resume from, and -1 means there is none. seek and playToTime set it to
     * the requested time, and each progress report overwrites it with the reported time. toPlay
     * resumes from it only when it is above 0, so closeHook's reset to 0 makes the next toPlay
     * start at the first segment.
     */
    private long skipPlayFileTimeEnd = -1;
    /**
     * Set just before a rate command is sent, so that only the first "variable_record" reply after
     * it is acted on. Replies that arrive without a pending request are ignored.
     */
    private boolean isShouldHandleChangeRateEvent = false;
    /**
     * currentRate is the rate last applied, and currentRequestRate is the rate last asked of the
     * device. setRate sets both, and a successful "variable_record" reply copies the requested
     * rate into currentRate.
     */
    private int currentRate = 1;// 默认1倍速
    private int currentRequestRate = 1;
    private boolean isShouldRePlay = false;
    /**
     * These two fields are used after an in-segment seek. Progress reports are withheld from the
     * listener until playback reaches skipTargetTime, judged within a 10 000 ms window in
     * onChildHandleMsg.
     */
    private boolean isWaitSkipEnd = false;
    private long skipTargetTime = 0;
    /**
     * Last reported playback position in ms. seek uses it to tell forward moves from backward
     * ones, and pause records it.
     */
    private long currentPlayTime = 0;
    /**
     * Position captured by pause, which rePlay seeks back to after resuming.
     */
    private long pauseTime = 0;

    @Override
    public boolean isPlayback() {
        return true;
    }


    /**
     * Playback has no talk, NVR call or PTZ, so these overrides do nothing.
     */
    @Override
    public void openTalk() {

    }

    @Override
    public void stopTalk() {

    }

    @Override
    public void openNVRCall() {

    }

    @Override
    public void stopNVRCall() {

    }

    @Override
    public void ptz(int direction, int times) {

    }


    /**
     * Requests the list of recordings for the device's playback window, with start and end given
     * as timestamps. The reply comes back as a "record_search" message in onChildHandleMsg, and
     * play commands depend on that reply. A failure while building or sending is printed, and the
     * end log line still runs.
     */
    void sendSearchCmd() {
        try {
            int channelIndex = getDevice().hsPlayerDeviceChannel();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "cmd_start_record_search");
            jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
            // The device channel is shifted down by one, so channel 1 is sent as channel_id 0. The
            // play, skip, pause and close commands use the same shift.
            jsonObject.put("channel_id", channelIndex - 1);
            jsonObject.put("file_type", getDevice().hsPlayerPlaybackFileType());
            jsonObject.put("time_zone",getTimeZoneOffset());
            jsonObject.put("start_time", getDevice().hsPlaybackStartTime());//用时间戳
            jsonObject.put("dev_username",getDevice().hsPlayerDeviceAccount());
            jsonObject.put("dev_passwd",getDevice().hsPlayerDevicePassword());
            jsonObject.put("end_time", getDevice().hsPlaybackEndTime());//用时间戳
            jsonObject.put("stream_id", getCurrentStream());
            HSLog.d("Player debug sendPlayCmd  start");
            int isLocal = 0;
            // Each command repeats this step. For a device on the local network, its LAN IP and
            // port are added to the JSON and the send flag becomes 1; otherwise the flag stays 0.
            if (isLocalDevice()) {
                jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                isLocal = 1;
            }
            LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HSLog.d("Player debug sendPlayCmd  end");

    }

    /**
     * Starting playback needs searchTimeResult to be filled already; without it toPlay sends no
     * command.
     */
    @Override
    void sendPlayCmd() {
        toPlay();
    }

    /**
     * Stops the record stream for the current channel and stream id, and any exception is only
     * printed.
     */
    @Override
    void sendCloseCmdIml() {
        try {
            int channelIndex = getDevice().hsPlayerDeviceChannel();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "cmd_stop_record_stream");
            jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
            jsonObject.put("channel_id", channelIndex - 1);
            jsonObject.put("stream_id", getCurrentStream());
            HSLog.d("Player debug sendCloseCmdIml  start");
            int isLocal = 0;
            if (isLocalDevice()) {
                jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                isLocal = 1;
            }
            LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each record time into a TVideoFile with Calendar start and end plus its file type,
     * then sorts by start ascending. It returns a new list on every call. It returns null when no
     * search reply exists yet, when the record list is null or empty, or when conversion throws.
     */
    private List<TVideoFile> getVideoFile() {
        try {
            List<RecordTimeBean> recordTimeBeans = searchTimeResult.getResponse().getRecordTimes();
            if (recordTimeBeans != null && recordTimeBeans.size() > 0) {
                List<TVideoFile> tVideoFiles = new ArrayList<>();
                for (int i = 0; i < recordTimeBeans.size(); i++) {
                    Calendar calendarStart = Calendar.getInstance();
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarStart.setTimeInMillis(recordTimeBeans.get(i).getStartTime());
                    calendarEnd.setTimeInMillis(recordTimeBeans.get(i).getEndTime());
                    TVideoFile tVideoFile = new TVideoFile();
                    tVideoFile.startTime = calendarStart;
                    tVideoFile.endTime = calendarEnd;
                    tVideoFile.setFileType(recordTimeBeans.get(i).getFileType());
                    tVideoFiles.add(tVideoFile);
                }
                //根据时间排序
                Collections.sort(tVideoFiles, new Comparator<TVideoFile>() {
                    @Override
                    public int compare(TVideoFile o1, TVideoFile o2) {
                        // Elements are all freshly created here, so the null branch only guards
                        // the comparator's contract.
                        if (o1 != null && o2 != null) {
                            if (o1.startTime.getTimeInMillis() < o2.startTime.getTimeInMillis()) {
                                return -1;
                            } else if (o1.startTime.getTimeInMillis() > o2.startTime.getTimeInMillis()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                });
                return tVideoFiles;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Starts playback. If a resume position is remembered it defers to playToTime; otherwise it
     * plays the earliest segment from its start to its end.
     */
    private void toPlay() {

        /**
         * 如果有seek时间的话就跳到seek时间点去播放
         */
        if (skipPlayFileTimeEnd > 0) {
            playToTime(skipPlayFileTimeEnd);
            return;
        } else {
            skipPlayFileTimeEnd = -1;
        }

        List<TVideoFile> tVideoFiles = getVideoFile();
        if (tVideoFiles != null) {
            int channelIndex = getDevice().hsPlayerDeviceChannel();
            channelIndex = channelIndex - 1;
            // Index 0 is the earliest segment because getVideoFile sorts by start time.
            nowPlayFileTimeStart = tVideoFiles.get(0).startTime.getTimeInMillis();
            nowPlayFileTimeEnd = tVideoFiles.get(0).endTime.getTimeInMillis();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cmd", "cmd_play_record_stream");
                jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                jsonObject.put("channel_id", channelIndex);
                jsonObject.put("time_zone",getTimeZoneOffset());
                jsonObject.put("start_time", nowPlayFileTimeStart);
                jsonObject.put("end_time", nowPlayFileTimeEnd);
                jsonObject.put("duration", 10);
                jsonObject.put("file_type", tVideoFiles.get(0).getFileType());
                jsonObject.put("stream_id", getCurrentStream());
                HSLog.d("Player debug toPlay  start ");
                int isLocal = 0;
                if (isLocalDevice()) {
                    jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                    jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                    isLocal = 1;
                }
                LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HSLog.d("Player debug toPlay  end ");

        }

    }

    /**
     * Posts a search for the segment that follows nowPlayFileTimeEnd and sends a skip command for
     * it. The last segment is never examined as a current one, so nothing is sent once playback
     * has passed the final segment. Example: with segments [0,100), [100,200) and [300,400), an
     * end of 100 moves to [100,200), an end of 200 moves to [300,400), and an end of 400 sends
     * nothing.
     */
    private void toNextPlay() {
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<TVideoFile> files = getVideoFile();
                    if (files != null) {

                        for (int i = 0; i < files.size(); i++) {
                            /**
                             * 播放的是最后一个文件时不做处理
                             */
                            if (i < files.size() - 1 && files.size() > 1) {
                                /**
                                 * 最后一段和中间一段，则开始时间为上次的录像结束
                                 */
                                if (nowPlayFileTimeEnd >= files.get(i).getStartTime()) {
                                    // The current end lies inside segment i, so play continues
                                    // from that point to the end of segment i instead of
                                    // restarting the segment.
                                    if (nowPlayFileTimeEnd < files.get(i).getEndTime()) {
                                        long endTime = nowPlayFileTimeEnd;
                                        int channelIndex = getDevice().hsPlayerDeviceChannel();
                                        channelIndex = channelIndex - 1;
                                        nowPlayFileTimeStart = endTime;
                                        nowPlayFileTimeEnd = files.get(i).getEndTime();
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("cmd", "cmd_skip_record_stream");
                                        jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                                        jsonObject.put("channel_id", channelIndex);
                                        jsonObject.put("stream_id", getCurrentStream());
                                        jsonObject.put("time_zone",getTimeZoneOffset());
                                        jsonObject.put("start_time", nowPlayFileTimeStart);
                                        jsonObject.put("end_time", nowPlayFileTimeEnd);
                                        jsonObject.put("duration", 10);
                                        jsonObject.put("file_type", files.get(i).getFileType());
                                        HSLog.d("Player debug toNextPlay  start ");
                                        int isLocal = 0;
                                        if (isLocalDevice()) {
                                            jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                                            jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                                            isLocal = 1;
                                        }
                                        LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                                        HSLog.d("Player debug toNextPlay  end ");
                                        return;
                                    } else {
                                        // The current end is at or past segment i's end, so the
                                        // next segment is chosen if it starts at or after that
                                        // point and is not zero-length. It is then played whole.
                                        if (nowPlayFileTimeEnd <= files.get(i + 1).getStartTime() && files.get(i + 1).getStartTime() != files.get(i + 1).getEndTime()) {
                                            int channelIndex = getDevice().hsPlayerDeviceChannel();
                                            channelIndex = channelIndex - 1;
                                            nowPlayFileTimeStart = files.get(i + 1).getStartTime();
                                            nowPlayFileTimeEnd = files.get(i + 1).getEndTime();
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("cmd", "cmd_skip_record_stream");
                                            jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                                            jsonObject.put("channel_id", channelIndex);
                                            jsonObject.put("stream_id", getCurrentStream());
                                            jsonObject.put("time_zone",getTimeZoneOffset());
                                            jsonObject.put("start_time", nowPlayFileTimeStart);
                                            jsonObject.put("end_time", nowPlayFileTimeEnd);
                                            jsonObject.put("duration", 10);
                                            jsonObject.put("file_type", files.get(i + 1).getFileType());
                                            HSLog.d("Player debug toNextPlay  start ");
                                            int isLocal = 0;
                                            if (isLocalDevice()) {
                                                jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                                                jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                                                isLocal = 1;
                                            }
                                            LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                                            HSLog.d("Player debug toNextPlay  end ");
                                            return;
                                        }
                                    }
                                }


                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    /**
     * 变速时通知
     */
    private void notifyPlayRateChanged() {
        String mfTag = getFtag();
        if (TextUtils.isEmpty(mfTag)) {
            mfTag = getDevice().hsPlayerDeviceSerialNumber() + ":" + getChannel();
        }
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = mfTag.hashCode();
        NativeHandler.getInstance().sendMessage(message);

    }

    /**
     * 通知当前播放的时间段
     */
    private void notifyPlayTime(long startTime, long endTime) {
        String mfTag = getFtag();
        if (TextUtils.isEmpty(mfTag)) {
            mfTag = getDevice().hsPlayerDeviceSerialNumber() + ":" + getChannel();
        }
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = (int) (startTime / 1000);
        message.arg2 = (int) (endTime / 1000);
        message.obj = mfTag;
        NativeHandler.getInstance().sendMessage(message);
    }

    /**
     * Flushes undecoded frames right away, then on the control queue sends a skip command and
     * places a PlaybackTimeFlag in FrameQueue. The flag records direction: a forward move (time >
     * currentPlayTime) gives action 1 at the target, and any other move gives action -1 at the
     * current position.
     */
    @Override
    public void seek(long time) {
        /**
         * 刷未解码的音视频帧缓存
         */
        getMediaPlayer().flushCache();
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 跳转命令未发出时，在 finally 中补一个 action 为 2 的时间标记
                boolean status = true;
                try {
                    List<TVideoFile> files = getVideoFile();
                    if (files != null && files.size() > 0) {
                        int channelIndex = getDevice().hsPlayerDeviceChannel();
                        channelIndex = channelIndex - 1;
                        for (int i = 0; i < files.size(); i++) {
                            /**
                             * 找到对应的录像段
                             */
                            if (time >= files.get(i).getStartTime() && time < files.get(i).getEndTime() && time != files.get(i).getEndTime()) {
                                nowPlayFileTimeStart = files.get(i).getStartTime();
                                nowPlayFileTimeEnd = files.get(i).getEndTime();

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("cmd", "cmd_skip_record_stream");
                                jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                                jsonObject.put("channel_id", channelIndex);
                                jsonObject.put("stream_id", getCurrentStream());
                                jsonObject.put("time_zone",getTimeZoneOffset());
                                jsonObject.put("start_time", time);//定位时间
                                jsonObject.put("end_time", files.get(i).getEndTime());//录像结束时间
                                jsonObject.put("duration", 10);
                                jsonObject.put("file_type", files.get(i).getFileType());
                                // Only this in-segment path arms isWaitSkipEnd, so progress
                                // reports are hidden until playback reaches the target.
                                skipPlayFileTimeEnd = time;
                                skipTargetTime = time;
                                isWaitSkipEnd = true;
                                HSLog.d("Player debug seek  start ");
                                int isLocal = 0;
                                if (isLocalDevice()) {
                                    jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                                    jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                                    isLocal = 1;
                                }
                                notifyPlayTime(time, files.get(i).getEndTime());
                                PlaybackTimeFlag timeFlag = new PlaybackTimeFlag();
                                if (time > currentPlayTime) {
                                    timeFlag.action = 1;
                                    timeFlag.timeFlag = time;
                                } else {
                                    timeFlag.action = -1;
                                    timeFlag.timeFlag = currentPlayTime;
                                }

                                FrameQueue.getInstance().addPlaybackTimeClearFlag(getFtag(), timeFlag);
                                status = false;
                                LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                                HSLog.d("Player debug seek  end ");
                                return;
                            }
                        }
                        /**
                         * 如果在时间段中没找到，找该时间之后最近的录像段
                         */
                        for (int i = 0; i < files.size(); i++) {
                            // If no segment contains the target, the first non-empty segment that
                            // starts at or after it is played from its own start. Example: with
                            // [1000,2000) and [5000,6000), a seek to 3000 sends 5000 to 6000.
                            // skipPlayFileTimeEnd still records 3000, and no wait state is armed.
                            if (time <= files.get(i).getStartTime() && files.get(i).getStartTime() != files.get(i).getEndTime()) {
                                nowPlayFileTimeStart = files.get(i).getStartTime();
                                nowPlayFileTimeEnd = files.get(i).getEndTime();

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("cmd", "cmd_skip_record_stream");
                                jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                                jsonObject.put("channel_id", channelIndex);
                                jsonObject.put("stream_id", getCurrentStream());
                                jsonObject.put("time_zone",getTimeZoneOffset());
                                jsonObject.put("start_time", files.get(i).getStartTime());//录像开始时间
                                jsonObject.put("end_time", files.get(i).getEndTime());//录像结束时间
                                jsonObject.put("duration", 10);
                                jsonObject.put("file_type", files.get(i).getFileType());
                                skipPlayFileTimeEnd = time;
                                HSLog.d("Player debug seek 2 start ");
                                int isLocal = 0;
                                if (isLocalDevice()) {
                                    jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                                    jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                                    isLocal = 1;
                                }
                                notifyPlayTime(files.get(i).getStartTime(), files.get(i).getEndTime());

                                PlaybackTimeFlag timeFlag = new PlaybackTimeFlag();
                                if (time > currentPlayTime) {
                                    timeFlag.action = 1;
                                    timeFlag.timeFlag = time;
                                } else {
                                    timeFlag.action = -1;
                                    timeFlag.timeFlag = currentPlayTime;
                                }
                                FrameQueue.getInstance().addPlaybackTimeClearFlag(getFtag(), timeFlag);
                                status = false;
                                LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                                HSLog.d("Player debug seek 2 end ");
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (status) {
                        PlaybackTimeFlag timeFlag = new PlaybackTimeFlag();
                        timeFlag.action = 2;
                        timeFlag.timeFlag = time;
                        FrameQueue.getInstance().addPlaybackTimeClearFlag(getFtag(), timeFlag);

                    }
                }

            }
        }, 1);

    }

    /**
     * Uses the same two-step segment search as seek, but on an in-segment match it sends
     * cmd_play_record_stream, which opens the stream instead of skipping within one. It adds no
     * FrameQueue flag and no wait state. When no segment starts at or after the time, nothing is
     * sent and no error is raised.
     */
    private void playToTime(long time) {
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<TVideoFile> files = getVideoFile();
                    if (files != null && files.size() > 0) {
                        int channelIndex = getDevice().hsPlayerDeviceChannel();
                        channelIndex = channelIndex - 1;
                        for (int i = 0; i < files.size(); i++) {
                            /**
                             * 找到对应的录像段,发命令播放
                             */
                            if (time >= files.get(i).getStartTime() && time < files.get(i).getEndTime() && time != files.get(i).getEndTime()) {
                                nowPlayFileTimeStart = files.get(i).getStartTime();
                                nowPlayFileTimeEnd = files.get(i).getEndTime();

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("cmd", "cmd_play_record_stream");
                                jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                                jsonObject.put("channel_id", channelIndex);
                                jsonObject.put("stream_id", getCurrentStream());
                                jsonObject.put("time_zone",getTimeZoneOffset());
                                jsonObject.put("start_time", time);
                                jsonObject.put("end_time", files.get(i).getEndTime());
                                jsonObject.put("duration", 10);
                                jsonObject.put("file_type", files.get(i).getFileType());
                                skipPlayFileTimeEnd = time;
                                HSLog.d("Player debug seek  start ");
                                int isLocal = 0;
                                if (isLocalDevice()) {
                                    jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                                    jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                                    isLocal = 1;
                                }
                                notifyPlayTime(time, files.get(i).getEndTime());

                                LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                                HSLog.d("Player debug seek  end ");
                                return;
                            }
                        }
                        for (int i = 0; i < files.size(); i++) {
                            if (time <= files.get(i).getStartTime() && files.get(i).getStartTime() != files.get(i).getEndTime()) {
                                /**
                                 *在找不到最近的录像段时,最近的录像段跳着播
                                 */
                                nowPlayFileTimeStart = files.get(i).getStartTime();
                                nowPlayFileTimeEnd = files.get(i).getEndTime();

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("cmd", "cmd_skip_record_stream");
                                jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                                jsonObject.put("channel_id", channelIndex);
                                jsonObject.put("stream_id", getCurrentStream());
                                jsonObject.put("time_zone",getTimeZoneOffset());
                                jsonObject.put("start_time", files.get(i).getStartTime());
                                jsonObject.put("end_time", files.get(i).getEndTime());
                                jsonObject.put("duration", 10);
                                jsonObject.put("file_type", files.get(i).getFileType());
                                skipPlayFileTimeEnd = time;
                                HSLog.d("Player debug seek 2 start ");
                                int isLocal = 0;
                                if (isLocalDevice()) {
                                    jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                                    jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                                    isLocal = 1;
                                }
                                notifyPlayTime(files.get(i).getStartTime(), files.get(i).getEndTime());


                                LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                                HSLog.d("Player debug seek 2 end ");
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1);
    }

    /**
     * Marks the player paused locally at once with bit 0x100 and adds an action 0 flag at the
     * current position. It keeps that position in pauseTime for rePlay, then posts the pause
     * command. The "pause_record" reply sets the bit again on success or reports the error code.
     */
    @Override
    public void pause() {
        super.pause();
        changeStatus(getStatus() | 0x100);
        PlaybackTimeFlag timeFlag = new PlaybackTimeFlag();
        timeFlag.action = 0;
        timeFlag.timeFlag = currentPlayTime;
        pauseTime = currentPlayTime;
        FrameQueue.getInstance().addPlaybackTimeClearFlag(getFtag(), timeFlag);

        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    int channelIndex = getDevice().hsPlayerDeviceChannel();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cmd", "cmd_pause_record_stream");
                    jsonObject.put("down_record_file_flag", 0);
                    jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                    jsonObject.put("channel_id", channelIndex - 1);
                    jsonObject.put("dev_username", getDevice().hsPlayerDeviceAccount());
                    jsonObject.put("dev_passwd", getDevice().hsPlayerDevicePassword());
                    jsonObject.put("stream_id", getCurrentStream());
                    int isLocal = 0;
                    if (isLocalDevice()) {
                        jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                        jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                        isLocal = 1;
                    }

                    LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1);


    }

    /**
     * Clears the pause bit and posts the resume command. After a 1 s delay on a separate thread it
     * seeks to pauseTime, which flushes cached frames and skips the device back to the paused
     * position. If pause never ran, pauseTime is 0, so the seek lands on the first non-empty
     * segment whose start is at or after 0.
     */
    @Override
    public void rePlay() {
        super.rePlay();
        changeStatus(getStatus() & (~0x100));

        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    int channelIndex = getDevice().hsPlayerDeviceChannel();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cmd", "cmd_regain_record_stream");
                    jsonObject.put("down_record_file_flag", 0);
                    jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                    jsonObject.put("channel_id", channelIndex - 1);
                    jsonObject.put("dev_username", getDevice().hsPlayerDeviceAccount());
                    jsonObject.put("dev_passwd", getDevice().hsPlayerDevicePassword());
                    jsonObject.put("stream_id", getCurrentStream());
                    int isLocal = 0;
                    if (isLocalDevice()) {
                        jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                        jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                        isLocal = 1;
                    }
                    LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1);
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                seek(pauseTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Stores the rate and tells the listener before the device confirms it. For an external link
     * only the local player rate changes and nothing is sent. Otherwise the device command is
     * posted, and the local player rate is applied only when a successful "variable_record" reply
     * arrives.
     */
    @Override
    public void setRate(int rate) {

        super.setRate(rate);
        currentRequestRate = rate;
        currentRate = rate;

        if (getOnInfoListener() != null) {
            getOnInfoListener().rate(currentRate);
        }

        //播放源 通过播放线路播放
        if (!TextUtils.isEmpty(getExternalLinksUrl())) {
            setPlayerRateOnly(currentRate);
            return;
        }

        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is set inside the posted task, just before sending. The
                    // frame_rate_times value is read when the task runs, so a later setRate call
                    // that happens first wins.
                    isShouldHandleChangeRateEvent = true;
                    int channelIndex = getDevice().hsPlayerDeviceChannel();
                    channelIndex = channelIndex - 1;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cmd", "cmd_change_frame_rate_times");
                    jsonObject.put("channel_id", channelIndex);
                    jsonObject.put("channel", channelIndex);
                    jsonObject.put("frame_rate_times", currentRequestRate);
                    int isLocal = 0;
                    if (isLocalDevice()) {
                        jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                        jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                        isLocal = 1;
                    }
                    LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);

    }

    /**
     * Groups records by file type, sums each type's total duration (end minus start), and returns
     * the list belonging to the type with the smallest total. Example: type 1 with [0,100] and
     * [200,250] totals 150, and type 2 with [0,120] totals 120, so type 2's list is returned. A
     * null input, or a winning type of 0 or below, yields an empty list.
     */
    public static List<RecordTimeBean> getShortEventTime(List<RecordTimeBean> data) {
        List<RecordTimeBean> recordTimeBeans1 = new ArrayList<>();
        if (data != null) {
            Map<Integer, List<RecordTimeBean>> listMap = new HashMap<>();
            Map<Integer, Long> fileTypeTimeMap = new HashMap<>();
            for (RecordTimeBean recordTimeBean : data) {
                if (listMap.containsKey(recordTimeBean.getFileType())) {
                    List<RecordTimeBean> recordTimeBeans = listMap.get(recordTimeBean.getFileType());
                    if (recordTimeBeans == null) {
                        recordTimeBeans = new ArrayList<>();
                    }
                    recordTimeBeans.add(recordTimeBean);
                    try {
                        Long time = recordTimeBean.getEndTime() - recordTimeBean.getStartTime();
                        if (fileTypeTimeMap.get(recordTimeBean.getFileType()) == null) {
                            fileTypeTimeMap.put(recordTimeBean.getFileType(), time);
                        } else {
                            Long time1 = fileTypeTimeMap.get(recordTimeBean.getFileType());
                            fileTypeTimeMap.put(recordTimeBean.getFileType(), time + time1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    List<RecordTimeBean> recordTimeBeans = new ArrayList<>();
                    recordTimeBeans.add(recordTimeBean);
                    listMap.put(recordTimeBean.getFileType(), recordTimeBeans);
                    fileTypeTimeMap.put(recordTimeBean.getFileType(), recordTimeBean.getEndTime() - recordTimeBean.getStartTime());
                }
            }
            // On equal totals the entry seen later in HashMap iteration replaces the earlier one.
            // The comparison is numeric because Math.min unboxes both values.
            int minKey = -1;
            for (Map.Entry<Integer, Long> entry : fileTypeTimeMap.entrySet()) {

                if (minKey < 0) {
                    minKey = entry.getKey();
                } else {
                    if (fileTypeTimeMap.get(minKey) != null && Math.min(fileTypeTimeMap.get(minKey), entry.getValue()) == entry.getValue()) {
                        minKey = entry.getKey();
                    }

                }
            }
            if (minKey > 0) {
                recordTimeBeans1 = listMap.get(minKey);
            }
        }
        return recordTimeBeans1;
    }

    /**
     * Handles device replies (what 1), which carry a JSON string in obj, and playback progress
     * (what 4), which carries whole seconds in arg2. Replies for another device id or channel are
     * ignored.
     */
    @Override
    public void onChildHandleMsg(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 1:
                    try {
                        String data = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(data);
                        String type = jsonObject.optString("type");
                        String device_id = jsonObject.optString("device_id");
                        int channelIndex = jsonObject.optInt("channel_id", 0);
                        int code=jsonObject.optInt("code",0);
                        // A missing code counts as 0, meaning success, and a missing channel_id
                        // counts as channel 0.
                        if (device_id.equals(getDevice().hsPlayerDevicePlatformId()) && getChannel() == channelIndex) {
                            if ("record_playing_percent".equals(type)) {
                                if (code == 0) {
                                    // A successful progress reply updates the current stream id,
                                    // defaulting to 1, and reports it to the listener.
                                    setCurrentStream(jsonObject.optInt("stream_id", 1));
                                    if (getOnInfoListener() != null) {
                                        getOnInfoListener().liveCurrentStreamInfo(getCurrentStream());
                                    }
                                }

                            } else if ("record_search".equals(type)) {
                                searchTimeResult = new SearchTimeResult();
                                JniResponseBean jniResponseBean = new JniResponseBean();
                                jniResponseBean.getPaserResponse(data);
                                searchTimeResult.setResponse(jniResponseBean);
                                // When event lookup is on, the search result is cut down to the
                                // single earliest record of the file type with the shortest total
                                // duration. getVideoFile then sees only that record.
                                if (isShouldQueryEventId()) {
                                    List<RecordTimeBean> recordTimeBeans = getShortEventTime(searchTimeResult.getResponse().getRecordTimes());
                                    if (recordTimeBeans != null && recordTimeBeans.size() > 0) {
                                        if (recordTimeBeans.size() > 1) {
                                            Collections.sort(recordTimeBeans, new Comparator<RecordTimeBean>() {
                                                @Override
                                                public int compare(RecordTimeBean o1, RecordTimeBean o2) {
                                                    if (o1 != null && o2 != null) {
                                                        return Long.compare(o1.getStartTime(), o2.getStartTime());
                                                    }
                                                    return 0;
                                                }
                                            });
                                        }
                                        RecordTimeBean recordTimeBean = recordTimeBeans.get(0);
                                        jniResponseBean.setRecordTimes(Arrays.asList(recordTimeBean));
                                    }
                                }
                                HSLog.d("Player debug toPlay onChildHandleMsg searchTimeResult check");

                                // If no recording was found, a play error is posted and the
                                // listener does not receive a file list.
                                if (searchTimeResult.getResponse().getRecordTimes().size() <= 0) {
                                    /**
                                     * 没有找到录像文件
                                     */
                                    postPlayError(10022);
                                    return;
                                }
                                HSLog.d("Player debug toPlay onChildHandleMsg searchTimeResult toPlay ");

                                // Only the sorted file list is reported here; the play command is
                                // sent through sendPlayCmd.
                                if (getOnInfoListener() != null) {
                                    getOnInfoListener().playbackSearchRecordFiles(getVideoFile());
                                }
                            } else if ("file_end".equals(type)) {
                                return;
                            } else if ("variable_record".equals(type)) {
                                // A nonzero code reports an action error and leaves the local
                                // player rate unchanged. Otherwise the requested rate is applied
                                // and announced.
                                if (isShouldHandleChangeRateEvent) {
                                    isShouldHandleChangeRateEvent = false;
                                    if (code != 0) {
                                        postActionError(code);
                                        return;
                                    }
                                    currentRate = currentRequestRate;
                                    setPlayerRate(currentRate);
                                    if (getOnInfoListener() != null) {
                                        getOnInfoListener().rate(currentRate);
                                    }
                                }
                            }else if("pause_record".equals(type)){
                                if(code==0){
                                    changeStatus(getStatus() | 0x100);
                                }else{
                                    postActionError(code);
                                }
                            }else if("resume_record".equals(type)){
                                if(code==0){
                                    changeStatus(getStatus() & (~0x100));
                                }else{
                                    postActionError(code);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // Converts seconds to ms, so arg2 125 becomes 125 000. Storing the value in
                    // skipPlayFileTimeEnd lets a later toPlay resume here.
                    long playTime = msg.arg2 * 1000L;
                    HSLog.d("debug playback now time = " + playTime);
                    try {
                        //这里需要告知UI层播放过程中的时间
                        skipPlayFileTimeEnd = playTime;
                        currentPlayTime = playTime;
                        // After a seek to 60 000, a report of 55 000 is within 10 000 and below
                        // the target, so reports stay hidden. A report of 60 000 ends the wait and
                        // clears the target. A report of 30 000 is out of the window, so the wait
                        // continues.
                        if (isWaitSkipEnd && Math.abs(skipTargetTime - playTime) <= 10000) {
                            isWaitSkipEnd = skipTargetTime > currentPlayTime;
                        }
                        if(!isWaitSkipEnd){
                            skipTargetTime=0;
                            if (getOnInfoListener() != null) {
                                getOnInfoListener().playbackProcess(playTime);
                            }
                        }
                    } catch (Exception e) {

                    }

                    break;


            }
        }
    }

    /**
     * Blocks the calling thread for 200 ms, and an interruption is only printed.
     */
    private void waitTime() {
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears seek waiting, the resume position and the pending rate reply, so the next toPlay
     * begins at the earliest segment.
     */
    @Override
    void closeHook() {
        super.closeHook();
        isWaitSkipEnd = false;
        skipTargetTime = 0;
        skipPlayFileTimeEnd = 0;
        isShouldHandleChangeRateEvent = false;
    }

    /**
     * 根据已定义的分辨率得出当前流
     */
    private int setStreamNum(int hd, int bd, int fluency, int highPpdCh) {
        this.fluency = fluency;
        this.bd = bd;
        this.hd = hd;
        this.highPpdCh = highPpdCh;
        int currentStreamNum = 1;
        if (hd == 1 && bd == 0 && fluency == 0) {//只定义了高分辨率的情况
            currentStreamNum = 0;
        } else if (hd == 1 && bd == 1 && fluency == 0) {//高分辨率加均衡，没定义流畅
            currentStreamNum = 1;
        } else if (hd == 1 && bd == 1 && fluency == 1) {//高，中，低，三种分辨率全有定义
            currentStreamNum = 2;
        } else if (hd == 0 && bd == 1 && fluency == 0) {//只有均衡分辨率
            currentStreamNum = 1;
        }
        return currentStreamNum;
    }


    /**
     * 获取录像回放的timeZone
     */
    private int getTimeZoneOffset() {
        if (getDevice() == null) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            return (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 1000;

        } else {
            return getDevice().hsPlaybackTimeZone();
        }
    }
}
