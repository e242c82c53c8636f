/*
 * Immutable frame holding the SDK's metadata and payload. getCustomHeadBuf serializes the metadata
 * into the fixed head written before the payload on the proxied stream.
 */
package com.mellaza.player.wrapper;

import java.nio.ByteBuffer;

/**
 * One audio or video frame from the device SDK. On the proxied stream each frame is its custom
 * head followed by its payload; the head is HEAD_SIZE bytes: HEAD_MAGIC, frame type (5 = audio),
 * encode type, frame rate (the sample rate for audio), width, height, payload length (ints) and
 * the time stamp in ms (long), big-endian.
 */
public class FramePacket {
    public static final int HEAD_MAGIC = 0x48534650;
    /**
     * Seven 4-byte ints (magic, type, encode, rate, width, height, length) plus an 8-byte time
     * stamp: 28 + 8 = 36.
     */
    public static final int HEAD_SIZE = 36;

    private final int frameType;
    private final int encodeType;
    private final int framerate;
    private final int width;
    private final int height;
    private final long timeStamp;
    private final byte[] bytes;

    public FramePacket(int frameType, int encodeType, int framerate, int width, int height, long timeStamp, byte[] bytes) {
        this.frameType = frameType;
        this.encodeType = encodeType;
        this.framerate = framerate;
        this.width = width;
        this.height = height;
        this.timeStamp = timeStamp;
        this.bytes = bytes;
    }

    public int getFrameType() {
        return frameType;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public int getFramerate() {
        return framerate;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Returns the stored array itself, not a copy, so changing it changes the packet's payload.
     */
    public byte[] getBytes() {
        return bytes;
    }

    public byte[] getCustomHeadBuf() {
        // ByteBuffer is big-endian by default. All 36 bytes are written, so the backing array is
        // returned whole; a 1000-byte payload puts 1000 in the length slot.
        return ByteBuffer.allocate(HEAD_SIZE).putInt(HEAD_MAGIC).putInt(frameType).putInt(encodeType)
                .putInt(framerate).putInt(width).putInt(height).putInt(bytes.length).putLong(timeStamp).array();
    }
}
