/*
 * Singleton that, during a call, connects to the frame queue under the call tag and plays its
 * packets on a worker thread. startPlayer and stopPlayer are synchronized and guarded by the
 * playing flag, so a repeated start adds no second thread. The worker ends when playing turns
 * false or its queue item dies, and it frees the AudioTrack itself.
 */
package com.fenlenia.lsplat.btv.player.ls;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.mellaza.player.wrapper.FramePacket;
import com.mellaza.player.wrapper.FrameQueue;

/**
 * Plays what the NVR says during an NVR call: the 16-bit PCM audio frames the device SDK queues
 * under the call channel's tag "255".
 */
public class NvrCallAudioPlayer {
    private static final String CALL_TAG = "255";
    private static final NvrCallAudioPlayer instance = new NvrCallAudioPlayer();

    private FrameQueue.PipedStreamItem streamItem;
    private volatile boolean playing;

    public static NvrCallAudioPlayer getInstance() {
        return instance;
    }

    public synchronized void startPlayer() {
        if (playing) {
            return;
        }
        playing = true;
        // The item is handed to the thread directly, so stopPlayer clearing streamItem cannot null
        // it under the running loop.
        FrameQueue.PipedStreamItem item = FrameQueue.getInstance().createConnect(CALL_TAG, true);
        streamItem = item;
        new Thread(() -> play(item), "NvrCallAudio").start();
    }

    public synchronized void stopPlayer() {
        playing = false;
        if (streamItem != null) {
            FrameQueue.getInstance().disconnect(CALL_TAG, streamItem);
            streamItem.destroy();
            streamItem = null;
        }
    }

    private void play(FrameQueue.PipedStreamItem item) {
        AudioTrack track = null;
        try {
            while (playing && item.isAlive()) {
                FramePacket packet = item.getFramePacketQueue().poll();
                // An empty queue is polled again after 20 ms instead of blocking, so a stop is
                // noticed within about one sleep.
                if (packet == null) {
                    Thread.sleep(20);
                    continue;
                }
                if (track == null) {
                    // The track is built from the first packet, whose frame rate field serves as
                    // the sample rate. Later packets never change it.
                    int sampleRate = packet.getFramerate();
                    track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
                            AudioTrack.MODE_STREAM);
                    track.play();
                }
                track.write(packet.getBytes(), 0, packet.getBytes().length);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, and the finally block still stops and frees the track.
            Thread.currentThread().interrupt();
        } finally {
            if (track != null) {
                track.stop();
                track.release();
            }
        }
    }
}
