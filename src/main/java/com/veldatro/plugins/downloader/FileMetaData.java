/*
 * Public fields let Gson fill an entry straight from the list JSON. urlInfoFile and destInfoFile
 * stay null for an entry that has no info file.
 */
package com.veldatro.plugins.downloader;

/**
 * One entry of the JSON download list that startDownload is given.
 */
public class FileMetaData {
    public String url;
    public String destPath;
    public String md5;
    public int fileSize;
    public boolean shouldDownload;
    public int priority;
    public String urlInfoFile;
    public String destInfoFile;
    public boolean isVersionChanged;

    public String getUrl() {
        return url;
    }

    public String getDestPath() {
        return destPath;
    }
}
