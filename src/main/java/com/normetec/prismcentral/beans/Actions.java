/*
 * Defines the integer action identifiers as constants of an interface, so each is implicitly
 * public, static and final and, being a compile-time constant, is copied into every class that
 * reads it; changing a value means recompiling those classes as well. Values do not follow
 * declaration order and run from -1 up to 202601001. Two pairs share a value: ACTION_FAUCHAGE and
 * ACTION_FAUCHAGE_EXPLOITATION are both 30, and ACTION_RAPPORT_SYNTHESE_PATROUILLES and
 * ACTION_MCT_ESH_SR are both 321. Any lookup keyed by value cannot tell the members of such a pair
 * apart.
 */
package com.normetec.prismcentral.beans;

public interface Actions {

	/**
	 * ACTION_MCT is 0, which is also the default value of an uninitialised int field or array
	 * slot, so an action id that was never set reads as this one.
	 */
	public final static int ACTION_MCT=0;
	
	/**
	 * The values 1 to 8 follow on from ACTION_MCT, but the later ACTION_MCT_ members are scattered
	 * (24, 25, 70 and up to 10201), so belonging to this prefix cannot be inferred from a numeric
	 * range.
	 */
	public final static int ACTION_MCT_PATROUILLAGE=1;
	
	public final static int ACTION_MCT_MODIFICATION=2;
	
	public final static int ACTION_MCT_CLOTURE=3;
	
	public final static int ACTION_MCT_PUBLICATION=4;
	
	public final static int ACTION_MCT_ASSOCIATION=5;
	
	public final static int ACTION_MCT_CREATION=6;
	
	public final static int ACTION_MCT_VEHICULE=7;
	
	public final static int ACTION_MCT_CANCEL=8;
	
	public final static int ACTION_MCT_DECANCEL=24;
	
	public final static int ACTION_MCT_DECLOTURE=25;
	
	/**
	 * 2002 continues the 2000 and 2001 pair used by ACTION_MCE_ESH and ACTION_MCT_ESH, which are
	 * declared much further down.
	 */
	public final static int ACTION_MCT_ESH_MODIFICATION=2002;
	
	/**
	 * ACTION_ADMIN is 10 and the values 11 to 19 follow it, while later admin ids (23, 26, 170 and
	 * 190 to 194) lie outside that run.
	 */
	public final static int ACTION_ADMIN=10;
	
	public final static int ACTION_ADMIN_UTILISATEURS=11;
	
	public final static int ACTION_ADMIN_CIRCUITS=12;
		
	public final static int ACTION_ADMIN_MAIL=13;
	
	public final static int ACTION_ADMIN_PROFIL=14;
		
	public final static int ACTION_ADMIN_VEHICULES=15;
	
	public final static int ACTION_ADMIN_DELEGATION_CENTRE=16;
	
	public final static int ACTION_ADMIN_PUBLICATION=17;
	
	public final static int ACTION_ADMIN_TYPES_EVENEMENTS=18;
	
	public final static int ACTION_ADMIN_COMPOSANTS=19;
	
	public final static int ACTION_MCT_ACTIVITE_ENTRETIEN=10100;
	
	public final static int ACTION_MCT_ACTIVITE_CURAGE=10101;
	
	public final static int ACTION_MCT_ACTIVITE_BALAYAGE=10102;
	
	/**
	 * 91 and 92 sit well apart from ACTION_MCT_VISE, which is 203.
	 */
	public final static int ACTION_MCT_VISA=91;
	
	public final static int ACTION_MCT_EVENEMENT_ITEM_MAIN_COURANTE=150;
	
	public final static int ACTION_MCT_SUPPRIMER_VISA=92;
	
	public final static int ACTION_MCT_SUPPR=202;
	
	public final static int ACTION_MCT_VISE=203;

	/**
	 * ACTION_RAPPORT is 20, with 21 and 22 right after it; the other report ids (221, 316, 319 and
	 * 321) are spread elsewhere.
	 */
	public final static int ACTION_RAPPORT=20;

	public final static int ACTION_RAPPORT_INTERVENTION=21;
	
	public final static int ACTION_RAPPORT_SYNTHESE_AGENT_INTERVENTION=221;

	public final static int ACTION_RAPPORT_FICHE_EVENEMENT=22;
	
	public final static int ACTION_RAPPORT_FICHE_SYNTHESE=316;
	
	public final static int ACTION_RAPPORT_SYNTHESE_PATROUILLE_VISEE=319;
	
	public final static int ACTION_RAPPORT_SYNTHESE_PATROUILLES=321;
	
	public final static int ACTION_ADMIN_DELETE_UTILISATEURS=23;
	
	public final static int ACTION_TRAVAUX_NEUFS=78;

	public final static int ACTION_PATROUILLE_SEMAINE=68;
	
