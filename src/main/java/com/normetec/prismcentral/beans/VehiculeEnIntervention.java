/*
 * Mutable record of one vehicle: current and previous coordinates, heading, speed, patrol times,
 * crew, location labels, numeric readings and display flags, all exposed through getters and
 * setters. Most accessors pass the value in or out unchanged. The exceptions are estVisee, which
 * derives a flag from datePatrouilleVisee, and isShowGpsPositions, which turns an unset Boolean
 * into false. Some fields start at -1 rather than zero: cap, vitesse and finPatrouille.
 */
package com.normetec.prismcentral.beans;

import com.normetec.prismandroid.MapDescription;

import java.util.Calendar;
import java.util.List;

public class VehiculeEnIntervention {

	private boolean publie;
	private double x;
	private double y;
	/**
	 * Previous coordinates kept beside x and y. Nothing in this class copies x and y into them, so
	 * callers update both pairs themselves when a new position arrives.
	 */
	private double xOld;
	private double yOld;
	private double altitude;
	private int pr;
	private int abspr;
	private long datePosition;
	private long debutPatrouille;
	/**
	 * Boxed so that null can mean no value; estVisee reports true exactly when this is non-null.
	 */
	private Long datePatrouilleVisee;
	private String viseePar;
	private String chauffeur;
	private String code;
	private String immatriculation;
	private String telephone;
	private int moduleMetier;
	private int etat;
	private int iconeMarque;
	private MapDescription parametres;
	/** Cap en °N du vehicule de 0-359 */ 
	private double cap = -1d;
	
	/**
	 * Both false by default and set independently of each other.
	 */
	private boolean wazeFluxIncidents = false;
	private boolean wazeFluxESH = false;
	
	/**
	 * Peut etre null !
	 */
	private List<LocalisationDonneesSaleuse> listeLocalisationDonneesSaleuse;

	/** Identifiant unique du vehicule */
	private String idPatrouille;

	private String mcigId;
	private String equipier;
	/**
	 * Stays -1 until setFinPatrouille is called, whereas debutPatrouille starts at 0.
	 */
	private long finPatrouille =-1l;
	private String nomMarque;
	/** Centre sur lequel le véhicule etait avant de selectionner un autre centre */ 
	private String centre;
	private String axe;
	private String delegation;
	private int debitSel;
	private int debitSaumure;
	private double largeurTravail;
	/**
	 * Stays -1 until set, so an unset speed differs from a recorded 0.
	 */
	private int vitesse = -1 ;
	private double kmParcouru=0;
	private double kmSale=0;
	private double temperatureSol;
	private double temperatureAir;
	private double humiditeAir;
	private int lameBaissee;
	private String commune; 
	private String cch;
	private String idCircuit;
	private String adresse;
	private double temperatureRose;
	private double embrayageSaumure;
	private double embrayageSaleuse;
	/**
	 * Null until set.
	 */
	private Calendar dateArriveeSite;
	private List<String> idsPatrouillesAgreg;
	/**
	 * Boxed so that it can be null until the setter is first called.
	 */
	private Boolean showGpsPositions;
	public double getTemperatureRose() {
		return temperatureRose;
	}

	public void setTemperatureRose(double temperatureRose) {
		this.temperatureRose = temperatureRose;
	}

	public double getEmbrayageSaumure() {
		return embrayageSaumure;
	}

	public void setEmbrayageSaumure(double embrayageSaumure) {
		this.embrayageSaumure = embrayageSaumure;
	}

	public double getEmbrayageSaleuse() {
		return embrayageSaleuse;
	}

