/*
 * Dialog button handler that calls annuler on the identification activity given at construction
 * for every click, ignoring the dialog and button.
 */
package com.normetec.prismandroid.vue;

import android.content.DialogInterface;

class IdentificationAnnulerListener implements DialogInterface.OnClickListener {
	final IdentificationActivity identificationActivity;

	IdentificationAnnulerListener(final IdentificationActivity activity) {
		identificationActivity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		identificationActivity.annuler();
	}
}
