/*
 * Implements CameraPhoto as a process-wide singleton whose fields hold the options and the
 * listener of the request in flight. apply stores the listener and starts CaptureActivity. That
 * activity's result callback calls back into the same instance through its static field, and
 * finish writes the bitmap and reports to the listener. Options persist on the singleton between
 * requests, so a caller should begin each chain with takePhoto before apply.
 */
package com.taltator.ibpct.tools.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.tools.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * CameraPhoto through the camera app's picture preview. apply starts a see-through helper
 * activity that asks the camera app for a picture, saves it into the cache folder and reports
 * the file; cancelling or a missing camera app reports an error. One request runs at a time.
 */
public final class CameraPhotoIml implements CameraPhoto {
    /**
     * Static so the helper activity, which the system creates and which holds no reference to the
     * caller, can deliver its result to the same object that holds the options and the listener.
     */
    private static final CameraPhotoIml INSTANCE = new CameraPhotoIml();
    private boolean jpg;
    private boolean compress;
    /**
     * The listener of the pending request. Calling apply again before a result arrives replaces
     * it, and the earlier listener then never hears back.
     */
    private CameraPhotoResultListener listener;

    private CameraPhotoIml() {
    }

    public static CameraPhotoIml getInstance() {
        return INSTANCE;
    }

    @Override
    public CameraPhoto takePhoto() {
        // Resets both options so a chain that skips jpg or compress does not inherit the previous
        // request's choice.
        jpg = false;
        compress = false;
        return this;
    }

    @Override
    public CameraPhoto jpg() {
        jpg = true;
        return this;
    }

    @Override
    public CameraPhoto compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    @Override
    public CameraPhoto crop(boolean crop) {
        // The argument is not stored, so this call has no effect on the request.
        return this;
    }

    @Override
    public void apply(CameraPhotoResultListener listener) {
        this.listener = listener;
        // Repository's context is not necessarily an activity, and starting an activity from a
        // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        Context context = Repository.getInstance().getContext();
        context.startActivity(new Intent(context, CaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void finish(Bitmap bitmap) {
        // Taking and clearing the listener before any reporting means a late or repeated finish
        // for the same request finds null and returns without calling anyone.
        CameraPhotoResultListener current = listener;
        listener = null;
        if (current == null) {
            return;
        }
        // A null bitmap comes from the picture-preview contract when the user cancels, and from
        // onCreate when the camera app cannot be launched.
        if (bitmap == null) {
            current.cameraPhotoError();
            return;
        }
        // The file name is the millisecond clock plus .jpg or .png, so two pictures saved within
        // the same millisecond would get the same name.
        File file = new File(FileManager.getCacheFileDir(), System.currentTimeMillis() + (jpg ? ".jpg" : ".png"));
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is 80 when compressing and 100 otherwise. PNG is lossless and ignores
            // quality, so compress only changes the output when jpg was chosen.
            bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, compress ? 80 : 100, out);
        } catch (IOException e) {
            current.cameraPhotoError();
            return;
        }
        // Success is reported only after try-with-resources has closed the stream, so the file is
        // complete when the listener opens it.
        current.cameraPhotoSuccess(file);
    }

    /**
     * The helper activity: asks the camera app for a picture and closes itself with the answer.
     */
    public static class CaptureActivity extends ComponentActivity {
        /**
         * Registered in a field initializer because registerForActivityResult must run before the
         * activity reaches STARTED. The callback reports through the singleton and then closes
         * this invisible helper.
         */
        private final ActivityResultLauncher<Void> takePicture = registerForActivityResult(
                new ActivityResultContracts.TakePicturePreview(), bitmap -> {
                    INSTANCE.finish(bitmap);
                    finish();
                });

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Launch only on first creation. After the activity is recreated, the already
            // registered launcher delivers the pending result, and launching again would open the
            // camera a second time.
            if (savedInstanceState == null) {
                try {
                    takePicture.launch(null);
                } catch (RuntimeException e) {
                    INSTANCE.finish(null);
                    finish();
                }
            }
        }
    }
}
