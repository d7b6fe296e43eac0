/*
 * Drives one intervention as a chain of timestamped steps, with the integer field etatIntervention
 * holding the current step. That value is copied into the shared map from
 * getActionsInterventions() under ETAT_INTERVENTION, which is where onCreate reads it back.
 * Pressing the current-action button runs clicActionEnCours, which performs the step for the
 * current state. It then calls clicProchaineAction, which either moves to the next enabled step
 * through getProchaineAction and passerAAction, or finishes through clicDerniereAction.
 * miseAJourEtatInformation then repaints the buttons for the new state. Every timestamp goes
 * through selectionnerAction, which writes the time to the shared map, the agent parameters and
 * the current event, and sends a comment through the LocalisationService binder that onResume
 * binds and onPause unbinds.
 */
package com.normetec.prismandroid.vue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.logs.PrismLogs;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.ParametrePatrouille;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.scoop.ScoopUtils;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.localisation.LocalisationService;
import com.normetec.prismandroid.vue.util.ActionUtils;
import com.normetec.prismandroid.vue.util.AfficheMessage;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.normetec.prismandroid.vue.util.ProfilUtils;
import com.neogls.prismandroid.R;

import gls.outils.GLS;
import gls.outils.GLSDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Hosted as a child activity: onBackPressed hands the key to getParent(). Dialogs are shown either
 * on this activity or on PrismUtils.getPrismActivity(), depending on the method.
 */
public class ActionInterventionActivity extends Activity{

	public static final String LOGCAT_TAG = "ActInterActivity";
	/**
	 * Each timestamp button keeps the time it recorded in its R.string.tag_date tag.
	 * selectionnerAction and initialiserAction read that tag to tell a first stamp from a
	 * correction.
	 */
	private Button bProvenance, bDebutIntervention, bReprise, bDepart, bNouvelleIntervention, bFicheEvenement, bActionEnCours, bAnnuleIntervention,bReleve;
	private Button bArrivee,bFinIntervention, bValiderCommentaire;
	private Spinner spinnerCommentaireIntervention;
	private EditText commentaire;
	private static final int TAG_DATE = 1;
	/**
	 * Set and cleared only by connLocalisation and onPause. It stays null between a bind request
	 * and the asynchronous onServiceConnected callback, so callers test it before use.
	 */
	private LocalisationService.LocalisationBinder localisationService;
	private TextView tvTitre, tvLibelleEtatIntervention;
	private LinearLayout layoutApresIntervention, layoutTitre, layoutDeroule, layoutFicheEvenement;
	/**
	 * Holds -1 when no step is known yet, one of the sequence values 0 to 10, or
	 * ETAT_NOUVELLE_INTERVENTION. Every change of it is followed by a write to the shared map and
	 * a call to miseAJourEtatInformation, so the stored value and the screen agree.
	 */
	private int etatIntervention;
	/**
	 * Used both as the key in the saved-instance Bundle and as the key in the shared actions map.
	 * This keeps the two storage places in step.
	 */
	public static final String ETAT_INTERVENTION = "etatIntervention";
	/**
	 * Kept well apart from the 0 to 10 sequence. getProchaineAction reaches it only from
	 * ETAT_FIN_INTERVENTION, and getProchaineAction(100) falls to the default case, so the next
	 * step after it is -1.
	 */
	public static final int ETAT_NOUVELLE_INTERVENTION = 100;
	/** valeur etat. */
	public static final int ETAT_CHOIX_PROVENANCE = 0;
	/** valeur etat. */
	public static final int ETAT_DEPART_DOMICILE = 1;
	/** valeur etat. */
	public static final int ETAT_DEPART_INTERVENTION = 2;
	/** valeur etat. */
	public static final int ETAT_ARRIVEE_SUR_SITE = 3;
	/** valeur etat. */
	public static final int ETAT_CHAMPS_IMPORTANTS = 4;
	/** valeur etat. */
	public static final int ETAT_DEPART_DU_SITE = 5;
	/** valeur etat. */
	public static final int ETAT_RETOUR_CENTRE = 6;
	/** valeur etat. */
	public static final int ETAT_DEPART_CENTRE = 7;
	/** valeur etat. */
	public static final int ETAT_RETOUR_DOMICILE = 8;
	/** valeur etat. */
	public static final int ETAT_ARRIVEE_DOMICILE = 9;
	/** valeur etat. */
	public static final int ETAT_FIN_INTERVENTION = 10;

