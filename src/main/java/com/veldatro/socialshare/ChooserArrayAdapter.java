/*
 * Shows a list of package names as rows that carry each installed app's label and icon, for a
 * chooser list. The constructor keeps the package manager, the text view id and the list it is
 * given. getView lets the base adapter build or recycle the row, then looks up the package at that
 * position and overwrites the row's text and icon.
 */
package com.veldatro.socialshare;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ChooserArrayAdapter extends ArrayAdapter<String>
{
	
	PackageManager RG_PackageManager;
	int RG_TextViewResId;
	List<String> RG_BundleIDS;

	
	public ChooserArrayAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
		super(context,resource,textViewResourceId, objects);
		
		RG_PackageManager = context.getPackageManager();
		RG_TextViewResId = textViewResourceId;
		RG_BundleIDS = objects;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The position indexes the list that was passed to the constructor.
		String sPkg = RG_BundleIDS.get(position);
		
		// The base adapter writes the package name into the text view first, so that text stays if
		// the lookup fails.
		View sView = super.getView(position, convertView, parent);

		try {

			ApplicationInfo appinfo = RG_PackageManager.getApplicationInfo(sPkg, 0);	
			CharSequence appName = RG_PackageManager.getApplicationLabel(appinfo);
			Drawable appIcon = RG_PackageManager.getApplicationIcon(sPkg);

			TextView stextView = (TextView) sView.findViewById(RG_TextViewResId);
			stextView.setText(appName);
			stextView.setTextColor(Color.BLACK);
			stextView.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null,null);
			// Converts 10 dp to pixels for the screen's density, for example 20 px at a density of
			// 2.0.
			stextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics()));

		} catch (PackageManager.NameNotFoundException e) {
			// A package that is not installed leaves the row showing its plain package name, with
			// no icon even where the row is recycled.
			e.printStackTrace();
			((TextView) sView.findViewById(RG_TextViewResId)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		
		return sView;

	}
	
	
}
