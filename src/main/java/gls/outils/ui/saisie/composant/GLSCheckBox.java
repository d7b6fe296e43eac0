/*
 * Yes/no entry field built on a Swing check box. definition, when present, is the text beside the
 * box. The value is read and written as text through GLS conversions. getPhrase turns the state
 * into an "oui"/"non" phrase, labelled by definition or else libelle.
 */
package gls.outils.ui.saisie.composant;

import gls.outils.GLS;
import gls.outils.GLSHashMap;
import gls.outils.ui.GlsUI;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Composant de saisie d'un attribut BOOLEEN de type Check Box.<br>
 */

public class GLSCheckBox extends ComposantSaisieGLS {

	public final static String TYPE = "GLSCheckBox";

	private JCheckBox check;

	public GLSCheckBox(int style, String nomAttribut, String libelle, Object objet, Object valeur, String imageStyle, int hauteur) {
		// 416 is forwarded to the parent constructor as its last argument.
		super(style, nomAttribut, libelle, objet, valeur, imageStyle, hauteur, 416);
	}

	public GLSCheckBox(int style, String nomAttribut, String libelle, Object objet, Object valeur, int hauteur) {
		super(style, nomAttribut, libelle, objet, valeur, hauteur);
	}

	public GLSCheckBox(GLSHashMap hashMap) {
		super(hashMap);
	}

	public GLSCheckBox(String nomAttribut, String libelle, Object objet, Object valeur, int style) {
		super(nomAttribut, libelle, objet, valeur, style);
	}

	/**
	 * Returns the selection converted by GLS.getString, not a Boolean; use getBoolean for the raw
	 * state.
	 */
	public Object getValeur() {
		return GLS.getString(check.isSelected());
	}

	public boolean getBoolean() {
		return this.check.isSelected();
	}

	/**
	 * Creates the box here rather than in initialisationUIHandle, so it exists before the UI is
	 * assembled.
	 */
	public void initialisationHandle() {
		if (this.definition != null) {
			this.check = new JCheckBox(GLS.getString(this.definition));
		} else {
			this.check = new JCheckBox();
		}
		this.check.setBackground(GlsUI.COULEUR_FOND_CHECKBOX);
		this.check.setFont(GlsUI.FONT_CHECKBOX);
	}

	public String getPhrase() {
		return this.getPhrase(check.isSelected());
	}

	/**
	 * Text that GLS.getBoolean cannot read is taken as false.
	 */
	public String getPhrase(String valeur) {
		return this.getPhrase(GLS.getBoolean(valeur, false));
	}

	/**
	 * A non-empty definition wins over libelle as the label, so the phrase names the same text
	 * shown beside the box.
	 */
	public String getPhrase(boolean check) {
		String leLibelle = "";
		if (!GLS.estVide(GLS.getString(this.definition))) {
			leLibelle = GLS.getString(this.definition);
		} else {
			leLibelle = this.libelle;
		}
		if (check) {
			return this.getPhrase(leLibelle, "oui");
		} else {
			return this.getPhrase(leLibelle, "non");
		}
	}

	public void initialisationUIHandle() {
		this.initialiser(UI.creerPanneauAffichage(style, libelle, GlsUI.getImageStyleDefaut(style), check, hauteur), false);
	}

	public void setValeur(Object valeur) {
		// The value goes through text first, so Boolean and String inputs follow the same
		// conversion.
		check.setSelected(GLS.getBoolean(GLS.getString(valeur)));
	}

	public void addActionListener(ActionListener listener) {
		this.check.addActionListener(listener);
		// The action command is set to the field name so one listener shared by several fields can
		// tell which one fired.
		this.check.setActionCommand(this.nom);
	}

	public void activer(boolean activer) {
		check.setEnabled(activer);
	}

}
