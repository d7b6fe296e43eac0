/*
 * Serializable record of one event: a nature value plus timestamps, two generated ids, state
 * codes, flags and a photo list. Each constructor stamps the creation and update times from the
 * clock and generates the situation and reference ids, which getIdUnique joins into one key.
 * Localisation is read through valeurNature, so an event built without a nature cannot answer
 * getLocalisation until setValeurNature is called. Every other field changes only through its
 * setter; no method here moves etat between states or refreshes dateMaj on its own.
 */
package com.normetec.prismandroid.model.evenements;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.MainCourante;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampLocalisation;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

public class Evenement implements Serializable {
    /**
     * Values for etat; setEtat accepts any int, so these are not enforced.
     */
    public final static int ETAT_NON_VALIDE = 1;
    public final static int ETAT_VALIDE = 2;
    public final static int ETAT_ERREUR = 3;
    /**
     * Fixing this id lets Java serialization read back objects written before compatible field
     * changes; changing it makes earlier serialized events unreadable.
     */
    private static final long serialVersionUID = 7830539741464572491L;
    private ValeurNature valeurNature;
    private int kEventid;
    private long dateCreation;
    private long dateMaj;
    private String idSituation;
    private String idReference;
    private String codeEvenement;
    private long dateFin;
    private int numVersion;
    private String district;
    private String cei;
    private boolean termine;
    private MainCourante mainCourante;
    private boolean lu;
    /**
     * A new event starts as not validated.
     */
    private int etat = ETAT_NON_VALIDE;
    private String erreur = null;
    private boolean publie;
    private String codeUtilisateur;
    private int urgence;
    private boolean previsionnel;
    private boolean programme;
    private boolean annule;
    /**
     * Defaults to 1; the meaning of the type codes is not defined in this class.
     */
    private int type = 1;
    private int idCreateur;
    private boolean traite;
    private boolean evenementPrincipalHorsFiltre = false;
    private boolean visa;

    /**
     * getPhotos returns this same list, so callers add photos to it directly; setPhotos swaps in
     * the caller's list.
     */
    private List<String> photos = new Vector<>();

    public Evenement(ValeurNature valeurNature) {
        // dateCreation and dateMaj read the clock separately, so dateMaj can be one millisecond
        // later than dateCreation.
        dateCreation = System.currentTimeMillis();
        dateMaj = System.currentTimeMillis();
        this.valeurNature = valeurNature;
        genereId();
    }

    public Evenement() {
        // Leaves valeurNature null, so getLocalisation throws a NullPointerException until a
        // nature is set.
        this(null);
    }

    /**
     * Both ids hash the current time in milliseconds with a random UUID, so two events created in
     * the same millisecond still get their own ids. Calling this again replaces the existing ids.
     */
    public void genereId() {
        idSituation = "srid" + MetierCommun.md5(System.currentTimeMillis() + "-" + UUID.randomUUID());
        // Each id gets its own clock read and UUID, so the situation and reference ids differ from
        // each other.
        idReference = "rid" + MetierCommun.md5(System.currentTimeMillis() + "-" + UUID.randomUUID());
    }

    public ValeurNature getValeurNature() {
        return valeurNature;
    }

