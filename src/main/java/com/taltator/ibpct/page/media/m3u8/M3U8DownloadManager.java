/*
 * startDownload spawns one worker that runs download() from start to end. The worker reads the
 * playlist and fails at once on an empty one. It then runs one task per segment on a fixed pool
 * and waits for all of them with invokeAll. It merges only if no segment failed. Segment files are
 * named by playlist index, so the merge can read 0.ts, 1.ts and so on back in order. The fetched
 * and failed counters are atomic because the per-segment callbacks run on several pool threads at
 * once.
 */
package com.taltator.ibpct.page.media.m3u8;

import com.taltator.ibpct.tools.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * Downloads an m3u8 recording into one file: reads the playlist, fetches its segments on a few
 * threads into a folder under the cache directory, then joins them in playlist order into
 * saveDir/saveFileName and removes the segment files. The listener is called on the download's
 * own threads, never on the main thread.
 */
public class M3U8DownloadManager {
    private final String cacheDir;
    private final String saveDir;
    private final String url;
    private final String saveFileName;
    private final int threadCount;
    private final IM3U8DownloadListener listener;

    public interface IM3U8DownloadListener {
        void onStart();

        /**
         * The share of segments fetched so far, from 0 to 1.
         */
        void onDownloadProgress(float progress);

        void onSuccessDownload();

        void onError(String errorMessage);

        void onSuccessMergeTs(String filePath);

        void onErrorMergeTs(String errorMessage);
    }

    public M3U8DownloadManager(String cacheDir, String saveDir, String url, String saveFileName, int threadCount, IM3U8DownloadListener listener) {
        this.cacheDir = cacheDir;
        this.saveDir = saveDir;
        this.url = url;
        this.saveFileName = saveFileName;
        // A zero or negative count becomes 1, because newFixedThreadPool rejects counts below 1.
        this.threadCount = Math.max(1, threadCount);
        this.listener = listener;
    }

    public void startDownload() {
        // Each call starts a separate run over the same segment folder and target file.
        new Thread(this::download).start();
    }

    private void download() {
        listener.onStart();
        List<String> segments;
        try {
            // readPlaylist throws IOException for an unsuccessful reply, and OkhttpUtils throws
            // UncheckedIOException when the connection fails. Both end the run with onError.
            segments = readPlaylist();
        } catch (IOException | UncheckedIOException e) {
            KLog.e("m3u8 playlist %s: %s", url, e);
            listener.onError(String.valueOf(e.getMessage()));
            return;
        }
        // An empty playlist, such as one holding only # lines, ends with onError before any folder
        // is made.
        if (segments.isEmpty()) {
            listener.onError("no segments in " + url);
            return;
        }
        // For example, saveFileName video.mp4 gives the folder video.mp4_ts under cacheDir,
        // holding 0.ts, 1.ts and so on.
        File tsDir = new File(cacheDir, saveFileName + "_ts");
        tsDir.mkdirs();
        AtomicInteger fetched = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        List<Callable<Object>> tasks = new ArrayList<>();
        // The index i names the segment file, which ties each file back to its playlist position
        // for the merge.
        for (int i = 0; i < segments.size(); i++) {
            tasks.add(Executors.callable(new DownloadTsRunnable(i + ".ts", tsDir.getPath() + File.separator, segments.get(i), new DownloadTsRunnable.IDownloadTsListener() {
                @Override
                public void onSuccess(String fileName) {
                    // Progress is the fetched count over the total; for example, the 3rd finished
                    // segment of 12 reports 0.25. The calls come from several threads, so the
                    // reported values can arrive out of order.
                    listener.onDownloadProgress((float) fetched.incrementAndGet() / tasks.size());
                }

                @Override
                public void onError(String fileName) {
                    failed.incrementAndGet();
                }
            })));
        }
        ExecutorService pool = Executors.newFixedThreadPool(threadCount);
        try {
            // invokeAll blocks until every task has finished, whether it succeeded or not, so the
            // checks below see final counts.
            pool.invokeAll(tasks);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the run counts as failed, so no merge is
            // attempted.
            Thread.currentThread().interrupt();
            failed.incrementAndGet();
        } finally {
            pool.shutdown();
        }
        // A single failed segment stops the run before the merge, and the segment files already
        // fetched stay in the folder.
        if (failed.get() > 0) {
            listener.onError(failed.get() + " of " + tasks.size() + " segments failed");
            return;
        }
        File target = new File(saveDir, saveFileName);
        // FileOutputStream truncates an existing file of the same name.
        try (OutputStream out = new FileOutputStream(target)) {
            for (int i = 0; i < tasks.size(); i++) {
                File ts = new File(tsDir, i + ".ts");
                // Segments are appended in index order, so the output follows the playlist
                // whatever order they were fetched in. Each segment file is deleted once it has
                // been copied.
                Files.copy(ts.toPath(), out);
                ts.delete();
            }
        } catch (IOException e) {
            // A merge failure reports both onErrorMergeTs and onError, and the partly written
            // target stays on disk.
            listener.onErrorMergeTs(String.valueOf(e.getMessage()));
            listener.onError(String.valueOf(e.getMessage()));
            return;
        }
        // File.delete removes only an empty folder, so this succeeds only when every segment file
        // was deleted.
        tsDir.delete();
        listener.onSuccessMergeTs(target.getAbsolutePath());
        listener.onSuccessDownload();
    }

    /**
     * The segment URLs of the playlist, resolved against the playlist's own URL.
     */
    private List<String> readPlaylist() throws IOException {
        List<String> segments = new ArrayList<>();
        // try-with-resources closes the response, which getData leaves to its caller.
        try (Response response = OkhttpUtils.getInstance().getData(url)) {
            if (!response.isSuccessful()) {
                throw new IOException(response.code() + " " + url);
            }
            // The URL of the final request is used, so after a redirect, relative segment paths
            // resolve against where the playlist really came from.
            HttpUrl base = response.request().url();
            // The body is read once as text. Splitting on \n and then trimming also handles \r\n
            // line endings.
            for (String line : response.body().string().split("\n")) {
                line = line.trim();
                // Blank lines and # lines are skipped, and resolve returns null for a line it
                // cannot turn into a URL. For example, base a/b/index.m3u8 with line seg1.ts gives
                // a/b/seg1.ts, while an absolute URL is kept as it is.
                HttpUrl segment = line.isEmpty() || line.startsWith("#") ? null : base.resolve(line);
                if (segment != null) {
                    segments.add(segment.toString());
                }
            }
        }
        return segments;
    }
}
