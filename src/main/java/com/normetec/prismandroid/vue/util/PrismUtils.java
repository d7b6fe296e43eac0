package com.normetec.prismandroid.vue.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.neogls.prismandroid.R;
import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.PrismApplication;
import com.normetec.prismandroid.model.Document;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.ParametrePatrouille;
import com.normetec.prismandroid.model.Position;
import com.normetec.prismandroid.model.PrismAction;
import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.champs.ChampDropListe;
import com.normetec.prismandroid.model.evenements.champs.ChampMultiCheckBox;
import com.normetec.prismandroid.service.AndroidKeystoreManager;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.normetec.prismandroid.vue.ActionInterventionActivity;
import com.normetec.prismandroid.vue.PrismAndroidActivity;

import gls.outils.GLS;
import gls.outils.GLSDate;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the screens: the app's context and main activity, dialogs, the screen, the storage,
 * the identification's state and settings, the maps.
 */
public class PrismUtils {

	/**
	 * Authority of the app's FileProvider (AndroidManifest.xml).
	 */
	public static final String PROVIDER = "com.neogls.prismandroid.provider";

	/**
	 * The running application's launcher activity, on which dialogs can show; the application before
	 * it starts.
	 */
	public static Context getPrismContext() {
		Activity lanceur = PrismAndroidActivity.getInstance();
		// The application context cannot show a dialog, so it serves only while the launcher
		// activity is absent or belongs to another application.
		return lanceur != null && lanceur.getApplication() == PrismApplication.getContext() ? lanceur : PrismApplication.getContext();
	}

	public static Activity getPrismActivity() {
		return PrismAndroidActivity.getInstance();
	}

	public static String getString(int id) {
		return getPrismContext().getString(id);
	}

	public static void afficherDialog(Activity activite, AlertDialog.Builder builder) {
		afficherDialog(activite, builder.create(), 0, 0);
	}

	public static void afficherDialog(Activity activite, AlertDialog.Builder builder, int largeur, int tailleTexte) {
		afficherDialog(activite, builder.create(), largeur, tailleTexte);
	}

	public static void afficherDialog(Activity activite, AlertDialog dialog, int largeur) {
		afficherDialog(activite, dialog, largeur, 0);
	}

