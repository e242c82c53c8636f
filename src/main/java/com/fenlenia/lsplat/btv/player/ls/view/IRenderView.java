/*
 * Contract between a media player and the view it draws into. The player gives video size, sample
 * aspect ratio and mode, and gets surface lifecycle events with a holder to bind to.
 */
package com.fenlenia.lsplat.btv.player.ls.view;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A view a media player renders into.
 */
public interface IRenderView {
    /** Keep the picture's aspect ratio inside the view. */
    int AR_ASPECT_FIT_PARENT = 0;
    /** Stretch the picture over the whole view. */
    int AR_MATCH_PARENT = 3;

    void addRenderCallback(IRenderCallback callback);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setAspectRatio(int aspectRatio);

    /**
     * The view's surface, which a player is bound to.
     */
    interface ISurfaceHolder {
        void bindToMediaPlayer(IMediaPlayer mediaPlayer);
    }

    interface IRenderCallback {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        /**
         * MyZoomTextureView always passes 0 as the format.
         */
        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder holder);
    }
}
