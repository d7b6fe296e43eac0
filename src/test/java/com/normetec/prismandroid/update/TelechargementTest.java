/*
 * Runs downloads against a local server that serves three files with the same random content: an
 * application update, a map archive and a PDF. UpdateTaskManager runs each task and hands it, once
 * finished, to the callback given at setup, which appends it to terminees. The tests wait on that
 * list with Attente.jusqua, then compare the downloaded bytes with the served ones. A download
 * that fails still reports its task, with a null result. PdfDownloader calls back with the file,
 * which is then opened through a view intent whose URI the content resolver can read.
 */
package com.normetec.prismandroid.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.normetec.prismandroid.Attente;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.normetec.prismandroid.vue.util.PdfDownloader;
import com.normetec.prismandroid.vue.util.PrismUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import serveur.ServeurCentral;

@RunWith(RobolectricTestRunner.class)
public class TelechargementTest {

	@Rule
	public TemporaryFolder fichiers = new TemporaryFolder();

	private final byte[] contenu = new byte[100000];

	private final List<UpdateTask> terminees = new ArrayList<UpdateTask>();

	private ServeurCentral serveur;

	private Activity activite;

	private UpdateTaskManager gestionnaire;

	@Before
	public void demarrer() throws Exception {
		// The fixed seed 7 gives the same bytes on every run. All three files share these bytes,
		// so one array checks every download.
		new Random(7).nextBytes(contenu);
		for (String nom : new String[] { "prism-update.apk", "carte.zip", "guide.pdf" }) {
			Files.write(fichiers.newFile(nom).toPath(), contenu);
		}
		// Port 0 lets the server pick a free port. It is stopped after each test.
		serveur = new ServeurCentral(0, "000000");
		serveur.servirFichiers(fichiers.getRoot());
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		// terminees::add is the completion callback, so tasks appear in the order they finish.
		gestionnaire = new UpdateTaskManager(activite, terminees::add);
	}

	@After
	public void arreter() {
		serveur.arreter();
	}

	@Test
	public void laMiseAJourPuisLaCarteSeTelechargentSousLaProgression() throws Exception {
		UpdateTask miseAJour = new UpdateTask(activite, serveur.getUrlFichiers() + "/prism-update.apk", false, true, "application");
		gestionnaire.setupTask(miseAJour);
		// The progress dialog must already be showing once setupTask returns, so the latest dialog
		// is this task's dialog.
		ProgressDialog progression = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progression.isShowing());
		assertEquals("Mise à jour (application)", shadowOf(progression).getTitle());
		// The download runs outside the test thread, so the test polls until the callback fires.
		Attente.jusqua(() -> terminees.size() == 1);
		assertSame(miseAJour, terminees.get(0));
		// The update is saved in the temporary storage folder under the URL's last path segment.
		assertEquals(new File(PrismUtils.getDossierStockageTemporaire(), "prism-update.apk"), miseAJour.getResult());
		assertArrayEquals(contenu, Files.readAllBytes(miseAJour.getResult().toPath()));
		// After completion the progress bar reads 100 and the dialog has been dismissed.
		assertEquals(100, progression.getProgress());
		assertFalse(progression.isShowing());

		UpdateCartoTask carte = new UpdateCartoTask(serveur.getUrlFichiers() + "/carte.zip", true, "carte");
		gestionnaire.setupTask(carte);
		Attente.jusqua(() -> terminees.size() == 2);
		assertSame(carte, terminees.get(1));
		// Map archives go to the resources controller's temporary directory, not the app's
		// temporary storage folder.
		assertEquals(RessourcesControleurFactory.getInstance().getCheminRepertoireTemporaire(), carte.getResult().getParent());
		assertArrayEquals(contenu, Files.readAllBytes(carte.getResult().toPath()));
	}

	@Test
	public void unTelechargementEchoueDonneNull() throws Exception {
		// The file does not exist on the server. The task must still be reported, with a null
		// result.
		gestionnaire.setupTask(new UpdateTask(activite, serveur.getUrlFichiers() + "/absent.apk", false, false, "application"));
		Attente.jusqua(() -> terminees.size() == 1);
		assertNull(terminees.get(0).getResult());
		gestionnaire.setupTask(new UpdateCartoTask(serveur.getUrlFichiers() + "/absent.zip", false, "carte"));
		Attente.jusqua(() -> terminees.size() == 2);
		assertNull(terminees.get(1).getResult());
	}

	@Test
	public void unPdfSeTelechargePuisSOuvre() throws Exception {
		List<File> recus = new ArrayList<File>();
		// onSuccess records the file and opens it. onError fails the test, so any error surfaces
		// as an assertion.
		PdfDownloader.download(activite, serveur.getUrlFichiers() + "/guide.pdf", "guide.pdf", new PdfDownloader.Callback() {
			@Override
			public void onSuccess(File file) {
				recus.add(file);
				PdfDownloader.openPdf(activite, file);
			}

			@Override
			public void onError(Exception e) {
				throw new AssertionError(e);
			}
		});
		Attente.jusqua(() -> !recus.isEmpty());
		Intent ouverture = shadowOf(activite).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ouverture.getAction());
		assertEquals("application/pdf", ouverture.getType());
		// The intent's data is opened through the content resolver, which proves it is a readable
		// URI and not only a path.
		try (InputStream pdf = activite.getContentResolver().openInputStream(ouverture.getData())) {
			assertArrayEquals(contenu, pdf.readAllBytes());
		}
	}
}
