/*
 * Receives the notification button broadcasts, stores the action string in the downloader's
 * preferences, then either cancels the running download or starts the app's launch activity.
 */
package com.veldatro.plugins.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;
import com.veldatro.plugins.utilities.Util;

/**
 * Handles the Open and Cancel actions of the download notifications.
 */
public class NotificationActionReceiver extends BroadcastReceiver implements RGDebugTags {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        RGPluginsLog.d("RG_AssetBundle_Nat: ", "Notification action: " + action);
        // Every action is stored before it is handled, including actions that neither branch
        // matches.
        Util.putStringInPrefrences(context, "rg_downloader_plugin", "rg_notification_action", action);

        if ("rg_open_notification_cancel".equals(action)) {
            DownloadManager.cancelDownloadInProgress(context);
        } else if ("rg_open_notification_open".equals(action)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Null when the package has no launcher activity; Open then does nothing.
            if (launchIntent != null) {
                // A receiver's context has no activity task of its own, so the activity needs a
                // new task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }
}
