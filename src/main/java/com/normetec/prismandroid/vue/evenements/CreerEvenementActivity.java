/*
 * Takes the serialized event from the intent, or else builds a new, empty event from the nature's
 * fields supplied by the identification controller. The title is the nature's "libelle". A
 * terminated event makes every field read-only and hides the save button. Saving stamps the update
 * time, records the event through the controller and returns RESULT_OK to the caller. Camera and
 * gallery results are routed to the image component that registered last.
 */
package com.normetec.prismandroid.vue.evenements;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.ValeurNature;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.vue.evenements.manager.AbstractComposantImageManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantImagesManager;
import com.normetec.prismandroid.vue.util.AfficheMessage;
import com.neogls.prismandroid.R;

/**
 * The form of an event: modifies the given one ("evenement") or creates one of the given nature
 * ("nature"), with the photo suggestion active when asked ("photo"). A terminated event is only
 * consulted.
 */
public class CreerEvenementActivity extends Activity {

	public static final String EXTRA_EVENEMENT = "evenement";

	public static final String EXTRA_NATURE = "nature";

	public static final String EXTRA_PHOTO = "photo";

	private Evenement evenement;

	private ChampEvenementListAdapter adapter;

	/**
	 * The component that started the camera or the gallery, which gets its result.
	 */
	private AbstractComposantImageManager composantImageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IdentificationControleurFactory identification = IdentificationControleurFactory.getInstance();
		evenement = (Evenement) getIntent().getSerializableExtra(EXTRA_EVENEMENT);
		if (evenement == null) {
			String nature = getIntent().getStringExtra(EXTRA_NATURE);
			try {
				evenement = new Evenement(new ValeurNature(nature, identification.getChamps(nature)));
			} catch (ReflectiveOperationException e) {
				// A reflection failure while building the fields becomes an unchecked exception,
				// so the activity stops instead of opening a form without fields.
				throw new IllegalStateException(e);
			}
		}
		setTitle(identification.getNature(evenement.getValeurNature().getNature()).get("libelle").getAsString());
		setContentView(R.layout.creerevenement);
		// The read-only flag is the event's terminated state, and it reaches every component
		// through the adapter.
		adapter = new ChampEvenementListAdapter(this, evenement, evenement.isTermine());
		ListView champs = findViewById(R.id.champs);
		// Without this, the editors inside the rows could not take focus or text input.
		champs.setItemsCanFocus(true);
		champs.setAdapter(adapter);
		View enregistrer = findViewById(R.id.enregistrer);
		enregistrer.setVisibility(evenement.isTermine() ? View.GONE : View.VISIBLE);
		enregistrer.setOnClickListener(v -> enregistrer());
		// The suggestion must come after the adapter exists, because it searches the adapter's
		// components for an images field.
		if (getIntent().getBooleanExtra(EXTRA_PHOTO, false)) {
			adapter.activerSuggestionPhoto();
		}
	}

	/**
	 * The first field in error is shown; without one the event is kept and the form closes.
	 */
	private void enregistrer() {
		String erreur = adapter.getErreur();
		if (erreur != null) {
			AfficheMessage.affiche(this, null, erreur);
			return;
		}
		// The update time is the current time in milliseconds since the epoch.
		evenement.setDateMaj(System.currentTimeMillis());
		IdentificationControleurFactory.getInstance().enregistrerEvenement(evenement);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Only one component is kept, so a later registration replaces the earlier one.
	 */
	public void addComposantImageManager(AbstractComposantImageManager composantImageManager) {
		this.composantImageManager = composantImageManager;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick, or a result with no registered component, is ignored.
		if (resultCode != RESULT_OK || composantImageManager == null) {
			return;
		}
		if (requestCode == ComposantImagesManager.REQUEST_COMPOSANT_MANAGER_CAMERA) {
			composantImageManager.savePhoto();
		} else if (requestCode == ComposantImagesManager.REQUEST_COMPOSANT_MANAGER_GALLERY) {
			// Only the gallery branch reads the intent data, which is the chosen image's Uri.
			composantImageManager.addPhoto(data.getData());
		}
	}
}
