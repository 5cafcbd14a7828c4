package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/** Part of the PRDownloader stand-in (see PRDownloader): one download and its listeners. */
public class DownloadRequest {

    private static final AtomicInteger ids = new AtomicInteger();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;
    volatile boolean paused;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        int id = ids.incrementAndGet();
        PRDownloader.requests.put(id, this);
        new Thread(() -> run(id, listener), "PRDownloader-" + id).start();
        return id;
    }

    private void run(int id, OnDownloadListener listener) {
        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config.connectTimeout);
            connection.setReadTimeout(PRDownloader.config.readTimeout);
            if (onStartOrResumeListener != null) {
                main.post(onStartOrResumeListener::onStartOrResume);
            }
            long written = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while (!paused && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    if (onProgressListener != null) {
                        Progress progress = new Progress(written);
                        main.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (paused) {
                if (onPauseListener != null) {
                    main.post(onPauseListener::onPause);
                }
            } else if (temp.renameTo(new File(dir, fileName))) {
                main.post(listener::onDownloadComplete);
            } else {
                throw new java.io.IOException("Cannot rename " + temp);
            }
        } catch (Exception e) {
            main.post(() -> listener.onError(new Error()));
        } finally {
            PRDownloader.requests.remove(id);
        }
    }

    public static class Builder {
        private final DownloadRequest request;

        Builder(String url, String dirPath, String fileName) {
            request = new DownloadRequest(url, dirPath, fileName);
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
