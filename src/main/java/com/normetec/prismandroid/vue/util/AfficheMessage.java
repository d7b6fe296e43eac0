package com.normetec.prismandroid.vue.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Shows a short message to the agent, under the view it is about when one is given.
 */
public class AfficheMessage {

	/**
	 * Callable from any thread; without an activity there is nowhere to show it.
	 */
	public static void affiche(final Activity activite, final View vue, final String message) {
		if (activite == null) {
			return;
		}
		activite.runOnUiThread(() -> {
			Toast toast = Toast.makeText(activite, message, Toast.LENGTH_LONG);
			if (vue != null) {
				int[] position = new int[2];
				vue.getLocationOnScreen(position);
				toast.setGravity(Gravity.TOP | Gravity.START, position[0], position[1] + vue.getHeight());
			}
			toast.show();
		});
	}
}
