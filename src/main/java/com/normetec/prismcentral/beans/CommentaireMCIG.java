/*
 * Carries one comment and the values around it as plain get/set pairs, with no checks and no
 * derivation between fields.
 */
package com.normetec.prismcentral.beans;

public class CommentaireMCIG {

	/**
	 * Date and time are kept as two unchecked strings, and dateHeureCom below is a third,
	 * independent one; setting one never updates the others.
	 */
	private String dateCom = null;

	private String heureCom = null;

	private String phrComMcig = null;

	private String mcigId = null;

	private String comMcigId = null;

	private String libelleMaincourante;

	private String equipier;

	/**
	 * Starts at 0, as idEvenement does, until its setter is called.
	 */
	private int idTypePoste;

	private String sna;

	private String nom;

	private long idEvenement;

	private String patrouilleId;

	/**
	 * Starts at -1 rather than 0 and keeps that value until setModuleMetier is called.
	 */
	private int moduleMetier = -1;
	
	/**
	 * Stays false until set, while the String fields above start as null.
	 */
	private boolean patrouilleEnCours = false;
	
	private String dateHeureCom;

	public String getEquipier() {
		return equipier;
	}

	public void setEquipier(String equipier) {
		this.equipier = equipier;
	}

	public int getIdTypePoste() {
		return idTypePoste;
	}

	public void setIdTypePoste(int idTypePoste) {
		this.idTypePoste = idTypePoste;
	}

	public String getDateHeureCom() {
		return dateHeureCom;
	}

	public void setDateHeureCom(String dateHeureCom) {
		this.dateHeureCom = dateHeureCom;
	}

	public String getDateCom() {
		return dateCom;
	}

	public void setDateCom(String dateCom) {
		this.dateCom = dateCom;
	}

	public String getHeureCom() {
		return heureCom;
	}

	public void setHeureCom(String heureCom) {
		this.heureCom = heureCom;
	}

	public void setPhrComMcig(String phrComMcig) {
		this.phrComMcig = phrComMcig;
	}

	public String getPhrComMcig() {
		return phrComMcig;
	}

	public void setMcigId(String mcigId) {
		this.mcigId = mcigId;
	}

	public String getMcigId() {
		return mcigId;
	}

	public void setComMcigId(String comMcigId) {
		this.comMcigId = comMcigId;
	}

	public String getComMcigId() {
		return comMcigId;
	}

	public void setLibelleMaincourante(String libelleMaincourante) {
		this.libelleMaincourante = libelleMaincourante;
	}

	public String getLibelleMaincourante() {
		return libelleMaincourante;
	}

	public String getSna() {
		return sna;
	}

	public void setSna(String sna) {
		this.sna = sna;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public long getIdEvenement() {
		return idEvenement;
	}

	public void setIdEvenement(long idEvenement) {
		this.idEvenement = idEvenement;
	}

	public String getPatrouilleId() {
		return patrouilleId;
	}

	public void setPatrouilleId(String patrouilleId) {
		this.patrouilleId = patrouilleId;
	}

	public int getModuleMetier() {
		return moduleMetier;
	}

	public void setModuleMetier(int moduleMetier) {
		this.moduleMetier = moduleMetier;
	}

	public boolean isPatrouilleEnCours() {
		return patrouilleEnCours;
	}

	public void setPatrouilleEnCours(boolean patrouilleEnCours) {
		this.patrouilleEnCours = patrouilleEnCours;
	}

}
