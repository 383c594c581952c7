/*
 * Connects a Unity game to a background download service. Static entry points save download
 * settings to shared preferences, then start DownloaderService with a DownloadManager as its
 * listener. The service reports back through the listener methods. Start and finish events are
 * wrapped in JSON and sent to the Unity object and method names registered earlier, while progress
 * and speed go into volatile statics that Unity reads through the getters. All state is static, so
 * any DownloadManager instance sees the same callback names, and the callbacks should be set
 * before startDownload so that no event is dropped.
 */
package com.veldatro.plugins.downloader;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;
import com.veldatro.plugins.utilities.Util;

import java.util.Locale;

public class DownloadManager implements RGDebugTags, OnDownloadProgressListener
        , Constants {

    private static final long serialVersionUID = 3552149200695432922L;
    /**
     * Set to a fresh listener on each new service start and cleared in onDownloadProcessFinish;
     * the in-progress checks below do not read it.
     */
    static volatile DownloadManager instance;
    private static String filePath;
    private static boolean isBackgroundDownloadEnabled;
    static int userPriority = 1;
    static boolean isAppInBackground = false;
    /**
     * Written from the service's callbacks and read from Unity's side, so it is volatile to make
     * each write visible across threads.
     */
    public static volatile float progress;
    public static volatile float speedKBPerSec;
    private static String methodNameOnStart;
    private static String methodNameOnFinish;
    private static String gameObjectNameOnStart;
    private static String gameObjectNameOnFinish;
    private static boolean canShowNotification;

    /**
     * Every construction, including the one that reattaches to a running download, resets the
     * shared progress to 0 until the next onProgressUpdate.
     */
    private DownloadManager() {
        progress = 0.0f;
    }

    /**
     * The flag is kept both in memory and in preferences, so isAppInBackground(Context) returns it
     * after a process restart; coming back to the foreground also clears the plugin's
     * notifications.
     */
    public static void setIsAppInBackground(Context context, boolean isInBackground) {
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "Set Is App in BG: isInBackground: " + isInBackground);

        if (!isInBackground) {
            cancelNotification(context);
        }
        isAppInBackground = isInBackground;
        Util.putIntInPrefrences(context, "rg_downloader_plugin", "rg_downloader_is_app_in_background",
                isInBackground ? 1 : 0);
    }

    /**
     * Cancels notifications with IDs 1, 2 and 3 posted by this app; cancelling an ID that is not
     * showing has no effect.
     */
    public static void cancelNotification(Context context) {
        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.cancel(2);
        notiManager.cancel(1);
        notiManager.cancel(3);
    }

    public static boolean isFileDownloaded(Context context, String path, String md5) {
        return Downloader.isFileDownloaded(context, md5, path);
    }

    public static String getMD5(Context context, String destPath) {
        return Downloader.getSavedMD5(context, destPath);
    }

    /**
     * Reads preferences instead of the field, so the answer survives process death; it defaults to
     * false when the flag was never stored and also refreshes the static field.
     */
    public static boolean isAppInBackground(Context context) {
        isAppInBackground = Util.getIntFromPrefrences(context, "rg_downloader_plugin",
                "rg_downloader_is_app_in_background", 0) != 0;
        RGPluginsLog.importantLog("RG_AssetBundle_Nat: ", "Is App in Background: " + isAppInBackground);
        return isAppInBackground;
    }

    /**
     * These names are used by onDownloadStart; if either is null or empty, the Unity message is
     * skipped and only logged.
     */
    public static void setOnDownloadStartCallback(String gameObjectName, String methodName) {
        DownloadManager.methodNameOnStart = methodName;
        DownloadManager.gameObjectNameOnStart = gameObjectName;
    }

    public static void setOnDownloadFinishCallbackMethod(String gameObjectName, String methodName) {
        DownloadManager.methodNameOnFinish = methodName;
        DownloadManager.gameObjectNameOnFinish = gameObjectName;
    }

    /**
     * Restarts using the settings last persisted by the five-argument overload, with defaults of
     * empty path, notifications on and background download on; userPriority is not persisted, so
     * it falls back to 1.
     */
    static void startDownload(Context context) {
        filePath = Util.getStringFromPrefrences(context, "rg_downloader_plugin",
                "file_json_downloader", "");
        canShowNotification = Util.getIntFromPrefrences(context, "rg_downloader_plugin",
                "rg_ab_can_show_notification", 1) == 1;
        isBackgroundDownloadEnabled = Util.getIntFromPrefrences(context, "rg_downloader_plugin",
                "isRGBackgroundDownloadEnabled", 1) == 1;
        startDownload(context, filePath, canShowNotification, isBackgroundDownloadEnabled);
    }

    public static void startDownload(Context context, String filePath,
                                     boolean canShowNotification, boolean isBackgroundDownloadEnabled) {
        // Uses the default user priority of 1.
        startDownload(context, filePath, canShowNotification, isBackgroundDownloadEnabled, 1);
    }

    public static void startDownload(Context context, String filePath,
                                     boolean canShowNotification, boolean isBackgroundDownloadEnabled
            , int userPriority) {

        RGPluginsLog.d("RG_AssetBundle_Nat: ", "Downloadmanager->>startDownload");
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "filePath: " + filePath);
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "canShowNotification: " + canShowNotification);
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "isBackgroundDownloadEnabled: " +
                isBackgroundDownloadEnabled);
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "userPriority: " + userPriority);


        // Refreshes RGPluginsLog.isDebug from the log file, so only logs after this point follow
        // the new setting.
        checkRGDebugFlag();

        DownloadManager.filePath = filePath;
        DownloadManager.canShowNotification = canShowNotification;
        DownloadManager.isBackgroundDownloadEnabled = isBackgroundDownloadEnabled;
        DownloadManager.userPriority = userPriority;

        // The settings are persisted before the duplicate check, so even a call that only
        // reattaches overwrites the stored path and flags used by the no-argument restart.
        Util.putStringInPrefrences(context, "rg_downloader_plugin", "file_json_downloader", filePath);
        Util.putIntInPrefrences(context, "rg_downloader_plugin", "rg_ab_can_show_notification",
                canShowNotification ? 1 : 0);
        Util.putIntInPrefrences(context, "rg_downloader_plugin", "isRGBackgroundDownloadEnabled",
                isBackgroundDownloadEnabled ? 1 : 0);

        //Do not Start if Another Download is in progress
        if (DownloaderService.instance != null && Downloader.instance != null) {
            // The early return needs both the service and the downloader to exist; if only one is
            // alive, a new service start goes ahead. The replacement listener shares the static
            // callback names.
            RGPluginsLog.d("RG_AssetBundle_Nat: ", "Another Download is in progress");
            //Re-attach the Unity callbacks to the running download
            DownloaderService.managerListener = new DownloadManager();
            return;
        }

        // A new listener is created for each fresh start and passed to the service as the
        // "listener" extra.
        instance = null;
        instance = new DownloadManager();

        RGPluginsLog.d("RG_AssetBundle_Nat: ", "Starting Download Process from Download Manager");
        Util.putStringInPrefrences(context, "rg_downloader_plugin", "rg_notification_action", "");

        // The application context keeps the service start independent of the caller's component;
        // the two flags go along as extras under the same keys used in preferences.
        Intent intent = new Intent(context.getApplicationContext(), DownloaderService.class);
        intent.putExtra("listener", instance);
        intent.putExtra("canShowNotification", canShowNotification);
        intent.putExtra("isRGBackgroundDownloadEnabled", isBackgroundDownloadEnabled);
        context.startService(intent);
    }

    @Override
    public void onDownloadStart(String srcUrl, String destPath,
                                String serverResponse, int priority) {
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "onDownloadStart callback called");

        // Start events are always marked as not being an error.
        UnityMessageJson unityMessage = new UnityMessageJson(srcUrl,
                destPath, serverResponse, priority, false);
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "Message: " + unityMessage.toString());

        if (methodNameOnStart != null && gameObjectNameOnStart != null &&
                !methodNameOnStart.isEmpty() && !gameObjectNameOnStart.isEmpty()) {
            UnityController.sendMessageToUnity(gameObjectNameOnStart, methodNameOnStart,
                    unityMessage.getJsonString());
        } else {
            RGPluginsLog.d("RG_AssetBundle_Nat: ", "methodName or gameObjectName is Empty");
        }
    }

    @Override
    public void onDownloadProcessFinish(String srcUrl, String destPath, String serverResponse,
                                        int priority, boolean isError) {
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "onDownloadProcessFinish callback called");

        // serverResponse must be non-null here; progress is forced to 100 only on this exact
        // completion text, so other finish messages leave the last reported value.
        if (serverResponse.equals("Priority List Download Complete"))
            progress = 100.0f;
        instance = null;

        UnityMessageJson unityMessage = new UnityMessageJson(srcUrl,
                destPath, serverResponse, priority, isError);
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "Message: " + unityMessage.toString());

        // Same guard as the start callback: both finish names must be non-null and non-empty, or
        // the message is only logged.
        if (methodNameOnFinish != null && gameObjectNameOnFinish != null &&
                !methodNameOnFinish.isEmpty() && !gameObjectNameOnFinish.isEmpty()) {
            UnityController.sendMessageToUnity(gameObjectNameOnFinish, methodNameOnFinish,
                    unityMessage.getJsonString());
        } else {
            RGPluginsLog.d("RG_AssetBundle_Nat: ", "methodName or gameObjectName is Empty");
        }
    }

    @Override
    public void onProgressUpdate(float progress) {
        DownloadManager.progress = progress;
    }

    @Override
    public void onNetowrkSpeedUpdate(float speedKBPerSec) {
        DownloadManager.speedKBPerSec = speedKBPerSec;
    }

    public static float getProgress() {
        return DownloadManager.progress;
    }

    public static float getSpeedKBPerSec() {
        return DownloadManager.speedKBPerSec;
    }

    /**
     * True if either object exists, which is looser than the guard in startDownload that needs
     * both.
     */
    public static boolean isDownloadInProgress() {
        return Downloader.instance != null || DownloaderService.instance != null;
    }

    /**
     * Only the Downloader is checked; while none is running this returns false for any path, even
     * if the service is still alive.
     */
    public static boolean isDownloadInProgress(String destPath) {
        return Downloader.instance != null && Downloader.instance.destPath.equals(destPath);
    }

    public static boolean isDownloadInProgress(FileMetaData fileMetaData) {
        return Downloader.instance != null &&
                Downloader.instance.destPath.equals(fileMetaData.getDestPath());
    }

    public static String getDownloadInProgress() {
        return Downloader.instance != null ? Downloader.instance.destPath : null;
    }

    public static void cancelDownloadInProgress(Context context) {
        // Reading the instance once into a local means a concurrent clear cannot null it between
        // the check and the cancel call.
        Downloader downloader = Downloader.instance;
        if (downloader != null) {
            downloader.cancelDownload(context);
        }
    }

    /**
     * Debug logging turns on when the file text contains "rgpluginslogs" in any case and off
     * otherwise; any exception, such as a missing file, leaves the flag as it was.
     */
    private static void checkRGDebugFlag() {
        try {
            String stringFromFile = Util.readFileFromExternalStorage("RGPluginsLogs.txt");
            if (stringFromFile.toLowerCase(Locale.getDefault()).contains("rgpluginslogs"))
                RGPluginsLog.isDebug = true;
            else
                RGPluginsLog.isDebug = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