	public final static int ACTION_PATROUILLE_SEMAINE_CD=2068;
	
	/**
	 * ACTION_STATS is 60 and is followed by 61 to 67, while 68 goes to ACTION_PATROUILLE_SEMAINE
	 * above. The later stats ids reach up to 202601001.
	 */
	public final static int ACTION_STATS=60;

	public final static int ACTION_STATS_FICHES_TRAVAIL=61;

	public final static int ACTION_STATS_STATISTIQUES=62;

	public final static int ACTION_STATS_PATROUILLES=63;
	
	public final static int ACTION_STATS_PC=64;
	
	public final static int ACTION_STATS_INTERVENTIONS=65;
	
	public final static int ACTION_STATS_ACCIDENTOLOGIE=66;
	
	public final static int ACTION_STATS_FREQUENCE_PATROUILLE=67;
	
	public final static int ACTION_STATS_FREQUENCE_PATROUILLE_V2=202267;
	
	public final static int ACTION_STATS_SUIVI_ACTIVITE=690;
	
	public final static int ACTION_VISUALISATION_MAIN_COURANTE=40;

	/**
	 * ACTION_MCE is 35, yet ACTION_MCE_PATROUILLAGE below is 34, so the MCE ids do not start at
	 * the group value.
	 */
	public final static int ACTION_MCE=35;

	public final static int ACTION_MCE_PROGRAMME=101;

	public final static int ACTION_MCE_PATROUILLAGE=34;

	public final static int ACTION_MCE_CLOTURE=43;

	public final static int ACTION_MCE_PUBLICATION=45;

	public final static int ACTION_MCE_ASSOCIATION=49;

	public final static int ACTION_MCE_CREATION=44;

	public final static int ACTION_MCE_INTERVENTION=36;
	
	public final static int ACTION_MCE_PATROUILLAGE_CLIMATIQUE=1003;
	
	public final static int ACTION_MCE_FAUCHAGE=41;
	
	public final static int ACTION_MCE_PATROUILLAGE_THEMATIQUE=1006;

	public final static int ACTION_MCE_VH=46;
	
	public final static int ACTION_MCE_ENTRETIEN=48;
	
	public final static int ACTION_MCE_AUTRE=47;
	
	public final static int ACTION_MCE_PATRIMOINE=38;
	
	public final static int ACTION_MCE_ITINERAIRE_CYCLABLE=37;
	
	public final static int ACTION_MCE_ESPACE_VERT=39;
	
	public final static int ACTION_MCE_MODIFICATION=42;
	
	public final static int ACTION_MCE_ASTREINTE=901;
	
	public final static int ACTION_MCE_BULLETIN_VH=520;
	
	public final static int ACTION_MCT_ESPACE_VERT=100;
	
	public final static int ACTION_MCT_ITINERAIRE_CYCLABLE=80;
	
	public final static int ACTION_MCT_PATRIMOINE=70;
	
	public final static int ACTION_MCT_LIRE=201;
	
	public final static int ACTION_MCT_PROGRAMME=200;
	
	public final static int ACTION_MCT_JURIDIQUE=800;
	
	public final static int ACTION_MCT_TABLEAU_DE_BORD=10201;
	
	/**
	 * 10200 and 10201 are distinct from ACTION_DASHBOARD, which is 102001 and differs from them by
	 * its digits only.
	 */
	public final static int ACTION_MCT_DASHBOARD=10200;
	public final static int ACTION_MCT_INTERVENTION=90;
	
	public final static int ACTION_DASHBOARD=102001;
	
	public final static int ACTION_STATS_NIVEAU_EXPLOITATION=102;
	
	public final static int ACTION_STATS_CIRCUIT_EXPLOITATION=103;
	
	public final static int ACTION_FAUCHAGE=30;
	
	public final static int ACTION_MCT_DEBROUSSAILLAGE=400;
	
	public final static int ACTION_MCE_DEBROUSSAILLAGE=401;
	
	public final static int ACTION_FAUCHAGE_EXPLOITATION=30;
	
	/**
	 * The 30010 to 30014 ids have no member at 30011.
	 */
	public final static int ACTION_FAUCHAGE_SCHEMA_EXPLOITATION=30012;
	
	public final static int ACTION_FAUCHAGE_ADMIN_PASSE=30013;
	
	public final static int ACTION_FAUCHAGE_ADMIN_PASSE_CENTRE=30014;
	
	public final static int ACTION_FAUCHAGE_CONSULTATION_HISTORIQUE=30010;
	
	/**
	 * The values 190 to 194 are split between ACTION_EST_ASTREINTE, ACTION_ADMIN_ASTREINTE and the
	 * admin configuration ids, each value used once.
	 */
	public final static int ACTION_EST_ASTREINTE=193;
	
