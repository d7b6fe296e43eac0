/*
 * Wraps a checkbox list as an input field whose value is the set of ticked items.
 * initialisationHandle turns the definition into a GLSListDefinition and builds the CheckBoxJList
 * from it. The definition can be a Vector, an Object array, a cell renderer or a
 * GLSListDefinition. initialisationUIHandle then wraps that list in a scroll pane, so it needs the
 * list to exist already. Values are read from the list's selected values, while setValeur either
 * reloads the contents or ticks the items it can match.
 */
package gls.outils.ui.saisie.composant;

import gls.outils.GLS;
import gls.outils.GLSHashMap;
import gls.outils.ui.checkboxlist.CheckBoxJList;
import gls.outils.ui.saisie.composant.definition.GLSListDefinition;

import java.util.Vector;

import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GLSListCheckBox extends ComposantSaisieGLS implements ListSelectionListener {
	protected GLSListDefinition listeDefinition;
	private CheckBoxJList liste;

	public GLSListCheckBox(GLSHashMap map) {
		super(map);
	}

	public GLSListCheckBox(int style, String libelle, String nom, Object valeur, Object definition, int hauteur) {
		super(style, nom, libelle, definition, valeur, hauteur);
	}
	
	public GLSListCheckBox(int style, String libelle, String nom, Object valeur, Object definition, String aide, int hauteur, int largeur) {
		super(style, nom, libelle, definition, valeur, aide, hauteur, largeur);
	}
	
	public GLSListCheckBox(int style, String libelle, String nom, Object valeur, Object definition, String aide,
			int hauteur) {
		super(style, nom, libelle, definition, valeur, aide, hauteur);
	}

	public GLSListCheckBox(String libelle, String nom, Object valeur, Object definition, int style) {
		super(nom, libelle, definition, valeur, style);
	}

	public Object getValeur() {
		return liste.getSelectedValues();
	}
	
	public String getString() {
		return GLS.getString(liste.getSelectedValues());
	}
	
	
	public Object getPremierElementSelectionne() throws Exception {
		// Throws instead of returning null, so callers must handle the case where nothing is
		// selected.
		if (GLS.estVide(liste.getSelectedValues())) {
			throw new Exception("AUCUN ELEMENT SELECTIONNE");
		}
		
		return liste.getSelectedValues()[0];
	}

	/**
	 * Reuses the current definition when there is one, so a renderer set earlier is kept; a new
	 * definition is created only on first use, then the definition overload takes over.
	 */
	public void reinitialisationListe(Vector liste) {
		if (listeDefinition != null) {
			listeDefinition.setVector(liste);
		} else {
			listeDefinition = new GLSListDefinition(liste);
		}
		
		reinitialisationListe(listeDefinition);
	}

	public void reinitialisationListe(GLSListDefinition listeDefinition) {
		
		// Updates in place only when both a definition and a built list exist; otherwise a list is
		// built from the definition.
		if (listeDefinition != null && this.liste != null) {
			if (listeDefinition.getListCellRenderer() != null) {
				this.liste.setCellRenderer(listeDefinition.getListCellRenderer());
			}
			
			// An empty or missing vector leaves the current items on screen, so this path cannot
			// clear the list.
			if (!GLS.estVide(listeDefinition.getVector())) {
				this.liste.setListData(listeDefinition.getVector());
			}
			
			// Revalidating and repainting make the new data and renderer show at once.
			this.liste.revalidate();
			this.liste.repaint();
		} else {
			initialisationListe(listeDefinition);
		}
	}

	public void initialisationListe(GLSListDefinition listeDefinition) {

		if (listeDefinition != null) {
			// Empty data gives a CheckBoxJList built with no items instead of one built from an
			// empty vector.
			if (!GLS.estVide(listeDefinition.getVector())) {
				this.liste = new CheckBoxJList(listeDefinition.getVector());
			} else {
				this.liste = new CheckBoxJList();
			}

			if (listeDefinition.getListCellRenderer() != null) {
				this.liste.setCellRenderer(listeDefinition.getListCellRenderer());
			}
		} else {
			this.liste = new CheckBoxJList();
		}

	}

	@Override
	public void initialisationHandle() {
		// Each accepted kind of definition becomes a GLSListDefinition, and an Object array is
		// converted to a Vector first. Any other value yields an empty definition, so
		// listeDefinition is non-null when initialisationListe runs.
		if (definition instanceof Vector) {
			this.listeDefinition = new GLSListDefinition((Vector) definition);
		} else if (definition instanceof Object[]) {
			this.listeDefinition = new GLSListDefinition(GLS.getVector((Object[]) definition));
		} else if (definition instanceof ListCellRenderer) {
			this.listeDefinition = new GLSListDefinition((ListCellRenderer) definition);
		} else if (definition instanceof GLSListDefinition) {
			this.listeDefinition = (GLSListDefinition) definition;
		} else {
			this.listeDefinition = new GLSListDefinition();
		}
		
		initialisationListe(listeDefinition);

		this.liste.setBackground(UI.COULEUR_FOND_LISTE);
		this.liste.setFont(UI.FONT_LISTE);

		// Registers this component for selection events, which go to valueChanged.
		this.liste.addListSelectionListener(this);

	}

	@Override
	public void initialisationUIHandle() {
		this.initialiser(UI.creerPanneauAffichage(style, libelle, UI.getImageStyleDefaut(style), UI.getScollPane(liste),
				hauteur), true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setValeur(Object valeur) {
		// A definition replaces the list contents; every other value only adds ticks to matching
		// items and never clears the ones already ticked.
		if (valeur instanceof GLSListDefinition) {
			reinitialisationListe((GLSListDefinition) valeur);
		} else if (valeur instanceof Vector) {
			for (Object elt : (Vector) valeur) {
				// An element counts only when GLS.estNulle rejects the index found, and items that
				// are already ticked are left alone.
				int index = GLS.getIndiceObjetListe(liste, elt);

				if (!GLS.estNulle(index) && !liste.estCoche(index)) {
					liste.selectionnerIndice(index, true);
				}
			}
		} else if (valeur instanceof Object[]) {

			for (Object elt : (Object[]) valeur) {
				int index = GLS.getIndiceObjetListe(liste, elt);

				if (!GLS.estNulle(index) && !liste.estCoche(index)) {
					liste.selectionnerIndice(index, true);
				}
			}
		} else {
			// Any other value, such as a single string, is turned into a string array and matched
			// element by element; an empty result ticks nothing.
			String[] liElt = GLS.getTableauString(valeur);

			if (!GLS.estVide(liElt)) {
				for (String elt : liElt) {
					int index = GLS.getIndiceObjetListe(liste, elt);

					if (!GLS.estNulle(index) && !liste.estCoche(index)) {
						liste.selectionnerIndice(index, true);
					}
				}
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
	}

	public int getNbElements() {
		// Counts every item in the model, ticked or not.
		return liste.getModel().getSize();
	}

	public void activer(boolean flag) {
		liste.setEnabled(flag);
	}
	
	
	public GLSListDefinition getListeDefinition() {
		return listeDefinition;
	}

	/**
	 * Goes through reinitialisationListe, so a definition with no vector keeps the current items.
	 */
	public void setListeDefinition(GLSListDefinition listeDefinition) {
		this.reinitialisationListe(listeDefinition);
	}

}
