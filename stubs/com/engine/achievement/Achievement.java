// Stand-in for the engine's achievements: it signs in nowhere and keeps whether it is paused.
package com.engine.achievement;

import android.app.Activity;

public class Achievement {

	public boolean paused = false;

	public Achievement(Activity activity) {
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}
}
