/*
 * Stand-in for the Aliyun LinkVisual media SDK's AudioParams (the SDK is not served here): the
 * format of a PCM stream.
 */
package com.aliyun.iotx.linkvisual.media.audio;

public class AudioParams {
    private final int sampleRate;
    private final int channelCount;
    private final int audioEncoding;

    /**
     * audioEncoding is an AudioFormat.ENCODING_PCM_* value; audioFormat names the codec of the
     * data (0 = PCM), and only PCM is known here.
     */
    public AudioParams(int sampleRate, int channelCount, int audioEncoding, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.audioEncoding = audioEncoding;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getAudioEncoding() {
        return audioEncoding;
    }
}
