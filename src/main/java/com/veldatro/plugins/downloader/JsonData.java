/*
 * A record that Gson can serialise: the file's length, destination, time taken and time saved,
 * plus one ThreadJsonData for each byte range.
 */
package com.veldatro.plugins.downloader;

import java.util.List;

/**
 * What Downloader saves of a file to resume it and to tell whether it was downloaded whole.
 */
class JsonData {
    int fileLength;
    String destPath;
    int timeTaken;
    long savedAtMillis;
    List<ThreadJsonData> threadDataList;

    JsonData(int fileLength, String destPath, int timeTaken, long savedAtMillis) {
        this.fileLength = fileLength;
        this.destPath = destPath;
        this.timeTaken = timeTaken;
        this.savedAtMillis = savedAtMillis;
    }
}
