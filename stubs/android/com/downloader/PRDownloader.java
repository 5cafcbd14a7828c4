package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the PRDownloader library, which no registry here serves: a small working
 * replacement that downloads a URL on a background thread into dirPath/fileName.temp, reports to
 * its listeners on the main thread, and on completion renames the file to fileName. Pausing stops
 * the transfer and leaves the data under fileName.temp. Only the calls that the app makes are here.
 */
public final class PRDownloader {

    static PRDownloaderConfig config = new PRDownloaderConfig();
    static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.paused = true;
        }
    }
}
