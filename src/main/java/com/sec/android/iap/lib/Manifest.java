/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.sec.android.iap.lib;

public final class Manifest {

	public static final class permission {

		public static final String C2D_MESSAGE = "com.veldatro.pixelheroes.permission.C2D_MESSAGE";

	}

}
