package com.normetec.prismandroid.logs;

import android.util.Log;

/**
 * The app's trace of what it could not do.
 */
public class PrismLogs {

	private static final String LOGCAT_TAG = "PRISM";

	public static void log(String message) {
		// Everything goes at warning level under one tag, so logcat can filter on it.
		Log.w(LOGCAT_TAG, message);
	}
}
