/*
 * Holds one line of a bulletin. The full constructor stores the raw codes and at once turns the
 * precipitation number, the road-state letter and the intervention letter into French labels,
 * which the getters then return. toCC builds a separate label from cc and the road-state code.
 * equals matches a line against an Integer, a BarreauVH or another object, using id only. The
 * setters store values as given and recompute nothing, so labels match the codes only when the
 * line is built through the full constructor.
 */
package com.normetec.prismcentral.beans;

public class BulletinInforouteLigne {

	private int id_groupe;
	private int id_ligne;
	private int id;
	private String cc;
	private String commentaire;
	private int etatPrecipitation;
	private String precipitation;
	private String codeEtatChaussee;
	private String etatChaussee;
	private String codeIntervention;
	private String intervention;
	private Boolean interdiction;
	
	
	
	
	public BulletinInforouteLigne(int id_groupe, int id_ligne, int id, String cc, String commentaire,
			int etatPrecipitation, String codeIntervention, String codeEtatChaussee, Boolean interdiction) {
		super();
		this.id_groupe = id_groupe;
		this.id_ligne = id_ligne;
		this.id = id;
		this.cc = cc;
		this.commentaire = commentaire;
		// Only 1, 2 and 4 have a label; any other number, 0 and 3 included, gives "NR", so for
		// example 3 yields "NR".
		this.etatPrecipitation=etatPrecipitation;
		switch (etatPrecipitation) {
		case 1:
			this.setPrecipitation("Neige");
			break;
		case 2:
			this.setPrecipitation("Pluie verglaçante");
			break;
		case 4:
			this.setPrecipitation("Pluie");
			break;
		default:
			this.setPrecipitation("NR");
		}
		this.codeEtatChaussee=codeEtatChaussee;
		// Calling equals on the literal makes a null code fall through to "NR" instead of
		// throwing.
		if ("S".equals(codeEtatChaussee)) {
			this.setEtatChaussee("Sèche");
		} else if ("H".equals(codeEtatChaussee)) {
			this.setEtatChaussee("Humide");
		} else if ("V".equals(codeEtatChaussee)) {
			this.setEtatChaussee("Verglacée");
		} else if ("E".equals(codeEtatChaussee)) {
			this.setEtatChaussee("Enneigée");
		} else if ("G".equals(codeEtatChaussee)) {
			this.setEtatChaussee("Givre");
		} else if ("N".equals(codeEtatChaussee)) {
			this.setEtatChaussee("Neige résiduelle");
		} else if ("L".equals(codeEtatChaussee)) {
			this.setEtatChaussee("Verglas localisé");
		} else {
			this.setEtatChaussee("NR");
		}
		this.codeIntervention=codeIntervention;
		// Unlike the two mappings above, there is no fallback here: a code other than "E" or "T",
		// or null, leaves intervention null.
		if ("E".equals(codeIntervention)) {
			this.setIntervention("En cours");
		} else if ("T".equals(codeIntervention)) {
			this.setIntervention("Terminé");
		}
		this.interdiction = interdiction;
	}
	
	/**
	 * Leaves every label null and the int fields at 0; nothing derives the labels afterwards.
	 */
	public BulletinInforouteLigne() {
		super();
	}
	
	public int getId_groupe() {
		return id_groupe;
	}
	public void setId_groupe(int id_groupe) {
		this.id_groupe = id_groupe;
	}
	public int getId_ligne() {
		return id_ligne;
	}
	public void setId_ligne(int id_ligne) {
		this.id_ligne = id_ligne;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCc() {
		return cc;
	}
	public void setCc(String cc) {
		this.cc = cc;
	}
	public String getCommentaire() {
		return commentaire;
	}
	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}
	public String getPrecipitation() {
		return precipitation;
	}
	public void setPrecipitation(String precipitation) {
		this.precipitation = precipitation;
	}
	public String getIntervention() {
		return intervention;
	}
	public void setIntervention(String intervention) {
		this.intervention = intervention;
	}
	public String getEtatChaussee() {
		return etatChaussee;
	}
	public void setEtatChaussee(String etatChaussee) {
		this.etatChaussee = etatChaussee;
	}
	public Boolean getInterdiction() {
		return interdiction;
	}
	public void setInterdiction(Boolean interdiction) {
		this.interdiction = interdiction;
	}
	
	/**
	 * The road-state code holds a single letter, so at most one suffix is added. With cc "C2" the
	 * letters V, E, L and N each add a suffix, so "V" gives "C2 verglas". With "C3" or "C4" only V
	 * and E add one, so "C3" with "L" stays "C3". Any other non-empty cc is returned as is, and
	 * null or "" gives "NC".
	 */
	public String toCC()
	{
		if ("C2".equals(cc)) {
			String rep = cc;
			if ("V".equals(this.codeEtatChaussee)) {
				rep+=" verglas";
			}
			if ("E".equals(this.codeEtatChaussee)) {
				rep+=" neige";
			}
			if ("L".equals(this.codeEtatChaussee)) {
				rep+=" verglas localisé";
			}
			if ("N".equals(this.codeEtatChaussee)) {
				rep+=" neige résiduelle";
			}
			return rep;
		} else if ("C3".equals(cc) || ("C4".equals(cc))) {
			String rep = cc;
			if ("V".equals(this.codeEtatChaussee)) {
				rep+=" verglas";
			}
			if ("E".equals(this.codeEtatChaussee)) {
				rep+=" neige";
			}
			return rep;
		} else if (cc !=null && !cc.equals("")){
			return cc;
		} else {
			return "NC";
		}
	}
	
	public String toString() {
		return "BulletinInforouteLigne [id=" + id + ", cc=" + cc + ", commentaire=" + commentaire + ", precipitation="
				+ precipitation + ", intervention=" + intervention + ", etatChaussee=" + etatChaussee
				+ ", codeEtatChaussee=" + codeEtatChaussee + ", interdiction=" + interdiction + "]";
	}
	
	
	/**
	 * True only when id_groupe equals 3.
	 */
	public boolean isEvt()
	{
		return id_groupe == 3;
	}

	public int getEtatPrecipitation() {
		return etatPrecipitation;
	}

	public void setEtatPrecipitation(int etatPrecipitation) {
		this.etatPrecipitation = etatPrecipitation;
	}

	public String getCodeEtatChaussee() {
		return codeEtatChaussee;
	}

	/**
	 * Stores the code only; etatChaussee keeps whatever label it had, while toCC reads this new
	 * code.
	 */
	public void setCodeEtatChaussee(String codeEtatChaussee) {
		this.codeEtatChaussee = codeEtatChaussee;
	}
	
	public String getCodeIntervention() {
		return codeIntervention;
	}

	public void setCodeIntervention(String codeIntervention) {
		this.codeIntervention = codeIntervention;
	}
	
	/**
	 * Matching is by id alone. An Integer matches when it equals id, and a BarreauVH matches when
	 * its getId() equals the decimal text of id (id 42 matches "42"). Any other object is asked
	 * o.equals(id) with id boxed to Integer. So another BulletinInforouteLigne with id 42 lands in
	 * its own Integer branch and returns true, while null gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o != null)
		{
			if(o instanceof Integer)
			{
				int other = (Integer) o;
				return other == this.id;
			}
			else if( o instanceof BarreauVH)
			{
				return String.valueOf(this.id).equals(((BarreauVH)o).getId());
			}			
			else
			{
				return o.equals(this.id);
			}
		}
		else
		{
			return false;
		}
	}
}
