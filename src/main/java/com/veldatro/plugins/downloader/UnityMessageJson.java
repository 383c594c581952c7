/*
 * Carries one file's source URL, destination, server response text, priority and error flag, and
 * turns them into JSON with Gson; the field names become the JSON keys, so renaming a field
 * changes the message the game receives.
 */
package com.veldatro.plugins.downloader;

import com.google.gson.Gson;

/**
 * The message that the game's callbacks receive for each file.
 */
class UnityMessageJson {
    String srcUrl;
    String destPath;
    String serverResponse;
    int priority;
    boolean isError;

    UnityMessageJson(String srcUrl, String destPath, String serverResponse, int priority, boolean isError) {
        this.srcUrl = srcUrl;
        this.destPath = destPath;
        this.serverResponse = serverResponse;
        this.priority = priority;
        this.isError = isError;
    }

    String getJsonString() {
        return new Gson().toJson(this);
    }
}
