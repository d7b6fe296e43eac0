/*
 * Dialog button handler whose click does nothing; it only holds the identification activity passed
 * at construction.
 */
package com.normetec.prismandroid.vue;

import android.content.DialogInterface;

class IdentificationNoOpListener implements DialogInterface.OnClickListener {
	final IdentificationActivity identificationActivity;

	IdentificationNoOpListener(final IdentificationActivity activity) {
		identificationActivity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// on ne fait rien
	}
}
