/*
 * Stand-in for the fisheye SDK's GLFrameSurface (see FHSDK): the VR view with its renderer. While
 * isRun is set, runSmooth turns the view by one degree every 40 ms. It draws nothing and listens to
 * no sensor.
 */
package com.fh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GLFrameSurface extends SurfaceView {
    private static final long TURN_INTERVAL = 40;

    public boolean isRun = false;
    private final GLFrameRenderer frameRender = new GLFrameRenderer();

    public GLFrameSurface(Context context) {
        super(context);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLFrameRenderer getFrameRender() {
        return frameRender;
    }

    public void runSmooth() {
        if (!isRun) {
            return;
        }
        GLFrameRenderer.hDegrees = (GLFrameRenderer.hDegrees + 1f) % 360f;
        postDelayed(this::runSmooth, TURN_INTERVAL);
    }

    /**
     * The stand-in registers no sensor listener, so there is nothing to remove.
     */
    public void unRigisterListener() {
    }
}
