/*
 * Stand-in for the ad SDK's ad configuration. It reports the events of an ad to its listener: the
 * ad service is not rebuilt, so an ad with a placement loads at once and one without fails.
 */
package com.evriria.sdk;

import android.app.Activity;

import java.util.Arrays;
import java.util.Collections;

public class EvriRiaConfig {
    final String placement;
    private EvriRiaEventListener listener;
    boolean isPreload;

    public EvriRiaConfig(Activity activity, String placement) {
        this.placement = placement;
    }

    public EvriRiaConfig setEventListener(EvriRiaEventListener listener) {
        this.listener = listener;
        return this;
    }

    public EvriRiaConfig setDebug(boolean isDebug) {
        return this;
    }

    public EvriRiaConfig setVerbose(boolean isVerbose) {
        return this;
    }

    public EvriRiaConfig setPreload(boolean isPreload) {
        this.isPreload = isPreload;
        return this;
    }

    /** Reports success, or AD_FAILED with a message when the placement is empty. */
    void report(EvriRiaEvent success) {
        if (listener == null) {
            return;
        }
        if (placement == null || placement.isEmpty()) {
            listener.onEvriRiaEvent(EvriRiaEvent.AD_FAILED, Arrays.<Object>asList("No placement given"));
        } else {
            listener.onEvriRiaEvent(success, Collections.emptyList());
        }
    }
}
