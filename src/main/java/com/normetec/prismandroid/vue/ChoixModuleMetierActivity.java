package com.normetec.prismandroid.vue;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.PrismApplication;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.normetec.prismandroid.vue.util.AfficheMessage;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.normetec.prismandroid.vue.util.ProfilUtils;
import com.neogls.prismandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen for choosing a business module, filtered by the user's profile; may choose
 * automatically and finish without showing the list.
 */
public class ChoixModuleMetierActivity extends ListActivity {


	ProgressDialog chargementDialog;

	/**
	 * Header height in pixels, also subtracted from the screen height when sizing rows.
	 */
	private static final int HAUTEUR_HEADER = 150;
	private static final int ESPACE = 10;

	private void afficherDialogChargement() {
		chargementDialog = new ProgressDialog(this);
		chargementDialog.setCancelable(false);
		chargementDialog.setIndeterminate(true);
		chargementDialog.setMessage(getResources().getText(R.string.waitloadingmodulemetier));
		chargementDialog.setTitle(R.string.pleasewait);
		chargementDialog.show();
	}

	private void masquerDialogChargement() {
		if (chargementDialog != null) {
			chargementDialog.cancel();
		}
		chargementDialog = null;
		// Explicit GC after dropping the dialog reference; the dialog is cancelled before the
		// field is cleared.
		System.gc();
	}

	private void setHeader() {
		TextView textViewHeader = new TextView(this);

		textViewHeader.setMinHeight(HAUTEUR_HEADER);
		textViewHeader.setMaxHeight(HAUTEUR_HEADER);
		textViewHeader.setTextSize(30);
		textViewHeader.setText(R.string.choosemodulemetier);
		textViewHeader.setTextColor(Color.BLACK);
		textViewHeader.setGravity(Gravity.CENTER);
		getListView().addHeaderView(textViewHeader, null, false);
	}

	private List<ModuleMetier> getModuleMetiersAutorises()
	{
	    return getModuleMetiersAutorises(
	            IdentificationControleurFactory.getInstance()
            .getModulesMetier());
	}
	
	/**
	 * @return Liste MM autorisés en fonction du profil
	 */
	private List<ModuleMetier> getModuleMetiersAutorises(List<ModuleMetier> lm) {
		final List<ModuleMetier> listeMetiersCompatibes = new ArrayList<ModuleMetier>();
		for (final ModuleMetier moduleMetier : lm) {
			if (ProfilUtils.peutUtiliser(moduleMetier)) {
				listeMetiersCompatibes.add(moduleMetier);
			}
		}
		return listeMetiersCompatibes;
	}

	/**
	 * Création de l'écran de choix du module métier
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getListView().getRootView().setBackgroundResource(R.color.fondbleu);
		setHeader();
		// Si on ne peut pas prendre de relevé automatiquement
		if (!PrismUtils.peutPrendreReleve()) {
			final List<ModuleMetier> mms = getModuleMetiersAutorises();
			// With no allowed module, the user is told and sent back, which clears identification
			// or asks to disconnect.
			if (mms.isEmpty()) {
				AfficheMessage.affiche(
						PrismAndroidActivity.getInstance(),
						null,
						getString(R.string.erreuraucunmm));
				onBackPressed();
				return;
			}
			// Choix automatique si un seul
			if ((mms.size() == 1) && PrismUtils.estChoixUniqueAuto()) {
				AfficheMessage.affiche(
						PrismAndroidActivity.getInstance(),
						null,
						getString(R.string.choixmm).replace("$1", mms.get(0).getLibelle()));
				choixModuleMetier(mms.get(0));
			} else {
				// The adapter is still set on the UI thread, so the extra thread only defers it
				// past onCreate.
				new Thread(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setListAdapter(new ModuleMetierAdapter(mms));

							}
						});
					}
				}).start();

			}
		}// Si on peut prendre de relevé automatiquement
		else {
			choixModuleMetier(MetierCommun.getModuleMetierIntervention(IdentificationControleurFactory
					.getInstance()
					.getModulesMetier()));
			// Runs after the module choice, which has already called finish().
			PrismUtils.effacerReleveEnCours();
		}
	}

	private class ViewHolder {
		public ImageView image;
		public TextView text;
	}

	/**
	 * Stretches rows so up to 5 (portrait) or 3 (landscape) fill the screen below the header.
	 */
	private class ModuleMetierAdapter extends BaseAdapter {

		private final static int MAX_LIGNE_PORTRAIT = 5;
		private final static int MAX_LIGNE_PAYSAGE = 3;
		private final static int HAUTEUR_LIGNE_DEFAUT = 30;

		private List<ModuleMetier> mms;
		private int hauteurLigne;
		private LayoutInflater mInflater;

