/*
 * Holds one statistic row identified by delegation, centre and idTroncon, with further descriptive
 * strings and a map from week number to a percentage string. The constructor fixes the three
 * identifying fields and creates an empty map. Setters fill in the rest, add records one
 * percentage per week, and getPourcentage reads it back. Lombok's @ToString generates toString
 * over all fields, the map included.
 */
package com.normetec.prismcentral.beans;

import java.util.HashMap;
import java.util.Map;

import lombok.ToString;

@ToString
public class StatTronconBean {
	String delegation;
	String centre;
	String idTroncon;
	String axe;
	String plod;
	String absd;
	String plof;
	String absf;
	String categorie;
	
	public void setAbsd(String absd) {
		this.absd = absd;
	}

	public void setAbsf(String absf) {
		this.absf = absf;
	}

	public void setAxe(String axe) {
		this.axe = axe;
	}

	public void setCategorie(String categorie) {
		this.categorie = categorie;
	}

	public void setCentre(String centre) {
		this.centre = centre;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public void setIdTroncon(String idTroncon) {
		this.idTroncon = idTroncon;
	}

	public void setPlod(String plod) {
		this.plod = plod;
	}

	public void setPlof(String plof) {
		this.plof = plof;
	}

	/**
	 * Keyed by week number, with values kept as strings rather than parsed numbers. The
	 * constructor creates it empty, but setSemainePourcentage replaces it, and passing null there
	 * makes add and getPourcentage throw NullPointerException.
	 */
	Map<Integer, String> semainePourcentage;

	public void setSemainePourcentage(Map<Integer, String> semainePourcentage) {
		this.semainePourcentage = semainePourcentage;
	}

	public String getDelegation() {
		return delegation;
	}

	public String getCentre() {
		return centre;
	}

	public String getIdTroncon() {
		return idTroncon;
	}
	
	public String getAxe() {
		return axe;
	}

	public String getPlod() {
		return plod;
	}

	public String getAbsd() {
		return absd;
	}

	public String getPlof() {
		return plof;
	}

	public String getAbsf() {
		return absf;
	}

	public String getCategorie() {
		return categorie;
	}
	
	public Map<Integer, String> getSemainePourcentage() {
		return semainePourcentage;
	}

	public StatTronconBean(String delegation,String centre,String idTroncon) {
		this.delegation=delegation;
		this.centre=centre;
		this.idTroncon=idTroncon;
		this.semainePourcentage = new HashMap<Integer, String>();
	}

	/**
	 * Returns null when no value was added for that week; the int is boxed to Integer for the
	 * lookup, so getPourcentage(12) finds what add(annee, 12, "40") stored.
	 */
	public String getPourcentage(int semaine) {
		return this.semainePourcentage.get(semaine);
	}

	/**
	 * True when delegation, centre and idTroncon all match; the other strings and the week map are
	 * not compared. This bean's three fields must be non-null, since String.equals is called on
	 * them. Being an overload, it is picked only when the argument's static type is
	 * StatTronconBean; HashMap, List.contains and similar code call Object.equals instead.
	 */
	public boolean equals(StatTronconBean bean) {
		return this.delegation.equals(bean.delegation) && this.centre.equals(bean.centre)
				&& this.idTroncon.equals(bean.idTroncon);
	}

	/**
	 * The week alone is the key, so a second call for week 12 replaces the first value.
	 */
	public void add(Integer annee, Integer semaine, String pourcentage) {
		this.semainePourcentage.put(semaine, pourcentage);	
	}

}
