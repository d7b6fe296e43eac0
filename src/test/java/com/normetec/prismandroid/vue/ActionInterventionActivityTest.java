/*
 * Drives the intervention tab of the launcher through its steps: choosing the event and the
 * information origin, the timed steps up to the return, changing a step's time by long press,
 * cancelling, ending, and the rule that picks the next step. Before each test the identification
 * singleton is reset, a user is identified, the intervention module is chosen, an event is added
 * and the location service's binder is registered; then the launcher is built. Each test builds
 * the tab's activity from the tab's own intent, with the launcher as parent. Tests share state
 * through the actions map (step timestamps and ETAT_INTERVENTION), the comment list and the module
 * parameters. Changing the "actionsIntervention" parameter changes which steps exist.
 */
package com.normetec.prismandroid.vue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.neogls.prismandroid.R;
import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.ValeurNature;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.identification.ServiceIdentification;
import com.normetec.prismandroid.service.localisation.LocalisationService;
import com.normetec.prismandroid.vue.util.PrismUtils;

import gls.outils.GLSDate;
import gls.outils.fichier.Fichier;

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

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActionInterventionActivityTest {

	/**
	 * The singleton outlives each test, so identifier resets it. The maps and lists taken here are
	 * read back as the very objects the activity updates.
	 */
	private final IdentificationControleurFactory identification = IdentificationControleurFactory.getInstance();

	private final Map<String, Object> actions = identification.getActionsInterventions();

	private final List<String> commentaires = identification.getCommentairesPatrouille();

	private PrismAndroidActivity lanceur;

	private Evenement evenement;

	@Before
	public void identifier() throws Exception {
		// Resets the singleton's state left over from earlier tests.
		identification.initialiser();
		// Cleared so that dernierCommentaire and the comment counts only see entries written in
		// this test.
		commentaires.clear();
		identification.identifier("agent7", ServiceIdentification.identifier(RuntimeEnvironment.getApplication(), "agent7", ""));
		identification.choisirModuleMetier(module(ModuleMetier.TYPE_INTERVENTION));
		evenement = new Evenement(new ValeurNature("accident", null));
		// The event code is what the event button must show once the event is chosen.
		evenement.setCodeEvenement("ACC-12");
		identification.getEvenements().add(evenement);
		// the app's own location service, which Robolectric does not start on binding
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), LocalisationService.class),
				Robolectric.setupService(LocalisationService.class).onBind(null));
		// Built after the binder is registered, so the launcher's bind to the location service
		// succeeds.
		lanceur = Robolectric.buildActivity(PrismAndroidActivity.class).setup().get();
	}

	private ModuleMetier module(String type) {
		for (ModuleMetier module : identification.getModulesMetier()) {
			// Returns the first module of the given type, or null if the user has none.
			if (type.equals(module.getType())) {
				return module;
			}
		}
		return null;
	}

	private Map<String, Object> parametres() {
		return module(ModuleMetier.TYPE_INTERVENTION).getParametres();
	}

	/**
	 * The intervention tab's activity, embedded in the launcher.
	 */
	private ActionInterventionActivity ouvrir() {
		// Returns an activity that has already been through setup, that is created, started and
		// resumed.
		return controleur().get();
	}

	private ActivityController<ActionInterventionActivity> controleur() {
		ShadowTabHost onglets = Shadow.extract(lanceur.getTabHost());
		ShadowTabSpec onglet = Shadow.extract(onglets.getSpecByTag(PrismAndroidActivity.ONGLET_INTERVENTION));
		// Uses the intent stored in the intervention tab's spec, so the activity gets the same
		// extras as inside the real tab host.
		ActivityController<ActionInterventionActivity> intervention = Robolectric.buildActivity(ActionInterventionActivity.class, onglet.getContentAsIntent());
		// The parent is set before setup so that getParent already returns the launcher during
		// onCreate.
		shadowOf(intervention.get()).setParent(lanceur);
		return intervention.setup();
	}

	private Button bouton(ActionInterventionActivity activite, int id) {
		return activite.findViewById(id);
	}

	private void cliquer(int bouton) {
		// Clicks the given button of the latest dialog, then idles the main looper so any work the
		// click posted runs before the next check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(bouton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String dernierCommentaire() {
		// Expects at least one comment; with an empty list the get fails.
		return commentaires.get(commentaires.size() - 1);
	}

	@Test
	public void lesEtapesSeSuiventChacuneHorodatee() {
		// With the origin already chosen, the first step offered is departure once an event is
		// picked.
		identification.setProvenanceInformationSelectionnee(true);
		ActionInterventionActivity activite = ouvrir();
		assertSame(lanceur, activite.getParent());
		// Picking item 0 of the event list makes that event the current intervention.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertSame(evenement, PrismUtils.getInterventionEnCours());
		assertEquals("ACC-12", bouton(activite, R.id.boutonFicheEvenement).getText().toString());
		assertEquals(100, bouton(activite, R.id.boutonFicheEvenement).getCompoundDrawables()[1].getIntrinsicWidth());
		bouton(activite, R.id.boutonFicheEvenement).performClick();
		Intent fiche = shadowOf(activite).getNextStartedActivity();
		assertEquals("com.normetec.prismandroid.vue.evenements.CreerEvenementActivity", fiche.getComponent().getClassName());
		assertEquals(evenement.getIdUnique(), ((Evenement) fiche.getSerializableExtra("evenement")).getIdUnique());

		Button actionEnCours = bouton(activite, R.id.boutonActionEnCours);
		// Parallel arrays, one entry per step: the label the main button shows before the click,
		// the key stamped in actions, and the button that then shows the time. 0 marks the return,
		// which has no button of its own.
		int[] libelles = { R.string.departintervention, R.string.arriveeSurSite, R.string.departDuSite, R.string.departCentre };
		String[] nomsActions = { "dateDebutIntervention", "dateArriveeSite", "dateDepartSite", "dateRetourCentre" };
		int[] boutons = { R.id.boutonDebutIntervention, R.id.boutonArriveeSurSite, R.id.boutonDepartDuSite, 0 };
		for (int i = 0; i < libelles.length; i++) {
			assertEquals(activite.getString(libelles[i]), actionEnCours.getText().toString());
			actionEnCours.performClick();
			long date = (Long) actions.get(nomsActions[i]);
			String heure = PrismUtils.getHeure(GLSDate.toDate(date));
			if (boutons[i] != 0) {
				assertEquals(heure, bouton(activite, boutons[i]).getText().toString());
			}
			// Each step also writes its time, as a formatted date text, into the agents'
			// intervention parameters, and writes a comment tagged with the event's unique id in
			// brackets.
			assertEquals(GLSDate.toDate(GLSDate.toDate(date)), identification.getParametresInterventionAgents().get(nomsActions[i]));
			assertTrue(dernierCommentaire().endsWith("[" + evenement.getIdUnique() + "]"));
		}
		assertTrue(dernierCommentaire().contains(activite.getString(R.string.retourCentre)));
		assertEquals(activite.getString(R.string.finIntervention), actionEnCours.getText().toString());
		// After the return the main button moves on to ending the intervention and stays visible.
		assertTrue(actionEnCours.isShown());
	}

	@Test
	public void unAppuiLongChoisitUneAutreHeureEtoileeSiElleEnChange() {
		Button arrivee = bouton(ouvrir(), R.id.boutonArriveeSurSite);
		assertTrue(arrivee.isShown());
		// Sets 10:15, then 10:40 on the same step. The second choice replaces the first, and the
		// "(*)" prefix marks a time that differs from the recorded one.
		for (int minute : new int[] { 15, 40 }) {
			arrivee.performLongClick();
			AlertDialog choix = ShadowAlertDialog.getLatestAlertDialog();
			// The time picker is the second child of the dialog's layout.
			TimePicker heure = (TimePicker) ((LinearLayout) shadowOf(choix).getView()).getChildAt(1);
			heure.setHour(10);
			heure.setMinute(minute);
			cliquer(AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals("(*) 10:40", arrivee.getText().toString());
		assertEquals("10:40", PrismUtils.getHeure(GLSDate.toDate((Long) actions.get("dateArriveeSite"))));
		// The change is logged as a modification comment that carries the full new date.
		assertTrue(dernierCommentaire().contains("(Modification) Arrivée sur site"));
		assertTrue(dernierCommentaire().contains(" - " + PrismUtils.toString(GLSDate.toDate((Long) actions.get("dateArriveeSite")))));
	}

	@Test
	public void annulerProposeLaFinEtLaRepriseDeLaPatrouilleLaReprend() {
		// Choosing the patrol first, then the intervention, leaves a patrol that the cancel path
		// can resume.
		identification.choisirModuleMetier(module(ModuleMetier.TYPE_PATROUILLAGE));
		identification.choisirModuleMetier(module(ModuleMetier.TYPE_INTERVENTION));
		ActionInterventionActivity activite = ouvrir();
		assertEquals(activite.getString(R.string.titreAnnulerIntervention), bouton(activite, R.id.boutonAnnulerIntervention).getText().toString());
		bouton(activite, R.id.boutonAnnulerIntervention).performClick();
		// a dialog shows on an activity's window, the launcher's
		assertSame(lanceur, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
		// The neutral button records a false alarm, then opens the end dialog.
		cliquer(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(dernierCommentaire().endsWith(" Fausse alerte"));
		AlertDialog fin = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activite.getString(R.string.commencerNouvelleIntervention), fin.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(activite.getString(R.string.reprendrePatrouille), fin.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		// Resuming the patrol switches the module, retitles the launcher and removes the
		// intervention tab.
		cliquer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Patrouille", identification.getModuleMetierChoisi().getLibelle());
		assertEquals("Patrouille", lanceur.getTitle());
		assertNull(((ShadowTabHost) Shadow.extract(lanceur.getTabHost())).getSpecByTag(PrismAndroidActivity.ONGLET_INTERVENTION));
	}

	@Test
	public void laFinQuitteOuCommenceUneNouvelleInterventionSelonLesParametres() throws Exception {
		identification.setProvenanceInformationSelectionnee(true);
		// Starts directly at the end state, so the first click ends the intervention.
		actions.put(ActionInterventionActivity.ETAT_INTERVENTION, ActionInterventionActivity.ETAT_FIN_INTERVENTION);
		ActionInterventionActivity activite = ouvrir();
		bouton(activite, R.id.boutonActionEnCours).performClick();
		// The negative answer leaves the launcher open and offers a new intervention.
		cliquer(AlertDialog.BUTTON_NEGATIVE);
		Button actionEnCours = bouton(activite, R.id.boutonActionEnCours);
		assertEquals(activite.getString(R.string.nouvelleIntervention), actionEnCours.getText().toString());
		actionEnCours.performClick();
		((EditText) ((LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0)).setText("12345");
		cliquer(AlertDialog.BUTTON_POSITIVE);
		// Confirming saves the patrol to a file in the "patrouilles" folder, holding the mileage
		// and the end date. The live agent parameters and the end-date action are then cleared for
		// the next intervention.
		File[] patrouilles = new File(PrismUtils.getDossierStockageSystem(), "patrouilles").listFiles();
		@SuppressWarnings("unchecked")
		Map<String, Map<String, String>> patrouille = (Map<String, Map<String, String>>) Fichier.deserialise(patrouilles[0].getPath());
		assertEquals("12345", patrouille.get("parametresInterventionAgents").get("Kilométrage"));
		assertTrue(patrouille.get("parametresInterventionAgents").containsKey("dateFinIntervention"));
		assertTrue(identification.getParametresInterventionAgents().isEmpty());
		assertFalse(actions.containsKey("dateFinIntervention"));
		assertTrue(dernierCommentaire().endsWith(activite.getString(R.string.departintervention)));
		// Only the first 10 characters, the date part, are compared, so the check does not depend
		// on the exact time of the comment.
		assertTrue(dernierCommentaire().startsWith(GLSDate.toDate(GLSDate.toDate(System.currentTimeMillis())).substring(0, 10)));
		// A new intervention asks for the origin again, and the launcher keeps running.
		assertFalse(identification.isProvenanceInformationSelectionnee());
		assertFalse(lanceur.isFinishing());

		// With automatic exit on, the same click finishes the launcher at once and writes a single
		// end comment.
		parametres().put("quitterAutoApresFinIntervention", true);
		identification.setProvenanceInformationSelectionnee(true);
		actions.put(ActionInterventionActivity.ETAT_INTERVENTION, ActionInterventionActivity.ETAT_FIN_INTERVENTION);
		commentaires.clear();
		bouton(ouvrir(), R.id.boutonActionEnCours).performClick();
		assertTrue(lanceur.isFinishing());
		assertEquals(1, commentaires.size());
		assertTrue(commentaires.get(0).contains(" Fin d'intervention"));
	}

	@Test
	public void sansActionLArriveeSurSiteSansProvenanceElleEstDemandee() {
		// With no configured steps, opening the tab stamps the trigger and the arrival at once.
		// Afterwards the launcher shows the events tab, and the next step offered is leaving the
		// site.
		parametres().put("actionsIntervention", new ArrayList<String>());
		PrismUtils.gotoOnglet(PrismAndroidActivity.ONGLET_INTERVENTION);
		ActionInterventionActivity activite = ouvrir();
		assertTrue(actions.containsKey("dateDeclenchementIntervention"));
		assertTrue(actions.containsKey("dateArriveeSite"));
		assertEquals(PrismAndroidActivity.ONGLET_EVENEMENTS, lanceur.getTabHost().getCurrentTabTag());
		assertEquals(activite.getString(R.string.departDuSite), bouton(activite, R.id.boutonActionEnCours).getText().toString());

		parametres().put("actionsIntervention", Arrays.asList("dateDeclenchementIntervention", "dateArriveeSite"));
		actions.clear();
		// With an origin step configured and no origin chosen yet, opening the tab asks for the
		// origin.
		identification.setProvenanceInformationSelectionnee(false);
		activite = ouvrir();
		// Picking item 1 stores that origin, writes it into a comment and shows the trigger time
		// on the origin button.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Gendarmerie", actions.get("declenchementIntervention"));
		assertTrue(dernierCommentaire().contains(" Gendarmerie"));
		assertEquals(PrismUtils.getHeure(GLSDate.toDate((Long) actions.get("dateDeclenchementIntervention"))),
				bouton(activite, R.id.boutonProvenanceInformation).getText().toString());
		assertEquals(activite.getString(R.string.arriveeSurSite), bouton(activite, R.id.boutonActionEnCours).getText().toString());
	}

	private int prochaineAction(ActionInterventionActivity activite, int etat) throws Exception {
		// getProchaineAction is private, so it is called through reflection with the current
		// state.
		Method prochaine = ActionInterventionActivity.class.getDeclaredMethod("getProchaineAction", int.class);
		prochaine.setAccessible(true);
		return (Integer) prochaine.invoke(activite, etat);
	}

	@Test
	public void laProchaineActionSauteCellesQuiNeSontPasParametrees() throws Exception {
		ActionInterventionActivity activite = ouvrir();
		// With the default steps: after the origin comes departure, after leaving the site comes
		// the return, then the end, then a new intervention.
		assertEquals(ActionInterventionActivity.ETAT_DEPART_INTERVENTION, prochaineAction(activite, ActionInterventionActivity.ETAT_CHOIX_PROVENANCE));
		assertEquals(ActionInterventionActivity.ETAT_RETOUR_CENTRE, prochaineAction(activite, ActionInterventionActivity.ETAT_DEPART_DU_SITE));
		assertEquals(ActionInterventionActivity.ETAT_FIN_INTERVENTION, prochaineAction(activite, ActionInterventionActivity.ETAT_RETOUR_CENTRE));
		assertEquals(ActionInterventionActivity.ETAT_NOUVELLE_INTERVENTION, prochaineAction(activite, ActionInterventionActivity.ETAT_FIN_INTERVENTION));

		// important fields not entered (no photo) come between leaving the site and the return
		List<String> liste = new ArrayList<String>(PrismUtils.getListeIntervention("actionsIntervention"));
		liste.add("champsImportants");
		liste.add("dateDepartDomicile");
		parametres().put("actionsIntervention", liste);
		// The current intervention must point to the event so that its photos can be checked.
		// Without a photo, the important-fields step is placed after leaving the site.
		actions.put("interventionEnCours", evenement.getIdUnique());
		assertEquals(ActionInterventionActivity.ETAT_DEPART_DOMICILE, prochaineAction(activite, ActionInterventionActivity.ETAT_CHOIX_PROVENANCE));
		assertEquals(ActionInterventionActivity.ETAT_CHAMPS_IMPORTANTS, prochaineAction(activite, ActionInterventionActivity.ETAT_DEPART_DU_SITE));
		// Once the event has a photo, the important-fields step is skipped.
		evenement.getPhotos().add("photo.jpg");
		assertEquals(ActionInterventionActivity.ETAT_RETOUR_CENTRE, prochaineAction(activite, ActionInterventionActivity.ETAT_DEPART_DU_SITE));

		parametres().put("actionsIntervention", Arrays.asList("dateDepartSite"));
		assertEquals(ActionInterventionActivity.ETAT_ARRIVEE_SUR_SITE, prochaineAction(activite, ActionInterventionActivity.ETAT_CHOIX_PROVENANCE));
		// -1 means that no later step is configured.
		assertEquals(-1, prochaineAction(activite, ActionInterventionActivity.ETAT_DEPART_DU_SITE));
	}

	@Test
	public void leRetourAuDomicileChoisiAuDepartDuSiteEstLaDerniereAction() {
		// With a return home configured, the leaving-the-site dialog offers it as its negative
		// choice.
		parametres().put("actionsIntervention", Arrays.asList("dateDepartSite", "dateRetourCentre", "dateRetourDomicile"));
		identification.setProvenanceInformationSelectionnee(true);
		actions.put(ActionInterventionActivity.ETAT_INTERVENTION, ActionInterventionActivity.ETAT_DEPART_DU_SITE);
		ActionInterventionActivity activite = ouvrir();
		bouton(activite, R.id.boutonActionEnCours).performClick();
		cliquer(AlertDialog.BUTTON_NEGATIVE);
		// Going home stamps dateRetourDomicile. The next dialog offers to quit, while the stored
		// state still moves to the return.
		assertTrue(actions.containsKey("dateRetourDomicile"));
		assertEquals(activite.getString(R.string.ouiQuitter), ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(ActionInterventionActivity.ETAT_RETOUR_CENTRE, actions.get(ActionInterventionActivity.ETAT_INTERVENTION));
	}

	@Test
	public void laMiseEnSecuriteSeChoisitMemeSansServiceDeLocalisation() {
		identification.setProvenanceInformationSelectionnee(true);
		actions.put(ActionInterventionActivity.ETAT_INTERVENTION, ActionInterventionActivity.ETAT_DEPART_DU_SITE);
		actions.put("interventionEnCours", evenement.getIdUnique());
		// The controller is kept so the activity can be paused and resumed after the service is
		// made unbindable.
		ActivityController<ActionInterventionActivity> intervention = controleur();
		bouton(intervention.get(), R.id.boutonActionEnCours).performClick();
		assertEquals(intervention.get().getString(R.string.miseEnSecurite), ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// From here on, binding to the location service fails. The resume shows the safety choice
		// still leads on to the return step without it.
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), LocalisationService.class));
		intervention.pause().resume();
		cliquer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(intervention.get().getString(R.string.retourCentre), ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void leDeclenchementReprendLaDateParametreeEtSansProvenanceNeVaPasALEvenement() {
		ActionInterventionActivity activite = ouvrir();
		actions.put("interventionEnCours", evenement.getIdUnique());
		long creation = evenement.getDateMaj();
		// A configured trigger date text, in GLSDate.formatDate format, replaces the current time
		// as the trigger.
		parametres().put("dateDeclenchementIntervention", "01/02/2024 08:30");
		// An empty origin still records the trigger date but leaves the event's update date
		// unchanged.
		activite.choixProvenance(null, "", false);
		long declenchement = GLSDate.toDate("01/02/2024 08:30", GLSDate.formatDate).getTimeInMillis();
		assertEquals(declenchement, actions.get("dateDeclenchementIntervention"));
		assertEquals(creation, evenement.getDateMaj());
		// A non-empty origin sets the event's update date to the trigger. The origin button shows
		// the time with "(*)" because it was not taken live.
		activite.choixProvenance(null, "Usager", false);
		assertEquals("(*) 08:30", bouton(activite, R.id.boutonProvenanceInformation).getText().toString());
		assertEquals(declenchement, evenement.getDateMaj());

		// the end also gives the arrival home when that is an action
		parametres().put("actionsIntervention", Arrays.asList("dateFinIntervention", "dateArriveeDomicile"));
		// When arrival home is a configured step, ending also stamps it with the end time as a
		// date text, and sets the event's end date.
		activite.finIntervention(GLSDate.toDate(declenchement), false);
		assertEquals("01/02/2024 08:30", identification.getParametresInterventionAgents().get("dateArriveeDomicile"));
		assertEquals(declenchement, evenement.getDateFin());
	}
}
