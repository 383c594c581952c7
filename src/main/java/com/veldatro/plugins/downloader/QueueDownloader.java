/*
 * Downloads a list of files one after another and reports their combined progress, speed and
 * remaining time in an ongoing notification. startDownload builds a Downloader for the item at
 * currentIndex, starts it, and then starts two background threads. One thread samples combined
 * byte progress every 150 ms. The other refreshes the notification, measures speed and the time
 * estimate about once a second, and calls onDownloadFinish when the downloader is done. On a clean
 * result, onDownloadFinish moves to the next index; past the last item, the service is told the
 * whole list is finished.
 */
package com.veldatro.plugins.downloader;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.veldatro.plugins.utilities.DeviceUtility;
import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;
import com.veldatro.plugins.utilities.Util;

import java.util.List;

/**
 * Handles downloading of multiple files
 * <p/>
 * It starts a new file download after the completion of the previous file.
 * <p/>
 * It also calculate overall progress and remaining time across all files
 */
public class QueueDownloader implements RGDebugTags, Constants {
    /**
     * Index of the file now downloading; startDownload treats zero or less as the start of a new
     * list.
     */
    private int currentIndex = 0;
    private Context context;
    private DownloaderService downloaderService;
    private volatile float progress;
    private volatile float speedKBPerSec;
    /**
     * Reused buffer that getRemainingTime rewrites and the notification thread reads as its
     * content text.
     */
    private StringBuilder timeRemaining = new StringBuilder("calculating remaining time");
    /**
     * Byte count of the current downloader at the start of each one-second sample, used to work
     * out the speed.
     */
    private int lastReceivedBytes;
    /**
     * Seconds counted across every file in the list; this value is written back into each
     * Downloader.
     */
    private int totalTimeTaken;
    /**
     * Sample counter; metadata is saved when its value before the increment is even.
     */
    private int secToSaveMetaData;
    private NotificationManager notiManager;
    private Downloader downloader;
    private List<FileMetaData> currentList;
    /**
     * Sum of fileSize over the whole list, set only when a list starts.
     */
    private int totalBytes;
    FileMetaData currMetaData;
    /**
     * Bytes from files already finished, while currDownloadedBytes holds the running count for the
     * current file.
     */
    private int prevDownloadedBytes;
    private int currDownloadedBytes;
    static final String ICON_NAME_LARGE = "rg_push_large_icon";
    static final String ICON_NAME_SMALL = "rg_push_small_icon";
    /**
     * Stop flag shared by both monitor threads; onDownloadFinish and cancelProcess set it, and
     * each new progress thread clears it.
     */
    private volatile boolean shouldStopThread;
    /**
     * Package-wide switch; when it is false the progress thread keeps running but skips the
     * notification updates.
     */
    static boolean canShowNotification = true;
    private NotificationCompat.Builder notiBuilder;

