/*
 * Serves as the Logger of an HttpLoggingInterceptor. Each call opens the file in append mode,
 * writes one line and closes it again, so nothing stays open between calls.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Appends the HTTP log lines to http.log in the given folder. A line that cannot be written is
 * dropped.
 */
public class FileLoggingInterceptor implements HttpLoggingInterceptor.Logger {
    private final File file;

    public FileLoggingInterceptor(File dir) {
        file = new File(dir, "http.log");
    }

    @Override
    public synchronized void log(@NonNull String message) {
        // Creates the folder on every call, so a folder removed while the app runs is made again.
        file.getParentFile().mkdirs();
        // Each line starts with the current epoch milliseconds and a space; synchronized keeps
        // lines from two calls from mixing.
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + message + "\n");
        } catch (IOException ignored) {
        }
    }
}
