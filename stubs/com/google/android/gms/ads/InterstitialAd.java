package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google ads interstitial: it fetches and shows no ad. loadAd makes it count as
 * loaded, show uses it up.
 */
public final class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
