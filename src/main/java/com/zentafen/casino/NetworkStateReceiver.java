package com.zentafen.casino;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateReceiver extends BroadcastReceiver {

	// Registered in the manifest for CONNECTIVITY_CHANGE: a connected network lets the game reload
	// its ads.
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected() && MainActivity.thiz != null) {
			MainActivity.thiz.OnNetConnected();
		}
	}
}
