package com.normetec.prismandroid.service.identification;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.champs.Champ;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The identified user with what the central server gives at sign-in (the settings file, see
 * README), its chosen business module, the running intervention's actions, the running patrol and
 * the known events.
 */
public class IdentificationControleurFactory {

	private static final IdentificationControleurFactory instance = new IdentificationControleurFactory();

	/**
	 * One Gson for all parsing; Gson instances keep no per-call state.
	 */
	private static final Gson GSON = new Gson();

	private String utilisateur;

	private JsonObject parametres;

	private List<ModuleMetier> modulesMetier = new ArrayList<ModuleMetier>();

	private ModuleMetier moduleMetierChoisi;

	/**
	 * The module the agent works in besides the interventions (patrol, on-call duty), resumed when
	 * an intervention ends.
	 */
	private ModuleMetier patrouilleEnCours;

	/**
	 * Cleared at the end of an intervention and by initialiser, not by finDeService.
	 */
	private final Map<String, Object> actionsInterventions = new HashMap<String, Object>();

	private boolean provenanceInformationSelectionnee;

	/**
	 * A Vector, so each single call on it is synchronized.
	 */
	private final List<Evenement> evenements = new Vector<Evenement>();

	public static IdentificationControleurFactory getInstance() {
		return instance;
	}

	/**
	 * Retient l'utilisateur accepté et les paramètres que le serveur donne pour lui.
	 */
	public void identifier(String utilisateur, JsonObject parametres) {
		this.utilisateur = utilisateur;
		this.parametres = parametres;
		// The module list is replaced at each sign-in, not merged with the previous one.
		modulesMetier = GSON.fromJson(parametres.get("modulesMetier"), new TypeToken<List<ModuleMetier>>() {
		}.getType());
	}

	public String getUtilisateur() {
		return utilisateur;
	}

	public JsonObject getParametres() {
		return parametres;
	}

	/**
	 * @return le profil de l'utilisateur, null sans utilisateur
	 */
	public String getProfil() {
		// Once a user is identified, the parameters must hold "profil".
		return parametres == null ? null : parametres.get("profil").getAsString();
	}

	public List<ModuleMetier> getModulesMetier() {
		return modulesMetier;
	}

	public ModuleMetier getModuleMetierChoisi() {
		return moduleMetierChoisi;
	}

	/**
	 * Any module but the intervention one becomes the patrol, which goes on during interventions.
	 */
	public void choisirModuleMetier(ModuleMetier moduleMetier) {
		moduleMetierChoisi = moduleMetier;
		// The constant's equals accepts a null type, but moduleMetier itself must not be null.
		if (!ModuleMetier.TYPE_INTERVENTION.equals(moduleMetier.getType())) {
			patrouilleEnCours = moduleMetier;
		}
	}

	public boolean aUnePatrouilleEnCours() {
		return patrouilleEnCours != null;
	}

	public Map<String, Object> getActionsInterventions() {
		return actionsInterventions;
	}

	public boolean isProvenanceInformationSelectionnee() {
		return provenanceInformationSelectionnee;
	}

	public void setProvenanceInformationSelectionnee(boolean provenanceInformationSelectionnee) {
		this.provenanceInformationSelectionnee = provenanceInformationSelectionnee;
	}

	public List<Evenement> getEvenements() {
		return evenements;
	}

	/**
	 * Oublie l'utilisateur, ses modules et son choix; l'intervention en cours reste, pour la
	 * relève.
	 */
	public void effacerUtilisateur() {
		utilisateur = null;
		parametres = null;
		// A fresh list rather than clear(), so a list handed out earlier by getModulesMetier keeps
		// its contents.
		modulesMetier = new ArrayList<ModuleMetier>();
		moduleMetierChoisi = null;
	}

	/**
	 * The agent's service ends: his patrol stops and he is forgotten.
	 */
	public void finDeService() {
		// Cleared here because effacerUtilisateur on its own leaves the patrol running.
		patrouilleEnCours = null;
		effacerUtilisateur();
	}

