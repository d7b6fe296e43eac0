package com.normetec.prismandroid.vue;

import android.app.AlertDialog;
import android.content.Context;

import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.util.List;

/**
 * Dialog choosing where the information of an intervention came from, among the intervention
 * module's provenances, opened as soon as it is built; the choice is handed to action(), an empty
 * one when cancelled.
 */
public abstract class ChoixProvenance {

	public ChoixProvenance(Context context) {
		List<String> liste = PrismUtils.getListeIntervention("provenances");
		// An array because setItems takes one; the index a click gives points into it.
		final String[] provenances = liste.toArray(new String[0]);
		// Only the cancel button reports an empty choice; dismissing with back or a touch outside
		// never calls action.
		new AlertDialog.Builder(context).setTitle(R.string.titreProvenanceInformation)
				.setItems(provenances, (dialog, choix) -> action(provenances[choix]))
				.setNegativeButton(R.string.cancel, (dialog, bouton) -> action("")).show();
	}

	public abstract void action(String provenance);
}
