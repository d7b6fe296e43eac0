/*
 * Dialog button handler that routes every click to annuler on the stored identification activity,
 * regardless of dialog or button.
 */
package com.normetec.prismandroid.vue;

import android.content.DialogInterface;

class IdentificationCancelListener implements DialogInterface.OnClickListener {
	final IdentificationActivity identificationActivity;

	IdentificationCancelListener(final IdentificationActivity activity) {
		identificationActivity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		identificationActivity.annuler();
	}
}
