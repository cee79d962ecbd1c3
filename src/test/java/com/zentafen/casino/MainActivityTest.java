/*
 * Robolectric tests that launch MainActivity and drive it the way the native game does, reaching
 * its private static methods and fields through call, get and set. Those statics outlive each
 * activity, so the @Before method resets them before building a fresh activity, and static methods
 * run against whichever instance MainActivity.thiz holds. Tests that send network traffic start a
 * local HttpServer with serve(), point the activity at it and read posted bodies from posts. The
 * @After method stops that server so its port is freed.
 */
package com.zentafen.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.engine.gcm.GcmUtil;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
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
	/**
	 * Stays null unless a test calls serve(), which is why stopServer checks it.
	 */
	private HttpServer server;
	/**
	 * Filled on the server's handler thread, so tests poll it with a timeout rather than reading
	 * it at once.
	 */
	private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();

	@Before
	public void launch() throws Exception {
		// MainActivity's statics outlive an activity, as in one process; each test starts afresh.
		GcmUtil.topics = null;
		set("adview", null);
		set("adHeight", 0);
		set("mTextInterstitial", null);
		set("mTextInterstitialReady", false);
		set("mIsNetworkConnected", false);
		// setup() runs create, start and resume in order, so each test begins with a resumed
		// activity.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	// A log server on this machine; the bodies posted to it arrive in posts.
	private String serve() throws Exception {
		// Port 0 lets the system choose a free port, which the returned URL reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context "/" matches every path, so the "/log" path in the returned URL reaches this
		// handler too.
		server.createContext("/", exchange -> {
			posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 sends a 200 with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
	}

	/**
	 * Takes the first declared method with that name, without matching argument types, so an
	 * overloaded name could pick the wrong one. The receiver is MainActivity.thiz, which a static
	 * method ignores. Primitive arguments are boxed here and unboxed by invoke.
	 */
	static Object call(String name, Object... args) throws Exception {
		for (Method method : MainActivity.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(MainActivity.thiz, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Reads with a null receiver, so it works only on static fields.
	 */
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
		// The @Before launch ran with no Play Services package installed, so no topic was
		// registered.
		assertNull(GcmUtil.topics);

		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(gms);
		Robolectric.buildActivity(MainActivity.class).setup();
		ArrayList<String> registered = GcmUtil.topics;
		// The expected topic is the package name, an underscore and the version 12, which is the
		// same version the log test expects.
		assertEquals(List.of("com.zentafen.casino_12"), registered);

		// Once registered, a later launch registers nothing.
		Robolectric.buildActivity(MainActivity.class).setup();
		// The very same list object proves that registration was not repeated.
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

		// Set before start so that restarting must bring the loading background back.
		activity.mNeedShowLoading = true;
		controller.start();
		assertTrue(FlurryAgent.inSession);
		assertEquals(View.VISIBLE, activity.mBackgroundView.getVisibility());
		// Hidden again so that the next check proves resume shows it by itself.
		activity.mBackgroundView.setVisibility(View.GONE);
		controller.resume();
		assertEquals(View.VISIBLE, activity.mBackgroundView.getVisibility());
		assertFalse(activity.mVideoAd.paused);
		assertFalse(activity.mAchievement.paused);
	}

	@Test
	public void showLoadingBackgroundShowsAndHides() throws Exception {
		call("showLoadingBackground", true);
		assertEquals(View.VISIBLE, activity.mBackgroundView.getVisibility());
		call("showLoadingBackground", false);
		assertEquals(View.GONE, activity.mBackgroundView.getVisibility());
	}

	@Test
	public void bannerIsAddedHiddenThenShownAndLoaded() throws Exception {
		assertEquals(0, call("getADHeight"));
		call("createBannerAD", "banner");
		AdView banner = (AdView) get("adview");
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// Height is 50dp times the display density; at density 2.0 the expected value is 100
		// pixels.
		assertEquals(AdSize.SMART_BANNER.getHeightInPixels(activity), call("getADHeight"));
		call("showBannerAd", true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		call("showBannerAd", false);
		assertEquals(View.GONE, banner.getVisibility());
		// One loadAD call loads the banner exactly once.
		activity.loadAD();
		assertEquals(1, banner.loads);
	}

	@Test
	public void interstitialIsLoadedShownAndReloadedOnClose() throws Exception {
		// The app's own empty id makes no interstitial.
		call("showTextInterstitialAD", "lobby");
		// Reset to null in @Before, so nothing was created and there is nothing to show.
		assertNull(get("mTextInterstitial"));
		assertFalse((Boolean) call("isTextInterstitialADReady"));

		call("createTextInterstitialAD", "interstitial");
		activity.loadAD();
		assertTrue((Boolean) call("isTextInterstitialADReady"));
		InterstitialAd ad = (InterstitialAd) get("mTextInterstitial");
		call("showTextInterstitialAD", "lobby");
		assertEquals(1, ad.shows);
		// The first load comes from loadAD. Showing closes the ad at once, and the close listener
		// loads it again, making two.
		assertEquals(2, ad.loads);
	}

	@Test
	public void interstitialClickIsLoggedToTheLogServer() throws Exception {
		activity.mLogServerAddr = serve();
		activity.mUserid = "user-1";
		call("createTextInterstitialAD", "interstitial");
		activity.loadAD();
		call("showTextInterstitialAD", "shop");
		((InterstitialAd) get("mTextInterstitial")).getAdListener().onAdLeftApplication();
		// The log is posted from another thread; if nothing arrives within ten seconds, poll
		// returns null and the test fails.
		JSONObject log = new JSONObject(posts.poll(10, TimeUnit.SECONDS));
		assertEquals("casino", log.getString("appid"));
		assertEquals("12", log.getString("version"));
		assertEquals("TextInterstitialClicked", log.getString("event"));
		assertEquals("shop", log.getString("scene"));
		assertEquals("user-1", log.getString("uuid"));
	}

	@Test
	public void firstConnectionReloadsTheAds() throws Exception {
		call("createBannerAD", "banner");
		AdView banner = (AdView) get("adview");
		// The broadcast reaches NetworkStateReceiver only once the main looper is idled, and the
		// receiver then calls OnNetConnected.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The first connection after launch reloads the banner, since mIsNetworkConnected was
		// reset to false.
		assertEquals(1, banner.loads);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// A second connection leaves the count at one, so only the first connection reloads.
		assertEquals(1, banner.loads);
	}

	@Test
	public void postDataPostsToTheUrl() throws Exception {
		call("postData", serve(), "score=7");
		// The body arrives exactly as given, with no encoding added.
		assertEquals("score=7", posts.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void renameFileMovesOnlyAnExistingFile() throws Exception {
		File src = new File(activity.getFilesDir(), "a.txt");
		File dst = new File(activity.getFilesDir(), "b.txt");
		// Renaming a file that does not exist reports false.
		assertFalse((Boolean) call("renameFile", src.getPath(), dst.getPath()));
		assertTrue(src.createNewFile());
		assertTrue((Boolean) call("renameFile", src.getPath(), dst.getPath()));
		assertFalse(src.exists());
		assertTrue(dst.exists());
	}

	@Test
	public void addShortcutBroadcastsOnce() throws Exception {
		// A second call must not add another shortcut.
		call("addShortcut");
		call("addShortcut");
		// Other broadcasts may be recorded too, so only shortcut installs are counted.
		List<Intent> shortcuts = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction()))
				.collect(Collectors.toList());
		assertEquals(1, shortcuts.size());
		assertEquals(activity.getString(R.string.app_name), shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon is passed as a resource name, not as a bitmap.
		assertEquals(activity.getResources().getResourceName(R.drawable.icon), icon.resourceName);
	}
}
