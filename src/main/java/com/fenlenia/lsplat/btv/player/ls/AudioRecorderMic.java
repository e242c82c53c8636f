/*
 * Only the listener contract is here: a recorder reports start, PCM blocks each with a size, stop,
 * or an error code.
 */
package com.fenlenia.lsplat.btv.player.ls;

/**
 * Microphone recording for talk.
 */
public class AudioRecorderMic {

    /**
     * Hears a recording: its start, each block of PCM data, its end and its errors.
     */
    public interface RecodingListener {
        void onStart();

        void recoding(byte[] data, int size);

        void onStop();

        void onError(int errCode);
    }
}
