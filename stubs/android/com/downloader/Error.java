package com.downloader;

/** Part of the PRDownloader stand-in (see PRDownloader): why a download failed. */
public class Error {
    private final Exception cause;

    Error(Exception cause) {
        this.cause = cause;
    }

    public Exception getCause() {
        return cause;
    }
}
