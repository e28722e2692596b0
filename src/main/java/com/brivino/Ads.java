/*
 * Runs several interstitial and rewarded-video ad providers for one activity, behind static entry
 * points that act on the instance held in sAds. The constructor reads the ordered provider list
 * from native code, builds most provider wrappers at once, and builds Tapjoy and Facebook on a
 * background thread 5 s later. showAds asks Ogury first, and Ogury's not-found callback calls
 * playADS. playADS walks mAdList one entry per UI-thread task and moves on whenever showAdsByType_
 * reports a provider not ready. Rewarded video walks mVideoAdList the same way. Every static
 * method dereferences sAds, so the constructor must have run first.
 */
package com.brivino;

import android.app.Activity;
import android.os.Looper;

import java.util.Vector;

public class Ads
{
	/**
	 * Set by the constructor, so the most recently constructed instance is the one every static
	 * entry point uses.
	 */
	private static Ads sAds = null;
	
	/**
	 * These ids are compared with the values native getAdsIdByIdx returns. AdBuddiz (2) and Vungle
	 * (9) have no case in showAdsByType_, so they reach default and count as not shown.
	 */
	private final int AdsTypeApplovin = 1;
	private final int AdsTypeAdBuddiz = 2;
	private final int AdsTypeAdmob = 3;
	private final int AdsTypeTapjoy = 4;
	private final int AdsTypeFacebook = 5;
	private final int AdsTypeAdmob2 = 6;
	private final int AdsTypeAdmob3 = 7;
	private final int AdsTypeAdmob4 = 8;
	private final int AdsTypeVungle = 9;
	private final int AdsTypeUnity = 10;
	
	private final int VideoTypeApplovin = 1;
	private final int VideoTypeAdcolony = 2;
	
	private AdsApplovin mApplovin = null;
	private AdsAdmob mAdmob = null;
	private AdsUnity mAdsUnity = null;
	/**
	 * Volatile because the background thread in the constructor writes it and the UI thread reads
	 * it; it stays null until that thread has finished its delay.
	 */
	private volatile AdsTapjoy mAdsTapjoy = null;
	
	private AdsOgury mOgury = null;
	
	private volatile AdsFacebook mAdsFacebook = null;
	private AdsFyber mAdsFyber = null;
	private AdsSupersonic mAdsSupersonic = null;
	private Activity mActivity = null;
	
	public static native int getAdsIdByIdx(int idx);
	public static native int getAdsListNum();
	public static native void eventAds(String sKey);
	public static native void adsSuccessCallback(int adsid);
	
	private Vector<Integer> mAdList = null;
	private Vector<Integer> mVideoAdList = null;
	/**
	 * Both indexes are reset to -1 before a walk and incremented before use, so the first step of
	 * a walk reads index 0.
	 */
	private int mAdCurIdx = 0;
	private int mVideoCurIdx = 0;
	
