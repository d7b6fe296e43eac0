/*
 * Builds, in the constructor, one component manager per field of the event's nature, in field
 * order, and serves each as its own list row. Each field is given this adapter as its component
 * factory, and the createView overloads below build the manager for that field's kind. Every
 * manager gets the activity, the read-only flag and this adapter. Name lookup, error checking and
 * the photo suggestion all scan the components in that same field order. Rows are never recycled,
 * so each component keeps its own view and the values entered in it.
 */
package com.normetec.prismandroid.vue.evenements;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampAbstrait;
import com.normetec.prismandroid.model.evenements.champs.ChampChoixImage;
import com.normetec.prismandroid.model.evenements.champs.ChampDateHeure;
import com.normetec.prismandroid.model.evenements.champs.ChampDocuments;
import com.normetec.prismandroid.model.evenements.champs.ChampDropListe;
import com.normetec.prismandroid.model.evenements.champs.ChampEntier;
import com.normetec.prismandroid.model.evenements.champs.ChampImages;
import com.normetec.prismandroid.model.evenements.champs.ChampMultiCheckBox;
import com.normetec.prismandroid.model.evenements.champs.ChampOneDrive;
import com.normetec.prismandroid.model.evenements.champs.ChampSignature;
import com.normetec.prismandroid.model.evenements.champs.ChampTexte;
import com.normetec.prismandroid.model.evenements.champs.IComposantFactory;
import com.normetec.prismandroid.vue.evenements.manager.ComposantChoixImageManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantDateHeureManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantDocumentsManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantDropListeManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantEntierManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantImagesManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantMultiCheckBoxManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantOneDriveFolderManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantSignatureManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantTextManager;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;


/**
 * The fields of an event in the form: builds the component of each field's kind, then shows their
 * views in the list, one row each.
 */
public class ChampEvenementListAdapter extends ArrayAdapter<ComposantManager> implements IComposantFactory {

	private final Activity activite;

	private final Evenement evenement;

	private final boolean lectureSeule;

	public ChampEvenementListAdapter(Activity activite, Evenement evenement, boolean lectureSeule) {
		// Layout resource 0 is enough, because getView below never inflates a row and only returns
		// the manager's own view.
		super(activite, 0);
		this.activite = activite;
		this.evenement = evenement;
		this.lectureSeule = lectureSeule;
		for (Champ champ : evenement.getValeurNature().getChamps()) {
			// The cast holds because every createView in this class returns a ComposantManager.
			add((ComposantManager) ((ChampAbstrait) champ).getView(this));
		}
	}

	public Evenement getEvenement() {
		return evenement;
	}

	/**
	 * @return le composant du champ de ce nom, null sans lui
	 */
	public ComposantManager getComposant(String nom) {
		// The scan is linear with a case-sensitive equals, so with duplicate names the first field
		// in order wins.
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getChamp().getNom().equals(nom)) {
				return getItem(i);
			}
		}
		return null;
	}

	/**
	 * @return l'erreur du premier champ mal saisi, null sans elle
	 */
	public String getErreur() {
		// Components are checked in list order, so the message shown is that of the topmost field
		// in error.
		for (int i = 0; i < getCount(); i++) {
			String erreur = getItem(i).getErreur();
			if (erreur != null) {
				return erreur;
			}
		}
		return null;
	}

	/**
	 * A field changed: the rows are shown again.
	 */
	public void refilter() {
		// The list asks getView again, which returns the same manager views, now showing their
		// changed state.
		notifyDataSetChanged();
	}

	/**
	 * Suggests a photo of the event: yes opens the camera of its first images field.
	 */
	public void activerSuggestionPhoto() {
		for (int i = 0; i < getCount(); i++) {
			// Only the first images component is used; with none, no dialog appears.
			if (getItem(i) instanceof ComposantImagesManager) {
				// The camera button is looked up inside that component's own row. Clicking it
				// programmatically runs the same listener as a tap.
				final View camera = getItem(i).getView().findViewById(R.id.button_camera);
				PrismUtils.afficherDialog(activite, new AlertDialog.Builder(activite).setTitle(R.string.titrePrendrePhoto)
						.setMessage(R.string.messageRajouterPhoto).setPositiveButton(R.string.yes, (dialog, which) -> camera.performClick())
						.setNegativeButton(R.string.no, null));
				return;
			}
		}
	}

	/**
	 * Each row is a view of its own, never recycled for another.
	 */
	@Override
	public int getViewTypeCount() {
		// An adapter must report at least one view type, so an empty nature gives 1, while 5
		// fields give 5.
		return Math.max(1, getCount());
	}

	@Override
	public int getItemViewType(int position) {
		// Types run from 0 to getCount() - 1, always below getViewTypeCount, so no two rows share
		// a recycling pool.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, and the manager's existing view is returned every time.
		return getItem(position).getView();
	}

	@Override
	public Object createView(ChampTexte champ) {
		return new ComposantTextManager(champ, activite, lectureSeule, this);
	}

	@Override
	public Object createView(ChampEntier champ) {
		return new ComposantEntierManager(champ, activite, lectureSeule, this);
	}

	@Override
	public Object createView(ChampDateHeure champ) {
		return new ComposantDateHeureManager(champ, activite, lectureSeule, this);
	}

	@Override
	public Object createView(ChampDropListe champ) {
		return new ComposantDropListeManager(champ, activite, lectureSeule, this);
	}

	@Override
	public Object createView(ChampChoixImage champ) {
		return new ComposantChoixImageManager(champ, activite, lectureSeule, this);
	}

	@Override
	public Object createView(ChampMultiCheckBox champ) {
		return new ComposantMultiCheckBoxManager(champ, activite, lectureSeule, this);
	}

	@Override
	public Object createView(ChampImages champ) {
		return new ComposantImagesManager(champ, activite, lectureSeule, this);
	}

	@Override
	public Object createView(ChampSignature champ) {
		return new ComposantSignatureManager(champ, activite, lectureSeule, this);
	}

	@Override
	public Object createView(ChampDocuments champ) {
		return new ComposantDocumentsManager(champ, activite, lectureSeule, this);
	}

	/**
	 * While the event is edited a tap on a file selects it; in consultation it opens it.
	 */
	@Override
	public Object createView(ChampOneDrive champ) {
		return new ComposantOneDriveFolderManager(champ, activite, lectureSeule, this, !lectureSeule);
	}
}
