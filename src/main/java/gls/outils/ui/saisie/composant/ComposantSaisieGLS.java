package gls.outils.ui.saisie.composant;

import gls.outils.GLS;
import gls.outils.GLSHashMap;
import gls.outils.ui.GlsUI;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Composant de saisie d'un attribut : son libellé et son champ dans un panneau.<br>
 * Il se construit dans cet ordre : définition (initialisationHandle), affichage
 * (initialisationUIHandle), puis valeur initiale (setValeur()).
 */
public abstract class ComposantSaisieGLS extends JPanel {

	/** Hauteur d'une ligne de saisie, en pixels */
	public static final int HAUTEUR_DEFAUT = 25;

	/** Couleurs, polices et panneaux, sous le nom court que lisent les composants */
	protected static final GlsUI UI = new GlsUI();

	protected int style;
	protected String nom;
	protected String libelle;
	/** Ce que le composant propose : ses choix, son type, le rendu de sa liste... */
	protected Object definition;
	/** Valeur initiale */
	protected Object valeur;
	protected int hauteur;
	/** Largeur du composant, 0 pour sa largeur naturelle */
	protected int largeur;

	/**
	 * L'image de style passée est celle du style du composant, que chacun reprend par
	 * GlsUI.getImageStyleDefaut(style).
	 */
	protected ComposantSaisieGLS(int style, String nom, String libelle, Object definition, Object valeur, String imageStyle, int hauteur, int largeur) {
		this.style = style;
		this.nom = nom;
		this.libelle = libelle;
		this.definition = definition;
		this.valeur = valeur;
		this.hauteur = hauteur;
		this.largeur = largeur;
		// These run from the constructor, before subclass field initializers; subclasses can rely
		// only on the fields set above.
		initialisationHandle();
		initialisationUIHandle();
		// Last, once the field exists to receive the value.
		setValeur();
	}

	protected ComposantSaisieGLS(int style, String nom, String libelle, Object definition, Object valeur, String imageStyle, int hauteur) {
		this(style, nom, libelle, definition, valeur, imageStyle, hauteur, 0);
	}

	protected ComposantSaisieGLS(int style, String nom, String libelle, Object definition, Object valeur, int hauteur) {
		this(style, nom, libelle, definition, valeur, null, hauteur);
	}

	/**
	 * Style comes last here but first in the other constructors.
	 */
	protected ComposantSaisieGLS(String nom, String libelle, Object definition, Object valeur, int style) {
		this(style, nom, libelle, definition, valeur, HAUTEUR_DEFAUT);
	}

	/**
	 * Paramètres sous leurs noms : "style", "nom", "libelle", "definition", "valeur", "hauteur".
	 */
	protected ComposantSaisieGLS(GLSHashMap parametres) {
		// A missing or non-numeric style or hauteur falls back to STYLE_NORMAL or HAUTEUR_DEFAUT;
		// nom and libelle must be String or the cast throws.
		this(GLS.getInt(parametres.get("style"), GlsUI.STYLE_NORMAL), (String) parametres.get("nom"), (String) parametres.get("libelle"),
				parametres.get("definition"), parametres.get("valeur"), GLS.getInt(parametres.get("hauteur"), HAUTEUR_DEFAUT));
	}

	/**
	 * Place le panneau d'affichage dans le composant : un panneau extensible prend toute la hauteur
	 * donnée au composant, les autres gardent leur hauteur en haut.
	 */
	protected void initialiser(JPanel panneau, boolean extensible) {
		setLayout(new BorderLayout());
		setOpaque(false);
		add(panneau, extensible ? BorderLayout.CENTER : BorderLayout.NORTH);
		// Only the width is fixed; the height stays the one the panel asks for.
		if (largeur > 0) {
			setPreferredSize(new Dimension(largeur, getPreferredSize().height));
		}
	}

	/**
	 * Affiche la valeur initiale, s'il y en a une.
	 */
	protected void setValeur() {
		// A null value leaves the field at its default, so setValeur(Object) is never called with
		// null from here.
		if (valeur != null) {
			setValeur(valeur);
		}
	}

	protected String getPhrase(String libelle, String valeur) {
		// Example: ("Voie", "Centre") gives "Voie : Centre".
		return libelle + " : " + valeur;
	}

	protected abstract void initialisationHandle();

	protected abstract void initialisationUIHandle();

	public abstract Object getValeur();

	public abstract void setValeur(Object valeur);

	public abstract void activer(boolean actif);
}