    public void setValeurNature(ValeurNature valeurNature) {
        this.valeurNature = valeurNature;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public long getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(long dateCreation) {
        this.dateCreation = dateCreation;
    }

    public String getIdSituation() {
        return idSituation;
    }

    public void setIdSituation(String idSituation) {
        this.idSituation = idSituation;
    }

    public String getIdReference() {
        return idReference;
    }

    public void setIdReference(String idReference) {
        this.idReference = idReference;
    }

    public ValeurChampLocalisation getLocalisation() {
        // Delegates to the nature value and throws a NullPointerException when it is null.
        return valeurNature.getLocalisation();
    }

    public int getNumVersion() {
        return numVersion;
    }

    public void setNumVersion(int numVersion) {
        this.numVersion = numVersion;
    }

    public String getErreur() {
        return erreur;
    }

    public void setErreur(String erreur) {
        this.erreur = erreur;
    }

    public int getEtat() {
        return etat;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }

    public boolean isTermine() {
        return termine;
    }

    public void setTermine(boolean termine) {
        this.termine = termine;
    }

    /**
     * Joins the two ids with a hyphen: "sridX" and "ridY" give "sridX-ridY". A null id appears as
     * the text "null". Setting either id through its setter changes this key.
     */
    public String getIdUnique() {
        return idSituation + "-" + idReference;
    }

    public String getCodeUtilisateur() {
        return codeUtilisateur;
    }

    public void setCodeUtilisateur(String codeUtilisateur) {
        this.codeUtilisateur = codeUtilisateur;
    }

    public MainCourante getMainCourante() {
        return mainCourante;
    }

    public void setMainCourante(MainCourante mainCourante) {
        this.mainCourante = mainCourante;
    }

    public boolean isLu() {
        return lu;
    }

    public void setLu(boolean lu) {
        this.lu = lu;
    }

    public int getkEventid() {
        return kEventid;
    }

    public void setkEventid(int kEventid) {
        this.kEventid = kEventid;
    }

    public long getDateMaj() {
        return dateMaj;
    }

    /**
     * Only this setter changes dateMaj after construction; other setters leave it as it was.
     */
    public void setDateMaj(long dateMaj) {
        this.dateMaj = dateMaj;
    }

    public boolean isPublie() {
        return publie;
    }

    public void setPublie(boolean publie) {
        this.publie = publie;
    }

    public boolean isPrevisionnel() {
        return previsionnel;
    }

    public void setPrevisionnel(boolean previsionnel) {
        this.previsionnel = previsionnel;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCei() {
        return cei;
    }

    public void setCei(String cei) {
        this.cei = cei;
    }

    public String getCodeEvenement() {
        return codeEvenement;
    }

    public void setCodeEvenement(String codeEvenement) {
        this.codeEvenement = codeEvenement;
    }

    public long getDateFin() {
        return dateFin;
    }

    public void setDateFin(long dateFin) {
        this.dateFin = dateFin;
    }

    public boolean isProgramme() {
        return programme;
    }

    public void setProgramme(boolean programme) {
        this.programme = programme;
    }

    public int getUrgence() {
        return urgence;
    }

    public void setUrgence(int urgence) {
        this.urgence = urgence;
    }

    public boolean isAnnule() {
        return annule;
    }

    public void setAnnule(boolean annule) {
        this.annule = annule;
    }

    @Override
    public String toString() {
        // photos, type, idCreateur, traite, evenementPrincipalHorsFiltre and visa are not printed,
        // so two events that differ only in those show the same text.
        return "Evenement [kEventid=" + kEventid + ", dateCreation=" + dateCreation + ", dateMaj=" + dateMaj + ", dateFin=" + dateFin
                + ", idSituation=" + idSituation + ", idReference=" + idReference + ", codeEvenement=" + codeEvenement + ", numVersion="
                + numVersion + ", district=" + district + ", cei=" + cei + ", termine=" + termine + ", mainCourante=" + mainCourante + ", lu="
                + lu + ", etat=" + etat + ", urgence=" + urgence + ", erreur=" + erreur + ", publie=" + publie + ", codeUtilisateur="
                + codeUtilisateur + ", previsionnel=" + previsionnel + ", programme=" + programme + ", annule=" + annule + ", valeurNature="
                + valeurNature + "]";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIdCreateur() {
        return idCreateur;
    }

    public void setIdCreateur(int idCreateur) {
        this.idCreateur = idCreateur;
    }

    public boolean isTraite() {
        return traite;
    }

    public void setTraite(boolean traite) {
        this.traite = traite;
    }

    public boolean isEvenementPrincipalHorsFiltre() {
        return evenementPrincipalHorsFiltre;
    }

    public void setEvenementPrincipalHorsFiltre(boolean evenementPrincipalHorsFiltre) {
        this.evenementPrincipalHorsFiltre = evenementPrincipalHorsFiltre;
    }

    public boolean isVisa() {
        return visa;
    }

    public void setVisa(boolean visa) {
        this.visa = visa;
    }

}
