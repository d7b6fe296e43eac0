/*
 * Date and/or time entry field whose mode comes from its definition: date only, time only, or
 * both. A date picker and two combos (hours 00–23, minutes 00–59) are laid out according to that
 * mode. One shared Calendar field holds the value. setValeur pushes a value into the widgets.
 * getValeur, getCalendar and getString first pull the widget state back into that Calendar and
 * then read it. The widgets only exist after initialisationUIHandle, so setValeur and activer need
 * it to have run.
 */
package gls.outils.ui.saisie.composant;

import gls.outils.GLS;
import gls.outils.GLSDate;
import gls.outils.GLSHashMap;
import gls.outils.ui.GlsUI;
import gls.outils.ui.saisie.composant.definition.MonCalendrier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Composant de saisie d'un attribut DATE<br>
 */
public class GLSCalendarBox extends ComposantSaisieGLS {

	/**
	 * Mode codes for typeCalendrier; they choose the layout, which widgets feed the Calendar, and
	 * the text format.
	 */
	public final static int TYPE_DATE_HEURE = 0;
	public final static int TYPE_DATE = 1;
	public final static int TYPE_HEURE = 2;

	public final static String TYPE = "GLSCalendarBox";


	
	/**
	 * Shared by every instance and filled once in the static block, so HEURE[i] is the label for
	 * hour i and MINUTE[i] for minute i.
	 */
	public static String[] HEURE;
	public static String[] MINUTE;

	/**
	 * Two-digit integer format with no grouping, e.g. 5 gives "05" and 23 gives "23", so the combo
	 * labels line up.
	 */
	public static NumberFormat numberFormat;
	private int typeCalendrier;

	/**
	 * Replaced by setValeur and written back into by initialisationCalendrier, so callers of
	 * getValeur or getCalendar get this very instance.
	 */
	private Calendar calendar;
	private JComboBox jcbMinutes;
	private JComboBox jcbHeures;
	private MonCalendrier calendarComboBox;
	private JPanel panneauDate;
	private JPanel jpHeure;
	

	static {
		numberFormat = NumberFormat.getIntegerInstance();
		numberFormat.setMinimumIntegerDigits(2);
		numberFormat.setMaximumFractionDigits(0);
		numberFormat.setGroupingUsed(false);
		HEURE = new String[24];
		for (int i = 0; i < HEURE.length; i++) {
			HEURE[i] = numberFormat.format(i);
		}

		MINUTE = new String[60];
		for (int i = 0; i < MINUTE.length; i++) {
			MINUTE[i] = numberFormat.format(i);
		}
	}

	public final static int LARGEUR_DATE_DEFAUT = 60;
	public final static int LARGEUR_HEURE_DEFAUT = 120;


	
	public GLSCalendarBox(GLSHashMap hashMap) {
		super(hashMap);
	}

	public GLSCalendarBox(String nomAttribut, String libelle, Object objet, Object valeur, int style) {
		super(nomAttribut, libelle, objet, valeur, style);
	}

	public GLSCalendarBox(int style, String nomAttribut, String libelle, Object objet, Object valeur, int hauteur) {
		super(style, nomAttribut, libelle, objet, valeur, hauteur);
	}

	public GLSCalendarBox(int style, String nomAttribut, String libelle, Object objet, Object valeur, String imageStyle, int hauteur) {
		super(style, nomAttribut, libelle, objet, valeur, imageStyle, hauteur);
	}

	public GLSCalendarBox(int style, String nomAttribut, String libelle, Object objet, Object valeur, String imageStyle, int hauteur, int sousStyle) {
		super(style, nomAttribut, libelle, objet, valeur, imageStyle, hauteur, sousStyle);
	}

	public void activer(boolean activer) {
		calendarComboBox.setEnabled(activer);
		jcbHeures.setEnabled(activer);
		jcbMinutes.setEnabled(activer);
	}

	/**
	 * Combo indices equal their values because label i is at index i: selecting "07" and "30"
	 * gives 07:30 on today's date.
	 */
	private Date getDateHeure() {
		Calendar cal = GLSDate.maintenant();
		cal.set(Calendar.HOUR_OF_DAY, jcbHeures.getSelectedIndex());
		cal.set(Calendar.MINUTE, jcbMinutes.getSelectedIndex());
		return cal.getTime();
	}

	/**
	 * Copies only the parts the mode shows into calendar; in date-and-time mode the date goes
	 * first and the hour is written last.
	 */
	private void initialisationCalendrier() {
		switch (this.typeCalendrier) {
		case TYPE_DATE:
			GLSDate.copie(this.calendarComboBox.getDate(), calendar);
			break;
		case TYPE_HEURE:
			GLSDate.setHeure(calendar, getDateHeure());
			break;
		case TYPE_DATE_HEURE:
			GLSDate.copie(this.calendarComboBox.getDate(), calendar);
			GLSDate.setHeure(calendar, getDateHeure());
		}

	}

