/*
 * Plays PCM pushed by the caller through a streaming Android AudioTrack, with a mute flag kept
 * across tracks. startPlay creates and starts a track, write feeds it, and stopPlay stops and
 * releases it. mute changes the current track's volume, and startPlay reapplies the flag to each
 * new track; each method returns false when no track exists.
 */
package com.aliyun.iotx.linkvisual.media.audio.out;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.aliyun.alink.linksdk.tools.ALog;

import util.AudioUtil;

public class LVAudioTrack {

    public static final String TAG = "LVAudioTrack";

    public AudioTrack audioTrack;

    public boolean muted = false;

    public boolean isPlaying() {
        return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /**
     * Returns true when the flag already matches. Muting with no track still sets the flag but
     * returns false; unmuting reports whether setVolume returned 0, meaning success.
     */
    public boolean mute(boolean mute) {
        if (muted == mute) {
            return true;
        }
        ALog.d(TAG, "mute " + mute);
        muted = mute;
        if (muted) {
            if (audioTrack != null) {
                audioTrack.setVolume(0);
                return true;
            }
        } else if (audioTrack != null) {
            return audioTrack.setVolume(AudioTrack.getMaxVolume()) == 0;
        }
        return false;
    }

    public boolean startPlay(int sampleRate, int channelCount, int bitDepth, boolean isTalking) {
        ALog.d(TAG, "startPlay");
        // Talk sessions go to the voice-call stream; anything else goes to the music stream.
        int streamType = isTalking ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
        try {
            audioTrack = new AudioTrack(
                    streamType,
                    sampleRate,
                    channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                    bitDepth == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
                    AudioUtil.getTrackBufferSize(sampleRate, channelCount, bitDepth),
                    AudioTrack.MODE_STREAM);
            audioTrack.play();

            // Applies a mute requested before this track existed, so the flag holds from one track
            // to the next.
            if (muted) {
                audioTrack.setVolume(0);
            }
            return true;
        } catch (IllegalStateException | IllegalArgumentException e) {
            ALog.e(TAG, e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The field is cleared only after stop and release both succeed; if either throws, false is
     * returned and the track reference is kept.
     */
    public boolean stopPlay() {
        ALog.d(TAG, "stopPlay");
        if (audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
                return true;
            } catch (IllegalStateException | IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean write(byte[] buffer, int offset, int length) {
        // AudioTrack.write returns a byte count or a negative error code, so zero bytes written
        // still counts as success.
        return audioTrack != null && audioTrack.write(buffer, offset, length) >= 0;
    }
}