	public void setEmbrayageSaleuse(double embrayageSaleuse) {
		this.embrayageSaleuse = embrayageSaleuse;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public int getPr() {
		return pr;
	}

	public void setPr(int pr) {
		this.pr = pr;
	}

	public int getAbspr() {
		return abspr;
	}

	public void setAbspr(int abspr) {
		this.abspr = abspr;
	}

	public long getDatePosition() {
		return datePosition;
	}

	/**
	 * The parameter is named timeStamp but fills datePosition; the long is stored as given, with
	 * no unit conversion.
	 */
	public void setDatePosition(long timeStamp) {
		this.datePosition = timeStamp;
	}

	public String getChauffeur() {
		return chauffeur;
	}

	public void setChauffeur(String chauffeur) {
		this.chauffeur = chauffeur;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getImmatriculation() {
		return immatriculation;
	}

	public void setImmatriculation(String immatriculation) {
		this.immatriculation = immatriculation;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getModuleMetier() {
		return moduleMetier;
	}

	public void setModuleMetier(int moduleMetier) {
		this.moduleMetier = moduleMetier;
	}

	public int getEtat() {
		return etat;
	}

	public void setEtat(int etat) {
		this.etat = etat;
	}

	public int getIconeMarque() {
		return iconeMarque;
	}

	public void setIconeMarque(int iconeMarque) {
		this.iconeMarque = iconeMarque;
	}

	public String getNomMarque() {
		return nomMarque;
	}

	public void setNomMarque(String nomMarque) {
		this.nomMarque = nomMarque;
	}

	public String getCentre() {
		return centre;
	}

	public void setCentre(String centre) {
		this.centre = centre;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public String getAxe() {
		return axe;
	}

	public void setAxe(String axe) {
		this.axe = axe;
	}

	public String getIdPatrouille() {
		return idPatrouille;
	}

	public void setIdPatrouille(String idPatrouille) {
		this.idPatrouille = idPatrouille;
	}

	public String getMcigId() {
		return mcigId;
	}

	public void setMcigId(String mcigId) {
		this.mcigId = mcigId;
	}

	public long getDebutPatrouille() {
		return debutPatrouille;
	}

	public void setDebutPatrouille(long debutPatrouille) {
		this.debutPatrouille = debutPatrouille;
	}

	public long getFinPatrouille() {
		return finPatrouille;
	}

	public void setFinPatrouille(long finPatrouille) {
		this.finPatrouille = finPatrouille;
	}

	public int getDebitSel() {
		return debitSel;
	}

	public void setDebitSel(int debitSel) {
		this.debitSel = debitSel;
	}

	public int getDebitSaumure() {
		return debitSaumure;
	}

	public void setDebitSaumure(int debitSaumure) {
		this.debitSaumure = debitSaumure;
	}

	public double getLargeurTravail() {
		return largeurTravail;
	}

	public void setLargeurTravail(double largeurTravail) {
		this.largeurTravail = largeurTravail;
	}

	public int getVitesse() {
		return vitesse;
	}

	public void setVitesse(int vitesse) {
		this.vitesse = vitesse;
	}

	public double getKmParcouru() {
		return kmParcouru;
	}

	public void setKmParcouru(double kmParcouru) {
		this.kmParcouru = kmParcouru;
	}

	public double getKmSale() {
		return kmSale;
	}

	public void setKmSale(double kmSale) {
		this.kmSale = kmSale;
	}

	public double getTemperatureSol() {
		return temperatureSol;
	}

	public void setTemperatureSol(double temperatureSol) {
		this.temperatureSol = temperatureSol;
	}

	public double getTemperatureAir() {
		return temperatureAir;
	}

	public void setTemperatureAir(double temperatureAir) {
		this.temperatureAir = temperatureAir;
	}

	public double getHumiditeAir() {
		return humiditeAir;
	}

	public void setHumiditeAir(double humiditeAir) {
		this.humiditeAir = humiditeAir;
	}

	public int getLameBaissee() {
		return lameBaissee;
	}

	public void setLameBaissee(int lameBaissee) {
		this.lameBaissee = lameBaissee;
	}

	public String getCommune() {
		return commune;
	}

	public void setCommune(String commune) {
		this.commune = commune;
	}

	public String getEquipier() {
		return equipier;
	}

	public void setEquipier(String equipier) {
		this.equipier = equipier;
	}

	public String getCch() {
		return cch;
	}

	public void setCch(String cch) {
		this.cch = cch;
	}

	public String getIdCircuit() {
		return idCircuit;
	}

	public void setIdCircuit(String idCircuit) {
		this.idCircuit = idCircuit;
	}

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public boolean isPublie() {
		return publie;
	}

	public void setPublie(boolean publie) {
		this.publie = publie;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it show up on
	 * this vehicle.
	 */
	public List<LocalisationDonneesSaleuse> getListeLocalisationDonneesSaleuse() {
		return listeLocalisationDonneesSaleuse;
	}
	/**
	 * @param listeLocalisationDonneesSaleuse the listeLocalisationDonneesSaleuse to set
	 */
	public void setListeLocalisationDonneesSaleuse(List<LocalisationDonneesSaleuse> listeLocalisationDonneesSaleuse) {
		this.listeLocalisationDonneesSaleuse = listeLocalisationDonneesSaleuse;
	}
	/**
	 * @return the idsPatrouillesAgreg
	 */
	public List<String> getIdsPatrouillesAgreg() {
		return idsPatrouillesAgreg;
	}
	/**
	 * @param idsPatrouillesAgreg the idsPatrouillesAgreg to set
	 */
	public void setIdsPatrouillesAgreg(List<String> idsPatrouillesAgreg) {
		// Stores the caller's list reference, so later changes to that list show up here.
		this.idsPatrouillesAgreg = idsPatrouillesAgreg;
	}
	/**
	 * @param datePatrouilleVisee the datePatrouilleVisee to set
	 */
	public void setDatePatrouilleVisee(Long datePatrouilleVisee) {
		this.datePatrouilleVisee = datePatrouilleVisee;
	}
	public Long getDatePatrouilleVisee() {
		return datePatrouilleVisee;
	}
	public String getViseePar() {
		return viseePar;
	}
	public void setViseePar(String viseePar) {
		this.viseePar = viseePar;
	}
	/**
	 * Indique si le véhicule à été sélectionné a partir d'un autre centre
	 */
	public boolean estVisee() {
		// Derived rather than stored: after setDatePatrouilleVisee(null) it returns false again.
		return this.datePatrouilleVisee !=null;
	}
	/**
	 * @return the parametres
	 */
	public MapDescription getParametres() {
		return parametres;
	}
	/**
	 * @param parametres the parametres to set
	 */
	public void setParametres(MapDescription parametres) {
		this.parametres = parametres;
	}
	/**
	 * Cap en °N du véhicule de 0-359
	 */
	//XXX Le cap peut être mis à –1 si le véhicule est à l’arrêt ou la vitesse
	//est inférieure à 2 km/h.
	public double getCap() {
		return cap;
	}
	/**
	 * Cap en °N du véhicule de 0-359
	 */
	public void setCap(double cap) {
		// No range check is made: values outside 0-359, -1 included, are stored unchanged.
		this.cap = cap;
	}
	public double getXOld() {
		return xOld;
	}
	public void setXOld(double xOld) {
		this.xOld = xOld;
	}
	public double getYOld() {
		return yOld;
	}
	public void setYOld(double yOld) {
		this.yOld = yOld;
	}
	public boolean isWazeFluxIncidents() {
		return wazeFluxIncidents;
	}
	public void setWazeFluxIncidents(boolean wazeFluxIncidents) {
		this.wazeFluxIncidents = wazeFluxIncidents;
	}
	public boolean isWazeFluxESH() {
		return wazeFluxESH;
	}
	public void setWazeFluxESH(boolean wazeFluxESH) {
		this.wazeFluxESH = wazeFluxESH;
	}
	/**
	 * Returns the same mutable Calendar that was set, so changing it through the caller alters
	 * this vehicle's value.
	 */
	public Calendar getDateArriveeSite() {
		return dateArriveeSite;
	}
	public void setDateArriveeSite(Calendar dateArriveeSite) {
		this.dateArriveeSite = dateArriveeSite;
	}
	public Boolean isShowGpsPositions() {
		// Returns false both when the flag is false and when it was never set, which avoids a
		// NullPointerException from unboxing null. The declared type is Boolean, but the result is
		// never null.
		return showGpsPositions != null && showGpsPositions;
	}
	/**
	 * Takes a primitive boolean, so once it has been called the field can no longer go back to
	 * null.
	 */
	public void setShowGpsPositions(boolean showGpsPositions) {
		this.showGpsPositions = showGpsPositions;
	}
}
