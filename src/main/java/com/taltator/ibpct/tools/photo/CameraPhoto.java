/*
 * A chainable request builder for one photo. takePhoto returns the request to its defaults, jpg,
 * compress and crop each return the same object so calls can be chained, and apply ends the chain
 * by handing over the listener.
 */
package com.taltator.ibpct.tools.photo;

import java.io.File;

/**
 * Takes a picture with the camera app: choose the options, then apply with a listener that gets
 * the saved file.
 */
public interface CameraPhoto {
    /**
     * Receives the outcome of one apply call. The outcome is either the written image file or an
     * error with no details.
     */
    interface CameraPhotoResultListener {
        void cameraPhotoSuccess(File targetFile);

        void cameraPhotoError();
    }

    /**
     * Starts a new request with the default options: PNG, not compressed.
     */
    CameraPhoto takePhoto();

    /**
     * Save as JPEG.
     */
    CameraPhoto jpg();

    /**
     * Compressed saving trades quality for size.
     */
    CameraPhoto compress(boolean compress);

    /**
     * Whether to crop after taking; no crop step is offered, so only false is honoured.
     */
    CameraPhoto crop(boolean crop);

    /**
     * Ends the chain. The options chosen before this call decide how the picture is saved.
     */
    void apply(CameraPhotoResultListener listener);
}
