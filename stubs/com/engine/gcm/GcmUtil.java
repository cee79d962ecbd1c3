// Stand-in for the engine's push messaging: it contacts no server and keeps the registered topics.
package com.engine.gcm;

import java.util.ArrayList;

public class GcmUtil {

	public static ArrayList<String> topics = null;

	public static void setGcmSenderId(int senderId) {
	}

	public static void setGcmNotifyIcon(int icon) {
	}

	public static boolean IsGCMRegistered() {
		return topics != null;
	}

	public static void RegisterGCM(ArrayList<String> list) {
		topics = list;
	}
}
