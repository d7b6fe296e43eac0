/*
 * Builds the dialog once, in the constructor: a signature pad spanning the full width and 200
 * density-independent pixels high (300 px at a density of 1.5). Confirming hands the PNG bytes to
 * the listener only when a stroke was drawn. A cancel or an empty pad never calls it. show can be
 * called at any later time.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;

import com.normetec.prismandroid.vue.SignatureView;
import com.neogls.prismandroid.R;

/**
 * Dialog in which the signature is drawn; once confirmed, a drawn signature goes to the listener as
 * an image.
 */
public class DialogSignature {

	public interface SignSaveListener {

		void onSignSaved(byte[] imageByte);
	}

	private final AlertDialog dialog;

	public DialogSignature(Activity activite, String titre, final SignSaveListener listener) {
		final SignatureView signature = new SignatureView(activite);
		signature.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Math.round(200 * activite.getResources().getDisplayMetrics().density)));
		dialog = new AlertDialog.Builder(activite).setTitle(titre).setView(signature)
				.setPositiveButton(R.string.valider, (d, which) -> {
					if (signature.estSignee()) {
						listener.onSignSaved(signature.getSignature());
					}
				}).setNegativeButton(R.string.cancel, null).create();
	}

	public void show() {
		dialog.show();
	}
}