    public QueueDownloader(Context context, DownloaderService downloaderService) {
        this.context = context;
        this.downloaderService = downloaderService;
        notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public void startDownload(List<FileMetaData> list) {
        // The total and progress are reset only when a list starts; calls for later indexes keep
        // them, so progress keeps climbing across files.
        if (currentIndex <= 0) {
            totalBytes = getTotalBytesToDownload(list);
            progress = 0;
        }

        currentList = list;
        if (currentIndex < currentList.size()) {
            // The finished file's last sampled count is added to the running total before the
            // counter is zeroed; e.g. 400 earlier bytes plus 300 from the file just done gives
            // 700.
            prevDownloadedBytes += currDownloadedBytes;
            currDownloadedBytes = 0;
            currMetaData = currentList.get(currentIndex);
            // Creating a downloader task for the single item in list
            downloader = new Downloader(context);
            downloader.InitiateDownload(currMetaData);
            // Adds the time that the new Downloader reports after InitiateDownload to the
            // list-wide seconds.
            totalTimeTaken += downloader.totalTimeTaken;

            // Notify the service that the next file download is starting
            if (downloaderService != null) {
                downloaderService.onListDownloadStart();
            }

            downloader.startDownloaderThreads();
            // Starts the monitor threads, which are bound to the downloader that was just started.
            handleProgress();
        } else {
            // Download is finished for all the files
            notiManager.cancel(1);
            // Uses the priority of the last file processed; an empty list has none, and no notice.
            if(DownloadManager.isAppInBackground(context) && currMetaData != null)
                showDownloadCompleteNotification(currMetaData.priority);

            if (downloaderService != null) {
                // Here the second argument is true, while the per-file call in onDownloadFinish
                // passes false in that position.
                downloaderService.onListDownloadFinish(false, true, false);
            }
        }


    }


    /**
     * Runs on the progress thread, which returns after it; the update thread ends once it sees the
     * next file's downloader.
     * The list advances only on a clean finish; errors and cancels stay at the same index.
     */
    public void onDownloadFinish(boolean isError, boolean isCancelledByUser) {
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "onDownloadFinish:QueueDownloader, " + "isError: " + isError + ", Is Cancelled By User: " + isCancelledByUser);
        // Set before the service callback so that both monitor threads stop; if startDownload runs
        // next, it clears the flag again for its new threads.
        shouldStopThread = true;
        downloaderService.onListDownloadFinish(isError, false, isCancelledByUser);
        // The cancel check reads the static Downloader.instance, not the downloader field.
        if (!isError && !Downloader.instance.isCancelledByUser) {
            currentIndex++;
            // Runs on the calling thread, so the next file's Downloader and its monitor threads
            // start before this call returns.
            startDownload(currentList);
        }
    }

    /**
     * A null or empty list gives 0, and getDownloadProgress then reports 100% for the whole list.
     */
    private int getTotalBytesToDownload(List<FileMetaData> list) {
        int totalBytes = 0;
        if (list == null || list.isEmpty()) {
            return totalBytes;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            FileMetaData fileMetaData = list.get(i);
            RGPluginsLog.d("RG_AssetBundle_Nat: ", "FileSize: " + fileMetaData.fileSize);
            totalBytes += fileMetaData.fileSize;
        }

        return totalBytes;
    }

    private void handleProgress() {
        StartProgressThread();
    }


    /**
     * This function is used for realtime update of download
     */
    private void StartProgressThread() {
        shouldStopThread = false;
        StartProgressUpdateThread();

        // Loops about once a second while the file downloads; once the file is finished, it passes
        // the outcome to onDownloadFinish and returns.
        Thread progressThread = new Thread(new Runnable() {
            public void run() {
                while (!shouldStopThread) {
                    if (canShowNotification) {
                        // Rounds down, so 99.9% shows as 99 until the total really reaches 100.
                        int progressInt = (int) (Math.floor(progress));
                        NotificationCompat.Builder builder = getNotificationBuilder();
                        builder.setContentInfo(String.valueOf(progressInt) + "%");
                        builder.setProgress(100, progressInt, false);

                        builder.setContentText(timeRemaining.toString());
                        notiManager.notify(1, builder.build());
                    }

                    if (!downloader.isProcessFinished) {
                        try {
                            lastReceivedBytes = downloader.downloadedBytes;
                            Thread.sleep(1000);

                            // Secs taken calculation for progress run
                            totalTimeTaken++;

                            // Bytes gained over the one-second sleep divided by 1024; e.g. 512000
                            // bytes gained gives 500 KB/s.
                            speedKBPerSec = (float) (downloader.downloadedBytes - lastReceivedBytes) / 1024;
                            if (downloader != null) {
                                // Writes the list-wide time and the latest speed back into the
                                // downloader.
                                downloader.totalTimeTaken = totalTimeTaken;
                                downloader.speedKBPerSecond = speedKBPerSec;
                            }
                            if (downloaderService != null) {
                                downloaderService.updateSpeed(speedKBPerSec);
                            }

                            getRemainingTime();
                            //save Json data on every 2 sec
                            if (secToSaveMetaData++ % 2 == 0) {
                                downloader.saveThreadInfoToJson();
                            }
                        } catch (InterruptedException e) {
                            RGPluginsLog.d("RG_AssetBundle_Nat: ", e);
                        }
                    } else {

                            // There are three outcomes. A user cancel (logged together with a
                            // missing file) clears the notice. An error clears it and reports the
                            // error, so the index stays where it is. A success reports a clean
                            // finish, which moves on to the next file.
                            if (downloader.isCancelledByUser) {
                                RGPluginsLog.d("RG_AssetBundle_Nat: ", "Cancelled By user OR File Not Found" + downloader.destPath);
                                notiManager.cancel(1);
                                onDownloadFinish(downloader.isErrorInDownload, downloader.isCancelledByUser);
                            } else {
                                if (downloader.isErrorInDownload) {
                                    RGPluginsLog.d("RG_AssetBundle_Nat: ", "Rescheduling service to retry download file: " + downloader.destPath);
                                    //Stop showing downloading bar
                                    notiManager.cancel(1);
                                    onDownloadFinish(true, false);
                                } else {
                                    RGPluginsLog.d("RG_AssetBundle_Nat: ", "Downlaod Complete : " + downloader.destPath);
                                    onDownloadFinish(false, false);
                                }
                            }
                            return;
                        }

                }
                // Reached only when the stop flag ends the loop, as after cancelProcess; the
                // finish path returns before this line.
                DownloadManager.cancelNotification(context);
            }
        });
        progressThread.start();
    }

