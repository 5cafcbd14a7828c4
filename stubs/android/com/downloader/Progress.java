package com.downloader;

/** Part of the PRDownloader stand-in (see PRDownloader): bytes written so far. */
public class Progress {
    public final long currentBytes;

    Progress(long currentBytes) {
        this.currentBytes = currentBytes;
    }
}
