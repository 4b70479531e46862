/*
 * Hosts the native game engine's GL view and connects it to Android services: banner,
 * medium-rectangle, interstitial and rewarded-video ads through Google Mobile Ads, Play Games
 * leaderboards, store links, sharing and exit dialogs. Native code calls the public static
 * methods, which reach the activity through the static field ne set in onCreate. Most of them post
 * their work to the UI thread through handler or runOnUiThread. Results go back to the engine
 * through native methods queued on the GL thread with mGLView.queueEvent. Rewarded-video progress
 * is tracked in isAdmobRewardReady and isAdmobRewardEarned, which the ad listener callbacks,
 * canADShow and ADShow update. No static entry point may run before onCreate, because ne is null
 * until then.
 */
package com.elnetia.peecemaker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.games.Games;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PeeceMaker extends BaseGameActivity implements RewardedVideoAdListener {
    private GLSurfaceView mGLView;
    /**
     * Request id passed to showDialog and dismissDialog and matched in onCreateDialog to build the
     * translucent loading dialog.
     */
    private static final int DIALOG_LOADING = 1121;
    private static final String TAG = "PeeceMaker";
    private int ne_version;
	private String dpMoney;
	private String dpNick;
	private String dpEmail;
	private SoundPool soundPool;
	private AudioManager audio;
	private String lcode;
	private String ccode;
	// DonPush
	private boolean isDonPush = false;
	
	private boolean isDonPushAvail = false;
	
	/**
	 * When true, closing an interstitial or finding none to show finishes the app instead of
	 * resuming the game; CloseGame's YES button sets it.
	 */
	boolean isEnding;
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted here from
	 * the native-called static methods run on the UI thread.
	 */
	Handler handler = new Handler();
	
	// ADMOB
	private AdView mAdView;
	/**
	 * Medium-rectangle ad shown inside the exit dialog; onCreate sets it to null, so
	 * showEndPopup's ad branch runs only after initRectBanner has assigned it.
	 */
	private AdView rectAD;
	InterstitialAd mInterstitialAd;
	
	/**
	 * Rewarded-video singleton; this activity is its listener, so the onRewarded* callbacks below
	 * drive the ready and earned flags.
	 */
	private RewardedVideoAd mRewardedVideoAd;
	
	/**
	 * Gates for JavaCanADShow and JavaADShow; onCreate turns on only the AdMob source, so the
	 * Unity branches run only if isUnityAvail is set elsewhere.
	 */
	private boolean isUnityAvail = false;
	private boolean isAdmobRewardAvail = false;

	/**
	 * True while a loaded rewarded video may be shown; cleared when a load starts, when a video
	 * starts and just before show.
	 */
	private boolean isAdmobRewardReady = false;
	/**
	 * Set by onRewarded for the current video and read once in onRewardedVideoAdClosed to choose
	 * between ADWatchFinish and ADWatchFailed.
	 */
	private boolean isAdmobRewardEarned = false;

	boolean isADLoaded = false;
	
	boolean m_bLogin = false;
	boolean m_bShowLogin = true;
	/**
	 * Remembers that leaderboards were requested while signed out, so onSignInSucceeded can open
	 * them after sign-in.
	 */
	boolean m_bStartGameCenter = false;
	boolean m_bStartAchivement = false;
	
	
    /**
     * The running activity, stored in onCreate; the static methods called from native code read
     * and change instance state through it.
     */
    static PeeceMaker ne;
    static int __adType;
    static boolean __isADShow;
    static boolean _isADClony;
    static boolean __isUnityADSSupport;
    private AlertDialog alert;
    private AlertDialog alertDialog;
    static {
    	// Loads the native engine library when the class is initialized, before any native method
    	// below can be called.
    	System.loadLibrary("cocos2dcpp");
    	__adType = 0;
    	__isADShow = false;
    	_isADClony = false;
    	__isUnityADSSupport = true;
    }
    /**
     * Order matters here: ne is assigned before initBanner, which adds its view through ne, and
     * MobileAds.initialize runs in initAdMobRewardedAD before the banner and interstitial requests
     * are made.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Ties the hardware volume keys to the music stream, the same stream the SoundPool and
		// dispatchKeyEvent use.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ne = this;
		// Pool of up to 10 simultaneous streams on the music stream; the last argument is the
		// sample-rate converter quality.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		isEnding = false;
		Log.d("Language", Locale.getDefault().getLanguage()+" "+Locale.getDefault().getCountry());
		
		lcode = Locale.getDefault().getLanguage();
		ccode = Locale.getDefault().getCountry();
		
		isDonPushAvail = false;
		

		
		isEnding = false;
		// Turns on the AdMob rewarded source, so JavaCanADShow and JavaADShow pass their
		// availability check.
		isAdmobRewardAvail = true;
		
		initAdMobRewardedAD();
		
		initBanner();
		rectAD = null;

		initPopup();
		
		Log.d("Analytics LD", "Analytics START 2");
	}	
    /**
     * Builds the engine's surface with RGB565, no alpha, a 16-bit depth buffer and an 8-bit
     * stencil buffer.
     */
    @Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// PeeceMaker should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		// Kept for queueEvent; every engine call in this class goes through this reference, so
		// onCreateView must have run first.
		mGLView = glSurfaceView; 

		return glSurfaceView;
	}
	
    /**
     * Pauses both ad views, then queues PauseCocos2dx so the engine pauses on its own GL thread
     * rather than on the UI thread.
     */
    @Override
	protected void onPause() {
	    super.onPause();
	    if (mAdView != null) {
	        mAdView.pause();
	    }
	    if (rectAD != null) {
		    rectAD.pause();
		}
	    
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				PauseCocos2dx();
			}
		});
	}
	
    @Override
   protected void onResume() {
      super.onResume();

      if (mAdView != null) {
          mAdView.resume();
      }
      if (rectAD != null) {
    	  rectAD.resume();
      }
    }
	
    /**
     * Ad views are destroyed before super.onDestroy tears down the activity.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (rectAD != null) {
            rectAD.destroy();
        }
        
        super.onDestroy();
        Log.d(TAG, "Destroying helper."); 
    }
    
	/**
	 * True only when READ_PHONE_STATE is granted to this process or its caller.
	 */
	private boolean CheckPermission()
	{
		String permission = "android.permission.READ_PHONE_STATE";
		int res = this.getContext().checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	public static void VersionThisApp() {
		Log.d("Java","RateThisApp");
		// On the UI thread, opens the store page, then finishes the activity and ends the process;
		// rate only starts the store activity, so exit follows right away.
		ne.handler.post(new Runnable() {
			public void run() {
					ne.rate();
					ne.finish();
					System.exit(0);
			}
		});
	}
	
	/**
	 * Native callbacks into the engine; each must be called on the GL thread like the ones used
	 * below.
	 */
	private native void SetDPAvail(int a);
	
	private native void SetDPError(int a);
	private native void SetDPLogin(String a,String b,String c);
	private native void SetDPScoreResult(int a,int b,int c,String d,String e,String f,int g);
	private native void SetDPRanking(String a,String b,String c,String d,int e, int f);
	private native void SetDPGiveBonus(int a, int b, String c);
	private native void SetADHeight(int height);

	private void initDonPush()
	{
	}
	
	private static void loginDonPush()
	{
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * case maps to false.
	 */
	private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
            try
                {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                app_installed = true;
                    }
            catch (PackageManager.NameNotFoundException e)
                {
                app_installed = false;
                    }
           return app_installed ;
            }
	
	private static void getRankingDonPush() 
	{
	}
	
	private static void postDonPush() 
	{
	}
	
	private static void sendScoreDonPush(final int score, final int packID) 
	{
	}
	

	private static void logOutDonPush() {
	}
	
	public static void DPInstall()
	{
	}
	private static void DPStartApplication() {
	}
	
	public void dpInstall()
	{
	}
	
	/**
	 * Builds the banner pinned to bottom-center, wraps it in a RelativeLayout placed over the GL
	 * content with addContentView, then requests an ad; the listed test devices get test ads.
	 */
	private void initBanner()
	{
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("7EF9B7B6E6CCE5A0B0BF440F8869DE91")
		.addTestDevice("1CC69C6A4DC7D77667722F9B68E72EE5")
		.addTestDevice("58B4005B47E8D67BED48AA6BE1DF7DA0")
		.addTestDevice("CD86C7DCFDD09668D81ABE8F9C43F774")
		.addTestDevice("D057395F59F1005AEF26DC470083E034")
		.addTestDevice("75A588D70647D675C7D950A9E0534AE7")
		.addTestDevice("37D8D67157DB6CA0BD6F54580652D9B9")
		.build();
		mAdView.setBackgroundColor(Color.BLACK);
		RelativeLayout rl = new RelativeLayout(this);
		 RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		   lay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		   lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		   rl.addView(mAdView, lay);
		   // The same params are reused for the wrapper: full width, content height.
		   ne.addContentView(rl,lay);
		

		mAdView.loadAd(adRequest);
	}
	
	/**
	 * Loads the rectangle ad at once but does not attach it; showEndPopup puts it into the exit
	 * dialog later.
	 */
	private void initRectBanner() {
		
		rectAD = new AdView(this);
		rectAD.setAdSize(AdSize.MEDIUM_RECTANGLE);
		rectAD.setAdUnitId("YOUR_ADMOB_RECT_UNIT_ID");

		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("7EF9B7B6E6CCE5A0B0BF440F8869DE91")
		.addTestDevice("1CC69C6A4DC7D77667722F9B68E72EE5")
		.addTestDevice("58B4005B47E8D67BED48AA6BE1DF7DA0")
		.addTestDevice("CD86C7DCFDD09668D81ABE8F9C43F774")
		.addTestDevice("D057395F59F1005AEF26DC470083E034")
		.addTestDevice("75A588D70647D675C7D950A9E0534AE7")
		.addTestDevice("37D8D67157DB6CA0BD6F54580652D9B9")
		.build();

		rectAD.loadAd(adRequest);

		rectAD.setBackgroundColor(Color.BLACK);	
		// The second call replaces the first, so the background ends up transparent.
		rectAD.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		rectAD.setLayoutParams(adParams);
	}
	

	/**
	 * Exit dialog; with a rectangle ad the message is padded with blank lines to leave room for
	 * the ad below it. YES ends the process in both branches; NO and cancel queue ResumeCocos2dx
	 * on the GL thread.
	 */
	private void showEndPopup() {
		
		String alertTitle = "Peece Maker";
		String alertDesc = "Do you want to exit?";
		if(ne.rectAD != null)
		{
			alertDesc = "Do you want to exit?\n\n\n\n\n\n\n\n\n\n\n\n\n";
		}
		alert = new AlertDialog.Builder(this).setTitle(alertTitle)
		.setMessage(alertDesc)
		.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(ne.isEnding == true)
						{
							System.exit(0);
						}
						else
						{
							System.exit(0);
						}
					}
				})
		.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						mGLView.queueEvent(new Runnable() {
							@Override
							public void run() {
								ResumeCocos2dx();
							}
						});
					}
				})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					mGLView.queueEvent(new Runnable() {
						@Override
						public void run() {
							ResumeCocos2dx();
						}
					});
				}
			})
			.show();
		
		// A view can have only one parent, and adding one that already has a parent throws
		// IllegalStateException, so the old container is cleared first; removeAllViews drops every
		// child of it, not only rectAD.
		if(ne.rectAD != null) {
	   		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	   		lay.addRule(RelativeLayout.CENTER_HORIZONTAL);
	   		lay.addRule(RelativeLayout.CENTER_VERTICAL);
	   		
	   		Log.d("VIEW", "RECTAD"+rectAD+"PARENT" + rectAD.getParent());
	   		if(rectAD.getParent() != null) {
				ViewGroup rootView = (ViewGroup) rectAD.getParent();
				for(int i=0; i<rootView.getChildCount(); i++) {
					if(rootView.getChildAt(i) == rectAD) {
						Log.d("VIEW", "RECTAD"+rectAD+"CHILD["+i+"]"+rootView.getChildAt(i));
				   		rootView.removeAllViews();
				   		break;
					}
				}
	   		}
			alert.addContentView(rectAD, lay);
			Log.d("?????", "VIEW"+rectAD);
			ne.rectAD.setEnabled(true);
			ne.rectAD.setVisibility(View.VISIBLE);
	   }
	}
	

	
	
	private void initPopup()
	{
	    // One interstitial reused for the whole session; its listener below chains the next load
	    // after each close.
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
	    mInterstitialAd.setAdListener(new AdListener() {
	        @Override 
	        public void onAdClosed() {
				//광고 이탈
				if(ne.isEnding == false)
				{
					
					mGLView.queueEvent(new Runnable() {
						@Override
						public void run() {
							ADPopupFinish();
						}
					});
			        requestNewInterstitial();
				}
				else
				{
					ne.handler.post(new Runnable() {
						public void run() {
							ne.finish();
							System.exit(0);
						}
					});
				}
	        }
	    });

	    requestNewInterstitial();	
	}
	
	/**
	 * Starts one load per call; a loaded ad is used up by show, so a new request is needed after
	 * each close.
	 */
	final void requestNewInterstitial() {
		Log.d("AdMob", "requestNewInterstitial "+ne.mInterstitialAd);
		

		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("7EF9B7B6E6CCE5A0B0BF440F8869DE91")
		.addTestDevice("1CC69C6A4DC7D77667722F9B68E72EE5")
		.addTestDevice("58B4005B47E8D67BED48AA6BE1DF7DA0")
		.addTestDevice("CD86C7DCFDD09668D81ABE8F9C43F774")
		.addTestDevice("D057395F59F1005AEF26DC470083E034")
		.addTestDevice("75A588D70647D675C7D950A9E0534AE7")
		.addTestDevice("37D8D67157DB6CA0BD6F54580652D9B9")
		.build();
        mInterstitialAd.loadAd(adRequest);
	}
	
	
	/*FOR_ADMOB*****************************************************/
	private void initAdMobRewardedAD() 
	{
		// Initializes the ads SDK and registers this activity as the rewarded listener before the
		// first load.
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		mRewardedVideoAd.setRewardedVideoAdListener(this);
		loadRewardedVideoAd();
	}
	
	/**
	 * Clears both flags before the request; readiness returns only through
	 * onRewardedVideoAdLoaded.
	 */
	private void loadRewardedVideoAd() {
		isAdmobRewardReady = false;
		isAdmobRewardEarned = false;

		AdRequest adRequest = new AdRequest.Builder()
				 
        .addTestDevice("7EF9B7B6E6CCE5A0B0BF440F8869DE91")
        .addTestDevice("1CC69C6A4DC7D77667722F9B68E72EE5")
        .addTestDevice("58B4005B47E8D67BED48AA6BE1DF7DA0")
        .addTestDevice("CD86C7DCFDD09668D81ABE8F9C43F774")
        .addTestDevice("D057395F59F1005AEF26DC470083E034")
        .addTestDevice("75A588D70647D675C7D950A9E0534AE7")
        .addTestDevice("37D8D67157DB6CA0BD6F54580652D9B9")
        		.build();
		mRewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_UNIT_ID",
		        adRequest);
	}

	/**
	 * May fire before the close callback; the flag carries the result until
	 * onRewardedVideoAdClosed.
	 */
	@Override
	public void onRewarded(RewardItem reward) {
		isAdmobRewardEarned = true;
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		
	}

	@Override
	public void onRewardedVideoAdClosed() {
		// The flag is cleared before queuing ADWatchFinish, so a later close without a reward
		// reports failure.
		if(isAdmobRewardEarned == true)
		{
			isAdmobRewardEarned = false;
			mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					ADWatchFinish();
				}
			});
		}
		else
		{
			// canADShow runs before failure is reported, so the engine gets ADEnable (when the next
			// video has loaded) and then ADWatchFailed.
			ne.canADShow();
			mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					ADWatchFailed();
				}
			});
			
		}
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		// Makes the next ADShow call able to show this video.
		isAdmobRewardReady = true;
	}

	@Override
	public void onRewardedVideoAdOpened() {
		
	}

	/**
	 * The next load starts while the current video plays, so another video may be ready by the
	 * time this one closes. The reset here comes before onRewarded, so a reward for the playing
	 * video still counts.
	 */
	@Override
	public void onRewardedVideoStarted() {
		isAdmobRewardReady = false;
		loadRewardedVideoAd();
	}
