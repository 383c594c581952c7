/*
 * Stand-in for the ad SDK's banner view: it shows no ad, and reports AD_LOADED when shown.
 */
package com.evriria.sdk;

import android.app.Activity;
import android.view.View;

public class EvriRiaBanner extends View {
    private EvriRiaConfig config;

    public EvriRiaBanner(Activity activity) {
        super(activity);
    }

    public EvriRiaBanner configure(EvriRiaConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        config.report(EvriRiaEvent.AD_LOADED);
    }

    public void kill() {
        config = null;
    }
}
