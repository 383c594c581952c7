/*
 * Shows a custom ProgressBarView over an activity's content with two images and animates it with a
 * background thread that keeps moving its x offset across the screen. show first removes any
 * earlier bar, then on the UI thread decodes both byte arrays, adds the view and starts the
 * animation. destroy stops the animation through the shared static flag and posts the removal of
 * the view. The static progressBarView and shouldRunThread are shared by every call. readData only
 * reads a file and prints its contents.
 */
package com.veldatro.plugins.progressbar.hoteltran2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;
import com.veldatro.plugins.utilities.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class RGProgressBar implements RGDebugTags {

	private static boolean shouldRunThread;

	public static ProgressBarView progressBarView;
	
	public static void readData(String dataPath)
	{
		try
		{		
			// Drops the first eleven characters and the last one of dataPath to form the path; a
			// string shorter than that throws, and the catch prints the error.
			String fileName = dataPath.substring(11,dataPath.length()-1);
			
			System.out.println("Jordan: " + fileName);
			
			File file = new File(fileName);
			InputStream inputStream = new FileInputStream(file);
		
			if (inputStream != null) {
				System.out.println("Jordan " + inputStream.available());
			} else {
				System.out.println("Jordan is Null");
			}
			inputStream.close();
			// The stream above only reports its size; Util.readFile reads the contents by opening
			// the file again.
			String strFile = Util.readFile(fileName);			
			System.out.println(strFile);
		}
			catch (Exception e) {
			e.printStackTrace();		
			}
	}
	
	public static void show(final Context context, final byte[] bigImageBytes, final byte[] smallImageBytes){
		
		
		// Clears any earlier bar first; context must be an Activity, or the cast throws.
		destroy(context);
		final Activity activity = (Activity)context;
		activity.runOnUiThread(new Runnable()
		{
		
			public void run()
			{
		
				final ViewGroup vg = ((ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content));
				
				// decodeByteArray returns null for bytes it cannot decode, and the view then
				// receives that null.
				Bitmap bigImage = BitmapFactory.decodeByteArray(bigImageBytes, 0, bigImageBytes.length);
				System.out.println(bigImage);
				
				Bitmap smallImage = BitmapFactory.decodeByteArray(smallImageBytes, 0, smallImageBytes.length);
				System.out.println(smallImage);
				
				progressBarView = new ProgressBarView(context,bigImage,smallImage);
				vg.addView(progressBarView);
				fillProgressBar(progressBarView,activity);
			}	
		});	
		

	}
	
	public static void destroy(final Context context){	
		try
		{
			final Activity activity = (Activity)context;
			final ViewGroup vg = (ViewGroup)activity.getWindow().getDecorView();					
			if(progressBarView != null) {
				stopProgressBar(progressBarView);

				final ViewGroup layout = (ViewGroup) vg.findViewById(android.R.id.content);
				// Posted to the content view so that it runs on the UI thread; the break means
				// only the first ProgressBarView found is removed.
				layout.post(new Runnable () {
					public void run () {
						for (int i=0;i<layout.getChildCount();i++)
						{
							View view = layout.getChildAt(i) ;
							if (view instanceof ProgressBarView )
							{
								layout.removeViewAt(i);
								layout.invalidate();
								printLog("remove view");
								break;
							}
						}
						
						
					}
				});		
			}		
		}catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	private static void fillProgressBar(final ProgressBarView progressBarView,final Activity activity)
	{
		// The extra 100 pixels let the moving part travel fully past the right edge before it
		// wraps around.
		final int screenWidth = getScreenWidth(activity) + 100;
		Thread sweepThread = new Thread(new Runnable() {
				float translateX = 0.0f;
				// Pixels per millisecond, so that one screenWidth of travel takes 15000 ms; e.g. a
				// screen 980 wide gives 1080 / 15000 = 0.072, which is 0.72 px per 10 ms tick.
				float translateValue = (float)(screenWidth) /15000;
				int sleepTimeValue = 10;
				@Override
				public void run() {
					// Static flag shared with stopProgressBar. Clearing it, or a newer bar taking
					// this one's place, ends this loop within one tick.
					shouldRunThread = true;
					while (shouldRunThread && progressBarView == RGProgressBar.progressBarView) {
						try {
							Thread.sleep(sleepTimeValue);
							// Wraps to -100 so that it comes back in from beyond the left edge.
							if(translateX >= screenWidth)
							translateX = -100.0f;
							progressBarView.setTranslateX(translateX);						
							// Uses postInvalidate because this loop runs off the UI thread.
							progressBarView.postInvalidate();		
							translateX+=translateValue * sleepTimeValue; 
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			sweepThread.start();		
	}
	
	private static void stopProgressBar(ProgressBarView progressBarView) {
		// Only clears the static flag, which ends whichever animation thread is running.
		shouldRunThread = false;
	}
	
	public static int getScreenWidth(Context context) {
		WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		// Width in pixels of the default display, taken from the window service.
		return d.getWidth();
	}

	public static int getScreenHeight(Context context) {
		WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		return d.getHeight();
	}
	public static void printLog(String message) 
	{
	RGPluginsLog.importantLog("RG_Utils_Nat: ", message);
	}
	
}
