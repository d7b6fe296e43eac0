package gls.outils.evenement;

import cartoj.CartesG2;

import gls.outils.GLS;
import gls.outils.GLSDate;
import gls.outils.OutilsCartoJ;
import gls.outils.fichier.Fichier;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * CONFIGURATION DE LA SYNCHRO ENTRE LES EVENEMENTS DU SERVEUR ET LOCAUX
 */
public class GestionEvenementsDifferentiels implements ConstantesSynchroNatures  {

    private static final Logger log = Logger.getLogger(GestionEvenementsDifferentiels.class);

    private String dateAvantAuthentification;

    private ConfigSynchro configSynchro;

    private Vector<String> listeNatures;

    private String cheminCartoEvenement;

    private String cheminConfigSynchro;

    private String urlServeur;

    private String restriction;

    private boolean chargementDifferentiel;

    /**
     * Constructeur
     */
    public GestionEvenementsDifferentiels(Vector<String> pListeNatures, String pUrlServeur) {
        this(pListeNatures, pUrlServeur, RESTRICTION_NON_DEFINIE);
    }

    /**
     * Constructeur
     */
    public GestionEvenementsDifferentiels(Vector<String> pListeNatures, String pUrlServeur, String pRestriction) {
        this(pListeNatures, CHEMIN_CARTO_EVENEMENT_DEFAUT, CHEMIN_CONFIG_DEFAUT+NOM_FICHIER_CONFIG_SYNCHRO+"."+EXTENSION_FICHIER_CONFIG_SYNCHRO, pUrlServeur, pRestriction);
    }

    /**
     * Constructeur
     */
    public GestionEvenementsDifferentiels(Vector<String> pListeNatures,String pCheminCartoEvenement, String pCheminConfigSynchro, String pUrlServeur, String pRestriction) {
        listeNatures = pListeNatures;
        cheminCartoEvenement = pCheminCartoEvenement;
        cheminConfigSynchro = pCheminConfigSynchro;
        urlServeur = pUrlServeur;
        restriction = pRestriction;
        initialisation();
    }

    /**
     * Chemin du fichier carte des événements
     */
    public String getCheminCartoEvenement(){
        return cheminCartoEvenement;
    }

    /**
     * L'objet de configuration contenant les informations de synchronisation
     * est OK si il a la bonne URL et la bonne restriction. Il doit contenir une date
     */
    private boolean estConfigOk(){
        // An undefined restriction accepts whatever restriction the saved config holds.
        return (configSynchro != null && GLS.egal(configSynchro.getServeur(), urlServeur)
                &&  (GLS.egal(RESTRICTION_NON_DEFINIE, restriction) || GLS.egal(configSynchro.getRestriction(), restriction))
                && !GLS.estVide(configSynchro.getDate()));
    }

    /**
     * Initialisation de la config synchro
     */
    private void initialiserConfig() {
        configSynchro = new ConfigSynchro();
        configSynchro.setServeur(urlServeur);
        configSynchro.setRestriction(restriction);
        configSynchro.setDate("");
    }

    /**
     * Recuperation de la config synchro serialisée
     */
    private void initialisation() {
        chargementDifferentiel = true;
        // on a besoin du dossier
        Fichier.verifierDossier(cheminCartoEvenement);
        configSynchro = null;
        try {
            configSynchro = deserialiserConfig();
        } catch (Exception e) {
            log.error("ERREUR RECUP SYNCHRO SYNCHRO EVENEMENT", e);
            // A missing or unreadable config file is not fatal; it only turns the next load into a
            // full one.
            chargementDifferentiel = false;
        }

        // si la config pas bonne, charg complet
        if (!estConfigOk()) chargementDifferentiel = false;
            // sinon on récupère la restriction de la config
        else restriction = configSynchro.getRestriction();

        // An empty or null nature list always forces a full load, as do missing layers under the
        // event folder.
        if (chargementDifferentiel && !GLS.estVide(listeNatures)) {
            if (OutilsCartoJ.verificationExistanceCouches(cheminCartoEvenement, listeNatures)) chargementDifferentiel = true;
            else chargementDifferentiel = false;
        } else chargementDifferentiel = false;
        
        // On a full load the config is reset with an empty date and every local event file is
        // deleted, so no stale layer survives next to fresh server data.
        if (!chargementDifferentiel) {
            initialiserConfig();
            GLS.getFichier().effacerFichiers(cheminCartoEvenement);
        } 
    }

