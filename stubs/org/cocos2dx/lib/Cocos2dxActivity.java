// Stand-in for the cocos2d-x engine's activity: it shows a FrameLayout holding mBackgroundView and
// keeps the fields that the native game fills through JNI; it renders nothing.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.engine.OSUtil;
import com.engine.achievement.Achievement;
import com.engine.ad.VideoAd;
import com.engine.camera.CameraImage;

public class Cocos2dxActivity extends Activity {

	public ImageView mBackgroundView;
	public boolean mNeedShowLoading = false;
	public VideoAd mVideoAd;
	public Achievement mAchievement;
	public CameraImage mCameraImage;
	public int mVersionCode;
	public String mUserid = "";
	public String mLogServerAddr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVersionCode = OSUtil.getVersionCode();
		FrameLayout frame = new FrameLayout(this);
		mBackgroundView = new ImageView(this);
		frame.addView(mBackgroundView);
		setContentView(frame);
	}

	protected void createFacebook(Bundle savedInstanceState) {
	}

	protected void createIap(String key) {
	}

	protected void processIntent() {
	}

	protected void setClientMarketType(String type) {
	}

	public void OnNetConnected() {
	}
}
