/*
 * Shows a dialog with one text box per given patrol parameter, each prefilled with the value
 * stored under the parameter's name in the agents' intervention parameters. On confirm, every box
 * is written back under its parameter's name and then the optional continuation runs. Cancel
 * stores nothing and skips the continuation. The three public entry points differ only in the list
 * they pass and in what they run afterwards.
 */
package com.normetec.prismandroid.vue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normetec.prismandroid.model.ParametrePatrouille;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the intervention module's parameters (end of activity, end of service, optional): one
 * field each, kept in the agents' parameters; once confirmed, what follows runs.
 */
public class SaisieParametres {

	/**
	 * What follows the end-of-module entry (ActionInterventionActivity): a new intervention, the
	 * patrol or the on-call duty resumed.
	 */
	public static final int NOUVELLE_INTERVENTION = 501;

	public static final int REPRISE_PATROUILLE = 502;

	public static final int REPRISE_ASTREINTE = 503;

	/**
	 * The activity must be an ActionInterventionActivity, or the cast throws. Any code other than
	 * NOUVELLE_INTERVENTION ends the intervention first. After that, REPRISE_ASTREINTE resumes the
	 * on-call duty, and every other code, REPRISE_PATROUILLE included, resumes the patrol.
	 */
	public static void saisieParametresFinModuleIntervention(Activity activite, List<ParametrePatrouille> parametres, final int requestCode) {
		final ActionInterventionActivity intervention = (ActionInterventionActivity) activite;
		saisir(activite, parametres, () -> {
			if (requestCode == NOUVELLE_INTERVENTION) {
				intervention.nouvelleIntervention(true);
			} else {
				intervention.finIntervention(null, false);
				if (requestCode == REPRISE_ASTREINTE) {
					intervention.repriseAstreinte();
				} else {
					intervention.reprisePatrouille(null);
				}
			}
		});
	}

	/**
	 * There is no continuation, so confirming only stores the values.
	 */
	public static void saisieParametresOptionsModule() {
		saisir(PrismUtils.getPrismActivity(), PrismUtils.getParametresPatrouilleOptionnels(), null);
	}

	public static void saisieParametresOptionsModuleEtQuitter() {
		// The application quits only after a confirm; a cancel leaves it open.
		saisir(PrismUtils.getPrismActivity(), PrismUtils.getParametresPatrouilleOptionnels(), () -> PrismAndroidActivity.getInstance().quitter());
	}

	/**
	 * With no parameter, what follows runs at once.
	 */
	private static void saisir(Activity activite, final List<ParametrePatrouille> parametres, final Runnable suite) {
		if (parametres.isEmpty()) {
			if (suite != null) {
				suite.run();
			}
			return;
		}
		LinearLayout vue = new LinearLayout(activite);
		vue.setOrientation(LinearLayout.VERTICAL);
		final List<EditText> saisies = new ArrayList<EditText>();
		for (ParametrePatrouille parametre : parametres) {
			EditText saisie = new EditText(activite);
			saisie.setHint(parametre.getNom());
			saisie.setText(IdentificationControleurFactory.getInstance().getParametresInterventionAgents().get(parametre.getNom()));
			vue.addView(saisie);
			saisies.add(saisie);
		}
		AlertDialog dialog = new AlertDialog.Builder(activite).setTitle(R.string.saisieParametres).setView(vue)
				.setPositiveButton(R.string.valider, (d, bouton) -> {
					// Index i pairs each parameter with its box, because the loop above filled
					// both lists in the same order.
					for (int i = 0; i < parametres.size(); i++) {
						PrismUtils.miseAJourParametresInterventionAgents(parametres.get(i).getNom(), saisies.get(i).getText().toString());
					}
					if (suite != null) {
						suite.run();
					}
				}).setNegativeButton(R.string.cancel, null).create();
		PrismUtils.afficherDialog(activite, dialog, 400, 0);
	}
}
