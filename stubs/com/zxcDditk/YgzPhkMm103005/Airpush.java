package com.zxcDditk.YgzPhkMm103005;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Airpush ad SDK: it shows no ads, it only logs (tag "Airpush") what it would start. */
public class Airpush {
	private static final String TAG = "Airpush";

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean testMode) {
		Log.i(TAG, "startPushNotification testMode=" + testMode);
	}

	public void startIconAd() {
		Log.i(TAG, "startIconAd");
	}

	public void startSmartWallAd() {
		Log.i(TAG, "startSmartWallAd");
	}

	public void startAppWall() {
		Log.i(TAG, "startAppWall");
	}

	public void startLandingPageAd() {
		Log.i(TAG, "startLandingPageAd");
	}

	public void startDialogAd() {
		Log.i(TAG, "startDialogAd");
	}
}
