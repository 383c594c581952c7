/*
 * Receives what DownloaderService forwards: each file's start and finish, with its URL,
 * destination, server response and priority, plus progress and network speed.
 */
package com.veldatro.plugins.downloader;

import java.io.Serializable;

/**
 * Serializable because the listener travels to DownloaderService as an intent extra.
 */
interface OnDownloadProgressListener extends Serializable {
    void onDownloadStart(String srcUrl, String destPath, String serverResponse, int priority);

    void onDownloadProcessFinish(String srcUrl, String destPath, String serverResponse, int priority,
                                 boolean isError);

    void onProgressUpdate(float progress);

    void onNetowrkSpeedUpdate(float speedKBPerSec);
}
