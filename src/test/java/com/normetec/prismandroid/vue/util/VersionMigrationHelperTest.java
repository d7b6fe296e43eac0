/*
 * Checks, under Robolectric, that starting the application moves its folders from external file
 * storage into internal file storage and records this in the "app_prefs" shared preferences. It
 * also checks that a folder which cannot be moved leaves nothing recorded, so the move is retried.
 * Before each test the preferences are emptied and one photo is written under the external "prism"
 * folder. The last test forces an SDK level below Android 11 around a direct call to
 * checkAndMigrate, then checks that the user is logged out and the main activity is started.
 */
package com.normetec.prismandroid.vue.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.normetec.prismandroid.Attente;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.identification.ServiceIdentification;
import com.normetec.prismandroid.vue.PrismAndroidActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VersionMigrationHelperTest {

	private final Application application = RuntimeEnvironment.getApplication();

	/**
	 * The flags and version code that the assertions read are in this preferences file.
	 */
	private final SharedPreferences preferences = application.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

	/**
	 * The photo's grandparent is the external "prism" folder, which must be gone after a
	 * successful move.
	 */
	private final File photo = new File(application.getExternalFilesDir(null), "prism/photos/p1.jpg");

	/**
	 * Before this version the app kept nothing, and its folders in the external files.
	 */
	@Before
	public void ancienneVersion() throws Exception {
		// commit writes synchronously, so each test starts with no migration flags and no
		// last_version_code, as on the first launch of a new version.
		preferences.edit().clear().commit();
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), "photo".getBytes());
	}

	@Test
	public void leLancementDUneNouvelleVersionDeplaceLesDossiersEtLeRetient() throws Exception {
		// Calling onCreate again runs the start-up path that performs the migration.
		application.onCreate();
		assertEquals("photo", new String(Files.readAllBytes(new File(application.getFilesDir(), "prism/photos/p1.jpg").toPath())));
		assertFalse(photo.getParentFile().getParentFile().exists());
		assertTrue(preferences.getBoolean("folder_migration_done_prism", false));
		assertTrue(preferences.getBoolean("folder_migration_done_carto", false));
		// The version code is stored only once every folder has moved; the next test shows it
		// stays at -1 otherwise.
		assertEquals(1, preferences.getInt("last_version_code", -1));
	}

	@Test
	public void unDossierQuiNePeutSeDeplacerEstReessayeAuLancementSuivant() throws Exception {
		// A file already in the internal "prism" folder blocks that folder's move, so the photo
		// stays in place and neither the flag nor the version is written.
		File autre = new File(application.getFilesDir(), "prism/autre.txt");
		autre.getParentFile().mkdirs();
		Files.write(autre.toPath(), "autre".getBytes());
		application.onCreate();
		assertTrue(photo.exists());
		assertFalse(preferences.getBoolean("folder_migration_done_prism", false));
		assertEquals(-1, preferences.getInt("last_version_code", -1));
	}

	@Test
	public void avantAndroid11LIdentificationEstReinitialiseeEtLApplicationRelancee() throws Exception {
		IdentificationControleurFactory.getInstance().identifier("agent7", ServiceIdentification.identifier(application, "agent7", ""));
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static field that every test shares, so the finally block restores it even
		// if the migration throws.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
		try {
			VersionMigrationHelper.checkAndMigrate(application);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertNull(IdentificationControleurFactory.getInstance().getUtilisateur());
		// The check on the started activity waits until one has been recorded.
		Attente.jusqua(() -> shadowOf(application).peekNextStartedActivity() != null);
		assertEquals(PrismAndroidActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
		// On this path the folders are not moved, yet the version code is still recorded.
		assertTrue(photo.exists());
		assertEquals(1, preferences.getInt("last_version_code", -1));
	}
}
