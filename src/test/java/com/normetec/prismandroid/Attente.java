package com.normetec.prismandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for the work of the app's threads, running what they post to the main thread.
 */
public class Attente {

	public static void jusqua(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s, before the final assert fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Runs what threads posted to the main looper, which Robolectric holds until told to
			// idle.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