    /**
     * Config synchro after synchro
     */
    public void actionApresSynchro() {
        // Stamps the config with the synchronisation end time, so the next differential load asks
        // only for newer events.
        configSynchro.setDate(getDateCourante());        
        try {
            serialiserConfig();
        } catch (Exception e) {
            // A failed write is only logged; the date stays in memory and the next initialisation
            // falls back to a full load.
            log.error("ERREUR SERIALIZATION CONFIG SYNCHRO EVENEMENT");
        }
    }

    /**
     * @return the current dateDatexComplete
     */
    private String getDateCourante() {
        GLSDate date = GLS.getDate();
        return date.toDateDatexComplete();
    }

    /**
     * Restauration de la date enregistrée avant authentification
     */
    public void actionApresAuthentification() {
        // Restores the date taken before authentication, so events arriving during login are
        // requested again; actionAvantAuthentification must run first or the date becomes null.
        configSynchro.setDate(dateAvantAuthentification);
    }

    /**
     * Enregistrement de la date courante pour la récuperer aprés authentification
     */
    public void actionAvantAuthentification() {
        dateAvantAuthentification = getDateCourante();
    }

    public String getDatePourAuthentification() {
        return configSynchro.getDate();
    }

    /**
     * Sauvegarde des évènements en fin de service
     */
    public void actionApresFinService(CartesG2 pMapEvenement) {
        actionApresFinService(pMapEvenement, listeNatures);
    }

    /**
     * Sauvegarde de la config et des évènements en fin de service
     */
    public void actionApresFinService(CartesG2 pMapEvenement, Vector<String> pListeNatures) {
        try {
            serialiserConfig();
        } catch (Exception e) {
            log.error("ERREUR SERIALIZATION CONFIG SYNCHRO EVENEMENT");
        }
        // Layers are saved even if the config write failed.
        OutilsCartoJ.sauvegardeCouche(pMapEvenement, cheminCartoEvenement, pListeNatures);
    }

    /**
     * Sérialiser l'objet de config
     */
    private void serialiserConfig() throws Exception {
        // The old file is deleted before writing, so a failed write leaves no config and forces a
        // full load next time.
        Fichier.effacerFichier(cheminConfigSynchro);
        log.debug("Sérialization du fichier "+cheminConfigSynchro);
        Fichier.serialise(cheminConfigSynchro, configSynchro);
    }

    /**
     * Désérialiser l'objet de config
     */
    private ConfigSynchro deserialiserConfig() throws Exception {
        String nomFichier = cheminConfigSynchro;
        if (!Fichier.existe(nomFichier)) throw new Exception("ERREUR DESERIALIZATION FICHIER "+nomFichier+" N'EXISTE PAS");
        log.debug("desérialization du fichier "+nomFichier);
        return (ConfigSynchro)Fichier.deserialise(nomFichier);
    }

    /**
     * @return the listeNatures
     */
    public Vector<String> getListeNatures() {
        return listeNatures;
    }

    /**
     * @param listeNatures the listeNatures to set
     */
    public void setListeNatures(Vector<String> listeNatures) {
        this.listeNatures = listeNatures;
    }

    public String getRestriction() {
        return restriction;
    }
    
    public void miseAJourRestrictionApresAuthentification(String pRestriction) {
    	// A restriction change invalidates the local events, so the differential flag is dropped
    	// before the new value is saved.
    	if(!GLS.egal(restriction,pRestriction)) chargementDifferentiel = false;
    	restriction = pRestriction;
    	configSynchro.setRestriction(restriction);
        try {
            serialiserConfig();
        } catch (Exception e) {
            log.error("", e);
        }
    }

    public boolean estChargementDifferentiel() {
        return chargementDifferentiel;
    }
}