	/**
	 * Shows the dialog, unless its activity is closing, at this width (dp) and its message at this
	 * text size (sp); 0 leaves either as it is.
	 */
	public static void afficherDialog(Activity activite, AlertDialog dialog, int largeur, int tailleTexte) {
		// A dialog shown on a finishing or absent activity has no valid window; here it is dropped
		// instead.
		if (activite == null || activite.isFinishing()) {
			return;
		}
		// show() comes first: the window and the message view exist only once shown, so width and
		// text size follow it.
		dialog.show();
		if (largeur > 0) {
			// dp to pixels: 400 dp at density 2.0 gives 800 px; the height still wraps the
			// content.
			dialog.getWindow().setLayout((int) (largeur * activite.getResources().getDisplayMetrics().density),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		TextView message = dialog.findViewById(android.R.id.message);
		// A dialog without a message, such as one listing items, has no message view.
		if (tailleTexte > 0 && message != null) {
			message.setTextSize(tailleTexte);
		}
	}

	public static void afficherDialog(ProgressDialog dialog) {
		dialog.show();
	}

	public static boolean estEnPaysage() {
		return getPrismContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isTablette() {
		// Only the size bits count; LARGE and XLARGE both make a tablet.
		return (getPrismContext().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getScreenWidth(Activity activite) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The display's full width in pixels, not the window's.
		activite.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * The app's storage, in its private files (see VersionMigrationHelper).
	 */
	public static File getDossierStockageSystem() {
		return new File(getPrismContext().getFilesDir(), "prism");
	}

	public static String getCheminStockageSystem() {
		return getDossierStockageSystem().getAbsolutePath();
	}

	public static File getDossierStockageTemporaire() {
		return new File(RessourcesControleurFactory.getInstance().getCheminRepertoireTemporaire());
	}

	/**
	 * Where a downloaded document is kept: the storage's document folder (UpdateDocumentTask),
	 * under its id and name.
	 */
	public static String getCheminDocument(Document document) {
		// Id 12 and name "plan.pdf" give <storage>/document/12_plan.pdf; the id keeps documents of
		// the same name apart.
		return getCheminStockageSystem() + File.separator + "document" + File.separator + document.getId() + "_"
				+ document.getNom();
	}

	public static void gotoOnglet(String nom) {
		PrismAndroidActivity.getInstance().getTabHost().setCurrentTabByTag(nom);
	}

	public static boolean estDejaIdentifie() {
		return IdentificationControleurFactory.getInstance().getUtilisateur() != null;
	}

	/**
	 * @return la valeur de ce nom dans la configuration des paramètres, null sans elle
	 */
	private static JsonElement getConfig(String nom) {
		JsonObject parametres = IdentificationControleurFactory.getInstance().getParametres();
		// Null while no parameters are loaded.
		return parametres == null ? null : parametres.getAsJsonObject("configuration").get(nom);
	}

	public static boolean estChoixUniqueAuto() {
		JsonElement choixUniqueAuto = getConfig("choixUniqueAuto");
		// A missing setting means off.
		return choixUniqueAuto != null && choixUniqueAuto.getAsBoolean();
	}

	/**
	 * An intervention handed over by the previous agent awaits (see ActionInterventionActivity).
	 */
	public static boolean peutPrendreReleve() {
		return IdentificationControleurFactory.getInstance().getActionsInterventions().containsKey("releve");
	}

	public static void effacerReleveEnCours() {
		IdentificationControleurFactory.getInstance().getActionsInterventions().remove("releve");
	}

	public static boolean isEnrolled() {
		// Enrolled once the server's public key is held by the keystore manager.
		return new AndroidKeystoreManager().getServerPublicKey() != null;
	}

	/**
	 * The map of this kind (fond, vectorielle) in the app's map folder, named kind_version.extension;
	 * null without one.
	 */
	private static File getCarto(String type) {
		// listFiles gives null when the map folder does not exist.
		File[] cartes = new File(getPrismContext().getFilesDir(), "carto").listFiles();
		if (cartes != null) {
			for (File carte : cartes) {
				// The "_" after the kind keeps a file of another kind sharing its first letters
				// from matching; the first match in listing order wins, and that order is not
				// fixed.
				if (carte.getName().startsWith(type + "_")) {
					return carte;
				}
			}
		}
		return null;
	}

	private static String getVersionCarto(String type) {
		File carte = getCarto(type);
		if (carte == null) {
			return "";
		}
		// "fond_3.2.mbtiles" gives "3.2": only the last dot is cut, so dots inside the version
		// stay. Without a map the version is "".
		String nom = carte.getName().substring(type.length() + 1);
		return nom.contains(".") ? nom.substring(0, nom.lastIndexOf('.')) : nom;
	}

	public static boolean isCartoEnable() {
		return getCarto("vectorielle") != null;
	}

	public static String getVersionCartoFondMin() {
		return getVersionCarto("fond");
	}

	public static String getVersionCartoVectorielleMin() {
		return getVersionCarto("vectorielle");
	}

	/**
	 * The former vector maps are SpatiaLite files (.sqlite), the current ones plain SQLite.
	 */
	public static boolean estAncienneCarto() {
		File carte = getCarto("vectorielle");
		return carte != null && carte.getName().endsWith(".sqlite");
	}

	/**
	 * A former map that SQLite cannot read.
	 */
	public static boolean estErreurCartoSpatiaLite() {
		if (!estAncienneCarto()) {
			return false;
		}
		// Opening read-only and reading the version makes SQLite reject a file it cannot read; any
		// exception counts as unreadable, and the base is closed either way.
		try (SQLiteDatabase base = SQLiteDatabase.openDatabase(getCarto("vectorielle").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			base.getVersion();
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	public static int getIntConfig(String nom, int defaut) {
		JsonElement valeur = getConfig(nom);
		// A value that is not a number throws rather than falling back to the default.
		return valeur == null ? defaut : valeur.getAsInt();
	}

	/**
	 * @return le texte de ce nom dans la configuration des paramètres, la valeur par défaut sans lui
	 */
	public static String getValeur(String nom, String defaut) {
		JsonElement valeur = getConfig(nom);
		return valeur == null ? defaut : valeur.getAsString();
	}

	/**
	 * The values of a drop list: those of the system list it names (listesSysteme), else its own.
	 */
	public static List<String> getValeurs(ChampDropListe champ) {
		if (champ.getValeursSystemes() == null) {
			// A field without values gives an empty list.
			return champ.getValeurs() == null ? new ArrayList<String>() : champ.getValeurs();
		}
		List<String> valeurs = new ArrayList<String>();
		// The system list is the array under valeursSystemes in the parameters' listesSysteme;
		// each entry is read as text.
		for (JsonElement valeur : IdentificationControleurFactory.getInstance().getParametres()
				.getAsJsonObject("listesSysteme").getAsJsonArray(champ.getValeursSystemes())) {
			valeurs.add(valeur.getAsString());
		}
		return valeurs;
	}

	public static List<String> getValeurs(ChampMultiCheckBox champ) {
		return champ.getValeurs() == null ? new ArrayList<String>() : champ.getValeurs();
	}

	/**
	 * The on-change actions of the field of this name (actionsOnChange), by the value that triggers
	 * them ("*": any).
	 */
	public static Map<String, List<PrismActionOnChange>> getListePrismActionOnChange(String nom) {
		Map<String, List<PrismActionOnChange>> actions = new HashMap<String, List<PrismActionOnChange>>();
		JsonObject parametres = IdentificationControleurFactory.getInstance().getParametres();
		// No name, no parameters or no entry for this name gives an empty map.
		if (nom != null && parametres != null && parametres.getAsJsonObject("actionsOnChange").has(nom)) {
			for (JsonElement element : parametres.getAsJsonObject("actionsOnChange").getAsJsonArray(nom)) {
				PrismActionOnChange action = PrismActionOnChange.parse(new Gson().fromJson(element, PrismAction.class));
				// Actions are grouped by their trigger value and keep their configured order
				// within each group.
				actions.computeIfAbsent(action.getValeurDeclencheur(), v -> new ArrayList<PrismActionOnChange>()).add(action);
			}
		}
		return actions;
	}

	public static boolean documentExiste(Document document) {
		return new File(getCheminDocument(document)).exists();
	}

	/**
	 * The documents come from the central server.
	 */
	public static String getUrlTelechargementDocument() {
		return ConfigurationControleurFactory.getInstance().getServeurUrl();
	}

	private static final String INTERVENTION_EN_COURS = "interventionEnCours";

	private static ModuleMetier getModuleIntervention() {
		return MetierCommun.getModuleMetierIntervention(IdentificationControleurFactory.getInstance().getModulesMetier());
	}

	/**
	 * The intervention module's settings (README: modulesMetier), none without it.
	 */
	public static Map<String, Object> getParametresActionInterventions() {
		ModuleMetier module = getModuleIntervention();
		return module == null || module.getParametres() == null ? new HashMap<String, Object>() : module.getParametres();
	}

	/**
	 * @return les valeurs de la liste de ce nom des paramètres du module intervention, aucune sans elle
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getListeIntervention(String nom) {
		Object liste = getParametresActionInterventions().get(nom);
		// The entries must be texts; a value that is not a list fails here with
		// ClassCastException.
		return liste == null ? new ArrayList<String>() : (List<String>) liste;
	}

	private static boolean estParametreIntervention(String nom) {
		// Only a JSON true counts: a missing value or the text "true" gives false.
		return Boolean.TRUE.equals(getParametresActionInterventions().get(nom));
	}

	private static float getDistanceParametre(String nom) {
		Object distance = getParametresActionInterventions().get(nom);
		// Number accepts whichever numeric type the settings hold; a missing distance is 0.
		return distance == null ? 0 : ((Number) distance).floatValue();
	}

	/**
	 * The intervention's steps and options are the names its module's actionsIntervention lists.
	 */
	public static boolean aActionIntervention(String action) {
		return getListeIntervention("actionsIntervention").contains(action);
	}

	public static boolean aAucuneActionIntervention() {
		return getListeIntervention("actionsIntervention").isEmpty();
	}

	/**
	 * A step may be skipped.
	 */
	public static boolean aActionInterventionIgnore() {
		return aActionIntervention("ignore");
	}

	/**
	 * The intervention's important fields are asked for before leaving the site.
	 */
	public static boolean aActionInterventionChampsImportants() {
		return aActionIntervention("champsImportants");
	}

	/**
	 * The important field the events hold is their photos: entered once the current intervention
	 * has one (nothing to enter without an intervention).
	 */
	public static boolean verifierSaisieChampsImportants() {
		Evenement intervention = getInterventionEnCours();
		// Without a current intervention there is nothing to enter, so it counts as entered.
		return intervention == null || !intervention.getPhotos().isEmpty();
	}

	/**
	 * The current action's button runs on a long press, a short one asks first.
	 */
	public static boolean estClicLong(String parametre) {
		return estParametreIntervention(parametre);
	}

	/**
	 * The long press skips the current action instead of running it.
	 */
	public static boolean estActionClicLongInterventionIgnore() {
		return estParametreIntervention("mce.intervention.cliclong.ignore");
	}

	public static boolean quitterAutoApresFinIntervention() {
		return estParametreIntervention("quitterAutoApresFinIntervention");
	}

	public static boolean estEtatEvenementTraiteActive() {
		return estParametreIntervention("etatEvenementTraite");
	}

	public static boolean estGestionB2Bactive() {
		return estParametreIntervention("gestionB2B");
	}

	/**
	 * The intervention's form opens by itself on arrival on site.
	 */
	public static boolean estOuvertureInterventionAuto() {
		return estParametreIntervention("ouvertureInterventionAuto");
	}

	public static boolean estRepositionnementIntervention() {
		return estParametreIntervention("repositionnementIntervention");
	}

	public static boolean estRepositionnementInterventionAutomatique() {
		return estParametreIntervention("repositionnementInterventionAutomatique");
	}

	/**
	 * Metres.
	 */
	public static float getDistanceMinRepositionnement() {
		return getDistanceParametre("distanceMinRepositionnement");
	}

	public static float getDistanceMaxRepositionnement() {
		return getDistanceParametre("distanceMaxRepositionnement");
	}

	/**
	 * The intervention's steps bear their ESH names and icons.
	 */
	public static boolean estEnESH() {
		return estParametreIntervention("esh");
	}

	public static boolean estEnIntervention() {
		ModuleMetier module = IdentificationControleurFactory.getInstance().getModuleMetierChoisi();
		return module != null && ModuleMetier.TYPE_INTERVENTION.equals(module.getType());
	}

	/**
	 * The module the agent resumes after the intervention is the on-call duty.
	 */
	public static boolean aAstreinteEnCours() {
		ModuleMetier patrouille = IdentificationControleurFactory.getInstance().getPatrouilleEnCours();
		return patrouille != null && "ASTREINTE".equals(patrouille.getType());
	}

	public static String getLibelleModuleMetier() {
		// Precondition: a module has been chosen.
		return IdentificationControleurFactory.getInstance().getModuleMetierChoisi().getLibelle();
	}

	public static Object getNature(String nom) {
		return IdentificationControleurFactory.getInstance().getNature(nom);
	}

	public static void miseAJourParametresInterventionAgents(String nom, String valeur) {
		IdentificationControleurFactory.getInstance().getParametresInterventionAgents().put(nom, valeur);
	}

	public static void initialisationParametresInterventionAgents() {
		IdentificationControleurFactory.getInstance().getParametresInterventionAgents().clear();
	}

	public static List<ParametrePatrouille> getParametresPatrouilleOptionnels() {
		return getParametresPatrouille("parametresOptionnels");
	}

	public static List<ParametrePatrouille> getParametresPatrouilleFinActivite() {
		return getParametresPatrouille("parametresFinActivite");
	}

	public static List<ParametrePatrouille> getParametresPatrouilleFinService() {
		return getParametresPatrouille("parametresFinService");
	}

	private static List<ParametrePatrouille> getParametresPatrouille(String nom) {
		// One patrol setting per name, in the list's order; none without the list.
		List<ParametrePatrouille> parametres = new ArrayList<ParametrePatrouille>();
		for (String parametre : getListeIntervention(nom)) {
			parametres.add(new ParametrePatrouille(parametre));
		}
		return parametres;
	}

	public static String getHeure(Calendar calendrier) {
		return GLSDate.toDate(calendrier, GLSDate.formatHeure);
	}

	public static String toString(Calendar calendrier) {
		return GLSDate.toDate(calendrier);
	}

	/**
	 * The known event the intervention is on: the actions of the intervention keep its unique id, so
	 * the event the form saved last is the one given.
	 */
	public static Evenement getInterventionEnCours() {
		// Without a stored id no event matches, so the result is null; the first event with that
		// id wins.
		Object id = IdentificationControleurFactory.getInstance().getActionsInterventions().get(INTERVENTION_EN_COURS);
		for (Evenement evenement : IdentificationControleurFactory.getInstance().getEvenements()) {
			if (evenement.getIdUnique().equals(id)) {
				return evenement;
			}
		}
		return null;
	}

	public static boolean aInterventionEnCours() {
		return getInterventionEnCours() != null;
	}

	public static void effacerEvenementInterventionEnCours() {
		IdentificationControleurFactory.getInstance().getActionsInterventions().remove(INTERVENTION_EN_COURS);
	}

	/**
	 * The known events neither ended nor cancelled, the nearest first when asked (those without a
	 * known distance last).
	 */
	private static List<Evenement> getInterventionsRecentes(boolean prochesPremier) {
		List<Evenement> interventions = new ArrayList<Evenement>();
		for (Evenement evenement : IdentificationControleurFactory.getInstance().getEvenements()) {
			// Ended or cancelled events are never offered.
			if (!evenement.isTermine() && !evenement.isAnnule()) {
				interventions.add(evenement);
			}
		}
		if (prochesPremier) {
			// Fetched once, so every event of the sort is measured from the same fix.
			Location derniere = getDernierePosition();
			// An unknown distance (-1) sorts as Float.MAX_VALUE, so last; the sort is stable, so
			// such events keep their order.
			Collections.sort(interventions, Comparator.comparingDouble(evenement -> {
				float distance = getDistance(derniere, evenement);
				return distance < 0 ? Float.MAX_VALUE : distance;
			}));
		}
		return interventions;
	}

	/**
	 * The order does not change whether there is one, so the interventions are not sorted.
	 */
	public static boolean aAuMoinsUneInterventionRecente(boolean prochesPremier) {
		return !getInterventionsRecentes(false).isEmpty();
	}

	public static boolean aAuMoinsUneInterventionRecente() {
		return aAuMoinsUneInterventionRecente(false);
	}

	/**
	 * The recent interventions to choose from; the one chosen becomes the current intervention of
	 * the screen (an ActionInterventionActivity).
	 */
	public static void afficherChoixInterventions(final Activity activite, final boolean proposerGuidage, boolean prochesPremier,
			final boolean mettreAJourAction) {
		final List<Evenement> interventions = getInterventionsRecentes(prochesPremier);
		// The labels follow the list's order, so the chosen index picks the event shown.
		String[] libelles = new String[interventions.size()];
		for (int i = 0; i < libelles.length; i++) {
			libelles[i] = getLibelleLocalisation(interventions.get(i));
		}
		AlertDialog dialog = new AlertDialog.Builder(activite).setTitle(R.string.choixIntervention)
				.setItems(libelles, (d, choix) -> {
					// The activity must be an ActionInterventionActivity, or the choice fails on
					// this cast.
					Evenement intervention = interventions.get(choix);
					// Storing the id is what makes it the current intervention for
					// getInterventionEnCours.
					IdentificationControleurFactory.getInstance().getActionsInterventions().put(INTERVENTION_EN_COURS, intervention.getIdUnique());
					((ActionInterventionActivity) activite).miseAjourInterventionEnCours(intervention, proposerGuidage, mettreAJourAction);
				}).setNegativeButton(R.string.cancel, null).create();
		afficherDialog(activite, dialog, 400, 0);
	}

	/**
	 * Records the action's time on the current intervention (the end's as its end); the events
	 * hold no provenance. Terminer also ends the event.
	 */
	public static void modifierEvenementInterventionEnCours(String nomAction, long date, String provenance, boolean terminer) {
		Evenement intervention = getInterventionEnCours();
		// Nothing happens without a current intervention.
		if (intervention != null) {
			intervention.setDateMaj(date);
			// Every action updates dateMaj; only dateFinIntervention also sets the end.
			if ("dateFinIntervention".equals(nomAction)) {
				intervention.setDateFin(date);
			}
			if (terminer) {
				terminerEvenement(intervention);
			}
		}
	}

	public static void terminerEvenement(Evenement evenement) {
		// End and update share the same instant.
		long maintenant = System.currentTimeMillis();
		evenement.setTermine(true);
		evenement.setDateFin(maintenant);
		evenement.setDateMaj(maintenant);
	}

	public static void traiterEvenement(Evenement evenement) {
		evenement.setTraite(true);
		evenement.setDateMaj(System.currentTimeMillis());
	}

	public static void depublieEvenement(Evenement evenement) {
		evenement.setPublie(false);
		evenement.setDateMaj(System.currentTimeMillis());
	}

	/**
	 * Opens the form to add an event: of the nature when one is given, else the event itself, which
	 * joins the known events.
	 */
	public static void ajouterEvenement(Activity activite, Evenement evenement, Object nature, boolean photo) {
		if (nature == null) {
			// Saved before the form opens, so the form works on a known event.
			IdentificationControleurFactory.getInstance().enregistrerEvenement(evenement);
		}
		// With a nature the form gets its name and no event; without one, the event and no nature.
		ActionUtils.ouvrirFormulaire(activite, nature == null ? evenement : null, nature == null ? null : nature.toString(), photo);
	}

	/**
	 * Leaves for a new intervention: the intervention module is chosen and its screen starts anew,
	 * its provenance to be chosen.
	 */
	public static void departSurIntervention() {
		// Reset first, so the new intervention asks for its provenance again.
		IdentificationControleurFactory.getInstance().setProvenanceInformationSelectionnee(false);
		IdentificationControleurFactory.getInstance().choisirModuleMetier(getModuleIntervention());
		// Destroying the tab's activity makes it start anew when the tab is shown again, rather
		// than resuming its former state.
		PrismAndroidActivity.getInstance().getLocalActivityManager().destroyActivity(PrismAndroidActivity.ONGLET_INTERVENTION, true);
		PrismAndroidActivity.getInstance().refresh();
		gotoOnglet(PrismAndroidActivity.ONGLET_INTERVENTION);
	}

	/**
	 * The text of the event's location field, or its code without one.
	 */
	public static String getLibelleLocalisation(Evenement evenement) {
		String localisation = getTexteLocalisation(evenement);
		// A null or empty location falls back to the event's code.
		return GLS.estVide(localisation) ? GLS.getString(evenement.getCodeEvenement()) : localisation;
	}

	private static String getTexteLocalisation(Evenement evenement) {
		// Without a nature the location is treated as absent.
		if (evenement == null || evenement.getValeurNature() == null || evenement.getLocalisation() == null) {
			return null;
		}
		return (String) evenement.getLocalisation().getValeur();
	}

	/**
	 * Where the event is: its location's text "latitude;longitude", null without it.
	 */
	private static Position getPosition(Evenement evenement) {
		String[] position = MetierCommun.getTableauString(getTexteLocalisation(evenement));
		try {
			// "45.5;4.8" gives x 45.5 and y 4.8; a part that is not a number gives null.
			return position.length < 2 ? null : new Position(Double.parseDouble(position[0]), Double.parseDouble(position[1]));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Android's navigation to the event's position.
	 */
	public static void guiderVers(Evenement evenement) {
		Position position = getPosition(evenement);
		if (position != null) {
			// x is the latitude and y the longitude, as getDistance reads them.
			getPrismActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + position.getX() + "," + position.getY())));
		}
	}

	/**
	 * The image of the event's nature, at this size; null without one.
	 */
	public static Drawable getNatureImage(Evenement evenement, int largeur, int hauteur) {
		Bitmap image = evenement.getValeurNature() == null ? null
				: (Bitmap) RessourcesControleurFactory.getInstance().getNatureImage(evenement.getValeurNature().getNature());
		// Scaled with filtering to the exact size asked, whatever the source size.
		return image == null ? null : new BitmapDrawable(getPrismContext().getResources(), Bitmap.createScaledBitmap(image, largeur, hauteur, true));
	}

	/**
	 * The tablet's last GPS fix, null without one or without the right to it.
	 */
	private static Location getDernierePosition() {
		try {
			// Only the GPS provider is asked; without the location permission the call throws
			// SecurityException.
			return ((LocationManager) getPrismContext().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * Metres from this GPS fix to the event, -1 when either is unknown.
	 */
	private static float getDistance(Location derniere, Evenement evenement) {
		Position position = getPosition(evenement);
		if (derniere == null || position == null) {
			return -1;
		}
		float[] distance = new float[1];
		// distanceBetween writes the distance in metres into distance[0].
		Location.distanceBetween(derniere.getLatitude(), derniere.getLongitude(), position.getX(), position.getY(), distance);
		return distance[0];
	}

	public static float getDistanceInterventionEnCours() {
		return getDistance(getDernierePosition(), getInterventionEnCours());
	}

	/**
	 * The current intervention's location becomes the last GPS fix.
	 */
	public static void repositionnementInterventionEnCoursDernierePositionGps() {
		Evenement intervention = getInterventionEnCours();
		Location derniere = getDernierePosition();
		// The text check also covers a null intervention and ensures the location field exists.
		if (derniere != null && getTexteLocalisation(intervention) != null) {
			// Written as "latitude;longitude", the form getPosition parses.
			intervention.getLocalisation().setValeur(derniere.getLatitude() + ";" + derniere.getLongitude());
			intervention.setDateMaj(System.currentTimeMillis());
		}
	}

	/**
	 * The volume of the event alerts: the setting volumeSonoreAlerteEvenement, a percentage of the
	 * stream's maximum volume; -1 without it.
	 */
	public static int getVolumeSonoreAlerteEvenement(int volumeMax) {
		return getVolumeSonore("volumeSonoreAlerteEvenement", volumeMax);
	}

	/**
	 * The volume of the mowing-zone alerts, from the setting volumeSonoreAlerteZoneFauchage.
	 */
	public static int getVolumeSonoreAlerteZoneFauchage(int volumeMax) {
		return getVolumeSonore("volumeSonoreAlerteZoneFauchage", volumeMax);
	}

	private static int getVolumeSonore(String nom, int volumeMax) {
		JsonElement pourcentage = getConfig(nom);
		// Maximum 15 at 60 gives round(9.0) = 9; at 50, 7.5 rounds up to 8.
		return pourcentage == null ? -1 : Math.round(volumeMax * pourcentage.getAsFloat() / 100);
	}
}
