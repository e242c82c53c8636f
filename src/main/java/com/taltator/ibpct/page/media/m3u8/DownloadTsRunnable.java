/*
 * Downloads one segment file in the background through DownloadFileUtil, allowing retries, and
 * reports the file name to an optional listener as success or error.
 */
package com.taltator.ibpct.page.media.m3u8;

public class DownloadTsRunnable implements Runnable {
    private String fileName;
    private String path;
    private String downloadUrl;
    private IDownloadTsListener listener;

    public DownloadTsRunnable(String fileName, String path, String downloadUrl, IDownloadTsListener listener) {
        this.fileName = fileName;
        this.path = path;
        this.downloadUrl = downloadUrl;
        this.listener = listener;
    }

    /**
     * With no listener the result is discarded, and the only effect is the file written on
     * success.
     */
    public DownloadTsRunnable(String fileName, String path, String downloadUrl) {
        this.fileName = fileName;
        this.path = path;
        this.downloadUrl = downloadUrl;
        this.listener = null;
    }

    @Override
    public void run() {
        // Ten retries, so up to eleven requests; an existing file counts as success without any
        // request.
        boolean success = DownloadFileUtil.download(fileName, path, downloadUrl, 10);
        if (listener != null) {
            if (success) {
                listener.onSuccess(fileName);
            } else {
                listener.onError(fileName);
            }
        }
    }

    public interface IDownloadTsListener {
         void onSuccess(String fileName);
         void onError(String fileName);
    }
}