    /**
     * Function to start thread for updating progress
     */
    private void StartProgressUpdateThread() {
        // Captures this file's downloader; once startDownload swaps in the next one, the loop
        // condition fails and this thread ends.
        final Downloader fileDownloader = downloader;
        Thread progressUpdateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Samples every 150 ms. It ends at 100%, when told to stop, or when the next file starts.
                while (progress < 100 && !shouldStopThread && fileDownloader == downloader) {
                    progress = getDownloadProgress();
                    if (downloaderService != null) {
                        downloaderService.updateProgress(getDownloadProgress());
                    }
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        });
        progressUpdateThread.start();
    }

    /**
     * Calculate remaining time:
     * totalTimeTaken: time accumulated across all files in the list
     * progress: total progress of across all downloads
     */
    private String getRemainingTime() {
        if (downloader == null) {
            return "calculating remaining time";
        }

        int secondLeft;
        if (progress > 0) {
            // Scales elapsed seconds by the share still left; e.g. at 25% after 30 s this gives 75
            // × 1.2 = 90 s, shown as "1 minutes 30 seconds left".
            secondLeft = (int) Math.ceil((100 - progress) * (totalTimeTaken / progress));
        } else {
            secondLeft = 0;
        }

        // The buffer is emptied before the zero check, so a zero estimate puts the placeholder back.
        if (this.timeRemaining.length() > 0) {
            this.timeRemaining.delete(0, this.timeRemaining.length());
        }

        if(secondLeft <= 0){
            this.timeRemaining.append("calculating remaining time");
            return  "calculating remaining time";
        }
        // For example, 3725 s splits into 1 hour, 2 minutes and 5 seconds. Minutes are always
        // shown along with hours, even when zero, but on their own only when above zero.
        int hours = secondLeft / 3600;
        int minutes = (secondLeft % 3600) / 60;
        int seconds = secondLeft % 60;

        if (hours > 0) {
            this.timeRemaining.append(hours).append(" hour ").append(minutes).append(" minutes ");
        } else {
            if (hours > 0 || minutes > 0) {
                this.timeRemaining.append(minutes).append(" minutes ");
            }
        }

        this.timeRemaining.append(seconds).append(" seconds left");
        String time = this.timeRemaining.toString();
        return time.isEmpty() ? "calculating remaining time" : time;
    }

    /**
     * Calculate Progress for the download across all files
     */
    private float getDownloadProgress() {
        // Having no downloader counts as complete.
        if (downloader == null) {
            return 100f;
        }

        currDownloadedBytes = downloader.downloadedBytes;
        // Combined bytes divided by the list total; e.g. 400 earlier bytes plus 100 current bytes
        // out of 1000 gives 50%. A sum above the total, or a total of 0, gives 100.
        if (totalBytes > 0 && (currDownloadedBytes + prevDownloadedBytes) <= totalBytes) {
            return (float) (currDownloadedBytes + prevDownloadedBytes) / totalBytes * 100f;
        }

        return 100f;
    }

    private NotificationCompat.Builder getNotificationBuilder() {
        // Builds a new notification each call and keeps it in notiBuilder; it is ongoing, and the
        // caller replaces the default text with the percentage and the time estimate.
        notiBuilder = new NotificationCompat.Builder(this.context);
        notiBuilder.setContentTitle(DeviceUtility.getApplicationName(context) + " : Downloading Content")
                .setContentText("calculating remaining time")
                .setLocalOnly(true)
                .setCategory(NotificationCompat.CATEGORY_SYSTEM)
                .setOngoing(true)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentIntent(getPendingIntentForOpen())
                .setTicker(DeviceUtility.getApplicationName(context) + " : Downloading Content")
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        addActionsInNotification(notiBuilder);
        return notiBuilder;
    }

    private void showDownloadCompleteNotification(int priority) {
        // Only priority 1 gets a completion notice; it uses id 2, so the cancel(1) done for the
        // progress notice leaves it in place.
        if (priority == 1) {

            int largeIconResId = Util.getResIDFromName(context, ICON_NAME_LARGE);
            int smallIconResId = Util.getResIDFromName(context, ICON_NAME_SMALL);

            // Falls back to the stock download-done icon when the lookup by resource name returns
            // 0 or less.
            if (largeIconResId <= 0) {
                largeIconResId = android.R.drawable.stat_sys_download_done;
            }

            if (smallIconResId <= 0) {
                smallIconResId = android.R.drawable.stat_sys_download_done;
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            // Of the two setPriority calls, the builder keeps the later one, PRIORITY_DEFAULT.
            builder.setContentTitle(DeviceUtility.getApplicationName(context))
                    .setContentText("Robots are ready for action")
                    .setLocalOnly(true)
                    .setCategory(NotificationCompat.CATEGORY_SYSTEM)
                    .setLargeIcon(Util.getBitmapFromImageId(context, largeIconResId))
                    .setSmallIcon(smallIconResId)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setTicker("Robots are ready for action")
                    .setContentIntent(getPendingIntentForOpen());

            notiManager.notify(2,
                    builder.build());
        }
    }

    private PendingIntent getPendingIntentForCancel() {
        Intent cancelIntent = new Intent(context, NotificationActionReceiver.class);
        cancelIntent.setAction("rg_open_notification_cancel");
        // Both intents use request code 0 but differ in action, so the system keeps them as
        // separate PendingIntents; FLAG_UPDATE_CURRENT refreshes an existing one.
        return PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingIntentForOpen() {
        Intent openIntent = new Intent(context, NotificationActionReceiver.class);
        openIntent.setAction("rg_open_notification_open");
        return PendingIntent.getBroadcast(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Add open and cancel options in notification bar if application is in background
     */
    private void addActionsInNotification(NotificationCompat.Builder notiBuilder) {
        // Reads the static isAppInBackground field, whereas the list-finished branch calls the
        // method form with a context.
        if (DownloadManager.isAppInBackground) {
            notiBuilder.addAction(android.R.drawable.ic_media_play, "Open Game", this.getPendingIntentForOpen());
            notiBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel", this.getPendingIntentForCancel());
        }
    }

    /**
     * Stops both monitor threads and clears the progress notice; the Downloader itself is not
     * touched here.
     */
    void cancelProcess() {
        notiManager.cancel(1);
        shouldStopThread = true;
    }
}
