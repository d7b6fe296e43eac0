/*
 * Holds one patrol decision for a circuit. Lombok generates a getter for each field and a toString
 * over the fields, while the setters are written by hand. getLibelleBesoin turns the chosen need
 * into its display label.
 */
package com.normetec.prismcentral.beans;

import java.sql.Timestamp;

import lombok.Getter;
import lombok.ToString;

@ToString
public class DecisionPatrouilleBean {

	@Getter
	private Timestamp datePatrouille;
	@Getter
	private String idCircuit;
	@Getter
	private String codeCircuit;
	@Getter
	private String libelleCircuit;
	@Getter
	private String ctd;
	@Getter
	private String ced;
	@Getter
	private BesoinPatrouille besoin;
	@Getter
	private String temperaturePrevue;
	@Getter
	private String temperatureRelevee;
	@Getter
	private String idPatrouille;
	@Getter
	private String commentaire;
	/**
	 * For this primitive boolean Lombok names the getter isModified, not getModified.
	 */
	@Getter
	private boolean modified;

	public void setBesoin(BesoinPatrouille besoin) {
		this.besoin = besoin;
	}

	public void setCed(String ced) {
		this.ced = ced;
	}

	public void setCodeCircuit(String codeCircuit) {
		this.codeCircuit = codeCircuit;
	}

	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}

	public void setCtd(String ctd) {
		this.ctd = ctd;
	}

	public void setDatePatrouille(Timestamp datePatrouille) {
		this.datePatrouille = datePatrouille;
	}

	public void setIdCircuit(String idCircuit) {
		this.idCircuit = idCircuit;
	}

	public void setIdPatrouille(String idPatrouille) {
		this.idPatrouille = idPatrouille;
	}

	public void setLibelleCircuit(String libelleCircuit) {
		this.libelleCircuit = libelleCircuit;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void setTemperaturePrevue(String temperaturePrevue) {
		this.temperaturePrevue = temperaturePrevue;
	}

	public void setTemperatureRelevee(String temperatureRelevee) {
		this.temperatureRelevee = temperatureRelevee;
	}

	/**
	 * Each of the three needs carries a fixed French label, read through the getter that Lombok
	 * generates for libelle.
	 */
	public enum BesoinPatrouille 
	{
		PATROUILLE("Patrouille") , PAS_DE_PATROUILLE("Pas de patrouille"), INTERVENTION_DIRECTE("Intervention directe"); 

		@Getter
		private final String libelle;
		
		BesoinPatrouille(String libelle) {
			this.libelle = libelle;
		}		
	}

	/**
	 * Returns the label of besoin, or an empty string when no need is set, so callers never
	 * receive null.
	 */
	public String getLibelleBesoin() {

		if (besoin != null) {
			return besoin.getLibelle();
		}

		return "";
	}
}
