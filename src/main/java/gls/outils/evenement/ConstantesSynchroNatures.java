package gls.outils.evenement;

/**
 * Constantes de synchronisation des natures
 */
public interface ConstantesSynchroNatures {
    /** CHEMIN CARTO EVENEMENT */
    public static final String CHEMIN_CARTO_EVENEMENT_DEFAUT  = "donneesMetiers/evenements/";
    /**
     * Default config file path is built as this folder, NOM_FICHIER_CONFIG_SYNCHRO, a dot and
     * EXTENSION_FICHIER_CONFIG_SYNCHRO, giving "donneesMetiers/config_synchro_evenement.ser".
     */
    public static final String CHEMIN_CONFIG_DEFAUT           = "donneesMetiers/";

    /** EXTENSIONS DE FICHIERS */
    public static final String EXTENSION_FICHIER_CONFIG_SYNCHRO = "ser";

    /**  NOM DE FICHIER DE CONFIGURATION DE SYNCHRO  */
    public static final String NOM_FICHIER_CONFIG_SYNCHRO = "config_synchro_evenement";

    /** VALEUR QUE PREND LA RESTRICTION QUAND ELLE N'EST PAS DÉFINIE ($ND$ = NON DEFINIE) */
    public static final String RESTRICTION_NON_DEFINIE    = "$ND$";
}
