/*
 * Holds app-wide static ad state: an application context set by the constructor, the ad unit IDs,
 * one AdMob interstitial and one Facebook interstitial. AddLoadedFlag drives a two-call pattern in
 * loadAM and loadADAudience. A call with the flag false sets it and starts loading, and the next
 * call with the flag true shows whichever ad is ready and clears the flag. The constructor must
 * run before any loader, because the loaders hand the stored context to the ad SDKs.
 */
package com.tortevik.reverse.video.exit;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AddOptimization {
	static Context context;

	public AddOptimization(Context context) {
		// Only the application context is kept, so this static field does not hold on to an
		// activity.
		AddOptimization.context = context.getApplicationContext();
	}

	public static String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static String AM_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	public static String FB_Native_KEY = "YOUR_FB_NATIVE_PLACEMENT_ID";
	public static String FB_Interstitial_KEY = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

	public static String TestDeviceID = "";
	public static String TestDeviceFB = "";

	private static InterstitialAd interstitial;
	private static com.facebook.ads.InterstitialAd interstitialAd;

	public static void loadAdMobInAd() {
		try {
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(AM_INTERSTITIAL);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(TestDeviceID).build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				// Clearing the flag on a load failure makes the next loadAM or loadADAudience call
				// start a new load instead of trying to show.
				AddLoadedFlag = false;
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
	}

	public static void displayInterstitial() {
		try {
			// Shows the ad only if it has finished loading, and leaves AddLoadedFlag untouched.
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		} catch (Exception e) {
		}
	}

	public static boolean AddLoadedFlag = false;

	/**
	 * Example: the first call finds the flag false, sets it and loads the Facebook ad. A second
	 * call shows the Facebook ad if it has loaded, otherwise the AdMob one if it has loaded, then
	 * clears the flag. If neither is ready, the flag stays true and nothing is shown.
	 */
	public static void loadADAudience() {
		if (AddLoadedFlag) {
			try {
				if (interstitialAd.isAdLoaded()) {
					interstitialAd.show();
					AddLoadedFlag = false;
				} else if (interstitial.isLoaded()) {
					interstitial.show();
					AddLoadedFlag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AddLoadedFlag = true;
			loadInterstitialAd();
		}
	}

	public static void loadAM() {
		if (AddLoadedFlag) {
			if (interstitial.isLoaded()) {
				interstitial.show();
				AddLoadedFlag = false;
			}
		} else {
			AddLoadedFlag = true;
			loadAdMobInAd();
		}
	}

	public static void loadInterstitialAd() {
		interstitialAd = new com.facebook.ads.InterstitialAd(context, FB_Interstitial_KEY);
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Dismissal clears the flag, so the next loadADAudience call loads a fresh
				// Facebook ad.
				AddLoadedFlag = false;
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// On a Facebook error the code falls back to loading AdMob and leaves the flag
				// true, so the next loadADAudience call can show the AdMob ad.
				loadAdMobInAd();
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		interstitialAd.loadAd();
	}
}
