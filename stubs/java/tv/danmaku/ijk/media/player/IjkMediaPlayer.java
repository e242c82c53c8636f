/*
 * Stand-in for ijkplayer's IjkMediaPlayer (a native media player that is not served here): a plain
 * player that reads its data source (an http url, a file path or a content uri) on a thread of its
 * own and reports its states through the same listeners, on the looper it was made on. A device
 * stream (frames with FramePacket heads) gives the video size from its frames and the position from
 * their time stamps; any other source is read to its end (its first bytes count as the first
 * frame shown), which completes playback. Nothing is decoded or drawn: a snapshot is filled with
 * the last frame's colour (its first Y, U, V bytes), and a recording is the frames as read.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.mellaza.player.wrapper.FramePacket;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, STOPPED = 5, COMPLETED = 6;

    private final Handler eventHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private volatile int state = IDLE;
    private String path;
    private Context context;
    private Uri uri;
    private volatile Thread reader;
    private volatile InputStream input;
    private volatile int videoWidth;
    private volatile int videoHeight;
    private volatile long firstTimeStamp = -1;
    private volatile long position;
    private volatile long duration;
    private volatile byte[] lastVideoFrame;
    private volatile OutputStream recordOut;
    private boolean looping;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public void setDataSource(String path) throws IOException {
        this.path = path;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Options tune the native demuxer and decoder, which this stand-in does not have.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setLogEnabled(boolean enable) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMaxPacketNum(int maxPacketNum) {
    }

    /**
     * The stream is read as fast as the source gives it, so the speed changes nothing here.
     */
    public void setSpeed(float speed) {
    }

    /**
     * The volume is ignored, unlike ijkplayer, which applies it to the audio it plays.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    /**
     * The surface is not kept, unlike ijkplayer, which renders the decoded video onto it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    public void prepareAsync() {
        state = PREPARING;
        Thread thread = new Thread(this::read, "IjkMediaPlayerReader");
        reader = thread;
        thread.start();
    }

    @Override
    public void start() {
        if (state == PREPARED || state == PAUSED || state == COMPLETED) {
            state = STARTED;
        }
    }

    @Override
    public void pause() {
        // Only the flag changes. The reader thread goes on consuming the source and moving the
        // position, whereas ijkplayer halts playback while paused.
        if (state == STARTED) {
            state = PAUSED;
        }
    }

    public void stop() {
        state = STOPPED;
        reader = null;
        closeInput();
    }

    public void reset() {
        stop();
        state = IDLE;
        videoWidth = 0;
        videoHeight = 0;
        firstTimeStamp = -1;
        position = 0;
        duration = 0;
        lastVideoFrame = null;
    }

    public void release() {
        reset();
        stopRecord();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    public boolean isPlayable() {
        return state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED;
    }

    /**
     * Stays 0 for a source without frame heads, which ijkplayer would size from its decoded
     * stream.
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * This is the largest position read so far, so it grows during playback, whereas ijkplayer
     * gives the duration the source declares.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Only the reported position moves, and the next video frame's time stamp overwrites it. The
     * source is read on from where it was, unlike ijkplayer, which seeks the stream before it
     * reports the seek complete.
     */
    public void seekTo(long msec) {
        position = msec;
        eventHandler.post(() -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    /**
     * Drops what was read ahead; nothing is buffered here.
     */
    public void flushCache() {
    }

    /**
     * Fills bitmap with the colour of the last video frame; false before any frame.
     */
    public boolean getCurrentFrame(Bitmap bitmap) {
        byte[] frame = lastVideoFrame;
        if (frame == null || frame.length < 3 || videoWidth == 0 || videoHeight == 0) {
            return false;
        }
        int ySize = videoWidth * videoHeight;
        int y = frame[0] & 0xff;
        int u = frame.length > ySize ? (frame[ySize] & 0xff) - 128 : 0;
        int v = frame.length > ySize * 5 / 4 ? (frame[ySize * 5 / 4] & 0xff) - 128 : 0;
        bitmap.eraseColor(Color.rgb(clamp(y + 1.402f * v), clamp(y - 0.344f * u - 0.714f * v), clamp(y + 1.772f * u)));
        return true;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Writes the frames read from now on to path; 0 on success, -1 when the file can't be made.
     */
    public int startRecord(String path) {
        try {
            recordOut = new FileOutputStream(path);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public int stopRecord() {
        OutputStream out = recordOut;
        recordOut = null;
        if (out == null) {
            return -1;
        }
        try {
            out.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private InputStream open() throws IOException {
        if (uri != null) {
            return context.getContentResolver().openInputStream(uri);
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setReadTimeout(30000);
            return connection.getInputStream();
        }
        return new FileInputStream(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
    }

    private void closeInput() {
        InputStream in = input;
        input = null;
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void read() {
        Thread self = Thread.currentThread();
        try {
            // Looping reopens the source from its start, where ijkplayer seeks back within the
            // open stream.
            do {
                DataInputStream in = new DataInputStream(open());
                input = in;
                if (in.readInt() == FramePacket.HEAD_MAGIC) {
                    readFrames(in, self);
                } else {
                    readBytes(in, self);
                }
                in.close();
            } while (looping && reader == self && state != STOPPED);
            post(self, () -> {
                state = COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
            });
        } catch (IOException e) {
            post(self, () -> {
                if (onErrorListener != null) {
                    // Every failure, in opening or in reading, is reported as MEDIA_ERROR_UNKNOWN
                    // with extra 0, where ijkplayer passes more specific codes.
                    onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    private void readFrames(DataInputStream in, Thread self) throws IOException {
        byte[] head = new byte[FramePacket.HEAD_SIZE];
        ByteBuffer.wrap(head).putInt(FramePacket.HEAD_MAGIC);
        boolean first = true;
        while (reader == self && state != STOPPED) {
            try {
                in.readFully(head, 4, head.length - 4);
            } catch (EOFException e) {
                return;
            }
            ByteBuffer headBuffer = ByteBuffer.wrap(head);
            int frameType = headBuffer.getInt(4);
            int width = headBuffer.getInt(16);
            int height = headBuffer.getInt(20);
            byte[] payload = new byte[headBuffer.getInt(24)];
            long timeStamp = headBuffer.getLong(28);
            in.readFully(payload);
            record(head, payload);
            if (frameType != 5) {
                lastVideoFrame = payload;
                if (firstTimeStamp < 0) {
                    firstTimeStamp = timeStamp;
                }
                position = timeStamp - firstTimeStamp;
                duration = Math.max(duration, position);
                if (first) {
                    first = false;
                    videoWidth = width;
                    videoHeight = height;
                    post(self, () -> {
                        state = PREPARED;
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(this);
                        }
                        if (onVideoSizeChangedListener != null) {
                            // The sample aspect ratio is always reported as 1:1 rather than read
                            // from the stream as ijkplayer does.
                            onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
                        }
                        if (onInfoListener != null) {
                            onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        }
                    });
                }
            }
            try {
                if (in.readInt() != FramePacket.HEAD_MAGIC) {
                    throw new IOException("Not a frame head");
                }
            } catch (EOFException e) {
                return;
            }
        }
    }

    private void readBytes(DataInputStream in, Thread self) throws IOException {
        post(self, () -> {
            state = PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
        byte[] buffer = new byte[8 * 1024];
        int count = 0;
        boolean first = true;
        while (reader == self && state != STOPPED && count >= 0) {
            count = in.read(buffer);
            if (first && count > 0) {
                first = false;
                post(self, () -> {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                });
            }
        }
        post(self, () -> {
            if (onBufferingUpdateListener != null) {
                // Buffering is reported once, as 100 when the bytes run out, not step by step as
                // the stream fills as in ijkplayer.
                onBufferingUpdateListener.onBufferingUpdate(this, 100);
            }
        });
    }

    private void record(byte[] head, byte[] payload) {
        OutputStream out = recordOut;
        if (out != null) {
            try {
                out.write(head);
                out.write(payload);
            } catch (IOException e) {
                stopRecord();
            }
        }
    }

    /**
     * Runs an event on the player's looper unless the reading thread has been replaced or stopped.
     */
    private void post(Thread self, Runnable event) {
        eventHandler.post(() -> {
            if (reader == self && state != STOPPED) {
                event.run();
            }
        });
    }
}
