package com.downloader;

/** Part of the PRDownloader stand-in (see PRDownloader): a download failed. */
public class Error {
}