	/**
	 * Refreshes calendar from the widgets and returns the shared instance itself, so later edits
	 * to the widgets change it on the next read.
	 */
	public Object getValeur() {
		this.initialisationCalendrier();
		return calendar;
	}

	/**
	 * Picks the format from the mode; an unknown mode code gives "" without reading the widgets.
	 */
	public String getString() {
		switch (this.typeCalendrier) {
		case TYPE_DATE:
			return this.getString(GLSDate.formatDateJour);
		case TYPE_HEURE:
			return this.getString(GLSDate.formatHeure);
		case TYPE_DATE_HEURE:
			return this.getString(GLSDate.formatDate);
		}
		return "";
	}

	/**
	 * Unlike getString, an unknown mode falls back to formatDate; setValeur uses this to parse
	 * strings.
	 */
	private DateFormat getDateFormat() {
		switch (this.typeCalendrier) {
		case TYPE_DATE:
			return GLSDate.formatDateJour;
		case TYPE_HEURE:
			return GLSDate.formatHeure;
		case TYPE_DATE_HEURE:
			return GLSDate.formatDate;
		}
		return GLSDate.formatDate;
	}

	/**
	 * The widgets are read first, so the text reflects what is shown, not the last value set.
	 */
	public String getString(DateFormat format) {
		this.initialisationCalendrier();
		GLS.getLogs().debug(GLSDate.toDate(this.calendar, format));
		return GLSDate.toDate(this.calendar, format);
	}

	public Calendar getCalendar() {
		this.initialisationCalendrier();
		return this.calendar;
	}

	public void initialisationHandle() {
		// The mode is read from definition, with TYPE_DATE_HEURE passed to GLS.getInt as well.
		typeCalendrier = GLS.getInt(definition, TYPE_DATE_HEURE);
		this.calendar = java.util.GregorianCalendar.getInstance();

	}

	public void initialisationUIHandle() {
		panneauDate = new JPanel(new BorderLayout());
		jcbHeures = new JComboBox(HEURE);
		jcbMinutes = new JComboBox(MINUTE);
		jcbHeures.setFont(GlsUI.FONT_CALENDRIER);
		jcbMinutes.setFont(GlsUI.FONT_CALENDRIER);
		jpHeure = new JPanel(new GridLayout(1, 2, 4, 4));
		jpHeure.add(jcbHeures);
		jpHeure.add(jcbMinutes);
		jpHeure.setBackground(Color.white);
		jcbHeures.setBackground(Color.white);
		jcbMinutes.setBackground(Color.white);
		// Preselects the current hour and minute before any value is set.
		setDateHeure(GLSDate.maintenant());
		GLS.fixerTailleObjet(jpHeure, LARGEUR_HEURE_DEFAUT, hauteur);
		calendarComboBox = new MonCalendrier(hauteur);
		calendarComboBox.setFont(GlsUI.FONT_CALENDRIER);
		// The date picker is drawn 5 pixels shorter than the row height.
		GLS.fixerTailleObjet(calendarComboBox, LARGEUR_DATE_DEFAUT, hauteur - 5);
		panneauDate.setBackground(Color.WHITE);

		switch (this.typeCalendrier) {
		case TYPE_DATE:
			panneauDate.add(calendarComboBox, "Center");
			break;
		case TYPE_HEURE:
			panneauDate.add(jpHeure, "Center");
			break;
		case TYPE_DATE_HEURE:
			panneauDate.add(calendarComboBox, "Center");
			panneauDate.add(jpHeure, "East");
			break;
		}
		// Only the panel for the mode is added; in date-and-time mode the picker fills the centre
		// and the time combos sit to its east.
		this.initialiser(UI.creerPanneauAffichage(style, libelle, GlsUI.getImageStyleDefaut(style), panneauDate, hauteur), false);
	}

	/**
	 * A Calendar is kept by reference. A String is parsed with the mode's format, and a parse
	 * failure falls back to now. Any other value, null included, also ends up as now. The result
	 * is then shown in both the picker and the time combos.
	 */
	public void setValeur(Object valeur) {
		if (valeur instanceof java.util.Calendar) {
			this.calendar = (Calendar) valeur;
		} else if (valeur instanceof String) {
			try {
				this.calendar = GLSDate.toDate((String) valeur, this.getDateFormat());
			} catch (Exception e) {
				this.calendar = java.util.GregorianCalendar.getInstance();
				e.printStackTrace();
			}
		} else {
			this.calendar = null;
		}
		if (this.calendar == null) {
			this.calendar = java.util.GregorianCalendar.getInstance();
		}
		this.calendarComboBox.setDate(calendar.getTime());
		this.setDateHeure(calendar);
	}

	/**
	 * Hour 14 and minute 5 select indices 14 and 5, which show "14" and "05".
	 */
	private void setDateHeure(Calendar cal) {
		this.jcbHeures.setSelectedIndex(cal.get(Calendar.HOUR_OF_DAY));
		this.jcbMinutes.setSelectedIndex(cal.get(Calendar.MINUTE));
	}

}
