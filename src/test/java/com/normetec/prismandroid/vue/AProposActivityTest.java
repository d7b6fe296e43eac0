/*
 * Checks the about screen: the application version, the background and vector map versions, the
 * package name, the enrollment indicator, and the toasts shown when the version and package texts
 * are clicked. The first test runs with default state: maps disabled, no enrollment, and a package
 * signature the screen does not recognise. The second turns on the SCOOP preferences, stores a
 * server public key, and creates map files under files/carto. The screen then reads each map
 * version from the file name and flags a vector file that is not a database.
 */
package com.normetec.prismandroid.vue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.neogls.prismandroid.R;
import com.normetec.prismandroid.service.AndroidKeystoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AProposActivityTest {

	/**
	 * Each test runs in a fresh Robolectric application, so preferences, files and key store start
	 * empty.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads a TextView's text. The expected texts start with a space, which is part of what the
	 * screen writes.
	 */
	private String texte(AProposActivity aPropos, int id) {
		return ((TextView) aPropos.findViewById(id)).getText().toString();
	}

	@Test
	public void montreLesVersionsLePaquetEtSesDetails() {
		// Installs a signature that matches none the screen knows. Clicking the package name must
		// then show the "Autre signature" toast.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("0a0b0c") };
		AProposActivity aPropos = Robolectric.buildActivity(AProposActivity.class).setup().get();
		assertEquals(" 1.0", texte(aPropos, R.id.textViewAppVersion));
		assertEquals(" (Carto désactivée)", texte(aPropos, R.id.textViewCartoFond));
		assertEquals(" (Carto désactivée)", texte(aPropos, R.id.textViewCartoVec));
		assertEquals(" com.neogls.prismandroid", texte(aPropos, R.id.textViewAppPackage));
		// With no stored server key the enrollment indicator is gone.
		assertEquals(View.GONE, aPropos.findViewById(R.id.tabletEnrolled).getVisibility());

		aPropos.findViewById(R.id.textViewAppVersion).performClick();
		// The toast shows the running and compile SDK levels, as Robolectric reports them for this
		// configuration.
		assertEquals("AndroidVersion : 35 - CompileSDK : 37", ShadowToast.getTextOfLatestToast());
		aPropos.findViewById(R.id.textViewAppPackage).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Autre signature (Debug/Non définie) |"));
	}

	@Test
	public void montreScoopLaCartoEtLEnrolement() throws Exception {
		// With "scoop" on and "versionscoop" set to "pre", the version text gets the " Pré Bus"
		// suffix.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("scoop", true).putString("versionscoop", "pre").commit();
		// Storing a server public key is what makes tabletEnrolled visible in this test.
		new AndroidKeystoreManager().storeServerPublicKey("3059");
		File cartes = new File(context.getFilesDir(), "carto");
		cartes.mkdirs();
		// Only the name matters for this file: the version is the part between the underscore and
		// the extension.
		new File(cartes, "fond_2024.11.mbtiles").createNewFile();
		// The vector file holds plain text instead of a database. The screen shows it with the
		// SpatialLite tag, in red.
		try (FileOutputStream carte = new FileOutputStream(new File(cartes, "vectorielle_2024.12.sqlite"))) {
			carte.write("pas une base".getBytes());
		}
		AProposActivity aPropos = Robolectric.buildActivity(AProposActivity.class).setup().get();
		assertEquals(" 1.0 Pré Bus", texte(aPropos, R.id.textViewAppVersion));
		assertEquals(" 2024.11", texte(aPropos, R.id.textViewCartoFond));
		TextView vectorielle = aPropos.findViewById(R.id.textViewCartoVec);
		assertEquals(" 2024.12 (SpatialLite)", vectorielle.getText().toString());
		assertEquals(Color.RED, vectorielle.getCurrentTextColor());
		assertEquals(View.VISIBLE, aPropos.findViewById(R.id.tabletEnrolled).getVisibility());
	}
}