	/**
	 * The intervention is over: its actions are cleared and the agent goes back to the module.
	 */
	public void finIntervention(ModuleMetier moduleMetier) {
		actionsInterventions.clear();
		provenanceInformationSelectionnee = false;
		// A non-intervention module becomes the patrol again; the intervention module leaves the
		// patrol unchanged.
		choisirModuleMetier(moduleMetier);
	}

	public void initialiser() {
		// finDeService keeps the intervention's actions, its provenance flag and the events; the
		// next lines clear those too.
		finDeService();
		actionsInterventions.clear();
		provenanceInformationSelectionnee = false;
		initialiserEvenement();
	}

	public void initialiserEvenement() {
		evenements.clear();
	}

	/**
	 * @return la nature d'événement de ce nom, null sans elle
	 */
	public JsonObject getNature(String nom) {
		// Only after identifier: parametres must hold a "natures" array, each entry with a "nom",
		// and nom must not be null.
		for (JsonElement nature : parametres.getAsJsonArray("natures")) {
			if (nom.equals(nature.getAsJsonObject().get("nom").getAsString())) {
				return nature.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * New fields of the nature, each of the class its "classe" names, its other entries set on the
	 * fields of the same name.
	 */
	public List<Champ> getChamps(String nature) throws ReflectiveOperationException {
		List<Champ> champs = new ArrayList<Champ>();
		// The nature must be known, since a null from getNature is dereferenced here.
		for (JsonElement element : getNature(nature).getAsJsonArray("champs")) {
			JsonObject json = element.getAsJsonObject();
			// The name is relative to Champ's package: "classe": "X" loads the class X of that
			// package.
			Class<?> classe = Class.forName(Champ.class.getPackage().getName() + "." + json.get("classe").getAsString());
			// Every field class needs a public constructor taking the name as its only argument.
			Object champ = classe.getConstructor(String.class).newInstance(json.get("nom").getAsString());
			for (Map.Entry<String, JsonElement> entree : json.entrySet()) {
				// Walks up from the class through its superclasses, so fields declared in Champ or
				// in between are set as well.
				for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
					try {
						Field field = c.getDeclaredField(entree.getKey());
						field.setAccessible(true);
						// Gson converts the value to the field's declared generic type, so a
						// List<String> field receives strings.
						field.set(champ, GSON.fromJson(entree.getValue(), field.getGenericType()));
						// Stops at the first class declaring the key, so a subclass field hides a
						// superclass field of the same name.
						break;
					} catch (NoSuchFieldException e) {
						// declared higher up, or not a field (classe)
					}
				}
			}
			champs.add((Champ) champ);
		}
		return champs;
	}

	/**
	 * Keeps the event, in place of the known one with the same unique id.
	 */
	public void enregistrerEvenement(Evenement evenement) {
		// Linear search by unique id; the ids of the events kept here must not be null.
		for (int i = 0; i < evenements.size(); i++) {
			if (evenements.get(i).getIdUnique().equals(evenement.getIdUnique())) {
				evenements.set(i, evenement);
				return;
			}
		}
		// An unknown id is appended, so the list keeps the order in which events were first seen.
		evenements.add(evenement);
	}

	/**
	 * Neither initialiser nor finDeService clears it; synchroniserPatrouille saves a copy.
	 */
	private final Map<String, String> parametresInterventionAgents = new HashMap<String, String>();

	/**
	 * A Vector, so screens can add comments while a copy is being taken for saving.
	 */
	private final List<String> commentairesPatrouille = new Vector<String>();

	public ModuleMetier getPatrouilleEnCours() {
		return patrouilleEnCours;
	}

	/**
	 * The times and entries of the intervention for the agents' report, dates as dd/MM/yyyy HH:mm.
	 */
	public Map<String, String> getParametresInterventionAgents() {
		return parametresInterventionAgents;
	}

	/**
	 * The running patrol's log (service.localisation.LocalisationService): its comments, each with
	 * its time.
	 */
	public List<String> getCommentairesPatrouille() {
		return commentairesPatrouille;
	}
}
