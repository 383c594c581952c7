/*
 * Draws a two-image progress bar with both images aligned to the view's bottom edge: the track is
 * stretched across the full width, and the marker keeps its natural size with its left edge at the
 * last x supplied.
 */
package com.veldatro.plugins.progressbar.hoteltran2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The bar: the big image as its track along the bottom edge, and the small image on it at the x
 * that setTranslateX last gave.
 */
public class ProgressBarView extends View {

	private Bitmap bigImage;
	private Bitmap smallImage;
	/**
	 * Volatile so that an x set on another thread is seen by onDraw on the UI thread.
	 */
	private volatile float translateX;

	public ProgressBarView(Context context, Bitmap bigImage, Bitmap smallImage) {
		super(context);
		this.bigImage = bigImage;
		this.smallImage = smallImage;
	}

	/**
	 * Only stores the value; nothing here invalidates the view, so the new position shows on the
	 * next draw.
	 */
	public void setTranslateX(float translateX) {
		this.translateX = translateX;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int bottom = getHeight();
		canvas.drawBitmap(bigImage, null, new Rect(0, bottom - bigImage.getHeight(), getWidth(), bottom), null);
		canvas.drawBitmap(smallImage, translateX, bottom - smallImage.getHeight(), null);
	}
}
