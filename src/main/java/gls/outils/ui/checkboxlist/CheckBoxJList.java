package gls.outils.ui.checkboxlist;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Liste dont chaque ligne est une case à cocher : une ligne cochée est une ligne sélectionnée, et
 * un clic coche ou décoche sa ligne sans toucher aux autres.
 */
public class CheckBoxJList extends JList {

	public CheckBoxJList() {
		this(new Vector());
	}

	public CheckBoxJList(Vector elements) {
		super(elements);
		setSelectionModel(new DefaultListSelectionModel() {
			/** Vrai dès que le geste de souris en cours a basculé sa ligne */
			private boolean geste;

			@Override
			public void setSelectionInterval(int debut, int fin) {
				// A press and the drag after it call here many times; only the first call of a
				// gesture toggles, so dragging does not flip the row back and forth.
				if (!geste) {
					if (isSelectedIndex(debut)) {
						removeSelectionInterval(debut, fin);
					} else {
						addSelectionInterval(debut, fin);
					}
				}
				// Stays true only while the mouse is down; a lone call, from the keyboard or from
				// code, leaves it false so the next call toggles too.
				geste = getValueIsAdjusting();
			}

			@Override
			public void setValueIsAdjusting(boolean ajustement) {
				super.setValueIsAdjusting(ajustement);
				if (!ajustement) {
					// Releasing the mouse ends the gesture, so the next click toggles again.
					geste = false;
				}
			}
		});
		setCellRenderer(new ListCellRenderer() {
			// One check box is reused for every row, so each call must set every property it
			// shows.
			private final JCheckBox caseACocher = new JCheckBox();

			public Component getListCellRendererComponent(JList liste, Object valeur, int indice, boolean coche, boolean focus) {
				caseACocher.setText(String.valueOf(valeur));
				// The tick follows the selection, so estCoche and the display always agree.
				caseACocher.setSelected(coche);
				caseACocher.setEnabled(liste.isEnabled());
				caseACocher.setFont(liste.getFont());
				caseACocher.setBackground(liste.getBackground());
				return caseACocher;
			}
		});
	}

	public boolean estCoche(int indice) {
		return isSelectedIndex(indice);
	}

	public void selectionnerIndice(int indice, boolean coche) {
		if (coche) {
			addSelectionInterval(indice, indice);
		} else {
			removeSelectionInterval(indice, indice);
		}
	}
}
