package com.normetec.prismandroid.vue.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.normetec.prismandroid.model.evenements.Evenement;
import com.neogls.prismandroid.R;

/**
 * Opens the event form (vue.evenements.CreerEvenementActivity, by its class name) on an event.
 */
public class ActionUtils {

	static final String ACTIVITE_EVENEMENT = "com.normetec.prismandroid.vue.evenements.CreerEvenementActivity";

	/**
	 * The form's extras have no orientation, so enPaysageOuvert is not passed on.
	 */
	public static void modificationEvenement(Activity activite, Evenement evenement, Button bouton, boolean enPaysageOuvert) {
		ouvrir(activite, evenement, bouton, false);
	}

	public static void modificationEvenementPrisePhoto(Activity activite, Evenement evenement, Button bouton) {
		ouvrir(activite, evenement, bouton, true);
	}

	/**
	 * The important field is the photos (PrismUtils.verifierSaisieChampsImportants): the form opens
	 * suggesting one.
	 */
	public static void modificationEvenementChampsImportants(Activity activite, Evenement evenement, Button bouton) {
		modificationEvenementPrisePhoto(activite, evenement, bouton);
	}

	/**
	 * Without an event, the agent is told so under the button.
	 */
	private static void ouvrir(Activity activite, Evenement evenement, Button bouton, boolean photo) {
		if (evenement == null) {
			AfficheMessage.affiche(activite, bouton, activite.getString(R.string.aucuneInterventionAffectee));
		} else {
			ouvrirFormulaire(activite, evenement, null, photo);
		}
	}

	/**
	 * The form on the event, or on a new event of the nature when no event is given.
	 */
	public static void ouvrirFormulaire(Activity activite, Evenement evenement, String nature, boolean photo) {
		Intent intent = new Intent().setClassName(activite, ACTIVITE_EVENEMENT).putExtra("photo", photo);
		if (evenement != null) {
			intent.putExtra("evenement", evenement);
		} else {
			intent.putExtra("nature", nature);
		}
		activite.startActivity(intent);
	}
}
