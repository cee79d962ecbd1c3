// Stand-in for the engine's camera image picker: no device camera is used.
package com.engine.camera;

import android.app.Activity;

public class CameraImage {

	public CameraImage(Activity activity) {
	}
}
