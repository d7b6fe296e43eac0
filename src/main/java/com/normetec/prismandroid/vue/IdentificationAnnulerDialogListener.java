/*
 * Dialog button handler that passes every click to annuler on the identification activity supplied
 * at construction, whichever dialog or button fired.
 */
package com.normetec.prismandroid.vue;

import android.content.DialogInterface;

class IdentificationAnnulerDialogListener implements DialogInterface.OnClickListener {
	final IdentificationActivity identificationActivity;

	IdentificationAnnulerDialogListener(final IdentificationActivity activity) {
		identificationActivity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		identificationActivity.annuler();
	}
}
