/*
 * Tests startup from the launcher through identification and module choice to the tabbed main
 * screen, using Robolectric and the shared identification singleton. The first test follows the
 * whole path: it feeds each activity's result back to the launcher and uses pause/resume to make
 * the launcher look at the state again. The second test starts already identified, with the
 * intervention module chosen, and checks the tabs, the event list and the menu. The third test
 * covers an empty login and cancelling the identification, which makes the launcher quit.
 */
package com.normetec.prismandroid.vue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.neogls.prismandroid.R;
import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.champs.ChampDropListe;
import com.normetec.prismandroid.model.evenements.champs.ChampEntier;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.identification.ServiceIdentification;
import com.normetec.prismandroid.vue.evenements.CreerEvenementActivity;
import com.normetec.prismandroid.vue.util.PrismUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

	/**
	 * Shared singleton, reset before each test; tests that need a user identify with it
	 * themselves.
	 */
	private final IdentificationControleurFactory identification = IdentificationControleurFactory.getInstance();

	@Before
	public void initialiser() {
		// Only a reset, so each test starts with no user, which is what makes the launcher ask for
		// identification.
		identification.initialiser();
	}

	@Test
	public void leLanceurIdentifieFaitChoisirLeModulePuisLAffiche() throws Exception {
		ActivityController<PrismAndroidActivity> lanceur = Robolectric.buildActivity(PrismAndroidActivity.class).setup();
		// With no user, the launcher starts identification for a result; the same intent builds
		// the identification screen and later carries its result back.
		Intent intent = shadowOf(lanceur.get()).getNextStartedActivityForResult().intent;
		assertEquals(IdentificationActivity.class.getName(), intent.getComponent().getClassName());

		IdentificationActivity identificationActivity = Robolectric.buildActivity(IdentificationActivity.class, intent).setup().get();
		((EditText) identificationActivity.findViewById(R.id.login)).setText("agent7");
		// Only the login field is filled; that is enough for the connection to succeed, finish the
		// screen and return RESULT_OK.
		identificationActivity.findViewById(R.id.connexion).performClick();
		assertTrue(identificationActivity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(identificationActivity).getResultCode());
		assertEquals("agent7", identification.getUtilisateur());
		// The accident nature's fields come from what identification loaded: index 3 is an integer
		// field with its maximum and step, and index 6 is a drop list whose first entry is
		// selected and which has an "Autre" entry.
		List<Champ> champs = identification.getChamps("accident");
		assertEquals(14, champs.size());
		ChampEntier blesses = (ChampEntier) champs.get(3);
		assertEquals(50, blesses.getValeurMax());
		assertEquals(5, blesses.getPas());
		ChampDropListe gravite = (ChampDropListe) champs.get(6);
		assertEquals(0, gravite.getIndexSelectionnee());
		assertEquals("Autre", gravite.getValeurs().get(gravite.getIndiceAutreChoix()));

		// Delivering the result is not enough on its own; the pause/resume that follows makes the
		// launcher check the state again and start the module chooser.
		shadowOf(lanceur.get()).receiveResult(intent, Activity.RESULT_OK, null);
		lanceur.pause().resume();
		assertEquals(ChoixModuleMetierActivity.class.getName(), shadowOf(lanceur.get()).getNextStartedActivity().getComponent().getClassName());

		// The module is chosen on the singleton directly instead of through the chooser screen;
		// the next resume then builds the main screen for it.
		identification.choisirModuleMetier(identification.getModulesMetier().get(0));
		lanceur.pause().resume();
		assertEquals("Patrouille", lanceur.get().getTitle());
		ShadowTabHost onglets = Shadow.extract(lanceur.get().getTabHost());
		assertEquals(PrismAndroidActivity.ONGLET_EVENEMENTS, lanceur.get().getTabHost().getCurrentTabTag());
		// With the first module, titled Patrouille, the events tab is the current one and no
		// intervention tab exists.
		assertNull(onglets.getSpecByTag(PrismAndroidActivity.ONGLET_INTERVENTION));
	}

	@Test
	public void leModuleInterventionASonOngletEtLesEvenementsSOuvrent() throws Exception {
		// Identifying and choosing the intervention module before setup makes the launcher go
		// straight to its tabs.
		identification.identifier("agent7", ServiceIdentification.identifier(RuntimeEnvironment.getApplication(), "agent7", ""));
		identification.choisirModuleMetier(MetierCommun.getModuleMetierIntervention(identification.getModulesMetier()));
		Evenement evenement = new Evenement();
		evenement.setCodeEvenement("ACC-12");
		// An event added before setup is listed in the events tab, and its row text ends with the
		// event's code.
		identification.getEvenements().add(evenement);
		PrismAndroidActivity lanceur = Robolectric.buildActivity(PrismAndroidActivity.class).setup().get();

		ShadowTabHost onglets = Shadow.extract(lanceur.getTabHost());
		ShadowTabSpec intervention = Shadow.extract(onglets.getSpecByTag(PrismAndroidActivity.ONGLET_INTERVENTION));
		// The intervention tab's content is an intent naming that activity, compared by class
		// name.
		assertEquals("com.normetec.prismandroid.vue.ActionInterventionActivity", intervention.getContentAsIntent().getComponent().getClassName());
		// gotoOnglet is a static call that switches the tab on the launcher built above.
		PrismUtils.gotoOnglet(PrismAndroidActivity.ONGLET_INTERVENTION);
		assertEquals(PrismAndroidActivity.ONGLET_INTERVENTION, lanceur.getTabHost().getCurrentTabTag());
		ShadowTabSpec evts = Shadow.extract(onglets.getSpecByTag(PrismAndroidActivity.ONGLET_EVENEMENTS));
		ListView liste = (ListView) evts.getContentView();
		assertTrue(((String) liste.getItemAtPosition(0)).endsWith(" ACC-12"));
		shadowOf(liste).performItemClick(0);
		Intent ouverture = shadowOf(lanceur).getNextStartedActivity();
		assertEquals("com.normetec.prismandroid.vue.evenements.CreerEvenementActivity", ouverture.getComponent().getClassName());
		// The event travels as a serializable extra and is compared by its unique id, not by
		// identity.
		assertEquals(evenement.getIdUnique(), ((Evenement) ouverture.getSerializableExtra(CreerEvenementActivity.EXTRA_EVENEMENT)).getIdUnique());

		// Menu item ids 1 and 2 open the preferences and the about screens.
		shadowOf(lanceur).clickMenuItem(1);
		assertEquals(PrismPreferencesActivity.class.getName(), shadowOf(lanceur).getNextStartedActivity().getComponent().getClassName());
		shadowOf(lanceur).clickMenuItem(2);
		assertEquals(AProposActivity.class.getName(), shadowOf(lanceur).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lIdentificationExigeUnIdentifiantEtSAnnule() {
		ActivityController<PrismAndroidActivity> lanceur = Robolectric.buildActivity(PrismAndroidActivity.class).setup();
		// Built without the launcher's intent, so the launcher's reaction is fed to it by hand at
		// the end.
		IdentificationActivity activite = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
		// Connecting with an empty login shows an error dialog; dismissing it leaves the screen
		// open and no user set.
		activite.findViewById(R.id.connexion).performClick();
		AlertDialog erreur = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activite.getString(R.string.identifiantobligatoire), shadowOf(erreur).getMessage());
		erreur.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activite.isFinishing());
		assertNull(identification.getUtilisateur());

		// Back asks for confirmation; accepting it finishes with RESULT_CANCELED.
		activite.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activite.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activite).getResultCode());
		// When the launcher receives a cancelled identification it finishes, so the application
		// closes.
		shadowOf(lanceur.get()).receiveResult(new Intent(lanceur.get(), IdentificationActivity.class), Activity.RESULT_CANCELED, null);
		assertTrue(lanceur.get().isFinishing());
	}
}
