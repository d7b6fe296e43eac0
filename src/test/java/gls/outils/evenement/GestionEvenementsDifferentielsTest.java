/*
 * Checks how the event layer manager chooses at start-up between a full load and a differential
 * load. The choice depends on what an earlier run left in the temporary folder: the config file,
 * the server URL, the restriction and one layer file per nature. synchroniser runs a full cycle
 * that saves that state. demarrer builds a new manager on the same paths, so tests chain runs
 * against each other's saved state.
 */
package gls.outils.evenement;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cartoj.CartesG2;

import gls.outils.GLS;
import gls.outils.OutilsCartoJ;
import gls.outils.fichier.Fichier;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GestionEvenementsDifferentielsTest {

	/**
	 * The second test replaces this address with another to show that a change of server forces a
	 * full load.
	 */
	private static final String URL = "http://localhost:8080/prism";

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private final Vector<String> natures = new Vector<String>(asList("accident", "chantier"));

	private File couche(String nature) {
		// Each nature's layer is saved as evenements/<nature> plus the layer extension, inside the
		// folder given to the constructor.
		return new File(dossier.getRoot(), "evenements/" + nature + OutilsCartoJ.EXTENSION_COUCHE);
	}

	private GestionEvenementsDifferentiels demarrer(String url, String restriction) {
		return new GestionEvenementsDifferentiels(natures, dossier.getRoot() + "/evenements/", dossier.getRoot() + "/config.ser", url, restriction);
	}

	/** A full start, a synchronisation and an end of service that saves both layers. */
	private GestionEvenementsDifferentiels synchroniser() {
		GestionEvenementsDifferentiels gestion = demarrer(URL, "centre1");
		gestion.actionApresSynchro();
		CartesG2 carte = new CartesG2();
		for (String nature : natures) {
			// Each layer is given two objects, which the first test reads back after
			// serialisation.
			carte.ajouterCouche(nature, new Vector<String>(asList(nature + " 1", nature + " 2")));
		}
		gestion.actionApresFinService(carte);
		return gestion;
	}

	@Test
	public void premierDemarrageCompletPuisDifferentielApresSynchroEtFinDeService() throws Exception {
		// A layer for a nature not in the list is deleted by a full first start.
		File ancien = couche("ancien");
		ancien.getParentFile().mkdirs();
		ancien.createNewFile();
		GestionEvenementsDifferentiels premier = demarrer(URL, "centre1");
		assertFalse(premier.estChargementDifferentiel());
		// Before any synchronisation, no date is available for authentication.
		assertEquals("", premier.getDatePourAuthentification());
		assertFalse(ancien.exists());

		String date = synchroniser().getDatePourAuthentification();
		assertFalse(GLS.estVide(date));
		// The saved layer deserialises to exactly the vector that the end of service was given.
		assertEquals(new Vector<String>(asList("chantier 1", "chantier 2")), Fichier.deserialise(couche("chantier").getPath()));

		GestionEvenementsDifferentiels suivant = demarrer(URL, "centre1");
		assertTrue(suivant.estChargementDifferentiel());
		assertEquals(date, suivant.getDatePourAuthentification());
	}

	@Test
	public void autreServeurAutreRestrictionOuCoucheManquanteDonnentUnChargementComplet() {
		// Before each case a fresh synchronisation saves state; starting with a different URL or
		// restriction gives a full load and deletes the saved layers.
		for (String[] depart : new String[][] { { "http://localhost:8080/autre", "centre1" }, { URL, "centre2" } }) {
			synchroniser();
			assertFalse(demarrer(depart[0], depart[1]).estChargementDifferentiel());
			assertFalse(couche("accident").exists());
		}
		synchroniser();
		// Losing one saved layer is enough to force a full load.
		couche("chantier").delete();
		assertFalse(demarrer(URL, "centre1").estChargementDifferentiel());

		// an undefined restriction takes the saved one
		synchroniser();
		GestionEvenementsDifferentiels sansRestriction = demarrer(URL, ConstantesSynchroNatures.RESTRICTION_NON_DEFINIE);
		assertTrue(sansRestriction.estChargementDifferentiel());
		assertEquals("centre1", sansRestriction.getRestriction());
	}

	@Test
	public void uneAutreRestrictionApresAuthentificationForceUnChargementComplet() {
		synchroniser();
		GestionEvenementsDifferentiels gestion = demarrer(URL, "centre1");
		// Confirming the same restriction keeps the differential load; a different one drops it.
		gestion.miseAJourRestrictionApresAuthentification("centre1");
		assertTrue(gestion.estChargementDifferentiel());
		gestion.miseAJourRestrictionApresAuthentification("centre2");
		assertFalse(gestion.estChargementDifferentiel());
	}
}