/**************************************/
	public static void hideAdmobBanner()
	{
		// Only logs the banner reference on the UI thread; the banner's state is left as it is.
		ne.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("AdMob", "HideADMob "+ne.mAdView);
			}
		});
	}
	
	/**
	 * Re-enables the banner and makes it visible only when it is INVISIBLE; a GONE banner stays
	 * hidden.
	 */
	public static void showAdmobBanner()
	{
		ne.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("AdMob", "ShowADMob "+ne.mAdView);
				if(ne.mAdView != null)
				{
					if(!ne.mAdView.isEnabled()) {
						ne.mAdView.setEnabled(true);
					}
					if(ne.mAdView.getVisibility() == View.INVISIBLE)
						ne.mAdView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * On the UI thread: with no interstitial object, only an ending game exits; a loaded ad is
	 * shown and its close listener continues the flow; otherwise a new load starts and an ending
	 * game exits without an ad.
	 */
	public static void showAdmobPopup()
	{
		ne.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("AdMob", "showAdmobPopup "+ne.mInterstitialAd);
				if (ne.mInterstitialAd == null){
					if(ne.isEnding)
					{
						ne.handler.post(new Runnable() {
							public void run() {
								ne.finish();
								System.exit(0);
							}
						});
					}
					//게임 종료면.그냥 종료한다.
				}
				else if(ne.mInterstitialAd.isLoaded())
				{
					ne.mInterstitialAd.show();
				}
				else
				{
					ne.requestNewInterstitial();
					if(ne.isEnding)
					{
						ne.handler.post(new Runnable() {
							public void run() {
								ne.finish();
								System.exit(0);
							}
						});
					}
					//광고가 없다면 그냥 종료.
				}
			}
		});
	}
	/**************************************/
	/**************************************/

	
	private native void PauseCocos2dx();
	private native void ResumeCocos2dx();
	private native void ADWatchFinish();
	private native void ADWatchFailed();
	private native void ADPopupFinish();
	private native void ADEnable();
	
	private native void BackKeyPushed();
	
	public static void JavaSendGoogleAnalystics(final int iIndex)
	{
		Log.d("JNITest", "JavaSendGoogleAnalystics="+iIndex);
		ne.handler.post(new Runnable() {
			public void run() {
				ne.SendGoogleAnalystics(iIndex);
			}
		});
	}
	
	public void SendGoogleAnalystics(int iIndex)
	{
	}
	
	/**
	 * The availability check runs on the calling thread, and only canADShow itself is posted to
	 * the UI thread.
	 */
	public static void JavaCanADShow()
	{
		Log.d(TAG, "AAAAA : CAN0-1 AND.");
		if(ne.isUnityAvail==true || ne.isAdmobRewardAvail ==true)
		{
			ne.handler.post(new Runnable() {
				public void run() {
					ne.canADShow();
				}
			});
		}
	}

	/**
	 * Runs only when some ad source is available. With rewarded AdMob, once a video has loaded, it
	 * marks the ad ready and sends ADEnable to the engine on the GL thread.
	 */
	public void canADShow()
	{

		if(isUnityAvail==true || isAdmobRewardAvail==true)
		{
			// Set whenever any source is available, whether or not a video has loaded.
			__adType = -1;
			// If no video has loaded, nothing is sent, and the engine gets ADEnable only on a
			// later call after a load.
			if(isAdmobRewardAvail && mRewardedVideoAd.isLoaded())
			{
				isAdmobRewardReady = true;
				mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						ADEnable();
					}
				});					
			}
		}				
	}
	
	/**
	 * Same gate as JavaCanADShow; ADShow then runs on the UI thread.
	 */
	public static void JavaADShow()
	{
		Log.d(TAG, "EPLOG: JavaADShow.");
		if(ne.isUnityAvail==true || ne.isAdmobRewardAvail ==true)
		{
			ne.handler.post(new Runnable() {
				public void run() {
					ne.ADShow();
				}
			});
		}
	}

	/**
	 * The AdMob branch wins whenever that source is on. The ready flag is cleared before show, so
	 * a second call cannot show the same video, and a call while not ready does nothing and sends
	 * the engine no callback.
	 */
	public void ADShow()
	{
		if(isAdmobRewardAvail)
		{
			if(isAdmobRewardReady)
			{
				isAdmobRewardReady = false;
				mRewardedVideoAd.show();								
			}
		}
		else if(isUnityAvail==true)
		{
			// Unity branch: rechecks availability and clears the static show flag.
			canADShow();
			__isADShow = false;
			Log.d(TAG, "EPLOG: ADShow.");
		}
	}
	//-----------------------------------------------------------
	//=======================
	public static void ShowGameCenter(final int iShow)
	{
		// Runs StartGameCenter on the UI thread, where activities can be started.
		ne.handler.post(new Runnable() {
			public void run() {
				ne.StartGameCenter(iShow);
			}
		});
	}
	
	/**
	 * Signed in: opens all leaderboards with request code 3000. Signed out: sets the pending flag
	 * and signs in again from scratch. Any exception is ignored, so a failure shows nothing.
	 */
	void StartGameCenter(int iShow)
	{
	    try{
	    	if(isSignedIn())
	    	{
	    		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 3000);
	    	}
	    	else
	    	{
	    		m_bStartGameCenter = true;
	    		signOut();
	    		beginUserInitiatedSignIn();
	    	
	    	}
	    		
	    }
	    catch(Exception e) {
	    	
	    }
	}
	@Override
	public void onSignInFailed() {
	    // Only clears the login flag; a pending leaderboard request stays set until a later
	    // sign-in succeeds.
	    Log.i(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd..");	    
		m_bLogin = false;
	}

	@Override
	public void onSignInSucceeded() {
	    Log.d(TAG, "Sign-in succeeded.");
	    m_bLogin = true;
	    Log.i(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd..");

	    // The pending flag is cleared before launching, so the leaderboards open once per request.
	    if(m_bStartGameCenter)
	    {
	    	m_bStartGameCenter = false;
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 3000);
	    }
	}
	
	void Login()
	{
		// Only signs out when not signed in; it does not start a new sign-in.
		if( !isSignedIn() ) {
			signOut();
		}
	}
	
	//=======================	
	public static void SetHighScore(final String strID, final long iScore)
	{
		// Submits on the UI thread through setHighScore.
		ne.handler.post(new Runnable() {
			public void run() {
				ne.setHighScore(strID, iScore);
			}
		});
	}
	
	void setHighScore(String strID, long iScore)
	{
	    try{
	    	// Any exception from the submit is swallowed, so a failed score leaves no trace.
	    	Games.Leaderboards.submitScore(getApiClient(), strID, iScore);
	    }
	    catch(Exception e) {
	    	
	    }	    
	}
	
	//-----------------------------------------------------------
	//=======================
	public static void RateThisApp() {
		// Opens the store page through rate on the UI thread, without exiting.
		Log.d("Java","RateThisApp");
		ne.handler.post(new Runnable() {
			public void run() {
				ne.rate();
			}
		});
	}
	
	/**
	 * Tries the market scheme first; if no installed app handles it, ActivityNotFoundException
	 * leads to the web store page, and that second start is not guarded.
	 */
	public void rate() {
		String name = ne.getPackageName();
		
		Log.d("Java","RateThisApp name"+name);
		Uri uri = Uri.parse("market://details?id=" + name);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		}
		catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id=" + name)));
		}
	}
	

	
	public static void GetNineElements() {
		Log.d("Java","RateThisApp");
		// Posts getNE to the UI thread.
		ne.handler.post(new Runnable() {
			public void run() {
				ne.getNE();
			}
		});
	}
	/**
	 * Same market-then-web fallback as rate, for a fixed package name instead of this app's own.
	 */
	public void getNE() {
		String name = "com.elnetia.nineelements";
		
		Log.d("Java","RateThisApp name"+name);
		Uri uri = Uri.parse("market://details?id=" + name);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		}
		catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id=" + name)));
		}
	}


	public static void GetTapRising() {
		Log.d("Java","RateThisApp");
		// Posts getTR to the UI thread.
		ne.handler.post(new Runnable() {
			public void run() {
				ne.getTR();
			}
		});
	}


	/**
	 * Same fallback pattern as getNE with another fixed package name.
	 */
	public void getTR() {
		String name = "com.elnetia.taprising";
		
		Log.d("Java","RateThisApp name"+name);
		Uri uri = Uri.parse("market://details?id=" + name);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		}
		catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id=" + name)));
		}
	}
	public static void GetAllGame() {
		Log.d("Java","RateThisApp");
		// Posts getAG to the UI thread.
		ne.handler.post(new Runnable() {
			public void run() {
				ne.getAG();
			}
		});
	}
	/**
	 * Opens the developer page by id in the store app, falling back to the web page.
	 */
	public void getAG() {
		Uri uri = Uri.parse("market://dev?id=8283022324397461516");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		}
		catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/dev?id=8283022324397461516")));
		}
	}
    /**
     * Builds only the loading dialog; any other id gives null. It is cancelable, so back dismisses
     * it and the cancel listener does nothing more.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
		Log.d(TAG, "onCreateDialog.");
        Dialog dialog;
        switch(id)
        {
        case DIALOG_LOADING:
        	dialog = new Dialog(this,android.R.style.Theme_Translucent);
        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	dialog.setContentView(R.layout.loading);
        	dialog.setCancelable(true);
        	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
				}
			});
        	break;
        default:
    		dialog = null;
        	break;
        }
        return dialog;
    }
    //=============================================
    public static void JavaShareReady()
    {
    	// Shows the loading dialog that shareGame later dismisses; JavaShareReady must come before
    	// JavaShareGame, because dismissDialog throws IllegalArgumentException for an id never
    	// shown.
    	ne.handler.post(new Runnable() {
			public void run() {
				ne.showDialog(DIALOG_LOADING);
			}
		});
    }
    
    public static void JavaShareGame(final int type, final int lang) {
    	Log.d(TAG, "Share Action.");

		// Runs shareGame on the UI thread, which it needs for the dialog and the activity start.
		ne.handler.post(new Runnable() {
			public void run() {
				ne.shareGame(type, lang);
			}
		});
    }
    /**
     * lang picks from the two-element arrays: 0 gives the Korean texts, 1 the English; any other
     * value throws ArrayIndexOutOfBoundsException. For lang 1 the text is the English line, then a
     * newline with "iOS:" and its link, then a newline with "Android:" and its link, then a space
     * and the tag.
     */
    public void shareGame(int type, int lang)
    {
    	String[] desc = {"내 기록을 보시라!! 피스메이커 강추! :)", "My record is off the chart!! Now this is Peece Maker! :)"};
    	String[] app1 = {"\n아이폰:", "\niOS:"};
    	String[] app2 = {"\n안드로이드폰:", "\nAndroid:"};
    	
    	String tag = "#Peece_Maker";
    	String iosApp = "https://goo.gl/VAvjTR";
    	String andApp = "https://goo.gl/nfdtjc";

    	String wording = desc[lang];

    	wording += app1[lang];
    	wording += iosApp;
    	wording += app2[lang];
    	wording += andApp;
    	
    	wording += " ";
    	wording += tag;

    	
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TITLE, desc[lang]);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, wording);

		ContextWrapper c = new ContextWrapper(ne);
		// Reads the screenshot image from the app's internal files directory.
		String path = c.getFilesDir().getPath()+"/PeeceMKSave.png";
		System.out.println("Paht to check --"+path);
		
		File imgFile  = new  File(path);

	    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

	    ArrayList<Uri> uris  = new ArrayList<Uri>();
	    uris.add(Uri.parse(path));
	    
	    
        // The image is copied as PNG to external storage so the receiving app can read it through
        // a file URI; the same file name is overwritten on each share.
        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath() + "/neimage/");
        dir.mkdirs();
        File file = new File(dir, "imageNameToSave" + ".png");

        try (OutputStream output = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality argument 0 has no effect. If decodeFile returned
            // null for a missing file, this call throws, the catch logs it, and the share stays
            // text-only.
            myBitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
            output.flush();
            output.close();
            Uri pngUri = Uri.fromFile(file);

            // The type becomes image/png and the stream is attached only after the copy succeeds.
            sharingIntent.setType("image/png");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
        }
        catch(Exception e){ e.printStackTrace();    
        }

		// The loading dialog is dismissed before the chooser opens.
		dismissDialog(DIALOG_LOADING);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    //=============================================
    public static void OpenUrl(final String strUrl)
    {
        	// Unlike the other entry points, this runs on the caller's thread without a post.
        	Intent i = new Intent(Intent.ACTION_VIEW);
        	i.setData(Uri.parse(strUrl));
        	ne.startActivity(i);
    }
