// Stand-in for Google Mobile Ads' banner: an empty view that fetches no ad and counts its loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public int loads = 0;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String id) {
	}

	public void loadAd(AdRequest request) {
		loads++;
	}
}
