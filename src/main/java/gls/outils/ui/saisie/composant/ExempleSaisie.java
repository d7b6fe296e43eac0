/*
 * Builds a window that stacks seven input components vertically, each with its own starting value,
 * so they can be seen side by side. All of the building runs inside invokeLater, because Swing
 * components should be created and shown on the event dispatch thread.
 */
package gls.outils.ui.saisie.composant;

import gls.outils.ui.GlsUI;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Exemple : une fenêtre montrant les sept composants de saisie, chacun avec une valeur.
 */
public class ExempleSaisie {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			Vector<String> pays = new Vector<String>(Arrays.asList("France", "Belgique", "Suisse"));
			JPanel formulaire = new JPanel();
			formulaire.setLayout(new BoxLayout(formulaire, BoxLayout.Y_AXIS));
			// The components do not share one argument order: some take the name, label and value
			// first and the style last, while others start with the style.
			formulaire.add(new GLSCalendarBox("debut", "Début", GLSCalendarBox.TYPE_DATE_HEURE, "17/05/2024 14:30", GlsUI.STYLE_OBLIGATOIRE));
			formulaire.add(new GLSCheckBox("balise", "Balisage", "Balisage posé", Boolean.TRUE, GlsUI.STYLE_NORMAL));
			formulaire.add(new GLSComboBox("voie", "Voie", "Gauche;Centre;Droite", "Centre", GlsUI.STYLE_OBLIGATOIRE));
			formulaire.add(new GLSList(GlsUI.STYLE_NORMAL, "pays", "Pays", pays, "Belgique", 70));
			// Checked values are written as one text with ';' between them, the GLS.SEPARATEUR
			// form, while the choices are passed as an array.
			formulaire.add(new GLSListCheckBox(GlsUI.STYLE_NORMAL, "Équipes", "equipes", "Nord;Est", new String[] { "Nord", "Sud", "Est" }, 70));
			formulaire.add(new GLSMultiCheckBox("Engins", "engins", "Saleuse;Fourgon", "Saleuse;Fourgon;Camion", GlsUI.STYLE_NORMAL));
			formulaire.add(new GLSRadioBox("Sens", "sens", "Les deux", "Croissant;Décroissant;Les deux", GlsUI.STYLE_NORMAL));
			JFrame fenetre = new JFrame("Composants de saisie");
			// DISPOSE_ON_CLOSE frees only this window, so closing it lets the JVM stop once no
			// other window or thread keeps it running.
			fenetre.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			fenetre.add(formulaire);
			// pack sizes the window to the preferred heights of the stacked rows.
			fenetre.pack();
			fenetre.setVisible(true);
		});
	}
}
