/*
 * Fetches one byte range of a file with an HTTP Range request and writes it at the same offsets in
 * destPath, so several threads can fill one file. startByte moves forward as bytes land, and
 * downloader.downloadedBytes grows under the downloader's lock. Any exception raises the try count
 * and is reported to the Downloader as an error; StartDownload then resumes from startByte. A set
 * shouldStopThread ends the loop early and is reported as a user cancel.
 */
package com.veldatro.plugins.downloader;

import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;
import com.veldatro.plugins.utilities.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one byte range of one file into its place in destPath, and reports to the Downloader
 * when the range is done, stopped or failed.
 */
class DownloaderThread implements Runnable, RGDebugTags {
    /**
     * Used for both connecting and reading, in milliseconds.
     */
    private static final int CONNECTION_TIMEOUT = 3000;
    /**
     * After three failed tries, isTryCountExceeds returns true.
     */
    private static final int MAX_TRY_COUNT = 3;
    private static final int BUFFER_SIZE = 8192;

    int id;
    String url;
    String destPath;
    /**
     * The next byte to fetch; it passes endByte once the range is whole.
     */
    int startByte;
    int endByte;
    /**
     * Bytes this range has fetched over all its tries, including any restored from a save.
     */
    int totalDownloadedBytes;
    volatile boolean isErrorInDownload = false;
    volatile boolean isThreadAlive = true;
    /**
     * Set from another thread and checked before each read, so a stop takes effect within one
     * buffer.
     */
    volatile boolean shouldStopThread = false;
    private int tryCount = 0;
    private Downloader downloader;

    DownloaderThread(String url, String destPath, int startByte, int endByte, int totalDownloadedBytes,
                     int id, Downloader downloader) {
        this.url = url;
        this.destPath = destPath;
        this.startByte = startByte;
        this.endByte = endByte;
        this.totalDownloadedBytes = totalDownloadedBytes;
        this.id = id;
        this.downloader = downloader;
    }

    DownloaderThread(ThreadJsonData threadJsonData, Downloader downloader) {
        this(threadJsonData.url, downloader.destPath, threadJsonData.startByte, threadJsonData.endByte,
                threadJsonData.totalDownloadedBytes, threadJsonData.id, downloader);
    }

    void start() {
        new Thread(this).start();
    }

    /**
     * Tries the range again after an error, from the first byte it still lacks.
     */
    void StartDownload() {
        isErrorInDownload = false;
        isThreadAlive = true;
        start();
    }

    boolean isTryCountExceeds() {
        return tryCount >= MAX_TRY_COUNT;
    }

    @Override
    public void run() {
        InputStream input = null;
        RandomAccessFile output = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);
            // Both ends are inclusive: start 0 and end 999 ask for 1000 bytes.
            conn.setRequestProperty("Range", "bytes=" + startByte + "-" + endByte);
            conn.connect();

            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("Error in Server Connection, Error Code: " + conn.getResponseCode());
            }

            input = conn.getInputStream();
            // The file is created first because any range may be the first to write; seek then
            // places this range at its own offset.
            Util.createFile(destPath);
            output = new RandomAccessFile(destPath, "rw");
            output.seek(startByte);

            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            // With start 0 and end 999, the loop stops once 1000 bytes are written, because
            // startByte becomes 1000 and passes endByte.
            while (!shouldStopThread && startByte <= endByte && (length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
                startByte += length;
                totalDownloadedBytes += length;
                synchronized (downloader) {
                    downloader.downloadedBytes += length;
                }
            }

            // A stream that ends before the range is whole counts as a failure, so the range can
            // be tried again from where it stopped.
            if (!shouldStopThread && startByte <= endByte) {
                throw new IOException("Connection closed at byte " + startByte + " of " + endByte);
            }
            isThreadAlive = false;
            // A requested stop goes to the Downloader as a cancel, not as an error.
            downloader.onThreadFinish(this, false, shouldStopThread);
        } catch (Exception e) {
            RGPluginsLog.e("RG_AssetBundle_Nat: ", e);
            // Each failure counts toward MAX_TRY_COUNT, and the latest exception is kept on the
            // Downloader.
            tryCount++;
            isErrorInDownload = true;
            downloader.exceptionDuringDownload = e;
            isThreadAlive = false;
            downloader.onThreadFinish(this, true, false);
        } finally {
            Util.closeStream(input);
            Util.closeStream(output);
            // Closes the socket too, so that a stopped range is not read to its end.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
