/*
 * Fans each SDK frame for a tag out to every connected reader's own queue. createConnect adds a
 * reader, putFrame appends to every reader still alive, readers poll their queue, and destroy plus
 * disconnect end a reader. Live readers are capped, while playback readers keep every frame until
 * it is read or cleared.
 */
package com.mellaza.player.wrapper;

import android.os.Message;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames from the device SDK, kept per stream tag ("deviceId:channel") for every source connected
 * to that tag. The first frame a connection gets is announced as NativeHandler message 6 with the
 * tag's hash in arg1.
 */
public class FrameQueue {
    /** Frames kept per live connection; older ones are dropped when nobody reads. */
    private static final int MAX_FRAMES = 200;
    private static final FrameQueue instance = new FrameQueue();

    /**
     * CopyOnWriteArrayList lets putFrame iterate a tag's readers while other threads add or remove
     * them.
     */
    private final Map<String, List<PipedStreamItem>> connects = new ConcurrentHashMap<>();
    private final Map<String, Integer> durations = new ConcurrentHashMap<>();

    public static FrameQueue getInstance() {
        return instance;
    }

    public PipedStreamItem createConnect(String ftag, boolean isLive) {
        PipedStreamItem item = new PipedStreamItem(isLive);
        // Several readers may share a tag; each gets its own queue and therefore every frame.
        connects.computeIfAbsent(ftag, k -> new CopyOnWriteArrayList<>()).add(item);
        return item;
    }

    public void disconnect(String ftag, PipedStreamItem item) {
        List<PipedStreamItem> items = connects.get(ftag);
        if (items != null && item != null) {
            // The tag's list stays in the map even when it is empty, so a later createConnect for
            // the tag reuses it.
            items.remove(item);
        }
    }

    /**
     * The whole length in seconds of what a playback stream will play.
     */
    public void setDuration(String ftag, int duration) {
        durations.put(ftag, duration);
    }

    /**
     * A playback player jumped or paused: the frames queued for the tag so far are dropped.
     */
    public void addPlaybackTimeClearFlag(String ftag, PlaybackTimeFlag flag) {
        List<PipedStreamItem> items = connects.get(ftag);
        if (items != null) {
            for (PipedStreamItem item : items) {
                // Every reader of the tag is cleared, whether it is live or playback.
                item.queue.clear();
            }
        }
    }

    /**
     * Called by the device SDK for each frame it receives for a stream tag.
     */
    public void putFrame(String ftag, FramePacket packet) {
        List<PipedStreamItem> items = connects.get(ftag);
        // A frame for a tag with no reader yet is dropped.
        if (items == null) {
            return;
        }
        for (PipedStreamItem item : items) {
            if (!item.alive) {
                continue;
            }
            item.queue.add(packet);
            // Only live readers are trimmed, oldest first: the 201st frame makes the queue drop
            // its head and return to 200.
            while (item.isLive && item.queue.size() > MAX_FRAMES) {
                item.queue.poll();
            }
            // Audio frames (type 5) do not move the last video time stamp.
            if (packet.getFrameType() != 5) {
                item.lastFrameTimeMs = packet.getTimeStamp();
            }
            // firstFrame is not cleared here, so until the reader calls setFirstFrame(false),
            // every frame sends another message 6.
            if (item.firstFrame) {
                Message message = Message.obtain();
                message.what = 6;
                message.arg1 = ftag.hashCode();
                NativeHandler.getInstance().sendMessage(message);
            }
        }
    }

    /**
     * One reader's end of a stream tag.
     */
    public static class PipedStreamItem {
        private final boolean isLive;
        private final Queue<FramePacket> queue = new ConcurrentLinkedQueue<>();
        private volatile boolean alive = true;
        private volatile boolean firstFrame = true;
        private volatile long lastFrameTimeMs;

        PipedStreamItem(boolean isLive) {
            this.isLive = isLive;
        }

        public Queue<FramePacket> getFramePacketQueue() {
            return queue;
        }

        public boolean isAlive() {
            return alive;
        }

        /**
         * Setting alive to false makes putFrame skip this reader; it stays in the tag's list until
         * disconnect removes it.
         */
        public void destroy() {
            alive = false;
            queue.clear();
        }

        public void setFirstFrame(boolean firstFrame) {
            this.firstFrame = firstFrame;
        }

        /**
         * The time stamp of the last video frame queued, 0 before any.
         */
        public long getLastFrameTimeMs() {
            return lastFrameTimeMs;
        }
    }
}
