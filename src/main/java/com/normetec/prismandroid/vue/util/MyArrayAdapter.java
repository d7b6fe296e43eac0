package com.normetec.prismandroid.vue.util;

import android.content.Context;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * The values of a long drop list, among which its spinner's search finds those containing a text.
 */
public class MyArrayAdapter extends MySpinnerAdapter {

	public MyArrayAdapter(Context context, SearchableSpinner spinner, String[] valeurs) {
		super(context, spinner, valeurs);
	}

	/**
	 * @return les positions des valeurs contenant ce texte, casse et accents ignorés
	 */
	public List<Integer> rechercher(String texte) {
		List<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < getCount(); i++) {
			// Both sides go through normaliser, so "Eté" finds "ETE"; an empty text matches every
			// value.
			if (normaliser(getItem(i)).contains(normaliser(texte))) {
				positions.add(i);
			}
		}
		return positions;
	}

	private static String normaliser(String texte) {
		// NFD splits an accented letter into its base letter and a combining mark, which \p{M}
		// then drops.
		return Normalizer.normalize(texte, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
	}
}
