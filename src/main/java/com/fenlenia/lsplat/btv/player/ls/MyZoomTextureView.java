/*
 * TextureView that relays its surface lifecycle to registered render callbacks, sizes itself to
 * the video and zooms on gestures. On each surface event, callbacks get a holder that binds a
 * media player to a new Surface on the current SurfaceTexture. Video size, sample aspect ratio and
 * mode feed onMeasure, which shrinks one side to keep the picture's ratio. Zoom sets the view's
 * own scale about its pivot, the center by default, so the whole view is enlarged rather than
 * re-rendered.
 */
package com.fenlenia.lsplat.btv.player.ls;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;

import com.fenlenia.lsplat.btv.player.ls.view.IRenderView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The texture view a device stream plays in. Its size follows the aspect ratio mode; with zoom
 * enabled, a pinch zooms the picture (1x to 4x) and a double tap resets it, unless a gesture
 * listener takes the taps.
 */
public class MyZoomTextureView extends TextureView implements IRenderView {
    private static final float MAX_ZOOM = 4f;

    /**
     * Copy-on-write, so a callback can be added while a surface event is going through the list.
     */
    private final List<IRenderCallback> callbacks = new CopyOnWriteArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Not final because setSimpleOnGestureListener replaces it.
     */
    private GestureDetector gestureDetector;
    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio parts. When either is 0, onMeasure treats pixels as square.
     */
    private int videoSarNum;
    private int videoSarDen;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    private boolean zoomEnable = false;
    private float zoom = 1f;

    public MyZoomTextureView(Context context) {
        this(context, null);
    }

    public MyZoomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies rather than sets, so pinch steps compound. For example, zoom 2 with
                // factor 1.5 gives 3, while factor 3 gives 6, clamped to 4.
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }
        });
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                for (IRenderCallback callback : callbacks) {
                    callback.onSurfaceCreated(holder(surface), width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                for (IRenderCallback callback : callbacks) {
                    // The format is always passed as 0 here.
                    callback.onSurfaceChanged(holder(surface), 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                for (IRenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(holder(surface));
                }
                // Returning true lets the framework release the SurfaceTexture once the callbacks
                // return, so callbacks must be done with it by then.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private ISurfaceHolder holder(SurfaceTexture surfaceTexture) {
        // Each bindToMediaPlayer call wraps the texture in a new Surface and hands it to that
        // player.
        return mediaPlayer -> mediaPlayer.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // requestLayout makes onMeasure recompute the size with the new values; the two setters
        // below do the same.
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
        // Turning zoom off also drops any zoom in effect, so the picture returns to 1x.
        if (!zoomEnable) {
            resetZoom();
        }
    }

    /**
     * Taps on the view go to listener, in place of the double tap that resets the zoom.
     */
    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        // The new detector resets zoom on double tap only if the listener does so itself. It is
        // used only while zoom is enabled, because onTouchEvent skips the detectors otherwise.
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    public void resetZoom() {
        setZoom(1f);
    }

    private void setZoom(float newZoom) {
        // Clamps to the range 1 to MAX_ZOOM; for example, 0.5 becomes 1 and 5 becomes 4.
        zoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        setScaleX(zoom);
        setScaleY(zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnable) {
            // With zoom off, touches get plain view handling.
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, and returning true keeps the gesture's later events
        // coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the parent offers, which getDefaultSize returns for both AT_MOST
        // and EXACTLY specs.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Only fit mode with known video and view sizes adjusts anything. Any other mode,
        // including AR_MATCH_PARENT, keeps the full offered size.
        if (aspectRatio == AR_ASPECT_FIT_PARENT && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            float videoRatio = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                // Applies the sample aspect ratio. For example, 720x576 with SAR 16:15 gives 1.25
                // * 16 / 15 ≈ 1.333.
                videoRatio = videoRatio * videoSarNum / videoSarDen;
            }
            // Video wider than the view keeps the width and shrinks the height; for example, 16:9
            // video in 1080x1080 gives 1080x607. Otherwise the height stays and the width shrinks.
            if (videoRatio > (float) width / height) {
                height = (int) (width / videoRatio);
            } else {
                width = (int) (height * videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }
}