	/**
	 * Android delivers both callbacks on the main thread after bindService or after the service
	 * process dies. Only here does the binder field become non-null.
	 */
	final ServiceConnection connLocalisation = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(LOGCAT_TAG, "Le service de localisation est maintenant déconnecté");
			localisationService = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(LOGCAT_TAG, "Le service de localisation est connecté !");
			localisationService =  (LocalisationService.LocalisationBinder) service;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionsinterventionactivity);
		
		bProvenance = (Button) findViewById(R.id.boutonProvenanceInformation);
		bDebutIntervention = (Button) findViewById(R.id.boutonDebutIntervention);
		bReprise = (Button) findViewById(R.id.boutonReprisePatrouille);		
		bDepart = (Button) findViewById(R.id.boutonDepartDuSite);
		bNouvelleIntervention = (Button) findViewById(R.id.boutonNouvelleIntervention);
		
		bActionEnCours = (Button) findViewById(R.id.boutonActionEnCours);
		bFicheEvenement = (Button) findViewById(R.id.boutonFicheEvenement);
		bAnnuleIntervention = (Button) findViewById(R.id.boutonAnnulerIntervention);
		bReleve = (Button) findViewById(R.id.boutonReleveIntervention);
		bArrivee = (Button) findViewById(R.id.boutonArriveeSurSite);
		bFinIntervention = (Button) findViewById(R.id.boutonFinIntervention);
		tvTitre = (TextView) findViewById(R.id.textViewTitreIntervention);
		
		layoutApresIntervention = (LinearLayout) findViewById(R.id.l3);
		
		
		layoutTitre = (LinearLayout) findViewById(R.id.l0);
		layoutDeroule = (LinearLayout) findViewById(R.id.l1);
		layoutFicheEvenement = (LinearLayout) findViewById(R.id.l2);
		
		// The state comes from the shared controller map rather than from savedInstanceState. A
		// recreated activity therefore resumes at the step the map last recorded, with -1 meaning
		// no step yet.
		etatIntervention = GLS.getInt(IdentificationControleurFactory.getInstance().getActionsInterventions().get(ETAT_INTERVENTION),-1);
		
		if(PrismUtils.aAucuneActionIntervention()){
			// Si l'utilisateur a paramétré PRISM pour qu'il n'y ait aucune action d'intervention Un clic sur le bouton action en cours équivaut à la primariété du déclenchement de l'intervention.
			selectionnerAction(bProvenance, null, null, "dateDeclenchementIntervention");
			IdentificationControleurFactory.getInstance().setProvenanceInformationSelectionnee(true);
			// With no intervention actions configured, the trigger time has just been stamped
			// silently. Jumping to ETAT_ARRIVEE_SUR_SITE then runs arriveeSurSite(null) at once.
			// clicProchaineAction(3) moves the state to ETAT_DEPART_DU_SITE, because
			// estDerniereAction(3) is false and getProchaineAction(3) returns 5.
			etatIntervention = ETAT_ARRIVEE_SUR_SITE;
			clicActionEnCours();
		}else{
			// The provenance step is forced only when it has not been chosen yet and the trigger
			// is not entered automatically.
			if(!IdentificationControleurFactory.getInstance().isProvenanceInformationSelectionnee() && !PrismUtils.aActionIntervention("saisieDeclenchementAutomatique")){
				etatIntervention = ETAT_CHOIX_PROVENANCE;
				// clicActionEnCours opens the ChoixProvenance chooser and then advances through
				// clicProchaineAction(0) in the same call. The state change therefore does not
				// wait for the user's answer: with dateDepartDomicile enabled, the state is
				// already 1 when the chooser appears.
				clicActionEnCours();
			}else{
				if(etatIntervention == -1){ // aucun etat enregistre : on demarre sur la premiere action de l'intervention
					IdentificationControleurFactory.getInstance().setProvenanceInformationSelectionnee(true);
					// getPremiereActionIntervention gives the same result as
					// getProchaineAction(ETAT_CHOIX_PROVENANCE), so a first start behaves as if
					// provenance had just been done. Passing true as the last argument marks this
					// as the first start for proposerGuidageOuChoixIntervention.
					etatIntervention = getPremiereActionIntervention();
					proposerGuidageOuChoixIntervention(etatIntervention, true);
				}else if(etatIntervention == ETAT_ARRIVEE_SUR_SITE && PrismUtils.aActionIntervention("choixIntervention") && !PrismUtils.aInterventionEnCours() ){
					PrismUtils.afficherChoixInterventions(ActionInterventionActivity.this, PrismUtils.aActionIntervention("guidage"), false, true);
				}
			}
		}
		// Runs after every branch above, so the button set matches whichever state was reached,
		// including -1.
		miseAJourEtatInformation();
		
		bAnnuleIntervention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				afficherDialogAnnulerIntervention();
			}
		});
		
		// The relief button has two wirings. When optional patrol parameters exist, a short press
		// opens parameter entry and a long press asks to confirm the relief. Otherwise a short
		// press asks to confirm directly. Its visibility is decided separately by
		// isAfficheActionReleve in gestionAffichageActions.
		if (PrismUtils.aActionIntervention("releve")) {
			boolean lectureAutoActivee = !GLS.estVide(PrismUtils.getParametresPatrouilleOptionnels());

			if (lectureAutoActivee) {
				bReleve.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						afficherDialogReleveIntervention();
						return true;
					}
				});

				bReleve.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SaisieParametres.saisieParametresOptionsModule();
					}
				});

				bReleve.setText(R.string.libelleAgentsReleveIntervention);
			} else {
				bReleve.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						afficherDialogReleveIntervention();
					}
				});

				bReleve.setText(R.string.libelleReleveIntervention);
			}
		} else if (PrismUtils.aActionIntervention("agents")) {
			boolean lectureAutoActivee = !GLS.estVide(PrismUtils.getParametresPatrouilleOptionnels());

			if (lectureAutoActivee) {
				bReleve.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SaisieParametres.saisieParametresOptionsModule();
					}
				});
			}
		}

		// Ajout du background pour le boutonActionEnCours en surbrillance
		bActionEnCours.setBackground(PrismUtils.getPrismActivity().getDrawable(R.drawable.btn_background_topbar_activated));

		// In long-press mode a long press performs the step, or skips it when long press is
		// configured to ignore, and a short press asks for confirmation naming the button's
		// current label. Otherwise a single short press performs the step.
		if(PrismUtils.estClicLong("mce.intervention.cliclong")){
			bActionEnCours.setTypeface(null, Typeface.BOLD);
			bActionEnCours.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if(PrismUtils.estActionClicLongInterventionIgnore()){
						ignorerCetteAction();
					}else{
						clicActionEnCours();
					}
					return true;
				}
			});
			bActionEnCours.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					afficherDialogActionEnCours(bActionEnCours.getText().toString());
				}
			});
		}else{
			bActionEnCours.setTypeface(null, Typeface.NORMAL);
			bActionEnCours.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clicActionEnCours();
				}
			});
		}
		
		// Opens the current event's form when there is one. Otherwise it shows the intervention
		// list with the most recent entries first, because interventionProchePremier is false.
		bFicheEvenement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(PrismUtils.aInterventionEnCours()){
					ouvrirFiche();
				}else{
					choixIntervention(false);
				}
			}
		});
		
		// A long press detaches the current event and resets the button label. The button tag with
		// the last event id is not cleared.
		bFicheEvenement.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				effacerInformationIntervention();
				PrismUtils.effacerEvenementInterventionEnCours();
				return true;
			}
		});

		// In ESH mode the event button is hidden when no nature with the code "intervh" exists.
		if (PrismUtils.estEnESH() && PrismUtils.getNature("intervh") == null) {
			bFicheEvenement.setVisibility(View.GONE);
		}
		
		bNouvelleIntervention.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nouvelleInterventionAvecSaisieParametres();
			}

		});
		// A long press re-enters the provenance with a date picker first. Because the calendar is
		// then non-null, choixProvenance(Calendar, ...) skips the intervention list even though
		// choixIntervention is true.
		bProvenance.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				choixProvenance(true);
				return true;
			}

		});
		
		// Each long press on a timestamp button opens ChoixDateHeure and passes the picked
		// calendar to the step method. A non-null calendar marks a manual correction:
		// selectionnerAction appends the date to the comment, and arriveeSurSite and departDuSite
		// skip their follow-up dialogs.
		bReprise.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new ChoixDateHeure(ActionInterventionActivity.this) {
					
					@Override
					public void action(Calendar cal) {
						reprisePatrouille(cal);
					}
				};
				return true;
			}
		});
		
		bArrivee.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new ChoixDateHeure(ActionInterventionActivity.this) {

					@Override
					public void action(Calendar cal) {
						arriveeSurSite(cal);
					}
				};
				return true;
			}
		});
		bDebutIntervention.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new ChoixDateHeure(ActionInterventionActivity.this) {
					
					@Override
					public void action(Calendar cal) {
						debutIntervention(cal);
					}
				};
				return true;
			}
		});
		// A short press stamps the end with the current time. finIntervention(Calendar) then quits
		// the application through finIntervention().
		bFinIntervention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finIntervention(null);
			}
		});
		bFinIntervention.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new ChoixDateHeure(ActionInterventionActivity.this){

					@Override
					public void action(Calendar cal) {
						finIntervention(cal);
					}
					
				};
				return true;
			}
		});
		
		bDepart.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new ChoixDateHeure(ActionInterventionActivity.this) {
					
					@Override
					public void action(Calendar cal) {
						departDuSite(cal);
					}
				};
				return true;
			}
		});
		
		// The resume-patrol button appears only when a patrol is running and the
		// dateDebutPatrouille action is enabled. onResume repeats the same test, because the
		// patrol can start or stop while this screen is paused.
		if(!IdentificationControleurFactory.getInstance().aUnePatrouilleEnCours()){
			bReprise.setVisibility(View.GONE);
		}else{
			if(!PrismUtils.aActionIntervention("dateDebutPatrouille")){
				bReprise.setVisibility(View.GONE);
			}else{
				bReprise.setVisibility(View.VISIBLE);
			}
		}

		tvTitre.setText(R.string.titreIntervention);
		
		// Called last in onCreate, so visibility is set before onResume's majActionsIntervention.
		// initialiserAction restores only buttons that are visible.
		gestionAffichageActions();
	}

	protected void ouvrirFiche(){
		ouvrirFiche(false);
	}
	
	protected void ouvrirFiche(boolean enPaysageOuvert){
		// enPaysageOuvert is passed straight to ActionUtils.modificationEvenement together with
		// the event button, which that call receives as its anchor view.
		ActionUtils.modificationEvenement(this, PrismUtils.getInterventionEnCours(), bFicheEvenement, enPaysageOuvert);
	}

	protected void ouvrirFicheAjoutDdp(){
		// Adds an item to the current intervention through PrismUtils.ajouterEvenement, with a
		// null third argument and true as the flag.
		PrismUtils.ajouterEvenement(this, PrismUtils.getInterventionEnCours(), null, true);
	}
	
	protected void ouvrirFicheAjoutPhoto(){
		ActionUtils.modificationEvenementPrisePhoto(this, PrismUtils.getInterventionEnCours(), bFicheEvenement);
	}
	
	protected void ouvrirFicheChampsImportants(){
		// The message names the important-fields step, shown against the current-action button
		// just before the form opens.
		AfficheMessage.affiche(ActionInterventionActivity.this, bActionEnCours, getString(R.string.saisieChampsImportants));
		ActionUtils.modificationEvenementChampsImportants(this, PrismUtils.getInterventionEnCours(), bFicheEvenement);
	}
	
	private boolean aActionPatrouille(){
		// Reads the visibility set in onCreate and onResume instead of querying the patrol state
		// again.
		return bReprise.getVisibility() == View.VISIBLE;
	}

	private boolean isAfficheActionReleve() {
		// Matches the listener setup in onCreate: visible for the relief action, or for the agents
		// action when optional patrol parameters exist.
		if (PrismUtils.aActionIntervention("releve")) {
			return true;
		} else
			return PrismUtils.aActionIntervention("agents") && !GLS.estVide(PrismUtils.getParametresPatrouilleOptionnels());
    }

	/**
	 * Each timestamp button is shown only when its action key is enabled. The progress layout
	 * follows afficheDeroule, and the relief button follows isAfficheActionReleve. Buttons hidden
	 * here are never repainted by initialiserAction.
	 */
	private void gestionAffichageActions() {
		//if les actions en cours sont disponibles on les affiche sinon on choisit de ne pas les afficher.
		layoutDeroule.setVisibility(PrismUtils.aActionIntervention("afficheDeroule") ? View.VISIBLE : View.GONE);
		
		bProvenance.setVisibility(PrismUtils.aActionIntervention("dateDeclenchementIntervention") ? View.VISIBLE : View.GONE);
		
		bDebutIntervention.setVisibility(PrismUtils.aActionIntervention("dateDebutIntervention") ? View.VISIBLE : View.GONE);
		
		bArrivee.setVisibility(PrismUtils.aActionIntervention("dateArriveeSite") ? View.VISIBLE : View.GONE);
		
		bDepart.setVisibility(PrismUtils.aActionIntervention("dateDepartSite") ? View.VISIBLE : View.GONE);
		
		bReleve.setVisibility(isAfficheActionReleve() ? View.VISIBLE : View.GONE);
		
		bFinIntervention.setVisibility(PrismUtils.aActionIntervention("dateFinIntervention") ? View.VISIBLE : View.GONE);
		
	}

	public void choixProvenance(boolean avecDate){
		// The single-argument form always allows the intervention list to follow the provenance
		// choice.
		choixProvenance(avecDate, true);
	}

	public void choixProvenance(boolean avecDate, final boolean choixIntervention){
		// With avecDate, the user first picks the time and then the provenance, and an empty
		// provenance discards both. Without a date, an empty answer is still recorded as "" so the
		// trigger step gets its timestamp.
		if(avecDate){
			new ChoixDateHeure(ActionInterventionActivity.this) {
				
				@Override
				public void action(final Calendar cal) {
					new ChoixProvenance(ActionInterventionActivity.this){
						
						@Override
						public void action(String provenance) {
							if(provenance != null && !provenance.isEmpty()){
								choixProvenance(cal, provenance, choixIntervention);
							}
						}
					};
				}
			};
		}else{
			new ChoixProvenance(ActionInterventionActivity.this) {
				@Override
				public void action(String provenance) {
					if(provenance != null && !provenance.isEmpty()){
						choixProvenance(null, provenance, choixIntervention);
					}else{
						choixProvenance(null, "", choixIntervention);
					}
				}
			};
		}
	}
	
	public void choixProvenance(Calendar cal, String provenance, boolean choixIntervention){
		// The raw provenance text is kept in the shared map under declenchementIntervention.
		// majActionsIntervention reads it back from there as the provenance argument for the
		// trigger button.
		IdentificationControleurFactory.getInstance().getActionsInterventions().put("declenchementIntervention", provenance);

		selectionnerAction(bProvenance, cal, provenance, "dateDeclenchementIntervention");
		// Apres declenchement si on n a pas encore cliqué sur l'action en cours on affiche le choix de l'intervention
		if(cal == null && choixIntervention && PrismUtils.aActionIntervention("choixIntervention") && !PrismUtils.aInterventionEnCours() ){
			PrismUtils.afficherChoixInterventions(ActionInterventionActivity.this, !PrismUtils.aActionIntervention("dateDebutIntervention") && PrismUtils.aActionIntervention("guidage"), false, true);
		}
		
		// The flag is set after the repaint, so the first provenance choice repaints the buttons
		// and later corrections do not.
		if(!IdentificationControleurFactory.getInstance().isProvenanceInformationSelectionnee()){
			miseAJourEtatInformation();
			IdentificationControleurFactory.getInstance().setProvenanceInformationSelectionnee(true);
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The state is also stored in the Bundle. onRestoreInstanceState uses this value and
		// overrides what onCreate read from the shared map.
		outState.putInt(ETAT_INTERVENTION, etatIntervention);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Both buttons of this confirmation only close it. The message names the button through its
	 * content description.
	 */
	private void afficherDialogChangementDate(final Button action){
		AlertDialog.Builder builder = new AlertDialog.Builder(ActionInterventionActivity.this);
		builder.setTitle("Mise à jour horodatage");
		builder.setMessage("êtes-vous sûr de vouloir changer l'horodatage de "+action.getContentDescription()+" ?");
		// Add the buttons
		builder.setPositiveButton("Changer", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
			}
		});
		builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});
		builder.show();
	}
	
	private void afficherDialogActionEnCours(final String action){
		AlertDialog.Builder builder = new AlertDialog.Builder(ActionInterventionActivity.this);
		builder.setTitle(R.string.prochaineAction);
		// The question ends with the label of the step about to run. afficherDialogActionEnCours
		// receives that label from the current-action button's text.
		builder.setMessage(getString(R.string.valideProchaineAction)+action+" ?");
		// Add the buttons
		builder.setPositiveButton(R.string.valider, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				clicActionEnCours();
			}
		});
		// The skip choice appears only when ignoring steps is configured. It logs a comment and
		// advances without stamping a time.
		if(PrismUtils.aActionInterventionIgnore()){
			builder.setNeutralButton(R.string.ignore, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ignorerCetteAction();
				}
			});
		}
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});
		PrismUtils.afficherDialog(this, builder.create(), 400, 20);
	}
	
	/**
	 * The middle choice depends on what was running before the intervention. With a patrol it
	 * closes the intervention without quitting and returns to standby duty or to the patrol.
	 * Without a patrol it keeps the agent in the intervention activity. The negative choice stamps
	 * the end and quits.
	 */
	private void afficherDialogFinIntervention() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ActionInterventionActivity.this);
		builder.setTitle(R.string.titreDialogfinIntervention);
		builder.setMessage(R.string.choixActionFinIntervention);
		// Add the buttons
		builder.setPositiveButton(R.string.commencerNouvelleIntervention, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
				nouvelleInterventionAvecSaisieParametres();
			}
		});
		if(IdentificationControleurFactory.getInstance().aUnePatrouilleEnCours()){
			if(PrismUtils.aAstreinteEnCours()){
				builder.setNeutralButton(R.string.reprendreAstreinte, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						finIntervention(null, false);
						repriseAstreinte();
					}
				});
			}else{
				builder.setNeutralButton(R.string.reprendrePatrouille, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						finIntervention(null, false);
						reprisePatrouille(null);
					}
				});
			}
		}else{
			// The button label is built at run time from a string resource plus the name of the
			// current business module.
			builder.setNeutralButton(PrismUtils.getString(R.string.resterEnActivite) + " " + PrismUtils.getLibelleModuleMetier(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					resterActiviteIntervention();
				}
			});
		}
		builder.setNegativeButton(PrismUtils.getString(R.string.terminerActivite) + " " + PrismUtils.getLibelleModuleMetier() + " et quitter PRISM", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finIntervention(null, true);
			}
		});
		PrismUtils.afficherDialog(this, builder.create(), 400, 20);
	}

	/**
	 * Same layout as afficherDialogFinIntervention, except without a patrol. In that case the
	 * middle choice starts the return to the centre, and the negative choice either returns home
	 * or, when steps may be ignored, asks whether to quit.
	 */
	private void afficherDialogRetourCei() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ActionInterventionActivity.this);
		builder.setTitle(R.string.titreDialogfinIntervention);
		builder.setMessage(R.string.choixActionFinIntervention);
		// Add the buttons
		builder.setPositiveButton(R.string.commencerNouvelleIntervention, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
				nouvelleInterventionAvecSaisieParametres();
			}
		});
		if(IdentificationControleurFactory.getInstance().aUnePatrouilleEnCours()){
			if(PrismUtils.aAstreinteEnCours()){
				builder.setNeutralButton(R.string.reprendreAstreinte, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						finIntervention(null, false);
						repriseAstreinte();
					}
				});
			}else{
				builder.setNeutralButton(R.string.reprendrePatrouille, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						finIntervention(null, false);
						reprisePatrouille(null);
					}
				});
			}
		}else{
			builder.setNeutralButton(PrismUtils.getString(R.string.retourCentre), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The return to the centre is stamped first. The next state is then computed
					// from ETAT_RETOUR_CENTRE, not from the field: with dateRetourDomicile
					// enabled, the state becomes 8. With only dateFinIntervention enabled, it
					// becomes 10.
					clicRetourCentre();
					clicProchaineAction(ETAT_RETOUR_CENTRE);
				}
			});
		}
		if(!PrismUtils.aActionInterventionIgnore()){
			builder.setNegativeButton(PrismUtils.getString(R.string.retourDomicileDialog), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Mirrors the centre case: stamp the departure home, then compute the next
					// state from ETAT_RETOUR_DOMICILE. With dateArriveeDomicile enabled, that
					// gives 9.
					clicRetourDomicile();
					clicProchaineAction(ETAT_RETOUR_DOMICILE);
				}
			});
		}else{
			builder.setNegativeButton(PrismUtils.getString(R.string.finmissionintervention), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					afficherDialogQuitterRetourDomicile();
				}
			});
		}
		PrismUtils.afficherDialog(this, builder.create(), 400, 20);
	}
	
	private void clicDepartDomicile(){
		// The label changes at once. The repaint that follows from clicProchaineAction then
		// replaces it with the label of the next state.
		bActionEnCours.setText(R.string.departDomicile);
		Calendar calendar = GregorianCalendar.getInstance();
		// One instant feeds three places so they agree. The agent parameters get it after two
		// GLSDate conversions, the shared map gets the raw milliseconds, and the comment is dated
		// with it on the current event.
		long date = calendar.getTimeInMillis();
		
		PrismUtils.miseAJourParametresInterventionAgents("dateDepartDomicile", GLSDate.toDate(GLSDate.toDate(date)));

		IdentificationControleurFactory.getInstance().getActionsInterventions().put("dateDepartDomicile", date);
		
		ajoutCommentaire(getString(R.string.departDomicile),  date, PrismUtils.getInterventionEnCours());
	}
	
	private void clicRetourCentre(){
		// Same three writes as clicDepartDomicile, under the dateRetourCentre key.
		bActionEnCours.setText(R.string.retourCentre);
		Calendar calendar = GregorianCalendar.getInstance();
		long date = calendar.getTimeInMillis();
		
		PrismUtils.miseAJourParametresInterventionAgents("dateRetourCentre", GLSDate.toDate(GLSDate.toDate(date)));

		IdentificationControleurFactory.getInstance().getActionsInterventions().put("dateRetourCentre", date);
		
		ajoutCommentaire(getString(R.string.retourCentre),  date, PrismUtils.getInterventionEnCours());
	}
	
	private void clicRetourDomicile(){
		// Same three writes, under the dateRetourDomicile key.
		bActionEnCours.setText(R.string.retourDomicile);
		Calendar calendar = GregorianCalendar.getInstance();
		long date = calendar.getTimeInMillis();
		
		PrismUtils.miseAJourParametresInterventionAgents("dateRetourDomicile", GLSDate.toDate(GLSDate.toDate(date)));
		
		IdentificationControleurFactory.getInstance().getActionsInterventions().put("dateRetourDomicile", date);
		
		ajoutCommentaire(getString(R.string.retourDomicile),  date, PrismUtils.getInterventionEnCours());
	}

	private void clicArriveeDomicile(){
		// Same three writes, under dateArriveeDomicile. selectionnerAction also writes this key
		// when the end is stamped and arrival home is enabled.
		bActionEnCours.setText(R.string.arriveeDomicile);
		Calendar calendar = GregorianCalendar.getInstance();
		long date = calendar.getTimeInMillis();
		
		PrismUtils.miseAJourParametresInterventionAgents("dateArriveeDomicile", GLSDate.toDate(GLSDate.toDate(date)));
		
		IdentificationControleurFactory.getInstance().getActionsInterventions().put("dateArriveeDomicile", date);
		
		ajoutCommentaire(getString(R.string.arriveeDomicile),  date, PrismUtils.getInterventionEnCours());
	}

	/**
	 * Stamps dateDepartCentre in the agent parameters, the map and the comment. Unlike the other
	 * clic* methods, it leaves the button label unchanged.
	 */
	@SuppressWarnings("unused")
	private void clicDepartCentre(){
		Calendar calendar = GregorianCalendar.getInstance();
		long date = calendar.getTimeInMillis();
		
		PrismUtils.miseAJourParametresInterventionAgents("dateDepartCentre", GLSDate.toDate(GLSDate.toDate(date)));
		
		IdentificationControleurFactory.getInstance().getActionsInterventions().put("dateDepartCentre", date);

		ajoutCommentaire(getString(R.string.departCentre), date, PrismUtils.getInterventionEnCours());
	}
	
	
	private void afficherDialogQuitter() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ActionInterventionActivity.this);
		builder.setTitle("Fin de l'intervention");
		builder.setMessage(R.string.quitterPrismApresIntervention);
		// Add the buttons
		builder.setPositiveButton(R.string.ouiQuitter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
				finIntervention(null, true);
			}
		});
		builder.setNegativeButton(R.string.nonRester, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// No first moves the state to ETAT_NOUVELLE_INTERVENTION and repaints. Only then
				// does it stamp the end without quitting, so the screen offers a new intervention
				// while the end time is still recorded.
				etatIntervention = ETAT_NOUVELLE_INTERVENTION;
				IdentificationControleurFactory.getInstance().getActionsInterventions().put(ETAT_INTERVENTION, etatIntervention);
				
				miseAJourEtatInformation();
				finIntervention(null, false);
			}
		});
		PrismUtils.afficherDialog(this, builder.create(), 400, 25);
	}
	
	private void afficherDialogQuitterRetourDomicile() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ActionInterventionActivity.this);
		builder.setTitle("Fin de l'intervention");
		builder.setMessage(R.string.quitterPrismApresIntervention);
		// Add the buttons
		builder.setPositiveButton(R.string.ouiQuitter, new DialogInterface.OnClickListener() {
			// Passing true makes clicDerniereAction end and quit without showing
			// afficherDialogQuitter again, unless the parameter recap is configured.
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
				clicDerniereAction(true);
			}
		});
		builder.setNegativeButton(R.string.retourDomicileDialog, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				clicRetourDomicile();
				clicProchaineAction(ETAT_RETOUR_DOMICILE);
			}
		});
		PrismUtils.afficherDialog(this, builder.create(), 400, 25);
	}

	/**
	 * Keeps the agent in the activity. The state becomes the return to the centre when that step
	 * exists, otherwise the end step. It is stored and repainted like any other transition.
	 */
	public void resterActiviteIntervention() {
		if(PrismUtils.aActionIntervention("dateRetourCentre")){
			etatIntervention = ETAT_RETOUR_CENTRE;
		}else{
			etatIntervention = ETAT_FIN_INTERVENTION;
		}
		IdentificationControleurFactory.getInstance().getActionsInterventions().put(ETAT_INTERVENTION, etatIntervention);

		miseAJourEtatInformation();
	}
	
	private void afficherInterfaceSuiteIntervention(){
		// Shows the post-intervention layout and hides both the event form area and the end
		// button. afficherDialogDepartDuSite uses this when an end step is configured.
		layoutApresIntervention.setVisibility(View.VISIBLE);
		layoutFicheEvenement.setVisibility(View.GONE);
		bFinIntervention.setVisibility(View.GONE);
		
	}
	
	/**
	 * Nothing is shown, and the departure dialog is not reached, when there is no current event.
	 */
	private void afficherDialogEvenementMiseEnSecurite(){
		final Evenement evenement = PrismUtils.getInterventionEnCours();
		if(evenement != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(ActionInterventionActivity.this);
			builder.setTitle(R.string.titreEvenementTermine);
			builder.setMessage(R.string.messageEvenementMisEnSecurite);
			// Add the buttons
			builder.setPositiveButton(R.string.interventionTerminee, new DialogInterface.OnClickListener() {
				// Both answers log a comment dated now and then continue to
				// afficherDialogDepartDuSite. Only the finished answer also marks the event as
				// treated.
				public void onClick(DialogInterface dialog, int id) {
					// User clicked OK button
					PrismUtils.traiterEvenement(evenement);
					ajoutCommentaire(getString(R.string.interventionTerminee),  System.currentTimeMillis(), PrismUtils.getInterventionEnCours());
					afficherDialogDepartDuSite();
				}
			});
			builder.setNegativeButton(R.string.miseEnSecurite, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ajoutCommentaire(getString(R.string.miseEnSecurite), System.currentTimeMillis(), PrismUtils.getInterventionEnCours());
					afficherDialogDepartDuSite();
				}
			});
			PrismUtils.afficherDialog(this, builder.create(), 400);
		}
	}
	
	private void afficherDialogEvenementTermine(){
		final Evenement evenement = PrismUtils.getInterventionEnCours();
		
		if(evenement != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(ActionInterventionActivity.this);
			builder.setTitle(R.string.titreEvenementTermine);
			// The branches are tried in order: close the event when the profile allows it, else
			// mark it treated when that state is active, else unpublish it when it is published.
			// The negative answer in every case goes on to the departure dialog.
			if(ProfilUtils.peutCloturerEvenement(evenement)){
				builder.setMessage(R.string.messageEvenementTermine);
				// Add the buttons
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						PrismUtils.terminerEvenement(evenement);
						afficherDialogDepartDuSite();
					}
				});
			}else if(PrismUtils.estEtatEvenementTraiteActive()){
				builder.setMessage(R.string.messageEvenementTraite);
				
				// Add the buttons
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						PrismUtils.traiterEvenement(evenement);
						afficherDialogDepartDuSite();
					}
				});
			}else if(evenement.isPublie()){
				builder.setMessage(R.string.messageEvenementDepublie);
				
				// Add the buttons
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						PrismUtils.depublieEvenement(evenement);
						afficherDialogDepartDuSite();
					}
				});
			}else{
				// When none of the three applies, the method returns without a dialog, and the
				// departure dialog is not shown from here.
				return;
			}
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// User cancelled the dialog
					afficherDialogDepartDuSite();
				}
			});
			PrismUtils.afficherDialog(this, builder.create(), 400, 25);
		}else{
			// With no current event, the question is skipped and the flow goes straight to the
			// departure choices.
			afficherDialogDepartDuSite();
		}
	}
	
	private void afficherInterfaceIntervention(){
		// The reverse of afficherInterfaceSuiteIntervention: hides the post-intervention layout
		// and shows progress and form areas.
		layoutApresIntervention.setVisibility(View.GONE);
		layoutDeroule.setVisibility(View.VISIBLE);
		layoutFicheEvenement.setVisibility(View.VISIBLE);
		
	}
	
	private void afficherDialogReprisePatrouille() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ActionInterventionActivity.this);
		builder.setTitle(R.string.titreReprisePatrouille);
		builder.setMessage(R.string.messageReprisePatrouille);
		// Every resume choice here asks for the end-of-service or end-of-activity parameters when
		// there are any, passing a request code (REPRISE_ASTREINTE, REPRISE_PATROUILLE or
		// NOUVELLE_INTERVENTION) so SaisieParametres can continue afterwards. Only when the list
		// is null or empty does the choice act at once.
		if(PrismUtils.aAstreinteEnCours()){
			builder.setNeutralButton(R.string.reprendreAstreinte, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					List<ParametrePatrouille> listeParametres = PrismUtils.getParametresPatrouilleFinService();

					if (listeParametres != null && !listeParametres.isEmpty()) {
						SaisieParametres.saisieParametresFinModuleIntervention(ActionInterventionActivity.this, listeParametres, SaisieParametres.REPRISE_ASTREINTE);
					} else {
						finIntervention(null, false);

						repriseAstreinte();
					}
				}
			});
		}else{
			builder.setNeutralButton(R.string.reprendrePatrouille, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					List<ParametrePatrouille> listeParametres = PrismUtils.getParametresPatrouilleFinActivite();

					if (listeParametres != null && !listeParametres.isEmpty()) {
						SaisieParametres.saisieParametresFinModuleIntervention(ActionInterventionActivity.this, listeParametres, SaisieParametres.REPRISE_PATROUILLE);
					} else {
						finIntervention(null, false);

						reprisePatrouille(null);
					}
				}
			});
		}
		builder.setPositiveButton(R.string.commencerNouvelleIntervention, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				List<ParametrePatrouille> listeParametres = PrismUtils.getParametresPatrouilleFinActivite();

				if (listeParametres != null && !listeParametres.isEmpty()) {
					SaisieParametres.saisieParametresFinModuleIntervention(ActionInterventionActivity.this, listeParametres, SaisieParametres.NOUVELLE_INTERVENTION);
				} else {
					// User clicked OK button
					nouvelleIntervention(true);
				}
			}
		});
		// Without a return-to-centre step, the negative choice stamps the end at the present time
		// and quits. With one, it jumps straight to ETAT_RETOUR_CENTRE through passerAAction,
		// stamping nothing.
		if(!PrismUtils.aActionIntervention("dateRetourCentre")){
			builder.setNegativeButton(R.string.terminerPatrouilleEtNouvelleIntervention, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finIntervention(GLSDate.maintenant(),true);
				}
			});
		}else{
			builder.setNegativeButton(R.string.retourCentre, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					passerAAction(ETAT_RETOUR_CENTRE);
				}
			});
		}
		
		PrismUtils.afficherDialog(this, builder.create(), 400, 19);
	}
	
	private void clicActionEnCours(){
		clicActionEnCours(etatIntervention);
	}
	
	/**
	 * The parameter shadows the field on purpose. Callers can run a step for a given state and
	 * then advance from that state, as the dialogs do with ETAT_RETOUR_CENTRE and
	 * ETAT_RETOUR_DOMICILE.
	 */
	private void clicActionEnCours(int etatIntervention){
			switch (etatIntervention) {
			
			case ETAT_CHOIX_PROVENANCE:
				choixProvenance(false);
				break;
			case ETAT_DEPART_DOMICILE:
				clicDepartDomicile();
				break;

			case ETAT_DEPART_INTERVENTION:
				debutIntervention(null);
				break;

			case ETAT_ARRIVEE_SUR_SITE:
				arriveeSurSite(null);
				break;

			case ETAT_CHAMPS_IMPORTANTS:
				// In the important-fields state, pressing the button stamps the departure from the
				// site. onResume uses this when the form closes while the state is 4.
				departDuSite(null);
				break;

			case ETAT_DEPART_DU_SITE:
				// If important fields are configured and not yet complete, the form opens instead
				// of stamping the departure. clicProchaineAction(5) then reaches the same test in
				// estDerniereAction and getProchaineAction and moves to ETAT_CHAMPS_IMPORTANTS, so
				// the next press or the next onResume completes the departure.
				if(PrismUtils.aActionInterventionChampsImportants() && !PrismUtils.verifierSaisieChampsImportants()){
					saisieChampsImportant();
				}else{
					departDuSite(null);
				}
				break;
				
			case ETAT_RETOUR_CENTRE:
				clicRetourCentre();
				break;

			case ETAT_RETOUR_DOMICILE:
				clicRetourDomicile();
				break;
			case ETAT_ARRIVEE_DOMICILE:
				clicArriveeDomicile();
				break;
				
			case ETAT_FIN_INTERVENTION:
				// The end is the last action: clicDerniereAction, below, runs it once.
				break;
				
			case ETAT_NOUVELLE_INTERVENTION:

				nouvelleInterventionAvecSaisieParametres();
				break;
				
			// For -1 the chooser opens, but the state does not move. estDerniereAction(-1) is
			// false, and getProchaineAction(-1) returns -1.
			case -1: // Premier clique sur l'action en cours -> Choix provenance
				choixProvenance(false);
				break;
			}
			// The intervention list or guidance is offered only for steps 1, 2 and 3, before or at
			// arrival on site, and runs before the state moves on.
			if(peutProposerChoixIntervention(etatIntervention)){
				proposerGuidageOuChoixIntervention(etatIntervention, false);
			}
			clicProchaineAction(etatIntervention);
	}
	
	private void clicProchaineAction(int etatIntervention){
		// estDerniereAction returns true only for steps after leaving the site with nothing
		// configured later, or for ETAT_FIN_INTERVENTION. Every other state, including -1 and 100,
		// takes the advance branch.
		if(!estDerniereAction(etatIntervention)){
			
			
			passerALaProchaineAction(etatIntervention);
		}else{
			
			
			clicDerniereAction();
		}
	}
	
	private void ignorerCetteAction() {
		Calendar calendar = GregorianCalendar.getInstance();
		long date = calendar.getTimeInMillis();
		
		// The comment and the message both take the skipped step's name from the current button
		// label.
		ajoutCommentaire(getString(R.string.actionIgnoree) + bActionEnCours.getText().toString(), date, PrismUtils.getInterventionEnCours());
		
		AfficheMessage.affiche(ActionInterventionActivity.this, null, getString(R.string.actionIgnoree) + bActionEnCours.getText().toString());
		// Uses the field, so it skips whatever step is on screen. The effect is the same as
		// clicProchaineAction(etatIntervention) without performing the step.
		if(!estDerniereAction(etatIntervention)){
			passerALaProchaineAction();
		}else{
			clicDerniereAction();
		}
	}

	private void passerALaProchaineAction() {
		passerALaProchaineAction(etatIntervention);
	}

	private void passerALaProchaineAction(int etatIntervention){
		passerAAction(getProchaineAction(etatIntervention));
    }

	private void passerAAction(int prochaineAction) {
		// These three steps are the whole transition: field, shared map, repaint.
		// resterActiviteIntervention, clicNouvelleIntervention and afficherDialogQuitter repeat
		// them inline.
		etatIntervention = prochaineAction;
		IdentificationControleurFactory.getInstance().getActionsInterventions().put(ETAT_INTERVENTION, etatIntervention);
		miseAJourEtatInformation();
    }
	
	private void clicDerniereAction() {
		clicDerniereAction(false);
	}
	
	private void clicDerniereAction(boolean quitterSansProposerRetourDomicile) {
		// With the parameter recap configured, the screen opens the options entry and detaches the
		// current event. It also empties the whole shared actions map, including the saved state
		// and all stamps, before clicNouvelleIntervention. Afterwards the map holds only
		// ETAT_INTERVENTION = 100 and the dateFinIntervention written by finIntervention(null,
		// false).
		if(PrismUtils.aActionIntervention("recapParametres") ){
			SaisieParametres.saisieParametresOptionsModuleEtQuitter();
			PrismUtils.effacerEvenementInterventionEnCours();
			IdentificationControleurFactory.getInstance().getActionsInterventions().clear();
			clicNouvelleIntervention();
		}else if(PrismUtils.quitterAutoApresFinIntervention() || quitterSansProposerRetourDomicile ){
			finIntervention(null);
		}else{
			afficherDialogQuitter();
		}
    }

	private void activerBouton(Button bouton, boolean activer){
		// setEnabled stops clicks. Compound drawables are dimmed to an alpha of 50 out of 255, or
		// restored to 255.
		bouton.setEnabled(activer);
		Drawable[] drawables = bouton.getCompoundDrawables();
		for (Drawable drawable : drawables) {
			if(drawable != null){
				if(activer){
					// mutate() gives this button its own drawable state. Without it, drawables
					// loaded from the same resource would share the alpha change across every view
					// using them.
					drawable.mutate().setAlpha(255);
				}else{
					drawable.mutate().setAlpha(50);
				}
			}
		}
	}
	
	
	/**
	 * Sequence table: steps whose action key is disabled are skipped, and -1 is returned when
	 * nothing later is enabled. For example, from 5 with no pending important fields, no centre
	 * and dateRetourDomicile enabled, the result is 8. From 5 with only dateFinIntervention
	 * enabled, the result is 10.
	 */
	private int getProchaineAction(int etatIntervention) {
		switch (etatIntervention) {
		case ETAT_CHOIX_PROVENANCE :
			if(PrismUtils.aActionIntervention("dateDepartDomicile")){
				return ETAT_DEPART_DOMICILE;
			}else if(PrismUtils.aActionIntervention("dateDebutIntervention")){
				return ETAT_DEPART_INTERVENTION;
			}else {
				return ETAT_ARRIVEE_SUR_SITE;
			}
		case ETAT_DEPART_DOMICILE :
			if(PrismUtils.aActionIntervention("dateDebutIntervention")){
				return ETAT_DEPART_INTERVENTION;
			}else {
				return ETAT_ARRIVEE_SUR_SITE;
			}
		case ETAT_DEPART_INTERVENTION :
			return ETAT_ARRIVEE_SUR_SITE;
		case ETAT_ARRIVEE_SUR_SITE :
			return ETAT_DEPART_DU_SITE;
		case ETAT_DEPART_DU_SITE :
			// This is the only route into ETAT_CHAMPS_IMPORTANTS. States 4 and 5 then share the
			// same tail of return and end steps.
			if(PrismUtils.aActionInterventionChampsImportants() && !PrismUtils.verifierSaisieChampsImportants()){
				return ETAT_CHAMPS_IMPORTANTS;
			}else if(PrismUtils.aActionIntervention("dateRetourCentre")){
				return ETAT_RETOUR_CENTRE;
			}else if(PrismUtils.aActionIntervention("dateRetourDomicile")){
				return ETAT_RETOUR_DOMICILE;
			}else if(PrismUtils.aActionIntervention("dateArriveeDomicile")){
					return ETAT_ARRIVEE_DOMICILE;
			}else if(PrismUtils.aActionIntervention("dateFinIntervention")){
					return ETAT_FIN_INTERVENTION;
			}else {
				return -1;
			}
		case ETAT_CHAMPS_IMPORTANTS :
			if(PrismUtils.aActionIntervention("dateRetourCentre")){
				return ETAT_RETOUR_CENTRE;
			}else if(PrismUtils.aActionIntervention("dateRetourDomicile")){
				return ETAT_RETOUR_DOMICILE;
			}else if(PrismUtils.aActionIntervention("dateArriveeDomicile")){
					return ETAT_ARRIVEE_DOMICILE;
			}else if(PrismUtils.aActionIntervention("dateFinIntervention")){
					return ETAT_FIN_INTERVENTION;
			}else {
				return -1;
			}
		case ETAT_RETOUR_CENTRE :
			if(PrismUtils.aActionIntervention("dateRetourDomicile")){
				return ETAT_RETOUR_DOMICILE;
			}else if(PrismUtils.aActionIntervention("dateArriveeDomicile")){
					return ETAT_ARRIVEE_DOMICILE;
			}else if(PrismUtils.aActionIntervention("dateFinIntervention")){
					return ETAT_FIN_INTERVENTION;
			}else {
				return -1;
			}
		case ETAT_RETOUR_DOMICILE :
			if(PrismUtils.aActionIntervention("dateArriveeDomicile")){
				return ETAT_ARRIVEE_DOMICILE;
			}else if(PrismUtils.aActionIntervention("dateFinIntervention")){
					return ETAT_FIN_INTERVENTION;
			}else {
				return -1;
			}
		case ETAT_ARRIVEE_DOMICILE :
			if(PrismUtils.aActionIntervention("dateFinIntervention")){
				return ETAT_FIN_INTERVENTION;
			}else {
				return -1;
			}
		case ETAT_FIN_INTERVENTION :
			// The end always leads to the new-intervention state. Any value not listed, including
			// -1 and 100 itself, maps to -1.
			return ETAT_NOUVELLE_INTERVENTION;
		default:
			return -1;
		}
	}

	public void miseAjourInterventionEnCours(Evenement evenement, boolean proposerGuidage, boolean mettreAJourAction){
		if(mettreAJourAction){
			// mettreAJourAction restores the timestamp buttons from the shared map before the
			// event display is refreshed.
			majActionsIntervention();
		}
		if(evenement != null){
			bFicheEvenement.setText(PrismUtils.getLibelleLocalisation(evenement));
			// The tag holds the id of the last event shown. The toast appears only when the id
			// differs from that tag, so refreshing the same event is silent.
			if(!GLS.egal(evenement.getIdReference(), bFicheEvenement.getTag())){
				Toast.makeText(ActionInterventionActivity.this, "Intervention sur "+bFicheEvenement.getText(), Toast.LENGTH_SHORT).show();
			}
			bFicheEvenement.setTag(evenement.getIdReference());
			// Landscape puts the nature image to the left of the text and portrait puts it above,
			// each at 100 by 100.
			if(PrismUtils.estEnPaysage()){
				bFicheEvenement.setCompoundDrawablesWithIntrinsicBounds(PrismUtils.getNatureImage(evenement, 100, 100), null, null, null);
			}else{
				bFicheEvenement.setCompoundDrawablesWithIntrinsicBounds(null, PrismUtils.getNatureImage(evenement, 100, 100), null, null);
			}
			
			// Guidance is proposed only when the caller asks for it and an event exists.
			if(proposerGuidage){
				afficherDialogGuidageIntervention();
			}
		}else{
			effacerInformationIntervention();
		}
	}

	private void effacerInformationIntervention() {
		// Only the label and images are reset. The id tag stays, so showing the same event again
		// later produces no toast.
		bFicheEvenement.setText(R.string.aucuneInterventionAffectee);
		bFicheEvenement.setCompoundDrawables(null, null, null, null);
	}
	
	/**
	 * Repaints the screen for the current state. Buttons for steps already passed are enabled,
	 * later ones are dimmed, and the current-action button gets that state's label and icon: the
	 * _s variant on the left in landscape, the plain one on top in portrait.
	 */
	private void miseAJourEtatInformation() {
		
		switch (etatIntervention) {
		
		// -1 is drawn like the provenance step, so the first press shows the provenance label even
		// before any state was stored.
		case -1:
			activerBouton(bProvenance, false);
			activerBouton(bDebutIntervention, false);
			
			activerBouton(bArrivee, false);
			
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			
			bActionEnCours.setText(R.string.titreProvenanceInformation);
			
			if(PrismUtils.estEnPaysage()){
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.provenance_s, 0, 0, 0);
			}else{
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.provenance, 0, 0);
			}
			layoutApresIntervention.setVisibility(View.GONE);
			break;
			
		case ETAT_CHOIX_PROVENANCE:
			activerBouton(bProvenance, false);
			activerBouton(bDebutIntervention, false);
			
			activerBouton(bArrivee, false);
			
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			
			bActionEnCours.setText(R.string.titreProvenanceInformation);
			
			if(PrismUtils.estEnPaysage()){
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.provenance_s, 0, 0, 0);
			}else{
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.provenance, 0, 0);
			}
			layoutApresIntervention.setVisibility(View.GONE);
			break;

		case ETAT_DEPART_DOMICILE:
			activerBouton(bProvenance, true);
			activerBouton(bDebutIntervention, false);
			
			activerBouton(bArrivee, false);
			
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			
			
			
			bActionEnCours.setText(R.string.departDomicile);
			if(PrismUtils.estEnPaysage()){
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.depart_domicile_s, 0, 0, 0);
			}else{
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.depart_domicile, 0, 0);
			}
			
			layoutApresIntervention.setVisibility(View.GONE);
			break;
			
		case ETAT_DEPART_INTERVENTION:
			activerBouton(bProvenance, true);
			activerBouton(bDebutIntervention, false);
			
			activerBouton(bArrivee, false);
			
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			if(PrismUtils.estEnESH()){
				bActionEnCours.setText(R.string.departinterventionesh);
				if(PrismUtils.estEnPaysage()){
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.debut_intervention_esh_s, 0, 0, 0);
				}else{
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.debut_intervention_esh, 0, 0);
				}
			}else{
				bActionEnCours.setText(R.string.departintervention);
				if(PrismUtils.estEnPaysage()){
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.debut_intervention_s, 0, 0, 0);
				}else{
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.debut_intervention, 0, 0);
				}
			}
			
			layoutApresIntervention.setVisibility(View.GONE);
			break;
			
		case ETAT_ARRIVEE_SUR_SITE:
			// From arrival on site onwards, the earlier stamps become enabled, so a long press can
			// correct them.
			activerBouton(bProvenance, true);
			activerBouton(bDebutIntervention, true);
			activerBouton(bArrivee, false);
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			
			
			if(PrismUtils.estEnESH()){
				bActionEnCours.setText(R.string.arriveeSurSiteEsh);
				if(PrismUtils.estEnPaysage()){
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrivee_camion_esh_s, 0, 0, 0);
				}else{
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrivee_camion_esh, 0, 0);
				}
			}else{
					bActionEnCours.setText(R.string.arriveeSurSite);
				if(PrismUtils.estEnPaysage()){
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrivee_camion_s, 0, 0, 0);
				}else{
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrivee_camion, 0, 0);
				}
			}
			
			layoutApresIntervention.setVisibility(View.GONE);
			break;
			
		case ETAT_CHAMPS_IMPORTANTS:
			activerBouton(bProvenance, true);
			activerBouton(bDebutIntervention, true);
			
			activerBouton(bArrivee, false);
			
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			
			bActionEnCours.setText(R.string.saisieChampsImportants);
			if(PrismUtils.estEnPaysage()){
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.depart_camion_s, 0, 0, 0);
			}else{
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.depart_camion, 0, 0);
			}
			layoutApresIntervention.setVisibility(View.GONE);
			break;
			
		case ETAT_DEPART_DU_SITE:
			activerBouton(bProvenance, true);
			activerBouton(bDebutIntervention, true);
			
			activerBouton(bArrivee, true);
			
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			
			if(PrismUtils.estEnESH()){
				bActionEnCours.setText(R.string.departDuSiteEsh);
				if(PrismUtils.estEnPaysage()){
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.depart_camion_esh_s, 0, 0, 0);
				}else{
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.depart_camion_esh, 0, 0);
				}
			}else{
				bActionEnCours.setText(R.string.departDuSite);
				if(PrismUtils.estEnPaysage()){
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.depart_camion_s, 0, 0, 0);
				}else{
					bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.depart_camion, 0, 0);
				}
			}
			
			layoutApresIntervention.setVisibility(View.GONE);
			break;
			
		case ETAT_RETOUR_CENTRE:
			activerBouton(bProvenance, false);
			activerBouton(bDebutIntervention, false);
			
			activerBouton(bArrivee, false);
			
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			
			// The return and arrival states hide the progress and form areas. Only
			// afficherInterfaceIntervention shows them again.
			layoutDeroule.setVisibility(View.GONE);
			layoutFicheEvenement.setVisibility(View.GONE);
			
			layoutApresIntervention.setVisibility(View.GONE);
			
			if(PrismUtils.estEnPaysage()){
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fin_intervention_s, 0, 0, 0);
			}else{
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fin_intervention, 0, 0);
			}
			// The return-to-centre state uses the same icon as the end step and labels the button
			// with the departure-from-centre string.
			bActionEnCours.setText(R.string.departCentre);
			
			break;
		case ETAT_RETOUR_DOMICILE:
			activerBouton(bProvenance, false);
			activerBouton(bDebutIntervention, false);
			
			activerBouton(bArrivee, false);
			
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			
			layoutDeroule.setVisibility(View.GONE);
			layoutFicheEvenement.setVisibility(View.GONE);
			
			layoutApresIntervention.setVisibility(View.GONE);
			
			if(PrismUtils.estEnPaysage()){
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.retour_domicile_s, 0, 0, 0);
			}else{
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.retour_domicile, 0, 0);
			}
			bActionEnCours.setText(R.string.retourDomicile);
			
			break;
		case ETAT_ARRIVEE_DOMICILE:
			activerBouton(bProvenance, false);
			activerBouton(bDebutIntervention, false);
			
			activerBouton(bArrivee, false);
			
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			
			layoutDeroule.setVisibility(View.GONE);
			layoutFicheEvenement.setVisibility(View.GONE);
			
			layoutApresIntervention.setVisibility(View.GONE);
			
			if(PrismUtils.estEnPaysage()){
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrivee_domicile_s, 0, 0, 0);
			}else{
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrivee_domicile, 0, 0);
			}
			bActionEnCours.setText(R.string.arriveeDomicile);
			
			break;
			
		case ETAT_FIN_INTERVENTION:
			// When a departure-from-centre step exists, the end screen hides the earlier steps.
			// Otherwise all four timestamp buttons stay enabled for correction.
			boolean aDepartCentre = PrismUtils.aActionIntervention("dateDepartCentre");
			
			
			if(aDepartCentre){
				activerBouton(bProvenance, false);
				activerBouton(bDebutIntervention, false);
				activerBouton(bArrivee, false);
				activerBouton(bDepart, false);
				activerBouton(bReprise, false);
				layoutDeroule.setVisibility(View.GONE);
				layoutFicheEvenement.setVisibility(View.GONE);
			}else{
				activerBouton(bProvenance, true);
				activerBouton(bDebutIntervention, true);
				activerBouton(bArrivee, true);
				activerBouton(bDepart, true);
				activerBouton(bReprise, false);
			}
			bActionEnCours.setText(R.string.finIntervention);
			if(PrismUtils.estEnPaysage()){
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fin_intervention_s, 0, 0, 0);
			}else{
				bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fin_intervention, 0, 0);
			}
			bNouvelleIntervention.setVisibility(View.GONE);
			layoutApresIntervention.setVisibility(View.GONE);
			
			// A missing main activity or any failure in the rights check is caught, so the repaint
			// still completes.
			try {
				PrismAndroidActivity.getInstance().verificationDroitSaisie();
			} catch (Exception exception) {

			}
			break;
			
		case ETAT_NOUVELLE_INTERVENTION:
			activerBouton(bProvenance, false);
			activerBouton(bDebutIntervention, false);
			
			activerBouton(bArrivee, false);
			
			activerBouton(bDepart, false);
			activerBouton(bReprise, false);
			
			layoutDeroule.setVisibility(View.GONE);
			layoutFicheEvenement.setVisibility(View.GONE);
			layoutApresIntervention.setVisibility(View.GONE);
			bActionEnCours.setText(R.string.nouvelleIntervention);
			// The new-intervention icon is always placed on top, whatever the orientation.
			bActionEnCours.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_depart_intervention, 0, 0);
			break;
		default:
			break;
	}
	}
	
	private void afficherDialogAnnulerIntervention(){
		// Built on the shared PRISM context and shown on the PRISM main activity rather than on
		// this child activity. The positive button only closes the dialog, and the other two both
		// lead to afficherDialogFinIntervention after a comment.
		AlertDialog.Builder builder = new AlertDialog.Builder(PrismUtils.getPrismContext());
		builder.setTitle(R.string.titreAnnulerIntervention);
        builder.setMessage(R.string.messageAnnulerIntervention);

        builder.setPositiveButton(R.string.erreurAnnulationInter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

		builder.setNeutralButton(R.string.fausseAlerte, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                fausseAlerte();
            }
        });
		builder.setNegativeButton(R.string.interventionAnnulee, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                interventionAnnulee();
            }
        });

        PrismUtils.afficherDialog(PrismUtils.getPrismActivity(), builder.create(), 450, 20);
	}
	
	private void releveIntervention(){
		// Order: a comment dated now, the relief time in the shared map, the end of service in the
		// controller, then the login screen when the main activity exists.
		ajoutCommentaire("Relève de l'intervention");
		IdentificationControleurFactory.getInstance().getActionsInterventions().put("releve", System.currentTimeMillis());
		IdentificationControleurFactory.getInstance().finDeService();
		if(PrismAndroidActivity.getInstance()!=null){
			PrismAndroidActivity.getInstance().afficherActiviteConnexion();
		}else{
			Log.e(LOGCAT_TAG, "ERR RELEVE INTERVENTION ACT NULL");
		}
	}
	
	
	private void afficherDialogReleveIntervention(){
		AlertDialog.Builder builder = new AlertDialog.Builder(PrismUtils.getPrismContext());
		builder.setTitle(R.string.titreReleveIntervention);
        builder.setMessage(R.string.messageReleveIntervention);

        builder.setPositiveButton("Confirmer la relève", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                releveIntervention();
            }
        });

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });

        PrismUtils.afficherDialog(PrismUtils.getPrismActivity(), builder.create(), 400, 25);
	}
	
	private void afficherDialogGuidageIntervention(){
		AlertDialog.Builder builder = new AlertDialog.Builder(PrismUtils.getPrismContext());
		builder.setTitle(R.string.titreGuidageIntervention);
        builder.setMessage(R.string.messageGuidageIntervention);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // Guidance targets whatever event is current at the moment the answer is given,
                // not when the dialog opened.
                PrismUtils.guiderVers(PrismUtils.getInterventionEnCours());
            }
        });

		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });

        PrismUtils.afficherDialog(PrismUtils.getPrismActivity(), builder.create(), 400, 25);
	}
	
	private void afficherDialogRepositionnementIntervention(){
		AlertDialog.Builder builder = new AlertDialog.Builder(PrismUtils.getPrismContext());
		builder.setTitle(R.string.titreRepositionnementIntervention);
        builder.setMessage(R.string.messageRepositionnementIntervention);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
            	// With automatic form opening, yes opens the form in its open-landscape mode.
            	// Otherwise yes moves the intervention to the last GPS position. No only opens the
            	// normal form when opening is automatic.
            	if(PrismUtils.estOuvertureInterventionAuto()){
            		ouvrirFiche(true);
            	}else{
            		PrismUtils.repositionnementInterventionEnCoursDernierePositionGps();
            	}
            }
        });

		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	if(PrismUtils.estOuvertureInterventionAuto()){
            		ouvrirFiche();
            	}
                dialog.dismiss();
            	
            }
        });

        PrismUtils.afficherDialog(PrismUtils.getPrismActivity(), builder.create(), 400, 25);
	}
	
	public void ouvrirFicheEvenement() {
		 float distanceIntervention = PrismUtils.getDistanceInterventionEnCours();
		 // The negated comparisons also send a NaN distance down the far branch, because NaN < x
		 // is false in Java. Example with a minimum of 50, a maximum of 500 and automatic
		 // repositioning: 30 only opens the form if opening is automatic, 200 repositions or opens
		 // directly, and 800 asks first.
		 if(PrismUtils.estRepositionnementIntervention() && !(distanceIntervention < PrismUtils.getDistanceMinRepositionnement())){
			 // Si l'utilisateur a activé le repositionnement de l'intervention et que la distance entre la localisation et l'intervention
			 // n'est pas inférieure au seuil min du repositionnement.
			 if(!PrismUtils.estRepositionnementInterventionAutomatique() || !(distanceIntervention < PrismUtils.getDistanceMaxRepositionnement())){
				 // Si le repositionnement automatique est désactivé ou que la distance est supérieure au seuil max du repositionnement
				 // alors on affiche la demande accord de repositionnement.
				 afficherDialogRepositionnementIntervention();
			 }else{
				 // Si le repositionnement automatique est activé et que la distance est comprise entre le seuil min et le seuil max du repositionnement
				 // alors on ouvre la fiche ou on repositionne directement l'intervention.
				 if(PrismUtils.estOuvertureInterventionAuto()){
					 ouvrirFiche(true);
				 }else{
					 PrismUtils.repositionnementInterventionEnCoursDernierePositionGps();
				 }
			 }
		 }else if(PrismUtils.estOuvertureInterventionAuto()){
			 ouvrirFiche();
		 } // Sinon on ne fait rien. seul le clic sur la fiche intervention affichera la fiche. (si PrismUtils.estOuvertureInterventionAuto() est à false.
	}

	public void saisieChampsImportant(){
		// Opens the important-fields form and repaints without changing the state. The state is
		// advanced by clicActionEnCours.
		ouvrirFicheChampsImportants();
		miseAJourEtatInformation();
	}
	
	private void afficherDialogChampImportantPhoto(){
		AlertDialog.Builder builder = new AlertDialog.Builder(PrismUtils.getPrismContext());
		builder.setTitle(R.string.titrePrendrePhoto);
        builder.setMessage(R.string.messageRajouterPhoto);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            // Both buttons only close the dialog.
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

		builder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        PrismUtils.afficherDialog(PrismUtils.getPrismActivity(), builder.create(), 450, 20);
	}
	public void afficherDialogChampImportant(String nomChampImportant){
		if(nomChampImportant != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(PrismUtils.getPrismContext());
			builder.setTitle(R.string.saisieChampsImportants);
	        
			if(GLS.egal(nomChampImportant, "ddp")){
				builder.setMessage(R.string.messageChampImportantDDP);
	        }else if(GLS.egal(nomChampImportant, "photos")){
				builder.setMessage(R.string.messageChampImportantPhoto);
	        }
		}
	}

	public void arriveeSurSite(Calendar cal){
		
		// The stamp comes first. Follow-ups run only for a live press, not for a time picked from
		// the long press.
		selectionnerAction(bArrivee, cal , null, "dateArriveeSite");
		if(cal == null){
			if (PrismUtils.aInterventionEnCours()) {
				try {
					// B2B fields are filled only outside the Scoop interface. A failure is logged
					// so the event form still opens.
					if (PrismUtils.estGestionB2Bactive() && PrismUtils.estEnIntervention()
							&& !ScoopUtils.estInterfaceScoopActivee()) {
						ScoopUtils.remplirChampB2BInterventionEnCours();
					}
				} catch (Exception exception) {
					Log.e(LOGCAT_TAG, "ERR remplissage champs B2B", exception);
				}
				ouvrirFicheEvenement();
			} else {
				// With no current event, the list is offered, nearest first when
				// choixInterventionProche is configured.
				choixIntervention(PrismUtils.aActionIntervention("choixInterventionProche"));
			}
		}
		
	}


	public void choixIntervention(boolean interventionProchePremier){
		choixIntervention(interventionProchePremier, false);
	}
    public void choixIntervention(boolean interventionProchePremier, boolean bypassDateDebut){
    	
    	// Nothing happens when the main activity is gone, because the list and the tab switch both
    	// go through it.
    	if (PrismAndroidActivity.getInstance() != null) {
    		// Read as (most-recent list and choixIntervention enabled) or (nearest list and
    		// choixInterventionProche enabled), because && binds tighter than ||. In all other
    		// cases the events tab opens instead.
    		if (!interventionProchePremier && PrismUtils.aActionIntervention("choixIntervention")
    				|| interventionProchePremier && PrismUtils.aActionIntervention("choixInterventionProche")){
    			// An empty list of recent interventions also falls back to the events tab.
    			if(PrismUtils.aAuMoinsUneInterventionRecente(interventionProchePremier)) {
    				PrismUtils.afficherChoixInterventions(ActionInterventionActivity.this, false, interventionProchePremier, true);
				}else{
					PrismUtils.gotoOnglet("evts");
				}
    		}else{
    			PrismUtils.gotoOnglet("evts");
    		}
		}
    }

	/**
	 * premierDemarrage is true only on first start; there, guidance alongside the choice is kept
	 * only when starting at arrival on site.
	 */
	private void proposerGuidageOuChoixIntervention(int etatIntervention, boolean premierDemarrage) {
		if(PrismUtils.aInterventionEnCours()){
			// si le guidage est activé et que dans la liste des actions on est avant le choix du guidage on affiche le choix de guidage en fonction de l'action en cours.
			if(PrismUtils.aActionIntervention("guidage") && estDerniereActionAvantChoixGuidage(etatIntervention)){
				afficherDialogGuidageIntervention();
			}
		}else{
			// Without a current event, the list is shown only when it is configured and at least
			// one recent intervention exists.
			if(PrismUtils.aActionIntervention("choixIntervention") && PrismUtils.aAuMoinsUneInterventionRecente()){
				boolean proposerGuidage = PrismUtils.aActionIntervention("guidage");
				if(premierDemarrage && proposerGuidage){
					if(etatIntervention == ETAT_ARRIVEE_SUR_SITE){
						proposerGuidage = true;
					}else{
						proposerGuidage= false;
					}
				}
				PrismUtils.afficherChoixInterventions(ActionInterventionActivity.this, proposerGuidage && estDerniereActionAvantChoixGuidage(etatIntervention), false, true);
			}
		}
	}
    
    public void debutIntervention(Calendar cal){
		// Only stamps. The list or guidance that follows comes from clicActionEnCours for state 2.
		selectionnerAction(bDebutIntervention, cal, null, "dateDebutIntervention");
	}
    
    public void fausseAlerte() {
		// Both cancellation paths log their own comment dated now and then open the same
		// end-of-intervention choices.
		ajoutCommentaire(getString(R.string.commentaireFausseAlerte));
		afficherDialogFinIntervention();
	}

    public void interventionAnnulee() {
		ajoutCommentaire(getString(R.string.commentaireInterventionAnnulee));
		afficherDialogFinIntervention();
	}
    
    public void finIntervention(Calendar cal) {
    	// The one-argument form always quits after stamping.
    	finIntervention(cal, true);
    }
    
	public void finIntervention(Calendar cal, boolean quitterPrism) {
			// The end is stamped even when quitting. quitterPrism false keeps the application
			// running, which the resume, new-intervention and quit-refused paths use.
			selectionnerAction(bFinIntervention, cal, null, "dateFinIntervention");
			if(quitterPrism){
				finIntervention();
			}
	}

	public void departDuSite(Calendar cal){
		selectionnerAction(bDepart, cal, null,  "dateDepartSite");
		if(cal == null){
		    // A live departure first settles the event: finAutoIntervention takes priority over
		    // miseEnSecurite, and with neither the departure choices appear directly.
		    if(PrismUtils.aActionIntervention("finAutoIntervention")){

				afficherDialogEvenementTermine();
		    }else if(PrismUtils.aActionIntervention("miseEnSecurite")){

				afficherDialogEvenementMiseEnSecurite();
		    }else{
	
				afficherDialogDepartDuSite();
		    }
		}
	}

	private void afficherDialogDepartDuSite() {
		// Order of precedence: a running patrol, then a return-to-centre step, then the absence of
		// an end step. When an end step exists, the post-intervention layout is shown so the user
		// finishes through it.
		if(IdentificationControleurFactory.getInstance().aUnePatrouilleEnCours()){
			afficherDialogReprisePatrouille();
		}else if(PrismUtils.aActionIntervention("dateRetourCentre")){
			afficherDialogRetourCei();
		}else if(!PrismUtils.aActionIntervention("dateFinIntervention")){
			afficherDialogFinIntervention();
		}else{
			afficherInterfaceSuiteIntervention();
		}
	}
	
	private void selectionnerAction(final Button bouton, Calendar calendar, final String provenance, final String nomAction) {
		// A date already stored in the tag means this is a correction. The comment then starts
		// with "(Modification) " and the button time with "(*) ".
		Object tag = bouton.getTag(R.string.tag_date);
		
		// The comment is always dated now. The stamped time may differ: picking 14:05 at 14:30
		// stores 14:05 in the map, the parameters and the event, while the comment is dated 14:30
		// and its text ends with " - " and 14:05.
		long date = System.currentTimeMillis();
		String texte = bouton.getContentDescription()+"\n";
		
		if(provenance != null && !provenance.isEmpty()){
			texte = texte+" "+provenance;
		}
		String etoile = "";
		if(tag != null){
			texte = "(Modification) "+texte;
			etoile = "(*) ";
		}
		
		Calendar calHeure = null;
		String dateDeclenchement = null;
		// Without a picked calendar, the trigger step first tries the configured trigger date,
		// parsed with GLSDate.formatDate. Any other step, or an empty or unparsable trigger date,
		// falls back to the current time.
		if(calendar == null){
			if(nomAction.equals("dateDeclenchementIntervention")){
				
				if(PrismUtils.getParametresActionInterventions().containsKey("dateDeclenchementIntervention")){
					dateDeclenchement = (String) PrismUtils.getParametresActionInterventions().get("dateDeclenchementIntervention");
					if (!GLS.estVide(dateDeclenchement)) {
						calHeure = GLSDate.toDate(dateDeclenchement, GLSDate.formatDate);
					}
				}
			}
			if(calHeure == null){
				calHeure = GregorianCalendar.getInstance();
				calHeure.setTimeInMillis(date);
			
			}
		}else{
			calHeure = calendar;
			texte = texte+" - "+PrismUtils.toString(calendar);
		}
		
		String texteBouton = etoile+PrismUtils.getHeure(calHeure);
		IdentificationControleurFactory.getInstance().getActionsInterventions().put(nomAction, calHeure.getTimeInMillis());
		
		/** Sauvegarde de la date de l'action dans les parametresInterventionAgents */
		
		PrismUtils.miseAJourParametresInterventionAgents(nomAction, GLSDate.toDate(GLSDate.toDate(calHeure.getTimeInMillis())));
		
		// With an arrival-home step configured, stamping the end also writes the same time as the
		// arrival-home parameter.
		if(GLS.egal(nomAction, "dateFinIntervention") && PrismUtils.aActionIntervention("dateArriveeDomicile")){
			/** La fin d'intervention renseigne aussi l'arrivee au domicile dans les parametresInterventionAgents */
			
			PrismUtils.miseAJourParametresInterventionAgents("dateArriveeDomicile", GLSDate.toDate(GLSDate.toDate(calHeure.getTimeInMillis())));
		}

		ajoutCommentaire(texte,  date, PrismUtils.getInterventionEnCours());
		
		bouton.setText(texteBouton);
		Toast.makeText(getBaseContext(), texte, Toast.LENGTH_LONG).show();
		bouton.setBackground(getBorder());
		bouton.setTypeface(null, Typeface.BOLD);
		bouton.setTag(R.string.tag_date, calHeure.getTimeInMillis());
		// tag_date_modif records whether the time was picked by hand (true) or taken automatically
		// (false).
		bouton.setTag(R.string.tag_date_modif, calendar != null);
		// The event is updated for every step except a trigger without provenance text, such as
		// the silent trigger stamp done in onCreate.
		if(!GLS.egal(nomAction, "dateDeclenchementIntervention") || !GLS.estVide(provenance) ){
			PrismUtils.modifierEvenementInterventionEnCours(nomAction, calHeure.getTimeInMillis(), provenance, false);
		}
	}

	private void ajoutCommentaire(String texte){
		ajoutCommentaire(texte,  System.currentTimeMillis());
	}
	
	private void ajoutCommentaire(String texte, long date){
		ajoutCommentaire(texte, date, null);
	}
	/**
	 * With a null event, the service's two-argument call is used instead of the event-specific
	 * one.
	 */
	private void ajoutCommentaire(String texte, long date, Evenement evenement){
		// Binding is asynchronous, so a bind started here does not set the field before the next
		// test. The text is then written only to the logs.
		if(localisationService == null){
			connectLocalisationService();
		}
		if(localisationService != null){
			if(evenement == null){
				localisationService.ajoutCommentaire(texte, date);
			}else{
				localisationService.ajoutCommentaire(texte, date, evenement);
			}
		}else{
			Log.e(LOGCAT_TAG,"ERREUR message impossible a integrer localisationService null"+texte);
			PrismLogs.log("ERREUR message imossible a integrer localisationService null"+texte);
		}
	}
	
	private void finIntervention(){
		// Ends the whole application through the main activity. The end stamp itself is written by
		// the callers before this.
		if(PrismAndroidActivity.getInstance()!=null){
			PrismAndroidActivity.getInstance().quitter();
		}else{
			Log.e(LOGCAT_TAG, "ERREUR ACT NULL FIN INTERVENTION");
		}
	}
	
	
	  private void initialiserAction(Button bouton, String nomAction){
		  initialiserAction(bouton, nomAction, null);
	  }
	  private void initialiserAction(Button bouton, String nomAction, Object provenance){
		  // Restores a button from the shared map only when it is visible and its action is
		  // enabled. The value may be any object whose text is a number of milliseconds, because
		  // it goes through String.valueOf and Long.parseLong.
		  if(bouton.getVisibility() == View.VISIBLE && PrismUtils.aActionIntervention(nomAction)){
			  Object date = IdentificationControleurFactory.getInstance().getActionsInterventions().get(nomAction);
			  if(date != null ){
				  Calendar calendrier = GregorianCalendar.getInstance();
				  calendrier.setTimeInMillis(Long.parseLong(String.valueOf(date)));
				  bouton.setTag(R.string.tag_date, calendrier.getTimeInMillis());
				  // The restored label starts with a line break and carries no "(*) " mark, even
				  // when the stored time had been corrected.
				  bouton.setText("\n"+PrismUtils.getHeure(calendrier));
				  bouton.setBackground(getBorder());
				  bouton.setTypeface(null, Typeface.BOLD);
			}
	      }
	  }
	  
	private Drawable getBorder(){
		// A new drawable each call, so the buttons never share one background: a 5 px green border
		// around a light gray fill.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(5, Color.GREEN);
		drawable.setColor(Color.LTGRAY);
		return drawable;
	}

	public void repriseAstreinte() {
		// Looks up the business module with the code 9 among the connected modules. Nothing
		// happens when it is absent.
		ModuleMetier moduleAstreinte = MetierCommun.getModuleMetier(IdentificationControleurFactory.getInstance().getModulesMetier(), 9);
		if (moduleAstreinte!=null){
			IdentificationControleurFactory.getInstance().finIntervention(moduleAstreinte);
			if (PrismAndroidActivity.getInstance() != null) {
				PrismAndroidActivity.getInstance().refresh();
			}
		}
	}

	public void reprisePatrouille(Calendar cal) {
		// Ends the intervention in favour of the patrol module found among the connected modules,
		// then refreshes the main activity when it exists.
		ModuleMetier modulePatrouille = MetierCommun.getModuleMetierPatrouillage(IdentificationControleurFactory.getInstance().getModulesMetier());
		if (modulePatrouille != null){
			IdentificationControleurFactory.getInstance().finIntervention(modulePatrouille);
			if (PrismAndroidActivity.getInstance() != null) {
				PrismAndroidActivity.getInstance().refresh();
			}
		}
	}
	
	/**
	 * Decides for the given state, which a dialog's choice may set ahead of the field
	 * etatIntervention. States before leaving the site fall through to false; after leaving, the
	 * answer is true only when no later return or end action is enabled.
	 */
	public boolean estDerniereAction(int etatIntervention){
		
		switch (etatIntervention) {
		case ETAT_CHOIX_PROVENANCE :
			
			break;
		case ETAT_DEPART_DOMICILE :
			
			break;
		case ETAT_DEPART_INTERVENTION :			
			break;
		case ETAT_ARRIVEE_SUR_SITE :	
			
			break;
		// For 4, 5 and 6 the state is last only when no later step among return to centre, return
		// home, arrival home or end is enabled. Example: at 6 with only dateFinIntervention
		// enabled, the result is false and the next step is 10.
		case ETAT_CHAMPS_IMPORTANTS :
			if(PrismUtils.aActionIntervention("dateRetourCentre") || PrismUtils.aActionIntervention("dateRetourDomicile")
					|| PrismUtils.aActionIntervention("dateArriveeDomicile") || PrismUtils.aActionIntervention("dateFinIntervention") ){
				return false;
			}else {
				return true;
			}
		case ETAT_DEPART_DU_SITE :
			// Pending important fields make the departure state not last, so the flow goes through
			// ETAT_CHAMPS_IMPORTANTS before ending.
			if(PrismUtils.aActionInterventionChampsImportants() && !PrismUtils.verifierSaisieChampsImportants()){
				return false;
			}else if(PrismUtils.aActionIntervention("dateRetourCentre") || PrismUtils.aActionIntervention("dateRetourDomicile")
					|| PrismUtils.aActionIntervention("dateArriveeDomicile") || PrismUtils.aActionIntervention("dateFinIntervention") ){
				return false;
			}else {
				return true;
			}
		case ETAT_RETOUR_CENTRE :
			if(PrismUtils.aActionIntervention("dateRetourDomicile")
					|| PrismUtils.aActionIntervention("dateArriveeDomicile") || PrismUtils.aActionIntervention("dateFinIntervention") ){
				return false;
			}else {
				return true;
			}
		case ETAT_RETOUR_DOMICILE :
			if(PrismUtils.aActionIntervention("dateFinIntervention") || PrismUtils.aActionIntervention("dateArriveeDomicile") ){
	
				return false;
			}else {
			
				return true;
			}
			
		case ETAT_ARRIVEE_DOMICILE :
			
			
			if(PrismUtils.aActionIntervention("dateFinIntervention") ){
		
				return false;
			}else {
		
				return true;
			}
		
		case ETAT_FIN_INTERVENTION :
	
			return true;
		default:
			return false;
		}
		return false;
	}

	/**
	 * Méthode indiquant si l'action de type 'type' est la derniere action de la liste des actions de l'intervention..
	 */
	public boolean estDerniereActionIntervention(String type) {
		// True only for the departure from the site, and only when the patrol-start action is not
		// configured.
		return (type.equals("dateDepartSite") && !PrismUtils.aActionIntervention("dateDebutPatrouille")  );
	}

	public int getPremiereActionIntervention() {
		// Same decision as getProchaineAction(ETAT_CHOIX_PROVENANCE): home departure if enabled,
		// else start of intervention, else arrival on site.
		if(PrismUtils.aActionIntervention("dateDepartDomicile")){
			return ETAT_DEPART_DOMICILE;
		}else if(PrismUtils.aActionIntervention("dateDebutIntervention")){
			return ETAT_DEPART_INTERVENTION;
		}else {
			return ETAT_ARRIVEE_SUR_SITE;
		}
	}

	public boolean estDerniereActionAvantChoixGuidage(int action) {
		// True for the last enabled step before arrival on site. Example: with only
		// dateDebutIntervention enabled, state 2 answers true. With neither 1 nor 2 enabled, 0 and
		// -1 answer true. Arrival itself answers false.
		switch (action) {
		case ETAT_CHOIX_PROVENANCE :
			if(PrismUtils.aActionIntervention("dateDepartDomicile") || PrismUtils.aActionIntervention("dateDebutIntervention")){
				return false;
			}else {
				return true;
			}
		case ETAT_DEPART_DOMICILE :
			if(PrismUtils.aActionIntervention("dateDebutIntervention")){
				return false;
			}else {
				return true;
			}
		case ETAT_DEPART_INTERVENTION :
			return true;
		case ETAT_ARRIVEE_SUR_SITE :
			return false;
		case -1:
			if(PrismUtils.aActionIntervention("dateDepartDomicile") || PrismUtils.aActionIntervention("dateDebutIntervention")){
				return false;
			}else {
				return true;
			}
		default:
			return false;
		}
	}

	/**
	 * Action 0 is always first, and departure counts as first when the trigger action is enabled.
	 */
	public boolean estPremiereActionIntervention(int action) {

		if(action == ETAT_CHOIX_PROVENANCE){
			return true;
		}else if(action == ETAT_DEPART_INTERVENTION  && PrismUtils.aActionIntervention("dateDeclenchementIntervention")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Asks for the end-of-activity parameters with request code NOUVELLE_INTERVENTION when there
	 * are any; otherwise it starts a new intervention at once.
	 */
	public void nouvelleInterventionAvecSaisieParametres(){
		List<ParametrePatrouille> listeParametres = PrismUtils.getParametresPatrouilleFinActivite();

		// A null list is treated like an empty one.
		if (listeParametres != null && !listeParametres.isEmpty()) {
			SaisieParametres.saisieParametresFinModuleIntervention(this, listeParametres, SaisieParametres.NOUVELLE_INTERVENTION);
		} else {
			nouvelleIntervention(true);
		}
	}
	
	public void clicNouvelleIntervention(){
		// Moves to the new-intervention state and repaints, then stamps the end without quitting.
		etatIntervention = ETAT_NOUVELLE_INTERVENTION;
		IdentificationControleurFactory.getInstance().getActionsInterventions().put(ETAT_INTERVENTION, etatIntervention);
		miseAJourEtatInformation();
		finIntervention(null, false);
	}

	public void nouvelleIntervention(boolean terminerIntervention) {
		// The end is stamped at the present time before anything else, so it reaches the map, the
		// parameters and the event before the map is cleared below.
		if (terminerIntervention) {
			finIntervention(GLSDate.maintenant(), false);
        }
		
		if(localisationService == null){
			connectLocalisationService();
		}
		
		if(localisationService != null){
			// When ending, the main activity is refreshed, the patrol synchronised, all stamps and
			// the state cleared, and the agent parameters reset. Without a bound service none of
			// this runs and only an error is logged.
			if(terminerIntervention){
				PrismAndroidActivity.getInstance().refresh();
				localisationService.synchroniserPatrouille();
				IdentificationControleurFactory.getInstance().getActionsInterventions().clear();
				PrismUtils.initialisationParametresInterventionAgents();
			}
			localisationService.ajoutCommentaire(getString(R.string.departintervention), System.currentTimeMillis());
		}else{
			Log.e(LOGCAT_TAG,"ERREUR message imossible a integrer localisationService null");
		}
		
		if(PrismAndroidActivity.getInstance()!=null){
			// The new intervention starts through PrismUtils only while the main activity exists.
			PrismUtils.departSurIntervention();
		}else{
			Log.e(LOGCAT_TAG, "ERR ACT NULL NEW INTER");
		}
	}

	@Override
	public void onBackPressed() {
		getParent().onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same visibility rule as in onCreate, recomputed because the patrol state may have
		// changed while paused.
		if(!IdentificationControleurFactory.getInstance().aUnePatrouilleEnCours()){
			bReprise.setVisibility(View.GONE);
		}else{
			if(!PrismUtils.aActionIntervention("dateDebutPatrouille")){
				bReprise.setVisibility(View.GONE);
			}else{
				bReprise.setVisibility(View.VISIBLE);
			}
		}
		// Binds again on every resume, matching the unbind in onPause.
		connectLocalisationService();
		// Refreshes the event display and restores the timestamp buttons from the shared map
		// without proposing guidance.
		miseAjourInterventionEnCours(PrismUtils.getInterventionEnCours(), false, true);
		// Coming back from the important-fields form in state 4 runs that state's action, which
		// stamps the departure and advances.
		if(etatIntervention == ETAT_CHAMPS_IMPORTANTS){
			clicActionEnCours();
		}

		try {
			// The rights check is run again on each resume. Exceptions, including a missing main
			// activity, are caught.
			PrismAndroidActivity.getInstance().verificationDroitSaisie();
		} catch (Exception exception) {

		}
	}
	
	private void majActionsIntervention(){
		// Restores the five timestamp buttons from the shared map. The provenance button also
		// receives the stored provenance text.
		initialiserAction(bProvenance, "dateDeclenchementIntervention", IdentificationControleurFactory.getInstance().getActionsInterventions().get("declenchementIntervention"));
		initialiserAction(bDebutIntervention, "dateDebutIntervention");
		initialiserAction(bArrivee, "dateArriveeSite");
		initialiserAction(bDepart, "dateDepartSite");
		initialiserAction(bReprise, "dateDebutPatrouille");
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onCreate and before onResume, so the Bundle value replaces the
		// state onCreate read from the shared map. The screen is not repainted here.
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null){
			etatIntervention = savedInstanceState.getInt(ETAT_INTERVENTION) ;
		}else{
			etatIntervention = -1;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Uses the application context to match connectLocalisationService. The field is cleared
		// by hand because onServiceDisconnected is not called for an explicit unbind.
		getApplicationContext().unbindService(connLocalisation);
		localisationService = null;
	}
	

	private void connectLocalisationService() {
		try {
			// Binds through the application context with BIND_AUTO_CREATE. A false return or an
			// exception is only logged, and the field stays null until onServiceConnected.
			Intent intentLocalisation = new Intent(getApplicationContext(), LocalisationService.class);

			if(! getApplicationContext().bindService(intentLocalisation, connLocalisation, Service.BIND_AUTO_CREATE)){
				Log.e(LOGCAT_TAG, "Impossible de bind le service.");
			}
		} catch (Exception e) {
			Log.e(LOGCAT_TAG, "Impossible de bind le service.", e);
		}
	}

	
	private void proposerChoixIntervention(boolean interventionProchePremier){
		
	}

	public boolean peutProposerChoixIntervention(int action) {
		// True for the home departure, the start of intervention and arrival on site, the steps
		// after which clicActionEnCours may offer the list or guidance.
		return action == ETAT_DEPART_DOMICILE || action == ETAT_DEPART_INTERVENTION || action == ETAT_ARRIVEE_SUR_SITE;
	}


}
