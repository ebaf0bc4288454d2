package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin ad SDK: it starts nothing. */
public final class AppLovinSdk {

	public static void initializeSdk(Context context) {
	}
}
