package com.normetec.prismandroid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.normetec.prismandroid.vue.PrismAndroidActivity;
import com.normetec.prismandroid.vue.util.VersionMigrationHelper;

/**
 * The application: gives its context and the activity in front to the code that has neither, and
 * restarts on the launcher.
 */
public class PrismApplication extends Application {

	private static PrismApplication instance;

	private static Activity activite;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the callbacks and the migration run, so getContext already works in them.
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				// The resumed activity becomes the one in front.
				activite = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// Clears only when the front activity is the one pausing, so a pause that comes
				// late leaves a newer front activity in place.
				if (activite == activity) {
					activite = null;
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
		// Runs after the instance is set and the callbacks are registered.
		VersionMigrationHelper.checkAndMigrate(this);
	}

	public static Context getContext() {
		// Null until onCreate has run.
		return instance;
	}

	/**
	 * @return l'activité au premier plan, null quand aucune ne l'est
	 */
	public static Activity getActivity() {
		return activite;
	}

	/**
	 * Relance l'application sur son lanceur, toutes ses activités fermées. Callable from any thread:
	 * the restart runs on the main thread, after the caller's work.
	 */
	public static void relancer() {
		// NEW_TASK is required to start from the application context; with CLEAR_TASK, every
		// activity of the task is closed before the launcher starts.
		new Handler(Looper.getMainLooper()).post(() -> instance.startActivity(new Intent(instance, PrismAndroidActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)));
	}
}
