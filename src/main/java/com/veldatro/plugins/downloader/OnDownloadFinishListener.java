/*
 * Callback for the end of a download, with the server response and the error and cancel flags.
 */
package com.veldatro.plugins.downloader;

interface OnDownloadFinishListener {
    void onDownloadFinish(String serverResponse, boolean isError, boolean isCancelledByUser);
}