	public final static int ACTION_ADMIN_ASTREINTE=192;
	
	public final static int ACTION_ADMIN_ENROLLED_TABLETS=26;
	
	public final static int ACTION_ADMIN_CONFIGURATION=190;
	
	public final static int ACTION_ADMIN_MESSAGE_ALERTE_PUBLICATION=170;
	
	public final static int ACTION_ADMIN_CONFIGURATION_PUBLICATION=194;
	
	public final static int ACTION_ADMIN_TEST=191;
	
	public final static int ACTION_EXPLORATION_INFOS=1111;
	
	public final static int ACTION_CONFIGURATION_RAPPORT_BIRT=320;
	
	public final static int ACTION_MCE_ESH=2000;
	
	public final static int ACTION_MCT_ESH=2001;
	
	public final static int ACTION_MCT_ESH_SR=321;
	
	public final static int ACTION_SCHEMA_ROUTIER_CONSULTATION_HISTORIQUE=50010;
	
	public final static int ACTION_STATS_SCHEMA_ROUTIER=10104;
	
	public final static int ACTION_STATS_SCHEMA_ROUTIER_CIRCUIT=500;
	
	/**
	 * ACTION_VH is 50 with 51 to 59 after it, while other VH ids sit at 300 to 322, 501, 504 and
	 * 590.
	 */
	public final static int ACTION_VH=50;
	
	public final static int ACTION_STATS_EXPLOITATION_CIRCUIT=10103;
	
	public final static int ACTION_VH_ANALYSE_PATROUILLES=501;

	public final static int ACTION_VH_SUIVI=51;

	public final static int ACTION_VH_BULLETIN_CTCG=52;

	public final static int ACTION_VH_BULLETIN_GLOBAL=53;

	public final static int ACTION_VH_PLANIFICATION_PATROUILLE=54;
	
	public final static int ACTION_VH_EXPLORATEUR_BULLETIN=55;
	
	public final static int ACTION_VH_SUIVI_HISTORIQUE=56;
	
	public final static int ACTION_VH_BULLETIN_MEDIA=57;
	
	public final static int ACTION_BARREAUX_VH_SUIVI=58; 
	
	public final static int ACTION_VH_SUIVI_ESH=59;
	
	public final static int ACTION_VH_SUIVI_ESVH=590;
	
	public final static int ACTION_VH_PUBLICATION=504;
	
	public final static int ACTION_VH_CONSULTATION=302;
	
	public final static int ACTION_VH_DIFFUSER_MAIL=304;
	
	public final static int ACTION_VH_SYNTHESE=303;
	
	public final static int ACTION_VH_VALIDATION_CEI=300;
	
	public final static int ACTION_VH_VALIDATION_CIGT=301;

	public final static int ACTION_VH_HISTORIQUE_CCH_CONSULTATION=322;
	
	public final static int ACTION_VH_CENTRAL=315;
	
	public final static int ACTION_VH_CONSULTATION_HISTORIQUE=317;
	
	public final static int ACTION_VH_CONSULTATION_HISTORIQUE_TRONCON=318;

	public final static int ACTION_STATS_SIMPLE_PATROUILLES=202501;
	
	/**
	 * 202601001 is the largest value here and still fits below Integer.MAX_VALUE (2147483647), so
	 * it stays exact as an int.
	 */
	public final static int ACTION_STATS_REPORT_ESH=202601001;
	
	public final static int ACTION_MCE_TRAVAUX_NEUFS=7800;

	public final static int ACTION_STATS_SCHEMA_ROUTIER_ENTRETIEN=20104;

	public final static int ACTION_MCE_OBSERVATION=445;

	public final static int ACTION_MCE_PATROUILLAGE_NOCTURNE=1005;

	public final static int ACTION_EXPORT_INTERVENTION=210;

	public final static int ACTION_STATS_EVENEMENTS_WAZE=600;

	public final static int ACTION_MCT_OUTIL_EVT_VEILLE=205;

	public final static int ACTION_STATS_DECISIONS_PATROUILLE=610;

	public final static int ACTION_STATS_INTERVENTION_BILAN=650;

	public final static int ACTION_STATS_FAUCHAGE_JOURNALIER=682;

	public final static int ACTION_STATS_VH=680;

	public final static int ACTION_EXPORT_SURVEILLANCE_VH=211;

	/**
	 * Java accepts equal values in this interface without complaint, as the shared 30 and 321
	 * show, so a new id has to be checked by hand against every member before it is added.
	 */
	public final static int ACTION_INTERVENTION_GESTION_APPELS=503;

	//Le -1 est utilisé pour définir que n'importe quelle permission associée à ce rôle (ou une absence
	//de permission) permet d'accéder à l'action
	public final static int ACTION_ANY=-1;
}
