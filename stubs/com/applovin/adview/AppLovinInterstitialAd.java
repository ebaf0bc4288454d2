package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the AppLovin interstitial: nothing is preloaded, so no ad is ever ready. */
public final class AppLovinInterstitialAd {

	public static boolean isAdReadyToDisplay(Context context) {
		return false;
	}

	public static void show(Activity activity) {
	}
}
