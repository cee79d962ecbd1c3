// Stand-in for Google Mobile Ads' interstitial: fetching nothing, a load succeeds at once, and a
// shown ad closes at once; it counts loads and shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public int loads = 0;
	public int shows = 0;
	private boolean loaded = false;
	private AdListener listener = new AdListener() {
	};

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public AdListener getAdListener() {
		return listener;
	}

	public void loadAd(AdRequest request) {
		loads++;
		loaded = true;
		listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			shows++;
			loaded = false;
			listener.onAdClosed();
		}
	}
}