	public Ads(Activity activity_)	{
		mActivity  = activity_;
		sAds = this;
		initAds();
		
		mAdsFyber = new AdsFyber(activity_);
		mAdsSupersonic = new AdsSupersonic(activity_);
		
		mApplovin = new AdsApplovin(activity_);
		mAdmob = new AdsAdmob(activity_);
		
		mOgury = new AdsOgury(activity_, this);
		mAdsUnity = new AdsUnity(activity_);

		// Tapjoy and Facebook are created later on a background thread
		CldRunnable runnable = new CldRunnable () {
				
				@Override
				public void run()  {
					// Attaches a Looper to this thread before the Tapjoy and Facebook constructors
					// run on it.
					Looper.prepare();
						
					try {
						// If the sleep is interrupted, the trace is printed and construction goes
						// ahead at once. Until this thread assigns the fields, every Tapjoy and
						// Facebook call site sees null and skips.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					mAdsTapjoy = new AdsTapjoy(mActivity);
					
					mAdsFacebook = new AdsFacebook(mActivity);
					
				}
				
			};
			Thread t = new Thread (runnable);
			t.start();
	}
	
	/**
	 * Duplicate ids are kept, so a provider can be tried twice in one pass. With a list length of
	 * 0, playADS finds no entry and shows nothing.
	 */
	public void initAds() {
		mAdList = new Vector<Integer>();
		int listNum = getAdsListNum();
		for (int i = 0; i< listNum; ++i) {
			int adsId = getAdsIdByIdx(i);
			mAdList.add(adsId);
		}
		
		mVideoAdList = new Vector<Integer>();
		mVideoAdList.add(VideoTypeApplovin);
		mVideoAdList.add(VideoTypeAdcolony);
	}
	
	public static void prepareAds() {
		sAds.prepareAds_();
	}
	
	public void prepareAds_() {
		CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
				// Facebook is skipped while it is still null. Each Admob unit sends a request only
				// if it has no loaded ad.
				if (mAdsFacebook != null)
					mAdsFacebook.prepareAds();
				mAdmob.prepareAds();
				mAdmob.prepareAds2();
				mAdmob.prepareAds3();
				mAdmob.prepareAds4();
			}
		};
		mActivity.runOnUiThread(runnable);
	}
	
	public static void showAds() {
		sAds.adsShow_();
	}
	
	public void adsShow_() {
			// Ogury is tried first; when it has no ad it falls back to playADS()
			mAdCurIdx = -1;
			// Setting -1 here means that when Ogury falls back, the first playADS step tries
			// mAdList index 0.
			eventAds("Ogury request");
			sAds.mOgury.showAds();
	}
	
	public void playADS() {
		CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
				// For example, with mAdList [3, 1, 10], where Admob is not ready and Applovin is:
				// step one tries index 0 and fails, then posts step two, which shows Applovin at
				// index 1 and stops. Once the index passes the end, the walk ends without showing
				// anything.
				mAdCurIdx = mAdCurIdx + 1;
				int listSize = mAdList.size();
				CldComm.debugToast("mAdList:" +  String.valueOf(mAdList));
				if ((mAdCurIdx >= 0) && (mAdCurIdx < listSize)) {
					int adsId = mAdList.get(mAdCurIdx);
					boolean bret = showAdsByType_(adsId);
					if (!bret) {
						// This posts a fresh runnable rather than looping here, so each attempt
						// runs as its own UI-thread task.
						playADS();
					}
				}
			}
		};
		mActivity.runOnUiThread(runnable);
	}
	
	/**
	 * Returns true only when the provider reported ready and its show was requested. Unknown ids
	 * return false. Unity alone also reports success to native code, with id 0.
	 */
	public boolean showAdsByType_(int adsId) {
		boolean isOk = true;
		switch (adsId) {
			case AdsTypeApplovin:
				eventAds("Applovin request");
				if (mApplovin.isAdReady()) {
					mApplovin.showAds();
					eventAds("Applovin show");
				}
				else {
					eventAds("Applovin not show");
					isOk = false;
				}
				break;
			case AdsTypeAdmob:
				eventAds("Admob request");
				if (mAdmob.isAdReady()) {
				    System.out.println("++++++++++++++++++++++AdsTypeAdmob 1");
					mAdmob.showAds();
					eventAds("Admob show");
				}
				else {
	                System.out.println("++++++++++++++++++++++AdsTypeAdmob 2");
					eventAds("Admob not show");
					isOk = false;
				}
				break;
			case AdsTypeAdmob2:
				eventAds("Admob2 request");
				if (mAdmob.isAdReady2()) {
                    System.out.println("++++++++++++++++++++++AdsTypeAdmob1 1");
					mAdmob.showAds2();
					eventAds("Admob2 show");
				}
				else {
                    System.out.println("++++++++++++++++++++++AdsTypeAdmob2 2");
					eventAds("Admob2 not show");
					isOk = false;
				}
				break;
			case AdsTypeAdmob3:
				eventAds("Admob3 request");
				if (mAdmob.isAdReady3()) {
					mAdmob.showAds3();
					eventAds("Admob3 show");
				}
				else {
					eventAds("Admob3 not show");
					isOk = false;
				}
				break;
			case AdsTypeAdmob4:
				eventAds("Admob4 request");
				if (mAdmob.isAdReady4()) {
					mAdmob.showAds4();
					eventAds("Admob4 show");
				}
				else {
					eventAds("Admob4 not show");
					isOk = false;
				}
				break;
			case AdsTypeTapjoy:
				eventAds("Tapjoy request");
				if ((mAdsTapjoy != null) && mAdsTapjoy.isContentReady()) {
					mAdsTapjoy.showFullScreenAd2();
					eventAds("Tapjoy show");
				}
				else {
					eventAds("Tapjoy not show");
					isOk = false;
				}
				break;
			case AdsTypeFacebook:
				eventAds("Facebook request");
				if ((mAdsFacebook != null) && mAdsFacebook.isAdReady()) {
					mAdsFacebook.showAds();
					eventAds("Facebook show");
				}
				else {
					eventAds("Facebook not show");
					isOk = false;
				}
				break;
			case AdsTypeUnity:
				eventAds("Unity request");
				if (mAdsUnity.isAdReady()) {
					mAdsUnity.showAds();
					eventAds("Unity show");
					adsSuccessCallback(0);
				}
				else {
					eventAds("Unity not show");
					isOk = false;
				}
				break;
			default:
				isOk = false;
				break;
		}
		return isOk;
	}
	
	/**
	 * The id travels through mParam into the anonymous runnable. A failure here only raises a
	 * debug toast and does not fall back to another provider.
	 */
	static public void showAdsByType(int adsId) {
		CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
				int adsId = (Integer)(this.mParam);
				boolean isOk = sAds.showAdsByType_(adsId);
				if (!isOk) {
					CldComm.debugToast("Ads not ready");
				}
			}
		};
		runnable.mParam = adsId;
		sAds.mActivity.runOnUiThread(runnable);
	}
	
	public void houseAds()  {
	}

	static public void showRewardAds() {
		sAds.playRewardVideoAds();
	}
	
	public void playRewardVideoAds() {
		mVideoCurIdx = -1;
		playVideoAds();
	}
	
	/**
	 * Walks mVideoAdList as playADS walks mAdList: a provider that is not ready, or has no code
	 * here, passes on to the next entry, and past the end it stops silently.
	 */
	public void playVideoAds() {
		CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
				mVideoCurIdx = mVideoCurIdx + 1;
				if ((mVideoCurIdx >= 0) && (mVideoCurIdx < mVideoAdList.size())) {
					// A VideoTypeAdcolony entry has no branch, so it only advances the walk.
					if ((mVideoAdList.get(mVideoCurIdx) == VideoTypeApplovin) && mApplovin.isVideoAdReady()) {
						mApplovin.showVideoAds();
					}
					else {
						playVideoAds();
					}
				}
			}
		};
		mActivity.runOnUiThread(runnable);
	}
	
	public static void showKiipAds() {
	}
	
	/**
	 * Both do nothing while Tapjoy is still null during the first 5 s.
	 */
	public static void offerWallTapjoy() {
		if (sAds.mAdsTapjoy != null)
			sAds.mAdsTapjoy.showOfferWall();
	}
	
	public static void tapjoyVideoAds() {
		if (sAds.mAdsTapjoy != null)
			sAds.mAdsTapjoy.showFullScreenAd();
	}
	
	/**
	 * Like the two methods above, this does nothing while mAdsTapjoy is null.
	 */
	public static void queryAndSpendAward() {
		if (sAds.mAdsTapjoy != null)
			sAds.mAdsTapjoy.queryAndSpendAward();
	}
	
	public void onDestroy() {
		if (mAdsFacebook != null)
			mAdsFacebook.onDestroy();
	}
	
	public void onStart() {
		
	}
	
	public void onStop() {
		
	}
	
	/**
	 * Only Supersonic receives pause; Unity and Supersonic receive resume.
	 */
	public void onPause() {
		mAdsSupersonic.onPause();
	}
	
	public void onResume() {
		mAdsSupersonic.onResume();
		mAdsUnity.onResume();
	}
}