		public ModuleMetierAdapter(List<ModuleMetier> mms) {
			super();
			this.mms = mms;

			// Needs mms already set because getCount() is used for the row height.
			calculerHauteurLigne();
			mInflater = LayoutInflater.from(ChoixModuleMetierActivity.this);
		}

		/**
		 * Example: 1280 px portrait height with 7 modules gives (1280-150-10)/5 = 224 px per row;
		 * with 2 modules, 1120/2 = 560 px.
		 */
		private void calculerHauteurLigne() {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// A square screen counts as landscape.
			boolean enPortrait = metrics.heightPixels > metrics.widthPixels;
			int hauteurTotale = metrics.heightPixels - HAUTEUR_HEADER - ESPACE;
			int lignesMax = MAX_LIGNE_PAYSAGE;

			// On affiche 5 modules métiers à la fois en
			// portrait et 3 en paysage
			if (enPortrait) {
				lignesMax = MAX_LIGNE_PORTRAIT;
			}

			// Petite astuce pour fixer la taille des items à la taille
			// de l'écran on divise par le max si on a au moins le max
			if (getCount() >= lignesMax) {
				hauteurLigne = hauteurTotale / lignesMax;
			} else {
				// S'il y a moins d'éléments que le maximum on prend
				// simplement la taille
				// total et on la divise par le nbr d'éléments
				if (getCount() > 0) {
					hauteurLigne = hauteurTotale / getCount();
				} else {
					// Sinon on garde la hauteur totale si pas d'élément
					hauteurLigne = hauteurTotale;
				}
			}

		}

		@Override
		public int getCount() {
			return mms.size();
		}

		@Override
		public Object getItem(int position) {
			return mms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder holder;

			if (view == null) {

				// Each row wraps the inflated layout in a RelativeLayout so it can be centred and
				// given a rounded border.
				view = new RelativeLayout(ChoixModuleMetierActivity.this);
				((RelativeLayout) view).addView(mInflater.inflate(R.layout.choixmodulemetier, null));

				view.setBackgroundResource(R.drawable.bordure_arrondie);
				((RelativeLayout) view).setGravity(Gravity.CENTER);

				holder = new ViewHolder();
				holder.text = ((TextView) view.findViewById
						(R.id.textView));
				holder.image = ((ImageView) view.findViewById
						(R.id.imageView));
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.text.setText(mms.get(position).getLibelle());
			holder.text.setGravity(Gravity.CENTER_HORIZONTAL);
			holder.image.setAdjustViewBounds(true);
			holder.image.setImageBitmap(
					(Bitmap) RessourcesControleurFactory.getInstance().getModuleMetierImage(mms.get(position)));

			// A minimum only, so a row may grow taller than the computed height.
			view.setMinimumHeight(hauteurLigne);

			return view;
		}
	}

	/**
	 * Appelé lors de la confirmation du choix du user
	 *
	 * @param moduleMetier module métier choisi
	 */
	private void choixModuleMetier(ModuleMetier moduleMetier) {
		IdentificationControleurFactory.getInstance().choisirModuleMetier(moduleMetier);
		// Si un user est connecté
		if (PrismUtils.estDejaIdentifie()) {
			if (PrismAndroidActivity.getInstance() != null) {
				// On ramène l'activité principale au premier plan
				PrismAndroidActivity.getInstance().bringToFront();
			}
		}
		finish();
	}

	/**
	 * Appuie sur la touche physique Retour.
	 *
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Si n'est pas encore identifié
		if (!PrismUtils.estDejaIdentifie()) {
			// On supprime l'identification précédente
			IdentificationControleurFactory.getInstance().effacerUtilisateur();
			PrismApplication.relancer();
		} else {
			// On demande confirmation de déconnexion
			confirmDeconnexion();
		}
	}

	/**
	 * Permet la déconnexion après confirmation
	 *
	 */
	public void confirmDeconnexion() {
		PrismUtils.afficherDialog(this, new AlertDialog.Builder(ChoixModuleMetierActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.changeuser).setMessage(R.string.really_deconnect)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// With no main activity, the confirmation only logs an error and
								// nothing is disconnected.
								if (PrismAndroidActivity.getInstance() != null) {
									PrismAndroidActivity.getInstance().prepareDeconnexion(ChoixModuleMetierActivity.this);
								} else {
									Log.e("CHOIX MM", "ERR ACT NULL CHOIX MM DECO");
								}
							}
						}).setNegativeButton(R.string.no, null));
	}

	/**
	 * Appelé lors d'un clic sur un module métier (liste)
	 *
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
	 * android.view.View, int, long)
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Uses the list view's position, which counts the header, so the adapter index is not used
		// directly.
		choixModuleMetier((ModuleMetier) getListView().getItemAtPosition(position));
	}
}
