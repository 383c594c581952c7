/*
 * Told when a DownloaderThread ends, with its error and cancel flags.
 */
package com.veldatro.plugins.downloader;

interface ThreadCompleteListener {
    void onThreadFinish(DownloaderThread thread, boolean isErrorInDownload, boolean isCancelledByUser);
}
