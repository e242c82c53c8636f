/*
 * Stand-in for the fisheye SDK's GLFrameRenderer (see FHSDK): the shared view state the players set
 * (angles, display and eye mode, depth, window). It draws nothing, so the picture and frame size it
 * is given are not kept.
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

    public void setMyTextureView(TextureView textureView) {
    }

    public void refreshFrameSize(int width, int height) {
    }
}
