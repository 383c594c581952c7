/*
 * Reads the app's display label through the package manager and returns it as plain text.
 */
package com.veldatro.plugins.utilities;

import android.content.Context;

public class DeviceUtility {

    /**
     * The application's label from its manifest.
     */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
