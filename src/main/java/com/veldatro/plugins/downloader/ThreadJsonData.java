/*
 * Copies a DownloaderThread's range, progress and error flag into a plain object for Gson to save.
 * DownloaderThread's second constructor turns it back into a thread, taking destPath from the
 * Downloader.
 */
package com.veldatro.plugins.downloader;

/**
 * The saved state of one DownloaderThread's byte range.
 */
class ThreadJsonData {
    int id;
    String url;
    int startByte;
    int endByte;
    int totalDownloadedBytes;
    boolean isErrorInDownload;

    ThreadJsonData(DownloaderThread thread) {
        this.id = thread.id;
        this.url = thread.url;
        this.startByte = thread.startByte;
        this.endByte = thread.endByte;
        this.totalDownloadedBytes = thread.totalDownloadedBytes;
        this.isErrorInDownload = thread.isErrorInDownload;
    }
}
