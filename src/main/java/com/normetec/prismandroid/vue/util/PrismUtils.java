package com.normetec.prismandroid.vue.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normetec.prismandroid.PrismApplication;
import com.normetec.prismandroid.model.Document;
import com.normetec.prismandroid.service.AndroidKeystoreManager;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.normetec.prismandroid.vue.PrismAndroidActivity;

import java.io.File;
import com.google.gson.Gson;
import com.normetec.prismandroid.model.PrismAction;
import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.champs.ChampDropListe;
import com.normetec.prismandroid.model.evenements.champs.ChampMultiCheckBox;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import java.util.ArrayList;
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

	public static Context getPrismContext() {
		return PrismApplication.getContext();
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
		if (activite == null || activite.isFinishing()) {
			return;
		}
		dialog.show();
		if (largeur > 0) {
			dialog.getWindow().setLayout((int) (largeur * activite.getResources().getDisplayMetrics().density),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		TextView message = dialog.findViewById(android.R.id.message);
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
		return (getPrismContext().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getScreenWidth(Activity activite) {
		DisplayMetrics metrics = new DisplayMetrics();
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
		return parametres == null ? null : parametres.getAsJsonObject("configuration").get(nom);
	}

	public static boolean estChoixUniqueAuto() {
		JsonElement choixUniqueAuto = getConfig("choixUniqueAuto");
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
		return new AndroidKeystoreManager().getServerPublicKey() != null;
	}

	/**
	 * The map of this kind (fond, vectorielle) in the app's map folder, named kind_version.extension;
	 * null without one.
	 */
	private static File getCarto(String type) {
		File[] cartes = new File(getPrismContext().getFilesDir(), "carto").listFiles();
		if (cartes != null) {
			for (File carte : cartes) {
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
	public static boolean estErreurCartoSpatialLite() {
		if (!estAncienneCarto()) {
			return false;
		}
		try (SQLiteDatabase base = SQLiteDatabase.openDatabase(getCarto("vectorielle").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			base.getVersion();
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	// ---- Formulaire d'événement ----

	public static int getIntConfig(String nom, int defaut) {
		JsonElement valeur = getConfig(nom);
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
			return champ.getValeurs() == null ? new ArrayList<String>() : champ.getValeurs();
		}
		List<String> valeurs = new ArrayList<String>();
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
		if (nom != null && parametres != null && parametres.getAsJsonObject("actionsOnChange").has(nom)) {
			for (JsonElement element : parametres.getAsJsonObject("actionsOnChange").getAsJsonArray(nom)) {
				PrismActionOnChange action = PrismActionOnChange.parse(new Gson().fromJson(element, PrismAction.class));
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


	// ---- Intervention ----


	// ---- Services ----


}