/**************************************/
	public static void JavaCloseGame()
	{
		Log.d(TAG, "EPLOG: JavaADShow.");
		// Runs CloseGame on the UI thread, where the dialog can be shown.
		ne.handler.post(new Runnable() {
			public void run() {
				ne.CloseGame();
			}
		});
	}

	public void CloseGame() {
		// The engine is paused on the GL thread before the dialog appears; NO and cancel resume
		// it, and YES marks the game as ending and exits the process.
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				PauseCocos2dx();
			}
		});

		String alertTitle = "Peece Maker";
		new AlertDialog.Builder(this).setTitle(alertTitle)
				.setMessage("Do you want to exit?")
				.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {									 
								if(ne.isEnding == true)
								{
									System.exit(0);
								}
								else
								{
									ne.isEnding = true;
									System.exit(0);
								}
							}
						})
				.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mGLView.queueEvent(new Runnable() {
									@Override
									public void run() {
										ResumeCocos2dx();
									}
								});
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
						mGLView.queueEvent(new Runnable() {
							@Override
                    		public void run() {
                    			ResumeCocos2dx();
                    		}
                    	});
					}
				}).show();
        Log.d("pause", "pause-11");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		
		Log.d(TAG, "onKeyDown : " + event.getKeyCode() + "act=" +event.getAction());
		// Only ACTION_DOWN is forwarded, so one back press sends BackKeyPushed once rather than
		// also on release.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){			
			mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					BackKeyPushed();
				}
			});
		}
		else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
		{
			
		}
		else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN){
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		} else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN){
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}	
		// Every key event is consumed, so the system's own back and volume handling never runs.
		// That is why volume is adjusted by hand above, once per press on ACTION_DOWN.
		return true;
	}
}
