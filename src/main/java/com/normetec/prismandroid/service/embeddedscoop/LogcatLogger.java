package com.normetec.prismandroid.service.embeddedscoop;

import android.util.Log;

/**
 * The default log of the embedded SCOOP: Android's logcat.
 */
public class LogcatLogger implements ILogger {

	/**
	 * One tag for every embedded SCOOP line, so logcat can filter them.
	 */
	private static final String LOGCAT_TAG = "EMBEDDED_SCOOP";

	@Override
	public void log(String message) {
		Log.i(LOGCAT_TAG, message);
	}

	@Override
	public void error(String message, Exception e) {
		Log.e(LOGCAT_TAG, message, e);
	}
}
