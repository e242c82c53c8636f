/*
 * Static helpers for content uris: a MIME check for video, a video's length read through
 * MediaMetadataRetriever, and a copy of the content into a new file.
 */
package com.taltator.ibpct.tools;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads media the user picked through a content uri.
 */
public final class FileHelper {
    private FileHelper() {
    }

    public static boolean isVideo(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        // An unknown type comes back null and counts as not a video.
        return type != null && type.startsWith("video/");
    }

    /**
     * Length of a video in milliseconds; 0 when it cannot be read.
     */
    public static long getVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A duration that is not a number throws NumberFormatException, which the catch turns
            // into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release is closed in finally so the retriever is freed on every path; its own
                // failures are dropped so they do not hide the result.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Copies the uri's content into a new file in dir, named by the time and the content type's
     * extension.
     */
    public static File writeUriToFile(Context context, Uri uri, String dir) throws IOException {
        // With no known type or extension the file gets no suffix.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(dir, System.currentTimeMillis() + (extension == null ? "" : "." + extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may give null, which is reported as an IOException.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // Both streams are closed by the try before the file is returned.
        return file;
    }
}
