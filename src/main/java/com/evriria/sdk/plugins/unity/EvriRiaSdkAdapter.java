package com.evriria.sdk.plugins.unity;

import android.app.Activity;

import com.evriria.sdk.EvriRiaSdk;

public class EvriRiaSdkAdapter {
	public EvriRiaSdkAdapter() {
	}

	/**
	 * Passes the activity and app id unchanged to EvriRiaSdk.init.
	 */
	public void init(Activity activity, String appId) {
		EvriRiaSdk.init(activity, appId);
	}
}
