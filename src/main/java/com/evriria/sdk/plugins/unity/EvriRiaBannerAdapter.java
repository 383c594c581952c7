package com.evriria.sdk.plugins.unity;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evriria.sdk.EvriRiaBanner;
import com.evriria.sdk.EvriRiaConfig;

public class EvriRiaBannerAdapter {
	private Activity activity;
	private EvriRiaBanner banner;
	/**
	 * Truncates to whole pixels: 50 dp at density 2.0 gives 100 px, and at density 1.5 gives 75
	 * px.
	 */
	public int convertDpToPixels(int dp, Context ctx) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dp * scale);
	}

	public void show(final Activity activity, final String plc, final int width, final int height, final int dock, final EvriRiaNativeEventListener asNativeAdListener) {
		this.activity = activity;
		
		// The banner is created and attached on the UI thread, so show returns before the banner
		// exists.
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A banner still shown is killed first, so that kill can reach the new one.
				if( banner != null ) {
					kill();
				}
				banner = new EvriRiaBanner(activity);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(convertDpToPixels(width, activity), convertDpToPixels(height, activity));

				// if we are slated to dock at the top, then do so.
				if( dock == 0 ) {
					// Only 0 docks at the top; any other value docks at the bottom.
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				} else {
					// just assume bottom otherwise...
					params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				}

				activity.addContentView(banner, params);
				
				EvriRiaConfig config = new EvriRiaConfig(activity, plc)
					.setEventListener(asNativeAdListener)
					.setDebug(false)
					.setVerbose(false);
				
				banner.configure(config).show();
			}
		});
	}

	/**
	 * Runs on the activity stored by the latest show. It stops the banner, detaches it from its
	 * parent and drops the reference; with no banner shown it does nothing.
	 */
	public void kill() {
		if( activity == null ) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( banner == null ) {
					return;
				}
				banner.kill();
				((ViewGroup) banner.getParent()).removeView(banner);
				banner = null;
			}
		});
	}
}
