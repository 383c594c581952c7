/*
 * Wraps EvriRiaInterstitial for a Unity caller. preloadInterstitial builds a preloading
 * interstitial and keeps it for a later showInterstitial, while loadInterstitial builds and shows
 * one in a single call. Both replace the stored instance, so showInterstitial shows whichever was
 * built last.
 */
package com.evriria.sdk.plugins.unity;

import android.app.Activity;
import android.util.Log;

import com.evriria.sdk.EvriRiaConfig;
import com.evriria.sdk.EvriRiaInterstitial;

public class EvriRiaInterstitialAdapter {
	private EvriRiaInterstitial interstitial;
	
	public void preloadInterstitial(Activity activity, String plc, EvriRiaNativeEventListener asNativeAdListener) {
		EvriRiaConfig config = new EvriRiaConfig(activity, plc)
			.setEventListener(asNativeAdListener)
			.setDebug(true)
			.setPreload(true);
		
		interstitial = new EvriRiaInterstitial(config);
	}
	
	public void showInterstitial() {
		if(interstitial != null) {
			interstitial.show();
		} else {
			// Calling show before any load or preload only logs.
			Log.d("EvriRiaInterstitialAdapter", "'interstitial' was null!");
		}
	}
	
	public void loadInterstitial(Activity activity, String plc, EvriRiaNativeEventListener asNativeAdListener) {
		EvriRiaConfig interstitialConfig = new EvriRiaConfig(activity, plc)
		.setEventListener(asNativeAdListener)
		.setDebug(false)
		.setVerbose(false);
		interstitial = new EvriRiaInterstitial(interstitialConfig);
		interstitial.show();
	}
}
