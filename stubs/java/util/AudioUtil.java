/*
 * Stand-in for the Aliyun LinkVisual media SDK's AudioUtil (the SDK is not served here): Android
 * audio settings for a PCM format.
 */
package util;

import android.media.AudioFormat;
import android.media.AudioTrack;

public final class AudioUtil {

    private AudioUtil() {
    }

    public static int getInChannelConfig(int channelCount) {
        return channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
    }

    public static int getTrackBufferSize(int sampleRate, int channelCount, int bitDepth) {
        return AudioTrack.getMinBufferSize(sampleRate,
                channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                bitDepth == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT);
    }
}
