package gls.outils.ui.saisie.composant.definition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Choix d'un jour : un champ jour/mois/année que les flèches font défiler.
 */
public class MonCalendrier extends JPanel {

	private final JSpinner jour = new JSpinner(new SpinnerDateModel());

	public MonCalendrier(int hauteur) {
		super(new BorderLayout());
		// Shows only the day, but the model holds a full Date, so getDate can carry a time of day.
		jour.setEditor(new JSpinner.DateEditor(jour, "dd/MM/yyyy"));
		jour.setPreferredSize(new Dimension(jour.getPreferredSize().width, hauteur));
		add(jour, BorderLayout.CENTER);
	}

	public Date getDate() {
		// The cast holds because a SpinnerDateModel only holds Dates.
		return (Date) jour.getValue();
	}

	public void setDate(Date date) {
		jour.setValue(date);
	}

	@Override
	public void setEnabled(boolean actif) {
		super.setEnabled(actif);
		jour.setEnabled(actif);
	}

	@Override
	public void setFont(Font police) {
		super.setFont(police);
		// JPanel sets its font while being built, before the field exists
		if (jour != null) {
			jour.setFont(police);
		}
	}
}
