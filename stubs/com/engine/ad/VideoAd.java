// Stand-in for the engine's video ads: it shows none and keeps whether it is paused.
package com.engine.ad;

import android.app.Activity;

public class VideoAd {

	public boolean paused = false;

	public VideoAd(Activity activity) {
	}

	public void setAdColonyId(String appId, String zoneId, String marketType) {
	}

	public void setVungleAdId(String id) {
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}
}
