package com.normetec.prismandroid.stacktraces;

import android.util.Log;

/**
 * Keeps a trace of the exceptions the background tasks catch.
 */
public class DefaultExceptionHandler {

	private static final String LOGCAT_TAG = "PRISM_EXCEPTION";

	public static void logException(Exception e) {
		// String.valueOf turns a missing message into the text "null".
		Log.e(LOGCAT_TAG, String.valueOf(e.getMessage()), e);
	}
}
