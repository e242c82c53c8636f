/*
 * Fetches one URL over OkHttp, retrying failed responses, and saves the body as a file under a
 * cache path. It also has a helper that writes a string to a file.
 */
package com.taltator.ibpct.page.media.m3u8;

import com.taltator.ibpct.tools.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Response;

public class DownloadFileUtil {

    public static boolean download(String fileName, String cacheSrc, String uri, int retryTime) {
        boolean success = false;
        FileOutputStream fos = null;
        try {
            // cacheSrc is joined to fileName without a separator, so it must end with one; for
            // example "/dl/" and "0.ts" give "/dl/0.ts".
            File file = new File(cacheSrc + fileName);
            // Skipping existing files lets a restarted download resume; a partial file left by
            // a failed write is removed so it is not treated as complete.
            if (file.exists()) {
                KLog.d("文件已存在 " + fileName);
                return true;
            }
            // getData returns either a successful response or null once its retries run out.
            Response response = getData(uri, retryTime, 0);
            if (null == response) {
                KLog.d("重试次数超过");
                return false;
            }
            if (!response.isSuccessful()) {
                KLog.e(response.code() + "error " + response.message());
                return false;
            }
            // The whole body is read into memory and then written in one call.
            byte[] bytes = response.body().bytes();
            //下载
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            KLog.e( "下载异常 " + uri + "\n" + e.getMessage());
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
            // fos is non-null only if the file was opened, so the delete runs only when a failure
            // left a file behind. Failures before opening create no file and need no cleanup.
            if (!success && null != fos) {
                new File(cacheSrc + fileName).delete();
            }
        }
        return success;
    }

    /**
     * Makes attempts from curcount up to retryTime inclusive, pausing 100 ms between them and
     * closing each failed response. With retryTime 2 it tries counts 0, 1 and 2, and at 3 the
     * check returns null. So retryTime 10 allows up to 11 requests.
     */
    private static Response getData(String url, int retryTime, int curcount) {
        if (retryTime < curcount) {
            return null;
        }
        KLog.d("开始下载文件，当前第" + curcount + "次下载 url -> " + url);
        Response response = OkhttpUtils.getInstance().getData(url);
        if (!response.isSuccessful()) {
            response.close();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return getData(url, retryTime, curcount + 1);
        }
        return response;
    }


    /**
     * 将文字写入文件中
     * @param path              文件路径
     * @param content           写入内容
     */
    public static void writeFile(String path, String content){
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            // Opening the stream replaces any existing file at path rather than appending to it.
            fos = new FileOutputStream(file);
            // getBytes() without arguments encodes with the platform default charset.
            fos.write(content.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
