/*
 * Replaces the spinner's click, once activerRecherche has turned search on, with a dialog of a
 * text box above a list. Each edit asks the adapter's rechercher for matching positions, keeps
 * them in trouvees and lists the items at them. A tap on a row selects the spinner item at that
 * row's kept position. With search off, the spinner's own click runs.
 */
package com.normetec.prismandroid.vue.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner which, its search on (its adapter then a MyArrayAdapter), opens instead of its list a
 * dialog listing the values that contain the typed text.
 */
public class SearchableSpinner extends Spinner {

	private boolean recherche;

	public SearchableSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void activerRecherche(boolean recherche) {
		this.recherche = recherche;
	}

	@Override
	public boolean performClick() {
		if (!recherche) {
			return super.performClick();
		}
		// Search needs a MyArrayAdapter set on this spinner, or this cast throws.
		final MyArrayAdapter valeurs = (MyArrayAdapter) getAdapter();
		final List<Integer> trouvees = new ArrayList<Integer>();
		final ArrayAdapter<String> lignes = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		final EditText texte = new EditText(getContext());
		ListView liste = new ListView(getContext());
		liste.setAdapter(lignes);
		LinearLayout contenu = new LinearLayout(getContext());
		contenu.setOrientation(LinearLayout.VERTICAL);
		contenu.addView(texte);
		contenu.addView(liste);
		final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(contenu).create();
		texte.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// trouvees and lignes stay aligned: row i shows the item at position
				// trouvees.get(i).
				trouvees.clear();
				trouvees.addAll(valeurs.rechercher(s.toString()));
				lignes.clear();
				for (int position : trouvees) {
					lignes.add(valeurs.getItem(position));
				}
			}
		});
		// Setting the text fires the watcher once, filling the list before the dialog shows.
		texte.setText("");
		liste.setOnItemClickListener((parent, ligne, position, id) -> {
			// Maps the row back to its adapter position: with trouvees [4, 9], row 0 selects item
			// 4.
			setSelection(trouvees.get(position));
			dialog.dismiss();
		});
		dialog.show();
		return true;
	}
}
