/*
 * Tests the preferences screen's actions, and its reaction to changed settings, using Robolectric,
 * the shared identification singleton and the default shared preferences. Each test first
 * identifies and adds one event, so the effects on events and on the user can be told apart. Save
 * keeps both, init clears the events only, and restore clears the stored preferences and the user.
 * Setting changes are written to the preferences while the screen is open, and the tests check
 * their effects after the screen is destroyed.
 */
package com.normetec.prismandroid.vue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.neogls.prismandroid.R;
import com.normetec.prismandroid.Attente;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.identification.ServiceIdentification;
import com.normetec.prismandroid.vue.util.ScoopVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrismPreferencesActivityTest {

	private final IdentificationControleurFactory identification = IdentificationControleurFactory.getInstance();

	/**
	 * The default preferences file the screens read; writing to it is how the tests change
	 * settings.
	 */
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void identifier() throws Exception {
		identification.initialiser();
		identification.identifier("agent7", ServiceIdentification.identifier(RuntimeEnvironment.getApplication(), "agent7", ""));
		// One event, so that a reset shows up as an empty list.
		identification.getEvenements().add(new Evenement());
	}

	/**
	 * Finds the preference whose key is the text of a string resource and calls its click listener
	 * directly, the way a tap would.
	 */
	private static void cliquer(PrismPreferencesActivity activite, int cle) {
		Preference preference = activite.findPreference(activite.getString(cle));
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void enregistrerReinitialiserEtRestaurer() {
		PrismPreferencesActivity activite = Robolectric.buildActivity(PrismPreferencesActivity.class).setup().get();
		cliquer(activite, R.string.save);
		assertTrue(activite.isFinishing());
		// Saving finishes the screen and keeps the event.
		assertEquals(1, identification.getEvenements().size());

		activite = Robolectric.buildActivity(PrismPreferencesActivity.class).setup().get();
		cliquer(activite, R.string.init);
		assertTrue(activite.isFinishing());
		assertTrue(identification.getEvenements().isEmpty());
		assertEquals("agent7", identification.getUtilisateur());

		// A value stored before restore, to show that restore removes stored preferences.
		preferences.edit().putString("centre", "Nord").commit();
		activite = Robolectric.buildActivity(PrismPreferencesActivity.class).setup().get();
		cliquer(activite, R.string.restore);
		assertTrue(activite.isFinishing());
		assertFalse(preferences.contains("centre"));
		assertNull(identification.getUtilisateur());
	}

	@Test
	public void leScoopEmbarqueDecocheEtDesactiveScoop() {
		// Both options on: at creation, the embedded option makes the screen uncheck and disable
		// the other one.
		preferences.edit().putBoolean("scoop", true).putBoolean("citsembedded", true).commit();
		PrismPreferencesActivity activite = Robolectric.buildActivity(PrismPreferencesActivity.class).setup().get();
		CheckBoxPreference scoop = (CheckBoxPreference) activite.findPreference("scoop");
		assertFalse(scoop.isEnabled());
		assertFalse(scoop.isChecked());
		assertTrue(activite.findPreference("versionscoop") instanceof ScoopVersion);

		Preference citsembedded = activite.findPreference("citsembedded");
		// Turning the embedded option off enables scoop again, while the server preference stays
		// disabled because scoop is still unchecked.
		citsembedded.getOnPreferenceChangeListener().onPreferenceChange(citsembedded, false);
		assertTrue(scoop.isEnabled());
		assertFalse(activite.findPreference("serveurscoop").isEnabled());
	}

	@Test
	public void changerDeServeurReinitialiseEtQuitterRelance() throws Exception {
		// A chosen module and a built launcher come first, so the relaunch that follows the server
		// change has something to restart.
		identification.choisirModuleMetier(identification.getModulesMetier().get(0));
		Robolectric.buildActivity(PrismAndroidActivity.class).setup();
		ActivityController<PrismPreferencesActivity> activite = Robolectric.buildActivity(PrismPreferencesActivity.class).setup();
		preferences.edit().putString("serveur", "http://localhost:1/prism").commit();
		// Destroying the screen applies the new server: the user is logged out and the launcher is
		// relaunched.
		activite.pause().stop().destroy();
		assertNull(identification.getUtilisateur());
		// The relaunch is not there at once, so the test polls for it before reading it.
		Attente.jusqua(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent relance = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PrismAndroidActivity.class.getName(), relance.getComponent().getClassName());
	}

	@Test
	public void changerDeCentreReinitialiseLesEvenements() {
		ActivityController<PrismPreferencesActivity> activite = Robolectric.buildActivity(PrismPreferencesActivity.class).setup();
		// Changing the centre clears the events but keeps the user, unlike changing the server.
		preferences.edit().putString("centre", "Sud").commit();
		activite.pause().stop().destroy();
		assertTrue(identification.getEvenements().isEmpty());
		assertEquals("agent7", identification.getUtilisateur());
	}
}
