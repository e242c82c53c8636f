/*
 * Checks the file, guesses its type from the extension and uploads it. It then returns one output
 * key whose prefix marks image or video and whose rest is the file path. content is the reading
 * side: the next work calls it on its merged input and collects the values of both prefixes into
 * two lists.
 */
package com.taltator.ibpct.worker;

import android.content.Context;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.FeedbackItemPostContent;
import com.taltator.ibpct.model.remote.own.api.btv.UploadMediaResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads one picture or video of a feedback message ("file_path_k") and hands its URL to the
 * submit or reply work chained after it. Several uploads feed one such work, whose inputs are
 * merged by key, so each URL goes out under a key of its own: a prefix for its kind plus the file
 * path.
 */
public class UploadFeedbackMediaWorker extends Worker {
    private static final String IMAGE_URL_PREFIX = "fedb_img_";
    private static final String VIDEO_URL_PREFIX = "fedb_video_";

    public UploadFeedbackMediaWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String path = getInputData().getString("file_path_k");
        if (path == null || !new File(path).isFile()) {
            return Result.failure();
        }
        File file = new File(path);
        // The extension is the text after the last dot, lower-cased: "clip.MP4" gives "mp4". A
        // name without a dot gives lastIndexOf -1, so the whole name is looked up.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase());
        // An unknown extension falls back to the binary type, which the prefix choice below files
        // as an image.
        if (mimeType == null) mimeType = "application/octet-stream";
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        try {
            MyResult<UploadMediaResult> result = BtvRetrofit.getInstance().getBtvWebApi().uploadFeedbackMedia(part).execute().body();
            if (result == null) return Result.failure();
            // A code 0 reply without data fails too, since there is no URL to hand on.
            if (result.getCode() != 0 || result.getData() == null) {
                return Result.failure(new Data.Builder().putString("ret_key", result.getMsg()).build());
            }
            // Only a type starting with "video" counts as a video; everything else, including the
            // fallback, takes the image prefix.
            String prefix = mimeType.startsWith("video") ? VIDEO_URL_PREFIX : IMAGE_URL_PREFIX;
            // Example: path /a/b.jpg gives the key fedb_img_/a/b.jpg. Two uploads of the same path
            // would share a key, and only one URL would survive the merge.
            return Result.success(new Data.Builder().putString(prefix + path, result.getData().url).build());
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }

    /**
     * The content of a feedback message: its text and the URLs that the uploads before it put into
     * its input (empty lists when there are none).
     */
    static FeedbackItemPostContent content(String text, Data input) {
        FeedbackItemPostContent content = new FeedbackItemPostContent();
        content.text = text;
        content.imageURLs = new ArrayList<>();
        content.videoURLs = new ArrayList<>();
        // Copying into a TreeMap orders the entries by key, so URLs come out sorted by path, not
        // by upload order: fedb_img_/p/1.jpg comes before fedb_img_/p/2.jpg. Keys with neither
        // prefix, such as the message text, are skipped.
        for (Map.Entry<String, Object> entry : new TreeMap<>(input.getKeyValueMap()).entrySet()) {
            if (entry.getKey().startsWith(IMAGE_URL_PREFIX)) content.imageURLs.add((String) entry.getValue());
            if (entry.getKey().startsWith(VIDEO_URL_PREFIX)) content.videoURLs.add((String) entry.getValue());
        }
        return content;
    }
}
