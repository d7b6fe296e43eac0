package gls.outils;

import cartoj.CartesG2;

import gls.outils.fichier.Fichier;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/**
 * Outils de cartes : une couche par nature, enregistrée dans un dossier sous le nom de la nature.
 */
public class OutilsCartoJ {

	public static final String EXTENSION_COUCHE = ".couche";

	private static String getFichierCouche(String dossier, String nature) {
		// Example: folder "cartes" and nature "route" give cartes/route.couche, with the
		// platform's separator.
		return new File(dossier, nature + EXTENSION_COUCHE).getPath();
	}

	/**
	 * @return vrai si le fichier de la couche de chaque nature existe dans le dossier
	 */
	public static boolean verificationExistanceCouches(String dossier, Vector<String> natures) {
		// Stops at the first missing file; an empty list gives true.
		for (String nature : natures) {
			if (!Fichier.existe(getFichierCouche(dossier, nature))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Enregistre dans le dossier la couche de chaque nature ; une nature sans couche sur la carte
	 * n'a pas de fichier.
	 */
	public static void sauvegardeCouche(CartesG2 carte, String dossier, Vector<String> natures) {
		for (String nature : natures) {
			Serializable couche = carte.getCouche(nature);
			if (couche == null) {
				GLS.getLogs().debug("Pas de couche pour la nature " + nature);
				continue;
			}
			try {
				Fichier.serialise(getFichierCouche(dossier, nature), couche);
			} catch (Exception e) {
				GLS.getLogs().error("ERREUR SAUVEGARDE COUCHE " + nature, e);
			}
		}
	}
}
