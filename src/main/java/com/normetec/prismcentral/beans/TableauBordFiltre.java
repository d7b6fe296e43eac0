/*
 * Carries filter criteria as public fields, so callers read and write them directly without
 * accessors. The full constructor sets every criterion except filtreQueSurDate, which it sets to
 * false, and modulesMetier, which it leaves null; callers assign those two afterwards when needed.
 * The no-arg constructor produces a filter with nothing set.
 */
package com.normetec.prismcentral.beans;

import java.util.Calendar;
import java.util.List;

public class TableauBordFiltre {

	public String emetteur;
	public String emetteurName;
	public String mse;
	
	public String delegation;
	public String centre;
	public int profil;
	public String profilName;
	public Calendar dateDebut;
	public Calendar dateFin;
	public int niveau;
	public String axe;
	public String snm;
	public String erf;
	public String mcig_id;
	public boolean filtreQueSurDate;
	/**
	 * Null from both constructors until assigned directly.
	 */
	public List<Integer> modulesMetier; 
	
	/**
	 * Parameter order differs from field order: the two dates come right after mse, axe comes
	 * before profil, and mcig_id comes before snm and erf. Since most parameters are Strings,
	 * swapped arguments still compile.
	 */
	public TableauBordFiltre(String emetteur,String emetteurName,String mse, Calendar dateDebut, Calendar dateFin,
			String delegation, String centre, String axe, int profil, String profilName,int niveau, String mcig_id, String snm, String erf) {
		this.emetteur=emetteur;
		this.emetteurName=emetteurName;
		this.mse=mse;
		this.delegation = delegation;
		this.centre = centre;
		this.profil=profil;
		this.profilName=profilName;
		this.dateDebut = dateDebut;
		this.dateFin = dateFin;
		this.niveau=niveau;
		this.axe=axe;
		this.snm=snm;
		this.erf=erf;
		this.mcig_id=mcig_id;
		this.filtreQueSurDate=false;
		this.modulesMetier=null;
	}
	
	/**
	 * Leaves every reference null, profil at -1 and niveau at 0.
	 */
	public TableauBordFiltre() {
		this.emetteur=null;
		this.emetteurName=null;
		this.mse=null;
		this.delegation = null;
		this.centre = null;
		this.profil=-1;
		this.profilName=null;
		this.dateDebut = null;
		this.dateFin = null;
		this.niveau=0;
		this.axe=null;
		this.snm=null;
		this.erf=null;
		this.mcig_id=null;
		this.filtreQueSurDate=false;
		this.modulesMetier=null;
	}
	
	
}
