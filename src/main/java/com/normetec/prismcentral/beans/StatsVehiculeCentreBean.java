/*
 * Mutable holder for one centre's vehicle counts (camions and camionsDati) on a given day, with a
 * Calendar date, separate month and day ints and the centre code, all set through plain setters.
 */
package com.normetec.prismcentral.beans;

import java.util.Calendar;

public class StatsVehiculeCentreBean {
	private int camionsDati = 0;
	private int camions = 0;
	/**
	 * Starts at the moment of construction in the default time zone and locale; nothing here keeps
	 * mois and jour in step with it.
	 */
	private Calendar date = Calendar.getInstance();
	private int mois = 0;
	private int jour = 0;
	private String centre = "";

	public int getCamionsDati() {
		return camionsDati;
	}

	public void setCamionsDati(int camionsDati) {
		this.camionsDati = camionsDati;
	}

	public int getCamions() {
		return camions;
	}

	public void setCamions(int camions) {
		this.camions = camions;
	}

	public String getCentre() {
		return centre;
	}

	public void setCentre(String centre) {
		this.centre = centre;
	}

	public int getMois() {
		return mois;
	}

	public void setMois(int mois) {
		this.mois = mois;
	}

	public int getJour() {
		return jour;
	}

	public void setJour(int jour) {
		this.jour = jour;
	}

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// The Calendar is printed through its own toString, which gives a long field dump rather
		// than a formatted date.
		return "StatsCamionsVHCentreBean [camionsDati=" + camionsDati + ", camions=" + camions + ", date=" + date
				+ ", mois=" + mois + ", jour=" + jour + ", centre=" + centre + "]";
	}

}
