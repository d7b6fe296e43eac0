/*
 * Entry field choosing one value from a list, shown as a Swing combo box. Its items come from
 * definition: a Vector, a String array, or one String with ';' between items. Otherwise the box
 * starts empty. setDefinition can swap the items later. getValeur gives the selected item, or ""
 * when nothing is selected.
 */
package gls.outils.ui.saisie.composant;

import gls.outils.GLS;
import gls.outils.GLSHashMap;
import gls.outils.ui.GlsUI;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.border.Border;

/**
 * Composant de saisie d'un attribut d'une liste<br>
 * <i>Exemple : Code Postal, Pays, etc...</i><br>
 * 
 * 
 */

public class GLSComboBox extends ComposantSaisieGLS {

	public final static String TYPE = "GLSComboBox";

	private JComboBox combo;

	public GLSComboBox(int style, String nomAttribut, String libelle, Object objet, Object valeur, String imageStyle, int hauteur) {
		// 416 is forwarded to the parent constructor as its last argument.
		super(style, nomAttribut, libelle, objet, valeur, imageStyle, hauteur, 416);
	}

	public GLSComboBox(String nomAttribut, String libelle, Object objet, Object valeur, int style) {
		super(nomAttribut, libelle, objet, valeur, style);
	}

	public GLSComboBox(int style, String nomAttribut, String libelle, Object objet, Object valeur, int hauteur) {
		super(style, nomAttribut, libelle, objet, valeur, hauteur);
	}

	public GLSComboBox(GLSHashMap hashMap) {
		super(hashMap);
	}

	/**
	 * Index -1 means no selection; "" is returned then instead of null.
	 */
	public Object getValeur() {
		if (combo.getSelectedIndex() != -1) {
			return combo.getSelectedItem();
		}
		return "";
	}

	/**
	 * Sets the border on the inner combo, not on the surrounding panel.
	 */
	public void serBorder(Border border) {
		combo.setBorder(border);
	}

	public void initialisationHandle() {
		if (this.definition != null) {
			if (this.definition instanceof Vector) {
				combo = new JComboBox((Vector) this.definition);
			} else if (this.definition instanceof String[]) {
				combo = new JComboBox((String[]) this.definition);
			} else if (this.definition instanceof String) {
				// A single String is handed to GLS.getTableauString with ";" as separator, e.g.
				// "France;Belgique" for two entries.
				combo = new JComboBox(GLS.getTableauString((String) this.definition, ";"));
			} else {
				combo = new JComboBox();
			}
		} else {
			combo = new JComboBox();
		}
		this.combo.setBackground(GlsUI.COULEUR_FOND_COMBOBOX);
		this.combo.setFont(GlsUI.FONT_COMBOBOX);
	}

	/**
	 * null keeps the current items; a new model replaces them and the previous selection with
	 * them.
	 */
	public void setDefinition(String[] data) {
		if (data != null) {
			this.combo.setModel(new DefaultComboBoxModel(data));
		}
		this.combo.repaint();
		this.combo.revalidate();
	}

	public void addActionListener(ActionListener listener) {
		this.combo.addActionListener(listener);
		this.combo.setActionCommand(this.nom);
	}

	public void initialisationUIHandle() {
		this.initialiser(UI.creerPanneauAffichage(style, libelle, GlsUI.getImageStyleDefaut(style), combo, hauteur), false);
	}

	public void setValeur(Object valeur) {
		// For a non-editable combo, Swing ignores an item that is not among the entries and keeps
		// the current selection.
		combo.setSelectedItem(valeur);
	}

	public void activer(boolean actif) {
		combo.setEnabled(actif);
	}

}
