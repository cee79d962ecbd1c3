// Stand-in for the engine's OS helper: it asks the package manager of the context that XEngine holds.
package com.engine;

import android.content.pm.PackageManager;

public class OSUtil {

	public static boolean checkPlayServices(boolean showDialog) {
		try {
			XEngine.context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int getVersionCode() {
		try {
			return XEngine.context.getPackageManager().getPackageInfo(XEngine.context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
