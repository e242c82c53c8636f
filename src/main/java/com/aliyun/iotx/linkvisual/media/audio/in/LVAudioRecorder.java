/*
 * Captures microphone PCM on a dedicated handler thread and hands each chunk, plus start, stop and
 * error events, to native code identified by a handle. start works out the audio parameters and
 * read size on the caller's thread, then posts startRunnable, which opens the AudioRecord and
 * begins a read loop in which readRunnable reposts itself after every read. stop cancels pending
 * reads and posts stopRunnable. All runnables run on the one looper, so they see state in posting
 * order, and setState turns IDLE/STARTED transitions into native callbacks.
 */
package com.aliyun.iotx.linkvisual.media.audio.in;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;

import java.nio.ByteBuffer;

import util.AudioUtil;

public class LVAudioRecorder {

    public static final String TAG = "LVAudioRecord";

    public static final int ERR_INIT_RECORD = -1;

    public static final int ERR_START_RECORD = -2;

    public static final int ERR_READ_BUFFER = -3;

    public HandlerThread handlerThread;

    public Handler handler;

    public AudioRecord audioRecord;

    public int readBufferSize;

    public ByteBuffer buffer;

    public long nativeHandle;

    public AudioParams params;

    public AudioRecorderState state = AudioRecorderState.IDLE;

    /**
     * Same-state calls do nothing, so native start and stop callbacks fire only on a real
     * IDLE-to-STARTED or STARTED-to-IDLE change; other transitions update the field silently.
     */
    public static void setState(LVAudioRecorder recorder, AudioRecorderState state) {
        if (recorder.state == state) {
            return;
        }
        if (recorder.state == AudioRecorderState.IDLE && state == AudioRecorderState.STARTED) {
            LVAudioRecorder.native_on_recorder_start(recorder.nativeHandle);
        }
        if (recorder.state == AudioRecorderState.STARTED && state == AudioRecorderState.IDLE) {
            LVAudioRecorder.native_on_recorder_stop(recorder.nativeHandle);
        }
        recorder.state = state;
    }

    /**
     * Runs on the caller's thread and only prepares params, readBufferSize and buffer; the
     * recorder itself is opened later on the handler thread, so a second start while recording
     * still replaces these fields before startRunnable ignores the request.
     */
    public void start(int sampleRate, int channelCount, int bitDepth) {
        AudioParams params = new AudioParams(
                sampleRate,
                channelCount,
                bitDepth == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
                0);
        this.params = params;

        int minBufferSize = AudioRecord.getMinBufferSize(params.getSampleRate(), AudioUtil.getInChannelConfig(params.getChannelCount()), params.getAudioEncoding());
        ALog.d(TAG, "minBufferSize=" + minBufferSize);
        // if the minimum size is not a multiple of 10ms of 16-bit mono data, read 40ms at a time instead
        if (minBufferSize % ((params.getSampleRate() / 100) * 2) != 0) {
            minBufferSize = (params.getSampleRate() / 100) * 8;
        }
        readBufferSize = minBufferSize;
        buffer = ByteBuffer.allocateDirect(readBufferSize);
        handler.post(startRunnable);
    }

    public final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Also reached when stop was never called after a previous start, because only
                // stopRunnable returns state to IDLE.
                if (state != AudioRecorderState.IDLE) {
                    ALog.w(TAG, "ignore start recorder due to not idle.");
                    return;
                }

                ALog.d(TAG, "sampleRate: " + params.getSampleRate() + ", channelConf:" + AudioUtil.getInChannelConfig(params.getChannelCount()) +
                        ", audioEncoding:" + params.getAudioEncoding() + ", readBufferSize:" + readBufferSize);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, params.getSampleRate(), AudioUtil.getInChannelConfig(params.getChannelCount()),
                        params.getAudioEncoding(), readBufferSize);
                ALog.d(TAG, "startRecording...");
                audioRecord.startRecording();
                // startRecording may leave the recorder stopped without throwing, so the state is
                // checked and the recorder released here, keeping state IDLE.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    native_on_recorder_error(nativeHandle, ERR_START_RECORD, "Recorder start failed.");
                    audioRecord.release();
                    audioRecord = null;
                    return;
                }

                setState(LVAudioRecorder.this, AudioRecorderState.STARTED);
                handler.post(readRunnable);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                native_on_recorder_error(nativeHandle, ERR_INIT_RECORD, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                native_on_recorder_error(nativeHandle, ERR_START_RECORD, "Recorder start failed.");
            }
        }
    };

    public final Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            if (state != AudioRecorderState.STARTED) {
                ALog.w(TAG, "ignore read recorder due to not started.");
                return;
            }

            // Blocks the handler thread until data arrives, which is why reads are chained through
            // repeated posts rather than a loop, letting stopRunnable run between reads.
            int len = audioRecord.read(buffer, readBufferSize);
            if (len >= 0) {
                // PCM goes to native code only when the buffer exposes a backing array; the loop
                // continues either way.
                if (buffer.hasArray()) {
                    native_on_recorder_raw_pcm(
                            nativeHandle,
                            buffer.array(),
                            len,
                            buffer.arrayOffset() + buffer.position());
                }
                handler.post(readRunnable);
            } else {
                // A negative result ends the loop without reposting; state stays STARTED, so stop
                // is still needed to send the native stop callback.
                native_on_recorder_error(nativeHandle, ERR_READ_BUFFER, "Read buffer return " + len);
            }
        }
    };

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        handler.removeCallbacks(readRunnable);
        handlerThread.quit();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    public void stop() {
        // Drops reads already queued so stopRunnable runs next instead of after them.
        handler.removeCallbacks(readRunnable);
        handler.post(stopRunnable);
    }

    public final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (state != AudioRecorderState.STARTED) {
                ALog.w(TAG, "ignore stop recorder due to not started.");
                return;
            }
            // Removed again here because a read that was running when stop was called may have
            // reposted itself after the first removal.
            handler.removeCallbacks(readRunnable);
            if (audioRecord != null) {
                audioRecord.release();
            }
            setState(LVAudioRecorder.this, AudioRecorderState.IDLE);
        }
    };

    /**
     * Every native callback receives this handle unchanged. The thread runs at urgent-audio
     * priority and lives until finalize quits it.
     */
    public LVAudioRecorder(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        handlerThread = new HandlerThread("LVAudioRecorderThread", Process.THREAD_PRIORITY_URGENT_AUDIO);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Called when audio data is collected.
     *
     * @param handle  {@link #LVAudioRecorder(long)}传进来的数值
     * @param data    音频数据
     * @param len     音频数据的长度
     * @param offset  音频数据在上面的字节数组中的起始位置
     */
    public static native int native_on_recorder_raw_pcm(long handle, byte[] data, int len, int offset);

    // error参见上面的ERR_XXX的定义
    public static native int native_on_recorder_error(long handle, int err, String description);

    // 状态方面的通知
    public static native int native_on_recorder_start(long handle);

    public static native int native_on_recorder_stop(long handle);
}
