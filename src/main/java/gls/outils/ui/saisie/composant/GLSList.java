/*
 * Multi-select list field. Its contents and cell renderer come from a GLSListDefinition, built
 * from definition when that is a Vector, a renderer or a definition itself. reinitialisationListe
 * reloads data into the existing JList, or builds one when none exists yet. setValeur either
 * reloads the list or selects the entries matching the given value or values. The class listens to
 * its own selection, though valueChanged does nothing here.
 */
package gls.outils.ui.saisie.composant;

import gls.outils.GLS;
import gls.outils.GLSHashMap;
import gls.outils.ui.GlsUI;
import gls.outils.ui.saisie.composant.definition.GLSListDefinition;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Composant de saisie d'une liste classique<br>
 * /!\<b>Gère la sélection d'éléments</b>/!\<br>
 */

public class GLSList extends ComposantSaisieGLS implements ListSelectionListener {

	protected JList liste;

	protected GLSListDefinition listeDefinition;

	public GLSList(GLSHashMap hashMap) {
		super(hashMap);
	}

	public GLSList(int style, String nomAttribut, String libelle, Object objet, Object valeur, int hauteur) {
		super(style, nomAttribut, libelle, objet, valeur, hauteur);
	}

	public GLSList(int style, String nomAttribut, String libelle, Object objet, Object valeur, String imageStyle, int hauteur, int largeur) {
		super(style, nomAttribut, libelle, objet, valeur, imageStyle, hauteur, largeur);
	}

	public GLSList(int style, String nomAttribut, String libelle, Object objet, Object valeur, String imageStyle, int hauteur) {
		super(style, nomAttribut, libelle, objet, valeur, imageStyle, hauteur);
	}

	public GLSList(String nomAttribut, String libelle, Object objet, Object valeur, int style) {
		super(nomAttribut, libelle, objet, valeur, style);
	}

	/**
	 * Returns an Object array of all selected values, empty when nothing is selected.
	 */
	public Object getValeur() {
		return this.liste.getSelectedValues();
	}

	/**
	 * Only the first of the selected values is returned. When nothing is selected, an Exception is
	 * thrown rather than null returned.
	 */
	public Object getPremierElementSelectionne() throws Exception {
		if (GLS.estVide(this.liste.getSelectedValues())) {
			throw new Exception("AUCUN ELEMENT SELECTIONNE");
		}
		return this.liste.getSelectedValues()[0];
	}

	/**
	 * Reuses the current definition when there is one, so its renderer is kept while the elements
	 * change.
	 */
	public void reinitialisationListe(java.util.Vector elements) {
		if (this.listeDefinition != null) {
			this.listeDefinition.setVector(elements);
		} else {
			this.listeDefinition = new GLSListDefinition(elements);
		}
		this.reinitialisationListe(listeDefinition);
	}

	/**
	 * With a null definition or no JList yet, a new JList is built instead of updated. An empty
	 * element vector leaves the shown data as it was, but a renderer is still applied.
	 */
	public void reinitialisationListe(GLSListDefinition listeDefinition) {
		if (listeDefinition == null || this.liste == null) {
			this.initialisationListe(listeDefinition);
		} else {
			if (listeDefinition.getListCellRenderer() != null) {
				this.liste.setCellRenderer(listeDefinition.getListCellRenderer());
			}
			if (!GLS.estVide(listeDefinition.getVector())) {
				this.liste.setListData(listeDefinition.getVector());
			}
			this.liste.revalidate();
			this.liste.repaint();
		}
	}

	/**
	 * Builds a new JList each time. Colours, font and the selection listener are added only by
	 * initialisationHandle.
	 */
	public void initialisationListe(GLSListDefinition listeDefinition) {
		if (listeDefinition != null) {
			if (!GLS.estVide(listeDefinition.getVector())) {
				this.liste = new JList(listeDefinition.getVector());
			} else {
				this.liste = new JList();
			}
			if (listeDefinition.getListCellRenderer() != null) {
				this.liste.setCellRenderer(listeDefinition.getListCellRenderer());
			}
		} else {
			this.liste = new JList();
		}
	}

	/**
	 * Any other definition type gives an empty default definition, so liste is never null
	 * afterwards.
	 */
	public void initialisationHandle() {
		if (this.definition instanceof java.util.Vector) {
			this.listeDefinition = new GLSListDefinition((java.util.Vector<?>) this.definition);
		} else if (this.definition instanceof ListCellRenderer) {
			this.listeDefinition = new GLSListDefinition((ListCellRenderer) this.definition);
		} else if (this.definition instanceof GLSListDefinition) {
			this.listeDefinition = (GLSListDefinition) this.definition;
		} else {
			this.listeDefinition = new GLSListDefinition();
		}
		this.initialisationListe(this.listeDefinition);
		this.liste.setBackground(GlsUI.COULEUR_FOND_LISTE);
		this.liste.setFont(GlsUI.FONT_LISTE);
		this.liste.addListSelectionListener(this);
	}

	public void initialisationUIHandle() {
		// The list is wrapped in a scroll pane so long lists stay within the row height.
		this.initialiser(UI.creerPanneauAffichage(style, libelle, GlsUI.getImageStyleDefaut(style), UI.getScollPane(this.liste), hauteur), true);
	}

	/**
	 * A GLSListDefinition reloads the list. A Vector clears the selection and then adds each
	 * element found in the list, one index at a time. Any other value replaces the selection with
	 * its single match. Index results that GLS.estNulle accepts are skipped.
	 */
	public void setValeur(Object valeur) {
		if (valeur instanceof GLSListDefinition) {
			this.reinitialisationListe((GLSListDefinition) valeur);
		} else {
			if (valeur instanceof java.util.Vector) {
				Vector elements = (Vector) valeur;
				this.liste.clearSelection();
				for (Object element : elements) {
					int indiceFin = GLS.getIndiceObjetListe(this.liste, element);
					if (!GLS.estNulle(indiceFin)) {
						this.liste.addSelectionInterval(indiceFin, indiceFin);
					}
				}
			} else {
				int indiceFin = GLS.getIndiceObjetListe(this.liste, valeur);
				if (!GLS.estNulle(indiceFin)) {
					this.liste.setSelectedIndex(indiceFin);
				}
			}
		}
	}

	public int getNbElements() {
		return this.liste.getModel().getSize();
	}

	public void activer(boolean activer) {
		this.liste.setEnabled(activer);
	}

	/**
	 * Called on every selection change because initialisationHandle registers this instance.
	 */
	public void valueChanged(ListSelectionEvent event) {
	}

	public GLSListDefinition getListeDefinition() {
		return listeDefinition;
	}

	/**
	 * Goes through reinitialisationListe instead of only storing the field, so the JList shows the
	 * new data.
	 */
	public void setListeDefinition(GLSListDefinition listeDefinition) {
		this.reinitialisationListe(listeDefinition);
	}

}
