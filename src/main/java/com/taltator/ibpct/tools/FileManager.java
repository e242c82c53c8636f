/*
 * Gives the app's folders under its external files directory, falling back to internal storage
 * when that is missing. Every getter creates its folder on call. It also copies finished pictures
 * and videos into the shared gallery: below Android 10 as plain files in the public directory,
 * from Android 10 on through a MediaStore entry. All paths use the context held by Repository, so
 * it must be set before any call.
 */
package com.taltator.ibpct.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.taltator.ibpct.model.Repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its files: logs and cache, downloads, snapshots and recordings per user
 * folder, recorded audio; and copies of media into the shared gallery.
 */
public final class FileManager {
    private FileManager() {
    }

    private static String dir(String name) {
        Context context = Repository.getInstance().getContext();
        File root = context.getExternalFilesDir(null);
        // Falls back to internal storage when external storage is not available.
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        // Created on each call; the result is not checked, so a caller only learns of a missing
        // folder when writing to it.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getCacheFileDir() {
        return dir("cache");
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getRecordFileDir() {
        return dir("record");
    }

    public static String getMediaImgDir(int folder) {
        // Each folder number gets its own img and video subfolders, e.g. folder 3 gives
        // media/3/img.
        return dir("media/" + folder + "/img");
    }

    public static String getMediaVideoDir(int folder) {
        return dir("media/" + folder + "/video");
    }

    /**
     * Before Android 10 the gallery is written as plain files, which needs the storage permission.
     */
    public static boolean isExternalStorageLegacy() {
        // Android 10 is API level 29, the Q code.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // Copies until read returns -1 at the end of the stream.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies a picture into the gallery; false when it could not be written.
     */
    public static boolean writeImageMediaFile(File file) {
        // The MIME type is always image/jpeg, whatever the file holds.
        return writeMediaFile(file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", Environment.DIRECTORY_PICTURES);
    }

    public static boolean writeVideoMediaFile(File file) {
        return writeMediaFile(file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", Environment.DIRECTORY_MOVIES);
    }

    private static boolean writeMediaFile(File file, Uri collection, String mimeType, String directory) {
        try {
            copyToGallery(file, collection, mimeType, directory);
            return true;
        } catch (IOException e) {
            // Failures are logged and turned into false; runtime exceptions are not caught.
            KLog.e("write media file %s failed: %s", file, e);
            return false;
        }
    }

    private static void copyToGallery(File file, Uri collection, String mimeType, String directory) throws IOException {
        if (isExternalStorageLegacy()) {
            // The legacy copy keeps the file's name in the public directory; a file of that name
            // is overwritten.
            File target = new File(Environment.getExternalStoragePublicDirectory(directory), file.getName());
            copyFile(file, target);
            return;
        }
        ContentResolver resolver = Repository.getInstance().getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // RELATIVE_PATH puts the entry in the standard Pictures or Movies folder.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
        Uri uri = resolver.insert(collection, values);
        // insert returns null when the provider cannot create the entry; that becomes an
        // IOException so writeMediaFile reports false.
        if (uri == null) {
            throw new IOException("No gallery entry for " + file.getName());
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            copy(in, out);
        }
    }
}
