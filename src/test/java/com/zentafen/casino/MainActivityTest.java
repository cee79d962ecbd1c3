package com.zentafen.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;

import com.engine.gcm.GcmUtil;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The native game calls MainActivity's private static methods through JNI; these tests call them by
// reflection, the same way.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() throws Exception {
		// MainActivity's statics outlive an activity, as in one process; each test starts afresh.
		GcmUtil.topics = null;
		set("adview", null);
		set("adHeight", 0);
		set("mTextInterstitial", null);
		set("mTextInterstitialReady", false);
		set("mIsNetworkConnected", false);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	static Object call(String name, Object... args) throws Exception {
		for (Method method : MainActivity.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(MainActivity.thiz, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	static Object get(String name) throws Exception {
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	static void set(String name, Object value) throws Exception {
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	public void launchStartsTheGame() {
		assertSame(activity, MainActivity.thiz);
		assertEquals(View.GONE, activity.mBackgroundView.getVisibility());
		assertEquals(R.drawable.loading, shadowOf(activity.mBackgroundView.getDrawable()).getCreatedFromResId());
		assertNotNull(activity.mVideoAd);
		assertNotNull(activity.mAchievement);
		assertNotNull(activity.mCameraImage);
		assertEquals(MainActivity.FLURRY_ID, FlurryAgent.apiKey);
	}

	@Test
	public void launchRegistersThePushTopicOnlyWithPlayServices() {
		assertNull(GcmUtil.topics);

		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(gms);
		Robolectric.buildActivity(MainActivity.class).setup();
		ArrayList<String> registered = GcmUtil.topics;
		assertEquals(List.of("com.zentafen.casino_12"), registered);

		// Once registered, a later launch registers nothing.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertSame(registered, GcmUtil.topics);
	}

	@Test
	public void lifecyclePausesResumesAndShowsLoading() {
		assertTrue(FlurryAgent.inSession);
		controller.pause();
		assertTrue(activity.mVideoAd.paused);
		assertTrue(activity.mAchievement.paused);
		controller.stop();
		assertFalse(FlurryAgent.inSession);

		activity.mNeedShowLoading = true;
		controller.start();
		assertTrue(FlurryAgent.inSession);
		assertEquals(View.VISIBLE, activity.mBackgroundView.getVisibility());
		activity.mBackgroundView.setVisibility(View.GONE);
		controller.resume();
		assertEquals(View.VISIBLE, activity.mBackgroundView.getVisibility());
		assertFalse(activity.mVideoAd.paused);
		assertFalse(activity.mAchievement.paused);
	}
}
