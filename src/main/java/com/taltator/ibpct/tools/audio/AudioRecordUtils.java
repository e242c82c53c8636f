/*
 * Runs one AudioRecord on a new thread per start, reading fixed-size buffers until recording is
 * cleared or a newer thread replaces it. Each buffer goes to the listener on the record thread,
 * not the main thread. The thread stops and releases the recorder itself.
 */
package com.taltator.ibpct.tools.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone as 8 kHz mono 16-bit PCM on its own thread and hands each buffer to the
 * listener, on that thread, until stopped. The caller must hold the record-audio permission.
 */
public class AudioRecordUtils {
    /**
     * Shared with AudioPlayUtils so playback uses the same rate.
     */
    static final int SAMPLE_RATE = 8000;
    /**
     * Cleared by stop, read by the record thread and isRecording.
     */
    private volatile boolean recording;
    private OnAudioRecordListener listener;
    /**
     * Identifies the live record thread, so an old thread that outlives a stop and restart exits
     * without touching the new one.
     */
    private volatile Thread recordThread;

    public interface OnAudioRecordListener {
        void onAudioRecord(byte[] buffer);
    }

    public void setListener(OnAudioRecordListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        // A second start while recording does nothing.
        if (recording) {
            return;
        }
        // getMinBufferSize can return a negative error code; the 640-byte floor keeps a usable
        // size.
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 640);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            // A recorder that cannot be built or started leaves recording false and gives no
            // callback.
            return;
        }
        recording = true;
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[size];
            while (recording && recordThread == Thread.currentThread()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A negative count is an error code from the recorder and ends recording.
                if (read < 0) {
                    break;
                }
                if (read > 0 && listener != null) {
                    // The read buffer is reused each turn, so the listener gets its own copy of
                    // just the bytes read.
                    byte[] data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                    listener.onAudioRecord(data);
                }
            }
            // Only the current thread clears the flag, so an old thread does not mark a newer
            // recording as stopped.
            if (recordThread == Thread.currentThread()) {
                recording = false;
            }
            // The recorder is stopped and released on the record thread, after the last read.
            audioRecord.stop();
            audioRecord.release();
        });
        recordThread = thread;
        thread.start();
    }

    public void stop() {
        // Returns at once; the thread ends after its current read.
        recording = false;
    }
}
