package com.normetec.prismandroid.service.localisation;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.vue.util.PrismUtils;

import gls.outils.GLSDate;
import gls.outils.fichier.Fichier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The location service the screens bind to: they add their comments to the running patrol's log
 * through it, and it synchronises the patrol. The central server has no call for patrols, so a
 * synchronisation saves the patrol on the tablet, one file each (storage's patrouilles folder).
 */
public class LocalisationService extends Service {

	private static final String LOGCAT_TAG = "LocalisationService";

	/**
	 * One binder for all clients; it holds no state, and everything goes to
	 * IdentificationControleurFactory.
	 */
	private final LocalisationBinder binder = new LocalisationBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class LocalisationBinder extends Binder {

		public void ajoutCommentaire(String texte, long date) {
			ajoutCommentaire(texte, date, null);
		}

		/**
		 * The comment goes to the log with its time and, when given, its event's unique id.
		 */
		public void ajoutCommentaire(String texte, long date, Evenement evenement) {
			IdentificationControleurFactory.getInstance().getCommentairesPatrouille().add(GLSDate.toDate(GLSDate.toDate(date))
					+ " " + texte + (evenement == null ? "" : " [" + evenement.getIdUnique() + "]"));
		}

		/**
		 * Saves the patrol's log and the agents' parameters of its intervention, before a new
		 * intervention clears them.
		 */
		public void synchroniserPatrouille() {
			IdentificationControleurFactory identification = IdentificationControleurFactory.getInstance();
			HashMap<String, Object> patrouille = new HashMap<String, Object>();
			// Copies, so the saved map stays fixed while comments keep being added; ArrayList's
			// copy of a Vector goes through its synchronized toArray.
			patrouille.put("commentaires", new ArrayList<String>(identification.getCommentairesPatrouille()));
			patrouille.put("parametresInterventionAgents", new HashMap<String, String>(identification.getParametresInterventionAgents()));
			// The folder is checked before each save; every synchronisation writes its own file.
			File dossier = new File(PrismUtils.getDossierStockageSystem(), "patrouilles");
			try {
				Fichier.verifierDossier(dossier.getPath());
				// The time in milliseconds sets the file names apart, so each synchronisation adds
				// a file instead of replacing the previous one.
				Fichier.serialise(new File(dossier, "patrouille_" + System.currentTimeMillis() + ".ser").getPath(), patrouille);
			} catch (IOException e) {
				// A failure is only logged; the caller is not told, and the log stays in memory as
				// it was.
				Log.e(LOGCAT_TAG, "Synchronisation de la patrouille impossible", e);
			}
		}
	}
}
