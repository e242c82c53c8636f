/*
 * Stand-in for the fisheye SDK's GLFrameRenderer (see FHSDK): the shared view state the players set
 * (angles, display and eye mode, depth, window) and the picture it takes frames from. It draws
 * nothing.
 */
package com.fh.lib;

import android.view.TextureView;

public class GLFrameRenderer {
    public static float vDegrees = 0f;
    public static float hDegrees = 0f;
    public static int displayMode = 0;
    public static int eyeMode = 0;
    public static float depth = 0f;
    public static boolean isPlayer = false;
    public static int hwin = 0;

    private TextureView textureView;
    private int frameWidth;
    private int frameHeight;

    /**
     * The view whose picture is dewarped.
     */
    public void setMyTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    /**
     * The size of the frames to dewarp.
     */
    public void refreshFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }
}
