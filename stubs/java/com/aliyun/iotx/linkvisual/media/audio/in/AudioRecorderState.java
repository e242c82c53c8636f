/*
 * Stand-in for the Aliyun LinkVisual media SDK's AudioRecorderState (the SDK is not served here).
 */
package com.aliyun.iotx.linkvisual.media.audio.in;

public enum AudioRecorderState {
    IDLE,
    STARTED
}
