/*
 * Tests enrolling the tablet with a central server from the preferences screen. Each test starts a
 * local test server with its expected code, points the server preference at it, stores a tablet
 * name in the keystore and opens the preferences; the server is stopped after each test. Enrolment
 * sends the code typed in a dialog and finishes later, so the tests wait for the toast before
 * checking the outcome.
 */
package com.normetec.prismandroid.vue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.neogls.prismandroid.R;
import com.normetec.prismandroid.Attente;
import com.normetec.prismandroid.service.AndroidKeystoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import serveur.ServeurCentral;

@RunWith(RobolectricTestRunner.class)
public class TabletEnrollmentDialogTest {

	/**
	 * Started fresh for each test and stopped in arreter, so no server outlives its test.
	 */
	private ServeurCentral serveur;

	private final AndroidKeystoreManager cles = new AndroidKeystoreManager();

	private PrismPreferencesActivity preferences;

	@Before
	public void demarrer() throws Exception {
		// The second argument is the code the first test types and has accepted; the second test
		// types another code and is refused.
		serveur = new ServeurCentral(0, "482913");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("serveur", serveur.getUrl()).commit();
		cles.storeTabletName("Tablette 7");
		preferences = Robolectric.buildActivity(PrismPreferencesActivity.class).setup().get();
	}

	@After
	public void arreter() {
		serveur.arreter();
	}

	private static void cliquer(Preference preference) {
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	/**
	 * Opens the enrolment dialog, types the code and confirms; the answer arrives later.
	 */
	private void enroler(String otp) {
		cliquer(preferences.findPreference("enroll_tablet"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextOTP)).setText(otp);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void leDialogueMontreLaTabletteEtLEnrolementGardeLaCleDuServeur() throws Exception {
		cliquer(preferences.findPreference("enroll_tablet"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String id = cles.getOwnId();
		// The dialog is filled in from the keystore: the tablet's own id and the name stored
		// before.
		assertEquals(id, ((EditText) dialog.findViewById(R.id.editTextTabletId)).getText().toString());
		assertEquals("Tablette 7", ((EditText) dialog.findViewById(R.id.editTextName)).getText().toString());

		enroler("482913");
		Attente.jusqua(() -> ShadowToast.getLatestToast() != null);
		assertEquals(preferences.getString(R.string.enrollmentSuccess), ShadowToast.getTextOfLatestToast());
		// The server has recorded this tablet's public key, in hex, under its id.
		assertEquals(cles.getOwnPublicKeyHex(), serveur.getTablettes().get(id));
		assertEquals(91, cles.getServerPublicKey().length() / 2); // an EC P-256 public key in X.509
		assertEquals(preferences.getString(R.string.reenroll_tablet_action), preferences.findPreference("enroll_tablet").getTitle());

		// Forgetting drops the server key, gives the tablet a new id, and sets the action's title
		// back to enrol.
		cliquer(preferences.findPreference("enroll_tablet_forget"));
		assertNull(cles.getServerPublicKey());
		assertNotEquals(id, cles.getOwnId());
		assertEquals(preferences.getString(R.string.enroll_tablet_action), preferences.findPreference("enroll_tablet").getTitle());
	}

	@Test
	public void unCodeRefuseMontreLeRefus() throws Exception {
		enroler("000000");
		// Waits for the toast, then reads the refusal message from the latest dialog; no server
		// key is stored.
		Attente.jusqua(() -> ShadowToast.getLatestToast() != null);
		assertEquals(preferences.getString(R.string.enroll_tablet_error_denied),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(cles.getServerPublicKey());
	}
}
