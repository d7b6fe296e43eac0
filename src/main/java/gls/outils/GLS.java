package gls.outils;

import gls.outils.fichier.Fichier;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JList;
import javax.swing.ListModel;

import org.apache.log4j.Logger;

/**
 * Outils communs : tests de vide, égalité, conversions et recherches dans les listes.
 */
public class GLS {

	/** Valeur d'un entier non renseigné, et d'un indice non trouvé */
	public static final int ENTIER_NUL = -1;

	/** Séparateur des valeurs d'un tableau mis en texte */
	public static final String SEPARATEUR = ";";

	private static final Logger logs = Logger.getLogger("gls.outils");

	private static final Fichier fichier = new Fichier();

	public static boolean estVide(String texte) {
		// Blank counts as empty: "  " is empty here, unlike with String.isEmpty.
		return texte == null || texte.trim().isEmpty();
	}

	public static boolean estVide(Object[] tableau) {
		return tableau == null || tableau.length == 0;
	}

	public static boolean estVide(Collection<?> liste) {
		return liste == null || liste.isEmpty();
	}

	/**
	 * Only -1 is "not set"; 0 is a real value.
	 */
	public static boolean estNulle(int valeur) {
		return valeur == ENTIER_NUL;
	}

	public static boolean egal(Object objet1, Object objet2) {
		return Objects.equals(objet1, objet2);
	}

	/**
	 * Texte d'un objet : vide pour null, valeurs séparées par SEPARATEUR pour un tableau.
	 */
	public static String getString(Object objet) {
		if (objet == null) {
			return "";
		}
		// Only arrays of objects are joined; an int[] is not an Object[] and falls to toString.
		if (objet instanceof Object[]) {
			return String.join(SEPARATEUR, getTableauString(objet));
		}
		return objet.toString();
	}

	/**
	 * Lit "true" ou "false" (sans casse), toute autre valeur donne la valeur par défaut.
	 */
	public static boolean getBoolean(String texte, boolean defaut) {
		// Checked first because Boolean.parseBoolean reads any other text as false, which would
		// hide the default.
		if (texte != null && (texte.trim().equalsIgnoreCase("true") || texte.trim().equalsIgnoreCase("false"))) {
			return Boolean.parseBoolean(texte.trim());
		}
		return defaut;
	}

	public static boolean getBoolean(String texte) {
		return getBoolean(texte, false);
	}

	public static int getInt(Object objet, int defaut) {
		// Numbers are truncated: 3.9 gives 3. Null becomes "" through getString, which does not
		// parse and gives the default; " 12 " gives 12.
		if (objet instanceof Number) {
			return ((Number) objet).intValue();
		}
		try {
			return Integer.parseInt(getString(objet).trim());
		} catch (NumberFormatException e) {
			return defaut;
		}
	}

	/**
	 * Découpe le texte sur le séparateur : "A;B;C" donne trois valeurs, un texte vide aucune.
	 */
	public static String[] getTableauString(String texte, String separateur) {
		if (estVide(texte)) {
			return new String[0];
		}
		// The separator is quoted so ";" or "|" is matched as text, not as a regex. split drops
		// trailing empty values: "A;B;;" gives two.
		return texte.split(Pattern.quote(separateur));
	}

	/**
	 * Tableau de textes d'un tableau, d'une collection ou d'un texte découpé sur SEPARATEUR.
	 */
	public static String[] getTableauString(Object objet) {
		// Arrays and collections are taken item by item, so an item holding ";" is not split;
		// anything else is turned to text, then split.
		if (objet instanceof Object[]) {
			return toTableauString(Arrays.asList((Object[]) objet));
		}
		if (objet instanceof Collection) {
			return toTableauString((Collection<?>) objet);
		}
		return getTableauString(getString(objet), SEPARATEUR);
	}

	public static String[] toTableauString(Collection<?> liste) {
		// A null item gives ""; a null collection throws.
		return liste.stream().map(GLS::getString).toArray(String[]::new);
	}

	public static Vector getVector(Object[] tableau) {
		// A null array throws.
		return new Vector<Object>(Arrays.asList(tableau));
	}

	public static int getIndiceObjetListe(Object[] tableau, Object objet) {
		// indexOf gives -1, that is ENTIER_NUL, when the item is not there
		return tableau == null ? ENTIER_NUL : Arrays.asList(tableau).indexOf(objet);
	}

	/**
	 * Compares with equals, not identity; the first match wins.
	 */
	public static int getIndiceObjetListe(JList liste, Object objet) {
		ListModel modele = liste.getModel();
		for (int i = 0; i < modele.getSize(); i++) {
			if (egal(modele.getElementAt(i), objet)) {
				return i;
			}
		}
		return ENTIER_NUL;
	}

	/**
	 * Libellé de bouton sur plusieurs lignes : chaque retour à la ligne du texte est gardé.
	 */
	public static String getLibelleComposantPlusieursLigne(String libelle) {
		// Text without a line break is returned as is, so plain labels are not turned into HTML.
		if (libelle == null || !libelle.contains("\n")) {
			return libelle;
		}
		return "<html>" + libelle.replace("\n", "<br>") + "</html>";
	}

	public static void fixerTailleObjet(Component composant, int largeur, int hauteur) {
		// The same size as preferred, minimum and maximum, so layouts neither stretch nor shrink
		// the component.
		Dimension taille = new Dimension(largeur, hauteur);
		composant.setPreferredSize(taille);
		composant.setMinimumSize(taille);
		composant.setMaximumSize(taille);
	}

	/**
	 * La date courante
	 */
	public static GLSDate getDate() {
		return new GLSDate();
	}

	public static Logger getLogs() {
		return logs;
	}

	public static Fichier getFichier() {
		return fichier;
	}
}
