/*
 * Keeps one interstitial in a static field shared by all activities: loadInterstitial replaces it
 * with a new instance and starts its request, while showInterstitial displays it and then clears
 * the field, so a load must come before the next check.
 */
package gallevex.facechanger;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdHelper {
	private static InterstitialAd interstitialAd;

	/** Loads an interstitial ad. */
	public static void loadInterstitial(Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getResources().getString(
				R.string.interestial_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/** Determines if interstitial is loaded. */
	public static boolean isInterstitialLoaded() {
		return interstitialAd.isLoaded();
	}

	/** Shows an interstitial ad. */
	public static void showInterstitial() {
		interstitialAd.show();
		interstitialAd = null;
	}
}
