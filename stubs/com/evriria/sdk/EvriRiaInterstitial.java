/*
 * Stand-in for the ad SDK's interstitial ad: it reports PRELOAD_READY when preloaded and AD_LOADED
 * when shown.
 */
package com.evriria.sdk;

public class EvriRiaInterstitial {
    private final EvriRiaConfig config;

    public EvriRiaInterstitial(EvriRiaConfig config) {
        this.config = config;
        if (config.isPreload) {
            config.report(EvriRiaEvent.PRELOAD_READY);
        }
    }

    public void show() {
        config.report(EvriRiaEvent.AD_LOADED);
    }
}
