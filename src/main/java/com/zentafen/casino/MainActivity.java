/*
 * Hosts the cocos2d-x game: it loads the native "game" library, then onCreate sets up purchases,
 * an interstitial ad, video ads, achievements, camera images, Flurry analytics and GCM topic
 * registration. Ad state lives in static fields next to the static activity reference thiz, so the
 * static helpers can act on the running activity; they move view and ad work onto the UI thread
 * with runOnUiThread. Lifecycle callbacks pass pause and resume to video ads and achievements, and
 * open and close Flurry sessions. OnNetConnected retries ad loading once after the network
 * returns, but only after onCreate has finished creating ads.
 */
package com.zentafen.casino;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.engine.OSUtil;
import com.engine.XEngine;
import com.engine.achievement.Achievement;
import com.engine.ad.VideoAd;
import com.engine.camera.CameraImage;
import com.engine.gcm.GcmUtil;
import com.engine.network.AsyncHttpPost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class MainActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate to the running activity; several static helpers do nothing while it is still
	 * null.
	 */
	public static MainActivity thiz = null;
	
	static final String TAG = "cocos2d";
	/**
	 * Sent as "appid" in the interstitial click log.
	 */
	static final String AppId = "casino";
	static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
	static final String ADCOLONY_APPID = "YOUR_ADCOLONY_APP_ID";
	static final String ADCOLONY_ZONEID = "YOUR_ADCOLONY_ZONE_ID";
    static final String VUNGLEID = "YOUR_VUNGLE_APP_ID";
	
	//banner
	private static int adHeight = 0;
	/**
	 * Stays null until createBannerAD runs; loadAD and showBannerAd skip the banner while it is
	 * null.
	 */
	private static AdView adview = null;
	
	// full screen
	static final String ADID_FULLSCREEN = "";
	/**
	 * Null unless createTextInterstitialAD got a non-empty unit id; loadAD and
	 * showTextInterstitialAD check for null before using it.
	 */
	private static InterstitialAd mTextInterstitial = null;
	/**
	 * Written by the ad listener callbacks and by a show, and read through
	 * isTextInterstitialADReady.
	 */
	private static boolean mTextInterstitialReady = false;
    /**
     * Recorded at show time so the click log in onAdLeftApplication can report which scene showed
     * the ad.
     */
    private static String mTextInterstitialShowScene = "";

    static String gmsKey = "";
    static boolean mIsNetworkConnected = false;
    /**
     * Turned on after the first loadAD in onCreate; until then OnNetConnected ignores network
     * events.
     */
    static boolean mIsADCreated = false;

	static {
		// Runs once when the class loads, before any instance exists, so the native methods are
		// available to the game.
		System.loadLibrary("game");
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		// Called ahead of super.onCreate, so the engine already holds this context while the base
		// activity sets up.
		XEngine.setContext(this);
		
		super.onCreate(savedInstanceState);
		
		// The loading image is assigned here but hidden; onStart, onResume and
		// showLoadingBackground make it visible again.
		mBackgroundView.setImageResource(R.drawable.loading);
		mBackgroundView.setVisibility(View.GONE);
		thiz = this;
		
        // create facebook
        createFacebook(savedInstanceState);
        
		createIap(gmsKey);//获取google验证密钥  gmsKey;
        createTextInterstitialAD(ADID_FULLSCREEN);//创建广告

        processIntent();// 处理intent

        // loadAD() will load a banner ad & a full screen ad at background
        loadAD();//加载广告
        // From now on OnNetConnected may trigger a reload.
        mIsADCreated = true;

        //创建视频广告
        final String clientMarketType = "google";
        // The same market type goes to the base activity and to the AdColony setup below.
        setClientMarketType(clientMarketType);
        mVideoAd = new VideoAd(this);
        mVideoAd.setAdColonyId(ADCOLONY_APPID, ADCOLONY_ZONEID, clientMarketType);
        mVideoAd.setVungleAdId(VUNGLEID);
        

        //创建成就
        mAchievement = new Achievement(this);
        
        //创建相机图片
        mCameraImage = new CameraImage(this);


        // initialize FlurryAgent
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, FLURRY_ID);

        // initialize GCM
        GcmUtil.setGcmSenderId(R.string.gcm_defaultSenderId);
        GcmUtil.setGcmNotifyIcon(R.drawable.notify_icon);
        // Registration runs only when Play Services are present and the device is not yet
        // registered, so a registered device is not subscribed again each launch.
        boolean isRegistered = GcmUtil.IsGCMRegistered();
        boolean bcontainGms = OSUtil.checkPlayServices(false);
        if (bcontainGms && !isRegistered) {
            // register topic
            ArrayList<String> topics = new ArrayList<String>();
            // One topic per package and version code.
            topics.add(makeGcmTopic());//执行订阅
            GcmUtil.RegisterGCM(topics);//注册GCM

        }

    }
	
	@Override
	protected void onStart() {
		super.onStart();

		// Shows the loading image again when the activity becomes visible while loading is still
		// wanted.
		if( mNeedShowLoading ) {
			mBackgroundView.setVisibility(View.VISIBLE);
		}
		
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if( mVideoAd != null ) {
			mVideoAd.pause();
		}
		
		if( mAchievement != null ) {
			mAchievement.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if( mNeedShowLoading ) {
			mBackgroundView.setVisibility(View.VISIBLE);
			Log.d("cocos2dx", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> showbackground view <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		}

		if( mVideoAd != null ) {
			mVideoAd.resume();
		}
		
		if( mAchievement != null ) {
			mAchievement.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
	}

	@Override
	public void OnNetConnected() {
		// Only the first connection after ads exist reloads them; mIsNetworkConnected is set to
		// true and nothing here sets it back, so later reconnects do nothing.
		if( mIsADCreated ) {
			if( !mIsNetworkConnected ) {
				thiz.loadAD();
				mIsNetworkConnected = true;
			}
		}
	}

	private void createBannerAD(String adid)//创建banner广告
    {
		// Builds a smart banner docked at bottom centre; it starts hidden and appears only through
		// showBannerAd(true).
		adview = new AdView(this);
        adview.setAdSize(AdSize.SMART_BANNER);
        adview.setAdUnitId(adid);
        
        // Get pixel height of banner
        // This is in pixels; getADHeight returns 0 until a banner has been created.
        adHeight = adview.getAdSize().getHeightInPixels(this);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
        addContentView(adview, layout);
        adview.setVisibility(View.GONE);
	}

    private void createTextInterstitialAD(String adid)//创建文本全面屏广告
    {
        // With a null or empty id no interstitial is built, so mTextInterstitial stays null and
        // the interstitial calls skip their work.
        if(adid != null && adid.length() > 0)
        {
        	mTextInterstitial = new InterstitialAd(this);
        	mTextInterstitial.setAdUnitId(adid);
        	mTextInterstitial.setAdListener(new AdListener() {
        		@Override
        		public void onAdLoaded() {
        			mTextInterstitialReady = true;
        		}

        		@Override
        		public void onAdFailedToLoad(int errorCode) {
        			mTextInterstitialReady = false;
        		}

        		@Override
        		public void onAdClosed() {
        			// Starts loading the next ad as soon as one is closed, so a later show can
        			// find a loaded ad.
        			loadTextInterstitialAD();
        		}

        		@Override
        		public void onAdLeftApplication() {
        			// A click that leaves the app also reloads the ad, then posts a JSON click
        			// event with app id, version, scene and user id to the log server.
        			loadTextInterstitialAD();

        			// log it to the log server
        			String data = "{}";
                    // If building the JSON throws, data keeps its "{}" default and that is what
                    // gets posted.
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("appid", AppId);
                        jsonObject.put("version", "" + mVersionCode);
                        jsonObject.put("event", "TextInterstitialClicked");
                        jsonObject.put("scene", mTextInterstitialShowScene);
                        jsonObject.put("uuid", mUserid);
                        data = jsonObject.toString();
                    } catch (Exception e) {
                    }
                    String request = "info=" + data;
                    postData(mLogServerAddr, data);
                    Log.i("cocos2dx", ">>>>>>>>>>>>>>>>>>>>>>>>> request: "+ request);
        		}
        	});
        }
    }

    public void loadAD()//加载广告
    {
        if(adview != null)//banner广告
            loadBannerAD();//加载banner广告

        if(mTextInterstitial != null)//全屏广告
            loadTextInterstitialAD();//加载文本全屏广告
    }

    private void loadBannerAD()//加载banner广告
    {
     	// Ad loading runs on the UI thread; any exception is printed rather than passed to the
     	// caller.
     	runOnUiThread(new Runnable() {
    		public void run() {
    			try {
    				adview.loadAd(new AdRequest.Builder().build());
    	        } catch (Exception ex) {
    	    		ex.printStackTrace();
    	        }
    		}
    	});
    }

    public void loadTextInterstitialAD()//加载文本全屏广告
    {
    	runOnUiThread(new Runnable() {
    		public void run() {
    			try {
    				mTextInterstitial.loadAd(new AdRequest.Builder().build());
    	        } catch (Exception ex) {
    	    		ex.printStackTrace();
    	        }
    		}
    	});
    }

    private static void showBannerAd(final boolean show) {//显示banner广告
    	if(adview != null && thiz != null) {
    		thiz.runOnUiThread(new Runnable() {
       			public void run() {
       				if(show) {
       					adview.setVisibility(View.VISIBLE);
       				}
       				else {
           				adview.setVisibility(View.GONE);
       				}
       	    	}
        	});
    	}
    }

   	private static void showTextInterstitialAD(String scene) {//显示文本全屏广告
        if(mTextInterstitial != null) {
            // The scene is stored even when no ad is loaded and nothing is shown.
            mTextInterstitialShowScene = scene;

        	if ( thiz != null) {
        		thiz.runOnUiThread(new Runnable() {
        			public void run() {
            			// An unloaded ad is skipped silently; the ready flag is cleared just
            			// before showing.
            			if (mTextInterstitial.isLoaded()) {
                            mTextInterstitialReady = false;
                            mTextInterstitial.show();
            			}
        			}
        		});
        	}
        }
    }

   	private static boolean isTextInterstitialADReady() {//文本全屏广告是否准备好
   		// A show clears this; the reload started on close sets it again once it succeeds.
   		return mTextInterstitialReady;
   	}

    private void addShortcut()
    {
        // The "shortcut" flag in the "app.xml" preferences makes the shortcut broadcast a one-time
        // action.
        boolean created = this.getSharedPreferences("app.xml", Context.MODE_PRIVATE).getBoolean("shortcut", false);
		if(!created)
		{
			// The flag is committed before the broadcast is sent, so the broadcast is not sent
			// again on later launches whatever its outcome.
			this.getSharedPreferences("app.xml", Context.MODE_PRIVATE).edit().putBoolean("shortcut", true).commit();
			Context context = getApplicationContext();
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

			// Shortcut name
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));

			// Don't allow duplicate
			shortcut.putExtra("duplicate", false);

			// Set activity to be created
			Intent activityIntent = new Intent("android.intent.action.MAIN");
			activityIntent.setClass(context, MainActivity.class);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, activityIntent);

			// Set icon
			Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

			context.sendBroadcast(shortcut);
		}
    }

	private static int getADHeight() {//获取广告高度
		return adHeight;
	}

	private static void postData(final String url, final String data)
	{
		thiz.runOnUiThread(new Runnable() {
			public void run() {
				// Started from the UI thread through runOnUiThread, so this helper can be called
				// from any thread.
				new AsyncHttpPost().execute(url, data, -1);
			}
		});
	}

	private static void showLoadingBackground(final boolean visible)
	{
		if( thiz != null )
		{
			thiz.runOnUiThread(new Runnable() {
	                public void run() {
	                    if (visible) {
	                        // The view is changed inside the UI thread runnable, since callers may
	                        // be on another thread.
	                        thiz.mBackgroundView.setVisibility(View.VISIBLE);
	                    } else {
	                        thiz.mBackgroundView.setVisibility(View.GONE);
	                    }
				}
			});
		}
	}

	private static boolean renameFile(String srcpath,String newpath){
	    Log.d(TAG, "renameFile:"+srcpath+","+newpath);
		File file = new File(srcpath);
		File newFile = new File(newpath);
		// Returns false without trying to rename when the source file does not exist; otherwise
		// returns the result of renameTo.
		return file.exists() && file.renameTo(newFile);
	}
	
    private String makeGcmTopic() {
        // For example, package com.zentafen.casino with version code 12 gives "com.zentafen.casino_12".
        return String.format("%s_%d", getPackageName(), OSUtil.getVersionCode());
    }
}
