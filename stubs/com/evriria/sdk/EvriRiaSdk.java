/*
 * Stand-in for the ad SDK's entry point, which no registry serves: it only keeps what init was given.
 */
package com.evriria.sdk;

import android.app.Activity;

public class EvriRiaSdk {
    public static Activity activity;
    public static String appId;

    public static void init(Activity activity, String appId) {
        EvriRiaSdk.activity = activity;
        EvriRiaSdk.appId = appId;
    }
}
