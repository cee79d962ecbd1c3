// Stand-in for Flurry analytics: it sends nothing and keeps its key and whether a session is open.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static String apiKey = null;
	public static boolean inSession = false;

	public static void setLogEnabled(boolean enabled) {
	}

	public static void init(Context context, String key) {
		apiKey = key;
	}

	public static void onStartSession(Context context) {
		inSession = true;
	}

	public static void onEndSession(Context context) {
		inSession = false;
	}
}
