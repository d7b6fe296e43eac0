/*
 * Gives an intervention's start and end. Each is either set explicitly or, when null, taken as the
 * earliest or latest timestamp among the values of the dates map. Duration and ordering are both
 * built on these two getters.
 */
package com.normetec.prismcentral.beans;

import java.sql.Timestamp;
import java.util.HashMap;

public class DebutFinIntervention implements Comparable<DebutFinIntervention>{

	private Timestamp dateDebut;
	private Timestamp dateFin;

	private HashMap<String,Timestamp> dates;
	
	/**
	 * An explicit dateDebut wins over the map; with neither a field value nor a map, the method
	 * returns null.
	 */
	public Timestamp getDateDebut() {
		if(dateDebut != null)
		{
			return dateDebut;
		}
		Timestamp first = null;
		if(dates != null)
		{
			for(Timestamp ts:dates.values()){
				if(first==null || first.after(ts)){
					first=ts;
				}
			}
		}
		return first;
	}
	public void setDateDebut(Timestamp dateDebut) {
		this.dateDebut = dateDebut;
	}
	public Timestamp getDateFin() {
		if(dateFin != null)
		{
			return dateFin;
		}
		Timestamp max = null;
		if(dates != null)
		{
			for(Timestamp ts:dates.values()){
				if(max == null || max.before(ts)){
					max = ts;
				}
			}
		}
		return max;
	}
	public void setDateFin(Timestamp dateFin) {
		this.dateFin = dateFin;
	}
	
	/**
	 * Each time is cut to whole seconds before subtracting, then the hours are rounded to two
	 * decimals: 08:00 to 08:20 gives 1200 s, then 0.3333 h, then 0.33. If either end is missing
	 * the method returns -1.
	 */
	public double getDuree()
	{
		if(getDateDebut() != null && getDateFin() != null)
		{
			double secondes = getDateFin().getTime()/1000-getDateDebut().getTime()/1000;
			return ((double)Math.round(secondes/3600 * 100))/100;
		}
		return -1;
	}
	public HashMap<String, Timestamp> getDates() {
		return dates;
	}
	public void setDates(HashMap<String, Timestamp> dates) {
		this.dates = dates;
	}
	
	/**
	 * Both objects need a start, either from the field or from the map, or the call throws
	 * NullPointerException.
	 */
	public int compareTo(DebutFinIntervention o)
	{
		return getDateDebut().compareTo(o.getDateDebut());
	}
	
}
