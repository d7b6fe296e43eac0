/*
 * Builds the view for a drop-down field: it loads the choice list, writes it back onto the field,
 * and restores the stored selection. A configured item count chooses between a plain spinner
 * adapter and a searchable one. Each later selection writes the index and value into the field and
 * fires onChange. For fields with an "other choice" entry, a free-text box appears when that entry
 * is selected, and its text becomes the field value. Actions from other fields can select an entry
 * directly or through a value correspondence.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampDropListe;
import com.normetec.prismandroid.service.preferences.ConfigurationUI;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.normetec.prismandroid.vue.util.MyArrayAdapter;
import com.normetec.prismandroid.vue.util.MySpinnerAdapter;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.normetec.prismandroid.vue.util.SearchableSpinner;
import com.neogls.prismandroid.R;

import gls.outils.GLS;

import java.util.List;

public class ComposantDropListeManager extends ComposantManager {

	private final TextView titre;
	protected ChampDropListe champ;
	protected SearchableSpinner spinner;
	protected EditText textASaisir;
	private List<String> valeurs;
	private static final String LOGCAT_TAG = "CompDropListMan";

	public ComposantDropListeManager(ChampDropListe champ, Context context, boolean lectureSeule, ChampEvenementListAdapter adapter) {
		super(context, adapter, lectureSeule, champ.getNom());
		this.champ = champ;

		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = vi.inflate(R.layout.composantdropliste, null);

		// On garde la référence du titre
		titre = (TextView) view.findViewById(R.id.titre);
		view.setTag(this);

		// The same list is stored on the field and kept here, so spinner positions, the field's
		// index and valeurs.get stay aligned.
		valeurs = PrismUtils.getValeurs(champ);
		champ.setValeurs(valeurs);

		majLibelleTitre();

		Log.d(LOGCAT_TAG, this.champ.getNom() + " - Constructeur : selection : " + this.champ.getIndexSelectionnee());

		spinner = (SearchableSpinner) view.findViewById(R.id.valeurDropListe);

		// The default threshold is 10. A threshold of -1 always gives the plain adapter; with 10,
		// a list of 10 values has no search while 11 values switch to MyArrayAdapter with search.
		int nbMinimumItemPourActiverRecherche = PrismUtils.getIntConfig("mce.combobox.nbItemActiveSearchCombo", 10);

		if (nbMinimumItemPourActiverRecherche == -1
				|| this.champ.getValeurs().size() <= nbMinimumItemPourActiverRecherche) {
			spinner.setAdapter(new MySpinnerAdapter(context, spinner, this.champ.getValeurs().toArray(new String[0])));
			spinner.activerRecherche(false);
		} else {
			spinner.setAdapter(new MyArrayAdapter(context, spinner, this.champ.getValeurs().toArray(new String[this.champ.getValeurs().size()])));
			spinner.activerRecherche(true);
		}

		// Ordinary fields restore their selection by stored index; fields with system values
		// restore it by looking up their current value in the list.
		if (champ.getValeursSystemes() == null)
			spinner.setSelection(this.champ.getIndexSelectionnee());
		else {
			// champ système
			spinner.setSelection(MetierCommun.getIndiceObjetListe(valeurs, champ.getValeur()));
		}

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// The spinner fires onItemSelected once for the selection set during setup. The flag
			// makes that first call only sync the free-text box, without focus, without changing
			// the field and without onChange.
			private boolean firstFireDone = false;

			@Override
			public void onItemSelected(AdapterView<?> parent, View vue, int position, long id) {
				// Resets the shown row to the base line colour on every selection.
				spinner.getSelectedView().setBackgroundColor(MySpinnerAdapter.COULEUR_LIGNE_BASE);
				activerSaisieTexteLibre(firstFireDone);

				if (firstFireDone) {
					Log.d(LOGCAT_TAG, champ.getNom() + " - onItemSelected : nouvelle selection : " + position);
					selectionnerValeur(position);
					activerSaisieTexteLibre(true);
				} else {
					Log.d(LOGCAT_TAG, champ.getNom() + " - premier appel de onItemSelected (init)");
					activerSaisieTexteLibre(false);
					firstFireDone = true;
				}
				// Every call, the first one included, ends with a refilter.
				refilter();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				// Only the index is cleared; the stored value is left as it was.
				champ.setIndexSelectionnee(-1);
			}
		});
		textASaisir = (EditText) view.findViewById(R.id.valeurTexteASaisir);
		textASaisir.setTextSize(ConfigurationUI.instanceOf().getTailleFont());
		textASaisir.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Only "other choice" fields keep the text box. Each keystroke writes the whole text into
		// the field value.
		if (this.champ.estAutreChoix()) {
			textASaisir.setText(this.champ.getValeur());
			textASaisir.setFocusable(true);
			textASaisir.setFocusableInTouchMode(true);
			textASaisir.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					champ.setValeur(s.toString());
				}

				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
			});
			// The box starts hidden unless the "other choice" entry is already selected, and it
			// receives no focus at build time.
			if (!lectureSeule) {
				activerSaisieTexteLibre(false);
			} else {
				textASaisir.setVisibility(View.GONE);
				textASaisir.setEnabled(false);
			}
		} else {
			textASaisir.setVisibility(View.GONE);
			textASaisir.setEnabled(false);
		}
		spinner.setEnabled(!lectureSeule);
	}

	/**
	 * Index first, then value, then onChange with the selected value, so listeners see the field
	 * already updated.
	 */
	private void selectionnerValeur(int indice) {
		champ.setIndexSelectionnee(indice);
		champ.setValeur(valeurs.get(indice));
		onChange(champ.getValeurSelectionnee());
	}

	public Champ getChamp() {
		return champ;
	}

	/**
	 * With the "other choice" entry selected, the box is shown, and enabled unless read-only;
	 * focus and the soft keyboard are posted to run after the current event. Any other selection
	 * hides and empties the box. The field value is then reset to the selected entry, or to ""
	 * when the index is -1.
	 */
	private void activerSaisieTexteLibre(boolean demanderFocus) {
		if (champ.estAutreChoix()) {
			if (champ.getIndexSelectionnee() == champ.getIndiceAutreChoix()) {
				if (!lectureSeule) {
					textASaisir.setEnabled(true);
					if (demanderFocus) {
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								textASaisir.requestFocus();
								InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
								mgr.showSoftInput(textASaisir, InputMethodManager.SHOW_IMPLICIT);
							}
						});
					}
				}
				textASaisir.setVisibility(View.VISIBLE);
			} else {
				textASaisir.setEnabled(false);
				textASaisir.setVisibility(View.GONE);
				textASaisir.setText("");
				// Must follow setText(""): that call fires the text watcher, which stores "" in
				// the field, and this line overwrites it.
				champ.setValeur(champ.getIndexSelectionnee() > -1 ? champ.getValeurSelectionnee() : "");
			}
		}
	}

	@Override
	public boolean estRenseigne() {
		// Filled whenever the value is non-empty by GLS.estVide, whether it came from the list or
		// from free text.
		return !GLS.estVide(champ.getValeur());
	}

	public TextView getTitre() {
		return titre;
	}

	/**
	 * Both actions only apply when the target value exists in the list; correspondence stores the
	 * mapped value.
	 */
	@Override
	public void executeAction(PrismActionOnChange action, String valeurDeclenchement) {
		if (action.estSet()) {
			int indice = MetierCommun.getIndiceObjetListe(valeurs, action.getValeurDeclenchement());
			if (indice > -1) {
				spinner.setSelection(indice);
				// The value is written directly as well as through the spinner, so the field is
				// right even if the index is unchanged.
				champ.setValeur(action.getValeurDeclenchement());
			}
		} else if (action.estCorrespondance()) {
			// The triggering value is translated through the action's correspondence before the
			// lookup; for example, a trigger mapped to "X" selects "X" only if "X" is in the list.
			String crspValeur = action.getCorrespondance(valeurDeclenchement);
			int indice = MetierCommun.getIndiceObjetListe(valeurs, crspValeur);
			if (indice > -1) {
				spinner.setSelection(indice);
				champ.setValeur(crspValeur);
			}
		}

	}

}
