/*
 * Runs a download list, filtered by priority, on a worker thread inside an Android service. It
 * forwards QueueDownloader's start, finish, progress and speed events to the listener that came in
 * the start intent. The list path comes from preferences. An intent with no listener is treated as
 * a restart and handed back to DownloadManager. The live instance and the listener sit in static
 * fields, so they outlast a restart. The service stops itself when the list completes, fails or is
 * cancelled, and sets a retry alarm after a failure that can be rescheduled.
 */
package com.veldatro.plugins.downloader;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;
import com.veldatro.plugins.utilities.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the download list in the background and passes its events on to the manager's listener.
 */
public class DownloaderService extends Service implements RGDebugTags {
    /**
     * One minute, counted on the elapsed-realtime clock.
     */
    private static final long RETRY_DELAY_MILLIS = 60 * 1000;
    static volatile DownloaderService instance;
    /**
     * Static, so a restart whose intent carries no listener still reports to the listener of the
     * last full start.
     */
    static volatile OnDownloadProgressListener managerListener;
    private QueueDownloader queueDownloader;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        OnDownloadProgressListener listener = intent == null ? null
                : (OnDownloadProgressListener) intent.getSerializableExtra("listener");

        // Restarted by Android or by the retry alarm: resume from the saved settings.
        if (listener == null) {
            // This path sets no new listener and builds no QueueDownloader; DownloadManager
            // decides what to start again.
            RGPluginsLog.d("RG_AssetBundle_Nat: ", "Service restarted, resuming download");
            DownloadManager.startDownload(this);
            return START_NOT_STICKY;
        }

        managerListener = listener;
        QueueDownloader.canShowNotification = intent.getBooleanExtra("canShowNotification", true);
        boolean isBackgroundDownloadEnabled = intent.getBooleanExtra("isRGBackgroundDownloadEnabled", false);

        // The path must be stored in preferences before the service starts; the intent does not
        // carry it.
        String listPath = Util.getStringFromPrefrences(this, "rg_downloader_plugin", "file_json_downloader", "");
        final List<FileMetaData> list = new ArrayList<FileMetaData>();
        for (FileMetaData fileMetaData : new Gson().fromJson(Util.readFile(listPath), FileMetaData[].class)) {
            // Entries above DownloadManager.userPriority are dropped; with userPriority 1, an
            // entry of priority 2 is not downloaded.
            if (fileMetaData.priority <= DownloadManager.userPriority) {
                list.add(fileMetaData);
            }
        }

        queueDownloader = new QueueDownloader(this, this);
        // onStartCommand runs on the main thread and has to return, so the list is downloaded on a
        // thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                queueDownloader.startDownload(list);
            }
        }).start();

        // START_STICKY lets Android recreate the service with a null intent, which takes the
        // restart branch above.
        return isBackgroundDownloadEnabled ? START_STICKY : START_NOT_STICKY;
    }

    void onListDownloadStart() {
        FileMetaData fileMetaData = queueDownloader.currMetaData;
        // The server response is always empty at the start of a file.
        managerListener.onDownloadStart(fileMetaData.url, fileMetaData.destPath, "", fileMetaData.priority);
    }

    /**
     * Reports the current file, or the whole list when isListComplete; the service stops once the
     * list ends, fails or is cancelled.
     */
    void onListDownloadFinish(boolean isError, boolean isListComplete, boolean isCancelledByUser) {
        // An empty list has no current file.
        FileMetaData fileMetaData = queueDownloader.currMetaData != null ? queueDownloader.currMetaData : new FileMetaData();
        // Only the whole-list report carries a fixed message; a per-file report passes
        // Downloader.serverResponse on.
        String serverResponse = isListComplete ? "Priority List Download Complete" : Downloader.serverResponse;
        managerListener.onDownloadProcessFinish(fileMetaData.url, fileMetaData.destPath, serverResponse,
                fileMetaData.priority, isError);

        if (isListComplete || isError || isCancelledByUser) {
            if (isError && Downloader.shouldRescheduleDownload) {
                scheduleRetry();
            }
            // Clearing Downloader.instance makes anything that polls it see no downloader until
            // the next one is created.
            Downloader.instance = null;
            stopSelf();
        }
    }

    private void scheduleRetry() {
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "Scheduling download retry");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a new retry alarm
        // replaces an earlier one. Its intent has no listener extra, so the retry takes the
        // restart path.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                new Intent(this, DownloaderService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + RETRY_DELAY_MILLIS,
                pendingIntent);
    }

    void updateProgress(float progress) {
        managerListener.onProgressUpdate(progress);
    }

    void updateSpeed(float speedKBPerSec) {
        managerListener.onNetowrkSpeedUpdate(speedKBPerSec);
    }

    @Override
    public void onDestroy() {
        // Null on a service that was only restarted, since that path builds no QueueDownloader.
        if (queueDownloader != null) {
            queueDownloader.cancelProcess();
        }
        instance = null;
        super.onDestroy();
    }
}
