/*
 * Tests the screen where an identified user picks a business module, using Robolectric and the
 * shared identification singleton. Before each test the singleton is reset, the test login is
 * identified, and the launcher activity is built before any chooser. The tests then check the
 * listed modules and a click on one, the automatic choice of a lone module, the intervention
 * shortcut, the error path when no module is allowed, and logging out with the back key. Each
 * result is read back from the singleton, so a choice made by the screen is what the next
 * assertion sees.
 */
package com.normetec.prismandroid.vue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.neogls.prismandroid.R;
import com.normetec.prismandroid.Attente;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.identification.ServiceIdentification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoixModuleMetierActivityTest {

	/**
	 * Process-wide singleton that outlives each test instance; its modules, parameters and chosen
	 * module come from the reset and identification in identifier().
	 */
	private final IdentificationControleurFactory identification = IdentificationControleurFactory.getInstance();

	@Before
	public void identifier() throws Exception {
		// Clears what an earlier test left in the singleton, and must run before the
		// identification call, whose result supplies the modules and parameters the tests read.
		identification.initialiser();
		// The same login goes to the service call and to the singleton, with an empty second
		// argument to the service.
		identification.identifier("agent7", ServiceIdentification.identifier(RuntimeEnvironment.getApplication(), "agent7", ""));
		// le lanceur, auquel l'écran s'adresse
		Robolectric.buildActivity(PrismAndroidActivity.class).setup();
	}

	/**
	 * Runs the chooser through its whole lifecycle, then waits until its adapter is set, because
	 * the list may not be there yet when setup returns.
	 */
	private ChoixModuleMetierActivity ouvrirListe() throws InterruptedException {
		ChoixModuleMetierActivity choix = Robolectric.buildActivity(ChoixModuleMetierActivity.class).setup().get();
		Attente.jusqua(() -> choix.getListAdapter() != null);
		return choix;
	}

	@Test
	public void listeLesModulesDuProfilEtUnClicChoisit() throws Exception {
		ChoixModuleMetierActivity choix = ouvrirListe();
		// Two rows, one for each module of the profile; the ListView itself adds a title row at
		// position 0, so list positions are adapter rows plus one.
		ListAdapter modules = choix.getListAdapter();
		assertEquals(2, modules.getCount());
		View ligne = modules.getView(1, null, choix.getListView());
		assertEquals("Intervention", ((TextView) ligne.findViewById(R.id.textView)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) ligne.findViewById(R.id.imageView)).getDrawable()).getBitmap());

		// the title heads the list, and cannot be chosen
		assertFalse(choix.getListView().getAdapter().isEnabled(0));
		// List position 2 is the title at 0 plus adapter row 1, the Intervention row checked
		// above; the click records that choice and finishes the screen.
		shadowOf(choix.getListView()).performItemClick(2);
		assertEquals("Intervention", identification.getModuleMetierChoisi().getLibelle());
		// Choosing Intervention starts no patrol, unlike the automatic Patrouille choice in the
		// next test.
		assertFalse(identification.aUnePatrouilleEnCours());
		assertTrue(choix.isFinishing());
	}

	@Test
	public void unSeulModuleEstChoisiSeulSiLeParametreLeDit() throws Exception {
		// Removing entry 1 leaves a single module; with the flag false, the chooser still shows it
		// as a one-row list.
		identification.getModulesMetier().remove(1);
		identification.getParametres().getAsJsonObject("configuration").addProperty("choixUniqueAuto", false);
		assertEquals(1, ouvrirListe().getListAdapter().getCount());

		identification.getParametres().getAsJsonObject("configuration").addProperty("choixUniqueAuto", true);
		// With the flag true and only one module, setup alone chooses it, shows the toast and
		// finishes, so no wait for a list is needed.
		ChoixModuleMetierActivity choix = Robolectric.buildActivity(ChoixModuleMetierActivity.class).setup().get();
		assertEquals("Le module métier Patrouille a été choisi automatiquement", ShadowToast.getTextOfLatestToast());
		assertEquals("Patrouille", identification.getModuleMetierChoisi().getLibelle());
		assertTrue(identification.aUnePatrouilleEnCours());
		assertTrue(choix.isFinishing());
	}

	@Test
	public void laReleveChoisitLIntervention() {
		// A pending "releve" entry makes the chooser pick the intervention module by itself and
		// remove the entry, so it acts only once.
		identification.getActionsInterventions().put("releve", 1L);
		Robolectric.buildActivity(ChoixModuleMetierActivity.class).setup();
		assertEquals(ModuleMetier.TYPE_INTERVENTION, identification.getModuleMetierChoisi().getType());
		assertFalse(identification.getActionsInterventions().containsKey("releve"));
	}

	@Test
	public void sansModuleAutoriseLErreurEstMontreeEtLApplicationRelancee() {
		// With no user left there is no allowed module, which is the error case.
		identification.effacerUtilisateur();
		ChoixModuleMetierActivity choix = Robolectric.buildActivity(ChoixModuleMetierActivity.class).setup().get();
		assertEquals(choix.getString(R.string.erreuraucunmm), ShadowToast.getTextOfLatestToast());
		// The relaunch is posted to the main looper after the toast, so the looper must run before
		// the started activity can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent relance = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PrismAndroidActivity.class.getName(), relance.getComponent().getClassName());
		// The relaunch carries the clear-task flag, so the chooser does not stay under the new
		// launcher.
		assertTrue((relance.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void retourIdentifieDemandeLaDeconnexion() throws Exception {
		ChoixModuleMetierActivity choix = ouvrirListe();
		// Pressing back while identified asks for confirmation to log out instead of just closing.
		choix.onBackPressed();
		AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(choix.getString(R.string.really_deconnect), shadowOf(confirmation).getMessage());
		confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the posted work so that the logout has happened before the user and finishing
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(identification.getUtilisateur());
		assertTrue(choix.isFinishing());
	}
}
