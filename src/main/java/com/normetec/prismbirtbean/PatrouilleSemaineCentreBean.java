/*
 * Holds one row of figures for a centre and patrouille: created and closed event counts, a
 * closed-within-delay count and a duration. The four-argument constructor delegates to the
 * five-argument one. No constructor sets nbEvtsCloturesDansDelai, so it stays 0 until its setter
 * is called.
 */
package com.normetec.prismbirtbean;

public class PatrouilleSemaineCentreBean {
    private String nomCentre;
    private int patrouille;
    private int nbEvtsCrees;
    private int nbEvtsClotures;
    private int nbEvtsCloturesDansDelai;
    /**
     * Stays -1 when the four-argument constructor is used, so -1 here means no duration was given
     * rather than a zero-length one.
     */
    private long dureePatrouilles;

    public PatrouilleSemaineCentreBean(String pStrNomCentre, int pNumPatrouille, int pNbCrees, int pNbClotures) {
	// Delegating keeps the field assignments in one place, so a field added to the five-argument
	// constructor is also set for beans built this way.
	this(pStrNomCentre,pNumPatrouille,pNbCrees,pNbClotures,-1);
    }
    public PatrouilleSemaineCentreBean(String pStrNomCentre, int pNumPatrouille, int pNbCrees, int pNbClotures, long pDureePatrouille) {
        this.nomCentre = pStrNomCentre;
        this.patrouille = pNumPatrouille;
        this.nbEvtsCrees = pNbCrees;
        this.nbEvtsClotures = pNbClotures;
        this.dureePatrouilles = pDureePatrouille;
    }

    public String getNomCentre() {
        return nomCentre;
    }

    public void setNomCentre(String nomCentre) {
        this.nomCentre = nomCentre;
    }

    public int getPatrouille() {
        return patrouille;
    }

    public void setPatrouille(int patrouille) {
        this.patrouille = patrouille;
    }

    public int getNbEvtsCrees() {
        return nbEvtsCrees;
    }

    public void setNbEvtsCrees(int nbEvtsCrees) {
        this.nbEvtsCrees = nbEvtsCrees;
    }

    public int getNbEvtsClotures() {
        return nbEvtsClotures;
    }

    public void setNbEvtsClotures(int nbEvtsClotures) {
        this.nbEvtsClotures = nbEvtsClotures;
    }

    public long getDureePatrouilles() {
        return dureePatrouilles;
    }

    public void setDureePatrouilles(long dureePatrouilles) {
        this.dureePatrouilles = dureePatrouilles;
    }

    public int getNbEvtsCloturesDansDelai() {
	return nbEvtsCloturesDansDelai;
    }

    public void setNbEvtsCloturesDansDelai(int nbEvtsCloturesDansDelai) {
	this.nbEvtsCloturesDansDelai = nbEvtsCloturesDansDelai;
    }

    /**
     * nbEvtsCloturesDansDelai is left out of this text, so two beans that differ only in that
     * count print the same.
     */
    public String toString(){
        return "nomCentre : " + nomCentre + " , patrouille : " + patrouille + " , nbEvtsCrees : " + nbEvtsCrees + " , nbEvtsClotures : " + nbEvtsClotures
		+ "durÃ©e :" + dureePatrouilles;
    }

}
