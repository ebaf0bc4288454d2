package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the MobileCore ad SDK: it fetches and shows no ad. A listener set after init is
 * told that the units init was given are ready (ALL_UNITS covers STICKEEZ).
 */
public final class MobileCore {

	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		ALL_UNITS, STICKEEZ
	}

	private static final Set<AD_UNITS> units = EnumSet.noneOf(AD_UNITS.class);

	public static void init(Activity activity, String devHashId, LOG_TYPE logType,
			AD_UNITS... adUnits) {
		Collections.addAll(units, adUnits);
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
		if (!units.isEmpty()) {
			listener.onAdUnitEvent(AD_UNITS.STICKEEZ, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY);
		}
	}

	public static void showInterstitial(Activity activity, Object callback) {
	}

	public static void showStickee(Activity activity) {
		Log.i("MobileCore", "showStickee");
	}
}
