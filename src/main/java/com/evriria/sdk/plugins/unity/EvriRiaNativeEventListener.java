/*
 * Forwards ad SDK events to native code in the library loaded by the static block. Each event is
 * handled on the UI thread of the activity given at construction. There it becomes an int code and
 * a string payload for the native onEvriRiaEvent.
 */
package com.evriria.sdk.plugins.unity;

import android.app.Activity;

import com.evriria.sdk.EvriRiaEvent;
import com.evriria.sdk.EvriRiaEventListener;
import com.evriria.sdk.EvriRiaVirtualCurrency;

import java.util.List;

public class EvriRiaNativeEventListener implements EvriRiaEventListener {
	/**
	 * These ints are the codes native code receives. The switch below labels cases with same-named
	 * EvriRiaEvent constants.
	 */
	private static final int AD_FAILED = 0;
	private static final int AD_LOADED = 1;
	private static final int AD_COMPLETED = 2;
	private static final int AD_CLICKED = 3;
	private static final int AD_DISMISSED = 4;
	private static final int PRELOAD_READY = 5;
	private static final int VC_READY = 7;
	private static final int VC_REWARDED = 8;
	private Activity activity;

	public EvriRiaNativeEventListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvriRiaEvent(final EvriRiaEvent event, final List<Object> args) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Events with no matching case reach native code not at all.
				switch(event) {
				case AD_FAILED:
					onEvriRiaEvent(AD_FAILED, args.get(0).toString());
					break;
				case AD_LOADED:
					// Events without data send a one-character NUL string.
					onEvriRiaEvent(AD_LOADED, "\0");
					break;
				case AD_COMPLETED:
					onEvriRiaEvent(AD_COMPLETED, "\0");
					break;
				case AD_CLICKED:
					onEvriRiaEvent(AD_CLICKED, "\0");
					break;
				case AD_DISMISSED:
					onEvriRiaEvent(AD_DISMISSED, "\0");
					break;
				case PRELOAD_READY:
					onEvriRiaEvent(PRELOAD_READY, "\0");
					break;
				case VC_READY:
					EvriRiaVirtualCurrency vcr = (EvriRiaVirtualCurrency)args.get(0);
					// Needs an EvriRiaVirtualCurrency as the first argument. A name "coins" with
					// amount 50 is sent as "coins|50".
					onEvriRiaEvent(VC_READY, String.format("%s|%s", vcr.getName(), vcr.getAmount().toString()));
					break;
				case VC_REWARDED:
					EvriRiaVirtualCurrency vcd = (EvriRiaVirtualCurrency)args.get(0);
					onEvriRiaEvent(VC_REWARDED, String.format("%s|%s", vcd.getName(), vcd.getAmount().toString()));
					break;
				}
			}
		});
	}

	static {
		System.loadLibrary("evriria-sdk-unity");
	}

	private native void onEvriRiaEvent(int asEvent, String args);
}
