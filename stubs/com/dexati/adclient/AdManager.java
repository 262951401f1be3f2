// Stand-in for the ad client's AdManager, which can't be had here: an ad service is not rebuilt.
// It holds only the members the app calls, and no ad is ever ready.
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class AdManager {

	public static void init(Application application) {
	}

	public static boolean isInterstitialReady(Application application) {
		return false;
	}

	public static void showInterstitial() {
	}

	public static boolean isExitAdReady(Application application) {
		return false;
	}

	public static void showExitAd(Activity activity) {
	}
}
