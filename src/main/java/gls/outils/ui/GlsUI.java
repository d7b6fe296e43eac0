package gls.outils.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Couleurs, polices et panneaux communs des composants de saisie.
 */
public class GlsUI {

	/** Styles d'affichage d'un composant : champ simple ou champ obligatoire */
	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_OBLIGATOIRE = 1;

	/** Largeur de la colonne des libellés, pour que les champs d'un formulaire s'alignent */
	public static final int LARGEUR_LIBELLE = 150;

	/**
	 * Public and not final so the application can change them; a panel reads them when it is
	 * built, so a change only reaches panels built afterwards.
	 */
	public static Color COULEUR_FOND_PANNEAU = Color.WHITE;
	public static Color COULEUR_FOND_CHECKBOX = Color.WHITE;
	public static Color COULEUR_FOND_COMBOBOX = Color.WHITE;
	public static Color COULEUR_FOND_LISTE = Color.WHITE;
	public static Color COULEUR_FOND_RADIO = Color.WHITE;

	public static Font FONT_CALENDRIER = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static Font FONT_CHECKBOX = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static Font FONT_COMBOBOX = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static Font FONT_LISTE = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static Font FONT_RADIO = new Font(Font.DIALOG, Font.PLAIN, 12);

	/**
	 * @return l'image (ressource) montrée devant le libellé d'un composant de ce style, null sans
	 *         image
	 */
	public static String getImageStyleDefaut(int style) {
		// Any style other than STYLE_OBLIGATOIRE gives no image.
		return style == STYLE_OBLIGATOIRE ? "/gls/outils/ui/obligatoire.png" : null;
	}

	/**
	 * Panneau d'un composant de saisie : son libellé, avec l'image du style, à gauche du composant,
	 * sur la hauteur donnée.
	 */
	public static JPanel creerPanneauAffichage(int style, String libelle, String imageStyle, Component composant, int hauteur) {
		// 4 px gap between the label and the field.
		JPanel panneau = new JPanel(new BorderLayout(4, 0));
		panneau.setBackground(COULEUR_FOND_PANNEAU);
		JLabel etiquette = new JLabel(libelle);
		// Looked up on the classpath; a missing resource gives null and the label shows without an
		// icon.
		URL image = imageStyle == null ? null : GlsUI.class.getResource(imageStyle);
		if (image != null) {
			etiquette.setIcon(new ImageIcon(image));
		}
		etiquette.setPreferredSize(new Dimension(LARGEUR_LIBELLE, hauteur));
		panneau.add(etiquette, BorderLayout.WEST);
		panneau.add(composant, BorderLayout.CENTER);
		// Keeps the natural width but asks for exactly the given height, whatever the field would
		// ask.
		panneau.setPreferredSize(new Dimension(panneau.getPreferredSize().width, hauteur));
		return panneau;
	}

	public static JScrollPane getScollPane(Component composant) {
		return new JScrollPane(composant);
	}
}
