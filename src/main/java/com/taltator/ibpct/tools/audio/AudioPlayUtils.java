/*
 * Streams a PCM file into an AudioTrack on a new thread per play call. The playThread field acts
 * as the stop token: the loop runs only while it still names its own thread, so stop, or a newer
 * play, ends the old loop without an end callback. Listener calls are posted to the main handler,
 * and the listener is read when they run.
 */
package com.taltator.ibpct.tools.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

/**
 * Plays a PCM file recorded by AudioRecordUtils (8 kHz mono 16-bit) on its own thread. The
 * listener hears start, end and error on the main thread; stop ends playback without an end call.
 */
public class AudioPlayUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the playing thread sees stop or a new play at once.
     */
    private volatile Thread playThread;
    private PlayListener listener;

    public interface PlayListener {
        void onPlayStart();

        void onPlayEnd();

        void onPlayError();
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the file, stopping any playback before it.
     */
    public void play(String path) {
        stop();
        Thread thread = new Thread(() -> {
            // getMinBufferSize can return a negative error code; the floor of 640 bytes, 40 ms of
            // 8 kHz 16-bit mono, keeps the size usable.
            int size = Math.max(AudioTrack.getMinBufferSize(AudioRecordUtils.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 640);
            AudioTrack track = null;
            try (InputStream in = new FileInputStream(path)) {
                track = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                        .setAudioFormat(new AudioFormat.Builder().setSampleRate(AudioRecordUtils.SAMPLE_RATE)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                        .setBufferSizeInBytes(size)
                        .build();
                track.play();
                post(PlayListener::onPlayStart);
                byte[] buffer = new byte[size];
                int read;
                // Reads stop when the file ends, read returns -1, or this thread is no longer the
                // current one.
                while (playThread == Thread.currentThread() && (read = in.read(buffer)) > 0) {
                    track.write(buffer, 0, read);
                }
                // A stopped or replaced playback gets no end callback.
                if (playThread == Thread.currentThread()) {
                    post(PlayListener::onPlayEnd);
                }
            } catch (IOException | RuntimeException e) {
                // A failure to open, build or write posts an error, even when the playback was
                // already stopped.
                post(PlayListener::onPlayError);
            } finally {
                if (track != null) {
                    // The track is released on every path, including a stop.
                    track.release();
                }
            }
        });
        // Set before start, so the new thread's identity checks see itself from its first loop.
        playThread = thread;
        thread.start();
    }

    public void stop() {
        // Returns at once; the thread ends after its current write.
        playThread = null;
    }

    private void post(Consumer<PlayListener> call) {
        mainHandler.post(() -> {
            // The listener is read on the main thread when the call runs, so one removed meanwhile
            // is not called.
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
